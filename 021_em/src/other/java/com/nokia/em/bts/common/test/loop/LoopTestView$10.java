/*
 * Table whose tooltip is the hovered cell's text, shown only when that text plus 6 pixels is at
 * least as wide as the column; for example 95-pixel text counts as 101 and gets a tip in a
 * 100-pixel column. getToolTipText records in lastRow whether a tip applies and getToolTipLocation
 * reads it, so the text must be computed before the location. The tip sits 20 pixels below where
 * the pointer entered its current row.
 */
package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.util.Tools;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class LoopTestView$10 extends JTable
{
  int lastRow = -1;

  int tipX = 0;

  int tipY = 0;

  final LoopTestView view;

  LoopTestView$10(LoopTestView view, TableModel model)
  {
    super(model);
    this.view = view;
  }

  public final String getToolTipText(MouseEvent e)
  {
    int sa = LoopTestView.controlFlag;

    int row = rowAtPoint(e.getPoint());
    int column = columnAtPoint(e.getPoint());
    String tip = getValueAt(row, column).toString();
    int stringWidth = Tools.getStringWidth(getFont(), tip) + 6;
    int columnWidth = getColumnModel().getColumn(column).getWidth();
    if (sa == 0) {
      // The text fits into the column, so no tooltip is needed
      if (stringWidth < columnWidth) {
        this.lastRow = -1;
        return null;
      }
      if (sa != 0) {
        this.lastRow = -2;
        return tip;
      }
      // A tip is needed here: if lastRow was -1 it becomes -2, an index no row has, so
      // getToolTipLocation takes a fresh position.
      stringWidth = this.lastRow;
      columnWidth = -1;
    }
    if (stringWidth == columnWidth)
    {
      this.lastRow = -2;
    }
    return tip;
  }

  public Point getToolTipLocation(MouseEvent e)
  {
    if (this.lastRow == -1) {
      return null;
    }
    Point point = e.getPoint();
    int row = rowAtPoint(point);
    if (LoopTestView.controlFlag == 0) {
      if (row != this.lastRow) {
        this.tipX = point.x;
        this.tipY = (point.y + 20);
        this.lastRow = row;
      }
    } else {
      this.lastRow = row;
    }

    return new Point(this.tipX, this.tipY);
  }
}
