/*
 * Supplies a read-only Swing table in which each row is one alarm type and the cells come from two
 * data sets. Columns left of valueColumn read the primary set, and the rest read the secondary
 * set. The constructor stores the rows, asks the subclass for column names, builds the row labels
 * and fires a structure change. setData later supplies both sets and fires a data change.
 * getValueAt picks the entry through getCellData, returns the row label for column 0 and passes
 * every other column to formatCell, which subclasses override.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.core.CoreDefaults;
import com.nokia.em.bts.common.test.rxtxmonitoring.Formatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AlarmType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableEntry;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DataSet;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Measurement;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCurrentValuesModel extends ParserTableModel implements CurrentTotalsBase {

    protected DataSet secondaryData;

    protected DataSet primaryData;

    /**
     * These default column indices are the only values visible inside this constructor. A subclass
     * instance initializer reassigns them after the super constructor returns, so nothing run from
     * the constructor may rely on them.
     */
    protected int typeColumn = 1;

    protected int nameColumn = 2;

    protected int valueColumn = 3;

    protected int unitColumn = 4;

    protected String[] rowLabels;

    /**
     * The translator is looked up for the runtime class. It is set before the constructor body
     * runs, so createColumnNames can call translate from the super constructor.
     */
    protected Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());

    protected static final int FIRST_COLUMN = 0;

    public AbstractCurrentValuesModel(List<AlarmType> list) {
        parsedRows = list;
        columnNames = createColumnNames();
        // Must follow the assignment of parsedRows, because the labels are built from that list.
        rowLabels = buildRowLabels();
        fireTableStructureChanged();
    }

    private String[] buildRowLabels() {
        // When traceFlag is nonzero, the loop stops after the first label. For example, four alarm
        // types with traceFlag 1 give a one-element array, and getRowCount then reports one row.
        int flag = traceFlag;
        List<String> strings = new ArrayList<String>();
        for (AlarmType system : this.parsedRows) {
            strings.add(Formatter.getDisplayName(system));
            if (flag != 0)
                break;
        }

        return strings.toArray(new String[strings.size()]);
    }

    private boolean isEmpty5(DataSet converter) {
        // A set counts as empty when it is null, its entry list is null or the list has no
        // elements.
        boolean emptySet = converter == null || converter.getEntries() == null || converter.getEntries().isEmpty();
        return emptySet;
    }

    /**
     * Builds "measurementTime;calibrationTime zone". A side whose time is null is left empty, so a
     * pair with neither time gives just ";".
     */
    public String formatPair(CableEntry entry, Measurement measurement) {
        String dateString = "";
        String calibrationString = "";
        if (measurement.getTimestamp() != null) {
            dateString = dateFormat.format(measurement.getTimestamp());
        }

        if (entry.getCalibrationTime() != null) {
            calibrationString = dateFormat.format(entry.getCalibrationTime()) + " " + CoreDefaults.getTimeZoneName();
        }
        String dualDate = dateString + ";" + calibrationString;
        return dualDate;
    }

    @Override
    protected AlarmType getRow(int row) {
        return parsedRows.get(row);
    }

    protected String translate(String aMessageKey) {
        return messages.getString(aMessageKey);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public int getRowCount() {
        // The row count follows rowLabels, not parsedRows. All rows appear once either set has
        // entries, and none appear while both are empty.
        if (!isEmpty5(primaryData) || !isEmpty5(secondaryData)) {
            return rowLabels.length;
        } else {
            return 0;
        }
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public void setData(DataSet primaryProjectData, DataSet secondaryProjectData) {
        primaryData = primaryProjectData;
        secondaryData = secondaryProjectData;
        fireTableDataChanged();
    }

    @Override
    public ParserTableModel asTableModel() {
        return this;
    }

    @Override
    public int getTypeColumn() {
        return typeColumn;
    }

    @Override
    public int getValueColumn() {
        return valueColumn;
    }

    @Override
    public int getNameColumn() {
        return nameColumn;
    }

    @Override
    public int getUnitColumn() {
        return unitColumn;
    }

    /**
     * With the default valueColumn of 3, columns 0 to 2 read the primary set and columns 3 and up
     * read the secondary set. The returned entry can be null, and callers check for that.
     */
    protected CableEntry getCellData(int row, int column) {
        AlarmType alarm = getRow(row);
        CableEntry entry = null;
        if (column < valueColumn) {
            entry = primaryData.getEntry(alarm);
        } else {
            entry = secondaryData.getEntry(alarm);
        }
        return entry;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        AlarmType alarm = getRow(rowIndex);
        CableEntry entry = getCellData(rowIndex, columnIndex);
        // Indices outside the table yield an empty string instead of an exception.
        if (rowIndex > getRowCount() - 1 || rowIndex < 0 || columnIndex > getColumnCount() - 1 || columnIndex < 0) {
            return "";
        }

        // Both sets must be present before any text is shown, including the row label in column 0.
        if (primaryData == null || secondaryData == null) {
            return "";
        }

        if (columnIndex == 0) {
            return rowLabels[rowIndex];
        }

        if (entry != null) {
            return formatCell(columnIndex, entry, alarm);  
        }
        return "";
    }

    /**
     * The type and value columns format the measured value, passing whether the alarm is a
     * temperature. The name and unit columns show the date pair, and any other column is blank.
     */
    protected String formatCell(int columnIndex, CableEntry entry, AlarmType alarm) {
        Measurement measurement = entry.getMeasurement();
        if (isHighlightColumn(columnIndex)) {
            boolean isSecond = alarm.isTemperature();
            return Formatter.formatValue(isSecond, measurement.getValue());
        }

        if (columnIndex == nameColumn || columnIndex == unitColumn) {
            return formatPair(entry, measurement);
        }
        return "";
    }

    protected boolean isHighlightColumn(int columnIndex) {
        return columnIndex == typeColumn || columnIndex == valueColumn;
    }
}
