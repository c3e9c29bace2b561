import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

public final class AdForm extends Form implements CommandListener, ItemCommandListener {
    private Command adLinkCommand = new Command("AdLink", Command.ITEM, 2);
    private Command exitCommand = new Command("Exit", Command.EXIT, 1);
    public AdForm() {
        
        // Invoke base constructor with a title
        super("AdLink");

	String pid;
	
        // Check trial status and pick an ad if none is selected yet
        if (((pid = AdLoader.checkTrial(false)) != "OK") && GameAppBase.adInfo == null) {
	    GameAppBase.adInfo = AdLoader.selectAd(pid, 0);
	}

	if(GameAppBase.adInfo != null) {
            // Make it an item command listener
	    ImageItem ad = new ImageItem(null, GameAppBase.adInfo.image, 
                	       	     ImageItem.LAYOUT_CENTER, null, Item.HYPERLINK);

	    ad.setItemCommandListener(this);
	    ad.setDefaultCommand(adLinkCommand);

	    // Add the ad banner
	    append(ad);
	}

        this.append("Want more free try?");
	this.addCommand(exitCommand);
	setCommandListener(this);
    }

    public final void commandAction(Command c, Item item) {
	if(c == adLinkCommand) {
	    // Invoke the site associated with the ad
	    try {
               	AdLoader.resetTrialRecord();
		
		GameAppBase.app.platformRequest(GameAppBase.adInfo.url);
            } catch (Exception e) {
            }

	    GameAppBase.app.notifyDestroyed();
	}
    }

    public final void commandAction(Command c, Displayable d) {
    	if(c == exitCommand) {
	    GameAppBase.app.notifyDestroyed();
        }
    }
     

}
