/*
 * Abstract table that registers itself with CoreUtils when it is built. On refresh it casts its
 * model to CurrentValuesTableModel and reloads its data, then runs the subclass hook, then
 * repaints the header if one exists.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.Refreshable;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CurrentValuesTableModel;
import com.nokia.widgets.table.SimTable;

import javax.swing.table.AbstractTableModel;

public abstract class BaseMonitorTable extends SimTable implements
		Refreshable {
	/**
	 * Static, so one value is shared by every table and panel that reads it; HistoryValuesPanel
	 * reads it and reset() can flip it.
	 */
	public static boolean suppressEvents;

	public BaseMonitorTable(AbstractTableModel model) {
		super(model);
		CoreUtils.addListener(this);
	}

	@Override
	public void refresh() {
		((CurrentValuesTableModel) getModel()).refreshData();
		onRefresh();
		if (getTableHeader() != null)
			getTableHeader().repaint();

	}

	protected abstract void onRefresh();

}
