/*
 * Installs and runs a custom Swing table look: it sets renderers, editors, row height, borders and
 * theme colours on the table, then paints the grid, cells and per-cell status marks itself.
 * installDefaults, installKeyboardActions and installListeners set up state that paint, paintCells
 * and the handlers rely on later, and the uninstall methods undo it in reverse. Painting goes
 * paint → paintGrid → paintCells → paintCell, and paintCell calls prepareRenderer and the
 * indicator painters for each visible cell. Validation, mandatory, disabled and modified/warned
 * states come from the table model when it implements the matching model interfaces. The theme
 * colours are held in static fields, so every table using this UI shares them.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.nokia.em.poseidon.widgets.uicl.table.PCellStatusTableModel;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.nokia.em.poseidon.widgets.uicl.table.PDisabledTableModel;
import com.nokia.widgets.table.PTableCellRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;
import com.jalsalor.widgets.util.PropertyUtil;
import com.jalsalor.widgets.util.ComponentUtil;
import com.nokia.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * UI for table
 */
public class NetTableUI extends BasicTableUI {

    /**
     * Loaded once and shared by all instances; paintStatusIcon draws at most one of these per
     * cell, and the warned icon wins over the modified one.
     */
    private static Icon theModifiedIcon = NetUtils.loadIcon("Edited_9x16.gif");
    private static Icon theWarnedIcon = WidgetResources.getImageIcon("Warning.Icon");

    /**
     * Each handler belongs to one UI instance; installListeners adds these exact objects and
     * uninstallListeners removes the same ones, so they must not be replaced in between.
     */
    private PropertyChangeListener myBorderHandler = new BorderHandler();
    private MouseInputAdapter myRolloverHandler = new RolloverHandler();
    private ContainerListener myEditorHandler = new EditorBoundsHandler();
    private FocusListener myFocusHandler = new FocusHandler();

    /**
     * Passed to table.getInsets in paintCells so each paint fills this object rather than
     * allocating a new one.
     */
    private Insets myInsets = new Insets(0, 0, 0, 0);

    /**
     * Shared by every table using this UI and filled by installDefaults only while theGridVertical
     * is null; uninstallDefaults nulls seven of them, and since the reload test looks only at
     * theGridVertical, the next install reads all nine again.
     */
    private static Color theGridVertical;
    private static Color theUnEditableRowBackground1;
    private static Color theUnEditableRowBackground2;
    private static Color theUnEditableGridHorizontal1;
    private static Color theUnEditableGridHorizontal2;
    private static Color theUnEditableGridVertical;
    private static Color theUneditableForeground;
    private static Color theSelectedAndFocusedCellBackground;
    private static Color theDisabledForeground;

    /**
     * A new instance per table, because the handlers and myInsets hold state for one table.
     */
    public static ComponentUI createUI(JComponent aComponent) {
        return new NetTableUI();
    }

    @Override
    protected void installDefaults() {
        // Base defaults go in first so the settings below override them rather than being
        // overwritten.
        super.installDefaults();

        // Together with surrendersFocusOnKeystroke, typing on a cell starts editing and moves
        // keyboard focus into the editor, so the first key lands in the editor component.
        table.putClientProperty("JTable.autoStartsEdit", true);
        table.setSurrendersFocusOnKeystroke(true);
        // terminate editing when focus is lost unless the look and feel disables it
        Object terminateEditOnFocusLost = UIManager.get("OrangeTouch.terminateEditOnFocusLost");
        // A missing key counts as true; only an explicit value other than Boolean.TRUE leaves the
        // property unset.
        if (terminateEditOnFocusLost == null || Boolean.TRUE.equals(terminateEditOnFocusLost)) {
            table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        }

        // cache the theme colors once
        if (theGridVertical == null) {
            theGridVertical = UIManager.getColor("Table.GridVertical");
            theUnEditableRowBackground1 = UIManager.getColor("Table.UnEditableRowBackground1");
            theUnEditableRowBackground2 = UIManager.getColor("Table.UnEditableRowBackground2");
            theUnEditableGridHorizontal1 = UIManager.getColor("Table.UnEditableGridHorizontal1");
            theUnEditableGridHorizontal2 = UIManager.getColor("Table.UnEditableGridHorizontal2");
            theUnEditableGridVertical = UIManager.getColor("Table.UnEditableGridVertical");
            theUneditableForeground = UIManager.getColor("Table.UneditableForeground");
            theDisabledForeground = UIManager.getColor("Label.disabledForeground");
            theSelectedAndFocusedCellBackground = UIManager.getColor("Table.SelectedFocusedBackground");
        }

        // JTable looks up default renderers along the superclass chain, so for example a Long
        // column, having no entry of its own, falls back to the Number entry and is right-aligned.
        table.setDefaultRenderer(Number.class, new NumberRenderer());
        table.setDefaultRenderer(Integer.class, new NumberRenderer());
        table.setDefaultRenderer(Double.class, new DoubleRenderer());
        table.setDefaultRenderer(Float.class, new DoubleRenderer());
        table.setDefaultRenderer(Object.class, new PTableCellRenderer());
        table.setDefaultRenderer(Icon.class, new IconRenderer());
        table.setDefaultRenderer(ImageIcon.class, new IconRenderer());
        table.setDefaultRenderer(Date.class, new DateRenderer());
        table.setDefaultRenderer(Boolean.class, new BooleanRenderer());
        table.setDefaultEditor(Boolean.class, new BooleanEditor());
        table.setDefaultEditor(Object.class, new PDefaultCellEditor(new JTextField()));

        // scale the row height with the font size increment
        int incr = NetLookAndFeel.getFontSizeIncrement();
        // Example: an increment of 2 gives 18 + 3 = 21 pixels; an increment of 1 gives 19.5, which
        // the cast truncates to 19.
        table.setRowHeight((int) (18 + 1.5f * incr));

        // initialize the rollover cell cache property
        table.putClientProperty("BlueTouch.rolloveredCell", new Point(-1, -1));

        // use the scrollpane border if the table is inside a scroll pane
        if (table.getParent() instanceof JViewport &&
            table.getParent().getParent() instanceof JScrollPane) {
            // Only the parent at install time is checked here; BorderHandler swaps the border when
            // the table later moves into or out of a scroll pane.
            LookAndFeel.installBorder(table, "Table.scrollPaneBorder");
        } else {
            LookAndFeel.installBorder(table, "Table.border");
        }
    }

