package com.nokia.em.bts.coreasset.filetransfer;

/**
 * 
 * This class represents a file that is transferred to Core Asset. Also checksum is stored
 * for verification purposes. 
 * 
 */
public class FileInfo
{
	/**
	 * Full path for file to be transferred.
	 */
	private String myFileId;
	/**
	 * Checksum for file, <0 if not used
	 */
	private int myChecksum;

	
	/**
	 * Constructor for FileInfo.
	 * 
	 * @param aFileId Full path for file to be transferred.
	 * @param aChecksum Checksum for file, <0 if not used.
	 */
	public FileInfo(String aFileId, int aChecksum)
	{
		myFileId = aFileId;
		myChecksum = aChecksum;
	}
	
	
	public String getFileId()
	{
		return myFileId;
	}
	
	public void setFileId(String fileId)
	{
		myFileId = fileId;
	}
	
	public int getChecksum()
	{
		return myChecksum;
	}
	
	public void setChecksum(int aChecksum)
	{
		myChecksum = aChecksum;
	}
	
}
