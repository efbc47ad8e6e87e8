/*
 * File-chooser filter that accepts every directory, so the user can browse into it. It also
 * accepts any file whose lower-cased name ends with one of the given extensions, and
 * getDescription supplies the filter's label.
 */
package com.nokia.em.bts.common.gps.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ExtensionFileFilter extends FileFilter {
	ExtensionFileFilter(
		final GpsPanel panel, final String[] fileExtensions, final String description) {
		this.panel = panel;
		this.fileExtensions = fileExtensions;
		this.description = description;
	}

	public boolean accept(final File file) {
		final int flag = GpsPanel.controlFlag;
		if (file.isDirectory()) {
			return true;
		}

		final String[] extensions = this.fileExtensions;
		final int count = extensions.length;
		int index = 0;
		while (index < count) {
			final String extension = extensions[index];
			// Only the file name is lower-cased, so extensions must be given in lower case; for
			// example, report.CSV matches ".csv" but not ".CSV".
			if (file.getName()
			   .toLowerCase()
			   .endsWith(extension)) {
				return true;
			}

			++index;
			if (flag != 0) {
				break;
			}
		}

		return false;
	}

	public String getDescription() {
		return this.description;
	}
	
	final GpsPanel panel;
	
	private final String description;
	
	private final String[] fileExtensions;
}
