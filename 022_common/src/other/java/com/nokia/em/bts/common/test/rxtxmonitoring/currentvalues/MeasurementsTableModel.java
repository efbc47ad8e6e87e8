/*
 * Supplies a read-only Swing table of live SFP diagnostics for two ports side by side. The first
 * column holds the measurement names, followed by current, time, min and max columns for port 1
 * and again for port 2, over six measurement rows. updateTableData stores the two
 * HardwareModuleInfo snapshots and fires a data change. getValueAt then picks the port by column
 * (below 5 is port 1), the measurement type by row and the field by column, formatting values with
 * their unit. Column headers and the timestamp formatter are fields inherited from
 * AbstractRxTxMonitoringTableModel.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringMeasurementFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticData;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.MeasurementValue;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.List;

public class MeasurementsTableModel extends AbstractRxTxMonitoringTableModel {

    /**
     * Indices 1–4 belong to port 1 and 5–8 to port 2. getDiagnosticData relies on this split at 5,
     * and the header list in createColumnHeaders must keep the same order.
     */
    protected static final int MEASUREMENT_COLUMN = 0;
    protected static final int OPT1_CURRENT_COLUMN = 1;
    protected static final int OPT1_TIME_COLUMN = 2;
    protected static final int OPT1_MIN_COLUMN = 3;
    protected static final int OPT1_MAX_COLUMN = 4;
    protected static final int OPT2_CURRENT_COLUMN = 5;
    protected static final int OPT2_TIME_COLUMN = 6;
    protected static final int OPT2_MIN_COLUMN = 7;
    protected static final int OPT2_MAX_COLUMN = 8;

    /**
     * Field initializers run before the constructor body, so the bundle is ready when the
     * constructor builds the headers.
     */
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());
    private String[] myRowHeaders;

    private RxTxMonitoringMeasurementFormatter myMeasurementFormatter;

    /**
     * Port snapshots; null until updateTableData is first called.
     */
    private HardwareModuleInfo myHWPort1;
    private HardwareModuleInfo myHWPort2;

    /**
     * Headers are built once here, so the time header keeps the timezone text read at this moment.
     * fireTableStructureChanged then tells any listener about the column set.
     */
    public MeasurementsTableModel() {
        myColumnHeaders = createColumnHeaders();
        myRowHeaders = initialiseRowHeaders();
        myMeasurementFormatter = new RxTxMonitoringMeasurementFormatter();
        fireTableStructureChanged();
    }

    @Override
    protected String[] createColumnHeaders() {
        List<String> columnHeaders = new ArrayList<String>();
        String current = getString("RxTxMonitoring.CurrentValue.Measurements.Current_Text");
        // Unlike the other headers, this one is formatted by TextUtils with the timezone text as
        // its argument rather than read from this class's bundle.
        String timestamp = TextUtils.format(
                "RxTxMonitoring.CurrentValue.Measurements.Time_Text",
                TimeInfo.getTimezoneText());
        String min = getString("RxTxMonitoring.CurrentValue.Measurements.Min_Text");
        String max = getString("RxTxMonitoring.CurrentValue.Measurements.Max_Text");
        columnHeaders.add(getString("RxTxMonitoring.CurrentValue.Measurements.Measurement_Text"));
        columnHeaders.add(current);
        columnHeaders.add(timestamp);
        columnHeaders.add(min);
        columnHeaders.add(max);
        columnHeaders.add(current);
        columnHeaders.add(timestamp);
        columnHeaders.add(min);
        columnHeaders.add(max);
        return columnHeaders.toArray(new String[columnHeaders.size()]);
    }

    /**
     * Order must match getMeasurementType: row 0 is RX power, through row 5 for estimated BER.
     */
    private String[] initialiseRowHeaders() {
        List<String> rowHeaders = new ArrayList<String>();
        rowHeaders.add(getString("RxTxMonitoring.RxTxMeasurementType.SFPRXPOWER_Text"));
        rowHeaders.add(getString("RxTxMonitoring.RxTxMeasurementType.SFPTXPOWER_Text"));
        rowHeaders.add(getString("RxTxMonitoring.RxTxMeasurementType.SFPTEMPERATURE_Text"));
        rowHeaders.add(getString("RxTxMonitoring.RxTxMeasurementType.SFPTXVOLTAGE_Text"));
        rowHeaders.add(getString("RxTxMonitoring.RxTxMeasurementType.SFPBIASCURRENT_Text"));
        rowHeaders.add(getString("RxTxMonitoring.RxTxMeasurementType.LINKESTIMATEDBER_Text"));
        return rowHeaders.toArray(new String[rowHeaders.size()]);
    }

    /**
     * A null module, null diagnostic data and an empty data set all count as no data.
     */
    private boolean isNullOrEmpty(HardwareModuleInfo data) {
        return data == null || data.getDiagnosticData() == null || data.getDiagnosticData().isEmpty();
    }

    /**
     * The row argument is not read; the result depends only on which of the four per-port column
     * kinds the column is. For example, column 6 (port 2 time) gives the formatted timestamp, or
     * an empty string when the current value has none.
     */
    private String getTableData(int row, int column, DiagnosticData diagnosticData) {
        MeasurementValue currentValue = diagnosticData.getCurrentValue();
        String minValue = diagnosticData.getMinValueOfEntireSession();
        String maxValue = diagnosticData.getMaxValueOfEntireSession();

        if (column == OPT1_CURRENT_COLUMN || column == OPT2_CURRENT_COLUMN) {
            return myMeasurementFormatter.appendUnitToValidValue(currentValue.getValue(), diagnosticData.getUnit());
        } else if (column == OPT1_TIME_COLUMN || column == OPT2_TIME_COLUMN) {
            return (currentValue.getTimestamp() == null) ? "" : myTimestampFormatter.format(currentValue.getTimestamp());
        } else if (column == OPT1_MIN_COLUMN || column == OPT2_MIN_COLUMN) {
            return myMeasurementFormatter.appendUnitToValidValue(minValue, diagnosticData.getUnit());
        } else if (column == OPT1_MAX_COLUMN || column == OPT2_MAX_COLUMN) {
            return myMeasurementFormatter.appendUnitToValidValue(maxValue, diagnosticData.getUnit());
        } else {
            return "";
        }
    }

    /**
     * A column below 5 selects port 1, otherwise port 2. For row 2 and column 7, port 2's
     * SFP_TEMPERATURE data is returned, and getTableData then gives its session minimum. The
     * chosen port must be non-null; getValueAt checks both ports before calling.
     */
    private DiagnosticData getDiagnosticData(int rowIndex, int columnIndex) {
        HardwareModuleInfo data = (columnIndex < 5) ? myHWPort1 : myHWPort2;
        DiagnosticData.MeasurementType myType = getMeasurementType(rowIndex);
        DiagnosticData diagnosticData = data.getDiagnosticData(myType);
        return diagnosticData;
    }

    /**
     * Rows outside 0–5 give null.
     */
    private DiagnosticData.MeasurementType getMeasurementType(int rowIndex) {
        switch (rowIndex) {
            case 0:
                return DiagnosticData.MeasurementType.SFP_RX_POWER;
            case 1:
                return DiagnosticData.MeasurementType.SFP_TX_POWER;
            case 2:
                return DiagnosticData.MeasurementType.SFP_TEMPERATURE;
            case 3:
                return DiagnosticData.MeasurementType.SFP_TX_VOLTAGE;
            case 4:
                return DiagnosticData.MeasurementType.SFP_BIAS_CURRENT;
            case 5:
                return DiagnosticData.MeasurementType.LINK_ESTIMATED_BER;
            default:
                return null;
        }
    }

    private String getString(String key) {
        return myResourceBundle.getString(key);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return myColumnHeaders[columnIndex];
    }

    @Override
    public int getColumnCount() {
        return myColumnHeaders.length;
    }

    /**
     * Rows appear when at least one port has diagnostic data; otherwise there are zero rows.
     */
    @Override
    public int getRowCount() {
        if (isNullOrEmpty(myHWPort1) && isNullOrEmpty(myHWPort2)) {
            return 0;
        }
        return myRowHeaders.length;
    }

    /**
     * Only each port's current column (1 and 5) gets the port name; other columns, and a port not
     * yet set, give an empty string.
     */
    protected String getUpperHeaderName(int column) {

        switch (column) {
            case OPT1_CURRENT_COLUMN:
                return (myHWPort1 == null) ? "" : RxTxMonitoringUtility.getPortName(myHWPort1.getDistName());
            case OPT2_CURRENT_COLUMN:
                return (myHWPort2 == null) ? "" : RxTxMonitoringUtility.getPortName(myHWPort2.getDistName());
            default:
                return "";
        }
    }

    @Override
    public Object getValueAt(int row, int column) {

        // An out-of-range index returns an empty string instead of throwing; with zero rows, every
        // row index ends here.
        if (!(row <= getRowCount() - 1 && row >= 0 && column <= getColumnCount() - 1 && column >= 0)) {
            return "";
        } else if (myHWPort1 == null || myHWPort2 == null) {
            return "";
        } else if (column == MEASUREMENT_COLUMN) {
            return myRowHeaders[row];
        }

        DiagnosticData diagnosticData = getDiagnosticData(row, column);
        // Null when the port has no data for that measurement type, and the cell is then empty.
        if (diagnosticData != null) {
            return getTableData(row, column, diagnosticData);
        }
        return "";
    }

    /**
     * Replaces both snapshots; either may be null.
     */
    public void updateTableData(HardwareModuleInfo hwPort1, HardwareModuleInfo hwPort2) {
        myHWPort1 = hwPort1;
        myHWPort2 = hwPort2;
        fireTableDataChanged();
    }
}
