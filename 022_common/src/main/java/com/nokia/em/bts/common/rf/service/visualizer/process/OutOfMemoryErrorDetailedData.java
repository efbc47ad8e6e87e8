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

    /**
     * Gets the memory available to the Matlab process when it ran out of memory.
     *
     * @return the available memory of a {@link MatlabOutOfMemoryError}, an empty string for any
     *         other error
     */
    public String getAvailableMemory() {
        if (myException instanceof MatlabOutOfMemoryError
                && ((MatlabOutOfMemoryError) myException).getAvailableMemory() != null) {
            return ((MatlabOutOfMemoryError) myException).getAvailableMemory();
        }
        return "";
    }

    /**
     * Gets the memory recommended for the Matlab process.
     *
     * @return the recommended memory of a {@link MatlabOutOfMemoryError}, an empty string for any
     *         other error
     */
    public String getRecommendedMemory() {
        if (myException instanceof MatlabOutOfMemoryError
                && ((MatlabOutOfMemoryError) myException).getRecommendedMemory() != null) {
            return ((MatlabOutOfMemoryError) myException).getRecommendedMemory();
        }
        return "";
    }

}
