/*
 * Alarm table that offers the panel's context menu only while a row is selected, and places popups
 * not triggered by a mouse over the selected cell.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;

import com.nokia.em.poseidon.gui.common.edittable.EditTable;

class AlarmTable extends EditTable {
	final AlarmsPanel panel;

	AlarmTable(AlarmsPanel panel, TableModel tableModel) {
		super(tableModel);
		this.panel = panel;
	}

	public Point getPopupLocation( MouseEvent event )
	{
	    // Null means no mouse event triggered the popup; the point lands a quarter across and half
	    // down the cell, so a 100x20 cell at (0,40) gives (25,50).
	    if ( event == null )
	    {
	        // as we don't know where the popup menu will appear, position it over the selected row.
	        Rectangle cellRect = getCellRect( getSelectedRow(), getSelectedColumn(), false );
	        int x = (int) ( cellRect.getX() + ( cellRect.width / 4 ) );
	        int y = (int) ( cellRect.getY() + ( cellRect.height / 2 ) );
	        return new Point( x, y );
	    }
	    return super.getPopupLocation( event );
	}

	@Override
	public JPopupMenu getComponentPopupMenu() {
		int selectedRow = getSelectedRow();
		// Returning null suppresses the popup; otherwise the panel rebuilds its menu on every
		// request.
		if (selectedRow == -1) {
			return null;
		}

		panel.buildContextMenu();
		return panel.popupMenu;
	}
}
