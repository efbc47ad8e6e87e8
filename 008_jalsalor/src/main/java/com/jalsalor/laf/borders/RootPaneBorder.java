/*
 * Paints a decorated frame around a JRootPane. It first clears the window's bounds, then draws a
 * rounded gradient frame from a UIManager colour array. It then fills a rounded strip under the
 * top, paints the top edge and fills a rounded strip along the bottom inset. Colours come from
 * UIManager and from a colour string parsed with Color.decode. The graphics state is saved and
 * restored around the shape fills.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.Palette;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.WidgetFlags;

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

//---------------------------------------------------------------------------


public class RootPaneBorder extends BaseBorder
{
	//--- Object Variables ---------------------------------------------------



	private static final String[] strings = {
		decode(""),
		decode(""),
		decode("")
	};
	/**
	 * Read once when the class initialises, so later palette changes don't reach existing
	 * painting.
	 */
	private static final int cornerRadius = Palette.getCornerRadius();
	

	//--- Constructor --------------------------------------------------------



	public RootPaneBorder()
	{
		// Insets are top 11, left 7, bottom 16 and right 7.
		super(11, 7, 16, 7);
	}


	//--- Overridden Methods -------------------------------------------------


	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		int flag = BaseBorder.flag;
		// The component must be a JRootPane inside a Window; getWindowAncestor returns null
		// otherwise, and the bounds call below would fail.
		Window window = SwingUtilities.getWindowAncestor(c);
		JRootPane rootPane = (JRootPane)c;
		GraphicsUtil.clearArea(g, window.getBounds());

		Color colors[] = (Color[])UIManager.get(strings[1]);
		// The frame spans the whole border area, with insets 5, 7, 10, 7 and a corner radius two
		// pixels above the palette radius.
		GraphicsUtil.paintGradientFrame((Graphics2D)g,
						colors, new Insets(5, 7, 10, 7), 0, 0, width, height, cornerRadius + 2);

		Insets insets = getBorderInsets(c);

		Object paintState = GraphicsUtil.saveState(g);
		g.setColor(Color.decode(strings[0]));
		// With width 400, the top strip starts at x 8, y 6 and is 385 wide and 7 high.
		Shape shape = GraphicsUtil.createRoundShape(rootPane, insets.left + 1, 6, width - (insets.left + insets.right) - 1, 7 ,cornerRadius, 5);

		((Graphics2D)g).fill(shape);
		// Uses the root pane's own width; with width 400 the edge starts at x 7, y 5 and is 387
		// wide.
		GraphicsUtil.paintTopEdge((Graphics2D)g, rootPane,
				insets.left, 5, rootPane.getWidth() - (insets.left + insets.right)+1,
				cornerRadius + 1);
		// The bottom strip starts at the bottom inset; height 300 and width 400 give y 284 and
		// width 387.
		shape = GraphicsUtil.createRoundShape(rootPane,
				insets.left, height - insets.bottom, width - (insets.left + insets.right)+1, 7 ,cornerRadius, 1);
		// Takes the second entry of the UIManager array, so the array needs at least two colours.
		g.setColor(((Color[])UIManager.get(strings[2]))[1]);
		((Graphics2D)g).fill(shape);

		GraphicsUtil.restoreState(g, paintState);


		if (flag != 0)
		{
			WidgetFlags.flag = !WidgetFlags.flag;
		}

	}


	//--- Private Methods ----------------------------------------------------


	// XOR-decodes an embedded string constant
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 92;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 103;
					break;
				case 3:
					key = 39;
					break;
				default:
					key = 28;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
