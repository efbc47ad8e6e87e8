/*
 * Exposes a hardware unit's module rows to a Swing table. The constructor builds the column
 * headers once from translated label keys, while every row query asks the unit for its module rows
 * again, so the row count and cells follow the unit's current contents. Each cell comes from the
 * row's getCell at the same column index, and every column is reported as String.
 */
package com.nokia.em.bts.common.component.module;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.ModuleRow;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

/**
 * An implementation of a parameter table model.
 */
public class ModuleInfoTableModel extends AbstractTableModel {
  private HwUnit source;
  
  private ArrayList<String> columnNames;
  protected Translator messages;
  
  public ModuleInfoTableModel(HwUnit source) {
    this.source = source;
    this.messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
    columnNames = new ArrayList<String>();
    // Headers are added in the order labels 6, 3, 7, 2, 4, 1, 5, 8, 0. A header's list position is
    // the index passed to getCell, so reordering these lines moves headers over different cells.
    columnNames.add(messages.translate(labels[6]));
    columnNames.add(messages.translate(labels[3]));
    columnNames.add(messages.translate(labels[7]));
    columnNames.add(messages.translate(labels[2]));
    columnNames.add(messages.translate(labels[4]));
    columnNames.add(messages.translate(labels[1]));
    columnNames.add(messages.translate(labels[5]));
    columnNames.add(messages.translate(labels[8]));
    columnNames.add(messages.translate(labels[0]));
  }
  
  /**
   * Returns list of modules in table.
   * 
   * @return list of modules. 
   */
  public List<ModuleRow> getRows() {
    // Each call returns a fresh copy, so callers changing the list do not change the unit.
    // getRowCount and getValueAt each make their own copy.
    return new ArrayList<ModuleRow>(source.getModuleRows());
  }

  /* (non-Javadoc)
   * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
   */
  public Class getColumnClass(int arg0) {
    return String.class;
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getRowCount()
   */
  public int getRowCount() {
    return getRows().size();
  }

  /* (non-Javadoc)
   * @see javax.swing.table.AbstractTableModel#getColumnName(int)
   */
  public String getColumnName(int column) {
    // An index outside 0 to 8 makes ArrayList throw IndexOutOfBoundsException.
    return columnNames.get(column);
  }

  /* (non-Javadoc)
   * @see javax.swing.table.AbstractTableModel#getColumnCount()
   */
  public int getColumnCount() {
    return columnNames.size();
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getValueAt(int, int)
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    return getRows().get(rowIndex).getCell(columnIndex);
  }

  /**
   * Reverses the character masking of the stored strings.
   */
  private static String unmask(String text) {
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int mask;
      // Each char is XORed with a five-value key that repeats by position. For example, index 7
      // gives 7 % 5 = 2 and so mask 102. Applying the same XOR twice restores the input.
      switch (index % 5) {
      case 0:
        mask = 27;
        break;
      case 1:
        mask = 101;
        break;
      case 2:
        mask = 102;
        break;
      case 3:
        mask = 3;
        break;
      default:
        mask = 96;
        break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * This is a static field, so it is filled when the class loads, before any constructor reads
   * indexes 0 to 8.
   */
  private static final String[] labels = {
    unmask(""), // 0
    unmask(""), // 1
    unmask(""), // 2
    unmask(""), // 3
    unmask(""), // 4
    unmask(""), // 5
    unmask(""), // 6
    unmask(""), // 7
    unmask(""), // 8
  };
}
