/**
 * A 24x24 sprite that show() places, clamps and makes visible with a fresh 40-frame timer and a
 * state choosing the idle, walk or jump image. draw(), called once per frame, paints a shadow bar
 * and that image until the timer expires, then hides the sprite.
 */
public final class MovingSprite {

    public int posX, posY;
    private int frame;
    public int state;
    public int width = 24;
    public int height = 24;
    private ImageHolder idleImage, walkImage, jumpImage;
    private MainCanvas screen;
    boolean visible;

    public MovingSprite(MainCanvas canvas, ImageHolder idle, ImageHolder walk, ImageHolder jump) {
        frame = 0;
        screen = canvas;
        idleImage = idle;
        walkImage = walk;
        jumpImage = jump;
        visible = false;
    }

    public final void draw() {
        if (visible) {
            frame++;

            // The sprite is visible on calls 1 to 40 after show and is hidden on the 41st.
            if (frame <= 40) {
                // Shadow
                screen.drawBlackBar(posX + 3, posY - 2 + 24, 15, 4);

                if (state == 0) {
                    screen.drawImage(posX, posY, 24, 24, 0, 0, idleImage);
                } else if (state == 1) {
                    screen.drawImage(posX, posY, 24, 24, 0, 0, walkImage);
                } else {
                    screen.drawImage(posX, posY, 24, 24, 0, 0, jumpImage);
                }
            } else {
                // Hide the sprite once its time is up
                visible = false;
            }
        }
    }

    public final void show(int x, int y, int s) {
        posX = x;
        posY = y;

        // Clamps x to 0 through 152, which is 176 minus the 24-pixel width; y is only capped at
        // 184, with no lower bound.
        if (x < 0) {
            posX = 0;
        } else if (x > 152) {
            posX = 152;
        }

        if (y > 184) {
            posY = 184;
        }

        visible = true;
        frame = 0;
        state = s;

    }
}
