/*
 * Paints the left one-touch button by hand, without the usual JButton painting, and draws nothing
 * when the divider has no split pane. Otherwise it fills white, then draws the shared left arrow
 * against the right edge in a horizontal split, or the up arrow against the bottom edge otherwise.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.nokia.laf.borders.BaseBorder;

import com.jalsalor.laf.NetLookAndFeel;


import java.awt.Graphics;

public class NetSplitPaneDivider$LeftOneTouchButton extends NetSplitPaneDivider$OneTouchButton
{
	final NetSplitPaneDivider leftDivider;

	protected NetSplitPaneDivider$LeftOneTouchButton(NetSplitPaneDivider divider)
	{
		super(divider);
		this.leftDivider = divider;
	}

	public void paint(Graphics g)
	{
		int i;
		if(BaseBorder.countingEnabled)
		{
			// Under BaseBorder.countingEnabled there is no fill, and the orientation value itself
			// becomes the up arrow's offset from the bottom.
			i = NetSplitPaneDivider.orientationForLeftButton(leftDivider);
		} else
		{
			if(NetSplitPaneDivider.splitPaneForLeftButton(leftDivider) == null)
				return;
			g.setColor(NetLookAndFeel.getWhite());
			g.fillRect(0, 0, getWidth(), getHeight());
			if(NetSplitPaneDivider.orientationForLeftButton(leftDivider) == 1)
			{
				i = NetSplitPaneDivider.theLeftArrowIcon.getIconWidth();
				NetSplitPaneDivider.theLeftArrowIcon.paintIcon(this, g, getWidth() - i, 0);
				return;
			}
			i = NetSplitPaneDivider.theUpArrowIcon.getIconHeight();
		}
		NetSplitPaneDivider.theUpArrowIcon.paintIcon(this, g, 0, getHeight() - i);
	}
}
