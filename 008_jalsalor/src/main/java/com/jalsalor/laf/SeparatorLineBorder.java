/*
 * Draws two-tone separator lines along chosen edges of a JPanel, plus an optional shadow, and
 * reports insets that reserve room for them. paintBorder and computeInsets each read boolean
 * client properties from the panel through PropertyUtil. Both map requested left and right sides
 * through the component orientation. Both also consult the static
 * CustomMetalLookAndFeel.abortRequested flag, which makes a request for either vertical side
 * enable both. A component that is not a JPanel gets no lines and zero insets.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.WidgetBorders;
import com.jalsalor.widgets.util.PropertyUtil;

/**
 * This border paints separator lines on the selected sides of a panel.
 * This would support the LTR/RTL mode.
 */
public class SeparatorLineBorder extends AbstractBorder
{
    /**
     * Looked up on first paint; if UIManager has no dark color, the null check triggers another
     * lookup on the next paint.
     */
    private Color darkColor;
    private Color lightColor;
    
    @Override
    public Insets getBorderInsets(Component c)
    {
        // Passing null makes computeInsets allocate a fresh Insets.
        return computeInsets(c, null);
    }
    
    @Override
    public Insets getBorderInsets(Component c, Insets result)
    {
        return computeInsets(c, result);
    }
    
    @Override
    public boolean isBorderOpaque()
    {
        // Only thin lines are drawn, so most of the border area stays unpainted.
        return false;
    }
    
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        // Read on every paint; when true, a left or right request draws both vertical edges.
        boolean leftToRightLoop = CustomMetalLookAndFeel.abortRequested; 
        
        if (darkColor == null)
        {
            darkColor = UIManager.getColor(encodedStrings[DARK_COLOR]);
            lightColor = UIManager.getColor(encodedStrings[LIGHT_COLOR]);
        }
        
        boolean showTop = false;
        boolean showBottom = false;
        boolean showLeft = false;
        boolean showRight = false;
        boolean paintLevelShadow = false;
        // Defaults to true so the shadow border appears when its property is absent;
        // paintLevelShadow still gates it.
        boolean shadowVisible = true;
        
        if (c instanceof JPanel)
        {
            JPanel panel = (JPanel)c;
            showTop = PropertyUtil.getBooleanProperty(panel, encodedStrings[PAINT_TOP]);
            showBottom = PropertyUtil.getBooleanProperty(panel, encodedStrings[PAINT_BOTTOM]);
            showLeft = PropertyUtil.getBooleanProperty(panel, encodedStrings[PAINT_LEFT]);
            showRight = PropertyUtil.getBooleanProperty(panel, encodedStrings[PAINT_RIGHT]);
            paintLevelShadow = PropertyUtil.getBooleanProperty(panel, encodedStrings[PAINT_SHADOW]);
            shadowVisible = PropertyUtil.getBooleanPropertyOrDefault(panel, encodedStrings[PAINT_SHADOW_VISIBLE], true);
        }
        
        Color oldColor = g.getColor();
        // Line end coordinates are inclusive, so the last pixel column and row are width - 1 and
        // height - 1.
        int w = width - 1;
        int h = height - 1;
        
        // Coordinates below become relative to the border's origin, and the translation is undone
        // before returning.
        g.translate(x, y);
        ComponentOrientation orientation = c.getComponentOrientation();
        boolean leftToRight = false;
        boolean rightToLeft = false;

        // Sides are logical: leftToRight and rightToLeft here mean painting the physical left and
        // right edges, so showLeft in a right-to-left component paints at x = w.
        if (showLeft)
        {
            if (orientation.isLeftToRight())
            {
                leftToRight = true;         
                if (leftToRightLoop)
                    rightToLeft = true;
            }
            else
                rightToLeft = true;
                        
        }
        if (showRight)
        {
            if (orientation.isLeftToRight())
            {
                rightToLeft = true;
                if (leftToRightLoop)
                    leftToRight = true;
            }
            else
                leftToRight = true;
            
        }

