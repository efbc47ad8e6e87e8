package com.nokia.em.bts.common.component.module;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.nokia.em.bts.common.commissioning.model.CommissioningDefaults;
import com.nokia.em.bts.common.hwmodel.HardwareItem2;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.table.CellFlags;

/**
 * The model that provides values and column names for the table.
 */
public class ModuleTableModel extends AbstractTableModel implements CellFlags {
  /**
   * Reference to hardware model.
   */
  private final HardwareModel model;
  /**
   * Default rows model in case we get a row model with no rows
   * in HardwareModel.
   */
  private DefaultRowsTableModel rowModel;
  /**
   * Index of the column with text.
   */
  public static final int COLUMN_TEXT = 0;
  /**
   * Index of the column with an integer value.
   */
  public static final int COLUMN_INTEGER = 1;
  /**
   * Index of the column with a decimal value.
   */
  public static final int COLUMN_DECIMAL = 2;
  /**
   * Determines whether the rows should be treated as editable or not.
   */
  private boolean editable;
  /**
   * Translator object.
   */
  protected Translator messages;
  
  private double minValue = 0;
  private double maxValue = 0;
  
  /**
   * Creates new instance of ModuleTableModel.
   * 
   * @param model contains HardwareItems.
   * @param editable specifies whether the rows model should be treated as editable.
   */
  public ModuleTableModel(HardwareModel model, boolean editable) {
    this.model = model;
    this.editable = editable;
    messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
  }
  
  /**
   * {@inheritDoc}
   */
  public int getColumnCount() {
    return 3;
  }

  /**
   * {@inheritDoc}
   */
  public int getRowCount() {
    return getRows().size();
  }
  
  /**
   * Returns the value of the given cell.
   * 
   * @param rowIndex index of the row.
   * @param columnIndex index of the column.
   * @return cell value.
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object value = null;
    HardwareItem2 hw = (HardwareItem2) getRows().get(rowIndex);
    switch (columnIndex) {
    case COLUMN_TEXT:
      if (editable) {
        value = hw.getName();
      } else {
        value = hw.getLabel();
      }
      break;
    case COLUMN_INTEGER:
      value = hw.getIntegerValue();
      break;
    case COLUMN_DECIMAL:
      value = hw.getDecimalValue();
      break;
    }
    return value;
  }
  
  /**
   * Returns an instance of rows, i.e. HardwareRows.
   * @return an an instance of row objects.
   */
  protected List<HardwareItem2> getRows() {
    return model.getItems(this.editable);
  }

  /**
   * {@inheritDoc}
   */
  public void setValueAt(Object value, int row, int column) {
    // Value returned from editor component is not in its native type
    HardwareItem2 item = null;
    item = (HardwareItem2) getRows().get(row);
    switch (column) {
    case COLUMN_TEXT:
        item.setName(String.valueOf(value));
      break;
    case COLUMN_INTEGER: {
      Integer val = null;
      if(value != null && !value.toString().isEmpty()) {
        val = Integer.parseInt(value.toString());      
      } 
      item.setIntegerValue(val);
      break;
    }
    case COLUMN_DECIMAL:
      try {
        Double val = null;
        if(value != null && !value.toString().isEmpty()) {
          val = Double.parseDouble(value.toString());        
          if(val >= minValue && val <= maxValue) {
            item.setDecimalValue(val);       
          } else {
            item.setDecimalValue(null);
          }
        } else {
          item.setDecimalValue(null);
        }
      } catch (Exception e) {
        // If we receive an invalid value that e.g. couldn't be parsed by
        // parseDouble, leave the value null (we don't undo the last valid value)
        item.setDecimalValue(null);
      }
      break;
    }
    
    model.setItem(row, item);
    fireTableRowsUpdated(row, row);
  }
  
  /** {@inheritDoc} */
  public String getColumnName(int column) {
    String columnName = null;
    switch (column) {
    case 0:
      columnName = messages.translate(labels[4]);
      break;
    case 1:
      if (editable) {
        int[] intRange = CommissioningDefaults.getIntegerRange();
        columnName = MessageFormat.format(messages.translate(labels[0]), intRange[0], intRange[1]);
      } else {
        columnName = messages.translate(labels[2]);
      }
      break;
    case 2:
      if (editable) {
        double[] decRange = CommissioningDefaults.getDecimalRange();
        this.minValue = decRange[0];
        this.maxValue = decRange[1];
        columnName = MessageFormat.format(messages.translate(labels[3]), String.valueOf(decRange[0]), String.valueOf(decRange[1]));
      } else {
        columnName = messages.translate(labels[1]);
      }
      break;
    default:
    }
    return columnName;
  }
  
  /**
   * Returns what a type should be displayed in specific column.
   *
   * @return column type.
   */
  public Class<?> getColumnClass(int column) {
    Class<?> returnValue;
    switch (column) {
    case 0:
      returnValue = String.class;
      break;
    case 1:
      returnValue = Integer.class;
      break;
    case 2:
      returnValue = Double.class;
      break;
    default:
      returnValue = Object.class;
      break;
    }

    return returnValue;
  }
  
