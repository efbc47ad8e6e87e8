/*
 * Turns a combo box action into a path broadcast. It hides the popup, resolves the selected item
 * to a path and passes it to each registered PathListener in registration order. Listeners are
 * kept in a list, so duplicates are allowed and each copy is called.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.service.util.TestParamsBuilder;
import com.nokia.em.bts.common.rf.view.files.listener.ActionHandler;
import com.nokia.em.bts.common.rf.view.files.listener.PathListener;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class PathComboListener extends ActionHandler {

	private FileComboBox comboBox;

	private List<PathListener> listeners;

	public PathComboListener(FileComboBox comboBox) {
		this.comboBox = comboBox;
		listeners = new ArrayList<>();
	}

	/**
	 * Retrieves path from combo and passes it to listeners, provided a path
	 * was obtained
	 */
	@Override
	public void performAction() {
		comboBox.setPopupVisible(false);
		// An empty selection, or an item that resolves to no path, dispatches nothing.
		if (comboBox.getSelectedItem() != null) {
			Path path = TestParamsBuilder.getSelectedPath(comboBox);
			if (path != null) {
				dispatchPath(path);
			}
		}
	}

	/**
	 * Dispatches path to all registered handlers
	 * 
	 * @param path
	 *            path to dispatch
	 */
	public void dispatchPath(Path path) {
		listeners.stream().forEach(listener -> listener.handlePath(path));
	}

	public void addListener(PathListener listener) {
		// Null listeners are rejected up front, so dispatch never meets one.
		if (listener == null) {
			throw new IllegalArgumentException();
		}
		listeners.add(listener);
	}

	public void removeListener(PathListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException();
		}
		listeners.remove(listener);
	}

}
