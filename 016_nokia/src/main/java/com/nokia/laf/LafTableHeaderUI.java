/*
 * Swing look-and-feel delegate for a JTable header that paints each column header with up to three
 * extra bands: a group row across the top, a value row, and a row of filter combo-box cells at the
 * bottom. installUI and installListeners wire renderers, an action map, a popup menu, Alt
 * mnemonics and listeners on the header, the table and its model, and uninstallUI undoes them.
 * computeHeaderHeight recomputes the groupHeaderHeight, valueRowHeight and filterHeight fields
 * that all the painting and hit-testing code reads, so they stay zero until a preferred size has
 * been asked for. Clicking a header or pressing a mnemonic sorts a FilteredTableModel and restores
 * the row and column selection across the sort, and beforeChange/afterChange do the same around
 * model selection events. Two inner mouse handlers track the hovered column in a shared Point
 * client property and handle resize cursors and double-click auto-sizing.
 */
package com.nokia.laf;


import com.jalsalor.laf.HeaderRenderers;
import com.nokia.widgets.util.ClientProperties;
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
import java.util.Set;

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
import com.nokia.laf.table.HeaderPopupMenu;
import com.nokia.laf.table.TableComboBox;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.table.FilterRenderer;
import com.nokia.widgets.table.ColumnFilterPolicy;
import com.nokia.widgets.table.ExtendedTable;
import com.nokia.widgets.table.FilteredTableModel;
import com.nokia.widgets.table.FilterGroup;
import com.nokia.widgets.table.ListenableModel;
import com.nokia.widgets.table.ObservableTableModel;
import com.nokia.widgets.table.SelectionEvent;
import com.nokia.widgets.table.SelectionListener;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.util.ComponentChecks;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ScaleUtils;

