/*
 * Supplies a read-only Swing table of static SFP module parameters for two ports: a parameter-name
 * column and one value column per port, over eleven rows from vendor to link bit rate.
 * updateTableData stores the two HardwareModuleInfo objects and fires a data change. getRowCount
 * shows rows only when both ports are set and at least one cell holds a non-blank value.
 * getValueAt reads each cell through getHWModuleInfoValue, which adds units through
 * RxTxMonitoringMeasurementFormatter where a field has one.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringMeasurementFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class StaticParametersTableModel extends AbstractTableModel {

    protected static final int PARAMETER_COLUMN = 0;
    protected static final int OPT1_COLUMN = 1;
    protected static final int OPT2_COLUMN = 2;

    /**
     * Initialized before the constructor body, so header building can read from it.
     */
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());
    private String[] myColumnHeaders;
    private String[] myRowHeaders;
    private HardwareModuleInfo myHWPort1;
    private HardwareModuleInfo myHWPort2;
    private RxTxMonitoringMeasurementFormatter myMeasurementFormatter;

    /**
     * Called from the constructor while both ports are still null, so getHeaderName yields empty
     * headers for the two port columns; updateTableData does not rebuild them.
     */
    private String[] initialiseColumnHeaders() {
        List<String> columnHeaders = new ArrayList<String>();
        String parameter = getString("RxTxMonitoring.CurrentValue.StaticParameters.Parameter_Text");
        columnHeaders.add(parameter);
        columnHeaders.add(getHeaderName(OPT1_COLUMN));
        columnHeaders.add(getHeaderName(OPT2_COLUMN));
        return columnHeaders.toArray(new String[columnHeaders.size()]);
    }

    /**
     * Row order must match the cases in getHWModuleInfoValue: vendor is row 0 and link bit rate is
     * row 10.
     */
    private String[] initialiseRowHeaders() {
        List<String> rowHeaders = new ArrayList<String>();
        rowHeaders.add(getString("RxTxMonitoring.CurrentValue.StaticParameters.Vendor_Text"));
        rowHeaders.add(getString("RxTxMonitoring.CurrentValue.StaticParameters.Part_Text"));
        rowHeaders.add(getString("RxTxMonitoring.CurrentValue.StaticParameters.Serial_Text"));
        rowHeaders.add(getString("RxTxMonitoring.CurrentValue.StaticParameters.Revision_Text"));
        rowHeaders.add(getString("RxTxMonitoring.CurrentValue.StaticParameters.Compliance_Text"));
        rowHeaders.add(getString("RxTxMonitoring.CurrentValue.StaticParameters.Connector_Text"));
        rowHeaders.add(getString("RxTxMonitoring.CurrentValue.StaticParameters.RXMeasurement_Text"));
        rowHeaders.add(getString("RxTxMonitoring.CurrentValue.StaticParameters.NominalBitRate_Text"));
        rowHeaders.add(getString("RxTxMonitoring.CurrentValue.StaticParameters.LowerBitRateLimit_Text"));
        rowHeaders.add(getString("RxTxMonitoring.CurrentValue.StaticParameters.UpperBitRateLimit_Text"));
        rowHeaders.add(getString("RxTxMonitoring.CurrentValue.StaticParameters.LinkBitRate_Text"));
        return rowHeaders.toArray(new String[rowHeaders.size()]);
    }

    /**
     * Column 1 reads port 1, and every other column, including 0, reads port 2; the chosen port
     * must be non-null. Text fields get an empty unit, while bit-rate rows take the unit the
     * module reports. For example, row 7 in column 2 is port 2's nominal bit rate with its nominal
     * bit-rate unit. Row 6 is shown through toString, and is empty when absent.
     */
    private String getHWModuleInfoValue(int rowIndex, int columnIndex) {
        HardwareModuleInfo data = (columnIndex == 1) ? myHWPort1 : myHWPort2;
        switch (rowIndex) {
            case 0:
                return myMeasurementFormatter.appendUnitToValidValue(data.getVendor(), "");
            case 1:
                return myMeasurementFormatter.appendUnitToValidValue(data.getPartNumber(), "");
            case 2:
                return myMeasurementFormatter.appendUnitToValidValue(data.getSerialNumber(), "");
            case 3:
                return myMeasurementFormatter.appendUnitToValidValue(data.getRevision(), "");
            case 4:
                return myMeasurementFormatter.appendUnitToValidValue(data.getComplianceCode(), "");
            case 5:
                return myMeasurementFormatter.appendUnitToValidValue(data.getConnectorType(), "");
            case 6:
                return (data.getRxPowerMeasurement() == null) ? "" : data.getRxPowerMeasurement().toString();
            case 7:
                return myMeasurementFormatter.appendUnitToValidValue(data.getNominalBitRate(), data.getNominalBitRateUnit());
            case 8:
                return myMeasurementFormatter.appendUnitToValidValue(data.getLowerBitRateLimit(), data.getBitRateLimitUnit());
            case 9:
                return myMeasurementFormatter.appendUnitToValidValue(data.getUpperBitRateLimit(), data.getBitRateLimitUnit());
            case 10:
                return myMeasurementFormatter.appendUnitToValidValue(data.getLinkBitRate(), data.getLinkBitRateUnit());
            default:
                return "";
        }
    }

    private String getString(String key) {
        return myResourceBundle.getString(key);
    }

    public StaticParametersTableModel() {
        myColumnHeaders = initialiseColumnHeaders();
        myRowHeaders = initialiseRowHeaders();
        myMeasurementFormatter = new RxTxMonitoringMeasurementFormatter();
        fireTableStructureChanged();
    }

    /**
     * Gives the port name from the module's distName once that port is set; column 0 or an unset
     * port gives an empty string.
     */
    public String getHeaderName(int column) {

        switch (column) {
            case OPT1_COLUMN:
                return (myHWPort1 == null) ? "" : RxTxMonitoringUtility.getPortName(myHWPort1.getDistName());
            case OPT2_COLUMN:
                return (myHWPort2 == null) ? "" : RxTxMonitoringUtility.getPortName(myHWPort2.getDistName());
            default:
                return "";
        }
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

    @Override
    public int getRowCount() {
        // Zero rows until both ports are set, and also when every parameter of both modules is
        // blank.
        if (myHWPort1 == null || myHWPort2 == null) {
            return 0;
        }
        return (isHWModuleEmpty()) ? 0 : myRowHeaders.length;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // This bounds check calls getRowCount, so each cell read also re-runs the blank scan in
        // isHWModuleEmpty.
        if (!(row <= getRowCount() - 1 && row >= 0 && column <= getColumnCount() - 1 && column >= 0)) {
            return "";
        } else if (myHWPort1 == null || myHWPort2 == null) {
            return "";
        }
        String value = getHWModuleInfoValue(row, column);
        // Column 0 shows the parameter name; other columns show the port value, with null turned
        // into an empty string.
        if (column == PARAMETER_COLUMN) {
            return myRowHeaders[row];
        }
        return (value == null) ? "" : value;
    }

    /**
     * Scans all 3 × 11 cells. A cell counts as filled when its value is non-null, non-empty and
     * not a single space, and the first filled cell ends the scan with false. Because column 0
     * maps to port 2 in getHWModuleInfoValue, port 2 is checked twice.
     */
    private Boolean isHWModuleEmpty() {
        for (int columnValue = 0; columnValue < myColumnHeaders.length; columnValue++) {
            for (int rowValue = 0; rowValue < myRowHeaders.length; rowValue++) {
                if (null != getHWModuleInfoValue(rowValue, columnValue) && !getHWModuleInfoValue(rowValue, columnValue).isEmpty()
                        && !" ".equals(getHWModuleInfoValue(rowValue, columnValue))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Replaces both modules; a null for either hides all rows.
     */
    public void updateTableData(HardwareModuleInfo hwPort1, HardwareModuleInfo hwPort2) {
        myHWPort1 = hwPort1;
        myHWPort2 = hwPort2;
        fireTableDataChanged();
    }
}
