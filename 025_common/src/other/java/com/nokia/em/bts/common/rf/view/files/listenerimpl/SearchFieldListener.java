/*
 * Debounces search text edits before reapplying the view's filter. Insertions and attribute
 * changes restart a 300 ms one-shot Swing timer, so quickly typing "abc" filters once, 300 ms
 * after the last key. Removals filter at once.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.FilesView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener for search field
 */
public class SearchFieldListener implements DocumentListener {

	private FilesView view;

	private Timer timer;

	public SearchFieldListener(FilesView view) {
		this.view = view;
		this.timer = new Timer(300, new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				notifyChanged();
			}
		});
		// Without this, the timer would refilter every 300 ms indefinitely.
		timer.setRepeats(false);
	}

	/**
	 * Starts timer for text update
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		timer.restart();
	}

	/**
	 * Notifies immediately
	 */
	@Override
	public void removeUpdate(DocumentEvent e) {
		notifyChanged();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		insertUpdate(e);
	}

	/**
	 * Notifies view of change
	 */
	private void notifyChanged() {
		view.applyFilter();
	}

}
