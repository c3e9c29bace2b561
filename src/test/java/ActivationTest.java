/*
 * Checks the Activation form shown once the trial has run out. A seven-digit code is refused for
 * its length, a wrong eight-digit code is refused and leaves the trial count at 50, and Exit ends
 * the app.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Press;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** J2: the Activation form. */
public class ActivationTest {

    @Test
    public void shortAndWrongCodesAreRefusedAndExitEndsTheApp() throws Exception {
        Phone.start();
        Form form = Phone.expire();
        TextField code = (TextField) form.get(1);

        code.setString("1234567");
        Press.command(form, "Activate");
        Alert tooShort = Phone.await(Alert.class);
        assertEquals("Activation Code should be 8 digits", tooShort.getString());

        code.setString("12345678");
        Press.command(form, "Activate");
        // Here settle is used, not await: the first alert is still current, so await would return
        // it at once.
        Phone.settle();
        assertEquals("Invalid activation code", ((Alert) Phone.current()).getString());
        assertTrue(Phone.trialRecord().endsWith(":########-50"));

        Press.command(form, "Exit");
        assertTrue(Phone.ended());
    }
}
