/*
 * A new game from the first menu entry starts on stage one with five lives, health 100 and
 * finished false, whatever the saved record holds, and its first frame draws the number images.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** J6: a new game. */
public class NewGameTest {

    @Test
    public void newGameStartsOnStageOneWithFiveLivesAndFullHealthWhateverIsSaved() throws Exception {
        Phone.start();
        Reporter.save("game", Reporter.encode(2, 3, true, 40));
        Phone.enterGame(0);
        assertEquals(5, GameLevel.lives);
        assertEquals(0, GameLevel.level);
        assertEquals(100, GameLogic.score);
        assertFalse(LoadingScene.finished);

        Phone.paint(1);
        assertEquals(Phone.colourOf("number.png"), Phone.pixel(41, 2));
        assertEquals(Phone.colourOf("number.png"), Phone.pixel(165, 0));
    }
}
