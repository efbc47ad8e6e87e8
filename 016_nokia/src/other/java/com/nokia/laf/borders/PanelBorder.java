/*
 * Paints a panel border in layers. First comes a shadow for one UIManager key. Panels and scroll
 * panes showing a JPanel then get a white two-line highlight near the top. Panels and scroll panes
 * whose view is a JPanel, button or JTree get an antialiased gradient fill inside a rounded
 * rectangle, and all of these except the tree case also get a line near the bottom. The insets are
 * fixed at 3, 4, 5, 4 for every component, and the three keys are unmasked once at class load.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.GraphicsUtil;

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
	
	/**
	 * These are the shadow insets passed to paintShadowForKey; they are separate from the border
	 * insets that getBorderInsets reports.
	 */
	private static final Insets contentInsets;
	private static final String[] colorKeys;

	static {

		colorKeys = new String[3];
		colorKeys[0] = decode("");
		colorKeys[1] = decode("");
		colorKeys[2] = decode("");

		contentInsets = new Insets(1, 2, 3, 2);

	}

	// UI keys are stored XOR-masked
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 102;
				break;
			case 1:
				mask = 17;
				break;
			case 2:
				mask = 103;
				break;
			case 3:
				mask = 5;
				break;
			default:
				mask = 20;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public PanelBorder() {
    }

	public Insets getBorderInsets(Component c, Insets i) {
        i.top = 3;
        i.left = 4;
        i.bottom = 5;
        i.right = 4;
        return i;
    }

	public Insets getBorderInsets(Component c) {
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		final int arcSize = LafDefaults.getArcSize();
		// The shadow uses an arc one larger than the default, while the fill uses one smaller.
		GraphicsUtil.paintShadowForKey((Graphics2D)g, colorKeys[0], contentInsets, x, y, w, h, arcSize + 1);
		paintTopHighlight(c, g, w);
		if (isPanelOrScrollTree(c)) {
			Object obj = GraphicsUtil.enableAntialiasing(g);
			RoundRectangle2D.Double d;
            // The rectangle is placed from the component's own size at a fixed origin of 2,1,
            // without x or y; for example, a 200x100 component gets a 195x95 rectangle.
            d = new RoundRectangle2D.Double(2, 1, c.getWidth() - 5, c.getHeight() - 5, arcSize - 1, arcSize - 1);

			BackgroundPainter.fillGradientForKey((JComponent)c, g, colorKeys[2], d);
			if (isPanelOrScrollPanel(c)) {
				g.setColor(UIManager.getColor(colorKeys[1]));
				((Graphics2D)g).drawLine(x + 7, h - 5, w - 9, h - 5);
			}
			GraphicsUtil.restoreAntialiasing(g, obj);
		}
	}
	
	private boolean isPanelOrScrollPanel(Component comp) {
		if (comp instanceof JPanel) {
            return true;
        }
		if (comp instanceof JScrollPane) {
            Component c = ((JScrollPane)comp).getViewport().getView();
            return (c instanceof JPanel) || (c instanceof AbstractButton);
        }
		return false;
	}
	
	/**
	 * Matches isPanelOrScrollPanel but also accepts a JTree view, so trees get the fill without
	 * the bottom line.
	 */
	private boolean isPanelOrScrollTree(Component comp) {
		if (comp instanceof JPanel) {
            return true;
        }
		if (comp instanceof JScrollPane) {
            Component c = ((JScrollPane)comp).getViewport().getView();
            return (c instanceof JPanel) || (c instanceof AbstractButton) || (c instanceof JTree);
        }
		return false;
	}
	
	private void paintTopHighlight(Component c, Graphics g, int w) {
        if (!((c instanceof JPanel) || ((c instanceof JScrollPane) && ((JScrollPane) c).getViewport().getView() instanceof JPanel))) {
            return;
        }
		g.setColor(NokiaLookAndFeel.getWhite());
		// Fixed coordinates that ignore x; for example, w=100 draws from 9 to 90 on row 1 and from
		// 8 to 92 on row 2, giving a slightly wider second line.
		g.drawLine(9, 1, w - 10, 1);
		g.drawLine(8, 2, w - 8, 2);
    }

}
