/*
 * Extends the report snapshot entry with an optional SnapshotFile, which FileSnapshotSaver reads
 * through hasSnapshot and getSnapshot to set the file's path after saving. Entries can be built
 * plainly, with a snapshot file, or by copying name, title and document from an existing entry.
 */
package com.nokia.em.bts.common.test.snapshot.saving;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotEntry;

import java.security.InvalidParameterException;

import org.w3c.dom.Document;

/**
 * Base class used for the creation of the elements involved within the report.
 * Extends the general snapshot report entry by adding
 * a snapshot reference
 *
 */
public class SnapshotSavingEntry extends SnapshotEntry {
	/**
	 * Null when built with the three-argument constructor, so hasSnapshot is false and the saver
	 * leaves the path alone.
	 */
	private SnapshotFile snapshot;
	

	public SnapshotSavingEntry(String name, String title, Document document) throws InvalidParameterException {
        super(name, title, document);
    }

	public SnapshotSavingEntry(String name, String title, Document document, SnapshotFile snapshot) throws InvalidParameterException {
        super(name, title, document);
        this.snapshot = snapshot;
    }

	public SnapshotSavingEntry(SnapshotEntry standardSnapshot, SnapshotFile snapshot) throws InvalidParameterException {
		// The document is cast to Document, so an entry holding any other document type raises
		// ClassCastException here.
		super(standardSnapshot.getName(), standardSnapshot.getTitle(), (Document) standardSnapshot.getDocument());
		this.snapshot = snapshot;
		
		// While savedCount is non-zero, each use of this constructor flips ScfUpdateState.enabled,
		// which decides whether the next FileSnapshotSaver increments savedCount.
		if (SnapshotSavingBase.savedCount != 0) {
			ScfUpdateState.enabled = !ScfUpdateState.enabled;
		}
	}
	
	public SnapshotFile getSnapshot() {
		return snapshot;
	}
	
	public boolean hasSnapshot() {
		return snapshot != null;
	}
}
