package com.jalsalor.widgets.balloon;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.GeneralPath;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import com.jalsalor.laf.util.GraphicsUtil;

/**
 * This <code>Balloon</code> border provides the borders and insets for the
 * Balloon and paints its background and arrow.
 */
class BalloonBorder extends AbstractBorder {
	/**
	 * The alpha value to be used for the <code>Balloon</code>.
	 */
	private float alpha = 0f;

	/**
	 * The default borders for the <code>Balloon</code>
	 */
	protected Insets borderInsets = new Insets(4, 7, 11, 7);

	/**
	 * Specifies whether to show the arrow or not.
	 */
	private boolean showArrow = true;

	/**
	 * The height of the <code>Balloon</code>.
	 */
	private int frameHeight;

	/**
	 * The position at which the arrow is rendered.
	 */
	private int arrowPosition = 0;

	/**
	 * The offset position of the arrow.
	 */
	private int arrowOffset = 0;

	/**
	 * Encoded UIManager keys.
	 */
	private static final String[] STRINGS = decode(new String[] { "", "" });

	/**
	 * Creates a <code>BalloonBorder</code>
	 * 
	 * @param showArrow
	 * @param width
	 */
	protected BalloonBorder(boolean showArrow, int width, int frameHeight, int arrowPosition) {
		this.showArrow = showArrow;
		
		if (!showArrow) {
			borderInsets = new Insets(4, 7, 7, 7);
		}

		this.frameHeight = frameHeight;
		this.arrowPosition = arrowPosition;
	}

	/**
	 * Creates a <code>BalloonBorder</code> for the supplied
	 * <code>Balloon</code>.
	 * 
	 * @param balloon
	 */
	protected BalloonBorder(Balloon balloon, Insets insets, boolean showArrow, int arrowPosition, int arrowOffset) {
		this(insets);
		this.showArrow = showArrow;
		this.borderInsets = insets;
		this.frameHeight = balloon.getSize().height;
		this.arrowPosition = arrowPosition;
		this.arrowOffset = arrowOffset - 1;
	}

	/**
	 * Creates a <code>BalloonBorder</code> with the supplied insets.
	 * 
	 * @param insets
	 */
	protected BalloonBorder(Insets insets) {
		this.borderInsets = insets;
	}

	/**
	 * Sets the alpha value to use for painting the <code>Balloon</code>.
	 * 
	 * @param alpha
	 */
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	//
	// Border interface
	//

	/**
	 * 
	 * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
	 */
	public Insets getBorderInsets(Component c) {
		return borderInsets;
	}

