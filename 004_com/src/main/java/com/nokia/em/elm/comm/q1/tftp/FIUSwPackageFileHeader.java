/*
 * Reads the fixed 508-byte header at the start of a software image file and exposes its ASCII text
 * fields and code length through ElmSwPackageFileHeader. The File constructor sets loadSuccessful
 * only when all 508 bytes arrive in a single read. The byte-array constructor fills the fields but
 * leaves loadSuccessful false.
 */
package com.nokia.em.elm.comm.q1.tftp;

import com.nokia.em.elm.comm.q1.Q1Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FIUSwPackageFileHeader implements ElmSwPackageFileHeader {
	
	/**
	 * Widths of the name and label text fields, and the total header size read from a file.
	 */
	private static final int SWFILE_IMAGE_NAME_LEN = 16;
	private static final int SWFILE_IMAGE_LABEL_LEN = 80;
	private static final int SWFILE_IMAGE_HEADER_LEN = 508;
	
	
	/**
	 * A null array leaves every field null and codeLength 0.
	 */
	public FIUSwPackageFileHeader(byte[] data) {
		if (data != null) {
			fillFields(data);
		}
	}
	
	public FIUSwPackageFileHeader(File file) {
		FileInputStream is = null;
		try {
			int len = SWFILE_IMAGE_HEADER_LEN;
			is = new FileInputStream(file);
			byte[] header = new byte[len];
			// A single read is made. If it returns fewer than 508 bytes, the fields stay null and
			// loadSuccessful stays false.
			int read = is.read(header);
			if (read == len) {
				fillFields(header);
				loadSuccessful = true;
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		finally {
			// The stream is closed in finally even when reading fails, and a close error is
			// ignored.
			if (is!=null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	private void fillFields(byte[] header) {
		// Offsets used: length at 0 to 3; names of 16 bytes at 52, 68, 84, 100 and 116; hardware
		// type at 148; the 80-byte label at 164, ending at 244.
		codeLength = Q1Utils.getULongFromByteArray(header, 0, 4);
		binaryName = Q1Utils.getASCIIFromByteArray(header, 52, SWFILE_IMAGE_NAME_LEN);
		programId = Q1Utils.getASCIIFromByteArray(header, 68, SWFILE_IMAGE_NAME_LEN);
		language = Q1Utils.getASCIIFromByteArray(header, 84, SWFILE_IMAGE_NAME_LEN);
		swVersion = Q1Utils.getASCIIFromByteArray(header, 100, SWFILE_IMAGE_NAME_LEN);
		releaseDate = Q1Utils.getASCIIFromByteArray(header, 116, SWFILE_IMAGE_NAME_LEN);
		hwType = Q1Utils.getASCIIFromByteArray(header, 148, SWFILE_IMAGE_NAME_LEN);
		defaultUserLabel = Q1Utils.getASCIIFromByteArray(header, 164, SWFILE_IMAGE_LABEL_LEN);
	}
	/**
     * File length
     * unsigned long
     * 4 miejsca
     */
	private long codeLength;
	
	/**
     * Binary software name
     * char [SWFILE_IMAGE_NAME_LEN16]
     * 16 miejsc 
     * Name of the software image file
     */
	private String binaryName;
	
	/**
     * Program identifier
     * char [SWFILE_IMAGE_NAME_LEN16]
     */
	private String programId;
	
	/**
     * Supported languages
     * char [SWFILE_IMAGE_NAME_LEN16]
     */
	private String language;
	
	/**
     * SW version
     * char [SWFILE_IMAGE_NAME_LEN16]
     */
	private String swVersion;
	
	/**
     * Release date
     * char [SWFILE_IMAGE_NAME_LEN16]
     */
	private String releaseDate;
	
	/**
     * Hardware type
     * char [SWFILE_IMAGE_NAME_LEN16]
     */
	private String hwType;
	
	/**
     * Default user label 
     * char [SWFILE_IMAGE_LABEL_LEN80]
     */
	private String defaultUserLabel;
	/**
	 * Set only by the File constructor after a full-length read.
	 */
	private boolean loadSuccessful = false;
	
	/**
	 * @return the binaryName
	 */
	public final String getBinaryName() {
		return binaryName;
	}

	/**
	 * @return the codeLength
	 */
	public final long getCodeLength() {
		return codeLength;
	}

	/**
	 * @return the defaultUserLabel
	 */
	@Override
	public final String getDefaultUserLabel() {
		return defaultUserLabel;
	}

	/**
	 * @return the hwType
	 */
	public final String getHwType() {
		return hwType;
	}

	/**
	 * @return the programId
	 */
	@Override
	public final String getProductId() {
		// Returns the programId field read from offset 68.
		return programId;
	}

	/**
	 * @return the releaseDate
	 */
	public final String getReleaseDate() {
		return releaseDate;
	}

	@Override
	public final String getSwVersion() {
		return swVersion;
	}

	@Override
	public final boolean isLoadSuccessful() {
		return loadSuccessful;
	}

}