  /**
   * {@inheritDoc}
   */
   public boolean isCellEditable(int row, int col) {
     return this.editable;
   }

   /** {@inheritDoc} */
  public boolean isRowFilled(int row, int col) {
    boolean result = false;

    if (!this.editable) {
      return false;
    }

    HardwareItem2 item = (HardwareItem2) getRows().get(row);
    if (!(item.getName().equals(""))
          || (item.getIntegerValue() != null)
          || (item.getDecimalValue() != null)) {
      result = true;
    }
    return result;
  }

  /** {@inheritDoc} */
  public boolean isCellEmpty(int rowIndex, int columnIndex) {
    HardwareItem2 hw = (HardwareItem2) getRows().get(rowIndex);
    boolean isEmpty;
    switch (columnIndex) {
    case COLUMN_TEXT:
      isEmpty = hw.getName().equals("");
      break;
    default:
      isEmpty = (getValueAt(rowIndex, columnIndex) == null);
    }
    
    return isEmpty;
  }

  /**
   * Checks if the given column value is valid.
   * @param rowIndex Index of the row.
   * @param columnIndex Index of the column
   * @return true if the value is acceptable.
   */
  public boolean isCellValid(int rowIndex, int columnIndex) {
    boolean valid = true;

    if (!this.editable) {
      return true;
    }

    // If column is 0, then column value should be unique, else check the range.
    if (columnIndex == 0) {
      Object value = this.getValueAt(rowIndex, columnIndex);
      if (value.equals("")) {
        return true;
      }
      for (int rowIdx = 0; rowIdx < rowIndex; rowIdx++) {
        HardwareItem2 existingItem = (HardwareItem2) getRows().get(rowIdx);
        if (existingItem.getName().equals(value)) {
          // If set value is existing then clear the value in table
          // and return false.
          this.setValueAt("", rowIndex, columnIndex);
          return false;
        }
      }
    } else if (columnIndex == 1) {
      Object value = this.getValueAt(rowIndex, columnIndex);
      int[] intRange = CommissioningDefaults.getIntegerRange();
      if (value != null) {
        if (Integer.parseInt(value.toString()) > intRange[1]
            || Integer.parseInt(value.toString()) < intRange[0]) {
          return false;
        }
      }
    } else if (columnIndex == 2) {
      Object value = this.getValueAt(rowIndex, columnIndex);
      double[] decRange = CommissioningDefaults.getDecimalRange();
      if (value != null) {
        if (Double.parseDouble(value.toString()) > decRange[1]
            || Double.parseDouble(value.toString()) < decRange[0]) {
          return false;
        }
      }
    }
    return valid;
  }
   
  /**
   * Returns a default rows table model in DefaultRowsTableModel object.
   * The model is created on first use for the hardware model of this
   * table model and reused afterwards.
   *
   * @return a DefaultRowsTableModel object.
   */
  public DefaultRowsTableModel getRowModel() {
    if (rowModel == null) {
      rowModel = new DefaultRowsTableModel(model);
    }
    return rowModel;
  }
  
  /**
   * Default rows model provides a row model with default count of rows.
   * The number of default rows is given by CommissioningDefaults class.
   */
  private class DefaultRowsTableModel extends ModuleTableModel {
    
    /**
     * Constructs an editable default rows table model.
     */
    public DefaultRowsTableModel(HardwareModel model) {
      super(model, true);
    }

    protected List<HardwareItem2> getRows() {
      @SuppressWarnings("unchecked")
      List<HardwareItem2> rows = (List) ModuleTableModel.this.model.getProperties().get(rowsKey);
      if (rows == null) {
       rows = new ArrayList<HardwareItem2>();
       for (int i = 0; i < CommissioningDefaults.getDefaultRowCount(); i++) {
         rows.add(i, new HardwareItem2());
       }
       ModuleTableModel.this.model.getProperties().put(itemsKey, rows);
      } else {
       return rows;
      }
      return rows;
    }
  }

  /**
   * Reverses the character masking of the stored strings.
   */
  private static String unmask(String text, int m0, int m1, int m2, int m3, int m4) {
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 5) {
      case 0:
        mask = m0;
        break;
      case 1:
        mask = m1;
        break;
      case 2:
        mask = m2;
        break;
      case 3:
        mask = m3;
        break;
      default:
        mask = m4;
        break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }
  
  /**
   * Set of labels for the contents of this class.
   */
  private static final String[] labels = {
    unmask("", 63, 17, 56, 58, 75), // 0
    unmask("", 63, 17, 56, 58, 75), // 1
    unmask("", 63, 17, 56, 58, 75), // 2
    unmask("", 63, 17, 56, 58, 75), // 3
    unmask("", 63, 17, 56, 58, 75), // 4
  };
  /**
   * Key under which the default rows are stored in the model properties.
   */
  private static final String itemsKey = unmask("", 116, 13, 95, 105, 25);
  /**
   * Key under which the rows are looked up in the model properties.
   */
  private static final String rowsKey = unmask("", 116, 13, 95, 105, 25);
}
