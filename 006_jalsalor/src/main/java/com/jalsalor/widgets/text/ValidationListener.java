package com.jalsalor.widgets.text;

import java.util.EventListener;

public interface ValidationListener extends EventListener {
	
	/**
     * Validates input
     * 
     * @param doc
     *            the source of the input to validate
     * 
     * @throws InvalidInputException
     *             if the input is invalid
     */
    public void validate(DocumentSource doc) throws InvalidInputException;
    
    

}
