import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet as the emulator does (Headless, memory record stores), with the
 * ad network stand-in as Java's HTTP proxy, and drives the canvas it shows. Surefire gives each
 * test class a JVM of its own.
 */
final class Phone {
    static final int FIRE = -5, RIGHT = -4, LEFT = -3, SOFT_RIGHT = -7, KEY0 = 48, KEY1 = 49, KEY5 = 53;

    private static Image screen;

    static void start() throws IOException, InterruptedException {
        if (screen == null) {
            int port = AdNetwork.start(0).getAddress().getPort();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameAppBase"});
        shown(null);
        screen = Image.createImage(176, 208);
    }

    // A later start on the same phone: a new MIDlet over the same record stores.
    static void restart() throws InterruptedException {
        Object before = GameAppBase.app;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        shown(before);
    }

    // Waits for the new MIDlet to show its first screen.
    private static void shown(Object before) throws InterruptedException {
        for (int i = 0; i < 100 && (GameAppBase.app == before || current() == null); i++) {
            Thread.sleep(20);
        }
    }

    static Displayable current() {
        return GameAppBase.display.getCurrent();
    }

    static MainCanvas canvas() {
        return (MainCanvas) current();
    }

    static void press(int key) {
        canvas().keyPressed(key);
    }

    static void release(int key) {
        canvas().keyReleased(key);
    }

    static void tap(int key) {
        press(key);
        release(key);
    }

    static void paint(int frames) {
        for (int i = 0; i < frames; i++) {
            canvas().paint(screen.getGraphics());
        }
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    // The colour of a placeholder image under /res.
    static int colourOf(String name) throws IOException {
        int[] rgb = new int[1];
        Image.createImage("/res/" + name).getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    // Waits up to two seconds for the game loop to end the app.
    static boolean ended() throws InterruptedException {
        for (int i = 0; i < 20 && MIDletBridge.getCurrentMIDlet() == GameAppBase.app; i++) {
            Thread.sleep(100);
        }
        return MIDletBridge.getCurrentMIDlet() != GameAppBase.app;
    }

    // From the menu: choose the entry, walk the figure off the right edge and load the game scene.
    static void enterGame(int entry) {
        paint(1);
        for (int i = 0; i < entry; i++) {
            tap(RIGHT);
            paint(1);
        }
        tap(FIRE);
        press(RIGHT);
        for (int i = 0; i < 60 && canvas().currentScene != canvas().gameScene; i++) {
            paint(1);
        }
        release(RIGHT);
    }

    static ImageItem banner(Form form) {
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof ImageItem) {
                return (ImageItem) form.get(i);
            }
        }
        return null;
    }
}
