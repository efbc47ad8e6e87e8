/*
 * Reacts to tab switches in the VSWR dialog by telling the tab that just lost selection that it
 * was deselected, chosen from the newly selected index.
 */
package com.nokia.em.bts.common.antenna.vswr;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** ChangeListener class used to handle tab changes */
class TabChangeListener implements ChangeListener
{
	final VswrDialog dialog;
	
	TabChangeListener(VswrDialog dlg)
	{
		dialog = dlg;
  }

	@Override
	public void stateChanged(ChangeEvent evt)
	{
		// Index 0 holds the summary tab, so selecting it means the detail tab was left; indices
		// other than 0 and 1 do nothing.
		if (((JTabbedPane) evt.getSource()).getSelectedIndex() == 0)
		{
			dialog.detailTab.onTabDeselected();
			
			return;
		}
		
		if (((JTabbedPane) evt.getSource()).getSelectedIndex() == 1)
		{
			dialog.summaryTab.onTabDeselected();
		}
	}
}
