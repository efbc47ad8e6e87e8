package com.nokia.em.bts.common.gps.view;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * On any table model change, repaints the view's table component and then updates the rest of the
 * view.
 */
class TableChangeListener implements TableModelListener
{
	final GpsView view;

	TableChangeListener(GpsView view) {
		this.view = view;
	}

	/**
	 * Repaint comes first so the table shows the new data before updateView acts on it.
	 */
	public void tableChanged(TableModelEvent e) {
        view.getTableComponent().repaint();
		view.updateView();
	}

}
