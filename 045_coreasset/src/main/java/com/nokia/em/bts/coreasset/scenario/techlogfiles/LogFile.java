package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * One log file that the BTS lists during log collecting: its file id and its size in bytes.
 */
public class LogFile {

    /**
     * Nothing is checked: a null id or a negative size is kept as given.
     */
    public LogFile(String fileId, double size) {
        myFileId = fileId;
        mySize = size;
    }

    public String getFileId() {
        return myFileId;
    }

    public double getSize() {
        return mySize;
    }

    private final String myFileId;
    private final double mySize;
}
