/*
 * Parses the fixed 508-byte header at the start of a software package file into a code length and
 * ASCII text fields. Both constructors feed fillFields. Only the File constructor sets
 * loadSuccessful, and only after reading the full header. I/O failures leave every field at its
 * default.
 */
package com.nokia.em.elm.comm.q1.tftp;

import com.nokia.em.elm.comm.q1.Q1Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Represents the software packages' file header.
 */

public class SwPackageFileHeader {

	
	private static final int SWFILE_IMAGE_NAME_LEN = 16;

	private static final int SWFILE_IMAGE_LABEL_LEN = 80;

	private static final int SWFILE_IMAGE_HEADER_LEN = 508;

	
	private long codeLength;
	private String binaryName;
	private String programId;
	private String language;
	private String swVersion;
	private String releaseDate;
	private String hwType;
	private String defaultUserLabel;
	
	private boolean loadSuccessful = false;


	/**
	 * Null data leaves all fields unset. Non-null data is read up to byte 244, and loadSuccessful
	 * stays false either way.
	 */
	public SwPackageFileHeader(byte[] preloadedHeaderData) {

		if (preloadedHeaderData != null) {
			fillFields(preloadedHeaderData);
		}

	}

	public SwPackageFileHeader(File file) {
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(file);

			byte[] headerData = new byte[SWFILE_IMAGE_HEADER_LEN];

			// This is a single read. If it returns fewer than 508 bytes, because the file is
			// shorter or the read is partial, nothing is parsed.
			final long headerBytesRead = fileInputStream.read(headerData);

			if (headerBytesRead == headerData.length) {
				fillFields(headerData);
				
				loadSuccessful = true;

			}

		} catch (FileNotFoundException e) {
			// Errors are swallowed here; the finally block still closes the stream, and the object
			// keeps default fields.
			return;
		} catch (IOException e) {
			return;
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
				}
			}
		}

	}


	private void fillFields(byte[] headerData) {
		int offset = 0;

		// Layout: the code length is at 0, the names at 52, 68, 84, 100 and 116, the hardware type
		// at 148, and the user label runs from 164 to 244; bytes 244 to 507 are not read.
		codeLength = Q1Utils.getULongFromByteArray(headerData, offset, 4);
		offset += 4;
		// skip 48 bytes //
		offset += 48;
		binaryName = Q1Utils.getASCIIFromByteArray(headerData, offset, SWFILE_IMAGE_NAME_LEN);
		offset += SWFILE_IMAGE_NAME_LEN;
		programId = Q1Utils.getASCIIFromByteArray(headerData, offset, SWFILE_IMAGE_NAME_LEN);
		offset += SWFILE_IMAGE_NAME_LEN;
		language = Q1Utils.getASCIIFromByteArray(headerData, offset, SWFILE_IMAGE_NAME_LEN);
		offset += SWFILE_IMAGE_NAME_LEN;
		swVersion = Q1Utils.getASCIIFromByteArray(headerData, offset, SWFILE_IMAGE_NAME_LEN);
		offset += SWFILE_IMAGE_NAME_LEN;
		releaseDate = Q1Utils.getASCIIFromByteArray(headerData, offset, SWFILE_IMAGE_NAME_LEN);
		offset += SWFILE_IMAGE_NAME_LEN;
		// skip 16 bytes //
		offset += 16;
		hwType = Q1Utils.getASCIIFromByteArray(headerData, offset, SWFILE_IMAGE_NAME_LEN);
		offset += SWFILE_IMAGE_NAME_LEN;
		defaultUserLabel = Q1Utils.getASCIIFromByteArray(headerData, offset, SWFILE_IMAGE_LABEL_LEN);

		// skip the rest of the header //
	}

	public final String getBinaryName() {
		return binaryName;
	}

	public final long getCodeLength() {
		return codeLength;
	}

	public final String getDefaultUserLabel() {
		return defaultUserLabel;
	}

	public final String getHwType() {
		return hwType;
	}

	public final String getProgramId() {
		return programId;
	}

	public final String getReleaseDate() {
		return releaseDate;
	}

	public final String getSwVersion() {
		return swVersion;
	}
	
	public final boolean isLoadSuccessful() {
		return loadSuccessful;
	}


}