	/**
	 * 
	 * @see javax.swing.border.Border#getBorderInsets(java.awt.Component,
	 *      java.awt.Insets)
	 */
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.top = borderInsets.top;
		insets.left = borderInsets.left;
		insets.bottom = borderInsets.bottom;
		insets.right = borderInsets.right;
		return insets;
	}

	/**
	 * 
	 * @see javax.swing.border.Border#isBorderOpaque()
	 */
	public boolean isBorderOpaque() {
		return false;
	}

	/**
	 * 
	 * @see javax.swing.border.Border#paintBorder(java.awt.Component,
	 *      java.awt.Graphics, int, int, int, int)
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2d = (Graphics2D) g;
		
		paintFill(c, g2d, x, y, width, height);
		
		if(showArrow) {
			paintArrow(c, g2d, borderInsets);
		}

		g2d.setComposite(Balloon.defaultComposite);
	}

	public void paintFill(Component c, Graphics2D g2d, int x, int y, int width, int height) {
		Color[] colors = (Color[]) UIManager.get(STRINGS[0]);
		
		Insets insets = new Insets(4, 7, 7, 7);
		
		if (showArrow) {
			if (arrowPosition == 2 || arrowPosition == 3) {
				// render a top shifted background
				y += 11 - insets.top;
				height -= 11 - insets.top;
				if (Balloon.mode != 0) {
					height -= 11 - insets.bottom;
				}
			}
			else { // render the default background leaving 11 pixel
			       // space at the bottom for the arrow
				height -= 11 - insets.bottom;
			}
		}

		final int DYNAMIC_ROUND_RECTANGLE = 14;
		GraphicsUtil.paintGradientBox(g2d, colors, insets, x, y, width, height, DYNAMIC_ROUND_RECTANGLE);

	}

	private void paintArrow(Component c, Graphics2D g2d, Insets borderInsets) {
		final int mode = Balloon.mode;

		applyArrowPaint(g2d);

		Object oldState = GraphicsUtil.saveState(g2d);
		
		// determine what kind of arrow to paint
		if (arrowPosition == 0) {
			paintBottomArrow(c, g2d, borderInsets);

			if (mode == 0) {
				GraphicsUtil.restoreState(g2d, oldState);
				return;
			}
		}

		if (arrowPosition == 1) {
			paintBottomLeftArrow(c, g2d, borderInsets);

			if (mode == 0) {
				GraphicsUtil.restoreState(g2d, oldState);
				return;
			}
		}

		if (arrowPosition == 2) {
			paintTopArrow(g2d, borderInsets);

			if (mode == 0) {
				GraphicsUtil.restoreState(g2d, oldState);
				return;
			}
		}

		if (arrowPosition == 3) {
			paintSideArrow(g2d);
		}

		GraphicsUtil.restoreState(g2d, oldState);
	}

	private void paintBottomArrow(Component c, Graphics2D g2d, Insets borderInsets) {

		GeneralPath path = new GeneralPath();

		int width, height;

		width = 22;
		height = 11;

		path.moveTo(27 + arrowOffset + 1 + width / 2, frameHeight - borderInsets.bottom + height);
		path.lineTo(27 + arrowOffset + 1, frameHeight - borderInsets.bottom);
		path.lineTo(27 + arrowOffset + width + 1, frameHeight - borderInsets.bottom);
		
		g2d.fill(path);
	}

	private void paintTopArrow(Graphics2D g2d, Insets borderInsets) {

		GeneralPath path = new GeneralPath();
		int width, height;

		width = 22;
		height = 11;

		path.moveTo(27 + arrowOffset + 1 + width / 2, borderInsets.top - height);
		path.lineTo(27+ arrowOffset + 1, borderInsets.top);
		path.lineTo(27 + arrowOffset + width + 1, borderInsets.top);

		g2d.fill(path);
	}
	
	private void paintSideArrow(Graphics2D g2d) {
		GeneralPath path = new GeneralPath();
		int width = 22, height = 11;

		path.moveTo(arrowOffset - 27 - height, borderInsets.top - height);
		path.lineTo(arrowOffset - 27 - width, borderInsets.top);
		path.lineTo(arrowOffset -27 , borderInsets.top);

		g2d.fill(path);
	}
	
	private void paintBottomLeftArrow(Component c, Graphics2D g2d, Insets borderInsets) {

		GeneralPath path = new GeneralPath();

		int width = 22, height = 11;

		path.moveTo(arrowOffset - 27 + 1, frameHeight - borderInsets.bottom);
		path.lineTo(arrowOffset - 27 + 1 - height, frameHeight - borderInsets.bottom + width / 2);	
		path.lineTo(arrowOffset - 27 -width + 2, frameHeight - borderInsets.bottom);
		
		g2d.fill(path);
	}

	private void applyArrowPaint(Graphics2D g2d) {

		Color[] colors = (Color[]) UIManager.get(STRINGS[1]);
		
		if (arrowPosition == 2 || arrowPosition == 3) {
			g2d.setColor(colors[0]);
		}
		else {
			g2d.setColor(colors[1]);
		}

		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
	}

	/**
	 * Decodes each entry by XOR-ing its characters with a repeating five value key.
	 */
	private static String[] decode(String[] values) {
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			char[] chars = values[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
					case 0:
						key = 41;
						break;
					case 1:
						key = 116;
						break;
					case 2:
						key = 33;
						break;
					case 3:
						key = 77;
						break;
					default:
						key = 104;
						break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			result[i] = new String(chars).intern();
		}
		return result;
	}
}
