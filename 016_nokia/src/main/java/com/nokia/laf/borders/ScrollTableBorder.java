/*
 * Picks one of three border looks from the component's context. A scroll pane whose view is a
 * plain (non-custom) JTable gets a single line along the top. A component whose parent is a
 * JSplitPane is handed to a shared BottomFadeBorder, which paints a white strip along the bottom
 * plus a shadow. Everything else gets GraphicsUtil's rounded border. getBorderInsets tests the
 * scroll-table case before the split-pane parent, while paintBorder tests the split-pane parent
 * first. The split-pane border, the arc size and the color key are statics set once at class load.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ComponentChecks;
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
import javax.swing.plaf.ColorUIResource;

public class ScrollTableBorder extends BaseBorder {

	/**
	 * One instance is shared by every ScrollTableBorder, which works because BottomFadeBorder
	 * keeps no per-component state.
	 */
	private static Border splitPaneBorder;
	private static final int arcSize;
	private static final String scrollBorderColorKey;

	static {

		scrollBorderColorKey = decode("");
		splitPaneBorder = new BottomFadeBorder();
		// Read once at class load; later changes to LafDefaults are not seen here.
		arcSize = LafDefaults.getArcSize();

	}

	// UI keys are stored XOR-masked
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 17;
				break;
			case 1:
				mask = 96;
				break;
			case 2:
				mask = 40;
				break;
			case 3:
				mask = 105;
				break;
			default:
				mask = 20;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public ScrollTableBorder() {
		super(2, 2, 2, 2);
	}

	public Insets getBorderInsets(Component c) {
		// A fresh Insets is allocated so callers never share or mutate a common object.
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	public Insets getBorderInsets(Component c, Insets i) {
		if (c instanceof JScrollPane) {
			JScrollPane jscrollpane = (JScrollPane) c;
			// The view must be a JTable that ComponentUtils does not treat as custom; a custom
			// table falls through to the later checks.
			if (jscrollpane.getViewport().getView() instanceof JTable
					&& !ComponentUtils.isCustomTable((JTable) jscrollpane.getViewport()
							.getView())) {
				// A single pixel at the top leaves room for the one line that paintBorder draws
				// for this case.
				i.top = 1;
				i.left = 0;
				i.right = 0;
				i.bottom = 0;
				return i;
			}
		}
		if (c.getParent() instanceof JSplitPane) {
			// The delegate's values are copied into the caller's object, so the contract of
			// filling and returning i still holds.
			Insets insets = splitPaneBorder.getBorderInsets(c);
			i.top = insets.top;
			i.left = insets.left;
			i.right = insets.right;
			i.bottom = insets.bottom;
			return i;
		}
		return super.getBorderInsets(c, i);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		if (c.getParent() instanceof JSplitPane) {
			splitPaneBorder.paintBorder(c, g, x, y, w, h);
			return;
		}
		if (c instanceof JScrollPane) {
			Component c1 = ((JScrollPane) c).getViewport().getView();
			if (c1 instanceof JTable) {
				JTable jtable = (JTable) c1;
				// This check comes before the custom-table test, so a disabled table of either
				// kind gets no border painted at all.
				if (!jtable.isEnabled()) {
					return;
				}
				if (!ComponentUtils.isCustomTable(jtable)) {
					g.setColor(UIManager.getColor(scrollBorderColorKey));
					// The line is shortened at both ends; for example, w=200 draws from x+5 to
					// x+193.
					g.drawLine(x + 5, y, (x + w) - 7, y);
					return;
				}
			}
		}
		// The insets passed here come from getBorderInsets(c), which in this case are the values
		// from BaseBorder.
		GraphicsUtil.paintRoundedBorder(c, g, x, y, w, h, getBorderInsets(c), arcSize);
	}

	/**
	 * A white fill along the bottom edge plus a shadow, used for components placed inside a split
	 * pane.
	 */
	private static class BottomFadeBorder extends AbstractBorder {

		private static final String colorKey;

		static {

			colorKey = decodeKey("");
		}

		// UI keys are stored XOR-masked
		private static String decodeKey(String s) {
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 101;
					break;
				case 1:
					mask = 12;
					break;
				case 2:
					mask = 71;
					break;
				case 3:
					mask = 89;
					break;
				default:
					mask = 111;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			return new String(chars).intern();
		}

		public BottomFadeBorder() {
		}

		/**
		 * Reserves 5 pixels at the bottom for the fade and shadow, 2 on each side and none at the
		 * top.
		 */
		public Insets getBorderInsets(Component c, Insets i) {
			i.top = 0;
			i.left = 2;
			i.bottom = 5;
			i.right = 2;
			return i;
		}

		public Insets getBorderInsets(Component c) {
			return getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		public void paintBorder(Component c, Graphics g, int x, int y, int w,
				int h) {
			ColorUIResource white = NokiaLookAndFeel.getWhite();
			Color acolor[] = (new Color[] { white, white });
			Shape shape1 = g.getClip();
			// clipRect intersects the current clip with the bottom 8 rows; for example, h=100
			// keeps rows 92 to 99. The shape below starts at y+h-10 and is 7 tall, so only rows 92
			// to 96 are filled.
			g.clipRect(x, y + h - 8, w, 8);
			// The casts require a JComponent; any other component throws ClassCastException.
			Shape shape = GraphicsUtil.createRoundedShape((JComponent) c, x + 3, y + h - 1 - 8
					- 1, w - 6, 8 - 1, arcSize, 1, false);
			GradientUtil.paintGradient((JComponent) c, g, acolor, shape);
			// The clip is restored before the shadow is drawn so the shadow is not limited to the
			// bottom strip.
			g.setClip(shape1);
			final Color cs[] = (Color[]) UIManager.get(colorKey);
			final Insets ins = new Insets(1, 2, 3, 2);
			GraphicsUtil.paintShadow((Graphics2D) g, cs, ins, x, y, w, h, arcSize);
		}

	}

}
