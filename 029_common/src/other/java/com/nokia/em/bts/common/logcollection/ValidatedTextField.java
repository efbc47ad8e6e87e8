/*
 * Provides a text field that limits inserted input to a fixed set of characters and checks the
 * whole text on each validation. Every insertion goes through FilteringDocument, which refuses any
 * string holding a disallowed character. The field registers itself as its own validator, so
 * validate compares the document text with the linked HexInputField's text through TextValidator,
 * tells an optional ValidationListener the outcome and throws a ValidationException carrying the
 * constructor's message on failure.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.logcollection.validator.TextValidator;
import com.nokia.widgets.text.InputDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldValidator;
import com.nokia.widgets.text.ValidationContext;
import com.nokia.widgets.text.ValidationException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class ValidatedTextField extends PTextField implements TextFieldValidator {
    private static final long serialVersionUID = -8626729080782233006L;

    private HexInputField source;
    /**
     * One TextValidator instance is kept for the field's lifetime and reused by every validate
     * call.
     */
    private TextValidator validator = new TextValidator();
    private ValidationListener listener;
    private String message;
    /**
     * Used as a regular expression in getText, so its characters carry regex meaning.
     */
    private static final String filterPattern = decode("");

    public ValidatedTextField(String message, HexInputField source) {
        super();
        this.message = message;
        this.source = source;
        // Installs the filtering model explicitly; createDefaultModel is final, so a subclass
        // cannot swap in a model that skips the character check.
        this.setDocument(createDefaultModel());
        // Registers this object's own validate method, which needs source to be non-null once
        // validation runs.
        addValidator(this);
    }

    // Strings are stored XOR-encoded with a rotating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public void setValidationListener(ValidationListener listener) {
        this.listener = listener;
    }

    @Override
    public String getText() {
        String text = super.getText();

        // Remove the filter
        text = text.replaceAll(filterPattern, "");
        return text;
    }



    @Override
    protected final Document createDefaultModel() {
        return new FilteringDocument();
    }

    private void notifyInvalid() {
        if (listener != null) {
            listener.validationFailed();
        }
    }

    private void notifyValid() {
        if (listener != null) {
            listener.validationPassed();
        }
    }

    @Override
    public void validate(ValidationContext event) throws ValidationException {
        try {
            // Reads the document directly rather than through getText, so validation sees the text
            // before the pattern is stripped.
            String value = event.getDocument().getText(0, event.getDocument().getLength());
            if (!validator.isValid(source.getText(), value)) {
                notifyInvalid();
                throw new ValidationException(message);
            }
            notifyValid();
        } catch (BadLocationException e) {
            notifyInvalid();
            throw new ValidationException(message);
        }
    }

    private final class FilteringDocument extends InputDocument {
        private static final long serialVersionUID = 3865000323028672684L;

        // Only hexadecimal digits, 'x', 'X', ';', '-', ' ' and '=' are accepted; any other character rejects the whole insertion
        @Override
        public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (!Character.isDigit(c) &&
                        (c != 'x' && c != 'X') &&
                        (c != ';') &&
                        (c != '-') &&
                        (c != ' ') &&
                        (c < 65 || c > 70) &&
                        (c < 97 || c > 102) &&
                        (c != 61))  {
                    // Returning here skips super.insertString, so nothing from str is inserted;
                    // pasting "1G", for example, is refused entirely because 'G' (71) lies outside
                    // 65–70.
                    rejectInput();
                    return;
                }
            }

            super.insertString(offset, str, a);
        }
    }
}
