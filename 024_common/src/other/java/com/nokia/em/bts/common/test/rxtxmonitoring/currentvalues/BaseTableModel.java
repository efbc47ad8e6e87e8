/*
 * Shared base for the current-values table models: holds a date-time formatter set to the
 * application time zone and the header array that subclasses fill through buildColumnNames.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues;

import com.nokia.em.bts.common.core.AppCommInfo;
import com.jalsalor.widgets.text.DateFormats;

import java.text.DateFormat;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public abstract class BaseTableModel extends AbstractTableModel {
    protected DateFormat dateFormat = DateFormats.createDateTimeFormat();
    protected String[] columnNames;

    public BaseTableModel() {
        dateFormat.setTimeZone(AppCommInfo.getTimeZone());
    }

    protected abstract String[] buildColumnNames();

    /**
     * Call after the application time zone or language changes; it rebuilds the headers and
     * re-applies the zone but fires no table event itself.
     */
    public void reloadColumns() {
        this.columnNames = buildColumnNames();
        dateFormat.setTimeZone(AppCommInfo.getTimeZone());
    }
}
