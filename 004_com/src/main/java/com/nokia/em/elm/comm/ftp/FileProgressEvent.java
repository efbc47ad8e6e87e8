package com.nokia.em.elm.comm.ftp;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

import java.io.File;

/**
 * FileProgressEvent.java
 *
 * Subclass of PProgressEvent that implements FTP client specific
 * file upload/download progress. Added features are setting of FTP reply,
 * FTP exception entry and user name.
 */
public class FileProgressEvent extends PProgressEvent {
    /**
     * The reply and error are not set by the constructor; both stay null until their setters run.
     */
    private FtpReply myReply;
    private PException myError;
    private String myUser;
    private String myFile;

    /**
     * Constructor.
     * @param aMin Progress Bar minimum value.
     * @param aMax Progress Bar maximum value.
     * @param aVal Progress Bar start value.
     * @param aDetermined progress bar determined value. If false progress is
     *        indicated through animation
     * @param aText aText Text describing progress event
     * @param aUser user name who issued the process (e.g. upload or download) for
     *        which this progress event is raised for
     * @param aFile file object for this this progress event is raised for
     */
    public FileProgressEvent(int aMin, int aMax, int aVal,
                             boolean aDetermined, String aText,
                             String aUser, String aFile) {
        // The first argument is passed as an empty string. Every other value comes through from
        // the caller unchanged.
        super("", aMin, aMax, aVal, aDetermined, aText);
        myUser = aUser;
        myFile = aFile;
    }


    /**
     * Sets file path on FTP server for which this progress event is raised for
     * @param aFile fill path on FTP
     */
    public void setFilePath(String aFile) {
       myFile = aFile;
    }

    /**
     * Sets FTP reply
     * @param aReply FTP reply object set to this progress event
     */
    public void setReply(FtpReply aReply) {
        myReply = aReply;
    }

    /**
     * Gets FTP reply
     * @return FTP reply object
     */
    public FtpReply getReply() {
        return myReply;
    }

    /**
     * Gets file path from which this progress event is raised for. Path is
     * relative to FTP client processing directory on FTP server.
     * @return get file path on FTP server
     */
    public String getFilePath() {
        return myFile;
    }

    /**
     * Sets exception caused progress event raising
     * @param aError exception caused this progress event raising
     */
    public void setError(PException aError) {
        myError=aError;
    }

    /**
     * Gets exception 
     * @return exception that caused progress event raising
     */
    public PException getError() {
        return myError;
    }

    /**
     * Reset progress event to original state
     */
    @Override
    public void reset() {
        // There is no setter for the user, so after reset getUser() returns null for the rest of
        // this object's life. The file path stays null until setFilePath is called.
        myUser = null;
        myFile = null;
        myError = null;
        myReply = null;
        // The parent state is reset last, after the FTP-specific fields are cleared.
        super.reset();
    }

    /**
     * Gets file name for which this event is raised
     * @return file name
     */
    public String getFileName() {
        // Throws NullPointerException when myFile is null, either after reset() or when the
        // constructor got null. getName() keeps only the last path segment by the local platform's
        // separator rules, so "out/logs/a.txt" gives "a.txt".
        File f = new File(myFile);
        return f.getName();
    }

    /**
     * Gets user that is currently issuing FTP client process which indicates the
     * progress of
     * @return user name
     */
    public String getUser() {
        return myUser;
    }

}
