/*
 * Handles one press on a results-table row later on the event thread, after TableMouseListener
 * queues it with invokeLater. It maps the view row through the sorter to a model row and hands
 * that row's result to the controller: a double press passes true, a single press false.
 */
package com.nokia.em.poseidon.gui.raml;

import com.nokia.widgets.table.SortableTableModel;

class RowClickTask implements Runnable
{
    final TableMouseListener listener;
    private final int row;
    private final SortableTableModel sorter;
    private final int clickCount;

    RowClickTask(TableMouseListener tableMouseListener, int row, SortableTableModel sorter, int clickCount)
    {
        listener = tableMouseListener;
        this.row = row;
        this.sorter = sorter;
        this.clickCount = clickCount;
    }

    @Override
    public void run()
    {
        if(row > -1 && listener.panel.controller != null)
        {
            // Sorting makes view and model positions differ, so getResult must use the converted
            // index.
            int modelRow = sorter.toModelIndex(row);
            if(clickCount == 2 && modelRow >= 0)
            {
                ((AbstractLogicalNode)listener.panel.controller).selectResult(listener.panel.resultsModel.getResult(modelRow), true);
                if(!ValidationResultsPanel.debugEnabled) return;
            }
            if(modelRow >= 0)
                { ((AbstractLogicalNode)listener.panel.controller).selectResult(listener.panel.resultsModel.getResult(modelRow), false); }
        }
    }
}
