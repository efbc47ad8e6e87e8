/*
 * A table that always tracks the viewport height, so inside a scroll pane it stretches to fill the
 * whole viewport even when it has few rows.
 */
package com.nokia.em.bts.common.test;

import javax.swing.table.TableModel;

import com.jalsalor.widgets.table.EmptyTextTable;

class ViewportFillTable extends EmptyTextTable {
    final TableDialog outer;

    ViewportFillTable(TableDialog tableDialog, TableModel scenarioModel) {
        super(scenarioModel);
        outer = tableDialog;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return true;
    }
}
