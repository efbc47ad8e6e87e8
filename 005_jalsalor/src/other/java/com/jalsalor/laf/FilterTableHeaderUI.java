/*
 * Swing table-header UI delegate that stacks up to four bands in each column: an optional group
 * band spanning several columns at the top, the rendered column header, an optional footer band
 * and an optional row of filter combo boxes at the bottom. computeHeaderHeight, reached through
 * getPreferredSize, recalculates the band heights and stores them in fields. paint, paintColumn
 * and the mouse handlers then read those fields for offsets and hit tests. The instance listens to
 * the header, its table and the table model, so table, model or property changes install or remove
 * filters, rebuild the Alt-key sort shortcuts and move its listeners. Selection events from a
 * ListenerRegistryModel and header-click sorts both save the selection in model coordinates before
 * rows move and restore it in view coordinates afterwards.
 */
package com.jalsalor.laf;

import java.awt.Color;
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

import com.jalsalor.laf.table.FilterHeaderPanel;
import com.jalsalor.laf.table.HeaderPopupMenu;
import com.jalsalor.laf.table.TableComboBox;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.table.CompositeRowFilter;
import com.jalsalor.widgets.table.EditableTableModel;
import com.jalsalor.widgets.table.ListenerRegistryModel;
import com.jalsalor.widgets.table.SelectionEvent;
import com.jalsalor.widgets.table.SelectionListener;
import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.table.SpanHeaderRenderer;
import com.jalsalor.widgets.table.TableFilters;
import com.jalsalor.widgets.table.TableHeaderRenderer;
import com.jalsalor.widgets.table.WidgetTable;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.PropertyUtil;
import com.jalsalor.widgets.util.ScaleUtil;

/**
 * One instance serves one header and acts as three listeners: it reacts to header and table
 * property changes, to selection events from the model and to model data changes. installListeners
 * and propertyChange register it with each source and move it when the table or model is replaced.
 */
public class FilterTableHeaderUI extends BasicTableHeaderUI implements PropertyChangeListener, SelectionListener, TableModelListener {

    /**
     * Header renderer found at install time, kept so uninstallUI can put it back after
     * customRenderer has replaced it.
     */
    protected TableCellRenderer defaultRenderer;

    /**
     * Footer labels indexed by model column, read from the table client property STRINGS[13]; when
     * null, no footer is measured or painted, whatever footerEnabled says.
     */
    protected Object[] groupValues = null;

    /**
     * Height of the footer band, reset and recalculated by computeHeaderHeight; it stays zero
     * unless groupValues is set and footerEnabled is true.
     */
    protected int footerHeight = 0;

    /**
     * Mirrors the table client property STRINGS[14]; a change triggers revalidate so the header
     * height is computed again.
     */
    protected boolean footerEnabled = false;

    /**
     * Installed as the header default only when the existing default is a UIResource, so a
     * renderer supplied by the application is kept.
     */
    protected TableCellRenderer customRenderer = new HeaderRenderers.DefaultHeaderRenderer();

    /**
     * Renders the footer cells from groupValues; created through the overridable
     * createPlainRenderer.
     */
    protected TableCellRenderer plainRenderer;

    /**
     * Renders the cells of the spanning group band; created through the overridable
     * createGroupRenderer.
     */
    protected TableCellRenderer groupRenderer;

    /**
     * Height of the group band at the top, zero when no column starts a group; paint offsets and
     * mouse hit tests measure from this value down.
     */
    private int groupHeaderHeight;
    
    /**
     * One rectangle shared by every instance and overwritten for each column painted, so its
     * contents only hold within one iteration of the paint loop.
     */
    private static final Rectangle cellBounds = new Rectangle();

    /**
     * Input map for the Alt-key sort shortcuts; stays null until addFilterKey first needs it, and
     * clearKeyMap does nothing while it is null.
     */
    private InputMap inputMap;

    /**
     * Key code to column index, filled by addFilterKey and read by SortKeyAction to choose the
     * column to sort.
     */
    private Map keyColumnMap = new HashMap();

    /**
     * Popup installed by this UI, kept so uninstallUI removes it only if the header still shows
     * this same menu.
     */
    private HeaderPopupMenu popupMenu;

    /**
     * Height of the filter row at the bottom of the header, recalculated by computeHeaderHeight;
     * zero while filters are off.
     */
    private int filterHeight;

    /**
     * Filter combos keyed by model column index, so a combo stays bound to its data column when
     * columns are reordered in the view.
     */
    private Map<Integer, TableComboBox> columnFilters = new HashMap<Integer, TableComboBox>();

    /**
     * Row filter combining the row filter of each combo; installFilters sets it on the model, and
     * uninstallFilters clears it and sets it to null, which marks filters as removed.
     */
    private CompositeRowFilter filterGroup = new CompositeRowFilter();

    /**
     * Cursor swapped with the header cursor on each restoreCursor call, so the two alternate
     * between the resize cursor and the cursor shown before it.
     */
    private Cursor savedCursor;

    /**
     * Column that resizeColumnByKey resizes; clampColumn brings it back into range before use.
     */
    private int hoverColumn = 0;

    /**
     * Selection snapshot taken by beforeChange in model row indices; afterChange converts it to
     * view indices, and while it is null afterChange does nothing.
     */
    private int[] selectedRows;
    
    /**
     * Lead row of the snapshot in model coordinates, -1 when there is none.
     */
    private int leadRow = -1;

    /**
     * Selected columns in view indices; sorting and filtering rows do not move columns, so they
     * are restored unchanged.
     */
    private int[] selectedColumns;
    
    /**
     * Lead column of the snapshot in view coordinates, -1 when there is none.
     */
    private int leadColumn = -1;

    /**
     * One handler object added as both mouse and mouse-motion listener, and removed from both in
     * uninstallListeners.
     */
    private MouseInputAdapter hoverHandler = new HoverMouseHandler();

