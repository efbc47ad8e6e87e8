/*
 * Border for Swing panels that draws etched edges, each a highlight line paired with a shadow
 * line, on the sides a JPanel selects with client-property flags. A rounded lower edge can be
 * added as well. paintBorder and computeInsets each read their flags through ClientProperties with
 * keys from a static decoded table. Both map "start" and "stop" to left and right by component
 * orientation, and when NokiaLookAndFeel.abortFlag is nonzero a left-to-right panel gets both
 * sides. The colors are fetched from UIManager on first paint and cached.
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
import com.nokia.widgets.util.ClientProperties;

public class PanelBorder extends AbstractBorder {

    /**
     * These stay null until the first paint, which loads both together; only highlightColor is
     * tested.
     */
    private Color highlightColor;
    private Color shadowColor;
    /**
     * Pixels kept clear at each end of the horizontal lines, e.g. width 200 gives w = 199 and
     * lines from x 18 to 181.
     */
    private static final int cornerInset = 18;


    /**
     * @inheritDoc
     */
    @Override
    public Insets getBorderInsets(Component c) {
    	
    	// Passing null makes computeInsets allocate a fresh Insets.
    	return computeInsets(c, null);
    }

    
    /**
     * @inheritDoc
     */
    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
    	
    	return computeInsets(c, insets);
    }

    @Override
    public boolean isBorderOpaque() {
        // Only thin lines are drawn and the rest of the border area is left unpainted, so Swing
        // must paint what lies beneath.
        return false;
    }


    /**
     * Draws the etched border of a <code>JPanel</code>.
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

        // With abortFlag nonzero, a left-to-right panel with start or stop set gets both vertical
        // lines; right-to-left panels are unaffected.
        boolean countFlag = (NokiaLookAndFeel.abortFlag != 0);

        if (highlightColor == null) {
            highlightColor = UIManager.getColor(strings[10]);
            shadowColor = UIManager.getColor(strings[9]);
        }
        
        boolean top = false;
        boolean bottom = false;
        boolean start = false;
        boolean stop = false; 
        boolean rounded = false;
        boolean roundedCornerTop = true;
        
        // Components other than JPanel keep every flag false, so nothing is drawn for them.
        if (c instanceof JPanel) {
        	JPanel panel = (JPanel) c;
        	
        	top = ClientProperties.getFlag(panel, strings[8]);
        	bottom = ClientProperties.getFlag(panel, strings[13]);
        	start = ClientProperties.getFlag(panel, strings[12]);
        	stop = ClientProperties.getFlag(panel, strings[7]);
        	rounded = ClientProperties.getFlag(panel, strings[11]);
        	roundedCornerTop = ClientProperties.getFlagOrDefault(panel, strings[6], true);
        }
        
        
        Color oldColor = g.getColor();
        // w and h are the last pixel column and row, because drawLine includes both endpoints.
        int w = width - 1;
        int h = height - 1;

        // The translation lets all lines use coordinates relative to the border's corner; it is
        // undone at the end.
        g.translate(x, y);

        boolean line = false;
        boolean line2 = false;
        ComponentOrientation compOr = c.getComponentOrientation();
        // start selects the left line in left-to-right order and the right line otherwise; stop
        // does the reverse. E.g. a right-to-left panel with only start draws just the right line.
        if (start) {
	        if (compOr.isLeftToRight()) {
	        	
	        	line = true;
	        	if (countFlag) {
	        		line2 = true;
	        	}
	        }
	        else {
	        	line2 = true;
	        }
        }
        
        if (stop) {
	        if (compOr.isLeftToRight()) {
	        	
	        	line2 = true;
	        	if (countFlag) {
	        		line = true;
	        	}
	        }
	        else {
	        	line = true;
	        }
        }
        
        
        // The top etch puts highlight at row 0 over shadow at row 1. The bottom etch reverses
        // this, with shadow at h and highlight at h - 1.
        if (top) {
	        g.setColor(highlightColor);
	        g.drawLine(cornerInset, 0, w - cornerInset, 0);
	        g.setColor(shadowColor);
	        g.drawLine(cornerInset, 1, w - cornerInset, 1);
        }
        
        if (bottom) {
        	
	     	g.setColor(shadowColor);
	        g.drawLine(cornerInset, h, w - cornerInset, h);
	        g.setColor(highlightColor);
	        g.drawLine(cornerInset, h - 1, w - cornerInset, h - 1);
        }

        
        if (line) {
	        g.setColor(highlightColor);
	        g.drawLine(0, 0, 0, h);
	        g.setColor(shadowColor);
	        // The inner shadow line is shortened by one row at each end where a horizontal etch is
	        // drawn.
	        g.drawLine(1, top ? 1 : 0, 1, bottom ? h - 1 : h);
        }
        
        if (line2) {
 
	        g.setColor(highlightColor);
	        g.drawLine(w, 0, w, h);
	        g.setColor(shadowColor);
	        g.drawLine(w - 1, top ? 1 : 0, w - 1, bottom ? h - 1 : h);
        }
        
        if (rounded) {
        	
        	if (roundedCornerTop) {
				// BorderPainter gets the height less 9 so it stops above the strip where paintEdge
				// draws the lower edge at height - 9.
				BorderPainter.createBorder().paintBorder(c, g, x, y, width, height - 9);
        	}
        	
			GraphicsUtil.paintEdge((Graphics2D) g, x + 4, height - 9, width - 9);
        }
        
        // Both the translation and the color are restored because the Graphics object goes back to
        // the caller's painting.
        g.translate(-x, -y);
        g.setColor(oldColor);
    }
    
    
    private Insets computeInsets(Component c, Insets insets) {

        // Applies the same abortFlag rule as paintBorder, so the reserved sides follow the same
        // mapping.
        boolean countFlag = (NokiaLookAndFeel.abortFlag != 0);
        
        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;
        
        boolean t = false;
        boolean b = false;
        boolean start = false;
        boolean stop = false; 
        boolean rounded = false;
        boolean roundedCornerTop = true;
        
        if (c instanceof JPanel) {
        	JPanel panel = (JPanel) c;
        	
        	t = ClientProperties.getFlag(panel, strings[4]);
        	b = ClientProperties.getFlag(panel, strings[5]);
        	start = ClientProperties.getFlag(panel, strings[3]);
        	stop = ClientProperties.getFlag(panel, strings[2]);
        	
        	rounded = ClientProperties.getFlag(panel, strings[0]);
        	roundedCornerTop = ClientProperties.getFlagOrDefault(panel, strings[1], true);
        }
        
        // Each flagged side reserves 2 pixels, the width of the two-line etch.
        if (t) {
        	top = 2;
        }	

        if (b) {
        	bottom = 2;
        }	
        
        ComponentOrientation compOr = c.getComponentOrientation();
        // E.g. a left-to-right panel with start and abortFlag 0 gets left 2, right 0; with
        // abortFlag nonzero, both become 2.
        if (start) {
        	if (compOr.isLeftToRight()) {
        		left = 2;
        		if (countFlag) {
        			right = 2;
        		}
        	}
        	else {
        		right = 2;
        	}
        }

        if (stop) {
        	if (compOr.isLeftToRight()) {
        		right = 2;
        		if (countFlag) {
        			left = 2;
        		}
        	}
        	else {
        		left = 2;
        	}
        }
        
        // A rounded top corner sets top and left to 3 and bottom to 12, or 9 when abortFlag is
        // nonzero; without it only bottom becomes 9. right keeps its value from start and stop,
        // e.g. rounded plus stop in left-to-right order gives (3, 3, 12, 2).
        if (rounded) {

        	if (roundedCornerTop) {
        		top = 3;
        		left = 3;
        		int rightInset = 3;
        		bottom = 12;
        		
        		if (countFlag) {
        			bottom = 9;
        		}
        	}
        	else {
        		bottom = 9;
        	}
        }
        
        // A caller's Insets is filled in place and returned, per AbstractBorder's two-argument
        // form, which saves an allocation on each layout.
        Insets i = insets;
        if (insets == null) {
        	i = new Insets(top, left, bottom, right);
        }
        else {
        	i.top = top;
        	i.bottom = bottom;
        	i.left = left;
        	i.right = right;
        }
        
        return i;
    }

    
    // Decoded strings
    private static final String strings[];
    static {

        String t = "";
        int ch = -1;
        String[] s = new String[14];
        String[] variables = s;
        
        decoding:
        while (true) {
        	String str = decodeString(t);
        	// ch starts at -1, so the default branch fills slot 0. Cases 0 to 12 then fill slots 1
        	// to 13 in order, and case 12 exits after fourteen decodes.
        	switch (ch) {
            default:
            	variables[0] = str;
                variables = s;
                t = "";
                ch = 0;
                continue;

            case 0:
            	variables[1] = str;
                variables = s;
                t = "";
                ch = 1;
                continue;

            case 1:
            	variables[2] = str;
                variables = s;
                t = "";
                ch = 2;
                continue;

            case 2:
            	variables[3] = str;
                variables = s;
                t = "";
                ch = 3;
                continue;

            case 3:
            	variables[4] = str;
                variables = s;
                t = "";
                ch = 4;
                continue;

            case 4:
            	variables[5] = str;
                variables = s;
                t = "";
                ch = 5;
                continue;

            case 5:
            	variables[6] = str;
                variables = s;
                t = "";
                ch = 6;
                continue;

            case 6:
            	variables[7] = str;
                variables = s;
                t = "";
                ch = 7;
                continue;

            case 7:
            	variables[8] = str;
                variables = s;
                t = "";
                ch = 8;
                continue;

            case 8:
            	variables[9] = str;
                variables = s;
                t = "";
                ch = 9;
                continue;

            case 9:
            	variables[10] = str;
                variables = s;
                t = "";
                ch = 10;
                continue;

            case 10:
            	variables[11] = str;
                variables = s;
                t = "";
                ch = 11;
                continue;

            case 11:
            	variables[12] = str;
                variables = s;
                t = "";
                ch = 12;
                continue;

            case 12:
            	variables[13] = str;
                break decoding;
        	}
        }
        strings = variables;
    }

    // XORs each character with a key that repeats every five characters
    private static String decodeString(String str) {
        char[] ch = str.toCharArray();
        int len = ch.length;
        int i = 0;

        // The do-while handles index 0 before testing i < len. E.g. index 6 gives 6 % 5 = 1 and
        // key 30, while index 4 falls to the default key 92.
        do {
            int rotationOffset;
            switch (i % 5) {
            case 0:
                rotationOffset = 10;
                break;

            case 1:
                rotationOffset = 30;
                break;

            case 2:
                rotationOffset = 94;
                break;

            case 3:
                rotationOffset = 43;
                break;

            default:
                rotationOffset = 92;
                break;
            }

            ch[i] = (char) (ch[i] ^ rotationOffset);
            i++;
        } while (i < len);

        // Interning lets equal keys share one String instance.
        return new String(ch).intern();
    }

}
