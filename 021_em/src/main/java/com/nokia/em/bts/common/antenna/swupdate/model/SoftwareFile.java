package com.nokia.em.bts.common.antenna.swupdate.model;

import java.io.File;

/**
 * represents a file in the table
 * 
 */
public class SoftwareFile {
	private File mySourceFile;
	private String myDestFileName;

	/**
	 * @return new software file wrapper, which has no file name,
	 */
	public static SoftwareFile createNullSoftwareFile() {
		return new SoftwareFile(null);
	}

	/**
	 * @param file 
	 * @return new software file wrapper, which has the same name with file
	 */
	public static SoftwareFile createSoftwareFile(File file) {
		return new SoftwareFile(file);
	}
	
	/**
	 * @param file
	 * @param totalNr
	 * @return new software file wrapper
	 */
	public static SoftwareFile createSameNameSoftwareFile(File file, int totalNr) {
		return new SoftwareFile(file, totalNr);
	}

	/**
	 * A null file leaves both fields null, which makes the null software file.
	 */
	private SoftwareFile(File file) {
		if (file != null) {
			mySourceFile = file;
			myDestFileName = file.getName();
		}
	}

	/**
	 * @param file - the source file
	 * @param copyNum - the number for the same file
	 */
	private SoftwareFile(File file, int copyNum) {
		mySourceFile = file;
		myDestFileName = createNameWithNumber(file, copyNum);
	}

	/**
	 * @param file
	 * @param copyNum
	 * @return a string: name + number, for example: abc10.global
	 */
	private String createNameWithNumber(File file, int copyNum) {
		int index= file.getName().indexOf(".");
		
		if (index != -1) {
			// The number is inserted before the first dot, e.g. abc.tar.gz with 2 becomes
			// abc2.tar.gz.
			return (file.getName().substring(0, index)) + copyNum + (file.getName().substring(index));
		}

		// Names without a dot get the number appended, e.g. abc with 3 becomes abc3.
		return file.getName() + copyNum; 
	}

	@Override
	public String toString() {
		// A single space is returned for a null name, which isCellEmpty treats as empty.
		return (myDestFileName == null) ? " " : myDestFileName;
	}

	/**
	 * @return name of the file
	 */
	public String getDestinationFileName() {
		return myDestFileName;
	}
	
	/**
	 * @return the source file
	 */
	public File getSourceFile() {
		return mySourceFile;
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the source file takes part in hashing, consistent with equals, which ignores the
		// destination name.
		result = prime * result + ((mySourceFile == null) ? 0 : mySourceFile.hashCode());
		return result;
	}

	/**
	 * @see java.lang.Object#equals(Object sw)
	 */
	@Override
	public boolean equals(Object sw) {
		if (this == sw) {
			return true;
		}
		
		if (sw == null) {
			return false;
		}
		
		if (getClass() != sw.getClass()) {
			return false;
		}
		
		SoftwareFile other = (SoftwareFile) sw;
		
		// Two wrappers of the same source file are equal even when their destination names differ.
		if (mySourceFile == null) {
			if (other.mySourceFile != null) {
				return false;
			}
		} else if (!mySourceFile.equals(other.mySourceFile)) {
			return false;
		}
		return true;
	}

}
