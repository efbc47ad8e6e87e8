/*
 * Serves as the Swing UI delegate for a JTableHeader and paints up to four stacked bands per
 * column: an optional group row on top, the ordinary header cell, an optional value row and an
 * optional filter row that holds TableFilterComboBox children. computeHeaderHeight measures each
 * band and stores groupHeight, valueHeight and filterRowHeight in fields that paint,
 * paintHeaderCell and both mouse handlers then read, so a layout pass has to run before painting
 * and hit-testing give correct results. installUI, installListeners and propertyChange attach the
 * delegate to the table, its model and its client properties, and install or remove filter combos
 * and Alt-mnemonic bindings as those change. Header clicks and mnemonic actions sort a
 * SortableTableModel through handleHeaderSelection, while beforeChange and afterChange save the
 * row and column selection in model indices and restore it once the model has changed.
 */
package com.nokia.laf;

import com.jalsalor.laf.HeaderRenderers;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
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
import javax.swing.ListSelectionModel;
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

import com.nokia.laf.table.FilterButtonPanel;
import com.nokia.laf.table.HeaderPopupMenu;
import com.nokia.laf.table.TableFilterComboBox;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.table.ColumnFilterState;
import com.nokia.widgets.table.FilterRenderer;
import com.nokia.widgets.table.ObservableTableModel;
import com.nokia.widgets.table.ListenableModel;
import com.nokia.widgets.table.FilterGroup;
import com.nokia.widgets.table.FilterTable;
import com.nokia.widgets.table.SelectionEvent;
import com.nokia.widgets.table.SelectionListener;
import com.nokia.widgets.table.SortableTableModel;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ScaleUtil;

/**
 * Table header UI that can paint a column group row, a value row and a filter row with filter combo boxes in addition
 * to the column headers. It also sorts the table model on header clicks and header mnemonics.
 */
public class FilterTableHeaderUI extends BasicTableHeaderUI implements PropertyChangeListener, SelectionListener, TableModelListener
{
  /**
   * Creates a new FilterTableHeaderUI.
   *
   * @param h
   *          javax.swing.JComponent
   * @return javax.swing.plaf.ComponentUI
   */
  public static ComponentUI createUI(final JComponent h)
  {
    // A fresh delegate is returned for each header, because the instance keeps per-header state
    // such as the filter combo map, the key bindings and the saved selection.
    return new FilterTableHeaderUI();
  }

  /**
   * The header's default renderer as found in installUI; uninstallUI puts it back only when the
   * renderer in place at that time is a UIResource.
   */
  protected TableCellRenderer originalRenderer;

  /**
   * Per-model-column values drawn in the value row, indexed by model column index; while this is
   * null the value row is neither measured nor painted, whatever showValues says.
   */
  protected Object[] columnData = null;

  /**
   * Height of the value row, reset and recomputed on every computeHeaderHeight call;
   * paintHeaderCell subtracts it from the space given to the ordinary header cell.
   */
  protected int valueHeight = 0;

  /**
   * Only turns the value row on together with a non-null columnData.
   */
  protected boolean showValues = false;

  /**
   * Installed as the header default renderer only when the existing one is a UIResource, so a
   * renderer the application set is kept.
   */
  protected TableCellRenderer defaultRenderer = new HeaderRenderers.DefaultHeaderRenderer();

  /**
   * Value and group renderers come from the protected factory methods in installUI, so a subclass
   * can replace either one.
   */
  protected TableCellRenderer valueRenderer;
  protected TableCellRenderer groupRenderer;
  /**
   * Height of the group row at the top of the header, zero when the table defines no groups;
   * header cells and several hit tests start this many pixels below the top.
   */
  private int groupHeight;


  /**
   * Scratch rectangle reused for each painted cell so paint does not allocate one per column; it
   * is static and therefore shared by all instances.
   */
  private static final Rectangle cellBounds = new Rectangle();

  /**
   * Created lazily by registerKeyBinding on the first mnemonic and installed as the
   * WHEN_IN_FOCUSED_WINDOW UI input map; null until then, which clearKeyBindings checks.
   */
  private InputMap inputMap;

  /**
   * maps mnemonic key codes to column indices
   */
  private Map keyColumns = new HashMap();

  /**
   * Only set when the model is sortable and the header had no popup or a UIResource popup;
   * uninstallUI removes it only if it is still the header's popup.
   */
  private HeaderPopupMenu popupMenu;


  /**
   * height of the filter row
   */
  private int filterRowHeight;


  /**
   * filter comboboxes
   */
  private Map<Integer, TableFilterComboBox> filterComboBoxes = new HashMap<Integer, TableFilterComboBox>();

  /**
   * filter group
   */
  private FilterGroup filterGroup = new FilterGroup();



  /**
   * cursor swapped in and out when resizing
   */
  private Cursor savedCursor;

  /**
   * save index of table column for resizing
   */
  private int resizeIndex = 0;


  /**
   * row selection in model indices, saved before the model changes
   */
  private int[] selectedRows;

  /**
   * save lead selection of selectedRows
   */
  private int leadRow = -1;


  /**
   * column selection, saved before the model changes
   */
  private int[] selectedColumns;

  /**
   * save lead selection of selectedColumns
   */
  private int leadColumn = -1;


  /**
   * Rollover tracker added next to the ResizeMouseHandler from createMouseInputListener, so both
   * receive every mouse and motion event on the header.
   */
  private MouseInputAdapter mouseHandler = new RolloverMouseListener();

  /**
   * Table of client property keys and action keys for the outer class; every strings[n] lookup
   * below indexes into it, and the inner handlers keep tables of their own.
   */
  private static final String[] strings;

  static
  {
    // encoded string table, decoded once when the class is loaded
    final String[] value = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "" };

    // Each entry is transformed character by character with a key that cycles by position modulo
    // 5, so the same character gives different results at different positions.
    for (int m = 0; m < value.length; m++)
    {
      char[] tmp = value[m].toCharArray();
      for (int i = 0; i < tmp.length; i++)
      {
        tmp[i] ^= (i % 5) == 0 ? 15 : (i % 5) == 1 ? 42 : (i % 5) == 2 ? 108 : (i % 5) == 3 ? 73 : 26;
      }
      // Interning makes equal results share a single String instance for the lifetime of the
      // class.
      value[m] = new String(tmp).intern();
    }
    strings = value;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void installUI(final JComponent c)
  {
    // The superclass sets the header field, the renderer pane, the defaults and the listeners
    // first, and every line below relies on header being set.
    super.installUI(c);
    c.putClientProperty(strings[3], Boolean.TRUE);
    // Non-opaque, so update skips its background fill and paints only the filter row background
    // and the cells.
    c.setOpaque(false);

    // A mutable Point stored as a client property; RolloverMouseListener moves it in place on
    // every mouse move, and (-1, -1) marks that no mouse position is known.
    header.putClientProperty(strings[4], new Point(-1, -1));
    // The renderer is read before it may be replaced, so uninstallUI can restore it.
    originalRenderer = header.getDefaultRenderer();
    valueRenderer = createValueRenderer();
    groupRenderer = createGroupHeaderRenderer();

    JTable table = header.getTable();
    ActionMap actionMap = createActionMap();

    // The KeyAction map replaces the UI action map; bindings added later by registerKeyBinding
    // resolve against it.
    SwingUtilities.replaceUIActionMap(header, actionMap);

    if (originalRenderer instanceof UIResource)
    {
      header.setDefaultRenderer(defaultRenderer);
    }

    if (table != null)
    {
      // Optional per-column values and the show-values flag are read from table client properties;
      // propertyChange keeps both current later on.
      columnData = (Object[])table.getClientProperty(strings[6]);
      showValues = Boolean.TRUE.equals(table.getClientProperty(strings[2]));
      if (table.getModel() instanceof SortableTableModel)
      {
        // Mnemonic bindings are built for any sortable model, but filter combos are only created
        // when the table carries the flag at strings[5].
        initFilterEditors((SortableTableModel)table.getModel());
        if (ClientProperties.getFlag(table, strings[5]))
        {
          installFilters((SortableTableModel)table.getModel());
        }
      }
    }

    // An application popup that is not a UIResource is never replaced; the header popup menu is
    // only offered for sortable models.
    if (getSortableModel() != null && ((header.getComponentPopupMenu() == null) || (header.getComponentPopupMenu() instanceof UIResource)))
    {
      popupMenu = new HeaderPopupMenu(header);
      header.setComponentPopupMenu(popupMenu);
    }

    // A second shared Point client property, starting at (-1, -1) like the first.
    header.putClientProperty(strings[1], new Point(-1, -1));
    // updateCursor shows the hand cursor where it applies; savedCursor then starts as the
    // east-resize cursor, so the first restoreCursor swap in ResizeMouseHandler shows it and keeps
    // the current cursor for the swap back.
    updateCursor();
    savedCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
  }

  /**
   * Returns the preferred size of the table header used when laying out the header.
   *
   * @param component
   *          the JTableHeader to return the preferred size for
   * @return the preferred size of the JTableHeader
   */
  @Override
  public Dimension getPreferredSize(final JComponent component)
  {
    // Summed as long because the preferred widths of many columns can pass Integer.MAX_VALUE;
    // createPreferredSize clamps the total, so two columns of Integer.MAX_VALUE give
    // Integer.MAX_VALUE instead of a negative width.
    long width = 0;

    for (Enumeration<TableColumn> enumeration = header.getColumnModel().getColumns(); enumeration.hasMoreElements();)
    {
      TableColumn aColumn = enumeration.nextElement();
      width = width + aColumn.getPreferredWidth();
      if ((NokiaLookAndFeel.abortFlag != 0))
      {
        break;
      }
    }

    // createPreferredSize calls computeHeaderHeight, which also resets the band height fields, so
    // each layout refreshes groupHeight, valueHeight and filterRowHeight for painting.
    Dimension dimension = createPreferredSize(width);
    Insets insets = header.getInsets();
    // Only horizontal insets are added here because computeHeaderHeight already adds the top and
    // bottom insets to the height.
    dimension.width += insets.left + insets.right;

    return dimension;
  }

  /**
   * Returns the minimum size of the table header used when laying out the header.
   *
   * @param component
   *          the JTableHeader to return the minimum size for
   * @return the minimum size of the JTableHeader
   */
  @Override
  public Dimension getMinimumSize(final JComponent component)
  {
    // The superclass minimum is widened by the side insets and raised by the top inset only.
    Dimension dimension = super.getMinimumSize(component);
    Insets insets = header.getInsets();
    dimension.width += insets.left + insets.right;
    dimension.height += insets.top;

    return dimension;
  }

  /**
   * Returns a map with filter comboboxes.
   *
   * @return filter comboboxes
   */
  public Map<Integer, TableFilterComboBox> getFilterComboBoxes()
  {
    // A copy is returned, so callers cannot add or remove entries in the internal map, though the
    // combo boxes themselves are the live components.
    return new HashMap<Integer, TableFilterComboBox>(filterComboBoxes);
  }

  /**
   * Clears the editor of each filter table header combo-box.
   */
  public void clearEditors()
  {
    // Iterates over a copy of the map, so clearing an editor cannot disturb the iteration even if
    // the map changes meanwhile.
    for (TableFilterComboBox comboBox : getFilterComboBoxes().values())
    {
      comboBox.clearEditor();
      if ((NokiaLookAndFeel.abortFlag != 0))
      {
        break;
      }
    }
  }

