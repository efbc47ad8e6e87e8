/*
 * Marks the first changed row present after a table change in a column of type 3, unless a
 * snapshot is being opened.
 */
package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.core.AppContext;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeHandler implements TableModelListener {

    final EacModel model;

    TableChangeHandler(EacModel aModel) {
        model = aModel;
    }

    @Override
    public void tableChanged(TableModelEvent event) {
        if (!AppContext.getInstance().isSnapshotOpening())
            if (model.tableModel.getColumnType(event.getColumn()) == 3)
                model.tableModel.getItem(event.getFirstRow()).setPresent(true);
    }
}