    protected void installKeyboardActions() {
        super.installKeyboardActions();
        final InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        final KeyStroke stroke = KeyStroke.getKeyStroke("ENTER");
        // Replaces the action bound to ENTER in the table's ancestor input map under the same
        // action key, so ENTER now either commits an edit or is passed on to the root pane.
        table.getActionMap().put(inputMap.get(stroke), new EnterAction());
    }

    protected void uninstallKeyboardActions() {
        final InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        final KeyStroke stroke = KeyStroke.getKeyStroke("ENTER");
        // Removes the action under the same key that installKeyboardActions used, before the base
        // class tears down its own maps.
        table.getActionMap().remove(inputMap.get(stroke));
        super.uninstallKeyboardActions();
    }

    protected void uninstallDefaults() {
        super.uninstallDefaults();

        // Clearing theGridVertical makes the next installDefaults reload the whole static colour
        // cache, which also affects other tables still using this UI.
        theGridVertical = null;
        theUnEditableRowBackground1 = null;
        theUnEditableRowBackground2 = null;
        theUnEditableGridHorizontal1 = null;
        theUnEditableGridHorizontal2 = null;
        theUnEditableGridVertical = null;
        theUneditableForeground = null;
    }

    protected void installListeners() {
        super.installListeners();
        // installListeners and uninstallListeners must keep the same five registrations in step,
        // or a handler stays attached to a table after uninstall.
        table.addPropertyChangeListener(myBorderHandler);
        table.addMouseMotionListener(myRolloverHandler);
        table.addMouseListener(myRolloverHandler);
        table.addContainerListener(myEditorHandler);
        table.addFocusListener(myFocusHandler);
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        table.removePropertyChangeListener(myBorderHandler);
        table.removeMouseMotionListener(myRolloverHandler);
        table.removeMouseListener(myRolloverHandler);
        table.removeContainerListener(myEditorHandler);
        table.removeFocusListener(myFocusHandler);
    }

    public void paint(Graphics g, JComponent c) {
        // With no rows or no columns there are no cell indexes to resolve, so the grid and cell
        // passes below are skipped entirely.
        if (table.getRowCount() <= 0 || table.getColumnCount() <= 0) {
            // Without rows or columns only the empty text is painted.
            paintEmptyText(g);
            return;
        }

        // Only the rows and columns touched by the clip are painted; the corners of the clip are
        // turned into cell indexes below.
        Rectangle clip = g.getClipBounds();

        Point upperLeft = clip.getLocation();
        Point lowerRight = new Point(clip.x + clip.width - 1,
                clip.y + clip.height - 1);

        // Example: with 18-pixel rows and a clip from y 0 to 99, rMin is 0 and rMax is 99 / 18 =
        // 5; a point below the last row yields -1.
        int rMin = table.rowAtPoint(upperLeft);
        int rMax = table.rowAtPoint(lowerRight);
        // Start with the first row if the clip begins outside the rows.
        if (rMin == -1) {
            rMin = 0;
        }
        // If the table does not have enough rows to fill the view we'll get -1.
        // Replace this with the index of the last row.
        if (rMax == -1) {
            rMax = table.getRowCount() - 1;
        }

        boolean ltr = table.getComponentOrientation().isLeftToRight();
        // In right-to-left tables column 0 sits at the right, so the lower-right corner gives the
        // smaller index; swapping the points keeps cMin ≤ cMax.
        int cMin = table.columnAtPoint(ltr ? upperLeft : lowerRight);
        int cMax = table.columnAtPoint(ltr ? lowerRight : upperLeft);
        // This should never happen on a table with at least one column.
        if (cMin == -1) {
            cMin = 0;
        }
        // If the table does not have enough columns to fill the view we'll get -1.
        // Replace this with the index of the last column.
        if (cMax == -1) {
            cMax = table.getColumnCount() - 1;
        }

        // The grid is drawn first so cell renderers and indicators paint over it rather than under
        // it.
        paintGrid(g, rMin, rMax, cMin, cMax);
        paintCells(g, rMin, rMax, cMin, cMax);
    }

