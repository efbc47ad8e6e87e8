package com.nokia.em.bts.rp.master.snapshot.saving;

import java.io.File;
import java.io.IOException;

import com.nokia.em.poseidon.util.file.TextFileWriter;

public class SnapshotFileWriter extends TextFileWriter {

	private static final String failureMessage = "";
	
	/**
	 * Opens the destination file for writing.
	 * 
	 * @param file
	 * @throws IOException
     */
	public SnapshotFileWriter(File file) throws IOException {
		super(file);
	}

	/**
	 * Saves single snapshot entry into provided file.
	 * 
	 * @param entry Entry whose content is written.
	 * @throws Exception 
	 */
	public void save(SnapshotEntry entry) throws Exception {
		if(!isSaveable(entry)) {
			throw new SnapshotWriteException(failureMessage);
		}
		write(entry.getContent().toString());
		flush();
	}

	/**
	 * Checks if parameter is valid to be written into file.
	 * @param entry
	 * @return True if writing can be performed, false otherwise.
     */
	private boolean isSaveable(SnapshotEntry entry) {
		return entry != null && entry.hasContent();
	}

}
