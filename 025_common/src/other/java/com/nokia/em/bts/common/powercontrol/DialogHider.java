/*
 * Hides open power dialogs as a task posted to the Swing event thread, walking the manager's
 * shared entry list while holding that list's lock, like the manager's own add, remove and sort
 * code.
 */
package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.hwmodel.CabinetUnit;

import javax.swing.JDialog;

class DialogHider implements Runnable
{
	private final CabinetUnit cabinet;
	private final PowerControlManager manager;

	DialogHider(PowerControlManager manager, CabinetUnit cabinet)
	{
		this.manager = manager;
		this.cabinet = cabinet;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		// When the view's flag is set, each loop below stops after its first item.
		boolean controlFlag = PowerControlView.controlFlag;
    	synchronized (manager.entries)
    	{
    		// A disabled cabinet hides dialogs of every entry; otherwise only entries that are not
    		// disabled themselves lose their dialogs.
    		for(CabinetEntry entry : manager.entries)
    		{
    			//Check if we are to hide dialogs...
    			if(this.cabinet.isDisabled() || !this.cabinet.isDisabled() && !entry.isDisabled())
    			{
    				for(JDialog dialog : entry.getDialogs())
    				{
    					dialog.setVisible(false);
    					if(controlFlag)
    						break;
    				}
    			}
    			if(controlFlag)
    				break;
    		}
    	}
		
	}
}