    /**
     * Draws a hint string when the table has no rows or columns, plus a focus frame while the
     * table owns focus; a null text from getEmptyText paints nothing.
     */
    protected void paintEmptyText(Graphics g) {
        final String emptyText = getEmptyText();
        if (emptyText == null) {
            return;
        }

        FontMetrics fm = g.getFontMetrics();

        // paint background
        if (table.isOpaque() && table.getParent() != null) {
            // inherit background from parent
            g.setColor(table.getParent().getBackground());
            // An opaque table fills its whole area with the parent's colour so the empty area
            // matches its surroundings.
            g.fillRect(0, 0, table.getWidth(), table.getHeight());
        }

        if (table.isFocusOwner()) {
            // paint focus feedback
            Insets insets = table.getInsets();
            // The focus frame spans the inner width and covers one text line: the font height plus
            // one pixel.
            Border border = UIManager.getBorder("Table.focusCellHighlightBorder");
            border.paintBorder(table, g, insets.left, insets.top,
                    table.getWidth() - (insets.left + insets.right),
                    fm.getHeight() + 1);
        }

        g.setColor(NetTheme.COLOR_GRAY_6);
        // The baseline at the font's max ascent keeps the text's top at y 0, starting 10 pixels in
        // from the left.
        g.drawString(emptyText.toString(), 10, fm.getMaxAscent());
    }

    @Override
    public Dimension getPreferredSize(final JComponent c) {
        Dimension d = super.getPreferredSize(c);

        // Extra height is added only for an empty table that has a hint text; example: a 15-pixel
        // font height adds 17 pixels so the hint line fits.
        if (table.getRowCount() > 0 || getEmptyText() == null) {
            return d;
        }

        FontMetrics fm = table.getFontMetrics(table.getFont());
        d.height += fm.getHeight() + 2;
        return d;
    }

    protected String getEmptyText() {
        // A per-table client property overrides the UIManager default; if neither is set the
        // result is null and no hint is painted or sized.
        Object emptyText = table.getClientProperty("OrangeTouch.emptyText");
        if(emptyText == null) {
            emptyText = UIManager.get("Table.defaultEmptyText");
        }

        return emptyText == null ? null : emptyText.toString();
    }

    private void paintGrid(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        // damagedArea is the union of the first and last visible cells including spacing, which
        // bounds every grid line drawn here. A grid colour that is not a UIResource was set by the
        // application and overrides the theme colours below.
        Rectangle minCell = table.getCellRect(rMin, cMin, true);
        Rectangle maxCell = table.getCellRect(rMax, cMax, true);
        Rectangle damagedArea = minCell.union(maxCell);

        // check client color
        boolean customGridColor = !(table.getGridColor() instanceof UIResource);

        // Walks the rows top to bottom, adding each row's height to find its bottom edge.
        if (table.getShowHorizontalLines()) {
            int tableWidth = damagedArea.x + damagedArea.width;
            int y = damagedArea.y;

            for (int row = rMin; row <= rMax; row++) {
                Color background;
                if (customGridColor) {
                    background = table.getGridColor();
                } else if ((row % 2 != 0 && (table.getColumnCount() <= 1 || !table.isCellEditable(row, 1))) || (!table.isEnabled())) {
                    // Odd rows whose second column is not editable (or tables with one column) and
                    // every row of a disabled table get the second colour; all other rows get the
                    // first.
                    background = theUnEditableGridHorizontal2;
                } else {
                    background = theUnEditableGridHorizontal1;
                }
                // After adding the height, y is the next row's top, so the line at y - 1 is this
                // row's last pixel; example: with damagedArea.y 0 and 18-pixel rows, lines fall at
                // 17, 35 and so on.
                y += table.getRowHeight(row);
                g.setColor(background);
                g.drawLine(damagedArea.x, y - 1, tableWidth - 1, y - 1);
            }
        }

        if (table.getShowVerticalLines()) {
            // Vertical lines use a single colour for every column, unlike the per-row horizontal
            // colours.
            if (customGridColor) {
                g.setColor(table.getGridColor());
            } else {
                g.setColor(theUnEditableGridVertical);
            }
            TableColumnModel cm = table.getColumnModel();
            int tableHeight = damagedArea.y + damagedArea.height;
            int x;

            if (table.getComponentOrientation().isLeftToRight()) {
                x = damagedArea.x;
                // Left to right, each column's width is added and the line drawn on its last
                // pixel, from the table top to the bottom of the damaged area.
                for (int column = cMin; column <= cMax; column++) {
                    int w = cm.getColumn(column).getWidth();
                    x += w;
                    g.drawLine(x - 1, 0, x - 1, tableHeight - 1);
                }
            } else {
                // Right to left, x starts at the damaged area's right edge and moves left through
                // cMin..cMax-1, each line on the column's last pixel to its left.
                x = damagedArea.x + damagedArea.width;

                for (int column = cMin; column < cMax; column++) {
                    int w = cm.getColumn(column).getWidth();
                    x -= w;
                    g.drawLine(x - 1, 0, x - 1, tableHeight - 1);
                }
                int w = cm.getColumn(cMax).getWidth();
                x -= w;
                // The last column (leftmost on screen) gets its line at x itself, the left edge of
                // the damaged area, not at x - 1.
                g.drawLine(x, 0, x, tableHeight - 1);
            }
        }
    }

