/*
 * Borders for a JTable and its JTableHeader; the results depend on whether the table is an
 * ExtendedTable. For a table, paintBorder fills a rounded strip below the rows in a stripe colour
 * and draws a rounded outline. The outline's bottom 6 rows are redrawn in a colour that depends on
 * selection, and then the ends of the vertical grid lines are drawn into the bottom inset. When a
 * header is visible, the table's border is moved far up, and a header's border is stretched far
 * down, so their shared rounded edge is not drawn. Both then finish with
 * GraphicsUtil.paintComponentBorder.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.Palette;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.table.ExtendedTable;
import com.jalsalor.widgets.util.PropertyUtil;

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
 * This class describes the border parameters for JTable and its JTableHeader.
 * 
 * It also paints the ends of the table's vertical grid lines inside the
 * bottom border.
 */
public class TableBorder extends BaseBorder
{
    /**
     * Read once at class load from the default font size.
     */
    private static final int cornerRadius;
    /**
     * Keys: [0] and [1] are the bottom outline colours for active and inactive selection, [3] and
     * [2] the grid-end colours for enabled and disabled tables, [4] the odd-row stripe colour and
     * [5] a client property for striping.
     */
    private static final String[] strings;
    static
    {
        String decoded[] = {"", "", "", "", "", ""};
        for(int index = 0; index < decoded.length; index++)
        {
            char chars[] = decoded[index].toCharArray();
            int pos = 0;
            do
            {
                char key;
                switch(pos % 5)
                {
                case 0:
                    key = '\021';
                    break;

                case 1:
                    key = 'J';
                    break;

                case 2:
                    key = 's';
                    break;

                case 3:
                    key = 'V';
                    break;

                default:
                    key = 'z';
                    break;
                }
                chars[pos] = (char)(chars[pos] ^ key);
                pos++;
            } while(pos < chars.length);
            decoded[index] = (new String(chars)).intern();
        }
        strings = decoded;
        cornerRadius = Palette.getDefaultFontSize();
    }

    public TableBorder()
    {
        super(2, 2, 6, 2);
    }