  /**
   * Gets the filter row height.
   *
   * @return filter row height
   */
  public int getFilterRowHeight()
  {
    return filterRowHeight;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void uninstallUI(final JComponent c)
  {
    // The original renderer comes back only while a UIResource renderer is installed, which leaves
    // a renderer the application set after installUI in place.
    if (header.getDefaultRenderer() instanceof UIResource)
    {
      header.setDefaultRenderer(originalRenderer);
    }

    // The popup is removed only if the header still shows the one this delegate created.
    if ((popupMenu != null) && (header.getComponentPopupMenu() == popupMenu))
    {
      popupMenu.uninstall();
      header.setComponentPopupMenu(null);
    }

    columnData = null;
    // Mnemonic bindings are cleared before the input map itself is dropped below.
    clearKeyBindings();
    JTable table = header.getTable();
    if ((table != null) && (table.getModel() instanceof SortableTableModel))
    {
      // Removes the filter combos from the header, detaches the FilterGroup from the model and
      // hides the clear-filter button.
      uninstallFilters((SortableTableModel)table.getModel());
    }
    // Drops the UI action map and the focused-window input map that createActionMap and
    // createInputMap installed.
    SwingUtilities.replaceUIActionMap(c, null);
    SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_IN_FOCUSED_WINDOW, null);
    // Called last, because the superclass uninstall clears the header field that every step above
    // uses.
    super.uninstallUI(c);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void paint(final Graphics g, final JComponent c)
  {
    NokiaLookAndFeel.applyRenderingHints(g);

    // With no columns there is nothing to paint, and the cm.getColumn calls below would fail.
    if (header.getColumnModel().getColumnCount() <= 0)
    {
      return;
    }

    boolean ltr = header.getComponentOrientation().isLeftToRight();
    Rectangle clipBounds = g.getClipBounds();
    Point leftPoint = clipBounds.getLocation();
    Point rightPoint = new Point((clipBounds.x + clipBounds.width) - 1, clipBounds.y);
    TableColumnModel cm = header.getColumnModel();
    // In right-to-left orientation column 0 sits on the right, so the corners of the clip are
    // swapped to make cMin the lowest column index either way.
    int cMin = header.columnAtPoint(ltr ? leftPoint : rightPoint);
    int cMax = header.columnAtPoint(ltr ? rightPoint : leftPoint);

    // This should never happen.
    if (cMin == -1)
    {
      cMin = 0;
    }

    // If the table does not have enough columns to fill the view we'll get -1.
    if (cMax == -1)
    {
      cMax = cm.getColumnCount() - 1;
    }

    TableColumn draggedColumn = header.getDraggedColumn();
    int columnWidth;
    int columnMargin = cm.getColumnMargin();
    // Starts at the first column to paint and is moved by each column's full width inside the
    // loops.
    Rectangle headerRect = header.getHeaderRect(cMin);
    boolean hasViewport = header.getParent() instanceof JViewport;
    Container scrollPane = header.getParent().getParent();
    // True when the header sits in a viewport whose JScrollPane has corner components and the
    // corner at strings[42] has a positive width; it changes the width of the last column below.
    boolean scrollPaneHasSquare = hasViewport && (scrollPane instanceof JScrollPane) && (((JScrollPane)scrollPane).getCorner(
        strings[41]) != null) && (((JScrollPane)scrollPane).getCorner(strings[42])
            .getWidth() > 0);
    Insets insets = header.getInsets();

    if (ltr)
    {
      for (int column = cMin; column <= cMax; column++)
      {
        TableColumn aColumn = cm.getColumn(column);
        columnWidth = aColumn.getWidth();
        headerRect.width = columnWidth - columnMargin;

        cellBounds.setBounds(headerRect);
        cellBounds.y += insets.top;
        cellBounds.x += insets.left;
        // The width comes from the table's own column geometry for row 0 instead of the header
        // rectangle, which keeps header cells as wide as the body columns.
        cellBounds.width = header.getTable().getCellRect(0, column, false).width;

        //adjustment with last column if FilterTable and parent is ViewPort
        boolean filterTable = header.getTable() instanceof FilterTable;
        boolean viewPort = header.getTable().getParent() instanceof JViewport;
        // Worked example for a FilterTable in a viewport: the last column loses one pixel here and
        // gains two below, a net gain of one before the border and last-column rules apply.
        if ((column == (header.getTable().getColumnCount() - 1)) && filterTable && viewPort)
        {
          cellBounds.width--;
        }

        //adjustment on height
        cellBounds.height -= insets.top + insets.bottom;
        //adjustment on width

        if (viewPort || filterTable)
        {
          cellBounds.width += 2;
        }
        // Tables that are neither in a viewport nor a FilterTable get a different scheme: column 0
        // keeps its x and ends one pixel narrower, and every later column moves 3 pixels left and
        // gains 2.
        if (!(viewPort || filterTable) || (NokiaLookAndFeel.abortFlag != 0))
        {
          cellBounds.width++;
          cellBounds.x -= 3;
          if (column == 0)
          {
            cellBounds.x += 3;
            cellBounds.width -= 2;
            if ((NokiaLookAndFeel.abortFlag != 0))
            {
              cellBounds.width++;
            }
          }
          else
          {
            cellBounds.width++;
          }
        }

        // With a border, columns after the first move one pixel left, and the last column loses a
        // pixel unless the scroll pane shows a corner square.
        if (!ComponentUtil.isBorderless(header.getTable()) && (column > 0))
        {
          if (column > 0)
          {
            cellBounds.x--;
          }

          if ((column == (header.getColumnModel().getColumnCount() - 1)) && !scrollPaneHasSquare)
          {
            cellBounds.width--;
          }
        }

        // The last column widens by one when it stops short of the visible width in a viewport or
        // when a corner square exists, and narrows outside a viewport, once more when the table
        // has no rows.
        if (column == (cm.getColumnCount() - 1))
        {
          if (((cellBounds.x + cellBounds.width) < header.getVisibleRect().width) && hasViewport || scrollPaneHasSquare)
          {
            cellBounds.width++;
          }
          if (!hasViewport)
          {
            cellBounds.width--;
            if (header.getTable().getRowCount() == 0)
            {
              cellBounds.width--;
            }
          }
        }
        if (!hasViewport && (column == (cm.getColumnCount() - 1)))
        {
          cellBounds.width++;
        }

        // The dragged column is skipped here and painted last at its dragged position, so it stays
        // on top of its neighbours.
        if (aColumn != draggedColumn)
        {
          paintHeaderCell(g, cellBounds, column);
        }

        // Advances by the full width including the margin, so the next cell starts where the
        // table's next column starts.
        headerRect.x += columnWidth;
        if ((NokiaLookAndFeel.abortFlag != 0))
        {
          break;
        }
      }

      // With a filter row a grid-coloured line is drawn along the bottom edge of the whole header.
      if (filterRowHeight > 0)
      {
        g.setColor(header.getTable().getGridColor());
        g.drawLine(0, header.getHeight() - 1, header.getWidth() - 1, header.getHeight() - 1);
      }
    }
    // Right-to-left painting starts at cMin on the right and moves headerRect leftwards by each
    // following column's width.
    if (!ltr || ((filterRowHeight > 0) && (NokiaLookAndFeel.abortFlag != 0)))
    {
      TableColumn aColumn = cm.getColumn(cMin);
      if (aColumn != draggedColumn)
      {
        columnWidth = aColumn.getWidth();
        headerRect.width = columnWidth - columnMargin;
        headerRect.x += columnMargin;
        cellBounds.setBounds(headerRect);
        cellBounds.width += 2;
        paintHeaderCell(g, cellBounds, cMin);
      }

      for (int column = cMin + 1; column <= cMax; column++)
      {
        aColumn = cm.getColumn(column);
        columnWidth = aColumn.getWidth();
        headerRect.width = columnWidth - columnMargin;
        headerRect.x -= columnWidth;

        if (aColumn != draggedColumn)
        {
          cellBounds.setBounds(headerRect);
          cellBounds.width += 2;
          paintHeaderCell(g, cellBounds, column);
        }
        if ((NokiaLookAndFeel.abortFlag != 0))
        {
          break;
        }
      }
    }

    // Paint the dragged column if we are dragging.
    if (draggedColumn != null)
    {
      // The dragged column's slot is found by identity in the column model; getColumnIndex returns
      // -1 when the column is missing.
      int draggedColumnIndex = getColumnIndex(draggedColumn);
      Rectangle draggedRect = header.getHeaderRect(draggedColumnIndex);

      // Draw a gray well in place of the moving column.
      g.setColor(header.getParent().getBackground());
      // The gap is filled below the group row only, so a group label that spans the dragged column
      // stays visible.
      g.fillRect(draggedRect.x, draggedRect.y + groupHeight, draggedRect.width - 1, draggedRect.height - groupHeight);

      // From here on the rectangle is the column's current drag position.
      draggedRect.x += header.getDraggedDistance();

      // Fill the background.
      g.setColor(header.getBackground());
      g.fillRect(draggedRect.x, draggedRect.y + groupHeight, draggedRect.width, draggedRect.height - groupHeight);

      paintHeaderCell(g, draggedRect, draggedColumnIndex);

      // move filter combo box if component is moved
      TableFilterComboBox filterCombo = filterComboBoxes.get(Integer.valueOf(header.getTable().convertColumnIndexToModel(draggedColumnIndex)));

      if (filterCombo != null)
      {
        Rectangle filterButtonBounds = header.getHeaderRect(draggedColumnIndex);
        // The combo takes the bottom filterRowHeight pixels of the header cell, one pixel wider
        // than the cell.
        filterButtonBounds.y = filterButtonBounds.height - filterRowHeight;
        filterButtonBounds.height = filterRowHeight;
        filterButtonBounds.width = filterButtonBounds.width + 1;
        filterButtonBounds.x = draggedRect.x;

        filterCombo.setBounds(filterButtonBounds);
        filterCombo.doLayout();
      }
    }

    // Renderer components were only parked in the renderer pane for painting, and removing them
    // afterwards keeps them from staying children of the header.
    rendererPane.removeAll();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void update(final Graphics g, final JComponent c)
  {
    // Opaque headers get a gradient when the background is a UIResource colour and a plain fill
    // for a colour the application set.
    if (c.isOpaque())
    {
      if (c.getBackground() instanceof UIResource)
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
    }

    // The filter row background is painted first, so header cells, dividers and combo borders draw
    // over it.
    paintFilterRowBackground(g, c);
    paint(g, c);
  }



  private void paintFilterRowBackground(Graphics g, JComponent c)
  {
    //Draw filters row background
    if (filterRowHeight > 0)
    {
      // Filled only while a filter row exists, using the UIManager colour at strings[14].
      g.setColor(UIManager.getColor(strings[14]));
      g.fillRect(0, filterRowHeight - 4, c.getWidth(), c.getHeight());
    }
  }

  //
  // Listeners and helpers
  //

  /**
   *
   * @param e
   *          PropertyChangeEvent
   */
  @Override
  public void propertyChange(final PropertyChangeEvent e)
  {
    String propertyName = e.getPropertyName();
    TableModel newModel = null;

    // Some property changes only need a repaint; processing then continues with the checks below.
    if (strings[66].equals(propertyName) && (header != null))
    {
      header.repaint();
    }
    // A TRUE new value installs filter combos on the sortable model and any other value removes
    // them; handling ends here in both cases.
    if (strings[55].equals(propertyName))
    {
      if ((header.getTable() != null) && (header.getTable().getModel() instanceof SortableTableModel))
      {
        SortableTableModel model = (SortableTableModel)header.getTable().getModel();
        if (Boolean.TRUE.equals(e.getNewValue()))
        {
          installFilters(model);
          if (!(NokiaLookAndFeel.abortFlag != 0))
          {
            return;
          }
        }
        uninstallFilters(model);
      }
      return;
    }
    // A new ColumnFilterState is pushed to every existing combo box.
    if (strings[63].equals(propertyName))
    {
      if ((header.getTable() != null) && (header.getTable().getModel() instanceof SortableTableModel))
      {
        applyFilterState();
      }
      return;
    }
    if (strings[60].equals(propertyName) && (header != null))
    {
      // Shows or hides the clear-filter button in the scroll pane corner from a table flag.
      setClearFilterButtonShown(ClientProperties.getFlag(header.getTable(), strings[54]));
    }
    if (strings[56].equals(propertyName))
    {
      // A change of the cursor-related property only refreshes the cursor and needs no further
      // work.
      updateCursor();
      return;
    }
    // Names other than these four end handling here, so each comparison below only runs for a name
    // that passed this test.
    if (!strings[62].equals(propertyName) && !strings[65].equals(propertyName) && !strings[61].equals(propertyName)
        && !strings[58].equals(propertyName))
    {
      return;
    }
    if (strings[67].equals(propertyName))
    {
      columnData = (Object[])e.getNewValue();
      return;
    }
    if (strings[64].equals(propertyName))
    {
      showValues = Boolean.TRUE.equals(e.getNewValue());
      header.revalidate();
      return;
    }
    if (strings[59].equals(propertyName))
    {
      updateCursor();
      // When the header moves to another table, the property listener and the selection listener
      // move from the old table and model to the new ones.
      JTable newTable = (JTable)e.getNewValue();
      JTable oldTable = (JTable)e.getOldValue();
      if (newTable != null)
      {
        newTable.addPropertyChangeListener(this);
        newModel = newTable.getModel();
        registerModel(newTable);
      }
      if (oldTable != null)
      {
        oldTable.removePropertyChangeListener(this);
        unregisterModel(oldTable);
      }
    }
    else if (strings[57].equals(propertyName))
    {
      updateCursor();
      // When the model changes, the selection listener moves from the old model to the new one,
      // and the TableModelListener follows only for an ObservableTableModel, as in
      // installListeners.
      newModel = (TableModel)e.getNewValue();
      TableModel oldModel = (TableModel)e.getOldValue();
      if (header != null && header.getTable() != null)
      {
        if (oldModel != null)
        {
          unregisterModel(header.getTable());
        }
        if (newModel != null)
        {
          registerModel(header.getTable());
        }
      }

      if (oldModel instanceof ObservableTableModel)
      {
        oldModel.removeTableModelListener(this);
      }

      if (newModel instanceof ObservableTableModel)
      {
        newModel.addTableModelListener(this);
      }
    }

    // Mnemonic bindings are rebuilt from the new model only while the default renderer is a
    // UIResource; a model that is not sortable just loses its bindings.
    if (header != null && header.getDefaultRenderer() instanceof UIResource)
    {
      if (newModel instanceof SortableTableModel)
      {
        initFilterEditors((SortableTableModel)newModel);
        if ((NokiaLookAndFeel.abortFlag != 0))
        {
          clearKeyBindings();
        }
      }
      else
      {
        clearKeyBindings();
      }

      header.repaint();
    }
  }

  private void applyFilterState()
  {
    if (header == null || header.getTable() == null)
    {
      return;
    }
    // The state sits in a table client property; without one the combos keep their current
    // configuration.
    ColumnFilterState state = (ColumnFilterState)header.getTable().getClientProperty(strings[15]);
    if (state == null)
    {
      return;
    }
    for (TableFilterComboBox filterComboBox : filterComboBoxes.values())
    {
      configureFilterComboBox(filterComboBox, state);
      if ((NokiaLookAndFeel.abortFlag != 0))
      {
        break;
      }
    }
  }

  /**
   * @param box
   * @param state
   */
  private void configureFilterComboBox(TableFilterComboBox box, ColumnFilterState state)
  {
    // make combo visible or not
    int column = box.getColumn();
    // A combo's visibility and arrow button follow the state for its own column index.
    box.setVisible(state.isVisible(column));

    // show button or not
    boolean compo = state.isButtonVisible(column);
    box.setComboBoxButtonVisible(compo);
    JComponent renderer = (JComponent)box.getEditorComponent();
    if (renderer != null)
    {
      // The button flag is also copied onto the editor component, so its renderer can paint
      // according to it.
      renderer.putClientProperty(strings[13], compo);
    }

    ListCellRenderer cellRenderer = state.getRenderer(column);
    // Only a non-null renderer from the state replaces the combo's current one, so an earlier
    // renderer stays otherwise.
    if (cellRenderer != null)
    {
      box.setRenderer(cellRenderer);
    }
  }

  @Override
  protected MouseInputListener createMouseInputListener()
  {
    // The superclass registers whatever this returns as its mouse listener, so ResizeMouseHandler
    // replaces the basic handler.
    return new ResizeMouseHandler();
  }

  @Override
  protected void installListeners()
  {
    // The superclass call installs the ResizeMouseHandler; the rollover listener then receives the
    // same mouse events next to it.
    super.installListeners();
    header.addMouseMotionListener(mouseHandler);
    header.addMouseListener(mouseHandler);

    header.addPropertyChangeListener(strings[17], this);
    header.addPropertyChangeListener(strings[18], this);
    JTable table = header.getTable();

    if (table != null)
    {
      // The delegate listens to the table's properties and, through registerModel, to selection
      // events of a ListenableModel; the TableModelListener is only added for an
      // ObservableTableModel.
      table.addPropertyChangeListener(this);
      registerModel(table);
      if (table.getModel() instanceof ObservableTableModel)
      {
        table.getModel().addTableModelListener(this);
      }
    }
  }

  @Override
  protected void uninstallListeners()
  {
    super.uninstallListeners();
    header.removeMouseMotionListener(mouseHandler);
    header.removeMouseListener(mouseHandler);

    // Undoes installListeners for the header, the table and the model's selection listener.
    header.removePropertyChangeListener(strings[52], this);
    header.removePropertyChangeListener(strings[53], this);
    JTable table = header.getTable();

    if (table != null)
    {
      table.removePropertyChangeListener(this);
      unregisterModel(table);
    }
  }

  private void registerModel(final JTable table)
  {
    // Only a ListenableModel calls beforeChange and afterChange, so other models never get their
    // selection restored by this delegate.
    if (table.getModel() instanceof ListenableModel)
    {
      ((ListenableModel)table.getModel()).addSelectionListener(this);
    }
  }

  /**
   * Shows the hand cursor on the header when the model or table asks for it, and removes it otherwise.
   */
  private void updateCursor()
  {
    if (header == null)
    {
      return;
    }
    JTable table = header.getTable();
    if (table == null)
    {
      // Without a table, the hand cursor is removed, but only if the header shows exactly that
      // predefined cursor, so an application cursor is left alone.
      if (header.getCursor() == java.awt.Cursor.getPredefinedCursor(Cursor.HAND_CURSOR))
      {
        header.setCursor(null);
      }
      return;
    }

    boolean forbiddenCursor = ClientProperties.getFlag(table, strings[40]);
    if (table.getModel() instanceof ListenableModel || forbiddenCursor)
    {
      // Any cursor other than the default one, such as the resize cursor during a drag, is kept
      // and not turned into the hand cursor.
      if (header.getCursor() != Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR))
      {
        return;
      }
      header.setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      if (!(NokiaLookAndFeel.abortFlag != 0))
      {
        return;
      }
    }
    // The hand cursor is removed only when neither a ListenableModel nor the table flag asks for
    // it.
    if (header.getCursor() == java.awt.Cursor.getPredefinedCursor(Cursor.HAND_CURSOR))
    {
      header.setCursor(null);
    }
  }

  private void unregisterModel(final JTable table)
  {
    if (table.getModel() instanceof ListenableModel)
    {
      ((ListenableModel)table.getModel()).removeSelectionListener(this);
    }
  }

  //
  // Creating
  //

  protected ActionMap createActionMap()
  {
    // A UIResource map, so replaceUIActionMap can later swap it out without touching maps the
    // application set.
    ActionMap map = new ActionMapUIResource();
    map.put(strings[8], new KeyAction());
    return map;
  }


/**
 *
 * @return TableCellRenderer
 */
  protected TableCellRenderer createValueRenderer()
  {
    // Subclasses can override this to supply another value row renderer.
    return new HeaderRenderers.DefaultHeaderRenderer();
  }

  /**
   * Creates table header filter row renderer.
   *
   * @return table header filter row renderer
   */
  protected TableCellRenderer createDefaultFilterRenderer()
  {
    // Subclasses can override this to supply another filter renderer.
    return new FilterRenderer(true);
  }

  /**
   * Creates table header group row renderer.
   *
   * @return table header group row renderer
   */
  protected TableCellRenderer createGroupHeaderRenderer()
  {
    // A TableHeaderRenderer switched to group mode draws the labels that span several columns.
    TableHeaderRenderer renderer = new TableHeaderRenderer();
    renderer.setGroupHeaderRenderer();
    return renderer;
  }

  //
  // Helpers
  //

  /**
   *
   * @param column
   * @return Component
   */
  protected Component getValueRendererComponent(final int column)
  {
    Object value = null;
    // columnData is indexed by model column, so the view column is converted first; callers check
    // that columnData is not null before calling.
    int columnIndex = header.getTable().convertColumnIndexToModel(column);

    // Model columns beyond the end of columnData render a null value instead of failing.
    if (columnIndex < columnData.length)
    {
      value = columnData[columnIndex];
    }

    // Row -1 tells the renderer it is drawing a header band and not a table cell.
    return valueRenderer.getTableCellRendererComponent(header.getTable(), value, false, false, -1, column);
  }

  /**
   * Returns the renderer component for the column group header row.
   *
   * @param column
   *          column index
   * @return renderer component or <code>null</code>
   */
  protected Component getGroupRendererComponent(final int column)
  {
    // Keys in the group map are the view columns where a group starts, so only those columns get a
    // component and every other column returns null.
    Map<Integer, Object> groups = getColumnGroups();

    if ((groups != null) && groups.containsKey(Integer.valueOf(column)))
    {
      // When the header flag at strings[0] is TRUE, the group label is drawn by the header's
      // default renderer with row -2; otherwise groupRenderer draws it with row -1.
      Object visible = header.getClientProperty(strings[0]);

      if ((visible != null) && (visible instanceof Boolean) && ((Boolean)visible).booleanValue())
      {
        return header.getDefaultRenderer().getTableCellRendererComponent(header.getTable(), groups.get(Integer.valueOf(column)), false, false,
            -2, column);
      }

      return groupRenderer.getTableCellRendererComponent(header.getTable(), groups.get(Integer.valueOf(column)), false, false, -1, column);
    }

    return null;
  }

  /**
   * Gets the table model as sortable table model.
   *
   * @return sortable table model
   */
  private SortableTableModel getSortableModel()
  {
    // Returns null for a missing header, a missing table or a model that is not sortable, so
    // callers need just one null check.
    if ((header == null) || (header.getTable() == null) || !(header.getTable().getModel() instanceof SortableTableModel))
    {
      return null;
    }

    return (SortableTableModel)header.getTable().getModel();
  }

  /**
   * Checks whether the column can be resized.
   *
   * @param column
   *          table column
   * @return <code>true</code> when resizable, else <code>false</code>
   */
  private static boolean isColumnResizable(final TableColumn column, final JTableHeader header)
  {
    // A column is resizable only when it exists, the header allows resizing and the column itself
    // is resizable.
    return (column != null) && header.getResizingAllowed() && column.getResizable();
  }


/**
 *
 * @return ListCellRenderer
 */
  private ListCellRenderer getColumnRenderer(final int column)
  {
    ColumnFilterState state = (ColumnFilterState)header.getTable().getClientProperty(strings[39]);

    // Without a ColumnFilterState on the table, combos keep the renderer they were built with.
    return (state == null) ? null : state.getRenderer(column);
  }


  private int resizeColumn(final TableColumn resizingColumn, final JTableHeader header, final int oldWidth, final int newWidth)
  {
    // The width is always applied; the rest only adjusts the view when the table and the header
    // both run right-to-left inside a JScrollPane.
    resizingColumn.setWidth(newWidth);
    if ((header.getParent() != null) && (header.getParent().getParent() != null) && header.getParent().getParent() instanceof JScrollPane)
    {
      JScrollPane parent = (JScrollPane)header.getParent().getParent();

      JTable table = header.getTable();
      if (table == null)
      {
        return 0;
      }

      boolean isScrollPaneLeftToRight = parent.getComponentOrientation().isLeftToRight();
      boolean isHeaderLeftToRight = header.getComponentOrientation().isLeftToRight();
      if (!isScrollPaneLeftToRight && !isHeaderLeftToRight)
      {
        JViewport viewport = parent.getViewport();
        int availableWidth = viewport.getWidth();

        int widthChanged = newWidth - oldWidth; // positive or negative

        int newWidthOfTable = (table.getWidth() + widthChanged);

        Dimension currentSize = table.getSize();
        currentSize.width += widthChanged;
        // The table grows or shrinks by the change at once, so the new width is already in use
        // when the view position is computed.
        table.setSize(currentSize);

        // table is at least as wide as the viewport: shift the view position along with the resize
        if ((newWidthOfTable >= availableWidth) && (table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF))
        {
          Point viewPos = viewport.getViewPosition();
          // The view moves with the resize but stays within 0 and the table width minus the
          // viewport width; for a 300 pixel viewport, a table going from 400 to 410 and a view x
          // of 50, the new x is min(110, 60) = 60.
          viewPos.x = Math.max(0, Math.min(newWidthOfTable - availableWidth, viewPos.x + widthChanged));
          viewport.setViewPosition(viewPos);
          // Only this case returns the change; every other case returns 0.
          return widthChanged;
        }
      }
    }
    return 0;
  }

  private int getResizeColumnIndex()
  {
    int columnCount = header.getColumnModel().getColumnCount();
    // The saved index is pulled back to the last column after columns were removed, and stays
    // unchanged when the model has no columns.
    if ((resizeIndex >= columnCount) && (columnCount > 0))
    {
      resizeIndex = columnCount - 1;
    }
    return resizeIndex;
  }

  private void adjustColumnWidth(final boolean isDeleted, final JTableHeader th, final FilterTableHeaderUI ui)
  {
    // changes the width of the resize column by one pixel
    int index = ui.getResizeColumnIndex();
    // The header is told which column is being resized before the width changes, as during a mouse
    // resize.
    TableColumn resizingColumn = th.getColumnModel().getColumn(index);
    th.setResizingColumn(resizingColumn);
    int oldWidth = resizingColumn.getWidth();
    int newWidth = oldWidth;
    // Left-to-right, a deletion narrows the column by one pixel and anything else widens it;
    // right-to-left uses the opposite signs.
    if (th.getComponentOrientation().isLeftToRight())
    {
      newWidth = newWidth + (isDeleted ? -1 : 1);
      if ((NokiaLookAndFeel.abortFlag != 0))
      {
        newWidth = newWidth + (isDeleted ? 1 : -1);
      }
    }
    else
    {
      newWidth = newWidth + (isDeleted ? 1 : -1);
    }

    ui.resizeColumn(resizingColumn, th, oldWidth, newWidth);
  }

  private void installFilters(final SortableTableModel sortableModel)
  {
    // A new FilterGroup is built on every install, and each combo's filter is added to it before
    // it is handed to the model.
    filterGroup = new FilterGroup();
    TableFilterComboBox comboBox;
    ListCellRenderer renderer;

    for (int i = 0; i < header.getTable().getColumnCount(); i++)
    {
      // The combo and its map entry use the model index, so a column keeps its filter combo when
      // columns are reordered in the view.
      int modelIndex = header.getTable().convertColumnIndexToModel(i);

      comboBox = createFilterComboBox(modelIndex);

      // Combos become real child components of the header; paintColumnFilter later sets their
      // bounds inside the filter band.
      header.add(comboBox);

      filterComboBoxes.put(Integer.valueOf(modelIndex), comboBox);

      renderer = getColumnRenderer(modelIndex);
      if (renderer != null)
      {
        comboBox.setRenderer(renderer);
      }

      filterGroup.addFilter(comboBox.createFilter());

      if ((NokiaLookAndFeel.abortFlag != 0))
      {
        break;
      }
    }
    sortableModel.setFilterGroup(filterGroup);

    // Installing filters always shows the clear-filter button in the scroll pane corner.
    setClearFilterButtonShown(true);
  }

  private void setClearFilterButtonShown(final boolean shown)
  {
    if (header == null)
    {
      return;
    }
    FilterButtonPanel filterButtonPanel = getFilterButtonPanel();
    if (filterButtonPanel != null)
    {
      filterButtonPanel.setClearFilterButtonShown(shown);
    }
  }

  /**
   * @return the filter button panel in the corner of the enclosing scroll pane, or <code>null</code>
   */
  private FilterButtonPanel getFilterButtonPanel()
  {
    // The nearest JScrollPane ancestor is searched, so the header can sit in a viewport nested
    // anywhere inside it.
    JScrollPane scrollPane = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, header);
    if ((scrollPane != null) && scrollPane.getCorner(strings[44]) instanceof FilterButtonPanel)
    {
      return (FilterButtonPanel)scrollPane.getCorner(strings[45]);
    }
    return null;
  }

