package com.nokia.em.poseidon.gui.raml;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Editor of the message column of the validation details table: shows the whole message in a
 * wrapping, read-only text area so that it can be selected and copied. The value is never
 * changed.
 */
public class ValidationDetailsMessageCellEditor extends AbstractCellEditor implements TableCellEditor {

  private final TableCellTextArea myTextArea = new TableCellTextArea();

  private Object myValue;

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
      int column) {
    myValue = value;
    myTextArea.setText(value == null ? "" : value.toString());
    myTextArea.setFont(table.getFont());
    // Puts the caret at the start, so a long message shows its beginning rather than its end.
    myTextArea.setCaretPosition(0);
    return myTextArea;
  }

  public Object getCellEditorValue() {
    // Returns the value it was given, so stopping the edit leaves the cell unchanged.
    return myValue;
  }

}
