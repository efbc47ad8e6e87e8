/*
 * Swing header UI for a JTable that can stack up to three extra bands around the column titles: a
 * group row on top, a group-value strip, and a bottom strip of per-column filter combo boxes. It
 * also sorts rows on a header click or an Alt mnemonic and keeps the table selection across
 * sorting and filtering. installUI and installListeners read table client properties, swap in
 * renderers and an action map, and install key bindings and filter boxes when the model is a
 * FilteredTableModel. computeHeaderHeight stores the band heights in fields, and paint,
 * paintColumn and the mouse handlers all lay out against them, so the header must be sized before
 * these run. propertyChange moves listeners, filters and bindings when the table or its model is
 * replaced, and filterChanging saves the selection in model rows for filterChanged to map back to
 * view rows.
 */
package com.nokia.laf;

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

import com.nokia.laf.table.FilterHeaderPanel;
import com.nokia.laf.table.SortPopupMenu;
import com.nokia.laf.table.TableComboBox;
import com.nokia.laf.util.LafUtils;
import com.nokia.laf.util.PaintHelper;
import com.nokia.widgets.table.CompositeFilter;
import com.nokia.widgets.table.FilterEvent;
import com.nokia.widgets.table.FilterListener;
import com.nokia.widgets.table.FilterState;
import com.nokia.widgets.table.FilterTable;
import com.nokia.widgets.table.FilterableTableModel;
import com.nokia.widgets.table.FilteredTableModel;
import com.nokia.widgets.table.HeaderCellRenderer;
import com.nokia.widgets.table.HeaderLabelRenderer;
import com.nokia.widgets.table.NotifyingTableModel;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.SizeUtil;

