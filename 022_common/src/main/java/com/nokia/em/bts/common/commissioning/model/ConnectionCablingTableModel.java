package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * This is custom table model used by JTable for connection cabling table
 * Data will be stored within this table model as set of RAMLItems inside a RAMLList
 * 
 */
public class ConnectionCablingTableModel extends AbstractTableModel {
  /**
   * Static, so the bundle is resolved once when the class loads and shared by all instances.
   */
  private static ResourceBundle rB = I18n.getI18n().getBundle(ConnectionCablingTableModel.class);

  /** Column indexes of the table data */
  public final static int COLUMN_FIRSTENDPOINT_DISTNAME = 0;
  public final static int COLUMN_FIRSTENDPOINT_PORT = 1;
  public final static int COLUMN_SECONDENDPOINT_DISTNAME = 2;
  public final static int COLUMN_SECONDENDPOINT_PORT = 3;
  public final static int COLUMN_LINKSPEED = 4;

  private ModuleSettingsModel myModuleSettingsModel;

  // Column names
  private String[] myColumnNames = new String[]{
      rB.getString("ModuleSettings.ConnectionCablingTable_ColumnDistName"),
      rB.getString("ModuleSettings.ConnectionCablingTable_ColumnPort"),
      rB.getString("ModuleSettings.ConnectionCablingTable_ColumnDistName"),
      rB.getString("ModuleSettings.ConnectionCablingTable_ColumnPort"),
      rB.getString("ModuleSettings.ConnectionCablingTable_ColumnLinkSpeed")
  };

  /**
   * Null until setCablingListDada is called; the table then reports zero rows.
   */
  private RAMLList myCablingListDataList;

  /**
   * Constructor of this class
   * @param moduleSettingsModel model that this class is using
   */
  public ConnectionCablingTableModel(ModuleSettingsModel moduleSettingsModel){
    super();
    myModuleSettingsModel = moduleSettingsModel;
    // Table model contents are empty. No data set.
  }

  /**
   * Loads the cabling list from the SCF model into the module settings model.
   */
  public void load(){    
    // The cast assumes the parent returns an SCFBean; any other type throws ClassCastException.
    SCFBean scfBean = (SCFBean)myModuleSettingsModel.getParentModel().getBTSSCFBean();    
    ManagedObjectBean btsscwMO = scfBean.getBTSSCBean();
    // With no BTSSC object, the existing cabling data is kept unchanged.
    if(btsscwMO == null)
      return;

    // Get the cabling list from the scf model
    RAMLList cablingList = btsscwMO.getList("cablingList");
    if (cablingList != null) {
      // Use a new copy of the list found in the scf file instead of the existing data,
      // so that the model is initialized again from the scf file contents.
      RAMLList cablingListCopy = btsscwMO.getListCopy(cablingList);
      // With no cablingList in the file, nothing is set and the previous data stays.
      myModuleSettingsModel.setCablingListData(cablingListCopy);
    }
  }

  /**
   * Puts data into ConnectionCabling list as set of RAMLItems which are simulating
   * set of table rows. Rows are not getting added one by one. Previous data held
   * in the table is removed.
   * 
   * @param list RAMLItems to be put into table data content
   */
  public void setCablingListDada(RAMLList list)
  {  	  
    // The list is kept by reference, and every listener gets a full table refresh rather than
    // row-level events.
    myCablingListDataList = list;     
    fireTableDataChanged();
  }
  
  /**
   * Getter for cabling list data i.e. list of connection cabling data
   */
  public RAMLList getCablingListDada() {
    return this.myCablingListDataList;
  }
  
  /**
   * Connection Cabling List has been stored as specific RAMLList
   * @return list of RAMLItem objects, or null when no list is set
   */
  private List<RAMLItem> getListObjects(){
    if (myCablingListDataList == null)
      return null;
    return myCablingListDataList.getListObjects();
  }

  /**
   * Getter for row count
   */
  @Override
  public int getRowCount() {
    int rowCount = 0;
    List<RAMLItem>  list = getListObjects();
    if (list != null)
      rowCount = getListObjects().size();
    return rowCount;
  }

  /**
   * Getter for column count
   */
  @Override
  public int getColumnCount() {
    return myColumnNames.length;
  }

  public String getColumnName(int column)
  {
    // Valid columns are 0 to 4. Any other index throws ArrayIndexOutOfBoundsException. Columns 0
    // and 2, and 1 and 3, share the same header text.
    return myColumnNames[column];
  }

  public Object getValueAt(int rowIndex, int columnIndex)
  {
    Object value = "";
        
    // Rows past the end return an empty string instead of throwing.
    if( (getListObjects() != null) && (rowIndex < getListObjects().size()) )
    {
      // Pick row / RAMLItem by row number
      RAMLItem item = (RAMLItem)myCablingListDataList.getListObjects().get(rowIndex);
            
      // An unknown column index also returns an empty string.
      switch(columnIndex)
      {        
        case COLUMN_FIRSTENDPOINT_DISTNAME:
        {
          value = myModuleSettingsModel.getDisplayValueOfModule(item, "endPoint1");          
          break;
        }
        case COLUMN_FIRSTENDPOINT_PORT:
        {
          value = myModuleSettingsModel.getDisplayValueOfPort(item, "endPoint1Port");
          break;
        }
        case COLUMN_SECONDENDPOINT_DISTNAME:
        {          
          value = myModuleSettingsModel.getDisplayValueOfModule(item, "endPoint2");
          break;
        }
        case COLUMN_SECONDENDPOINT_PORT:
        {
          value = myModuleSettingsModel.getDisplayValueOfPort(item, "endPoint2Port");
          break;
        }           
        case COLUMN_LINKSPEED:
        {
          value = myModuleSettingsModel.getParameterValue(item, "linkSpeed");
          break;
        }
      }     
    }
    return value;
  }
    
  @Override
  public Class<?> getColumnClass(int c) {
    // Every column holds String values
    return String.class;
  }

}
