/*
 * From a fresh store, the menu shows and the trial record holds a BZ id of ten characters with
 * count 1. Starts two to fifty open the game, and the fifty-first shows Activation.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** J1: start and trial count. */
public class StartTest {

    @Test
    public void freshStoreStartsTheGameAndTheFiftyFirstStartAsksForActivation() throws Exception {
        Phone.start();
        Phone.paint(2);
        assertSame(Phone.canvas().menuScene, Phone.canvas().currentScene);
        assertEquals(Phone.colourOf("menu.png"), Phone.pixel(0, 0));

        String record = Phone.trialRecord();
        assertTrue(record, record.matches("BZ[A-Z]{8}:########-1"));

        for (int start = 2; start <= 50; start++) {
            Phone.restart();
            assertTrue("start " + start, Phone.current() instanceof MainCanvas);
        }

        Phone.restart();
        Form form = (Form) Phone.current();
        assertEquals("Activation", form.getTitle());
        // The PID is the record's first ten characters, the id before the colon.
        assertEquals("PID: " + record.substring(0, 10) + "\n", ((StringItem) form.get(2)).getText());
        ImageItem banner = Phone.banner(form);
        assertNotNull(banner);
        assertEquals(120, banner.getImage().getWidth());
    }
}
