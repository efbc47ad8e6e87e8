/*
 * Base Swing table model that holds the row list of alarm types, the column names and a date
 * format shared by its subclasses. The date format takes the CoreDefaults time zone at
 * construction. refreshColumnNames rebuilds the headers and reapplies the time zone, so calling it
 * after a time zone change updates both headers and dates. Subclasses provide the headers through
 * createColumnNames, and getRow maps a row index to its alarm type.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.core.CoreDefaults;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AlarmType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableEntry;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DataSet;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Measurement;
import com.nokia.widgets.text.TextFormats;

import java.text.DateFormat;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class ParserTableModel extends AbstractTableModel {

    protected DataSet converter;

    protected DateFormat dateFormat = TextFormats.getDateTimeFormat();

    protected List<AlarmType> parsedRows;

    protected String[] columnNames;
    
    /**
     * A single static flag shared by every model and by ValueCellRenderer. A nonzero value cuts
     * the row labels to one, makes GeneralCurrentValuesModel increment an update counter and adds
     * a step in the renderer.
     */
    public static int traceFlag; 

    {
        dateFormat.setTimeZone(CoreDefaults.getTimeZone());
    }

    protected abstract String[] createColumnNames();

    /**
     * Fires no table event itself, so callers must signal the header change.
     */
    public void refreshColumnNames() {
        columnNames = createColumnNames();
        dateFormat.setTimeZone(CoreDefaults.getTimeZone());
    }

    /**
     * Returns "" when the measurement has no timestamp.
     */
    protected String formatTimestamp(Measurement measurement) {
        String val = "";
        if (null != measurement.getTimestamp()) {
            val = dateFormat.format(measurement.getTimestamp());
        }
        return val;
    }

    protected CableEntry getParsedRow(int row) {
        AlarmType system = getRow(row);
        // Looks up the entry in the converter field, not in the primary or secondary set.
        return converter.getEntry(system);

    }

    protected AlarmType getRow(int row) {
        return parsedRows.get(row);
    }

}
