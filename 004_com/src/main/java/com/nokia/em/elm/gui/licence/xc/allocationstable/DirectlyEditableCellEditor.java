package com.nokia.em.elm.gui.licence.xc.allocationstable;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * TableCellEditor receiving value rendering and editing management from an implementor of
 * DirectlyEditableCellDelegate instead of implementing any of that logic directly.
 */
@SuppressWarnings("serial")
public class DirectlyEditableCellEditor extends AbstractCellEditor implements TableCellEditor {
  /** The delegate that handles both the editor component and the editing mechanism. */
  private DirectlyEditableCellDelegate delegate;
  
  public DirectlyEditableCellEditor(DirectlyEditableCellDelegate delegate) {
    this.delegate = delegate;
    // Gives the delegate a reference to this editor so it can stop or cancel editing itself.
    delegate.setCellEditorInstance(this);
  }
  
  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    delegate.prepareForEditing(table, value, isSelected, row, column);
    // Returns the same component the delegate uses for rendering, so the editor looks like the
    // rendered cell.
    return delegate.getComponent();
  }

  @Override
  public Object getCellEditorValue() {
    return delegate.getEditorValue();
  }
}
