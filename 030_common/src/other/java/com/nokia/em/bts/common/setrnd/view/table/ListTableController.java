/*
 * A table controller for a list view that refills the table from a list of slot addresses, keeping
 * at most the first 10, then refreshes the rows, repaints and marks the view changed.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.setrnd.model.ExtendedSlotAddress;
import com.nokia.em.bts.common.setrnd.view.ListView;

import java.util.List;

public class ListTableController extends TableController {

    public ListTableController(ListView view, SetRndTable table) {
        super(view, table);
    }

    public void loadRowsAndRefresh(List<ExtendedSlotAddress> rows) {
        table.setEnabled(true);
        table.getTableModel().clearRows();
        for (int i = 0; i < Math.min(10, rows.size()); i++) {
            ExtendedSlotAddress address = rows.get(i);
            addRow(address);
        }
        // With 12 addresses, 10 rows are loaded and editing stays open; with 3, all 3 are loaded
        // and finishEditing stops editing.
        if (rows.size() < 10) {
            finishEditing();
        }
        table.getTableModel().refreshRows();
        table.refresh();
        view.notifyChanged();
    }

}
