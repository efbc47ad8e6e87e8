/*
 * On a left-button press over the table, captures the row under the pointer and the click count.
 * It then queues a RowPressTask with invokeLater, so the press is handled after the current event
 * has finished dispatching.
 */
package com.nokia.em.poseidon.gui.raml;

import com.nokia.widgets.table.TableSorter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class RowPressListener extends MouseAdapter {
    final TableSorter sorter;
    final ValidationResultsPanel panel;

    RowPressListener(ValidationResultsPanel p, TableSorter s) {
        super();
        panel = p;
        sorter = s;
    }
	
	@Override
	public void mousePressed(MouseEvent e) {
	    if(SwingUtilities.isLeftMouseButton(e)) {
	        // This is a view row, and it is -1 when the press falls below the last row;
	        // RowPressTask checks for that.
	        int row = panel.table.rowAtPoint(e.getPoint());
	        int count = e.getClickCount();
	        SwingUtilities.invokeLater(new RowPressTask(this, row, count));
	    }
	}
}
