/*
 * Swing UI delegate for a table header that extends the basic header UI. It paints each column
 * title plus up to three extra strips: a group row across the top, a row of per-column header
 * values near the bottom, and a filter row holding one TableFilterBox per column. installUI and
 * propertyChange read table and header client properties to set up renderers, filter boxes, a
 * popup menu and Alt-key sort bindings, and keep them in step when the table or model changes.
 * computeHeaderHeight recomputes groupRowHeight, groupHeight and filterHeight, and paint and both
 * mouse listeners read those fields as last computed. Header clicks and key bindings sort through
 * a RowMappingModel and then rebuild the selection, and beforeChange/afterChange do the same
 * around model-driven changes.
 */
package com.nokia.laf;

import com.jalsalor.laf.HeaderRenderers;
import com.nokia.laf.table.FilterHeaderPanel;
import com.nokia.laf.table.HeaderPopupMenu;
import com.nokia.laf.table.TableFilterBox;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.table.ColumnFilters;
import com.nokia.widgets.table.FilterGroup;
import com.nokia.widgets.table.FilterRenderer;
import com.nokia.widgets.table.FilteringTable;
import com.nokia.widgets.table.HeaderCellRenderer;
import com.nokia.widgets.table.ListenableModel;
import com.nokia.widgets.table.ObservableTableModel;
import com.nokia.widgets.table.RowMappingModel;
import com.nokia.widgets.table.SelectionEvent;
import com.nokia.widgets.table.SelectionListener;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentInputMapUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableHeaderUI extends BasicTableHeaderUI
  implements PropertyChangeListener, SelectionListener, TableModelListener
{
  /**
   * Values for the bottom strip, indexed by model column; getColumnHeaderComponent gives null to
   * columns past the end of the array, and nothing reads it unless groupingEnabled is also true.
   */
  protected Object[] headerValues = null;
  /**
   * Height of the bottom value strip; computeHeaderHeight resets it to 0 and then sets it to the
   * tallest component from headerRenderer, so it stays 0 when grouping is off or headerValues is
   * null.
   */
  protected int groupHeight = 0;
  protected boolean groupingEnabled = false;
  /**
   * The header's default renderer as found at install time; uninstallUI puts it back only if the
   * renderer in place by then is a UIResource.
   */
  protected TableCellRenderer originalRenderer;
  /**
   * Becomes the header's default renderer at install only when the original was a UIResource, so a
   * renderer the application set is left alone.
   */
  protected TableCellRenderer defaultHeaderRenderer = new HeaderRenderers.DefaultHeaderRenderer();
  protected TableCellRenderer headerRenderer;
  protected TableCellRenderer groupHeaderRenderer;
  /**
   * Height of the top group strip; 0 when no column starts a group, otherwise at least the scaled
   * value of 21 and grown to the tallest group component.
   */
  private int groupRowHeight;
  /**
   * One rectangle shared by every instance of this class; paint overwrites it with setBounds for
   * each cell before making its pixel adjustments.
   */
  private static final Rectangle cellBounds = new Rectangle();
  private InputMap inputMap;
  /**
   * Maps an uppercase key code to the column index it sorts by; registerKeyBinding fills it,
   * clearInputMap empties it, and HeaderKeyAction reads it.
   */
  private Map keyToColumn = new HashMap();
  private HeaderPopupMenu popupMenu;
  /**
   * Height of the filter row at the bottom of the header; it is 0 unless a table client property
   * turns filters on, and painting and hit tests skip the row when it is 0.
   */
  private int filterHeight;
  /**
   * Filter boxes keyed by model column index, so a box stays with its data column when columns are
   * moved in the view.
   */
  private Map<Integer, TableFilterBox> filterComponents = new HashMap();
  /**
   * Holds the filter model of every box; removeFilters disposes it and sets it to null, and that
   * null is what makes a second removeFilters call do nothing.
   */
  private FilterGroup filterGroup = new FilterGroup();
  /**
   * Swapped with the header's current cursor by restoreCursor, so each call toggles between the
   * two; it starts as the east-resize cursor.
   */
  private Cursor savedCursor;
  /**
   * Column used by resizeColumnWithKeyboard; getResizingColumnIndex pulls it back into range when
   * columns have been removed.
   */
  private int resizingColumnIndex = 0;
  /**
   * Selection saved by beforeChange: rows hold model indices, columns hold view indices, and
   * afterChange maps the rows back to the view.
   */
  private int[] selectedRows;
  private int leadRow = -1;
  private int[] selectedColumns;
  private int leadColumn = -1;
  /**
   * Added alongside the handler from createMouseInputListener, so the header receives mouse events
   * through two listeners.
   */
  private MouseInputAdapter mouseHandler = new HeaderMouseListener();
  private static final String[] strings;

  /**
   * Fills the class-wide key table once at class load; the members below refer to its entries only
   * by index.
   */
  static
  {
    String[] arrayOfString = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "" };
    strings = new String[arrayOfString.length];
    for (int i = 0; i < arrayOfString.length; i++)
      strings[i] = decode(arrayOfString[i]);
  }

  // Undoes the XOR scrambling of the string table
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int j;
      switch (i % 5)
      {
      case 0:
        j = 67;
        break;
      case 1:
        j = 25;
        break;
      case 2:
        j = 87;
        break;
      case 3:
        j = 9;
        break;
      default:
        j = 29;
      }
      arrayOfChar[i] = (char)(arrayOfChar[i] ^ j);
    }
    return new String(arrayOfChar).intern();
  }

  /**
   * Returns a new delegate for each header, because the delegate keeps per-header state such as
   * filter boxes, heights and saved selection.
   */
  public static ComponentUI createUI(JComponent c)
  {
    return new TableHeaderUI();
  }

  /**
   * super.installUI must run first because it sets this.header, which every following step uses.
   * The original renderer is captured before the default may be replaced. Filter boxes and key
   * bindings are set up only for a RowMappingModel. The popup menu is installed only when
   * filtering applies and the header has no popup from the application (none, or a UIResource
   * one).
   */
  public void installUI(JComponent c)
  {
    super.installUI(c);
    c.putClientProperty(strings[29], Boolean.TRUE);
    c.setOpaque(false);
    // Puts a new Point(-1,-1) on the header as a client property; the hover code changes stored
    // Points in place with move or setLocation rather than replacing them, so such a Point must
    // exist before mouse events arrive.
    this.header.putClientProperty(strings[30], new Point(-1, -1));
    this.originalRenderer = this.header.getDefaultRenderer();
    this.headerRenderer = createHeaderRenderer();
    this.groupHeaderRenderer = createGroupHeaderRenderer();
    JTable table = this.header.getTable();
    ActionMap actionMap = createActionMap();
    SwingUtilities.replaceUIActionMap(this.header, actionMap);
    if ((this.originalRenderer instanceof UIResource))
      this.header.setDefaultRenderer(this.defaultHeaderRenderer);
    if (table != null)
    {
      this.headerValues = ((Object[])table.getClientProperty(strings[26]));
      this.groupingEnabled = Boolean.TRUE.equals(table.getClientProperty(strings[27]));
      // installFilters registers the mnemonic key bindings; the filter boxes themselves are
      // created only when the table client property asks for them.
      if ((table.getModel() instanceof RowMappingModel))
      {
        installFilters((RowMappingModel)table.getModel());
        if (ClientProperties.isSet(table, strings[28]))
          rebuildFilters((RowMappingModel)table.getModel());
      }
    }
    // Only a popup that is missing or is a UIResource is replaced, and uninstallUI removes the
    // popup only while it is still this one.
    if ((getFilterModel() != null) && ((this.header.getComponentPopupMenu() == null) || ((this.header.getComponentPopupMenu() instanceof UIResource))))
    {
      this.popupMenu = new HeaderPopupMenu(this.header);
      this.header.setComponentPopupMenu(this.popupMenu);
    }
    this.header.putClientProperty(strings[25], new Point(-1, -1));
    updateCursor();
    // Cursor constant 11 is Cursor.E_RESIZE_CURSOR; restoreCursor swaps it in the first time the
    // pointer reaches a resizable border.
    this.savedCursor = Cursor.getPredefinedCursor(11);
  }

  /**
   * Sums the preferred widths in a long so that many wide columns cannot overflow int before
   * createPreferredSize clamps the total; the height comes from computeHeaderHeight, which also
   * refreshes the strip heights as a side effect.
   */
  public Dimension getPreferredSize(JComponent c)
  {
    long l = 0L;
    Enumeration localEnumeration = this.header.getColumnModel().getColumns();
    while (localEnumeration.hasMoreElements())
      l += ((TableColumn)localEnumeration.nextElement()).getPreferredWidth();
    Dimension size = createPreferredSize(l);
    Insets insets = this.header.getInsets();
    size.width += insets.left + insets.right;
    return size;
  }

  /**
   * Widens the basic minimum by the left and right insets but adds only the top inset to the
   * height.
   */
  public Dimension getMinimumSize(JComponent c)
  {
    Dimension size = super.getMinimumSize(c);
    Insets insets = this.header.getInsets();
    size.width += insets.left + insets.right;
    size.height += insets.top;
    return size;
  }

  /**
   * Returns a copy, so callers can iterate it or change it without touching the map this delegate
   * keeps.
   */
  public Map<Integer, TableFilterBox> getFilterComponents()
  {
    return new HashMap(this.filterComponents);
  }

  /**
   * Only clears each box's selection; the boxes stay children of the header and remain in the map.
   */
  public void disposeFilterComponents()
  {
    Iterator localIterator = getFilterComponents().values().iterator();
    while (localIterator.hasNext())
    {
      TableFilterBox filterBox = (TableFilterBox)localIterator.next();
      filterBox.clearSelection();
    }
  }

  public int getFilterHeight()
  {
    return this.filterHeight;
  }

  /**
   * Undoes installUI in reverse: the renderer is restored only while a UIResource is in place, and
   * the popup is removed only if it is still ours. Filter boxes and the filter group are dropped
   * when the model is a RowMappingModel. The action and input maps are cleared before
   * super.uninstallUI runs.
   */
  public void uninstallUI(JComponent c)
  {
    if ((this.header.getDefaultRenderer() instanceof UIResource))
      this.header.setDefaultRenderer(this.originalRenderer);
    if ((this.popupMenu != null) && (this.header.getComponentPopupMenu() == this.popupMenu))
    {
      this.popupMenu.uninstall();
      this.header.setComponentPopupMenu(null);
    }
    this.headerValues = null;
    clearInputMap();
    JTable table = this.header.getTable();
    // removeFilters also detaches the filter group from the model and hides the clear-filter
    // button in the scroll pane corner.
    if ((table != null) && ((table.getModel() instanceof RowMappingModel)))
      removeFilters((RowMappingModel)table.getModel());
    SwingUtilities.replaceUIActionMap(c, null);
    SwingUtilities.replaceUIInputMap(c, 2, null);
    super.uninstallUI(c);
  }

  /**
   * Paints only the columns that meet the clip. Each cell rectangle starts from the header rect
   * and is then set to the table's cell width with small per-case pixel adjustments, so header
   * cells line up with the table grid below them. The dragged column is skipped in the loop and
   * painted last at its drag offset, with its filter box moved along with it.
   */
  public void paint(Graphics g, JComponent c)
  {
    NokiaLookAndFeel.applyRenderingHints(g);
    // A header with no columns paints nothing, not even the filter-row bottom line.
    if (this.header.getColumnModel().getColumnCount() <= 0)
      return;
    boolean bool = this.header.getComponentOrientation().isLeftToRight();
    Rectangle rect = g.getClipBounds();
    Point localPoint1 = rect.getLocation();
    Point localPoint2 = new Point(rect.x + rect.width - 1, rect.y);
    TableColumnModel columnModel = this.header.getColumnModel();
    // The clip's leading and trailing edges are turned into the first and last columns to paint.
    // -1 means the edge lies past the columns and is clamped to 0 or the last index; for example a
    // clip from x 0 to 149 over 100-pixel columns paints columns 0 and 1.
    int i = this.header.columnAtPoint(bool ? localPoint1 : localPoint2);
    int j = this.header.columnAtPoint(bool ? localPoint2 : localPoint1);
    if (i == -1)
      i = 0;
    if (j == -1)
      j = columnModel.getColumnCount() - 1;
    TableColumn localTableColumn1 = this.header.getDraggedColumn();
    int k = columnModel.getColumnMargin();
    Rectangle localRectangle1 = this.header.getHeaderRect(i);
    // m is true when the header sits in a viewport, and n is 1 when the enclosing scroll pane also
    // has a corner component with positive width; both change how far the last cell is extended.
    boolean m = this.header.getParent() instanceof JViewport;
    Container container = this.header.getParent().getParent();
    int n = (m) && ((container instanceof JScrollPane)) && (((JScrollPane)container).getCorner(strings[35]) != null) && (((JScrollPane)container).getCorner(strings[36]).getWidth() > 0) ? 1 : 0;
    Insets insets = this.header.getInsets();
    TableColumn localTableColumn2;
    if (bool)
    {
      for (int i2 = i; i2 <= j; i2++)
      {
        localTableColumn2 = columnModel.getColumn(i2);
        int i3 = localTableColumn2.getWidth();
        localRectangle1.width = (i3 - k);
        cellBounds.setBounds(localRectangle1);
        cellBounds.y += insets.top;
        cellBounds.x += insets.left;
        // The width is taken from the table cell rect for the same view column, replacing the
        // column width minus margin set just above, so the header matches the body's actual cell
        // widths.
        cellBounds.width = this.header.getTable().getCellRect(0, i2, false).width;
        boolean i4 = this.header.getTable() instanceof FilteringTable;
        boolean i5 = this.header.getTable().getParent() instanceof JViewport;
        if ((i2 == this.header.getTable().getColumnCount() - 1) && (i4) && (i5))
          cellBounds.width -= 1;
        cellBounds.height -= insets.top + insets.bottom;
        // Tables shown in a viewport, or FilteringTables, get 2 extra pixels. Other tables are
        // shifted 3 pixels left and widened, except the first column, which keeps its x and
        // shrinks.
        if ((i5) || (i4))
          cellBounds.width += 2;
        else
        {
          cellBounds.width += 1;
          cellBounds.x -= 3;
          if (i2 == 0)
          {
            cellBounds.x += 3;
            cellBounds.width -= 2;
            if ((NokiaLookAndFeel.abortFlag != 0))
              cellBounds.width += 1;
          }
          else
          {
            cellBounds.width += 1;
          }
        }
        // Without grid lines each cell after the first moves 1 pixel left to close the gap, and
        // the last cell loses a pixel unless a scroll pane corner is showing.
        if (!ComponentUtil.isGridDrawn(this.header.getTable()))
          if (i2 > 0)
          {
            if (i2 > 0)
              cellBounds.x -= 1;
            if ((i2 == this.header.getColumnModel().getColumnCount() - 1) && (n == 0))
              cellBounds.width -= 1;
          }
        // The last cell gains a pixel when it ends inside the visible area of a viewport or a
        // corner is shown; outside a viewport it loses one, and one more for an empty table.
        if (i2 == columnModel.getColumnCount() - 1)
        {
          if (((cellBounds.x + cellBounds.width < this.header.getVisibleRect().width) && (m)) || (n != 0))
          {
            cellBounds.width += 1;
          }
          else if (!m)
          {
            cellBounds.width -= 1;
            if (this.header.getTable().getRowCount() == 0)
              cellBounds.width -= 1;
          }
        }
        if ((!m) && (i2 == columnModel.getColumnCount() - 1))
          cellBounds.width += 1;
        // Skipping the dragged column here keeps its old slot from being painted twice; it is
        // drawn after the loop at its dragged position.
        if (localTableColumn2 != localTableColumn1)
          paintHeaderCell(g, cellBounds, i2);
        localRectangle1.x += i3;
      }
      // With a filter row, a grid-colour line is drawn along the bottom edge of the whole header.
      if (this.filterHeight > 0)
      {
        g.setColor(this.header.getTable().getGridColor());
        g.drawLine(0, this.header.getHeight() - 1, this.header.getWidth() - 1, this.header.getHeight() - 1);
      }
    }
    else
    {
      // Right-to-left: the first column is painted at its header rect, and each later column moves
      // x left by its own width.
      localTableColumn2 = columnModel.getColumn(i);
      if (localTableColumn2 != localTableColumn1)
      {
        localRectangle1.width = localTableColumn2.getWidth() - k;
        localRectangle1.x += k;
        cellBounds.setBounds(localRectangle1);
        cellBounds.width += 2;
        paintHeaderCell(g, cellBounds, i);
      }
      for (int i1 = i + 1; i1 <= j; i1++)
      {
        localTableColumn2 = columnModel.getColumn(i1);
        int i3 = localTableColumn2.getWidth();
        localRectangle1.width = (i3 - k);
        localRectangle1.x -= i3;
        if (localTableColumn2 != localTableColumn1)
        {
          cellBounds.setBounds(localRectangle1);
          cellBounds.width += 2;
          paintHeaderCell(g, cellBounds, i1);
        }
      }
    }
    // The dragged column's original slot is filled with the parent's background below the group
    // row, then the cell is repainted at x plus the drag distance over the header background. The
    // column's filter box, found by model index, is moved into the filter row at the same offset.
    if (localTableColumn1 != null)
    {
      int i3 = indexOfColumn(localTableColumn1);
      Rectangle localRectangle2 = this.header.getHeaderRect(i3);
      g.setColor(this.header.getParent().getBackground());
      g.fillRect(localRectangle2.x, localRectangle2.y + this.groupRowHeight, localRectangle2.width - 1, localRectangle2.height - this.groupRowHeight);
      localRectangle2.x += this.header.getDraggedDistance();
      g.setColor(this.header.getBackground());
      g.fillRect(localRectangle2.x, localRectangle2.y + this.groupRowHeight, localRectangle2.width, localRectangle2.height - this.groupRowHeight);
      paintHeaderCell(g, localRectangle2, i3);
      TableFilterBox filterBox = this.filterComponents.get(Integer.valueOf(this.header.getTable().convertColumnIndexToModel(i3)));
      if (filterBox != null)
      {
        Rectangle localRectangle3 = this.header.getHeaderRect(i3);
        localRectangle3.y = (localRectangle3.height - this.filterHeight);
        localRectangle3.height = this.filterHeight;
        localRectangle3.width += 1;
        localRectangle3.x = localRectangle2.x;
        filterBox.setBounds(localRectangle3);
        filterBox.doLayout();
      }
    }
    // Drops the renderer components the renderer pane collected while painting, so they are not
    // kept as children until the next paint.
    this.rendererPane.removeAll();
  }

  /**
   * installUI makes the header non-opaque, so the background fill runs only if the application
   * sets it opaque again: a gradient for a UIResource background, otherwise a plain fill. The
   * filter background is painted before the cells so the cells draw over it.
   */
  public void update(Graphics g, JComponent c)
  {
    if (c.isOpaque())
      if ((c.getBackground() instanceof UIResource))
      {
        GradientUtil.paintBackground(c, g);
        if ((NokiaLookAndFeel.abortFlag != 0))
        {
          g.setColor(c.getBackground());
          g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
      }
      else
      {
        g.setColor(c.getBackground());
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
      }
    paintFilterBackground(g, c);
    paint(g, c);
  }

  /**
   * Does nothing without a filter row; otherwise fills from y = filterHeight - 4 down past the
   * bottom with a colour from UIManager, so a filterHeight of 24 starts the fill at y 20.
   */
  private void paintFilterBackground(Graphics g, JComponent c)
  {
    if (this.filterHeight <= 0)
      return;
    g.setColor(UIManager.getColor(strings[67]));
    g.fillRect(0, this.filterHeight - 4, c.getWidth(), c.getHeight());
  }

  /**
   * Receives both the header's properties (two names registered in installListeners) and every
   * property of the table, since the table registers this delegate too, and dispatches on the
   * name. Some branches return early and the rest fall through to the checks that follow.
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    String str = evt.getPropertyName();
    TableModel tableModel = null;
    if (strings[44].equals(str))
      if (this.header != null)
        this.header.repaint();
    // The filter toggle: true builds one filter box per column and installs a new filter group;
    // any other value removes the boxes and detaches the group. Either way the method returns.
    if (strings[45].equals(str))
    {
      if ((this.header.getTable() == null) || (!(this.header.getTable().getModel() instanceof RowMappingModel)))
        return;
      RowMappingModel rowModel = (RowMappingModel)this.header.getTable().getModel();
      if (Boolean.TRUE.equals(evt.getNewValue()))
      {
        rebuildFilters(rowModel);
        if (!(NokiaLookAndFeel.abortFlag != 0))
          return;
      }
      removeFilters(rowModel);
      return;
    }
    // A change to the ColumnFilters settings only reapplies them to the existing boxes.
    if (strings[46].equals(str))
    {
      if ((this.header.getTable() == null) || (!(this.header.getTable().getModel() instanceof RowMappingModel)))
        return;
      updateFilters();
      return;
    }
    if ((strings[50].equals(str)) && (this.header != null))
      setFilterButtonShown(ClientProperties.isSet(this.header.getTable(), strings[54]));
    if (strings[52].equals(str))
    {
      updateCursor();
      return;
    }
    // Covers header values, the grouping flag, and a swap of the table or its model. A changed
    // grouping flag calls revalidate because computeHeaderHeight gives a different height.
    if ((strings[51].equals(str)) || (strings[53].equals(str)) || (strings[47].equals(str)) || (strings[41].equals(str)))
    {
      if (strings[48].equals(str))
        this.headerValues = ((Object[])evt.getNewValue());
      else if (strings[43].equals(str))
      {
        this.groupingEnabled = Boolean.TRUE.equals(evt.getNewValue());
        this.header.revalidate();
      }
      else
      {
        // When the table is replaced, the property and selection listeners move from the old table
        // to the new one, and tableModel is set so the key bindings below are rebuilt for the new
        // model.
        if (strings[42].equals(str))
        {
          updateCursor();
          JTable table = (JTable)evt.getNewValue();
          JTable localJTable2 = (JTable)evt.getOldValue();
          if (table != null)
          {
            table.addPropertyChangeListener(this);
            tableModel = table.getModel();
            registerTableModel(table);
          }
          if (localJTable2 != null)
          {
            localJTable2.removePropertyChangeListener(this);
            unregisterTableModel(localJTable2);
          }
        }
        else if (strings[49].equals(str))
        {
          // When the model is replaced, the selection listener moves to the new model, and
          // tableChanged repainting is kept only for ObservableTableModel instances.
          updateCursor();
          tableModel = (TableModel)evt.getNewValue();
          TableModel localTableModel2 = (TableModel)evt.getOldValue();
          if ((this.header != null) && (this.header.getTable() != null))
          {
            if (localTableModel2 != null)
              unregisterTableModel(this.header.getTable());
            if (tableModel != null)
              registerTableModel(this.header.getTable());
          }
          if ((localTableModel2 instanceof ObservableTableModel))
            localTableModel2.removeTableModelListener(this);
          if ((tableModel instanceof ObservableTableModel))
            tableModel.addTableModelListener(this);
        }
        // With a UI-owned default renderer, the Alt-key sort bindings are rebuilt from a new
        // RowMappingModel. Any other case here clears them, including properties that leave
        // tableModel null.
        if ((this.header != null) && ((this.header.getDefaultRenderer() instanceof UIResource)))
        {
          if ((tableModel instanceof RowMappingModel))
          {
            installFilters((RowMappingModel)tableModel);
            if ((NokiaLookAndFeel.abortFlag != 0))
              clearInputMap();
          }
          else
          {
            clearInputMap();
          }
          this.header.repaint();
        }
      }
    }
  }

  /**
   * Reapplies the table's ColumnFilters settings to every filter box; returns without change when
   * there is no table or no ColumnFilters.
   */
  private void updateFilters()
  {
    if ((this.header == null) || (this.header.getTable() == null))
      return;
    ColumnFilters filters = (ColumnFilters)this.header.getTable().getClientProperty(strings[62]);
    if (filters == null)
      return;
    Iterator localIterator = this.filterComponents.values().iterator();
    while (localIterator.hasNext())
    {
      TableFilterBox filterBox = (TableFilterBox)localIterator.next();
      configureFilter(filterBox, filters);
    }
  }

  /**
   * The box's own column index, which is the model index when rebuildFilters created it, selects
   * the settings. The combo-box button flag is also stored on the editor component, and a null
   * renderer keeps whatever renderer the box already has.
   */
  private void configureFilter(TableFilterBox filterBox, ColumnFilters filters)
  {
    int i = filterBox.getColumn();
    filterBox.setVisible(filters.isFilterVisible(i));
    boolean bool = filters.isComboBoxButtonVisible(i);
    filterBox.setComboBoxButtonVisible(bool);
    JComponent component = (JComponent)filterBox.getEditorComponent();
    if (component != null)
      component.putClientProperty(strings[0], Boolean.valueOf(bool));
    ListCellRenderer renderer = filters.getRenderer(i);
    if (renderer != null)
      filterBox.setRenderer(renderer);
  }

  /**
   * The basic UI installs this handler, and it extends the basic handler, so the standard drag and
   * resize behaviour stays underneath the added behaviour.
   */
  protected MouseInputListener createMouseInputListener()
  {
    return new HeaderMouseHandler();
  }

  /**
   * Besides the basic handler, HeaderMouseListener tracks the hover point. The table registers
   * this delegate for property changes and, through registerTableModel, for selection events when
   * its model is a ListenableModel.
   */
  protected void installListeners()
  {
    super.installListeners();
    this.header.addMouseMotionListener(this.mouseHandler);
    this.header.addMouseListener(this.mouseHandler);
    this.header.addPropertyChangeListener(strings[2], this);
    this.header.addPropertyChangeListener(strings[1], this);
    JTable table = this.header.getTable();
    if (table != null)
    {
      table.addPropertyChangeListener(this);
      registerTableModel(table);
      if ((table.getModel() instanceof ObservableTableModel))
        table.getModel().addTableModelListener(this);
    }
  }

  protected void uninstallListeners()
  {
    super.uninstallListeners();
    this.header.removeMouseMotionListener(this.mouseHandler);
    this.header.removeMouseListener(this.mouseHandler);
    this.header.removePropertyChangeListener(strings[40], this);
    this.header.removePropertyChangeListener(strings[39], this);
    JTable table = this.header.getTable();
    if (table != null)
    {
      table.removePropertyChangeListener(this);
      unregisterTableModel(table);
    }
  }

  /**
   * Only a ListenableModel can send SelectionEvents, which drive beforeChange and afterChange.
   */
  private void registerTableModel(JTable table)
  {
    if ((table.getModel() instanceof ListenableModel))
      ((ListenableModel)table.getModel()).addSelectionListener(this);
  }

  /**
   * Picks the header cursor from the table: when the model is a ListenableModel or a table
   * property is set, the factory cursor is applied only over the default cursor, so a cursor the
   * application set is kept. Otherwise, or without a table, the factory cursor is removed if it is
   * the one currently in place.
   */
  private void updateCursor()
  {
    if (this.header == null)
      return;
    JTable table = this.header.getTable();
    if (table == null)
    {
      if (this.header.getCursor() == CursorFactory.getCursor(12))
        this.header.setCursor(null);
      return;
    }
    boolean bool = ClientProperties.isSet(table, strings[31]);
    if (((table.getModel() instanceof ListenableModel)) || (bool))
    {
      if (this.header.getCursor() != Cursor.getPredefinedCursor(0))
        return;
      this.header.setCursor(CursorFactory.getCursor(12));
      if (!(NokiaLookAndFeel.abortFlag != 0))
        return;
    }
    if (this.header.getCursor() == CursorFactory.getCursor(12))
    {
      this.header.setCursor(null);
    }
  }

  private void unregisterTableModel(JTable table)
  {
    if ((table.getModel() instanceof ListenableModel))
      ((ListenableModel)table.getModel()).removeSelectionListener(this);
  }

  /**
   * HeaderKeyAction is the only entry; the Alt-key bindings from registerKeyBinding put action
   * names into the input map.
   */
  protected ActionMap createActionMap()
  {
    ActionMap actionMap = new ActionMapUIResource();
    actionMap.put(strings[58], new HeaderKeyAction());
    return actionMap;
  }

  protected TableCellRenderer createHeaderRenderer()
  {
    return new HeaderRenderers.DefaultHeaderRenderer();
  }

  protected TableCellRenderer createFilterRenderer()
  {
    return new FilterRenderer(true);
  }

  protected TableCellRenderer createGroupHeaderRenderer()
  {
    HeaderCellRenderer localHeaderCellRenderer = new HeaderCellRenderer();
    localHeaderCellRenderer.setGroupHeaderRenderer();
    return localHeaderCellRenderer;
  }

  /**
   * Maps the view column to a model index to pick the value from headerValues, with null beyond
   * the array's end. Callers check that headerValues is non-null before calling, as this method
   * does not.
   */
  protected Component getColumnHeaderComponent(int column)
  {
    Object headerValue = null;
    int i = this.header.getTable().convertColumnIndexToModel(column);
    if (i < this.headerValues.length)
      headerValue = this.headerValues[i];
    return this.headerRenderer.getTableCellRendererComponent(this.header.getTable(), headerValue, false, false, -1, column);
  }

  /**
   * The map from getFilterMap is keyed by the view column that starts a group, and its value is
   * the group label. Columns that are not keys get null, which tells callers there is no group
   * cell. A Boolean header property chooses the header's default renderer, called with row -2,
   * instead of groupHeaderRenderer.
   */
  protected Component getGroupHeaderComponent(int column)
  {
    Map map = getFilterMap();
    if ((map == null) || (!map.containsKey(Integer.valueOf(column))))
      return null;
    Object localObject = this.header.getClientProperty(strings[24]);
    if ((localObject != null) && ((localObject instanceof Boolean)) && (((Boolean)localObject).booleanValue()))
      return this.header.getDefaultRenderer().getTableCellRendererComponent(this.header.getTable(), map.get(Integer.valueOf(column)), false, false, -2, column);
    return this.groupHeaderRenderer.getTableCellRendererComponent(this.header.getTable(), map.get(Integer.valueOf(column)), false, false, -1, column);
  }

  private RowMappingModel getFilterModel()
  {
    if ((this.header != null) && (this.header.getTable() != null) && ((this.header.getTable().getModel() instanceof RowMappingModel)))
      return (RowMappingModel)this.header.getTable().getModel();
    return null;
  }

  /**
   * A column is resizable only when it exists, the header allows resizing and the column itself is
   * resizable.
   */
  private static boolean isColumnResizable(TableColumn column, JTableHeader header)
  {
    return (column != null) && (header.getResizingAllowed()) && (column.getResizable());
  }

  /**
   * Returns null when the table has no ColumnFilters, and rebuildFilters then keeps the box's own
   * renderer.
   */
  private ListCellRenderer getFilterRenderer(int column)
  {
    ColumnFilters filters = (ColumnFilters)this.header.getTable().getClientProperty(strings[61]);
    return filters == null ? null : filters.getRenderer(column);
  }

  /**
   * Always applies the new width. Only for a right-to-left header in a right-to-left scroll pane
   * does it also grow the table by the change and, with auto-resize off and the table at least as
   * wide as the viewport, shift the view so the resized edge stays put. It returns the pixels
   * applied to the view and 0 in every other case.
   */
  private int resizeColumn(TableColumn column, JTableHeader header, int oldWidth, int newWidth)
  {
    column.setWidth(newWidth);
    Container localContainer1;
    if ((header.getParent() != null) && ((localContainer1 = header.getParent().getParent()) != null) && ((localContainer1 instanceof JScrollPane)))
    {
      JTable table = header.getTable();
      if (table == null)
        return 0;
      int i;
      if ((localContainer1.getComponentOrientation().isLeftToRight()) || (header.getComponentOrientation().isLeftToRight()))
        return 0;
      JViewport viewport = ((JScrollPane)localContainer1).getViewport();
      int j = viewport.getWidth();
      i = newWidth - oldWidth;
      int k = table.getWidth() + i;
      Dimension size = table.getSize();
      size.width += i;
      table.setSize(size);
      // Example: oldWidth 100 to newWidth 101 with table width 500 and viewport 400 gives k = 501,
      // so view x becomes min(101, x + 1), floored at 0, and the method returns 1.
      if ((k >= j) && (table.getAutoResizeMode() == 0))
      {
        Point point = viewport.getViewPosition();
        point.x = Math.max(0, Math.min(k - j, point.x + i));
        viewport.setViewPosition(point);
        return i;
      }
    }
    return 0;
  }

  /**
   * Clamps the stored index when columns have been removed: index 5 with 3 columns becomes 2. With
   * no columns it stays as it is.
   */
  private int getResizingColumnIndex()
  {
    int i = this.header.getColumnModel().getColumnCount();
    if ((this.resizingColumnIndex >= i) && (i > 0))
      this.resizingColumnIndex = (i - 1);
    return this.resizingColumnIndex;
  }

  /**
   * Moves the column width by one pixel, marking it as the header's resizing column first. In
   * left-to-right, true shrinks and false grows; right-to-left reverses the sign so the same key
   * moves the visible edge the same way.
   */
  private void resizeColumnWithKeyboard(boolean paramBoolean, JTableHeader header, TableHeaderUI ui)
  {
    int i = ui.getResizingColumnIndex();
    TableColumn column = header.getColumnModel().getColumn(i);
    header.setResizingColumn(column);
    int j = column.getWidth();
    int k = j;
    if (header.getComponentOrientation().isLeftToRight())
    {
      k += (paramBoolean ? -1 : 1);
      if ((NokiaLookAndFeel.abortFlag != 0))
        k += (paramBoolean ? 1 : -1);
    }
    else
    {
      k += (paramBoolean ? 1 : -1);
    }
    ui.resizeColumn(column, header, j, k);
  }

  /**
   * Starts a new FilterGroup and creates one box per view column, keyed by model index and added
   * to the header as a child. Each box's filter model joins the group, and the group is installed
   * on the model so its filters take effect. The clear-filter button in the corner is then shown.
   */
  private void rebuildFilters(RowMappingModel model)
  {
    this.filterGroup = new FilterGroup();
    for (int i = 0; i < this.header.getTable().getColumnCount(); i++)
    {
      int j = this.header.getTable().convertColumnIndexToModel(i);
      TableFilterBox filterBox = createFilterComponent(j);
      this.header.add(filterBox);
      this.filterComponents.put(Integer.valueOf(j), filterBox);
      ListCellRenderer renderer = getFilterRenderer(j);
      if (renderer != null)
        filterBox.setRenderer(renderer);
      this.filterGroup.addFilter(filterBox.createFilterModel());
    }
    model.setFilterGroup(this.filterGroup);
    setFilterButtonShown(true);
  }

  private void setFilterButtonShown(boolean shown)
  {
    if (this.header == null)
      return;
    FilterHeaderPanel headerPanel = getFilterCorner();
    if (headerPanel == null)
      return;
    headerPanel.setClearFilterButtonShown(shown);
  }

  /**
   * Returns the enclosing scroll pane's corner component when it is a FilterHeaderPanel, otherwise
   * null; the button and repaint calls that use it do nothing on null.
   */
  private FilterHeaderPanel getFilterCorner()
  {
    JScrollPane scrollPane = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, this.header);
    if ((scrollPane != null) && ((scrollPane.getCorner(strings[59]) instanceof FilterHeaderPanel)))
      return (FilterHeaderPanel)scrollPane.getCorner(strings[60]);
    return null;
  }

  /**
   * Removes every box from the header, disposes the group and detaches it from the model. The
   * group is set to null so a later call returns at once.
   */
  private void removeFilters(RowMappingModel model)
  {
    if (this.filterGroup == null)
      return;
    Iterator localIterator = this.filterComponents.values().iterator();
    while (localIterator.hasNext())
    {
      Component component = (Component)localIterator.next();
      this.header.remove(component);
    }
    this.filterComponents.clear();
    this.filterGroup.dispose();
    this.filterGroup = null;
    model.setFilterGroup(null);
    setFilterButtonShown(false);
  }

  /**
   * The title occupies the cell between the group strip at the top and the value strip and filter
   * row at the bottom. For example, height 70 with groupRowHeight 21, groupHeight 0 and
   * filterHeight 24 paints the title at y + 21 with height 25. Filter box placement and grid lines
   * are handled before the title is painted.
   */
  private void paintHeaderCell(Graphics g, Rectangle cellRect, int column)
  {
    Component component = getColumnRendererComponent(column);
    if ((component instanceof JComponent))
      configureRendererComponent(cellRect, column, component);
    if (this.filterHeight > 0)
    {
      paintFilterComponent(g, column, component);
      paintGridLines(g, cellRect, column);
    }
    this.rendererPane.paintComponent(g, component, this.header, cellRect.x, cellRect.y + this.groupRowHeight, cellRect.width, cellRect.height - this.groupHeight - this.groupRowHeight - this.filterHeight, true);
    if ((this.headerValues != null) && (this.groupingEnabled))
      paintBottomComponent(g, cellRect, column);
    if (this.groupRowHeight > 0)
      paintGroupHeader(g, cellRect, column);
  }

  /**
   * Stores layout and state hints on the renderer component as client properties, just before it
   * is painted. Cells starting within 4 pixels of the left edge count as first, with separate
   * flags for when a group row is or is not present. Table state covers enabled, empty, and
   * focused with nothing selected. The last column is flagged only when no vertical scroll bar
   * shows and there is no group row.
   */
  private void configureRendererComponent(Rectangle cellRect, int column, Component c)
  {
    JComponent component = (JComponent)c;
    component.putClientProperty(strings[9], Boolean.valueOf(true));
    component.putClientProperty(strings[20], Boolean.valueOf((cellRect.x < 4) && (this.groupRowHeight <= 0)));
    component.putClientProperty(strings[21], Boolean.valueOf((this.groupRowHeight > 0) && (cellRect.x < 4)));
    JTable table = this.header.getTable();
    if (table != null)
    {
      component.putClientProperty(strings[6], table.getClientProperty(strings[12]));
      component.putClientProperty(strings[14], Boolean.valueOf(table.isEnabled()));
      component.putClientProperty(strings[16], Boolean.valueOf(table.getRowCount() == 0));
      component.putClientProperty(strings[22], Boolean.valueOf((table.isFocusOwner()) && (table.getSelectedRowCount() == 0) && (table.getSelectedColumnCount() == 0)));
      component.putClientProperty(strings[8], table.getClientProperty(strings[10]));
      component.putClientProperty(strings[7], table.getClientProperty(strings[17]));
      component.putClientProperty(strings[15], Boolean.valueOf(ComponentUtil.isColumnActive(this.header, column)));
      component.putClientProperty(strings[11], Boolean.valueOf(false));
    }
    if ((this.header.getParent().getParent() instanceof JScrollPane))
    {
      JScrollPane scrollPane = (JScrollPane)this.header.getParent().getParent();
      component.putClientProperty(strings[13], Boolean.valueOf(true));
      component.putClientProperty(strings[19], scrollPane.getClientProperty(strings[5]));
    }
    component.putClientProperty(strings[18], Boolean.valueOf((column >= this.header.getColumnModel().getColumnCount() - 1) && (!isScrollBarVisible()) && (this.groupRowHeight <= 0)));
  }

  /**
   * Looks only at the header's grandparent, which is the scroll pane when the header is a column
   * header view; any other ancestry reports false.
   */
  private boolean isScrollBarVisible()
  {
    Container container = this.header.getParent().getParent();
    if ((container instanceof JScrollPane))
      return ((JScrollPane)container).getVerticalScrollBar().isVisible();
    return false;
  }

  /**
   * Paints the headerValues cell in the strip just above the filter row, groupHeight pixels tall.
   */
  private void paintBottomComponent(Graphics g, Rectangle cellRect, int column)
  {
    Component component = getColumnHeaderComponent(column);
    this.rendererPane.paintComponent(g, component, this.header, cellRect.x, cellRect.y + cellRect.height - this.groupHeight - this.filterHeight, cellRect.width, this.groupHeight, true);
  }

  /**
   * Paints a group label only at a column that starts a group, spanning the whole group width. Its
   * first and last flags compare against a 4-pixel margin, and the last flag also needs no
   * vertical scroll bar. While the starting column is being dragged the label shifts with it. The
   * label is painted one pixel wider and taller than the group so adjacent borders overlap.
   */
  private void paintGroupHeader(Graphics g, Rectangle cellRect, int column)
  {
    Component component = getGroupHeaderComponent(column);
    if (component == null)
      return;
    int i = getGroupWidth(column);
    if ((component instanceof JComponent))
    {
      JComponent localJComponent = (JComponent)component;
      localJComponent.putClientProperty(strings[64], Boolean.valueOf(cellRect.x < 4));
      localJComponent.putClientProperty(strings[65], Boolean.valueOf((!isScrollBarVisible()) && (cellRect.x + i > this.header.getWidth() - 4)));
      localJComponent.putClientProperty(strings[66], Boolean.valueOf(true));
    }
    if (i > 0)
    {
      int j = 0;
      if ((this.header.getDraggedColumn() != null) && (this.header.getTable().convertColumnIndexToView(this.header.getDraggedColumn().getModelIndex()) == column))
        j = this.header.getDraggedDistance();
      this.rendererPane.paintComponent(g, component, this.header, cellRect.x - j, cellRect.y, i + 1, this.groupRowHeight + 1, true);
    }
  }

  /**
   * Draws the column's left edge through the filter row, and also the right edge for the last
   * column, in the grid colour taken from the table.
   */
  private void paintGridLines(Graphics g, Rectangle cellRect, int column)
  {
    g.setColor(GraphicsUtil.getGridLineColor(this.header.getTable()));
    g.drawLine(cellRect.x, cellRect.y + cellRect.height - this.filterHeight, cellRect.x, cellRect.y + cellRect.height + this.filterHeight);
    if (column == this.header.getColumnModel().getColumnCount() - 1)
      g.drawLine(cellRect.x + cellRect.width - 1, cellRect.y + cellRect.height - this.filterHeight, cellRect.x + cellRect.width - 1, cellRect.y + cellRect.height + this.filterHeight);
  }

  /**
   * Finds the box by model index; if none is stored, a new box is created for this call only and
   * is neither stored nor added to the header. Whenever ColumnFilters exist, every box is
   * reconfigured on each cell paint. Bounds are set and laid out only when they change. The
   * renderer is marked with whether this column's filter is active.
   */
  private void paintFilterComponent(Graphics g, int column, Component c)
  {
    ColumnFilters filters = (ColumnFilters)this.header.getTable().getClientProperty(strings[57]);
    int i = this.header.getTable().convertColumnIndexToModel(column);
    if ((c instanceof JComponent))
      ((JComponent)c).putClientProperty(strings[56], Boolean.FALSE);
    TableFilterBox filterBox = this.filterComponents.get(Integer.valueOf(i));
    if (filterBox == null)
      filterBox = createFilterComponent(column);
    if (filters != null)
    {
      filterBox.setHorizontalAlignment();
      updateFilters();
    }
    Rectangle rect = getFilterBounds(column);
    if (!rect.equals(filterBox.getBounds()))
    {
      filterBox.setBounds(rect);
      filterBox.doLayout();
    }
    if ((c instanceof JComponent))
      ((JComponent)c).putClientProperty(strings[55], Boolean.valueOf(filterBox.createFilterModel().isActive()));
    paintFilterSeparator(g, rect);
  }

  /**
   * Example: header rect x 100, width 80, height 70 with filterHeight 24 gives y 48, height 22, x
   * 102, width 78; the last column is given one more pixel of width.
   */
  private Rectangle getFilterBounds(int column)
  {
    Rectangle rect = this.header.getHeaderRect(column);
    rect.y = (rect.height - this.filterHeight + 2);
    rect.height = (this.filterHeight - 2);
    rect.width -= 2;
    rect.x += 2;
    if (column == this.header.getColumnModel().getColumnCount() - 1)
      rect.width += 1;
    return rect;
  }

  private void paintFilterSeparator(Graphics g, Rectangle filterBounds)
  {
    int i = filterBounds.y - 2;
    g.setColor(NokiaLookAndFeel.getWhite());
    g.drawLine(filterBounds.x, i, filterBounds.x + filterBounds.width, i);
    g.setColor(this.header.getTable().getGridColor());
    g.drawLine(filterBounds.x, filterBounds.y + filterBounds.height - 1, filterBounds.x + filterBounds.width, filterBounds.y + filterBounds.height - 1);
  }

  protected TableFilterBox createFilterComponent(int column)
  {
    return new TableFilterBox(this.header.getTable(), column);
  }

  /**
   * Returns -1 unless the column starts a group. Otherwise it sums full cell widths up to the next
   * group start and adds 2, or adds 1 when the group runs to the last column. With starts {0,3}
   * and 50-pixel cells: -1+50+50+50 = 149 at column 2, which sees start 3 and returns 151.
   */
  private int getGroupWidth(int column)
  {
    int i = -1;
    Map map = getFilterMap();
    if ((map == null) || (map.get(Integer.valueOf(column)) == null))
      return i;
    for (int j = column; j < this.header.getColumnModel().getColumnCount(); j++)
    {
      i += this.header.getTable().getCellRect(0, j, true).width;
      if (map.get(Integer.valueOf(j + 1)) != null)
        return i + 2;
    }
    return i + 1;
  }

  /**
   * Searches by identity and returns -1 for a column not in the model; paint passes the result
   * straight to getHeaderRect.
   */
  private int indexOfColumn(TableColumn column)
  {
    TableColumnModel columnModel = this.header.getColumnModel();
    for (int i = 0; i < columnModel.getColumnCount(); i++)
    {
      if (columnModel.getColumn(i) == column)
        return i;
    }
    return -1;
  }

  /**
   * Uses the column's own header renderer when it has one, else the header default. Before the
   * component is requested, whether this column's filter box is active is stored on the header as
   * a client property.
   */
  private Component getColumnRendererComponent(int columnIndex)
  {
    TableColumn column = this.header.getColumnModel().getColumn(columnIndex);
    TableCellRenderer renderer = column.getHeaderRenderer();
    if (renderer == null)
      renderer = this.header.getDefaultRenderer();
    TableFilterBox filterBox = this.filterComponents.get(Integer.valueOf(columnIndex));
    boolean bool = filterBox == null ? false : filterBox.createFilterModel().isActive();
    this.header.putClientProperty(strings[38], Boolean.valueOf(bool));
    return renderer.getTableCellRendererComponent(this.header.getTable(), column.getHeaderValue(), false, false, -1, columnIndex);
  }

  /**
   * Clears old bindings, then binds every column with a positive mnemonic. The loop runs from the
   * last column down, so when two columns share a key the lower index is written last and wins in
   * keyToColumn.
   */
  private void installFilters(RowMappingModel model)
  {
    clearInputMap();
    for (int i = this.header.getColumnModel().getColumnCount() - 1; i >= 0; i--)
    {
      int j = model.getMnemonic(i);
      if (j > 0)
        registerKeyBinding(i, j);
    }
  }

  /**
   * The modifier 8 is InputEvent.ALT_MASK, so Alt plus the mnemonic key fires the action.
   * keyToColumn remembers which column the key code sorts by.
   */
  private void registerKeyBinding(int column, int keyCode)
  {
    if (this.inputMap == null)
      createInputMap();
    this.inputMap.put(KeyStroke.getKeyStroke(keyCode, 8), strings[3]);
    this.keyToColumn.put(Integer.valueOf(keyCode), Integer.valueOf(column));
  }

  /**
   * A WHEN_IN_FOCUSED_WINDOW map for the header that keeps the previous UI map as its parent, so
   * earlier bindings still resolve; it is created on the first binding.
   */
  private void createInputMap()
  {
    this.inputMap = new ComponentInputMapUIResource(this.header);
    this.inputMap.setParent(SwingUtilities.getUIInputMap(this.header, 2));
    SwingUtilities.replaceUIInputMap(this.header, 2, this.inputMap);
  }

  /**
   * Empties the installed map and the key table but leaves the map in place, so the next binding
   * reuses it.
   */
  private void clearInputMap()
  {
    if (this.inputMap != null)
    {
      this.keyToColumn.clear();
      this.inputMap.clear();
    }
  }

  /**
   * Clamps to Integer.MAX_VALUE: two columns preferring 2147483647 each sum to 4294967294, which
   * becomes 2147483647.
   */
  private Dimension createPreferredSize(long width)
  {
    if (width > 2147483647L)
      width = 2147483647L;
    return new Dimension((int)width, computeHeaderHeight());
  }

  /**
   * Returns 0 without a table. Otherwise it resets the three strip heights and recomputes them.
   * The title height is the tallest preferred height among renderers that are queried, and insets
   * plus all strip heights are added to it. Example: title 24, no insets, group strip 21, filter
   * row 23 gives 68.
   */
  private int computeHeaderHeight()
  {
    int i = 0;
    int k;
    if ((this.header == null) || (this.header.getTable() == null))
      return 0;
    int j = 0;
    TableColumnModel columnModel = this.header.getColumnModel();
    // The strip heights are reset first, so turning grouping or filters off shrinks the header on
    // the next size query.
    this.groupHeight = (this.filterHeight = this.groupRowHeight = 0);
    Object localObject;
    if (getFilterMap() != null)
    {
      // Any column that starts a group raises groupRowHeight to at least the scaled 21, then to
      // the tallest group component.
      for (k = 0; k < columnModel.getColumnCount(); k++)
      {
        localObject = getGroupHeaderComponent(k);
        if (localObject != null)
        {
          if (this.groupRowHeight <= 0)
            this.groupRowHeight = com.nokia.widgets.util.ScaleUtils.scale(21);
          this.groupRowHeight = Math.max(this.groupRowHeight, ((Component)localObject).getPreferredSize().height);
        }
      }
    }
    // Derived from the table row height plus 3 and then scaled, so a row height of 20 gives
    // scale(23).
    if (ClientProperties.isSet(this.header.getTable(), strings[33]))
      this.filterHeight = com.nokia.widgets.util.ScaleUtils.scale(this.header.getTable().getRowHeight() + 3);
    for (k = 0; k < columnModel.getColumnCount(); k++)
    {
      if ((this.headerValues != null) && (this.groupingEnabled))
      {
        localObject = getColumnHeaderComponent(k);
        int m = ((Component)localObject).getPreferredSize().height;
        this.groupHeight = Math.max(this.groupHeight, m);
      }
      TableColumn column = columnModel.getColumn(k);
      int n = (this.header.getTable() != null) && (Boolean.TRUE.equals(this.header.getTable().getClientProperty(strings[34]))) ? 1 : 0;
      // Renderers are queried while no column has yet returned a height greater than its own
      // vertical insets, for columns with their own renderer, or for all columns when a table
      // property asks for it; the remaining columns are assumed to match.
      if ((column.getHeaderRenderer() != null) || (n != 0) || (j == 0))
      {
        Component component = getColumnRendererComponent(k);
        int i1 = 0;
        if ((component instanceof JComponent))
        {
          JComponent localJComponent = (JComponent)component;
          Insets insets = localJComponent.getInsets();
          if (insets != null)
            i1 = insets.top + insets.bottom;
        }
        int i2 = component.getPreferredSize().height;
        i = Math.max(i, i2);
        if (i2 > i1)
          j = 1;
      }
    }
    Insets insets = this.header.getInsets();
    k = i + (insets.top + insets.bottom) + this.groupHeight + this.groupRowHeight + this.filterHeight;
    return k;
  }

  /**
   * Sorts by the clicked column while keeping the selection on the same data rows. Rows are
   * converted to model indices before the sort and back to view indices after it. Nothing happens
   * for a disabled table, a negative column or an unsortable column. A running edit is stopped, or
   * cancelled if it refuses to stop, before the rows move.
   */
  private void updateSelection(JTableHeader header, RowMappingModel model, int column, boolean paramBoolean)
  {
    JTable table = header.getTable();
    if ((table == null) || (!table.isEnabled()) || (column < 0) || (!model.isSortable(column)))
      return;
    if ((table.isEditing()) && (table.getCellEditor() != null) && (!table.getCellEditor().stopCellEditing()))
      table.getCellEditor().cancelCellEditing();
    // The lead row is saved in model terms as well, so it can be made the lead again after the
    // sort; column indices do not change.
    int[] arrayOfInt1 = table.getSelectedRows();
    int i;
    for (i = 0; i < arrayOfInt1.length; i++)
      arrayOfInt1[i] = model.convertRowIndexToModel(arrayOfInt1[i]);
    int j = table.getSelectionModel().getLeadSelectionIndex();
    if (j > -1)
      j = model.convertRowIndexToModel(j);
    int[] arrayOfInt2 = table.getSelectedColumns();
    int k = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
    header.repaint();
    // With Ctrl held, the column is added to the existing sort columns; otherwise it replaces the
    // sort.
    if (paramBoolean)
    {
      model.addSortColumn(true, column);
      if ((NokiaLookAndFeel.abortFlag != 0))
        model.sortByColumn(true, column);
    }
    else
    {
      model.sortByColumn(true, column);
    }
    header.getTable().clearSelection();
    for (i = 0; i < arrayOfInt1.length; i++)
      arrayOfInt1[i] = model.convertRowIndexToView(arrayOfInt1[i]);
    if (j > -1)
      j = model.convertRowIndexToView(j);
    // If both sets are still contiguous after the sort, each is re-added as a single interval
    // whose argument order keeps the lead at the same end. For example rows 2,3,4 with lead 2 that
    // sort to 7,8,9 give addRowSelectionInterval(9, 7), leaving 7 as the lead. Any out-of-range
    // end drops the selection.
    if ((isContiguous(arrayOfInt1)) && (isContiguous(arrayOfInt2)))
    {
      if ((arrayOfInt1.length <= 0) || (arrayOfInt1[0] <= -1) || (arrayOfInt1[(arrayOfInt1.length - 1)] <= -1) || (arrayOfInt2.length <= 0) || (arrayOfInt2[0] <= -1) || (arrayOfInt2[(arrayOfInt2.length - 1)] <= -1) || (arrayOfInt1[(arrayOfInt1.length - 1)] >= table.getRowCount()) || (arrayOfInt1[0] >= table.getRowCount()))
        return;
      if (arrayOfInt1[0] == j)
      {
        table.addRowSelectionInterval(arrayOfInt1[(arrayOfInt1.length - 1)], arrayOfInt1[0]);
        if ((NokiaLookAndFeel.abortFlag != 0))
          table.addRowSelectionInterval(arrayOfInt1[0], arrayOfInt1[(arrayOfInt1.length - 1)]);
      }
      else
      {
        table.addRowSelectionInterval(arrayOfInt1[0], arrayOfInt1[(arrayOfInt1.length - 1)]);
      }
      if (arrayOfInt2[0] == k)
      {
        table.addColumnSelectionInterval(arrayOfInt2[(arrayOfInt2.length - 1)], arrayOfInt2[0]);
        if (!(NokiaLookAndFeel.abortFlag != 0))
          return;
      }
      table.addColumnSelectionInterval(arrayOfInt2[0], arrayOfInt2[(arrayOfInt2.length - 1)]);
      if (!(NokiaLookAndFeel.abortFlag != 0))
        return;
    }
    // Selection mode 1 is SINGLE_INTERVAL_SELECTION, where scattered rows cannot be restored, so
    // the cleared selection is left as it is.
    if (table.getSelectionModel().getSelectionMode() == 1)
      return;
    // Scattered rows and columns are added one index at a time, skipping indices that became
    // invalid, and the lead is added last so it ends up as the lead again.
    for (i = 0; i < arrayOfInt1.length; i++)
    {
      if ((arrayOfInt1[i] > -1) && (arrayOfInt1[i] != j) && (arrayOfInt1[i] < table.getRowCount()))
        table.addRowSelectionInterval(arrayOfInt1[i], arrayOfInt1[i]);
    }
    if ((j > -1) && (arrayOfInt1.length > 0) && (j < table.getRowCount()))
      table.addRowSelectionInterval(j, j);
    for (i = 0; i < arrayOfInt2.length; i++)
    {
      if ((arrayOfInt2[i] > -1) && (arrayOfInt2[i] != k))
        table.addColumnSelectionInterval(arrayOfInt2[i], arrayOfInt2[i]);
    }
    if ((k > -1) && (arrayOfInt2.length > 0))
      table.addColumnSelectionInterval(k, k);
  }

  /**
   * True when every pair of neighbours differs by exactly 1 in either direction; {5,4,3} passes,
   * {1,3} fails, and empty or single-element arrays pass.
   */
  private boolean isContiguous(int[] paramArrayOfInt)
  {
    for (int i = 0; i < paramArrayOfInt.length; i++)
    {
      if ((i > 0) && (Math.abs(paramArrayOfInt[(i - 1)] - paramArrayOfInt[i]) != 1))
        return false;
    }
    return true;
  }

  /**
   * The hover column is kept as the x of a Point client property; a missing Point reads as -1.
   */
  int getHoverColumn()
  {
    Point point = (Point)this.header.getClientProperty(strings[63]);
    if (point != null)
      return (int)point.getX();
    return -1;
  }

  /**
   * Changes the stored Point in place, and does nothing if the Point is missing.
   */
  void setHoverColumn(int column)
  {
    Point point = (Point)this.header.getClientProperty(strings[37]);
    if (point != null)
      point.setLocation(column, 0);
  }

  /**
   * Second half of the selection round trip: after the model changes, rows saved by beforeChange
   * in model indices are mapped back to the view and selected again. The lead cell is scrolled
   * into view.
   */
  @Override
  public void afterChange(SelectionEvent e)
  {
    // Does nothing if beforeChange did not capture a selection or failed, or if a table property
    // turns this off.
    if ((this.selectedRows == null) || (this.selectedColumns == null))
      return;
    JTable table = this.header.getTable();
    if (!ClientProperties.getBoolean(table, strings[32], true))
      return;
    table.clearSelection();
    RowMappingModel rowModel = (RowMappingModel)this.header.getTable().getModel();
    int i;
    for (i = 0; i < this.selectedRows.length; i++)
      this.selectedRows[i] = rowModel.convertRowIndexToView(this.selectedRows[i]);
    // For a filter change the corner's clear-all button is updated, and rows the filter hid, whose
    // view index is negative, are dropped. When none remain the table is only repainted.
    if (e.getType() == SelectionEvent.FILTER)
    {
      FilterHeaderPanel headerPanel = getFilterCorner();
      if ((headerPanel != null) && (getFilterModel() != null) && (getFilterModel().getFilterGroup() != null))
      {
        headerPanel.setClearAllButtonActive(getFilterModel().getFilterGroup().hasActiveFilters());
        headerPanel.repaint();
      }
      List localArrayList = new ArrayList();
      int[] arrayOfInt = this.selectedRows;
      int k = arrayOfInt.length;
      for (int j = 0; j < k; j++)
      {
        int m = arrayOfInt[j];
        if (m >= 0)
          localArrayList.add(Integer.valueOf(m));
      }
      if (localArrayList.size() == 0)
      {
        table.repaint();
        return;
      }
      this.selectedRows = new int[localArrayList.size()];
      i = 0;
      Iterator localIterator = localArrayList.iterator();
      while (localIterator.hasNext())
      {
        int n = ((Integer)localIterator.next()).intValue();
        this.selectedRows[(i++)] = n;
      }
    }
    if (this.leadRow > -1)
      this.leadRow = rowModel.convertRowIndexToView(this.leadRow);
    // Uses the same contiguous and scattered restoration as updateSelection, with the saved lead
    // indices and without its row-count bounds checks.
    if ((isContiguous(this.selectedRows)) && (isContiguous(this.selectedColumns)))
    {
      if ((this.selectedRows.length <= 0) || (this.selectedRows[0] <= -1) || (this.selectedRows[(this.selectedRows.length - 1)] <= -1) || (this.selectedColumns.length <= 0) || (this.selectedColumns[0] <= -1) || (this.selectedColumns[(this.selectedColumns.length - 1)] <= -1))
      {
        table.scrollRectToVisible(table.getCellRect(this.leadRow, this.leadColumn, true));
        table.repaint();
        return;
      }
      if (this.selectedRows[0] == this.leadRow)
      {
        table.addRowSelectionInterval(this.selectedRows[(this.selectedRows.length - 1)], this.selectedRows[0]);
        if ((NokiaLookAndFeel.abortFlag != 0))
          table.addRowSelectionInterval(this.selectedRows[0], this.selectedRows[(this.selectedRows.length - 1)]);
      }
      else
      {
        table.addRowSelectionInterval(this.selectedRows[0], this.selectedRows[(this.selectedRows.length - 1)]);
      }
      if (this.selectedColumns[0] == this.leadColumn)
      {
        table.addColumnSelectionInterval(this.selectedColumns[(this.selectedColumns.length - 1)], this.selectedColumns[0]);
        if (!(NokiaLookAndFeel.abortFlag != 0))
        {
          table.scrollRectToVisible(table.getCellRect(this.leadRow, this.leadColumn, true));
          table.repaint();
          return;
        }
      }
      table.addColumnSelectionInterval(this.selectedColumns[0], this.selectedColumns[(this.selectedColumns.length - 1)]);
      if (!(NokiaLookAndFeel.abortFlag != 0))
      {
        table.scrollRectToVisible(table.getCellRect(this.leadRow, this.leadColumn, true));
        table.repaint();
        return;
      }
    }
    if (table.getSelectionModel().getSelectionMode() == 1)
      return;
    for (i = 0; i < this.selectedRows.length; i++)
    {
      if ((this.selectedRows[i] > -1) && (this.selectedRows[i] != this.leadRow))
        table.addRowSelectionInterval(this.selectedRows[i], this.selectedRows[i]);
    }
    if ((this.leadRow > -1) && (this.selectedRows.length > 0))
      table.addRowSelectionInterval(this.leadRow, this.leadRow);
    for (i = 0; i < this.selectedColumns.length; i++)
    {
      if ((this.selectedColumns[i] > -1) && (this.selectedColumns[i] != this.leadColumn))
        table.addColumnSelectionInterval(this.selectedColumns[i], this.selectedColumns[i]);
    }
    if ((this.leadColumn > -1) && (this.selectedColumns.length > 0))
      table.addColumnSelectionInterval(this.leadColumn, this.leadColumn);
    table.scrollRectToVisible(table.getCellRect(this.leadRow, this.leadColumn, true));
    table.repaint();
  }

  /**
   * Saves the selection before the model changes: rows and the lead row as model indices, which
   * survive sorting and filtering, and columns as view indices. A table property can switch this
   * off.
   */
  @Override
  public void beforeChange(SelectionEvent e)
  {
    try
    {
      JTable table = this.header.getTable();
      if (!ClientProperties.getBoolean(table, strings[4], true))
        return;
      RowMappingModel rowModel = (RowMappingModel)this.header.getTable().getModel();
      this.selectedRows = table.getSelectedRows();
      for (int i = 0; i < this.selectedRows.length; i++)
        this.selectedRows[i] = rowModel.convertRowIndexToModel(this.selectedRows[i]);
      this.leadRow = table.getSelectionModel().getLeadSelectionIndex();
      if (this.leadRow > -1)
        this.leadRow = rowModel.convertRowIndexToModel(this.leadRow);
      this.selectedColumns = table.getSelectedColumns();
      this.leadColumn = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
    }
    catch (Exception ex)
    {
      // Any failure, such as a model that is not a RowMappingModel, leaves selectedRows null so
      // afterChange restores nothing.
      this.selectedRows = null;
      this.leadRow = -1;
    }
  }

  /**
   * Reads the table's group map; callers must ensure the header has a table, because a null table
   * is not checked here.
   */
  private Map<Integer, Object> getFilterMap()
  {
    return (Map)this.header.getTable().getClientProperty(strings[23]);
  }

  /**
   * Any model change only triggers a repaint; header height is not recomputed here.
   */
  public void tableChanged(TableModelEvent e)
  {
    if (this.header != null)
      this.header.repaint();
  }

  /**
   * Adds resize-border detection, group-row handling, double-click fit-to-content and click
   * sorting on top of the basic header mouse handling.
   */
  public class HeaderMouseHandler extends BasicTableHeaderUI.MouseInputHandler
  {
    private static final String[] strings;

    static
    {
      String[] arrayOfString = { "", "" };
      strings = new String[arrayOfString.length];
      for (int i = 0; i < arrayOfString.length; i++)
        strings[i] = decode(arrayOfString[i]);
    }

    // Undoes the XOR scrambling of the string table
    private static String decode(String paramString)
    {
      char[] arrayOfChar = paramString.toCharArray();
      for (int i = 0; i < arrayOfChar.length; i++)
      {
        int j;
        switch (i % 5)
        {
        case 0:
          j = 100;
          break;
        case 1:
          j = 10;
          break;
        case 2:
          j = 70;
          break;
        case 3:
          j = 43;
          break;
        default:
          j = 5;
        }
        arrayOfChar[i] = (char)(arrayOfChar[i] ^ j);
      }
      return new String(arrayOfChar).intern();
    }

    public HeaderMouseHandler()
    {
      super();
    }

    /**
     * With a group row, leaving only repaints and clears the hover, skipping the cursor restore
     * and the basic handler. Otherwise the hover is cleared if it names a column that still
     * exists, and a resize cursor is swapped back.
     */
    public void mouseExited(MouseEvent e)
    {
      if (TableHeaderUI.this.groupRowHeight > 0)
      {
        TableHeaderUI.this.header.repaint();
        TableHeaderUI.this.setHoverColumn(-1);
        return;
      }
      if ((TableHeaderUI.this.getHoverColumn() != -1) && (TableHeaderUI.this.getHoverColumn() < TableHeaderUI.this.header.getColumnModel().getColumnCount()))
      {
        TableHeaderUI.this.header.repaint();
        TableHeaderUI.this.setHoverColumn(-1);
      }
      if (TableHeaderUI.this.header.getCursor() == Cursor.getPredefinedCursor(11))
        restoreCursor();
      super.mouseExited(e);
    }

    /**
     * Swaps the current and saved cursors, so a second call undoes the first; the resize cursor
     * saved at install is swapped in the first time.
     */
    public void restoreCursor()
    {
      Cursor localCursor = TableHeaderUI.this.header.getCursor();
      TableHeaderUI.this.header.setCursor(TableHeaderUI.this.savedCursor);
      TableHeaderUI.this.savedCursor = localCursor;
    }

    private boolean isResizable(TableColumn column, JTableHeader header)
    {
      return (column != null) && (header.getResizingAllowed()) && (column.getResizable());
    }

    /**
     * Returns the column whose border lies under the point, or null. A column rect shrunk by 3
     * pixels on each side is the inner zone; a point inside it is not on a border. For column 2 at
     * x 200 with width 100, a left-to-right point at x 201 lies left of centre 250, so column 1 is
     * returned.
     */
    private TableColumn getColumnForPoint(Point point, int column)
    {
      if (column == -1)
        return null;
      Rectangle rect = TableHeaderUI.this.header.getHeaderRect(column);
      rect.grow(-3, 0);
      if (rect.contains(point))
        return null;
      int i = rect.x + rect.width / 2;
      int j;
      if (TableHeaderUI.this.header.getComponentOrientation().isLeftToRight())
      {
        j = point.x < i ? column - 1 : column;
        if ((NokiaLookAndFeel.abortFlag != 0))
          j = point.x < i ? column : column - 1;
      }
      else
      {
        j = point.x < i ? column : column - 1;
      }
      if (j == -1)
        return null;
      return TableHeaderUI.this.header.getColumnModel().getColumn(j);
    }

    /**
     * Toggles the cursor when the point's resizability disagrees with whether the resize cursor is
     * showing. The basic handler runs only outside a group label or while the resize cursor is
     * shown. Moving over the bottom strip, group strip or filter row clears the hover; elsewhere
     * the old hover cell is repainted and the new column is stored.
     */
    public void mouseMoved(MouseEvent e)
    {
      if ((TableHeaderUI.this.header == null) || (!TableHeaderUI.this.header.isEnabled()))
        return;
      TableColumn column = getColumnForPoint(e.getPoint(), TableHeaderUI.this.header.columnAtPoint(e.getPoint()));
      boolean i = isResizable(column, TableHeaderUI.this.header);
      boolean j = TableHeaderUI.this.header.getCursor() == Cursor.getPredefinedCursor(11);
      if (i != j)
        restoreCursor();
      Rectangle rect = getHeaderBoundsForGroup(TableHeaderUI.this.header.getTable().columnAtPoint(e.getPoint()));
      rect.grow(-3, 0);
      if ((!rect.contains(e.getPoint())) || (TableHeaderUI.this.header.getCursor() == Cursor.getPredefinedCursor(11)))
        super.mouseMoved(e);
      if (TableHeaderUI.this.groupRowHeight > 0)
        TableHeaderUI.this.header.repaint();
      int k = TableHeaderUI.this.header.getTable().columnAtPoint(e.getPoint());
      int m = e.getY() > TableHeaderUI.this.header.getSize().height - TableHeaderUI.this.groupHeight ? 1 : 0;
      int n = e.getY() < TableHeaderUI.this.groupRowHeight ? 1 : 0;
      int i1 = e.getY() > TableHeaderUI.this.header.getHeight() - TableHeaderUI.this.filterHeight ? 1 : 0;
      if ((m != 0) || (n != 0) || (i1 != 0))
      {
        TableHeaderUI.this.setHoverColumn(-1);
        TableHeaderUI.this.header.repaint();
        return;
      }
      if ((k != TableHeaderUI.this.getHoverColumn()) && (TableHeaderUI.this.getHoverColumn() != -1))
      {
        if ((TableHeaderUI.this.getHoverColumn() >= 0) && (TableHeaderUI.this.getHoverColumn() < TableHeaderUI.this.header.getColumnModel().getColumnCount()))
        {
          rect = TableHeaderUI.this.header.getHeaderRect(TableHeaderUI.this.getHoverColumn());
          TableHeaderUI.this.header.repaint(rect.x, rect.y, rect.width + 2, rect.height);
        }
        if (k == -1)
          TableHeaderUI.this.setHoverColumn(-1);
      }
      if ((k >= 0) && (k < TableHeaderUI.this.header.getColumnModel().getColumnCount()) && (k != TableHeaderUI.this.getHoverColumn()))
      {
        TableHeaderUI.this.setHoverColumn(k);
        TableHeaderUI.this.header.repaint();
      }
    }

    /**
     * Width needed to show every row's cell, starting from 10. Labels flagged by a property are
     * measured through their UI delegate, and other components by preferred size. The result is
     * widened to fit the header and gets intercell spacing added, plus spacing and 1 more for the
     * last column, then 1. Example: widest cell 80, header 60, spacing 1 gives 82.
     */
    public int getPreferredColumnWidth(int column)
    {
      JTable table = TableHeaderUI.this.header.getTable();
      int i = 10;
      if ((table != null) && (table.getModel() != null))
      {
        for (int j = 0; j < table.getRowCount(); j++)
        {
          Component component = table.prepareRenderer(table.getCellRenderer(j, column), j, column);
          // A renderer is prepared for every row, so the cost grows with the row count.
          if (((component instanceof JLabel)) && (ClientProperties.isSet((JLabel)component, strings[1])))
          {
            JLabel label = (JLabel)component;
            if (label.getUI().getPreferredSize(label) != null)
            {
              i = Math.max(i, label.getUI().getPreferredSize(label).width);
              if ((NokiaLookAndFeel.abortFlag != 0))
                i = Math.max(i, component.getPreferredSize().width);
            }
          }
          else
          {
            i = Math.max(i, component.getPreferredSize().width);
          }
        }
        i = Math.max(i, getHeaderComponent(column).getPreferredSize().width) + table.getIntercellSpacing().width;
        if (column == TableHeaderUI.this.header.getColumnModel().getColumnCount() - 1)
          i += table.getIntercellSpacing().width + 1;
      }
      return i + 1;
    }

    /**
     * Room the columns right of this one offer when it grows: their width above minimum when
     * growing, or their room below maximum otherwise. Any column without a maximum makes the total
     * Integer.MAX_VALUE. The last column gets 0. Example: two columns of width 100 with minimum 15
     * give 170 when growing.
     */
    public int getAdjacentWidthDelta(int columnIndex, boolean paramBoolean)
    {
      if (columnIndex == TableHeaderUI.this.header.getColumnModel().getColumnCount() - 1)
        return 0;
      int i = 0;
      for (int j = columnIndex + 1; j < TableHeaderUI.this.header.getColumnModel().getColumnCount(); j++)
      {
        TableColumn column = TableHeaderUI.this.header.getColumnModel().getColumn(j);
        int k;
        if ((paramBoolean) && (!(NokiaLookAndFeel.abortFlag != 0)))
        {
          k = column.getWidth() - column.getMinWidth();
        }
        else
        {
          if (column.getMaxWidth() == 2147483647)
            return 2147483647;
          k = column.getMaxWidth() - column.getWidth();
        }
        i += k;
      }
      return i;
    }

    /**
     * Returns the column whose right border is within 3 pixels of the pointer. A point near a
     * column's left edge means the previous column, and the first column's left edge gives -1. A
     * column that may not be resized also gives -1.
     */
    private int getResizableColumnAt(MouseEvent e)
    {
      Point point = e.getPoint();
      int i = TableHeaderUI.this.header.columnAtPoint(point);
      if (i < 0)
        return -1;
      Rectangle rect = TableHeaderUI.this.header.getHeaderRect(i);
      rect.grow(-3, 0);
      if (rect.contains(point))
        return -1;
      if (point.getX() < rect.getX() + rect.getWidth() / 2.0D)
      {
        if (i <= 0)
          return -1;
        i--;
      }
      if (!TableHeaderUI.isColumnResizable(TableHeaderUI.this.header.getColumnModel().getColumn(i), TableHeaderUI.this.header))
        return -1;
      return i;
    }

    private Component getHeaderComponent(int columnIndex)
    {
      TableColumn column = TableHeaderUI.this.header.getColumnModel().getColumn(columnIndex);
      TableCellRenderer renderer = column.getHeaderRenderer();
      if (renderer == null)
        renderer = TableHeaderUI.this.header.getDefaultRenderer();
      return renderer.getTableCellRendererComponent(TableHeaderUI.this.header.getTable(), column.getHeaderValue(), false, false, -1, columnIndex);
    }

    /**
     * Clicks on a resize border never reach the basic handler. A left double-click fits the column
     * and, with a filter row, also makes a one-pixel keyboard resize and a relayout. Otherwise a
     * click in the title area sorts a RowMappingModel, with Ctrl adding a sort column. Clicks in
     * the strips, right clicks and button-forwarding headers do not sort.
     */
    public void mouseClicked(MouseEvent e)
    {
      int i = getResizableColumnAt(e);
      if (i < 0)
        super.mouseClicked(e);
      if ((e.getClickCount() == 2) && (SwingUtilities.isLeftMouseButton(e)))
      {
        resizeColumnToFit(i);
        if ((i >= 0) && (TableHeaderUI.this.filterHeight > 0))
        {
          TableHeaderUI.this.resizeColumnWithKeyboard(true, TableHeaderUI.this.header, TableHeaderUI.this);
          TableHeaderUI.this.header.revalidate();
          TableHeaderUI.this.header.doLayout();
          TableHeaderUI.this.header.repaint();
        }
        return;
      }
      TableModel tableModel = TableHeaderUI.this.header.getTable().getModel();
      int j = TableHeaderUI.this.header.columnAtPoint(e.getPoint());
      // Clicks in the top group strip are told apart here; the title cell is repainted at once,
      // without the group strip and 2 pixels wider on the left.
      boolean bool = e.getY() < TableHeaderUI.this.groupRowHeight;
      if (!bool)
      {
        Rectangle rect = TableHeaderUI.this.header.getHeaderRect(j);
        rect.y += TableHeaderUI.this.groupRowHeight;
        rect.height -= TableHeaderUI.this.groupRowHeight;
        rect.x -= 2;
        rect.width += 2;
        TableHeaderUI.this.header.paintImmediately(rect);
      }
      // When this header property is set, clicks go to the button inside the header renderer
      // instead of sorting.
      boolean bool1 = ClientProperties.isSet(TableHeaderUI.this.header, strings[0]);
      if ((tableModel instanceof RowMappingModel) && (i < 0))
      {
        RowMappingModel rowModel = (RowMappingModel)tableModel;
        JTableHeader localJTableHeader = (JTableHeader)e.getSource();
        if ((!localJTableHeader.isEnabled()) || (SwingUtilities.isRightMouseButton(e)))
          return;
        int k = localJTableHeader.getTable().convertColumnIndexToModel(j);
        int m = e.getY() > localJTableHeader.getSize().height - TableHeaderUI.this.groupHeight ? 1 : 0;
        if ((m != 0) || (bool) || (bool1) || (e.getY() >= localJTableHeader.getSize().height - TableHeaderUI.this.filterHeight))
        {
          if (bool1)
            clickHeader(j);
          return;
        }
        TableHeaderUI.this.updateSelection(localJTableHeader, rowModel, k, e.isControlDown());
        if (bool1)
          clickHeader(j);
      }
      else
      {
        if (bool1)
          clickHeader(j);
      }
    }

    /**
     * If the header renderer is a container whose first child is an AbstractButton, that button is
     * clicked programmatically and only this header cell is repainted.
     */
    private void clickHeader(int column)
    {
      Component component = getHeaderComponent(column);
      if ((component instanceof Container))
      {
        Container container = (Container)component;
        if ((container.getComponentCount() > 0) && ((container.getComponent(0) instanceof AbstractButton)))
        {
          ((AbstractButton)container.getComponent(0)).doClick();
          TableHeaderUI.this.header.repaint(TableHeaderUI.this.header.getHeaderRect(column));
        }
      }
    }

    /**
     * Presses on a group label, shrunk by 3 pixels on each side, are consumed so the basic handler
     * starts no drag or resize there.
     */
    public void mousePressed(MouseEvent e)
    {
      Point point = e.getPoint();
      Rectangle rect = getHeaderBoundsForGroup(TableHeaderUI.this.header.columnAtPoint(point));
      rect.grow(-3, 0);
      if (rect.contains(point))
        return;
      super.mousePressed(e);
    }

    /**
     * Walks the map keys and keeps the last one not above the column, stopping at the first larger
     * key, so it expects the keys to arrive in ascending order. With keys 0, 3, 6 and column 4 it
     * returns 3. It returns 0 when no key qualifies and -1 when there is no map.
     */
    private int findGroupStart(int paramInt)
    {
      Map map = TableHeaderUI.this.getFilterMap();
      if (map == null)
        return -1;
      int i = 0;
      Iterator localIterator = map.keySet().iterator();
      while (localIterator.hasNext())
      {
        Integer localInteger = (Integer)localIterator.next();
        if (localInteger.intValue() > paramInt)
          break;
        i = localInteger.intValue();
        if ((NokiaLookAndFeel.abortFlag != 0))
          break;
      }
      return i;
    }

    /**
     * Rectangle of the top group strip for the group holding the column, spanning the group's full
     * width.
     */
    private Rectangle getHeaderBoundsForGroup(int paramInt)
    {
      int i = findGroupStart(paramInt);
      Rectangle rect = TableHeaderUI.this.header.getHeaderRect(i);
      rect.width = TableHeaderUI.this.getGroupWidth(i);
      rect.height = TableHeaderUI.this.groupRowHeight;
      return rect;
    }

    /**
     * Sets the column to its content width. Negative indices and widths that are already right are
     * ignored. With auto-resize off (mode 0) the table simply grows by the change. Otherwise, if
     * neighbouring columns cannot absorb the change, the table switches to AUTO_RESIZE_ALL_COLUMNS
     * (mode 4) for the duration and is restored afterwards.
     */
    protected void resizeColumnToFit(int columnIndex)
    {
      if (columnIndex < 0)
        return;
      TableColumn column = TableHeaderUI.this.header.getColumnModel().getColumn(columnIndex);
      int i = getPreferredColumnWidth(columnIndex);
      int j = i - column.getWidth();
      if (j == 0)
        return;
      if (TableHeaderUI.this.header.getTable().getAutoResizeMode() == 0)
      {
        TableHeaderUI.this.header.setResizingColumn(column);
        column.setWidth(i);
        Dimension size = TableHeaderUI.this.header.getTable().getSize();
        size.width += j;
        TableHeaderUI.this.header.getTable().setSize(size);
        TableHeaderUI.this.header.setResizingColumn(null);
        TableHeaderUI.this.header.revalidate();
        TableHeaderUI.this.header.getTable().repaint();
        TableHeaderUI.this.header.repaint();
        return;
      }
      boolean k = j > 0;
      int m = -1;
      if (Math.abs(getAdjacentWidthDelta(columnIndex, k)) < Math.abs(j))
      {
        m = TableHeaderUI.this.header.getTable().getAutoResizeMode();
        TableHeaderUI.this.header.getTable().setAutoResizeMode(4);
      }
      TableHeaderUI.this.header.setResizingColumn(column);
      // Marking the column as resizing makes the table's layout treat it as the one being dragged.
      // Width and layout are applied ten times because a single layout pass may redistribute width
      // away from the target.
      for (int n = 0; n < 10; n++)
      {
        column.setWidth(i);
        column.setPreferredWidth(i);
        TableHeaderUI.this.header.getTable().doLayout();
      }
      TableHeaderUI.this.header.revalidate();
      TableHeaderUI.this.header.getTable().repaint();
      TableHeaderUI.this.header.repaint();
      TableHeaderUI.this.header.setResizingColumn(null);
      if (m != -1)
        TableHeaderUI.this.header.getTable().setAutoResizeMode(m);
    }
  }

  /**
   * Tracks the hover point in a header client property and sets the cursor by region, repainting
   * what the hover change affects.
   */
  public class HeaderMouseListener extends MouseInputAdapter
  {
    private static final String[] strings;

    static
    {
      String[] arrayOfString = { "", "", "" };
      strings = new String[arrayOfString.length];
      for (int i = 0; i < arrayOfString.length; i++)
        strings[i] = decode(arrayOfString[i]);
    }

    // Undoes the XOR scrambling of the string table
    private static String decode(String paramString)
    {
      char[] arrayOfChar = paramString.toCharArray();
      for (int i = 0; i < arrayOfChar.length; i++)
      {
        int j;
        switch (i % 5)
        {
        case 0:
          j = 26;
          break;
        case 1:
          j = 85;
          break;
        case 2:
          j = 64;
          break;
        case 3:
          j = 97;
          break;
        default:
          j = 112;
        }
        arrayOfChar[i] = (char)(arrayOfChar[i] ^ j);
      }
      return new String(arrayOfChar).intern();
    }

    public HeaderMouseListener()
    {
    }

    /**
     * Entering is handled as a move, so the hover point and cursor are set at once.
     */
    public void mouseEntered(MouseEvent e)
    {
      mouseMoved(e);
    }

    /**
     * Copies the point before moving it to (-1,-1), so the column that was hovered can still be
     * found and repainted.
     */
    public void mouseExited(MouseEvent e)
    {
      Point point = (Point)TableHeaderUI.this.header.getClientProperty(strings[2]);
      Point localPoint1 = (Point)point.clone();
      point.move(-1, -1);
      int i = TableHeaderUI.this.header.columnAtPoint(localPoint1);
      TableHeaderUI.this.header.repaint(TableHeaderUI.this.header.getHeaderRect(i));
    }

    /**
     * The column is read from the stored point before it is updated, so the old hover cell is the
     * one repainted. With a group row, the top strip gets the default cursor and the rest gets the
     * hand cursor for a RowMappingModel. When the header property is set, the hand cursor is used
     * everywhere.
     */
    public void mouseMoved(MouseEvent e)
    {
      Point point = (Point)TableHeaderUI.this.header.getClientProperty(strings[0]);
      int i = TableHeaderUI.this.header.columnAtPoint(point);
      Point localPoint1 = e.getPoint();
      boolean bool = ClientProperties.isSet(TableHeaderUI.this.header, strings[1]);
      if (TableHeaderUI.this.groupRowHeight > 0)
      {
        if (e.getY() < TableHeaderUI.this.groupRowHeight)
          GraphicsUtil.setDefaultCursor((Component)TableHeaderUI.this.header);
        else if ((TableHeaderUI.this.header.getTable().getModel() instanceof RowMappingModel))
          GraphicsUtil.setHandCursor((Component)TableHeaderUI.this.header);
      }
      if (bool)
      {
        GraphicsUtil.setHandCursor((Component)TableHeaderUI.this.header);
        if (!(NokiaLookAndFeel.abortFlag != 0))
        {
          point.move((int)localPoint1.getX(), (int)localPoint1.getY());
          TableHeaderUI.this.header.repaint(TableHeaderUI.this.header.getHeaderRect(i));
          TableHeaderUI.this.header.repaint();
          return;
        }
      }
      // Models that are not RowMappingModels cannot sort, so they always get the default cursor.
      if ((TableHeaderUI.this.header.getTable() != null) && (!(TableHeaderUI.this.header.getTable().getModel() instanceof RowMappingModel)))
        GraphicsUtil.setDefaultCursor((Component)TableHeaderUI.this.header);
      point.move((int)localPoint1.getX(), (int)localPoint1.getY());
      TableHeaderUI.this.header.repaint(TableHeaderUI.this.header.getHeaderRect(i));
      TableHeaderUI.this.header.repaint();
    }
  }

  /**
   * Runs the Alt-key sort bindings. The key is taken from the first character of the action
   * command, the column comes from keyToColumn, and the sort goes through updateSelection without
   * the add-column mode.
   */
  private class HeaderKeyAction extends AbstractAction
  {
    public void actionPerformed(ActionEvent e)
    {
      if (!(e.getSource() instanceof JTableHeader))
        return;
      JTableHeader header = (JTableHeader)e.getSource();
      if (!header.isEnabled())
        return;
      TableModel tableModel = header.getTable().getModel();
      if (!(tableModel instanceof RowMappingModel))
        return;
      RowMappingModel rowModel = (RowMappingModel)tableModel;
      String str = e.getActionCommand();
      int i = -1;
      if ((str != null) && (str.length() > 0))
      {
        int c = str.charAt(0);
        // Lowercase a to z (97 to 122) become uppercase by subtracting 32, matching the key codes
        // stored in keyToColumn; 'b' (98) becomes 66. A key with no mapping leaves the column at
        // -1, which updateSelection ignores.
        if ((c >= 97) && (c <= 122))
          c -= 32;
        Integer localInteger = (Integer)TableHeaderUI.this.keyToColumn.get(Integer.valueOf(c));
        if (localInteger != null)
          i = localInteger.intValue();
      }
      TableHeaderUI.this.updateSelection(header, rowModel, i, false);
    }

    private HeaderKeyAction()
    {
    }
  }
}
