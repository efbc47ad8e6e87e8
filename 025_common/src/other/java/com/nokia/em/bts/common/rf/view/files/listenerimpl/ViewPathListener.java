/*
 * Forwards each dispatched path to the view for display, acting as the display step in the combo
 * box's path broadcast.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.FilesView;
import com.nokia.em.bts.common.rf.view.files.listener.PathListener;

import java.nio.file.Path;

public class ViewPathListener implements PathListener {

	private FilesView view;

	public ViewPathListener(FilesView view) {
		this.view = view;
	}

	@Override
	public void handlePath(Path path) {
		view.showPath(path);
	}

}
