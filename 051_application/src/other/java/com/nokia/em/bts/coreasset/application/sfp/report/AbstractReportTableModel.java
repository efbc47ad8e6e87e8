package com.nokia.em.bts.coreasset.application.sfp.report;

import com.nokia.em.bts.coreasset.application.sfp.parser.Attribute;
import com.nokia.em.bts.coreasset.application.sfp.parser.Component;
import com.nokia.em.bts.coreasset.application.sfp.parser.ParsedValue;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpParameter;
import com.nokia.em.bts.coreasset.application.util.TimeZoneHelper;
import com.nokia.widgets.text.TextFormats;

import java.text.DateFormat;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Base table model for SFP report tables.
 */
public abstract class AbstractReportTableModel extends AbstractTableModel {

    protected DateFormat dateFormat = TextFormats.getDateFormat();
    protected Component parser;
    protected String[] columnNames;
    protected List<SfpParameter> items;

    /**
     * Abstract method for configuring the columns of the table.
     * Subclasses need to override this to configure the columns to their preferences.
     *
     * @return configured column names
     */
    protected abstract String[] buildColumnNames();

    public AbstractReportTableModel() {
        dateFormat.setTimeZone(TimeZoneHelper.getTimeZone());
    }

    /**
     * refresh timezone and table columns
     */
    public void refreshColumns() {
        // rebuild column names
        columnNames = buildColumnNames();

        // timezone may have been updated
        dateFormat.setTimeZone(TimeZoneHelper.getTimeZone());
    }

    /**
     * Format a {@link ParsedValue} date as a string
     *
     * @param parsedValue The {@link ParsedValue} to get the date from
     *
     * @return {@link String} representation of the date
     */
    protected String formatDate(final ParsedValue parsedValue) {
        String formattedDate = "";
        if (parsedValue.getDate() != null) {
            formattedDate = dateFormat.format(parsedValue.getDate());
        }
        return formattedDate;
    }

    /**
     * Method to get the SFP parameters at given row index.
     *
     * @param row index
     *
     * @return {@link SfpParameter}
     */
    protected SfpParameter getItemAt(final int row) {
        return items.get(row);
    }

    /**
     * Method to get the attribute at given row index.
     *
     * @param row index
     *
     * @return {@link Attribute}
     */
    protected Attribute getFieldAt(final int row) {
        SfpParameter item = getItemAt(row);
        return parser.getAttribute(item);
    }



}
