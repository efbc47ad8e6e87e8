package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StaticParameter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * The Class StaticParameterTableModel.
 *
 */
public abstract class StaticParameterTableModel extends AbstractTableModel implements RxTxMonitoringStaticParameterTableModel {

   /** The Constant PARAMETER_COLUMN. */
   protected static final int PARAMETER_COLUMN = 0;

   /** The Constant OPT1_COLUMN. */
   protected static final int OPT1_COLUMN = 1;

   /** The Constant OPT2_COLUMN. */
   protected static final int OPT2_COLUMN = 2;

   /** The myResourceBundle. */
   protected ResourceBundle myResourceBundle = I18n.getI18n().getBundle(this.getClass());

   /** The myColumnHeaders. */
   protected String[] myColumnHeaders;

   /** The myRowHeadersList. */
   protected List<String> myRowHeadersList;

   /** The myRowHeadersMap. */
   protected Map<String, StaticParameter> myRowHeadersMap;

   /** The port myHWPort1. */
   protected HardwareModuleInfo myHWPort1;

   /** The port myHWPort2. */
   protected HardwareModuleInfo myHWPort2;

   /** The static parameter myStaticParameters. */
   protected List<StaticParameter> myStaticParameters;

   /** The number of required HW port. */
   protected int requiredHwPort = 1;

   private boolean myShouldGetPortNameInSiteConf;

   /**
    * Instantiates a new static parameter table model.
    *
    * @param staticParameters the static parameters
    * @param shouldGetPortNameInSiteConf the a flag shows Port name should be got for Site file or not
    */
   public StaticParameterTableModel(List<StaticParameter> staticParameters, boolean shouldGetPortNameInSiteConf) {

      // Order matters: the column headers are built before the ports are set, so the two port
      // columns always start with empty header names, and the row map depends on
      // myStaticParameters being assigned first.
      myStaticParameters = staticParameters;
      myColumnHeaders = initialiseColumnHeaders();
      myRowHeadersList = initialiseRowHeadersList();
      myRowHeadersMap = initialiseRowHeadersMap();
      // The flag is assigned after initialiseColumnHeaders, so header names built during
      // construction never see it; it only affects later getHeaderName calls.
      myShouldGetPortNameInSiteConf = shouldGetPortNameInSiteConf;
      this.fireTableStructureChanged();
   }

   /**
    * Initialize column headers.
    *
    * @return the list of string.
    */
   private String[] initialiseColumnHeaders() {

      List<String> columnHeaders = new ArrayList<String>();
      String parameter =
            getString("RxTxMonitoring.CurrentValue.StaticParameters.Parameter_Text");
      columnHeaders.add(parameter);
      columnHeaders.add(getHeaderName(OPT1_COLUMN));
      columnHeaders.add(getHeaderName(OPT2_COLUMN));

      return columnHeaders.toArray(new String[columnHeaders.size()]);
   }

   /**
    * Initialize row headers.
    *
    * @return the list of string.
    */
   private List<String> initialiseRowHeadersList() {

      List<String> rowHeaders = new ArrayList<String>();

      for (StaticParameter staticParam : myStaticParameters) {
         rowHeaders.add(RxTxMonitoringUtility.getStaticParametersName(staticParam));
      }
      return rowHeaders;
   }

   /**
    * Initialize row headers.
    *
    * @return the MAP of Row Name to static parameters.
    */
   private Map<String, StaticParameter> initialiseRowHeadersMap() {

      Map<String, StaticParameter> rowHeadersMap = new HashMap<>();

      // If two parameters produce the same display name, the later one replaces the earlier in the
      // map, so both rows with that name show the later parameter's value.
      myStaticParameters.stream().forEach(staticParam -> {
         StaticParameter parameter = rowHeadersMap
            .put(RxTxMonitoringUtility.getStaticParametersName(staticParam), staticParam);
      });
      return rowHeadersMap;
   }

