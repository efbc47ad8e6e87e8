/*
 * Text-field view that adds inner margins. The preferred size grows by the margins, and each line
 * rectangle moves right by the horizontal margin. When GraphicsUtil.needsTextOffset asks for it,
 * the rectangle also gets a one-pixel downward shift and a small horizontal nudge. The defaults
 * are 3 pixels horizontal and 2 vertical.
 */
package com.jalsalor.laf.text;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.Element;
import javax.swing.text.FieldView;
import javax.swing.text.View;

import com.jalsalor.laf.util.GraphicsUtil;

public class MarginFieldView extends FieldView {
	private int marginX = 3;
	private int marginY = 2;

	public MarginFieldView(final Element element, final int marginY, final int marginX) {
		super(element);
		this.marginY = marginY;
		this.marginX = marginX;
	}

	public MarginFieldView(final Element element, final int marginY) {
		super(element);
		this.marginY = marginY;
	}

	public MarginFieldView(final Element element) {
		super(element);
	}

	@Override
	protected Rectangle lineToRect(final Shape allocation, final int line) {
		final Rectangle rect = super.lineToRect(allocation, line);
		rect.x += this.marginX;

		final Container container = getContainer();
		if (container instanceof JTextField) {
			final JTextField tf = (JTextField) container;
			if (GraphicsUtil.needsTextOffset(tf)) {
				boolean isRtl = false;
				if (tf.getHorizontalAlignment() == SwingConstants.RIGHT
						|| tf.getHorizontalAlignment() == SwingConstants.TRAILING) {
					isRtl = true;
				}
				// Right or trailing alignment moves the text 1 pixel right inside a combo box and
				// 3 pixels elsewhere; any other alignment moves it 1 pixel left, so a left-aligned
				// field with the default margin starts at x plus 2.
				rect.y += 1;
				int plusX = tf.getParent() instanceof JComboBox ? 1 : 3;
				rect.x += isRtl ? plusX : -1;
			}
		}

		return rect;
	}

	@Override
	public float getPreferredSpan(final int axis) {
		float res = super.getPreferredSpan(axis);
		boolean flag = true;

		if (axis == View.X_AXIS) {
			// Width gets the margin on both sides, height only once: with the defaults a field
			// gains 6 pixels of width and 2 of height.
			res += 2 * this.marginX;
			flag = LafSettings.mode == 0;
		}

		if (flag && axis == View.Y_AXIS) {
			res += this.marginY;
		}

		return res;
	}
}
