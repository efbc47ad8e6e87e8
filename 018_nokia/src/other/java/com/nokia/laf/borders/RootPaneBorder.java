/*
 * Paints the frame around a JRootPane: the window-bounded clip, a gradient outer edge, a filled
 * top band, a top strip and a filled bottom band. The fills run between saveState and restoreState
 * so their colour changes don't leak. The component must be a JRootPane inside a Window. offset,
 * read once from the palette, sizes the shapes and gradient.
 */
package com.nokia.laf.borders;

import com.nokia.laf.Palette;
import com.nokia.laf.util.LafPaintUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.Window;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class RootPaneBorder
    extends BaseBorder
{

    private static final String[] strings;
    private static final int offset;

    public RootPaneBorder()
    {
        super(11, 7, 16, 7);
    }

    @Override
    public void paintBorder(Component component, Graphics g, int x, int y, int w, int h)
    {
        boolean pathFlag = flag;
        Window window = SwingUtilities.getWindowAncestor(component);
        JRootPane rootPane = (JRootPane)component;
        LafPaintUtil.clipToBounds(g, window.getBounds());
        // The gradient uses insets 5, 7, 10, 7, which are narrower than the border's own 11, 7,
        // 16, 7.
        LafPaintUtil.paintGradientEdge((Graphics2D)g, (Color[])UIManager.get(strings[2]), new Insets(5, 7, 10, 7), 0, 0, w, h, offset + 2);
        Insets insets = getBorderInsets(component);
        Object state = LafPaintUtil.saveState(g);
        g.setColor(Color.decode(strings[1]));
        // Example: w 400 with left and right insets of 7 gives a band starting at x 8 and 385
        // wide, 7 tall at y 6.
        Shape topShape = LafPaintUtil.createEdgeShape(rootPane, insets.left + 1, 6, (w - (insets.left + insets.right)) - 1, 7, offset, 5);
        ((Graphics2D)g).fill(topShape);
        LafPaintUtil.paintTopStrip((Graphics2D)g, rootPane, insets.left, 5, (rootPane.getWidth() - (insets.left + insets.right)) + 1, offset + 1);
        // The bottom band starts at h - 16, the bottom inset; for w 400 it is 387 wide.
        Shape bottomShape = LafPaintUtil.createEdgeShape(rootPane, insets.left, h - insets.bottom, (w - (insets.left + insets.right)) + 1, 7, offset, 1);
        // Takes the second colour of the UIManager array, so that array needs at least two
        // entries.
        g.setColor(((Color[])UIManager.get(strings[0]))[1]);
        ((Graphics2D)g).fill(bottomShape);
        LafPaintUtil.restoreState(g, state);
        if(pathFlag)
            LafPaintUtil.counter++;
    }


    // the strings are stored XOR-masked and unmasked once at class load
    static 
    {
        String[] str = new String[3];
        String[] encoded = { "", "", "" };
        for(int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean first = length <= 1;
            while(first || pos < length)
            {
                first = false;
                char ch = chars[pos];
                int mask;
                switch(pos % 5)
                {
                case 0:
                    mask = 14;
                    break;

                case 1:
                    mask = 121;
                    break;

                case 2:
                    mask = 78;
                    break;

                case 3:
                    mask = 111;
                    break;

                default:
                    mask = 122;
                    break;
                }
                chars[pos] = (char)(ch ^ mask);
                pos++;
            }
            str[index] = (new String(chars)).intern();
        }
        strings = str;
        // Stored in a static final, so later palette changes don't affect borders already loaded.
        offset = Palette.getBorderOffset();
    }
}
