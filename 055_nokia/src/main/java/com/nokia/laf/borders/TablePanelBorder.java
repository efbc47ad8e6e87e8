/*
 * Paints and sizes the border of a JTable or its JTableHeader, with different geometry for PTable
 * instances and for plain Swing tables. getBorderInsets starts from the BaseBorder insets and then
 * overwrites single sides depending on whether the component is a table or a header. For a table,
 * paintBorder fills a rounded bottom cap, draws one outline in two clipped passes so the bottom
 * strip gets its own color, and adds short grid ticks into the cap. Enabled tables and headers
 * then get a shadow from NetUtils.drawTableShadow. A table with a visible header pushes its
 * shadow's top edge 1000 pixels up, and a header pushes its shadow's bottom edge 1000 pixels down.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.NetTheme;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * JTable and JTableHeader borders.
 */
public class TablePanelBorder extends BaseBorder {

    private static final int ROUNDING = NetTheme.getNormalRounding();

    public TablePanelBorder() {
        super(2, 2, 6, 2);
    }

    public Insets getBorderInsets(Component comp) {
        return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    public Insets getBorderInsets(Component comp, Insets newInsets) {
        // The super call fills every side first. Only components that are neither a JTable nor a
        // JTableHeader keep the 1-pixel sides set next, because both branches below overwrite left
        // and right.
        super.getBorderInsets(comp, newInsets);
        if (!isPTable(comp)) {
            newInsets.left = 1;
            newInsets.right = 1;
        }
        if (comp instanceof JTable) {
            newInsets.top = 0;
            newInsets.bottom = 6;
            newInsets.left = 3;
            newInsets.right = 2;
        } else {
            if (comp instanceof JTableHeader) {
                newInsets.bottom = 0;
                newInsets.right = 3;
                newInsets.left = 2;
            }
        }
        return newInsets;
    }

    public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height) {
        int tempX = x;
        int tempY = y;
        int tempWidth = width;
        int tempHeight = height;
        Object oldAa = NetUtils.antiAliasingOn(g);
        Color oldColor = g.getColor();
        boolean isPTable = isPTable(comp);
        if (comp instanceof JTable) {
            JTable table = (JTable) comp;
            Insets insets = table.getInsets();
            int left = insets.left;
            int bottom = insets.bottom;
            // A plain JTable gets a cap 2 pixels wider than a PTable. An empty table gets a cap
            // lifted 1 pixel and 1 pixel taller; with height 100, bottom inset 6 and no rows, the
            // cap starts at y 93 and is 5 high.
            int offset = isPTable ? 0 : 2;
            int heightoffset = table.getRowCount() == 0 ? 1 : 0;
            int bottomCapY = tempHeight - bottom - heightoffset;
            int bottomCapX = tempX + left - 1;
            // Example: width 200 and insets left 3, right 2 give 200-3-2+1 = 196 for a PTable, or
            // 198 with the plain-table offset.
            int bottomCapWidth = tempWidth - left - insets.right + 1 + offset;
            int bottomCapHeight = 4 + heightoffset;
            Shape bottomShape = NetUtils.getRoundedPath(table, bottomCapX, bottomCapY, bottomCapWidth, bottomCapHeight, ROUNDING, 1, true);
            g.setColor(getBottomCapFillColor(table));
            // The cap is left unfilled only when the table is both disabled and empty.
            if (table.isEnabled() || table.getRowCount() > 0) {
                ((Graphics2D) g).fill(bottomShape);
            }
            Shape oldClip = g.getClip();
            // The height argument includes tempY, so when y is 0 this pass covers everything
            // except the bottom 6 pixels.
            g.clipRect(tempX, tempY, tempWidth, tempY + tempHeight - 6);
            g.setColor(NetUtils.getTableOutlineColor(table));
            // The outline runs 4 pixels past the bottom inset, so its lower edge falls in the
            // strip that is repainted below in a separate color.
            Shape outline = NetUtils.getRoundedPath(table, bottomCapX, tempY, bottomCapWidth, tempY + tempHeight - bottom + 4, ROUNDING, 1, true);
            ((Graphics2D) g).draw(outline);
            g.setClip(oldClip);
            // This second pass redraws the same outline, limited to the bottom 6 pixels. It uses
            // the dialog variant of the bottom outline color when the table sits in a dialog.
            g.clipRect(tempX, tempY + tempHeight - 6, tempWidth, 6);
            g.setColor(UIManager.getColor(NetUtils.isInDialog(table) ? "Table.dialogBottomOutline" : "Table.bottomOutline"));
            ((Graphics2D) g).draw(outline);
            g.setClip(oldClip);
            // Grid ticks are painted before the disabled check, so a disabled table still gets its
            // cap, outline and ticks but no shadow.
            paintGridLines(g, table, tempHeight, bottom);
            if (!comp.isEnabled()) {
                return;
            }
            if (NetUtils.isNotNullAndVisible(table.getTableHeader())) {
                tempY = tempY - 1000;
                tempHeight = tempHeight + 1000;
            }
        } else {
            if (comp instanceof JTableHeader) {
                JTableHeader header = (JTableHeader) comp;
                // A header whose table is disabled paints nothing. A header with no table still
                // gets a shadow.
                if (header.getTable() != null && !header.getTable().isEnabled()) {
                    return;
                }
                tempHeight = tempHeight + 1000;
            }
        }
        // Only a header of a non-PTable table has its shadow moved 1 pixel left and made 3 pixels
        // wider.
        if ((comp instanceof JTableHeader && !isPTable)) {
            tempX -= 1;
            tempWidth = tempWidth + 3;
        }
        Insets shadowSize = getShadowSize(comp);
        NetUtils.drawTableShadow(comp, g, tempX, tempY, tempWidth, tempHeight, shadowSize, ROUNDING);
        NetUtils.setAntialiasing(g, oldAa);
        g.setColor(oldColor);
    }