  private void uninstallFilters(final SortableTableModel sortableModel)
  {

    // A null group means the filters were already removed, so a second call does nothing.
    if (filterGroup == null)
    {
      return;
    }

    for (TableFilterComboBox comboBox : filterComboBoxes.values())
    {
      header.remove(comboBox);
      if ((NokiaLookAndFeel.abortFlag != 0))
      {
        break;
      }
    }

    // The map is emptied after the combos have left the header, so paint no longer finds them.
    filterComboBoxes.clear();

    filterGroup.clear();
    filterGroup = null;
    // The model stops filtering once the group is detached from it, and the clear-filter button is
    // hidden.
    sortableModel.setFilterGroup(null);
    setClearFilterButtonShown(false);
  }

  private void paintHeaderCell(final Graphics g, final Rectangle cellRect, final int column)
  {
    // Each cell is painted in order: renderer properties, the filter band, the header cell, then
    // the value row and the group row.
    Component component = getHeaderComponent(column);

    if (component instanceof JComponent)
    {
      configureCellRenderer(cellRect, column, component);
    }

    if (filterRowHeight > 0)
    {
      paintColumnFilter(g, column, component);
      paintColumnDivider(g, cellRect, column);
    }

    // The header cell sits below the group row and above the value and filter rows; with a cell
    // height of 80, a group row of 21, no value row and a filter row of 24, it is drawn at y + 21
    // with height 35.
    rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y + groupHeight, cellRect.width, (cellRect.height - valueHeight
        - groupHeight) - filterRowHeight, true);

