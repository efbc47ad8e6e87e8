/*
 * Reacts to combo box actions by starting a change on the view, broadcasting the chosen path, then
 * reapplying the view's filter.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.FilesView;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;

import java.awt.event.ActionEvent;

public class ComboActionListener extends PathComboListener {

	private FilesView view;

	public ComboActionListener(FilesView view, FileComboBox comboBox) {
		super(comboBox);
		this.view = view;
		registerListeners();
	}

	private void registerListeners() {
		// Registration order sets dispatch order, so the watch moves to the new path before the
		// view shows it.
		addListener(new DirectoryWatchRegistrar(view));
		addListener(new ViewPathListener(view));
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		view.beginChange();
		super.actionPerformed(evt);
		view.applyFilter();
	}

}
