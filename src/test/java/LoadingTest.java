/*
 * Walks the figure off the right edge of the chosen entry and checks the loading bar's frame, then
 * the switch to the game scene.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** J5: walking the figure off the right edge loads the game scene. */
public class LoadingTest {

    @Test
    public void walkingOffTheRightEdgeShowsTheLoadingBarThenTheGameScene() throws Exception {
        Phone.start();
        Phone.paint(2);
        Phone.tap(Phone.FIRE);
        Phone.press(Phone.RIGHT);
        MainCanvas canvas = Phone.canvas();
        // Painting stops once the loader is current, so the bar is sampled on the loader's own
        // frames; sixty frames bound the walk.
        for (int i = 0; i < 60 && canvas.currentScene != canvas.loader; i++) {
            Phone.paint(1);
        }
        Phone.release(Phone.RIGHT);

        // After sixteen loader frames, row 118 is white at x 38 and still black at x 138 on a
        // black screen.
        Phone.paint(16);
        assertEquals(0x000000, Phone.pixel(0, 0));
        assertEquals(0xFFFFFF, Phone.pixel(38, 118));
        assertEquals(0x000000, Phone.pixel(138, 118));

        for (int i = 0; i < 40 && canvas.currentScene != canvas.gameScene; i++) {
            Phone.paint(1);
        }
        assertSame(canvas.gameScene, canvas.currentScene);
        // Progress stands at 32 when the game scene takes over.
        assertEquals(32, canvas.loader.progress);
        Phone.paint(1);
        assertEquals(Phone.colourOf("background.png"), Phone.pixel(100, 100));
        assertEquals(Phone.colourOf("top.png"), Phone.pixel(150, 20));
    }
}
