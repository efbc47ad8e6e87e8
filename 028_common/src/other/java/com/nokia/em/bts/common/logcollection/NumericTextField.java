/*
 * Text field that accepts digits only. DigitsDocument refuses any insert containing a non-digit
 * character. validateDocument passes the whole text, even when empty, to DigitsValidator. It
 * reports pass or fail to an optional ValidationResultListener, and a failure throws
 * ValidationException with the supplied message. getText strips stripPattern matches from what
 * callers see.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.logcollection.validator.DigitsValidator;
import com.nokia.widgets.text.BaseDocument;
import com.nokia.widgets.text.DocumentSource;
import com.nokia.widgets.text.DocumentValidator;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.ValidationException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class NumericTextField extends PTextField implements DocumentValidator {

    private static final long serialVersionUID = -4530481220499095967L;

    private DigitsValidator validator = new DigitsValidator();

    private ValidationResultListener validationListener;

    private String errorMessage;

    /**
     * The constructor declares no checked exception, so ValidationException is unchecked. If the
     * validator rejects the initial text, that exception leaves the constructor.
     */
    public NumericTextField( final String errorMessage ) {
        this.errorMessage = errorMessage;
        setDocument( createDefaultModel() );
        validateDocument(this);
    }

    public void setValidationListener( ValidationResultListener listener ) {
        this.validationListener = listener;
    }

    @Override
    public String getText() {
        // Validation reads the raw document, not this stripped value.
        return super.getText().replaceAll( stripPattern, "" );
    }

    @Override
    protected final Document createDefaultModel() {
        return new DigitsDocument();
    }

    private final class DigitsDocument extends BaseDocument {

        private static final long serialVersionUID = 955411564434628027L;

        @Override
        public void insertString( final int offs, final String str, final AttributeSet a )
                throws BadLocationException {
            // Character.isDigit also accepts non-ASCII Unicode digits; one non-digit, as in "12a",
            // rejects the whole insert.
            for (int i = 0; i < str.length(); i++) {
                if (!Character.isDigit( str.charAt( i ) )) {
                    signalInvalidInput();
                    return;
                }
            }
            super.insertString( offs, str, a );
        }
    }

    /**
     * Unlike HexTextField, empty text is not special-cased; the validator alone decides.
     * onValidationPassed runs only when no exception was thrown.
     */
    public void validateDocument( DocumentSource source ) throws ValidationException {
        String digits = "";
        try {
            digits = source.getValidatedDocument().getText( 0,
                    source.getValidatedDocument().getLength() );
            if (!validator.isValid( digits )) {
                fireInvalid();
                throw new ValidationException( errorMessage );
            }

        } catch (BadLocationException e) {
            fireInvalid();
            throw new ValidationException( errorMessage );
        }
        fireValid();
    }

    private void fireInvalid() {
        if (validationListener != null) {
            validationListener.onValidationFailed();
        }
    }

    private void fireValid() {
        if (validationListener != null) {
            validationListener.onValidationPassed();
        }
    }

    private static final String stripPattern = "";

}