        //Paint the top edge
        if (showTop)
        {
            g.setColor(darkColor);
            // Horizontal lines stop 18 pixels short of each end; a 100-pixel-wide panel gives w =
            // 99 and a line from x = 18 to 81, dark on row 0 above light on row 1.
            g.drawLine(18, 0, w - 18, 0);
            g.setColor(lightColor);
            g.drawLine(18, 1, w - 18, 1);
        }
        //Paint the bottom edge
        if (showBottom)
        {
            // The bottom pair is mirrored, with light on the outer row h and dark just inside at h
            // - 1.
            g.setColor(lightColor);
            g.drawLine(18, h, w - 18, h);
            g.setColor(darkColor);
            g.drawLine(18, h - 1, w - 18, h - 1);
        }
        //Paint the left edge
        if (leftToRight)
        {
            g.setColor(darkColor);
            g.drawLine(0, 0, 0, h);
            g.setColor(lightColor);
            // The inner light line is shortened by one pixel at each end that also has a
            // horizontal line.
            g.drawLine(1, showTop ? 1 : 0, 1, showBottom ? h - 1 : h);
        }
        //Paint the right edge
        if (rightToLeft)
        {
            g.setColor(darkColor);
            g.drawLine(w, 0, w, h);
            g.setColor(lightColor);
            g.drawLine(w - 1, showTop ? 1 : 0, w - 1, showBottom ? h - 1 : h);
        }
        //Paint the shadow
        if (paintLevelShadow)
        {
            if (shadowVisible)
                WidgetBorders.getShadowBorder().paintBorder(c, g, x, y, width, height - 9);
            // paintShadow is given a start 4 pixels right of x, row height - 9, and a width
            // reduced by 9.
            GraphicsUtil.paintShadow(    (Graphics2D) g, x + 4, height - 9, width - 9);
        }
        g.translate(-x, -y);
        // Restores the caller's color so later painting on the same Graphics is unaffected.
        g.setColor(oldColor);
    }

    private Insets computeInsets(Component c, Insets result)
    {
        boolean leftToRightLoop = CustomMetalLookAndFeel.abortRequested;
        boolean hasTop = false;
        boolean hasBottom = false;
        boolean hasLeft = false;
        boolean hasRight = false;
        boolean paintLevelShadow = false;
        boolean shadowVisible = true;
        
        if (c instanceof JPanel)
        {
            JPanel panel = (JPanel)c;
            hasTop = PropertyUtil.getBooleanProperty(panel, encodedStrings[INSETS_TOP]);
            hasBottom = PropertyUtil.getBooleanProperty(panel, encodedStrings[INSETS_BOTTOM]);
            hasLeft = PropertyUtil.getBooleanProperty(panel, encodedStrings[INSETS_LEFT]);
            hasRight = PropertyUtil.getBooleanProperty(panel, encodedStrings[INSETS_RIGHT]);
            paintLevelShadow = PropertyUtil.getBooleanProperty(panel, encodedStrings[INSETS_SHADOW]);
            shadowVisible = PropertyUtil.getBooleanPropertyOrDefault(panel, encodedStrings[INSETS_SHADOW_VISIBLE], true);
        }
        

        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;

        // Two pixels per side match the dark-and-light line pair painted there.
        if (hasTop)
            top = 2;

        if (hasBottom)
            bottom = 2;

        ComponentOrientation orientation = c.getComponentOrientation();

        // Uses the same orientation and abortRequested mapping as paintBorder, so the insets line
        // up with the edges actually drawn.
        if (hasLeft)
        {
            if (orientation.isLeftToRight())
            {
                left = 2;
                if (leftToRightLoop)
                    right = 2;
            }
            else
                right = 2;
        }

        if (hasRight)
        {
            if (orientation.isLeftToRight())
            {
                right = 2;
                if (leftToRightLoop)
                    left = 2;
            }
            else
                left = 2;                
        }
        
        // The shadow overwrites earlier values instead of adding to them. A visible shadow sets
        // top and left to 3 and bottom to 12, or 9 when abortRequested is set, and leaves right as
        // computed; a hidden shadow sets only bottom to 9. For example, a top line, a right line
        // and a visible shadow in left-to-right mode give top 3, left 3, bottom 12, right 2.
        if (paintLevelShadow)
        {
            if (shadowVisible)
            {
                left = top = 3;
                bottom = 12;
                if (leftToRightLoop)
                    bottom = 9;
            }
            else
                bottom = 9;
        }

        // A caller-supplied Insets is filled in and returned, avoiding an allocation during
        // layout.
        if (result == null)
            return new Insets(top, left, bottom, right);
        else
        {
            result.top = top;
            result.bottom = bottom;
            result.left = left;
            result.right = right;
            return result;
        }
    }
    
    /**
     * Indices 0 to 7 serve painting and 8 to 13 serve insets, so each of the fourteen entries is
     * used exactly once.
     */
    private static final int    DARK_COLOR              = 0x0;
    private static final int    LIGHT_COLOR             = 0x5;
    private static final int    PAINT_TOP               = 0x3;
    private static final int    PAINT_BOTTOM            = 0x7;
    private static final int    PAINT_LEFT              = 0x2;
    private static final int    PAINT_RIGHT             = 0x4;
    private static final int    PAINT_SHADOW            = 0x1;
    private static final int    PAINT_SHADOW_VISIBLE    = 0x6;
    private static final int    INSETS_TOP              = 0xb;
    private static final int    INSETS_BOTTOM           = 0xd;
    private static final int    INSETS_LEFT             = 0xa;
    private static final int    INSETS_RIGHT            = 0x9;
    private static final int    INSETS_SHADOW           = 0x8;
    private static final int    INSETS_SHADOW_VISIBLE   = 0xc;

    private static final String[] encodedStrings = new String[]{ decodeChars(""), decodeChars(""), decodeChars(""), decodeChars(""),
                                                                 decodeChars(""), decodeChars(""), decodeChars(""), decodeChars(""),
                                                                 decodeChars(""), decodeChars(""), decodeChars(""), decodeChars(""),
                                                                 decodeChars(""), decodeChars("") };
    //--------------------------------------------------------------------------------------------------------------
    // Decodes an obfuscated string constant
    private static String decodeChars(String encodedString)
    {
        char[] result = encodedString.toCharArray();
        for (int i = 0; i < result.length; i++)
            result[i] ^= (i % 5 == 0 ? 96 : (i % 5 == 1 ? 9 : (i % 5 == 2 ? 27 : (i % 5 == 3 ? 92 : 121))));
        return new String(result).intern();
    }
    //--------------------------------------------------------------------------------------------------------------

}
