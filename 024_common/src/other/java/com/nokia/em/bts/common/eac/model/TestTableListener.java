package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.core.SessionManager;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TestTableListener implements TableModelListener {

    /** The view model. */
    final EacViewModel viewModel;

    /**
     * Creates the listener for the given view model.
     * 
     * @param viewModel the view model
     */
    TestTableListener(EacViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Table changed.
     * 
     * @param e the event
     * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        if (!SessionManager.getInstance().isBusy()) {
            int colNumber = viewModel.tableModel.getModelColumn(e.getColumn());
            if (colNumber == TestTableModel.COLUMN_SWITCH) {
                viewModel.tableModel.getRow(e.getFirstRow()).setChecked(true);
            }
        }
    }

}
