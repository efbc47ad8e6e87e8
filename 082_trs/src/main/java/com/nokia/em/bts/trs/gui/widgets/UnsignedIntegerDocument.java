package com.nokia.em.bts.trs.gui.widgets;

import com.nokia.widgets.text.PTextComponent;

import java.util.Collection;
import java.util.HashSet;

import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * UnsignedIntegerDocument represents a general purpose Document for positive integer field.
 * The min and max value are long type, but the minValue can't be negative.
 * If the min value is not set, the default value is zero.
 * If the max value is not set, the default value is Long.MAX_VALUE.
 * It also supports list of allowed values. In this case min and max value settings are ignored.
 *
 * This document doesn't support max length.
 */

public class UnsignedIntegerDocument extends PlainDocument {

    private long myMaxValue = Long.MAX_VALUE;
    private long myMinValue = 0;
    
    private Collection<Long> myInvalidValues = null;

    private Collection<Long> myAllowedValues = null;
    private PTextComponent myTextComponent = null;
    private DocumentListener myValidationListener;
    
    public UnsignedIntegerDocument(DocumentListener validationListener, long minValue, long maxValue) {
        this(null, validationListener, minValue, maxValue);
    }

    public UnsignedIntegerDocument(PTextComponent textComponent, DocumentListener validationListener, long minValue, long maxValue) {
        this(textComponent, validationListener, minValue, maxValue, null);
    }
    
    public UnsignedIntegerDocument(PTextComponent textComponent, DocumentListener validationListener, long minValue, long maxValue, Collection<Long> invalidValues) {
        super();
        myTextComponent = textComponent;
        myValidationListener = validationListener;
        myMinValue = minValue;
        myMaxValue = maxValue;
        if (invalidValues != null) {
            myInvalidValues = new HashSet<Long>(invalidValues);
        }
    }
    
    public UnsignedIntegerDocument(PTextComponent textComponent, DocumentListener validationListener, Collection<Long> allowedValues) {
        super();
        myTextComponent = textComponent;
        myValidationListener = validationListener;
        // The minimum and maximum become the smallest and largest allowed values, so the insert
        // range check still works.
        myAllowedValues = new HashSet<Long>(allowedValues);
        myMinValue = Long.MAX_VALUE;
        // With no allowed values the minimum stays above the maximum.
        myMaxValue = 0;
        for (Long value : myAllowedValues) {
            myMinValue = Math.min(myMinValue, value);
            myMaxValue = Math.max(myMaxValue, value);
        }
    }
    
    @Override
    public void addDocumentListener(DocumentListener listener) {
        // The validation listener is added only by the identity check below, so it stays last.
        if (listener != myValidationListener) {
            // Remove validation listener temporarily to keep it in the last place of the listeners array.
            // If validation listener would be the first listener then the value from document would not
            // be up-to-date in another listener's method.
            removeDocumentListener(myValidationListener);
        }
        
        // Add new document listener
        super.addDocumentListener(listener);
        
        if (listener != myValidationListener) {
            // Then add validation listener back
            super.addDocumentListener(myValidationListener);
        }
    }
    
    public void setMaxValue(long aMaxValue) {
        if (myAllowedValues != null) {
            throw new IllegalArgumentException("Cannot set maximum value when allowed value list is in use!");
        }
        else {
            this.myMaxValue = aMaxValue;
        }
    }

    public long getMaxValue() {
        return myMaxValue;
    }

    public void setMinValue(long aMinValue) {
        if (myAllowedValues != null) {
            throw new IllegalArgumentException("Cannot set minimum value when allowed value list is in use!");
        }
        else {
            this.myMinValue = aMinValue;
        }
    }

    public long getMinValue() {
        return myMinValue;
    }

    public boolean hasValidValue() {
        Long number = getValue();
        
        if (myAllowedValues == null) {
            // A value must be in range and not among the excluded values.
            return number != null && number >= myMinValue && number <= myMaxValue &&
                    (myInvalidValues == null || !myInvalidValues.contains(number));
        } else {
            return number != null && myAllowedValues.contains(number); 
        }
    }

    @Override
    public void insertString(int offset, String string, AttributeSet attributes) throws BadLocationException {
        if (null == string) {
            return;
        }

        String text = this.getText(0, this.getLength());
        StringBuffer buffer = new StringBuffer();
        buffer.append(text);
        buffer.insert(offset, string);

        try {
            // Text that is not a plain long, including empty text or overflow, is rejected and
            // flashes the field.
            long myNewValue = Long.parseLong(buffer.toString());
            if (isValidValueForInsert(myNewValue)) {
                super.insertString(offset, string, attributes);
                return;
            }
        }
        catch (NumberFormatException e) {
            //Ignore wrong values
        }
        if (myTextComponent != null) {
            myTextComponent.flashField();
        } 
    }

    /**
     * Gets the value contained in this document, if any.
     * 
     * @return the value, if a {@code Long}-parsable value resides in the model and {@code null} otherwise
     */
    public Long getValue() {
        Long value;
        try {
            // Catches any failure, including empty text, and returns null.
            value = Long.parseLong(getText(0, this.getLength()));
        } catch (Throwable e) {
            value = null;
        }
        return value;
    }

    /**
     * Predicate determining the validity of the entry
     * 
     * @param candidateValue the value the text would have after the insert
     * @return boolean True if it is valid false otherwise
     */
    private boolean isValidValueForInsert(long candidateValue) {
        boolean isValid = false;
        
        Long oldValue = getValue();
        // An insert that keeps the value unchanged only adds leading zeros,
        // e.g. there is no 0005, it should be 5
        if (oldValue == null || oldValue != candidateValue) {
            isValid = candidateValue <= myMaxValue;
            // The minimum is enforced while typing only for non-positive results or when the range
            // is small (minimum below 2 or maximum below 10); otherwise a partial number below the
            // minimum is accepted.
            if (candidateValue <= 0 || (isValid && (myMinValue < 2 || myMaxValue < 10))) {
                isValid = (candidateValue >= myMinValue);
            }
        }
        return (isValid);
    }
}
