/*
 * Extends the range check so that accepted numbers must also fall on a grid of step increments
 * counted from the minimum. validate reads the whole document, lets blank text pass, and parses
 * the rest as a double. It rejects the value when it is out of range or when (value - min) leaves
 * a nonzero remainder modulo step; that arithmetic uses BigDecimal built from the doubles' decimal
 * strings. The rejection message fills a localized template with the text, the minimum, the first
 * allowed value above it and the maximum.
 */
package com.jalsalor.widgets.text;

import com.nokia.widgets.text.PValidationEvent;
import java.math.BigDecimal;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.jalsalor.widgets.util.Messages;

public class StepValidator extends RangeValidator {
   
    protected double step;
   
    protected int scale = -1;
    
    public StepValidator(double min, double max, double step) {
        
        super(min, max);

        // compareTo treats 0.0 and -0.0 alike as zero, so a zero step fails here instead of making
        // the remainder in validate divide by zero.
        if(BigDecimal.valueOf(step).compareTo(BigDecimal.ZERO) == 0) {
            throw new IllegalArgumentException(strings[0]);
        }

        this.step = step;
    }
    
    public StepValidator(double min, double max, double step, int scale) {
    	
    	// Delegating first keeps the zero-step check in one place.
    	this(min, max, step);
        this.scale = scale;
        
    }

    /**
     * Sets the step size.
     * 
     * @param step
     *            the step size
     */
    public void setStep(double step) {
        this.step = step;
    }

    /**
     * Sets the number of allowed fraction digits.
     * 
     * @param scale
     *            the number of fraction digits
     */
    public void setScale(int scale) {
        this.scale = scale;
    }
    
    public void validate(PValidationEvent documentSource) throws InvalidInputException {
    	
    	String text = null;
		try {
			text = documentSource.getDocument().getText(0, documentSource.getDocument().getLength());
		} catch (BadLocationException e) {
			throw new InvalidInputException();
		}
        
        // Blank or whitespace-only input passes without being parsed.
        if (text.trim().length() == 0) {
        	return;
        }
        
        try {
        	// BigDecimal.valueOf uses the double's shortest decimal string. With min 0, step 0.1
        	// and text 0.3, diff is 0.3 and the remainder is 0.0, which compareTo treats as zero,
        	// whereas plain double arithmetic would leave a tiny remainder. With min 1, step 2 and
        	// text 4, diff is 3.0 and the remainder is 1.0, so the value is rejected.
        	BigDecimal diff = BigDecimal.valueOf(Double.parseDouble(text)).subtract(BigDecimal.valueOf(getMin()));
            if (isOutOfRange(Double.parseDouble(text)) || 
               	diff.remainder(BigDecimal.valueOf(step)).compareTo(BigDecimal.ZERO) != 0) {
               
            	String errorMessageTemplate = Messages.getMessage(strings[1]);
            	// For IntegerDocument and RangedLongDocument the template is first filled with
            	// rounded bounds. For min 1 and step 2, the second and third arguments become 1
            	// and 3 instead of 1.0 and 3.0.
            	if(documentSource.getDocument() != null && 
                		(documentSource.getDocument() instanceof IntegerDocument || documentSource.getDocument() instanceof RangedLongDocument)) {
                    errorMessageTemplate = MessageFormat.format(errorMessageTemplate, text, String.valueOf(Math.round(getMin())), String.valueOf(Math.round(getMin()) + Math.round(step)), String.valueOf(Math.round(getMax())));
                }
                String errorMessage = MessageFormat.format(errorMessageTemplate, text, String.valueOf(getMin()), String.valueOf(getMin() + step), String.valueOf(getMax()));
                throw new InvalidInputException(errorMessage);
            } 
        } catch (NumberFormatException e) {
            throw new InvalidInputException();
        }
    }
    
    private static final String[] strings;

    static {
        String[] tmp = new String[2];
       
        tmp[0] = unmask("");
        tmp[1] = unmask("");

        strings = tmp;
    }

    /* The strings are stored XOR-masked with a key cycling over five values. */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for(int index = 0; index < chars.length; index++) {
            int mask;
            switch(index % 5) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 16;
                    break;
                case 3:
                    mask = 64;
                    break;
                default:
                    mask = 64;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
