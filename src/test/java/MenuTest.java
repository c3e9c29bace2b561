import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J4: the menu. */
public class MenuTest {

    @Test
    public void cursorWrapsBothWaysFireChoosesAndTheFourthEntryEndsTheApp() throws Exception {
        Phone.start();
        Phone.paint(2);
        for (int i = 0; i < 4; i++) {
            Phone.key(Phone.RIGHT);
        }
        // Four steps right wrap to the first entry: its title and the resting figure at x 80.
        Phone.tap(Phone.FIRE);
        Phone.paint(1);
        assertEquals(Phone.colourOf("dialog.png"), Phone.pixel(0, 0));
        assertEquals(Phone.colourOf("player.png"), Phone.pixel(82, 160));
        assertEquals(Phone.colourOf("dialog.png"), Phone.pixel(132, 160));
        Phone.key(Phone.RIGHT);
        assertEquals(Phone.colourOf("player.png"), Phone.pixel(132, 160));

        Phone.restart();
        Phone.paint(2);
        // One step left from the first entry wraps to the fourth.
        Phone.key(Phone.LEFT);
        Phone.tap(Phone.FIRE);
        Phone.paint(1);
        Phone.tap(Phone.KEY0);
        assertTrue(Phone.ended());
    }
}
