/*
 * A text field for a time-window size that accepts only digits as input and checks the whole text
 * with TimeWindowSizeValidator. It registers itself as its own validation listener, so each
 * validation event runs validate. That method reports success or failure to an optional
 * TimeWindowSizeTextFieldListener and throws PValidationException with the constructor's tip text
 * when the check fails. Unlike the message-range field, it has no special case for empty text: the
 * validator alone decides whether empty is acceptable.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.logcollection.validator.TimeWindowSizeValidator;
import com.nokia.widgets.text.DocumentBase;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Text field for time window size.
 */
public class TimeWindowSizeTextField extends PTextField implements PValidationListener {

    private static final long serialVersionUID = -4530481220499095967L;
    private TimeWindowSizeValidator myValidator = new TimeWindowSizeValidator();
    private TimeWindowSizeTextFieldListener myListener;
    private String myTipText;

    /**
     * Constructor.
     */
    public TimeWindowSizeTextField(final String errorTipText) {
        super();
        myTipText = errorTipText;
        setDocument(createDefaultModel());
        addValidationListener(this);
    }

    /**
     * Sets validation event listener.
     *
     * @param listener for validation failures.
     */
    public void setValidationListener(final TimeWindowSizeTextFieldListener listener) {
        // A single listener is held; setting another replaces it, and null stops notifications.
        myListener = listener;
    }

    /**
     * Returns text without spaces.
     */
    public String getText() {
        // Whitespace is stripped here, but validate reads the raw document text instead.
        return super.getText().replaceAll("\\s+", "");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Document createDefaultModel() {
        return new TimeWindowSizeDocument();
    }

    /**
     * Validates the entry in the text field.
     * Throws validation exception if the entry is illegal.
     * {@inheritDoc}
     */
    @Override
    public void validate(final PValidationEvent event) throws PValidationException {
        try {
            final String strText = event.getDocument().getText(0, event.getDocument().getLength());
            // The listener is notified before the exception is thrown, so it learns of the failure
            // even though the exception ends the method.
            if (!myValidator.isValid(strText)) {
                notifyListenerValidationFailure();
                throw new PValidationException(myTipText);                
            }

            notifyListenerValidationSuccess();

        } catch (BadLocationException e) {
            notifyListenerValidationFailure();
            throw new PValidationException(myTipText);
        }
    }

    /**
     * Notify listener about validation failure.
     */
    private void notifyListenerValidationFailure() {
        if (myListener != null) {
            myListener.timeWindowSizeValidationFailure();    
        }
    }

    /**
     * Notify listener about validation success.
     */
    private void notifyListenerValidationSuccess() {
        if (myListener != null) {
            myListener.timeWindowSizeValidationSuccess();    
        }
    }


    /**
     * Document model to hold Integer content.
     */
    private final class TimeWindowSizeDocument extends DocumentBase {

        private static final long serialVersionUID = 955411564434628027L;
        /**
         * {@inheritDoc}
         */
        @Override
        public void insertString(final int offs, final String text, final AttributeSet attributes) throws BadLocationException {
            // Each character of the inserted string must be a digit. Inserting "12a" adds nothing
            // at all and calls notifyError, rather than keeping "12".
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (Character.isDigit(c)) {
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
