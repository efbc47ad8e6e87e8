/*
 * Border for scroll panes that picks one of three looks from the component's situation. A scroll
 * pane whose view is a plain JTable (one ComponentUtils does not treat as custom) gets a one-pixel
 * top inset and a single top line. A component whose parent is a JSplitPane hands both insets and
 * painting to the shared nested GradientBorder. Anything else gets a rounded frame from
 * GraphicsUtil. getBorderInsets tests the table case first, while paintBorder tests the split-pane
 * case first, so a plain-table scroll pane inside a split pane gets table insets but split-pane
 * painting.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ComponentUtils;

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

/**
   This border is used by ScrollPane(s)
*/
public class ScrollPaneBorder2 extends BaseBorder {
	// UI color keys
	private static final String lineColorKey = decode("");

	/**
	 * One stateless instance, created at class load and shared by every ScrollPaneBorder2 for
	 * split-pane children.
	 */
	private static Border splitPaneBorder = new GradientBorder();
	
	/**
	 * Read once at class initialisation and reused for both the fallback frame and the split-pane
	 * bottom shape.
	 */
	private static final int arcSize = LafDefaults.getArcSize();
	
    public ScrollPaneBorder2() {
		// Passed to BaseBorder; the fallback branch of getBorderInsets returns whatever BaseBorder
		// derives from these values.
		super(2, 2, 2, 2);
	}

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			// The XOR key depends on the character's position modulo 5, so equal characters at
			// different positions map to different results.
			switch (i % 5) {
				case 0:
					key = 127;
					break;
				case 1:
					key = 102;
					break;
				case 2:
					key = 20;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 60;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
    
	@Override
	public Insets getBorderInsets(Component component) {
		// Allocates a fresh Insets each call so the two-argument form can fill it without touching
		// a shared object.
		return getBorderInsets(component, new Insets(0, 0, 0, 0));
	}

	@Override
	public Insets getBorderInsets(Component component, Insets insets) {
		// A plain table view gets only a one-pixel top inset, which matches the single line
		// paintBorder draws on the top row.
		if (component instanceof JScrollPane && ((JScrollPane)component).getViewport().getView() instanceof JTable && !ComponentUtils.isCustomTable((JTable)((JScrollPane)component).getViewport().getView())) {
			
			insets.top = 1;
			insets.left = 0;
			insets.right = 0;
			insets.bottom = 0;
			
			return insets;
		} else {
			if (component.getParent() instanceof JSplitPane) {
				// Copies field by field into the caller's object instead of returning the
				// delegate's; for GradientBorder this gives top 0, left 2, bottom 5 and right 2.
				Insets borderInsets = splitPaneBorder.getBorderInsets(component);
				insets.top = borderInsets.top;
				insets.left = borderInsets.left;
				insets.right = borderInsets.right;
				insets.bottom = borderInsets.bottom;
				
				return insets;
			} else {
				return super.getBorderInsets(component, insets);
			}
		}
	}

	@Override
	public void paintBorder(Component component, Graphics g, int x,
			int y, int width, int height) {
		// Split-pane parentage is checked before the table case, so it wins even when the view is
		// a JTable.
		if (component.getParent() instanceof JSplitPane) {
			splitPaneBorder.paintBorder(component, g, x, y, width, height);
			return;
        } else if (component instanceof JScrollPane) {
		    Component view = ((JScrollPane)component).getViewport().getView();
		    
            if (view instanceof JTable) {
                JTable table = (JTable)view;

                // A disabled table's scroll pane gets no border painting at all, not even the
                // fallback frame.
                if (!table.isEnabled()) {
            		return;
                }

                if (!ComponentUtils.isCustomTable(table)) {
    		        g.setColor(UIManager.getColor(lineColorKey));
    		        // The line is inset 5 pixels from the left and 7 from the right: with x 0 and
    		        // width 200 it runs from 5 to 193 on row y.
    		        g.drawLine(x + 5, y, x + width - 7, y);
    		        
            		return;
                }
		    }
        }

        // Reached for non-scroll-pane components, for scroll panes with a non-table view, and for
        // custom tables; for all of these the insets come from getBorderInsets.
        GraphicsUtil.paintFrame(component, g, x, y, width, height,
				getBorderInsets(component), arcSize);
	}
	
	/**
	 * Split-pane border: a white rounded strip across the bottom 8 rows, then a gradient outline
	 * in colours from UIManager.
	 */
	private static class GradientBorder extends AbstractBorder {
		private static final String gradientKey = decode("");

		public GradientBorder() {
		}

		/**
		 * Decodes an obfuscated string constant.
		 */
		private static String decode(String encoded) {
			char[] chars = encoded.toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
					case 0:
						key = 59;
						break;
					case 1:
						key = 123;
						break;
					case 2:
						key = 46;
						break;
					case 3:
						key = 12;
						break;
					default:
						key = 4;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			return new String(chars).intern();
		}
		
		/**
		 * Updates insets based on the border.
		 */
		@Override
		public Insets getBorderInsets(Component component, Insets insets) {
			insets.top = 0;
			insets.left = 2;
			insets.bottom = 5;
			insets.right = 2;
			
			return insets;
		}

		@Override
		public Insets getBorderInsets(Component component) {
			return getBorderInsets(component, new Insets(0, 0, 0, 0));
		}

		@Override
		public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
			Color[] colors = new Color[2];
			// Both gradient stops are white, so the gradient call produces a flat white fill.
			colors[0] = colors[1] = NokiaLookAndFeel.getWhite();

	        Shape clip = g.getClip();
	        // clipRect intersects with the current clip, which keeps the fill inside the bottom 8
	        // rows; the saved clip is put back afterwards so the outline is not cut.
	        g.clipRect(x, y + height - 8, width, 8);
            
            // The shape starts 10 rows above the bottom (height - 1 - 8 - 1), is 7 rows high and
            // is inset 3 on each side; with y 0 and height 100 it covers rows 90 to 96.
            Shape shape = GraphicsUtil.createRoundedShape((JComponent)component, x + 3, y + height - 1 - 8 - 1, width - 6, 8 - 1, arcSize, 1, false);
            GradientUtil.paintGradient((JComponent)component, g, colors, shape);
            
            g.setClip(clip);
	        
			// The cast requires the UIManager entry to hold a Color array.
			colors = (Color[])UIManager.get(gradientKey);
            
			GraphicsUtil.paintRoundedGradient((Graphics2D)g, colors, new Insets(1, 2, 3, 2), x, y, width, height, arcSize);
		}
	}
}
