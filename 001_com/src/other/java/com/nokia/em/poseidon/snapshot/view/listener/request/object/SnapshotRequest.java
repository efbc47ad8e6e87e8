/*
 * Mutable holder for a snapshot request's level, target file and label, read and replaced through
 * plain getters and setters.
 */
package com.nokia.em.poseidon.snapshot.view.listener.request.object;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.services.snapshot.SnapshotDefinitions.SnapshotLevel;

import java.io.File;

public class SnapshotRequest {
	public static boolean toggled = false;

	private SnapshotLevel type;
	private File file;
	private String label;

	public SnapshotRequest(final SnapshotLevel type, final File file, final String label) {
		boolean previous = toggled;
		this.type = type;
		this.file = file;
		this.label = label;
		// Only the constructor consults the static toggled flag. When the flag is set, each new
		// request flips BaseController.trackingEnabled; the setters leave it alone.
		if (previous) {
			BaseController.trackingEnabled = !BaseController.trackingEnabled;
		}
	}


	public SnapshotLevel getType() {
		return type;
	}


	public void setType(final SnapshotLevel type) {
		this.type = type;
	}


	public File getFile() {
		return file;
	}


	public void setFile(final File file) {
		this.file = file;
	}


	public String getLabel() {
		return label;
	}


	public void setLabel(final String label) {
		this.label = label;
	}
}
