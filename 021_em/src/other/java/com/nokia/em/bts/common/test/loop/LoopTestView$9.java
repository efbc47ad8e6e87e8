/*
 * Read-only table model whose columns 0 to 6 report Integer and columns 7 upward report String.
 */
package com.nokia.em.bts.common.test.loop;

import javax.swing.table.DefaultTableModel;

class LoopTestView$9 extends DefaultTableModel
{
  final LoopTestView view;

  LoopTestView$9(LoopTestView view)
  {
    this.view = view;
  }

  public final boolean isCellEditable(int x, int y)
  {
    return false;
  }

  public Class<?> getColumnClass(int column)
  {
    return column >= 7 ? String.class : Integer.class;
  }
}
