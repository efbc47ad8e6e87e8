/*
 * Renders table header cells with right-aligned label text and two stacked arrow icons, drawn at
 * the right edge by an icon border. getTableCellRendererComponent records whether the table is
 * enabled and installs that border. paintComponent then reads two client properties of this
 * renderer to pick the arrow color, fill a highlight shape behind the arrows and draw separator
 * lines. The arrow icons are fields, so paintComponent recolors the very instances that
 * StackedIcon paints.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.borders.PlainBorder;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.IconBorder;
import com.jalsalor.widgets.icons.ArrowIcon;
import com.jalsalor.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Header render for {@link WidgetTable} headers displaying sort information.
 */
public class SortHeaderRenderer extends LabelCellRenderer
{
    private ArrowIcon        topIcon    = new ArrowIcon(4, 3,
                                                ColorPalette.getIconColor());
    private ArrowIcon        bottomIcon = new ArrowIcon(4, 3,
                                                ColorPalette.getIconColor(),
                                                1);
    /**
     * The table's enabled state from the last getTableCellRendererComponent call; paintComponent
     * uses it to suppress the highlight for a disabled table.
     */
    private boolean          enabled    = true;
    private Border           cellBorder = null;
    private static final String KEYS[];

    public SortHeaderRenderer()
    {
        putClientProperty(KEYS[2], Integer.valueOf(-18));
        putClientProperty(KEYS[1], KEYS[0]);
        // The icon border sits inside the PlainBorder, with 5 pixels of right padding, an 8-pixel
        // gap and alignment 4, which is SwingConstants.RIGHT.
        IconBorder iconborder = new IconBorder(new StackedIcon());
        iconborder.setPadding(new Insets(1, 0, 1, 5));
        iconborder.setGap(8);
        iconborder.setHorizontalAlignment(4);
        cellBorder = new CompoundBorder(new PlainBorder(), iconborder);
        setHorizontalAlignment(4);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        enabled = table.isEnabled();
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Set after the superclass call so this border is in place whatever that call set.
        setBorder(cellBorder);
        return this;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        boolean highlighted = PropertyUtil.isPropertySet(this, KEYS[7]) && enabled;
        boolean marked = PropertyUtil.isPropertySet(this, KEYS[4]);
        // The separator sits 19 pixels from the right edge. For a 100-pixel-wide header it is at
        // x=81, and the highlight fill starts at 82 and is 15 pixels wide.
        int separatorX = getWidth() - 19;
        Color color = ColorPalette.getIconColor();
        colorChoice:
        {
            // Highlighted and marked with WidgetTable.debugFlag at 0 gives black. Otherwise a
            // marked header takes the UIManager color under KEYS[6], and an unmarked one keeps the
            // icon color.
            if(highlighted && marked)
            {
                color = CustomMetalLookAndFeel.getBlack();
                if(com.jalsalor.widgets.table.WidgetTable.debugFlag == 0)
                    break colorChoice;
            }
            if(marked)
                color = UIManager.getColor(KEYS[6]);
        }
        // The icons are recolored before painting because JComponent.paint draws the border, and
        // with it the arrows, after paintComponent.
        bottomIcon.setColor(color);
        topIcon.setColor(color);
        super.paintComponent(g);
        // The fill comes after the superclass paint so it lies over the label background.
        if(highlighted && marked)
        {
            g.setColor(UIManager.getColor(KEYS[3]));
            Shape shape = GraphicsUtil.createShape(this, separatorX + 1, 3, 15, getHeight() - 4, 10, 2);
            ((Graphics2D)g).fill(shape);
        }
        g.setColor(UIManager.getColor(KEYS[5]));
        // Only marked headers get the vertical separator and a horizontal line at mid-height
        // running from it to two pixels short of the right edge.
        if(marked)
        {
            g.drawLine(separatorX, 2, separatorX, getHeight() - 3);
            g.drawLine(separatorX, getHeight() / 2, getWidth() - 2, getHeight() / 2);
        }
    }

    static 
    {
        KEYS = new String[] {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String s)
    {
        // XORs each character with one of five keys picked by its position modulo 5, and interns
        // the result.
        char chars[] = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 11;
                break;

            case 1:
                key = 3;
                break;

            case 2:
                key = 113;
                break;

            case 3:
                key = 62;
                break;

            default:
                key = 21;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }

    /**
     * Paints bottomIcon at the given origin and topIcon below it, separated by gap. The width
     * comes from bottomIcon alone.
     */
    private class StackedIcon
        implements Icon
    {

        private int gap;

        @Override
        public void paintIcon(Component component, Graphics g, int x, int y)
        {
            bottomIcon.paintIcon(component, g, x, y);
            topIcon.paintIcon(component, g, x, y + bottomIcon.getIconHeight() + gap);
        }

        @Override
        public int getIconWidth()
        {
            return bottomIcon.getIconWidth();
        }

        @Override
        public int getIconHeight()
        {
            // With the gap of 4, the height is both arrow heights plus 4.
            return bottomIcon.getIconHeight() + gap + topIcon.getIconHeight();
        }

        private StackedIcon()
        {
            gap = 4;
        }

    }

}
