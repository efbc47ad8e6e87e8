/*
 * Paints and drives a table header with up to three extra bands: a group-header row across the
 * top, a row of per-column TableComboBox filter controls along the bottom, and an optional row of
 * header values just above it. computeHeaderHeight, reached through getPreferredSize, sets
 * groupRowHeight, groupHeight and extraHeight, and the paint and mouse code reads them, so both
 * depend on a prior size query. Clicks and Alt-mnemonics sort a GroupedTableModel through
 * handleRowSelection, which keeps the table selection across the sort. modelChanging saves the
 * selection in model coordinates and modelChanged restores it. propertyChange reacts to header and
 * table property changes by rebuilding combos, bindings, cursors and listeners.
 */
package com.nokia.laf;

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
import javax.swing.plaf.LabelUI;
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
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.table.CellStateTableModel;
import com.nokia.widgets.table.CompositeRowFilter;
import com.nokia.widgets.table.FilterCellRenderer;
import com.nokia.widgets.table.FilterState;
import com.nokia.widgets.table.FilterTable;
import com.nokia.widgets.table.GroupedTableModel;
import com.nokia.widgets.table.ModelEvent;
import com.nokia.widgets.table.ModelListener;
import com.nokia.widgets.table.ObservableModel;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ScaleUtil;

/**
 * Serves as property listener on the header and its table, ModelListener on an ObservableModel
 * table model, and TableModelListener on a CellStateTableModel; installListeners and
 * propertyChange attach these roles and uninstallListeners detaches them.
 */
