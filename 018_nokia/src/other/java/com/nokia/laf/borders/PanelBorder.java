/*
 * Border for panels and scroll panes. Every paint draws a gradient outline. Panels, and scroll
 * panes whose view is a JPanel, also get two white highlight rows at the top. Panels, and scroll
 * panes showing a panel, button or tree, get a rounded background fill; of these, all but the tree
 * case also get a separator line near the bottom. The two helper checks differ only in whether a
 * JTree view counts. paintBorder saves the Graphics state before the fill and restores it
 * afterwards. Insets are the same for every component.
 */
package com.nokia.laf.borders;

import com.nokia.laf.Defaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.LafPaintUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

public class PanelBorder extends AbstractBorder {
	
	// UI color keys
	private static final String[] uiKeys = { decode(""), decode(""), decode("") };
	/**
	 * Insets handed to the gradient painter; these are smaller than the 3/4/5/4 that
	 * getBorderInsets reports to layout.
	 */
	private static final Insets borderInsets = new Insets(1, 2, 3, 2);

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
					key = 124;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 105;
					break;
				case 3:
					key = 102;
					break;
				default:
					key = 74;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Returns the insets of the border.
	 */
	@Override
	public Insets getBorderInsets(Component component, Insets insets) {
		// Fixed for every component; the caller's object is filled and returned, and the
		// one-argument form supplies a fresh one.
		insets.top = 3;
		insets.left = 4;
		insets.bottom = 5;
		insets.right = 4;
		
		return insets;
	}

	@Override
	public Insets getBorderInsets(Component component) {
		return getBorderInsets(component, new Insets(0, 0, 0, 0));
	}
	
	@Override
	public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
		// Read on each paint. The outline uses arc+1 and the fill arc-1, so an arc of 8 gives 9
		// and 7.
		int arc = Defaults.getArcSize();
		
		LafPaintUtil.paintGradientBorder((Graphics2D)g, uiKeys[1], borderInsets, x, y, width, height, arc+1);
		paintTopHighlight(component, g, width);
		
		if (isPanelOrPanelTreeContent(component)) {
			Object hints = LafPaintUtil.saveState(g);
			// The shape is placed in component coordinates at (2,1) and sized from the component
			// itself, not from x, y, width and height; the -5 on each dimension keeps it inside
			// the outline.
			RoundRectangle2D.Double shape = new RoundRectangle2D.Double(2, 1, component.getWidth() - 5, component.getHeight() - 5, arc-1, arc-1); 
            BackgroundPainter.paint((JComponent)component, g, uiKeys[2], shape);
            
            if (isPanelOrPanelScroll(component)) {
    			// Drawn 5 rows above the bottom, from x+7 to width-9; the line's y ignores the y
    			// argument.
    			g.setColor(UIManager.getColor(uiKeys[0]));
    			((Graphics2D)g).drawLine(x + 2 + 5, height - 5, width - 2 - 7, height - 5);
            }

            LafPaintUtil.restoreState(g, hints);
		}
	}

	/**
	 * Checks if component is JPanel or JScrollPane with content type JPanel or button
	 */
	private boolean isPanelOrPanelScroll(Component component) {
		if (component instanceof JPanel) {
			return true;
		} else if (component instanceof JScrollPane) {
			Component content = ((JScrollPane)component).getViewport().getView();

			// An empty viewport has a null view, which matches neither type, so the result is
			// false.
			return (content instanceof JPanel || content instanceof AbstractButton);
		} else {
			return false;
		}
	}

	/**
	 * Checks if component is JPanel or JScrollPane with content type JPanel, button or tree
	 */
	private boolean isPanelOrPanelTreeContent(Component component) {
		if (component instanceof JPanel) {
			return true;
		} else if (component instanceof JScrollPane) {
			Component content = ((JScrollPane)component).getViewport().getView();

			// This is the same test as isPanelOrPanelScroll, except that a JTree view also counts,
			// so a tree gets the fill without the bottom line.
			return (content instanceof JPanel || content instanceof AbstractButton || content instanceof JTree);
		} else {
			return false;
		}
	}
	
	private void paintTopHighlight(Component component, Graphics g, int width) {
		if (component instanceof JPanel || (component instanceof JScrollPane && (((JScrollPane)component).getViewport().getView() instanceof JPanel) )) {
			g.setColor(NokiaLookAndFeel.getWhite());
			// Two white rows that taper toward the corners: row 1 runs from 9 to width-10, and row
			// 2 from 8 to width-8.
			g.drawLine(2 + 7, 1, width - 2 - 8, 1);
			g.drawLine(2 + 6, 2, width - 2 - 6, 2);
		}
	}
}
