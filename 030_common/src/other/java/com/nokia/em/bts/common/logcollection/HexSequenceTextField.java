/*
 * Text field for hex-style sequences whose content must agree with a companion
 * MandatoryHexTextField. Its HexFilterDocument blocks any typed or pasted text that holds a
 * character other than digits, a–f, A–F, x, X, semicolon, hyphen, space and equals. validate
 * checks the whole document against the companion's text with HexValidator, tells the optional
 * HexValidationListener the outcome and throws ValidationException with errorMessage on failure.
 * getText strips every ignoredPattern match from what callers read.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.logcollection.validator.HexValidator;
import com.nokia.widgets.text.FilteredDocument;
import com.nokia.widgets.text.InputValidator;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.ValidationEvent;
import com.nokia.widgets.text.ValidationException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class HexSequenceTextField extends PTextField implements InputValidator {
    private static final long serialVersionUID = -8626729080782233006L;
    private static final String ignoredPattern;
    /**
     * Its stripped getText() is the first argument to HexValidator.isValid, so it must not be null
     * when validate runs, or a NullPointerException follows.
     */
    private MandatoryHexTextField confirmField;
    private HexValidator validator = new HexValidator();
    private HexValidationListener validationListener;
    private String errorMessage;

    public HexSequenceTextField(String errorMessage, MandatoryHexTextField confirmField) {
        this.errorMessage = errorMessage;
        this.confirmField = confirmField;
        // Installs the filtering document so every later insert passes through
        // HexFilterDocument.insertString.
        setDocument(createDefaultModel());
        addInputValidator(this);
    }

    public void setValidationListener(HexValidationListener validationListener) {
        this.validationListener = validationListener;
    }

    @Override
    public String getText() {
        String text = super.getText();
        // replaceAll reads ignoredPattern as a regular expression and changes only the returned
        // copy; the document keeps those characters, and validate reads the document directly, so
        // it checks the unstripped text.
        return text.replaceAll(ignoredPattern, "");
    }

    @Override
    protected final Document createDefaultModel() {
        return new HexFilterDocument();
    }

    private void notifyValidationFailed() {
        if (validationListener != null) {
            validationListener.onHexSequenceInvalid();
        }
    }

    private void notifyValidationPassed() {
        if (validationListener != null) {
            validationListener.onHexSequenceValid();
        }
    }

    public void validate(ValidationEvent inputEvent) throws ValidationException {
        boolean valid = false;
        try {
            // Reading from offset 0 to getLength() covers the whole document; empty text is not
            // special-cased here and goes to the validator.
            String text = inputEvent.getDocument().getText(0, inputEvent.getDocument().getLength());
            valid = validator.isValid(confirmField.getText(), text);
            if (!valid) {
                // The listener is told before the exception leaves, so it sees every failure even
                // when the caller swallows the exception.
                notifyValidationFailed();
                throw new ValidationException(errorMessage);
            }
            notifyValidationPassed();
        } catch (BadLocationException e) {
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
                    key = '8';
                    break;

                case 0: // '\0'
                    key = 'V';
                    break;

                case 1: // '\001'
                    key = '^';
                    break;

                case 2: // '\002'
                    key = '%';
                    break;

                case 3: // '\003'
                    key = '>';
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }

            pattern = String.valueOf(chars);
        }
        ignoredPattern = pattern.intern();

    }

    private final class HexFilterDocument extends FilteredDocument {

        private static final long serialVersionUID = 3865000323028672684L;

        @Override
        public void insertString(int offset, String string, AttributeSet attributeSet) throws BadLocationException {
            int i = 0;
            for (int length = string.length(); length > i; i++) {
                char c = string.charAt(i);
                // One bad character rejects the whole chunk, so pasting "0x1G" inserts nothing
                // because 'G' lies past 'F'. Only the character set is checked, not the layout,
                // and Character.isDigit also passes non-ASCII Unicode digits.
                if (!Character.isDigit(c) && c != 'x' && c != 'X' && c != ';' && c != '-' && c != ' ' && (c < 'A' || c > 'F') && (c < 'a' || c > 'f') && c != '=') {
                    rejectInput();
                    return;
                }
            }

            super.insertString(offset, string, attributeSet);
        }
    }

}
