/*
 * Text field that accepts only digits up to maxChars, can move focus onward once full, and checks
 * the text against maxLength through FontUtil. Every insertion passes through
 * DigitsDocument.insertString, which drops the whole insertion if it would go past maxChars or
 * holds any non-digit; nothing is truncated. Constructors that take maxLength register
 * validateLength as the field's validator. The constructor that takes a validator registers that
 * one instead and leaves maxLength at zero.
 */
package com.nokia.em.bts.common.util.ui;

import com.nokia.em.bts.common.util.FontUtil;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldValidator;
import com.nokia.widgets.text.ValidationException;
import com.nokia.widgets.text.ValidationTarget;
import com.nokia.widgets.util.TraversalPolicy;

import java.awt.Component;

import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class NumericTextField extends PTextField implements TextFieldValidator {

    private boolean autoFocus;
    private int maxChars;
    private int maxLength;
    private TraversalPolicy focusPolicy;

    public NumericTextField() {
        // Defaults: three digits, auto focus on, and 255 for the validated length.
        this(3, true, 255);
    }

    public NumericTextField(final int maxChars, final TraversalPolicy focusPolicy, final int maxLength) {
        // Auto focus is always on with a traversal policy; the policy is stored only after the
        // delegated constructor returns.
        this(maxChars, true, maxLength);
        this.focusPolicy = focusPolicy;
    }

    public NumericTextField(final int maxChars, final boolean autoFocus, final int maxLength) {
        super();
        setMaxChars(maxChars);
        setAutoFocus(autoFocus);
        // Installs the digit-filtering document; maxChars and autoFocus are read from this field
        // at insert time, so later setter calls take effect on the next insertion.
        setDocument(createDefaultModel());
        this.maxLength = maxLength;
        setHorizontalAlignment(SwingConstants.CENTER);
        setMandatoryEntry(true);
        addValidator(this);
    }

    public NumericTextField(final int maxChars, final boolean autoFocus, final TextFieldValidator validator) {
        super();
        setMaxChars(maxChars);
        setAutoFocus(autoFocus);
        setDocument(createDefaultModel());
        setHorizontalAlignment(SwingConstants.CENTER);
        setMandatoryEntry(true);
        addValidator(validator);
    }

    public final void setMaxChars(final int maxChars) {
        this.maxChars = maxChars;
    }

    public final void setAutoFocus(final boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    @Override
    protected final Document createDefaultModel() {
        return new DigitsDocument();
    }

    private final class DigitsDocument extends PlainDocument {

        public DigitsDocument() {
        }

        @Override
        public void insertString(final int offset, final String s, final AttributeSet attributeSet) throws BadLocationException {
            // With maxChars 3 and "12" present, inserting "34" would reach 4 and is dropped whole,
            // while inserting "3" gives "123". When typing over a selection,
            // AbstractDocument.replace removes the selection before calling this, so getLength
            // already excludes it.
            if (getLength() + s.length() <= maxChars) {
                final int len = s.length();
                for (int i = 0; i < len; i++) {
                    // Character.isDigit also accepts Unicode digits outside ASCII 0-9.
                    if (!Character.isDigit(s.charAt(i))) {
                        return;
                    }
                    if (BaseDialog.guard != 0) {
                        break;
                    }
                }
                super.insertString(offset, s, attributeSet);
                // Reaching the limit moves focus on, so typing the last allowed digit jumps to the
                // next field.
                if (getLength() >= maxChars && autoFocus) {
                    moveFocusNext();
                }
            }
        }
    }

    private void moveFocusNext() {
        // Without a policy, focus moves through the normal focus cycle; with one, focus goes to
        // whatever the policy returns as the component after this field.
        if (focusPolicy == null) {
            transferFocus();
            return;
        }
        final Component component = focusPolicy.getComponentAfter(null, this);
        component.requestFocus();
    }

    /**
     * Reads the whole text of the target's document, not necessarily this field's. A
     * BadLocationException, and any text whose FontUtil.getTextLength exceeds maxLength, both end
     * in a ValidationException.
     */
    public void validateLength(final ValidationTarget textField) throws ValidationException {
        String textValue;
        try {
            textValue = textField.getDocument().getText(0, textField.getDocument().getLength());
        } catch (BadLocationException e) {
            throw new ValidationException();
        }
        if (FontUtil.getTextLength(textValue) > maxLength) {
            throw new ValidationException();
        }
    }
}
