import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J9: Continue restores the game saved at a boss's fall. */
public class ContinueTest {

    @Test
    public void continueRestoresLivesStageBookAndHealth() throws Exception {
        Phone.start();
        Phone.enterGame(0);
        GameLevel.lives = 3;
        LoadingScene.finished = true;
        GameLogic.score = 70;
        Phone.bossFall();
        int lives = GameLevel.lives;
        int health = GameLogic.score;
        assertTrue(LoadingScene.finished);

        // A new start of the phone: its game state is the program's first one.
        Phone.restart();
        GameLevel.lives = 5;
        GameLevel.level = 0;
        LoadingScene.finished = false;
        GameLogic.score = 100;
        Phone.enterGame(1);
        assertEquals(lives, GameLevel.lives);
        assertEquals(1, GameLevel.level);
        assertTrue(LoadingScene.finished);
        assertEquals(health, GameLogic.score);
    }
}
