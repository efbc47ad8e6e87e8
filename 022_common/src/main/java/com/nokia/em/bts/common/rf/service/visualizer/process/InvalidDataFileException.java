package com.nokia.em.bts.common.rf.service.visualizer.process;

import java.io.File;

/**
 * Runtime Exception for errors related to input data used in EMAS Analytics
 * Visualizer
 *
 */
public class InvalidDataFileException extends RuntimeException {

    /**
     * Kept apart from the message and cause so callers can report which input file failed; it may
     * be null if the caller passes null.
     */
    private File myFile;

    /**
     * Instantiates a new invalid data file exception.
     *
     * @param file    the file that caused the exception
     * @param message the message
     */
    public InvalidDataFileException(File file, String message) {
        super(message);
        myFile = file;
    }

    /**
     * Instantiates a new invalid data file exception.
     *
     * @param file   the file that caused the exception
     * @param cause  the cause
     */
    public InvalidDataFileException(File file, Throwable cause) {
        super(cause);
        myFile = file;
    }

    /**
     * Instantiates a new invalid data file exception.
     *
     * @param file the file that caused the exception
     */
    public InvalidDataFileException(File file) {
        // No message or cause is set here, so getMessage() returns null and only the file
        // identifies the failure.
        myFile = file;
    }

    /**
     * Gets the file.
     *
     * @return the file
     */
    public File getFile() {
        return myFile;
    }
}
