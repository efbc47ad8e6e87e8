package com.nokia.em.bts.common.rf.service.visualizer.process;

import java.io.Serializable;

/**
 * The class {@link OutOfMemoryErrorDetailedData} encapsulates error during execution into the serialized data
 */
public class OutOfMemoryErrorDetailedData implements Serializable{

    /**
     * The whole error is kept, so serializing this object writes the error's message and stack
     * trace along with it.
     */
    private OutOfMemoryError myException;

    /**
     * Instantiates a new out of memory error detailed data instance.
     *
     * @param exception the {@link OutOfMemoryError} exception
     */
    public OutOfMemoryErrorDetailedData(OutOfMemoryError exception) {
        // The error is stored as given; a null argument leaves getException() returning null.
        this.myException = exception;
    }

    /**
     * Gets the {@link OutOfMemoryError} Exception.
     *
     * @return the {@link OutOfMemoryError}
     */
    public OutOfMemoryError getException() {
        return myException;
    }

}
