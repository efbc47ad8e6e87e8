/*
 * Turns left-button presses on the results table into a RowClickTask, which carries the pressed
 * view row, the sorter and the click count. The task is then queued on the event thread.
 */
package com.nokia.em.poseidon.gui.raml;

import com.jalsalor.widgets.table.TableSorter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class HeaderClickListener extends MouseAdapter {
    /** the enclosing panel */
    final ValidationPanel panel;

    private final TableSorter sorter;
    
    HeaderClickListener(ValidationPanel _panel, TableSorter _sorter) {
        super();
        panel = _panel;
        sorter = _sorter;
    }
    
    @Override
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            int row = panel.resultsTable.rowAtPoint(e.getPoint());
            int clicks = e.getClickCount();

            // invokeLater runs the task after the current event finishes; row is -1 when the press
            // misses every row, and RowClickTask checks for that.
            SwingUtilities.invokeLater(new RowClickTask(this, row, sorter, clicks));
        }
    }
}
