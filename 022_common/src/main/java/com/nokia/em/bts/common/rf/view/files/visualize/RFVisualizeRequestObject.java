/*
 * Holds a file path to visualize and an optional exception. The one-argument constructor passes
 * null, so getException returns null when no exception was supplied.
 */
package com.nokia.em.bts.common.rf.view.files.visualize;

import java.nio.file.Path;

/**
 * RFVisualizeRequestObject
 */
public class RFVisualizeRequestObject {
    /**
    * File path
    */
    private Path myFilePath;

    private Exception myException;

    public RFVisualizeRequestObject(Path filePath) {
        this(filePath, null);
    }

    public RFVisualizeRequestObject(Path filePath, Exception exception) {
        myFilePath = filePath;
        myException = exception;
    }

    public Path getVisualizePath() {
        return myFilePath;
    }

    public Exception getException() {
        return myException;
    }

}
