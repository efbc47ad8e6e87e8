/*
 * Text field for hex-style addresses. Its HexDocument refuses any insert that contains a character
 * outside a fixed set. validateDocument then checks the whole text with HexAddressValidator and
 * reports the outcome to an optional ValidationListener. Empty text is signalled as invalid
 * without raising an error. A failing non-empty value throws ValidationException carrying the
 * supplied message. getText returns the text with stripPattern matches removed, while validation
 * reads the raw document.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.logcollection.validator.HexAddressValidator;
import com.nokia.widgets.text.BaseDocument;
import com.nokia.widgets.text.DocumentSource;
import com.nokia.widgets.text.DocumentValidator;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.ValidationException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class HexTextField extends PTextField implements DocumentValidator {

    private static final long serialVersionUID = -8626729080782233006L;

    private HexAddressValidator validator = new HexAddressValidator();

    private ValidationListener validationListener = null;

    private String errorMessage;

    public HexTextField( final String errorMessage ) {
        this.errorMessage = errorMessage;
        // Installs the filtering document and runs one validation at once. No listener can be set
        // yet, so that first result reaches nobody.
        setDocument( createDefaultModel() );
        setMandatoryEntry( true );
        validateDocument( this );
    }

    public void setValidationListener( ValidationListener listener ) {
        this.validationListener = listener;
    }

    @Override
    public String getText() {
        // Only this accessor strips; validateDocument reads the unstripped document text.
        return super.getText().replaceAll( stripPattern, "" );
    }

    @Override
    protected final Document createDefaultModel() {
        return new HexDocument();
    }

    private final class HexDocument extends BaseDocument {

        private static final long serialVersionUID = 3865000323028672684L;

        @Override
        public void insertString( final int offs, final String str, final AttributeSet a )
                throws BadLocationException {
            // One bad character rejects the whole insert, so pasting "12G4" adds nothing and
            // signals invalid input.
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt( i );
                // Because && binds tighter than ||, each letter range is tested as a pair; allowed
                // are digits, x/X, ';', '-', space and a-f/A-F.
                if (Character.isDigit( c ) || c == 'x' || c == 'X' || c == ';' || c == '-'
                        || c == ' ' || c >= 'A' && c <= 'F' || c >= 'a' && c <= 'f') {
                    continue;
                }
                signalInvalidInput();
                return;
            }
            super.insertString( offs, str, a );
        }
    }

    /**
     * Empty text calls onInvalid and returns without throwing. A validator rejection or unreadable
     * text calls onInvalid and then throws with errorMessage. Only a passing value calls onValid.
     */
    public void validateDocument( DocumentSource source ) throws ValidationException {
        String address = "";
        try {
            address = source.getValidatedDocument().getText( 0,
                    source.getValidatedDocument().getLength() );
            if (address.length() == 0) {
                fireInvalid();
                return;
            }
            if (!validator.isValid( address )) {
                fireInvalid();
                throw new ValidationException( errorMessage );
            }
            fireValid();
        } catch (BadLocationException e) {
            fireInvalid();
            throw new ValidationException( errorMessage );
        }
    }

    private void fireInvalid() {
        if (validationListener != null) {
            validationListener.onInvalid();
        }
    }

    private void fireValid() {
        if (validationListener != null) {
            validationListener.onValid();
        }
    }

    private static final String stripPattern = "";

}