    /**
     * Table of property and action names built by decode when the class is initialised; the code
     * refers to entries only by index.
     */
    private static final String[] STRINGS = decode(new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" }, new int[] { 85, 72, 15, 29, 36 });

    /**
     * XOR-decodes the given string table with a repeating key.
     */
    private static String[] decode(String[] encoded, int[] key) {
        // Each character is combined with the key entry at position k modulo the key length, so
        // with a five-entry key the sixth character reuses key[0]; an empty input string yields an
        // empty result.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ key[k % key.length]);
            }
            // Interning puts each result in the JVM string pool, so it is shared like a string
            // literal would be.
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Returns a new instance for every header, because the delegate holds per-header state such as
     * filters, shortcuts and the selection snapshot.
     */
    public static ComponentUI createUI(JComponent h) {
        return new FilterTableHeaderUI();
    }

    @Override
    public void installUI(JComponent c) {
        // The basic implementation assigns the header field and calls installListeners before
        // returning, so everything below can use header, and the table listeners are already in
        // place.
        super.installUI(c);
        c.putClientProperty(STRINGS[12], Boolean.TRUE);

        // With the header non-opaque, update skips its own background fill and only
        // paintBackground and paint draw.
        c.setOpaque(false);

        // getHoverColumn and setHoverColumn read and change this Point in place; without it they
        // return -1 or do nothing.
        header.putClientProperty(STRINGS[11], new Point(-1, -1));
        // Captured before the replacement below so uninstallUI can restore it.
        defaultRenderer = header.getDefaultRenderer();
        plainRenderer = createPlainRenderer();
        groupRenderer = createGroupRenderer();
        JTable jtable = header.getTable();

        // The action map holds the sort action that the Alt-key bindings added by addFilterKey
        // refer to.
        ActionMap actionMap = createActionMap();
        SwingUtilities.replaceUIActionMap(header, actionMap);

        // dont replace renderer if user provided his own
        if (defaultRenderer instanceof UIResource) {
            header.setDefaultRenderer(customRenderer);
        }

        if (jtable != null) {
            // Group values and the footer flag come directly from table client properties;
            // propertyChange keeps them current afterwards.
            groupValues = (Object[]) jtable.getClientProperty(STRINGS[13]);
            footerEnabled = Boolean.TRUE.equals(jtable.getClientProperty(STRINGS[14]));

            if (jtable.getModel() instanceof SortableTableModel) {
                // Shortcut keys are rebuilt for any sortable model, but the filter combos are
                // added only when the table flag STRINGS[0] is set.
                updateFilters((SortableTableModel) jtable.getModel());

                if (PropertyUtil.isTrue(jtable, STRINGS[0])) {
                    installFilters((SortableTableModel) jtable.getModel());
                }
            }
        }

        // A popup is installed only for a sortable model, and only when the header has no popup or
        // a UIResource one, so a menu set by the application is kept.
        if (getFilterModel() != null
                && (header.getComponentPopupMenu() == null || header.getComponentPopupMenu() instanceof UIResource)) {
            popupMenu = new HeaderPopupMenu(header);
            header.setComponentPopupMenu(popupMenu);
        }

        header.putClientProperty(STRINGS[15], new Point(-1, -1));
        updateCursor();
        // Starting with the resize cursor means the first restoreCursor call shows it and stores
        // the cursor it replaced.
        savedCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    }

    /*
     * overridden to extend the height of the header
     * @see javax.swing.plaf.basic.BasicTableHeaderUI#getPreferredSize(javax.swing.JComponent)
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {

        // Widths are summed in a long and clamped by createPreferredSize, so two columns with a
        // preferred width of Integer.MAX_VALUE give Integer.MAX_VALUE instead of a negative int.
        // Computing the height also resets the band heights that paint uses.
        long width = 0;
        for (Enumeration enumeration = header.getColumnModel().getColumns(); enumeration.hasMoreElements();) {
            TableColumn aColumn = (TableColumn) enumeration.nextElement();
            width = width + aColumn.getPreferredWidth();
        }
        Dimension dimension = createPreferredSize(width);
        Insets borderInsets = header.getInsets();
        // Only horizontal insets are added here; computeHeaderHeight already adds the top and
        // bottom insets to the height.
        dimension.width = dimension.width + (borderInsets.left + borderInsets.right);
        return dimension;
    }

    /*
     * @see javax.swing.plaf.basic.BasicTableHeaderUI#getMinimumSize(javax.swing.JComponent)
     */
    @Override
    public Dimension getMinimumSize(JComponent c) {
        // Builds on the basic minimum size and adds both horizontal insets but only the top inset
        // to the height.
        final Dimension parent = super.getMinimumSize(c);
        final Insets borderInsets = header.getInsets();
        parent.width = parent.width + (borderInsets.left + borderInsets.right);
        parent.height = parent.height + borderInsets.top;
        return parent;
    }

    public Map<Integer, TableComboBox> getColumnFilters() {
        // Returns a copy, so changes to the returned map do not affect the map this UI keeps.
        return new HashMap<Integer, TableComboBox>(columnFilters);
    }

    public void disposeFilters() {

        // Disposes each combo but does not remove it from the header or the map; uninstallFilters
        // does that.
        for (Iterator iterator = getColumnFilters().values().iterator(); iterator.hasNext();) {
            ((TableComboBox) iterator.next()).dispose();
        }
    }

    public int getFilterHeight() {
        // Value from the last computeHeaderHeight call: zero before the first layout or while
        // filters are off.
        return filterHeight;
    }

    @Override
    public void uninstallUI(JComponent component) {

        // Restores the captured renderer only when the current one is a UIResource, so a renderer
        // the application set after install stays.
        if (header.getDefaultRenderer() instanceof UIResource) {
            header.setDefaultRenderer(defaultRenderer);
        }

        if (popupMenu != null && header.getComponentPopupMenu() == popupMenu) {
            popupMenu.uninstall();
            header.setComponentPopupMenu(null);
        }

        // Dropping the group values stops footer measuring and painting for this delegate.
        groupValues = null;

        // Removes the shortcut bindings and column mapping; the input map itself is detached from
        // the header further down.
        clearKeyMap();
        JTable table = header.getTable();

        if (table != null && table.getModel() instanceof SortableTableModel) {
            uninstallFilters((SortableTableModel) table.getModel());
        }
        // Both UI maps are detached before the basic uninstall, which clears the header field;
        // every use of header must come before that call.
        SwingUtilities.replaceUIActionMap(component, null);
        SwingUtilities.replaceUIInputMap(component, JComponent.WHEN_IN_FOCUSED_WINDOW, null);
        super.uninstallUI(component);
    }

    /*
     * Overridden to also paint the group headers. Super class implementation is reused. The method is copied and
     * adjusted to paint the groups above the headers.
     * @see javax.swing.plaf.basic.BasicTableHeaderUI#paint(java.awt.Graphics, javax.swing.JComponent)
     */
    @Override
    public void paint(Graphics g, JComponent c) {

        // Applies the theme's rendering hints to the graphics before anything is drawn.
        ThemeManager.applyRenderingHints(g);

        // Without columns there is nothing to paint, and columnAtPoint below would have no column
        // to return.
        if (header.getColumnModel().getColumnCount() <= 0) {
            return;
        }

        // In right-to-left order the left clip edge lies over the highest visible column, so the
        // two clip points are swapped to get cMin and cMax.
        boolean ltr = header.getComponentOrientation().isLeftToRight();

        Rectangle clip = g.getClipBounds();
        Point left = clip.getLocation();
        Point right = new Point(clip.x + clip.width - 1, clip.y);
        TableColumnModel cm = header.getColumnModel();
        int cMin = header.columnAtPoint(ltr ? left : right);
        int cMax = header.columnAtPoint(ltr ? right : left);
        // This should never happen.
        if (cMin == -1) {
            cMin = 0;
        }
        // If the table does not have enough columns to fill the view we'll get -1.
        // Replace this with the index of the last column.
        if (cMax == -1) {
            cMax = cm.getColumnCount() - 1;
        }

        TableColumn draggedColumn = header.getDraggedColumn();
        int columnWidth;
        int columnMargin = cm.getColumnMargin();
        // cellRect starts at the first visible column and its x is advanced by each column width
        // at the end of the loop.
        Rectangle cellRect = header.getHeaderRect(cMin);
        boolean headerInViewport = header.getParent() instanceof JViewport;
        Container parent = header.getParent().getParent();
        // True when the header sits in a viewport of a scroll pane whose corner STRINGS[5] exists
        // and is wider than zero; used below to widen the last column.
        boolean vsbPresent = headerInViewport && parent instanceof JScrollPane
                && ((JScrollPane) parent).getCorner(STRINGS[5]) != null
                && ((JScrollPane) parent).getCorner(STRINGS[5]).getWidth() > 0;
        Insets headerInsets = header.getInsets();

        if (ltr) {
            for (int column = cMin; column <= cMax; column++) {
                TableColumn aColumn = cm.getColumn(column);
                columnWidth = aColumn.getWidth();
                cellRect.width = columnWidth - columnMargin;
                // The header rectangle is moved by the insets, and its width is replaced by the
                // table cell width of the column. JTable computes that width from the column even
                // when the table has no rows.
                cellBounds.setBounds(cellRect);
                cellBounds.y = cellBounds.y + headerInsets.top;
                cellBounds.x = cellBounds.x + headerInsets.left;
                cellBounds.width = header.getTable().getCellRect(0, column, false).width;

                boolean isWidgetTable = header.getTable() instanceof WidgetTable;
                boolean withViewPort = header.getTable().getParent() instanceof JViewport;
                // fix table grid on resize down
                if (column == header.getTable().getColumnCount() - 1 && isWidgetTable && withViewPort) {
                    cellBounds.width -= 1;
                }

                // Header insets are taken off the height so the renderer stays inside the border.
                cellBounds.height -= headerInsets.top + headerInsets.bottom;

                // fix grid between header cells fit between columns
                if (withViewPort || isWidgetTable) {
                    // Example: with a viewport, a body cell 80 wide gets a header cell 82 wide,
                    // overlapping the grid line on both sides. Without one, column 0 keeps its x
                    // and becomes 79 wide, while other columns move 3 to the left and become 82
                    // wide.
                    cellBounds.width += 2;
                } else {
                    // without viewport no margins around table available
                    cellBounds.width += 1;
                    cellBounds.x -= 3;
                    if (column == 0) {
                        // correct for left margin by adjusting width
                        cellBounds.x += 3;
                        cellBounds.width -= 2; // First column needs to be 2px more narrow due to the left margin
                                                // shown.
                    } else {
                        cellBounds.width += 1; // width + grid
                    }
                }

                // Without a table border each later column moves one pixel left, and the last one
                // loses a pixel when there is no scroll-bar corner, so neighbouring grid lines do
                // not double.
                if (!ComponentUtil.isBordered(header.getTable()) && column > 0) {
                    // if column is not first there is usually only grid line to compensate
                    if (column > 0) {
                        cellBounds.x -= 1;
                    }
                    if (column == header.getColumnModel().getColumnCount() - 1) {
                        if (!vsbPresent) {
                            // remove grid line on right border of last column to avoid 2px lines
                            cellBounds.width -= 1;
                        }
                    }
                }

                // Example for a header outside a viewport: the last column loses one pixel here
                // and gains it back below, keeping its width, but loses a net pixel when the table
                // has no rows.
                if (column == cm.getColumnCount() - 1) {
                    // last column needs own adjustments
                    int adjWidth = cellBounds.x + cellBounds.width;
                    // The && binds before ||, so a scroll-bar corner widens the last column even
                    // when its right edge already reaches the visible width.
                    if (adjWidth < header.getVisibleRect().width && headerInViewport || vsbPresent) {
                        // if scroll bars are visible width needs to be increased to fill the available space
                        cellBounds.width++;
                    } else if (!headerInViewport) {
                        // if no viewport is used last grids line needs to compensated by decreasing width
                        cellBounds.width--;
                        // if table is empty also id column line needs to be removed
                        if ((header.getTable()).getRowCount() == 0) {
                            cellBounds.width--;
                        }
                    }
                }
                
                if (!headerInViewport && column == cm.getColumnCount() - 1) {
                    cellBounds.width += 1;
                }

                // The dragged column is skipped here and drawn on top at its dragged position
                // after the loop.
                if (aColumn != draggedColumn) {
                    paintColumn(g, cellBounds, column);
                }
                cellRect.x = cellRect.x + columnWidth;
            }

            // bottom grid line below the filter row
            if (filterHeight > 0) {
                g.setColor(header.getTable().getGridColor());
                g.drawLine(0, header.getHeight() - 1, header.getWidth() - 1, header.getHeight() - 1);
            }
        } else {
            // The right-to-left branch paints cMin with a margin offset and then moves x leftwards
            // by each following column width; header insets are not applied on this path.
            TableColumn aColumn = cm.getColumn(cMin);
            if (aColumn != draggedColumn) {
                columnWidth = aColumn.getWidth() - columnMargin;
                cellRect.width = columnWidth;
                cellRect.x = cellRect.x + columnMargin;
                cellBounds.setBounds(cellRect);
                cellBounds.width += 2; // add line +1
                paintColumn(g, cellBounds, cMin);
            }

            for (int column = cMin + 1; column <= cMax; column++) {
                aColumn = cm.getColumn(column);
                columnWidth = aColumn.getWidth();
                cellRect.width = columnWidth - columnMargin;
                cellRect.x = cellRect.x - columnWidth;
                if (aColumn != draggedColumn) {
                    cellBounds.setBounds(cellRect);
                    cellBounds.width += 2; // add line +1
                    paintColumn(g, cellBounds, column);
                }

            }
        }

        // Paint the dragged column if we are dragging.
        if (draggedColumn != null) {
            // Looks up the dragged column's view index by identity, since the column model reports
            // it only as a TableColumn.
            int draggedColumnIndex = getColumnIndex(draggedColumn);
            Rectangle draggedCellRect = header.getHeaderRect(draggedColumnIndex);

            // Draw a gray well in place of the moving column.
            g.setColor(header.getParent().getBackground());
            // The gray well and the background fill start below the group band, so the group
            // header painted for the column stays visible above the gap.
            g.fillRect(draggedCellRect.x, draggedCellRect.y + groupHeaderHeight, draggedCellRect.width - 1,
                    draggedCellRect.height - groupHeaderHeight);

            // The rectangle is moved by the drag distance, and the dragged column is then painted
            // again at that position.
            draggedCellRect.x += header.getDraggedDistance();

            // Fill the background.
            g.setColor(header.getBackground());
            g.fillRect(draggedCellRect.x, draggedCellRect.y + groupHeaderHeight, draggedCellRect.width,
                    draggedCellRect.height - groupHeaderHeight);

            paintColumn(g, draggedCellRect, draggedColumnIndex);

            // The filter combo of the dragged column follows it: its bounds become the bottom
            // strip of filterHeight at the dragged x, one pixel wider.
            TableComboBox filterCombo = columnFilters.get(
                    header.getTable().convertColumnIndexToModel(draggedColumnIndex));
            if (filterCombo != null) {
                Rectangle cellRectangle = header.getHeaderRect(draggedColumnIndex);
                cellRectangle.y = cellRectangle.height - filterHeight;
                cellRectangle.height = filterHeight;
                cellRectangle.width++;
                cellRectangle.x = draggedCellRect.x;
                filterCombo.setBounds(cellRectangle);
                filterCombo.doLayout();
            }
        }

        // Remove all components in the rendererPane.
        rendererPane.removeAll();

    }

    @Override
    public void update(Graphics g, JComponent c) {
        // installUI makes the header non-opaque, so this fill runs only if the application later
        // makes it opaque again.
        if (c.isOpaque()) {
            if (c.getBackground() instanceof UIResource) {
                PaintUtil.paintBackground(c, g);
            } else {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }
        // The filter-row background is drawn first so the column renderers painted by paint lie on
        // top of it.
        paintBackground(g, c);
        paint(g, c);
    }

    private void paintBackground(Graphics g, JComponent c) {
        // Example: with filterHeight 24 the fill starts at y 20 and runs for the full header
        // height, the part below the bottom being clipped.
        if (filterHeight > 0) {
            g.setColor(UIManager.getColor(STRINGS[6]));
            g.fillRect(0, filterHeight - 4, c.getWidth(), c.getHeight());
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // Handles events from the header (only its two registered property names) and from the
        // table (all properties). STRINGS[19] and STRINGS[8] fall through to later checks, while
        // the filter, filter configuration and cursor branches return at once.
        String name = e.getPropertyName();
        TableModel newTableModel = null;

        if (STRINGS[19].equals(name) && header != null) {
            header.repaint();
        }

        // Turns the filter row on or off following the new value, but only for a sortable model;
        // the header height changes on the next layout pass.
        if (STRINGS[0].equals(name)) {
            if (header.getTable() != null && header.getTable().getModel() instanceof SortableTableModel) {
                SortableTableModel model = (SortableTableModel) header.getTable().getModel();
                if (Boolean.TRUE.equals(e.getNewValue())) {
                    installFilters(model);
                } else {
                    uninstallFilters(model);
                }
            }
            return;
        } else if (STRINGS[7].equals(name)) {
            if (header.getTable() != null && header.getTable().getModel() instanceof SortableTableModel) {
                // The filter configuration changed, so the visibility, arrow and renderer settings
                // are applied again to the existing combos.
                refreshFilters();
            }
            return;
        } else if (STRINGS[8].equals(name)) {
            if (header != null) {
                // Shows the clear button in the scroll-pane corner while the table's filter flag
                // is on.
                updateClearButton(PropertyUtil.isTrue(header.getTable(), STRINGS[0]));
            }
        }

        if (STRINGS[18].equals(name)) {
            updateCursor();
            return;
        }

        else if (STRINGS[9].equals(name) || STRINGS[20].equals(name) || STRINGS[13].equals(name)
                || STRINGS[14].equals(name)) {
            if (STRINGS[13].equals(name)) {
                // The new group values replace the old ones, and the branch returns without a
                // repaint or new layout.
                groupValues = (Object[]) e.getNewValue();
                return;
            }
            if (STRINGS[14].equals(name)) {
                footerEnabled = Boolean.TRUE.equals(e.getNewValue());
                // Revalidating makes computeHeaderHeight run again so the footer band height is
                // added or dropped.
                header.revalidate();
                return;
            }
            // When the header gets a new table, the property and selection listeners move from the
            // old table to the new one, and the new model is kept for the shortcut rebuild below.
            if (STRINGS[9].equals(name)) {
                updateCursor();
                JTable newTable = (JTable) e.getNewValue();
                JTable oldTable = (JTable) e.getOldValue();
                if (newTable != null) {
                    newTable.addPropertyChangeListener(this);
                    newTableModel = newTable.getModel();
                    registerTableListener(newTable);
                }
                if (oldTable != null) {
                    oldTable.removePropertyChangeListener(this);
                    unregisterTableListener(oldTable);
                }
            } else {
                // When the model is replaced, the selection listener is registered again through
                // the table, and the tableChanged listener moves only between EditableTableModels.
                updateCursor();
                newTableModel = (TableModel) e.getNewValue();
                TableModel oldTableModel = (TableModel) e.getOldValue();
                if (header != null && header.getTable() != null) {
                    if (oldTableModel != null) {
                        unregisterTableListener(header.getTable());
                    }
                    if (newTableModel != null) {
                        registerTableListener(header.getTable());
                    }
                }
                if (oldTableModel instanceof EditableTableModel) {
                    oldTableModel.removeTableModelListener(this);
                }
                if (newTableModel instanceof EditableTableModel) {
                    newTableModel.addTableModelListener(this);
                }
            }
            // Shortcut keys are rebuilt only while the header uses a UIResource renderer; a model
            // that is not sortable just loses its shortcuts.
            if (header != null && header.getDefaultRenderer() instanceof UIResource) {

                if (newTableModel instanceof SortableTableModel) {
                    updateFilters((SortableTableModel) newTableModel);
                } else {
                    clearKeyMap();
                }
                header.repaint();
            }
        }
    }

    private void refreshFilters() {
        // Without a TableFilters object in the table property STRINGS[7], the combos keep their
        // current settings.
        if (header != null && header.getTable() != null) {
            TableFilters tableFilters = (TableFilters) header.getTable().getClientProperty(STRINGS[7]);
            if (tableFilters != null) {
                for (Iterator iterator = columnFilters.values().iterator(); iterator.hasNext();) {
                    TableComboBox aTableComboBox = (TableComboBox) iterator.next();
                    configureFilter(aTableComboBox, tableFilters);
                }
            }
        }
    }

    private void configureFilter(TableComboBox tableComboBox, TableFilters tableFilters) {

        // The combo's own column is used, which is the model index for combos made by
        // installFilters, so TableFilters is asked by model column.
        int columnIndex = tableComboBox.getColumn();

        tableComboBox.setVisible(tableFilters.isFilterVisible(columnIndex));

        boolean showArrows = tableFilters.isArrowButtonVisible(columnIndex);
        tableComboBox.setComboBoxButtonVisible(showArrows);
        JComponent editor = (JComponent) tableComboBox.getEditorComponent();
        if (editor != null) {
            // The editor component gets the same arrow flag as a client property, so its own
            // painting can follow the button's visibility.
            editor.putClientProperty(STRINGS[16], showArrows);
        }

        ListCellRenderer rowRenderer = tableFilters.getRenderer(columnIndex);
        // A renderer is replaced only when TableFilters supplies one; otherwise the combo keeps
        // its current one.
        if (rowRenderer != null) {
            tableComboBox.setRenderer(rowRenderer);
        }
    }

    @Override
    protected MouseInputListener createMouseInputListener() {
        // The basic installListeners registers the listener returned here, so ResizeMouseHandler
        // takes the place of the standard handler.
        return new ResizeMouseHandler();
    }

    @Override
    protected void installListeners() {
        // Runs inside the basic installUI, before the rest of installUI. The header is watched
        // only for two property names, while the table sends every property change to
        // propertyChange.
        super.installListeners();
        header.addMouseMotionListener(hoverHandler);
        header.addMouseListener(hoverHandler);
        header.addPropertyChangeListener(STRINGS[9], this);
        header.addPropertyChangeListener(STRINGS[8], this);
        JTable table = header.getTable();
        if (table != null) {
            table.addPropertyChangeListener(this);
            registerTableListener(table);
            // Only an EditableTableModel gets this UI as a TableModelListener; tableChanged then
            // repaints the header on each data change.
            if (table.getModel() instanceof EditableTableModel) {
                table.getModel().addTableModelListener(this);
            }
        }
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        header.removeMouseMotionListener(hoverHandler);
        header.removeMouseListener(hoverHandler);
        header.removePropertyChangeListener(STRINGS[9], this);
        header.removePropertyChangeListener(STRINGS[8], this);
        JTable table = header.getTable();
        if (table != null) {
            table.removePropertyChangeListener(this);
            unregisterTableListener(table);
        }
    }

    private void registerTableListener(JTable newTable) {
        // Only a ListenerRegistryModel sends beforeChange and afterChange selection events; other
        // models get no selection listener.
        if (newTable.getModel() instanceof ListenerRegistryModel) {
            ((ListenerRegistryModel) newTable.getModel()).addSelectionListener(this);
        }
    }

    private void updateCursor() {
        // The catalog cursor 12 is set when the model is a ListenerRegistryModel or the table flag
        // STRINGS[18] is on, but only in place of the default cursor, so a resize or application
        // cursor stays. In other cases it is removed only if it is the one shown.
        if (header == null) {
            return;
        }
        JTable table = header.getTable();
        if (table == null) {
            if (header.getCursor() == CursorCatalog.getCursor(12)) {
                header.setCursor(null);
            }
            return;
        }
        boolean propertySet = PropertyUtil.isTrue(table, STRINGS[18]);
        if (table.getModel() instanceof ListenerRegistryModel || propertySet) {
            if (header.getCursor() != Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)) {
                return;
            }
            header.setCursor(CursorCatalog.getCursor(12));
            return;
        }
        if (header.getCursor() == CursorCatalog.getCursor(12)) {
            header.setCursor(null);
        }
    }

    private void unregisterTableListener(JTable oldTable) {
        if (oldTable.getModel() instanceof ListenerRegistryModel) {
            ((ListenerRegistryModel) oldTable.getModel()).removeSelectionListener(this);
        }
    }

    protected ActionMap createActionMap() {
        // The action is registered under STRINGS[21], the same name addFilterKey binds each Alt
        // keystroke to.
        ActionMapUIResource map = new ActionMapUIResource();
        map.put(STRINGS[21], new SortKeyAction());
        return map;
    }

    protected TableCellRenderer createPlainRenderer() {
        return new PlainHeaderRenderer();
    }

    protected TableCellRenderer createCellRenderer() {
        return new SpanHeaderRenderer(true);
    }

    /**
     * Template method for creating the group header renderer.
     * 
     * @return the group header renderer (default is TableHeaderRenderer)
     * @see com.jalsalor.widgets.table.TableHeaderRenderer
     */
    protected TableCellRenderer createGroupRenderer() {
        TableHeaderRenderer r = new TableHeaderRenderer();
        // The TableHeaderRenderer is switched to its group-header mode before it is used for the
        // spanning band.
        r.setGroupHeaderRenderer();
        return r;
    }

    protected Component getHeaderComponent(int i) {
        Object label = null;

        // The view column is converted to a model index before indexing groupValues. Example: with
        // three values, model column 4 gets a null label. Callers use this only when groupValues
        // is non-null.
        int mappedColumn = header.getTable().convertColumnIndexToModel(i);
        if (mappedColumn < groupValues.length) {
            label = groupValues[mappedColumn];
        }

        return plainRenderer.getTableCellRendererComponent(header.getTable(), label, false, false, -1, i);
    }

    protected Component getGroupComponent(int i) {
        Map groupMap = getGroupMap();
        Object c = null;
        // The group map is keyed by view column and holds entries only where a group starts; other
        // columns get null, and callers skip them when painting and measuring.
        if (groupMap != null && groupMap.containsKey(i)) {
            c = groupMap.get(i);

            return groupRenderer.getTableCellRendererComponent(header.getTable(), c, false, false, -1, i);
        }
        return null;
    }

    private SortableTableModel getFilterModel() {
        // Returns the model only when it is sortable, so callers can treat null as meaning no
        // filters and no sorting.
        if (header != null && header.getTable() != null && header.getTable().getModel() instanceof SortableTableModel) {
            return (SortableTableModel) header.getTable().getModel();
        }
        return null;
    }

    private static boolean isResizable(TableColumn tableColumn, JTableHeader tableHeader) {
        // A column can be resized only when it exists, the header allows resizing and the column
        // itself is resizable.
        return tableColumn != null && tableHeader.getResizingAllowed() && tableColumn.getResizable();
    }

    private ListCellRenderer getColumnRenderer(int index) {

        // Returns the renderer TableFilters sets for a model column, or null when the table has no
        // TableFilters property.
        TableFilters tableFilters = (TableFilters) header.getTable().getClientProperty(STRINGS[7]);

        return tableFilters == null ? null : tableFilters.getRenderer(index);
    }

    private int resizeColumnAndScroll(TableColumn tableColumn, JTableHeader tableHeader, int oldWidth, int newWidth) {
        // The width is set in every case. Scrolling and table resizing follow only when the header
        // is the column header of a JScrollPane and the table exists.
        tableColumn.setWidth(newWidth);
        Container parent;
        if (tableHeader.getParent() == null
                || (parent = tableHeader.getParent().getParent()) == null
                || !(parent instanceof JScrollPane)) {
            return 0;
        }
        JScrollPane scrollPane = (JScrollPane) parent;
        final JTable table = tableHeader.getTable();
        if (table == null) {
            return 0; // Nothing to do
        }

        // Store the diff so it can be returned,
        // and the true resize width can be calculated
        int resizeDiff = 0;
        // Only apply this for right-to-left orientation
        if (!scrollPane.getComponentOrientation().isLeftToRight() && !tableHeader.getComponentOrientation().isLeftToRight()) {
            JViewport viewport = scrollPane.getViewport();
            final int width = viewport.getWidth();
            resizeDiff = newWidth - oldWidth;
            final int newTableWidth = table.getWidth() + resizeDiff; // calculate the true width of the table after
                                                                        // resize
            final Dimension tableSize = table.getSize();
            tableSize.width += resizeDiff;
            table.setSize(tableSize);

            // If the table width fall below the view width take no
            // measures.
            // Do not scroll if the auto resize mode is anything other than
            // AUTO_RESIZE_OFF.
            if (newTableWidth >= width && table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
                Point point = viewport.getViewPosition();
                point.x = Math.max(0, Math.min(newTableWidth - width, point.x + resizeDiff));
                viewport.setViewPosition(point);
            } else {
                // When the table stays narrower than the view or auto-resize is on, there is no
                // scroll and the returned difference is zero.
                resizeDiff = 0;
            }
        }
        return resizeDiff;
    }

    private int clampColumn() {
        int colCount = header.getColumnModel().getColumnCount();
        // Keeps the index inside the column model after columns were removed. Example: three
        // columns and hoverColumn 5 give 2; with no columns the value is left as it is.
        if (hoverColumn >= colCount && colCount > 0) {
            hoverColumn = colCount - 1;
        }
        return hoverColumn;
    }

    private void resizeColumnByKey(boolean shrink, JTableHeader tableHeader, FilterTableHeaderUI tableHeaderUI) {
        // Widens or narrows the clamped column by one pixel, marking it as the resizing column so
        // the header paints the resize. Right to left the direction flips, so shrinking a column
        // of 120 gives 121.
        int colIndex = tableHeaderUI.clampColumn();
        TableColumn tableColumn = tableHeader.getColumnModel().getColumn(colIndex);
        tableHeader.setResizingColumn(tableColumn);
        int oldWidth = tableColumn.getWidth();
        int newWidth = oldWidth;
        if (tableHeader.getComponentOrientation().isLeftToRight()) {
            newWidth = newWidth + (shrink ? -1 : 1);
        } else {
            newWidth = newWidth + (shrink ? +1 : -1);
        }
        tableHeaderUI.resizeColumnAndScroll(tableColumn, tableHeader, oldWidth, newWidth);
    }

    private void installFilters(SortableTableModel model) {
        // A new composite filter is built for each install, so children of an earlier install are
        // not carried over.
        filterGroup = new CompositeRowFilter();
        for (int i = 0; i < header.getTable().getColumnCount(); i++) {
            // Combos are made per view column but keyed and created by model index, and each combo
            // becomes a child of the header that paintFilter positions later.
            int modelIndex = header.getTable().convertColumnIndexToModel(i);
            TableComboBox filter = createFilter(modelIndex);
            header.add(filter);
            columnFilters.put(modelIndex, filter);

            ListCellRenderer renderer = getColumnRenderer(modelIndex);
            if (renderer != null) {
                filter.setRenderer(renderer);
            }
            filterGroup.addChild(filter.getRowFilter());
        }
        // The composite is set on the model after every child has been added, and the clear button
        // in the corner is shown.
        model.setRowFilter(filterGroup);
        updateClearButton(true);
    }

    private void updateClearButton(boolean shown) {
        // Without a FilterHeaderPanel corner on an enclosing scroll pane this does nothing.
        if (header == null) {
            return;
        }
        FilterHeaderPanel filterHeaderPanel = getFilterCorner();
        if (filterHeaderPanel != null) {
            filterHeaderPanel.setClearFilterButtonShown(shown);
        }
    }

    private FilterHeaderPanel getFilterCorner() {
        // Finds the nearest JScrollPane ancestor and returns its STRINGS[5] corner only when that
        // corner is a FilterHeaderPanel.
        JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, header);
        if (scrollPane != null && scrollPane.getCorner(STRINGS[5]) instanceof FilterHeaderPanel) {
            return (FilterHeaderPanel) scrollPane.getCorner(STRINGS[5]);
        }
        return null;
    }

    private void uninstallFilters(SortableTableModel model) {
        // A null composite means the filters were already removed. The field starts non-null, so a
        // first call without an earlier install still clears the model's row filter.
        if (filterGroup == null) {
            return;
        }
        // The combos are removed from the header and forgotten before the model's row filter is
        // cleared, so no combo stays linked to a dropped filter.
        for (Component comp : columnFilters.values()) {
            header.remove(comp);
        }
        columnFilters.clear();
        filterGroup.clearChildren();
        filterGroup = null;
        model.setRowFilter(null);
        updateClearButton(false);
    }

    private void paintColumn(Graphics g, Rectangle cellRect, int col) {
        // Paint order matters: the renderer flags are set and the filter combo placed first, then
        // the renderer is painted, then the footer, and the group band last so it lies on top.
        // Example: cell height 70, group 21, footer 0, filter 24 leaves a renderer area at y + 21
        // that is 25 high.
        Component component = getHeaderRendererComponent(col);

        if (component instanceof JComponent) {
            setComponentProperties(cellRect, col, component);
        }
        if (filterHeight > 0) {
            paintFilter(g, col, component);
            paintColumnDivider(g, cellRect, col);
        }

        rendererPane.paintComponent(g, component, header,
                cellRect.x, cellRect.y + groupHeaderHeight, cellRect.width,
                cellRect.height - footerHeight - groupHeaderHeight - filterHeight, true);

        // if group values are provided the footer may be activated
        if (groupValues != null && footerEnabled) {
            paintFooter(g, cellRect, col);
        }
        if (groupHeaderHeight > 0) {
            paintGroupHeader(g, cellRect, col);
        }
    }

    private void setComponentProperties(Rectangle cellRect, int col, Component component) {
        final JComponent jc = (JComponent) component;

        // Under 4 pixels from the left edge counts as the first column. STRINGS[2] marks it when
        // there is no group band, and STRINGS[30] marks it when there is one.
        jc.putClientProperty(STRINGS[2], cellRect.x < 4 && groupHeaderHeight <= 0);

        jc.putClientProperty(STRINGS[30], groupHeaderHeight > 0 && cellRect.x < 4);

        JTable table = header.getTable();

        if (table != null) {
            // Table state is copied into renderer properties on each paint; STRINGS[25] is later
            // overwritten with the scroll pane's value when the header sits in one.
            jc.putClientProperty(STRINGS[25], table.getClientProperty(STRINGS[25]));
            jc.putClientProperty(STRINGS[23], table.isEnabled());
            jc.putClientProperty(STRINGS[28], table.getRowCount() == 0);
            jc.putClientProperty(STRINGS[29],
                    table.isFocusOwner() && table.getSelectedRowCount() == 0 && table.getSelectedColumnCount() == 0);

            jc.putClientProperty(STRINGS[26], table.getClientProperty(STRINGS[26]));
            jc.putClientProperty(STRINGS[22], table.getClientProperty(STRINGS[22]));

            jc.putClientProperty(STRINGS[24], ComponentUtil.getColumnState(header, col));
        }

        if (header.getParent().getParent() instanceof JScrollPane) {
            JScrollPane scrollPane = (JScrollPane) header.getParent().getParent();
            jc.putClientProperty(STRINGS[27], true);
            jc.putClientProperty(STRINGS[25], scrollPane.getClientProperty(STRINGS[25]));
        }

        // STRINGS[3] marks the last column when no vertical scroll bar is visible and there is no
        // group band.
        jc
                .putClientProperty(
                        STRINGS[3],
                        col >= header.getColumnModel().getColumnCount() - 1 && !isVerticalScrollBarVisible()
                                && groupHeaderHeight <= 0);
    }

    private boolean isVerticalScrollBarVisible() {
        // The header's grandparent is the scroll pane when the header is the pane's column header.
        Container parent = header.getParent().getParent();
        return parent instanceof JScrollPane && ((JScrollPane) parent).getVerticalScrollBar().isVisible();
    }

    private void paintFooter(Graphics g, Rectangle cellRect, int col) {

        Component footerComponent = getHeaderComponent(col);

        // The footer band lies just above the filter row: its top is the cell bottom minus
        // footerHeight and filterHeight.
        rendererPane.paintComponent(g, footerComponent, header, cellRect.x,
                cellRect.y + cellRect.height - footerHeight - filterHeight, cellRect.width, footerHeight, true);
    }

    private void paintGroupHeader(Graphics g, Rectangle cellRect, int col) {
        // Called for every column, but only a column that starts a group returns a component, and
        // its width covers every column up to the next group.
        Component groupRendererComponent = getGroupComponent(col);

        if (groupRendererComponent != null) {
            // draw the group on top
            // draw over all respective cells
            int width = getGroupWidth(col);
            if (groupRendererComponent instanceof JComponent) {
                JComponent component = (JComponent) groupRendererComponent;

                // STRINGS[3] on the group component is true when its right edge comes within 4
                // pixels of the header width and no vertical scroll bar shows.
                component.putClientProperty(STRINGS[2], cellRect.x < 4);

                component.putClientProperty(
                        STRINGS[3],
                        !isVerticalScrollBarVisible()
                                && cellRect.x + width > header.getWidth() - 4);
            }

            if (width > 0) {
                // reposition group header if dragged
                int dx = 0;
                // When this column is being dragged, its cellRect has already moved by the drag
                // distance, so subtracting it keeps the group band in its place while the column
                // moves.
                if (header.getDraggedColumn() != null
                        && header.getTable().convertColumnIndexToView(header.getDraggedColumn().getModelIndex()) == col) {
                    dx = header.getDraggedDistance();
                }

                // One extra pixel of width and height lets the group cell cover the adjoining grid
                // lines.
                rendererPane.paintComponent(g, groupRendererComponent, header, cellRect.x - dx,
                        cellRect.y, width + 1, groupHeaderHeight + 1, true);
            }

        }
    }

    private void paintColumnDivider(Graphics g, Rectangle cellRect, int col) {

        // Draws the vertical grid line at the left edge of the cell through the filter row; the
        // line runs past the bottom and is clipped. The last column also gets one at its right
        // edge.
        Color gridColor = GraphicsUtil.getGridColor(header.getTable());
        g.setColor(gridColor);
        g.drawLine(cellRect.x, cellRect.y + cellRect.height - filterHeight, cellRect.x, cellRect.y + cellRect.height
                + filterHeight);

        if (col == header.getColumnModel().getColumnCount() - 1) {
            g.drawLine(cellRect.x + cellRect.width - 1, cellRect.y + cellRect.height - filterHeight, cellRect.x
                    + cellRect.width - 1, cellRect.y + cellRect.height + filterHeight);
        }

    }

    private void paintFilter(Graphics g, int col, Component component) {
        TableFilters tableFilters = (TableFilters) header.getTable().getClientProperty(STRINGS[7]);

        // Combos are stored by model index, so the view column is converted before the lookup.
        int modelColumnIndex = header.getTable().convertColumnIndexToModel(col);

        if (component instanceof JComponent) {
            final JComponent jComponent = (JComponent) component;
            // The active flag is cleared first and set again below after the combo has been
            // placed.
            jComponent.putClientProperty(STRINGS[17], false);
        }

        TableComboBox filter = columnFilters.get(modelColumnIndex);
        // When no combo is stored for the column, one is made for the view index and used only in
        // this call, without being added to the header or the map.
        if (filter == null) {
            filter = createFilter(col);
        }

        if (tableFilters != null) {
            filter.setHorizontalAlignment();
            // When TableFilters is present, all combos are configured again on every column
            // painted.
            refreshFilters();
        }

        final Rectangle cellRect = header.getHeaderRect(col);

        // set position and size of the filter combo box
        cellRect.y = cellRect.height - filterHeight + 2;
        cellRect.height = filterHeight - 2;
        cellRect.width = cellRect.width - 2;
        cellRect.x = cellRect.x + 2; // correct for grid line

        if (col == header.getColumnModel().getColumnCount() - 1) {
            cellRect.width++;
        }

        filter.setBounds(cellRect);
        filter.doLayout();

        if (component instanceof JComponent) {
            final JComponent jComponent = (JComponent) component;
            // Set before paintColumn paints the renderer, so the header cell shows this column's
            // filter state in the same paint.
            jComponent.putClientProperty(STRINGS[17], filter.getRowFilter().isActive());
        }

        // paint the white line above the filter row
        paintGridLines(g, cellRect);
    }

    private void paintGridLines(Graphics g, Rectangle cellRect) {
        // The white line sits at the top of the filter row, 2 pixels above the combo, and the
        // grid-coloured line at the combo's bottom edge.
        int filterRowTop = cellRect.y - 2;
        g.setColor(ThemeManager.getWhite());
        g.drawLine(cellRect.x, filterRowTop, cellRect.x + cellRect.width, filterRowTop);
        g.setColor(header.getTable().getGridColor());
        g.drawLine(cellRect.x, cellRect.y + cellRect.height - 1, cellRect.x + cellRect.width, cellRect.y
                + cellRect.height - 1);
    }

    protected TableComboBox createFilter(int col) {
        // Overridable factory; the index is a model index when called from installFilters and a
        // view index when paintFilter needs a fallback.
        return new TableComboBox(header.getTable(), col);
    }

    private int getGroupWidth(int col) {
        // Sums the full cell widths from the group start until the next group starts, adding 2
        // when a group follows and 1 at the end. Example: groups at 0 and 2, widths 50 and 60:
        // -1+50+60+2 = 111. It returns -1 for columns without a group.
        int width = -1;
        Map groupMap = getGroupMap();
        if (groupMap != null && groupMap.get(col) != null) {
            for (int i = col; i < header.getColumnModel().getColumnCount(); i++) {
                width += header.getTable().getCellRect(0, i, true).width;
                if (groupMap.get(i + 1) != null) {
                    return width + 2;
                }
            }
            return width + 1;
        }

        return -1;
    }

    private int getColumnIndex(TableColumn col) {
        // Linear search by identity; -1 when the column is no longer in the model.
        TableColumnModel colModel = header.getColumnModel();
        for (int i = 0; i < colModel.getColumnCount(); i++) {
            if (colModel.getColumn(i) == col) {
                return i;
            }
        }
        return -1;
    }

    private Component getHeaderRendererComponent(int col) {
        TableColumn aColumn = header.getColumnModel().getColumn(col);
        // A column's own header renderer takes precedence over the header default.
        TableCellRenderer renderer = aColumn.getHeaderRenderer();
        if (renderer == null) {
            renderer = header.getDefaultRenderer();
        }

        return renderer.getTableCellRendererComponent(header.getTable(), aColumn.getHeaderValue(), false, false, -1,
                col);
    }

    private void updateFilters(SortableTableModel model) {
        // All Alt shortcuts are dropped and rebuilt from the model for each column index.
        clearKeyMap();

        // Counting down means that when two columns share a key, the lower index is stored last
        // and wins. Example: columns 1 and 3 both on 'N' map 'N' to 1.
        for (int i = header.getColumnModel().getColumnCount() - 1; i >= 0; i--) {
            int keyCode = model.getShortcutKey(i);
            if (keyCode > 0) {
                addFilterKey(i, keyCode);
            }
        }
    }

    /**
     * Maps ALT + key to the given column index.
     * 
     * @param column index pressed
     * @param key code pressed
     */
    private void addFilterKey(int column, int key) {
        if (inputMap == null) {
            ensureInputMap();
        }
        // Each key becomes Alt+key bound to the sort action. The same key code is stored for
        // SortKeyAction, whose uppercase character lookup matches letter key codes, since VK_A to
        // VK_Z equal 'A' to 'Z'.
        inputMap.put(KeyStroke.getKeyStroke(key, InputEvent.ALT_MASK), STRINGS[21]);
        keyColumnMap.put(key, column);
    }

    private void ensureInputMap() {
        // A WHEN_IN_FOCUSED_WINDOW map makes the shortcuts work while focus is anywhere in the
        // window. It takes the previous UI map as parent, so bindings already there stay in
        // effect.
        inputMap = new ComponentInputMapUIResource(header);
        inputMap.setParent(SwingUtilities.getUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW));
        SwingUtilities.replaceUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW, inputMap);
    }

    private void clearKeyMap() {
        // keyColumnMap is only filled through addFilterKey, which creates the input map first, so
        // checking the input map alone keeps both in step.
        if (inputMap != null) {
            keyColumnMap.clear();
            inputMap.clear();
        }
    }

    private Dimension createPreferredSize(long width) {
        // Clamps widths that do not fit in an int before building the Dimension.
        if (width > Integer.MAX_VALUE) {
            width = Integer.MAX_VALUE;
        }
        return new Dimension((int) width, computeHeaderHeight());
    }

    private int computeHeaderHeight() {
        // Returns 0 without a table, and in that case leaves the stored band heights unchanged.
        int maxHeight = 0;

        if (header == null || header.getTable() == null) {
            return maxHeight;
        }

        boolean accomplished = false;

        // NOTE:
        // We actually implement here a panel which keeps an optional
        // filter row, the regular content which is supplied by rendered table
        // header components, and a group header. The specialty is that the
        // group header spans the width of several table cells.

        // Approach:
        // The preferred size of the table header is the sum of the heights of
        // the header components.

        TableColumnModel cm = header.getColumnModel();
        // Heights are reset on every call, so a band that was switched off drops to zero at the
        // next layout.
        footerHeight = 0;
        this.filterHeight = 0;
        groupHeaderHeight = 0;

        if (getGroupMap() != null) {
            // apply group header values if available
            for (int column = 0; column < cm.getColumnCount(); column++) {

                Component headerComponent = getGroupComponent(column);
                // only group headers that have a span are calculated here
                if (headerComponent != null) {
                    // The first group component sets the band to 21 scaled by ScaleUtil, and a
                    // taller group component raises it.
                    groupHeaderHeight = groupHeaderHeight <= 0 ? ScaleUtil.scale(21) : groupHeaderHeight;
                    groupHeaderHeight = Math.max(groupHeaderHeight, headerComponent.getPreferredSize().height);
                }
            }
        }

        if (PropertyUtil.isTrue(header.getTable(), STRINGS[0])) {
            // The filter row is the table row height plus 3, scaled. Example: row height 20 at
            // scale 1 gives 23.
            filterHeight = ScaleUtil.scale(header.getTable().getRowHeight() + 3);
        }

        for (int column = 0; column < cm.getColumnCount(); column++) {

            if (groupValues != null && footerEnabled) {
                Component footerComponent = getHeaderComponent(column);
                // The footer takes the tallest footer component over all columns.
                int htmp = footerComponent.getPreferredSize().height;
                footerHeight = Math.max(footerHeight, htmp);
            }

            // NOTE:
            // Getting the preferred height of the headers can be an expensive
            // operation. We skip this operation whenever we already know that
            // a certain column does not contribute anything to the header's
            // height. This avoids a lot of unnecessary layout operations.
            TableColumn aColumn = cm.getColumn(column);

            boolean measureAll = header.getTable() != null
                    && Boolean.TRUE.equals(header.getTable().getClientProperty(STRINGS[1]));
            if (aColumn.getHeaderRenderer() != null || measureAll || !accomplished) {
                Component comp = getHeaderRendererComponent(column);
                int margin = 0;
                if (comp instanceof JComponent) {
                    final Insets insets = ((JComponent) comp).getInsets();
                    if (insets != null) {
                        margin = insets.top + insets.bottom;
                    }
                }
                int rh = comp.getPreferredSize().height;
                maxHeight = Math.max(maxHeight, rh);
                // A renderer taller than its own vertical insets counts as real content; once one
                // is found, only columns with their own renderer are measured, unless STRINGS[1]
                // asks for all.
                if (rh > margin) {
                    accomplished = true;
                }
            }
        }

        final Insets insets = header.getInsets();
        // Example: insets 0, header 24, footer 0, group 21 and filter 23 give a preferred height
        // of 68.
        return maxHeight + insets.top + insets.bottom + footerHeight + groupHeaderHeight + filterHeight;
    }

    /**
     * Sorts by the given model column and restores the previous selection afterwards.
     */
    private void sortAndKeepSelection(JTableHeader tableHeader, SortableTableModel model, int column, boolean addSort) {
        JTable table = tableHeader.getTable();
        // No sort for a missing or disabled table, a negative column (such as an unknown shortcut)
        // or a column the model refuses to sort.
        if (table == null || !table.isEnabled() || column < 0 || !model.isSortable(column)) {
            return;
        }
        // An open editor is stopped, or cancelled if stopping fails, before rows are reordered
        // under it.
        if (table.isEditing() && table.getCellEditor() != null && !table.getCellEditor().stopCellEditing()) {
            table.getCellEditor().cancelCellEditing();
        }

        // remember the selection in model coordinates
        int[] rows = table.getSelectedRows();
        // Rows move when sorting, so their positions are saved as model indices; columns do not
        // move and are kept as view indices.
        for (int i = 0; i < rows.length; i++) {
            rows[i] = model.convertRowIndexToModel(rows[i]);
        }
        int leadRowIndex = table.getSelectionModel().getLeadSelectionIndex();
        if (leadRowIndex > -1) {
            leadRowIndex = model.convertRowIndexToModel(leadRowIndex);
        }
        int[] columns = table.getSelectedColumns();
        int leadColumnIndex = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();

        tableHeader.repaint();
        // With Ctrl held, the column is added to the existing sort instead of replacing it.
        if (addSort) {
            model.addSortColumn(true, column);
        } else {
            model.sortColumn(true, column);
        }
        tableHeader.getTable().clearSelection();

        // restore the selection in view coordinates
        for (int i = 0; i < rows.length; i++) {
            rows[i] = model.convertRowIndexToView(rows[i]);
        }
        if (leadRowIndex > -1) {
            leadRowIndex = model.convertRowIndexToView(leadRowIndex);
        }

        // A contiguous selection is restored as one interval. When the first saved row was the
        // lead, the interval runs from last to first, so the lead ends on it. Example: rows 4 to 6
        // with lead 4 call addRowSelectionInterval(6, 4).
        if (isContiguous(rows) && isContiguous(columns)) {
            // A row or column that is -1 or past the row count means part of the selection can no
            // longer be shown, and it is left cleared.
            if (rows.length <= 0 || rows[0] <= -1 || rows[rows.length - 1] <= -1 || columns.length <= 0
                    || columns[0] <= -1 || columns[columns.length - 1] <= -1
                    || rows[rows.length - 1] >= table.getRowCount() || rows[0] >= table.getRowCount()) {
                return;
            }
            if (rows[0] == leadRowIndex) {
                table.addRowSelectionInterval(rows[rows.length - 1], rows[0]);
            } else {
                table.addRowSelectionInterval(rows[0], rows[rows.length - 1]);
            }
            if (columns[0] == leadColumnIndex) {
                table.addColumnSelectionInterval(columns[columns.length - 1], columns[0]);
            } else {
                table.addColumnSelectionInterval(columns[0], columns[columns.length - 1]);
            }
            return;
        }
        // Mode 1 is ListSelectionModel.SINGLE_INTERVAL_SELECTION, which cannot hold the separate
        // intervals restored below.
        if (table.getSelectionModel().getSelectionMode() == 1) {
            return;
        }
        // Other rows are added first and the lead last, so the selection model's lead ends on it.
        for (int row : rows) {
            if (row > -1 && row != leadRowIndex && row < table.getRowCount()) {
                table.addRowSelectionInterval(row, row);
            }
        }
        if (leadRowIndex > -1 && rows.length > 0 && leadRowIndex < table.getRowCount()) {
            table.addRowSelectionInterval(leadRowIndex, leadRowIndex);
        }
        for (int selectedColumn : columns) {
            if (selectedColumn > -1 && selectedColumn != leadColumnIndex) {
                table.addColumnSelectionInterval(selectedColumn, selectedColumn);
            }
        }
        if (leadColumnIndex > -1 && columns.length > 0) {
            table.addColumnSelectionInterval(leadColumnIndex, leadColumnIndex);
        }
    }

    /**
     * Replaces the basic mouse handler. It adds hover tracking, a zone in the group band where
     * clicks and moves are ignored, double-click fit to content, click to sort and a filter-button
     * mode.
     */
    public class ResizeMouseHandler extends BasicTableHeaderUI.MouseInputHandler {

        /**
         * Its own name table, built by the outer decode with a different key; used only by index.
         */
        private static final String[] STRINGS = decode(new String[] { "", "" }, new int[] { 10, 118, 40, 104, 68 });

        @Override
        public void mouseExited(MouseEvent e) {
            // With a group band, leaving the header only clears the hover and repaints, and
            // returns before the cursor is restored or the basic handler is called.
            if (groupHeaderHeight > 0) {
                header.repaint();
                setHoverColumn(-1);
                return;
            } else if (getHoverColumn() != -1 && getHoverColumn() < header.getColumnModel().getColumnCount()) {
                header.repaint();
                setHoverColumn(-1);
            }

            if (header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
                restoreCursor();
            }
            super.mouseExited(e);
        }

        public void restoreCursor() {
            // Example: the header shows the resize cursor and savedCursor holds the default; after
            // the swap the header shows the default and savedCursor holds the resize cursor.
            Cursor tmp = header.getCursor();
            header.setCursor(savedCursor);
            savedCursor = tmp;
        }

        private boolean isResizable(TableColumn tableColumn, JTableHeader tableHeader) {
            // Same test as the outer static isResizable, repeated here for the handler.
            return tableColumn != null && tableHeader.getResizingAllowed() && tableColumn.getResizable();
        }

        private TableColumn getResizeColumnAt(Point p, int index) {
            if (index == -1) {
                return null; // Outside
            }

            // This computation attempts to adjust for the fact
            // that resize events are detected only within
            // a few pixels of the four
            // edge (depending on the headers Orientation).

            Rectangle r = header.getHeaderRect(index);
            // Taking 3 pixels off each side leaves the inner area where no resize is detected.
            // Example: a column at x 100, width 80 becomes 103 to 177, and a point at x 101 lies
            // left of mid 140, so in left-to-right order the column to resize is the previous one.
            r.grow(-3, 0);
            if (r.contains(p)) {
                return null;
            }

            int midPoint = r.x + r.width / 2;
            int columnIndex;
            if (header.getComponentOrientation().isLeftToRight()) {
                columnIndex = (p.x < midPoint) ? index - 1 : index;
            } else {
                columnIndex = (p.x < midPoint) ? index : index - 1;
            }
            if (columnIndex == -1) {
                return null; // Outside
            }

            return header.getColumnModel().getColumn(columnIndex);
        }

        /**
         * Depending on the hover column we paint the respective group as hoverColumn, also we reset (paint) the group
         * control if we leave it.
         */
        @Override
        public void mouseMoved(MouseEvent e) {
            if (header == null) {
                return;
            }
            if (!header.isEnabled()) {
                return;
            }

            // Change cursor on header border if resize possible.
            if ((isResizable(getResizeColumnAt(e.getPoint(), header.columnAtPoint(e.getPoint())), header)) != 
                (header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR))) {
                restoreCursor();
            }

            // Control cursor display on group header.
            final JTable table = header.getTable();
            // Inside the group band, away from its edges and without the resize cursor, the move
            // is not passed to the basic handler. With no group band the rectangle has zero height
            // and contains no point.
            final Rectangle bound = getGroupBounds(table.columnAtPoint(e.getPoint()));
            bound.grow(-3, 0);
            if (bound.contains(e.getPoint())
                    && header.getCursor() != Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
                // consume event if cursor is in group margin
            } else {
                super.mouseMoved(e);
            }

            // repaint group header if height and not before
            if (groupHeaderHeight > 0) {
                header.repaint();
            }

            int newHoverColumn = header.getTable().columnAtPoint(e.getPoint());

            // Hover is cleared in the footer, group band and filter row, so only the column header
            // area shows a hover effect.
            boolean isInFooter = e.getY() > header.getSize().height - footerHeight;
            boolean isInGroup = e.getY() < groupHeaderHeight;
            boolean isInFilter = e.getY() > header.getHeight() - filterHeight;

            // if the cursor moves in or out of footer, group header or filter, reset the hover column
            if (isInFooter || isInGroup || isInFilter) {
                setHoverColumn(-1);
                header.repaint();
                return;
            }

            // paint header if hovered column changed
            if (newHoverColumn != getHoverColumn() && getHoverColumn() != -1) {
                Rectangle oldHoverColumnRect;
                if (getHoverColumn() >= 0
                        && getHoverColumn() < header.getColumnModel().getColumnCount()) {

                    oldHoverColumnRect = header.getHeaderRect(getHoverColumn());
                    header.repaint(oldHoverColumnRect.x, oldHoverColumnRect.y, oldHoverColumnRect.width + 2,
                            oldHoverColumnRect.height);
                }
                if (newHoverColumn == -1) {
                    setHoverColumn(-1);
                }
            }

            // the cursor moves within the vertical range of the group header and not out again
            if (newHoverColumn >= 0 && newHoverColumn < header.getColumnModel().getColumnCount()
                    && newHoverColumn != getHoverColumn()) {

                setHoverColumn(newHoverColumn);
                header.repaint();
            }
        }

        public int computeColumnWidth(int column) {
            JTable table = header.getTable();
            // Width is the widest rendered cell, at least 10 and at least the header's width, plus
            // one intercell spacing, plus 1. Example: cells 75, header 60, spacing 1 give 77, or
            // 79 for the last column. Every row is rendered, so the cost grows with the row count.
            int width = 10; // leave 10px space as minimum
            if (table != null && table.getModel() != null) {
                for (int i = 0; i < table.getRowCount(); i++) {
                    TableCellRenderer cellRenderer = table.getCellRenderer(i, column);
                    Component comp = table.prepareRenderer(cellRenderer, i, column);
                    if (comp instanceof JLabel
                            && PropertyUtil.isTrue((JLabel) comp, STRINGS[1])) {
                        JLabel label = ((JLabel) comp);
                        if (label.getUI().getPreferredSize(label) != null) {
                            width = Math.max(width, label.getUI().getPreferredSize(label).width);
                        }
                    } else {
                        width = Math.max(width, comp.getPreferredSize().width);
                    }
                }
                // consider header width as a minimum
                width = Math.max(width, getHeaderComponent(column).getPreferredSize().width);

                // add next intercellSpacing separator
                width += table.getIntercellSpacing().width;

                if (column == header.getColumnModel().getColumnCount() - 1) {
                    // widths shrinks on last column if no space available, avoid this
                    // by expanding the space on the rightmost column
                    width += table.getIntercellSpacing().width + 1;
                }
            }
            return width + 1;
        }

        public int getExtraWidth(int column, boolean left) {
            // Returns how far the columns right of the given one can shrink (left true: width
            // minus minimum) or grow (maximum minus width). Any column with an unlimited maximum
            // gives Integer.MAX_VALUE, and the last column has nothing to its right.
            if (column == header.getColumnModel().getColumnCount() - 1) {
                return 0;
            }

            int extraWidth = 0;
            for (int i = column + 1; i < header.getColumnModel().getColumnCount(); i++) {
                TableColumn c = header.getColumnModel().getColumn(i);
                if (left) {
                    extraWidth += c.getWidth() - c.getMinWidth();
                } else {
                    if (c.getMaxWidth() == Integer.MAX_VALUE) {
                        return Integer.MAX_VALUE;
                    }
                    extraWidth += c.getMaxWidth() - c.getWidth();
                }
            }
            return extraWidth;
        }

        private int getResizeColumn(MouseEvent e) {
            // Unlike getResizeColumnAt, this always takes the left half of a column as belonging
            // to the previous column whatever the orientation, and it returns -1 when that column
            // cannot be resized.
            Point p = e.getPoint();
            int index = header.columnAtPoint(p);
            if (index < 0) {
                return -1;
            }

            // This computation attempts to adjust for the fact
            // that resize events are detected only within
            // a few pixels of the four
            // edge (depending on the headers Orientation).
            Rectangle r = header.getHeaderRect(index);
            r.grow(-3, 0);
            if (r.contains(p)) {
                return -1;
            }

            if (p.getX() < r.getX() + r.getWidth() / 2.0) {
                if (index <= 0) {
                    return -1;
                }
                index--;
            }
            TableColumn resizingColumn = header.getColumnModel().getColumn(index);
            if (!FilterTableHeaderUI.isResizable(resizingColumn, header)) {
                return -1;
            }

            return index;
        }

        private Component getHeaderComponent(int col) {
            // Shadows the outer getHeaderComponent, which renders footer values; calls made inside
            // this handler get the column header renderer.
            TableColumn aColumn = header.getColumnModel().getColumn(col);
            TableCellRenderer renderer = aColumn.getHeaderRenderer();
            if (renderer == null) {
                renderer = header.getDefaultRenderer();
            }

            return renderer.getTableCellRendererComponent(header.getTable(),
                    aColumn.getHeaderValue(), false, false, -1, col);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // A click on a resize border is not passed to the basic handler; everywhere else it
            // is.
            int columnIndex = getResizeColumn(e);
            if (columnIndex < 0) {
                super.mouseClicked(e);
            }
            // A left double-click fits the border column to its content. With a filter row, the
            // column chosen by clampColumn is then made one pixel narrower and the header is laid
            // out and repainted.
            if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                resizeToFit(columnIndex);
                if (columnIndex >= 0 && filterHeight > 0) {
                    resizeColumnByKey(true, FilterTableHeaderUI.this.header, FilterTableHeaderUI.this);
                    FilterTableHeaderUI.this.header.revalidate();
                    FilterTableHeaderUI.this.header.doLayout();
                    FilterTableHeaderUI.this.header.repaint();
                }
                return;
            }

            final TableModel tableModel = header.getTable().getModel();
            final int columnAtPoint = header.columnAtPoint(e.getPoint());

            // A click below the group band repaints that cell at once, 2 pixels wider to the left,
            // so a border drawn into the group band is cleared.
            boolean clickedInGroup = e.getY() < groupHeaderHeight;

            if (!clickedInGroup) {
                // reset the border moving into the group header
                final Rectangle headerRect = header.getHeaderRect(columnAtPoint);
                headerRect.y = headerRect.y + groupHeaderHeight;
                headerRect.height = headerRect.height - groupHeaderHeight;
                headerRect.x = headerRect.x - 2;
                headerRect.width = headerRect.width + 2;
                header.paintImmediately(headerRect);
            }

            // In button mode, set by the header property STRINGS[0], a click presses the filter
            // button of the header cell instead of sorting.
            final boolean buttonMode = PropertyUtil.isTrue(header, STRINGS[0]);
            if (tableModel instanceof SortableTableModel && columnIndex < 0) {
                SortableTableModel model = (SortableTableModel) tableModel;
                JTableHeader tableHeader = (JTableHeader) e.getSource();
                if (!tableHeader.isEnabled()) {
                    return;
                }
                if (SwingUtilities.isRightMouseButton(e)) {
                    return;
                }

                final int modelColumn = tableHeader.getTable().convertColumnIndexToModel(columnAtPoint);

                boolean clickedInFooter = e.getY() > tableHeader.getSize().height - footerHeight;
                clickedInGroup = e.getY() < groupHeaderHeight;

                // Sorting happens only for a left or middle click in the column header area, not
                // in the footer, group band or filter row; Ctrl adds the column to the current
                // sort.
                if (!clickedInFooter && !clickedInGroup && !buttonMode) {
                    // check if within the filter row
                    if (e.getY() < tableHeader.getSize().height - filterHeight) {
                        sortAndKeepSelection(tableHeader, model, modelColumn, e.isControlDown());
                        return;
                    }
                }
                if (buttonMode) {
                    clickFilterButton(columnAtPoint);
                }
            } else {
                if (buttonMode) {
                    clickFilterButton(columnAtPoint);
                    return;
                }
            }

        }

        private void clickFilterButton(int col) {
            // Header renderer components are only painted, so the first child button is pressed
            // through doClick, which fires its listeners, and the cell is then repainted.
            Component hc = getHeaderComponent(col);
            if (hc instanceof Container) {
                Container container = (Container) hc;
                if (container.getComponentCount() > 0 &&
                    container.getComponent(0) instanceof AbstractButton) {
                    AbstractButton comboButton = (AbstractButton) container.getComponent(0);
                    comboButton.doClick();
                    FilterTableHeaderUI.this.header.repaint(FilterTableHeaderUI.this.header.getHeaderRect(col));
                }
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {

            // don't interfere into group margin
            final Point point = e.getPoint();
            // Presses inside the group band, away from its edges, are dropped so no column drag or
            // resize starts there.
            final Rectangle bound = getGroupBounds(FilterTableHeaderUI.this.header.columnAtPoint(point));
            bound.grow(-3, 0);
            if (bound.contains(point)) {
                // consume event if cursor is in group margin
                return;
            }
            super.mousePressed(e);
        }

        private int findGroupColumn(int column) {
            // The loop stops at the first key greater than the column, so it expects the group map
            // to give keys in ascending order. Example: keys 0, 3 and 6 with column 4 give 3; no
            // key at or below the column gives 0.
            final Map groupMap = getGroupMap();
            if (groupMap == null) {
                return -1;
            }

            int gColumn = 0;
            for (Iterator iterator = groupMap.keySet().iterator(); iterator.hasNext();) {
                Integer nextColumn = (Integer) iterator.next();
                if (nextColumn > column) {
                    break;
                }
                gColumn = nextColumn;
            }
            return gColumn;
        }

        private Rectangle getGroupBounds(int column) {
            // Bounds of the group holding the column: its start cell's header rect with the full
            // group width and the group band height.
            final int groupColumn = findGroupColumn(column);
            final Rectangle headerRect = FilterTableHeaderUI.this.header.getHeaderRect(groupColumn);
            headerRect.width = FilterTableHeaderUI.this.getGroupWidth(groupColumn);
            headerRect.height = groupHeaderHeight;
            return headerRect;
        }

        /**
         * Resize the new column
         */
        protected void resizeToFit(int columnIndex) {

            // A negative index means the double-click was not on a resize border, and nothing is
            // resized.
            if (columnIndex < 0) {
                return;
            }

            final TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);
            final int width = computeColumnWidth(columnIndex);
            // We need to set header.resizingColumn, otherwise the column resizing is
            //not properly painted when mouse is dragged on the boundary of header
            // components.
            final int newWidth;
            newWidth = width;
            final int diff = newWidth - aColumn.getWidth();

            if (diff == 0) {
                return; // Nothing to do
            }

            // if auto resize is turned off, use specific widths
            if (header.getTable().getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
                header.setResizingColumn(aColumn);
                aColumn.setWidth(newWidth);

                Dimension tableSize = header.getTable().getSize();
                tableSize.width += diff;
                header.getTable().setSize(tableSize);

                header.setResizingColumn(null);

                header.revalidate();
                header.getTable().repaint();
                header.repaint();

                return;
            }

            // adjusting other columns by shrinking the other columns
            // or expanding right depending on new width

            final boolean left = diff > 0;
            int resizeMode = -1;

            // if you cannot allocate enough space than temporarily resize all columns.
            if (Math.abs(getExtraWidth(columnIndex, left)) < Math.abs(diff)) {
                resizeMode = header.getTable().getAutoResizeMode();
                header.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            }

            header.setResizingColumn(aColumn);
            // doLayout shares widths out again after each setWidth, so target width and layout are
            // applied ten times to push the column toward the width it was given.
            for (int i = 0; i < 10; i++) {
                aColumn.setWidth(newWidth);
                aColumn.setPreferredWidth(width);
                header.getTable().doLayout();
            }

            header.revalidate();
            header.getTable().repaint();
            header.repaint();

            header.setResizingColumn(null);

            // reset the resizeModeIfNeeded
            if (resizeMode != -1) {
                header.getTable().setAutoResizeMode(resizeMode);
            }
        }
    }

    /**
     * Runs from the Alt-key bindings. The first character of the action command is uppercased and
     * looked up in keyColumnMap; a key with no entry leaves the column at -1, and
     * sortAndKeepSelection then does nothing.
     */
    private class SortKeyAction extends AbstractAction {
        
        @Override
        public void actionPerformed(ActionEvent e) {

            if (!(e.getSource() instanceof JTableHeader)) {
                return;
            }
            JTableHeader tableHeader = (JTableHeader) e.getSource();
            if (!tableHeader.isEnabled()) {
                return;
            }

            TableModel tableModel = tableHeader.getTable().getModel();
            if (!(tableModel instanceof SortableTableModel)) {
                return;
            }

            SortableTableModel model = (SortableTableModel) tableModel;

            String actionCommand = e.getActionCommand();
            int column = -1;
            if (actionCommand != null && actionCommand.length() > 0) {
                int keyCode = actionCommand.charAt(0);

                if (keyCode >= 'a' && keyCode <= 'z') {
                    // Example: 'n' becomes 'N', which equals the key code stored for VK_N.
                    keyCode = keyCode - 'a' + 'A'; // to upper case
                }

                Object object = keyColumnMap.get(keyCode);
                if (object != null) {
                    column = ((Integer) object).intValue();
                }
            }
            sortAndKeepSelection(tableHeader, model, column, false);
        }
    }

    /**
     * Keeps the last mouse position in a Point stored in the header property STRINGS[0], changed
     * in place, and marks the header clickable or not according to the model and the band under
     * the pointer.
     */
    public class HoverMouseHandler extends MouseInputAdapter {

        /**
         * Its own name table, built by the outer decode with a different key; used only by index.
         */
        private static final String[] STRINGS = decode(new String[] { "", "" }, new int[] { 35, 54, 34, 5, 43 });

        @Override
        public void mouseEntered(MouseEvent e) {
            // Entering is handled like a move so the position is recorded at once.
            mouseMoved(e);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            // The stored point is reset to (-1, -1) and the cell under the old position is
            // repainted to remove its hover effect.
            Point hoverRow = (Point) header.getClientProperty(STRINGS[0]);
            Point oldCoordinates = (Point) hoverRow.clone();
            hoverRow.move(-1, -1);
            final int columnIndex = FilterTableHeaderUI.this.header.columnAtPoint(oldCoordinates);
            header.repaint(header.getHeaderRect(columnIndex));
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            Point oldRow = (Point) header.getClientProperty(STRINGS[0]);
            // The column under the previous position is found before the point is updated, so that
            // cell can be repainted without its hover state.
            int columnIndex = header.columnAtPoint(oldRow);
            Point newRow = e.getPoint();
            boolean alwaysClickable = PropertyUtil.isTrue(header, STRINGS[1]);

            // With a group band, the band itself is marked as not clickable, and the area below is
            // marked clickable only for a sortable model.
            if (groupHeaderHeight > 0) {
                if (e.getY() < groupHeaderHeight) {
                    GraphicsUtil.markNotClickable((Component) header);
                } else if (header.getTable().getModel() instanceof SortableTableModel) {
                    GraphicsUtil.markClickable((Component) header);
                }

            }

            // With STRINGS[1] on the header, the header is always marked clickable whatever the
            // model.
            if (alwaysClickable) {
                GraphicsUtil.markClickable((Component) header);
                oldRow.move((int) newRow.getX(), (int) newRow.getY());
                header.repaint(header.getHeaderRect(columnIndex));
                header.repaint();
                return;
            } else if (header.getTable() != null
                    && !(header.getTable().getModel() instanceof SortableTableModel)) {
                GraphicsUtil.markNotClickable((Component) header);
            }

            oldRow.move((int) newRow.getX(), (int) newRow.getY());
            header.repaint(header.getHeaderRect(columnIndex));
            header.repaint();
        }
    }

    /**
     * Returns the group header values mapped by column index.
     * 
     * @return a map with zero based column index as key and group header value as value
     */
    private Map<Integer, Object> getGroupMap() {
        // Group values are keyed by view column; the map must come from the table client property
        // STRINGS[10], and a table must be attached.
        return (Map<Integer, Object>) header.getTable().getClientProperty(STRINGS[10]);
    }

    
    int getHoverColumn() {
        // The hovered column is kept in the point's x, with -1 meaning none.
        Point p = (Point) header.getClientProperty(STRINGS[11]);
        if (p != null) {
            return (int) p.getX();
        }
        return -1;
    }

    void setHoverColumn(int index) {
        Point p = (Point) header.getClientProperty(STRINGS[11]);
        if (p != null) {
            // The point is changed in place, so any other holder of the same Point sees the new
            // column; y is always set to 0.
            p.setLocation(index, 0);
        }
    }

    @Override
    public void afterChange(SelectionEvent event) {
        // Runs after a sort or filter in a ListenerRegistryModel; without a snapshot from
        // beforeChange there is nothing to restore.
        if (selectedRows == null || selectedColumns == null) {
            return;
        }
        JTable table = this.header.getTable();
        // STRINGS[4] on the table, true by default, turns restoring the selection on or off.
        if (!PropertyUtil.isTrue(table, STRINGS[4], true)) {
            return;
        }
        this.header.getTable().clearSelection();
        SortableTableModel model = (SortableTableModel) this.header.getTable().getModel();
        // Saved model rows become view rows; a row hidden by a filter becomes -1.
        for (int i = 0; i < selectedRows.length; i++) {
            selectedRows[i] = model.convertRowIndexToView(selectedRows[i]);
        }
        // For a filter change the clear-all button follows whether the row filter is active, and
        // rows that are no longer visible are dropped. Example: model rows 2, 5 and 9 map to 0, -1
        // and 3, leaving 0 and 3.
        if (event.getType() == SelectionEvent.FILTER) {
            FilterHeaderPanel filterHeaderPanel = getFilterCorner();
            if (filterHeaderPanel != null) {
                if ((getFilterModel() != null) && (getFilterModel().getRowFilter() != null)) {
                    filterHeaderPanel.setClearAllButtonActive(getFilterModel().getRowFilter().isActive());

                    filterHeaderPanel.repaint();
                }
            }
            List<Integer> visibleRows = new ArrayList<Integer>();
            for (int row : selectedRows) {
                if (row >= 0) {
                    visibleRows.add(Integer.valueOf(row));
                }
            }
            // When every selected row was filtered out, the selection stays cleared and only a
            // repaint follows.
            if (visibleRows.size() == 0) {
                table.repaint();
                return;
            }
            this.selectedRows = new int[visibleRows.size()];
            int i = 0;
            for (int row : visibleRows) {
                selectedRows[(i++)] = row;
            }
        }
        if (leadRow > -1) {
            leadRow = model.convertRowIndexToView(leadRow);
        }
        // A contiguous selection is restored as one interval, keeping the lead at its end as in
        // sortAndKeepSelection. When a bound is -1, only the lead cell is scrolled into view.
        if ((isContiguous(selectedRows)) && (isContiguous(selectedColumns))) {
            if ((selectedRows.length <= 0) || (selectedRows[0] <= -1)
                    || (selectedRows[(selectedRows.length - 1)] <= -1) || (selectedColumns.length <= 0)
                    || (selectedColumns[0] <= -1) || (selectedColumns[(selectedColumns.length - 1)] <= -1)) {
                table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));

                table.repaint();
                return;
            }
            if (selectedRows[0] == leadRow) {
                table.addRowSelectionInterval(selectedRows[(selectedRows.length - 1)], selectedRows[0]);
            } else {
                table.addRowSelectionInterval(selectedRows[0], selectedRows[(selectedRows.length - 1)]);
            }
            if (selectedColumns[0] == leadColumn) {
                table.addColumnSelectionInterval(selectedColumns[(selectedColumns.length - 1)], selectedColumns[0]);
            } else {
                table.addColumnSelectionInterval(selectedColumns[0], selectedColumns[(selectedColumns.length - 1)]);
            }
            table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));

            table.repaint();
            return;
        }
        // Single-interval mode cannot hold the separate intervals restored below.
        if (table.getSelectionModel().getSelectionMode() == 1) {
            return;
        }
        // Other rows are added first and the lead last so the lead ends where it was; the view
        // then scrolls to the lead cell.
        for (int m : selectedRows) {
            if ((m > -1) && (m != leadRow)) {
                table.addRowSelectionInterval(m, m);
            }
        }
        if ((leadRow > -1) && (selectedRows.length > 0)) {
            table.addRowSelectionInterval(leadRow, leadRow);
        }
        for (int m : selectedColumns) {
            if ((m > -1) && (m != leadColumn)) {
                table.addColumnSelectionInterval(m, m);
            }
        }
        if ((leadColumn > -1) && (selectedColumns.length > 0)) {
            table.addColumnSelectionInterval(leadColumn, leadColumn);
        }
        table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));
      
        table.repaint();
    }

    @Override
    public void beforeChange(SelectionEvent event) {
        // Stores the selection in model coordinates before the model moves rows; STRINGS[4]
        // switches this off.
        try {
            JTable table = this.header.getTable();
            if (!PropertyUtil.isTrue(table, STRINGS[4], true)) {
                return;
            }
            SortableTableModel model = (SortableTableModel) this.header.getTable().getModel();
            selectedRows = table.getSelectedRows();
            for (int i = 0; i < selectedRows.length; i++) {
                selectedRows[i] = model.convertRowIndexToModel(selectedRows[i]);
            }
            leadRow = table.getSelectionModel().getLeadSelectionIndex();
            if (leadRow > -1) {
                leadRow = model.convertRowIndexToModel(leadRow);
            }
            selectedColumns = table.getSelectedColumns();
            leadColumn = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        } catch (Exception e) {
            // When anything fails while saving, the row snapshot is dropped so afterChange does
            // nothing.
            selectedRows = null;
            leadRow = -1;
        }
    }

    private boolean isContiguous(int[] indices) {
        // True when each neighbour differs by exactly one in either direction. Example: 3,4,5 and
        // 7,6,5 pass, 3,5 fails; an empty or single-entry array passes.
        for (int i = 0; i < indices.length; i++) {
            if ((i > 0) && (Math.abs(indices[(i - 1)] - indices[i]) != 1)) {
                return false;
            }
        }
        return true;
    }

    /*
     * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        // Registered only for an EditableTableModel; any data change repaints the header so values
        // that depend on the data, such as the filter state, are drawn again.
        if (header != null) {
            header.repaint();
        }
    }
}
