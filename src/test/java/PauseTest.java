import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J11: key 0 stops the game loop and starts it again. */
public class PauseTest {

    @Test
    public void keyZeroStopsAndRestartsTheGameLoop() throws Exception {
        Phone.start(); // the game loop is stopped by key 0 here
        Phone.enterGame(0);
        Phone.press(Phone.RIGHT);
        Thread.sleep(500);
        assertEquals(0, GameLevel.scrollOffset);

        Phone.tap(Phone.KEY0);
        Thread loop = Phone.loop();
        for (int i = 0; i < 500 && GameLevel.scrollOffset == 0; i++) {
            Thread.sleep(20);
        }
        Phone.tap(Phone.KEY0);
        loop.join(10000);
        assertFalse(loop.isAlive());
        int scrolled = GameLevel.scrollOffset;
        assertTrue(scrolled > 0);
        Thread.sleep(500);
        assertEquals(scrolled, GameLevel.scrollOffset);
    }
}
