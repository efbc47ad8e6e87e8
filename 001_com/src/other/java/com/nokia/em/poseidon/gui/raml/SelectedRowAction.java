/*
 * Keyboard counterpart of a single click: shows the result of the table's selected row through the
 * controller, passing false.
 */
package com.nokia.em.poseidon.gui.raml;

import com.nokia.widgets.table.TableSorter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class SelectedRowAction extends AbstractAction {
    final TableSorter sorter;
    final ValidationResultsPanel panel;

    SelectedRowAction(ValidationResultsPanel p, TableSorter s) {
        super();
        panel = p;
        sorter = s;
    }
	
	public void actionPerformed(ActionEvent e) {
        // getSelectedRow returns a view index, or -1 when nothing is selected, so it is converted
        // to a model row before the lookup.
        int srow = panel.table.getSelectedRow();
		if (srow > -1 && panel.controller != null) {
		    int row = sorter.toModelRow(srow);
			((ValidationController)panel.controller).showResult(panel.model.getResult(row), false);
		}
	}
}