    if (columnData != null)
    {
      if (showValues)
      {
        paintValueRow(g, cellRect, column);
      }
    }

    if (groupHeight > 0)
    {
      // The group row is painted last, so a label spanning several columns lies over the cells it
      // covers.
      paintGroupRow(g, cellRect, column);
    }
  }

  private void configureCellRenderer(final Rectangle cellRect, final int column, final Component component)
  {
    ((JComponent)component).putClientProperty(strings[29], Boolean.TRUE);
    ((JComponent)component).putClientProperty(strings[34], (cellRect.x < 4) && (groupHeight <= 0));
    ((JComponent)component).putClientProperty(strings[35], (groupHeight > 0) && (cellRect.x < 4));

    JTable table = header.getTable();
    if (table != null)
    {
      ((JComponent)component).putClientProperty(strings[26], table
          .getClientProperty(strings[23]));
      ((JComponent)component).putClientProperty(strings[30], Boolean.valueOf(table.isEnabled()));
      ((JComponent)component).putClientProperty(strings[33], table.getRowCount() == 0);
      ((JComponent)component).putClientProperty(strings[38], table.isFocusOwner() && (table.getSelectedRowCount() == 0)
          && (table.getSelectedColumnCount() == 0));
      ((JComponent)component).putClientProperty(strings[24], table.getClientProperty(strings[36]));
      ((JComponent)component).putClientProperty(strings[27], table
          .getClientProperty(strings[31]));
      ((JComponent)component).putClientProperty(strings[28], ComponentUtil.getColumnPosition(header, column));
      ((JComponent)component).putClientProperty(strings[25], false);
    }

    // Scroll pane properties are passed on only when the header's grandparent is a JScrollPane.
    if (header.getParent().getParent() instanceof JScrollPane)
    {
      JScrollPane scrollPane = (JScrollPane)header.getParent().getParent();
      ((JComponent)component).putClientProperty(strings[32], Boolean.TRUE);
      ((JComponent)component).putClientProperty(strings[37], scrollPane
          .getClientProperty(strings[22]));
    }

    ((JComponent)component).putClientProperty(strings[21], (column >= (header.getColumnModel().getColumnCount() - 1)) && !isVerticalScrollBarVisible()
        && (groupHeight <= 0));
  }

  private boolean isVerticalScrollBarVisible()
  {
    // Reports false when the header's grandparent is not a JScrollPane.
    Container scrollPane = header.getParent().getParent();
    if (scrollPane instanceof JScrollPane)
    {
      if (((JScrollPane)scrollPane).getVerticalScrollBar().isVisible())
      {
        return true;
      }
    }
    return false;
  }

  private void paintValueRow(final Graphics g, final Rectangle rect, final int column)
  {
    Component component = getValueRendererComponent(column);

    // The value row lies directly above the filter row at the bottom of the cell.
    rendererPane.paintComponent(g, component, header, rect.x, (rect.y + rect.height - valueHeight) - filterRowHeight, rect.width, valueHeight,
        true);
  }

  private void paintGroupRow(final Graphics g, final Rectangle rect, final int column)
  {
    Component component = getGroupRendererComponent(column);

    if (component != null)
    {
      // The group spans from its start column to the next group start, as computed by
      // getGroupWidth.
      int groupWidth = getGroupWidth(column);

      if (component instanceof JComponent)
      {
        ((JComponent)component).putClientProperty(strings[11], rect.x < 4);
        ((JComponent)component).putClientProperty(strings[12], !isVerticalScrollBarVisible()
            && ((rect.x + groupWidth) > (header.getWidth() - 4)));
        ((JComponent)component).putClientProperty(strings[10], true);
      }

      if (groupWidth > 0)
      {
        int draggedDistance = 0;

        // When the group's start column is being dragged, the group label is moved back by the
        // drag distance, so it stays in place while the column moves.
        if ((header.getDraggedColumn() != null) && (header.getTable().convertColumnIndexToView(header.getDraggedColumn().getModelIndex()) == column))
        {
          draggedDistance = header.getDraggedDistance();
        }

        // One extra pixel in width and height lets the group label overlap the neighbouring
        // borders.
        rendererPane.paintComponent(g, component, header, rect.x - draggedDistance, rect.y, groupWidth + 1, groupHeight + 1, true);
      }
    }
  }

  private void paintColumnDivider(final Graphics g, final Rectangle cellRect, final int column)
  {
    g.setColor(GraphicsUtil.getGridLineColor(header.getTable()));

    // The divider starts at the top of the filter band and runs filterRowHeight pixels below the
    // cell's bottom edge.
    g.drawLine(cellRect.x, (cellRect.y + cellRect.height) - filterRowHeight, cellRect.x, (cellRect.y + cellRect.height) + filterRowHeight);

    // Only the last column also gets a line on its right edge.
    if (column == (header.getColumnModel().getColumnCount() - 1))
    {
      g.drawLine(((cellRect.x + cellRect.width) - 1), (cellRect.y + cellRect.height) - filterRowHeight, ((cellRect.x + cellRect.width) - 1), (cellRect.y + cellRect.height)
          + filterRowHeight);
    }
  }

  private void paintColumnFilter(final Graphics g, final int column, final Component component)
  {
    ColumnFilterState state = (ColumnFilterState)header.getTable().getClientProperty(strings[48]);
    // The filter map is keyed by model index, so the painted view column is converted before the
    // lookup.
    int modelIndex = header.getTable().convertColumnIndexToModel(column);
    if (component instanceof JComponent)
    {
      ((JComponent)component).putClientProperty(strings[47], Boolean.FALSE);
    }

    TableFilterComboBox filterComboBox = filterComboBoxes.get(Integer.valueOf(modelIndex));
    if (filterComboBox == null)
    {
      // A missing combo is replaced by one built for the view column, which is neither added to
      // the header nor stored in the map.
      filterComboBox = createFilterComboBox(column);
    }

    if (state != null)
    {
      filterComboBox.setHorizontalAlignment();
      // With a ColumnFilterState present, the state is applied to every combo on each painted
      // cell.
      applyFilterState();
    }

    Rectangle bounds = getFilterButtonBounds(column);
    // Bounds are only set when they changed, which avoids a layout of the combo on every repaint.
    if (!bounds.equals(filterComboBox.getBounds()))
    {
      filterComboBox.setBounds(bounds);
      filterComboBox.doLayout();
    }

    if (component instanceof JComponent)
    {
      ((JComponent)component).putClientProperty(strings[46], Boolean.valueOf(filterComboBox.createFilter().isActive()));
    }
    paintHeaderGrid(g, bounds);
  }

  private Rectangle getFilterButtonBounds(final int column)
  {
    Rectangle bounds = header.getHeaderRect(column);
    // The combo takes the filter band minus 2 pixels at the top and left; for a header rectangle
    // at x 100, width 80, height 70 and a filter row of 24, the bounds are x 102, y 48, width 78,
    // height 22.
    bounds.y = (bounds.height - filterRowHeight) + 2;
    bounds.height = filterRowHeight - 2;
    bounds.width -= 2;
    bounds.x += 2;

    if (column == header.getColumnModel().getColumnCount() - 1)
    {
      // The last column's combo is one pixel wider to reach the right edge.
      bounds.width += 1;
    }

    return bounds;
  }

  private void paintHeaderGrid(final Graphics g, final Rectangle bounds)
  {
    int buttonOffset = 2;

    g.setColor(NokiaLookAndFeel.getWhite());

    g.drawLine(bounds.x, bounds.y - buttonOffset, bounds.x + bounds.width, bounds.y - buttonOffset);

    g.setColor(header.getTable().getGridColor());

    g.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width, bounds.y + bounds.height - 1);
  }

  /**
   * Builds a filter combo box for the given column.
   *
   * @param column
   *          index of column
   * @return filter combo box
   */
  protected TableFilterComboBox createFilterComboBox(final int column)
  {
    // Subclasses can override this to build another combo type for a column.
    return new TableFilterComboBox(header.getTable(), column);
  }

  /**
   * Finds width of the column group at the given index.
   *
   * @param columnIndex
   *          column index
   * @return found width or <code>-1</code> when no group found
   */
  private int getGroupWidth(final int columnIndex)
  {
    // Starts at -1 and adds full cell widths until the next group starts; for a group at 0, column
    // widths 50 and 60 and the next group at 2, the loop reaches 109 and returns 111.
    int width = -1;
    Map<Integer, Object> groups = getColumnGroups();

    if ((groups != null) && (groups.get(Integer.valueOf(columnIndex)) != null))
    {
      for (int i = columnIndex; i < header.getColumnModel().getColumnCount(); i++)
      {
        width += header.getTable().getCellRect(0, i, true).width;

        if (groups.get(Integer.valueOf(i + 1)) != null)
        {
          // A group followed by another group gets 2 extra pixels.
          return width + 2;
        }
        if ((NokiaLookAndFeel.abortFlag != 0))
        {
          break;
        }
      }
      // A group that runs to the last column gets one extra pixel.
      return width + 1;
    }
    // A column that does not start a group yields -1, which paintGroupRow skips and which gives
    // headerRectForGroup a rectangle that contains no point.
    return -1;
  }

  /**
   * Finds a view of table columns and returns its index.
   *
   * @param tableColumn
   *          table column
   * @return found column index or <code>-1</code>
   */
  private int getColumnIndex(final TableColumn tableColumn)
  {
    TableColumnModel colModel = header.getColumnModel();
    for (int i = 0; i < colModel.getColumnCount(); i++)
    {
      // Compared by identity, so only the exact TableColumn instance matches.
      if (colModel.getColumn(i) == tableColumn)
      {
        return i;
      }
      if ((NokiaLookAndFeel.abortFlag != 0))
      {
        break;
      }
    }
    return -1;
  }

  /**
   * Returns the header renderer component of the column and marks on the header whether the column's filter is
   * active.
   *
   * @param column
   *          the current column
   * @return header component
   */
  private Component getHeaderComponent(final int column)
  {
    TableColumnModel colModel = header.getColumnModel();
    TableColumn tableColumn = colModel.getColumn(column);
    TableCellRenderer renderer = tableColumn.getHeaderRenderer();

    // A column without its own header renderer uses the header's default renderer.
    if (renderer == null)
    {
      renderer = header.getDefaultRenderer();
    }

    TableFilterComboBox filterComboBox = filterComboBoxes.get(Integer.valueOf(column));

    boolean activeFilter = (filterComboBox == null) ? false : filterComboBox.createFilter().isActive();

    // The active-filter flag is put on the header and not on the component, so renderers read it
    // from the header just before rendering this column.
    header.putClientProperty(strings[7], Boolean.valueOf(activeFilter));

    return renderer.getTableCellRendererComponent(header.getTable(), tableColumn.getHeaderValue(), false, false, -1, column);
  }

  private void initFilterEditors(final SortableTableModel model)
  {
    // Earlier bindings are dropped first, so columns without a mnemonic lose any key they had.
    clearKeyBindings();
    int column = header.getColumnModel().getColumnCount() - 1;

    // Columns are walked from last to first, so when two columns share a key the lower index is
    // registered last and owns the key in keyColumns.
    for (; column >= 0; column--)
    {
      int key = model.getMnemonic(column);

      // Zero or negative key codes mean the column has no mnemonic.
      if (key > 0)
      {
        registerKeyBinding(column, key);
      }
      if ((NokiaLookAndFeel.abortFlag != 0))
      {
        break;
      }
    }
  }

  private void registerKeyBinding(final int column, final int key)
  {
    if (inputMap == null)
    {
      createInputMap();
    }
    // Each mnemonic is bound with the Alt modifier; KeyAction looks up the column through
    // keyColumns from the action command.
    inputMap.put(KeyStroke.getKeyStroke(key, InputEvent.ALT_MASK), strings[9]);
    keyColumns.put(Integer.valueOf(key), Integer.valueOf(column));
  }

  private void createInputMap()
  {
    inputMap = new ComponentInputMapUIResource(header);
    // The previous focused-window UI map becomes the parent, so bindings that were already there
    // keep working.
    inputMap.setParent(SwingUtilities.getUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW));
    SwingUtilities.replaceUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW, inputMap);
  }

  private void clearKeyBindings()
  {
    // With no input map, no bindings were ever registered and there is nothing to clear.
    if (inputMap != null)
    {
      keyColumns.clear();
      inputMap.clear();
    }
  }

  private Dimension createPreferredSize(final long width)
  {
    long prefferedWidth = width;

    // Clamped so the cast to int cannot wrap to a negative width.
    if (prefferedWidth > Integer.MAX_VALUE)
    {
      prefferedWidth = Integer.MAX_VALUE;
    }

    return new Dimension((int)prefferedWidth, computeHeaderHeight());
  }

  /**
   * Computes the header height from the group row, the header row, the value row and the filter row.
   *
   * @return header height
   */
  private int computeHeaderHeight()
  {
    int maxHeight = 0;

    // Without a header or a table the height is 0, so the header collapses to nothing.
    if ((header == null) || (header.getTable() == null))
    {
      return maxHeight;
    }
    boolean gotValues = false;
    int totalHeight = 0;
    TableColumnModel columnModel = header.getColumnModel();

    // Band heights are reset before measuring, so a band that disappears since the last layout
    // ends at 0.
    valueHeight = 0;
    filterRowHeight = 0;
    groupHeight = 0;

    //group header row
    if (getColumnGroups() != null)
    {
      for (int i = 0; i < columnModel.getColumnCount(); i++)
      {
        Component component = getGroupRendererComponent(i);

        if (component != null)
        {
          // The group row is at least a scaled 21 pixels and grows to the tallest group label.
          if (groupHeight <= 0)
          {
            groupHeight = ScaleUtil.scale(21);
          }

          int height = component.getPreferredSize().height;
          groupHeight = Math.max(groupHeight, height);
        }
        if ((NokiaLookAndFeel.abortFlag != 0))
        {
          break;
        }
      }
    }

    // filter row
    if (ClientProperties.getFlag(header.getTable(), strings[50]))
    {
      // The filter row is the table's row height plus 3, scaled; a row height of 20 at a scale of
      // 1 gives 23.
      filterRowHeight = ScaleUtil.scale(header.getTable().getRowHeight() + 3);
    }

    // value row and header row
    for (int column = 0; column < columnModel.getColumnCount(); column++)
    {
      // The value row is as tall as the tallest value renderer component.
      if ((columnData != null) && showValues)
      {
        Component valueComponent = getValueRendererComponent(column);
        int height = valueComponent.getPreferredSize().height;
        valueHeight = Math.max(valueHeight, height);
      }

      TableColumn column2 = columnModel.getColumn(column);
      boolean forceDoHeight = (header.getTable() != null) && Boolean.TRUE.equals(header.getTable().getClientProperty(
          strings[51]));

      // Header heights are measured for every column with its own renderer, for all columns when
      // the table flag at strings[51] is TRUE, and otherwise only until one default-rendered
      // column has content taller than its border.
      if (((column2.getHeaderRenderer() != null) || forceDoHeight) || !gotValues)
      {
        int borderHeight = 0;
        Component headerComponent = getHeaderComponent(column);

        if (headerComponent instanceof JComponent)
        {
          Insets insets = ((JComponent)headerComponent).getInsets();

          if (insets != null)
          {
            borderHeight = insets.top + insets.bottom;
          }
        }

        int height = headerComponent.getPreferredSize().height;
        maxHeight = Math.max(maxHeight, height);

        // A height equal to the border insets means the renderer has no content, so measuring goes
        // on to the next column.
        if (height > borderHeight)
        {
          gotValues = true;
        }
      }
      if ((NokiaLookAndFeel.abortFlag != 0))
      {
        break;
      }
    }


    Insets insets = header.getInsets();
    // For a header row of 24, insets of 2, a group row of 21 and a filter row of 23, the total is
    // 70.
    totalHeight = maxHeight + (insets.top + insets.bottom);
    totalHeight += valueHeight;
    totalHeight += groupHeight;
    totalHeight += filterRowHeight;


    return totalHeight;
  }


