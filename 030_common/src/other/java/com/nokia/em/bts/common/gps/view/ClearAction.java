/*
 * Action that empties the GPS data held by the panel's connection, then has the table's model
 * signal a full data change so the table redraws.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.gps.model.GpsData;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

class ClearAction extends AbstractAction {
	ClearAction(final GpsPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(final ActionEvent event) {
		final GpsData data = this.panel.connection.getData();
		data.clear();
		final TableModel model = this.panel.table.getModel();
		((AbstractTableModel) model).fireTableDataChanged();
	}

	final GpsPanel panel;
}
