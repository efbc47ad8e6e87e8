package com.nokia.em.poseidon.gui.raml;

import com.nokia.widgets.table.SortableTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Listens for left-button presses on rows of the validation results table.
 * A single press selects a result, a double press opens it.
 */
class TableMouseListener extends MouseAdapter
{
    final ValidationResultsPanel panel;  // error table currently shown to user
    private final SortableTableModel sorter;  // sorting of error table rows

    TableMouseListener(ValidationResultsPanel panel, SortableTableModel sorter)
    {
        super();
        this.panel = panel;
        this.sorter = sorter;
    }

    @Override
    public void mousePressed(MouseEvent event)
    {
        if(SwingUtilities.isLeftMouseButton(event))
        {
            final int row = panel.resultsTable.rowAtPoint(event.getPoint());
            final int clickCount = event.getClickCount();

            SwingUtilities.invokeLater(new RowClickTask(this, row, sorter, clickCount));
        }
    }
}
