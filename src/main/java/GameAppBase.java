/*
 * MIDlet entry point that either starts the game or shows an activation screen, depending on the
 * trial status from AdLoader. startApp stores the MIDlet and its Display in static fields and
 * builds the game canvas. When checkTrial gives the OK or TRIAL value, it shows the canvas and
 * starts its thread. Otherwise it builds a form with an optional ad banner, an 8-digit code field
 * and the PID. The two commandAction overloads then handle the ad link, activation and exit. The
 * static app and adInfo fields are also read by AdForm.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class GameAppBase extends MIDlet implements CommandListener, ItemCommandListener {

    /**
     * Static so other classes can call platformRequest and notifyDestroyed on the running MIDlet;
     * it is only set once startApp runs.
     */
    public static MIDlet app;  //MIDlet instance

    private MainCanvas gameScreen;
    public static Display display;  //MIDlet display instance

    // Activation/Trial form
    private Form activationForm;
    private TextField codeField;

    /**
     * Holds the status returned by checkTrial; in the expired branch it is shown as the PID and
     * converted into the expected activation code.
     */
    private static String pid;

    /**
     * Shared with AdForm, which only selects a new ad while this is still null.
     */
    public static AdBanner adInfo = null; // Ad banner to be displayed on activationForm

    private Command adLinkCommand = new Command("AdLink", Command.ITEM, 2);
    private Command activateCommand = new Command("Activate", Command.ITEM, 2);
    private Command exitCommand = new Command("Exit", Command.EXIT, 1);

    public GameAppBase() {
    }

    protected void pauseApp() {
    }

    protected void startApp() {        
        app = this;

        display = Display.getDisplay(this);
	// Created before the trial check because both the normal path and a later successful
	// activation show this same canvas.
	gameScreen = new MainCanvas(this);

        // Check trial status
        if (((pid = AdLoader.checkTrial(true)) == "OK") || (pid == "TRIAL")) {
            // It's in a trial state or full version. Enter the game normally
	    display.setCurrent(gameScreen);
            // The thread starts only after the canvas is made current.
            gameScreen.startThread();
        } else {
            // It's in a expired state. Show the activation screen
            adInfo = AdLoader.selectAd(pid, 0);

            // Built only in the expired branch, so activationForm and codeField stay null
            // otherwise; the activate command can only arrive from this form.
            activationForm = new Form("Activation");

	    if(adInfo != null) {
            	// Make it an item command listener
		ImageItem ad = new ImageItem(null, adInfo.image, 
                	       	     ImageItem.LAYOUT_CENTER, null, Item.HYPERLINK);
	    	// A hyperlink item with a default command sends selection to commandAction(Command,
	    	// Item) rather than the form listener.
	    	ad.setItemCommandListener(this);
	    	ad.setDefaultCommand(adLinkCommand);
	    	activationForm.append(ad);

	    }
	    
            // Capped at 8 numeric characters, which matches the length check in commandAction.
            codeField = new TextField("Activation Code: ", "",
                    8, TextField.NUMERIC);
            activationForm.append(codeField);
            activationForm.append(new StringItem(null, "PID: " + pid + "\n"));
            activationForm.append("Like this product? Buy the activation code $0.99 from http://www.gamestore.example");
            activationForm.addCommand(activateCommand);
            activationForm.addCommand(exitCommand);
            activationForm.setCommandListener(this);
            display.setCurrent(activationForm);

        }
    }

    /**
     * Resets the trial record and asks the platform to open the ad URL, ignoring any exception.
     * The app then exits whether or not the request succeeded.
     */
    public void commandAction(Command c, Item item) {
	if(c == adLinkCommand) {
	    // Invoke the site associated with the ad
	    try {
               	AdLoader.resetTrialRecord();
		platformRequest(adInfo.url);
            } catch (Exception e) {
            }

	    destroyApp(true);
	    notifyDestroyed();
	}
    }

    public void commandAction(Command command,
            Displayable disp) {
        // Check if the entered code meets we need
        if (command == activateCommand) {
            boolean ok = false;
            // Rejects anything but exactly 8 characters, e.g. 7 digits, with a 3 s error alert;
            // the form keeps the entered text so the user can correct it.
            if (codeField.size() != 8) {
                Alert a = new Alert("Activation Code", "Activation Code should be 8 digits", null, AlertType.ERROR);
                a.setTimeout(3000);
                display.setCurrent(a);
                return;

            }
	
            String codeEntered = codeField.getString();
	
	    // The code needed is the digit string form of the pid
            String codeNeeded = AdLoader.toDigitString(pid);
	    
            if (codeEntered.equals(codeNeeded)) {	
		// Persists the accepted code before the game is entered.
		AdLoader.saveTrialRecord(pid, codeNeeded, 50); 
                ok = true;

            }

            if (ok == true) {
                // The code is valid. Enter the game
	        display.setCurrent(gameScreen);
               	gameScreen.startThread();
            } else {
                Alert a = new Alert("Activation Code", "Invalid activation code", null, AlertType.ERROR);
                a.setTimeout(2000);
                display.setCurrent(a);
            }
            return;
        }

        // Exit triggered
        if (command == exitCommand) {
            destroyApp(false);
            notifyDestroyed();
        }
	
    }

    /**
     * Drops the canvas reference and ends the MIDlet itself.
     */
    protected void destroyApp(boolean param) {
        gameScreen = null;
        notifyDestroyed();
    }
}
