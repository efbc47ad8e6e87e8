/*
 * Paints a rounded gradient outline around a component and, for panels and for scroll panes whose
 * view is a panel, button or tree, also fills the inside with a gradient. paintBorder draws the
 * outline first, then two white highlight lines (panels, and scroll panes viewing a panel), then
 * the inside fill, and last a drop line for panels and scroll panes viewing a panel or button. Its
 * three style keys are built once when the class loads.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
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

/**
 * Gradient border that also fills the inside of panels and of scroll panes
 * showing panels, buttons or trees.
 */
public class PanelBorder2 extends AbstractBorder {

	/**
	 * Padding handed to the outline painter; it differs from the 3, 4, 5, 4 insets reported to
	 * layout.
	 */
	private static final Insets padding = new Insets(1, 2, 3, 2);

	private static final String[] keys;

	static {
		String[] values = new String[3];
		values[0] = decode("");
		values[1] = decode("");
		values[2] = decode("");
		keys = values;
	}

	/**
	 * Removes the repeating five-value XOR mask from an encoded key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 91;
				break;
			case 1:
				mask = 12;
				break;
			case 2:
				mask = 77;
				break;
			case 3:
				mask = 18;
				break;
			default:
				mask = 89;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Sets the border insets into the given object and returns it.
	 */
	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// The insets are the same for every component; the passed object is overwritten and
		// returned.
		insets.top = 3;
		insets.left = 4;
		insets.bottom = 5;
		insets.right = 4;

		return insets;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Insets getBorderInsets(Component c) {
		return this.getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {

		int radius = LafDefaults.getCornerRadius();
		// The outline uses a radius one larger than the theme radius; the inside fill below uses
		// one smaller.
		GraphicsUtil.paintRoundedGradient((Graphics2D) g, keys[0], padding,
				x, y, width, height, radius + 1);
		paintTopHighlight(c, g, width);
		if (isRoundedContainer(c)) {
			// Rendering state is saved here and restored after the fill and drop line, so their
			// settings do not carry over to later painting.
			Object oldHints = GraphicsUtil.saveRenderingState(g);
			// Fill the inside
			RoundRectangle2D.Double fillShape = new RoundRectangle2D.Double(2,
					1, c.getWidth() - 5, c.getHeight() - 5, radius - 1,
					radius - 1);

			// The fill shape starts at (2, 1) and ignores x and y; a 100x40 panel with radius 8
			// gets a 95x35 shape with arc 7.
			GradientUtil.paintGradient((JComponent) c, g, keys[2],
					fillShape);

			if (isSimpleContainer(c)) {
				// Add drop border
				g.setColor(UIManager.getColor(keys[1]));
				((Graphics2D) g).drawLine(x + 7, height - 5, width - 9,
						height - 5);
			}

			GraphicsUtil.restoreRenderingState(g, oldHints);
		}
	}

	private boolean isSimpleContainer(Component c) {
		// A panel, or a scroll pane showing a panel or a button
		if (c instanceof JPanel) {
			return true;
		} else if (c instanceof JScrollPane) {
			// A scroll pane with no view gets null here, which fails every instanceof test, so the
			// result is false.
			Component view = ((JScrollPane) c).getViewport().getView();
			return ((view instanceof JPanel) || (view instanceof AbstractButton));
		}
		return false;
	}

	private boolean isRoundedContainer(Component c) {
		if (c instanceof JPanel) {
			return true;
		} else if (c instanceof JScrollPane) {
			Component view = ((JScrollPane) c).getViewport().getView();
			return ((view instanceof JPanel) || (view instanceof AbstractButton) || (view instanceof JTree));
		}
		return false;
	}

	private void paintTopHighlight(Component c, Graphics g, int width) {
		// Paint white highlight lines along the top
		if ((c instanceof JPanel)
				|| ((c instanceof JScrollPane) && (((JScrollPane) c)
						.getViewport().getView() instanceof JPanel))) {
			g.setColor(NokiaLookAndFeel.getWhite());
			// Both lines ignore x and y; the second line is one pixel wider on the left and two on
			// the right.
			g.drawLine(9, 1, width - 10, 1);
			g.drawLine(8, 2, width - 8, 2);
		}
	}

}
