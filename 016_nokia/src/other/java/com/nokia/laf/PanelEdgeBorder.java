/*
 * Draws edge lines and an optional rounded-corner bottom around a panel, choosing what to draw
 * from boolean client properties on the JPanel. Both paintBorder and computeInsets read the same
 * kinds of flag and apply the same orientation rules, so the space reserved by the insets matches
 * what is painted: 2 pixels per drawn line, and larger bottom and left space when corners are on.
 * Components that are not JPanels get no lines and zero insets, except that the default for the
 * corner blue line stays true. Colors are looked up from UIManager on first paint and cached in
 * the instance.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.BorderPainter;
import com.nokia.widgets.util.ComponentProperties;

/**
 * Border for JPanel components that draws optional edge lines and corners,
 * depending on the panel's client properties.
 */
public class PanelEdgeBorder extends AbstractBorder { 

    /**
     * Filled lazily on first paint together with highlightColor; if UIManager returns null the
     * lookup repeats on the next paint.
     */
    private Color                       shadowColor;
    private Color                       highlightColor;

    /**
     * Horizontal lines stop this many pixels short of each end, leaving room for corner painting.
     */
    private static final int CORNER_INSET = 18;   

    // Property and UI default keys, stored encoded
    private static final String[] STRINGS;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // The XOR key cycles by index modulo 5, so index 6 uses key 114.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
   
    @Override
    public Insets getBorderInsets(Component c) {
        return computeInsets(c, null);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        return computeInsets(c, insets);
    }
    
    @Override
    public boolean isBorderOpaque() { 
        // Only thin edge lines are drawn, so the area under the border is not fully covered and
        // the component behind must show through.
        return false; 
    }

    @Override
    public void paintBorder(Component c, 
        Graphics g, 
        int x, int y, int width, int height) { 
        
        if(shadowColor==null){
            shadowColor = UIManager.getColor(STRINGS[12]);
            highlightColor = UIManager.getColor(STRINGS[13]);
        }
        
        // Each flag stays false (the corner one stays true) unless the component is a JPanel
        // carrying the matching client property.
        boolean paintBlueLineTop=false,
            paintBlueLineBottom=false, 
            paintVerticalLines=false,            
            paintRoundBorder=false,
            paintCorners=false,
            roudCornerWithBlueLine=true;
        
        if(c instanceof JPanel){
            JPanel panel = (JPanel)c;
            paintBlueLineTop = ComponentProperties.getBooleanProperty(panel,
                    STRINGS[10]);
            paintBlueLineBottom = ComponentProperties.getBooleanProperty(panel,
                    STRINGS[9]);
            paintVerticalLines = ComponentProperties.getBooleanProperty(panel,
                    STRINGS[7]);
            paintRoundBorder = ComponentProperties.getBooleanProperty(panel,
                    STRINGS[11]);
            paintCorners = ComponentProperties.getBooleanProperty(panel,
                    STRINGS[8]);
            roudCornerWithBlueLine = ComponentProperties.getBooleanPropertyOrDefault(panel,
                    STRINGS[6], true);
            
        }
        
        Color oldColor = g.getColor();
        
        // Subtracting 1 gives the last pixel row and column, since drawLine includes both end
        // points.
        int w = width - 1;
        int h = height - 1;
        
        g.translate(x, y);
        boolean leftLine = false;
        boolean rightLine = false;

        ComponentOrientation orientation = c.getComponentOrientation();
        // Vertical lines go on the leading edge: left for left-to-right, right otherwise; a
        // nonzero NokiaLookAndFeel.RTL also adds the right line in left-to-right mode.
        if (paintVerticalLines){
            if (orientation.isLeftToRight()) {
                leftLine = true;
                if (NokiaLookAndFeel.RTL != 0)
                    rightLine = true;
            } else {
                rightLine = true;
            }
        }
        
        // The round-border flag mirrors the rule above onto the trailing edge.
        if (paintRoundBorder) {
            if (orientation.isLeftToRight()) {
                rightLine = true;
                if (NokiaLookAndFeel.RTL != 0)
                    leftLine = true;
            } else {
                leftLine = true;
            }
        }
        
        if(paintBlueLineTop){
            // Draw top
            g.setColor(shadowColor);
            // With width 100, w is 99, so the top line runs from x 18 to x 81.
            g.drawLine(CORNER_INSET, 0, w-CORNER_INSET, 0);
            g.setColor(highlightColor);
            g.drawLine(CORNER_INSET, 1, w-CORNER_INSET, 1);
        }
        if(paintBlueLineBottom){
            // Draw bottom
            g.setColor(highlightColor);
            g.drawLine(CORNER_INSET, h, w-CORNER_INSET, h);
            g.setColor(shadowColor);
            g.drawLine(CORNER_INSET, h-1, w-CORNER_INSET, h-1);
        }       
        if(leftLine){
            // Draw left
            g.setColor(shadowColor);
            g.drawLine(0, 0, 0, h);
            g.setColor(highlightColor);
            // The inner highlight starts one pixel lower and ends one pixel higher when a blue
            // line is drawn, so it does not paint over the highlight row of that line.
            g.drawLine(1, paintBlueLineTop ? 1 : 0, 1, paintBlueLineBottom ? h-1 : h);
        }
        if(rightLine){
            // Draw right
            g.setColor(shadowColor);
            g.drawLine(w, 0, w, h);
            g.setColor(highlightColor);
            g.drawLine(w-1, paintBlueLineTop ? 1 : 0, w-1, paintBlueLineBottom ? h-1 : h);
        }
        
        if (paintCorners) {
            if (roudCornerWithBlueLine) {
                // The height passed is reduced by 9, leaving the bottom band for the edge painted
                // next.
                BorderPainter.getInstance().paintBorder(c, g, x, y, width, height - 9);
            }
            GraphicsUtil.paintBottomEdge((Graphics2D)g, x+4, height-9, width-9);  
        }
        // Undoes the translation and color change, so later painting with this Graphics is not
        // shifted or recolored.
        g.translate(-x, -y);
        g.setColor(oldColor);
    }
    
