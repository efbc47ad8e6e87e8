package com.nokia.em.bts.common.rf.service.visualizer.process;

/**
 * Exception thrown during the serialising of data. If serialised data types does not match with the ones supported in reading process, this exception is thrown.
 *
 */
public class IncorrectDataException extends RuntimeException {

    /**
     * Constructor.
     *
     * @param message
     *            message of exception
     */
    public IncorrectDataException(final String message) {

        // Unchecked, so it can cross the serialization and parsing layers without being declared,
        // and is caught by type in the processing thread.
        super(message);
    }
}
