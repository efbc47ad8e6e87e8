package com.nokia.em.poseidon.widgets.nlaf;

import com.nokia.laf.borders.BaseBorder;

import com.jalsalor.laf.NetLookAndFeel;


import java.awt.Graphics;

public class NetSplitPaneDivider$RightOneTouchButton extends NetSplitPaneDivider$OneTouchButton
{
	final NetSplitPaneDivider divider3;

	protected NetSplitPaneDivider$RightOneTouchButton(NetSplitPaneDivider divider)
	{
		super(divider);
		this.divider3 = divider;
	}

	public void paint(Graphics g)
	{
		if(!BaseBorder.countingEnabled)
		{
			if(NetSplitPaneDivider.splitPaneForRightButton(this.divider3) == null)
				return;
			g.setColor(NetLookAndFeel.getWhite());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		if(NetSplitPaneDivider.orientationForRightButton(this.divider3) == 1)
		{
			NetSplitPaneDivider.theRightArrowIcon.paintIcon(this, g, 0, 0);
			if(!BaseBorder.countingEnabled)
				return;
		}
		NetSplitPaneDivider.theDownArrowIcon.paintIcon(this, g, 0, 0);
	}
}