    private Insets computeInsets(Component c, Insets insets)
    {
        
        int topInset = 0;
        int leftInset = 0;
        int bottomInset = 0;
        int rightInset = 0;
        boolean paintBlueLineTop=false,
            paintBlueLineBottom=false, 
            paintVerticalLines=false,            
            paintRoundBorder=false,
            paintCorners=false,
            roudCornerWithBlueLine=true;
               
        if(c instanceof JPanel){
            JPanel panel = (JPanel)c;
            paintBlueLineTop = ComponentProperties.getBooleanProperty(panel,
                    STRINGS[2]);
            paintBlueLineBottom = ComponentProperties.getBooleanProperty(panel,
                    STRINGS[0]);
            paintVerticalLines = ComponentProperties.getBooleanProperty(panel,
                    STRINGS[4]);
            paintRoundBorder = ComponentProperties.getBooleanProperty(panel,
                    STRINGS[5]);
            paintCorners = ComponentProperties.getBooleanProperty(panel,
                    STRINGS[3]);
            roudCornerWithBlueLine = ComponentProperties.getBooleanPropertyOrDefault(panel,
                    STRINGS[1], true);
        }
        
        // Each drawn line reserves 2 pixels on its side, matching the shadow and highlight pair
        // painted for it.
        if (paintBlueLineTop) topInset = 2;
        if (paintBlueLineBottom) bottomInset = 2;
        
        ComponentOrientation orientation = c.getComponentOrientation();
        if (paintVerticalLines) {
            if (orientation.isLeftToRight()) {
                leftInset = 2;
                if (NokiaLookAndFeel.RTL != 0)
                    rightInset = 2;
            } else {
               rightInset = 2;
            }
          }
          if (paintRoundBorder) {
              if (orientation.isLeftToRight()) {
                  rightInset = 2;
                  if (NokiaLookAndFeel.RTL != 0)
                      leftInset = 2;
              } else {
                  leftInset = 2;
              }
          }       
          
          // Corners override the top and left values and set the bottom; for example, vertical
          // lines in left-to-right mode with RTL zero plus corners with the blue line give top 3,
          // left 3, bottom 12, right 0.
          if (paintCorners) {
              if (roudCornerWithBlueLine) {
                  topInset = leftInset = 3;
                  bottomInset = 12;
                  if (NokiaLookAndFeel.RTL != 0)
                      bottomInset = 9;
              } else {
                  bottomInset = 9;
              }
          }
          
        // A supplied Insets is filled in place and returned, so callers that reuse one object
        // avoid an allocation.
        if(insets == null)
            return new Insets(topInset, leftInset, bottomInset, rightInset);
        insets.top = topInset;
        insets.bottom = bottomInset;
        insets.left = leftInset;
        insets.right = rightInset;
        return insets;
    }
}
