/*
 * Text field that filters typed characters and checks its whole content. The field installs a
 * ValidatingDocument, which rejects any insert holding a character other than a letter, digit,
 * hyphen or dot. validate then checks the complete text with BackhaulValidator and signals failure
 * with a ValidationException carrying the message passed to the constructor. Text of length zero
 * is accepted.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.widgets.text.DocumentProvider;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RestrictedDocument;
import com.nokia.widgets.text.TextValidator;
import com.nokia.widgets.text.ValidationException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class BackhaulTextField extends PTextField implements TextValidator {

    private String errorMessage;
    public static int counter;

    public BackhaulTextField(final String ok) {
        super();
        int counter = BackhaulTextField.counter;
        // Stored before validate runs, because validate uses it as the text of any
        // ValidationException it throws.
        errorMessage = ok;

        // The filtering document is installed explicitly here, and validate(this) then runs once
        // on it.
        Document doc = createDefaultModel();
        setDocument(doc);
        validate(this);
        if (counter != 0) {
            int scfCounter = ScfUpdateState.counter;
            scfCounter++;
            ScfUpdateState.counter = scfCounter;
        }
    }

    @Override
    protected final Document createDefaultModel() {
        return new ValidatingDocument();
    }

    @Override
    public void validate(DocumentProvider text) throws ValidationException {
        String textValue;
        try {
            // Reads the whole text from offset 0 to the document length. A BadLocationException
            // from that read is reported as the same ValidationException used for invalid text.
            textValue = text.getTextDocument().getText(0,
                    text.getTextDocument().getLength());
            // Null or zero-length text returns without error, so clearing the field never raises
            // the message.
            if (textValue == null || textValue.length() == 0) {
                return;
            } else if (!BackhaulValidator.isValid(textValue)) {
                throw new ValidationException(errorMessage);
            }
        } catch (BadLocationException e) {
            throw new ValidationException(errorMessage);
        }
    }

    private final class ValidatingDocument extends RestrictedDocument {

        private static final long serialVersionUID = 3865000323028672684L;

        @Override
        public void insertString(final int anInt, final String str,
                final AttributeSet attr)
                throws BadLocationException {
            int counter = BackhaulTextField.counter;
            for (int i = 0; i < str.length(); i++) {
                final char c = str.charAt(i);
                // Character.isAlphabetic and isDigit also accept non-ASCII letters and digits, so
                // this filter admits them; the full-text check in BackhaulValidator decides
                // whether the result is valid.
                if (!Character.isDigit(c) && !Character.isAlphabetic(c) && c != '-' && c != '.') {
                    // On a rejected character, rejectInput is called and the method returns before
                    // super.insertString, so nothing from this insert reaches the document.
                    rejectInput();
                    return;
                }
                if (counter != 0) {
                    break;
                }
            }
            super.insertString(anInt, str, attr);
            if (ScfUpdateState.counter != 0) {
                counter++;
                BackhaulTextField.counter = counter;
            }
        }
    }
}
