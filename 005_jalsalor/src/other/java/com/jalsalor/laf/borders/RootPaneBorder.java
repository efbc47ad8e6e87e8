/*
 * Paints the decorated frame around a root pane using fixed insets of 11, 7, 16, 7. It applies the
 * window bounds to the Graphics and draws a multi-colour frame. It then fills a top strip, paints
 * a title highlight and fills a bottom strip, with the geometry taken from the current insets and
 * the palette corner size. Colours come from UIManager arrays and a decoded colour string.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.WidgetFlags;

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

public class RootPaneBorder extends BaseBorder
{

    /**
     * Indices 0 and 1 name UIManager Color arrays; index 2 goes to Color.decode and must be a
     * string it accepts.
     */
    private static final String[] lookupKeys = { decode(""), decode(""), decode("") };
    /**
     * Read once at class load; later palette changes don't reach this value.
     */
    private static final int cornerOffset = ColorPalette.getCornerSize();

    public RootPaneBorder()
    {
        super(11, 7, 16, 7);
    }

    // Strings are stored XOR-encoded with a five-byte rolling key.
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 58;
                break;
            case 1:
                key = 62;
                break;
            case 2:
                key = 96;
                break;
            case 3:
                key = 127;
                break;
            default:
                key = 34;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
    {
        int debugFlag = BaseBorder.debugFlag;
        // The component must be a JRootPane inside a Window, since the cast and window.getBounds
        // depend on both.
        Window window = SwingUtilities.getWindowAncestor(component);
        JRootPane rootPane = (JRootPane)component;
        GraphicsUtil.applyWindowBounds(g, window.getBounds());
        Color colors[] = (Color[])(Color[])UIManager.get(lookupKeys[0]);
        GraphicsUtil.paintFrame((Graphics2D)g, colors, new Insets(5, 7, 10, 7), 0, 0, width, height, cornerOffset + 2);
        // The strips are positioned from the getter's insets; with left and right insets of 7 and
        // a width of 400, the top strip starts at x=8 and is 385 wide.
        Insets insets = getBorderInsets(component);
        Object savedState = GraphicsUtil.enableAntialiasing(g);
        g.setColor(Color.decode(lookupKeys[2]));
        Shape sh = GraphicsUtil.createEdgeShape(rootPane, insets.left + 1, 6, width - (insets.left + insets.right) - 1, 7, cornerOffset, 5);
        ((Graphics2D)g).fill(sh);
        GraphicsUtil.paintTitleHighlight((Graphics2D)g, rootPane, insets.left, 5, rootPane.getWidth() - (insets.left + insets.right) + 1, cornerOffset + 1);
        // The bottom strip sits at height minus the bottom inset, starting one pixel further left
        // and two pixels wider than the top strip.
        Shape shape2 = GraphicsUtil.createEdgeShape(rootPane, insets.left, height - insets.bottom, width - (insets.left + insets.right) + 1, 7, cornerOffset, 1);
        // The second entry of the key-1 array is used, so that array needs at least two colours.
        g.setColor(((Color[])(Color[])UIManager.get(lookupKeys[1]))[1]);
        ((Graphics2D)g).fill(shape2);
        GraphicsUtil.restoreAntialiasing(g, savedState);
        // With debugFlag set, each paint flips the shared WidgetFlags.toggled flag.
        if(debugFlag != 0)
            WidgetFlags.toggled = !WidgetFlags.toggled;
    }

}
