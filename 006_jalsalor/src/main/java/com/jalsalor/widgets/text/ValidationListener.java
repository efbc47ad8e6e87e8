package com.jalsalor.widgets.text;

import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

public interface ValidationListener extends PValidationListener {
	
	/**
     * Validates input
     * 
     * @param doc
     *            the source of the input to validate
     * 
     * @throws InvalidInputException
     *             if the input is invalid
     */
    public void validate(PValidationEvent doc) throws PValidationException;
    
    

}
