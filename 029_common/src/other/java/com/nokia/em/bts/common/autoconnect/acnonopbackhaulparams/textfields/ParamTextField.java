/*
 * Provides a text field that filters typed or pasted text down to letters, digits, '-' and '.',
 * and checks its whole content with TextFieldValidator. The document from createDefaultModel
 * filters each insertion, while validate checks the finished text and reports a failure with the
 * message given to the constructor.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields;

import com.nokia.widgets.text.DocumentHolder;
import com.nokia.widgets.text.FieldValidator;
import com.nokia.widgets.text.ModuleVisitor;
import com.nokia.widgets.text.PTextField;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class ParamTextField extends PTextField implements FieldValidator {

    private String errorMessage;

    public ParamTextField(String erroMessage) {
        this.errorMessage = erroMessage;
        Document doc = createDefaultModel();
        setDocument(doc);
        // Checks the starting content at once; an empty document passes because validate skips the
        // check for empty text.
        validate(this);
    }

    @Override
    protected final Document createDefaultModel() {
        return new FilteredDocument();
    }

    private final class FilteredDocument extends ModuleVisitor {

        private static final long serialVersionUID = 3865000323028672684L;

        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            boolean isOk = true;
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (!Character.isDigit(c) && !Character.isAlphabetic(c) && c != '-' && c != '.') {
                    isOk = false;
                    break;
                }
            }
            if (isOk) {
                super.insertString(offs, str, a);
            } else {
                signalInvalidInput();
            }
        }
    }

    @Override
    public void validate(DocumentHolder textField) throws com.nokia.widgets.text.ValidationException {
        String text;
        try {
            text = textField.getTextDocument().getText(0, textField.getTextDocument().getLength());
            // Empty text is accepted, so a blank field is not reported as an error.
            if (text != null && text.length() != 0) {
                if (!TextFieldValidator.isValid(text)) {
                    throw new com.nokia.widgets.text.ValidationException(errorMessage);
                }
            }
        } catch (BadLocationException e) {
            // A bad document range is reported with the same message as invalid text.
            throw new com.nokia.widgets.text.ValidationException(errorMessage);
        }
    }
}
