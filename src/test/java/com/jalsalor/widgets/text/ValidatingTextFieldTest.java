package com.jalsalor.widgets.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.text.BadLocationException;

import org.junit.Test;

public class ValidatingTextFieldTest {

    /** Accepts whole numbers only. */
    private static final DocumentChangeListener NUMBERS_ONLY = new DocumentChangeListener() {
        // The empty text matches [0-9]*, so an empty field counts as valid.
        public void documentChanged(DocumentChangeEvent e) throws ValidationException {
            try {
                String text = e.getDocument().getText(0, e.getDocument().getLength());
                if (!text.matches("[0-9]*")) {
                    // A validator reports invalid input by throwing. No message is needed here.
                    throw new ValidationException((String) null);
                }
            } catch (BadLocationException ex) {
                // Reading the whole document should not fail, but if it does, the entry still
                // counts as invalid.
                throw new ValidationException((String) null);
            }
        }
    };

    @Test
    public void validatorsDecideWhetherTheEntryIsValid() {
        ValidatingTextField field = new ValidatingTextField();
        field.addValidator(NUMBERS_ONLY);
        field.setText("42");
        assertTrue(field.isInputValid());
        field.setText("4x2");
        assertFalse(field.isInputValid());
        // Validity follows the current validators: with none left, the same "4x2" is valid.
        field.removeValidator(NUMBERS_ONLY);
        assertTrue(field.isInputValid());
    }
}
