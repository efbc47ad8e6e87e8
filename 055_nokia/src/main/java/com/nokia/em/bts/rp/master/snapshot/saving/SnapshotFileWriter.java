package com.nokia.em.bts.rp.master.snapshot.saving;

import com.nokia.em.poseidon.util.file.PFileWriter;

import java.io.File;
import java.io.IOException;

/**
 * Utility class to be used as a default SnapshotFileWriter object in the
 * snapshot creation process.
 *
 */
public class SnapshotFileWriter extends PFileWriter {

	/**
	 * Creates the SnapshotFileWriter object for the given File object.
	 *
	 * @param aFile
	 *            file to be written.
	 * @throws IOException
	 */
	public SnapshotFileWriter(File aFile) throws IOException {
		super(aFile);
	}

	/**
	 * Writes the data from the given object to the file.
	 *
	 * @param aData
	 *            data to be written in the file
	 * @throws Exception
	 */
	public void writeData(SnapshotData aData) throws Exception {
		if (hasDataToSave(aData)) {
			// Every data type is written as its toString(). A File is never written here because
			// the saver copies it.
			write(aData.getSnapshotData().toString());
			flush();
		} else {
			// Null data is an error here rather than an empty file.
			throw new SnapshotSavingException("No data to be written.");
		}
	}

	private boolean hasDataToSave(SnapshotData aData) {
		if ((aData == null) || !aData.hasSnapshotData()) {
			return false;
		}
		return true;
	}

}
