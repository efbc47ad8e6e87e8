package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.TimezoneUpdateListener;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.AbstractRxTxMonitoringTableModel;
import com.nokia.widgets.table.PTable;

import javax.swing.table.AbstractTableModel;

/**
 * Base class to update the columns based on TZ field updates
 */

public abstract class AbstractRxTxMonitoringTable extends PTable implements
        TimezoneUpdateListener
{

    /**
     * Create an instance of AbstractRxTxMonitoringTable
     * 
     * @param tableModel
     *            specifies the table model.
     */
    public AbstractRxTxMonitoringTable(AbstractTableModel tableModel)
    {
        // Registers this table for time zone callbacks as soon as the model is in place; no
        // removal is done here, so the registration lasts as long as CoreUtils keeps it.
        super(tableModel);
        CoreUtils.addTimeZoneUpdateListener(this);
    }

    /**
     * {@inheritDoc}
     */
    public void timeZoneUpdated()
    {
        // The cast requires every subclass to be built with an AbstractRxTxMonitoringTableModel,
        // even though the constructor accepts any AbstractTableModel; another model type fails
        // here with a ClassCastException.
        AbstractRxTxMonitoringTableModel model = (AbstractRxTxMonitoringTableModel)getModel();

        // update model
        model.updateTimeZoneData();

        // update table columns
        updateColumnsWithTimeZone();

        // repaint header
        if (getTableHeader() != null)
        {
            // The model is refreshed before the columns and header, so the header repaint shows
            // the new time zone text.
            getTableHeader().repaint();
        }
    }

    /**
     * Update the columns based on TZ field
     */
    protected abstract void updateColumnsWithTimeZone();

}