    @Override
    public Insets getBorderInsets(Component component)
    {
        return getBorderInsets(component, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component component, Insets insets)
    {
        // Starts from the 2, 2, 6, 2 set in the constructor.
        super.getBorderInsets(component, insets);
        if(!isCustomTable(component))
        {
            insets.left = 1;
            insets.right = 1;
        }
        if(component instanceof JTable)
        {
            // Overrides every side for any table, so a plain JTable ends up with top 0, left 3,
            // bottom 6, right 2.
            insets.top = 0;
            insets.bottom = 6;
            insets.left = 3;
            insets.right = 2;
            if(BaseBorder.flag == 0)
                return insets;
        }
        if(component instanceof JTableHeader)
        {
            // The top stays at the base 2; for a plain header the left and right set above are
            // replaced, giving 2, 2, 0, 3.
            insets.bottom = 0;
            insets.right = 3;
            insets.left = 2;
        }
        return insets;
    }

    @Override
    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
    {
        Object savedState = GraphicsUtil.saveRenderingState(g);
        Color color = g.getColor();
        boolean isCustomTable = isCustomTable(component);
paint:
        {
            if(component instanceof JTable)
            {
                JTable table = (JTable)component;
                // These come from the table's own border insets, normally the values computed
                // above.
                Insets insets = table.getInsets();
                int componentInsetWidth = insets.left;
                int componentInsetHeight = insets.bottom;
                int horizontalOffset = isCustomTable ? 0 : 2;
                // An empty table moves the strip up one row and makes it one row taller.
                int emptyOffset = table.getRowCount() == 0 ? 1 : 0;
                // With height 200 and bottom inset 6, an empty table gives 193 and a strip 5 high.
                int componentBottomOffset = height - componentInsetHeight - emptyOffset;
                int xStart = x + componentInsetWidth - 1;
                // With width 300, left 3 and right 2, a plain table gets xStart x+2 and width
                // 300-3-2+1+2, which is 298.
                int componentWidth = width - componentInsetWidth - insets.right + 1 + horizontalOffset;
                Shape customTableShape = GraphicsUtil.createRoundedShape(table, xStart, componentBottomOffset, componentWidth, 4 + emptyOffset, cornerRadius, 1, true);
                g.setColor(getStripeColor(table));
                // The strip is skipped only when the table is disabled and empty.
                if(table.isEnabled() || table.getRowCount() > 0)
                    ((Graphics2D)g).fill(customTableShape);
                Shape shape = g.getClip();
                // When y is 0 this clip covers everything except the bottom 6 rows.
                g.clipRect(x, y, width, y + height - 6);
                g.setColor(GraphicsUtil.getTableOutlineColor(table));
                Shape outlineShape = GraphicsUtil.createRoundedShape(table, xStart, y, componentWidth, y + height - componentInsetHeight + 4, cornerRadius, 1, true);
                ((Graphics2D)g).draw(outlineShape);
                g.setClip(shape);
                // The same outline is redrawn inside the bottom 6 rows only, in the selection
                // colour.
                g.clipRect(x, y + height - 6, width, 6);
                g.setColor(UIManager.getColor(GraphicsUtil.isSelectionActive(table) ? strings[0] : strings[1]));
                ((Graphics2D)g).draw(outlineShape);
                g.setClip(shape);
                paintGridLines(g, table, height, componentInsetHeight);
                if(!component.isEnabled())
                    return;
                // Move the edge shared with the header out of the painted area
                if(GraphicsUtil.isHeaderVisible((Component)table.getTableHeader()))
                {
                    // Moves the top of the border 1000 pixels up while keeping the bottom in
                    // place, so its top edge falls outside the visible area.
                    y -= 1000;
                    height += 1000;
                }
                if(BaseBorder.flag == 0)
                    break paint;
            }
            if(component instanceof JTableHeader)
            {
                JTableHeader header = (JTableHeader)component;
                // The header of a disabled table gets no border.
                if(header.getTable() != null && !header.getTable().isEnabled())
                    return;
                // Pushes the header's bottom edge 1000 pixels down, out of view.
                height += 1000;
            }
        }
        if(component instanceof JTableHeader && !isCustomTable)
        {
            // A plain header's border is widened by one pixel on the left and two on the right.
            x--;
            width += 3;
        }
        // Uses getComponentInsets, not the layout insets from getBorderInsets.
        GraphicsUtil.paintComponentBorder(component, g, x, y, width, height, getComponentInsets(component), cornerRadius);
        GraphicsUtil.restoreRenderingState(g, savedState);
        g.setColor(color);
    }

    /**
     * A header with no table, or any other component, counts as not custom.
     */
    private static boolean isCustomTable(Component component)
    {
        if(component instanceof JTable)
            return component instanceof ExtendedTable;
        if(component instanceof JTableHeader)
            return ((JTableHeader)component).getTable() instanceof ExtendedTable;
        else
            return false;
    }

    /**
     *  Returns the insets used when painting the component border.
     */
    protected Insets getComponentInsets(Component component)
    {
        // ExtendedTable components and plain headers use 2 on every side; a plain table uses 1, 1,
        // 2, 1.
        if(!isCustomTable(component))
            if(component instanceof JTableHeader)
                return new Insets(2, 2, 2, 2);
            else
                return new Insets(1, 1, 2, 1);
        else
            return new Insets(2, 2, 2, 2);
    }

    /**
     *  Returns the color used to fill the bottom border area, following the
     *  zebra striping of the rows.
     */
    protected Color getStripeColor(JTable table)
    {
        // A disabled table uses the palette's disabled background.
        if(!table.isEnabled())
            return Palette.getDisabledBackground();
        boolean striped = PropertyUtil.getBooleanProperty(table, strings[5], true);
        // The strip continues the row alternation: 3 rows with striping on give the stripe colour,
        // while 0 or 4 rows give white; striping counts as on when the property is absent.
        return table.getRowCount() != 0 && table.getRowCount() % 2 != 0 && striped ? UIManager.getColor(strings[4]) : CustomMetalLookAndFeel.getWhite();
    }

    /**
     *  Draws the ends of the vertical grid lines in the bottom border,
     *  skipping the column being dragged.
     */
    private void paintGridLines(Graphics g, JTable table, int height, int bottomInset)
    {
        int flag = BaseBorder.flag;
        // Ends are drawn only when there is at least one row and vertical lines are shown.
        if(table.getRowCount() > 0 && table.getShowVerticalLines())
        {
            int draggedColumn = getDraggedColumnIndex(table);
            Color color = table.getGridColor();
            // A grid colour set by the application, not a UIResource, is kept; otherwise the
            // colour comes from UIManager by enabled state.
            if(!(color instanceof UIResource))
                color = table.getGridColor();
            else
                color = UIManager.getColor(table.isEnabled() ? strings[3] : strings[2]);
            g.setColor(color);
            int column = 0;
            do
            {
                // Only columns 0 to count-2 get an end, so the rightmost column edge gets none.
                if(column >= table.getColumnCount() - 1)
                    break;
                if(draggedColumn != column)
                {
                    // The x comes from the right edge of row 0's cell; with height 200 and bottom
                    // inset 6 the end runs from row 193 to 196.
                    Rectangle rectangle = table.getCellRect(0, column, false);
                    // Zero-width columns get no end, so hidden columns leave no stray marks.
                    if(rectangle.width > 0)
                        g.drawLine(rectangle.x + rectangle.width, (height - bottomInset) - 1, rectangle.x + rectangle.width, height - bottomInset + 2);
                }
                column++;
            } while(flag == 0);
        }
    }

    /**
     * Converts the header's dragged column from model to view index; without a header or drag it
     * returns -1, which matches no column.
     */
    protected int getDraggedColumnIndex(JTable table)
    {
        JTableHeader tableheader = table.getTableHeader();
        TableColumn tablecolumn = tableheader != null ? tableheader.getDraggedColumn() : null;
        return tablecolumn != null ? table.convertColumnIndexToView(tablecolumn.getModelIndex()) : -1;
    }
}
