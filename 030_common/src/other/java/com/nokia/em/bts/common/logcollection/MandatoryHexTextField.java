/*
 * Mandatory text field for a hex-style sequence; HexSequenceTextField uses its stripped text as
 * the reference for its own check. MandatoryHexFilterDocument blocks any insert holding a
 * character other than digits, a–f, A–F, x, X, semicolon, hyphen and space. validate checks the
 * full document with HexSequenceValidator and reports to the optional EntryValidationListener.
 * Failures throw ValidationException with errorMessage, except an empty field, which is only
 * reported.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.logcollection.validator.HexSequenceValidator;
import com.nokia.widgets.text.FilteredDocument;
import com.nokia.widgets.text.InputValidator;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.ValidationEvent;
import com.nokia.widgets.text.ValidationException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class MandatoryHexTextField extends PTextField implements InputValidator {
    private static final long serialVersionUID = -8626729080782233006L;
    private static final String ignoredPattern;
    private HexSequenceValidator validator = new HexSequenceValidator();
    private EntryValidationListener validationListener;
    private String errorMessage;

    public MandatoryHexTextField(String errorMessage) {
        this.errorMessage = errorMessage;
        setDocument(createDefaultModel());
        // Marks the field as requiring an entry; validate separately reports empty text to the
        // listener as invalid.
        setMandatoryEntry(true);
        addInputValidator(this);
    }

    public void setValidationListener(EntryValidationListener validationListener) {
        this.validationListener = validationListener;
    }

    @Override
    public String getText() {
        String text = super.getText();
        // The regex match removal affects only the returned string; validate reads the document
        // itself and so sees any characters this strips.
        return text.replaceAll(ignoredPattern, "");
    }

    @Override
    protected final Document createDefaultModel() {
        return new MandatoryHexFilterDocument();
    }

    private void notifyValidationFailed() {
        if (validationListener != null) {
            validationListener.onEntryInvalid();
        }
    }

    private void notifyValidationPassed() {
        if (validationListener != null) {
            validationListener.onEntryValid();
        }
    }

    public void validate(ValidationEvent inputEvent) throws ValidationException {
        boolean valid = false;
        try {
            String text = inputEvent.getDocument().getText(0, inputEvent.getDocument().getLength());
            // An empty document counts as invalid for the listener but returns without throwing,
            // so the empty state does not raise errorMessage; non-empty text goes on to
            // HexSequenceValidator.
            if (text.length() == 0) {
                notifyValidationFailed();
                return;
            }
            valid = validator.isValid(text);
            if (!valid) {
                notifyValidationFailed();
                // Thrown after the listener call, so listeners see the failure even if the caller
                // discards the exception.
                throw new ValidationException(errorMessage);
            }
            notifyValidationPassed();
        } catch (BadLocationException e) {
            // A BadLocationException from reading the document is handled the same way as invalid
            // text.
            notifyValidationFailed();
            throw new ValidationException(errorMessage);
        }
    }

    // Decodes the pattern that getText() strips from the entered text.
    static {
        String pattern;
        {
            pattern = String.valueOf(new char[] {});
        }
        {
            char key = 0;
            char chars[] = pattern.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                switch (i % 5) {
                default:
                    key = 'L';
                    break;

                case 0: // '\0'
                    key = '\002';
                    break;

                case 1: // '\001'
                    key = 'Z';
                    break;

                case 2: // '\002'
                    key = 'G';
                    break;

                case 3: // '\003'
                    key = '}';
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }

            pattern = String.valueOf(chars);
        }
        ignoredPattern = pattern.intern();

    }

    private final class MandatoryHexFilterDocument extends FilteredDocument {

        private static final long serialVersionUID = 3865000323028672684L;

        @Override
        public void insertString(int offset, String string, AttributeSet attributeSet) throws BadLocationException {
            int i = 0;
            for (int length = string.length(); length > i; i++) {
                char c = string.charAt(i);
                // Same set as HexSequenceTextField without '='. Any one character outside it
                // rejects the whole insert, so typing "ab=" as one chunk inserts nothing; an empty
                // chunk passes straight to the superclass.
                if (!Character.isDigit(c) && c != 'x' && c != 'X' && c != ';' && c != '-' && c != ' ' && (c < 'A' || c > 'F') && (c < 'a' || c > 'f')) {
                    rejectInput();
                    return;
                }
            }

            super.insertString(offset, string, attributeSet);
        }
    }

}
