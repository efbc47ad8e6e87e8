/*
 * A text field for message ranges that filters what can be typed and then checks the whole entry
 * with MessageRangeValidator. The constructor registers the field as its own validation listener,
 * so each validation event that PTextField fires runs validate here. Each outcome is forwarded to
 * an optional LogCollectionTextFieldListener as success or failure. A rejected entry also throws
 * PValidationException carrying the tip text given to the constructor.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.logcollection.validator.MessageRangeValidator;
import com.nokia.widgets.text.DocumentBase;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Text field for message range.
 */
public class MessageRangeTextField extends PTextField implements PValidationListener {

    private static final long serialVersionUID = -8626729080782233006L;
    private MessageRangeValidator myValidator = new MessageRangeValidator();
    private LogCollectionTextFieldListener myListener;
    private String myTipText;

    /**
     * Constructor.
     */
    public MessageRangeTextField(final String errorTipText) {
        super();
        myTipText = errorTipText;
        // Installs the filtering HexadecimalRangeDocument; createDefaultModel is final, so
        // subclasses cannot swap in a different document.
        setDocument(createDefaultModel());
        setMandatoryEntry(true);
        addValidationListener(this);
    }

    /**
     * Sets validation event listener.
     *
     * @param listener for validation failures.
     */
    public void setValidationListener(final LogCollectionTextFieldListener listener) {
        // Only one listener is kept; a later call replaces the earlier one, and null silences
        // notifications.
        myListener = listener;
    }

    /**
     * Returns text without spaces.
     */
    public String getText() {
        // All whitespace is removed, so "0x1 - 0x5" reads as "0x1-0x5". validate reads the
        // document directly and therefore sees the spaces.
        return super.getText().replaceAll("\\s+", "");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Document createDefaultModel() {
        return new HexadecimalRangeDocument();
    }

    /**
     * Notify listener about validation failure.
     */
    private void notifyListenerValidationFailure() {
        if (myListener != null) {
            myListener.hexRangeValidationFailure();
        }
    }

    /**
     * Notify listener about validation success.
     */
    private void notifyListenerValidationSuccess() {
        if (myListener != null) {
            myListener.hexRangeValidationSuccess();
        }
    }

    /**
     * Validates the entry in the text field.
     * Throws validation exception if the entry is illegal.
     * {@inheritDoc}
     */
    @Override
    public void validate(final PValidationEvent e) throws PValidationException {
        try {
            String strText = e.getDocument().getText(0, e.getDocument().getLength());
            // Empty text is reported to the listener as a failure but throws nothing, so no error
            // tip is raised for a blank field.
            if (strText.length() == 0) {
                notifyListenerValidationFailure();
                return;
            }

            if (!myValidator.isValid(strText)) {
                notifyListenerValidationFailure();
                throw new PValidationException(myTipText);
            }

            notifyListenerValidationSuccess();

        } catch (BadLocationException ble) {
            notifyListenerValidationFailure();
            throw new PValidationException(myTipText);
        }
    }

    /**
     * Document model to hold hexadecimal/range content.
     */
    private final class HexadecimalRangeDocument extends DocumentBase {
        private static final long serialVersionUID = 3865000323028672684L;

        /**
         * {@inheritDoc}
         */
        @Override
        public void insertString(final int offs, final String text, final AttributeSet attributes) throws BadLocationException {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // Allowed characters are digits, a-f, A-F, x, X, ';', '-' and space. One
                // disallowed character rejects the whole inserted string; pasting "0x1G" inserts
                // nothing and triggers notifyError.
                if (Character.isDigit(c) || c == 'x' || c == 'X' || c == ';' || c == '-' || c == ' ' || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f')) {
                    continue;
                } else {
                    notifyError();
                    return;
                }
            }
            super.insertString(offs, text, attributes);
        }

    }
}