public class LafTableHeaderUI extends BasicTableHeaderUI
  implements PropertyChangeListener, SelectionListener, TableModelListener
{
  /**
   * Default renderer the header had before installUI; uninstallUI puts it back if the current
   * default renderer is a UIResource.
   */
  protected TableCellRenderer originalRenderer;
  /**
   * Values shown in the value row, indexed by model column; taken from a table client property and
   * replaced by property changes.
   */
  protected Object[] headerValues = null;

  /**
   * Height of the value row, recomputed in computeHeaderHeight as the tallest value renderer; zero
   * while the row is hidden or has no values.
   */
  protected int valueRowHeight = 0;

  protected boolean valueRowVisible = false;

  /**
   * Installed as the header default renderer only when the existing default renderer is a
   * UIResource, so a renderer set by the application is left alone.
   */
  protected TableCellRenderer defaultRenderer = new HeaderRenderers.DefaultHeaderRenderer();

  /**
   * Renders the value row; see getValueRendererComponent.
   */
  protected TableCellRenderer plainRenderer;
  /**
   * Renders group labels in the group row; see getGroupRendererComponent.
   */
  protected TableCellRenderer groupRenderer;
  /**
   * Height of the group row at the top of the header, set by computeHeaderHeight; zero when the
   * table has no group map or no column starts a group.
   */
  private int groupHeaderHeight;
  // Shared rectangle reused while painting the header cells.
  private static final Rectangle scratchBounds = new Rectangle();
  /**
   * Created on the first registered mnemonic by createInputMap and installed as the header's
   * WHEN_IN_FOCUSED_WINDOW input map.
   */
  private InputMap keyMap;
  /**
   * Mnemonic key code to view column index; KeyAction looks the column up here.
   */
  private Map keyColumns = new HashMap();

  /**
   * Popup created by installUI; uninstallUI removes it only if the header still uses this same
   * instance.
   */
  private HeaderPopupMenu popupMenu;

  /**
   * Height of the filter row at the bottom of the header, set by computeHeaderHeight; zero
   * disables filter-cell layout, separators and the filter background.
   */
  private int filterHeight;

  /**
   * Filter cells keyed by model column index; each is also added as a child component of the
   * header by buildHeaderCells.
   */
  private Map<Integer, TableComboBox> headerCells = new HashMap<Integer, TableComboBox>();

  /**
   * Collects the suggestion filter of every filter cell and is handed to the FilteredTableModel;
   * clearHeaderCells sets it to null, which makes a second clear a no-op.
   */
  private FilterGroup cellGroup = new FilterGroup();

  /**
   * Cursor swapped with the header's current cursor by MouseHandler.restoreCursor; installUI seeds
   * it with predefined cursor 11.
   */
  private Cursor savedCursor;

  /**
   * Column targeted by keyboard-style resizing; getResizeColumn clamps it into the current column
   * range before use.
   */
  private int resizeColumnIndex = 0;

  /**
   * Selection snapshot taken by beforeChange in model row indices and restored by afterChange;
   * selectedRows null means there is no usable snapshot.
   */
  private int[] selectedRows;

  /**
   * Lead row of the snapshot, in model indices between beforeChange and afterChange, -1 for none.
   */
  private int leadRow = -1;

  /**
   * Selected view columns in the snapshot; sorting and filtering do not move columns, so these are
   * never converted.
   */
  private int[] selectedColumns;

  private int leadColumn = -1;

  /**
   * Registered as both mouse and motion listener alongside the MouseHandler from
   * createMouseInputListener, so both handlers see every mouse event.
   */
  private MouseInputAdapter motionHandler = new MouseMotionTracker();

  /**
   * Client property keys, property names and action names are looked up by index in this table,
   * built once when the class loads.
   */
  private static final String[] strings = decodeStrings(new String[] {
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "" },
    new int[] { 126, 27, 55, 111, 116 });

  // Each encoded entry is XOR-ed character by character with the cycling key.
  private static String[] decodeStrings(String[] encoded, int[] key)
  {
    // Each character is XOR-ed with key[pos % key.length]; with a five-entry key, position 7 uses
    // key[2], and every entry restarts at key[0].
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        chars[pos] = (char)(chars[pos] ^ key[pos % key.length]);
      }
      // Interned so the results are shared instances equal to any matching literal.
      decoded[index] = new String(chars).intern();
    }
    return decoded;
  }

  public static ComponentUI createUI(JComponent c)
  {
    return new LafTableHeaderUI();
  }

  @Override
  public void installUI(JComponent c)
  {
    super.installUI(c);
    // The header is made non-opaque, so update() skips its background fill unless opacity is
    // changed later.
    c.putClientProperty(strings[22], Boolean.TRUE);
    c.setOpaque(false);
    // A mutable Point shared through a client property; the mouse handlers move it in place rather
    // than replacing it, and (-1, -1) means nothing is hovered.
    this.header.putClientProperty(strings[21], new Point(-1, -1));
    this.originalRenderer = this.header.getDefaultRenderer();
    this.plainRenderer = createPlainRenderer();
    this.groupRenderer = createGroupRenderer();
    JTable table = this.header.getTable();
    ActionMap actionMap = createActionMap();
    // Replaces only the UI-owned action map, keeping any map the application put in front of it.
    SwingUtilities.replaceUIActionMap(this.header, actionMap);

    if ((this.originalRenderer instanceof UIResource)) {
      this.header.setDefaultRenderer(this.defaultRenderer);
    }
    if (table != null) {
      // The client property must hold an Object[] or be null, otherwise this cast throws.
      this.headerValues = ((Object[])table.getClientProperty(strings[25]));

      this.valueRowVisible = Boolean.TRUE.equals(
        table.getClientProperty(strings[24]));

      // Mnemonics and filter cells need a FilteredTableModel; other models get neither, and the
      // filter cells are only built when the table flag is set.
      if ((table.getModel() instanceof FilteredTableModel)) {
        installMnemonics(
          (FilteredTableModel)table.getModel());
        if (ClientProperties.isTrue(table, strings[20]))
          buildHeaderCells(
            (FilteredTableModel)table.getModel());
      }
    }
    // The header popup is added for FilteredTableModel tables only, and never replaces a popup the
    // application set that is not a UIResource.
    if ((getSectionModel() != null) && 
      ((this.header.getComponentPopupMenu() == null) || 
      ((this.header.getComponentPopupMenu() instanceof UIResource))))
    {
      this.popupMenu = new HeaderPopupMenu(this.header);
      this.header.setComponentPopupMenu(this.popupMenu);
    }

    this.header.putClientProperty(strings[23], 
      new Point(-1, -1));
    updateCursor();
    // Seeds savedCursor so the first restoreCursor swap has a cursor to put back.
    this.savedCursor = Cursor.getPredefinedCursor(11);
  }

  @Override
  public Dimension getPreferredSize(JComponent c)
  {
    // Summed as a long so many wide columns cannot overflow int; buildPreferredSize clamps the
    // total to Integer.MAX_VALUE.
    long width = 0L;
    // When abortFlag is non-zero, this and the other loops in this class stop after their first
    // pass.
    boolean use_abort = NokiaLookAndFeel.abortFlag != 0;
    for (Enumeration enumeration = this.header.getColumnModel().getColumns(); enumeration
      .hasMoreElements(); ) {
      TableColumn aColumn = (TableColumn)enumeration.nextElement();
      width += aColumn.getPreferredWidth();
      if (use_abort) break; 
    }
    // The height part comes from computeHeaderHeight, which also refreshes the band heights used
    // while painting.
    Dimension return_value = buildPreferredSize(width);

    Insets insets = this.header.getInsets();
    return_value.width += insets.left + insets.right;

    return return_value;
  }

  @Override
  public Dimension getMinimumSize(JComponent c) {
    // Horizontal insets and the top inset are added to the basic minimum; the bottom inset is not.
    Dimension return_value = super.getMinimumSize(c);

    Insets insets = this.header.getInsets();
    return_value.width += insets.left + insets.right;
    return_value.height += insets.top;

    return return_value;
  }

  public Map<Integer, TableComboBox> getHeaderCells()
  {
    // Returns a copy, so callers can iterate or change it without touching the live map.
    return new HashMap(this.headerCells);
  }

  public void resetHeaderCells()
  {
    boolean use_abort = NokiaLookAndFeel.abortFlag != 0;

    // Iterates a copy of the map, so clearing a cell cannot disturb the iteration.
    for (TableComboBox cell : getHeaderCells().values()) {
      cell.clearSelection();

      if (use_abort) break; 
    }
  }

  public int getFilterHeight()
  {
    return this.filterHeight;
  }

  @Override
  public void uninstallUI(JComponent c)
  {
    // Restores the original renderer only if the current one is a UIResource, leaving a renderer
    // set by the application after install in place.
    if ((this.header.getDefaultRenderer() instanceof UIResource)) {
      this.header.setDefaultRenderer(this.originalRenderer);
    }
    // The popup is removed only if it is still the one installUI set.
    if ((this.popupMenu != null) && 
      (this.header.getComponentPopupMenu() == this.popupMenu)) {
      this.popupMenu.uninstall();
      this.header.setComponentPopupMenu(null);
    }

    this.headerValues = null;

    // Clears mnemonic entries before the input map itself is dropped below.
    clearInputMap();

    JTable table = this.header.getTable();
    if ((table != null) && 
      ((table.getModel() instanceof FilteredTableModel))) {
      // Removes the filter cells from the header and detaches their FilterGroup from the model.
      clearHeaderCells(
        (FilteredTableModel)table.getModel());
    }

    SwingUtilities.replaceUIActionMap(c, null);

    // Condition 2 is WHEN_IN_FOCUSED_WINDOW, the map createInputMap replaced, so the mnemonic map
    // goes away here.
    SwingUtilities.replaceUIInputMap(c, 2, null);

    super.uninstallUI(c);
  }

  @Override
  public void paint(Graphics g, JComponent c) {
    boolean use_abort = NokiaLookAndFeel.abortFlag != 0;

    NokiaLookAndFeel.applyRenderingHints(g);

    // Nothing to draw without columns; this also keeps columnRight from becoming -1.
    if (this.header.getColumnModel().getColumnCount() <= 0) {
      return;
    }
    boolean leftToRight = this.header.getComponentOrientation()
      .isLeftToRight();

    // The clip edges pick the first and last columns to paint; in right-to-left layout the right
    // edge gives the first column.
    Rectangle clip = g.getClipBounds();
    Point left = clip.getLocation();
    Point right = new Point(clip.x + clip.width - 1, clip.y);

    TableColumnModel cm = this.header.getColumnModel();
    int columnLeft = this.header.columnAtPoint(leftToRight ? left : right);

    int columnRight = this.header.columnAtPoint(leftToRight ? right : left);

    // columnAtPoint returns -1 past the columns, so a clip that starts or ends beyond them is
    // clamped to the first or last column.
    if (columnLeft == -1) {
      columnLeft = 0;
    }
    if (columnRight == -1) {
      columnRight = cm.getColumnCount() - 1;
    }
    TableColumn draggedColumn = this.header.getDraggedColumn();
    int columnWidth = 0;
    int cellMargin = cm.getColumnMargin();
    TableColumn aColumn = null;
    // cellRect starts at the first painted column and is advanced by each column's width;
    // scratchBounds is the adjusted copy that is actually painted.
    Rectangle cellRect = this.header.getHeaderRect(columnLeft);

    boolean viewPorted = this.header.getParent() instanceof JViewport;

    Container scrollPane = this.header.getParent().getParent();

    // True when the header sits in a viewport inside a scroll pane whose corner component exists
    // and has positive width; the last column is then widened to meet it.
    boolean rightCornerPopulated = (viewPorted) && 
      ((scrollPane instanceof JScrollPane)) && 
      (((JScrollPane)scrollPane).getCorner(strings[49]) != null) && 
      (((JScrollPane)scrollPane).getCorner(strings[48]).getWidth() > 0);

    Insets insets = this.header.getInsets();
    if (leftToRight) {
      // Each column starts at its header rect shifted by the header insets, then takes the width
      // of the table's first-row cell without spacing before the pixel adjustments below.
      for (int col = columnLeft; col <= columnRight; col++) {
        aColumn = cm.getColumn(col);
        columnWidth = aColumn.getWidth();
        cellRect.width = (columnWidth - cellMargin);
        scratchBounds.setBounds(cellRect);

        scratchBounds.y += insets.top;
        scratchBounds.x += insets.left;

        scratchBounds.width = this.header.getTable().getCellRect(0, col, 
          false).width;
        boolean extended =  this.header.getTable() instanceof ExtendedTable;
        boolean viewported =  this.header.getTable().getParent() instanceof JViewport;
        boolean lastColumn =  col == this.header.getTable().getColumnCount() - 1;
        // The last column of an ExtendedTable in a viewport loses one pixel.
        if ((lastColumn) && 
          (extended)&&
          (viewported))
        {
          scratchBounds.width -= 1;
        }

        scratchBounds.height -= insets.top + insets.bottom;

        // Example for a table in a viewport, column 1 not last, cell at x 100 width 100, zero
        // insets, with borders: width becomes 102 here and x becomes 99 below, so neighbouring
        // headers overlap by a pixel or two.
        boolean widened = viewported || extended;
        if (widened) {
          scratchBounds.width += 2;
        }
        // Outside a viewport and not an ExtendedTable, cells move 3 px left and grow by 2, except
        // column 0, which keeps its x and ends up 1 px narrower.
        if (!widened || use_abort)
        {
          scratchBounds.width += 1;

          scratchBounds.x -= 3;
          if (col != 0) {
            scratchBounds.width += 1;

          }
          else
          {
            scratchBounds.x += 3;
            scratchBounds.width -= 2;
            if (use_abort) {
              scratchBounds.width += 1;
            }
          }
        }

        // With table borders, every column after the first moves 1 px left, and the last one also
        // loses 1 px unless the scroll-pane corner is populated.
        if (!ComponentUtil.isBorderless(this.header.getTable()))
        {
          if (col > 0)
          {
            if (col > 0) {
              scratchBounds.x -= 1;
            }
            if ((col == this.header.getColumnModel().getColumnCount() - 1) && 
              (!rightCornerPopulated)) {
              scratchBounds.width -= 1;
            }
          }
        }
        // The last column grows 1 px when it stops short of the visible width in a viewport or
        // meets a populated corner; outside a viewport it otherwise shrinks, by 2 px for an empty
        // table.
        if (col == cm.getColumnCount() - 1)
        {
          boolean reachesEdge = ((scratchBounds.x + scratchBounds.width < this.header
            .getVisibleRect().width) && (viewPorted)) || 
            (rightCornerPopulated);
          if (reachesEdge) {
            scratchBounds.width += 1;
          }
          if ((!reachesEdge || use_abort) && (!viewPorted))
          {
            scratchBounds.width -= 1;
            if (this.header.getTable().getRowCount() == 0) {
              scratchBounds.width -= 1;
            }
          }
        }

        if ((!viewPorted) && (col == cm.getColumnCount() - 1))
        {
          scratchBounds.width += 1;
        }

        // The dragged column is skipped here and painted last, at its dragged position, so it lies
        // on top.
        if (aColumn != draggedColumn) {
          paintColumnHeader(g, scratchBounds, col);

        }

        cellRect.x += columnWidth;

        if (use_abort) break;
      }
      // A grid-colored line closes the bottom of the filter row.
      if (this.filterHeight > 0) {
        g.setColor(this.header.getTable()
          .getGridColor());
        g.drawLine(0, this.header.getHeight() - 1, 
          this.header.getWidth() - 1, this.header.getHeight() - 1);
      }

    }
    // Right-to-left path: the first painted column is drawn from its own rect, then each next
    // column moves cellRect left by that column's width.
    if (!leftToRight || (use_abort && this.filterHeight > 0))
    {
      aColumn = cm.getColumn(columnLeft);
      if (aColumn != draggedColumn) {
        cellRect.width = (aColumn
          .getWidth() - cellMargin);
        cellRect.x += cellMargin;
        scratchBounds.setBounds(cellRect);
        scratchBounds.width += 2;
        paintColumnHeader(g, scratchBounds, columnLeft);
      }

      for (int col = columnLeft + 1; col <= columnRight; col++) {
        aColumn = cm.getColumn(col);
        columnWidth = aColumn.getWidth();
        cellRect.width = (columnWidth - cellMargin);
        cellRect.x -= columnWidth;

        if (aColumn != draggedColumn) {
          scratchBounds.setBounds(cellRect);
          scratchBounds.width += 2;
          paintColumnHeader(g, scratchBounds, col);
        }
        if (use_abort) break; 
      }

    }

    // The dragged column's slot is cleared with the parent background below the group row, then
    // the header is painted again offset by the drag distance over a fill in the header
    // background.
    if (draggedColumn != null) {
      int draggedColumnIndex = indexOfColumn(draggedColumn);
      Rectangle draggedCellRect = this.header.getHeaderRect(
        draggedColumnIndex);

      g.setColor(this.header.getParent().getBackground());
      g.fillRect(draggedCellRect.x, draggedCellRect.y + 
        this.groupHeaderHeight, 
        draggedCellRect.width - 1, 
        draggedCellRect.height - this.groupHeaderHeight);

      draggedCellRect.x += this.header.getDraggedDistance();

      g.setColor(this.header.getBackground());
      g.fillRect(draggedCellRect.x, draggedCellRect.y + 
        this.groupHeaderHeight, draggedCellRect.width, 
        draggedCellRect.height - this.groupHeaderHeight);

      paintColumnHeader(g, draggedCellRect, draggedColumnIndex);
      int columnIndex = this.header.getTable().convertColumnIndexToModel(
        draggedColumnIndex);

      // headerCells is keyed by model index, so the view index is converted first; the filter cell
      // follows the dragged header horizontally.
      TableComboBox draggedCell = 
        this.headerCells.get(Integer.valueOf(columnIndex));
      if (draggedCell != null)
      {
        Rectangle rect = this.header.getHeaderRect(draggedColumnIndex);
        rect.y = (rect.height - this.filterHeight);
        rect.height = this.filterHeight;
        rect.width += 1;
        rect.x = (draggedCellRect.x + 0);

        draggedCell.setBounds(rect);
        draggedCell.doLayout();
      }

    }

    // Removes the renderer components the renderer pane collected while painting.
    this.rendererPane.removeAll();
  }

  @Override
  public void update(Graphics g, JComponent c) {
    // Opaque headers with a UIResource background get the gradient; any other background is filled
    // flat.
    if (c.isOpaque()) {
      if ((c.getBackground() instanceof UIResource)){
        GradientUtil.paintBackground(c, g);
        if (NokiaLookAndFeel.abortFlag != 0) {
          g.setColor(c.getBackground());
          g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
      }
      else{
        g.setColor(c.getBackground());
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
      }
    }

    // The filter background goes down first so headers and filter cells paint over it.
    paintFilterRow(g, c);

    paint(g, c);
  }

  private void paintFilterRow(Graphics g, JComponent c) {
    if (this.filterHeight > 0) {
      // Fills from y = filterHeight - 4 downward with a UIManager color; example: filterHeight 24
      // starts the fill at y 20.
      g.setColor(UIManager.getColor(strings[34]));
      g.fillRect(0, this.filterHeight - 4, c.getWidth(), 
        c.getHeight());
    }
  }

  @Override
  public void propertyChange(PropertyChangeEvent e) {
    boolean use_abort = NokiaLookAndFeel.abortFlag != 0;

    String name = e.getPropertyName();
    TableModel oldModel = null;
    TableModel newModel = null;

    // The same listener receives header and table property events, so each branch is chosen by
    // property name alone.
    if ((strings[63].equals(name)) && 
      (this.header != null)) {
      this.header.repaint();
    }

    if (strings[51].equals(name))
    {
      if ((this.header.getTable() != null) && 
        ((this.header.getTable().getModel() instanceof FilteredTableModel))) {
        FilteredTableModel model = 
          (FilteredTableModel)this.header.getTable().getModel();

        // TRUE builds the filter cells; any other value removes them, and with abortFlag set a
        // TRUE value builds and then clears.
        if (Boolean.TRUE.equals(e.getNewValue())) {
          buildHeaderCells(model);
          if (!use_abort) {
            return;
          }
        }
        clearHeaderCells(model);
      }
      return;
    }

    if (strings[56].equals(name))
    {
      if ((this.header.getTable() != null) && 
        ((this.header.getTable().getModel() instanceof FilteredTableModel))) {
        updateCellFilters();
      }
      return;
    }

    // This branch does not return, so the name is also compared against the branches below.
    if (strings[60].equals(name))
    {
      if (this.header != null) {
        setClearFilterVisible(
          ClientProperties.isTrue(this.header.getTable(), strings[62]));
      }
    }
    if (strings[57].equals(name)) {
      updateCursor();
      return;
    }

    // Table and model replacement moves listeners and the selection listener from the old object
    // to the new one, so events from a detached model are not seen.
    if ((strings[53].equals(name)) || 
      (strings[61].equals(name)) || 
      (strings[59].equals(name)) || 
      (strings[58].equals(name)))
    {
      if (strings[52].equals(name)) {
        this.headerValues = ((Object[])e.getNewValue());
        return;
      }
      if (strings[55].equals(name)) {
        this.valueRowVisible = Boolean.TRUE.equals(e.getNewValue());
        this.header.revalidate();
        return;
      }

      if (strings[54].equals(name)) {
        updateCursor();
        JTable newTable = (JTable)e.getNewValue();
        JTable oldTable = (JTable)e.getOldValue();
        if (newTable != null) {
          newTable.addPropertyChangeListener(this);
          newModel = newTable.getModel();
          registerModelListener(newTable);
        }
        if (oldTable != null) {
          oldTable.removePropertyChangeListener(this);
          unregisterModelListener(oldTable);
        }
      } else if (strings[50].equals(name)) {
        updateCursor();
        newModel = (TableModel)e.getNewValue();
        oldModel = (TableModel)e.getOldValue();
        if ((this.header != null) && (this.header.getTable() != null))
        {
          if (oldModel != null) {
            unregisterModelListener(this.header.getTable());
          }
          if (newModel != null) {
            registerModelListener(this.header.getTable());
          }
        }
        // Only ObservableTableModel models get this delegate as a TableModelListener, matching
        // installListeners.
        if ((oldModel instanceof ObservableTableModel)) {
          oldModel.removeTableModelListener(this);
        }
        if ((newModel instanceof ObservableTableModel)) {
          newModel.addTableModelListener(this);
        }

      }

      // Mnemonics are rebuilt for a new FilteredTableModel and cleared for any other model, but
      // only while the header still uses a UIResource renderer.
      if ((this.header != null) && 
        ((this.header.getDefaultRenderer() instanceof UIResource))) {
        if ((newModel instanceof FilteredTableModel))
        {
          installMnemonics((FilteredTableModel)newModel);
          if (use_abort) {
            clearInputMap();
          }

        }
        else
        {
          clearInputMap();
        }
        this.header.repaint();
      }
    }
  }

  private void updateCellFilters() {
    boolean use_abort = NokiaLookAndFeel.abortFlag != 0;
    ColumnFilterPolicy filterClientPolicy = null;
    if ((this.header == null) || 
      (this.header.getTable() == null)) {
      return;
    }

    // No policy means the cells keep their current settings.
    filterClientPolicy = 
      (ColumnFilterPolicy)this.header.getTable().getClientProperty(
      strings[47]);
    if (filterClientPolicy != null)
      for (TableComboBox cell : this.headerCells.values()) {
        configureEditor(cell, 
          filterClientPolicy);
        if (use_abort) break;
      }
  }

  private void configureEditor(TableComboBox cell, ColumnFilterPolicy policy)
  {
    int column = cell.getColumn();

    // The policy decides per column, by each cell's own column, whether the cell, its drop-down
    // button and a custom renderer apply.
    cell.setVisible(policy.isFilterVisible(column));
    boolean showDown = policy.isButtonVisible(column);
    cell.setComboBoxButtonVisible(showDown);

    JComponent editor = (JComponent)
      cell.getEditorComponent();
    if (editor != null) {
      // The button state is also passed to the editor component as a client property.
      editor.putClientProperty(strings[36], showDown);
    }

    ListCellRenderer renderer = policy.getRenderer(column);
    // A null renderer from the policy leaves the cell's current renderer in place.
    if (renderer != null)
      cell.setRenderer(renderer);
  }

  @Override
  protected MouseInputListener createMouseInputListener()
  {
    // Returned to BasicTableHeaderUI, which installs it as the header's main mouse listener.
    return new MouseHandler();
  }

  @Override
  protected void installListeners() {
    super.installListeners();

    this.header.addMouseMotionListener(this.motionHandler);
    this.header.addMouseListener(this.motionHandler);
    // Only two header properties are followed; the table's listener below takes every table
    // property.
    this.header.addPropertyChangeListener(strings[44], this);
    this.header.addPropertyChangeListener(strings[45], this);

    JTable table = this.header.getTable();
    if (table != null) {
      table.addPropertyChangeListener(this);
      // Registers for selection events if the model is a ListenableModel.
      registerModelListener(table);
      if ((table.getModel() instanceof ObservableTableModel)) {
        table.getModel().addTableModelListener(this);
      }
    }
  }

  @Override
  protected void uninstallListeners()
  {
    super.uninstallListeners();

    this.header.removeMouseMotionListener(this.motionHandler);
    this.header.removeMouseListener(this.motionHandler);
    this.header.removePropertyChangeListener(strings[66], this);
    this.header.removePropertyChangeListener(strings[67], this);

    JTable table = this.header.getTable();
    if (table != null) {
      table.removePropertyChangeListener(this);
      unregisterModelListener(table);
    }
  }

  /**
   * ListenableModel selection events drive beforeChange and afterChange.
   */
  private void registerModelListener(JTable table) {
    if ((table.getModel() instanceof ListenableModel))
      ((ListenableModel)table.getModel()).addSelectionListener(this);
  }

  private void updateCursor()
  {
    boolean use_abort = NokiaLookAndFeel.abortFlag != 0;

    if (this.header == null) {
      return;
    }

    // Without a table only a cursor set by this class is removed; any other cursor is kept.
    JTable table = this.header.getTable();
    if (table == null) {
      if (this.header.getCursor() == CursorFactory.getCursor(12))
        this.header.setCursor(null);
      return;
    }

    boolean customCursor = ClientProperties.isTrue(table, 
      strings[29]);

    // Listenable models or the table flag get the factory cursor, but only while the header shows
    // the default cursor (predefined cursor 0), so another custom cursor is not overwritten.
    if (((table.getModel() instanceof ListenableModel)) || 
      (customCursor)) {
      if (this.header.getCursor() != Cursor.getPredefinedCursor(0))
        return;
      this.header.setCursor(CursorFactory.getCursor(12));
      if (!use_abort) {
        return;
      }
    }
    // Otherwise a cursor this class set earlier is removed.
    if (this.header.getCursor() == CursorFactory.getCursor(12)) {
      this.header.setCursor(null);
    }
  }

  private void unregisterModelListener(JTable table) {
    if ((table.getModel() instanceof ListenableModel))
      ((ListenableModel)table.getModel()).removeSelectionListener(this);
  }

  protected ActionMap createActionMap()
  {
    // Holds a single KeyAction; mnemonic key strokes resolve to it through the input map.
    ActionMap map = new ActionMapUIResource();
    map.put(strings[43], new KeyAction());

    return map;
  }

  protected TableCellRenderer createPlainRenderer()
  {
    return new HeaderRenderers.DefaultHeaderRenderer();
  }

  protected TableCellRenderer createCheckRenderer()
  {
    return new FilterRenderer(true);
  }

  protected TableCellRenderer createGroupRenderer()
  {
    TableHeaderRenderer r = new TableHeaderRenderer();
    r.setGroupHeaderRenderer();
    return r;
  }

  /**
   * Precondition: headerValues is non-null; callers check it first.
   */
  protected Component getValueRendererComponent(int columnIndex)
  {
    Object value = null;
    int columnIndexModel = this.header.getTable()
      .convertColumnIndexToModel(columnIndex);

    // headerValues is indexed by model column; columns past its end render a null value. Row -1
    // marks a header rather than a table cell.
    if (columnIndexModel < this.headerValues.length) {
      value = this.headerValues[columnIndexModel];
    }
    return this.plainRenderer.getTableCellRendererComponent(this.header
      .getTable(), value, false, false, -1, columnIndex);
  }

  protected Component getGroupRendererComponent(int columnIndex)
  {
    // The group map is keyed by the view index of the first column in each group, with the group
    // label as the value.
    Map spans = getGroupMap();

    if ((spans != null) && 
      (spans.containsKey(Integer.valueOf(columnIndex)))) {
      Object useDefaultRenderer = this.header.getClientProperty(strings[39]);

      // When the header flag is TRUE the header's default renderer draws the group label, with row
      // -2 in place of the usual -1.
      if ((useDefaultRenderer != null) && 
        ((useDefaultRenderer instanceof Boolean)) && 
        (((Boolean)useDefaultRenderer).booleanValue())) {
        return this.header.getDefaultRenderer()
          .getTableCellRendererComponent(this.header.getTable(), 
          spans.get(Integer.valueOf(columnIndex)), false, 
          false, -2, columnIndex);
      }
      return this.groupRenderer.getTableCellRendererComponent(
        this.header.getTable(), spans.get(Integer
        .valueOf(columnIndex)), false, 
        false, -1, columnIndex);
    }
    // Null means the column does not start a group, so no group label is drawn there.
    return null;
  }

  private FilteredTableModel getSectionModel()
  {
    if ((this.header != null) && (this.header.getTable() != null) && 
      ((this.header.getTable().getModel() instanceof FilteredTableModel))) {
      return (FilteredTableModel)this.header.getTable()
        .getModel();
    }
    return null;
  }

  private static boolean isColumnResizable(TableColumn column, JTableHeader header)
  {
    return (column != null) && (header.getResizingAllowed()) && 
      (column.getResizable());
  }

  private ListCellRenderer getRendererForColumn(int index)
  {
    ColumnFilterPolicy filterPolicy = (ColumnFilterPolicy)
      this.header.getTable().getClientProperty(strings[32]);

    // The policy comes from a table client property; no policy means no custom renderer.
    return filterPolicy == null ? null : filterPolicy.getRenderer(index);
  }

  private int resizeColumn(TableColumn resizingColumn, JTableHeader header, int oldWidth, int newWidth)
  {
    // The width always changes; the steps below only keep a right-to-left scroll pane in step and
    // report the scroll shift.
    resizingColumn.setWidth(newWidth);

    if ((header.getParent() == null) || 
      (header.getParent().getParent() == null))
  {
    return 0;
    }
    Container container = header.getParent().getParent();

    if ((container == null) || (!(container instanceof JScrollPane)))
    {
      return 0;
    }
    JTable table = header.getTable();
    if (table == null)
    {
      return 0;
    }
    // Only when both the scroll pane and the header are right-to-left does the table grow by the
    // width change and the viewport follow.
    if ((!container.getComponentOrientation().isLeftToRight()) && 
      (!header.getComponentOrientation().isLeftToRight()))
    {
      JViewport viewport = ((JScrollPane)container)
        .getViewport();

      int viewportWidth = viewport.getWidth();
      int diff = newWidth - oldWidth;
      int newHeaderWidth = table.getWidth() + diff;

      Dimension tableSize = table.getSize();
      tableSize.width += diff;

      table.setSize(tableSize);

      // Auto-resize mode 0 is AUTO_RESIZE_OFF. Example: width 80 to 81, table 500, viewport 300,
      // view x 150: newHeaderWidth 501, x = max(0, min(201, 151)) = 151, returns 1.
      if ((newHeaderWidth >= viewportWidth) && 
        (table.getAutoResizeMode() == 0)) {
        Point p = viewport.getViewPosition();
        p.x = Math.max(0, 
          Math.min(newHeaderWidth - viewportWidth, 
          p.x + diff));

        viewport.setViewPosition(p);
        return diff;
      }
    }
    // Any other case moves no viewport and returns 0.
    return 0;
  }

  private int getResizeColumn()
  {
    int columns = this.header.getColumnModel().getColumnCount();

    // Example: index 7 with 5 columns becomes 4; with no columns the index is left unchanged.
    if ((this.resizeColumnIndex >= columns) && (columns > 0)) {
      this.resizeColumnIndex = (columns - 1);
    }

    return this.resizeColumnIndex;
  }

  private void resizeColumnByKey(boolean isRight, JTableHeader header, LafTableHeaderUI headerUI)
  {
    int columnIdx = headerUI.getResizeColumn();

    TableColumn resizeColumn = header.getColumnModel().getColumn(
      columnIdx);
    header.setResizingColumn(resizeColumn);
    int width = resizeColumn.getWidth();
    int newWidth = width;
    // Left-to-right, isRight narrows the column by 1 and the other direction widens it; with
    // abortFlag set the two steps cancel. Right-to-left reverses the sign.
    if (header.getComponentOrientation().isLeftToRight()) {
      newWidth += (isRight ? -1 : 1);

      if (NokiaLookAndFeel.abortFlag != 0) {
        newWidth += (isRight ? 1 : -1);
      }
    } else {
      newWidth += (isRight ? 1 : -1);
    }
    // Goes through resizeColumn so a right-to-left scroll pane stays in step.
    headerUI.resizeColumn(resizeColumn, header, width, newWidth);
  }

  private void buildHeaderCells(FilteredTableModel model) {
    boolean use_abort = NokiaLookAndFeel.abortFlag != 0;

    // A new group is built each time so earlier filters are not kept.
    this.cellGroup = new FilterGroup();
    for (int i = 0; i < this.header.getTable().getColumnCount(); i++) {
      // Cells are keyed and created by model index, so they follow their column when columns are
      // reordered.
      int columnIndex = this.header.getTable().convertColumnIndexToModel(i);

      TableComboBox cell = createHeaderCell(columnIndex);
      this.header.add(cell);
      this.headerCells.put(Integer.valueOf(columnIndex), cell);
      ListCellRenderer renderer = getRendererForColumn(columnIndex);
      if (renderer != null) {
        cell.setRenderer(renderer);
      }

      // Each cell's suggestion filter joins the group, which the model then applies as a whole.
      this.cellGroup.addFilter(cell.createSuggestions());

      if (use_abort) {
        break;
      }
    }
    model.setFilterGroup(this.cellGroup);

    // The clear-filter button in the scroll-pane corner is shown once cells exist.
    setClearFilterVisible(true);
  }

  private void setClearFilterVisible(boolean b) {
    if (this.header == null) {
      return;
    }
    FilterHeaderPanel corner = getFilterCorner();
    if (corner != null)
      corner.setClearFilterButtonShown(b);
  }

  private FilterHeaderPanel getFilterCorner()
  {
    JScrollPane scrollPane = (JScrollPane)SwingUtilities
      .getAncestorOfClass(JScrollPane.class, this.header);

    FilterHeaderPanel filterCorner = null;

    // Only a FilterHeaderPanel in the scroll-pane corner is used; any other corner component
    // yields null.
    if ((scrollPane != null) && 
      ((scrollPane.getCorner(strings[37]) instanceof FilterHeaderPanel)))
    {
      filterCorner = (FilterHeaderPanel)scrollPane.getCorner(strings[38]);
    }

    return filterCorner;
  }

  private void clearHeaderCells(FilteredTableModel model) {
    boolean use_abort = NokiaLookAndFeel.abortFlag != 0;

    // A null group means the cells are already cleared, so a repeated call does nothing.
    if (this.cellGroup == null)
    {
      return;
    }
    for (TableComboBox cell : this.headerCells.values()) {
      this.header.remove(cell);
      if (use_abort) {
        break;
      }
    }
    this.headerCells.clear();
    this.cellGroup.clear();
    this.cellGroup = null;

    // Detaching the group from the model stops the cleared filters from applying.
    model.setFilterGroup(null);

    setClearFilterVisible(false);
  }

  private void paintColumnHeader(Graphics g, Rectangle cellRect, int columnIndex)
  {
    // getHeaderComponent also sets the header's filter-active client property for this column
    // before the renderer runs.
    Component component = getHeaderComponent(columnIndex);

    if ((component instanceof JComponent)) {
      configureRenderer(cellRect, columnIndex, component);
    }

    // Filter-cell layout and column separators run only while the filter row exists.
    if (this.filterHeight > 0) {
      layoutHeaderCell(g, columnIndex, component);
      paintColumnSeparators(g, cellRect, columnIndex);
    }

    // The header renderer gets the band between the group row and the value and filter rows.
    // Example: height 70, group 21, value 0, filter 24 gives y + 21 and height 25.
    this.rendererPane.paintComponent(g, component, this.header, 
      cellRect.x, cellRect.y + this.groupHeaderHeight, 
      cellRect.width, 
      cellRect.height - this.valueRowHeight - 
      this.groupHeaderHeight - this.filterHeight, true);

    if ((this.headerValues != null) && 
      (this.valueRowVisible)) {
      paintValueRow(g, cellRect, columnIndex);
    }

    // The group row is painted last, on top of the header cell.
    if (this.groupHeaderHeight > 0)
      paintGroupRow(g, cellRect, columnIndex);
  }

  private void configureRenderer(Rectangle cellRect, int columnIndex, Component component)
  {
    JComponent comp = (JComponent)component;
    comp.putClientProperty(strings[19], Boolean.valueOf(true));
    // x < 4 marks the leftmost cell; without a group row it is flagged one way, with a group row
    // another.
    comp.putClientProperty(strings[8], 
      Boolean.valueOf((cellRect.x < 4) && 
      (this.groupHeaderHeight <= 0)));

    comp.putClientProperty(strings[10], 
      Boolean.valueOf((this.groupHeaderHeight > 0) && 
      (cellRect.x < 4)));

    JTable table = this.header.getTable();
    if (table != null) {
      comp.putClientProperty(strings[3], 
        table.getClientProperty(strings[14]));

      comp.putClientProperty(strings[17], Boolean.valueOf(table
        .isEnabled()));
      comp.putClientProperty(strings[4], Boolean.valueOf(table
        .getRowCount() == 0));

      // Flagged when the table has focus with no row or column selected.
      comp.putClientProperty(strings[16], Boolean.valueOf((table
        .isFocusOwner()) && (table.getSelectedRowCount() == 0) && 
        (table.getSelectedColumnCount() == 0)));

      comp.putClientProperty(strings[5], table
        .getClientProperty(strings[15]));

      comp.putClientProperty(strings[7], table
        .getClientProperty(strings[12]));

      comp.putClientProperty(strings[18], 
        Boolean.valueOf(ComponentChecks.isColumnActive(this.header, 
        columnIndex)));

      comp.putClientProperty(strings[6], Boolean.valueOf(false));
    }

    // Set only when the header's grandparent is a JScrollPane; the renderer also gets one of that
    // pane's client properties.
    if ((this.header.getParent().getParent() instanceof JScrollPane)) {
      JScrollPane parent = (JScrollPane)this.header.getParent()
        .getParent();

      comp.putClientProperty(strings[11], Boolean.valueOf(true));
      comp.putClientProperty(strings[2], parent
        .getClientProperty(strings[9]));
    }

    // Marks the last column when no vertical scroll bar is showing and there is no group row.
    comp.putClientProperty(strings[13], 
      Boolean.valueOf((columnIndex >= 
      this.header.getColumnModel().getColumnCount() - 1) && 
      (!isVerticalScrollBarVisible()) && 
      (this.groupHeaderHeight <= 0)));
  }

  private boolean isVerticalScrollBarVisible()
  {
    Container scrollPane = this.header.getParent()
      .getParent();

    if (((scrollPane instanceof JScrollPane)) && 
      (((JScrollPane)scrollPane).getVerticalScrollBar()
      .isVisible())) {
      return true;
    }
    return false;
  }

  private void paintValueRow(Graphics g, Rectangle cellRect, int columnIndex)
  {
    Component component = getValueRendererComponent(
      columnIndex);

    // The value row sits directly above the filter row at the bottom of the cell.
    this.rendererPane.paintComponent(g, component, this.header, cellRect.x, 
      cellRect.y + cellRect.height - this.valueRowHeight - 
      this.filterHeight, cellRect.width, 
      this.valueRowHeight, true);
  }

  private void paintGroupRow(Graphics g, Rectangle cellRect, int columnIndex)
  {
    Component groupComp = getGroupRendererComponent(columnIndex);
    if (groupComp != null) {
      // gW is the summed width of the group's columns; -1 means the column starts no group.
      int gW = getGroupWidth(columnIndex);
      if ((groupComp instanceof JComponent)) {
        JComponent comp = (JComponent)groupComp;
        comp.putClientProperty(strings[28], 
          Boolean.valueOf(cellRect.x < 4));

        // Flagged when the group reaches within 4 px of the header's right edge and no vertical
        // scroll bar is showing.
        comp.putClientProperty(strings[27], 
          Boolean.valueOf(
          !isVerticalScrollBarVisible() && 
          cellRect.x + gW > this.header.getWidth() - 4));

        comp.putClientProperty(strings[26], Boolean.valueOf(true));
      }

      if (gW > 0) {
        int adjust = 0;
        // While the group's first column is dragged its rect was already shifted by the drag
        // distance, so subtracting it keeps the group label at its resting place.
        if ((this.header.getDraggedColumn() != null) && 
          (this.header.getTable().convertColumnIndexToView(this.header.getDraggedColumn().getModelIndex()) == columnIndex)) {

          adjust = this.header.getDraggedDistance();
        }
        // Drawn one pixel wider and taller than the group so neighbouring borders meet.
        this.rendererPane.paintComponent(g, groupComp, this.header, cellRect.x - adjust, cellRect.y, gW + 
          1, this.groupHeaderHeight + 1, true);
      }
    }
  }

  private void paintColumnSeparators(Graphics g, Rectangle cellRect, int columnIndex)
  {
    g.setColor(GraphicsUtil.getGridLineColor(this.header.getTable()));
    // A vertical line at the cell's left edge runs through the filter row; the last column also
    // gets one at its right edge.
    g.drawLine(cellRect.x, 
      cellRect.y + cellRect.height - this.filterHeight, 
      cellRect.x, cellRect.y + cellRect.height + this.filterHeight);

    if (columnIndex == this.header.getColumnModel().getColumnCount() - 1)
      g.drawLine(
        cellRect.x + cellRect.width - 1, 
        cellRect.y + cellRect.height - this.filterHeight, 
        cellRect.x + cellRect.width - 1, 
        cellRect.y + cellRect.height + this.filterHeight);
  }

  private void layoutHeaderCell(Graphics g, int columnIndex, Component component)
  {
    ColumnFilterPolicy filterPolicy = (ColumnFilterPolicy)
      this.header.getTable().getClientProperty(strings[42]);

    // headerCells is keyed by model index, so the view index is converted before the lookup.
    int modelIndex = this.header.getTable().convertColumnIndexToModel(
      columnIndex);

    if ((component instanceof JComponent)) {
      ((JComponent)component).putClientProperty(strings[40], 
        Boolean.valueOf(false));
    }
    TableComboBox cell = this.headerCells
      .get(Integer.valueOf(modelIndex));

    // With no stored cell a new one is made; it is neither kept in the map nor added to the
    // header.
    if (cell == null) {
      cell = createHeaderCell(columnIndex);
    }
    if (filterPolicy != null) {
      cell.setHorizontalAlignment();
      updateCellFilters();
    }

    Rectangle cellBound = getCellBounds(columnIndex);

    // The cell is moved and laid out again only when its bounds change, not on every paint.
    if (!cellBound.equals(cell.getBounds())) {
      cell.setBounds(cellBound);
      cell.doLayout();
    }

    // Tells the header renderer whether this column's filter is active.
    if ((component instanceof JComponent)) {
      ((JComponent)component).putClientProperty(strings[41], 
        Boolean.valueOf(cell.createSuggestions().isActive()));
    }

    paintCellBorders(g, cellBound);
  }

  private Rectangle getCellBounds(int columnIndex) {
    Rectangle cellRect = this.header.getHeaderRect(columnIndex);
    // Example: header rect x 100, width 80, height 70, filterHeight 24 gives y 48, height 22, x
    // 102, width 78, or width 79 for the last column.
    cellRect.y = (cellRect.height - this.filterHeight + 2);
    cellRect.height = (this.filterHeight - 2);
    cellRect.width -= 2;
    cellRect.x += 2;
    if (columnIndex == this.header.getColumnModel().getColumnCount() - 1) {
      cellRect.width += 1;
    }

    return cellRect;
  }

  private void paintCellBorders(Graphics g, Rectangle cellBounds) {
    int topY = cellBounds.y - 2;
    g.setColor(NokiaLookAndFeel.getWhite());
    g.drawLine(cellBounds.x, topY, cellBounds.x + cellBounds.width, topY);

    g.setColor(
      this.header.getTable().getGridColor());
    g.drawLine(cellBounds.x, 
      cellBounds.y + cellBounds.height - 1, 
      cellBounds.x + cellBounds.width, 
      cellBounds.y + cellBounds.height - 1);
  }

  protected TableComboBox createHeaderCell(int columnIndex) {
    return new TableComboBox(this.header.getTable(), columnIndex);
  }

  private int getGroupWidth(int columnIndex) {
    boolean use_abort = NokiaLookAndFeel.abortFlag != 0;

    // Starts at -1 so the sum ends one pixel short of the total column width before the closing
    // adjustment.
    int groupWidth = -1;
    Map spans = getGroupMap();

    if ((spans != null) && 
      (spans.get(Integer.valueOf(columnIndex)) != null)) {
      // Adds full cell widths from the group start until a column that starts another group.
      // Example: widths 75, next group at 2: -1 + 75 + 75 = 149, returns 151.
      for (int i = columnIndex; i < this.header.getColumnModel().getColumnCount(); i++) {
        groupWidth += this.header.getTable().getCellRect(
          0, i, true).width;
        if (spans.get(Integer.valueOf(i + 1)) != null) {
          return groupWidth + 2;
        }
        if (use_abort) break;
      }
      // A group that runs to the last column gets +1 instead of +2.
      return groupWidth + 1;
    }
    return -1;
  }

  private int indexOfColumn(TableColumn aColumn)
  {
    boolean use_abort = NokiaLookAndFeel.abortFlag != 0;

    TableColumnModel cm = this.header.getColumnModel();
    for (int column = 0; column < cm.getColumnCount(); column++) {
      // Columns are compared by identity; -1 if the column is not in the model.
      if (cm.getColumn(column) == aColumn) {
        return column;
      }
      if (use_abort) {
        break;
      }
    }
    return -1;
  }

  private Component getHeaderComponent(int columnIndex) {
    TableColumn aColumn = this.header.getColumnModel().getColumn(
      columnIndex);

    TableCellRenderer renderer = aColumn.getHeaderRenderer();
    if (renderer == null) {
      renderer = this.header.getDefaultRenderer();
    }

    TableComboBox headerCell =
      this.headerCells.get(Integer.valueOf(columnIndex));

    boolean hasFilter = headerCell == null ? false : 
      headerCell.createSuggestions().isActive();

    // The header client property tells the renderer whether this column's filter is active; it is
    // set just before the renderer is asked for its component.
    this.header.putClientProperty(strings[33], Boolean.valueOf(hasFilter));

    return renderer.getTableCellRendererComponent(this.header.getTable(), 
      aColumn.getHeaderValue(), false, false, -1, columnIndex);
  }

  private void installMnemonics(FilteredTableModel model)
  {
    boolean use_abort = NokiaLookAndFeel.abortFlag != 0;

    // Starts from an empty map so mnemonics from an earlier model do not remain.
    clearInputMap();

    int columns = this.header.getColumnModel().getColumnCount();

    // Columns are visited from last to first, so when two columns share a mnemonic the lower
    // column index is written last and wins.
    for (int i = columns - 1; i >= 0; i--) {
      int mnem = model.getMnemonic(i);

      // Zero or negative means the column has no mnemonic.
      if (mnem > 0) {
        registerMnemonic(i, mnem);
      }
      if (use_abort) break;
    }
  }

  private void registerMnemonic(int column, int mnem)
  {
    if (this.keyMap == null) {
      createInputMap();
    }
    // Modifier 8 is ALT_MASK, so Alt plus the mnemonic key fires the action; keyColumns maps the
    // key code back to the column.
    this.keyMap.put(KeyStroke.getKeyStroke(mnem, 8), 
      strings[64]);

    this.keyColumns.put(Integer.valueOf(mnem), column);
  }

  private void createInputMap() {
    this.keyMap = new ComponentInputMapUIResource(
      this.header);
    // The previous UI input map becomes the parent, so its bindings still resolve through the new
    // map.
    this.keyMap.setParent(
      SwingUtilities.getUIInputMap(this.header, 2));

    SwingUtilities.replaceUIInputMap(this.header, 2, 
      this.keyMap);
  }

  private void clearInputMap() {
    // Entries are cleared but the map stays installed, so later mnemonics can reuse it.
    if (this.keyMap != null) {
      this.keyColumns.clear();
      this.keyMap.clear();
    }
  }

  private Dimension buildPreferredSize(long columnsWidth) {
    Dimension return_value = new Dimension();

    // Example: two columns of width Integer.MAX_VALUE sum to 4294967294, which is clamped to
    // 2147483647.
    if (columnsWidth > 2147483647L)
      return_value.width = 2147483647;
    else {
      return_value.width = ((int)columnsWidth);
    }
    return_value.height = computeHeaderHeight();

    return return_value;
  }

  private int computeHeaderHeight() {
    boolean use_abort = NokiaLookAndFeel.abortFlag != 0;

    int maxElementHeight = 0;
    if ((this.header != null) && (this.header.getTable() != null))
    {
      boolean allDefaults = true;
      TableColumnModel cm = this.header.getColumnModel();
      // The band heights are reset and rebuilt here on every call; painting and mouse hit-testing
      // read these values.
      this.valueRowHeight = 0;
      this.filterHeight = 0;
      this.groupHeaderHeight = 0;

      if (getGroupMap() != null) {
        for (int i = 0; i < cm.getColumnCount(); i++) {
          Component comp = getGroupRendererComponent(i);

          if (comp != null) {
            // Any column that starts a group sets the group row to at least scale(21), raised to
            // the tallest group renderer.
            if (this.groupHeaderHeight <= 0) {
              this.groupHeaderHeight = 
                com.nokia.widgets.util.ScaleUtils.scale(
                21);
            }

            this.groupHeaderHeight = 
              Math.max(this.groupHeaderHeight, 
              comp.getPreferredSize().height);
          }
          if (use_abort) {
            break;
          }
        }
      }

      if (ClientProperties.isTrue(this.header.getTable(), strings[31])) {
        // Example with a scale factor of 1: row height 20 gives a filter row of 23.
        this.filterHeight = 
          com.nokia.widgets.util.ScaleUtils.scale(this.header.getTable()
          .getRowHeight() + 3);
      }

      for (int i = 0; i < cm.getColumnCount(); i++) {
        if ((this.headerValues != null) && 
          (this.valueRowVisible)) {
          Component rendererComponent = 
            getValueRendererComponent(i);

          int elementHeight = rendererComponent.getPreferredSize().height;

          this.valueRowHeight = 
            Math.max(this.valueRowHeight, elementHeight);
        }

        TableColumn column = cm.getColumn(i);

        boolean ignorePreference = this.header
          .getTable() != null ? 
          (Boolean.TRUE
          .equals(this.header
          .getTable()
          .getClientProperty(strings[30]))) : 
          false;

        // allDefaults starts true, so the first column is always measured; once a renderer's
        // preferred height exceeds its vertical insets, later columns are measured only if they
        // have their own renderer or the ignore flag is set.
        if ((column.getHeaderRenderer() != null) || 
          (ignorePreference) || 
          (allDefaults)) {
          Component comp = getHeaderComponent(i);
          int margin = 0;

          if ((comp instanceof JComponent)) {
            Insets insets = ((JComponent)comp)
              .getInsets();
            if (insets != null) {
              margin = insets.top + insets.bottom;
            }
          }
          int elementHeight = comp.getPreferredSize().height;

          maxElementHeight = Math.max(maxElementHeight, elementHeight);

          if (elementHeight > margin) {
            allDefaults = false;
          }
        }
        if (use_abort) break;
      }
      Insets insets = this.header.getInsets();
      // Total = tallest header renderer + header insets + the three band heights. Example:
      // renderer 24, zero insets, group 21, filter 23 gives 68.
      maxElementHeight += insets.top + insets.bottom;
      maxElementHeight += this.valueRowHeight + this.groupHeaderHeight + 
        this.filterHeight;
    }

    return maxElementHeight;
  }

  private void updateSelection(JTableHeader header, FilteredTableModel header_model, int col, boolean controlDown)
  {
    boolean use_abort = NokiaLookAndFeel.abortFlag != 0;

    JTable table = header.getTable();
    // Only enabled tables, non-negative columns and columns the model reports as sortable are
    // handled; anything else leaves the table untouched.
    if ((table != null) && (table.isEnabled()) && 
      (col >= 0) && (header_model.isSortable(col)))
    {
      // An edit that cannot be stopped is cancelled, so sorting never runs with an edit open.
      if ((table.isEditing()) && (table.getCellEditor() != null) && 
        (!table.getCellEditor().stopCellEditing())) {
        table.getCellEditor().cancelCellEditing();
      }

      int[] selected_rows = table.getSelectedRows();
      int selected_column_lead_model = 0;

      // Selected rows and the lead are stored as model indices so they survive the row reordering
      // of the sort.
      for (int index = 0; index < selected_rows.length; index++) {
        selected_rows[index] = header_model.convertRowIndexToModel(selected_rows[index]);
        if (use_abort) {
          break;
        }
      }
      int selected_rows_lead_model = table.getSelectionModel()
        .getLeadSelectionIndex();
      if (selected_rows_lead_model > -1) {
        selected_rows_lead_model = header_model.convertRowIndexToModel(selected_rows_lead_model);
      }

      // Column selection is unaffected by sorting and is kept as view indices.
      int[] selected_columns = table.getSelectedColumns();

      selected_column_lead_model = table.getColumnModel()
        .getSelectionModel().getLeadSelectionIndex();

      header.repaint();

      // Control-click adds the column as a further sort key; a plain click sorts by it alone.
      if (controlDown) {
        header_model.addSortColumn(true, col);

        if (use_abort) {
          header_model.sortByColumn(true, col);
        }

      }
      else
      {
        header_model.sortByColumn(true, col);
      }

      header.getTable().clearSelection();

      // After the sort the saved model rows are mapped back to their new view positions.
      for (int index = 0; index < selected_rows.length; index++) {
        selected_rows[index] = header_model.convertRowIndexToView(selected_rows[index]);
        if (use_abort) {
          break;
        }
      }
      if (selected_rows_lead_model > -1) {
        selected_rows_lead_model = header_model
          .convertRowIndexToView(selected_rows_lead_model);
      }

      // If rows and columns still form single runs and every row is in range, each run is re-added
      // as one interval.
      if ((isContiguous(selected_rows)) && 
        (isContiguous(selected_columns)))
      {
        if ((selected_rows.length > 0) && 
          (selected_rows[0] > -1) && 
          (selected_rows[(selected_rows.length - 1)] > -1) && 
          (selected_columns.length > 0) && 
          (selected_columns[0] > -1) && 
          (selected_columns[(selected_columns.length - 1)] > -1) && 
          (selected_rows[(selected_rows.length - 1)] < table
          .getRowCount()) && 
          (selected_rows[0] < table.getRowCount()))
        {
          // addRowSelectionInterval makes its second argument the lead, so the arguments are
          // reversed when the old lead was the first row.
          if (selected_rows[0] == selected_rows_lead_model) {
            table.addRowSelectionInterval(
              selected_rows[(selected_rows.length - 1)], 
              selected_rows[0]);

            if (use_abort) {
              table.addRowSelectionInterval(selected_rows[0], 
                selected_rows[(selected_rows.length - 1)]);
            }

          }
          else
          {
            table.addRowSelectionInterval(selected_rows[0], 
              selected_rows[(selected_rows.length - 1)]);
          }

          if (selected_columns[0] == selected_column_lead_model) {
            table.addColumnSelectionInterval(
              selected_columns[(selected_columns.length - 1)], 
              selected_columns[0]);

            if (!use_abort) {
              return;
            }
          }
          table.addColumnSelectionInterval(selected_columns[0], 
            selected_columns[(selected_columns.length - 1)]);

          if (!use_abort) {
            return;
          }
        }
        else
        {
          return;
        }

      }

      // Mode 1 is SINGLE_INTERVAL_SELECTION; there scattered rows cannot be restored, so the
      // selection stays cleared.
      if (table.getSelectionModel().getSelectionMode() == 1)
      {
        return;
      }
      // Rows that are no longer contiguous are re-added one by one, skipping the lead, which is
      // added last so it becomes the lead again.
      for (int index = 0; index < selected_rows.length; index++) {
        if ((selected_rows[index] > -1) && 
          (selected_rows[index] != selected_rows_lead_model) && 
          (selected_rows[index] < table.getRowCount()))
        {
          table.addRowSelectionInterval(selected_rows[index], 
            selected_rows[index]);
        }

        if (use_abort) {
          break;
        }
      }

      if ((selected_rows_lead_model > -1) && 
        (selected_rows.length > 0) && 
        (selected_rows_lead_model < table.getRowCount())) {
        table.addRowSelectionInterval(selected_rows_lead_model, 
          selected_rows_lead_model);
      }

      // Columns are restored the same way, with the lead column added last.
      for (int index = 0; index < selected_columns.length; index++) {
        if ((selected_columns[index] > -1) && 
          (selected_columns[index] != selected_column_lead_model))
        {
          table.addColumnSelectionInterval(
            selected_columns[index], 
            selected_columns[index]);
        }

        if (use_abort) {
          break;
        }
      }

      if ((selected_column_lead_model > -1) && 
        (selected_columns.length > 0))
      {
        table.addColumnSelectionInterval(
          selected_column_lead_model, 
          selected_column_lead_model);
      }
    }
  }

  private boolean isContiguous(int[] rows)
  {
    boolean use_abort = NokiaLookAndFeel.abortFlag != 0;

    // Adjacent entries must differ by exactly 1 in either direction, so [4, 5, 6] and [6, 5] pass,
    // [4, 6] fails, and empty or single arrays pass.
    for (int index = 0; index < rows.length; index++) {
      if ((index > 0) && 
        (Math.abs(rows[(index - 1)] - rows[index]) != 1)) {
        return false;
      }

      if (use_abort) break;
    }
    return true;
  }

  int getHoverColumn()
  {
    Point hoverColumns = (Point)this.header.getClientProperty(strings[1]);

    // Reads the x of the shared hover Point; -1 when the property is missing.
    if (hoverColumns != null)
    {
      return (int)hoverColumns.getX();
    }

    return -1;
  }

  void setHoverColumn(int newHoverColumn)
  {
    Point hoverColumns = (Point)this.header.getClientProperty(strings[0]);

    // Changes the shared Point in place; does nothing when the property is missing.
    if (hoverColumns != null) {
      hoverColumns.setLocation(newHoverColumn, 0);
    }
  }

  @Override
  public void afterChange(SelectionEvent event)
  {
    boolean use_abort = NokiaLookAndFeel.abortFlag != 0;

    // Without a snapshot from beforeChange there is nothing to restore.
    if ((this.selectedRows == null) || (this.selectedColumns == null)) {
      return;
    }

    JTable table = this.header.getTable();
    if (!ClientProperties.getFlagOrDefault(table, strings[46], true))
    {
      return;
    }

    table.clearSelection();
    FilteredTableModel header_model = (FilteredTableModel)this.header.getTable().getModel();

    // The saved model rows are converted in place to their view rows after the change.
    for (int index = 0; index < this.selectedRows.length; index++) {
      this.selectedRows[index] = header_model.convertRowIndexToView(this.selectedRows[index]);

      if (use_abort) {
        break;
      }
    }

    // After a filter change the corner's clear-all button follows the filter's active state, and
    // rows filtered out of view (negative indices) are dropped from the snapshot.
    if (event.getType() == SelectionEvent.FILTER)
    {
      FilterHeaderPanel corner = getFilterCorner();
      if ((corner != null) && (getSectionModel() != null) && 
        (getSectionModel().getFilter() != null))
      {
        corner.setClearAllButtonActive(
          getSectionModel().getFilter().isActive());
        corner.repaint();
      }

      List newList = new ArrayList();
      for (int row : this.selectedRows) {
        if (row >= 0) {
          newList.add(Integer.valueOf(row));
        }
        if (use_abort) break;
      }
      // When every selected row was filtered out, the selection stays cleared.
      if (newList.size() == 0) {
        table.repaint();
        return;
      }

      this.selectedRows = new int[newList.size()];
      int index = 0;
      for (Iterator iterator = newList.iterator(); iterator.hasNext(); ) { int num = ((Integer)iterator.next()).intValue();
        this.selectedRows[(index++)] = num;
        if (use_abort)
        {
          break;
        }
      }
    }

    if (this.leadRow > -1) {
      this.leadRow = header_model
        .convertRowIndexToView(this.leadRow);
    }

    // The restore mirrors updateSelection: single runs become intervals with the lead placed last,
    // and the lead cell is then scrolled into view.
    if ((isContiguous(this.selectedRows)) && 
      (isContiguous(this.selectedColumns)))
    {
      if ((this.selectedRows.length > 0) && 
        (this.selectedRows[0] > -1) && 
        (this.selectedRows[(this.selectedRows.length - 1)] > -1) && 
        (this.selectedColumns.length > 0) && 
        (this.selectedColumns[0] > -1) && 
        (this.selectedColumns[(this.selectedColumns.length - 1)] > -1))
      {
        if (this.selectedRows[0] == this.leadRow) {
          table.addRowSelectionInterval(
            this.selectedRows[(this.selectedRows.length - 1)], 
            this.selectedRows[0]);

          if (use_abort) {
            table.addRowSelectionInterval(
              this.selectedRows[0], 
              this.selectedRows[(this.selectedRows.length - 1)]);
          }

        }
        else
        {
          table.addRowSelectionInterval(this.selectedRows[0], 
            this.selectedRows[(this.selectedRows.length - 1)]);
        }

        if (this.selectedColumns[0] == this.leadColumn) {
          table.addColumnSelectionInterval(
            this.selectedColumns[(this.selectedColumns.length - 1)], 
            this.selectedColumns[0]);
          if (!use_abort) {
            table.scrollRectToVisible(table.getCellRect(
              this.leadRow, this.leadColumn, true));
            table.repaint();
            return;
          }
        }
        table.addColumnSelectionInterval(
          this.selectedColumns[0], 
          this.selectedColumns[(this.selectedColumns.length - 1)]);
        if (!use_abort) {
          table.scrollRectToVisible(table.getCellRect(
            this.leadRow, this.leadColumn, true));
          table.repaint();
          return;
        }
      }
      else
      {
        // Runs that include a negative index are not restored; the table only scrolls to the lead
        // cell.
        table.scrollRectToVisible(table.getCellRect(
          this.leadRow, this.leadColumn, true));
        table.repaint();
        return;
      }
    }

    // Mode 1 is SINGLE_INTERVAL_SELECTION, where rows that are not contiguous cannot be restored.
    if (table.getSelectionModel().getSelectionMode() == 1) {
      return;
    }
    // Rows are re-added individually, with the lead row last so it becomes the lead.
    for (int index = 0; index < this.selectedRows.length; index++) {
      if ((this.selectedRows[index] > -1) && 
        (this.selectedRows[index] != this.leadRow))
      {
        table.addRowSelectionInterval(this.selectedRows[index], 
          this.selectedRows[index]);
      }

      if (use_abort) {
        break;
      }
    }

    if ((this.leadRow > -1) && 
      (this.selectedRows.length > 0)) {
      table.addRowSelectionInterval(this.leadRow, 
        this.leadRow);
    }

    for (int index = 0; index < this.selectedColumns.length; index++) {
      if ((this.selectedColumns[index] > -1) && 
        (this.selectedColumns[index] != this.leadColumn))
      {
        table.addColumnSelectionInterval(this.selectedColumns[index], 
          this.selectedColumns[index]);
      }

      if (use_abort) {
        break;
      }
    }

    if ((this.leadColumn > -1) && 
      (this.selectedColumns.length > 0))
    {
      table.addColumnSelectionInterval(this.leadColumn, 
        this.leadColumn);
    }
    table.scrollRectToVisible(table.getCellRect(this.leadRow, 
      this.leadColumn, true));
    table.repaint();
  }

  @Override
  public void beforeChange(SelectionEvent event) {
    boolean use_abort = NokiaLookAndFeel.abortFlag != 0;
    try
    {
      JTable table = this.header.getTable();
      // The table flag, true by default, turns selection preservation on or off.
      if (!ClientProperties.getFlagOrDefault(table, strings[65], true))
      {
        return;
      }
      FilteredTableModel headerModel = (FilteredTableModel)this.header.getTable().getModel();

      this.selectedRows = table.getSelectedRows();

      // View rows are stored as model indices so afterChange can find them after rows move.
      for (int index = 0; index < this.selectedRows.length; index++) {
        this.selectedRows[index] = headerModel.convertRowIndexToModel(this.selectedRows[index]);

        if (use_abort)
          break;
      }
      try {
        this.leadRow = table.getSelectionModel().getLeadSelectionIndex();
        if (this.leadRow > -1) {
          this.leadRow = headerModel.convertRowIndexToModel(this.leadRow);
        }
      } catch (Exception e) {
        throw e;
      }
      this.selectedColumns = table.getSelectedColumns();

      this.leadColumn = 
        table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
    } catch (Exception e) {
      // Any failure leaves selectedRows null, so afterChange returns without changing the
      // selection.
      this.selectedRows = null;
      this.leadRow = -1;
    }
  }

  private Map<Integer, Object> getGroupMap() {
    // The map comes from a table client property and is keyed by the view index where each group
    // starts.
    return (Map)this.header.getTable().getClientProperty(strings[35]);
  }

  @Override
  public void tableChanged(TableModelEvent e)
  {
    // Any model change repaints the header, for example to update sort indicators.
    if (this.header != null)
      this.header.repaint(); 
  }

  private class KeyAction extends AbstractAction { private KeyAction() {
    }

    @Override
    public void actionPerformed(ActionEvent ae) { if (!(ae.getSource() instanceof JTableHeader)) {
        return;
      }
      JTableHeader header = (JTableHeader)ae.getSource();

      if (!header.isEnabled()) {
        return;
      }
      TableModel model = header.getTable().getModel();

      if (!(model instanceof FilteredTableModel)) {
        return;
      }
      FilteredTableModel header_model = (FilteredTableModel)model;

      String key = ae.getActionCommand();
      int column = -1;

      // The first character of the action command selects the mnemonic.
      if ((key != null) && (key.length() > 0)) {
        int mnem = key.charAt(0);

        // Lowercase a to z (97 to 122) are shifted by 32 to uppercase, which equals the key code;
        // example: 'c' 99 becomes 67.
        if ((mnem >= 97) && (mnem <= 122)) {
          mnem += -32;
        }

        Integer col = (Integer)LafTableHeaderUI.this.keyColumns.get(mnem);
        if (col != null) {
          column = col.intValue();
        }
      }

      // An unknown mnemonic leaves column at -1, which updateSelection ignores.
      LafTableHeaderUI.this.updateSelection(header, header_model, column, false);
    }
  }

  public class MouseMotionTracker extends MouseInputAdapter
  {
    private static final String[] strings = decodeStrings(new String[] { "", "", "" },
      new int[] { 127, 91, 16, 85, 68 });

    public MouseMotionTracker()
    {
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
      // Entering the header updates the hover state exactly as a move would.
      mouseMoved(e);
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
      Point hoverColumns = (Point)LafTableHeaderUI.this.header
        .getClientProperty(strings[2]);

      // The old mouse location is copied before the shared Point is reset to (-1, -1), so the
      // column under it can still be repainted.
      Point oldPoint = (Point)hoverColumns.clone();
      hoverColumns.move(-1, -1);
      int hoverColumn = LafTableHeaderUI.this.header.columnAtPoint(oldPoint);

      Rectangle outRect = LafTableHeaderUI.this.header
        .getHeaderRect(hoverColumn);

      LafTableHeaderUI.this.header.repaint(outRect);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
      boolean use_abort = NokiaLookAndFeel.abortFlag != 0;
      Point hoverColumns = (Point)LafTableHeaderUI.this.header
        .getClientProperty(strings[1]);

      // The column under the previous mouse location, repainted after the Point moves so its hover
      // look is cleared.
      int hoverColumn = LafTableHeaderUI.this.header.columnAtPoint(hoverColumns);

      Point newPoint = e.getPoint();
      boolean clickable = ClientProperties.isTrue(
        LafTableHeaderUI.this.header, 
        strings[0]);

      // With a group row the cursor depends on the band: default over the group row, hand cursor
      // below it for filtered models.
      if (LafTableHeaderUI.this.groupHeaderHeight > 0)
      {
        boolean overGroup = e.getY() < LafTableHeaderUI.this.groupHeaderHeight;
        if (overGroup) {
          GraphicsUtil.setDefaultCursor((Component)LafTableHeaderUI.this.header);
        }
        if ((!overGroup || use_abort) && 
          (LafTableHeaderUI.this.header.getTable().getModel() instanceof FilteredTableModel))
        {
          GraphicsUtil.setHandCursor((Component)LafTableHeaderUI.this.header);
        }
      }
      // Clickable header buttons get the hand cursor; the Point moves to the mouse and the method
      // returns early.
      if (clickable) {
        GraphicsUtil.setHandCursor((Component)LafTableHeaderUI.this.header);
        if (!use_abort)
        {
          hoverColumns.move((int)newPoint.getX(), 
            (int)newPoint.getY());

          LafTableHeaderUI.this.header
            .repaint(LafTableHeaderUI.this.header.getHeaderRect(hoverColumn));

          LafTableHeaderUI.this.header.repaint();
          return;
        }
      }
      // Non-filtered models get the default cursor back.
      if ((LafTableHeaderUI.this.header.getTable() != null) && 
        !(LafTableHeaderUI.this.header.getTable().getModel() instanceof FilteredTableModel))
      {
        GraphicsUtil.setDefaultCursor((Component)LafTableHeaderUI.this.header);
      }
      hoverColumns.move((int)newPoint.getX(), (int)newPoint.getY());

      LafTableHeaderUI.this.header
        .repaint(LafTableHeaderUI.this.header.getHeaderRect(hoverColumn));

      LafTableHeaderUI.this.header.repaint();
    }
  }

  public class MouseHandler extends BasicTableHeaderUI.MouseInputHandler
  {
    private static final String[] strings = decodeStrings(new String[] { "", "" },
      new int[] { 126, 106, 95, 24, 7 });

    public MouseHandler()
    {
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
      // With a group row the hover column is reset whenever the mouse leaves.
      if (LafTableHeaderUI.this.groupHeaderHeight > 0) {
        LafTableHeaderUI.this.header.repaint();
        LafTableHeaderUI.this.setHoverColumn(-1);
        return;
      }
      if ((LafTableHeaderUI.this.getHoverColumn() != -1) && 
        (LafTableHeaderUI.this.getHoverColumn() < 
        LafTableHeaderUI.this.header.getColumnModel().getColumnCount())) {
        LafTableHeaderUI.this.header.repaint();
        LafTableHeaderUI.this.setHoverColumn(-1);
      }
      // Predefined cursor 11 is E_RESIZE_CURSOR; a resize cursor left showing is swapped back.
      if (LafTableHeaderUI.this.header.getCursor() == Cursor.getPredefinedCursor(11)) {
        restoreCursor();
      }
      super.mouseExited(e);
    }

    public void restoreCursor()
    {
      // Swaps the current cursor with savedCursor, so two calls return to the starting state.
      Cursor cursor = LafTableHeaderUI.this.header.getCursor();
      LafTableHeaderUI.this.header.setCursor(LafTableHeaderUI.this.savedCursor);
      LafTableHeaderUI.this.savedCursor = cursor;
    }

    private boolean isColumnResizable(TableColumn column, JTableHeader header)
    {
      return (column != null) && (header.getResizingAllowed()) && 
        (column.getResizable());
    }

    /**
     * Returns the column whose edge lies within 3 px of p, or null when p is well inside the
     * column or no column applies.
     */
    private TableColumn getResizeColumnAt(Point p, int targetColumn) {
      if (targetColumn == -1) {
        return null;
      }
      Rectangle r = LafTableHeaderUI.this.header.getHeaderRect(targetColumn);
      r.grow(-3, 0);

      if (r.contains(p)) {
        return null;
      }

      // Example: column 2 at x 100 width 80 shrinks to 103 to 177; p.x 101 is outside, left of
      // midpoint 140, so column 1 is returned in left-to-right layout.
      int midPoint = r.x + r.width / 2;
      int columnIndex = 0;

      if (LafTableHeaderUI.this.header.getComponentOrientation().isLeftToRight())
      {
        columnIndex = p.x < midPoint ? targetColumn - 1 : targetColumn;

        if (NokiaLookAndFeel.abortFlag != 0) {
          columnIndex = p.x < midPoint ? targetColumn : targetColumn - 1;
        }

      }
      else
      {
        // Right-to-left layout swaps which half maps to the previous column.
        columnIndex = p.x < midPoint ?  targetColumn : 
          targetColumn - 1;
      }

      return columnIndex == -1 ? null : LafTableHeaderUI.this.header.getColumnModel()
        .getColumn(columnIndex);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
      if ((LafTableHeaderUI.this.header == null) || 
        (!LafTableHeaderUI.this.header.isEnabled())) {
        return;
      }

      TableColumn resizingColumn = getResizeColumnAt(e
        .getPoint(), LafTableHeaderUI.this.header.columnAtPoint(e.getPoint()));

      // When resizability and the resize cursor disagree, the cursors are swapped so they match
      // again.
      if (isColumnResizable(resizingColumn, LafTableHeaderUI.this.header) != 
        (LafTableHeaderUI.this.header.getCursor() == 
        Cursor.getPredefinedCursor(
        11))) {
        restoreCursor();
      }

      Rectangle bounds = getHeaderBounds(
        LafTableHeaderUI.this.header.getTable()
        .columnAtPoint(e.getPoint()));

      bounds.grow(-3, 0);
      // Moves inside the group label's bounds are handled here only, unless the resize cursor is
      // showing; the base class handles all other moves.
      if ((!bounds.contains(e.getPoint())) || 
        (LafTableHeaderUI.this.header.getCursor() == 
        Cursor.getPredefinedCursor(
        11))) {
        super.mouseMoved(e);
      }
      if (LafTableHeaderUI.this.groupHeaderHeight > 0) {
        LafTableHeaderUI.this.header.repaint();
      }

      int currentColumn = LafTableHeaderUI.this.header.getTable()
        .columnAtPoint(e.getPoint());

      // The hover column is tracked only in the main band, not over the value, group or filter
      // rows.
      boolean valueRowHover = e.getY() > 
        LafTableHeaderUI.this.header.getSize().height - 
        LafTableHeaderUI.this.valueRowHeight;

      boolean groupHover = e.getY() < LafTableHeaderUI.this.groupHeaderHeight;

      boolean filterHover = e.getY() > 
        LafTableHeaderUI.this.header.getHeight() - LafTableHeaderUI.this.filterHeight;

      if ((!valueRowHover) && (!groupHover) && (!filterHover))
      {
        // The old hover column is repainted 2 px wider to cover the overlap between painted cells.
        if ((currentColumn != LafTableHeaderUI.this.getHoverColumn()) && 
          (LafTableHeaderUI.this.getHoverColumn() != -1)) {
          if ((LafTableHeaderUI.this.getHoverColumn() >= 0) && 
            (LafTableHeaderUI.this.getHoverColumn() < 
            LafTableHeaderUI.this.header.getColumnModel().getColumnCount()))
          {
            Rectangle oldBounds = LafTableHeaderUI.this.header
              .getHeaderRect(LafTableHeaderUI.this
              .getHoverColumn());

            LafTableHeaderUI.this.header.repaint(oldBounds.x, oldBounds.y, 
              oldBounds.width + 
              2, oldBounds.height);
          }

          if (currentColumn == -1) {
            LafTableHeaderUI.this.setHoverColumn(-1);
          }
        }
        if ((currentColumn >= 0) && 
          (currentColumn < 
          LafTableHeaderUI.this.header.getColumnModel().getColumnCount()) && 
          (currentColumn != LafTableHeaderUI.this
          .getHoverColumn())) {
          LafTableHeaderUI.this.setHoverColumn(currentColumn);
          LafTableHeaderUI.this.header.repaint();
        }
      }
      else {
        // Leaving the main band clears the hover column.
        LafTableHeaderUI.this.setHoverColumn(-1);
        LafTableHeaderUI.this.header.repaint();
      }
    }

    public int computePreferredWidth(int column)
    {
      boolean use_abort = NokiaLookAndFeel.abortFlag != 0;
      JTable table = LafTableHeaderUI.this.header.getTable();
      // The starting value of 10 is the smallest width returned before the final additions.
      int width = 10;

      if ((table != null) && (table.getModel() != null)) {
        // Every row is measured through the table's real renderer; flagged JLabels are measured by
        // their UI's preferred size.
        for (int z = 0; z < table.getRowCount(); z++) {
          Component component = table.prepareRenderer(
            table.getCellRenderer(z, column), z, column);

          if ((component instanceof JLabel) && 
            (ClientProperties.isTrue((JLabel)component, strings[1])))
          {
            JLabel label = (JLabel)component;

            if (label.getUI().getPreferredSize(label) != null) {
              width = Math.max(width, label.getUI()
                .getPreferredSize(label).width);
            }
            if (use_abort) {
              width = Math.max(width, 
                component.getPreferredSize().width);
            }
          }
          else {
            width = Math.max(width, 
              component.getPreferredSize().width);
          }

          if (use_abort)
            break;
        }
        width = Math.max(width, 
          getHeaderComponent(column).getPreferredSize().width);

        // Intercell spacing is added once, and the last column gets it again plus 1. Example:
        // widest cell 60, spacing 1, not last: 60 + 1 + 1 = 62.
        width += table.getIntercellSpacing().width;

        if (column == LafTableHeaderUI.this.header.getColumnModel()
          .getColumnCount() - 1)
        {
          width += table.getIntercellSpacing().width + 1;
        }
      }
      return width + 1;
    }

    public int getResizeRoom(int column, boolean shrink) {
      boolean use_abort = NokiaLookAndFeel.abortFlag != 0;
      int total = 0;
      // The last column has no columns to its right to take or give width.
      if (column == LafTableHeaderUI.this.header.getColumnModel()
        .getColumnCount() - 1) {
        return 0;
      }
      for (int i = column + 1; i < LafTableHeaderUI.this.header.getColumnModel()
        .getColumnCount(); i++) {
        TableColumn tableColumn = LafTableHeaderUI.this.header
          .getColumnModel().getColumn(
          i);

        int resizeRoom = 0;
        // Shrinking sums the room above each later column's minimum; growing sums the room below
        // each maximum.
        if (shrink) {
          resizeRoom = tableColumn.getWidth() - 
            tableColumn.getMinWidth();
        }
        if (!shrink || use_abort) {
          // Any later column with an unbounded maximum makes the room unbounded.
          if (tableColumn.getMaxWidth() == 2147483647)
            return 2147483647;
          resizeRoom = tableColumn.getMaxWidth() - 
            tableColumn.getWidth();
        }

        total += resizeRoom;

        if (use_abort) break;
      }
      return total;
    }

    private int getResizeColumnIndex(MouseEvent e)
    {
      Point pointClicked = e.getPoint();
      int clickedColumn = LafTableHeaderUI.this.header.columnAtPoint(pointClicked);
      // Returns -1 unless the click is within 3 px of a column edge and that edge belongs to a
      // resizable column.
      if (clickedColumn < 0)
      {
        return -1;
      }

      Rectangle clickedRect = LafTableHeaderUI.this.header
        .getHeaderRect(clickedColumn);

      clickedRect.grow(-3, 0);

      if (clickedRect.contains(pointClicked)) {
        return -1;
      }

      // The left half of an edge region belongs to the previous column; the left edge of column 0
      // has none.
      if (pointClicked.getX() < clickedRect.getX() + clickedRect.getWidth() / 2.0D)
      {
        if (clickedColumn <= 0) {
          return -1;
        }
        clickedColumn--;
      }

      if (!LafTableHeaderUI.isColumnResizable(LafTableHeaderUI.this.header.getColumnModel().getColumn(clickedColumn), 
        LafTableHeaderUI.this.header)) {
        return -1;
      }
      return clickedColumn;
    }

    /**
     * Same lookup as the outer getHeaderComponent, without setting the filter-active client
     * property.
     */
    private Component getHeaderComponent(int columnIndex) {
      TableColumn aColumn = LafTableHeaderUI.this.header.getColumnModel().getColumn(
        columnIndex);

      TableCellRenderer renderer = aColumn.getHeaderRenderer();
      if (renderer == null) {
        renderer = LafTableHeaderUI.this.header
          .getDefaultRenderer();

      }

      return renderer.getTableCellRendererComponent(
        LafTableHeaderUI.this.header.getTable(), aColumn
        .getHeaderValue(), false, false, -1, columnIndex);
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
      // Clicks on a column edge skip the base class click handling.
      int columnToResize = getResizeColumnIndex(e);

      if (columnToResize < 0) {
        super.mouseClicked(e);
      }
      // A left double-click resizes the clicked edge's column to fit; -1 leaves the widths alone.
      if ((e.getClickCount() == 2) && 
        (SwingUtilities.isLeftMouseButton(e))) {
        autoResizeColumn(columnToResize);
        // With a filter row the column from getResizeColumn is then adjusted by one pixel and the
        // header laid out again, so the filter cells follow.
        if ((columnToResize >= 0) && (LafTableHeaderUI.this.filterHeight > 0))
        {
          LafTableHeaderUI.this.resizeColumnByKey(true, 
            LafTableHeaderUI.this.header, LafTableHeaderUI.this);
          LafTableHeaderUI.this.header.revalidate();
          LafTableHeaderUI.this.header.doLayout();
          LafTableHeaderUI.this.header.repaint();
        }
        return;
      }

      TableModel tableModel = LafTableHeaderUI.this.header
        .getTable().getModel();

      int column = LafTableHeaderUI.this.header.columnAtPoint(e.getPoint());

      boolean groupHeader = e.getY() < LafTableHeaderUI.this.groupHeaderHeight;

      // The clicked header below the group row is repainted at once, 2 px wider to the left.
      if (!groupHeader) {
        Rectangle r = LafTableHeaderUI.this.header.getHeaderRect(column);
        r.y += LafTableHeaderUI.this.groupHeaderHeight;
        r.height -= LafTableHeaderUI.this.groupHeaderHeight;
        r.x -= 2;
        r.width += 2;
        LafTableHeaderUI.this.header.paintImmediately(r);
      }
      boolean headerButtons = ClientProperties.isTrue(
        LafTableHeaderUI.this.header, strings[0]);

      // Filtered models sort on clicks that are not on a column edge.
      if (((tableModel instanceof FilteredTableModel)) && 
        (columnToResize < 0)) {
        FilteredTableModel model = (FilteredTableModel)tableModel;

        JTableHeader header = (JTableHeader)e.getSource();

        if (!header.isEnabled()) {
          return;
        }
        if (SwingUtilities.isRightMouseButton(e))
        {
          return;
        }

        int modelColumn = header.getTable().convertColumnIndexToModel(column);

        boolean valueRowHover = 
          e.getY() > header.getSize().height - LafTableHeaderUI.this.valueRowHeight;

        boolean aboveFilterRow = e.getY() < 
          header.getSize().height - LafTableHeaderUI.this.filterHeight;

        // Only clicks in the main band sort, and only when header buttons are off; the column is
        // passed as a model index.
        if ((!valueRowHover) && (!groupHeader) && (!headerButtons) && (aboveFilterRow)) {
          LafTableHeaderUI.this.updateSelection(
            header, model, 
            modelColumn, e.isControlDown());
          if (NokiaLookAndFeel.abortFlag == 0)
          {
            return;
          }
        }
        if (headerButtons) {
          clickHeaderComponent(column);
        }

        return;
      }
      if (headerButtons)
      {
        clickHeaderComponent(column);
      }
    }

    private void clickHeaderComponent(int column)
    {
      Component comp = getHeaderComponent(column);

      // A renderer component whose first child is an AbstractButton has that button clicked,
      // firing its listeners, and the header rect is repainted.
      if ((comp instanceof Container)) {
        Container compContainer = (Container)comp;

        if ((compContainer.getComponentCount() > 0) && 
          ((compContainer.getComponent(0) instanceof AbstractButton)))
        {
          ((AbstractButton)compContainer.getComponent(0)).doClick();
          LafTableHeaderUI.this.header
            .repaint(LafTableHeaderUI.this.header.getHeaderRect(column));
        }
      } 
    }

    @Override
    public void mousePressed(MouseEvent e) {
      Point p = e.getPoint();

      // The group label's bounds, shrunk 3 px horizontally; presses inside them do not reach the
      // base class.
      Rectangle bounds = getHeaderBounds(LafTableHeaderUI.this.header
        .columnAtPoint(p));

      bounds.grow(-3, 0);
      if (bounds.contains(p))
        return;
      super.mousePressed(e);
    }

    /**
     * Finds the group start key for col: the last key not above col seen in the map's key order
     * before a larger key; 0 if none, -1 without a map.
     */
    private int findHeaderIndex(int col)
    {
      boolean use_abort = NokiaLookAndFeel.abortFlag != 0;

      Map spans = LafTableHeaderUI.this.getGroupMap();

      if (spans == null) {
        return -1;
      }
      int header_index = 0;
      for (Integer index : (Set<Integer>)spans.keySet()) {
        if (index.intValue() <= col) {
          header_index = index.intValue();
          if (!use_abort) {
            continue;
          }
        }
        return header_index;
      }
      return header_index;
    }

    private Rectangle getHeaderBounds(int column) {
      int headerColumn = findHeaderIndex(column);
      Rectangle r = LafTableHeaderUI.this.header.getHeaderRect(headerColumn);

      // Width is the group width and height the group row height, so the rect covers just the
      // group label.
      r.width = LafTableHeaderUI.this.getGroupWidth(headerColumn);
      r.height = LafTableHeaderUI.this.groupHeaderHeight;

      return r;
    }

    protected void autoResizeColumn(int tableColumn) {
      boolean use_abort = NokiaLookAndFeel.abortFlag != 0;
      if (tableColumn < 0) {
        return;
      }
      TableColumn targetColumn = LafTableHeaderUI.this.header.getColumnModel()
        .getColumn(tableColumn);

      int preferredWidth = computePreferredWidth(tableColumn);

      // No change is needed when the column already has its preferred width.
      int delta = preferredWidth - targetColumn.getWidth();

      if (delta == 0) {
        return;
      }
      // With AUTO_RESIZE_OFF (mode 0) only the target column changes, and the table grows or
      // shrinks by the same delta.
      if (LafTableHeaderUI.this.header.getTable().getAutoResizeMode() == 0)
      {
        LafTableHeaderUI.this.header.setResizingColumn(targetColumn);
        targetColumn.setWidth(preferredWidth);

        Dimension size = LafTableHeaderUI.this.header.getTable().getSize();
        size.width += delta;

        LafTableHeaderUI.this.header.getTable().setSize(size);
        LafTableHeaderUI.this.header.setResizingColumn(null);

        LafTableHeaderUI.this.header.revalidate();
        LafTableHeaderUI.this.header.getTable().repaint();
        LafTableHeaderUI.this.header.repaint();
        return;
      }

      boolean growColumn = delta > 0;

      int oldAutoResizeMode = -1;
      // When neighbouring columns cannot absorb the change, the table switches for now to mode 4,
      // AUTO_RESIZE_ALL_COLUMNS, and is restored afterwards.
      if (Math.abs(getResizeRoom(tableColumn, growColumn)) < Math.abs(delta))
      {
        oldAutoResizeMode = LafTableHeaderUI.this.header.getTable()
          .getAutoResizeMode();
        LafTableHeaderUI.this.header.getTable().setAutoResizeMode(4);
      }

      LafTableHeaderUI.this.header.setResizingColumn(targetColumn);

      // Each doLayout can share widths out again, so width and preferred width are set and laid
      // out repeatedly, at most 10 times, to let the column settle.
      for (int i = 0; i < 10; i++) {
        targetColumn.setWidth(preferredWidth);
        targetColumn.setPreferredWidth(preferredWidth);
        LafTableHeaderUI.this.header.getTable().doLayout();
        if (use_abort) break;
      }
      LafTableHeaderUI.this.header.revalidate();
      LafTableHeaderUI.this.header.getTable().repaint();
      LafTableHeaderUI.this.header.repaint();

      // The resizing column is cleared after the layout so later layouts treat all columns alike.
      LafTableHeaderUI.this.header.setResizingColumn(null);

      if (oldAutoResizeMode != -1)
        LafTableHeaderUI.this.header.getTable()
          .setAutoResizeMode(oldAutoResizeMode);
    }
  }
}
