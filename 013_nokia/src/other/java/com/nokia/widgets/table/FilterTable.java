/*
 * A JTable subclass that adds filtered-row index translation, sizing of columns and rows to their
 * rendered content, and keyboard, editing and tooltip behaviour of its own. Most settings are kept
 * as client properties looked up through the CLIENT_KEYS array, which a static block fills by
 * passing strings through decode when the class loads, so every key lookup depends on that block
 * having run. Per-column filter settings go into a FilterState object held as a client property,
 * and each change that FilterState reports is announced with a property change event. Column-group
 * ids go into an ordered map held as a client property, and the table header is revalidated and
 * repainted after edits to it. The sizing methods set contentSized, which changes the width that
 * getPreferredScrollableViewportSize reports.
 */
package com.nokia.widgets.table;

import java.awt.Component;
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

import com.nokia.laf.GroupedTableHeaderUI;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;

public class FilterTable extends JTable {

  /**
   * Vertical distance in pixels that getToolTipLocation places a tooltip below the pointer when it
   * moves onto a new cell.
   */
  public static final int TOOLTIP_Y_OFFSET = 20;

  /**
   * A negative index; toModelRow and toViewRow return negative values like this unchanged.
   */
  public static final int NO_INDEX = -2;

  /**
   * Set by sizeColumnsToContent, sizeToContent and sizeColumnsToHeaders and never cleared here;
   * once true, getPreferredScrollableViewportSize reports the table's preferred width.
   */
  private boolean contentSized = false;
  /**
   * Row (x) and column (y) of the cell where the last offset tooltip was placed; starts at (-1,
   * -1) so the first cell with tooltip text counts as new.
   */
  private Point lastToolTipCell = new Point(-1, -1);

  public static boolean flowFlag;

  public FilterTable() {
    super();
  }

  public FilterTable(TableModel model) {
    super(model);
  }

  public FilterTable(TableModel model, TableColumnModel colModel) {
    super(model, colModel);
  }

  public FilterTable(int numRows, int numColumns) {
    super(numRows, numColumns);
  }

  public FilterTable(Vector<?> rowData, Vector<?> columnNames) {
    super(rowData, columnNames);
  }

  public FilterTable(Object[][] rowData, Object[] columnNames) {
    super(rowData, columnNames);
  }

