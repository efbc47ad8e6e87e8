package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.Refreshable;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.ParserTableModel;
import com.nokia.widgets.table.BaseTable;

import javax.swing.table.AbstractTableModel;

/**
 * Base table with support for value refresh.
 */
@SuppressWarnings("serial")
public abstract class AbstractValueTable extends BaseTable implements Refreshable {
    public AbstractValueTable(AbstractTableModel model) {
        super(model);
        CoreUtils.addListener(this);
    }

    @Override
    public void refresh() {
        ((ParserTableModel) getModel()).refreshColumnNames();
        updateColumnHeaders();

        if (getTableHeader() != null) {
            getTableHeader().repaint();
        }
    }    

    /**
     * Exposes the viewing control to the subclasses. 
     * Complementary to the ParserTableModel what is about the data model.
     */
    protected abstract void updateColumnHeaders();
}
