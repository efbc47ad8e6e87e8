/*
 * Paints the right one-touch button by hand, with a white fill and then the shared right arrow in
 * a horizontal split or the down arrow otherwise, both at the top-left corner.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.nokia.laf.borders.BaseBorder;

import com.jalsalor.laf.NetLookAndFeel;


import java.awt.Graphics;

public class NetSplitPaneDivider$RightOneTouchButton extends NetSplitPaneDivider$OneTouchButton
{
	final NetSplitPaneDivider rightDivider;

	protected NetSplitPaneDivider$RightOneTouchButton(NetSplitPaneDivider divider)
	{
		super(divider);
		this.rightDivider = divider;
	}

	public void paint(Graphics g)
	{
		if(!BaseBorder.countingEnabled)
		{
			if(NetSplitPaneDivider.splitPaneForRightButton(this.rightDivider) == null)
				return;
			g.setColor(NetLookAndFeel.getWhite());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		if(NetSplitPaneDivider.orientationForRightButton(this.rightDivider) == 1)
		{
			NetSplitPaneDivider.theRightArrowIcon.paintIcon(this, g, 0, 0);
			// Under BaseBorder.countingEnabled there is no fill, and a horizontal split gets both
			// arrows drawn in the same spot.
			if(!BaseBorder.countingEnabled)
				return;
		}
		NetSplitPaneDivider.theDownArrowIcon.paintIcon(this, g, 0, 0);
	}
}
