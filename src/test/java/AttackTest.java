import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** J7: key 1 attacks only once the book was caught, spending a bonus point. */
public class AttackTest {

    @Test
    public void keyOneAttacksWithDamageFourOnlyAfterTheBook() throws Exception {
        Phone.start();
        Phone.enterGame(0);
        Phone.tap(Phone.KEY1);
        assertFalse(KeyState.attack);

        LoadingScene.finished = true;
        LoadingScene.bonusPoints = 20;
        assertEquals(4, Phone.strike(Phone.stage().bloons[3], Phone.KEY1));
        assertEquals(19, LoadingScene.bonusPoints);
    }
}
