/*
 * Base table model listing static parameters as rows, with a parameter-name column and one column
 * per hardware port. updateTableData swaps in the two ports and fires a data change. getValueAt
 * then reads each value from the column's port through the overridable getStaticParameterValue.
 * Rows are hidden entirely, with getRowCount returning 0, when fewer ports than requiredHwPort are
 * set or when every port cell is blank. Subclasses change the required port count and the value
 * formatting.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StaticParameter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class StaticParameterTableModel extends AbstractTableModel
    implements RxTxMonitoringStaticParameterTableModel {

  protected static final int PARAMETER_COLUMN = 0;
  protected static final int OPT1_COLUMN = 1;
  protected static final int OPT2_COLUMN = 2;

  protected ResourceBundle myResourceBundle;
  protected String[] myColumnHeaders;
  protected String[] myRowHeaders;
  protected HardwareModuleInfo myHWPort1;
  protected HardwareModuleInfo myHWPort2;
  protected List<StaticParameter> myStaticParameters;
  protected int requiredHwPort = 1;
  private boolean myShouldGetPortNameInSiteConf;

  public StaticParameterTableModel(List<StaticParameter> staticParameters,
      boolean shouldGetPortNameInSiteConf) {
    // The bundle is looked up for the runtime class, so subclasses resolve keys in their own
    // bundle.
    myResourceBundle = I18n.getI18n().getBundle(this.getClass());
    myStaticParameters = staticParameters;
    // Headers are built here while both ports are still null, so the port column headers are "".
    // They are not rebuilt by updateTableData. getHeaderName gives the current port names instead.
    myColumnHeaders = initialiseColumnHeaders();
    myRowHeaders = initialiseRowHeaders();
    myShouldGetPortNameInSiteConf = shouldGetPortNameInSiteConf;
    fireTableStructureChanged();
  }

  private String[] initialiseColumnHeaders() {
    List<String> columnHeaders = new ArrayList<>();
    String parameter = getString("RxTxMonitoring.CurrentValue.StaticParameters.Parameter_Text");
    columnHeaders.add(parameter);
    columnHeaders.add(getHeaderName(OPT1_COLUMN));
    columnHeaders.add(getHeaderName(OPT2_COLUMN));

    return columnHeaders.toArray(new String[columnHeaders.size()]);
  }

  private String[] initialiseRowHeaders() {
    List<String> rowHeaders = new ArrayList<>();
    for (StaticParameter staticParam : myStaticParameters) {
      rowHeaders.add(RxTxMonitoringUtility.getStaticParametersName(staticParam));
    }

    return rowHeaders.toArray(new String[rowHeaders.size()]);
  }


  private String getString(String key) {
    return myResourceBundle.getString(key);
  }

  @Override
  public String getHeaderName(int column) {
    switch (column) {
      case OPT1_COLUMN:
        return myHWPort1 == null ? "" : RxTxMonitoringUtility
            .getPortName(myHWPort1, myShouldGetPortNameInSiteConf);
      case OPT2_COLUMN:
        return myHWPort2 == null ? "" : RxTxMonitoringUtility
            .getPortName(myHWPort2, myShouldGetPortNameInSiteConf);
      default:
        return "";
    }
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return false;
  }

  @Override
  public String getColumnName(int index) {
    return myColumnHeaders[index];
  }

  @Override
  public int getColumnCount() {
    return myColumnHeaders.length;
  }

  @Override
  public Object getValueAt(int row, int column) {
    // Out-of-range cells read as "" rather than throwing. Each bounds check calls getRowCount,
    // which scans every port cell.
    if (row > getRowCount() - 1 || row < 0 || column > getColumnCount() - 1 || column < 0) {
      return "";
    }
    // With no ports at all, even the parameter-name column is blank.
    if (myHWPort1 == null && myHWPort2 == null) {
      return "";
    }

    if (column == PARAMETER_COLUMN) {
      return myRowHeaders[row];
    }
    String value = getHWModuleInfoValue(row, column);
    if (value == null) {
      return "";
    }
    return value;
  }

  @Override
  public void updateTableData(HardwareModuleInfo hwPort1, HardwareModuleInfo hwPort2) {
    myHWPort1 = hwPort1;
    myHWPort2 = hwPort2;
    fireTableDataChanged();
  }

  @Override
  public AbstractTableModel getTableModel() {
    return this;
  }

  /**
   * Subclasses such as the read-error model rely on this to map a column to its port.
   */
  protected String getHWModuleInfoValue(int rowIndex, int columnIndex) {
    HardwareModuleInfo port = getHWPort(columnIndex);
    if (port == null) {
      return "";
    }
    return getStaticParameterValue(port, myStaticParameters.get(rowIndex));
  }

  public String getStaticParameterValue(HardwareModuleInfo port, StaticParameter staticParam) {
    String value = port.getStaticParameter(staticParam).orElse("");
    // The temperature flag lets the utility format temperature values differently from others.
    return RxTxMonitoringUtility.getDisplayValue(staticParam.isTemperature(), value);
  }

  protected Boolean isHWModuleEmpty() {
    // Column 0 holds parameter names and is skipped. A cell counts as blank when it is null, empty
    // or a single space. Any other value makes the table non-empty.
    for (int columnValue = 1; columnValue < myColumnHeaders.length; columnValue++) {
      for (int rowValue = 0; rowValue < myRowHeaders.length; rowValue++) {
        if (null != getHWModuleInfoValue(rowValue, columnValue)
            && !getHWModuleInfoValue(rowValue, columnValue).isEmpty()
            && !" ".equals(getHWModuleInfoValue(rowValue, columnValue))) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public int getRowCount() {
    // requiredHwPort is 1 by default. For example, with one port set and requiredHwPort 2, the
    // table has 0 rows.
    if (isLessThanRequiredHwPort(getTotalHwPort())) {
      return 0;
    }
    if (isHWModuleEmpty()) {
      return 0;
    }
    return myRowHeaders.length;
  }

  private boolean isLessThanRequiredHwPort(int totalHwPort) {
    return totalHwPort < requiredHwPort;
  }

  protected int getTotalHwPort() {
    int totalHwPort = 0;
    if (myHWPort1 != null) {
      totalHwPort++;
    }
    if (myHWPort2 != null) {
      totalHwPort++;
    }
    return totalHwPort;
  }

  protected HardwareModuleInfo getHWPort(int columnIndex) {
    // Every column except 1 maps to port 2, including the parameter column 0.
    return columnIndex == OPT1_COLUMN ? myHWPort1 : myHWPort2;
  }

}
