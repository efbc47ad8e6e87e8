package com.nokia.em.elm.comm.q1.licence;

import com.nokia.em.elm.comm.q1.Q1Bean;
import com.nokia.em.elm.comm.q1.Q1Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 
 * Short description: Contains data for validation result of licence file
 *
 */

public class LicenceValidateResultQ1Bean implements Q1Bean {

	/**
	 * 65 bytes = 14 file name + 1 validity flag + 50 error message.
	 */
	private static final int STRUCT_SIZE = 65;

	private static final int FILENAME_WIDTH = 14;
	private static final int ERROR_WIDTH = 50;

	private static final int FILENAME_POSITION = 0;
	private static final int ISVALID_POSITION = FILENAME_POSITION + FILENAME_WIDTH;
	private static final int ERRORMESSAGE_POSITION = ISVALID_POSITION + 1;

	private String licenceFilename;

	private boolean isLicenceValid;

	private String errorMessage;

	/**
	 * Supports k-commands.
	 * 
	 * @return true
	 */
	public boolean isKCommandSupported() {
		return true;
	}

	/**
	 * NOTE: does not support m-commands 
	 * 
	 * @return false
	 */
	public boolean isMCommandSupported() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean initFromByteStream(ByteArrayInputStream bais) {
		boolean res = false;
		// Short streams return false and leave all fields null or false.
		if ((bais != null) && (bais.available() >= STRUCT_SIZE)) {
			byte[] bytes = new byte[STRUCT_SIZE];
			int count = 0;
			try {
				count = bais.read(bytes);
			} catch (IOException e) {
				Logger.getLogger(getClass()).error("IO exception occurred", e);
				throw new IllegalArgumentException("IOException occurred!", e);
			}
			res = (count == bytes.length);
			if (res) {
				initFields(bytes);
			}
		}
		return res;
	}
	
	/**
	 * NOTE: initialization from string is not supported
	 */
	public boolean initFromString(Iterator it) {
		return false;
	}

	private void initFields(byte[] bytes) {
		licenceFilename = Q1Utils.getASCIIFromByteArray(bytes, FILENAME_POSITION, FILENAME_WIDTH);
		// The device reports 0 for valid; any nonzero byte is invalid.
		isLicenceValid = (bytes[ISVALID_POSITION] == 0); //0 = valid
		// The message is read whether or not the file is valid.
		errorMessage = Q1Utils.getASCIIFromByteArray(bytes, ERRORMESSAGE_POSITION, ERROR_WIDTH);
	}

	/**
	 * Returns the filename (ASCII).
	 * @return name
	 */
	public String getLicenceFilename() {
		return licenceFilename;
	}

	/**
	 * Returns the validity of licence filename.
	 * @return true if valid
	 */
	public boolean isLicenceValid() {
		return isLicenceValid;
	}

	/**
	 * Returns the message in case of invalid filename.
	 * @return message
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * For debugging purposes.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("LicenceValidateResultQ1Bean: ");
		sb.append("filename=");
		sb.append(licenceFilename);
		sb.append(" validity=");
		sb.append(isLicenceValid);
		sb.append(" message=");
		sb.append(errorMessage);
		return sb.toString();
	}
}
