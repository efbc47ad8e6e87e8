package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.table.PDisabledTableModel;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over the EAC lines of one EAC type and one unit type. Each row index is resolved
 * through the model on every call, so rows always reflect the current contents of the EAC settings
 * model. Columns 0 to 3 are shared, and wider tables are expected to handle their extra columns in
 * subclasses.
 */
public abstract class EACSettingsTableModel extends AbstractTableModel implements PValidatableTableModel, PDisabledTableModel
{
  // Column header texts:
  protected String myColumnNames[];

  // The EAC settings model object:
  protected EACSettingsModel myEACModel;

  // The unit type
  protected String myUnitType;

  // The resource bundle
  private ResourceBundle myResourceBundle;

  // The column indexes of different EAC values
  public static final int VALUE_INDEX_MODULE = 0;
  public static final int VALUE_INDEX_ID = 1;
  public static final int VALUE_INDEX_IN_USE = 2;
  public static final int VALUE_INDEX_DESCRIPTION = 3;


/**
 * Creates a new object of type EACSettingsTableModel.
 *
 * @param eacModel - Reference to the model.
 * @param unitType - The unit type.
 */
  public EACSettingsTableModel(EACSettingsModel eacModel, String unitType)
  {
    myUnitType = unitType;
    myEACModel = eacModel;

    // The bundle is looked up by the runtime class, so each subclass reads its strings from its
    // own bundle.
    myResourceBundle = I18n.getI18n().getBundle(this.getClass());
  }


/**
 * Sets the column texts.
 *
 * @param columnNames - New column headers.
 */
  public void setColumnNames(String[] columnNames)
  {
    myColumnNames = columnNames;
  }


/**
 * Gets the number of rows in the model.
 */
  public int getRowCount()
  {
    // The row count and every row lookup must use the same EAC type and unit type, or row indexes
    // will point at the wrong lines.
    return myEACModel.getEACLines(getEACType(), getUnitType()).size();
  }

/**
 * Checks if a specific cell contains critical missing data.
 *
 * @param rowIndex - Index to the row.
 * @param columnIndex - Index to the column.
 * @return TRUE if the cell contains critical missing data.
 */
  public boolean isMissing(int rowIndex, int columnIndex)
  {
    boolean returnValue = false;
    EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());

    switch (columnIndex)
    {
      // Only the description column can be missing. It counts as missing when it is null, empty or
      // only whitespace, for example "  ".
      case VALUE_INDEX_DESCRIPTION:
      {
        returnValue =
          line.getName() == null ||
          line.getName().trim().length() == 0;
        break;
      }

      default: break;
    }

    return(returnValue);
  }


  public boolean isValid(int rowIndex, int columnIndex)
  {
    return(true);
  }


