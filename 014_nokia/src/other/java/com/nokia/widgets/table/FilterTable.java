/*
 * FilterTable is a JTable subclass that keeps most of its settings as client properties, looked up
 * through a key table that is XOR-decoded once when the class loads. It maps rows through a
 * GroupedTableModel when the model is one. It keeps per-column filter settings in a lazily created
 * FilterState and announces each change as a property change. It sizes columns and rows from the
 * preferred sizes of their renderers, and refuses editing while read-only. It also narrows its key
 * bindings and offsets tooltips when the pointer enters a new cell.
 */
package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import com.nokia.laf.WidgetTableHeaderUI;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtil;

public class FilterTable extends JTable {
  public static final int TOOLTIP_OFFSET = 20;
  public static final int UNSET_INDEX = -2;
  /**
   * Set by the pack and resize methods; once true, getPreferredScrollableViewportSize reports the
   * table's full preferred width instead of the default.
   */
  private boolean preferredWidthsApplied = false;
  /**
   * Holds the last cell that got an offset tooltip, with the row in x and the column in y; (-1,
   * -1) means none yet.
   */
  private Point lastToolTipCell = new Point(-1, -1);
  // when non-zero, the row and column loops stop after their first pass
  public static int abortLoops;
  // client property and event names, stored XOR-encoded
  private static final String[] KEYS;

