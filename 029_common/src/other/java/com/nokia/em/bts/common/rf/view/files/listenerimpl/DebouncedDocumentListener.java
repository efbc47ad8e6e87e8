/*
 * Refreshes a FilesView when a Swing document changes. Insert and attribute-change events restart
 * one single-shot 300 ms timer, so a burst of edits leads to a single refresh. Removals refresh at
 * once.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.view.files.FilesView;

/** Debounce insert and change events of a document; removals refresh at once. */
public class DebouncedDocumentListener implements DocumentListener {

	private FilesView view;
	private Timer debounceTimer;

	public DebouncedDocumentListener(FilesView view) {
		int counter = DrillDownPaneQueue.debugCounter;
		this.view = view;
		debounceTimer = new Timer(300, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		// Without this the timer would keep firing every 300 ms after its first start, instead of
		// firing once per quiet period.
		debounceTimer.setRepeats(false);
		if (counter != 0) {
			ScfUpdateState.updateToggle = !ScfUpdateState.updateToggle;
		}
	}

	/**
	 * restart() resets the delay. For example, edits 100 ms apart refresh only once, 300 ms after
	 * the last edit.
	 */
	@Override
	public void insertUpdate(DocumentEvent e) { debounceTimer.restart(); }
	@Override
	public void removeUpdate(DocumentEvent e) { refresh(); }
	@Override
	public void changedUpdate(DocumentEvent e) { insertUpdate(e); }

	/** Refresh the given view. */
	private void refresh() {
		view.refresh();
	}

}
