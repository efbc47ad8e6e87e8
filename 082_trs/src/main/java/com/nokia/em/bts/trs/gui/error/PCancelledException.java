package com.nokia.em.bts.trs.gui.error;

/**
 * Exception signalling an explicit end of an operation by a user or similar reasons. An example use scenario is when a
 * wizard is opened and stopped with the cancel button.
 */
public class PCancelledException extends PException {

    
    public PCancelledException() {

        // An empty description, not null, so the PException always gets a string.
        this("");
    }
    
    public PCancelledException(String description) {

        // Every cancellation carries severity 2; the default parser picks up this value when an
        // error description has no severity of its own.
        super(description, 2);
    }

    
    public PCancelledException(String description, String details) {

        super(description, 2, details);
    }
}