    /**
     * Returns true for a PTable, or for a header whose table is a PTable. Every other component
     * gives false.
     */
    private static boolean isPTable(Component comp) {
        if (comp instanceof JTable) {
            return comp instanceof PTable;
        } else if (comp instanceof JTableHeader) {
            return ((JTableHeader) comp).getTable() instanceof PTable;
        } else {
            return false;
        }
    }

    /**
     * A PTable or any header gets a 2-pixel shadow on all sides. A plain JTable gets a thinner
     * top, left and right with a 2-pixel bottom.
     */
    protected Insets getShadowSize(Component c) {
        if (isPTable(c)) {
            return new Insets(2, 2, 2, 2);
        } else {
            return c instanceof JTableHeader ? new Insets(2, 2, 2, 2) : new Insets(1, 1, 2, 1);
        }
    }

    /**
     * Example: with alternation enabled (it defaults to true), 3 rows give
     * Table.UnEditableRowBackground2, while 4 or 0 rows give white. A disabled table always gives
     * the mid-gray outline color.
     */
    protected Color getBottomCapFillColor(JTable table) {
        if (!table.isEnabled()) {
            return NetTheme.getMidGrayOutline();
        }
        boolean isAlternate = ClientPropertyUtil.booleanValue(table, "OrangeTouch.alternate", true);
        return table.getRowCount() != 0 && (table.getRowCount() % 2 != 0) && isAlternate ? UIManager.getColor("Table.UnEditableRowBackground2") : NetLookAndFeel.getWhite();
    }

    /**
     * Draws a 4-pixel vertical tick at the right edge of each column except the last, from 1 pixel
     * above the bottom inset to 2 pixels below it. The x position comes from the cell in row 0.
     * The dragged column and zero-width columns are skipped.
     */
    private void paintGridLines(Graphics g, JTable table, int height, int bottomHeight) {
        if (table.getRowCount() > 0 && table.getShowVerticalLines()) {
            int draggedColumnIndex = getDraggedColumnIndex(table);
            // A grid color set by the application, meaning it is not a UIResource, wins over the
            // look-and-feel keys.
            boolean useCustomGridColor = !(table.getGridColor() instanceof UIResource);
            g.setColor(useCustomGridColor ? table.getGridColor() : UIManager.getColor(table.isEnabled() ? "Table.UnEditableGridVertical" : "Table.bottomRuleColor"));
            for (int idx = 0; idx < table.getColumnCount() - 1; idx++) {
                if (draggedColumnIndex != idx) {
                    Rectangle cellRect = table.getCellRect(0, idx, false);
                    if (cellRect.width > 0) {
                        g.drawLine(cellRect.x + cellRect.width, height - bottomHeight - 1, cellRect.x + cellRect.width, height - bottomHeight + 2);
                    }
                }
            }
        }
    }

    /**
     * Returns the view index of the column that's currently being dragged, or -1 if none.
     */
    protected int getDraggedColumnIndex(JTable table) {
        JTableHeader header = table.getTableHeader();
        TableColumn draggedColumn = header != null ? header.getDraggedColumn() : null;
        // Without a header or an active drag this gives -1, which matches no loop index in
        // paintGridLines.
        return draggedColumn == null ? -1 : table.convertColumnIndexToView(draggedColumn.getModelIndex());
    }
}
