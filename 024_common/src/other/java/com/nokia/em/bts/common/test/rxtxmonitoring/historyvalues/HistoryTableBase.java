package com.nokia.em.bts.common.test.rxtxmonitoring.historyvalues;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.Refreshable;
import com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues.BaseTableModel;
import com.jalsalor.widgets.table.ExtendedTable;

/**
 * Base class for History tables
 * 
 */
public abstract class HistoryTableBase extends ExtendedTable implements Refreshable {
    
    public HistoryTableBase(BaseTableModel model) {
        super(model);
        CoreContext.register(this);
    }
    
    /**
     * Reloads the model columns and configures them again
     */
    @Override
    public void refresh() {
        ((BaseTableModel) getModel()).reloadColumns();
        configureColumns();
        if (getTableHeader() != null) {
            getTableHeader().repaint();
        }
    }
    
    /**
     * Subclass must implement this method
     * to configure its columns
     */
    protected abstract void configureColumns();

}
