package com.nokia.em.bts.rp.master.snapshot.saving;

import java.io.File;
import java.security.InvalidParameterException;

import org.w3c.dom.Document;

/**
 * Data that will be used to create the new snapshot file.
 */
public class SnapshotData {

	/**
	 * Holds what a snapshot file needs: a target subdirectory, a file name and the content. The
	 * content may be a String, a File to copy or a DOM Document.
	 */
	private String myDirectoryName;

	private String myFileName;

	/**
	 * Stored untyped. SnapshotFileSaver copies it when it is a File and otherwise writes its
	 * toString().
	 */
	private Object myData;

	/**
	 * Constructor.
	 *
	 * @param aDirectoryName
	 *            place where the new file will be created. (sub-folder of the
	 *            snapshot folder)
	 * @param aFileName
	 *            name of the new file.
	 * @param aData
	 *            data that will be written inside the new file.
	 * @throws InvalidParameterException
	 */
	public SnapshotData(String aDirectoryName, String aFileName, String aData)
			throws InvalidParameterException {
		initialize(aDirectoryName, aFileName, aData);
	}

	/**
	 * Constructor.
	 *
	 * @param aDirectoryName
	 *            place where the new file will be created. (sub-folder of the
	 *            snapshot folder)
	 * @param aFileName
	 *            name of the new file.
	 * @param aData
	 *            source file that will be copied to the new file.
	 * @throws InvalidParameterException
	 */
	public SnapshotData(String aDirectoryName, String aFileName, File aData)
			throws InvalidParameterException {
		initialize(aDirectoryName, aFileName, aData);
	}
	
	/**
	 * Constructor.
	 *
	 * @param aDirectoryName
	 *            place where the new file will be created. (sub-folder of the
	 *            snapshot folder)
	 * @param aFileName
	 *            name of the new file.
	 * @param aData
	 *            data that will be written inside the new file.
	 * @throws InvalidParameterException
	 */
	public SnapshotData(String aDirectoryName, String aFileName, Document aData)
			throws InvalidParameterException {
		initialize(aDirectoryName, aFileName, aData);
	}


	/**
	 * Validates and stores the given values.
	 *
	 * @param aDirectoryName
	 *            place where the new file will be created. (sub-folder of the
	 *            snapshot folder)
	 * @param aFileName
	 *            name of the new file.
	 * @param aData
	 *            data that will be written inside the new file.
	 * @throws InvalidParameterException
	 *             if the directory is null or the file name is null or empty.
	 */
	private void initialize(String aDirectoryName, String aFileName, Object aData)
			throws InvalidParameterException {
		// The directory may be empty, which places the file directly in the target folder. Only
		// null is rejected.
		if (isNull(aDirectoryName)) {
			throw new InvalidParameterException("Directory cannot be null.");
		}

		// The file name must be neither null nor empty.
		if (!hasValue(aFileName)) {
			throw new InvalidParameterException("File name must have a value.");
		}

		myDirectoryName = aDirectoryName;
		myFileName = aFileName;

		// Data may be null. hasSnapshotData then returns false and the writer refuses to write.
		myData = aData;
	}

	private boolean isNull(Object aObject) {
		if (aObject == null) {
			return true;
		}
		return false;
	}

	private boolean hasValue(String aString) {
		if (isNull(aString) || (aString.length() <= 0)) {
			return false;
		}
		return true;
	}

	public String getDirectory() {
		return myDirectoryName;
	}

	public String getFileName() {
		return myFileName;
	}

	public Object getSnapshotData() {
		return myData;
	}

	public boolean hasSnapshotData() {
		return !isNull(myData);
	}
}
