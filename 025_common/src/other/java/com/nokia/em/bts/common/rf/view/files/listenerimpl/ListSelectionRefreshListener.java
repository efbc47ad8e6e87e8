/*
 * On each selection change, refreshes the view's items and then its details, the same steps that
 * ListDataRefreshListener runs on data changes.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.FilesView;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener to refresh components on list selection event
 */
public class ListSelectionRefreshListener implements ListSelectionListener {

	private FilesView view;

	public ListSelectionRefreshListener(FilesView view) {
		this.view = view;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		view.refreshItems();
		view.refreshDetails();
	}

}
