package com.jalsalor.widgets.buttons;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Border for popup menus.
 */
public class PopupMenuBorder extends AbstractBorder {
	private int cornerRadius = 2;
	
	/** String table. */
	private static final String[] strings;
	static {
		String[] S = new String[2];
		int i_ = 0;
		String s_="";
		int sid=-1;
		loop: while (true){
			switch(sid){
				case (0): {
					S[i_]= new String( decode(s_.toCharArray()) ).intern() ;
					strings=S;
					break loop;
				}
				default: {
					S[i_]= new String( decode(s_.toCharArray()) ).intern() ;
					i_=1;
					s_= "" ;
					sid=0;
				}
			}
		}
	}

	/**
	 * Reverses the XOR encoding of the string table.
	 * 
	 * @param chars The encoded characters, decoded in place.
	 * 
	 * @return The decoded characters.
	 */
	private static char[] decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 34; break;
				case 1: key = 70; break;
				case 2: key = 121; break;
				case 3: key = 43; break;
				default: key = 24; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return chars;
	}

	/**
	 * Constructor.
	 */
	public PopupMenuBorder() {
		this(2);
	}

	/**
	 * Constructor.
	 * 
	 * @param cornerRadius Radius of the corners.
	 */
	public PopupMenuBorder(int cornerRadius) {
		super();

		this.cornerRadius = cornerRadius;
	}

	/**
	 * Get the border insets.
	 * 
	 * @param c The component
	 * 
	 * @return The border insets.
	 */
	@Override
	public Insets getBorderInsets(Component c) {
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	/**
	 * Get the border insets for a component.
	 * 
	 * @param c The component
	 * @param insets The insets for the border.
	 * 
	 * @return the border insets for the component.
	 */
	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// Determine the insets
		super.getBorderInsets(c, insets);

		insets.top = 4;
		insets.left = 4;
		insets.bottom = 10;
		insets.right = 4;

		adjustInsets(insets, (JComponent) c);
		return insets;
	}

	/**
	 * Paint the border.
	 * 
	 * @param c the component.
	 * @param g Graphics
	 * @param x position on the component
	 * @param y position on the component
	 * @param width of the border
	 * @param height of the border
	 */
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
					int height) {
		int paintCount = ButtonFlags.count;
		Graphics2D g2 = (Graphics2D) g;
		JPopupMenu popup = (JPopupMenu) c;

		Object hints = GraphicsUtil.saveHints(g);
		int borderRadius = ColorPalette.getMenuArc(popup);
		boolean isDropUpMenu = PropertyUtil.isClientPropertyTrue(popup, strings[0]);
		Insets borderInsets;

		if (isDropUpMenu) {
			borderInsets = new Insets(4, 4, 0, 4);
		} else {
			borderInsets = new Insets(0, 4, 4, 4);
		}

		paintBackground(g2, popup.getInvoker(), x, y, width, height, borderRadius, borderInsets,
						isDropUpMenu);
		paintTopEdge(g2, popup, x, y, width, height, borderRadius, borderInsets,
						isDropUpMenu);
		paintBottomEdge(g2, popup, x, y, width, height, borderRadius, borderInsets,
						isDropUpMenu);
		paintOutline(g2, x, y, width, height, popup, borderRadius,
						borderInsets, isDropUpMenu);

		GraphicsUtil.restoreHints(g, hints);
		if (WidgetFlags.active) {
			paintCount++;
			ButtonFlags.count = paintCount;
		}
	}

	/**
	 * Paints the top edge of the border.
	 * 
	 * @param g2 Graphics
	 * @param comp the component of the border
	 * @param x position on the component
	 * @param y position on the component
	 * @param width of the border
	 * @param height of the border
	 * @param r rounding for the corners
	 * @param borderInsets border insets
	 * @param drawUpsideDown draw upside down
	 */
	private void paintTopEdge(Graphics2D g2, JPopupMenu comp,
					int x, int y, int width, int height, int r, Insets borderInsets,
					boolean drawUpsideDown) {

		Area area = new Area(createShape(comp, x, y, width, height, r, borderInsets,
						drawUpsideDown));
		area.intersect(new Area(
						new Rectangle2D.Double(x, y, width, 10)));
		GraphicsUtil.paintEdgeArea(comp, g2, area);
	}

	/**
	 * Paints the bottom edge of the border.
	 * 
	 * @param g2 Graphics
	 * @param comp the component of the border
	 * @param x position on the component
	 * @param y position on the component
	 * @param width of the border
	 * @param height of the border
	 * @param r rounding for the corners
	 * @param borderInsets border insets
	 * @param drawUpsideDown draw upside down
	 */
	private void paintBottomEdge(Graphics2D g2, JPopupMenu comp,
					int x, int y, int width, int height, int r, Insets borderInsets,
					boolean drawUpsideDown) {

		Area area = new Area(createShape(comp, x, y, width, height, r, borderInsets,
						drawUpsideDown));
		area.intersect(new Area(
						new Rectangle2D.Double(x, y + height - borderInsets.bottom - 6, width, 8)));
		GraphicsUtil.paintEdgeArea(comp, g2, area);
	}

	/**
	 * Paints the fill of the border
	 * 
	 * @param g2 Graphics
	 * @param invoker the invoker of the popup
	 * @param x position on the component
	 * @param y position on the component
	 * @param width of the border
	 * @param height of the border
	 * @param arcRounding for the corners
	 * @param borderInsets border insets
	 * @param drawUpsideDown draw upside down
	 */
	private void paintBackground(Graphics2D g2, Component invoker, int x, int y,
					int width, int height, int arcRounding, Insets borderInsets,
					boolean drawUpsideDown) {
		Color[] colors = (Color[]) UIManager.get(strings[1]);

		if (drawUpsideDown) {
			BufferedImage bi = ImageUtils.createBlankImage(width, height);
			Graphics2D biGraphics = bi.createGraphics();

			GraphicsUtil.paintGradient(biGraphics,
							colors, new Insets(0, 4, 4, 4), x, y, width, height, arcRounding);
			biGraphics.dispose();
			bi = ImageUtils.flipVertical(bi);

			g2.drawImage(bi, x, y, null);
			if (ButtonFlags.count == 0) {
				return;
			}
		}
		GraphicsUtil.paintGradient(g2,
						colors, borderInsets, x, y, width, height, arcRounding);
	}	

	private void paintOutline(Graphics2D g2, int x, int y, int width, int height,
					JPopupMenu comp, int arcRounding, Insets borderInsets,
					boolean drawUpsideDown) {
		g2.setColor(ColorPalette.getOutlineColor());

		Shape shape = createShape(comp, x, y, width, height, arcRounding, borderInsets,
						drawUpsideDown);
		g2.draw(shape);
	}

	private Shape createShape(JPopupMenu comp, int x, int y, int width, int height,
					int arcRounding, Insets borderInsets, boolean drawUpsideDown) {
		// the popup is wider than its invoker
		boolean standardMenu = comp.getWidth() > comp.getInvoker().getWidth()
											+ arcRounding;
		Shape shape;
		int adjustedX;
		int adjustedWidth;
		int adjustedHeight;

		adjustedX = x + borderInsets.left;
		adjustedWidth = width - (borderInsets.left + borderInsets.right);
		adjustedHeight = height - (borderInsets.bottom + borderInsets.top);

		if (standardMenu) {

			int bottomRadius = (drawUpsideDown) ? 6 : 8;
			if (cornerRadius == 4) {
				bottomRadius = (drawUpsideDown) ? 4 : 2;
			}
			shape = GraphicsUtil.createStandardShape(comp, adjustedX - 1,
							(y + borderInsets.top), (adjustedWidth + 2), adjustedHeight,
							arcRounding, bottomRadius);
		} else {
			int bottomYEnd = (drawUpsideDown) ? 5 : 1;

			shape = GraphicsUtil.createAttachedShape(comp, adjustedX
											- 1, (y + borderInsets.top), (adjustedWidth + 2),
							adjustedHeight, arcRounding, bottomYEnd);
		}

		return shape;
	}


	/**
	 * Adjust the border insets.
	 * 
	 * @param insets The insets
	 * @param c The component
	 */
	private void adjustInsets(Insets insets, JComponent c) {
		if (PropertyUtil.isClientPropertyTrue(c, strings[0])) {
			int insetsTop = insets.top;
			insets.top = insets.bottom;
			insets.bottom = insetsTop;
		}
	}
}
