package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import java.util.Date;

/**
 * Holds information about a licence file and the information in it.
 *
 */
public class LicenceInfo {
	
	// The fields
	private String myFileId;
	/**
	 * The Date fields keep the references passed in, and the getters return those same references.
	 * Changing a Date after setting it, or after getting it, changes this object.
	 */
	private Date myDownloadTime;	
	private Date myStartTime;
	private Date myEndTime;
	private int myCapacity;
	
	/**
	 * Leaves the file id and all dates null and the capacity 0 until the setters are called.
	 */
	public LicenceInfo() {
	}
	public LicenceInfo(String fileId, Date downloadTime, Date startTime, Date endTime, int capacity) {
		myFileId = fileId;
		myDownloadTime = downloadTime;
		myStartTime = startTime;
		myEndTime = endTime;
		myCapacity = capacity;
	}
	/**
	 * Set the file id.
	 * 
	 * @param fileId The file id to set.
	 */
	public void setFileId(String fileId) {
		myFileId = fileId;
	}
	/**
	 * Set the download time.
	 * 
	 * @param downloadTime The download time to set.
	 */
	public void setDownloadTime(Date downloadTime) {
		myDownloadTime = downloadTime;
	}
	/**
	 * Set the start time.
	 * 
	 * @param startTime The start time to set.
	 */	
	public void setStartTime(Date startTime) {
		myStartTime = startTime;
	}
	/**
	 * Set the end time.
	 * 
	 * @param endTime The end time to set.
	 */	
	public void setEndTime(Date endTime) {
		myEndTime = endTime;
	}
	/**
	 * Set the capacity.
	 * 
	 * @param capacity The capacity to set.
	 */	
	public void setCapacity(int capacity) {
		myCapacity = capacity;
	}
	/**
	 * Get the file id.
	 * 
	 * @return The file id.
	 */
	public String getFileId() {
		return myFileId;
	}	
	/**
	 * Get the download time.
	 * 
	 * @return The download time.
	 */
	public Date getDownloadTime() {
		return myDownloadTime;
	}
	/**
	 * Get the start time.
	 * 
	 * @return The start time.
	 */
	public Date getStartTime() {
		return myStartTime;
	}
	/**
	 * Get the end time.
	 * 
	 * @return The end time.
	 */
	public Date getEndTime() {
		return myEndTime;
	}
	/**
	 * Get the capacity.
	 * 
	 * @return The capacity.
	 */
	public int getCapacity() {
		return myCapacity;
	}
}
