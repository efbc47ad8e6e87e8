package com.nokia.em.elm.gui.licence.xc.allocationstable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * A delegate interface for providing rendering and editing mechanics for JTable cells that
 * are edited directly in the cell.
 */
public interface DirectlyEditableCellDelegate {
  /*
   * API for Renderer use.
   */

  /** Instructs the delegate to prepare to render the given value into the cell. */
  public void prepareForRendering(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column);
  
  /*
   * API for Editor use
   */
  
  /** Instructs the delegate to prepare itself for editing the given value. */
  public void prepareForEditing(JTable table, Object value, boolean isSelected, int row, int column);

  /* 
   * API common for rendering and editing 
   */

  /**
   * Returns the cell renderer component or the editor control used when the cell is edited.
   * This way one implementor can implement both.
   */
  public Component getComponent();
  
  /** Returns the value of the cell as modified with any current changes being done into the cell. */
  public Object getEditorValue();
  
  /** Passes the cell editor that uses this delegate. */
  public void setCellEditorInstance(TableCellEditor cellEditor);
}