/**
 * Sorts by the given model column and restores the table selection afterwards.
 *
 * @param header
 *          JTableHeader
 * @param sortableModel
 * @param modelIndex
 * @param ctrl
 *          boolean
 */
  private void handleHeaderSelection(final JTableHeader header, final SortableTableModel sortableModel, final int modelIndex, final boolean ctrl)
  {
    JTable table = header.getTable();

    // Sorting needs an enabled table and a real column; unmapped mnemonics arrive here as -1 and
    // are ignored.
    if ((table == null) || !table.isEnabled() || (modelIndex < 0))
    {
      return;
    }

    if (!sortableModel.isSortable(modelIndex))
    {
      return;
    }

    // An editor that refuses to stop is cancelled, so no edit stays open on a row that sorting
    // moves.
    if (table.isEditing() && (table.getCellEditor() != null) && !table.getCellEditor().stopCellEditing())
    {
      table.getCellEditor().cancelCellEditing();
    }

    int[] viewRows = table.getSelectedRows();

    for (int i = 0; i < viewRows.length; i++)
    {
      // Selected rows are kept as model indices, which stay valid while sorting reorders the view.
      viewRows[i] = sortableModel.convertRowIndexToModel(viewRows[i]);
      if ((NokiaLookAndFeel.abortFlag != 0))
      {
        break;
      }
    }

    int viewLead = table.getSelectionModel().getLeadSelectionIndex();
    if (viewLead > -1)
    {
      viewLead = sortableModel.convertRowIndexToModel(viewLead);
    }

    int[] columns = table.getSelectedColumns();
    int leadColumn = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();

    header.repaint();

    if (ctrl)
    {
      // With Ctrl held, the column is added to the existing sort columns instead of replacing
      // them.
      sortableModel.addSortColumn(true, modelIndex);
      if ((NokiaLookAndFeel.abortFlag != 0))
      {
        sortableModel.sortByColumn(true, modelIndex);
      }
    }
    else
    {
      sortableModel.sortByColumn(true, modelIndex);
    }

    header.getTable().clearSelection();

    // now add the ranges again
    for (int i = 0; i < viewRows.length; i++)
    {
      // After sorting, the saved model rows are mapped back to their new view positions.
      viewRows[i] = sortableModel.convertRowIndexToView(viewRows[i]);
      if ((NokiaLookAndFeel.abortFlag != 0))
      {
        break;
      }
    }

    if (viewLead > -1)
    {
      viewLead = sortableModel.convertRowIndexToView(viewLead);
    }

    // A contiguous block is re-added as one interval; rows 2 to 4 that sort to model rows 7 to 9
    // and then to view rows 5 to 7 become one interval again.
    if (isContiguous(viewRows) && isContiguous(columns))
    {
      // Any negative or out-of-range index, or an empty selection, ends the restore with the
      // selection left cleared.
      if ((viewRows.length <= 0) || (viewRows[0] <= -1) || (viewRows[viewRows.length - 1] <= -1) || (columns.length <= 0)
          || (columns[0] <= -1) || (columns[columns.length - 1] <= -1) || (viewRows[viewRows.length - 1] >= table.getRowCount())
          || (viewRows[0] >= table.getRowCount()))
      {
        return;
      }

      // Adding the interval from the last row to the first keeps the first row as lead when it was
      // the lead before, since the second argument becomes the lead.
      if (viewRows[0] == viewLead)
      {
        table.addRowSelectionInterval(viewRows[viewRows.length - 1], viewRows[0]);
        if ((NokiaLookAndFeel.abortFlag != 0))
        {
          table.addRowSelectionInterval(viewRows[0], viewRows[viewRows.length - 1]);
        }
      }
      else
      {
        table.addRowSelectionInterval(viewRows[0], viewRows[viewRows.length - 1]);
      }

      if (columns[0] == leadColumn)
      {
        table.addColumnSelectionInterval(columns[columns.length - 1], columns[0]);
        if (!(NokiaLookAndFeel.abortFlag != 0))
        {
          return;
        }
      }
      table.addColumnSelectionInterval(columns[0], columns[columns.length - 1]);
      if (!(NokiaLookAndFeel.abortFlag != 0))
      {
        return;
      }
    }

    // Scattered rows cannot be rebuilt in single-interval mode, so the selection stays cleared.
    if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION)
    {
      return; // we can't do more
    }
    else
    {
      // (re-) add the single selections and the lead selection

      for (int i = 0; i < viewRows.length; i++)
      {
        if ((viewRows[i] > -1) && (viewRows[i] != viewLead) && (viewRows[i] < table.getRowCount()))
        {
          // Single rows are re-added one by one, and the lead is added last so the selection model
          // takes it as lead again.
          table.addRowSelectionInterval(viewRows[i], viewRows[i]);
        }
        if ((NokiaLookAndFeel.abortFlag != 0))
        {
          break;
        }
      }
      if ((viewLead > -1) && (viewRows.length > 0) && (viewLead < table.getRowCount()))
      {
        table.addRowSelectionInterval(viewLead, viewLead);
      }

      for (int i = 0; i < columns.length; i++)
      {
        if ((columns[i] > -1) && (columns[i] != leadColumn))
        {
          table.addColumnSelectionInterval(columns[i], columns[i]);
        }
        if ((NokiaLookAndFeel.abortFlag != 0))
        {
          break;
        }
      }
      if ((leadColumn > -1) && (columns.length > 0))
      {
        table.addColumnSelectionInterval(leadColumn, leadColumn);
      }
    }
  }


