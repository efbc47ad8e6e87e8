/*
 * Metal split-pane UI whose only change is the divider: each split pane gets a new
 * NetSplitPaneDivider through the standard createUI factory.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.metal.MetalSplitPaneUI;

public class NetSplitPaneUI extends MetalSplitPaneUI
{
	protected NetSplitPaneUI()
	{
	}


	public static ComponentUI createUI(JComponent x)
	{
		return new NetSplitPaneUI();
	}


	public BasicSplitPaneDivider createDefaultDivider()
	{
		return new NetSplitPaneDivider(this);
	}
}
