package javax.microedition.lcdui;

/**
 * Test helper: chooses a command of the screen shown, as the phone's soft keys and select key do.
 */
public final class Press {

    // The screen's command with this label, handed to the screen's listener.
    public static void command(Displayable screen, String label) {
        for (int i = 0; i < screen.getCommands().size(); i++) {
            Command c = (Command) screen.getCommands().elementAt(i);
            if (c.getLabel().equals(label)) {
                screen.getCommandListener().commandAction(c, screen);
                return;
            }
        }
        throw new IllegalArgumentException("no command " + label);
    }

    // The item's default command, handed to the item's listener.
    public static void select(Item item) {
        item.getItemCommandListener().commandAction(item.defaultCommand, item);
    }
}
