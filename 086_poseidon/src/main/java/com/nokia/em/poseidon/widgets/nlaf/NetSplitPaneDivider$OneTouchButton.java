/*
 * Base JButton for both one-touch arrow buttons: no border, no focus, the default cursor, and a
 * small minimum size that follows the divider's orientation.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.nokia.laf.borders.BaseBorder;


import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.border.Border;

public class NetSplitPaneDivider$OneTouchButton extends JButton
{
	final NetSplitPaneDivider divider;

	public NetSplitPaneDivider$OneTouchButton(NetSplitPaneDivider divider)
	{
		super();
		this.divider = divider;
		int orientation = NetSplitPaneDivider.orientationForButton(divider);
		int width;
		int height;
		// Minimum size is 4x6 for orientation 1 (a horizontal split) and 6x4 otherwise; under
		// BaseBorder.countingEnabled the orientation value becomes the height.
		if(BaseBorder.countingEnabled)
		{
			width = 6;
			height = orientation;
		} else
		if(orientation == 1)
		{
			width = 4;
			height = 6;
		} else
		{
			width = 6;
			height = 4;
		}
		setMinimumSize(new Dimension(width, height));
		setCursor(Cursor.getPredefinedCursor(0));
		setFocusPainted(false);
		setBorderPainted(false);
		setRequestFocusEnabled(false);
	}

	public void setBorder(Border border)
	{
	}

	public boolean isFocusable()
	{
		return false;
	}
}
