package com.nokia.em.bts.common.antenna;

/**
 * An antenna software file data object
 * 
 *
 */
public class AntennaSWFile {
	/**
	 * Fields start as empty strings, but the constructor overwrites them with the given values, so
	 * nulls passed in are kept as null.
	 */
	private String strName = "";
	private String strVersion = "";
	private String strPath = "";
	private String strHwUnit = "";
	private boolean blnActive = false;
	private boolean blnNew = false;
	
	/**
	 * Creates a new ASCU software file object
	 * 
	 * @param aName The name of the file
	 * @param aVersion The version of the file
	 * @param aPath The path of the file
	 * @param aHwUnit The HW unit of the file
	 * @param aActive The active status of the file
	 * @param aNew The new status of the file
	 */
	public AntennaSWFile(String aName, String aVersion, String aPath, String aHwUnit, boolean aActive, boolean aNew) {
		// Values are stored exactly as given, with no checks.
		strName = aName;
		strVersion = aVersion;
		strPath = aPath;
		strHwUnit = aHwUnit;
		blnActive = aActive;
		blnNew = aNew;
	}
	
	/**
	 * Returns the name of the software file
	 * 
	 * @return The name of the software file
	 */
	public String getName() {
		return strName;
	}
	
	/**
	 * returns the version of the software file
	 * 
	 * @return The version of the software file
	 */
	public String getVersion() {
		return strVersion;
	}
	
	/**
	 * Returns the path of the software file
	 * 
	 * @return Returns the imported path of the software file
	 */
	public String getPath() {
		return strPath;
	}
	
	/**
	 * Returns the HW unit of the software file
	 * 
	 * @return Returns the HW unit of the software file
	 */
	public String getHwUnit() {
		return strHwUnit;
	}
	
	/**
	 * Returns the file's active status
	 * 
	 * @return Returns true if file is active
	 */
	public boolean getActive() {
		return blnActive;
	}
	
	/**
	 * Returns the file's new status
	 * 
	 * @return Returns true if this is a new file
	 */
	public boolean getNew() {
		return blnNew;
	}
}
