package com.nokia.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * <p>
 * The long values list validator.
 * </p>
 */
public class LongListValidator implements PValidationListener {

    /* List of valid values */
    private List myValidValues;
    
    /**
     * Constructor.
     *   
     * @param validValues list of valid values.
     */
    public LongListValidator(List validValues) {
        // Every element must be a Long. validate looks values up with contains, which uses equals,
        // so an Integer 5 never matches the Long 5 parsed from text. A null list passes this
        // check.
        checkListValidity(validValues);
        myValidValues = validValues;
    }
    
    /**
     * Constructor.
     *
     * @param validValues list of valid values.
     */
    public LongListValidator(long[] validValues) {
        // The values are boxed into a new ArrayList, so later changes to the array do not affect
        // the valid values.
        myValidValues = asLongList(validValues);
    }
    
    /**
     * Sets valid values.
     * 
     * @param validValues list of valid values.
     */
    public void setValues(List validValues) {
        checkListValidity(validValues);
        myValidValues = validValues;
    }
    
    /**
     * Returns list of valid values. 
     * 
     * @return list of valid values.
     */
    public List getValues() {
        // Returns the held list itself, not a copy.
        return myValidValues;
    }

    /**
     * The internal API.
     * 
     * @param values list of valid values.
     */
    protected void checkListValidity(List values) {
        if (values != null) {
            Iterator iterator = values.iterator();
            while (iterator.hasNext()) {
                Object value = iterator.next();
                if (!(value instanceof Long)) {
                    throw new IllegalArgumentException(
                            "The '" + value + "' is not instance of Long.");
                }
            }
        }
    }
    
    /**
     * @see PValidationListener#validate(PValidationEvent)
     */
    public void validate(PValidationEvent e) throws PValidationException {
        String strText = "";
        try {
            strText = e.getDocument().getText(0, e.getDocument().getLength());
        } catch(BadLocationException ble) {
            throw new PValidationException();
        }
        
        // Blank text is accepted here.
        if (strText.trim().length() == 0) return;
        try {
            // The text is not trimmed, so leading or trailing spaces fail parsing and are
            // rejected.
            Long value = Long.valueOf(strText);
            if (!myValidValues.contains(value)) {
                throw new PValidationException();
            }
            
        } catch(NumberFormatException ex) {
            throw new PValidationException();
        }
    }
    
    private static List<Long> asLongList(long[] values) {
        List<Long> result = new ArrayList<Long>();
        for (int idx=0;idx<values.length;idx++) {
            result.add(values[idx]);
        }
        return result;
    }


}