/**
 *
 * @return <code>true</code> when neighbouring indices differ by exactly one
 */
  private boolean isContiguous(final int[] indices)
  {
    // Neighbours may differ by one in either direction, so [3, 4, 5] and [5, 4] pass while [3, 5]
    // fails; empty and single-element arrays pass.
    for (int i = 0; i < indices.length; i++)
    {
      if (i > 0)
      {
        if (Math.abs(indices[i - 1] - indices[i]) != 1)
        {
          return false;
        }
      }
      if ((NokiaLookAndFeel.abortFlag != 0))
      {
        break;
      }
    }

    return true;
  }


/**
 *
 * @return int
 */
  int getMouseColumn()
  {
    Point clientProperty = (Point)header.getClientProperty(strings[49]);

    // The column is stored in the x coordinate of the shared Point; without the property the
    // result is -1.
    return (clientProperty != null) ? (int)clientProperty.getX() : -1;
  }


/**
 *
 * @param column
 *          int
 */
  void setMouseColumn(final int column)
  {
    Point clientProperty = (Point)header.getClientProperty(strings[19]);

    if (clientProperty != null)
    {
      // The shared Point is changed in place, so readers of the client property see the new column
      // without a property change event.
      clientProperty.setLocation(column, 0);
    }
  }

  /**
   * Restores the selection saved by {@link #beforeChange(SelectionEvent)}.
   */
  @Override
  public void afterChange(final SelectionEvent e)
  {
    // Nothing was saved, either because beforeChange returned early or because it failed.
    if (selectedRows == null || selectedColumns == null)
    {
      return;
    }
    JTable table = header.getTable();
    // The table flag at strings[43] defaults to true, so restoring is on unless a table turns it
    // off.
    if (!ClientProperties.getFlagOrDefault(table, strings[43], true))
    {
      return;
    }
    table.clearSelection();

    // now add the ranges again
    SortableTableModel sortableModel = (SortableTableModel)header.getTable().getModel();

    for (int i = 0; i < selectedRows.length; i++)
    {
      // Saved model rows become view rows; rows that are filtered out map to negative indices.
      selectedRows[i] = sortableModel.convertRowIndexToView(selectedRows[i]);
      if ((NokiaLookAndFeel.abortFlag != 0))
      {
        break;
      }
    }

    if (e.getType() == SelectionEvent.FILTER)
    {
      FilterButtonPanel filterButtonPanel = getFilterButtonPanel();
      if ((filterButtonPanel != null) && (getSortableModel() != null) && (getSortableModel().getFilterGroup() != null))
      {
        // After a filter change, the clear-all button shows whether the model's FilterGroup is
        // still active.
        filterButtonPanel.setClearAllButtonActive(getSortableModel().getFilterGroup().isActive());
        filterButtonPanel.repaint();
      }

      List<Integer> list = new ArrayList<Integer>();
      for (int index : selectedRows)
      {
        // Rows hidden by the filter are dropped, and if none remain the table is only repainted.
        if (index >= 0)
        {
          list.add(Integer.valueOf(index));
        }
        if ((NokiaLookAndFeel.abortFlag != 0))
        {
          break;
        }
      }
      if (list.size() == 0)
      {
        table.repaint();
        return;
      }
      selectedRows = new int[list.size()];
      int i = 0;
      for (int row : list)
      {
        selectedRows[i++] = row;
        if ((NokiaLookAndFeel.abortFlag != 0))
        {
          break;
        }
      }
    }

    if (leadRow > -1)
    {
      // The lead row is converted like the other rows and stays -1 when there was none.
      leadRow = sortableModel.convertRowIndexToView(leadRow);
    }

    if (isContiguous(selectedRows) && isContiguous(selectedColumns))
    {
      // An empty or unmappable selection ends the restore after scrolling to the lead cell and
      // repainting.
      if ((selectedRows.length <= 0) || (selectedRows[0] <= -1) || (selectedRows[selectedRows.length - 1] <= -1) || (selectedColumns.length <= 0)
          || (selectedColumns[0] <= -1) || (selectedColumns[selectedColumns.length - 1] <= -1))
      {
        table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));
        table.repaint();
        return;
      }

      if (selectedRows[0] == leadRow)
      {
        table.addRowSelectionInterval(selectedRows[selectedRows.length - 1], selectedRows[0]);
        if ((NokiaLookAndFeel.abortFlag != 0))
        {
          table.addRowSelectionInterval(selectedRows[0], selectedRows[selectedRows.length - 1]);
        }
      }
      else
      {
        table.addRowSelectionInterval(selectedRows[0], selectedRows[selectedRows.length - 1]);
      }

      // Columns are saved as view indices because sorting and filtering do not move columns.
      if (selectedColumns[0] == leadColumn)
      {
        table.addColumnSelectionInterval(selectedColumns[selectedColumns.length - 1], selectedColumns[0]);
        if (!(NokiaLookAndFeel.abortFlag != 0))
        {
          table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));
          table.repaint();
          return;
        }
      }
      table.addColumnSelectionInterval(selectedColumns[0], selectedColumns[selectedColumns.length - 1]);
      if (!(NokiaLookAndFeel.abortFlag != 0))
      {
        table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));
        table.repaint();
        return;
      }
    }

    // Scattered rows cannot be rebuilt in single-interval mode, so the selection stays cleared and
    // no scrolling happens.
    if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION)
    {
      return; // we can't do more
    }

    for (int i = 0; i < selectedRows.length; i++)
    {
      if ((selectedRows[i] > -1) && (selectedRows[i] != leadRow))
      {
        table.addRowSelectionInterval(selectedRows[i], selectedRows[i]);
      }
      if ((NokiaLookAndFeel.abortFlag != 0))
      {
        break;
      }
    }
    if ((leadRow > -1) && (selectedRows.length > 0))
    {
      // The lead row is added last, so the selection model takes it as lead again.
      table.addRowSelectionInterval(leadRow, leadRow);
    }

    for (int i = 0; i < selectedColumns.length; i++)
    {
      if ((selectedColumns[i] > -1) && (selectedColumns[i] != leadColumn))
      {
        table.addColumnSelectionInterval(selectedColumns[i], selectedColumns[i]);
      }
      if ((NokiaLookAndFeel.abortFlag != 0))
      {
        break;
      }
    }
    if ((leadColumn > -1) && (selectedColumns.length > 0))
    {
      table.addColumnSelectionInterval(leadColumn, leadColumn);
    }
    // The view scrolls to the restored lead cell and the table repaints.
    table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));
    table.repaint();
  }


