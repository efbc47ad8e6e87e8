/*
 * Paints a window frame around a root pane: a frame over the whole area, then a filled strip along
 * the top, an edge line below it, and a filled strip along the bottom inside the insets of 11, 7,
 * 16 and 7. All shapes are sized from these insets and from a corner radius read once from
 * LafPalette. When sharedFlag is set each paint also increments LafUtils.paintCounter.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafPalette;
import com.nokia.laf.util.LafUtils;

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

/**
 * Border for root pane
 */
public class RootPaneBorder extends ComponentBorder {
    
    public RootPaneBorder() {
        super(11, 7, 16, 7);
    }
    
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        
        boolean ef = ComponentBorder.sharedFlag != 0;
        // The component must be a JRootPane inside a window; a null window ancestor fails at
        // getBounds.
        Window w = SwingUtilities.getWindowAncestor(c);
        JRootPane pane = (JRootPane) c;
        
        LafUtils.applyWindowBounds(g, w.getBounds());
        
        // The frame is drawn from 0,0 over the full width and height with inner insets 5, 7, 10, 7
        // and a corner two pixels larger than radius.
        LafUtils.paintFrame((Graphics2D) g, (Color[]) UIManager.get(FRAME_COLORS_KEY), 
                new Insets(5, 7, 10, 7), 0, 0, width, height, RootPaneBorder.radius+2);
        
        Insets insets = getBorderInsets(c);
                
        Object aa = LafUtils.beginPaint(g);
        // TOP_COLOR is parsed with Color.decode on every paint, so it must decode to text that
        // method accepts.
        g.setColor(Color.decode(TOP_COLOR));
        
        
        // The top strip starts one pixel inside the left inset; with width 400 it spans 385 pixels
        // from x 8, 7 high at y 6.
        int marginTicks = insets.left + 1;
        
        Shape tShape = LafUtils.createEdgeShape(pane, marginTicks, 6,
                        width - (insets.left+insets.right) - 1, 7, radius, 5); 
        ((Graphics2D)g).fill(tShape);
        
        // The edge is sized from the pane's own width, not the width argument.
        LafUtils.paintEdge((Graphics2D) g, pane, insets.left, 5, pane.getWidth() -
                (insets.left+insets.right)+1, radius + 1);
        
        // The bottom strip sits at height - 16, the start of the bottom inset; with width 400 and
        // height 300 it begins at (7, 284) and is 387 wide.
        Shape bShape = LafUtils.createEdgeShape(pane, insets.left, 
                (height - insets.bottom), 
                width - (insets.left + insets.right) + 1, 7, radius, 1);
        
        
        // Uses the second entry of the Color[] under BOTTOM_COLORS_KEY, so that array needs at
        // least two colours.
        g.setColor(((Color[])UIManager.get(BOTTOM_COLORS_KEY))[1]);
        ((Graphics2D)g).fill(bShape);
        
        
        LafUtils.endPaint(g, aa);
        if (ef) LafUtils.paintCounter++;
    }
    
    /**
     * Read once at class load, so later palette changes do not reach this border.
     */
    private static final int radius = LafPalette.getCornerRadius();
   
    private static final String BOTTOM_COLORS_KEY = decode("");
    private static final String FRAME_COLORS_KEY = decode("");
    private static final String TOP_COLOR = decode("");
    
    /**
     * XORs each character with one of five fixed values chosen by its position modulo 5 and
     * interns the joined result.
     */
    private static String decode(String param) {
        String ret = "";
        java.util.ArrayList al = new java.util.ArrayList();
        char c;
        char[] cArr = param.toCharArray();
        for (int i = 0, j = cArr.length; i < j; ++i) {
            switch (i % 5) {
                case 0 :
                    c = (char) (cArr[i] ^ 17);
                    break;
                case 1 :
                    c = (char) (cArr[i] ^ 28);
                    break;
                case 2 :
                    c = (char) (cArr[i] ^ 82);
                    break;
                case 3 :
                    c = (char) (cArr[i] ^ 120);
                    break;
                default :
                    c = (char) (cArr[i] ^ 17);
                    break;
            }
            al.add(String.valueOf(c));
        }
            for(int i = 0, j = al.size(); i < j; ++i) {
                ret += ((String) al.get(i));
            }
        return ret.intern();
    }
}
