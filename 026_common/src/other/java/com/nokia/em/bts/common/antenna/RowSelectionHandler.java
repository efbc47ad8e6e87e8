/*
 * Reacts to finished selection changes in the antenna table by recording the first selected row
 * and its key on the table panel, then showing that key's values column by column.
 */
package com.nokia.em.bts.common.antenna;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class represent row selection handler for the antenna table
 */
class RowSelectionHandler implements ListSelectionListener {
    /**
     * Store reference to outer class instance
     */
    private final AntennaTablePanel context;

    /**
     * Constructor
     * 
     * @param instance
     *            of outer class
     */
    RowSelectionHandler(final AntennaTablePanel instance) {
        this.context = instance;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("synthetic-access")
    public void valueChanged(final ListSelectionEvent evt) {
        // The flag is read once per event; any nonzero value stops the loop after column 0.
        int flag = AntennaConnectController.controlFlag;
        if (!evt.getValueIsAdjusting()) {
            ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
            if (!lsm.isSelectionEmpty()) {

                // The lowest index wins: with rows 2 to 4 selected, row 2 is used.
                this.context.selectedRow = lsm.getMinSelectionIndex();
                this.context.selectedKey = (String) this.context.tableModel.getValueAt(this.context.selectedRow,
                        0);
                for (int i = 0; i < this.context.columnNames.length; i++) {
                    this.context.displayValue(this.context.selectedKey, i);
                    if (flag != 0) {
                        break;
                    }
                }
            }
        }
        // The repaint runs for every event, including adjusting events and empty selections.
        this.context.repaint();
    }
}
