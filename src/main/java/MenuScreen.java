import java.util.Vector;

public final class MenuScreen extends Screen {

    private int selected;   //menu selected
    private ImageHolder backgroundImage = null,
            titleImage = null,
            selectorImage = null,
            footerImage = null,
            cursorImage = null;
    private static int direction;
    private static int slideX;
    private static int animTick = 0;
    private boolean active;

    public MenuScreen() {
        resetState();   //reset data before menu show

        //add images to be loaded
        resourcePaths = new Vector();
        resourcePaths.addElement("/res/menu.png");
        resourcePaths.addElement("/res/dialog.png");
        resourcePaths.addElement("/res/go.png");
        resourcePaths.addElement("/res/player.png");
        resourcePaths.addElement("/res/roll.png");
	resourcePaths.addElement("/res/font.png");
    }

    private void resetState() {
        selected = 0;
        direction = 1;
        active = false;
        animTick = 0;
        slideX = 80;
    }

    public final void loadImages(MainCanvas canvas) {
        //get MainCanvas
        screen = canvas;

        backgroundImage = screen.nextImage();
        titleImage = screen.nextImage();
        // The third image is taken but not used
        screen.nextImage();
        selectorImage = screen.nextImage();
        footerImage = screen.nextImage();
        cursorImage = screen.nextImage();
    }

    public final void flush() {
        if (screen != null) {
            screen.clearImages();
        }

    }

    public final void onKeyPress(int key) {
        switch (key) {
            case -5:
                KeyState.fire = true;
                active = true;
                break;
            case 8:
                active = true;
                KeyState.fire = true;
                break;
            case -3:
                KeyState.left = true;
                break;
            case -4:
                KeyState.right = true;
                break;
        }
    }

    public final void onKeyRelease(int key) {
        switch (key) {
            case -5:
                KeyState.fire = false;
                break;
            case -3:
                KeyState.left = false;
                break;
            case -4:
                KeyState.right = false;
                break;
            case -2:
                KeyState.down = false;
                break;
            case 1:
                KeyState.one = false;
                break;
            case 8:
                KeyState.fire = false;
                break;
        }
    }

    public final void paint() {
        if (!active) {
            handleInput();
            // Paint background
            screen.drawImage(0, 0, backgroundImage.width, backgroundImage.height, 0, 0, backgroundImage);
            // Paint footer
            screen.drawImage(48, 173, footerImage.width, footerImage.height, 0, 0, footerImage);
            // Draw menu cursor
            screen.drawImage(63, 176, cursorImage.width, 13, 0, selected * 13, cursorImage);
        } else {
            if (selected == 0) {
                MainCanvas.paused = true; // Start a new game instead of the saved state
                drawTitle();
                handleInput();
            } else if (selected == 1) // Continue the saved game
            {
                MainCanvas.paused = false; // Note we are starting from the last saved state
                drawTitle();
                handleInput();
            } else if (selected == 2) {
                drawTitle();
                handleInput();
            } else if (selected == 3) {
                MainCanvas.exitFlag = true; // Exit game
            }
        }
    }

    private void handleInput() {
        // Menu is currently in the selected state
        if (active == true) {
            // Reset animation sequence to loop it
            if (animTick > 4) {
                animTick = 0;
            }

            // Face leftward
            if (KeyState.left) {
                direction = 0;
                slideX -= 5;
                if (slideX <= 0) {
                    slideX = 0;
                }
                screen.drawFrame(slideX, 140, selectorImage, selectorImage, animTick, direction, true);
            } // Move the char to the right side of the screen in order
            // to enter the game loading screen
            else if (KeyState.right)
            {
                direction = 1;
                slideX += 5;

                if (slideX > 176) {
                    // Load the game scene and reset the menu state
                    screen.loader.start(this, screen.gameScene, true);
                    resetState();

                } // Char-walk animation is still active
                else {
                    screen.drawFrame(slideX, 140, selectorImage, selectorImage, animTick, direction, true);
                }
            } // Sprite is a resting position
            else {
                screen.drawFrame(slideX, 140, selectorImage, selectorImage, 1, direction, true);
            }

            // Increment animation sequence
            animTick++;
        } // Cycle through the menu with left and right arrows
        else {
            // Move to the left
            if (KeyState.left) {
                KeyState.left = false;
                selected--;

                if (selected < 0) {
                    selected = 3;
                }
            } else if (KeyState.right) {
                KeyState.right = false;
                selected++;

                if (selected > 3) {
                    selected = 0;
                }
            }
        }


    }

    /**
     * Draws the title image
     */
    private void drawTitle() {
        // Draw title image to the game display buffer
        screen.drawImage(0, 0, titleImage.width, titleImage.height, 0, 0, titleImage);
    }
}
