/*
 * The legend container. After the normal background, it paints a rounded rectangle filled with the
 * chart colour stored under STRINGS[0]. The outline uses the UI default colour STRINGS[1].
 * Antialiasing is on while drawing and restored afterwards. If that chart property is missing,
 * only the normal background is painted.
 */
package com.nokia.widgets.chart.impl;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.UIManager;

import com.nokia.laf.util.GraphicsUtil;

class RoundedPanel extends JPanel {
	
	RoundedPanel(ChartPanel owner, LayoutManager lm) { 
		super(lm);
		this.owner = owner;
	}

	final com.nokia.widgets.chart.impl.ChartPanel owner;

	protected void paintComponent(Graphics g) {
		// The standard background is painted first, so the rounded shape is drawn on top of it.
		super.paintComponent(g);
	        Object oldAntiAliasingValue = GraphicsUtil.enableAntialiasing(g);

    	    Color c = (Color) owner.getProperty (STRINGS[0]);
    	    if( c != null){
    	    g.setColor( c);
 	        // 10-pixel arc corners.
 	        g.fillRoundRect( 0, 0, getWidth(), getHeight(), 10, 10);
 	        g.setColor(UIManager.getColor(STRINGS[1]));
 	        // The outline is one pixel smaller than the fill so its right and bottom edges stay
 	        // inside the panel.
 	        g.drawRoundRect( 0, 0, getWidth()-1, getHeight()-1, 10, 10);
    	    }
            GraphicsUtil.restoreAntialiasing(g, oldAntiAliasingValue);
	}

    // string table, decoded once when the class is loaded
    private static final String[] STRINGS;

    static {
        String[] strings = new String[2];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = decode("");
        }
        STRINGS = strings;
    }

    /**
     * The same XOR-by-position scheme, with this class's own five keys.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
