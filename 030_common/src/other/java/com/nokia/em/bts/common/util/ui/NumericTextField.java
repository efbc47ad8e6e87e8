package com.nokia.em.bts.common.util.ui;

import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.widgets.text.InputValidator;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.ValidationEvent;
import com.nokia.widgets.text.ValidationException;
import com.nokia.widgets.util.FocusPolicy;

import java.awt.Component;

import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class NumericTextField extends PTextField implements InputValidator {

    private int maxValue;

    private final class DigitDocument extends PlainDocument {

        @Override
        public void insertString(int offset, String string, AttributeSet attr) throws BadLocationException {
            if (getLength() + string.length() > maxChars) {
                return;
            }

            // Reject non-digits
            for (int i = 0; i < string.length(); i++) {
                if (!Character.isDigit(string.charAt(i))) {
                    return;
                }
            }

            super.insertString(offset, string, attr);

            if (getLength() >= maxChars && autoFocus) {
                moveFocusNext();
            }
        }
    }

    /**
     * Constructs a NumericTextField that accepts maximum 3 digits, uses auto focus, and can contain a value less than 256.
     *
     */
    public NumericTextField() {
        this(3, true, 255);
    }

    /**
     * Constructs a NumericTextField that accepts maxChars digits, can contain a value not greater than maxValue and uses auto focus
     *
     * @param maxChars tolerated number of digits to accept
     */
    public NumericTextField(int maxChars, FocusPolicy focusPolicy, int maxValue) {
        this(maxChars, true, maxValue);
        this.focusPolicy = focusPolicy;
    }

    /**
     * Constructs a NumericTextField that accepts maxChars digits, can contain a value not greater than maxValue and uses auto focus, if given
     *
     * @param maxChars tolerated number of digits to accept
     * @param autofocus whether to use auto focus
     */
    public NumericTextField(int maxChars, boolean autofocus, int maxValue) {
        this.setMaxChars(maxChars);
        setAutoFocus(autofocus);
        setDocument(createDefaultModel());
        this.maxValue = maxValue;
        setHorizontalAlignment(SwingConstants.CENTER);
        setMandatoryEntry(true);
        addValidator(this);
    }

    public NumericTextField(int maxChars, boolean autofocus, InputValidator validator) {
        this.setMaxChars(maxChars);
        setAutoFocus(autofocus);
        setDocument(createDefaultModel());
        setHorizontalAlignment(SwingConstants.CENTER);
        setMandatoryEntry(true);
        addValidator(validator);
    }

    private int maxChars;
    private boolean autoFocus;
    private FocusPolicy focusPolicy;

    public final void setMaxChars(int maxChars) {
        this.maxChars = maxChars;
    }

    public final void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    @Override
    protected final Document createDefaultModel() {
        return new DigitDocument();
    }

    private void moveFocusNext() {
        if (focusPolicy == null) {
            transferFocus();
            return;
        }
        Component nextComponent = focusPolicy.getComponentAfter(null, this);
        nextComponent.requestFocus();
    }

    public void validate(ValidationEvent event) throws ValidationException {
        String text = "";
        try {
            text = event.getDocument().getText(0, event.getDocument().getLength());
        } catch (BadLocationException e) {
            throw new ValidationException();
        }
        if (WindowPositioner.parseValue(text) > maxValue) {
            throw new ValidationException();
        }
    }
}
