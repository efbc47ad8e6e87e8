/*
 * Draws a single-line text field whose own text serves as a hint. When the field is in one of the
 * two hint states and nothing is selected, the text is painted through GraphicsUtil.drawText
 * instead of the normal line painting. Margins come from MarginFieldView, and the vertical-margin
 * constructor leaves no horizontal margin.
 */
package com.jalsalor.laf.text;

import java.awt.Container;
import java.awt.Graphics;

import javax.swing.JTextField;
import javax.swing.text.Element;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.PanelTypes;
import com.jalsalor.widgets.util.PropertyUtil;

public class HintFieldView extends MarginFieldView {
	public HintFieldView(final Element element, final int marginY) {
		super(element, marginY, 0);
	}

	public HintFieldView(final Element element) {
		super(element);
	}

	@Override
	protected void drawLine(final int line, final Graphics g, final int x, final int y) {
		boolean flag = LafSettings.mode == 0;

		final Container container = getContainer();
		if (container instanceof JTextField) {
			final JTextField tf = (JTextField) container;
			// The hint state is an Integer client property of the field stored under lookupKey. It
			// is matched by equals against the two PanelTypes hint constants.
			final Integer state = PropertyUtil.getIntegerProperty(tf, lookupKey);

			// Any selection sends painting down the standard FieldView path.
			if (tf.getSelectedText() == null
					&& (state.equals(PanelTypes.HINT) || state.equals(PanelTypes.FOCUSED_HINT))) {
				// When LafSettings.mode is 0, the hint drawing replaces super.drawLine for this
				// line.
				GraphicsUtil.drawText(tf, g, tf.getText(), x, y, 0, -1);

				if (flag) {
					return;
				}
			}

			super.drawLine(line, g, x, y);
			if (flag) {
				return;
			}
		}

		super.drawLine(line, g, x, y);
	}

	// Strings are stored XOR-masked and unmasked when the class is loaded.
	private static String decode(final String masked) {
		final char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 33;
				break;
			case 1:
				key = 80;
				break;
			case 2:
				key = 80;
				break;
			case 3:
				key = 63;
				break;
			default:
				key = 125;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String lookupKey = decode("");
}
