package com.nokia.em.elm.gui.licence.xc.allocationstable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * TableCellRenderer that leaves the rendering to an implementor of DirectlyEditableCellDelegate.
 */
@SuppressWarnings("serial")
public class DirectlyEditableCellRenderer implements TableCellRenderer {
  /** The delegate that prepares and provides the renderer component. */
  private DirectlyEditableCellDelegate delegate;

  public DirectlyEditableCellRenderer(DirectlyEditableCellDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // The delegate is prepared for each cell and returns a single shared component, which is only
    // valid until the next call.
    delegate.prepareForRendering(table, value, isSelected, hasFocus, row, column);
    return delegate.getComponent();
  }
}
