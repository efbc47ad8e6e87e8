package com.jalsalor.widgets.treetable;

import com.jalsalor.laf.Palette;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.treetable.SortedTreeModel;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Cell renderer for the tree which handles selected rows in the table.
 */
public class TreeTableCellRenderer extends SortedTreeModel
  implements TableCellRenderer
{
  private int row;
  private JTable table;
  private Color selectedBackground = new Color(Palette.getSelectionColor().getRGB());
  private Color oddBackground = new Color(UIManager.getColor(strings[5]).getRGB());
  private Color evenBackground = new Color(UIManager.getColor(strings[7]).getRGB());
  private boolean hasFocus;
  private int column;

  /**
   * Constructor.
   *
   * @param tm a tree model
   * @param table a JTable
   */
  public TreeTableCellRenderer(TreeModel tm, JTable table)
  {
    super(tm);
    this.table = table;
    putClientProperty(strings[6], true);
  }

  /**
   * Changes the expansion state while a client property of the table is set
   * to false, and restores the property afterwards.
   *
   * @param path current path for the expansion.
   * @param state expand state
   */
  @Override
          protected void setExpandedState(TreePath path, boolean state)
  {
    Object lastState = table.getClientProperty(strings[2]);
    table.putClientProperty(strings[0], Boolean.FALSE);
    super.setExpandedState(path, state);
    table.putClientProperty(strings[1], lastState);
  }

  /**
   * Ignores mouse events while the control or shift key is down.
   *
   * @param e mouse event
   */
  @Override
          protected void processMouseEvent(MouseEvent e)
  {
    if (e.isControlDown() || e.isShiftDown())
    {
      return;
    }
    super.processMouseEvent(e);
  }

  /**
   * Returns this tree as the renderer of the table cell.
   *
   * @param table a JTable
   * @param value a rendering object
   * @param isSelected a boolean
   * @param hasFocus a boolean
   * @param row an int
   * @param column an int
   * @return Component
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    boolean isTest = TreeTableConfig.debug;
    this.row = row;
    if (table.getModel() instanceof SortableTableModel)
    {
      this.row = ((SortableTableModel) table.getModel()).convertRowToModel(row);
    }
    this.hasFocus = hasFocus;
    this.column = column;

    putClientProperty(strings[4], null);
    if (isSelected)
    {
      setBackground(selectedBackground);
      setForeground(table.getSelectionForeground());
      putClientProperty(strings[3], new int[]{row});
      if(!isTest)
        return this;
    }
    if (ComponentUtils.isAlternatingRow(table, row))
    {
      setBackground((row % 2 == 0) ? evenBackground : oddBackground);
      if(!isTest)
        return this;
    }
    setBackground(null);

    return this;
  }

  /**
   * Sets the bounds with y at 0 and the height of the table.
   *
   * @param sx x part of bounds
   * @param sy y part of bounds
   * @param sWidth width part of bounds
   * @param sHeight height part of bounds
   */
  @Override
          public void setBounds(int sx, int sy, int sWidth, int sHeight)
  {
    sy = 0;
    sHeight = table.getHeight();
    super.setBounds(sx, sy, sWidth, sHeight);
  }

  /**
   * Finds out if the given row is selected.
   *
   * @param row an int
   * @return true or false if the row is selected.
   */
  @Override
          public boolean isRowSelected(int row)
  {
    if (table != null && table.getModel() instanceof SortableTableModel)
    {
      row = ((SortableTableModel) table.getModel()).convertRowToView(row);
    }
    return super.isRowSelected(row);
  }

  /**
   * Paints the current row and, if the cell has focus, a focus border.
   */
  @Override
          public void paint(Graphics g)
  {
    g.translate(0, -(row * getRowHeight() + 1));
    super.paint(g);

    if (hasFocus)
    {
      int selRow = table.getSelectedRow();
      if (selRow < 0)
      {
        return;
      }

      int width = table.getCellRect(selRow, column, false).width;
      Rectangle r = getRowBounds(row);
      Rectangle local = new Rectangle(0, r.y, width - 1, r.height - 1);
      GraphicsUtil.paintFocusRect((Graphics2D) g, local);
    }
  }


  private static final String[] strings;

  // decodes the string table
  static
  {
    String[] table = new String[8];
    String[] target = table;
    int index = 0;
    String encoded = "";
    int step = -1;
    outer:
    while (true)
    {
      int currentStep = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int end = length;
      char[] buffer = chars;
      int state;
      if (length <= 1)
      {
        state = 0;
      }
      else
      {
        state = 1;
      }
      while (true)
      {
        if (state == 0)
        {
          char[] work = buffer;
          int workPos = pos;
          while (true)
          {
            char ch = work[workPos];
            int key;
            switch (pos % 5)
            {
              case 0:
                key = 61;
                break;
              case 1:
                key = 15;
                break;
              case 2:
                key = 123;
                break;
              case 3:
                key = 3;
                break;
              default:
                key = 48;
                break;
            }
            work[workPos] = (char) (ch ^ key);
            pos++;
            if (end != 0)
            {
              break;
            }
            work = buffer;
            workPos = end;
          }
          state = 1;
          continue;
        }
        if (end <= pos)
        {
          String value = new String(buffer).intern();
          switch (currentStep)
          {
            case 0:
              target[index] = value;
              target = table;
              index = 2;
              encoded = "";
              step = 1;
              continue outer;
            case 1:
              target[index] = value;
              target = table;
              index = 3;
              encoded = "";
              step = 2;
              continue outer;
            case 2:
              target[index] = value;
              target = table;
              index = 4;
              encoded = "";
              step = 3;
              continue outer;
            case 3:
              target[index] = value;
              target = table;
              index = 5;
              encoded = "";
              step = 4;
              continue outer;
            case 4:
              target[index] = value;
              target = table;
              index = 6;
              encoded = "";
              step = 5;
              continue outer;
            case 5:
              target[index] = value;
              target = table;
              index = 7;
              encoded = "";
              step = 6;
              continue outer;
            case 6:
              target[index] = value;
              strings = table;
              break outer;
            default:
              target[index] = value;
              target = table;
              index = 1;
              encoded = "";
              step = 0;
              continue outer;
          }
        }
        state = 0;
      }
    }
  }
}
