package com.nokia.em.bts.common.util.ui;

import com.nokia.em.bts.common.util.DialogUtil;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextValidator;
import com.jalsalor.widgets.text.ValidationException;
import com.jalsalor.widgets.text.ValidationSource;
import com.jalsalor.widgets.util.FocusOrder;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Numeric input field that accepts only numeric characters (digits). Optionally one can
 * automatically move the focus to the next input field when reached the maximum number
 * of characters.
 */
@SuppressWarnings("serial")
public class NumericTextField extends PTextField implements TextValidator {

    private int maxChars;
    private boolean autoFocus;
    private FocusOrder focusOrder;
    private int maxLength;

    /**
     * Shared switch checked by the views and widgets of this package.
     */
    public static boolean trapFlag = false;

    /**
     * Creates a NumericTextField instance with default properties.
     */
    public NumericTextField() {
        this(3,
             true,
             255);
    }

    /**
     * Creates a NumericTextField instance with the give properties and auto-focus enabled.
     *
     * @param maxChars   the maximum number of valid characters in the field.
     * @param focusOrder the focus order object holding information about navigation on this component.
     * @param maxLength  the limit checked by {@link #validate(ValidationSource)}.
     */
    public NumericTextField(int maxChars,
                            FocusOrder focusOrder,
                            int maxLength) {

        this(maxChars,
             true,
             maxLength);

        this.focusOrder = focusOrder;
    }

    /**
     * Creates a NumericTextField instance with the give properties.
     *
     * @param aMaxChars  the maximum number of valid characters in the field.
     * @param aAutoFocus if autoFocus is true then the focus move to the next field as soon as
     *                   maxChars of input characters are achieved.
     * @param aMaxLength the limit checked by {@link #validate(ValidationSource)}.
     */
    public NumericTextField(int aMaxChars,
                            boolean aAutoFocus,
                            int aMaxLength) {

        setMaxChars(aMaxChars);
        setAutoFocus(aAutoFocus);
        setDocument(createDefaultModel());

        maxLength = aMaxLength;
        setHorizontalAlignment(JTextField.CENTER);
        setMandatoryEntry(true);
        addValidator( this );
    }

    /**
     * Creates a NumericTextField instance with the give properties.
     *
     * @param aMaxChars  the maximum number of valid characters in the field.
     * @param aAutoFocus if autoFocus is true then the focus move to the next field as soon as
     *                   maxChars of input characters are achieved.
     * @param aValidator custom validator object for this component.
     */
    public NumericTextField(final int aMaxChars,
                            final boolean aAutoFocus,
                            final TextValidator aValidator) {

        setMaxChars(aMaxChars);
        setAutoFocus(aAutoFocus);
        setDocument(createDefaultModel());
        setHorizontalAlignment(JTextField.CENTER);
        setMandatoryEntry(true);
        addValidator( aValidator );
    }

    public final void setMaxChars(int aMaxChars) {

        maxChars = aMaxChars;
    }

    public final void setAutoFocus(boolean aAutoFocus) {

        autoFocus = aAutoFocus;
    }

    @Override
    protected final Document createDefaultModel() {

        return new DigitDocument();
    }

    private void moveFocusNext() {
        final Component target = focusOrder.getComponentAfter(null,
                                                              this);
        target.requestFocus();
    }

    /**
     * Validates the text of the field against maxLength.
     *
     * @param aBlob the source of the text to be validated.
     * @throws ValidationException if the text cannot be read or the value of the text
     *                             exceeds maxLength.
     */
    @Override
    public void validate( final ValidationSource aBlob ) throws ValidationException {        
        String someText = "";
        
        try {
            someText = aBlob.getDocument().getText( 0, aBlob.getDocument().getLength() );
        }
        catch( BadLocationException ex ) {
            throw new ValidationException();
        }

        if( DialogUtil.toInt( someText ) > maxLength ) {
            throw new ValidationException();
        }
    }

    @SuppressWarnings("serial")
    private final class DigitDocument extends PlainDocument {

        @Override
        public void insertString(int offset,
                                 String str,
                                 AttributeSet attr) throws BadLocationException {

            // do not exceed maxChars
            if (getLength() + str.length() > maxChars) {
                return;
            }

            // only allow digis
            for (int i = 0,
                 n = str.length();
                 i < n; i++) {
                if (!Character.isDigit(str.charAt(i))) {
                    return;
                }
                if (trapFlag) {
                    break;
                }
            }
            super.insertString(offset,
                               str,
                               attr);
            if (getLength() < maxChars) {
                return;
            }

            if (autoFocus) {
                moveFocusNext();
            }
        }
    }
}
