/*
 * Supplies read-only measurement table data for two hardware ports, with one row per measurement
 * type and a current-value and timestamp column pair per port. Row headers are built from the
 * measurement types at construction, and updateTableData swaps in new port data and fires a data
 * change. getValueAt routes each cell: column 0 gives the row name, and the other columns pick a
 * port by position and delegate to getTableData, which subclasses override together with the
 * column indices when they add columns.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticData;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementValue;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class for Measurement table
 *
 */
public abstract class MeasurementsTableModel extends AbstractRxTxMonitoringTableModel
    implements RxTxMonitoringMeasurementsTableModel {

    protected static final int MEASUREMENT_COLUMN = 0;

    protected ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

    protected HardwareModuleInfo myHWPort1;
    protected HardwareModuleInfo myHWPort2;
    protected String[] myRowHeaders;

    /**
     * Default layout: column 0 is the measurement, 1 and 2 are current and time for the first
     * port, 3 and 4 for the second. Subclasses may reassign these after construction.
     */
    protected int opt1CurrentColumn = MEASUREMENT_COLUMN + 1;
    protected int opt1TimeColumn = opt1CurrentColumn + 1;
    protected int opt2CurrentColumn = opt1TimeColumn + 1;
    protected int opt2TimeColumn = opt2CurrentColumn + 1;

    /**
     * Creates the model for the given measurement types.
     */
    public MeasurementsTableModel(List<MeasurementType> measurementTypes) {
        myMeasurementTypes = measurementTypes;
        // Calls the subclass override before any subclass constructor body runs, so an override
        // must not rely on fields that the subclass sets in its own constructor.
        myColumnHeaders = createColumnHeaders();
        myRowHeaders = initialiseRowHeaders();
        fireTableStructureChanged();
    }

    private String[] initialiseRowHeaders() {
        List<String> rowHeaders = new ArrayList<String>();
        for (MeasurementType type : myMeasurementTypes) {
            rowHeaders.add(RxTxMonitoringUtility.getMeasurementTypeName(type));
        }
        return rowHeaders.toArray(new String[rowHeaders.size()]);
    }

    /**
     * A port counts as empty when it is null, has no diagnostic data, or its diagnostic data is
     * empty.
     */
    private boolean isNullOrEmpty(HardwareModuleInfo data) {
        return data == null || data.getDiagnosticData() == null || data.getDiagnosticData().isEmpty();
    }

    /**
     * Returns formatted timestamp string.
     */
    public String getStringForTimeColumn(DiagnosticData diagnosticData, MeasurementValue currentValue) {
        String currentValueTimestampString = "";
        String errorTimestampString = "";
        if (null != currentValue.getTimestamp()) {
            currentValueTimestampString = myTimestampFormatter.format(currentValue.getTimestamp());
        }

        if (null != diagnosticData.getErrorTimestamp()) {
            errorTimestampString = myTimestampFormatter.format(diagnosticData.getErrorTimestamp()) +
                " " + TimeInfo.getTimezoneText();
        }

        // Both parts are always joined with ';': with no error timestamp the result is the current
        // time followed by a trailing ';', and with neither timestamp it is just ';'. Only the
        // error part carries the time zone text.
        return currentValueTimestampString + ";" + errorTimestampString;
    }

    @Override
    protected MeasurementType getMeasurementType(int rowIndex) {
        return myMeasurementTypes.get(rowIndex);
    }
    /**
     * Returns string for given key.
     *
     * @param key The key.
     * @return Localized string.
     */
    protected String getString(String key) {
        return myResourceBundle.getString(key);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public int getRowCount() {
        // No rows are shown until at least one port has diagnostic data; after that every
        // measurement type gets a row, even one a port lacks.
        if (isNullOrEmpty(myHWPort1) && isNullOrEmpty(myHWPort2)) {
            return 0;
        }
        return myRowHeaders.length;
    }

    @Override
    public int getColumnCount() {
        return myColumnHeaders.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return myColumnHeaders[columnIndex];
    }

    @Override
    public void updateTableData(HardwareModuleInfo hwPort1, HardwareModuleInfo hwPort2) {
        myHWPort1 = hwPort1;
        myHWPort2 = hwPort2;
        fireTableDataChanged();
    }

    @Override
    public AbstractRxTxMonitoringTableModel getTableModel() {
        return this;
    }

    @Override
    public int getStartLinkCurrentColumn() {
        return opt1CurrentColumn;
    }

    @Override
    public int getEndLinkCurrentColumn() {
        return opt2CurrentColumn;
    }

    @Override
    public int getStartLinkTimeColumn() {
        return opt1TimeColumn;
    }

    @Override
    public int getEndLinkTimeColumn() {
        return opt2TimeColumn;
    }

    protected DiagnosticData getDiagnosticData(int rowIndex, int columnIndex) {
        // Columns left of the second port's current column belong to port 1, so in the default
        // layout columns 1 and 2 read port 1 and columns 3 and 4 read port 2. A missing port or
        // type yields null, which getValueAt turns into an empty cell.
        HardwareModuleInfo data = columnIndex < opt2CurrentColumn ? myHWPort1 : myHWPort2;
        MeasurementType myType = getMeasurementType(rowIndex);
        return data == null ? null : data.getDiagnosticData(myType);
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Input validation.
        if (row > getRowCount() - 1 || row < 0 || column > getColumnCount() - 1 || column < 0) {
            return "";
        } else if (myHWPort1 == null && myHWPort2 == null) {
            return "";
        } else if (column == MEASUREMENT_COLUMN) {
            return myRowHeaders[row];
        } else {
            MeasurementType myType = getMeasurementType(row);
            DiagnosticData diagnosticData = getDiagnosticData(row, column);
            if (diagnosticData != null) {
                return getTableData(column, diagnosticData, myType);
            }
        }
        return "";
    }

    protected String getTableData(int column, DiagnosticData diagnosticData, MeasurementType measType) {
        MeasurementValue currentValue = diagnosticData.getCurrentValue();
        if (isCurrentValueColumn(column)) {
            // Passes whether the type is a temperature to the utility that builds the display
            // string.
            return RxTxMonitoringUtility.getDisplayValue(measType.isTemperature(), currentValue.getValue());
        } else if (column == opt1TimeColumn || column == opt2TimeColumn) {
            return getStringForTimeColumn(diagnosticData, currentValue);
        }
        return "";
    }

    protected boolean isCurrentValueColumn(int col) {
        return col == opt1CurrentColumn || col == opt2CurrentColumn;
    }
}
