/*
 * Renders boolean table cells as centered radio buttons, reusing this one instance for every cell.
 * Each call resets its enabled state, colors, selection, rollover and border from the table and
 * the cell, so nothing carries over from the previous cell.
 */
package com.nokia.widgets.table;

import com.nokia.widgets.util.ComponentChecks;

import java.awt.Component;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer showing boolean values as radio buttons
 */
public class RadioCellRenderer extends JRadioButton   implements TableCellRenderer {

  /**
   * One shared one-pixel empty border used for every cell that has no focus border.
   */
  private static final Border cellBorder;
  
  private static final String[] lookupKeys = {decode(""), decode(""), decode("")};

  /**
   * Reverses the XOR masking of the stored lookup keys.
   */
  private static String decode(String masked) {
    // Same index-modulo-5 XOR scheme as the other tables' decoders, with this class's own mask
    // cycle.
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 105;
          break;
        case 1:
          mask = 57;
          break;
        case 2:
          mask = 100;
          break;
        case 3:
          mask = 41;
          break;
        default:
          mask = 76;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

    public RadioCellRenderer() {
      setHorizontalAlignment(SwingConstants.CENTER);
      // Puts the value at key [1] under client property key [2] on the button.
      putClientProperty(lookupKeys[2], lookupKeys[1]);
      setBorderPainted(true);
      setFocusPainted(false);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      boolean alternate = TableFlags.alternate;
      // The button looks enabled only when the cell is editable and the table itself is enabled.
      setEnabled(table.isCellEditable(row, column) && table.isEnabled());

      // default cell colors if row not selected
      if (isSelected) {
        setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());        
        if (alternate) {
          setForeground(table.getForeground());
          setBackground(table.getBackground());
        }
      } else {        
        setForeground(table.getForeground());
        setBackground(table.getBackground());
      }

      // Null or false shows unselected; a non-null value that is not a Boolean throws
      // ClassCastException.
      setSelected((value != null && ((Boolean) value)));

      getModel().setRollover(ComponentChecks.isRolloverCell(table, row, column));
      
      // A focused cell gets the look-and-feel border at key [0]; with the alternate flag set it
      // falls through and the empty border replaces it.
      if (hasFocus) {
        setBorder(UIManager.getBorder(lookupKeys[0]));
        if (!alternate) {
          return this;
        }
      }
      setBorder(cellBorder);
      return this;
    }

  static {
    cellBorder = new EmptyBorder(1, 1, 1, 1);
  }

}