  public FilterTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
    super(dm, cm, sm);
  }

  /**
   * Converts logical/view row number to the corresponding model row number
   */
  public int toModelRow(int viewRow) {
    // Negative rows, such as -1 from rowAtPoint when nothing is hit, skip translation and come
    // back as they are.
    if (viewRow < 0) {
      return viewRow;
    }
    // Only a FilteredTableModel maps indexes; with any other model view and model rows are the
    // same number.
    if (getModel() instanceof FilteredTableModel) {
      return ((FilteredTableModel) getModel()).toModelRow(viewRow);
    } else {
      return viewRow;
    }
  }

  /**
   * Converts model row number to the corresponding logical/view row number
   */
  public int toViewRow(int modelRow) {
    // Same rule as toModelRow: negative input is returned as is, and only a FilteredTableModel
    // translates.
    if (modelRow < 0) {
      return modelRow;
    }
    if (getModel() instanceof FilteredTableModel) {
      return ((FilteredTableModel) getModel()).toViewRow(modelRow);
    } else {
      return modelRow;
    }
  }

  public void setAlternate(boolean alternate) {
    putClientProperty(CLIENT_KEYS[24], alternate);
  }

  @Override
  public void doLayout() {
    // Sets one client property before the default layout and another afterwards, so code run
    // during super.doLayout can see that layout is in progress.
    putClientProperty(CLIENT_KEYS[12], true);
    super.doLayout();
    putClientProperty(CLIENT_KEYS[13], false);
  }

  @Override
  public Rectangle getCellRect(int i, int j, boolean includeSpacing) {
    Rectangle rect = super.getCellRect(i, j, includeSpacing);
    // Shifts every cell right by the left inset, e.g. a column starting at x 100 with a left inset
    // of 3 is reported at x 103.
    rect.x += getInsets().left;
    // The last column is one pixel wider only while the table sits directly inside a JViewport,
    // such as in a scroll pane.
    if (j == getColumnCount() - 1 && getParent() instanceof JViewport) {
      rect.width += 1;
    }
    return rect;
  }

  @Override
  public int getWidth() {
    int width = super.getWidth();
    // When the property is set, the horizontal insets are removed from the width, e.g. 500 with
    // insets of 2 and 2 gives 496.
    if (ComponentProperties.isPropertySet(this, CLIENT_KEYS[21])) {
      Insets insets = getInsets();
      width -= (insets.left + insets.right);
    }
    return width;
  }

  public boolean isFilterEnabled() {
    // With no value under the first key, filtering counts as enabled; otherwise only Boolean.TRUE
    // under the second key enables it.
    if (getClientProperty(CLIENT_KEYS[6]) == null) {
      return true;
    } else {
      return Boolean.TRUE.equals(getClientProperty(CLIENT_KEYS[7]));
    }
  }

  public void setSimpleFilteringEnabled(boolean enabled) {
    putClientProperty(CLIENT_KEYS[9], enabled);
  }

  public boolean isCompact() {
    return Boolean.TRUE.equals(getClientProperty(CLIENT_KEYS[19]));
  }

  public void setFilteringEnabled(int modelColumnIndex, boolean enabled) {
    FilterState state = getFilterState();
    // FilterState returns true only when the setting changed, so no event is fired for a repeated
    // value; the old value passed is null, so listeners are never left out by an equality check.
    if (state.setFilteringEnabled(modelColumnIndex, enabled)) {
      firePropertyChange(CLIENT_KEYS[22], null, state);
    }
  }

  public void setFilterComboBoxVisible(int modelColumnIndex, boolean visible) {
    FilterState state = getFilterState();
    if (state.setFilterComboBoxVisible(modelColumnIndex, visible)) {
      firePropertyChange(CLIENT_KEYS[3], null, state);
    }
  }

  public void setSimpleFilterRenderer(int modelColumnIndex, ListCellRenderer renderer) {
    FilterState state = getFilterState();
    if (state.setSimpleFilterRenderer(modelColumnIndex, renderer)) {
      firePropertyChange(CLIENT_KEYS[4], null, state);
    }
  }

  public void putColumnGroup(int modelColumnIndex, Object id) {
    // Creates a TreeMap when no map is found, keeping groups ordered by model column index;
    // putting an index that is already there replaces its group id.
    Map<Integer, Object> map = (Map<Integer, Object>) getClientProperty(CLIENT_KEYS[16]);
    if (map == null) {
      map = new TreeMap<Integer, Object>();
      putClientProperty(CLIENT_KEYS[15], map);
    }
    map.put(modelColumnIndex, id);
    if (getTableHeader() != null) {
      getTableHeader().revalidate();
      getTableHeader().repaint();
    }
  }

  public void setHeaderGroupFont(Font font) {
    putClientProperty(CLIENT_KEYS[14], font);
  }

  public void removeColumnGroup(int modelColumnIndex) {
    Map<Integer, Object> map = (Map<Integer, Object>) getClientProperty(CLIENT_KEYS[20]);
    if (map != null) {
      // The header is refreshed only when a group was actually removed for that index.
      Object old = map.remove(modelColumnIndex);
      if (old != null && getTableHeader() != null) {
        getTableHeader().revalidate();
        getTableHeader().repaint();
      }
    }
  }

  public void clearHeaderHeightOverride() {
    // Clears the override only when a value is present, which avoids header relayouts when there
    // is nothing to clear.
    if (getClientProperty(CLIENT_KEYS[11]) != null) {
      putClientProperty(CLIENT_KEYS[10], null);
      if (getTableHeader() != null) {
        getTableHeader().revalidate();
        getTableHeader().repaint();
      }
    }
  }

  public void setReadOnly(boolean readonly) {
    putClientProperty(CLIENT_KEYS[26], readonly);
  }

  public boolean isHeaderHidden() {
    return ComponentProperties.isPropertySet(this, CLIENT_KEYS[27]);
  }

  public void setEmptyText(Object text) {
    putClientProperty(CLIENT_KEYS[18], text);
  }

  public Object getStatusText() {
    return getClientProperty(CLIENT_KEYS[25]);
  }

  public void setCalculateHeaderHeightFromRendererHeights(boolean calculate) {
    putClientProperty(CLIENT_KEYS[17], calculate);
  }

  /**
   * @return true only if the property is explicitly set to {@link Boolean#TRUE}, false in all other cases.
   */
  public boolean isFilterEnabledFromProperty() {
    Object property = getClientProperty(CLIENT_KEYS[5]);
    return Boolean.TRUE.equals(property);
  }

  /**
   * Adjusts the column width for every column in the table to fit the width and contents of the column.
   * All column widths will be adjusted so that each column can fit the column header text and
   * any value found in the rows, plus the column margin and the given padding.
   */
  public void sizeColumnsToContent(int padding) {
    contentSized = true;
    TableColumnModel colmodel = this.getColumnModel();
    // Column widths come from the header renderer and from every cell's renderer component: for
    // example a header of 40, cells of 55 and 30, margin 1 and padding 4 give a preferred width of
    // 60.
    for (int i = 0; i < getColumnCount(); i++) {
      TableColumn tableColumn = colmodel.getColumn(i);

      int width = getHeaderWidth(tableColumn);

      for (int r = 0; r < getRowCount(); r++) {
        // The renderer is called once per cell, so the cost grows with rows times columns; i is a
        // view column index.
        TableCellRenderer r2 = this.getCellRenderer(r, i);
        Component c2 = r2
            .getTableCellRendererComponent(this, getValueAt(r, i), false, false, r, i);

        width = Math.max(width, c2.getPreferredSize().width);
      }
      tableColumn.setPreferredWidth(width + colmodel.getColumnMargin() + padding);
    }
  }

  public void sizeColumnsToContentDefault() {
    sizeColumnsToContent(0);
  }

  /**
   * Adjusts the height for every row in the table to fit the contents of the row.
   * Row heights are only ever increased, so that every cell in the row can be completely seen.
   */
  public void sizeRowsToContent() {
    // Unlike the column sizing methods, this leaves contentSized unchanged.
    for (int r = 0; r < this.getRowCount(); r++) {
      int maxHeight = 0;
      for (int c = 0; c < this.getColumnCount(); c++) {
        TableCellRenderer r2 = this.getCellRenderer(r, c);
        Component c2 = r2.getTableCellRendererComponent(this, getValueAt(r, c), false, false, r, c);

        maxHeight = Math.max(maxHeight, c2.getPreferredSize().height);
      }

      // Rows only grow: cell heights of 16 and 22 with a row margin of 1 give 23, which replaces a
      // height of 16 but leaves a height of 30 alone.
      maxHeight += this.getRowMargin();

      if (getRowHeight(r) < maxHeight) {
        setRowHeight(r, maxHeight);
      }
    }
  }

  public void sizeToContent() {
    sizeToContent(0);
  }

  /**
   * Adjusts both rows and columns to fit the contents of the cells.
   */
  public void sizeToContent(int padding) {
    contentSized = true;
    TableColumnModel colmodel = this.getColumnModel();
    // Row heights are gathered in the same renderer pass that sizes the columns, so each cell is
    // rendered once instead of twice; the array is sized from the row count at the start.
    int[] rowHeights = new int[this.getRowCount()];
    for (int i = 0; i < getColumnCount(); i++) {
      TableColumn tableColumn = colmodel.getColumn(i);

      int width = getHeaderWidth(tableColumn);

      for (int r = 0; r < getRowCount(); r++) {
        TableCellRenderer r2 = this.getCellRenderer(r, i);
        Component c2 = r2
            .getTableCellRendererComponent(this, getValueAt(r, i), false, false, r, i);

        width = Math.max(width, c2.getPreferredSize().width);
        rowHeights[r] = Math.max(rowHeights[r], c2.getPreferredSize().height);
      }
      tableColumn.setPreferredWidth(width + colmodel.getColumnMargin() + padding);
    }

    int extraHeight = this.getRowMargin();
    for (int r = 0; r < getRowCount(); r++) {
      // Rows only grow, as in sizeRowsToContent: the tallest cell plus the row margin is applied
      // only when it exceeds the current height.
      if (this.getRowHeight(r) < rowHeights[r] + extraHeight) {
        setRowHeight(r, rowHeights[r] + extraHeight);
      }
    }
  }

  @Override
  public Dimension getPreferredScrollableViewportSize() {
    // Once the table has been sized to its content, report its own preferred width instead of the default.
    Dimension dimension = super.getPreferredScrollableViewportSize();
    if (contentSized) {
      dimension.width = getPreferredSize().width;
    }
    return dimension;
  }

  /**
   * Adjusts the width for every column in the table to fit the header value of the column.
   */
  public void sizeColumnsToHeaders(int padding) {
    contentSized = true;
    TableColumnModel colmodel = this.getColumnModel();
    // Only header renderers are consulted, so cell contents wider than the header may be clipped.
    for (int i = 0; i < getColumnCount(); i++) {
      TableColumn tableColumn = colmodel.getColumn(i);

      int width = getHeaderWidth(tableColumn);

      tableColumn.setPreferredWidth(width + colmodel.getColumnMargin() + padding);
    }
  }

  public void sizeColumnsToHeadersDefault() {
    sizeColumnsToHeaders(0);
  }

  public void setCaption(String caption) {
    putClientProperty(CLIENT_KEYS[2], caption);
    repaint();
  }


  private int getHeaderWidth(TableColumn tableColumn) {
    int width;
    // Uses the column's own header renderer, falls back to the table header's default renderer,
    // and yields 0 when there is neither, including when there is no table header.
    TableCellRenderer r2 = tableColumn.getHeaderRenderer();
    if (r2 == null && getTableHeader() != null) {
      r2 = getTableHeader().getDefaultRenderer();
    }
    if (r2 != null) {
      // Row -1 marks a header cell, and the column argument is the model index rather than the
      // view index.
      Component c2 = r2
          .getTableCellRendererComponent(this, tableColumn.getHeaderValue(), false, false, -1, tableColumn.getModelIndex());
      width = c2.getPreferredSize().width;
    } else {
      width = 0;
    }
    return width;
  }

  public void setTableColumnArray(TableColumn[] tableColumns) {
    // i only counts iterations; each pass removes whatever column is currently last until none
    // remain, and the array's columns are then added in order.
    for (int i = getColumnCount(); --i >= 0; ) {
      removeColumn(getColumnModel().getColumn(getColumnCount() - 1));
    }
    for (int i = 0; i < tableColumns.length; i++) {
      addColumn(tableColumns[i]);
    }
  }


  @Override
  public boolean isCellEditable(int row, int column) {
    // When interaction is blocked, no cell is editable and editCellAt refuses to start an editor.
    if (ComponentUtil.isInteractionBlocked(this)) {
      return false;
    }
    return super.isCellEditable(row, column);
  }

  @Override
  public boolean editCellAt(int row, int column, EventObject e) {
    if (ComponentUtil.isInteractionBlocked(this)) {
      return false;
    }
    return super.editCellAt(row, column, e);
  }

  @Override
  protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
    // Navigation keys are always handed to the default key binding processing.
    int code = ks.getKeyCode();
    // Navigation keys are checked first, so for example Ctrl+Down still reaches the default
    // bindings before the Alt/Ctrl rule below.
    boolean punt = (code == KeyEvent.VK_LEFT || code == KeyEvent.VK_RIGHT ||
        code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN || code == KeyEvent.VK_SPACE ||
        code == KeyEvent.VK_HOME || code == KeyEvent.VK_END);

    if (punt) {
      return super.processKeyBinding(ks, e, condition, pressed);
    } else if (e.isAltDown() || e.isControlDown() || code == KeyEvent.VK_F1) {
      // These keys are not processed by the table.
      return false;
    } else if (e.getKeyChar() == KeyEvent.VK_ESCAPE && !isEditing()) {
      // Escape is ignored when no cell is being edited.
      return false;
    } else {
      return super.processKeyBinding(ks, e, condition, pressed);
    }
  }

  private FilterState getFilterState() {
    // Returns the stored FilterState; when none is found, a new one is stored as a client property
    // and returned.
    Object clientProperty = getClientProperty(CLIENT_KEYS[1]);
    if (clientProperty != null) {
      return ((FilterState) clientProperty);
    } else {
      FilterState state = new FilterState();
      putClientProperty(CLIENT_KEYS[0], state);
      return state;
    }
  }

  public void refreshHeaderUI() {
    JTableHeader header = getTableHeader();
    // Filters are reset only when the header uses GroupedTableHeaderUI; with other header UIs
    // nothing happens.
    if (header.getUI() instanceof GroupedTableHeaderUI) {
      ((GroupedTableHeaderUI) header.getUI()).resetFilters();
      repaint();
    }
  }

  public void setErrorCountsVisibleInHeader(boolean visible) {
    putClientProperty(CLIENT_KEYS[23], visible);
  }

  public void setStandalone(boolean standalone) {
    putClientProperty(CLIENT_KEYS[8], standalone);
  }

  @Override
  public Point getToolTipLocation(MouseEvent event) {
    Point eventPoint = event.getPoint();
    int rowAtPoint = rowAtPoint(eventPoint);
    int colAtPoint = columnAtPoint(eventPoint);
    String tooltipText = getToolTipText(event);

    // The offset location is used only when there is tooltip text and the pointer is over a
    // different cell than last time, e.g. a pointer at (120, 40) on a new cell gives (120, 60); on
    // the same cell the default location is used.
    if (!(tooltipText == null || tooltipText.isEmpty() ||
        rowAtPoint == lastToolTipCell.x && colAtPoint == lastToolTipCell.y)) {
      // Recording the cell here is what makes later calls over that cell fall back to the default
      // location.
      lastToolTipCell.setLocation(rowAtPoint, colAtPoint);
      return new Point(eventPoint.x, eventPoint.y + TOOLTIP_Y_OFFSET);
    }

    return super.getToolTipLocation(event);
  }

  // Client property keys, stored encoded and decoded once when the class is loaded.
  private static final String[] CLIENT_KEYS = new String[28];
  static {
    CLIENT_KEYS[0] = decode("");
    CLIENT_KEYS[1] = decode("");
    CLIENT_KEYS[2] = decode("");
    CLIENT_KEYS[3] = decode("");
    CLIENT_KEYS[4] = decode("");
    CLIENT_KEYS[5] = decode("");
    CLIENT_KEYS[6] = decode("");
    CLIENT_KEYS[7] = decode("");
    CLIENT_KEYS[8] = decode("");
    CLIENT_KEYS[9] = decode("");
    CLIENT_KEYS[10] = decode("");
    CLIENT_KEYS[11] = decode("");
    CLIENT_KEYS[12] = decode("");
    CLIENT_KEYS[13] = decode("");
    CLIENT_KEYS[14] = decode("");
    CLIENT_KEYS[15] = decode("");
    CLIENT_KEYS[16] = decode("");
    CLIENT_KEYS[17] = decode("");
    CLIENT_KEYS[18] = decode("");
    CLIENT_KEYS[19] = decode("");
    CLIENT_KEYS[20] = decode("");
    CLIENT_KEYS[21] = decode("");
    CLIENT_KEYS[22] = decode("");
    CLIENT_KEYS[23] = decode("");
    CLIENT_KEYS[24] = decode("");
    CLIENT_KEYS[25] = decode("");
    CLIENT_KEYS[26] = decode("");
    CLIENT_KEYS[27] = decode("");
  }

  /**
   * XORs each character with a repeating five-value sequence and interns the result.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // Each character is XORed with a key chosen by its position modulo 5, so index 7 uses 7 % 5
      // = 2 and key 6; XORing with the same sequence again gives back the input.
      switch (i % 5) {
        case 0:
          key = 70;
          break;
        case 1:
          key = 102;
          break;
        case 2:
          key = 6;
          break;
        case 3:
          key = 25;
          break;
        default:
          key = 126;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning makes equal results the same String instance.
    return new String(chars).intern();
  }
}
