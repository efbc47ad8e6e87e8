/*
 * Read-only table model: no cell is editable. With controlFlag zero, columns 7 and 8 report String
 * and every other column Integer; otherwise only column 7 reports String.
 */
package com.nokia.em.bts.common.test.loop;

import javax.swing.table.DefaultTableModel;

class LoopTestView$6 extends DefaultTableModel
{
  final LoopTestView view;

  LoopTestView$6(LoopTestView view)
  {
    this.view = view;
  }

  public final boolean isCellEditable(int x, int y)
  {
    return false;
  }

  public final Class<?> getColumnClass(int column) {
    int row = 7;
    if (LoopTestView.controlFlag == 0) {
      if (column != row)
      {
        row = 8;
      }
    }

    return column != row ? Integer.class : String.class;
  }
}
