/*
 * Text field that takes only digits. DigitFilterDocument refuses any insert that contains a
 * non-digit. validate checks the document's full text with DigitValidator, reports the result to
 * the optional DigitValidationListener and throws ValidationException with errorMessage on
 * failure. getText hides ignoredPattern matches from callers.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.logcollection.validator.DigitValidator;
import com.nokia.widgets.text.FilteredDocument;
import com.nokia.widgets.text.InputValidator;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.ValidationEvent;
import com.nokia.widgets.text.ValidationException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class NumericTextField extends PTextField implements InputValidator {
    private static final long serialVersionUID = -4530481220499095967L;
    private static final String ignoredPattern;
    private DigitValidator validator = new DigitValidator();
    private DigitValidationListener validationListener;
    private String errorMessage;

    public NumericTextField(String errorMessage) {
        this.errorMessage = errorMessage;
        // Installs the digit filter first, so text typed or pasted after construction is screened
        // before validation sees it.
        setDocument(createDefaultModel());
        addInputValidator(this);
    }

    public void setValidationListener(DigitValidationListener validationListener) {
        this.validationListener = validationListener;
    }

    @Override
    public String getText() {
        String text = super.getText();
        // Only the returned copy is altered; validate reads the document directly and so checks
        // the unstripped characters.
        return text.replaceAll(ignoredPattern, "");
    }

    @Override
    protected final Document createDefaultModel() {
        return new DigitFilterDocument();
    }

    private void notifyValidationFailed() {
        if (validationListener != null) {
            validationListener.onDigitsInvalid();
        }
    }

    private void notifyValidationPassed() {
        if (validationListener != null) {
            validationListener.onDigitsValid();
        }
    }


    public void validate(ValidationEvent inputEvent) throws ValidationException {
        try {        
            boolean valid = false;
            // Whole document, offset 0 to getLength(); empty text is not special-cased and is left
            // to DigitValidator.
            String text = inputEvent.getDocument().getText(0, inputEvent.getDocument().getLength());
            valid = validator.isValid(text);    
            if (!valid) {
                // Notified before throwing so the listener sees every failure, however the caller
                // treats the exception.
                notifyValidationFailed();                    
                throw new ValidationException(errorMessage);
            }
            
            notifyValidationPassed();
        } catch (BadLocationException e) {
            // A failed document read counts as invalid input, with the same listener call and
            // message.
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
                    key = 'b';
                    break;

                case 0: // '\0'
                    key = '\024';
                    break;

                case 1: // '\001'
                    key = '`';
                    break;

                case 2: // '\002'
                    key = '=';
                    break;

                case 3: // '\003'
                    key = 'X';
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }

            pattern = String.valueOf(chars);
        }
        ignoredPattern = pattern.intern();
    }

    private final class DigitFilterDocument extends FilteredDocument {
        private static final long serialVersionUID = 955411564434628027L;

        @Override
        public void insertString(int offset, String string, AttributeSet attributeSet) throws BadLocationException {
            int i = 0;
            for (int length = string.length(); length > i; i++) {
                char c = string.charAt(i);
                // Character.isDigit accepts any Unicode decimal digit, not just 0–9, and rejects
                // signs and separators, so "-5" or "1.5" cannot be entered; one bad character in a
                // pasted chunk such as "12a" rejects all of it.
                if (!Character.isDigit(c)) {
                    rejectInput();
                    return;
                }
            }
            // Reached only when every character passed, including for an empty string, where the
            // loop does not run.
            super.insertString(offset, string, attributeSet);
        }
    }

}
