package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Class representing a log file.
 * 
 * Real name is initialized from the original name (without a trailing ".gz") and can be changed later on.
 * If the file was unpacked, all unpacked files are listed in myUnpackedFiles.
 * 
 */
public class LogFileDescriptor {
	
	private String myRealName;
	private String myOriginalName;
	private final File myTempFile;
	private List<File> myUnpackedFiles = new ArrayList <File> ();

	/**
	 * Constructor
	 * @param tempName original name of the file. Must not be null.
	 * @param tempFile temporary file
	 */
	public LogFileDescriptor(String tempName, File tempFile) {
		myOriginalName = tempName;
		// The name is cut at the last ".gz" anywhere in it, not only at the end: "a.gz.log"
		// becomes "a". A null name throws NullPointerException.
		if (tempName.lastIndexOf(".gz") != -1) tempName = tempName.substring(0, tempName.lastIndexOf(".gz"));
		myRealName = tempName;
		myTempFile = tempFile;
	}

	public File getTempFile() {
		return myTempFile;
	}

	public String getRealName() {
		return myRealName;
	}
	
	public String getOriginalName() {
		return myOriginalName;
	}

	/**
	 * Set real file name.
	 * @param realName new real name
	 */
	public void setRealName(String realName) {
		myRealName = realName;
	}

	public List<File> getUnpackedFiles() {
		// Returns the live list, so changes made by the caller show up in this descriptor.
		return myUnpackedFiles;
	}
	
	/**
	 * Replaces the files unpacked from the temporary file.
	 * @param unpackedFiles unpacked files
	 */
	public void setUnpackedFiles(List<File> unpackedFiles) {
		myUnpackedFiles = unpackedFiles;
	}

	/**
	 * For adding files that were unpacked from given tempFile.
	 * @param unpackedFile unpacked file
	 */
	public void addUnpackedFile(File unpackedFile) {
		myUnpackedFiles.add(unpackedFile);
	}
}
