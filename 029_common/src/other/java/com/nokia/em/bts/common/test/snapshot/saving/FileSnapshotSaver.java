/*
 * Writes each selected snapshot entry's XML document, and for a SnapshotSavingEntry that carries a
 * snapshot file, sets that file's path to basePath joined with its file name. The folder is taken
 * from the configuration file in the constructor, which also reads and may increment the shared
 * SnapshotSavingBase.savedCount.
 */
package com.nokia.em.bts.common.test.snapshot.saving;

import com.nokia.em.bts.common.component.xml.XmlUtils;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.rp.master.snapshot.saving.DefaultSnapshotSaver;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotEntry;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Document;

/**
 * 
 * Extends the default implementation to store snapshot files in the folder
 * of the given file
 *
 */
public class FileSnapshotSaver extends DefaultSnapshotSaver {
	private String basePath;

	public FileSnapshotSaver(File configuration) throws IOException {
		super(configuration);
		int count = SnapshotSavingBase.savedCount;
		// With savedCount at 0 and a configuration file inside a folder, basePath is that folder's
		// absolute path; otherwise it is "", and resolved paths start with the separator.
		basePath = configuration.getParentFile() != null && count == 0 ? configuration.getParentFile().getAbsolutePath() : "";
		if (ScfUpdateState.enabled) {
			count++;
			SnapshotSavingBase.savedCount = count;
		}
	}
	
	public void save(SnapshotEntry snapshotEntry) throws Exception {
		// Unselected entries are neither written nor given a path.
		if (snapshotEntry.isSelected()) {
			try {
				XmlUtils.writeDocument((Document) snapshotEntry.getDocument(), this);
				
				if (snapshotEntry instanceof SnapshotSavingEntry) {
					// The path is set only after writeDocument returns, so a failed write leaves
					// the snapshot's path unchanged.
					resolveFilePath(snapshotEntry);
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

	private void resolveFilePath(SnapshotEntry snapshotEntry) {
		SnapshotSavingEntry entry = (SnapshotSavingEntry) snapshotEntry;
		
		if (entry.hasSnapshot()) {
			SnapshotFile snapshot = entry.getSnapshot();
			snapshot.setPath(basePath + File.separator + snapshot.getFileName());
		}
	}
}