    /**
     * Paints every visible cell except those of a column being dragged in the header; that column
     * is painted afterwards, shifted, by paintDraggedArea.
     */
    private void paintCells(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        JTableHeader header = table.getTableHeader();
        TableColumn draggedColumn = (header == null) ? null : header.getDraggedColumn();

        TableColumnModel cm = table.getColumnModel();
        int columnMargin = cm.getColumnMargin();

        Rectangle cellRect = null;
        TableColumn aColumn;
        int columnWidth;
        table.getInsets(myInsets);
        // The table's left inset is used to indent the first column so its content clears the
        // table border.
        final int indent = myInsets.left;
        if (table.getComponentOrientation().isLeftToRight()) {
            for (int row = rMin; row <= rMax; row++) {
                // One rectangle per row is reused: its width is the column width minus the margin,
                // and x advances by the full column width, so the margin becomes the gap between
                // cells.
                cellRect = table.getCellRect(row, cMin, false);

                for (int column = cMin; column <= cMax; column++) {
                    aColumn = cm.getColumn(column);
                    columnWidth = aColumn.getWidth();
                    cellRect.width = columnWidth - columnMargin;
                    // Only view column 0 is indented, so the indent applies only when the clip
                    // reaches the first column; example: inset 4, width 100, margin 1 gives x + 4
                    // and width 95.
                    boolean firstCell = column == 0;
                    if (firstCell) {
                        // indent the first column by the left inset
                        cellRect.x += indent;
                        cellRect.width -= indent;
                    }

                    if (aColumn != draggedColumn) {
                        paintCell(g, cellRect, row, column);
                    }

                    if (firstCell) {
                        // restore the cell bounds
                        cellRect.x -= indent;
                        // The indent is undone before advancing x, otherwise every later cell in
                        // the row would be shifted by the inset.
                        cellRect.width += indent;
                    }
                    cellRect.x += columnWidth;
                }
            }
        } else {
            for (int row = rMin; row <= rMax; row++) {
                // Right to left, the rectangle for cMin is the rightmost, and no inset indent is
                // applied on this side.
                cellRect = table.getCellRect(row, cMin, false);
                // first display the first cell

                aColumn = cm.getColumn(cMin);
                if (aColumn != draggedColumn) {
                    columnWidth = aColumn.getWidth();
                    cellRect.width = columnWidth - columnMargin;
                    paintCell(g, cellRect, row, cMin);
                }
                // Each later column lies to the left of the previous one, so x decreases by that
                // column's width.
                for (int column = cMin + 1; column <= cMax; column++) {
                    aColumn = cm.getColumn(column);
                    columnWidth = aColumn.getWidth();
                    cellRect.width = columnWidth - columnMargin;
                    cellRect.x -= columnWidth;

                    if (aColumn != draggedColumn) {
                        paintCell(g, cellRect, row, column);
                    }
                }
            }
        }

        // Paint the bottom grid line below the last row
        if (cellRect != null && rMax == table.getRowCount() - 1 && table.getShowHorizontalLines()) {
            // A line is drawn under the last row only when that row is in the painted range, since
            // paintGrid draws the last pixel inside each row but nothing below the final one.
            if (NetUtils.lookAndFeelCanReplace(table.getGridColor())) {
                // no custom grid color, use the theme
                g.setColor(theGridVertical);
            } else {
                g.setColor(table.getGridColor());
            }
            // cellRect excludes intercell spacing, so y + height is the first pixel below the last
            // painted row; the line spans the full table width.
            g.drawLine(0, cellRect.y + cellRect.height, table.getWidth(), cellRect.y + cellRect.height);
        }

        // Paint the dragged column if we are dragging.
        if (draggedColumn != null) {
            paintDraggedArea(g, rMin, rMax, draggedColumn, header.getDraggedDistance());
        }

        // Remove any renderers that may be left in the rendererPane.
        rendererPane.removeAll();
    }

