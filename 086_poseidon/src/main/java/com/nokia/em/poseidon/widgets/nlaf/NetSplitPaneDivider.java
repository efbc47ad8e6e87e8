/*
 * Split-pane divider that paints a white bar with one-pixel edge lines and a centred grip icon,
 * and supplies the one-touch buttons and the NetDividerLayout that places them. Arrow and grip
 * icons and the edge colours are static fields shared by every divider and loaded by the first
 * constructor. The button classes read them directly and reach inherited state through the static
 * accessors, while resource names come from STRINGS, built at class load.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.nokia.laf.borders.BaseBorder;

import com.jalsalor.laf.NetLookAndFeel;

import com.nokia.laf.util.NetUtils;

import com.nokia.em.poseidon.widgets.nlaf.util.ImageUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class NetSplitPaneDivider extends BasicSplitPaneDivider
{
	/**
	 * Shared by all dividers and both button classes; null until the first divider is constructed.
	 */
	protected static Icon theUpArrowIcon = null;
	protected static Icon theDownArrowIcon = null;
	protected static Icon theLeftArrowIcon = null;
	protected static Icon theRightArrowIcon = null;
	protected static Icon theGribAreaHorizontalIcon = null;
	protected static Icon theGribAreaVerticalIcon = null;
	protected static Color theShadowColor = null;
	protected static Color theDarkShadowColor = null;
	protected static Color theBackground = null;
	protected static final int ARROW_HEIGHT = 4;
	protected static final int ARROW_WIDTH = 7;
	protected static final int BUMP_HEIGHT = 34;


	public NetSplitPaneDivider(BasicSplitPaneUI ui)
	{
		super(ui);
		setLayout(new NetSplitPaneDivider$NetDividerLayout(this));
		if (!BaseBorder.countingEnabled)
		{
			// the shared colors and icons are only loaded once
			if (theShadowColor != null)
			{
				// If UIManager has no colour for STRINGS[0], theShadowColor stays null and the
				// next divider loads everything again.
				return;
			}
			theShadowColor = UIManager.getColor(STRINGS[0]);
			theDarkShadowColor = UIManager.getColor(STRINGS[3]);
		}
		else
		{
			// Under BaseBorder.countingEnabled the dark shadow copies the current shadow, and the
			// icons are rebuilt for every divider.
			theDarkShadowColor = theShadowColor;
		}
		// The down arrow is this image flipped; rotating with false gives the left arrow and
		// rotating with true gives the right one.
		BufferedImage ArrowImage = ImageUtils.readImage(STRINGS[2]);
		BufferedImage FlippedImage = ImageUtils.createFlippedImage(ArrowImage);
		BufferedImage LeftImage = ImageUtils.createRotatedImage(ArrowImage, false);
		BufferedImage RightImage = ImageUtils.createRotatedImage(ArrowImage, true);

		theUpArrowIcon = new ImageIcon(ArrowImage);
		theDownArrowIcon = new ImageIcon(FlippedImage);
		theLeftArrowIcon = new ImageIcon(LeftImage);
		theRightArrowIcon = new ImageIcon(RightImage);

		theGribAreaHorizontalIcon = NetUtils.loadIcon(STRINGS[4]);
		theGribAreaVerticalIcon = NetUtils.loadIcon(STRINGS[1]);

		theBackground = NetLookAndFeel.getWhite();
	}

	public void paint(Graphics graphics)
	{
		boolean alternateFlow = BaseBorder.countingEnabled;
		Rectangle dividerRect;
		Dimension sRect;
		Insets insets;
		int x, y, offset;
		Icon img;

		offset = 0;
		graphics.setColor(theBackground);

		dividerRect = new Rectangle(getSize());

		insets = getInsets();
		// The fill leaves the outermost columns for the edge lines: for width 10 it covers x 1 to
		// 8.
		graphics.fillRect(1, dividerRect.y, dividerRect.width - 2, dividerRect.height);

		// A horizontal split has an upright bar, so the shadow runs down the left column and the
		// dark shadow down the right one; otherwise they run along the top and bottom rows.
		if (!alternateFlow && splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT)
		{
			graphics.setColor(theShadowColor);
			graphics.drawLine(
				dividerRect.x,
				dividerRect.y,
				dividerRect.x,
				dividerRect.y + dividerRect.height);

			graphics.setColor(theDarkShadowColor);
			graphics.drawLine(
				dividerRect.x + dividerRect.width - 1,
				dividerRect.y,
				dividerRect.x + dividerRect.width - 1,
				dividerRect.y + dividerRect.height);
		}
		else
		{
			if (!alternateFlow)
			{
				graphics.setColor(theShadowColor);
				graphics.drawLine(
					dividerRect.x,
					dividerRect.y,
					dividerRect.x + dividerRect.width,
					dividerRect.y);

				graphics.setColor(theDarkShadowColor);
			}

			// Under BaseBorder.countingEnabled only this bottom line is drawn, still in the
			// background colour.
			graphics.drawLine(
				dividerRect.x,
				dividerRect.y + dividerRect.height - 1,
				dividerRect.x + dividerRect.width,
				dividerRect.y + dividerRect.height - 1);
		}

		sRect = getSize();
		img = null;
		x = y = offset;

		// Under BaseBorder.countingEnabled the horizontal grip goes at x 0, y = orientation + 1;
		// otherwise null insets mean no grip.
		if (alternateFlow)
		{
			y = orientation + 1;
			img = theGribAreaHorizontalIcon;
		}
		else if (insets != null)
		{
			sRect.width -= (insets.left + insets.right);
			sRect.height -= (insets.top + insets.bottom);

			if (orientation == JSplitPane.HORIZONTAL_SPLIT)
			{
				// With divider size 10, height 300 and no insets, x = 1 + (10 - 4) / 2 = 4 and y =
				// (300 - 34) / 2 = 133.
				x = offset + 1 +
					 (getDividerSize() - ARROW_HEIGHT) / 2;
				y += insets.top + (sRect.height - BUMP_HEIGHT) / 2;
				img = theGribAreaVerticalIcon;
			}
			else
			{
				x += insets.left + (sRect.width - BUMP_HEIGHT) / 2;
				y = offset + 1 + (getDividerSize() - ARROW_HEIGHT) / 2;
				img = theGribAreaHorizontalIcon;
			}
		}

		if (img != null)
		{
			img.paintIcon(this, graphics, x, y);
		}

		// Painting the base class last draws the one-touch buttons and any border over the grip.
		super.paint(graphics);
	}

	protected JButton createLeftOneTouchButton()
	{
		return new NetSplitPaneDivider$LeftOneTouchButton(this);
	}


	protected JButton createRightOneTouchButton()
	{
		return new NetSplitPaneDivider$RightOneTouchButton(this);
	}

	/**
	 * The nested layout and button classes are not BasicSplitPaneDivider subclasses, so they read
	 * its protected fields through these accessors.
	 */
	static JButton leftButtonOf(NetSplitPaneDivider divider)
	{
		return divider.leftButton;
	}

	static JButton rightButtonOf(NetSplitPaneDivider divider)
	{
		return divider.rightButton;
	}

	static JSplitPane splitPaneForLayout(NetSplitPaneDivider divider)
	{
		return divider.splitPane;
	}

	static int orientationForLayout(NetSplitPaneDivider divider)
	{
		return divider.orientation;
	}

	static int orientationForButton(NetSplitPaneDivider divider)
	{
		return divider.orientation;
	}

	static JSplitPane splitPaneForRightButton(NetSplitPaneDivider divider)
	{
		return divider.splitPane;
	}

	static int orientationForRightButton(NetSplitPaneDivider divider)
	{
		return divider.orientation;
	}

	static JSplitPane splitPaneForLeftButton(NetSplitPaneDivider divider)
	{
		return divider.splitPane;
	}

	static int orientationForLeftButton(NetSplitPaneDivider divider)
	{
		return divider.orientation;
	}

	/**
	 * Five resource names, each built by XOR-ing its characters with a repeating five-character
	 * key: 0 and 3 are UIManager colour keys, 2 the arrow image, and 4 and 1 the horizontal and
	 * vertical grip icons.
	 */
	private static final String[] STRINGS;
	static {
		String[] decoded = new String[5];
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ "-[}|\u001b".charAt(i % 5));
		decoded[0] = (new String(chars)).intern();
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ "-[}|\u001b".charAt(i % 5));
		decoded[1] = (new String(chars)).intern();
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ "-[}|\u001b".charAt(i % 5));
		decoded[2] = (new String(chars)).intern();
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ "-[}|\u001b".charAt(i % 5));
		decoded[3] = (new String(chars)).intern();
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ "-[}|\u001b".charAt(i % 5));
		decoded[4] = (new String(chars)).intern();
		STRINGS = decoded;
	}
}
