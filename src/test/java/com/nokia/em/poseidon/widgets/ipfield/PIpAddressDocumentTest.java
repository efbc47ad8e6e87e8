package com.nokia.em.poseidon.widgets.ipfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.nokia.widgets.text.PTextComponent;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.Test;

/**
 * The documents of the IP address and host name fields: what they let the user type.
 */
public class PIpAddressDocumentTest {

    /** The field's side of the document: counts the flashes of refused input. */
    static class FlashCounter implements PTextComponent {
        int flashes;

        public void addValidationListener(PValidationListener listener) {
        }

        public void removeValidationListener(PValidationListener listener) {
        }

        public void setMandatoryEntry(boolean mandatory) {
        }

        public boolean isMandatoryEntry() {
            return false;
        }

        public void flashField() {
            flashes++;
        }
    }

    private static String text(Document document) throws BadLocationException {
        return document.getText(0, document.getLength());
    }

    @Test
    public void ipAddressDocumentKeepsFourNumbersUpTo255AndFlashesOnRefusal() throws Exception {
        FlashCounter field = new FlashCounter();
        PIpAddressDocument document = new PIpAddressDocument(field);

        // A partial address of three numbers is accepted while typing.
        document.insertString(0, "192.168.1", null);
        // Appending "0" to "1" gives 10, which is within 255, so there is no flash.
        document.insertString(document.getLength(), "0", null);
        assertEquals("192.168.10", text(document));
        assertEquals(0, field.flashes);

        document.insertString(document.getLength(), "0", null);   // 100 is fine
        document.insertString(document.getLength(), "0", null);   // 1000 is too long
        document.insertString(0, "a", null);                      // no letters
        document.insertString(document.getLength(), ".1.2", null); // no fifth number
        assertEquals("192.168.100", text(document));
        // Each refused insert leaves the text unchanged and flashes once: three refusals, three
        // flashes.
        assertEquals(3, field.flashes);

        document.remove(4, 4);                                     // "192.100" is a valid start
        assertEquals("192.100", text(document));
        // Replacing 192 with 256 is refused as a whole. The text stays the same and a fourth flash
        // is counted.
        document.replace(0, 3, "256", null);
        assertEquals("192.100", text(document));
        assertEquals(4, field.flashes);
    }

    @Test
    public void hostNameTakesLettersDigitsDashesAndDotsOnly() throws Exception {
        PHostNameDocument document = new PHostNameDocument();
        document.insertString(0, "h", null);
        // An underscore is refused, and the text stays "h".
        document.insertString(1, "_", null);
        // Inserted after the "h", which gives "h-1.b".
        document.insertString(1, "-1.b", null);
        assertEquals("h-1.b", text(document));

        JTextField field = new JTextField("my_host");
        PHostNameValidationListener listener = new PHostNameValidationListener();
        try {
            // The field is a plain JTextField whose document lets "my_host" in, so the refusal
            // comes from the listener's own check of the whole text.
            listener.validate(new PValidationEvent(field, field.getDocument()));
            fail("an underscore is no host name character");
        } catch (PValidationException expected) {
        }
        field.setText("my-host.example");
        // This passes because no exception is thrown.
        listener.validate(new PValidationEvent(field, field.getDocument()));
    }
}
