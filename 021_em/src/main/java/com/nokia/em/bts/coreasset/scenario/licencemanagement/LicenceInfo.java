/*
 * Holds one licence file's id, download, start and end times, capacity and status. setStatus turns
 * a raw integer into the Status enum and falls back to UNKNOWN when the number has no matching
 * constant.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Data class containing information about a licence file.
 *
 */
public class LicenceInfo {
    
    /**
     * setStatus picks constants by position, so reordering or inserting values changes how raw
     * numbers map: 0 is VALID, 1 is DOWNLOADED and 6 is UNKNOWN.
     */
    public enum Status { VALID, DOWNLOADED, DELETED, LICKEEP, EXPIRED, NOT_STARTED, UNKNOWN };

    private String myFileId;
    private Date myDownloadTime;
    private Date myStartTime;
    private Date myEndTime;
    private int myCapacity;
    private Status myStatus;

    public LicenceInfo() {}

    public LicenceInfo(String pFileId, Date pDownloadTime, Date pStartTime, Date pEndTime, int pCapacity, Status pStatus) {
        myFileId = pFileId;
        myDownloadTime = pDownloadTime;
        myStartTime = pStartTime;
        myEndTime = pEndTime;
        myCapacity = pCapacity;
        myStatus = pStatus;
    }
    
    public void setFileId(String pFileId) {
        myFileId = pFileId;
    }
    
    public void setDownloadTime(Date pDownloadTime) {
        myDownloadTime = pDownloadTime;
    }
    
    public void setStartTime(Date pStartTime) {
        myStartTime = pStartTime;
    }
    
    public void setEndTime(Date pEndTime) {
        myEndTime = pEndTime;
    }
    
    public void setCapacity(int pCapacity) {
        myCapacity = pCapacity;
    }
    
    /**
     * An index below 0 or above 6 makes the array lookup throw; the catch then stores UNKNOWN and
     * logs the error instead of passing the exception on, so a raw 9 becomes UNKNOWN.
     */
    public void setStatus(int pStatus) {
        try {
            myStatus = Status.values()[pStatus];
        } catch (Exception e) {
            myStatus = Status.UNKNOWN;
            
            Logger.getLogger(getClass()).error("LicenceStatus out of range." + e);
        }
    }
    
    public String getFileId() {
        return myFileId;
    }

    public Date getDownloadTime() {
        return myDownloadTime;
    }

    public Date getStartTime() {
        return myStartTime;
    }

    public Date getEndTime() {
        return myEndTime;
    }

    public int getCapacity() {
        return myCapacity;
    }

    public Status getStatus() {
        return myStatus;
    }
}