    /**
     * The cell being edited is not rendered; the editor component, a child of the table, is fitted
     * to the cell and paints itself.
     */
    private void paintCell(Graphics g, Rectangle cellRect, int row, int column) {
        if (table.isEditing() && table.getEditingRow() == row &&
                table.getEditingColumn() == column) {
            Component component = table.getEditorComponent();
            // The editor gets the same bounds the renderer would have, including the first-column
            // indent worked out by paintCells.
            component.setBounds(cellRect);
            component.validate();
        } else {
            ListSelectionModel selModel = table.getSelectionModel();
            TableColumnModel cm = table.getColumnModel();
            final boolean isLeadRow = selModel.getLeadSelectionIndex() == row;
            final boolean isLeadColumn = cm.getSelectionModel().getLeadSelectionIndex() == column;
            // A cell counts as focused only when it is the lead of both row and column selection
            // and the table itself owns focus.
            final boolean focused = isLeadRow && isLeadColumn && table.isFocusOwner();

            TableCellRenderer renderer = table.getCellRenderer(row, column);
            Component component = prepareRenderer(renderer, row, column, focused);
            // The invalid background is filled before the renderer paints so it shows through a
            // non-opaque renderer; the mandatory stripe and status icon are drawn after, on top of
            // the cell content.
            paintInvalidIndicator(g, cellRect, row, column, component);
            rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y,
                    cellRect.width, cellRect.height, true);
            if (component != null) {
                paintMandatoryIndicator(g, cellRect, row, column, component, focused);
                paintStatusIcon(g, cellRect, row, column, component, focused);
            }
        }
    }

    /**
     * Draws a warned or modified icon at the cell's left edge when the model tracks cell status; a
     * disabled table shows neither.
     */
    protected void paintStatusIcon(Graphics g, Rectangle cellRect, int row, int column, final Component component, final boolean focused) {
        PCellStatusTableModel model = null;
        if (table.isEnabled() && table.getModel() instanceof PCellStatusTableModel) {
            model = (PCellStatusTableModel) table.getModel();
        }
        // The view column is converted to a model index before querying the model; the row is
        // passed unchanged.
        final int modelCol = table.convertColumnIndexToModel(column);
        boolean isModified = model != null && model.isCellModified(row, modelCol);
        boolean isWarned = model != null && model.isCellWarned(row, modelCol);

        int xPos = cellRect.x + 3;
        if(isWarned) {
            // Clipping to the cell keeps a tall icon from spilling into neighbouring cells; the
            // previous clip is restored afterwards.
            final Shape savedClip = g.getClip();
            g.setClip(cellRect);
            theWarnedIcon.paintIcon(table, g,
                    xPos,
                    cellRect.y + cellRect.height / 2 - theWarnedIcon.getIconHeight() / 2);
            g.setClip(savedClip);
        } else if (isModified) {
            final Shape savedClip = g.getClip();
            g.setClip(cellRect);
            theModifiedIcon.paintIcon(table, g,
                    xPos,
                    cellRect.y + cellRect.height / 2 - theModifiedIcon.getIconHeight() / 2);
            g.setClip(savedClip);
        }
    }

    /**
     * Marks an editable cell that the validatable model reports as both mandatory and missing with
     * a gradient stripe and an asterisk on its left edge.
     */
    protected void paintMandatoryIndicator(Graphics g, Rectangle bounds, int row, int column, final Component component, final boolean focused) {
        if (!table.isEnabled()) {
            return;
        }
        final TableModel model = table.getModel();
        if (model instanceof PValidatableTableModel && table.isCellEditable(row, column)) {
            final int modelCol = table.convertColumnIndexToModel(column);
            final PValidatableTableModel validatable = (PValidatableTableModel) model;
            if (validatable.isMandatory(row, modelCol) && validatable.isMissing(row, modelCol)) {
                if (table.isEnabled()) {
                    // check if border is drawn to keep the editor look
                    boolean rolloverFrameDrawn = false;
                    if (component instanceof JComponent) {
                        rolloverFrameDrawn = PropertyUtil.booleanValue((JComponent) component, "OrangeTouch.RolloverFrameDrawn");
                    }

                    // With no focus frame or rollover frame the stripe covers the full cell height
                    // at 5 pixels wide; otherwise it is inset one pixel on three sides and made 4
                    // wide so the frame stays visible.
                    if (!focused && !rolloverFrameDrawn) {
                        GradientUtils.drawHorizontalGradient(
                                table,
                                g,
                                "TextField.stripeGradient",
                                bounds.x,
                                bounds.y,
                                5,
                                bounds.height);
                    } else {
                        GradientUtils.drawHorizontalGradient(
                                table,
                                g,
                                "TextField.stripeGradient",
                                bounds.x + 1,
                                bounds.y + 1,
                                4,
                                bounds.height - 2);
                    }
                    final Icon asterisk = UIManager.getIcon("TextField.asterisk");
                    // The asterisk sits on the left edge, centred vertically using the same
                    // half-height arithmetic as the status icons.
                    asterisk.paintIcon(table, g, bounds.x, (int)(bounds.y + bounds.getHeight() / 2.0 - asterisk.getIconHeight()/2.0));
                }
            }
        }
    }

    /**
     * For an editable cell the validatable model reports as invalid, tints the renderer's text and
     * fills the cell with the invalid background before the renderer paints.
     */
    protected void paintInvalidIndicator(Graphics g, Rectangle bounds, int row, int column, final Component component) {
        final TableModel model = table.getModel();
        if (model instanceof PValidatableTableModel && table.isCellEditable(row, column)) {
            final int modelCol = table.convertColumnIndexToModel(column);
            final PValidatableTableModel validatable = (PValidatableTableModel) model;
            if (!validatable.isValid(row, modelCol) && table.isEnabled()) {
                final Color fg = component.getForeground();
                // Only a null or UIResource foreground is replaced, so a colour a renderer set on
                // purpose is kept.
                if (fg == null || fg instanceof UIResource) {
                    component.setForeground(UIManager.getColor("TextField.invalidForeground"));
                }
                // else is manually changed by model renderer and cannot easily be changed
                final Color restoreColor = g.getColor();
                // The graphics colour is saved and restored so later painting in this pass is not
                // affected.
                g.setColor(UIManager.getColor("TextField.invalidBackground"));
                g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
                g.setColor(restoreColor);
            }
        }
    }

    /**
     * Wraps JTable.prepareRenderer and recolours the component for editability, selection,
     * validity and disabled state; a null component is returned as is.
     */
    protected Component prepareRenderer(TableCellRenderer renderer, int row, int column, final boolean focused) {
        Component component = table.prepareRenderer(renderer, row, column);
        if (component == null) {
            return null;
        }

        // enabled means editable in a table that is enabled; disabled means the table is disabled
        // or the model marks the cell disabled. A cell can be neither, such as a read-only cell in
        // an enabled table.
        final boolean enabled = table.isCellEditable(row, column) && table.isEnabled();
        // The validity check and the disabled check convert the view column to a model index,
        // like the painting indicators.
        final int modelCol = table.convertColumnIndexToModel(column);
        final boolean disabled = !table.isEnabled() || (table.getModel() instanceof PDisabledTableModel && ((PDisabledTableModel) table.getModel()).isCellDisabled(row, modelCol));
        final boolean cellValid = !(table.getModel() instanceof PValidatableTableModel) || ((PValidatableTableModel) table.getModel()).isValid(row, modelCol);

        // alternating background Color
        Color background = component.getBackground();
        // Renderer components are shared across cells, so the colours are set again for every cell
        // rather than left from the previous one.
        if (background == null || background instanceof UIResource) {
            // only replace backgrounds not set by the renderer
            if (!table.isCellSelected(row, column)) {
                // editable cells have a white background
                if (enabled) {
                    background = NetLookAndFeel.getWhite();
                } else if (disabled) {
                    background = theUnEditableRowBackground1;
                } else if (row % 2 == 0) {
                    // Example: an unselected read-only cell in row 0 gets the first row colour and
                    // in row 1 the second; a disabled cell gets the first colour whatever its row.
                    background = theUnEditableRowBackground1;
                } else {
                    background = theUnEditableRowBackground2;
                }
            } else if (focused && enabled && table.getColumnCount() > 1) {
                // Among selected cells, a focused editable cell in a multi-column table gets its
                // own colour, then an invalid editable cell gets the invalid background, and the
                // rest get the selection colour.
                background = theSelectedAndFocusedCellBackground;
            } else if (!cellValid && enabled) {
                background = UIManager.getColor("TextField.invalidBackground");
            } else {
                background = table.getSelectionBackground();
            }
            component.setBackground(background);
        }

        // foreground Color
        Color foreground = component.getForeground();
        if (foreground == null || foreground instanceof UIResource) {
            // use default table colors

            if (!table.isCellSelected(row, column)) {
                if (enabled) {
                    // Unselected editable cells take black text, disabled cells the label's
                    // disabled colour, and read-only cells the uneditable colour; selected cells
                    // use the selection colour only when editable.
                    foreground = NetLookAndFeel.getBlack();
                } else if (disabled) {
                    foreground = theDisabledForeground;
                } else {
                    foreground = theUneditableForeground;
                }
            } else if (enabled) {
                foreground = table.getSelectionForeground();
            } else {
                foreground = theUneditableForeground;
            }
            component.setForeground(foreground);
        }

        // override disabled
        component.setEnabled(!disabled);
        // The component's enabled state is set from disabled, not from enabled, so a read-only but
        // not disabled cell still renders as enabled.
        return component;
    }

    /**
     * Paints the column being dragged in the header: it blanks the column's original place, then
     * redraws its cells shifted by the drag distance.
     */
    private void paintDraggedArea(Graphics g, int rMin, int rMax,
                                  TableColumn draggedColumn, int distance) {

        // The dragged column is found by identity in the column model to get its current view
        // index.
        int draggedColumnIndex = viewIndexForColumn(draggedColumn);

        Rectangle minCell = table.getCellRect(rMin, draggedColumnIndex, true);
        Rectangle maxCell = table.getCellRect(rMax, draggedColumnIndex, true);

        Rectangle vacatedColumnRect = minCell.union(maxCell);

        // Paint a gray well in place of the moving column.
        g.setColor(table.getParent().getBackground());
        // The vacated area takes the parent's background so the gap reads as empty space.
        g.fillRect(vacatedColumnRect.x, vacatedColumnRect.y,
                vacatedColumnRect.width, vacatedColumnRect.height);

        // Move to the where the cell has been dragged.
        vacatedColumnRect.x += distance;

        // Fill the background.
        g.setColor(table.getBackground());
        // The moved copy gets the table's background before its cells are painted onto it.
        g.fillRect(vacatedColumnRect.x, vacatedColumnRect.y,
                vacatedColumnRect.width, vacatedColumnRect.height);

        // Paint the vertical grid lines if necessary.
        if (table.getShowVerticalLines()) {
            // This grid uses the table's grid colour directly, not the theme colours that
            // paintGrid chooses.
            g.setColor(table.getGridColor());
            int x1 = vacatedColumnRect.x;
            int y1 = vacatedColumnRect.y;
            int x2 = x1 + vacatedColumnRect.width - 1;
            int y2 = y1 + vacatedColumnRect.height - 1;
            // Left
            g.drawLine(x1 - 1, y1, x1 - 1, y2);
            // Right
            g.drawLine(x2, y1, x2, y2);
        }

        for (int row = rMin; row <= rMax; row++) {
            // Render the cell value
            Rectangle r = table.getCellRect(row, draggedColumnIndex, false);
            r.x += distance;
            // Cells go through paintCell, so the moved column keeps the same colours and
            // indicators as in place.
            paintCell(g, r, row, draggedColumnIndex);

            // Paint the (lower) horizontal grid line if necessary.
            if (table.getShowHorizontalLines()) {
                g.setColor(table.getGridColor());
                Rectangle rcr = table.getCellRect(row, draggedColumnIndex, true);
                rcr.x += distance;
                int x1 = rcr.x;
                int y1 = rcr.y;
                int x2 = x1 + rcr.width - 1;
                int y2 = y1 + rcr.height - 1;
                g.drawLine(x1, y2, x2, y2);
            }
        }
    }

    /**
     * Linear search by identity over the view columns; returns -1 when the column is not in the
     * model.
     */
    private int viewIndexForColumn(TableColumn aColumn) {
        TableColumnModel cm = table.getColumnModel();
        for (int column = 0; column < cm.getColumnCount(); column++) {
            if (cm.getColumn(column) == aColumn) {
                return column;
            }
        }
        return -1;
    }

    /**
     * Checkbox renderer for Boolean columns; it is enabled only when the cell is editable and the
     * table is enabled, so read-only values look greyed.
     */
    static class BooleanRenderer extends JCheckBox implements TableCellRenderer, UIResource {

        private static final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

        public BooleanRenderer() {
            super();
            setHorizontalAlignment(JLabel.CENTER);
            setBorderPainted(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {
            setEnabled(table.isCellEditable(row, column) && table.isEnabled());
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            // Expects a Boolean or null; null shows unchecked.
            setSelected((value != null && ((Boolean) value).booleanValue()));

            // Sets the rollover state of the button model from ComponentUtil.isRolloveredCell,
            // based on the mouse position kept in the table's rollover client property.
            getModel().setRollover(ComponentUtil.isRolloveredCell(table, row, column));

            // The focused cell gets the table's focus border; the others get an empty one-pixel
            // border.
            if (hasFocus) {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            } else {
                setBorder(noFocusBorder);
            }

            return this;
        }
    }

    /**
     * Checkbox editor for Boolean columns, centred like BooleanRenderer, with no focus ring and a
     * white background.
     */
    static class BooleanEditor extends DefaultCellEditor {
        public BooleanEditor() {
            super(new JCheckBox());
            JCheckBox checkBox = (JCheckBox) getComponent();
            checkBox.setHorizontalAlignment(JCheckBox.CENTER);
            checkBox.setFocusPainted(false);
            checkBox.setBackground(NetLookAndFeel.getWhite());
        }
    }

    /**
     * Values that are not an Icon show no icon instead of failing.
     */
    static class IconRenderer extends PTableCellRenderer.UIResource {
        public void setValue(Object value) {
            setIcon((value instanceof Icon) ? (Icon) value : null);
        }
    }

    static class DateRenderer extends PTableCellRenderer.UIResource {
        DateFormat formatter;

        public void setValue(Object value) {
            // The date format is created on first use with the default locale and then reused for
            // every cell; null values show as empty text.
            if (formatter == null) {
                formatter = DateFormat.getDateInstance();
            }
            setText((value == null) ? "" : formatter.format(value));
        }
    }

    static class DoubleRenderer extends NumberRenderer {
        NumberFormat myFormatter;

        public void setValue(Object value) {
            if (myFormatter == null) {
                // The number format for the default locale is created once per renderer; for
                // example 1234.5 shows as 1,234.5 in an English locale.
                myFormatter = NumberFormat.getInstance();
            }
            setText((value == null) ? "" : myFormatter.format(value));
        }
    }

    static class NumberRenderer extends PTableCellRenderer.UIResource {
        public NumberRenderer() {
            // Passes SwingConstants.RIGHT to the base renderer; DoubleRenderer inherits this
            // constructor.
            super(SwingConstants.RIGHT);
        }
    }

    /**
     * Text field editor with right-aligned input.
     */
    static class NumberEditor extends PDefaultCellEditor {
        public NumberEditor() {
            super(new JTextField());
            JTextField textField = (JTextField) getComponent();
            textField.setHorizontalAlignment(JTextField.RIGHT);
        }
    }

    public class BorderHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            String propName = evt.getPropertyName();
            // Events can arrive after the UI has been uninstalled, when table is null.
            if (table == null) {
                return;
            } else if ("ancestor".equals(propName)) {
                Component newValue = (Component) evt.getNewValue();
                // JComponent fires this property with the new parent as value, which is null on
                // removal, so a removed table gets the standard border.
                if (newValue instanceof JViewport && newValue.getParent() instanceof JScrollPane) {
                    // change from standard to scrollpane border
                    LookAndFeel.installBorder(table, "Table.scrollPaneBorder");
                } else {
                    // change from scrollpane to standard border
                    LookAndFeel.installBorder(table, "Table.border");
                }
            } else if ("rowSorter".equals(propName)) {
                // The marker is set only when a sorter is installed.
                if (evt.getNewValue() != null) {
                    // set marker for the TableCellRenderer to
                    // display auto sorting icons
                    table.putClientProperty("OrangeTouch.tableSortableLook", evt.getNewValue() != null);
                }
            }
        }
    }

    /**
     * When the editor is added as a child, shifts it right by the table's left inset so it lines
     * up with the first-column indent in paintCells.
     */
    public class EditorBoundsHandler extends ContainerAdapter {
        public void componentAdded(ContainerEvent e) {
            if (table == null) {
                return;
            }

            Component editor = table.getEditorComponent();
            Insets insets = table.getInsets();
            if (editor != null && editor == e.getChild() && insets != null && insets.left > 0) {
                Rectangle bounds = editor.getBounds();
                // Example: inset 4 and editor bounds at x 0, width 100 become x 4, width 96; an
                // editor already past the inset is left alone.
                if (bounds.x < insets.left) {
                    bounds.x += insets.left;
                    bounds.width -= insets.left;
                    editor.setBounds(bounds);
                }
            }
        }
    }

    /**
     * Tracks the mouse position in the table's rollover client property and repaints the cells the
     * mouse leaves and enters, so renderers can show hover feedback.
     */
    public class RolloverHandler extends MouseInputAdapter {
        public void mouseEntered(MouseEvent e) {
            // Entering is handled like a move so the rollover cell updates immediately.
            mouseMoved(e);
        }

        public void mouseExited(MouseEvent e) {
            Point rolloverCell = (Point) table.getClientProperty("BlueTouch.rolloveredCell");
            // The old position is copied before resetting so the cell it pointed at can still be
            // repainted.
            Point prevRolloverCell = (Point) rolloverCell.clone();
            // (-1, -1) lies outside every cell, so no cell counts as rolled over after the mouse
            // leaves.
            rolloverCell.move(-1, -1);
            int row = table.rowAtPoint(prevRolloverCell);
            int column = table.columnAtPoint(prevRolloverCell);
            table.repaint(table.getCellRect(row, column, true));
        }

        public void mouseMoved(MouseEvent e) {
            // The stored point is updated in place, so readers of the client property see the new
            // position without it being set again.
            Point rolloverCell = (Point) table.getClientProperty("BlueTouch.rolloveredCell");
            int prevRow = table.rowAtPoint(rolloverCell);
            int prevColumn = table.columnAtPoint(rolloverCell);
            Point currPos = e.getPoint();
            int row = table.rowAtPoint(currPos);
            int column = table.columnAtPoint(currPos);
            rolloverCell.move((int) currPos.getX(), (int) currPos.getY());
            // Both the previous and the current cell are repainted, because the rollover look
            // moves from one to the other; both may be the same cell.
            table.repaint(table.getCellRect(prevRow, prevColumn, true));
            table.repaint(table.getCellRect(row, column, true));
        }
    }

    /**
     * Bound to ENTER by installKeyboardActions: it commits a running edit, and otherwise hands the
     * key to the root pane's ENTER binding.
     */
    private class EnterAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {

            if (table == null) {
                return;
            }

            if (table.isEditing() && table.getCellEditor() != null) {
                table.getCellEditor().stopCellEditing();
            } else {
                // forward the key to the root pane's ENTER action
                final JRootPane rootPane = table.getRootPane();
                // A table not yet in a window has no root pane, and the key is then ignored.
                if (rootPane != null) {
                    final InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
                    final ActionMap actionMap = rootPane.getActionMap();
                    if (inputMap != null && actionMap != null) {
                        // The action bound to a plain ENTER in the root pane's window-wide input
                        // map is looked up and run.
                        final Object key = inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
                        if (key != null) {
                            final Action action = actionMap.get(key);
                            if (action != null) {
                                // The event is re-created with the root pane as source, keeping
                                // the original command, time and modifiers.
                                action.actionPerformed(new ActionEvent(rootPane, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Simple table focus handler to ensure the empty text is repainted
     */
    public class FocusHandler implements FocusListener {
        /**
         * paintEmptyText draws the focus frame only while the table owns focus, so an empty table
         * must repaint whenever focus changes.
         */
        public void focusGained(FocusEvent e) {
            if(table.getRowCount() <= 0) {
                table.repaint();
            }
        }

        public void focusLost(FocusEvent e) {
            // Losing focus needs the same repaint as gaining it, to remove the frame.
            focusGained(e);
        }
    }
}
