/*
 * Refreshes the view's items and then its details on any list data change. Removals and content
 * changes reuse the addition handler, so all three events do the same work.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.FilesView;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ListDataRefreshListener implements ListDataListener {

	private FilesView view;

	public ListDataRefreshListener(FilesView view) {
		this.view = view;
	}

	@Override
	public void intervalAdded(ListDataEvent e) {
		view.refreshItems();
		view.refreshDetails();
	}

	@Override
	public void intervalRemoved(ListDataEvent e) {
		intervalAdded(e);
	}

	@Override
	public void contentsChanged(ListDataEvent e) {
		intervalAdded(e);
	}

}
