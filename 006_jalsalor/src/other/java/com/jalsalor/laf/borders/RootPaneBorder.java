/*
 * Paints a root pane's frame: it clips to the window bounds, draws a gradient border, fills a
 * rounded strip near the top, adds a highlight and fills a line at the bottom inset. cornerRadius
 * is read once from LafColors when the class loads and is shared by every instance.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.LafColors;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.WidgetConfig;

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

public class RootPaneBorder extends BaseBorder {

	private static final int cornerRadius;
	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode(""), decode("") };
		cornerRadius = LafColors.getCornerRadius();
	}

	// The string literals are stored XOR-encoded with a five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 109;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 119;
				break;
			case 3:
				key = 89;
				break;
			default:
				key = 123;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public RootPaneBorder() {
		super(11, 7, 16, 7);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		int flowFlag = BaseBorder.flowFlag;
		JRootPane r = (JRootPane) c;
		Window window = SwingUtilities.getWindowAncestor(c);
		ColorUtil.clipToBounds(g, window.getBounds());
		// The gradient uses margins of 5, 7, 10 and 7 and a corner radius 2 larger than the shared
		// one.
		ColorUtil.paintGradientBorder((Graphics2D) g,
				(Color[]) UIManager.get(strings[0]), new Insets(5, 7, 10, 7),
				0, 0, w, h, cornerRadius + 2);
		Insets ins = getBorderInsets(r);

		Object obj = ColorUtil.saveState(g);
		g.setColor(Color.decode(strings[2]));
		// The strip is 7 pixels tall at y=6. For a width of 400 with side insets of 7, it is 400 -
		// 14 - 1 = 385 wide.
		Shape shape = ColorUtil.roundedRect(r, ins.left + 1, 6,
				w - (ins.left + ins.right) - 1, 7, cornerRadius, 5);
		((Graphics2D) g).fill(shape);

		ColorUtil.paintHighlight((Graphics2D) g, r, ins.left, 5,
				r.getWidth() - (ins.left + ins.right) + 1, cornerRadius + 1);

		// Paint the Border line.
		shape = ColorUtil.roundedRect(r, ins.left, h - ins.bottom, w
				- (ins.left + ins.right) + 1, 7, cornerRadius, 1);
		// The second color of the strings[1] array is used, so that array needs at least two
		// entries.
		g.setColor(((Color[]) UIManager.get(strings[1]))[1]);
		((Graphics2D) g).fill(shape);
		ColorUtil.restoreState(g, obj);
		if (flowFlag != 0) {
			int flowCounter = WidgetConfig.flowCounter;
			flowCounter++;
			WidgetConfig.flowCounter = flowCounter;
		}
	}
}
