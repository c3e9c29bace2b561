/*
 * Plays a whole stage: two waves of eight kills, each followed by a walk phase, then the boss. Its
 * fall sets level 1, saves the game and shows the you-win banner. Once the banner is gone, a new
 * stage starts at wave 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J8: waves, boss and stages. */
public class StagesTest {

    // Eight kills end the wave.
    private static void clearWave(int wave) throws Exception {
        // Phone.kill respawns bloons[0] whenever it is inactive, so one enemy serves for all eight
        // kills.
        for (int kill = 0; kill < 8; kill++) {
            assertEquals(wave, GameOverState.levelNumber);
            Phone.kill(Phone.stage().bloons[0]);
        }
        assertEquals(wave + 1, GameOverState.levelNumber);
        assertTrue(GameOverState.scrolling);
    }

    @Test
    public void wavesEndInTheBossWhoseFallSavesAndLoadsTheNextStage() throws Exception {
        Phone.start();
        Phone.enterGame(0);
        clearWave(0);
        // Forty frames in the walk phase spawn no enemy; enemies appear only after the walk.
        Phone.paint(40);
        assertEquals(0, BloonSpawner.spawned);
        Phone.walk();
        Phone.paint(20);
        assertTrue(BloonSpawner.spawned > 0);

        clearWave(1);
        assertTrue(GameOverState.bossStage);
        Phone.walk();
        Phone.paint(1);
        BloonSpawner stage = Phone.stage();
        assertTrue(stage.boss.active);

        Phone.kill(stage.boss);
        assertEquals(1, GameLevel.level);
        assertFalse(GameOverState.bossStage);
        assertEquals(Reporter.encode(GameLevel.lives, 1, LoadingScene.finished, GameLogic.score),
                Reporter.readRecord("game"));
        Phone.paint(1);
        assertEquals(Phone.colourOf("winscreen_you_win.png"), Phone.pixel(30, 52));

        Phone.paint(11);
        assertFalse(GameOverState.transition);
        Phone.paint(1);
        assertNotSame(stage, Phone.stage());
        assertEquals(0, GameOverState.levelNumber);
        assertEquals(1, BloonSpawner.spawned);
    }
}