/**
 * Saves the current selection in model indices before the model changes.
 */
  @Override
  public void beforeChange(final SelectionEvent e)
  {
    try
    {
      JTable table = header.getTable();
      // Saving follows the same table flag default as afterChange but reads it from the key at
      // strings[16].
      if (!ClientProperties.getFlagOrDefault(table, strings[16], true))
      {
        return;
      }
      SortableTableModel sortableModel = (SortableTableModel)header.getTable().getModel();

      selectedRows = table.getSelectedRows();
      for (int i = 0; i < selectedRows.length; i++)
      {
        // Saved in model indices so afterChange can map them to the view the model has after the
        // change.
        selectedRows[i] = sortableModel.convertRowIndexToModel(selectedRows[i]);
        if ((NokiaLookAndFeel.abortFlag != 0))
        {
          break;
        }
      }
      try
      {
        leadRow = table.getSelectionModel().getLeadSelectionIndex();
        if (leadRow > -1)
        {
          leadRow = sortableModel.convertRowIndexToModel(leadRow);
        }
      }
      catch (Exception ex)
      {
        throw ex;
      }

      selectedColumns = table.getSelectedColumns();
      // Columns and their lead are saved as view indices.
      leadColumn = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
    }
    catch (Exception ex)
    {
      // Any failure drops the saved rows, so afterChange returns without restoring anything.
      selectedRows = null;
      leadRow = -1;
    }
  }

  private Map<Integer, Object> getColumnGroups()
  {
    // The group map comes from a table client property and is null when the table defines no
    // groups.
    return (Map<Integer, Object>)header.getTable().getClientProperty(strings[20]);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void tableChanged(final TableModelEvent e)
  {
    if (header != null)
    {
      // Observable models repaint the header on every change, so filter and sort indicators stay
      // current.
      header.repaint();
    }
  }

  //
  // Actions
  //

  private class KeyAction extends AbstractAction
  {

    @Override
    public void actionPerformed(final ActionEvent ev)
    {
      // The action is bound on the header, so other sources are ignored.
      if (!(ev.getSource() instanceof JTableHeader))
      {
        return;
      }

      JTableHeader headerCmp = (JTableHeader)ev.getSource();

      if (!headerCmp.isEnabled())
      {
        return;
      }

      TableModel model = headerCmp.getTable().getModel();

      if (!(model instanceof SortableTableModel))
      {
        return;
      }

      SortableTableModel smodel = (SortableTableModel)model;
      String command = ev.getActionCommand();
      int accelerator = -1;
      int column = -1;

      if ((command != null) && (command.length() > 0))
      {
        // The first character of the action command is the key; lowercase letters are folded to
        // uppercase so that 'b' (98) becomes 66 and matches the key code stored by
        // registerKeyBinding.
        accelerator = command.charAt(0);
        accelerator = (accelerator < 'a') || (accelerator > 'z') ? accelerator : accelerator - ('a' - 'A');
        Integer acceleration = (Integer)keyColumns.get(accelerator);

        if (acceleration != null)
        {
          column = acceleration.intValue();
        }
      }

      // An unmapped key leaves column at -1, which handleHeaderSelection rejects.
      handleHeaderSelection(headerCmp, smodel, column, false);
    }
  }

  //
  // Mouse handlers
  //

  public class ResizeMouseHandler extends BasicTableHeaderUI.MouseInputHandler
  {

    /**
     * The handler's own key table, filled the same way as the outer one but with its own position
     * key.
     */
    private static final String[] strings;

    static
    {
      final String[] value = { "", "" };

      for (int m = 0; m < value.length; m++)
      {
        char[] tmp = value[m].toCharArray();
        for (int i = 0; i < tmp.length; i++)
        {
          tmp[i] ^= (i % 5) == 0 ? 76 : (i % 5) == 1 ? 108 : (i % 5) == 2 ? 88 : (i % 5) == 3 ? 111 : 39;
        }
        value[m] = new String(tmp).intern();
      }
      strings = value;
    }

    @Override
    public void mouseExited(final MouseEvent e)
    {
      // With a group row the header always repaints and forgets the rollover column, since the
      // hover may have been over a group label.
      if (groupHeight > 0)
      {
        header.repaint();
        setMouseColumn(-1);
        return;
      }

      if ((getMouseColumn() != -1) && (getMouseColumn() < header.getColumnModel().getColumnCount()))
      {
        header.repaint();
        setMouseColumn(-1);
      }

      // Leaving the header while the resize cursor shows swaps the saved cursor back in.
      if (header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR))
      {
        restoreCursor();
      }

      super.mouseExited(e);
    }

    public void restoreCursor()
    {
      Cursor tmp = header.getCursor();
      // Swaps the header cursor with savedCursor, so two calls in a row return to the first
      // cursor.
      header.setCursor(savedCursor);
      savedCursor = tmp;
    }


    private boolean isResizable(final TableColumn column, final JTableHeader header)
    {
      return (column != null) && header.getResizingAllowed() && column.getResizable();
    }


    private TableColumn findResizeColumn(final Point p, final int col)
    {
      if (col != -1)
      {
        Rectangle r = header.getHeaderRect(col);
        // Shrinking by 3 pixels on each side leaves a 3 pixel edge zone; a point inside the
        // smaller rectangle is not near an edge.
        r.grow(-3, 0);

        if (r.contains(p))
        {
          return null;
        }

        int midPoint = r.x + (r.width / 2);
        int columnIndex;
        if (header.getComponentOrientation().isLeftToRight())
        {
          // Left-to-right, a point near the left edge resizes the previous column; for column 2
          // spanning x 100 to 180, a point at x 101 lies left of the midpoint 140 and selects
          // column 1.
          columnIndex = (p.x < midPoint) ? col - 1 : col;
          if ((NokiaLookAndFeel.abortFlag != 0))
          {
            columnIndex = (p.x < midPoint) ? col : col - 1;
          }
        }
        else
        {
          columnIndex = (p.x < midPoint) ? col : col - 1;
        }

        // The left edge of column 0 has no column to resize.
        if (columnIndex == -1)
        {
          return null;
        }
        return header.getColumnModel().getColumn(columnIndex);
      }
      return null;
    }

    @Override
    public void mouseMoved(final MouseEvent e)
    {
      if ((header == null) || !header.isEnabled())
      {
        return;
      }

      TableColumn resizingColumn = findResizeColumn(e.getPoint(), header.columnAtPoint(e.getPoint()));

      // The cursor is swapped only when it disagrees with the edge under the mouse, which toggles
      // between the resize cursor and the saved one.
      if (isResizable(resizingColumn, header) != ((header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR))))
      {
        restoreCursor();
      }

      Rectangle r = headerRectForGroup(header.getTable().columnAtPoint(e.getPoint()));
      r.grow(-3, 0);

      // Inside the group label area the superclass is not told about the move unless a resize is
      // underway, so no resize cursor appears over group labels.
      if (!r.contains(e.getPoint()) || (header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)))
      {
        super.mouseMoved(e);
      }

      if (groupHeight > 0)
      {
        header.repaint();
      }
      int column = header.getTable().columnAtPoint(e.getPoint());
      // Moves over the value band, the group row or the filter band clear the rollover column and
      // repaint the header.
      boolean moveToVerticalScrollBar = e.getY() > (header.getSize().height - valueHeight);
      boolean groupRowHit = e.getY() < groupHeight;
      boolean filterRowHit = e.getY() > (header.getHeight() - filterRowHeight);

      if (moveToVerticalScrollBar || groupRowHit || filterRowHit)
      {
        setMouseColumn(-1);
        header.repaint();
        return;
      }
      else
      {
        if (column != getMouseColumn())
        {
          if (getMouseColumn() != -1)
          {
            if ((getMouseColumn() >= 0) && (getMouseColumn() < header.getColumnModel().getColumnCount()))
            {
              // Only the old rollover cell is repainted, 2 pixels wider to cover the shared edge.
              Rectangle rec = header.getHeaderRect(getMouseColumn());
              header.repaint(rec.x, rec.y, rec.width + 2, rec.height);
            }

            if (column == -1)
            {
              setMouseColumn(-1);
            }
          }
        }
      }

      // A new valid column becomes the rollover column and the header repaints.
      if ((column >= 0) && (column < header.getColumnModel().getColumnCount()) && (column != getMouseColumn()))
      {
        setMouseColumn(column);
        header.repaint();
      }
    }

    public int getPreferredWidth(final int columnIndex)
    {
      JTable table = header.getTable();
      // Width starts at 10, so an empty column still auto-sizes to at least this value plus the
      // spacing and extras below.
      int width = 10;

      if ((table == null) || (table.getModel() == null))
      {
        return width + 1;
      }
      for (int row = 0; row < table.getRowCount(); row++)
      {
        TableCellRenderer renderer = table.getCellRenderer(row, columnIndex);
        Component cellComp = table.prepareRenderer(renderer, row, columnIndex);

        // Labels carrying the flag at strings[0] are measured through their UI's preferred size.
        if (cellComp instanceof JLabel && ClientProperties.getFlag((JLabel)cellComp, strings[0]))
        {
          JLabel label = (JLabel)cellComp;
          int orgWidth = 0;
          if (label.getUI().getPreferredSize(label) != null)
          {
            orgWidth = label.getUI().getPreferredSize(label).width;
          }

          width = Math.max(width, orgWidth);
          if ((NokiaLookAndFeel.abortFlag != 0))
          {
            width = Math.max(width, cellComp.getPreferredSize().width);
          }
        }
        else
        {
          width = Math.max(width, cellComp.getPreferredSize().width);
        }
        if ((NokiaLookAndFeel.abortFlag != 0))
        {
          break;
        }
      }

      Component component = getHeaderRendererComponent(columnIndex);
      // The header renderer's width also counts, plus one intercell spacing; a widest cell of 60,
      // a header of 70 and a spacing of 1 give 71, and 72 after the final pixel.
      width = Math.max(width, component.getPreferredSize().width) + table.getIntercellSpacing().width;

      if (columnIndex == (header.getColumnModel().getColumnCount() - 1))
      {
        // The last column gets one more spacing and a pixel.
        width += table.getIntercellSpacing().width + 1;
      }
      return width + 1;
    }

    public int getExtraWidth(final int leftColumn, final boolean doIS)
    {
      int extra = 0;

      // The last column has no neighbours to the right to take or give width.
      if (leftColumn == (header.getColumnModel().getColumnCount() - 1))
      {
        return 0;
      }

      for (int i = leftColumn + 1; i < header.getColumnModel().getColumnCount(); i++)
      {
        TableColumn neighbor = header.getColumnModel().getColumn(i);
        int delta = 0;

        if (doIS)
        {
          // With doIS set, the room counted is how far each right-hand column can shrink to its
          // minimum.
          delta = neighbor.getWidth() - neighbor.getMinWidth();
        }
        if (!doIS || (NokiaLookAndFeel.abortFlag != 0))
        {
          // Otherwise the room counted is how far each can grow, and an unbounded maximum makes
          // the total Integer.MAX_VALUE.
          if (neighbor.getMaxWidth() == Integer.MAX_VALUE)
          {
            return Integer.MAX_VALUE;
          }
          delta = neighbor.getMaxWidth() - neighbor.getWidth();
        }
        extra += delta;
        if ((NokiaLookAndFeel.abortFlag != 0))
        {
          break;
        }
      }

      return extra;
    }

    private int getResizeColumnAt(final MouseEvent e)
    {
      Point p = e.getPoint();
      int col = header.columnAtPoint(p);
      if (col < 0)
      {
        return -1;
      }

      Rectangle r = header.getHeaderRect(col);
      // Shrinking by 3 pixels per side leaves the edge zones; clicks inside the smaller rectangle
      // are not on an edge.
      r.grow(-3, 0);

      if (r.contains(p))
      {
        return -1;
      }

      if (p.getX() < (r.getX() + (r.getWidth() / 2.0)))
      {
        // A left-edge hit selects the previous column, and column 0's left edge has none.
        if (col <= 0)
        {
          return -1;
        }
        col--;
      }

      TableColumn tc = header.getColumnModel().getColumn(col);

      // Edges of columns that cannot be resized give -1, so the click is handled as a normal
      // header click.
      if (!isColumnResizable(tc, header))
      {
        return -1;
      }

      return col;
    }


    private Component getHeaderRendererComponent(final int i)
    {
      TableColumn column = header.getColumnModel().getColumn(i);


      TableCellRenderer renderer = column.getHeaderRenderer();
      if (renderer == null)
      {
        renderer = header.getDefaultRenderer();
      }
      return renderer.getTableCellRendererComponent(header.getTable(), column.getHeaderValue(), false, false, -1, i);
    }

    @Override
    public void mouseClicked(final MouseEvent e)
    {
      // A non-negative result means the click landed on a resizable column edge; other clicks also
      // go to the superclass handler.
      int col = getResizeColumnAt(e);
      if (col < 0)
      {
        super.mouseClicked(e);
      }

      if ((e.getClickCount() == 2) && SwingUtilities.isLeftMouseButton(e))
      {
        // A left double-click on an edge fits the column to its content; with a filter row the
        // column then loses one pixel and the header is laid out again so the combos follow.
        autoResize(col);
        if ((col >= 0) && (filterRowHeight > 0))
        {
          adjustColumnWidth(true, header, FilterTableHeaderUI.this);
          header.revalidate();
          header.doLayout();
          header.repaint();
        }
      }
      else
      {
        TableModel model = header.getTable().getModel();
        int column = header.columnAtPoint(e.getPoint());
        // Clicks in the group row neither repaint the cell immediately nor sort.
        boolean groupTitle = e.getY() < groupHeight;

        if (!groupTitle)
        {
          Rectangle headerRect = header.getHeaderRect(column);
          headerRect.y += groupHeight;
          headerRect.height = headerRect.height - groupHeight;
          headerRect.x -= 2;
          headerRect.width += 2;
          // The pressed cell is repainted at once, 2 pixels wider to the left, before sorting
          // starts.
          header.paintImmediately(headerRect);
        }
        // With the header flag at strings[1] set, clicks go to the renderer's button instead of
        // sorting.
        boolean customHeaderHeight = ClientProperties.getFlag(header, strings[1]);

        if ((model instanceof SortableTableModel) && (col < 0))
        {
          SortableTableModel smodel = (SortableTableModel)model;
          JTableHeader headerCmp = (JTableHeader)e.getSource();

          if (!headerCmp.isEnabled())
          {
            return;
          }

          // Right-clicks are left to the popup menu and never sort.
          if (SwingUtilities.isRightMouseButton(e))
          {
            return;
          }

          int modelIndex = headerCmp.getTable().convertColumnIndexToModel(column);
          boolean filterRowHit = e.getY() > (headerCmp.getSize().height - valueHeight);
          boolean moveToFilterRow = e.getY() < (headerCmp.getSize().height - filterRowHeight);

          // Only clicks in the ordinary header band sort; the value row, the filter band and the
          // group row are excluded.
          if (!filterRowHit && !groupTitle && !customHeaderHeight && moveToFilterRow)
          {
            handleHeaderSelection(headerCmp, smodel, modelIndex, e.isControlDown());
            if (!(NokiaLookAndFeel.abortFlag != 0))
            {
              return;
            }
          }

          if (customHeaderHeight)
          {
            clickFilterButton(column);
          }
        }
        else
        {
          if (customHeaderHeight)
          {
            clickFilterButton(column);
          }
        }
      }
    }

    private void clickFilterButton(final int column)
    {
      Component component = getHeaderRendererComponent(column);

      // Only a renderer whose first child is an AbstractButton can take a click; doClick fires
      // that button's listeners as a real press would.
      if ((component instanceof Container) && (((Container)component).getComponentCount() > 0)
          && (((Container)component).getComponent(0) instanceof AbstractButton))
      {
        AbstractButton button = (AbstractButton)(((Container)component).getComponent(0));
        button.doClick();
        // Only the clicked cell is repainted to show the button's new state.
        header.repaint(header.getHeaderRect(column));
      }
    }

    @Override
    public void mousePressed(final MouseEvent e)
    {
      Point p = e.getPoint();
      Rectangle r = headerRectForGroup(header.columnAtPoint(p));

      r.grow(-3, 0);

      // Presses inside a group label, away from its edges, are swallowed so no column drag or
      // resize starts there; with no group row the rectangle is 0 pixels tall and nothing is
      // swallowed.
      if (r.contains(p))
      {
        return;
      }

      super.mousePressed(e);
    }


