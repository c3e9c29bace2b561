/*
 * Holding right for three frames scrolls 15, five pixels a frame. A key 5 strike takes 2 hit
 * points, and an enemy placed beside the figure lunges and costs 5 health.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** J7: play. */
public class PlayTest {

    @Test
    public void rightScrollsKeyFiveHitsAndALandedLungeTakesFiveHealth() throws Exception {
        Phone.start();
        Phone.enterGame(0);
        Phone.press(Phone.RIGHT);
        Phone.paint(3);
        Phone.release(Phone.RIGHT);
        assertEquals(15, GameLevel.scrollOffset);
        assertEquals(Phone.colourOf("go.png"), Phone.pixel(140, 50));

        assertEquals(2, Phone.strike(Phone.stage().bloons[3], Phone.KEY5));

        // An enemy that reaches the figure lunges for four frames, then lands.
        Shooter enemy = Phone.stage().bloons[2];
        enemy.spawn();
        // An enemy spawned at negative x goes 60 pixels left of the figure, any other 50 pixels
        // right.
        enemy.posX = GameLogic.playerX + (enemy.posX < 0 ? -60 : 50);
        enemy.posY = GameLogic.playerY + 5;
        Phone.paint(5);
        assertEquals(95, GameLogic.score);
    }
}
