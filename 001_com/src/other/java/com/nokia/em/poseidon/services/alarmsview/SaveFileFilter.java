/*
 * Save-dialog file filter that, on the panel's first validation, proposes a file name built from
 * the export title, then defers to the standard check.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.io.File;

import com.nokia.em.poseidon.gui.savechooser.SaveChooser2;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFileFilter;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.FileUtils2;

class SaveFileFilter extends SaveChooserFileFilter {

	final SaveChooser2 saveView;
	final SaveChooserModel saveModel;
	final AlarmsPanel panel;
	
	private final static String[] keys = new String[]{ "", "", "", "", "", };

	SaveFileFilter(AlarmsPanel panel, SaveChooser2 saveView, SaveChooserModel saveModel) {
		super();
		this.panel = panel;
		this.saveView = saveView;
		this.saveModel = saveModel;
	}

	public boolean validateFile(File file) {
		// on the first check, propose a file name derived from the export title
		if (panel.firstValidation) {
			// The flag is panel state cleared before anything else, so the proposal happens once
			// until something on the panel sets it again.
			panel.firstValidation = false;
			String exportTitle = panel.buildExportTitle();
			String exportfileName = FileUtils2.sanitizeFileName(exportTitle);
			String desiredName = saveView.getCurrentDirectory() + System.getProperty(keys[4]);
			File anOldFolder = new File(desiredName + exportfileName);
			// An existing file of that name is swapped for a unique variant from the save view
			// before being preselected.
			if (anOldFolder.exists()) {
				anOldFolder = saveView.makeUniqueFile(anOldFolder);
			}

			saveModel.setFileName(exportfileName);
			saveView.setSelectedFile(anOldFolder);
			// If sanitizing altered the title, two localized messages are stored and this first
			// check rejects the file, leaving the adjusted name in the dialog.
			if(!exportfileName.equals(exportTitle)) {
				messages.put(keys[2], resources.getString(keys[1]));
				messages.put(keys[0], resources.getString(keys[3]));
				return false;
			}
		}

		return super.validateFile(file);
	}
}
