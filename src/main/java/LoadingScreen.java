/*
 * Intermediate screen that loads another screen's images one per frame behind a progress bar and
 * then hands control to that screen. start records both screens, flushes the previous one and
 * becomes the canvas's current scene. Each paint loads the next path in order. When none are left,
 * finish calls the next screen's loadImages and makes it current. loadImages must run first,
 * because start and paint use the canvas it stores.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LoadingScreen extends Screen {

    private int screenWidth, screenHeight;
    private Screen previousScreen;
    private Screen nextScreen;
    private int total;
    private boolean autoAdvance = true;

    public final void loadImages(MainCanvas canvas) {
	
        //get MainCanvas
        screen = canvas;

        screenWidth = screen.screenWidth;
        screenHeight = screen.screenHeight;
    }

    // Set up LoadingScreen class members before profiling images
    public final boolean start(Screen prevScene, Screen nextScene, boolean autoAdvance) {

        // With no next screen nothing changes, and the caller gets false.
        if (nextScene == null) {
            return false;
        }
        previousScreen = prevScene;
        nextScreen = nextScene;
        this.autoAdvance = autoAdvance;

        if (previousScreen != null) {
            // The previous screen releases its images before the new ones load.
            previousScreen.flush();
        }

        total = nextScene.resourcePaths.size();

        // With no resources, the next screen is entered at once and no bar is shown.
        if (total <= 0) {
            finish();

        } // Show the loading bar from the next frame on
        else {
            screen.currentScene = this;
            progress = 0;
        }

        return true;
    }

    public final void flush() {
    }

    public final void onKeyPress(int key) {
    }

    public final void onKeyRelease(int key) {
    }

    public final void paint() {
        // Without auto-advance, every resource loads in one paint and no bar is drawn.
        if (!autoAdvance) {
            for (int i = 0; i < total; ++i) {
                loadNextResource();
            }

            finish();
            return;
        }

        // Show progress bar
        screen.graphics.setColor(0);
        screen.graphics.fillRect(0, 0, screenWidth, screenHeight);
        screen.graphics.setColor(0xFFFFFF);
        screen.graphics.setFont(Font.getDefaultFont());
        screen.graphics.drawString("Loading...", screenWidth / 5, screenHeight / 2 - 4, Graphics.BOTTOM | Graphics.LEFT);
        screen.graphics.drawRect(screenWidth / 5, screenHeight / 2 + 10, 3 * screenWidth / 5, 15);
        // On a 176-pixel-wide screen the frame is 105 wide, so the fill is 102 * progress / total,
        // e.g. 51 after 3 of 6.
        screen.graphics.fillRect(screenWidth / 5 + 2, screenHeight / 2 + 10 + 2,
                (3 * screenWidth / 5 - 3) * progress / total, 12);

        // The frame after the last load, this returns false, which triggers finish.
        if (!loadNextResource()) {
            finish();
        }
    }

    private boolean loadNextResource() {
        if (progress < total) {
            // Paths load in list order, which is the order the next screen's loadImages takes them
            // back with nextImage.
            screen.loadImage((String) nextScreen.resourcePaths.elementAt(progress));
            ++progress;

            return true;
        }

        return false;
    }

    private void finish() {
        if (nextScreen != null) {
            nextScreen.loadImages(screen);

            screen.currentScene = nextScreen;
        }
    }
}
