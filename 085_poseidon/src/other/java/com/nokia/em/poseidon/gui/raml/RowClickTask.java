package com.nokia.em.poseidon.gui.raml;

import com.jalsalor.widgets.table.TableSorter;

class RowClickTask implements Runnable {
    /** the enclosing listener */
    final HeaderClickListener listener;

    /** the selected row index */
    private final int row;

    /** the table sorter enveloping the underlying table model */
    private final TableSorter sorter;

    /** the click count to determine action to take */
    private final int clickCount;

    /**
     * the constructor
     * @param _listener the enclosing listener
     * @param _row the selected row index
     * @param _sorter the table sorter enveloping the underlying table model
     * @param _clickCount the click count to determine action to take
     */
    RowClickTask(HeaderClickListener _listener, int _row, TableSorter _sorter, int _clickCount) {
        super();
        listener = _listener;
        row = _row;
        sorter = _sorter;
        clickCount = _clickCount;
    }

    @Override
    public void run() {
        boolean validRow = true;
        if (row <= -1 || listener.panel.controller == null) {
            validRow = false;
        }
        if (validRow) {
            int modelRow = sorter.toModelRow(row);
            if (clickCount == 2 && modelRow >= 0) {
                ((ConfigurationException) listener.panel.controller).showDetails(listener.panel.resultsModel.getRow(modelRow), true);
                if (ValidationPanel.branchFlag == 0) {
                    return;
                }
            }

            if (modelRow >= 0) {
                ((ConfigurationException) listener.panel.controller).showDetails(listener.panel.resultsModel
                    .getRow(modelRow), false);
            }
        }
    }
}
