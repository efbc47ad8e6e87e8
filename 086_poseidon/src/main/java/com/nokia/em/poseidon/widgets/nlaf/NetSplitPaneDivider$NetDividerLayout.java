/*
 * Places the two one-touch buttons of a NetSplitPaneDivider end to end near the middle of its long
 * side, centred across its thickness, and parks them off-screen when one-touch expansion is off.
 * It reaches the divider's inherited state through the divider's static accessors. Sizes are
 * always zero, and add or remove calls do nothing, because bounds are set directly on each pass.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.nokia.laf.borders.BaseBorder;


import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JSplitPane;

public class NetSplitPaneDivider$NetDividerLayout implements LayoutManager
{
	final NetSplitPaneDivider divider;

	protected NetSplitPaneDivider$NetDividerLayout(NetSplitPaneDivider divider)
	{
		super();
		this.divider = divider;
	}

	public void layoutContainer(Container container)
	{
		JButton leftButton = NetSplitPaneDivider.leftButtonOf(divider);
		JButton rightButton = NetSplitPaneDivider.rightButtonOf(divider);
		JSplitPane splitPane = NetSplitPaneDivider.splitPaneForLayout(divider);
		int orientation = NetSplitPaneDivider.orientationForLayout(divider);
		Insets insets = divider.getInsets();
		// Skipped under BaseBorder.countingEnabled, before both buttons exist, or for another
		// container.
		if(BaseBorder.countingEnabled || leftButton == null || rightButton == null || container != divider)
			return;
		if(splitPane.isOneTouchExpandable() && orientation == 0)
		{
			// Orientation 0 is a vertical split: for width 200 and divider size 10, the right
			// button sits at (77, 3) at 9x4 and the left button at (86, 3) at 7x4.
			int diameter = (divider.getWidth() - 34) / 2 - 6;
			int isize = divider.getDividerSize();
			if(insets != null)
				isize -= insets.top + insets.bottom;
			Math.min(isize, 6);
			int centerSpot = (divider.getDividerSize() - 4) / 2;
			rightButton.setBounds(diameter, centerSpot, 9, 4);
			leftButton.setBounds(diameter + rightButton.getWidth(), centerSpot, 7, 4);
		} else
		if(splitPane.isOneTouchExpandable())
		{
			int diameter = (divider.getHeight() - 34) / 2 - 6;
			int isize = divider.getDividerSize();
			if(insets != null)
				isize -= insets.left + insets.right;
			Math.min(isize, 6);
			int centerSpot = (divider.getDividerSize() - 4) / 2;
			leftButton.setBounds(centerSpot, diameter, 4, 9);
			rightButton.setBounds(centerSpot, diameter + leftButton.getHeight(), 4, 7);
		} else
		{
			leftButton.setBounds(-5, -5, 1, 1);
			rightButton.setBounds(-5, -5, 1, 1);
		}
	}

	public Dimension minimumLayoutSize(Container container)
	{
		return preferredLayoutSize(container);
	}

	public Dimension preferredLayoutSize(Container container)
	{
		return new Dimension(0, 0);
	}

	public void removeLayoutComponent(Component component)
	{
	}

	public void addLayoutComponent(String s, Component component)
	{
	}
}
