import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** J8, J9: the fourth stage is the last; clearing it saves it, and Continue plays it again. */
public class LastStageTest {

    @Test
    public void clearingTheFourthStageSavesAStageThatContinueCanPlay() throws Exception {
        Phone.start();
        Reporter.save("game", Reporter.encode(5, 3, false, 100));
        Phone.enterGame(1);
        assertEquals(3, GameLevel.level);
        Phone.bossFall();
        assertEquals(3, GameLevel.level);
        assertEquals("3", Reporter.split(Reporter.readRecord("game"), "#")[1]);

        Phone.restart();
        GameLevel.level = 0;
        Phone.enterGame(1);
        assertEquals(3, GameLevel.level);
        Phone.paint(1); // the fourth stage renders
    }
}
