import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * Test helper: starts the MIDlet as the emulator does (Headless, memory record stores), with the
 * ad network stand-in as Java's HTTP proxy, and drives the canvas it shows. Surefire gives each
 * test class a JVM of its own.
 */
final class Phone {
    static final int FIRE = -5, RIGHT = -4, LEFT = -3, SOFT_RIGHT = -7, KEY0 = 48, KEY1 = 49, KEY5 = 53;

    private static Image screen;

    static void start() throws Exception {
        if (screen == null) {
            int port = AdNetwork.start(0).getAddress().getPort();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameAppBase"});
        shown(null);
        screen = Image.createImage(176, 208);
    }

    // The emulator paints the canvas from the game loop: key 0 stops it, so that the tests alone
    // paint, frame by frame, once the loop's thread has ended, the emulator has run the show of
    // the canvas, which queues a paint of it, and no paint of the emulator's is pending.
    private static void hold() throws Exception {
        if (current() instanceof MainCanvas) {
            Thread loop = loop();
            tap(KEY0);
            loop.join(10000);
            settle();
            canvas().serviceRepaints();
        }
    }

    // The thread of the canvas's game loop.
    static Thread loop() throws Exception {
        Field field = MainCanvas.class.getDeclaredField("gameThread");
        field.setAccessible(true);
        return (Thread) field.get(canvas());
    }

    // Waits up to ten seconds for a screen of the type.
    static <T> T await(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 500 && !type.isInstance(current()); i++) {
            Thread.sleep(20);
        }
        return type.cast(current());
    }

    // A later start on the same phone: a new MIDlet over the same record stores. As on the phone,
    // the game ends first and the emulator shows its launcher, whose event thread paints the
    // screen of whichever MIDlet is current: those paints are over before the new MIDlet starts.
    static void restart() throws Exception {
        Object before = GameAppBase.app;
        if (MIDletBridge.getCurrentMIDlet() == before) {
            MIDletBridge.getMIDletAccess().destroyApp(true);
        }
        launcherShown();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        shown(before);
    }

    // Waits until the launcher, which the emulator starts when a MIDlet ends, shows its list and
    // has painted it: the first wait runs the show, which queues a paint, and the second the paint.
    private static void launcherShown() throws Exception {
        Field list = Launcher.class.getDeclaredField("menuList");
        Field display = Displayable.class.getDeclaredField("currentDisplay");
        list.setAccessible(true);
        display.setAccessible(true);
        Launcher launcher = ((Common) MIDletBridge.getMicroEmulator()).getLauncher();
        for (int i = 0; i < 500 && (list.get(launcher) == null
                || !((Displayable) list.get(launcher)).isShown()); i++) {
            Thread.sleep(20);
        }
        Display shown = (Display) display.get(list.get(launcher));
        settle(shown);
        settle(shown);
    }

    // Waits for the new MIDlet to show its first screen.
    private static void shown(Object before) throws Exception {
        for (int i = 0; i < 500 && (GameAppBase.app == before || current() == null); i++) {
            Thread.sleep(20);
        }
        hold();
    }

    // Waits until the emulator has run the events queued so far, a change of screen among them.
    static void settle() throws InterruptedException {
        settle(GameAppBase.display);
    }

    private static void settle(Display display) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        display.callSerially(done::countDown);
        done.await(10, TimeUnit.SECONDS);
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

    // Holds the key down for one frame.
    static void key(int key) {
        press(key);
        paint(1);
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

    // Waits up to ten seconds for the game loop to end the app.
    static boolean ended() throws InterruptedException {
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == GameAppBase.app; i++) {
            Thread.sleep(100);
        }
        return MIDletBridge.getCurrentMIDlet() != GameAppBase.app;
    }

    // From the menu: choose the entry, walk the figure off the right edge and load the game scene.
    static void enterGame(int entry) {
        paint(1);
        for (int i = 0; i < entry; i++) {
            key(RIGHT);
        }
        tap(FIRE);
        press(RIGHT);
        for (int i = 0; i < 60 && canvas().currentScene != canvas().gameScene; i++) {
            paint(1);
        }
        release(RIGHT);
    }

    // Starts again until the trial has run out and the Activation form shows.
    static Form expire() throws Exception {
        for (int i = 0; i < 60 && !(current() instanceof Form); i++) {
            restart();
        }
        return (Form) current();
    }

    // The trial record "phoneId:flag-count".
    static String trialRecord() throws Exception {
        RecordStore store = RecordStore.openRecordStore("GameBonze", false);
        String record = new String(store.getRecord(1));
        store.closeRecordStore();
        return record;
    }

    // The enemies of the stage that the game scene plays.
    static BloonSpawner stage() throws Exception {
        Field field = GameLevel.class.getDeclaredField("currentStage");
        field.setAccessible(true);
        return (BloonSpawner) field.get(null);
    }

    // Strikes with the key (5 or 1), the enemy standing in reach on the frame that the strike
    // lands on; gives the hit points that it took.
    static int strike(Shooter enemy, int key) {
        if (!enemy.active) {
            enemy.spawn();
        }
        tap(key);
        paint(key == KEY5 ? 3 : 2);
        enemy.posX = GameLogic.playerX + 30;
        enemy.posY = GameLogic.playerY + 10;
        int before = enemy.hitPoints;
        paint(1);
        return before - enemy.hitPoints;
    }

    // Strikes the enemy down with key 5, then paints its fall.
    static void kill(Shooter enemy) {
        enemy.hitPoints = 2;
        strike(enemy, KEY5);
        for (int i = 0; i < 20 && enemy.firing; i++) {
            paint(1);
        }
    }

    // Walks right until the walk phase is over.
    static void walk() {
        press(RIGHT);
        for (int i = 0; i < 300 && GameOverState.scrolling; i++) {
            paint(1);
        }
        release(RIGHT);
    }

    // From a wave of a new stage: the eighth kill of its second wave begins the boss stage, and
    // the boss falls once the figure has walked.
    static void bossFall() throws Exception {
        GameOverState.levelNumber = 1;
        GameLogic.killCount = 7;
        kill(stage().bloons[0]);
        walk();
        paint(1);
        kill(stage().boss);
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
