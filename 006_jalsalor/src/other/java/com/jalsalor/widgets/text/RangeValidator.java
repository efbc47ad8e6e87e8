/*
 * Checks that a document's text, parsed as a double, lies within the inclusive bounds min and max,
 * and builds a localized message when it does not. Blank text passes, while a failed read or
 * unparsable text raises InvalidInputException with no message. As a PropertyChangeListener it can
 * also follow bounds published elsewhere. A numeric new value for the property named by the third
 * table entry replaces min, and one for the second entry replaces max. Subclasses such as
 * StepValidator reuse isOutOfRange as the shared test.
 */
package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.jalsalor.widgets.util.MessageUtil;

public class RangeValidator implements ValidationListener, PropertyChangeListener {
    
    private double min = Double.MIN_VALUE;
    
    private double max = Double.MAX_VALUE;
    
    public RangeValidator(double min, double max) {
        // The constructor does not order the bounds; with min greater than max, every value is out
        // of range.
        this.min = min;
        this.max = max;
    }
    
    /**
     * Sets the minimum value allowed in the range.
     * 
     * @param min
     *            the minimum value
     */
    public void setMin(double min) {
        this.min = min;
    }

    /**
     * Sets the maximum value allowed in the range.
     * 
     * @param max
     *            the maximum value
     */
    public void setMax(double max) {
        this.max = max;
    }

    /**
     * Returns the minimum value allowed in the range.
     * 
     * @return minimum value
     */
    public double getMin() {
        return min;
    }

    /**
     * Returns the maximum value allowed in the range.
     * 
     * @return maximum value
     */
    public double getMax() {
        return max;
    }
    
    public void validate(DocumentSource documentSource) throws InvalidInputException {
    	
    	String text;
		try {
			text = documentSource.getDocument().getText(0, documentSource.getDocument().getLength());
		} catch (BadLocationException e) {
			throw new InvalidInputException();
		}
        
        if (text.trim().length() == 0) {
        	return;
        }
        
        try {

        	
            // Example: with min 1 and max 10, text 10 passes because both bounds are inclusive,
            // while text 0 or 10.5 fails.
            if (isOutOfRange(Double.parseDouble(text))) {
            	String errorMessageTemplate = MessageUtil.getMessage(strings[0]);
                // For IntegerDocument and DecimalDocument2 the template is first filled with
                // rounded bounds, so min 1.0 appears as 1. Math.round rounds halves up, turning
                // 2.5 into 3.
                if(documentSource.getDocument() != null && 
                		(documentSource.getDocument() instanceof IntegerDocument || documentSource.getDocument() instanceof DecimalDocument2)) {
                    errorMessageTemplate = MessageFormat.format(errorMessageTemplate, text, String.valueOf(Math.round(min)), String.valueOf(Math.round(max)));
                }
                String errorMessage = MessageFormat.format(errorMessageTemplate, text, String.valueOf(min), String.valueOf(max));
                throw new InvalidInputException(errorMessage);
            }
        } catch (NumberFormatException e) {
            throw new InvalidInputException();
        }

    }
   
   

    public void propertyChange(PropertyChangeEvent evt) {
        String property = evt.getPropertyName();
        Object newValue = evt.getNewValue();
        // A null or non-numeric new value is ignored and the bounds stay as they were. Any Number
        // is widened to double, so a Long bound above 2^53 may lose precision.
        if(newValue instanceof Number) {
        	Double dValue = ((Number) newValue).doubleValue();
        	if(strings[2].equals(property)) {
        		min = dValue;
        	} else if(strings[1].equals(property)) {
        		max = dValue;
        	}
        }

        
    }
    
    protected boolean isOutOfRange(double value) {
        // Both comparisons are strict, so the bounds themselves are accepted.
        return value < min || value > max;
    }
    
    private static final String[] strings;
    
    static {
        String[] tmp = new String[3];
        tmp[0] = unmask("");
        tmp[1] = unmask("");
        tmp[2] = unmask("");
        strings = tmp;
    }

    /* The strings are stored XOR-masked with a key cycling over five values. */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for(int index = 0; index < chars.length; index++) {
            int mask;
            switch(index % 5) {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 74;
                    break;
                default:
                    mask = 92;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
