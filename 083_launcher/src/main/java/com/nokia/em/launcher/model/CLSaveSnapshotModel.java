package com.nokia.em.launcher.model;

import java.net.URL;

/**
 * Data from the view
 */
public class CLSaveSnapshotModel
{
    private URL mySnapshotFile;
    /**
     * Log coverage and notes start as empty strings, so their getters return non-null until a
     * setter is given null.
     */
    private String myLogCoverage = "";
    private String myNotes = "";
    private URL myNotesFile;
    /**
     * Cancel-after, LNCEL DN and modules have no default and stay null until set.
     */
    private String myCancelAfter;
    private String myLncelDn;
    private String myModules;

    /**
     * @return Snapshot output collector base file name
     */
    public URL getSnapshotFilename()
    {
        return mySnapshotFile;
    }

    /**
     * @param snapshotFilename Snapshot output collector base file name
     */
    public void setSnapshotFileURL(URL snapshotFilename)
    {
        this.mySnapshotFile = snapshotFilename;
    }

    /**
     * @return period of time for which SW logs needs to be collected
     */
    public String getLogCoverage()
    {
        return myLogCoverage;
    }

    /**
     * Set logs coverage period
     * 
     * @param logCoverage logs coverage period
     */
    public void setLogCoverage(String logCoverage)
    {
        this.myLogCoverage = logCoverage;
    }

    /**
     * @return Snapshot notes text
     */
    public String getNotes()
    {
        return myNotes;
    }

    /**
     * @param notes Snapshot notes text
     */
    public void setNotes(String notes)
    {
        this.myNotes = notes;
    }

    /**
     * @return Snapshot notes xml file url
     */
    public URL getNotesFilename()
    {
        return myNotesFile;
    }

    /**
     * @param notesFile Snapshot notes xml file url
     */
    public void setNotesFileURL(URL notesFile)
    {
        this.myNotesFile = notesFile;
    }

    /**
     * @return value after which the create snapshot operation is cancelled
     */
    public String getCancelAfter()
    {
        return myCancelAfter;
    }

    /**
     * @param cancelAfter value after which the operation is cancelled
     */
    public void setCancelAfter(String cancelAfter)
    {
        this.myCancelAfter = cancelAfter;
    }

    /**
     * @param lnceldn the DN of the LNCEL to be collected
     */
    public void setLncelDn(String lnceldn)
    {
        this.myLncelDn = lnceldn;
    }

    /**
     * @return the LNCEL DN to be collected
     */
    public String getLncelDn()
    {
        return myLncelDn;
    }

    /**
     * @return the selected modules to be included in collection
     */
    public String getModules()
    {
        return myModules;
    }

    /**
     * @param modules the selected modules to be included in snapshot
     */
    public void setModules(String modules)
    {
        this.myModules = modules;
    }
}