/**
 * A cell is mandatory if it contains a line that is used or used in UTRAN.
 */
  public boolean isMandatory(int rowIndex, int columnIndex)
  {
    // The row is looked up twice. Both lookups use the same index and filters, so they resolve to
    // the same line.
    return(
      myEACModel.getEACLine(rowIndex, getEACType(), getUnitType()).isUsed() ||
      myEACModel.getEACLine(rowIndex, getEACType(), getUnitType()).isUsedInUtran()
    );
  }


  public int getColumnCount()
  {
    // Throws a NullPointerException until setColumnNames has been called.
    return(myColumnNames.length);
  }


  public String getColumnName(int columnIndex)
  {
    return(myColumnNames[columnIndex]);
  }


  public Class getColumnClass(int columnIndex)
  {
    // Columns outside 0 to 3 report a null class here. Subclasses with more columns have to supply
    // their own class.
    Class value = null;

    switch (columnIndex)
    {
      case VALUE_INDEX_MODULE: value = String.class; break;
      case VALUE_INDEX_ID: value = Integer.class; break;
      case VALUE_INDEX_IN_USE: value = Boolean.class; break;
      case VALUE_INDEX_DESCRIPTION: value = String.class; break;
      default: break;
    }

    return(value);
  }


  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    // Columns other than 0 and 1 default to editable.
    boolean editable = true;
    EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());

    switch (columnIndex)
    {
      case VALUE_INDEX_MODULE: editable = false; break;
      case VALUE_INDEX_ID: editable = false; break;
      case VALUE_INDEX_IN_USE:
        // For mains-break lines, "in use" can only be toggled while the line reports itself
        // selectable. The name of such a line is never editable.
        if(line.getLineType() == EACSettingLine.LineType.MAINSBREAK)
        {
            editable = line.isSelectable();
        }
        break;
      case VALUE_INDEX_DESCRIPTION:
        if(line.getLineType() == EACSettingLine.LineType.MAINSBREAK)
        {
            editable = false;
        }
        break;
      default: break;
    }

    return(editable);
  }


  public Object getValueAt(int rowIndex, int columnIndex)
  {
    Object value = null;
    EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());

    switch (columnIndex)
    {
      case VALUE_INDEX_MODULE: value = line.getUnitName(); break;
      case VALUE_INDEX_ID: value = line.getId(); break;
      case VALUE_INDEX_IN_USE: value = line.isUsed(); break;
      case VALUE_INDEX_DESCRIPTION: value = line.getName(); break;

      default: break;
    }

    return(value);
  }


  public void setValueAt(Object value, int rowIndex, int columnIndex)
  {
      EACSettingLine eacLine =
            myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());
      // The result of this lookup is not used. The line that gets edited is eacLine above.
      myEACModel.getEACLine(rowIndex);
      switch (columnIndex)
      {
          case VALUE_INDEX_IN_USE:
              // Casting a null value throws when it is unboxed into setUsed. A value of the wrong
              // type throws a ClassCastException.
              eacLine.setUsed((Boolean) value);
            break;
          case VALUE_INDEX_DESCRIPTION:
              eacLine.setName((String) value);
            break;
          default:
              break;
      }

      fireTableCellUpdated(rowIndex, columnIndex);
  }


/**
 * Provides the column headers for the table.
 *
 * @return Table headers.
 */
  public String[] getColumnNames()
  {
    return(myColumnNames);
  }


  /**
   * Checks if a table cell is disabled.
   * @param rowIndex - Index of cell row.
   * @param columnIndex - Index of cell column.
   * @return True if cell is disabled, otherwise False.
   */
  public boolean isCellDisabled(int rowIndex, int columnIndex)
  {
    boolean isDisabled = false;

   // Module and ID are never editable, yet they are reported as enabled so they are not drawn
   // greyed out. Every other column is disabled exactly when it is not editable.
   if (columnIndex == VALUE_INDEX_MODULE   ||
       columnIndex == VALUE_INDEX_ID)
      {
         isDisabled = false;
      }
      else
      {
         isDisabled = !isCellEditable(rowIndex, columnIndex);
      }

    return(isDisabled);
  }


  /**
   * Checks if any cell of a table row is disabled.
   * @param rowIndex - Index of the row.
   * @return True if at least one cell of the row is disabled, otherwise False.
   */
  public boolean isLineHasDiabledColumn(int rowIndex)
  {
    for (int columnIndex = 0; columnIndex < getColumnCount(); columnIndex++)
    {
      if (isCellDisabled(rowIndex, columnIndex))
      {
        return true;
      }
    }
    return false;
  }


  /***************************************************************************/
  /**
   * Gets the localized string for a given identifier.
   *
   * @param key - String identifier.
   * @return Localized string.
   */
  protected String getString (String key)
  {
      return myResourceBundle.getString(key);
  }

  /**
   * Returns the type of the unit
   * @return unitType
   */
  protected String getUnitType()
  {
    return myUnitType;
  }

  /**
   * Returns the type of the eac line
   *
   * @return eacLineType
   */
  protected abstract EACStateChangeListener.EAC_TYPE getEACType();
}
