/*
 * Picks one of three border styles for a scroll pane. Inside a JSplitPane both insets and painting
 * come from a shared BottomLineBorder. A scroll pane showing a JTable that
 * ComponentUtil.isStripedTable rejects gets a 1-pixel top inset and only a top line, and nothing
 * at all when the table is disabled. Anything else gets a rounded component border over
 * BaseBorder's 2-pixel insets. getBorderInsets tests the table case before the split pane case,
 * while paintBorder tests the split pane first.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.Palette;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

/**
 * This class describes the JScrollPane border.
 * <p/>
 * It also handles the scenario where the scrollpane's view is a JTable, in
 * which case only a line along the top of the component is painted.
 * Inside a JSplitPane a separate bottom border is used.
 */
public class ScrollPaneBorder2 extends BaseBorder
{
    /**
     * One instance, created at class load, is shared by every ScrollPaneBorder2.
     */
    private static Border innerBorder;
    /**
     * Read once at class load, so a later font size change does not alter it; BottomLineBorder
     * uses it too.
     */
    private static final int arc;
    /**
     * UIManager key for the colour of the top line drawn over plain tables.
     */
    private static final String colorKey;
    
    static
    {
        char chars[] = "".toCharArray();
        int pos = 0;
        do
        {
            char key;
            switch(pos % 5)
            {
            case 0:
                key = '@';
                break;

            case 1:
                key = '&';
                break;

            case 2:
                key = 'm';
                break;

            case 3:
                key = 'w';
                break;

            default:
                key = 'x';
                break;
            }
            chars[pos] = (char)(chars[pos] ^ key);
            pos++;
        } while(pos < chars.length);
        colorKey = (new String(chars)).intern();
        innerBorder = new BottomLineBorder();
        arc = Palette.getDefaultFontSize();
    }

    public ScrollPaneBorder2()
    {
        super(2, 2, 2, 2);
    }

    @Override
    public Insets getBorderInsets(Component component)
    {
        // A new Insets per call, filled by the two-argument method.
        return getBorderInsets(component, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component component, Insets insets)
    {
        if(component instanceof JScrollPane)
        {
            JScrollPane scrollpane = (JScrollPane)component;
            // Only the top edge is kept for a non-striped table, so the grid meets the scroll pane
            // sides directly.
            if((scrollpane.getViewport().getView() instanceof JTable) && !ComponentUtil.isStripedTable((JTable)scrollpane.getViewport().getView()))
            {
                insets.top = 1;
                insets.left = 0;
                insets.right = 0;
                insets.bottom = 0;
                return insets;
            }
        }
        if(component.getParent() instanceof JSplitPane)
        {
            // The values are copied into the caller's object rather than returning innerInsets, so
            // the caller's Insets is what gets filled.
            Insets innerInsets = innerBorder.getBorderInsets(component);
            insets.top = innerInsets.top;
            insets.left = innerInsets.left;
            insets.right = innerInsets.right;
            insets.bottom = innerInsets.bottom;
            return insets;
        } else
        {
            // Falls back to the 2-pixel insets set in the constructor.
            return super.getBorderInsets(component, insets);
        }
    }

    @Override
    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
    {
        // Checked first, so a scroll pane in a split pane always gets the bottom-line style
        // whatever its view.
        if(component.getParent() instanceof JSplitPane)
        {
            innerBorder.paintBorder(component, g, x, y, width, height);
            return;
        }
        if(component instanceof JScrollPane)
        {
            Component view = ((JScrollPane)component).getViewport().getView();
            if(view instanceof JTable)
            {
                JTable table = (JTable)view;
                // A disabled table gets no border painted, but its insets are still reserved.
                if(!table.isEnabled())
                    return;
                if(!ComponentUtil.isStripedTable(table))
                {
                    g.setColor(UIManager.getColor(colorKey));
                    // Drawn on the top row from x+5 to x+width-7; at x 0 and width 300 it spans 5
                    // to 293.
                    g.drawLine(x + 5, y, (x + width) - 7, y);
                    return;
                }
            }
        }
        // Striped tables and all other views end here, with the insets this border reports.
        GraphicsUtil.paintComponentBorder(component, g, x, y, width, height, getBorderInsets(component), arc);
    }

    /**
     * Paints a white rounded strip along the bottom, then a frame from UIManager colours, with
     * insets of 0, 2, 5, 2.
     */
    private static class BottomLineBorder extends AbstractBorder
    {
        /**
         * UIManager key whose value must be a Color array for the frame.
         */
        private static final String colorsKey;

        static
        {
            char chars[] = "".toCharArray();
            int pos = 0;
            do
            {
                char key;
                switch(pos % 5)
                {
                case 0:
                    key = '\023';
                    break;

                case 1:
                    key = 'Q';
                    break;

                case 2:
                    key = '%';
                    break;

                case 3:
                    key = '\021';
                    break;

                default:
                    key = '=';
                    break;
                }
                chars[pos] = (char)(chars[pos] ^ key);
                pos++;
            } while(pos < chars.length);
            colorsKey = (new String(chars)).intern();
        }

        public BottomLineBorder()
        {
        }

        @Override
        public Insets getBorderInsets(Component component, Insets insets)
        {
            insets.top = 0;
            insets.left = 2;
            insets.bottom = 5;
            insets.right = 2;
            return insets;
        }

        @Override
        public Insets getBorderInsets(Component component)
        {
            return getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        @Override
        public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
        {
            ColorUIResource white = CustomMetalLookAndFeel.getWhite();
            Color acolor[] = new Color[] {
                white, white
            };
            // clipRect only narrows the clip, so the original is kept and restored before the
            // frame is drawn.
            Shape shape = g.getClip();
            int stripHeight = 8;
            // Painting is limited to the bottom strip, stripHeight rows high.
            g.clipRect(y, y + height - stripHeight, width, stripHeight);
            // The shape is 7 rows tall and starts 10 rows above the bottom; with height 100 it
            // covers rows 90 to 96, inset 3 on each side.
            Shape shape1 = GraphicsUtil.createRoundedShape((JComponent)component, x + 3, y + height - 1 - stripHeight - 1, width - 6, stripHeight - 1, arc, 1, false);
            BackgroundPainter.paintBackground((JComponent)component, g, acolor, shape1);
            g.setClip(shape);
            Color frameColors[] = (Color[])UIManager.get(colorsKey);
            // Drawn with the full clip back in place, so the frame covers all edges, not just the
            // strip.
            GraphicsUtil.paintFrame((Graphics2D)g, frameColors, new Insets(1, 2, 3, 2), x, y, width, height, arc);
        }
    }

}
