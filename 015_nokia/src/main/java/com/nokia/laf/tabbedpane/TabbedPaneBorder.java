/*
 * Paints the rounded border of a tabbed pane by filling rounded strips of the component's
 * background along its top and bottom edges, then drawing a gradient outline in colors looked up
 * from UIManager. The lookup key is decoded once when the class loads, and the rendering state and
 * graphics color are saved before painting and restored afterwards.
 */
package com.nokia.laf.tabbedpane;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.borders.BaseBorder;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Border for JTabbedPane
 */
public class TabbedPaneBorder extends BaseBorder
{
    private static final String borderColorsKey;

    // Decodes the UIManager key of the border colors
    static
    {
        char[] chars = "".toCharArray();
        // Each character is XORed with a key that cycles through five values by position, so
        // position 5 reuses the key of position 0.
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        borderColorsKey = new String(chars).intern();
    }

    /**
     * Default constructor
     */
    public TabbedPaneBorder()
    {
        // Reserves 4 pixels on the left, bottom and right edges, and none at the top.
        super(new Insets(0, 4, 4, 4));
    }

    /** {@inheritDoc} */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        Object hints = GraphicsUtil.saveRenderingState(g);

        int cs = LafDefaults.getArcSize((JComponent)c);
        JComponent comp = (JComponent)c;
        Graphics2D g2d = (Graphics2D) g;
        Color oldColor = g2d.getColor();
        g2d.setColor(c.getBackground());

        // Fill the background at the top.
        g2d.fill(GraphicsUtil.createRoundedShape(comp, x + 4, y + 1, width - 7, 9, cs, 5));

        // Fill the background at the bottom.
        g2d.fill(GraphicsUtil.createRoundedShape(
                comp, x + 4, y + height - 15, width - 7, 12, cs, 1));

        // The UIManager entry is cast to a Color array, so it must hold Color[] for painting to
        // proceed.
        Color[] colors = (Color[]) UIManager.get(borderColorsKey);
        Insets tabInsets = new Insets(1, 4, 4, 4);

        GraphicsUtil.paintRoundedGradient(g2d, colors, tabInsets, x, y, width, height, cs);
        GraphicsUtil.restoreRenderingState(g, hints);
        g2d.setColor(oldColor);
    }
}
