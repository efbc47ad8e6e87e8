package com.nokia.em.poseidon.gui.raml;

import com.nokia.widgets.table.SortableTableModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action bound to a key stroke on the results table; passes the selected
 * result to the controller.
 */
class SelectedRowAction extends AbstractAction
{
    final ValidationResultsPanel panel;  // tabular ui element for error reports
    private final SortableTableModel sorter;  // for sorting of results table rows

    SelectedRowAction(ValidationResultsPanel panel, SortableTableModel sorter)
    {
        super();
        this.panel = panel;
        this.sorter = sorter;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        final int selectedRow = panel.resultsTable.getSelectedRow();
        if(selectedRow > -1 && panel.controller != null)
        {
            int modelRow = sorter.toModelIndex(selectedRow);
            ((AbstractLogicalNode)panel.controller).selectResult(panel.resultsModel.getResult(modelRow), false);
        }
    }
}
