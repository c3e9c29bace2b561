import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J12: the right soft key ends the app from the game. */
public class ExitTest {

    @Test
    public void rightSoftKeyEndsTheApp() throws Exception {
        Phone.start();
        Phone.enterGame(0);
        Phone.tap(Phone.KEY0);
        Phone.tap(Phone.SOFT_RIGHT);
        assertTrue(Phone.ended());
    }
}