public class WidgetTableHeaderUI extends BasicTableHeaderUI
    implements PropertyChangeListener, ModelListener, TableModelListener
{
    /**
     * The header's own default renderer as found at install time, kept so uninstallUI can put it
     * back after installUI swapped in emptyRenderer.
     */
    protected TableCellRenderer defaultRenderer;
    /**
     * Renders the bottom row of headerValues, one component per column, through
     * getHeaderRendererComponent.
     */
    protected TableCellRenderer plainRenderer;
    /**
     * Installed as the header's default renderer when the existing one is a UIResource; it is
     * itself created per UI instance.
     */
    protected TableCellRenderer emptyRenderer = new HeaderRenderers.DefaultHeaderRenderer();
    /**
     * Renders the cells of the group row, unless the header property tested in
     * getGroupHeaderComponent selects the header's default renderer instead.
     */
    protected TableCellRenderer groupRenderer;
    /**
     * Values for the bottom row, indexed by model column; null means no bottom row is measured or
     * painted.
     */
    protected Object[] headerValues = null;
    /**
     * Height of the header-value row above the combo row, recomputed by computeHeaderHeight as the
     * tallest plain-renderer component; zero when headerValues is null or extraRowsVisible is
     * false.
     */
    protected int groupHeight = 0;
    /**
     * Height of the group row at the top of the header; zero without group components, otherwise
     * at least ScaleUtil.scale(21) or the tallest group component.
     */
    private int groupRowHeight;
    /**
     * Static, so every instance of this UI reuses the same rectangle; paint overwrites it for each
     * column before handing it to paintColumn.
     */
    private static final Rectangle scratchRect;
    /**
     * Created on the first mnemonic by installInputMap and then reused; clearInputMap empties it
     * rather than discarding it.
     */
    private InputMap keyInputMap;
    /**
     * Maps a key code to the view column it selects; filled by mapKeyToColumn and read by
     * ColumnSelectAction.
     */
    private Map keyToColumn = new HashMap<>();
    /**
     * Popup installed only when the model is a GroupedTableModel and the application has not set
     * its own popup.
     */
    private HeaderPopupMenu headerPopupMenu;
    protected boolean extraRowsVisible = false;
    /**
     * Height of the combo row at the bottom of the header, zero when the table does not enable it.
     */
    private int extraHeight;
    /**
     * Filter combo per model column index; populateColumns fills it, removeColumns empties it, and
     * getColumnComponents hands out copies.
     */
    private Map<Integer, TableComboBox> columnComponents = new HashMap<>();
    /**
     * Composite of each combo's editor model, set on the GroupedTableModel as its header filter;
     * removeColumns sets it to null, which makes a second removeColumns call return at once.
     */
    private CompositeRowFilter columnGroups = new CompositeRowFilter();
    /**
     * Cursor swapped with the header's cursor by restoreCursor; installUI starts it as the
     * east-resize cursor.
     */
    private Cursor resizeCursor;
    /**
     * Column resized by resizeFocusedColumn; getFocusedColumn pulls it back to the last column
     * when the column count shrinks.
     */
    private int focusedColumn = 0;
    /**
     * Selection snapshot taken by modelChanging in model coordinates and rebuilt in view
     * coordinates by modelChanged; the lead indices are -1 when there was no lead.
     */
    private int[] selectedRows;
    private int leadRow = -1;
    private int[] selectedColumns;
    private int leadColumn = -1;
    /**
     * Separate motion handler added beside the one from createMouseInputListener, so both see each
     * mouse event on the header.
     */
    private MouseInputAdapter mouseHandler = new HeaderMouseMotionHandler();
    
    /**
     * Keys for client properties and property names, used by index throughout this class.
     */
    private static final String[] strings;

    // Decodes the table of client property keys.
    static {
        // Fills 68 entries, each built from a character array transformed in place and then
        // interned.
        String[] temp = new String[68];
        for (int n = 0; n < temp.length; n++) {
            char[] chars = "".toCharArray();
            int length = chars.length;
            int offset = 0;
            // The first character is decoded before the length is checked unless the string is longer than one character.
            boolean checkLength = length > 1;
            while (true) {
                if (!checkLength) {
                    chars[offset] ^= "\u001e\u0026\u0023\u006c\u0056".charAt(offset % 5);
                    offset++;
                    checkLength = true;
                    continue;
                }
                if (length <= offset) {
                    break;
                }
                checkLength = false;
            }
            temp[n] = new String(chars).intern();
        }
        strings = temp;
        scratchRect = new Rectangle();
    }

    /**
     * Swing calls this factory once per header; a new instance is needed because the UI holds
     * per-header state such as the combos and the selection snapshot.
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new WidgetTableHeaderUI();
    }

    @Override
    public void installUI(JComponent c)
    {
        // BasicTableHeaderUI.installUI sets the header field and installs listeners, so everything
        // below can use header.
        super.installUI(c);
        c.putClientProperty(strings[57], Boolean.TRUE);
        c.setOpaque(false);
        // Stores a mutable Point that the motion handler moves in place; it must exist before the
        // first mouse event, since the handlers read it without a null check.
        header.putClientProperty(strings[56], new Point(-1, -1));
        // Saved before the renderer swap below so uninstallUI can restore it.
        defaultRenderer = header.getDefaultRenderer();
        plainRenderer = createPlainRenderer();
        groupRenderer = createGroupRenderer();
        JTable table = header.getTable();
        ActionMap amap = createActionMap();
        // Installs a map whose only entry is ColumnSelectAction; the mnemonic keystrokes added
        // later reach it through their action name.
        SwingUtilities.replaceUIActionMap(header, amap);
        // Only a look-and-feel renderer is replaced; a renderer the application set is kept and
        // used as is.
        if(defaultRenderer instanceof UIResource)
            header.setDefaultRenderer(emptyRenderer);
        if(table != null)
        {
            // Read as an Object array, so a property of another type fails here with
            // ClassCastException.
            headerValues = (Object[])table.getClientProperty(strings[58]);
            extraRowsVisible = Boolean.TRUE.equals(table.getClientProperty(strings[55]));
            // Mnemonic bindings and filter combos are built only for a GroupedTableModel; the
            // combos only when the table flag is true.
            if(table.getModel() instanceof GroupedTableModel)
            {
                installKeyBindings((GroupedTableModel)table.getModel());
                if(ClientPropertyUtil.isTrue(table, strings[54]))
                    populateColumns((GroupedTableModel)table.getModel());
            }
        }
        // A popup the application set is left alone; only a missing popup or a UIResource one is
        // replaced.
        if(getFilterModel() != null && (header.getComponentPopupMenu() == null || header.getComponentPopupMenu() instanceof UIResource))
        {
            headerPopupMenu = new HeaderPopupMenu(header);
            header.setComponentPopupMenu(headerPopupMenu);
        }
        // A second mutable Point at (-1, -1); getMouseColumn and setMouseColumn read and change
        // such Points in place instead of replacing them.
        header.putClientProperty(strings[59], new Point(-1, -1));
        // The hand cursor is set first, then the resize cursor that restoreCursor will swap in on
        // hover.
        updateResizeCursor();
        resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    }

    /**
     * Override the getPreferredSize method from BasicTableHeaderUI.
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        // When the look-and-feel guard flag is nonzero, this loop and the similar column loops
        // below stop after their first pass.
        boolean flowGuard = NokiaLookAndFeel.guard != 0;
        // Summed as a long so many wide columns cannot overflow; createSizeFromWidth clamps it
        // back to int. Columns of 75 and 100 with left and right insets of 1 give 177.
        long width = 0;
        Enumeration enumeration = header.getColumnModel().getColumns();
        while (enumeration.hasMoreElements()) {
            width += ((TableColumn) enumeration.nextElement()).getPreferredWidth();
            if (flowGuard) {
                break;
            }
        }
        // Computes the height and, as a side effect, refreshes groupRowHeight, groupHeight and
        // extraHeight, which paint and the mouse handlers later read.
        Dimension retSize = createSizeFromWidth(width);
        int left = header.getInsets().left;
        int right = header.getInsets().right;
        retSize.width += left + right;
        return retSize;
    }

    /**
     * Override the getMinimumSize method from BasicTableHeaderUI.
     */
    @Override
    public Dimension getMinimumSize(JComponent c) {
        // Takes the basic minimum and adds the horizontal insets and the top inset; the bottom
        // inset is not added.
        Dimension retSize = super.getMinimumSize(c);
        int left = header.getInsets().left;
        int right = header.getInsets().right;
        int top = header.getInsets().top;
        retSize.width += left + right;
        retSize.height += top;
        return retSize;
    }
    
    public Map<Integer, TableComboBox> getColumnComponents() {
        // A shallow copy: callers may change the map without touching this UI's map, but the
        // combos themselves are shared.
        return new HashMap<Integer, TableComboBox>(columnComponents);
    }
    
    public void resetColumnComponents() {
        boolean flowGuard = NokiaLookAndFeel.guard != 0;
        // Iterates a copy, so clearing a combo cannot disturb the map while it is being walked.
        for (TableComboBox comp : getColumnComponents().values()) {
            comp.clearSelection();
            if (flowGuard) {
                break;
            }
        }
    }
    
    public int getExtraHeight() {
        // Value from the most recent computeHeaderHeight; zero before any size query.
        return extraHeight;
    }

    @Override
    public void uninstallUI(JComponent c) {
        // Restores the saved renderer only while a look-and-feel renderer is still installed,
        // leaving one the application set in the meantime.
        if (header.getDefaultRenderer() instanceof UIResource) {
            header.setDefaultRenderer(defaultRenderer);
        }
        // Removes the popup only if it is still ours, so a popup the application installed after
        // us survives.
        if (headerPopupMenu != null && header.getComponentPopupMenu() == headerPopupMenu) {
            headerPopupMenu.uninstall();
            header.setComponentPopupMenu(null);
        }
        headerValues = null;
        // Empties the mnemonic map; the next lines then detach the UI action and input maps from
        // the component.
        clearInputMap();
        JTable table = header.getTable();
        if(table != null) {
            if(table.getModel() instanceof GroupedTableModel) {
                // Takes the combos out of the header and clears the model's header filter, undoing
                // populateColumns.
                removeColumns((GroupedTableModel)table.getModel());
            }
        }
        SwingUtilities.replaceUIActionMap(c, null);
        SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_IN_FOCUSED_WINDOW, null);
        // Runs last because the basic uninstall tears down state the steps above still use.
        super.uninstallUI(c);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        boolean flowGuard = NokiaLookAndFeel.guard != 0;
        NokiaLookAndFeel.applyRenderingHints(g);
        // With no columns there is nothing to paint, and the column lookups below would have no
        // valid index.
        if (header.getColumnModel().getColumnCount() <= 0) {
            return;
        }

        boolean ltr = header.getComponentOrientation().isLeftToRight();

        Rectangle clip = g.getClipBounds();
        Point left = clip.getLocation();
        Point right = new Point(clip.x + clip.width - 1, clip.y);
        TableColumnModel cm = header.getColumnModel();
        // In right-to-left layout the clip's left edge lies over the highest column, so the two
        // probe points are swapped to keep cMin at most cMax.
        int cMin = header.columnAtPoint(ltr ? left : right);
        int cMax = header.columnAtPoint(ltr ? right : left);

        // A clip starting outside every column yields -1; painting then starts from the first
        // column.
        if (cMin == -1) {
            cMin = 0;
        }

        // If the table does not have enough columns to fill the view we'll get -1.
        // Replace this with the index of the last column.
        if (cMax == -1) {
            cMax = cm.getColumnCount() - 1;
        }

        TableColumn draggedColumn = header.getDraggedColumn();
        int columnMargin = cm.getColumnMargin();
        int columnWidth;
        Rectangle cellRect = header.getHeaderRect(cMin);
        TableColumn aColumn;
        boolean inViewport = header.getParent() instanceof JViewport;
        Container parent = header.getParent().getParent();
        // True only when the header sits in a viewport inside a scroll pane whose corner component
        // exists and has positive width; it widens the last column so it meets that corner.
        boolean viewPortRight = inViewport
                && parent instanceof JScrollPane
                && ((JScrollPane)parent).getCorner(strings[48]) != null
                && ((JScrollPane)parent).getCorner(strings[49]).getWidth() > 0;
        Insets insets = header.getInsets();
        // The left-to-right branch leaves this block after its loop; the code after the branch
        // paints right-to-left headers.
        paintColumns: {
            if (ltr) {
                for(int column = cMin; column <= cMax; column++) {
                    aColumn = cm.getColumn(column);
                    // cellRect advances by the full column width but is drawn margin-less, so
                    // adjacent cells keep the column margin between them.
                    columnWidth = aColumn.getWidth();
                    cellRect.width = columnWidth - columnMargin;

                    // Bounds of the cell inside the header insets.
                    scratchRect.setBounds(cellRect);
                    scratchRect.y += insets.top;
                    scratchRect.x += insets.left;
                    // Width comes from the table's own cell rectangle for row 0 so header cells
                    // line up with body cells; getCellRect still gives the column's x and width
                    // when the row is out of range.
                    scratchRect.width = header.getTable().getCellRect(0,column,false).width;
                    boolean hasFilterHeaderPanel = header.getTable() instanceof FilterTable;
                    boolean fromJScrollPane = false;
                    if ( header.getTable().getParent() instanceof JViewport ){
                        fromJScrollPane = true;
                    }
                    // The last column of a FilterTable shown in a viewport loses one pixel.
                    if ( column == header.getTable().getColumnCount() - 1 && hasFilterHeaderPanel && fromJScrollPane){
                        scratchRect.width -= 1;
                    }
                    scratchRect.height -= insets.top + insets.bottom;
                    adjustWidth: {
                        // Inside a viewport or for a FilterTable the cell grows by 2 and the rest
                        // of the block is skipped.
                        if (fromJScrollPane || hasFilterHeaderPanel) {
                            scratchRect.width += 2;
                            if (!flowGuard) {
                                break adjustWidth;
                            }
                        }
                        // Otherwise cells overlap their left neighbour: other columns shift 3
                        // pixels left and grow by 2; the first column keeps its x and, at guard
                        // zero, nets one pixel narrower (width +1, -2).
                        scratchRect.width += 1;
                        scratchRect.x -= 3;
                        if (column == 0) {
                            scratchRect.x = scratchRect.x + 3;
                            scratchRect.width = scratchRect.width - 2;
                            if (flowGuard) {
                                scratchRect.width = scratchRect.width + 1;
                            }
                        }
                        else {
                            scratchRect.width += 1;
                        }
                    }

                    // For tables that are not seamless, every column after the first shifts one
                    // more pixel left, and the last column loses a pixel unless a right corner is
                    // present.
                    if (!ComponentUtil.isSeamless(header.getTable())){
                        if (column > 0) {
                            if (column > 0) {
                                scratchRect.x -= 1;
                            }
                            if ( column == header.getColumnModel().getColumnCount() - 1 && viewPortRight == false){
                                scratchRect.width -= 1;
                            }
                        }
                    }

                    // The last column grows one pixel when it ends short of the visible width in a
                    // viewport or meets a right corner.
                    lastColumn: if (column == cm.getColumnCount() - 1) {
                        if (((scratchRect.x + scratchRect.width) < header.getVisibleRect().width && inViewport)
                                || viewPortRight) {
                            scratchRect.width += 1;
                            if (!flowGuard) {
                                break lastColumn;
                            }
                        }
                        // Outside a viewport the last column first narrows by 1, or by 2 with no
                        // rows; the step below adds 1 back, so the net change is 0 or -1.
                        if (!inViewport) {
                            scratchRect.width -= 1;
                            if ( header.getTable().getRowCount() == 0) {
                                scratchRect.width -= 1;
                            }
                        }
                    }
                    if (!inViewport && column == cm.getColumnCount() - 1) {
                        scratchRect.width += 1;
                    }
                    // The dragged column is skipped here and painted later at its dragged
                    // position, on top.
                    if (aColumn != draggedColumn){
                        paintColumn(g, scratchRect, column);
                    }
                    cellRect.x += columnWidth;
                    if (flowGuard) {
                        break;
                    }
                }
                // With a combo row, a grid-colour line closes the bottom edge of the header.
                if (extraHeight <= 0) {
                    break paintColumns;
                }
                g.setColor(header.getTable().getGridColor());
                g.drawLine(
                    0,
                    header.getHeight() - 1,
                    header.getWidth() - 1,
                    header.getHeight() - 1
                );
                if (!flowGuard) {
                    break paintColumns;
                }
            }
            // Right-to-left path: start at cMin, whose rectangle was fetched above, then walk left
            // by each column's width.
            aColumn = cm.getColumn(cMin);
            if(aColumn != draggedColumn) {
                columnWidth = aColumn.getWidth();
                cellRect.width = columnWidth - columnMargin;
                cellRect.x += columnMargin;
                scratchRect.setBounds(cellRect);
                scratchRect.width += 2;
                paintColumn(g, scratchRect, cMin);
            }
            for(int column = cMin + 1; column <= cMax; column++) {
                aColumn = cm.getColumn(column);
                columnWidth = aColumn.getWidth();
                cellRect.width = columnWidth - columnMargin;
                cellRect.x -= columnWidth;
                if(aColumn != draggedColumn) {
                    scratchRect.setBounds(cellRect);
                    scratchRect.width += 2;
                    paintColumn(g, scratchRect, column);
                }
                if (flowGuard) {
                    break;
                }
            }
        }

        // Paint the dragged column.
        if (draggedColumn != null) {
            // Identity search, because the header only reports the TableColumn object being
            // dragged.
            int draggedColumnIndex = getColumnIndex(draggedColumn);
            Rectangle draggedCellRect = header.getHeaderRect(draggedColumnIndex);
            // Blanks the column's home slot with the parent background below the group row, so the
            // group header stays visible while the column moves.
            g.setColor(header.getParent().getBackground());
            g.fillRect(
                draggedCellRect.x,
                draggedCellRect.y + groupRowHeight,
                draggedCellRect.width - 1,
                draggedCellRect.height - groupRowHeight
            );
            // Shifts the cell by the drag distance, which is negative when dragging left.
            draggedCellRect.x += header.getDraggedDistance();

            // Fill the background.
            g.setColor(header.getBackground());
            g.fillRect(
                draggedCellRect.x,
                draggedCellRect.y + groupRowHeight,
                draggedCellRect.width,
                draggedCellRect.height - groupRowHeight
            );

            paintColumn(g, draggedCellRect, draggedColumnIndex);
            // The combos are real child components rather than painted stamps, so the dragged
            // column's combo has to be moved to follow the drag.
            TableComboBox combo = columnComponents.get(
                header.getTable().convertColumnIndexToModel(draggedColumnIndex)
            );
            if (combo != null) {
                Rectangle bounds = header.getHeaderRect(draggedColumnIndex);
                
                // Puts the combo in the bottom extraHeight pixels of the header at the dragged x,
                // one pixel wider than the header cell.
                bounds.y = bounds.height - extraHeight;
                bounds.height = extraHeight;
                bounds.width += 1;
                bounds.x = draggedCellRect.x;
                combo.setBounds(
                    bounds
                );
                combo.doLayout();
            }
        }

        // Removes the renderer components that paintComponent left in the renderer pane, so they
        // do not stay as children between paints.
        rendererPane.removeAll();
    }

    @Override
    public void update(Graphics g, JComponent c) {
        // installUI clears opacity, so the fill runs only when the application sets the header
        // opaque again.
        if (c.isOpaque()) {
            Color bg = c.getBackground();
            if (bg instanceof UIResource) {
                // A look-and-feel background goes through BackgroundPainter; an application colour
                // is filled solid.
                BackgroundPainter.paintBackground(c, g);
                if (NokiaLookAndFeel.guard != 0) {
                    g.setColor(c.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            } else {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }
        // The combo-row background is painted before the columns so the cells and combos appear
        // over it.
        paintHeaderBackground(g, c);
        paint(g, c);
    }

    private void paintHeaderBackground(Graphics g, JComponent c) {
        // Fills from four pixels above extraHeight down to the bottom, the height overshoot being
        // clipped; with extraHeight 24 on a 60-pixel header the fill starts at y 20.
        if(extraHeight > 0) {
            g.setColor(UIManager.getColor(strings[53]));
            g.fillRect(
                0,
                extraHeight - 4,
                c.getWidth(),
                c.getHeight()
            );
        }
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        boolean flowGuard = NokiaLookAndFeel.guard != 0;
        String propertyName = evt.getPropertyName();
        // Compares names only; several branches return early, so one event triggers at most one of
        // the later actions.
        if (strings[9].equals(propertyName)
                && header != null) {
            header.repaint();
        }
        // A true value builds the filter combos, any other value removes them; only a
        // GroupedTableModel is affected.
        if(strings[5].equals(propertyName)) {
            if(header.getTable() != null && header.getTable().getModel() instanceof GroupedTableModel) {
                GroupedTableModel model = (GroupedTableModel) header.getTable().getModel();
                if(Boolean.TRUE.equals(evt.getNewValue())) {
                    populateColumns(model);
                    if(!flowGuard) {
                        return;
                    }
                }
                removeColumns(model);
            }
            return;
        }
        // Re-applies the current FilterState to every combo.
        if (strings[2].equals(propertyName)) {
            if(header.getTable() != null && header.getTable().getModel() instanceof GroupedTableModel) {
                applyColumnFilters();
            }
            return;
        }
        if (strings[4].equals(propertyName)
                && header != null) {
            // Shows or hides the clear-filter button in the scroll-pane corner according to the
            // table flag.
            updateClearFilterButton(ClientPropertyUtil.isTrue(header.getTable(), strings[11]));
        }
        if(strings[8].equals(propertyName)) {
            updateResizeCursor();
            return;
        }
        if(strings[13].equals(propertyName)
            || strings[7].equals(propertyName)
            || strings[0].equals(propertyName)
            || strings[3].equals(propertyName)
        ) {
            if(strings[10].equals(propertyName)) {
                headerValues = (Object[])evt.getNewValue();
                return;
            }
            
            if(strings[6].equals(propertyName)) {
                extraRowsVisible = Boolean.TRUE.equals(evt.getNewValue());
                header.revalidate();
                return;
            }
            
            TableModel tableModel = null;
            TableModel oldValue = null;
            // On a table swap the property and ObservableModel listeners move from the old table
            // to the new one.
            if(strings[1].equals(propertyName)
            ) {
                updateResizeCursor();
                JTable table = (JTable) evt.getNewValue();
                JTable oldTable = (JTable) evt.getOldValue();
                if(table != null) {
                    table.addPropertyChangeListener(this);
                    tableModel = table.getModel();
                    registerTableModel(table);
                }
                if(oldTable != null) {
                    oldTable.removePropertyChangeListener(this);
                    unregisterTableModel(oldTable);
                }
            } else if(strings[12].equals(propertyName)
            ) {
                updateResizeCursor();
                tableModel = (TableModel)evt.getNewValue();
                oldValue = (TableModel)evt.getOldValue();
                if(header != null && header.getTable() != null) {
                    if (oldValue != null) {
                        unregisterTableModel(header.getTable());
                    }
                    if (tableModel != null) {
                        registerTableModel(header.getTable());
                    }
                }
                // Only a CellStateTableModel gets this listener; tableChanged then repaints the
                // header on its events.
                if (oldValue instanceof CellStateTableModel) {
                    oldValue.removeTableModelListener(this);
                }
                if (tableModel instanceof CellStateTableModel) {
                    tableModel.addTableModelListener(this);
                }
            }
            // Mnemonic bindings follow the model only while a look-and-feel renderer is active; a
            // model that is not grouped loses its bindings.
            if(header != null && header.getDefaultRenderer() instanceof UIResource) {
                if(tableModel instanceof GroupedTableModel) {
                    installKeyBindings((GroupedTableModel)tableModel);
                    if(flowGuard) {
                        clearInputMap();
                    }
                } else {
                    clearInputMap();
                }
                header.repaint();
            }
        }
    }

    private void applyColumnFilters() {
        boolean flowGuard = NokiaLookAndFeel.guard != 0;
        if(header != null && header.getTable() != null) {
            // Nothing changes when the table holds no FilterState.
            FilterState state = (FilterState) header.getTable().getClientProperty(strings[44]);
            if(state != null) {
                for(TableComboBox combo : columnComponents.values()) {
                    applyColumnFilter(combo, state);
                    if (flowGuard) {
                        break;
                    }
                }
            }
        }
    }

    private void applyColumnFilter(TableComboBox combo, FilterState state) {
        final int viewColumn = combo.getColumn();
        // The state is asked by the combo's own column index, as reported by getColumn.
        combo.setVisible(state.isColumnVisible(viewColumn));
        boolean buttonVisible = state.isButtonVisible(viewColumn);
        combo.setComboBoxButtonVisible(buttonVisible);
        JComponent editor = (JComponent)combo.createLoader();
        if(editor != null) {
            editor.putClientProperty(strings[16], buttonVisible);
        }
        // A null renderer leaves the combo's current renderer in place.
        ListCellRenderer renderer = state.getRenderer(viewColumn);
        if (renderer != null) {
            combo.setRenderer(renderer);
        }
    }

    @Override
    protected MouseInputListener createMouseInputListener() {
        // BasicTableHeaderUI.installListeners registers the returned listener, so
        // HeaderMouseHandler takes the place of the basic handler.
        return new HeaderMouseHandler();
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        // The motion handler runs beside HeaderMouseHandler; both react to the same moves and
        // exits.
        header.addMouseMotionListener(mouseHandler);
        header.addMouseListener(mouseHandler);
        header.addPropertyChangeListener(strings[63], this);
        header.addPropertyChangeListener(strings[62], this);

        JTable table = header.getTable();
        if (table != null) {
            // The table listener receives every property, which is how propertyChange sees model,
            // filter and group changes.
            table.addPropertyChangeListener(this);
            registerTableModel(table);
            // Only a CellStateTableModel is observed for table-model events.
            if (table.getModel() instanceof CellStateTableModel) {
                table.getModel().addTableModelListener(this);
            }
        }
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        header.removeMouseMotionListener(mouseHandler);
        header.removeMouseListener(mouseHandler);
        header.removePropertyChangeListener(strings[66], this);
        header.removePropertyChangeListener(strings[65], this);

        JTable table = header.getTable();
        if(table != null) {
            table.removePropertyChangeListener(this);
            unregisterTableModel(table);
        }
    }

    private void registerTableModel(JTable table) {
        // Models that are not ObservableModel get no model listener, so modelChanging and
        // modelChanged never run for them.
        if(table.getModel() instanceof ObservableModel) {
            ((ObservableModel)table.getModel()).addModelListener(this);
        }
    }

    /**
     * Manages the hand cursor: sets it when the model is observable or row filters are on and the
     * header shows the default cursor, and removes it otherwise. Any other cursor, such as the
     * resize cursor, is left alone.
     */
    private void updateResizeCursor() {
        if(header == null) return;
        JTable table = header.getTable();
        if(table == null) {
            // With no table, a hand cursor left from an earlier table is cleared.
            if(header.getCursor() == Cursors.getCursor(Cursor.HAND_CURSOR)) {
                header.setCursor(null);
            }
            return;
        }
        boolean hasRowFilters = ClientPropertyUtil.isTrue(table, strings[15]);
        if((table.getModel() instanceof ObservableModel) || hasRowFilters) {
            if (header.getCursor() != Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)) {
                return;
            }
            header.setCursor(Cursors.getCursor(Cursor.HAND_CURSOR));
            if(NokiaLookAndFeel.guard == 0) {
                return;
            }
        }
        if (header.getCursor() == Cursors.getCursor(Cursor.HAND_CURSOR)) {
            header.setCursor(null);
        }
    }

    private void unregisterTableModel(JTable table) {
        if(table.getModel() instanceof ObservableModel) {
            ((ObservableModel)table.getModel()).removeModelListener(this);
        }
    }

    protected ActionMap createActionMap() {
        // A UIResource map, so SwingUtilities treats it as look-and-feel owned and uninstallUI can
        // remove it.
        ActionMap map = new ActionMapUIResource();
        map.put(strings[64], new ColumnSelectAction());
        return map;
    }

    protected TableCellRenderer createPlainRenderer() {
        return new HeaderValueRenderer();
    }
    
    protected TableCellRenderer createFilterRenderer() {
        return new FilterCellRenderer(true);
    }

    protected TableCellRenderer createGroupRenderer() {
        // A TableHeaderRenderer switched to group-header mode; protected so subclasses can supply
        // another.
        TableHeaderRenderer renderer = new TableHeaderRenderer();
        renderer.setGroupHeaderRenderer();
        return renderer;
    }

    /**
     * Uses plainRenderer with row -1; requires headerValues to be non-null, which callers check. A
     * model column past the end of the array renders a null value.
     */
    protected Component getHeaderRendererComponent(int column) {
        Object headerValue = null;
        final int modelColumn = header.getTable().convertColumnIndexToModel(column);
        if(modelColumn < headerValues.length) {
            headerValue = headerValues[modelColumn];
        }
        return plainRenderer.getTableCellRendererComponent(
            header.getTable(), headerValue, false, false, -1, column
        );
    }

    protected Component getGroupHeaderComponent(int column) {
        // Keys are view column indexes; only the column that starts a group has an entry, and
        // others return null.
        Map map = getGroupComponents();
        if(map != null && map.containsKey(column)) {
            Object title = header.getClientProperty(strings[46]);
            // When the header property is Boolean true, the header's default renderer draws the
            // group cell with row -2; otherwise groupRenderer draws it with row -1.
            if (null != title && title instanceof Boolean && (Boolean)title == true) {
                TableCellRenderer defaultRenderer = header.getDefaultRenderer();
                return defaultRenderer.getTableCellRendererComponent(header.getTable(), map.get(column), false, false, -2, column);
            }
            return groupRenderer.getTableCellRendererComponent(header.getTable(), map.get(column), false, false, -1, column);
        }
        return null;
    }

    /**
     * Null when there is no header, no table, or a model that is not a GroupedTableModel.
     */
    private GroupedTableModel getFilterModel() {
        if(header != null && header.getTable() != null
            && header.getTable().getModel() instanceof GroupedTableModel
        ) {
            return (GroupedTableModel)header.getTable().getModel();
        }
        return null;
    }

    private static boolean isColumnResizable(TableColumn col, JTableHeader header) {
        // False for a null column, when the header forbids resizing, or when the column itself is
        // fixed.
        return (col != null) && header.getResizingAllowed() && col.getResizable();
    }

    /**
     * Null when the table holds no FilterState or the state has no renderer for that index.
     */
    private ListCellRenderer getColumnRenderer(int columnIndex) {
        FilterState state = (FilterState) header.getTable().getClientProperty(strings[61]);
        return (state == null) ? null : state.getRenderer(columnIndex);
    }

    /**
     * Always applies the new width; beyond that it acts only when the header sits in a scroll pane
     * with a table and both the pane and the header are right-to-left.
     */
    private int resizeColumn(TableColumn column, JTableHeader header, int oldWidth, int newWidth) {
        column.setWidth(newWidth);
        Container container;
        JTable tbl;
        if (header.getParent() == null
            || ((container = header.getParent().getParent()) == null)
            || (!(container instanceof JScrollPane))
            || ((tbl = header.getTable()) == null)
        ) {
            return 0;
        }

        if(!container.getComponentOrientation().isLeftToRight()
            && !header.getComponentOrientation().isLeftToRight()
        ) {
            // For right-to-left layout the table grows by the width change and the viewport
            // scrolls to keep the edited edge in place. With old 100, new 120, a table of 500 and
            // a viewport of 400, the table becomes 520 and a view x of 50 moves to min(120, 70) =
            // 70.
            JViewport viewport = ((JScrollPane)container).getViewport();
            int viewportWidth = viewport.getWidth();
            int diff = newWidth - oldWidth;
            int newHeaderWidth = tbl.getWidth() + diff;

            /* Resize a table */
            Dimension tableSize = tbl.getSize();
            tableSize.width += diff;
            tbl.setSize(tableSize);

            /*
             * Scroll only if the table no longer fits within the viewport
             * and auto resizing is off.
             */
            if ((newHeaderWidth >= viewportWidth)
                && (tbl.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF)
            ) {
                Point p = viewport.getViewPosition();
                // Clamped so the view never scrolls left of zero or past the table's new width.
                p.x = Math.max(0, Math.min(newHeaderWidth - viewportWidth, p.x + diff));
                viewport.setViewPosition(p);
                return diff;
            }
            return 0;
        }
        return 0;
    }

    private int getFocusedColumn() {
        int numColumns = header.getColumnModel().getColumnCount();
        // With 5 stored and only 3 columns it becomes 2; with no columns it stays as is.
        if(focusedColumn >= numColumns && numColumns > 0) {
            focusedColumn = numColumns - 1;
        }
        return focusedColumn;
    }

    /**
     * Changes the focused column's width by one pixel: shrink or grow in left-to-right, reversed
     * in right-to-left. It marks the column as resizing first so the table layout treats it as the
     * user-resized one.
     */
    private void resizeFocusedColumn(boolean decrement, JTableHeader header, WidgetTableHeaderUI ui) {
        int focusedIndex = ui.getFocusedColumn();
        TableColumn focusedColumn = header.getColumnModel().getColumn(focusedIndex);
        header.setResizingColumn(focusedColumn);
        int start = focusedColumn.getWidth();
        int end = start;
        if (header.getComponentOrientation().isLeftToRight()) {
            end += decrement ? -1 : 1;
            if (NokiaLookAndFeel.guard != 0) {
                end += decrement ? 1 : -1;
            }
        } else {
            end += decrement ? 1 : -1;
        }
        ui.resizeColumn(focusedColumn, header, start, end);
    }

    private void populateColumns(GroupedTableModel model) {
        boolean flowGuard = NokiaLookAndFeel.guard != 0;
        // A fresh composite each time, so filters from an earlier build are not carried over.
        columnGroups = new CompositeRowFilter();
        // Walks view order but keys each combo by model index, so a column keeps its combo and
        // filter when columns are reordered.
        for(int viewColumnIndex = 0; viewColumnIndex < header.getTable().getColumnCount(); viewColumnIndex++) {
            int columnIndex = header.getTable().convertColumnIndexToModel(viewColumnIndex);
            TableComboBox combo = createColumnComponent(columnIndex);
            // The combo becomes a real child of the header, which is why paint positions it with
            // setBounds.
            header.add(combo);
            columnComponents.put(columnIndex, combo);
            ListCellRenderer renderer = getColumnRenderer(columnIndex);
            if(renderer != null) {
                combo.setRenderer(renderer);
            }
            columnGroups.addFilter(combo.createEditorModel());
            if (flowGuard) {
                break;
            }
        }
        // Installs the composite as the model's header filter and shows the clear-filter button.
        model.setHeaderFilter(columnGroups);
        updateClearFilterButton(true);
    }

    private void updateClearFilterButton(final boolean visible) {
        // Called from propertyChange before a header may be installed, hence the null check.
        if (null == header) return;
        FilterHeaderPanel panel = getFilterCorner();
        if (null != panel) {
            panel.setClearFilterButtonShown(visible);
        }
    }
    
    private FilterHeaderPanel getFilterCorner() {
        // Looks up the enclosing scroll pane, however deep, not just the direct parent of the
        // viewport.
        JScrollPane scrollPane =
                (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, header);
        if(scrollPane != null) {
            if(scrollPane.getCorner(strings[39]) instanceof FilterHeaderPanel) {
                return (FilterHeaderPanel) scrollPane.getCorner(strings[40]);
            }
        }
        return null;
    }

    private void removeColumns(GroupedTableModel model) {
        boolean flowGuard = NokiaLookAndFeel.guard != 0;
        // Null after an earlier removeColumns, so removal twice in a row is harmless.
        if(columnGroups == null) {
            return;
        }
        for(TableComboBox combo : columnComponents.values()) {
            header.remove(combo);
            if (flowGuard) {
                break;
            }
        }
        columnComponents.clear();
        columnGroups.clearFilters();
        columnGroups = null;
        // Detaching the filter from the model lets the rows show unfiltered again.
        model.setHeaderFilter(null);
        updateClearFilterButton(false);
    }

    private void paintColumn(Graphics g, Rectangle bounds, int column) {
        // Order matters: renderer properties are set first, then the combo row, then the main
        // cell, then the bottom row, and the group header last so it lies on top of the cell.
        Component component = getColumnHeaderComponent(column);
        if (component instanceof JComponent) {
            prepareColumnComponent(bounds, column, component);
        }
        
        if(extraHeight > 0) {
            paintColumnComponent(g, column, component);
            paintColumnSeparator(g, bounds, column);
        }
        // The main cell excludes the three bands. With bounds height 70, groupRowHeight 21,
        // groupHeight 0 and extraHeight 24 it is drawn at y+21 with height 25.
        rendererPane.paintComponent(
            g,
            component,
            header,
            bounds.x,
            bounds.y + groupRowHeight,
            bounds.width,
            bounds.height - groupHeight - groupRowHeight - extraHeight,
            true
        );

        if(headerValues != null && extraRowsVisible) {
            paintBottomRow(g, bounds, column);
        }
        if(groupRowHeight > 0) {
            paintGroupHeader(g, bounds, column);
        }
    }

    private void prepareColumnComponent(Rectangle bounds, int column, Component component) {
        // Renderer properties describing the cell's position and table state; an x below 4 is
        // treated as the leftmost column.
        JComponent comp = (JComponent) component;
        comp.putClientProperty(strings[25], true);
        comp.putClientProperty(
            strings[28],
            bounds.x < 4 && groupRowHeight <= 0
        );
        comp.putClientProperty(
            strings[21],
            groupRowHeight > 0 && bounds.x < 4
        );
        JTable table = header.getTable();
        if(table != null) {
            comp.putClientProperty(
                strings[30],
                table.getClientProperty(strings[29])
            );
            comp.putClientProperty(
                strings[34],
                table.isEnabled()
            );
            comp.putClientProperty(
                strings[37],
                table.getRowCount() == 0
            );
            comp.putClientProperty(
                strings[32],
                table.isFocusOwner()
                    && table.getSelectedRowCount() == 0
                    && table.getSelectedColumnCount() == 0
            );
            comp.putClientProperty(
                strings[23],
                table.getClientProperty(strings[22])
            );
            comp.putClientProperty(
                strings[27],
                table.getClientProperty(strings[26])
            );
           comp.putClientProperty(
               strings[33],
               ComponentUtil.getColumnAttribute(header, column)
            );
           comp.putClientProperty(strings[36],false);
        }

        if(header.getParent().getParent() instanceof JScrollPane) {
            JScrollPane scrollPane = (JScrollPane)header.getParent().getParent();
            comp.putClientProperty(strings[31], true);
            comp.putClientProperty(
                strings[24],
                scrollPane.getClientProperty(strings[35])
            );
        }
        // Flags the last column only when no vertical scroll bar is shown and no group row is
        // drawn.
        comp.putClientProperty(strings[38], (column >= header.getColumnModel().getColumnCount() - 1)
                && (!hasVerticalScrollBar())
                && (groupRowHeight <= 0));
    }
    
    private boolean hasVerticalScrollBar() {
        // Needs the header inside a viewport; only a scroll pane with a visible vertical bar
        // counts.
        Container parent = header.getParent().getParent();
        if ((parent instanceof JScrollPane) && ((JScrollPane)parent).getVerticalScrollBar().isVisible()) {
            return true;
        } else {
            return false;
        }
    }
    
    private void paintBottomRow(Graphics g, Rectangle bounds, int column) {
        // Drawn just above the combo row: its top sits groupHeight plus extraHeight above the
        // cell's bottom.
        Component component = getHeaderRendererComponent(column);
        rendererPane.paintComponent(
            g, component, header,
            bounds.x,
            bounds.y + bounds.height - groupHeight - extraHeight,
            bounds.width, groupHeight, true
        );
    }

    private void paintGroupHeader(Graphics g, Rectangle colBounds, int column) {
        // Null for columns that do not start a group, so only the first column of each group
        // paints the spanning cell.
        Component comp = getGroupHeaderComponent(column);
        if(comp != null) {
            int headerWidth = getGroupWidth(column);
            if(comp instanceof JComponent) {
                JComponent jcomp = (JComponent)comp;
                // Edge flags: the group is leftmost when x is below 4, and rightmost when it
                // reaches within 4 pixels of the header end with no vertical scroll bar shown.
                jcomp.putClientProperty(
                    strings[41],
                    colBounds.x < 4
                );
                jcomp.putClientProperty(
                    strings[42],
                    !hasVerticalScrollBar() && colBounds.x + headerWidth > header.getWidth() - 4
                );
                jcomp.putClientProperty(strings[43], true);
            }

            if (headerWidth > 0) {
                int dragOffset = 0;
                // The dragged column's bounds are already shifted by the drag distance, so
                // subtracting it keeps its group header fixed while the column slides.
                if (header.getDraggedColumn() != null
                        && header.getTable().convertColumnIndexToView(header.getDraggedColumn().getModelIndex()) == column) {
                    dragOffset = header.getDraggedDistance();
                }
                // One pixel wider and taller than the group so its border overlaps the
                // neighbouring cell and the row below.
                rendererPane.paintComponent(
                        g, comp, header, colBounds.x - dragOffset, colBounds.y, headerWidth + 1, groupRowHeight + 1, true
                );
            }
        }
    }

    private void paintColumnSeparator(Graphics g, Rectangle bounds, int column) {
        g.setColor(LookAndFeelUtil.getGridLineColor(header.getTable()));
        // A vertical line from the top of the combo row down past the cell bottom; the overshoot
        // is clipped.
        g.drawLine(
            bounds.x,
            bounds.y + bounds.height - extraHeight,
            bounds.x,
            bounds.y + bounds.height + extraHeight
        );
        // The last column also gets a line at its right edge to close the row.
        if(column == header.getColumnModel().getColumnCount() - 1) {
            g.drawLine(
                bounds.x + bounds.width - 1,
                bounds.y + bounds.height - extraHeight,
                bounds.x + bounds.width - 1,
                bounds.y + bounds.height + extraHeight
            );
        }
    }

    private void paintColumnComponent(Graphics g, int column, Component component) {
        // Looks up the combo by model index; when none exists a temporary one is created but
        // neither added to the header nor stored.
        FilterState state = (FilterState) header.getTable().getClientProperty(strings[50]);
        int modelIndex = header.getTable().convertColumnIndexToModel(column);
        if(component instanceof JComponent) {
            ((JComponent)component).putClientProperty(strings[52], false);
        }
        TableComboBox combo = columnComponents.get(modelIndex);
        if (combo == null) {
            combo = createColumnComponent(column);
        }
        if (state != null) {
            combo.setHorizontalAlignment();
            // Re-applies the state to all combos on each column paint, so state changes show
            // without a separate event.
            applyColumnFilters();
        }
        Rectangle bounds = getColumnRect(column);
        // Relayout only when the rectangle changed, to avoid needless layout on every paint.
        if (!bounds.equals(combo.getBounds())){
            combo.setBounds(bounds);
            combo.doLayout();
        }
        if (component instanceof JComponent) {
            ((JComponent)component).putClientProperty(strings[51], combo.createEditorModel().isFilterApplied());
        }
        paintColumnBorders(g, bounds);
    }

    private Rectangle getColumnRect(int column) {
        // The bottom band of the header cell inset by 2. A cell at x 100, width 80, height 60 with
        // extraHeight 24 gives x 102, y 38, width 78, height 22; the last column gets one more
        // pixel.
        final Rectangle rect = header.getHeaderRect(column);
        rect.y = rect.height - extraHeight + 2;
        rect.height = extraHeight - 2;
        rect.width -= 2;
        rect.x += 2;
        if(column == header.getColumnModel().getColumnCount() - 1) {
            rect.width += 1;
        }
        return rect;
    }

    private void paintColumnBorders(Graphics g, Rectangle bounds) {
        // A white line two pixels above the combo and a grid-colour line along its bottom.
        int top = bounds.y - 2;
        g.setColor(NokiaLookAndFeel.getWhite());
        g.drawLine(bounds.x, top, bounds.x + bounds.width, top);
        g.setColor(header.getTable().getGridColor());
        g.drawLine(
            bounds.x,
            bounds.y + bounds.height - 1,
            bounds.x + bounds.width,
            bounds.y + bounds.height - 1
        );
    }

    protected TableComboBox createColumnComponent(int column) {
        // Protected so subclasses can supply a different combo; callers pass a model index from
        // populateColumns and a view index from paintColumnComponent.
        return new TableComboBox(header.getTable(), column);
    }

    /**
     * Pixel width of the group starting at viewIndex, or -1 when no group starts there or there is
     * no group map.
     */
    private int getGroupWidth(int viewIndex) {
        boolean flowGuard = NokiaLookAndFeel.guard != 0;
        
        int groupWidth = 0;
        Map map = getGroupComponents();
        if(map != null) {
            if(map.get(viewIndex) != null) {
                // Starts at -1 and adds full cell widths until the next group start. Groups at
                // columns 0 and 2 with widths 50 and 60 give -1+50+60 = 109, plus 2 = 111; a last
                // group with widths 40 and 40 gives -1+80+1 = 80.
                groupWidth -= 1;
                for(int k = viewIndex; k < header.getColumnModel().getColumnCount(); k++) {
                    groupWidth += header.getTable().getCellRect(0, k, true).width;
                    if(map.get(k + 1) != null) {
                        return groupWidth + 2;
                    }
                    if (flowGuard) {
                        break;
                    }
                }
                return groupWidth + 1;
            }
        }
        return -1;
    }

    private int getColumnIndex(TableColumn column) {
        // Compares TableColumn objects by identity and returns -1 when the column is not in the
        // model.
        boolean flowGuard = NokiaLookAndFeel.guard != 0;
        final TableColumnModel columnModel = header.getColumnModel();
        for (int columnIndex = 0; columnIndex < columnModel.getColumnCount(); columnIndex++) {
            if (columnModel.getColumn(columnIndex) == column) {
                return columnIndex;
            }
            if (flowGuard) {
                break;
            }
        }
        return -1;
    }

    private Component getColumnHeaderComponent(int column) {
        final TableColumn aColumn = header.getColumnModel().getColumn(column);
        // A column's own renderer wins over the header default.
        TableCellRenderer renderer = aColumn.getHeaderRenderer();
        if (renderer == null) {
            renderer = header.getDefaultRenderer();
        }
        final TableComboBox combo = columnComponents.get(column);
        boolean isFilterApplied = combo == null ? false : combo.createEditorModel().isFilterApplied();
        // Sets the header property before rendering so the renderer can draw the filter-applied
        // state.
        header.putClientProperty(strings[67], isFilterApplied);
        final Component component = renderer.getTableCellRendererComponent(
            header.getTable(), 
            aColumn.getHeaderValue(), false, false, -1, column
        );
        return component;
    }

    private void installKeyBindings(GroupedTableModel model) {
        boolean flowGuard = NokiaLookAndFeel.guard != 0;
        // Existing bindings are dropped first so a changed model leaves no stale mnemonics.
        clearInputMap();
        int numCols = header.getColumnModel().getColumnCount();
        // Runs from the last column to the first; keyToColumn.put overwrites, so when two columns
        // share a mnemonic the lower index wins.
        for(int viewIndex = numCols - 1; viewIndex >= 0; viewIndex--) {
            int keyCode = model.getColumnMnemonic(viewIndex);
            if(keyCode > 0) {
                mapKeyToColumn(viewIndex, keyCode);
            }
            if (flowGuard) {
                break;
            }
        }
    }

    private void mapKeyToColumn(int viewIndex, int keyCode) {
        if(keyInputMap == null) {
            installInputMap();
        }
        // Binds Alt plus the key code; keyToColumn lets the shared action know which column the
        // key means.
        keyInputMap.put(KeyStroke.getKeyStroke(keyCode, InputEvent.ALT_MASK), strings[20]);
        keyToColumn.put(keyCode, viewIndex);
    }

    private void installInputMap() {
        // Parented to the existing UI map so bindings from the basic UI keep working.
        keyInputMap = new ComponentInputMapUIResource(header);
        keyInputMap.setParent(SwingUtilities.getUIInputMap(
            header, JComponent.WHEN_IN_FOCUSED_WINDOW)
        );

        SwingUtilities.replaceUIInputMap(
            header, JComponent.WHEN_IN_FOCUSED_WINDOW, keyInputMap
        );
    }

    private void clearInputMap() {
        // Empties both the map and the lookup but keeps the installed map object, so it can be
        // refilled.
        if(keyInputMap != null) {
            keyToColumn.clear();
            keyInputMap.clear();
        }
    }

    private Dimension createSizeFromWidth(long width) {
        // Clamp the width to the int range.
        if (width > Integer.MAX_VALUE) {
            width = Integer.MAX_VALUE;
        }

        return new Dimension(
            (int) width,
            computeHeaderHeight()
        );
    }

    private int computeHeaderHeight() {
        boolean flowGuard = NokiaLookAndFeel.guard != 0;
        int height = 0;
        if (header != null && header.getTable() != null) {
            boolean accommodatedDefault = false;
            TableColumnModel columnModel = header.getColumnModel();
            // The three band heights are reset each time, so a band the table turned off drops to
            // zero.
            groupHeight = 0;
            extraHeight = 0;
            groupRowHeight = 0;
            if (getGroupComponents() != null) {
                for (int column = 0; column < columnModel.getColumnCount(); column++) {
                    Component comp = getGroupHeaderComponent(column);
                    if (comp != null) {
                        if (groupRowHeight <= 0) {
                            groupRowHeight = ScaleUtil.scale(21);
                        }
                        groupRowHeight = Math.max(groupRowHeight, comp.getPreferredSize().height);
                    }
                    if (flowGuard) {
                        break;
                    }
                }
            }
            if (ClientPropertyUtil.isTrue(header.getTable(), strings[18])) {
                // The combo row is table row height plus 3, scaled; a row of 20 gives 23 if
                // ScaleUtil.scale returns its argument unchanged.
                extraHeight = ScaleUtil.scale(header.getTable().getRowHeight() + 3);
            }
            for (int column = 0; column < columnModel.getColumnCount(); column++) {
                if (headerValues != null && extraRowsVisible) {
                    int rowHeight = getHeaderRendererComponent(column).getPreferredSize().height;
                    groupHeight = Math.max(groupHeight, rowHeight);
                }
                TableColumn aColumn = columnModel.getColumn(column);
                boolean measureAll = header.getTable() != null
                        && Boolean.TRUE.equals(header.getTable().getClientProperty(strings[17]));
                // Columns on the default renderer are measured only until one yields height beyond
                // its insets, unless the table asks for every column to be measured.
                if (aColumn.getHeaderRenderer() != null || measureAll || !accommodatedDefault) {
                    Component comp = getColumnHeaderComponent(column);
                    int rendererInsets = 0;
                    if (comp instanceof JComponent) {
                        Insets insets = ((JComponent) comp).getInsets();
                        if (insets != null) {
                            rendererInsets = insets.top + insets.bottom;
                        }
                    }
                    int rendererHeight = comp.getPreferredSize().height;
                    height = Math.max(height, rendererHeight);
                    if (rendererHeight > rendererInsets) {
                        accommodatedDefault = true;
                    }
                }
                if (flowGuard) {
                    break;
                }
            }
            Insets insets = header.getInsets();
            // Total height is the tallest renderer plus the header insets and the three bands; 24,
            // no insets, a 21 group row and a 23 combo row give 68.
            return height + (insets.top + insets.bottom) + groupHeight + groupRowHeight + extraHeight;
        }
        // Zero when there is no header or table; the band fields are then left as they were.
        return height;
    }
    
    /**
     * Keeps the mouse location in a shared Point property on the header, switches the clickable
     * cursor over group rows and list-drop headers, and repaints the column under the mouse.
     */
    public class HeaderMouseMotionHandler extends MouseInputAdapter {

        private static final String[] strings;

        // Decodes the table of client property keys.
        static {
            // Fills this handler's three keys the same way the outer class fills its own.
            String[] temp = new String[3];
            for (int n = 0; n < temp.length; n++) {
                char[] chars = "".toCharArray();
                int length = chars.length;
                int offset = 0;
                boolean checkLength = length > 1;
                while (true) {
                    if (!checkLength) {
                        chars[offset] ^= "\u007c\u001f\u0047\u0014\u0011".charAt(offset % 5);
                        offset++;
                        checkLength = true;
                        continue;
                    }
                    if (length <= offset) {
                        break;
                    }
                    checkLength = false;
                }
                temp[n] = new String(chars).intern();
            }
            strings = temp;
        }
        
        @Override
        public void mouseEntered(MouseEvent event) {
            // Entering is handled as a move so the hover state and cursor update at once.
            mouseMoved(event);
        }

        @Override
        public void mouseExited(MouseEvent event) {
            Point mouseLocation = (Point) header.getClientProperty(strings[2]);
            // The old location is copied before being reset to (-1, -1) in place, so the column
            // last under the mouse can still be found and repainted.
            Point mouseLocationCopy = (Point) mouseLocation.clone();
            mouseLocation.move(-1, -1);
            int column = header.columnAtPoint(mouseLocationCopy);
            header.repaint(header.getHeaderRect(column));
        }
        
        @Override
        public void mouseMoved(MouseEvent event) {
            boolean flowGuard = NokiaLookAndFeel.guard != 0;
            // Read before the update below so the column under the old position is the one
            // repainted.
            Point mouseLocation = (Point) header.getClientProperty(strings[1]);
            int mouseColumn = header.columnAtPoint(mouseLocation);
            Point newLocation = event.getPoint();
            
            boolean listDrop = ClientPropertyUtil.isTrue(header, strings[0]);
            groupRow: if (groupRowHeight > 0) {
                // Above the group-row boundary the clickable cursor is cleared; below it, a
                // grouped model gets the clickable cursor.
                if (event.getY() < groupRowHeight) {
                    LookAndFeelUtil.clearClickableCursor(header);
                    if (!flowGuard) {
                        break groupRow;
                    }
                }
                if (header.getTable().getModel() instanceof GroupedTableModel){
                    LookAndFeelUtil.setClickableCursor(header);
                }
            }
            // A header flagged for list drop always shows the clickable cursor and returns after
            // updating the location.
            if (listDrop) {
                LookAndFeelUtil.setClickableCursor(header);
                if (!flowGuard) {
                    mouseLocation.move((int)newLocation.getX(), (int)newLocation.getY());
                    header.repaint(header.getHeaderRect(mouseColumn));
                    header.repaint();
                    return;
                }
            }
            if (header.getTable() != null && !(header.getTable().getModel() instanceof GroupedTableModel)) {
                LookAndFeelUtil.clearClickableCursor(header);
            }
            // Moves the shared Point in place so other readers of the property see the new
            // location.
            mouseLocation.move((int)newLocation.getX(), (int)newLocation.getY());
            header.repaint(header.getHeaderRect(mouseColumn));
            header.repaint();
        }
    }

    /**
     * Sorts by one column while keeping the selection: rows and lead go to model coordinates
     * before the sort and back to view coordinates after it, then are reselected.
     */
    private void handleRowSelection(
        JTableHeader header, GroupedTableModel model, int column, boolean combineSelection
    ) {
        boolean flowGuard = NokiaLookAndFeel.guard != 0;
        JTable table = header.getTable();
        if(table == null || !table.isEnabled()) {
            return;
        }
        // Negative columns come from unmapped mnemonics; columns the model marks unsortable are
        // also ignored.
        if(column < 0 || !model.isSortable(column)) {
            return;
        }
        // Editing stops before the sort so the editor does not stay over a row that moved; if
        // stopping fails, the edit is discarded.
        if(table.isEditing() && table.getCellEditor() != null) {
            if (! table.getCellEditor().stopCellEditing()) {
                table.getCellEditor().cancelCellEditing();
            }
        }
        int[] viewRows = table.getSelectedRows();
        for (int i = 0; i < viewRows.length; i++) {
            viewRows[i] = model.convertRowIndexToModel(viewRows[i]);
            if (flowGuard) {
                break;
            }
        }
        int viewLeadRow = table.getSelectionModel().getLeadSelectionIndex();
        if (viewLeadRow > -1) {
            viewLeadRow = model.convertRowIndexToModel(viewLeadRow);
        }
        // Columns are not converted because a row sort does not move columns.
        int[] viewColumns = table.getSelectedColumns();
        int viewLeadColumn = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();

        header.repaint();

        // Control-click adds a secondary sort through addSort; a plain click replaces the sort.
        if(combineSelection) {
            model.addSort(true, column);
            if (flowGuard) {
                model.sort(true, column);
            }
        } else {
            model.sort(true, column);
        }

        // Cleared so the converted indexes below rebuild the selection from scratch.
        header.getTable().clearSelection();
        for (int i = 0; i < viewRows.length; i++) {
            viewRows[i] = model.convertRowIndexToView(viewRows[i]);
            if (flowGuard) {
                break;
            }
        }
        if (viewLeadRow > -1) {
            viewLeadRow = model.convertRowIndexToView(viewLeadRow);
        }

        // set row selection
        if (isContiguous(viewRows) && isContiguous(viewColumns)) {
            // Bails out when any end index is negative or beyond the row count, which leaves the
            // selection cleared.
            if (!((viewRows.length>0) && (viewRows[0] > -1)
                    && (viewRows[viewRows.length-1] > -1)
                    && (viewColumns.length > 0) && (viewColumns[0] > -1)
                    && (viewColumns[viewColumns.length-1] > -1)
                    && (viewRows[viewRows.length-1] < table.getRowCount())
                    && (viewRows[0] < table.getRowCount()))) {
                return;
            }
            // addRowSelectionInterval makes its second argument the lead, so the call order keeps
            // the old lead at the same end of the block.
            if (viewRows[0] == viewLeadRow) {
                table.addRowSelectionInterval(viewRows[viewRows.length-1], viewRows[0]);
                if (flowGuard) {
                    table.addRowSelectionInterval(viewRows[0], viewRows[viewRows.length-1]);
                }
            } else {
                table.addRowSelectionInterval(viewRows[0], viewRows[viewRows.length-1]);
            }
            if (viewColumns[0] == viewLeadColumn) {
                table.addColumnSelectionInterval(viewColumns[viewColumns.length-1], viewColumns[0]);
                if (!flowGuard) {
                    return;
                }
            }
            table.addColumnSelectionInterval(viewColumns[0], viewColumns[viewColumns.length-1]);
            if (!flowGuard) {
                return;
            }
        }
        // Scattered rows cannot be rebuilt in single-interval mode, so the selection stays
        // cleared.
        if(table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
            return;
        }
        // Non-lead rows go first and the lead row last, so it ends up as the selection model's
        // lead.
        for (int i = 0; i < viewRows.length; i++) {
            if ((viewRows[i] > -1) && (viewRows[i] != viewLeadRow)
                    && (viewRows[i] < table.getRowCount())) {
                table.addRowSelectionInterval(viewRows[i], viewRows[i]);
            }
            if (flowGuard) {
                break;
            }
        }
        if ((viewLeadRow > -1)
                && (viewRows.length>0)
                && (viewLeadRow < table.getRowCount())) {
            table.addRowSelectionInterval(viewLeadRow, viewLeadRow);
        }
        for (int i = 0; i < viewColumns.length; i++) {
            if (viewColumns[i] > -1) {
                if (viewColumns[i] != viewLeadColumn) {
                    table.addColumnSelectionInterval(viewColumns[i], viewColumns[i]);
                }                
            }
            if (flowGuard) {
                break;
            }
        }
        if (viewLeadColumn > -1) {
            if (viewColumns.length > 0) {
                table.addColumnSelectionInterval(viewLeadColumn,viewLeadColumn);
            }
        }
    }

    /**
     * True when neighbours differ by exactly 1 in either direction, and also for empty or
     * one-element arrays. {3,4,5} and {5,4} pass; {3,5} fails.
     */
    private boolean isContiguous(final int[] ints) {
        boolean flowGuard = NokiaLookAndFeel.guard != 0;
        for (int k = 0; k < ints.length; k++) {
            if ((k > 0) && (Math.abs(ints[k - 1] - ints[k]) != 1)) {
                return false;
            }
            if (flowGuard) {
                break;
            }
        }
        return true;
    }
    
    /**
     * Replaces the basic mouse handler: adds the resize cursor, hover tracking, double-click fit,
     * click-to-sort and group-row handling on top of BasicTableHeaderUI's resize and drag.
     */
    public class HeaderMouseHandler extends MouseInputHandler {

        private static final String[] strings;

        // Decodes the table of client property keys.
        static {
            String[] temp = new String[2];
            for (int n = 0; n < temp.length; n++) {
                char[] chars = "".toCharArray();
                int length = chars.length;
                int offset = 0;
                boolean checkLength = length > 1;
                while (true) {
                    if (!checkLength) {
                        chars[offset] ^= "\u0053\u0037\u0069\u0015\u0043".charAt(offset % 5);
                        offset++;
                        checkLength = true;
                        continue;
                    }
                    if (length <= offset) {
                        break;
                    }
                    checkLength = false;
                }
                temp[n] = new String(chars).intern();
            }
            strings = temp;
        }

        public HeaderMouseHandler() {
        }

        @Override
        public void mouseExited(MouseEvent e) {
            // With a group row it repaints, clears the hover column and returns, skipping the
            // cursor restore and the basic exit handling.
            if(groupRowHeight > 0) {
                header.repaint();
                setMouseColumn(-1);
                return;
            } else {
                if(getMouseColumn() != -1 && getMouseColumn() < header.getColumnModel().getColumnCount()) {
                    header.repaint();
                    setMouseColumn(-1);
                }
            }
            // Only a resize cursor left from hovering an edge is swapped back on exit.
            if (header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
                restoreCursor();
            }
            super.mouseExited(e);
        }

        /**
         * Swaps the header cursor with the stored one. From default with the field at east-resize,
         * the header shows east-resize and the field holds default; a second call undoes the
         * first.
         */
        public void restoreCursor() {
            Cursor initialCursor = header.getCursor();
            header.setCursor(resizeCursor);
            resizeCursor = initialCursor;
        }

        private boolean isResizable(final TableColumn col, final JTableHeader header) {
            return (col != null) && header.getResizingAllowed() && col.getResizable();
        }

        /**
         * Returns the column whose edge lies within 3 pixels of the point, or null inside a cell's
         * inner part or left of the first column.
         */
        private TableColumn findColumnForPoint(final Point location, final int index) {
            if (index == -1) {
                return null;
            }

            final Rectangle cellRect = header.getHeaderRect(index);
            cellRect.grow(-3, 0);
            
            if (cellRect.contains(location)) {
                return null;
            }

            // In left-to-right layout the left half points at the previous column's right edge. A
            // cell at x 100, width 80 shrinks to x 103, width 74 with midpoint 140, so x 101 maps
            // to index - 1.
            final int midPoint = cellRect.x + cellRect.width / 2;
            int columnIndex;
            
            if (header.getComponentOrientation().isLeftToRight()) {
                columnIndex = (location.x < midPoint) ? index - 1 : index;
                if (NokiaLookAndFeel.guard != 0) {
                    columnIndex = (location.x < midPoint) ? index : index - 1;
                }
            } else {
                columnIndex = (location.x < midPoint) ? index : index - 1;
            }

            if (columnIndex == -1) {
                return null;
            }
            return header.getColumnModel().getColumn(columnIndex);
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            if ((header != null) && header.isEnabled()) {
                final Point point = e.getPoint();
                final JTableHeader theHeader = WidgetTableHeaderUI.this.header;
                final int index = header.columnAtPoint(point);
                final TableColumn col = findColumnForPoint(point, index);

                final boolean resizable = isResizable(col, theHeader);

                // ensure the cursor is correct
                if (resizable != (header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR))) {
                    restoreCursor();
                }
                // The basic handler sees moves outside the group cell's inner part, or while
                // resizing, so group-row clicks are not treated as drag or resize starts.
                final Rectangle rect = getGroupRect(header.getTable().columnAtPoint(e.getPoint()));
                rect.grow(-3, 0);
                if (!rect.contains(e.getPoint()) || header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
                    super.mouseMoved(e);
                }
                if(groupRowHeight > 0) {
                    header.repaint();
                }
                int column = header.getTable().columnAtPoint(e.getPoint());
                // The bottom-row, group-row and combo-row bands do not count as hovering a column.
                boolean dead0 = e.getY() > header.getSize().height - groupHeight;
                boolean dead1 = e.getY() < groupRowHeight;
                boolean dead2 = e.getY() > header.getHeight() - extraHeight;
                if(dead0 || dead1 || dead2) {
                    setMouseColumn(-1);
                    header.repaint();
                } else {
                    // Leaving one column for another repaints the old cell two pixels wider to
                    // cover the overlap paint adds.
                    if(column != getMouseColumn() && getMouseColumn() != -1) {
                        if(getMouseColumn() >= 0 && getMouseColumn() < header.getColumnModel().getColumnCount()) {
                            Rectangle mouseRect = header.getHeaderRect(getMouseColumn());
                            header.repaint(
                                mouseRect.x,
                                mouseRect.y,
                                mouseRect.width + 2,
                                mouseRect.height
                            );
                        }
                        if (column == -1) {
                            setMouseColumn(-1);
                        }
                    }
                    if(column >= 0 && column < header.getColumnModel().getColumnCount()
                        && column != getMouseColumn()
                    ) {
                        setMouseColumn(column);
                        header.repaint();
                    }
                }
            }
        }

        /**
         * Fit width for a column: the widest cell renderer, starting from 10, then the header
         * renderer, plus intercell spacing. Cells at 60, header 70 and spacing 1 give 71, then 72;
         * the last column gets 74.
         */
        public int getPreferredColumnWidth(final int column) {
            boolean flowGuard = NokiaLookAndFeel.guard != 0;
            final JTable table = header.getTable();
            int maxWidth = 10;
            if (table != null && table.getModel() != null) {
                for (int row = 0; row < table.getRowCount(); row++) {
                    TableCellRenderer dataCellRender = table.getCellRenderer(row, column);
                    Component c = table.prepareRenderer(dataCellRender, row, column);
                    // Flagged labels are measured through their LabelUI rather than the
                    // component's own preferred size.
                    if (c instanceof JLabel && ClientPropertyUtil.isTrue((JLabel)c, strings[0])) {
                        JLabel label = (JLabel)c;
                        LabelUI ui = label.getUI();
                        if (ui.getPreferredSize(label) != null) {
                                maxWidth = Math.max(maxWidth,
                                                    ui.getPreferredSize(label).width);
                        }
                        if (flowGuard) {
                            maxWidth = Math.max(maxWidth,
                                                c.getPreferredSize().width);
                        }
                    } else {
                        maxWidth = Math.max(maxWidth, c.getPreferredSize().width);
                    }
                    if (flowGuard) {
                        break;
                    }
                }
                maxWidth = Math.max(maxWidth,
                                    getUndecoratedHeaderComponent(column).getPreferredSize().width) + table.getIntercellSpacing().width;
                if (column == header.getColumnModel().getColumnCount() - 1) {
                    maxWidth = maxWidth + table.getIntercellSpacing().width + 1;
                }
            }

            // One extra pixel so text does not touch the cell edge.
            maxWidth++;

            return maxWidth;
        }

        /**
         * Space the columns to the right can give: for waterfall resizing, how far they can
         * shrink; otherwise how far they can grow, with Integer.MAX_VALUE once any of them is
         * unbounded.
         */
        public int getResizeRoom(final int column, final boolean isWaterfall) {
            boolean flowGuard = NokiaLookAndFeel.guard != 0;
            int rightRoom = 0;

            // last column has no room
            if (column == header.getColumnModel().getColumnCount() - 1) {
                return 0;
            }

            for (int nCol = column + 1; nCol < header.getColumnModel().getColumnCount(); nCol++) {
                final TableColumn iColumn = header.getColumnModel().getColumn(nCol);
                int room;
                if (isWaterfall && !flowGuard) {
                    // Shrink room is width minus minimum; columns 100 wide with minimum 15 give 85
                    // each.
                    room = iColumn.getWidth() - iColumn.getMinWidth();
                } else {
                    if (iColumn.getMaxWidth() == Integer.MAX_VALUE) {
                        return Integer.MAX_VALUE;
                    }
                    room = iColumn.getMaxWidth() - iColumn.getWidth();
                }
                rightRoom += room;
                if (flowGuard) {
                    break;
                }
            }

            return rightRoom;
        }

        /**
         * Index of the resizable column whose edge lies within 3 pixels of the click, or -1. The
         * left half of column 0 has no edge to its left.
         */
        private int findResizeColumn(final MouseEvent e) {
            final Point point = e.getPoint();
            int index = header.columnAtPoint(point);
            // Could be outside (i.e. column displaying nothing)
            if (index < 0) {
                return -1;
            }
            final Rectangle rect = header.getHeaderRect(index);
            rect.grow(-3, 0);
            if (rect.contains(point)) {
                return -1;
            }

            final int offsetIndex;
            if(point.getX() < rect.getX() + rect.getWidth() / 2.) {
                if(index <= 0) {
                    return -1;
                }
                offsetIndex = index - 1;
            } else {
                offsetIndex = index;
            }

            TableColumn col = header.getColumnModel().getColumn(offsetIndex);
            if (!isColumnResizable(col, header)) {
                return -1;
            }
            return offsetIndex;
        }

        /**
         * Returns the header renderer component of the column without setting any client properties.
         */
        private Component getUndecoratedHeaderComponent(final int column) {
            final TableColumn tablecolumn = header.getColumnModel().getColumn( column );
            TableCellRenderer tablecellrenderer = tablecolumn.getHeaderRenderer();
            if ( tablecellrenderer == null ){
                tablecellrenderer = header.getDefaultRenderer();
            }
            final Component component =
                    tablecellrenderer.
                    getTableCellRendererComponent(
                            header.getTable(), tablecolumn.getHeaderValue(), false, false, -1, column
                    );
            return component;
        }

        @Override
        public void mouseClicked( MouseEvent event) {
            final int column = findResizeColumn(event);
            // The basic click handling runs only away from resize edges.
            if (column < 0) {
                super.mouseClicked(event);
            }
            // Fit to pref-width
            if ((event.getClickCount() == 2) && SwingUtilities.isLeftMouseButton(event)) {
                final int columnIndex = column;
                resizeToFit(columnIndex);

                if(columnIndex >= 0) {
                    if(extraHeight > 0) {
                        resizeFocusedColumn(true, header, WidgetTableHeaderUI.this);
                        header.revalidate();
                        header.doLayout();
                        header.repaint();
                    }
                }
            } else {
                TableModel model = header.getTable().getModel();
                // Holds the view column under the click, despite its name.
                int modelIndex = header.columnAtPoint(event.getPoint());
                boolean deadZone = event.getY() < groupRowHeight;
                if(!deadZone) {
                    Rectangle rect = header.getHeaderRect(modelIndex);
                    rect.y += groupRowHeight;
                    rect.height -= groupRowHeight;
                    rect.x -= 2;
                    rect.width += 2;
                    // Immediate repaint of the clicked cell below the group row, so the press
                    // shows before the sort work begins.
                    header.paintImmediately(rect);
                }

                boolean listDrop = ClientPropertyUtil.isTrue(header, strings[1]);
                if ((model instanceof GroupedTableModel) && column < 0) {
                    // Handle row selection...
                    GroupedTableModel groupedModel = (GroupedTableModel)model;
                    JTableHeader header = (JTableHeader) event.getSource();
                    // Make sure the header is enabled...
                    if(!header.isEnabled()) return;
                    if(SwingUtilities.isRightMouseButton(event)) return;

                    // Holds the model index despite its name; it is the index handed to
                    // handleRowSelection.
                    int viewColumn = header.getTable().convertColumnIndexToModel(modelIndex);
                    // Sorting is done only from the main cell band: not the bottom row, group row
                    // or combo row, and not on a list-drop header.
                    if(!(
                        (event.getY() > header.getSize().height - groupHeight) || deadZone || listDrop
                    ) && event.getY() < header.getSize().height - extraHeight) {
                        handleRowSelection(header, groupedModel, viewColumn, event.isControlDown());
                        if (NokiaLookAndFeel.guard == 0) {
                            return;
                        }
                    }
                    if(listDrop) {
                        clickGroupHeader(modelIndex);
                    }
                } else {
                    if(listDrop) {
                        clickGroupHeader(modelIndex);
                    }
                }
            }
        }

        /**
         * Forwards the click to the renderer's first child when it is a button, since renderer
         * components are only painted and never receive events.
         */
        private void clickGroupHeader(int modelIndex) {
            Component c = getUndecoratedHeaderComponent(modelIndex);
            if(c instanceof Container) {
                Container container = (Container) c;
                if(container.getComponentCount() > 0 && container.getComponent(0) instanceof AbstractButton) {
                    ((AbstractButton)container.getComponent(0)).doClick();
                    header.repaint(header.getHeaderRect(modelIndex));
                }
            }
        }
        
        @Override
        public void mousePressed( MouseEvent event) {
            final Point point = event.getPoint();

            // Presses inside a group cell, inset 3 pixels, stop here so the basic handler starts
            // no drag; edges pass through for resizing.
            Rectangle rect = getGroupRect(header.columnAtPoint(point));
            rect.grow(-3, 0);
            if (rect.contains(point)) {
                return;
            }
            super.mousePressed(event);
        }

        /**
         * Finds the last group start at or before the column, stopping at the first larger key;
         * this yields the nearest start only if the map iterates keys in ascending order. Returns
         * 0 with no match and -1 with no map.
         */
        private int findGroupColumn(int columnIndex) {
            boolean flowGuard = NokiaLookAndFeel.guard != 0;
            
            int groupColumnIndex = 0;
            Map map = getGroupComponents();
            if(map == null) return -1;
            Iterator keys = map.keySet().iterator();
            while(keys.hasNext()) {
                int key = (Integer)keys.next();
                if(key <= columnIndex) {
                    groupColumnIndex = key;
                    if (flowGuard) {
                        break;
                    }
                } else {
                    break;
                }
            }
            return groupColumnIndex;
        }

        /**
         * Rectangle of the group row over the group containing the column; with no groups its
         * width is -1 and height 0, so after grow(-3, 0) it contains no point.
         */
        private Rectangle getGroupRect(int columnIndex) {
            int index = findGroupColumn(columnIndex);
            Rectangle rect = header.getHeaderRect(index);
            rect.width = getGroupWidth(index);
            rect.height = groupRowHeight;
            return rect;
        }
    
        protected void resizeToFit(final int columnIndex) {
            boolean flowGuard = NokiaLookAndFeel.guard != 0;
            // Negative means the click was not on an edge.
            if (columnIndex < 0) return;
            final TableColumn theColumn = header.getColumnModel().getColumn( columnIndex );
            final int packWidth = getPreferredColumnWidth(columnIndex);
            final int diffWidth = packWidth - theColumn.getWidth();
            if (diffWidth == 0) return;
            // With auto-resize off only this column and the table width change.
            if ( header.getTable().getAutoResizeMode() == JTable.AUTO_RESIZE_OFF ) {
                header.setResizingColumn(theColumn);
                theColumn.setWidth(packWidth);

                // Enlarge the overall size as well
                Dimension size = header.getTable().getSize();
                size.width += diffWidth;
                header.getTable().setSize(size);

                header.setResizingColumn(null);

                header.revalidate();
                header.getTable().repaint();
                header.repaint();
                return;
            }

            // Allow all columns to resize when the columns to the right lack room.
            final boolean increasing = (diffWidth > 0);
            int autoResizeMode = -1;
            // When the columns to the right cannot absorb the change, all columns are allowed to
            // resize for this one call.
            if (java.lang.Math.abs(getResizeRoom(columnIndex, increasing)) < Math.abs(diffWidth)) {
                autoResizeMode = header.getTable().getAutoResizeMode();
                header.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            }

            // Marking the resizing column makes JTable.doLayout keep its width and adjust the
            // others.
            header.setResizingColumn(theColumn);

            // Width and preferred width are set again before each layout, up to ten passes,
            // because a layout pass can change this column's width.
            for (int i = 0; i < 10; i++) {
                theColumn.setWidth(packWidth);
                theColumn.setPreferredWidth(packWidth);
                header.getTable().doLayout();
                if (flowGuard) {
                    break;
                }
            }

            header.revalidate();
            header.getTable().repaint();
            header.repaint();
            header.setResizingColumn(null);

            // restore autoresize mode condition if we've changed it
            if (autoResizeMode != -1) {
                header.getTable().setAutoResizeMode(autoResizeMode);
            }
        }
    }

    /**
     * Handles Alt-mnemonics; the action command's first character names the key.
     */
    private class ColumnSelectAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            if(!(e.getSource() instanceof JTableHeader)) return;
            JTableHeader header = (JTableHeader) e.getSource();
            if(!header.isEnabled()) return;
            TableModel model = header.getTable().getModel();
            if(!(model instanceof GroupedTableModel)) return;
            GroupedTableModel groupedModel = (GroupedTableModel)model;
            String command = e.getActionCommand();
            int viewColumn = -1;
            if(command != null && command.length() > 0) {
                char keyCode = command.charAt(0);
                // Lowercase a to z (97 to 122) become uppercase so they match the key codes stored
                // by mapKeyToColumn; 'c' (99) becomes 'C' (67).
                if(keyCode >= 97 && keyCode <= 122) {
                    keyCode += (65 - 97);
                }
                Integer column = (Integer)keyToColumn.get((int)keyCode);
                if(column != null) {
                    viewColumn = column;
                }
            }
            // An unmapped key leaves -1, which handleRowSelection ignores.
            handleRowSelection(header, groupedModel, viewColumn, false);
        }
    }

    /* Restores the selection saved by modelChanging after the model has changed. */
    @Override
    public void modelChanged(ModelEvent e) {
        boolean flowGuard = NokiaLookAndFeel.guard != 0;
        // Nothing was saved, or modelChanging cleared the snapshot after an error.
        if (selectedRows == null || selectedColumns == null)
            return;
        JTable tbl = header.getTable();
        // The table can turn restoration off with this flag; it defaults to true.
        if (ClientPropertyUtil.getBoolean(tbl, strings[47], true) == false)
            return;
        tbl.clearSelection();
        GroupedTableModel hdlmodel = (GroupedTableModel) header.getTable().getModel();
        for (int k = 0; k < selectedRows.length; k++) {
            selectedRows[k] = hdlmodel.convertRowIndexToView(selectedRows[k]);
            if (flowGuard) {
                break;
            }
        }
        // For a filter change, the clear-all button follows whether any header filter is active,
        // and rows whose new index is negative are dropped.
        if (e.getType() == ModelEvent.FILTER_CHANGE) {
            FilterHeaderPanel corner = getFilterCorner();
            if (corner != null && this.getFilterModel() != null && this.getFilterModel().getHeaderFilter() != null) {
                corner.setClearAllButtonActive(this.getFilterModel().getHeaderFilter().hasActiveFilters());
                corner.repaint();
            }
            List<Integer> newsel = new ArrayList<Integer>();
            for (int op : selectedRows) {
                if (op >= 0) {
                    newsel.add(op);
                }
                if (flowGuard) {
                    break;
                }
            }
            // If no saved row survives, the selection stays cleared.
            if (newsel.size() == 0) {
                tbl.repaint();
                return;
            }
            selectedRows = new int[newsel.size()];
            int cnt = 0;
            for (int i : newsel) {
                selectedRows[cnt++] = i;
                if (flowGuard) {
                    break;
                }
            }
        }
        if (leadRow > -1) {
            leadRow = hdlmodel.convertRowIndexToView(leadRow);
        }

        // set row selection
        if (isContiguous(selectedRows) && isContiguous(selectedColumns)) {
            // With a negative end index only the lead cell is scrolled into view; no selection is
            // restored.
            if (!((selectedRows.length>0) && (selectedRows[0] > -1)
                    && (selectedRows[selectedRows.length-1] > -1)
                    && (selectedColumns.length > 0) && (selectedColumns[0] > -1)
                    && (selectedColumns[selectedColumns.length-1] > -1))) {
                tbl.scrollRectToVisible(tbl.getCellRect(leadRow, leadColumn, true));
                tbl.repaint();
                return;
            }
            // Same interval ordering as in handleRowSelection: the old lead stays at the block end
            // that addRowSelectionInterval makes the lead.
            if (selectedRows[0] == leadRow) {
                tbl.addRowSelectionInterval(selectedRows[selectedRows.length-1], selectedRows[0]);
                if (flowGuard) {
                    tbl.addRowSelectionInterval(selectedRows[0], selectedRows[selectedRows.length-1]);
                }
            } else {
                tbl.addRowSelectionInterval(selectedRows[0], selectedRows[selectedRows.length-1]);
            }
            if (selectedColumns[0] == leadColumn) {
                tbl.addColumnSelectionInterval(selectedColumns[selectedColumns.length-1], selectedColumns[0]);
                if (!flowGuard) {
                    tbl.scrollRectToVisible(tbl.getCellRect(leadRow, leadColumn, true));
                    tbl.repaint();
                    return;
                }
            }
            tbl.addColumnSelectionInterval(selectedColumns[0], selectedColumns[selectedColumns.length-1]);
            if (!flowGuard) {
                tbl.scrollRectToVisible(tbl.getCellRect(leadRow, leadColumn, true));
                tbl.repaint();
                return;
            }
        }
        if(tbl.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
            return;
        }
        // Scattered rows: non-lead rows first, then the lead, so the selection model's lead is
        // restored.
        for (int i = 0; i < selectedRows.length; i++) {
            if ((selectedRows[i] > -1)
                    && (selectedRows[i] != leadRow)) {
                tbl.addRowSelectionInterval(selectedRows[i], selectedRows[i]);
            }
            if (flowGuard) {
                break;
            }
        }
        if ((leadRow > -1)
                && (selectedRows.length>0)) {
            tbl.addRowSelectionInterval(leadRow, leadRow);
        }
        for (int i = 0; i < selectedColumns.length; i++) {
            if (selectedColumns[i] > -1) {
                if (selectedColumns[i] != leadColumn) {
                    tbl.addColumnSelectionInterval(selectedColumns[i], selectedColumns[i]);
                }                
            }
            if (flowGuard) {
                break;
            }
        }
        if (leadColumn > -1) {
            if (selectedColumns.length > 0) {
                tbl.addColumnSelectionInterval(leadColumn,leadColumn);
            }
        }
        // The lead cell is scrolled into view last, after the selection is rebuilt.
        tbl.scrollRectToVisible(tbl.getCellRect(leadRow, leadColumn, true));
        tbl.repaint();
    }

    /* Saves the current selection in model coordinates before the model changes. */
    @Override
    public void modelChanging(ModelEvent e) {
        boolean flowGuard = NokiaLookAndFeel.guard != 0;
        try {
            JTable tbl = header.getTable();
            // Skips saving when the table turns restoration off.
            if (ClientPropertyUtil.getBoolean(tbl, strings[60], true) == false)
                return;
            GroupedTableModel hdlmodel = (GroupedTableModel) header.getTable().getModel();
            // Row indexes are converted to model coordinates so they still name the same rows
            // after the model reorders or filters them.
            selectedRows = tbl.getSelectedRows();
            for (int k = 0; k < selectedRows.length; k++) {
                selectedRows[k] = hdlmodel.convertRowIndexToModel(selectedRows[k]);
                if (flowGuard) {
                    break;
                }
            }
            try {
                leadRow = tbl.getSelectionModel().getLeadSelectionIndex();
                if (leadRow > -1) {
                    leadRow = hdlmodel.convertRowIndexToModel(leadRow);
                }
            } catch (Exception ex) {
                throw ex;
            }
            selectedColumns = tbl.getSelectedColumns();
            leadColumn = tbl.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        } catch (Exception ex) {
            selectedRows = null;
            leadRow = -1;
        }
    }
    
    /**
     * The column index is kept in the x of a Point client property; -1 when the property is
     * missing.
     */
    int getMouseColumn() {
        Point p = (Point) header.getClientProperty(strings[14]);
        if(p != null) {
            return (int) p.getX();
        }
        return -1;
    }
    
    /**
     * Updates the Point in place; without the property nothing happens.
     */
    void setMouseColumn(int value) {
        Point p = (Point) header.getClientProperty(strings[45]);
        if(p != null) {
            p.setLocation(value, 0);
        }
    }
    
    /**
     * Group values keyed by the view column that starts each group; null when the table has none.
     */
    private Map<Integer, Object> getGroupComponents() {
        return (Map)header.getTable().getClientProperty(strings[19]);
    }

    /**
     * Repaints when a CellStateTableModel reports changes, so header state drawn from the model
     * stays current.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        if (header != null) {
            header.repaint();
        }
    }
    
}
