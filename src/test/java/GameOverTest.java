/*
 * A paint with health at zero costs one life and refills health to 100. Losing the last life
 * paints the you-lose banner, and the restarted game loop then shows the ad form, whose Exit ends
 * the app.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Press;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** J10: lives and game over. */
public class GameOverTest {

    @Test
    public void healthZeroCostsALifeAndTheLastShowsGameOverThenTheForm() throws Exception {
        Phone.start();
        Phone.enterGame(0);
        GameLogic.score = 0;
        Phone.paint(1);
        assertEquals(4, GameLevel.lives);
        assertEquals(100, GameLogic.score);

        GameLevel.lives = 1;
        GameLogic.score = 0;
        // Two frames are needed here: one to take the last life, one to paint the banner.
        Phone.paint(2);
        assertEquals(0, GameLevel.lives);
        assertEquals(Phone.colourOf("loosescreen_youlose.png"), Phone.pixel(30, 52));
        // The paint neither waits nor shows the form: the game loop's paints show it after two
        // seconds.
        Phone.settle();
        assertTrue(Phone.current() instanceof MainCanvas);
        // Key 0 restarts the game loop that hold stopped, and its paints bring up the form once
        // the banner has stood two seconds.
        Phone.tap(Phone.KEY0);
        Form form = Phone.await(AdForm.class);
        assertEquals("Want more free try?", ((StringItem) form.get(form.size() - 1)).getText());
        assertNotNull(Phone.banner(form));

        Press.command(form, "Exit");
        assertTrue(Phone.ended());
    }
}
