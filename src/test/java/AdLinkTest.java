import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Press;

import org.junit.Test;

/** J3: the ad banner link, on the Activation form and on the form after game over. */
public class AdLinkTest {

    @Test
    public void bannerLinkResetsTheTrialCountAndEndsTheApp() throws Exception {
        Phone.start();
        Press.select(Phone.banner(Phone.expire()));
        assertTrue(Phone.ended());
        assertTrue(Phone.trialRecord().endsWith(":########-0"));

        Phone.restart();
        assertTrue(Phone.current() instanceof MainCanvas);
        assertTrue(Phone.trialRecord().endsWith(":########-1"));

        Phone.enterGame(0);
        GameLevel.lives = 1;
        GameLogic.score = 0;
        Phone.paint(2);
        // The game loop goes on, and shows the form once the banner has stood two seconds.
        Phone.tap(Phone.KEY0);
        Form form = Phone.await(AdForm.class);
        assertEquals("AdLink", form.getTitle());
        Press.select(Phone.banner(form));
        assertTrue(Phone.ended());
        assertTrue(Phone.trialRecord().endsWith(":########-0"));
    }
}
