package com.nokia.em.launcher.model;

import java.net.URL;

/**
 * Model for "Save snapshot".
 */
public class CLSaveSnapshotModel
{
    /**
     * Both file fields start null and stay null until their setters run, so callers of the URL
     * getters must handle a missing location.
     */
    private URL myNotesFile;
    private URL mySnapshotFile;
    /**
     * Log coverage and notes start as empty strings, so their getters return "" rather than null
     * until set; the setters accept null, which replaces that default.
     */
    private String myLogCoverage="";
    private String myNotes="";
    /**
     * Unlike the other text fields, this has no default and stays null until setCancelAfter is
     * called.
     */
    private String myCancelAfter;

    /**
     * Getter.
     *
     * @return the snapshotFilename.
     */
    public URL getSnapshotFilename() {
        return mySnapshotFile;
    }

    /**
     * Setter.
     *
     * @param snapshotFilename the snapshotFilename to set.
     */
    public void setSnapshotFileURL(URL snapshotFilename) {
        mySnapshotFile = snapshotFilename;
    }

    /**
     * Getter.
     *
     * @return the logCoverage.
     */
    public String getLogCoverage() {
        return myLogCoverage;
    }

    /**
     * Setter.
     *
     * @param logCoverage the logCoverage to set.
     */
    public void setLogCoverage(String logCoverage) {
        myLogCoverage = logCoverage;
    }

    /**
     * Getter.
     *
     * @return the notes.
     */
    public String getNotes() {
        return myNotes;
    }

    /**
     * Setter.
     *
     * @param notes the notes to set.
     */
    public void setNotes(String notes) {
        this.myNotes = notes;
    }

    /**
     * Getter.
     *
     * @return the notesFilename.
     */
    public URL getNotesFilename() {
        return myNotesFile;
    }

    /**
     * Setter.
     *
     * @param notesFileName the notesFilename to set.
     */
    public void setNotesFileURL(URL notesFileName) {
        myNotesFile = notesFileName;
    }

    /**
     * Getter.
     *
     * @return the cancelAfter.
     */
    public String getCancelAfter() {
        return myCancelAfter;
    }

    /**
     * Setter.
     *
     * @param cancelAfter the cancelAfter to set.
     */
    public void setCancelAfter(String cancelAfter) {
        myCancelAfter = cancelAfter;
    }
}