public class GroupedTableHeaderUI extends BasicTableHeaderUI
  implements PropertyChangeListener,
  FilterListener, TableModelListener
{
  /**
   * Header renderer found at install time; uninstallUI puts it back only if the header's current
   * default renderer is still a UIResource.
   */
  protected TableCellRenderer defaultRenderer;
  /**
   * Value per model column for the group-value strip; getRendererComponent passes null for model
   * columns at or past its length, and callers only use it when it is non-null.
   */
  protected Object[] groupValues = null;
  /**
   * Height of the group-value strip; computeHeaderHeight resets it to zero and raises it only when
   * groupValues is set and groupsEnabled is true.
   */
  protected int groupHeaderHeight = 0;
  protected boolean groupsEnabled = false;
  /**
   * Installed as the header's default renderer only when the previous default is a UIResource, so
   * a renderer set by the application is left in place.
   */
  protected TableCellRenderer filterRenderer = new HeaderRenderers.DefaultHeaderRenderer();
  protected TableCellRenderer headerRenderer;
  protected TableCellRenderer groupRenderer;
  /**
   * Height of the group row above the titles; zero when no column starts a group, otherwise at
   * least SizeUtil.scale(21) and at least the tallest group renderer.
   */
  private int groupRowHeight;
  /**
   * Being static, this scratch rectangle is shared by every instance; paint overwrites it for each
   * column before passing it on.
   */
  private static final Rectangle cellRect;
  /**
   * Created lazily by bindKey; its parent is the UI input map that was on the header before, so
   * existing bindings still resolve.
   */
  private InputMap keyInputMap;
  /**
   * Maps a key code to the view column bound to it; SortAction reads it to pick the column to
   * sort.
   */
  private Map keyColumns = new HashMap<>();
  private SortPopupMenu sortPopupMenu;
  /**
   * Height of the bottom filter strip; zero turns off filter painting, the grid lines and the
   * filter hit zone in the mouse handlers.
   */
  private int filterHeight;
  /**
   * Filter combo boxes keyed by model column index; the boxes are also child components of the
   * header.
   */
  private Map<Integer, TableComboBox> filters = new HashMap<>();
  /**
   * Set to null by uninstallFilters, which makes a second uninstall return at once; installFilters
   * makes a fresh one.
   */
  private CompositeFilter compositeFilter = new CompositeFilter();
  /**
   * Cursor not currently on the header; swapCursor exchanges it with the header's cursor, so it
   * starts as the east-resize cursor installUI sets.
   */
  private Cursor savedCursor;
  /**
   * Column resized from the keyboard; getClampedColumn lowers it to the last column when columns
   * are removed.
   */
  private int keyboardColumn = 0;
  /**
   * Selected rows stored as model rows by filterChanging and turned back into view rows by
   * filterChanged; null means nothing is saved.
   */
  private int[] savedRows;
  private int savedLeadRow = -1;
  /**
   * Selected view columns saved with the rows; filtering changes only rows, so these are restored
   * without conversion.
   */
  private int[] savedColumns;
  private int savedLeadColumn = -1;
  /**
   * One handler instance is added as both mouse and motion listener, so installListeners and
   * uninstallListeners must add and remove it in pairs.
   */
  private MouseInputAdapter mouseMotionHandler = new HeaderMouseMotionHandler();
  /**
   * Client-property keys and action names used throughout the class, filled once by the static
   * block.
   */
  private static final String[] STRINGS;

  /**
   * Decodes every constant and allocates the shared cellRect before any instance exists; cellRect
   * is final static, so it has to be assigned here.
   */
  static
  {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", ""
    };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      decoded[index] = decode(encoded[index]);
    }
    STRINGS = decoded;
    cellRect = new Rectangle();
  }

  // Restores a string constant that is stored XOR-masked.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int mask;
      // The mask repeats every five characters; XOR with the same mask gives back the input, so
      // one routine both encodes and decodes.
      switch (index % 5)
      {
      case 0:
        mask = 18;
        break;
      case 1:
        mask = 13;
        break;
      case 2:
        mask = 80;
        break;
      case 3:
        mask = 39;
        break;
      default:
        mask = 3;
        break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Returns a new instance for each header, because the UI keeps per-header state such as filters,
   * key bindings and the saved selection.
   */
  public static ComponentUI createUI(JComponent mycomponent)
  {
    return new GroupedTableHeaderUI();
  }

  /**
   * Superclass install runs first so the header field and the basic listeners exist; renderers and
   * the action map must be set up before key bindings and filters refer to them.
   */
  @Override
  public void installUI(JComponent jcomponent)
  {
    super.installUI(jcomponent);
    jcomponent.putClientProperty(STRINGS[51], Boolean.TRUE);
    jcomponent.setOpaque(false);
    // Mouse handlers fetch these Point properties and move them in place without a null check, so
    // they must exist before the first mouse event.
    this.header.putClientProperty(STRINGS[50], new Point(-1, -1));
    this.defaultRenderer = this.header.getDefaultRenderer();
    this.headerRenderer = createHeaderRenderer();
    this.groupRenderer = createGroupHeaderRenderer();
    JTable jtable = this.header.getTable();
    ActionMap actionmap = createActionMap();
    SwingUtilities.replaceUIActionMap(this.header, actionmap);
    if ((this.defaultRenderer instanceof UIResource))
    {
      this.header.setDefaultRenderer(this.filterRenderer);
    }
    if (jtable != null)
    {
      // Group values and the groups flag are read once here; later changes arrive through
      // propertyChange.
      this.groupValues = ((Object[])jtable.getClientProperty(STRINGS[49]));
      this.groupsEnabled = Boolean.TRUE.equals(jtable.getClientProperty(STRINGS[48]));
      if ((jtable.getModel() instanceof FilteredTableModel))
      {
        installKeyBindings((FilteredTableModel)jtable.getModel());
        // Filters are added only when the table carries the matching flag; key bindings are
        // installed for any FilteredTableModel.
        if (ComponentProperties.isSet(jtable, STRINGS[53]))
        {
          installFilters((FilteredTableModel)jtable.getModel());
        }
      }
    }
    // The sort popup is installed only for a FilteredTableModel and only when no popup, or a
    // UIResource popup, is already set, so an application menu survives.
    if ((getTableModel() != null) && ((this.header.getComponentPopupMenu() == null) || ((this.header.getComponentPopupMenu() instanceof UIResource))))
    {
      this.sortPopupMenu = new SortPopupMenu(this.header);
      this.header.setComponentPopupMenu(this.sortPopupMenu);
    }
    this.header.putClientProperty(STRINGS[52], new Point(-1, -1));
    updateCursor();
    // Cursor.getPredefinedCursor(11) is the east-resize cursor; mouseExited and mouseMoved trade
    // it with the header cursor through swapCursor.
    this.savedCursor = Cursor.getPredefinedCursor(11);
  }

  @Override
  public Dimension getPreferredSize(JComponent jcomponent)
  {
    // Widths are summed in a long so that many wide columns cannot overflow int;
    // createPreferredSize clamps the sum, so two columns of 1,500,000,000 give 3,000,000,000,
    // which becomes 2,147,483,647.
    long l1 = 0L;
    Enumeration enumeration1 = this.header.getColumnModel().getColumns();
    while (enumeration1.hasMoreElements())
    {
      TableColumn tablecolumn = (TableColumn)enumeration1.nextElement();
      l1 += tablecolumn.getPreferredWidth();
    }
    Dimension dimension = createPreferredSize(l1);
    Insets insets = this.header.getInsets();
    dimension.width += insets.left + insets.right;
    return dimension;
  }

  @Override
  public Dimension getMinimumSize(JComponent jcomponent)
  {
    // Adds the horizontal insets and only the top inset to the superclass minimum; the bottom
    // inset is not added here.
    Dimension dimension = super.getMinimumSize(jcomponent);
    Insets insets = this.header.getInsets();
    dimension.width += insets.left + insets.right;
    dimension.height += insets.top;
    return dimension;
  }

  public Map<Integer, TableComboBox> copyCellFilters()
  {
    // Returns a shallow copy, so callers can iterate or change it without touching the UI's own
    // map.
    return new HashMap<>(this.filters);
  }

  public void resetFilters()
  {
    // Iterates the copy, so listeners fired by clearSelection that add or remove filters cannot
    // break the fail-fast HashMap iteration.
    Iterator iterator = copyCellFilters().values().iterator();
    while (iterator.hasNext())
    {
      TableComboBox tablecombobox = (TableComboBox)iterator.next();
      tablecombobox.clearSelection();
    }
  }

  public int getFilterHeight()
  {
    return this.filterHeight;
  }

  @Override
  public void uninstallUI(JComponent jcomponent)
  {
    // Undoes installUI in reverse: the renderer goes back only if ours is still installed, and the
    // popup is removed only if it is still the one this UI set.
    if ((this.header.getDefaultRenderer() instanceof UIResource))
    {
      this.header.setDefaultRenderer(this.defaultRenderer);
    }
    if ((this.sortPopupMenu != null) && (this.header.getComponentPopupMenu() == this.sortPopupMenu))
    {
      this.sortPopupMenu.uninstall();
      this.header.setComponentPopupMenu(null);
    }
    this.groupValues = null;
    clearKeyBindings();
    JTable jtable = this.header.getTable();
    // Filters are removed from the model only when it is a FilteredTableModel; otherwise the combo
    // boxes stay in the filters map.
    if ((jtable != null) && ((jtable.getModel() instanceof FilteredTableModel)))
    {
      uninstallFilters((FilteredTableModel)jtable.getModel());
    }
    // Clears this UI's action map and the focused-window input map (condition 2) before the
    // superclass uninstall.
    SwingUtilities.replaceUIActionMap(jcomponent, null);
    SwingUtilities.replaceUIInputMap(jcomponent, 2, null);
    super.uninstallUI(jcomponent);
  }

  @Override
  public void paint(Graphics g1, JComponent jcomponent)
  {
    // Paints only the columns that touch the clip: the clip's first and last x, chosen by
    // orientation, give the first and last view column.
    int depth = NokiaLookAndFeel.depth;
    NokiaLookAndFeel.applyRenderingHints(g1);
    if (this.header.getColumnModel().getColumnCount() <= 0)
    {
      return;
    }
    boolean bool = this.header.getComponentOrientation().isLeftToRight();

    Rectangle rectangle = g1.getClipBounds();
    Point point = rectangle.getLocation();
    // The right-hand probe is the last pixel inside the clip, so a clip ending exactly on a column
    // border does not pull in the next column.
    Point point1 = new Point(rectangle.x + rectangle.width - 1, rectangle.y);
    TableColumnModel tablecolumnmodel = this.header.getColumnModel();
    int j1 = this.header.columnAtPoint(bool ? point : point1);
    int k1 = this.header.columnAtPoint(bool ? point1 : point);
    // columnAtPoint gives -1 outside all columns, so a clip reaching past either end falls back to
    // the first or the last column.
    if (j1 == -1)
    {
      j1 = 0;
    }
    if (k1 == -1)
    {
      k1 = tablecolumnmodel.getColumnCount() - 1;
    }
    TableColumn tablecolumn = this.header.getDraggedColumn();

    // The column margin is taken off each painted width, while the running x still advances by the
    // full column width.
    int l1 = tablecolumnmodel.getColumnMargin();
    Rectangle rectangle1 = this.header.getHeaderRect(j1);
    boolean inViewport = this.header.getParent() instanceof JViewport;
    Container parent = this.header.getParent().getParent();
    // True only when the header sits in a viewport inside a scroll pane whose corner component is
    // present and has width; it widens the last column below.
    boolean hasCorner = inViewport && parent instanceof JScrollPane && ((JScrollPane)parent).getCorner(STRINGS[43]) != null
      && ((JScrollPane)parent).getCorner(STRINGS[42]).getWidth() > 0;
    Insets insets = this.header.getInsets();
    painting:
    {
      if (bool)
      {
        // Left-to-right pass: cellRect starts as the header rectangle shifted by the insets, and
        // its width is replaced by the table's row-0 cell width so header cells line up with body
        // cells.
        for (int j = j1; j <= k1; j++)
        {
          TableColumn column = tablecolumnmodel.getColumn(j);
          int j2 = column.getWidth();
          rectangle1.width = (j2 - l1);
          cellRect.setBounds(rectangle1);
          cellRect.y += insets.top;
          cellRect.x += insets.left;
          cellRect.width = this.header.getTable().getCellRect(0, j, false).width;
          boolean flag1 = this.header.getTable() instanceof FilterTable;
          boolean flag2 = this.header.getTable().getParent() instanceof JViewport;
          // The last column of a FilterTable inside a viewport loses one pixel.
          if ((j == this.header.getTable().getColumnCount() - 1) && flag1 && flag2)
          {
            cellRect.width -= 1;
          }
          cellRect.height -= insets.top + insets.bottom;
          // Pixel corrections: in a viewport or FilterTable the width grows by 2, and with depth
          // zero that is all; otherwise a column after the first gains 2 pixels and moves 3 left,
          // while column 0 keeps its x and loses 1 pixel (0 when depth is nonzero).
          adjust:
          {
            if (flag2 || flag1)
            {
              cellRect.width += 2;
              if (depth == 0)
                break adjust;
            }
            cellRect.width += 1;
            cellRect.x -= 3;
            if (j == 0)
            {
              cellRect.x += 3;
              cellRect.width -= 2;
              if (depth != 0)
                cellRect.width += 1;
            }
            else
            {
              cellRect.width += 1;
            }
          }
          // In a non-flat table every column after the first moves one pixel left so neighbouring
          // borders overlap, and the last one loses a pixel when there is no corner component.
          if (!ComponentUtil.isFlatTable(this.header.getTable()) && j > 0)
          {
            if (j > 0)
              cellRect.x -= 1;
            if ((j == this.header.getColumnModel().getColumnCount() - 1) && !hasCorner)
            {
              cellRect.width -= 1;
            }
          }
          lastColumnWidth:
          {
            // Last column: it gains a pixel when it ends short of the visible width in a viewport
            // or a corner is present; outside a viewport it loses one, and one more when the table
            // has no rows.
            if (j == tablecolumnmodel.getColumnCount() - 1)
            {
              if (((cellRect.x + cellRect.width < this.header.getVisibleRect().width) && inViewport) || hasCorner)
              {
                cellRect.width += 1;
                if (depth == 0)
                  break lastColumnWidth;
              }
              if (!inViewport)
              {
                cellRect.width -= 1;
                if (this.header.getTable().getRowCount() == 0)
                  cellRect.width -= 1;
              }
            }
          }
          // Offsets the loss above, so outside a viewport the last column ends with net width
          // change 0, or -1 for an empty table.
          if (!inViewport && (j == tablecolumnmodel.getColumnCount() - 1))
            cellRect.width += 1;
          // The dragged column is skipped here and painted after the loop so it is drawn over its
          // neighbours.
          if (column != tablecolumn)
            paintColumn(g1, cellRect, j);
          rectangle1.x += j2;
        }
        // With a filter strip, one grid-coloured line is drawn along the bottom row of the header
        // across its full width.
        if (this.filterHeight > 0)
        {
          g1.setColor(this.header.getTable().getGridColor());
          g1.drawLine(0, this.header.getHeight() - 1, this.header.getWidth() - 1, this.header.getHeight() - 1);
          if (depth == 0)
            break painting;
        }
        else
        {
          break painting;
        }
      }
      // Right-to-left pass: higher view indices sit further left, so x steps down by each column's
      // width after the first column is painted.
      TableColumn firstColumn = tablecolumnmodel.getColumn(j1);
      if (firstColumn != tablecolumn)
      {
        rectangle1.width = firstColumn.getWidth() - l1;
        rectangle1.x += l1;
        cellRect.setBounds(rectangle1);
        cellRect.width += 2;
        paintColumn(g1, cellRect, j1);
      }
      for (int j = j1 + 1; j <= k1; j++)
      {
        TableColumn column = tablecolumnmodel.getColumn(j);
        int j2 = column.getWidth();
        rectangle1.width = j2 - l1;
        rectangle1.x -= j2;
        if (column != tablecolumn)
        {
          cellRect.setBounds(rectangle1);
          cellRect.width += 2;
          paintColumn(g1, cellRect, j);
        }
      }
    }
    // Dragged column: its old slot is filled with the parent background, then it is painted
    // shifted by the drag distance, and its filter box is moved with it so the box follows the
    // drag.
    if (tablecolumn != null)
    {
      int i2 = getColumnViewIndex(tablecolumn);
      Rectangle rectangle2 = this.header.getHeaderRect(i2);
      g1.setColor(this.header.getParent().getBackground());
      g1.fillRect(rectangle2.x, rectangle2.y + this.groupRowHeight, rectangle2.width - 1, rectangle2.height - this.groupRowHeight);
      rectangle2.x += this.header.getDraggedDistance();
      g1.setColor(this.header.getBackground());
      g1.fillRect(rectangle2.x, rectangle2.y + this.groupRowHeight, rectangle2.width, rectangle2.height - this.groupRowHeight);
      paintColumn(g1, rectangle2, i2);
      // filters is keyed by model index, so the dragged column's view index is converted first.
      TableComboBox tablecombobox = this.filters.get(this.header.getTable().convertColumnIndexToModel(i2));
      if (tablecombobox != null)
      {
        Rectangle rectangle3 = this.header.getHeaderRect(i2);
        rectangle3.y = (rectangle3.height - this.filterHeight);
        rectangle3.height = this.filterHeight;
        rectangle3.width += 1;
        rectangle3.x = rectangle2.x;
        tablecombobox.setBounds(rectangle3);
        tablecombobox.doLayout();
      }
    }
    // Clears the renderer pane so renderer components do not stay parented to it after painting.
    this.rendererPane.removeAll();
  }

  @Override
  public void update(Graphics g1, JComponent jcomponent)
  {
    // installUI makes the header non-opaque, so this background fill runs only if something later
    // sets it opaque.
    if (jcomponent.isOpaque())
    {
      if ((jcomponent.getBackground() instanceof UIResource))
      {
        PaintHelper.paintBackground(jcomponent, g1);
        if (NokiaLookAndFeel.depth != 0)
        {
          g1.setColor(jcomponent.getBackground());
          g1.fillRect(0, 0, jcomponent.getWidth(), jcomponent.getHeight());
        }
      }
      else
      {
        g1.setColor(jcomponent.getBackground());
        g1.fillRect(0, 0, jcomponent.getWidth(), jcomponent.getHeight());
      }
    }
    // The filter background is painted before paint so the column cells and grid lines lie on top
    // of it.
    paintFilterBackground(g1, jcomponent);
    paint(g1, jcomponent);
  }

  private void paintFilterBackground(Graphics g1, JComponent jcomponent)
  {
    // Only painted when a filter strip exists.
    if (this.filterHeight > 0)
    {
      g1.setColor(UIManager.getColor(STRINGS[23]));
      g1.fillRect(0, this.filterHeight - 4, jcomponent.getWidth(), jcomponent.getHeight());
    }
  }

  @Override
  public void propertyChange(PropertyChangeEvent propertychangeevent)
  {
    int depth = NokiaLookAndFeel.depth;
    // Dispatches on the property name; table and model replacements also rebuild key bindings at
    // the end of this method.
    String s1 = propertychangeevent.getPropertyName();
    TableModel tablemodel = null;
    if ((STRINGS[65].equals(s1)) && (this.header != null))
      this.header.repaint();
    if (STRINGS[57].equals(s1))
    {
      if ((this.header.getTable() != null) && ((this.header.getTable().getModel() instanceof FilteredTableModel)))
      {
        FilteredTableModel filteredtablemodel = (FilteredTableModel)this.header.getTable().getModel();
        // A TRUE new value installs the filters; any other value removes them.
        if (Boolean.TRUE.equals(propertychangeevent.getNewValue()))
        {
          installFilters(filteredtablemodel);
          if (depth == 0)
            return;
        }
        uninstallFilters(filteredtablemodel);
        return;
      }
      return;
    }
    if (STRINGS[58].equals(s1))
    {
      // Filter-state changes only refresh visibility, buttons and renderers of the existing boxes.
      if ((this.header.getTable() != null) && ((this.header.getTable().getModel() instanceof FilteredTableModel)))
      {
        updateFilterVisibility();
        return;
      }
      return;
    }
    if ((STRINGS[61].equals(s1)) && (this.header != null))
    {
      // Shows or hides the clear button in the scroll-pane corner according to the table flag.
      updateClearButton(ComponentProperties.isSet(this.header.getTable(), STRINGS[66]));
    }
    if (STRINGS[59].equals(s1))
    {
      updateCursor();
      return;
    }
    if (!STRINGS[54].equals(s1) && !STRINGS[63].equals(s1) && !STRINGS[62].equals(s1) && !STRINGS[64].equals(s1))
    {
      return;
    }
    if (STRINGS[60].equals(s1))
    {
      this.groupValues = ((Object[])propertychangeevent.getNewValue());
      return;
    }
    if (STRINGS[55].equals(s1))
    {
      this.groupsEnabled = Boolean.TRUE.equals(propertychangeevent.getNewValue());
      this.header.revalidate();
      return;
    }
    if (STRINGS[67].equals(s1))
    {
      updateCursor();
      JTable jtable = (JTable)propertychangeevent.getNewValue();
      JTable oldTable = (JTable)propertychangeevent.getOldValue();
      // A new table gets this UI as property listener and its filterable model gets the filter
      // listener; the old table loses both.
      if (jtable != null)
      {
        jtable.addPropertyChangeListener(this);
        tablemodel = jtable.getModel();
        addTableListener(jtable);
      }
      if (oldTable != null)
      {
        oldTable.removePropertyChangeListener(this);
        removeTableListener(oldTable);
      }
    }
    else if (STRINGS[56].equals(s1))
    {
      updateCursor();
      tablemodel = (TableModel)propertychangeevent.getNewValue();
      TableModel tablemodel1 = (TableModel)propertychangeevent.getOldValue();
      if ((this.header != null) && (this.header.getTable() != null))
      {
        if (tablemodel1 != null)
          removeTableListener(this.header.getTable());
        if (tablemodel != null)
          addTableListener(this.header.getTable());
      }
      // Only NotifyingTableModel instances get this UI as a TableModelListener, the same rule
      // installListeners uses.
      if ((tablemodel1 instanceof NotifyingTableModel))
        tablemodel1.removeTableModelListener(this);
      if ((tablemodel instanceof NotifyingTableModel))
        tablemodel.addTableModelListener(this);
    }
    // After a table or model change, mnemonic bindings are rebuilt for a FilteredTableModel and
    // cleared for any other model, but only while the header uses a UIResource renderer.
    if ((this.header != null) && ((this.header.getDefaultRenderer() instanceof UIResource)))
    {
      if ((tablemodel instanceof FilteredTableModel))
      {
        installKeyBindings((FilteredTableModel)tablemodel);
        if (depth != 0)
          clearKeyBindings();
      }
      else
      {
        clearKeyBindings();
      }
      this.header.repaint();
    }
  }

  private void updateFilterVisibility()
  {
    // Applies the table's FilterState to every installed box; does nothing if the table has no
    // FilterState.
    if ((this.header != null) && (this.header.getTable() != null))
    {
      FilterState filterstate = (FilterState)this.header.getTable().getClientProperty(STRINGS[21]);
      if (filterstate != null)
      {
        Iterator iterator = this.filters.values().iterator();
        while (iterator.hasNext())
        {
          TableComboBox tablecombobox = (TableComboBox)iterator.next();
          updateFilterComponent(tablecombobox, filterstate);
        }
      }
    }
  }

  private void updateFilterComponent(TableComboBox tablecombobox, FilterState filterstate)
  {
    // The box's column index is used as the key into FilterState.
    int i1 = tablecombobox.getColumn();
    tablecombobox.setVisible(filterstate.isFilterVisible(i1));
    boolean flag = filterstate.isButtonVisible(i1);
    tablecombobox.setComboBoxButtonVisible(flag);
    JComponent jcomponent = (JComponent)tablecombobox.getFilterComponent();
    if (jcomponent != null)
    {
      // The button visibility is copied into the filter component's client properties so its own
      // UI can read it.
      jcomponent.putClientProperty(STRINGS[22], Boolean.valueOf(flag));
    }
    ListCellRenderer listcellrenderer = filterstate.getRenderer(i1);
    // A null renderer from FilterState leaves the box's current renderer in place.
    if (listcellrenderer != null)
      tablecombobox.setRenderer(listcellrenderer);
  }

  @Override
  protected MouseInputListener createMouseInputListener()
  {
    // super.installListeners registers this handler, so HeaderMouseHandler takes the place of the
    // basic handler.
    return new HeaderMouseHandler();
  }

  @Override
  protected void installListeners()
  {
    super.installListeners();
    // The same handler is added for motion and for plain mouse events, which lets it see enter and
    // exit.
    this.header.addMouseMotionListener(this.mouseMotionHandler);
    this.header.addMouseListener(this.mouseMotionHandler);
    this.header.addPropertyChangeListener(STRINGS[26], this);
    this.header.addPropertyChangeListener(STRINGS[27], this);
    JTable jtable = this.header.getTable();
    if (jtable != null)
    {
      jtable.addPropertyChangeListener(this);
      addTableListener(jtable);
      // Model changes repaint the header only for NotifyingTableModel models.
      if ((jtable.getModel() instanceof NotifyingTableModel))
      {
        jtable.getModel().addTableModelListener(this);
      }
    }
  }

  @Override
  protected void uninstallListeners()
  {
    super.uninstallListeners();
    this.header.removeMouseMotionListener(this.mouseMotionHandler);
    this.header.removeMouseListener(this.mouseMotionHandler);
    this.header.removePropertyChangeListener(STRINGS[2], this);
    this.header.removePropertyChangeListener(STRINGS[1], this);
    JTable jtable = this.header.getTable();
    if (jtable != null)
    {
      jtable.removePropertyChangeListener(this);
      removeTableListener(jtable);
    }
  }

  private void addTableListener(JTable jtable)
  {
    // Only FilterableTableModel models send filter events, so other models get no listener.
    if ((jtable.getModel() instanceof FilterableTableModel))
    {
      ((FilterableTableModel)jtable.getModel()).addFilterListener(this);
    }
  }

  private void updateCursor()
  {
    // Shows the Cursors.get(12) cursor over headers of filterable tables or tables with the flag,
    // but only when the header has the default cursor (type 0), so an application cursor is kept.
    if (this.header == null)
    {
      return;
    }
    JTable jtable = this.header.getTable();
    if (jtable == null)
    {
      if (this.header.getCursor() == Cursors.get(12))
      {
        this.header.setCursor(null);
      }
      return;
    }
    boolean flag = ComponentProperties.isSet(jtable, STRINGS[37]);
    if (((jtable.getModel() instanceof FilterableTableModel)) || (flag))
    {
      if (this.header.getCursor() != Cursor.getPredefinedCursor(0))
      {
        return;
      }
      this.header.setCursor(Cursors.get(12));
      if (NokiaLookAndFeel.depth == 0)
        return;
    }
    // Resets to null, which makes the header inherit its parent's cursor, only when the header
    // still shows the cursor set above.
    if (this.header.getCursor() == Cursors.get(12))
    {
      this.header.setCursor(null);
    }
  }

  private void removeTableListener(JTable jtable)
  {
    if ((jtable.getModel() instanceof FilterableTableModel))
    {
      ((FilterableTableModel)jtable.getModel()).removeFilterListener(this);
    }
  }

  protected ActionMap createActionMap()
  {
    // The map holds a single SortAction; mnemonic key strokes from bindKey reach it through the
    // header's input map.
    ActionMap actionmap = new ActionMapUIResource();
    actionmap.put(STRINGS[29], new SortAction());
    return actionmap;
  }

  protected TableCellRenderer createHeaderRenderer()
  {
    return new GroupValueRenderer();
  }

  protected TableCellRenderer createDefaultRenderer()
  {
    return new HeaderLabelRenderer(true);
  }

  protected TableCellRenderer createGroupHeaderRenderer()
  {
    // Same renderer class as for titles, switched into group-header mode.
    HeaderCellRenderer headercellrenderer = new HeaderCellRenderer();
    headercellrenderer.setGroupHeaderRenderer();
    return headercellrenderer;
  }

  protected Component getRendererComponent(int i1)
  {
    Object object = null;
    // groupValues is indexed by model column, so the view index is converted first; for example,
    // with two values, model column 3 gets null.
    int j1 = this.header.getTable().convertColumnIndexToModel(i1);
    if (j1 < this.groupValues.length)
    {
      object = this.groupValues[j1];
    }
    // Row -1 tells the renderer it is rendering a header rather than a body cell.
    return this.headerRenderer.getTableCellRendererComponent(this.header.getTable(), object, false, false, -1, i1);
  }

  protected Component getGroupRendererComponent(int i1)
  {
    // The filter map is keyed by view column and has an entry only for the first column of each
    // group; null means no group starts here.
    Map map = getFilterMap();
    if ((map != null) && (map.containsKey(i1)))
    {
      Object property = this.header.getClientProperty(STRINGS[30]);
      // When the header flag is Boolean.TRUE the header's default renderer draws the group cell
      // with row -2; otherwise the group renderer is used with row -1.
      if ((property != null) && ((property instanceof Boolean)) && (((Boolean)property).booleanValue()))
      {
        return this.header.getDefaultRenderer().getTableCellRendererComponent(this.header.getTable(), map.get(i1), false, false, -2, i1);
      }
      return this.groupRenderer.getTableCellRendererComponent(this.header.getTable(), map.get(i1), false, false, -1, i1);
    }
    return null;
  }

  private FilteredTableModel getTableModel()
  {
    // Returns null unless the header has a table whose model is a FilteredTableModel.
    if ((this.header != null) && (this.header.getTable() != null) && ((this.header.getTable().getModel() instanceof FilteredTableModel)))
    {
      return (FilteredTableModel)this.header.getTable().getModel();
    }
    return null;
  }

  private static boolean canResize(TableColumn tablecolumn, JTableHeader jtableheader)
  {
    // A column can be resized only if it exists, the header allows resizing, and the column itself
    // is resizable.
    if ((tablecolumn != null) && (jtableheader.getResizingAllowed()) && (tablecolumn.getResizable()))
    {
      return true;
    }
    return false;
  }

  private ListCellRenderer getColumnRenderer(int i1)
  {
    // Returns null when the table has no FilterState.
    FilterState filterstate = (FilterState)this.header.getTable().getClientProperty(STRINGS[32]);

    return filterstate == null ? null : filterstate.getRenderer(i1);
  }

  private int resizeColumn(TableColumn tablecolumn, JTableHeader jtableheader, int i1, int j1)
  {
    // Sets the width first; the code below only adjusts a right-to-left scroll pane and otherwise
    // returns 0.
    tablecolumn.setWidth(j1);
    Container container1;
    JTable jtable;
    if ((jtableheader.getParent() != null) && ((container1 = jtableheader.getParent().getParent()) != null) && (container1 instanceof JScrollPane) && ((jtable = jtableheader.getTable()) != null))
    {
      // When both the scroll pane and the header run right to left, the table grows by the change
      // so the view keeps its place.
      if (!container1.getComponentOrientation().isLeftToRight() && !jtableheader.getComponentOrientation().isLeftToRight())
      {
        JViewport jviewport = ((JScrollPane)container1).getViewport();
        int l1 = jviewport.getWidth();
        int k1 = j1 - i1;
        int j2 = jtable.getWidth() + k1;
        Dimension dimension = jtable.getSize();
        dimension.width += k1;
        jtable.setSize(dimension);
        // With auto-resize off (mode 0) and the table at least as wide as the viewport, the view
        // shifts by the change, clamped to 0..tableWidth-viewportWidth; for example, viewport 300,
        // table 400, column 100 to 120: change 20, view x 50 becomes min(120, 70) = 70.
        if ((j2 >= l1) && (jtable.getAutoResizeMode() == 0))
        {
          Point point = jviewport.getViewPosition();
          point.x = Math.max(0, Math.min(j2 - l1, point.x + k1));
          jviewport.setViewPosition(point);
          return k1;
        }
      }
      return 0;
    }
    return 0;
  }

  private int getClampedColumn()
  {
    // Writes the clamped value back; with no columns the stored value is returned unchanged.
    int i1 = this.header.getColumnModel().getColumnCount();
    if ((this.keyboardColumn >= i1) && (i1 > 0))
    {
      this.keyboardColumn = (i1 - 1);
    }
    return this.keyboardColumn;
  }

  private void resizeColumnFromKeyboard(boolean flag, JTableHeader jtableheader, GroupedTableHeaderUI grouptableheaderui)
  {
    // Marks the column as resizing before the width change so JTable's layout treats it as the one
    // being dragged.
    int i1 = grouptableheaderui.getClampedColumn();
    TableColumn tablecolumn = jtableheader.getColumnModel().getColumn(i1);
    jtableheader.setResizingColumn(tablecolumn);
    int j1 = tablecolumn.getWidth();
    int k1 = j1;
    // Left to right, flag true takes one pixel off with depth zero, and the two steps cancel when
    // depth is nonzero; right to left the sign is reversed.
    if (jtableheader.getComponentOrientation().isLeftToRight())
    {
      k1 += flag ? -1 : 1;
      if (NokiaLookAndFeel.depth != 0)
        k1 += flag ? 1 : -1;
    }
    else
    {
      k1 += flag ? 1 : -1;
    }
    grouptableheaderui.resizeColumn(tablecolumn, jtableheader, j1, k1);
  }

  private void installFilters(FilteredTableModel filteredtablemodel)
  {
    // One combo box is made per view column, keyed by model column, added to the header as a
    // child, and its filter joins the composite that is installed into the model.
    this.compositeFilter = new CompositeFilter();
    // Needs a table on the header; the loop reads it without a null check.
    for (int i1 = 0; i1 < this.header.getTable().getColumnCount(); i1++)
    {
      int j1 = this.header.getTable().convertColumnIndexToModel(i1);
      TableComboBox tablecombobox = createFilter(j1);
      this.header.add(tablecombobox);
      this.filters.put(j1, tablecombobox);
      ListCellRenderer listcellrenderer = getColumnRenderer(j1);
      if (listcellrenderer != null)
        tablecombobox.setRenderer(listcellrenderer);
      this.compositeFilter.addFilter(tablecombobox.getFilter());
    }
    filteredtablemodel.setFilter(this.compositeFilter);
    updateClearButton(true);
  }

  private void updateClearButton(boolean flag)
  {
    if (this.header == null)
    {
      return;
    }
    // The corner panel lookup returns null when the header is not in a scroll pane with a
    // FilterHeaderPanel corner, and then nothing changes.
    FilterHeaderPanel filterheaderpanel = getFilterCorner();
    if (filterheaderpanel != null)
    {
      filterheaderpanel.setClearFilterButtonShown(flag);
    }
  }

  private FilterHeaderPanel getFilterCorner()
  {
    // Looks up any enclosing scroll pane, not just the direct grandparent.
    JScrollPane jscrollpane = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, this.header);
    if ((jscrollpane != null) && ((jscrollpane.getCorner(STRINGS[45]) instanceof FilterHeaderPanel)))
    {
      return (FilterHeaderPanel)jscrollpane.getCorner(STRINGS[46]);
    }
    return null;
  }

  private void uninstallFilters(FilteredTableModel filteredtablemodel)
  {
    // A null composite means the filters are already removed, so a second call does nothing.
    if (this.compositeFilter == null)
    {
      return;
    }
    Iterator iterator = this.filters.values().iterator();
    while (iterator.hasNext())
    {
      Component component = (Component)iterator.next();
      // Every box is removed from the header before the map is cleared, so none stays behind as a
      // child component.
      this.header.remove(component);
    }
    this.filters.clear();
    this.compositeFilter.clear();
    this.compositeFilter = null;
    filteredtablemodel.setFilter(null);
    updateClearButton(false);
  }

  private void paintColumn(Graphics g1, Rectangle rectangle, int i1)
  {
    // Order: renderer flags, then the filter strip and its grid, then titles between the top and
    // bottom bands, then the group-value strip, and last the group row on top.
    Component component = getHeaderComponent(i1);
    if ((component instanceof JComponent))
    {
      prepareRendererProperties(rectangle, i1, component);
    }
    if (this.filterHeight > 0)
    {
      paintFilter(g1, i1, component);
      paintColumnGrid(g1, rectangle, i1);
    }
    // Title area height is the cell height minus the three bands; for example, 80 - 18 - 21 - 24
    // leaves 17, drawn from y + 21.
    this.rendererPane.paintComponent(g1, component, this.header, rectangle.x, rectangle.y + this.groupRowHeight, rectangle.width, rectangle.height - this.groupHeaderHeight - this.groupRowHeight - this.filterHeight, true);
    if ((this.groupValues != null) && (this.groupsEnabled))
    {
      paintGroupValue(g1, rectangle, i1);
    }
    if (this.groupRowHeight > 0)
    {
      paintGroupHeader(g1, rectangle, i1);
    }
  }

  private void prepareRendererProperties(Rectangle rectangle, int i1, Component component)
  {
    // Passes layout facts to the renderer as client properties: first column when x < 4 (the paint
    // offsets put column 0 there), and whether a group row is present.
    JComponent jcomponent = (JComponent)component;
    jcomponent.putClientProperty(STRINGS[15], Boolean.TRUE);
    jcomponent.putClientProperty(STRINGS[6], Boolean.valueOf((rectangle.x < 4) && (this.groupRowHeight <= 0)));
    jcomponent.putClientProperty(STRINGS[17], Boolean.valueOf((this.groupRowHeight > 0) && (rectangle.x < 4)));
    JTable jtable = this.header.getTable();
    if (jtable != null)
    {
      jcomponent.putClientProperty(STRINGS[4], jtable.getClientProperty(STRINGS[3]));
      jcomponent.putClientProperty(STRINGS[10], Boolean.valueOf(jtable.isEnabled()));
      jcomponent.putClientProperty(STRINGS[19], Boolean.valueOf(jtable.getRowCount() == 0));

      // Set only when the table owns focus with no row or column selected.
      jcomponent.putClientProperty(STRINGS[20], Boolean.valueOf((jtable.isFocusOwner()) && (jtable.getSelectedRowCount() == 0) && (jtable.getSelectedColumnCount() == 0)));
      jcomponent.putClientProperty(STRINGS[16], jtable.getClientProperty(STRINGS[5]));

      jcomponent.putClientProperty(STRINGS[11], jtable.getClientProperty(STRINGS[8]));
      jcomponent.putClientProperty(STRINGS[9], Boolean.valueOf(ComponentUtil.isColumnHighlighted(this.header, i1)));
      jcomponent.putClientProperty(STRINGS[14], Boolean.FALSE);
    }
    // The header's parent must be non-null here, as it is inside a scroll pane or any other
    // container.
    if ((this.header.getParent().getParent() instanceof JScrollPane))
    {
      JScrollPane jscrollpane = (JScrollPane)this.header.getParent().getParent();
      jcomponent.putClientProperty(STRINGS[13], Boolean.TRUE);
      jcomponent.putClientProperty(STRINGS[12], jscrollpane.getClientProperty(STRINGS[7]));
    }
    // Marks the last column when no vertical scroll bar shows and there is no group row, so the
    // renderer can draw the right edge itself.
    jcomponent.putClientProperty(STRINGS[18], Boolean.valueOf((i1 >= this.header.getColumnModel().getColumnCount() - 1) && (!isVerticalScrollBarVisible()) && (this.groupRowHeight <= 0)));
  }

  private boolean isVerticalScrollBarVisible()
  {
    // Assumes the header has a parent; a parent without a parent of its own simply yields false.
    Container container = this.header.getParent().getParent();
    if (((container instanceof JScrollPane)) && (((JScrollPane)container).getVerticalScrollBar().isVisible()))
    {
      return true;
    }
    return false;
  }

  private void paintGroupValue(Graphics g1, Rectangle rectangle, int i1)
  {
    Component component = getRendererComponent(i1);
    // The group-value strip sits directly above the filter strip at the bottom of the cell.
    this.rendererPane.paintComponent(g1, component, this.header, rectangle.x, rectangle.y + rectangle.height - this.groupHeaderHeight - this.filterHeight, rectangle.width, this.groupHeaderHeight, true);
  }

  private void paintGroupHeader(Graphics g1, Rectangle rectangle, int i1)
  {
    Component component = getGroupRendererComponent(i1);
    if (component != null)
    {
      // Width covers every column of the group; -1 when no group starts at this column, in which
      // case nothing is painted.
      int j1 = getFilterWidth(i1);
      if ((component instanceof JComponent))
      {
        JComponent jcomponent = (JComponent)component;
        // First when x < 4; last when the group reaches within 4 pixels of the header's right edge
        // and no vertical scroll bar shows.
        jcomponent.putClientProperty(STRINGS[41], Boolean.valueOf(rectangle.x < 4));
        jcomponent.putClientProperty(STRINGS[39], Boolean.valueOf((!isVerticalScrollBarVisible()) && (rectangle.x + j1 > this.header.getWidth() - 4)));

        jcomponent.putClientProperty(STRINGS[40], Boolean.TRUE);
      }
      if (j1 > 0)
      {
        int k1 = 0;
        // paint draws the dragged column with its x already moved by the drag distance, so
        // subtracting it keeps the group band in place while the column moves.
        if ((this.header.getDraggedColumn() != null) && (this.header.getTable().convertColumnIndexToView(this.header.getDraggedColumn().getModelIndex()) == i1))
        {
          k1 = this.header.getDraggedDistance();
        }
        // One extra pixel in width and height makes the band overlap its neighbour's border.
        this.rendererPane.paintComponent(g1, component, this.header, rectangle.x - k1, rectangle.y, j1 + 1, this.groupRowHeight + 1, true);
      }
    }
  }

  private void paintColumnGrid(Graphics g1, Rectangle rectangle, int i1)
  {
    g1.setColor(LafUtils.getFilterGridColor(this.header.getTable()));
    // A vertical grid line at the column's left edge runs through the filter strip; the last
    // column also gets one at its right edge.
    g1.drawLine(rectangle.x, rectangle.y + rectangle.height - this.filterHeight, rectangle.x, rectangle.y + rectangle.height + this.filterHeight);
    if (i1 == this.header.getColumnModel().getColumnCount() - 1)
    {
      g1.drawLine(rectangle.x + rectangle.width - 1, rectangle.y + rectangle.height - this.filterHeight, rectangle.x + rectangle.width - 1, rectangle.y + rectangle.height + this.filterHeight);
    }
  }

  private void paintFilter(Graphics g1, int i1, Component component)
  {
    // FilterState comes from a table client property; when it is absent, alignment and visibility
    // are not refreshed.
    FilterState filterstate = (FilterState)this.header.getTable().getClientProperty(STRINGS[35]);
    int j1 = this.header.getTable().convertColumnIndexToModel(i1);
    if ((component instanceof JComponent))
    {
      JComponent jcomponent = (JComponent)component;
      jcomponent.putClientProperty(STRINGS[34], Boolean.FALSE);
    }
    // Looks up the box by model column; if none exists, a box is created for this paint but not
    // stored in the map or added to the header.
    TableComboBox tablecombobox = this.filters.get(j1);
    if (tablecombobox == null)
    {
      tablecombobox = createFilter(i1);
    }
    if (filterstate != null)
    {
      tablecombobox.setHorizontalAlignment();
      updateFilterVisibility();
    }
    Rectangle rectangle = getFilterBounds(i1);
    // Bounds are reset and laid out only when they change, so repainting does not force a layout
    // each time.
    if (!rectangle.equals(tablecombobox.getBounds()))
    {
      tablecombobox.setBounds(rectangle);
      tablecombobox.doLayout();
    }
    if ((component instanceof JComponent))
    {
      JComponent jcomponent1 = (JComponent)component;
      // Tells the title renderer whether this column's filter is active.
      jcomponent1.putClientProperty(STRINGS[33], Boolean.valueOf(tablecombobox.getFilter().isActive()));
    }
    paintSeparator(g1, rectangle);
  }

  private Rectangle getFilterBounds(int i1)
  {
    // For example, header rect (100, 0, 80, 60) with filterHeight 24 gives (102, 38, 78, 22); the
    // last column gets one more pixel of width.
    Rectangle rectangle = this.header.getHeaderRect(i1);
    rectangle.y = (rectangle.height - this.filterHeight + 2);
    rectangle.height = (this.filterHeight - 2);
    rectangle.width -= 2;
    rectangle.x += 2;
    if (i1 == this.header.getColumnModel().getColumnCount() - 1)
    {
      rectangle.width += 1;
    }
    return rectangle;
  }

  private void paintSeparator(Graphics g1, Rectangle rectangle)
  {
    int i1 = rectangle.y - 2;
    g1.setColor(NokiaLookAndFeel.getWhite());
    g1.drawLine(rectangle.x, i1, rectangle.x + rectangle.width, i1);
    g1.setColor(this.header.getTable().getGridColor());
    g1.drawLine(rectangle.x, rectangle.y + rectangle.height - 1, rectangle.x + rectangle.width, rectangle.y + rectangle.height - 1);
  }

  protected TableComboBox createFilter(int i1)
  {
    // Subclasses can override this to supply another box; installFilters and paintFilter both
    // create boxes through it.
    return new TableComboBox(this.header.getTable(), i1);
  }

  // Width of the group header that starts at the given column, up to the next group.
  private int getFilterWidth(int i1)
  {
    // Starts at -1 and adds each column's cell width until the next column that starts a group,
    // then adds 2, or 1 if the group runs to the last column; for example, widths 100 and 80
    // before the next group give -1 + 180 + 2 = 181.
    int j1 = -1;
    Map map = getFilterMap();
    if ((map != null) && (map.get(i1) != null))
    {
      for (int k1 = i1; k1 < this.header.getColumnModel().getColumnCount(); k1++)
      {
        j1 += this.header.getTable().getCellRect(0, k1, true).width;
        if (map.get(k1 + 1) != null)
        {
          return j1 + 2;
        }
      }
      return j1 + 1;
    }
    return -1;
  }

  private int getColumnViewIndex(TableColumn tablecolumn)
  {
    // Matches by identity; returns -1 if the column is no longer in the model.
    TableColumnModel tablecolumnmodel = this.header.getColumnModel();
    for (int i1 = 0; i1 < tablecolumnmodel.getColumnCount(); i1++)
    {
      if (tablecolumnmodel.getColumn(i1) == tablecolumn)
      {
        return i1;
      }
    }
    return -1;
  }

  private Component getHeaderComponent(int i1)
  {
    TableColumn tablecolumn = this.header.getColumnModel().getColumn(i1);
    TableCellRenderer tablecellrenderer = tablecolumn.getHeaderRenderer();
    if (tablecellrenderer == null)
    {
      // Columns without their own header renderer use the header's default one.
      tablecellrenderer = this.header.getDefaultRenderer();
    }
    TableComboBox tablecombobox = this.filters.get(i1);
    boolean flag = tablecombobox == null ? false : tablecombobox.getFilter().isActive();
    // The filter's active state is put on the header before the renderer is asked for its
    // component, so the renderer can read it.
    this.header.putClientProperty(STRINGS[28], Boolean.valueOf(flag));
    return tablecellrenderer.getTableCellRendererComponent(this.header.getTable(), tablecolumn.getHeaderValue(), false, false, -1, i1);
  }

  private void installKeyBindings(FilteredTableModel filteredtablemodel)
  {
    // Bindings are rebuilt from scratch, and the loop runs from the last column to the first, so
    // when two columns share a mnemonic the lower index wins, for example columns 1 and 3 both on
    // N give column 1.
    clearKeyBindings();
    for (int i1 = this.header.getColumnModel().getColumnCount() - 1; i1 >= 0; i1--)
    {
      int j1 = filteredtablemodel.getMnemonic(i1);
      // Mnemonics of zero or below mean no binding.
      if (j1 > 0)
      {
        bindKey(i1, j1);
      }
    }
  }

  private void bindKey(int i1, int j1)
  {
    if (this.keyInputMap == null)
    {
      createInputMap();
    }
    // Modifier 8 is the Alt mask, so each mnemonic fires on Alt plus the key, and its key code is
    // recorded for SortAction.
    this.keyInputMap.put(KeyStroke.getKeyStroke(j1, 8), STRINGS[38]);

    this.keyColumns.put(Integer.valueOf(j1), Integer.valueOf(i1));
  }

  private void createInputMap()
  {
    // The map works while any component in the window has focus (condition 2) and chains to the
    // earlier UI map.
    this.keyInputMap = new ComponentInputMapUIResource(this.header);
    this.keyInputMap.setParent(SwingUtilities.getUIInputMap(this.header, 2));

    SwingUtilities.replaceUIInputMap(this.header, 2, this.keyInputMap);
  }

  private void clearKeyBindings()
  {
    // Emptying the map leaves it installed, so later bindKey calls reuse it.
    if (this.keyInputMap != null)
    {
      this.keyColumns.clear();
      this.keyInputMap.clear();
    }
  }

  private Dimension createPreferredSize(long l1)
  {
    // Clamps to Integer.MAX_VALUE before the int cast, so a huge sum cannot wrap to a negative
    // width.
    if (l1 > 2147483647L)
    {
      l1 = 2147483647L;
    }
    return new Dimension((int)l1, computeHeaderHeight());
  }

  private int computeHeaderHeight()
  {
    // Resets and recomputes the three band heights as a side effect; paint and the mouse handlers
    // read them, so the preferred size must be computed before they are used.
    int k1 = 0;
    if ((this.header != null) && (this.header.getTable() != null))
    {
      boolean flag = false;
      TableColumnModel tablecolumnmodel = this.header.getColumnModel();
      this.groupHeaderHeight = 0;
      this.filterHeight = 0;
      this.groupRowHeight = 0;
      if (getFilterMap() != null)
      {
        for (int i2 = 0; i2 < tablecolumnmodel.getColumnCount(); i2++)
        {
          // Group row height is the tallest group renderer, and at least SizeUtil.scale(21) as
          // soon as any column starts a group.
          Component component = getGroupRendererComponent(i2);
          if (component != null)
          {
            if (this.groupRowHeight <= 0)
            {
              this.groupRowHeight = SizeUtil.scale(21);
            }
            this.groupRowHeight = Math.max(this.groupRowHeight, component.getPreferredSize().height);
          }
        }
      }
      if (ComponentProperties.isSet(this.header.getTable(), STRINGS[25]))
      {
        // Filter strip is the table row height plus 3, scaled; for example, row height 16 gives
        // SizeUtil.scale(19).
        this.filterHeight = SizeUtil.scale(this.header.getTable().getRowHeight() + 3);
      }
      for (int j1 = 0; j1 < tablecolumnmodel.getColumnCount(); j1++)
      {
        if ((this.groupValues != null) && (this.groupsEnabled))
        {
          Component component1 = getRendererComponent(j1);
          int l1 = component1.getPreferredSize().height;
          this.groupHeaderHeight = Math.max(this.groupHeaderHeight, l1);
        }
        TableColumn tablecolumn = tablecolumnmodel.getColumn(j1);

        boolean flag2 = (this.header.getTable() != null) && (Boolean.TRUE.equals(this.header.getTable().getClientProperty(STRINGS[24])));
        // Once one renderer reports a height above its own vertical insets, later columns are
        // measured only if they have their own renderer or the table flag is set.
        if ((tablecolumn.getHeaderRenderer() != null) || (flag2) || (!flag))
        {
          Component component2 = getHeaderComponent(j1);

          int i1 = 0;
          if ((component2 instanceof JComponent))
          {
            JComponent jcomponent = (JComponent)component2;
            Insets insets1 = jcomponent.getInsets();
            if (insets1 != null)
            {
              i1 = insets1.top + insets1.bottom;
            }
          }
          int j2 = component2.getPreferredSize().height;
          k1 = Math.max(k1, j2);
          if (j2 > i1)
          {
            flag = true;
          }
        }
      }
      Insets insets = this.header.getInsets();
      // For example, titles 20, no insets, no group values, group row 21, filter 24 gives 65;
      // without a table the bands keep their old values and 0 is returned.
      return k1 + (insets.top + insets.bottom) + this.groupHeaderHeight + this.groupRowHeight + this.filterHeight;
    }
    return k1;
  }

  // Sorts by the given model column and restores the selection in the new row order.
  private void handleSelection(JTableHeader jtableheader, FilteredTableModel filteredtablemodel, int i1, boolean flag)
  {
    int depth = NokiaLookAndFeel.depth;
    JTable jtable = jtableheader.getTable();
    // Disabled tables, negative columns and unsortable columns do nothing.
    if ((jtable == null) || (!jtable.isEnabled()) || (i1 < 0) || (!filteredtablemodel.isSortable(i1)))
    {
      return;
    }
    // An active edit is stopped, or cancelled if stopping fails, before the rows move, so the
    // editor is not left on a row that is no longer there.
    if ((jtable.isEditing()) && (jtable.getCellEditor() != null) && (!jtable.getCellEditor().stopCellEditing()))
    {
      jtable.getCellEditor().cancelCellEditing();
    }
    // Selected rows and the lead are saved as model rows so they can be found again after sorting;
    // columns do not move and are kept as view indices.
    int[] j1 = jtable.getSelectedRows();
    for (int k1 = 0; k1 < j1.length; k1++)
    {
      j1[k1] = filteredtablemodel.toModelRow(j1[k1]);
    }
    int i2 = jtable.getSelectionModel().getLeadSelectionIndex();
    if (i2 > -1)
    {
      i2 = filteredtablemodel.toModelRow(i2);
    }
    int[] arrayOfInt = jtable.getSelectedColumns();
    int l1 = jtable.getColumnModel().getSelectionModel().getLeadSelectionIndex();
    jtableheader.repaint();
    // Ctrl-click adds this column to the existing sort; a plain click sorts by this column alone.
    if (flag)
    {
      filteredtablemodel.addSort(true, i1);
      if (depth != 0)
      {
        filteredtablemodel.sort(true, i1);
      }
    }
    else
    {
      filteredtablemodel.sort(true, i1);
    }
    jtableheader.getTable().clearSelection();
    for (int i3 = 0; i3 < j1.length; i3++)
    {
      j1[i3] = filteredtablemodel.toViewRow(j1[i3]);
    }
    if (i2 > -1)
    {
      i2 = filteredtablemodel.toViewRow(i2);
    }
    // A contiguous block is restored as one interval; when the first row was the lead, the
    // interval is given reversed so that row stays the lead, for example rows 2-4 with lead 2
    // sorted to 7-9 becomes addRowSelectionInterval(9, 7).
    if (isContiguous(j1) && isContiguous(arrayOfInt))
    {
      // Stops if any end of the block is negative or past the row count.
      if ((j1.length <= 0) || (j1[0] <= -1) || (j1[(j1.length - 1)] <= -1) || (arrayOfInt.length <= 0) || (arrayOfInt[0] <= -1) || (arrayOfInt[(arrayOfInt.length - 1)] <= -1) || (j1[(j1.length - 1)] >= jtable.getRowCount()) || (j1[0] >= jtable.getRowCount()))
      {
        return;
      }
      if (j1[0] == i2)
      {
        jtable.addRowSelectionInterval(j1[(j1.length - 1)], j1[0]);
        if (depth != 0)
        {
          jtable.addRowSelectionInterval(j1[0], j1[(j1.length - 1)]);
        }
      }
      else
      {
        jtable.addRowSelectionInterval(j1[0], j1[(j1.length - 1)]);
      }
      if (arrayOfInt[0] == l1)
      {
        jtable.addColumnSelectionInterval(arrayOfInt[(arrayOfInt.length - 1)], arrayOfInt[0]);
        if (depth == 0)
          return;
      }
      jtable.addColumnSelectionInterval(arrayOfInt[0], arrayOfInt[(arrayOfInt.length - 1)]);
      if (depth == 0)
      {
        return;
      }
    }
    // Single-interval selection mode (1) cannot hold scattered rows, so it stops after the block
    // attempt.
    if (jtable.getSelectionModel().getSelectionMode() == 1)
    {
      return;
    }
    // Rows are added one by one with the lead added last so that it becomes the lead again;
    // columns follow the same pattern.
    for (int j2 = 0; j2 < j1.length; j2++)
    {
      if ((j1[j2] > -1) && (j1[j2] != i2) && (j1[j2] < jtable.getRowCount()))
      {
        jtable.addRowSelectionInterval(j1[j2], j1[j2]);
      }
    }
    if ((i2 > -1) && (j1.length > 0) && (i2 < jtable.getRowCount()))
    {
      jtable.addRowSelectionInterval(i2, i2);
    }
    for (int k2 = 0; k2 < arrayOfInt.length; k2++)
    {
      if ((arrayOfInt[k2] > -1) && (arrayOfInt[k2] != l1))
      {
        jtable.addColumnSelectionInterval(arrayOfInt[k2], arrayOfInt[k2]);
      }
    }
    if ((l1 > -1) && (arrayOfInt.length > 0))
    {
      jtable.addColumnSelectionInterval(l1, l1);
    }
  }

  private boolean isContiguous(int[] ai)
  {
    // Each neighbour must differ by exactly one in either direction, so [5, 4, 3] passes and [1,
    // 3] fails; empty and one-element arrays pass.
    for (int i1 = 0; i1 < ai.length; i1++)
    {
      if ((i1 > 0) && (Math.abs(ai[(i1 - 1)] - ai[i1]) != 1))
      {
        return false;
      }
    }
    return true;
  }

  int getHoverColumn()
  {
    // The hover column is the x of a Point client property; -1 when the property is absent.
    Point point = (Point)this.header.getClientProperty(STRINGS[47]);
    if (point != null)
    {
      return (int)point.getX();
    }
    return -1;
  }

  void setHoverColumn(int i1)
  {
    // Moves the stored Point in place; does nothing when the property is missing.
    Point point = (Point)this.header.getClientProperty(STRINGS[0]);
    if (point != null)
      point.setLocation(i1, 0);
  }

  // Restores the selection saved in filterChanging after the filter has been applied.
  @Override
  public void filterChanged(FilterEvent r1)
  {
    int depth = NokiaLookAndFeel.depth;
    // Does nothing unless filterChanging saved a selection and the table flag (default true) is
    // set.
    if ((this.savedRows == null) || (this.savedColumns == null))
    {
      return;
    }
    JTable jtable = this.header.getTable();
    if (!ComponentProperties.isSetOrDefault(jtable, STRINGS[44], true))
    {
      return;
    }
    jtable.clearSelection();
    FilteredTableModel filteredtablemodel = (FilteredTableModel)this.header.getTable().getModel();

    // Saved model rows are mapped to their new view rows.
    for (int i1 = 0; i1 < this.savedRows.length; i1++)
    {
      this.savedRows[i1] = filteredtablemodel.toViewRow(this.savedRows[i1]);
    }
    // For a CHANGED event the clear-all button follows the composite filter's state, and rows that
    // are now negative are dropped; if none remain, the selection stays cleared and only a repaint
    // follows.
    if (r1.getType() == FilterEvent.CHANGED)
    {
      FilterHeaderPanel filterHeaderPanel = getFilterCorner();
      if ((filterHeaderPanel != null) && (getTableModel() != null) && (getTableModel().getCompositeFilter() != null))
      {
        filterHeaderPanel.setClearAllButtonActive(getTableModel().getCompositeFilter().isActive());
        filterHeaderPanel.repaint();
      }
      List selectedRowsList = new ArrayList<>();
      int[] rows = this.savedRows;
      for (int index = 0; index < rows.length; index++)
      {
        int r2 = rows[index];
        if (r2 >= 0)
        {
          selectedRowsList.add(Integer.valueOf(r2));
        }
      }
      if (selectedRowsList.size() == 0)
      {
        jtable.repaint();
        return;
      }
      this.savedRows = new int[selectedRowsList.size()];
      int i4 = 0;
      Iterator iterator = selectedRowsList.iterator();
      while (iterator.hasNext())
      {
        int k3 = ((Integer)iterator.next()).intValue();
        this.savedRows[(i4++)] = k3;
      }
    }
    if (this.savedLeadRow > -1)
    {
      this.savedLeadRow = filteredtablemodel.toViewRow(this.savedLeadRow);
    }
    // Same restore order as handleSelection: a contiguous block as one interval that keeps the
    // lead, otherwise rows and columns one by one with the lead last.
    if (isContiguous(this.savedRows) && isContiguous(this.savedColumns))
    {
      if ((this.savedRows.length <= 0) || (this.savedRows[0] <= -1) || (this.savedRows[(this.savedRows.length - 1)] <= -1) || (this.savedColumns.length <= 0) || (this.savedColumns[0] <= -1) || (this.savedColumns[(this.savedColumns.length - 1)] <= -1))
      {
        // Even when no block can be restored, the lead cell is scrolled into view.
        jtable.scrollRectToVisible(jtable.getCellRect(this.savedLeadRow, this.savedLeadColumn, true));
        jtable.repaint();
        return;
      }
      if (this.savedRows[0] == this.savedLeadRow)
      {
        jtable.addRowSelectionInterval(this.savedRows[(this.savedRows.length - 1)], this.savedRows[0]);
        if (depth != 0)
        {
          jtable.addRowSelectionInterval(this.savedRows[0], this.savedRows[(this.savedRows.length - 1)]);
        }
      }
      else
      {
        jtable.addRowSelectionInterval(this.savedRows[0], this.savedRows[(this.savedRows.length - 1)]);
      }
      if (this.savedColumns[0] == this.savedLeadColumn)
      {
        jtable.addColumnSelectionInterval(this.savedColumns[(this.savedColumns.length - 1)], this.savedColumns[0]);
        if (depth == 0)
        {
          jtable.scrollRectToVisible(jtable.getCellRect(this.savedLeadRow, this.savedLeadColumn, true));
          jtable.repaint();
          return;
        }
      }
      jtable.addColumnSelectionInterval(this.savedColumns[0], this.savedColumns[(this.savedColumns.length - 1)]);
      if (depth == 0)
      {
        jtable.scrollRectToVisible(jtable.getCellRect(this.savedLeadRow, this.savedLeadColumn, true));
        jtable.repaint();
        return;
      }
    }
    // Single-interval mode (1) keeps just the cleared selection, with no scroll or repaint.
    if (jtable.getSelectionModel().getSelectionMode() == 1)
    {
      return;
    }
    for (int j2 = 0; j2 < this.savedRows.length; j2++)
    {
      if ((this.savedRows[j2] > -1) && (this.savedRows[j2] != this.savedLeadRow))
      {
        jtable.addRowSelectionInterval(this.savedRows[j2], this.savedRows[j2]);
      }
    }
    if ((this.savedLeadRow > -1) && (this.savedRows.length > 0))
    {
      jtable.addRowSelectionInterval(this.savedLeadRow, this.savedLeadRow);
    }
    for (int k2 = 0; k2 < this.savedColumns.length; k2++)
    {
      if ((this.savedColumns[k2] > -1) && (this.savedColumns[k2] != this.savedLeadColumn))
      {
        jtable.addColumnSelectionInterval(this.savedColumns[k2], this.savedColumns[k2]);
      }
    }
    if ((this.savedLeadColumn > -1) && (this.savedColumns.length > 0))
    {
      jtable.addColumnSelectionInterval(this.savedLeadColumn, this.savedLeadColumn);
    }
    // Scrolls the lead cell into view after restoring.
    jtable.scrollRectToVisible(jtable.getCellRect(this.savedLeadRow, this.savedLeadColumn, true));
    jtable.repaint();
  }

  // Remembers the current selection in model coordinates before the filter changes.
  @Override
  public void filterChanging(FilterEvent r)
  {
    try
    {
      JTable jtable = this.header.getTable();
      // Skipped when the table flag (default true) is off, and then filterChanged restores the
      // earlier saved values if any.
      if (!ComponentProperties.isSetOrDefault(jtable, STRINGS[31], true))
        return;
      FilteredTableModel filteredtablemodel = (FilteredTableModel)this.header.getTable().getModel();
      // Rows and the lead are stored as model rows because filtering changes view rows.
      this.savedRows = jtable.getSelectedRows();
      for (int i1 = 0; i1 < this.savedRows.length; i1++)
      {
        this.savedRows[i1] = filteredtablemodel.toModelRow(this.savedRows[i1]);
      }
      this.savedLeadRow = jtable.getSelectionModel().getLeadSelectionIndex();
      if (this.savedLeadRow > -1)
      {
        this.savedLeadRow = filteredtablemodel.toModelRow(this.savedLeadRow);
      }
      this.savedColumns = jtable.getSelectedColumns();
      this.savedLeadColumn = jtable.getColumnModel().getSelectionModel().getLeadSelectionIndex();
    } catch (Exception localException) {
      this.savedRows = null;
      this.savedLeadRow = -1;
    }
  }

  private Map<Integer, Object> getFilterMap()
  {
    // Maps view column index to the value of a group starting there; the header must have a table.
    return (Map)this.header.getTable().getClientProperty(STRINGS[36]);
  }

  @Override
  public void tableChanged(TableModelEvent tablemodelevent)
  {
    // Any model change repaints the header so titles and group cells show the new data.
    if (this.header != null)
      this.header.repaint();
  }

  /**
   * Replaces the basic mouse handler and adds hover tracking, resize-cursor swapping, double-click
   * fit, sorting on click and clicks on renderer buttons.
   */
  public class HeaderMouseHandler extends BasicTableHeaderUI.MouseInputHandler
  {
    private static final String[] strings;

    static
    {
      String[] encoded = { "", "" };
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++)
      {
        decoded[index] = decode(encoded[index]);
      }
      strings = decoded;
    }

    // Restores a string constant that is stored XOR-masked.
    private static String decode(String text)
    {
      char[] chars = text.toCharArray();
      for (int index = 0; index < chars.length; index++)
      {
        int mask;
        switch (index % 5)
        {
        case 0:
          mask = 48;
          break;
        case 1:
          mask = 15;
          break;
        case 2:
          mask = 24;
          break;
        case 3:
          mask = 3;
          break;
        default:
          mask = 120;
          break;
        }
        chars[index] = (char) (chars[index] ^ mask);
      }
      return new String(chars).intern();
    }

    public HeaderMouseHandler()
    {
      super();
    }

    @Override
    public void mouseExited(MouseEvent mouseevent) {
      // With a group row present it repaints, clears the hover and returns before the cursor swap
      // and the superclass handler.
      if (GroupedTableHeaderUI.this.groupRowHeight > 0) {
        GroupedTableHeaderUI.this.header.repaint();
        GroupedTableHeaderUI.this.setHoverColumn(-1);
        return;
      }
      if ((GroupedTableHeaderUI.this.getHoverColumn() != -1) &&
        (GroupedTableHeaderUI.this.getHoverColumn() < GroupedTableHeaderUI.this.header.getColumnModel().getColumnCount()))
      {
        GroupedTableHeaderUI.this.header.repaint();
        GroupedTableHeaderUI.this.setHoverColumn(-1);
      }
      // If the east-resize cursor is showing, it is swapped back so it does not stay after the
      // mouse leaves.
      if (GroupedTableHeaderUI.this.header.getCursor() == Cursor.getPredefinedCursor(11))
      {
        swapCursor();
      }
      super.mouseExited(mouseevent);
    }

    public void swapCursor()
    {
      // Calling it twice restores the start state; for example, default on the header and resize
      // saved becomes resize on the header and default saved.
      Cursor cursor = GroupedTableHeaderUI.this.header.getCursor();
      GroupedTableHeaderUI.this.header.setCursor(GroupedTableHeaderUI.this.savedCursor);
      GroupedTableHeaderUI.this.savedCursor = cursor;
    }

    private boolean isResizable(TableColumn tablecolumn, JTableHeader jtableheader) {
      if ((tablecolumn != null) && (jtableheader.getResizingAllowed()) && (tablecolumn.getResizable()))
      {
        return true;
      }
      return false;
    }

    private TableColumn findResizeColumn(Point point, int i1) {
      // Returns null inside the column's interior, 3 pixels in from each side; near a border it
      // picks the column on that border's left.
      if (i1 == -1)
      {
        return null;
      }
      Rectangle rectangle = GroupedTableHeaderUI.this.header.getHeaderRect(i1);
      rectangle.grow(-3, 0);
      if (rectangle.contains(point))
      {
        return null;
      }
      // Left to right with depth zero, the left half gives the previous column and the right half
      // this one; for example, column 2 spanning 200-299 shrinks to 203-296 with center 249, so x
      // 201 gives column 1.
      int j1 = rectangle.x + rectangle.width / 2;
      int k1;
      if (GroupedTableHeaderUI.this.header.getComponentOrientation().isLeftToRight()) {
        k1 = point.x < j1 ? i1 - 1 : i1;
        if (NokiaLookAndFeel.depth != 0)
        {
          k1 = point.x < j1 ? i1 : i1 - 1;
        }
      }
      else
      {
        k1 = point.x < j1 ? i1 : i1 - 1;
      }
      // Near the left edge of column 0 the index becomes -1, which gives null.
      if (k1 == -1)
        return null;
      return GroupedTableHeaderUI.this.header.getColumnModel().getColumn(k1);
    }

    @Override
    public void mouseMoved(MouseEvent mouseevent)
    {
      if ((GroupedTableHeaderUI.this.header == null) || (!GroupedTableHeaderUI.this.header.isEnabled()))
        return;
      TableColumn tablecolumn = findResizeColumn(mouseevent.getPoint(), GroupedTableHeaderUI.this.header.columnAtPoint(mouseevent.getPoint()));

      // Swaps only when resizability and the cursor disagree, so the cursor does not flicker while
      // the state stays the same.
      if (isResizable(tablecolumn, GroupedTableHeaderUI.this.header) != (GroupedTableHeaderUI.this.header.getCursor() == Cursor.getPredefinedCursor(11)))
        swapCursor();

      Rectangle rectangle1 = getGroupBounds(GroupedTableHeaderUI.this.header.getTable().columnAtPoint(mouseevent.getPoint()));
      rectangle1.grow(-3, 0);
      // The superclass handler runs outside the group band's interior, or when the resize cursor
      // shows, so resizing still works over the group row.
      if ((!rectangle1.contains(mouseevent.getPoint())) || (GroupedTableHeaderUI.this.header.getCursor() == Cursor.getPredefinedCursor(11)))
      {
        super.mouseMoved(mouseevent);
      }
      if (GroupedTableHeaderUI.this.groupRowHeight > 0) {
        GroupedTableHeaderUI.this.header.repaint();
      }
      int k1 = GroupedTableHeaderUI.this.header.getTable().columnAtPoint(mouseevent.getPoint());
      // Hover is tracked only in the title band; for example, with height 80 and filterHeight 24,
      // y above 56 is the filter strip and clears the hover.
      boolean flag1 = mouseevent.getY() > GroupedTableHeaderUI.this.header.getSize().height - GroupedTableHeaderUI.this.groupHeaderHeight;
      boolean bool2 = mouseevent.getY() < GroupedTableHeaderUI.this.groupRowHeight;
      boolean bool3 = mouseevent.getY() > GroupedTableHeaderUI.this.header.getHeight() - GroupedTableHeaderUI.this.filterHeight;
      if (!flag1 && !bool2 && !bool3) {
        // The old hover column is repainted 2 pixels wider to clear its border highlight.
        if ((k1 != GroupedTableHeaderUI.this.getHoverColumn()) && (GroupedTableHeaderUI.this.getHoverColumn() != -1))
        {
          if ((GroupedTableHeaderUI.this.getHoverColumn() >= 0) && (GroupedTableHeaderUI.this.getHoverColumn() < GroupedTableHeaderUI.this.header.getColumnModel().getColumnCount())) {
            Rectangle rectangle2 = GroupedTableHeaderUI.this.header.getHeaderRect(GroupedTableHeaderUI.this.getHoverColumn());
            GroupedTableHeaderUI.this.header.repaint(rectangle2.x, rectangle2.y, rectangle2.width + 2, rectangle2.height);
          }
          if (k1 == -1)
            GroupedTableHeaderUI.this.setHoverColumn(-1);
        }
        if ((k1 >= 0) && (k1 < GroupedTableHeaderUI.this.header.getColumnModel().getColumnCount()) && (k1 != GroupedTableHeaderUI.this.getHoverColumn()))
        {
          GroupedTableHeaderUI.this.setHoverColumn(k1);
          GroupedTableHeaderUI.this.header.repaint();
        }
        return;
      }
      GroupedTableHeaderUI.this.setHoverColumn(-1);
      GroupedTableHeaderUI.this.header.repaint();
    }

    public int computeColumnWidth(int i1)
    {
      JTable jtable = GroupedTableHeaderUI.this.header.getTable();
      // Starts at 10 and takes the widest prepared cell renderer over all rows, so the cost grows
      // with the row count.
      int k1 = 10;

      if ((jtable != null) && (jtable.getModel() != null))
      {
        for (int j1 = 0; j1 < jtable.getRowCount(); j1++)
        {
          Component component = jtable.prepareRenderer(jtable.getCellRenderer(j1, i1), j1, i1);

          // Labels with the flag are measured through their UI's preferred size.
          if ((component instanceof JLabel) && (ComponentProperties.isSet((JLabel)component, strings[0])))
          {
            JLabel jlabel = (JLabel)component;
            if (jlabel.getUI().getPreferredSize(jlabel) != null)
            {
              k1 = Math.max(k1, jlabel.getUI().getPreferredSize(jlabel).width);
              if (NokiaLookAndFeel.depth != 0)
                k1 = Math.max(k1, component.getPreferredSize().width);
            }
          }
          else
          {
            k1 = Math.max(k1, component.getPreferredSize().width);
          }
        }
        // For example, widest cell 90 and header 70 with spacing 1 gives 91; the last column adds
        // spacing + 1 more; then 1 is added, giving 92 for a middle column.
        k1 = Math.max(k1, getHeaderRendererComponent(i1).getPreferredSize().width) + jtable.getIntercellSpacing().width;

        if (i1 == GroupedTableHeaderUI.this.header.getColumnModel().getColumnCount() - 1)
          k1 += jtable.getIntercellSpacing().width + 1;
      }
      return k1 + 1;
    }

    public int computeExtraWidth(int i1, boolean flag)
    {
      int depth = NokiaLookAndFeel.depth;
      int k1 = 0;
      if (i1 == GroupedTableHeaderUI.this.header.getColumnModel().getColumnCount() - 1)
      {
        return 0;
      }
      for (int j1 = i1 + 1; j1 < GroupedTableHeaderUI.this.header.getColumnModel().getColumnCount(); j1++)
      {
        TableColumn tablecolumn = GroupedTableHeaderUI.this.header.getColumnModel().getColumn(j1);
        int available;
        measure:
        {
          if (flag)
          {
            available = tablecolumn.getWidth() - tablecolumn.getMinWidth();
            if (depth == 0)
              break measure;
          }
          if (tablecolumn.getMaxWidth() == Integer.MAX_VALUE)
          {
            return Integer.MAX_VALUE;
          }
          available = tablecolumn.getMaxWidth() - tablecolumn.getWidth();
        }
        k1 += available;
      }
      return k1;
    }

    private int findResizeTarget(MouseEvent mouseevent) {
      // Like findResizeColumn, but the left half always means the previous column, and the result
      // is a view index only if that column can be resized.
      Point point = mouseevent.getPoint();
      int i1 = GroupedTableHeaderUI.this.header.columnAtPoint(point);
      if (i1 < 0)
      {
        return -1;
      }
      Rectangle rectangle = GroupedTableHeaderUI.this.header.getHeaderRect(i1);
      rectangle.grow(-3, 0);
      if (rectangle.contains(point))
      {
        return -1;
      }
      if (point.getX() < rectangle.getX() + rectangle.getWidth() / 2.0D)
      {
        // The left edge of column 0 has no column to its left, so -1.
        if (i1 <= 0)
        {
          return -1;
        }
        i1--;
      }
      if (!GroupedTableHeaderUI.canResize(GroupedTableHeaderUI.this.header.getColumnModel().getColumn(i1), GroupedTableHeaderUI.this.header))
      {
        return -1;
      }
      return i1;
    }

    private Component getHeaderRendererComponent(int i1)
    {
      TableColumn tablecolumn = GroupedTableHeaderUI.this.header.getColumnModel().getColumn(i1);
      TableCellRenderer tablecellrenderer = tablecolumn.getHeaderRenderer();
      if (tablecellrenderer == null)
      {
        tablecellrenderer = GroupedTableHeaderUI.this.header.getDefaultRenderer();
      }
      return tablecellrenderer.getTableCellRendererComponent(GroupedTableHeaderUI.this.header.getTable(), tablecolumn.getHeaderValue(), false, false, -1, i1);
    }

    @Override
    public void mouseClicked(MouseEvent mouseevent)
    {
      // A click away from a border is passed to the superclass first.
      int j1 = findResizeTarget(mouseevent);
      if (j1 < 0)
      {
        super.mouseClicked(mouseevent);
      }
      // A left double click fits the column at the border; a double click elsewhere passes -1,
      // which resizeColumnToFit ignores, and still returns, so the second click never sorts.
      if ((mouseevent.getClickCount() == 2) && (SwingUtilities.isLeftMouseButton(mouseevent)))
      {
        resizeColumnToFit(j1);

        // With a filter strip, the fitted column then loses one pixel through the keyboard resize
        // path and the header is laid out again.
        if ((j1 >= 0) && (GroupedTableHeaderUI.this.filterHeight > 0))
        {
          GroupedTableHeaderUI.this.resizeColumnFromKeyboard(true, GroupedTableHeaderUI.this.header, GroupedTableHeaderUI.this);

          GroupedTableHeaderUI.this.header.revalidate();
          GroupedTableHeaderUI.this.header.doLayout();
          GroupedTableHeaderUI.this.header.repaint();
        }
        return;
      }
      TableModel tablemodel = GroupedTableHeaderUI.this.header.getTable().getModel();
      int k1 = GroupedTableHeaderUI.this.header.columnAtPoint(mouseevent.getPoint());
      // 1 means the click landed in the group row.
      int i1 = mouseevent.getY() < GroupedTableHeaderUI.this.groupRowHeight ? 1 : 0;
      if (i1 == 0)
      {
        Rectangle rectangle = GroupedTableHeaderUI.this.header.getHeaderRect(k1);
        rectangle.y += GroupedTableHeaderUI.this.groupRowHeight;
        rectangle.height -= GroupedTableHeaderUI.this.groupRowHeight;
        rectangle.x -= 2;
        rectangle.width += 2;

        // The clicked cell below the group row is repainted at once, before the sort runs.
        GroupedTableHeaderUI.this.header.paintImmediately(rectangle);
      }
      boolean flag = ComponentProperties.isSet(GroupedTableHeaderUI.this.header, strings[1]);
      if ((tablemodel instanceof FilteredTableModel) && (j1 < 0))
      {
        FilteredTableModel filteredtablemodel = (FilteredTableModel)tablemodel;
        JTableHeader jtableheader = (JTableHeader)mouseevent.getSource();
        if ((!jtableheader.isEnabled()) || (SwingUtilities.isRightMouseButton(mouseevent))) {
          return;
        }
        int l1 = jtableheader.getTable().convertColumnIndexToModel(k1);

        boolean bool2 = mouseevent.getY() > jtableheader.getSize().height - GroupedTableHeaderUI.this.groupHeaderHeight;
        // Sorts only for clicks in the title band: not in the group row, group-value strip or
        // filter strip, and not when the header flag routes clicks to renderer buttons.
        if ((!bool2) && (i1 == 0) && (!flag) && (mouseevent.getY() < jtableheader.getSize().height - GroupedTableHeaderUI.this.filterHeight))
        {
          GroupedTableHeaderUI.this.handleSelection(jtableheader, filteredtablemodel, l1, mouseevent.isControlDown());

          if (NokiaLookAndFeel.depth == 0)
          {
            return;
          }
        }
        if (flag)
          doGroupClick(k1);
        return;
      }
      if (flag)
        doGroupClick(k1);
    }

    private void doGroupClick(int i1)
    {
      // Renderer components are not live, so the first child button is clicked through code and
      // its header cell repainted.
      Component component = getHeaderRendererComponent(i1);
      if ((component instanceof Container))
      {
        Container container = (Container)component;
        if ((container.getComponentCount() > 0) && ((container.getComponent(0) instanceof AbstractButton)))
        {
          ((AbstractButton)container.getComponent(0)).doClick();

          GroupedTableHeaderUI.this.header.repaint(GroupedTableHeaderUI.this.header.getHeaderRect(i1));
        }
      }
    }

    @Override
    public void mousePressed(MouseEvent mouseevent)
    {
      Point point = mouseevent.getPoint();
      // Presses inside the group band's interior are swallowed so they start no drag or resize.
      Rectangle rectangle = getGroupBounds(GroupedTableHeaderUI.this.header.columnAtPoint(point));
      rectangle.grow(-3, 0);
      if (rectangle.contains(point))
        return;
      super.mousePressed(mouseevent);
    }

    // First column of the group that contains the given column.
    private int findGroupIndex(int i1)
    {
      // Walks the keys in the map's iteration order and keeps the last key not above the column,
      // so it needs keys in ascending order; for example, keys 0, 3, 6 and column 4 give 3.
      Map map = GroupedTableHeaderUI.this.getFilterMap();
      if (map == null)
        return -1;
      int j1 = 0;
      Iterator iterator = map.keySet().iterator();
      while (iterator.hasNext())
      {
        Integer integer = (Integer)iterator.next();
        if (integer.intValue() > i1)
        {
          return j1;
        }
        j1 = integer.intValue();
        if (NokiaLookAndFeel.depth != 0)
        {
          break;
        }
      }
      return j1;
    }

    private Rectangle getGroupBounds(int i1)
    {
      // Band runs from the group's first column over the whole group, with the group row's height.
      int j1 = findGroupIndex(i1);
      Rectangle rectangle = GroupedTableHeaderUI.this.header.getHeaderRect(j1);
      rectangle.width = GroupedTableHeaderUI.this.getFilterWidth(j1);
      rectangle.height = GroupedTableHeaderUI.this.groupRowHeight;
      return rectangle;
    }

    protected void resizeColumnToFit(int i1) {
      // Border double-clicks away from a resizable column pass -1 and do nothing, and so does a
      // column already at its fitted width.
      if (i1 < 0)
      {
        return;
      }
      TableColumn tablecolumn = GroupedTableHeaderUI.this.header.getColumnModel().getColumn(i1);
      int j1 = computeColumnWidth(i1);
      int k1 = j1 - tablecolumn.getWidth();
      if (k1 == 0) {
        return;
      }

      // With auto-resize off (mode 0) the column simply takes the new width and the table grows by
      // the same amount.
      if (GroupedTableHeaderUI.this.header.getTable().getAutoResizeMode() == 0)
      {
        GroupedTableHeaderUI.this.header.setResizingColumn(tablecolumn);

        tablecolumn.setWidth(j1);
        Dimension dimension = GroupedTableHeaderUI.this.header.getTable().getSize();
        dimension.width += k1;
        GroupedTableHeaderUI.this.header.getTable().setSize(dimension);
        GroupedTableHeaderUI.this.header.setResizingColumn(null);
        GroupedTableHeaderUI.this.header.revalidate();
        GroupedTableHeaderUI.this.header.getTable().repaint();
        GroupedTableHeaderUI.this.header.repaint();
        return;
      }

      boolean flag = k1 > 0;
      int l1 = -1;
      // If the columns to the right cannot absorb the change, the mode is switched to
      // AUTO_RESIZE_ALL_COLUMNS (4) for this resize and restored afterwards.
      if (Math.abs(computeExtraWidth(i1, flag)) < Math.abs(k1))
      {
        l1 = GroupedTableHeaderUI.this.header.getTable().getAutoResizeMode();
        GroupedTableHeaderUI.this.header.getTable().setAutoResizeMode(4);
      }

      GroupedTableHeaderUI.this.header.setResizingColumn(tablecolumn);
      // Each doLayout may spread the change over other columns and alter the target, so width and
      // layout are applied ten times to bring it close to the fitted value.
      for (int i2 = 0; i2 < 10; ++i2)
      {
        tablecolumn.setWidth(j1);
        tablecolumn.setPreferredWidth(j1);
        GroupedTableHeaderUI.this.header.getTable().doLayout();
      }

      GroupedTableHeaderUI.this.header.revalidate();
      GroupedTableHeaderUI.this.header.getTable().repaint();
      GroupedTableHeaderUI.this.header.repaint();
      GroupedTableHeaderUI.this.header.setResizingColumn(null);
      if (l1 != -1)
        GroupedTableHeaderUI.this.header.getTable().setAutoResizeMode(l1);
    }
  }

  /**
   * Tracks the mouse position in a Point client property and marks the header clickable or not
   * through LafUtils.
   */
  public class HeaderMouseMotionHandler extends MouseInputAdapter
  {
    private static final String[] strings;

    static
    {
      String[] encoded = { "", "", "" };
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++)
      {
        decoded[index] = decode(encoded[index]);
      }
      strings = decoded;
    }

    // Restores a string constant that is stored XOR-masked.
    private static String decode(String text)
    {
      char[] chars = text.toCharArray();
      for (int index = 0; index < chars.length; index++)
      {
        int mask;
        switch (index % 5)
        {
        case 0:
          mask = 117;
          break;
        case 1:
          mask = 94;
          break;
        case 2:
          mask = 56;
          break;
        case 3:
          mask = 109;
          break;
        default:
          mask = 81;
          break;
        }
        chars[index] = (char) (chars[index] ^ mask);
      }
      return new String(chars).intern();
    }

    @Override
    public void mouseEntered(MouseEvent mouseevent)
    {
      // Entering is handled like a move so the position and clickable state are set at once.
      mouseMoved(mouseevent);
    }

    @Override
    public void mouseExited(MouseEvent mouseevent) {
      Point point = (Point)GroupedTableHeaderUI.this.header.getClientProperty(strings[2]);
      // Point.move sets the location, so the point becomes (-1, -1), and the column under the old
      // position is repainted.
      Point point1 = (Point)point.clone();
      point.move(-1, -1);
      int i1 = GroupedTableHeaderUI.this.header.columnAtPoint(point1);
      GroupedTableHeaderUI.this.header.repaint(GroupedTableHeaderUI.this.header.getHeaderRect(i1));
    }

    @Override
    public void mouseMoved(MouseEvent mouseevent) {
      int depth = NokiaLookAndFeel.depth;
      // Reads the column under the previous position before the point is moved, so both the old
      // column and the whole header are repainted.
      Point point = (Point)GroupedTableHeaderUI.this.header.getClientProperty(strings[0]);
      int i1 = GroupedTableHeaderUI.this.header.columnAtPoint(point);
      Point point1 = mouseevent.getPoint();
      boolean flag = ComponentProperties.isSet(GroupedTableHeaderUI.this.header, strings[1]);
      groupRow:
      {
        // With a group row, the group row clears the clickable mark, and the band below marks it
        // for a FilteredTableModel.
        if (GroupedTableHeaderUI.this.groupRowHeight > 0)
        {
          if (mouseevent.getY() < GroupedTableHeaderUI.this.groupRowHeight)
          {
            LafUtils.clearClickable((Component)GroupedTableHeaderUI.this.header);
            if (depth == 0)
              break groupRow;
          }
          if (GroupedTableHeaderUI.this.header.getTable().getModel() instanceof FilteredTableModel)
          {
            LafUtils.markClickable((Component)GroupedTableHeaderUI.this.header);
          }
        }
      }
      // With the header flag set the header is always clickable; with depth zero it returns after
      // updating the point.
      if (flag)
      {
        LafUtils.markClickable((Component)GroupedTableHeaderUI.this.header);
        if (depth == 0)
        {
          point.move((int)point1.getX(), (int)point1.getY());
          GroupedTableHeaderUI.this.header.repaint(GroupedTableHeaderUI.this.header.getHeaderRect(i1));
          GroupedTableHeaderUI.this.header.repaint();
          return;
        }
      }
      // Headers of tables with other models lose the clickable mark.
      if ((GroupedTableHeaderUI.this.header.getTable() != null) && (!(GroupedTableHeaderUI.this.header.getTable().getModel() instanceof FilteredTableModel))) {
        LafUtils.clearClickable((Component)GroupedTableHeaderUI.this.header);
      }
      point.move((int)point1.getX(), (int)point1.getY());
      GroupedTableHeaderUI.this.header.repaint(GroupedTableHeaderUI.this.header.getHeaderRect(i1));
      GroupedTableHeaderUI.this.header.repaint();
    }
  }

  private class SortAction extends AbstractAction
  {
    private SortAction()
    {
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
      // Works only for an enabled JTableHeader over a FilteredTableModel.
      if (!(actionevent.getSource() instanceof JTableHeader))
      {
        return;
      }
      JTableHeader jtableheader = (JTableHeader)actionevent.getSource();
      if (!jtableheader.isEnabled())
      {
        return;
      }
      TableModel tablemodel = jtableheader.getTable().getModel();
      if (!(tablemodel instanceof FilteredTableModel))
      {
        return;
      }
      FilteredTableModel filteredtablemodel = (FilteredTableModel)tablemodel;
      String s1 = actionevent.getActionCommand();
      int i1 = -1;
      if ((s1 != null) && (s1.length() > 0))
      {
        // Letters a-z (97-122) are made uppercase by subtracting 32, matching the key codes that
        // bindKey recorded.
        int j1 = s1.charAt(0);
        if ((j1 >= 97) && (j1 <= 122))
        {
          j1 -= 32;
        }
        Integer column = (Integer)GroupedTableHeaderUI.this.keyColumns.get(j1);
        if (column != null)
        {
          i1 = column;
        }
      }
      // A key without a mapping leaves the column at -1, which handleSelection ignores.
      GroupedTableHeaderUI.this.handleSelection(jtableheader, filteredtablemodel, i1, false);
    }
  }
}
