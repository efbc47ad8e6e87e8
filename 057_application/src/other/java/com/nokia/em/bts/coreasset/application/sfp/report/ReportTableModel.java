package com.nokia.em.bts.coreasset.application.sfp.report;

import com.nokia.em.bts.coreasset.application.sfp.parser.SfpDataView;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpMonitorParameter;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpParser;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpValue;
import com.nokia.em.bts.coreasset.application.util.TimeZones;
import com.nokia.widgets.text.DateFormats;

import java.text.DateFormat;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class ReportTableModel extends AbstractTableModel {

    /** When non-zero, label building skips the end check before the first entry. */
    public static int debugLevel = 0;

    /** Format for the value dates. */
    protected DateFormat dateFormat = DateFormats.createDateFormat();

    /** Contains the column names for the details table. */
    protected String[] columnNames;

    /** SFP parser. */
    protected SfpParser parser;

    /**
     * List of the parameter types used to generate the labels.
     * 
     */
    protected List<SfpMonitorParameter> entries;

    /**
     * Constructor.
     * 
     */
    public ReportTableModel() {
        super();
        this.dateFormat.setTimeZone(TimeZones.getTimeZone());
    }

    protected abstract String[] buildColumnNames();

    /**
     * Refresh the column names.
     * 
     */
    public void refreshColumns() {
        this.columnNames = buildColumnNames();
        this.dateFormat.setTimeZone(TimeZones.getTimeZone());
    }

    /**
     * Utility to format a date string, considering <code>null</code> values.
     * 
     * @param value Value.
     * @return Mapped value date or an empty string when the date is not available.
     */
    protected String formatDate(SfpValue value) {
        String result = "";
        if (value.getValueDate() != null) {
            result = dateFormat.format(value.getValueDate());
        }
        return result;
    }

    protected SfpDataView getRowDetails(int row) {

        SfpMonitorParameter entry = getEntry(row);
        return parser.getView(entry);

    }

    protected SfpMonitorParameter getEntry(int row) {
        return entries.get(row);
    }

}
