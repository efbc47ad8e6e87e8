/*
 * Paints a progress bar's body for CachedImagePainter through paintToImage: two stacked vertical
 * gradients, background-coloured caps at the leading end, a middle line, border lines, a
 * translucent rounded highlight at the right end and, for determinate bars, a top border line that
 * fades out. Vertical bars reuse the horizontal drawing after the graphics are rotated. Border
 * colours are looked up in UIManager under the keys in COLOR_KEYS, which decode builds when the
 * class loads.
 */
package com.nokia.em.poseidon.widgets.nlaf.util;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;

import javax.swing.UIManager;

/**
 * This is the ProgressBar painter.
 */
public class ProgressBarPainter extends CachedImagePainter
{

	/**
	 * UIManager color keys, stored XOR-encoded.
	 */
	private static final String[] COLOR_KEYS = {
			decode(""),
			decode(""),
			decode(""),
			decode("")};

	public static final ProgressBarPainter INSTANCE = new ProgressBarPainter(16);

	public ProgressBarPainter(final int variations)
	{
		super(variations);
	}

	/**
	 * XORs each char with a key that repeats every five positions, so positions 0 and 5 share a
	 * key, and interns the result.
	 */
	private static String decode(final String encoded)
	{
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			final int key;
			switch (i % 5)
			{
				case 0:
					key = 57;
					break;
				case 1:
					key = 48;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 41;
					break;
				default:
					key = 44;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected void paintToImage(
			final Component component,
			final Graphics g,
			final int cachedWidth,
			final int cachedHeight,
			final Object... extendedCacheKeys)
	{
		int effectiveWidth = cachedWidth;
		int effectiveHeight = cachedHeight;
		final Graphics2D g2d = (Graphics2D) g;
		// Callers must pass four extended keys in this order: a Color array of at least four
		// entries, then Booleans for vertical, right-to-left and indeterminate.
		final Color colors[] = (Color[]) extendedCacheKeys[0];
		boolean verticalProgressBar = ((Boolean) extendedCacheKeys[1]).booleanValue();
		boolean rightToLeft = ((Boolean) extendedCacheKeys[2]).booleanValue();
		boolean paintIndeterminate = ((Boolean) extendedCacheKeys[3]).booleanValue();
		if (verticalProgressBar)
		{
			// Rotate g2d by -90 degrees
			g2d.rotate(-Math.PI / 2);
			// After the -90 degree rotation the drawing would fall outside the image, so it is
			// shifted back by the original height and the sizes swap: a 20x100 bar is drawn as
			// 100x20.
			g2d.translate(-effectiveHeight, 0);
			final int h = effectiveHeight;
			effectiveHeight = effectiveWidth;
			effectiveWidth = h;
			// Indeterminate bars also flip their direction
			if (paintIndeterminate)
			{
				rightToLeft = !rightToLeft;
			}
		}
		g.setColor(component.getBackground());
		if (rightToLeft)
		{
			// Leading-end background: the 4 rightmost columns for right-to-left, otherwise the 5
			// leftmost.
			g.fillRect(effectiveWidth - 4, 1, 4, effectiveHeight - 1);
		}
		else
		{
			g.fillRect(0, 1, 5, effectiveHeight - 1);
		}
		// Draw the gradient
		final float baseHeight = effectiveHeight / 2;
		// baseHeight uses integer division, so for height 15 it is 7 and the upper gradient fills
		// 7 rows from row 2.
		g2d.setPaint(new GradientPaint(
				0,
				2,
				colors[0],
				0,
				baseHeight - 1,
				colors[1]));
		g2d.fillRect(rightToLeft ? 0 : 1, 2, effectiveWidth - 1, (int) baseHeight);
        g2d.setPaint(new GradientPaint(
                0,
                baseHeight + 1,
                colors[2],
                0,
                effectiveHeight - 3,
                colors[3]));
		// For height 15 the lower part spans rows 8 to 12 (15 - 7 - 3 = 5 rows).
		g2d.fillRect(rightToLeft ? 0 : 1,
				((int) baseHeight) + 1,
				effectiveWidth - 1,
				((int) ((float) effectiveHeight - baseHeight)) - 3);
        // Left or/and right corner
        g.setColor(component.getBackground());
        g.fillRect(rightToLeft ? effectiveWidth - 2 : 1, effectiveHeight - 3, 2, 3);
		// Draw the horizontal middle line
		g.setColor(UIManager.getColor(COLOR_KEYS[2]));
		g.drawLine(0, effectiveHeight / 2, effectiveWidth - 2, effectiveHeight / 2);
		// Draw the top border
		g.setColor(UIManager.getColor(COLOR_KEYS[3]));
		g.drawLine(0, 0, effectiveWidth, 0);
		// Paint the borders
		final int sInd = verticalProgressBar ? 1 : 0;
		final int sX = rightToLeft ? 0 : 4;
		// For width 100, border lines run from 4 to 100 left-to-right or from 0 to 95
		// right-to-left, one further for vertical bars.
		final int tX = (rightToLeft ? (effectiveWidth - 5) : effectiveWidth) + sInd;
		// White border top
		g.setColor(NetLookAndFeel.getWhite());
		g.drawLine(sX, 0, tX, 0);
		// White border bottom
		g.drawLine(sX, effectiveHeight - 1, tX, effectiveHeight - 1);
		// Line above the bottom border
		g.setColor(UIManager.getColor(COLOR_KEYS[1]));
		g.drawLine(sX, effectiveHeight - 2, tX, effectiveHeight - 2);
		// Line below the top border
		g.setColor(UIManager.getColor(COLOR_KEYS[0]));
		g.drawLine(sX, 1, tX, 1);
		// White border left
		g.setColor(NetLookAndFeel.getWhite());
		g.drawLine(sX, 0, sX, effectiveHeight - 1);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setStroke(new BasicStroke(2));
		g.setColor(new Color(255, 255, 255, 190));
		final Shape origClip = g2d.getClip();
		// The clip leaves only columns from width - 5 on, so just the right edge of the ellipse
		// shows; the clip is restored afterwards.
		g.setClip(new Rectangle(effectiveWidth - 5, 0, 20, effectiveHeight - 1));
		g2d.draw(new Ellipse2D.Float(effectiveWidth - 10, 0, 9, effectiveHeight - 1));
		g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
		g2d.setClip(origClip);
		// Top light border, fading out; not painted for indeterminate bars
		if (!paintIndeterminate) {
			// For width 100 the strip is 51 wide at x 50, or x 0 right-to-left; only its top row
			// is coloured before GradientAlphaFilter processes it.
			final int gradW = (effectiveWidth / 2) + 1;
			final int dX = rightToLeft ? 0 : (effectiveWidth / 2);
			final BufferedImage fadedUpperBorder = ImageUtils.createEmptyImage(
					gradW,
					effectiveHeight,
					component.getBackground());
			final Graphics gm = fadedUpperBorder.getGraphics().create();
			gm.setColor(UIManager.getColor(COLOR_KEYS[3]));
			gm.drawLine(0, 0, gradW, 0);
			gm.dispose();
			final ImageFilter filter = new GradientAlphaFilter(
					(effectiveWidth / 2),
					!rightToLeft);
			final ImageProducer ip =
					new FilteredImageSource(fadedUpperBorder.getSource(), filter);
			final Image img = Toolkit.getDefaultToolkit().createImage(ip);
			g.drawImage(img, dX, 0, gradW, effectiveHeight, null);
		}
	}
}