   /**
    * Gets the string.
    *
    * @param key (from i18n tsi file)
    *
    * @return the string
    */
   private String getString(String key) {

      return myResourceBundle.getString(key);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getHeaderName(int column) {

      switch (column) {
         case OPT1_COLUMN:
            return (myHWPort1 == null) ? "" : RxTxMonitoringUtility.getPortName(myHWPort1,
               myShouldGetPortNameInSiteConf);

         case OPT2_COLUMN:
            return (myHWPort2 == null) ? "" : RxTxMonitoringUtility.getPortName(myHWPort2,
               myShouldGetPortNameInSiteConf);
         default:
            return "";
      }
   }

   /*
    * (non-Javadoc)
    *
    * @see javax.swing.table.TableModel#isCellEditable(int, int)
    */
   @Override
   public boolean isCellEditable(int rowIndex, int columnIndex) {

      return false;
   }

   /*
    * (non-Javadoc)
    *
    * @see javax.swing.table.AbstractTableModel#getColumnName(int)
    */
   @Override
   public String getColumnName(int columnIndex) {

      return myColumnHeaders[columnIndex];
   }

   /*
    * (non-Javadoc)
    *
    * @see javax.swing.table.TableModel#getColumnCount()
    */
   @Override
   public int getColumnCount() {

      return myColumnHeaders.length;
   }

   /*
    * (non-Javadoc)
    *
    * @see javax.swing.table.TableModel#getValueAt(int, int)
    */
   @Override
   public Object getValueAt(int rowIndex, int columnIndex) {

      // Out-of-range indexes yield an empty cell instead of an exception, because getRowCount can
      // drop to zero between a repaint request and the call.
      if (rowIndex > getRowCount() - 1 || rowIndex < 0 || columnIndex > getColumnCount() - 1 ||
            columnIndex < 0) {
         return "";
      }
      else {
         // With no ports at all, even the parameter-name column is blank.
         if (this.myHWPort1 == null && this.myHWPort2 == null) {
            return "";
         }

         else if (columnIndex == PARAMETER_COLUMN) {
            return myRowHeadersList.get(rowIndex);
         }
         else {
            // A null from the port lookup is shown as an empty cell.
            String value = getHWModuleInfoValue(rowIndex, columnIndex);
            return (value == null) ? "" : value;
         }
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void updateTableData(HardwareModuleInfo hwPort1, HardwareModuleInfo hwPort2) {

      this.myHWPort1 = hwPort1;
      this.myHWPort2 = hwPort2;

      // Only data is refreshed here; the column headers keep the names built in the constructor.
      this.fireTableDataChanged();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public AbstractTableModel getTableModel() {

      return this;
   }

   /**
    * Get HWModuleInfo object value.
    *
    * @param rowIndex selected row index
    * @param columnIndex column index
    * @return the ParameterValue for the HWModuleInfo object
    */
   protected String getHWModuleInfoValue(int rowIndex, int columnIndex) {

      HardwareModuleInfo port = getHWPort(columnIndex);

      if (port == null) {
         return "";
      }
      else {
         // The row is resolved by display name through the map, so rows hidden by updateRowHeaders
         // shift indexes without breaking the lookup.
         return getStaticParameterValue(port, myRowHeadersMap.get(myRowHeadersList.get(rowIndex)));
      }
   }

   /**
    * Get Static Parameter Value
    *
    * @param port the hardware module info
    * @param staticParam the static parameter
    * @return string
    */
   public String getStaticParameterValue(HardwareModuleInfo port, StaticParameter staticParam) {

      // A parameter the port lacks is read as an empty string before display formatting.
      String value = port.getStaticParameter(staticParam).orElse("");
      return RxTxMonitoringUtility.getDisplayValue(staticParam.isTemperature(), value);
   }

   /**
    * @return the result, if HWModuleInfo is empty, then true, else false.
    */
   protected Boolean isHWModuleEmpty() {

      // Scans every port column, skipping the parameter column, and stops at the first cell that
      // is not null, empty or a single space.
      for (int columnValue = OPT1_COLUMN; columnValue < myColumnHeaders.length; columnValue++) {

         for (int rowValue = 0; rowValue < myRowHeadersList.size(); rowValue++) {

            if ((null != getHWModuleInfoValue(rowValue, columnValue) &&
                  !getHWModuleInfoValue(rowValue, columnValue).isEmpty()) &&
                  !" ".equals(getHWModuleInfoValue(rowValue, columnValue))) {
               return false;
            }
         }
      }

      return true;
   }

   /*
    * (non-Javadoc)
    *
    * @see javax.swing.table.TableModel#getRowCount()
    */
   @Override
   public int getRowCount() {

      // Zero rows both when fewer ports are present than requiredHwPort and when every port cell
      // is blank; getRowCount therefore does a full table scan on each call.
      if (isLessThanRequiredHwPort(getTotalHwPort())) {
         return 0;
      }

      else if (isHWModuleEmpty()) {
         return 0;
      }
      else {
         return myRowHeadersList.size();
      }
   }

   /**
    * Compare the number of HW ports with the required HW ports.
    *
    * @param totalHwPort the number of HW ports
    *
    * @return true if the total HW ports number is less than required
    */
   private boolean isLessThanRequiredHwPort(int totalHwPort) {

      return totalHwPort < requiredHwPort;
   }

   /**
    * Get the total HW port number.
    *
    * @return the total HW ports number.
    */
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

   /**
    * Get the HW port through according the column index.
    *
    * @param columnIndex the column index
    *
    * @return the HW port
    */
   protected HardwareModuleInfo getHWPort(int columnIndex) {
      // Any column other than OPT1_COLUMN maps to the second port, including PARAMETER_COLUMN.
      return (columnIndex == OPT1_COLUMN) ? myHWPort1 : myHWPort2;
   }

   /**
    * Rebuilds the row headers, hiding the transmission distance rows that neither port provides.
    *
    * @param hwPort1 the first HW port
    * @param hwPort2 the second HW port
    */
   public void updateRowHeaders(HardwareModuleInfo hwPort1, HardwareModuleInfo hwPort2) {
      // The list is rebuilt from all parameters first, so rows hidden by an earlier call come back
      // before the new filter is applied.
      myRowHeadersList = initialiseRowHeadersList();
      // With no ports, every row stays visible.
      if(hwPort1 == null && hwPort2 == null) {
         return;
      }
      Set<StaticParameter> set = new HashSet<>();
      set.add(StaticParameter.MAX_TRANSMISSION_DISTANCE_SMF_KM);
      set.add(StaticParameter.MAX_TRANSMISSION_DISTANCE_SMF);
      set.add(StaticParameter.MAX_TRANSMISSION_DISTANCE_625U);
      set.add(StaticParameter.MAX_TRANSMISSION_DISTANCE_50U);
      set.add(StaticParameter.MAX_TRANSMISSION_DISTANCE_COPPER);
      set.add(StaticParameter.MAX_TRANSMISSION_DISTANCE_OM3);
      Set<StaticParameter> result1 = new HashSet<>();
      if(hwPort1 != null) {
         Set<StaticParameter> hwPort1Set = hwPort1.getStaticParameters();
         result1.addAll(set);
         result1.retainAll(hwPort1Set);
      }
      Set<StaticParameter> result2 = new HashSet<>();
      if(hwPort2 != null) {
         Set<StaticParameter> hwPort2Set = hwPort2.getStaticParameters();
         result2.addAll(set);
         result2.retainAll(hwPort2Set);
      }
      // A distance row survives if either port reports that parameter; only rows absent from both
      // ports are removed from the list.
      result1.addAll(result2);
      set.removeAll(result1);
      List<String> hiddenRow = new ArrayList<>();
      set.stream().forEach(item -> hiddenRow.add(RxTxMonitoringUtility.getStaticParametersName(item)));
      myRowHeadersList.removeAll(hiddenRow);
   }
}
