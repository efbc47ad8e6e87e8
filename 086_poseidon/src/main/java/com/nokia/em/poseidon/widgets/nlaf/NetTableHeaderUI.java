/*
 * Look-and-feel delegate for JTableHeader that paints each header cell through a renderer and can
 * add an info row of values beneath the titles. It also tracks a hovered column and sorts
 * PSortableTableModel rows from mouse clicks or Alt key mnemonics. installUI swaps in its renderer
 * and action map and reads the info-row state from table client properties. propertyChange keeps
 * that state, the sort bindings and the listener on the current table in step as the table, model
 * or those properties change. getPreferredHeight sets myInfoRowHeight, which paint and the mouse
 * handler use to split each cell between title and info row.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.jalsalor.laf.NetInfoRowRenderer;

import com.jalsalor.laf.NetLookAndFeel;

import com.nokia.em.poseidon.widgets.uicl.table.PSortableTableModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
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

public class NetTableHeaderUI extends BasicTableHeaderUI implements PropertyChangeListener {
    /**
     * Maps an Integer key code to an Integer column index for the sort action; updateSortBindings
     * rebuilds it and clearSortBindings empties it.
     */
    private Map columnByMnemonic = new HashMap();
    /**
     * Info-row values indexed by model column, taken from a table client property; while this is
     * null no info row is drawn or measured.
     */
    protected Object[] myCurrentInfoRow = null;
    protected TableCellRenderer myDefaultRenderer = new NetTableHeaderRenderer.UIResource();
    protected TableCellRenderer myInfoRowRenderer;
    /**
     * Pixels reserved at the bottom of each cell for the info row; getPreferredHeight recomputes
     * it, and it is 0 when the row is absent or hidden.
     */
    protected int myInfoRowHeight = 0;
    protected boolean myInfoRowVisible = false;
    /**
     * Created on the first bound mnemonic and installed as the header's WHEN_IN_FOCUSED_WINDOW UI
     * input map, chained to the map it replaces.
     */
    private InputMap sortInputMap;
    /**
     * Renderer the header had before installUI, restored by uninstallUI if the current renderer is
     * still a UIResource.
     */
    protected TableCellRenderer myOriginalHeaderRenderer;
    /**
     * Static, so every instance shares one rectangle; paint reuses it for each cell rather than
     * allocating a new one.
     */
    private static final Rectangle scratchRect;
    /**
     * Keys used by index: 0 for the sort action, 1 for the header's table property, 2 for the
     * model property, 3 for a repaint trigger, 4 and 5 for info-row visibility and values, 6 for a
     * marker set to TRUE on install, and 7 for the hover Point.
     */
    private static final String[] lookupStrings;

    static {
        // Decode the lookup keys
        String[] strings = new String[8];
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        strings[0] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        strings[1] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        strings[2] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        strings[3] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        strings[4] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        strings[5] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        strings[6] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        strings[7] = new String(chars).intern();
        // The keys are fixed once at class load and shared by all instances.
        lookupStrings = strings;
        scratchRect = new Rectangle();
    }

    public static ComponentUI createUI(JComponent c) {
        return new NetTableHeaderUI();
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        // Seeds the hover Point at (-1, -1), so getHoverColumn starts at -1; setHoverColumn later
        // changes this same Point in place.
        c.putClientProperty(lookupStrings[6], Boolean.TRUE);
        header.putClientProperty(lookupStrings[7], new Point(-1, -1));
        // The original renderer is saved before any replacement, and only a look-and-feel
        // (UIResource) renderer is swapped, so a renderer set by the application stays.
        myOriginalHeaderRenderer = header.getDefaultRenderer();
        myInfoRowRenderer = createInfoRowRenderer();
        JTable table = header.getTable();
        ActionMap am = createActionMap();
        SwingUtilities.replaceUIActionMap(header, am);
        if (myOriginalHeaderRenderer instanceof UIResource) {
            header.setDefaultRenderer(myDefaultRenderer);
        }
        // Without a table, the info-row state and sort bindings stay unset until propertyChange
        // sees the header's table property change.
        if (table == null)
            return;
        myCurrentInfoRow = (Object[]) table.getClientProperty(lookupStrings[5]);
        myInfoRowVisible = Boolean.TRUE.equals(table.getClientProperty(lookupStrings[4]));
        if (!(table.getModel() instanceof PSortableTableModel))
            return;
        updateSortBindings((PSortableTableModel) table.getModel());
    }

    public void uninstallUI(JComponent c) {
        // Restores the saved renderer only if the current one was installed by a look and feel,
        // then drops the sort bindings and both UI maps before the base class tears down.
        if (header.getDefaultRenderer() instanceof UIResource) {
            header.setDefaultRenderer(myOriginalHeaderRenderer);
        }
        this.myCurrentInfoRow = null;
        clearSortBindings();
        SwingUtilities.replaceUIActionMap(c, null);
        SwingUtilities.replaceUIInputMap(c, 2, null);
        super.uninstallUI(c);
    }

    /**
     * Paints only the columns that intersect the clip, from cMin to cMax in index order; a -1 from
     * columnAtPoint (clip beyond the columns) is replaced by the first or last column.
     */
    public void paint(Graphics g, JComponent c) {
        NetLookAndFeel.toggleTextAntialiasing(g);
        if (header.getColumnModel().getColumnCount() <= 0)
            return;

        boolean ltr = this.header.getComponentOrientation().isLeftToRight();

        Rectangle clip = g.getClipBounds();
        Point left = clip.getLocation();
        Point right = new Point(clip.x + clip.width - 1, clip.y);
        TableColumnModel cm = this.header.getColumnModel();
        int cMin = this.header.columnAtPoint(ltr ? left : right);
        int cMax = this.header.columnAtPoint(ltr ? right : left);
        if (cMin == -1) {
            cMin = 0;
        }

        if (cMax == -1) {
            cMax = cm.getColumnCount() - 1;
        }

        TableColumn draggedColumn = this.header.getDraggedColumn();
        int columnWidth = 0;
        int columnMargin = cm.getColumnMargin();
        Rectangle cellRect = this.header.getHeaderRect(cMin);
        boolean hasViewport = this.header.getParent() instanceof JViewport;
        int i;
        TableColumn aColumn;
        if (ltr) {
            for (i = cMin; i <= cMax; ++i) {
                aColumn = cm.getColumn(i);
                columnWidth = aColumn.getWidth();
                // Each cell is drawn 2 pixels wider than its width minus the margin, so the
                // borders of neighbouring cells overlap. For example, width 75 with margin 1 gives
                // 74, then 76, or 77 for the last clipped column when it ends short of the visible
                // width inside a viewport. Without a viewport, every column but the first moves
                // one pixel left, and the first column and the last clipped column each lose a
                // pixel of width. The last column gains one, which cancels that loss when it is
                // also the last clipped column.
                cellRect.width = columnWidth - columnMargin;
                scratchRect.setBounds(cellRect);
                scratchRect.width += 2;
                if (i == cMax) {
                    if (scratchRect.x + scratchRect.width < this.header.getVisibleRect().width
                            && hasViewport) {
                        scratchRect.width += 1;
                    }

                    if (hasViewport == false)
                        scratchRect.width -= 1;
                }

                if (hasViewport == false) {
                    if (i == 0)
                        scratchRect.width -= 1;
                    else
                        scratchRect.x -= 1;
                    if (i == cm.getColumnCount() - 1)
                        scratchRect.width += 1;
                }

                // The dragged column is skipped here and drawn at the end at its dragged offset,
                // so it appears above the others.
                if (aColumn != draggedColumn) {
                    paintCell(g, scratchRect, i);
                }

                cellRect.x += columnWidth;
            }
        } else {
            // In right-to-left order cMin is the rightmost clipped column; the loop then steps
            // cellRect.x left by each following column's width.
            aColumn = cm.getColumn(cMin);
            if (aColumn != draggedColumn) {
                cellRect.width = aColumn.getWidth() - columnMargin;
                cellRect.x += columnMargin;
                scratchRect.setBounds(cellRect);
                scratchRect.width += 2;
                paintCell(g, scratchRect, cMin);
            }

            for (i = cMin + 1; i <= cMax; ++i) {
                aColumn = cm.getColumn(i);
                columnWidth = aColumn.getWidth();
                cellRect.width = columnWidth - columnMargin;
                cellRect.x -= columnWidth;
                if (aColumn != draggedColumn) {
                    scratchRect.setBounds(cellRect);
                    scratchRect.width += 2;
                    paintCell(g, scratchRect, i);
                }
            }
        }

        // The dragged column's home slot is filled with the parent's background, then the column
        // is drawn shifted by the drag distance on the header background.
        if (draggedColumn != null) {
            int draggedColumnIndex = this
                    .indexOfColumn(draggedColumn);
            Rectangle r = this.header
                    .getHeaderRect(draggedColumnIndex);
            g.setColor(this.header.getParent().getBackground());
            g.fillRect(r.x, r.y, r.width - 1, r.height);
            r.x += this.header.getDraggedDistance();
            g.setColor(this.header.getBackground());
            g.fillRect(r.x, r.y, r.width, r.height);
            this.paintCell(g, r, draggedColumnIndex);
        }

        // Detaches the renderer components that paintComponent added, so none stay in rendererPane
        // between paints.
        this.rendererPane.removeAll();
    }

    /**
     * Receives the header's table property and every property of the current table. Key 3 only
     * repaints and then carries on with the checks. The two info-row keys update their state and
     * return early, and table or model changes rebuild the sort bindings and repaint.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        JTable oldTable;
        JTable newTable;
        TableModel model = null;
        String name = evt.getPropertyName();
        if (lookupStrings[3].equals(name)) {
            if (this.header != null) this.header.repaint();
        }
        if (!lookupStrings[1].equals(name) && !lookupStrings[2].equals(name)
                && !lookupStrings[5].equals(name) && !lookupStrings[4].equals(name))
            return;
        if (lookupStrings[5].equals(name)) {
            myCurrentInfoRow = (Object[]) evt.getNewValue();
            // Revalidation is needed because the info-row values change the preferred height that
            // getPreferredHeight computes.
            this.header.revalidate();
            this.header.repaint();
            return;
        }
        if (lookupStrings[4].equals(name)) {
            myInfoRowVisible = Boolean.TRUE.equals(evt.getNewValue());
            this.header.revalidate();
            return;
        }
        if (lookupStrings[1].equals(name)) {
            newTable = (JTable) evt.getNewValue();
            oldTable = (JTable) evt.getOldValue();
            // The listener moves from the old table to the new one, so info-row and model changes
            // are followed on whichever table the header shows.
            if (newTable != null) {
                newTable.addPropertyChangeListener(this);
                model = newTable.getModel();
            }
            if (oldTable != null) {
                oldTable.removePropertyChangeListener(this);
            }
        } else if (lookupStrings[2].equals(name)) {
            model = (TableModel) evt.getNewValue();
        }
        if (this.header == null)
            return;
        // Bindings are updated only while the header uses a look-and-feel renderer; with a
        // renderer set by the application they are left as they are.
        if (!(this.header.getDefaultRenderer() instanceof UIResource))
            return;
        // A non-sortable model drops any mnemonic bindings; clearSortBindings does nothing if none
        // were ever made.
        if (model instanceof PSortableTableModel) {
            this.updateSortBindings((PSortableTableModel) model);
        } else {
            this.clearSortBindings();
        }

        this.header.repaint();
    }

    protected MouseInputListener createMouseInputListener() {
        return new NetTableHeaderUI$SorterMouseHandler(this);
    }

    protected void installListeners() {
        super.installListeners();
        // The header listener hears only the table property, while the table listener hears every
        // property; propertyChange filters both by name.
        this.header.addPropertyChangeListener(lookupStrings[1], this);
        JTable table = this.header.getTable();
        if (table == null)
            return;
        table.addPropertyChangeListener(this);
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        this.header.removePropertyChangeListener(lookupStrings[1], this);
        JTable table = this.header.getTable();
        if(table == null)
            return;
        table.removePropertyChangeListener(this);
    }

    /**
     * The title takes the cell height minus myInfoRowHeight and the info row takes the rest. For
     * example, a 40-pixel cell with a 16-pixel info row gives the title y to y+24 and the info row
     * y+24 to y+40. The info row is drawn only when values exist and visibility is on.
     */
    private void paintCell(Graphics g, Rectangle cellRect, int columnIndex) {
        Component component = this.getHeaderRendererComponent(columnIndex);
        this.rendererPane
                .paintComponent(g, component, this.header, cellRect.x,
                        cellRect.y, cellRect.width, cellRect.height
                                - this.myInfoRowHeight, true);
        if (this.myCurrentInfoRow == null)
            return;
        if (!this.myInfoRowVisible)
            return;
        Component infoRowComponent = this.getInfoRowRenderer(columnIndex);
        this.rendererPane
                .paintComponent(g, infoRowComponent, this.header, cellRect.x,
                        cellRect.y + cellRect.height
                                - this.myInfoRowHeight, cellRect.width,
                        this.myInfoRowHeight, true);
    }

    protected TableCellRenderer createInfoRowRenderer() {
        return new NetInfoRowRenderer();
    }

    /**
     * Looks up the value by model index, so values stay with their columns after a reorder. A
     * model index past the end of the array gets null; with 5 columns and 3 values, the last two
     * cells render empty. Callers check first that myCurrentInfoRow is non-null.
     */
    protected Component getInfoRowRenderer(int columnIndex) {
        int index = this.header.getTable().convertColumnIndexToModel(
                columnIndex);
        Object value = null;
        if (index < this.myCurrentInfoRow.length) {
            value = this.myCurrentInfoRow[index];
        }

        return this.myInfoRowRenderer.getTableCellRendererComponent(
                this.header.getTable(), value, false, false, -1,
                columnIndex);
    }

    /**
     * Linear search by identity over the column model; returns -1 if the column is not present.
     */
    private int indexOfColumn(TableColumn column) {
        TableColumnModel columnModel = this.header.getColumnModel();

        for (int i = 0; i < columnModel.getColumnCount(); ++i) {
            if (columnModel.getColumn(i) == column)
                return i;
        }

        return -1;
    }

    /**
     * A column's own header renderer takes precedence over the header default; the cell is
     * rendered as neither selected nor focused, with row -1.
     */
    private Component getHeaderRendererComponent(int columnIndex) {
        TableColumn aColumn = this.header.getColumnModel().getColumn(
                columnIndex);
        boolean selected = false;
        boolean focused = false;
        TableCellRenderer renderer = aColumn.getHeaderRenderer();
        if (renderer == null) {
            renderer = this.header.getDefaultRenderer();
        }

        return renderer.getTableCellRendererComponent(
                this.header.getTable(), aColumn.getHeaderValue(),
                selected, focused, -1, columnIndex);
    }

    /**
     * Holds one entry, under the key that bindSortKey maps every mnemonic stroke to.
     */
    protected ActionMap createActionMap() {
        ActionMap map = new ActionMapUIResource();
        map.put(lookupStrings[0],
                new NetTableHeaderUI$SortAction(this, null));
        return map;
    }

    /**
     * Clears the old bindings, then binds each column whose mnemonic is positive. Because the loop
     * counts down, when two columns share a key code the lower index is stored last and wins.
     */
    private void updateSortBindings(PSortableTableModel model) {
        this.clearSortBindings();
        for (int i = this.header.getColumnModel().getColumnCount() - 1; i >= 0; --i) {
            int mnemonic = model.getSortMnemonicAt(i);
            if (mnemonic > 0) {
                this.bindSortKey(i, mnemonic);
            }
        }
    }

    /**
     * Binds the key code with modifier mask 8 (InputEvent's Alt mask) to the sort action, and
     * records key code to column for the sort action to look up.
     */
    private void bindSortKey(int columnIndex, int keyCode) {
        if (this.sortInputMap == null) {
            this.createSortInputMap();
        }
        this.sortInputMap.put(KeyStroke.getKeyStroke(keyCode, 8),
                lookupStrings[0]);
        this.columnByMnemonic.put(new Integer(keyCode), new Integer(
                columnIndex));
    }

    /**
     * Chained to the existing WHEN_IN_FOCUSED_WINDOW (condition 2) UI map, so earlier bindings
     * still resolve, and then installed in its place; that condition requires a
     * ComponentInputMapUIResource.
     */
    private void createSortInputMap() {
        this.sortInputMap = new ComponentInputMapUIResource(this.header);
        InputMap im = SwingUtilities
                .getUIInputMap(this.header, 2);
        this.sortInputMap.setParent(im);
        SwingUtilities.replaceUIInputMap(this.header, 2,
                this.sortInputMap);
    }

    /**
     * columnByMnemonic gains entries only after sortInputMap exists, so the early return leaves
     * nothing stale; clearing keeps the map installed for later bindings.
     */
    private void clearSortBindings() {
        if (this.sortInputMap == null)
            return;
        this.columnByMnemonic.clear();
        this.sortInputMap.clear();
    }

    /**
     * The hover column is the x of the Point in the header client property; if no Point is stored,
     * it reads as -1.
     */
    int getHoverColumn() {
        Point p;
        return (p = (Point) this.header.getClientProperty(lookupStrings[7])) == null ? -1
                : (int) p.getX();
    }

    /**
     * Changes the stored Point in place, so the client property keeps the same object; if no Point
     * is stored, the call does nothing.
     */
    void setHoverColumn(int columnNumber) {
        Point p = (Point) this.header
                .getClientProperty(lookupStrings[7]);
        if (p != null) {
            p.setLocation(columnNumber, 0);
        }

    }

    /**
     * Adds up the preferred widths in a long so that many wide columns cannot overflow an int;
     * createPreferredSize then clamps the total to Integer.MAX_VALUE.
     */
    public Dimension getPreferredSize(JComponent c) {
        long width = 0L;

        TableColumn aColumn;
        for (Enumeration enumeration = this.header.getColumnModel()
                .getColumns(); enumeration.hasMoreElements(); width += (long) aColumn
                .getPreferredWidth())
            aColumn = (TableColumn) enumeration.nextElement();

        return this.createPreferredSize(width);
    }

    private Dimension createPreferredSize(long width) {
        if (width > 2147483647L) {
            width = 2147483647L;
        }

        return new Dimension((int) width, this.getPreferredHeight());
    }

    /**
     * As a side effect, sets myInfoRowHeight to the tallest info-row renderer when the row is
     * present and visible, or 0 otherwise. Title height is the tallest header renderer. Once any
     * renderer reports a positive height, only columns with their own header renderer are
     * measured, since the rest share the default. For example, titles of 20 and 22 with info rows
     * of 14 and 16 give 22 + 16 = 38.
     */
    private int getPreferredHeight() {
        int height = 0;
        TableColumnModel cm = this.header.getColumnModel();
        myInfoRowHeight = 0;
        boolean titlesVisible = false;

        for (int column = 0; column < cm.getColumnCount(); ++column) {
            if (this.myCurrentInfoRow != null) {
                if (this.myInfoRowVisible) {
                    int infoRowHeight = this
                            .getInfoRowRenderer(column)
                            .getPreferredSize().height;
                    myInfoRowHeight = Math.max(myInfoRowHeight,
                            infoRowHeight);
                }
            }

            if (cm.getColumn(column).getHeaderRenderer() != null || !titlesVisible) {
                int cellHeight = this
                        .getHeaderRendererComponent(column)
                        .getPreferredSize().height;
                height = Math.max(height, cellHeight);
                if (cellHeight > 0) {
                    titlesVisible = true;
                }
            }
        }

        height += myInfoRowHeight;
        return height;
    }

    /**
     * A negative column, such as -1 from an unknown mnemonic or a click outside the columns,
     * returns at once. A disabled table also returns. An active edit is stopped, or cancelled if
     * stopping fails, before rows move.
     */
    private void sortTableRows(final JTableHeader header, PSortableTableModel ptm,
                               int columnIndex) {
        if(columnIndex < 0) {
            return;
        }

        JTable table = header.getTable();
        if (table != null) {
            if (!(table.isEnabled()))
                return;

            if (table.isEditing()) {
                if (table.getCellEditor() != null) {
                    if (!table.getCellEditor().stopCellEditing()) {
                        table.getCellEditor().cancelCellEditing();
                    }
                }
            }
        }

        // Map the selected rows to their original indexes
        final int[] selectedIndexes = table.getSelectedRows();
        for (int j = 0; j < selectedIndexes.length; j++) {
            selectedIndexes[j] = ptm.getOriginalIndex(
                    selectedIndexes[j]);
        }

        header.repaint();
        // Selection was saved as original indexes because view row numbers change with the sort.
        // For example, a selected row 2 holding original row 7 is reselected wherever
        // getSortedIndex(7) now places it.
        ptm.sort(true, columnIndex);
        header.getTable().clearSelection();
        // Restore the selection at the rows' sorted positions
        for (int j = 0; j < selectedIndexes.length; j++) {
            selectedIndexes[j] = ptm
                    .getSortedIndex(selectedIndexes[j]);
            // A row with no sorted position (-1) is not reselected.
            if (selectedIndexes[j] > -1) {
                header.getTable().addRowSelectionInterval(
                        selectedIndexes[j],
                        selectedIndexes[j]);
            }
        }
    }

    public NetTableHeaderUI() {
    }

    /**
     * These accessors give the nested mouse handler and sort action access to the header; each one
     * returns the same header field.
     */
    static JTableHeader getHeader(NetTableHeaderUI ui) {
        return ui.header;
    }

    static JTableHeader getHeaderForSort(NetTableHeaderUI ui) {
        return ui.header;
    }

    static JTableHeader getHeaderForHover(NetTableHeaderUI ui) {
        return ui.header;
    }

    static JTableHeader getHeaderForExit(NetTableHeaderUI ui) {
        return ui.header;
    }

    static JTableHeader getHeaderForMove(NetTableHeaderUI ui) {
        return ui.header;
    }

    static JTableHeader getHeaderForClick(NetTableHeaderUI ui) {
        return ui.header;
    }

    static JTableHeader getHeaderForRepaint(NetTableHeaderUI ui) {
        return ui.header;
    }

    static JTableHeader getHeaderForColumns(NetTableHeaderUI ui) {
        return ui.header;
    }

    static JTableHeader getHeaderForRect(NetTableHeaderUI ui) {
        return ui.header;
    }

    static JTableHeader getHeaderForDamage(NetTableHeaderUI ui) {
        return ui.header;
    }

    static JTableHeader getHeaderForWidth(NetTableHeaderUI ui) {
        return ui.header;
    }

    static JTableHeader getHeaderForRefresh(NetTableHeaderUI ui) {
        return ui.header;
    }

    static JTableHeader getHeaderForSelection(NetTableHeaderUI ui) {
        return ui.header;
    }

    /**
     * Entry point for the mouse handler and sort action into the private sort routine.
     */
    static void sortTableRowsFor(NetTableHeaderUI ui, JTableHeader header,
                                 PSortableTableModel ptm, int columnIndex) {
        ui.sortTableRows(header, ptm, columnIndex);
    }

    /**
     * Returns the live map, so the sort action sees bindings as they currently stand.
     */
    static Map getColumnByMnemonic(NetTableHeaderUI ui) {
        return ui.columnByMnemonic;
    }
}
