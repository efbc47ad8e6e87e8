/*
 * Paints the decorated frame of a root pane window. It draws layered line borders around the edge,
 * a top line and a gradient title band, small accent lines at the title corners, and, for an
 * active window that is not maximized, a small badge at the left. The root pane's window
 * decoration style picks the UIManager keys for the gradient and accent colors, and decides
 * whether a white line runs along the top. Each step paints over the pixels of the step before, so
 * the order matters.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
* Border painting the decorated frame of a root pane window.
*/
public class PaintedBorder extends BaseBorder {

    /**
     * Keys looked up by index: 0 to 2 are accent color keys, 3 is the active bottom line color, 4
     * to 6 are title gradient keys, 7 is the top line color for style 8, and 8 is the badge color
     * key.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    // Reverses the XOR obfuscation of the string constants.
    private static String decode(String value)
    {
        // XORs each character with a key that cycles through five fixed characters by position
        // modulo 5, then returns the interned result.
        char[] chars = value.toCharArray();
        int position = 0;
        do
        {
            char key;
            switch(position % 5)
            {
            case 0:
                key = 'F';
                break;

            case 1:
                key = 'Y';
                break;

            case 2:
                key = 'K';
                break;

            case 3:
                key = 'a';
                break;

            default:
                key = ' ';
                break;
            }
            chars[position] = (char)(chars[position] ^ key);
            position++;
        } while(position < chars.length);
        return (new String(chars)).intern();
    }


    public PaintedBorder() {
        // Top 4, left 4, bottom 5, right 4.
        super(4, 4, 5, 4);
    }


    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
    {
        boolean countEnabled = BaseBorder.countingEnabled;
        Window window = SwingUtilities.getWindowAncestor(component);
        // The component must be a JRootPane; any other component makes this cast fail.
        JRootPane rootPane = (JRootPane )component;
        boolean whiteTopLine = false;
        paintWindowFrame(component, graphics, x, y, width, height, window);
        Color colors[] = (Color[])UIManager.get(getTitleColorsKey(rootPane));
        // This block picks the top line's color and decides whether the white line is drawn. Style
        // 8 without counting keeps the key 7 color and skips the white line; with counting it
        // falls through to the style 4 test, which fails, so the final branch draws white. Style 4
        // uses the second title color and adds the white line only when counting is enabled. Every
        // other style draws the white line and leaves white as the current color.
        titleColor:
        {
            if(rootPane.getWindowDecorationStyle() == 8)
            {
                graphics.setColor(GraphicsUtil.getColor(strings[7]));
                if(!countEnabled)
                    break titleColor;
            }
            if(rootPane.getWindowDecorationStyle() == 4)
            {
                graphics.setColor(colors[1]);
                if(countEnabled)
                {
                    whiteTopLine = true;
                    graphics.setColor(NokiaLookAndFeel.getWhite());
                    graphics.fillRect(x + 1, y + 2, width - 2, 1);
                }
            } else
            {
                whiteTopLine = true;
                graphics.setColor(NokiaLookAndFeel.getWhite());
                graphics.fillRect(x + 1, y + 2, width - 2, 1);
            }
        }
        // This line is drawn in whatever color the block above left set.
        graphics.drawLine(x + 1, y + 1, width - 2, y + 1);
        Insets insets = getBorderInsets(component);
        // The gradient is 32 minus this offset high, so its bottom always sits at y + 32. With a
        // top inset of 4 it starts at y + 4 and is 28 high; when maximized it starts at y + 2 and
        // is 30 high.
        int titleOffset = 0;
        if(GraphicsUtil.isFrameMaximized(rootPane))
        {
            titleOffset = 2;
        } else
        {
            titleOffset = insets.top;
        }
        GradientUtil.paintGradient((JComponent)component, graphics, colors, x + 5, y + titleOffset, width - 6, 32 - titleOffset);
        graphics.setColor(colors[0]);
        // Fills a 4-by-9 strip at the left of the title, just left of where the gradient starts at
        // x + 5.
        graphics.fillRect(x + 1, y + 2, 4, 9);
        if(whiteTopLine)
        {
            graphics.setColor(NokiaLookAndFeel.getWhite());
            graphics.drawLine(x + 1, 2, (x + width) - 2, 2);
            graphics.drawLine(x + 1, 3, (x + width) - 2, 3);
        }
        paintTitleAccents(graphics, x, y, width, rootPane);
        // The badge needs the white line, an active window and a frame that is not maximized.
        if(whiteTopLine && window != null && window.isActive() && !GraphicsUtil.isFrameMaximized(rootPane))
            paintFrameButtonBadge(graphics, rootPane);
    }

    private void paintTitleAccents(Graphics graphics, int x, int y, int width, JRootPane root)
    {
        // These colors come from the accent key, not the title gradient key, so the two arrays can
        // differ.
        Color colors[] = (Color[])UIManager.get(getColorsKey(root));
        graphics.setColor(colors[0]);
        graphics.drawLine(x + 1, y + 10, x + 4, y + 10);
        graphics.setColor(colors[1]);
        graphics.drawLine((x + width) - 5, y + 31, (x + width) - 2, y + 31);
        graphics.setColor(NokiaLookAndFeel.getWhite());
        // A single white pixel below the right accent line.
        graphics.drawLine((x + width) - 4, y + 32, (x + width) - 4, y + 32);
    }

    private void paintWindowFrame(Component component, Graphics graphics, int x, int y, int width, int height, Window window)
    {
        int frameHeight = height;
        // For an active window, the bottom row is drawn in the key 3 color, then frameHeight
        // shrinks by one so the line borders leave that row alone.
        if(window != null && window.isActive())
        {
            graphics.setColor(UIManager.getColor(strings[3]));
            graphics.drawLine(0, frameHeight - 1, width - 1, frameHeight - 1);
            frameHeight--;
            // Each narrower border repaints the outer rings of the wider one. The result is an
            // outer pixel in the focus color, the next two white, and the fourth at (250, 250,
            // 250).
            BorderFactory.createLineBorder(new Color(250, 250, 250), 4).paintBorder(component, graphics, x, y, width, frameHeight);
            BorderFactory.createLineBorder(new Color(255, 255, 255), 3).paintBorder(component, graphics, x, y, width, frameHeight);
            BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor(), 1).paintBorder(component, graphics, x, y, width, frameHeight);
            // With counting enabled, the inactive layers below are painted over these, still using
            // the shortened height.
            if(!BaseBorder.countingEnabled)
                return;
        }
        // For an inactive window the result is an outer pixel of gray 180, the next two at 235,
        // and the fourth white.
        BorderFactory.createLineBorder(new Color(255, 255, 255), 4).paintBorder(component, graphics, x, y, width, frameHeight);
        BorderFactory.createLineBorder(new Color(235, 235, 235), 3).paintBorder(component, graphics, x, y, width, frameHeight);
        BorderFactory.createLineBorder(new Color(180, 180, 180), 1).paintBorder(component, graphics, x, y, width, frameHeight);
    }

    private void paintFrameButtonBadge(Graphics graphics, JRootPane root)
    {
        graphics.setColor(NokiaLookAndFeel.getWhite());
        // Draws a white 3-by-3 square, then paints three rows over it in the first badge color
        // with falling alpha. Row 10 is opaque, row 9 gets 90 or 130, and row 8 gets 9 or 14, with
        // the lower values used for dark frames.
        graphics.fillRect(1, 8, 3, 3);
        Color color = ((Color[])UIManager.get(strings[8]))[0];
        graphics.setColor(GraphicsUtil.withAlpha(color, 255));
        graphics.drawLine(1, 10, 3, 10);
        graphics.setColor(GraphicsUtil.withAlpha(color, GraphicsUtil.isDarkFrame(root) ? 90 : 130));
        graphics.drawLine(1, 9, 3, 9);
        graphics.setColor(GraphicsUtil.withAlpha(color, GraphicsUtil.isDarkFrame(root) ? 9 : 14));
        graphics.drawLine(1, 8, 3, 8);
    }

    private String getColorsKey(JRootPane rootPane)
    {
        // Style 8 maps to key 0, style 4 to key 2, and every other style to key 1.
        int style = rootPane.getWindowDecorationStyle();
        if(style == 8)
            return strings[0];
        if(style == 4)
            return strings[2];
        else
            return strings[1];
    }

    private String getTitleColorsKey(JRootPane rootPane)
    {
        // Style 8 maps to key 6, style 4 to key 5, and every other style to key 4.
        int style = rootPane.getWindowDecorationStyle();
        if(style == 8)
            return strings[6];
        if(style == 4)
            return strings[5];
        else
            return strings[4];
    }

}