  static {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", ""
    };
    KEYS = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      KEYS[i] = decode(encoded[i]);
    }
  }

  /**
   * Each char is XORed with one of five keys picked by its position modulo 5, so the pattern
   * repeats every five chars. For example, index 7 gives 7 % 5 = 2 and uses key 7. The result is
   * interned, so equal decoded keys share one String instance.
   */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 23;
          break;
        case 1:
          key = 93;
          break;
        case 2:
          key = 7;
          break;
        case 3:
          key = 31;
          break;
        default:
          key = 61;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public FilterTable() {
  }

  public FilterTable(TableModel model) {
    super(model);
  }

  public FilterTable(TableModel model, TableColumnModel colModel) {
    super(model, colModel);
  }

  public FilterTable(int rows, int cols) {
    super(rows, cols);
  }

  public FilterTable(Vector<? extends Vector> rowData, Vector<?> columnNames) {
    super(rowData, columnNames);
  }

  public FilterTable(Object[][] rowData, Object[] columnNames) {
    super(rowData, columnNames);
  }

  public FilterTable(TableModel m, TableColumnModel cm, ListSelectionModel sm) {
    super(m, cm, sm);
  }

  /**
   * Negative rows, such as -1 from a rowAtPoint miss, pass through unchanged. Only a
   * GroupedTableModel remaps indices; any other model uses view and model rows as the same.
   */
  public int toModelRow(int viewRow) {
    if (viewRow < 0) {
      return viewRow;
    }

    if (getModel() instanceof GroupedTableModel) {
      return ((GroupedTableModel)getModel()).toModelRow(viewRow);
    } else {
      return viewRow;
    }
  }

  /**
   * The inverse of toModelRow, with the same pass-through for negative rows and for models that
   * are not grouped.
   */
  public int toViewRow(int row) {
    if (row < 0) {
      return row;
    }

    if (getModel() instanceof GroupedTableModel) {
      return ((GroupedTableModel)getModel()).toViewRow(row);
    } else {
      return row;
    }
  }

  public void setAlternate(boolean b) {
    putClientProperty(KEYS[14], b);
  }

  @Override
  public void doLayout() {
    // The flag under KEYS[21] is set before the superclass lays out the columns, and a false value
    // is written under KEYS[20] afterwards, so code run during the layout can see that a layout is
    // in progress.
    putClientProperty(KEYS[21], true);
    super.doLayout();
    putClientProperty(KEYS[20], false);
  }

  @Override
  public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
    Rectangle rect = super.getCellRect(row, column, includeSpacing);

    Insets insets = getInsets();
    // Cells are shifted right by the left inset, so that content drawn inside a border lines up
    // with it.
    rect.x += insets.left;

    // Only the last column, and only inside a viewport, is widened by one pixel. For example, with
    // 4 columns, column 3 grows from 80 to 81 wide.
    if (column == getColumnCount() - 1) {
      Container parent = getParent();
      if (parent instanceof JViewport) {
        rect.width++;
      }
    }

    return rect;
  }

  @Override
  public int getWidth() {
    int w = super.getWidth();
    // When the property is set, the horizontal insets are taken off. For example, width 200 with
    // insets 2 and 3 gives 195.
    if (ClientPropertyUtil.getBooleanProperty(this, KEYS[7])) {
      Insets insets = getInsets();
      w -= (insets.left + insets.right);
    }
    return w;
  }

  public boolean isFilteringAllowed() {
    // Filtering defaults to allowed when no property is stored; once one exists, only an explicit
    // Boolean.TRUE allows it.
    if (getClientProperty(KEYS[26]) == null) {
      return true;
    } else {
      return Boolean.TRUE.equals(getClientProperty(KEYS[25]));
    }
  }

  public void setSimpleFilteringEnabled(boolean b) {
    putClientProperty(KEYS[2], b);
  }

  public boolean isAutoResizeFlag() {
    return Boolean.TRUE.equals(getClientProperty(KEYS[22]));
  }

  public void setFilteringEnabled(int modelIndex, boolean b) {
    FilterState fm = getFilterModel();
    // An event is fired only when FilterState reports that something changed. Its old value is
    // null, so a listener always receives it and gets the FilterState as the new value.
    if (fm.setFilteringEnabled(modelIndex, b)) {
      firePropertyChange(KEYS[15], null, fm);
    }
  }

  public void setFilterComboBoxVisible(int modelIndex, boolean b) {
    FilterState fm = getFilterModel();
    if (fm.setFilterComboBoxVisible(modelIndex, b)) {
      firePropertyChange(KEYS[24], null, fm);
    }
  }

  public void setSimpleFilterRenderer(int columnIndex, ListCellRenderer renderer) {
    FilterState fm = getFilterModel();
    if (fm.setSimpleFilterRenderer(columnIndex, renderer)) {
      firePropertyChange(KEYS[1], null, fm);
    }
  }

  public void setColumnGroupHeader(int columnIndex, Object label) {
    // The map is created on first use as a TreeMap, so group headers are kept in ascending
    // column-index order. A later label for the same index replaces the earlier one.
    Map headerMap = (Map)getClientProperty(KEYS[10]);
    if (headerMap == null) {
      headerMap = new TreeMap<Integer, Object>();
      putClientProperty(KEYS[11], headerMap);
    }
    headerMap.put(columnIndex, label);

    // The header is revalidated before it is repainted, so that its size can change to fit the
    // group row.
    if (getTableHeader() != null) {
      getTableHeader().revalidate();
      getTableHeader().repaint();
    }
  }

  public void setHeaderGroupFont(Font font) {
    putClientProperty(KEYS[0], font);
  }

  public void removeColumnGroupHeader(int columnIndex) {
    Map headerMap = (Map)getClientProperty(KEYS[23]);
    // The header is refreshed only when an entry was actually removed.
    if (headerMap != null && headerMap.remove(columnIndex) != null &&
        getTableHeader() != null) {
      getTableHeader().revalidate();
      getTableHeader().repaint();
    }
  }

  public void clearGroupedHeader() {
    if (getClientProperty(KEYS[13]) != null) {
      putClientProperty(KEYS[12], null);
      if (getTableHeader() != null) {
        getTableHeader().revalidate();
        getTableHeader().repaint();
      }
    }
  }

  public void setReadOnly(boolean b) {
    putClientProperty(KEYS[6], b);
  }

  public boolean isLocked() {
    return ClientPropertyUtil.getBooleanProperty(this, KEYS[8]);
  }

  public void setEmptyText(Object text) {
    putClientProperty(KEYS[19], text);
  }

  public Object getFilterState() {
    return getClientProperty(KEYS[27]);
  }

  public void setCalculateHeaderHeightFromRendererHeights(boolean b) {
    putClientProperty(KEYS[18], b);
  }

  public boolean isAutoFitEnabled() {
    Object b = getClientProperty(KEYS[17]);
    return Boolean.TRUE.equals(b);
  }

  /**
   * Each column's width is the largest of its header width and every cell renderer's preferred
   * width, plus the column margin and the padding. For example, a header of 40, cells of 55 and
   * 30, a margin of 1 and padding of 4 give 60. Cells are rendered as neither selected nor
   * focused, so the measurement ignores selection styling.
   */
  public void packColumnsWithPadding(int padding) {
    // abortLoops is read once at the start, so changing it during a call has no effect on that
    // call.
    int abort = abortLoops;
    preferredWidthsApplied = true;
    TableColumnModel colModel = getColumnModel();
    for (int i = 0; i < getColumnCount(); i++) {
      TableColumn column = colModel.getColumn(i);
      int width = measureHeaderWidth(column);
      for (int j = 0; j < getRowCount(); j++) {
        TableCellRenderer renderer = getCellRenderer(j, i);
        width = Math.max(width, renderer.getTableCellRendererComponent(this, getValueAt(j, i), false, false, j, i).getPreferredSize().width);
        if (abort != 0) {
          break;
        }
      }
      column.setPreferredWidth(width + colModel.getColumnMargin() + padding);
      if (abort != 0) {
        return;
      }
    }
  }

  public void packColumns() {
    packColumnsWithPadding(0);
  }

  /**
   * Each row's height becomes its tallest cell plus the row margin, but rows are only ever made
   * taller. For example, cells of 18 and 22 with a margin of 1 give 23: a row of 16 becomes 23,
   * and a row of 25 stays as it is.
   */
  public void packRows() {
    int abort = abortLoops;
    for (int j = 0; j < getRowCount(); j++) {
      // determine highest cell in the row
      int h = 0;
      for (int c = 0; c < getColumnCount(); c++) {
        TableCellRenderer renderer = getCellRenderer(j, c);
        Component comp = renderer.getTableCellRendererComponent(this, getValueAt(j, c), false, false, j, c);
        h = Math.max(h, comp.getPreferredSize().height);
        if (abort != 0) {
          break;
        }
      }

      // set row height
      h = h + getRowMargin();
      if (getRowHeight(j) < h) { // don't make smaller
        setRowHeight(j, h);
      }
      if (abort != 0) {
        return;
      }
    }
  }

  public void packColumnsAndRows() {
    packColumnsAndRowsWithPadding(0);
  }

  /**
   * Widths and heights are gathered in one pass over every cell, so each renderer component is
   * built only once. The collected heights are then applied with the same grow-only rule as
   * packRows.
   */
  public void packColumnsAndRowsWithPadding(int padding) {
    int abort = abortLoops;
    preferredWidthsApplied = true;
    TableColumnModel colModel = getColumnModel();
    // The array is sized from the row count at the start. It therefore assumes that the rows do
    // not change during the call.
    int[] rowHeights = new int[getRowCount()];
    for (int i = 0; i < getColumnCount(); i++) {
      TableColumn column = colModel.getColumn(i);
      int width = measureHeaderWidth(column);
      for (int j = 0; j < getRowCount(); j++) {
        TableCellRenderer renderer = getCellRenderer(j, i);
        Component comp = renderer.getTableCellRendererComponent(this, getValueAt(j, i), false, false, j, i);
        width = Math.max(width, comp.getPreferredSize().width);
        rowHeights[j] = Math.max(rowHeights[j], comp.getPreferredSize().height);
        if (abort != 0) {
          break;
        }
      }
      column.setPreferredWidth(width + colModel.getColumnMargin() + padding);
      if (abort != 0) {
        break;
      }
    }
    int rowMargin = getRowMargin();
    for (int j = 0; j < getRowCount(); j++) {
      if (getRowHeight(j) < rowHeights[j] + rowMargin) { // don't make smaller
        setRowHeight(j, rowHeights[j] + rowMargin);
      }
      if (abort != 0) {
        break;
      }
    }
  }

  @Override
  public Dimension getPreferredScrollableViewportSize() {
    Dimension preferredScrollableViewportSize = super.getPreferredScrollableViewportSize();
    // The height still comes from the superclass; only the width follows the packed columns, so a
    // scroll pane can size itself to show all of them.
    if (preferredWidthsApplied) {
      preferredScrollableViewportSize.width = getPreferredSize().width;
    }
    return preferredScrollableViewportSize;
  }

  /**
   * Only header widths are used, so a cell wider than its header may be clipped.
   */
  public void resizeColumnsWithPadding(int padding) {
    int abort = abortLoops;
    preferredWidthsApplied = true;
    TableColumnModel colModel = getColumnModel();
    for (int i = 0; i < getColumnCount(); i++) {
      TableColumn column = colModel.getColumn(i);
      int width = measureHeaderWidth(column);
      column.setPreferredWidth(width + colModel.getColumnMargin() + padding);
      if (abort != 0) {
        break;
      }
    }
  }

  public void resizeColumns() {
    resizeColumnsWithPadding(0);
  }

  public void setCaption(String caption) {
    putClientProperty(KEYS[9], caption);
    repaint();
  }

  /**
   * The column's own header renderer is used first, then the table header's default renderer. The
   * result is 0 when there is neither. Row -1 marks a header render, and the model index is passed
   * as the column.
   */
  private int measureHeaderWidth(TableColumn column) {
    TableCellRenderer hr = null;
    if (column.getHeaderRenderer() != null) {
      hr = column.getHeaderRenderer();
    } else {
      if (getTableHeader() != null) {
        hr = getTableHeader().getDefaultRenderer();
      }
    }
    if (hr != null) {
      Component c = hr.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, column.getModelIndex());
      return c.getPreferredSize().width;
    }
    return 0;
  }
  
  /**
   * Columns are removed from the end, as many as existed at the start, and then the array's
   * columns are added in order. A null array throws a NullPointerException when its length is
   * read.
   */
  public void setTableColumnArray(TableColumn[] tableColumnsArray){
    int abort = abortLoops;
    int count = getColumnCount();
    for(int i = 0; i < count;++i){      
      removeColumn(getColumnModel().getColumn(getColumnCount()-1));
      if (abort != 0) {
        break;
      }
    }
    for(int j = 0; j<tableColumnsArray.length; ++j){     
      addColumn(tableColumnsArray[j]);
      if (abort != 0) {
        break;
      }
    }
  }

  @Override
  public boolean isCellEditable(int i, int j) {
    // A read-only table reports every cell as not editable, whatever the model says.
    if (ComponentUtil.isReadOnly(this)) {
      return false;
    } else {
      return super.isCellEditable(i, j);
    }
  }

  @Override
  public boolean editCellAt(int i, int j, EventObject event) {
    // This also blocks editing started by a click or a key, not only calls made through
    // isCellEditable.
    if (ComponentUtil.isReadOnly(this)) {
      return false;
    } else {
      return super.editCellAt(i, j, event);
    }
  }

  @Override
  protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
    int keyCode = ks.getKeyCode();
    // Arrow keys, space, Home and End are always handled by the table, so navigation and selection
    // still work.
    if (keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT ||
        keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN ||
        keyCode == KeyEvent.VK_SPACE ||
        keyCode == KeyEvent.VK_HOME || keyCode == KeyEvent.VK_END) {
      return super.processKeyBinding(ks, e, condition, pressed);
    } else {
      // Returning false leaves Alt and Ctrl combinations and F1 unhandled here, so bindings on the
      // table's ancestors can handle them.
      if (e.isAltDown() || e.isControlDown() || keyCode == KeyEvent.VK_F1) {
        return false;
      } else {
        // Escape is consumed only while a cell is being edited, which lets it cancel the edit;
        // otherwise it passes on to the ancestors.
        if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
          return isEditing() ? super.processKeyBinding(ks, e, condition, pressed) : false;
        } else {
          return super.processKeyBinding(ks, e, condition, pressed);
        }
      }
    }
  }

  /**
   * A FilterState is created on first use and stored as a client property. The filter setters
   * therefore need no setup beforehand.
   */
  private FilterState getFilterModel() {
    Object fmObj = getClientProperty(KEYS[4]);
    if (fmObj != null) {
      return (FilterState)fmObj;
    } else {
      FilterState fm = new FilterState();
      putClientProperty(KEYS[3], fm);
      return fm;
    }
  }

  public void refreshHeaderUI() {
    // This expects a table header to exist, and it does nothing unless the header uses
    // WidgetTableHeaderUI.
    final JTableHeader tableHeader = getTableHeader();
    if (tableHeader.getUI() instanceof WidgetTableHeaderUI) {
      WidgetTableHeaderUI ui = (WidgetTableHeaderUI)tableHeader.getUI();
      ui.resetColumnComponents();
      repaint();
    }
  }

  public void setErrorCountsVisibleInHeader(boolean b) {
    putClientProperty(KEYS[16], b);
  }

  public void setStandalone(boolean b) {
    putClientProperty(KEYS[5], b);
  }

  @Override
  public Point getToolTipLocation(MouseEvent event) {
    Point point = event.getPoint();

    int row = rowAtPoint(point);
    int col = columnAtPoint(point);

    String tooltipText = getToolTipText(event);
    // The tooltip is moved TOOLTIP_OFFSET pixels below the pointer only the first time the pointer
    // shows a non-empty tooltip in a new cell. For example, after cell (2, 3) has been recorded,
    // later events in that same cell fall back to the superclass location.
    if (tooltipText != null && !tooltipText.isEmpty() && (row != lastToolTipCell.x || col != lastToolTipCell.y)) {
      lastToolTipCell.setLocation(row, col);
      return new Point(point.x, point.y + TOOLTIP_OFFSET);
    } else {
      return super.getToolTipLocation(event);
    }
  }
}