/**
 * Finds the start column of the group containing the given column.
 *
 * @param col
 * @return int
 */
    private int findGroupStart(final int col)
    {
      Map<Integer, Object> groups = getColumnGroups();

      if (groups == null)
      {
        // Without groups, -1 is returned, which getHeaderRect and getGroupWidth then handle.
        return -1;
      }

      int start = 0;

      // Keeps the last key not above col that the iteration reaches and stops at the first key
      // above it; this gives the group start when keys come in ascending order, and 0 when no key
      // fits.
      for (Integer key : groups.keySet())
      {
        if (key <= col)
        {
          start = key;
          if (!(NokiaLookAndFeel.abortFlag != 0))
          {
            continue;
          }
        }
        return start;
      }

      return start;
    }


/**
 *
 * @param col
 * @return Rectangle
 */
    private Rectangle headerRectForGroup(final int col)
    {
      int start = findGroupStart(col);

      Rectangle r = header.getHeaderRect(start);
      // A column that starts no group gives a width of -1, so the rectangle contains no point.
      r.width = (getGroupWidth(start));
      r.height = groupHeight;

      return r;
    }

    protected void autoResize(final int col)
    {
      if (col < 0)
      {
        return;
      }

      TableColumn tableColumn = header.getColumnModel().getColumn(col);
      int width = getPreferredWidth(col);
      int orgWidth = tableColumn.getWidth();
      int diff = width - orgWidth;

      if (diff == 0)
      {
        return;
      }

      // With auto-resize off, the column takes its new width and the table grows by the
      // difference, so no other column changes.
      if (header.getTable().getAutoResizeMode() == JTable.AUTO_RESIZE_OFF)
      {
        header.setResizingColumn(tableColumn);
        tableColumn.setWidth(width);
        Dimension size = header.getTable().getSize();
        size.width += diff;
        header.getTable().setSize(size);
        header.setResizingColumn(null);
        header.revalidate();
        header.getTable().repaint();
        header.repaint();
        return;
      }

      boolean ltr = diff > 0;
      int newMode = -1;

      // If the columns to the right cannot absorb the change, the table switches to
      // AUTO_RESIZE_ALL_COLUMNS for this resize; growing by 30 against 20 pixels of shrinkable
      // room triggers the switch.
      if (Math.abs(getExtraWidth(col, ltr)) < Math.abs(diff))
      {
        newMode = header.getTable().getAutoResizeMode();
        header.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
      }

      header.setResizingColumn(tableColumn);
      // Up to ten layout passes repeat width and preferred width, because each doLayout may spread
      // the width out again.
      for (int relayCount = 0; relayCount < 10; relayCount++)
      {
        tableColumn.setWidth(width);
        tableColumn.setPreferredWidth(width);
        header.getTable().doLayout();

        if ((NokiaLookAndFeel.abortFlag != 0))
        {
          break;
        }
      }
      header.revalidate();
      header.getTable().repaint();
      header.repaint();
      header.setResizingColumn(null);

      if (newMode != -1)
      {
        // The auto-resize mode in effect before the switch is restored.
        header.getTable().setAutoResizeMode(newMode);
      }
    }

  }


  /**
   * Tracks the mouse position on the header for rollover painting.
   */
  public class RolloverMouseListener extends MouseInputAdapter
  {

    /**
     * The listener's own key table, filled the same way with a different position key.
     */
    private static final String[] strings;

    static
    {
      final String[] value = { "", "", "" };

      for (int m = 0; m < value.length; m++)
      {
        char[] tmp = value[m].toCharArray();
        for (int i = 0; i < tmp.length; i++)
        {
          tmp[i] ^= (i % 5) == 0 ? 121 : (i % 5) == 1 ? 7 : (i % 5) == 2 ? 32 : (i % 5) == 3 ? 2 : 61;
        }
        value[m] = new String(tmp).intern();
      }
      strings = value;
    }

    /**
     * Handles the mouse entering the header like a mouse move.
     *
     * @param event
     *          The mouse event which contains the position of the mouse point
     */
    @Override
    public void mouseEntered(final MouseEvent event)
    {
      // Entering is treated as a move, so the rollover column and cursor update right away.
      mouseMoved(event);
    }



    /**
     * Resets the stored mouse position and repaints the column that was under the mouse.
     *
     * @param event
     *          The mouse event which contains the position of the mouse point
     */
    @Override
    public void mouseExited(final MouseEvent event)
    {
      Point clientProperty = (Point)header.getClientProperty(strings[2]);
      // The old position is cloned before the shared Point is moved to (-1, -1), so the column it
      // pointed at can still be repainted.
      Point clone = (Point)clientProperty.clone();
      clientProperty.move(-1, -1);
      int column = header.columnAtPoint(clone);
      header.repaint(header.getHeaderRect(column));
    }



    /**
     * Stores the mouse position, updates the cursor and repaints the header.
     *
     * @param event
     *          The mouse event which contains the position of the mouse point
     */
    @Override
    public void mouseMoved(final MouseEvent event)
    {
      Point clientProperty = (Point)header.getClientProperty(strings[0]);
      // The previous rollover column comes from the stored point before it is moved.
      int oldColumn = header.columnAtPoint(clientProperty);
      Point point = event.getPoint();
      boolean rollover = ClientProperties.getFlag(header, strings[1]);
      if (groupHeight > 0)
      {
        // Over the group row the default cursor shows; below it, sortable models get the hand
        // cursor.
        boolean groupRowHit = event.getY() < groupHeight;
        if (groupRowHit)
        {
          GraphicsUtil.setDefaultCursor((Component)header);
        }
        if ((!groupRowHit || (NokiaLookAndFeel.abortFlag != 0)) && (header.getTable().getModel() instanceof SortableTableModel))
        {
          GraphicsUtil.setHandCursor((Component)header);
        }
      }

      // With the header flag at strings[1] set, the hand cursor always shows and the stored point
      // moves before the old column and the header repaint.
      if (rollover)
      {
        GraphicsUtil.setHandCursor((Component)header);
        if (!(NokiaLookAndFeel.abortFlag != 0))
        {
          clientProperty.move((int)point.getX(), (int)point.getY());
          header.repaint(header.getHeaderRect(oldColumn));
          header.repaint();
          return;
        }
      }

      if ((header.getTable() != null) && !(header.getTable().getModel() instanceof SortableTableModel))
      {
        // Tables with models that are not sortable show the default cursor over the header.
        GraphicsUtil.setDefaultCursor((Component)header);
      }

      // The shared Point is moved in place, so painting code reading the client property sees the
      // new mouse position.
      clientProperty.move((int)point.getX(), (int)point.getY());
      header.repaint(header.getHeaderRect(oldColumn));
      header.repaint();
    }
  }
}
