package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.gui.properties.SubviewControlBase;

/**
 * Empty base implementation of TreeParentControl. Adapters can use this class
 * in order to minimize the number of methods to implement.
 */
public abstract class TreeParentControlBase extends ControlBase {

	/**
	 * Passes the subview control on to ControlBase.
	 */
	public TreeParentControlBase(SubviewControlBase subviewControl) {
		super(subviewControl);
	}
	
	public TreeParentControlBase() {		
        // Empty constructor
	}

	/**
	 * Default implementations that do nothing, report that tree actions are allowed, and report no
	 * ongoing operations and no wizard.
	 */
	public void notifyObjectChangeRequest(Object node, boolean isRootChange) {
		// no action
	}
	
    public boolean isTreeActionAllowed() {
    	return true;
    }

	public void setApplyButtonEnabled(boolean value) {
	}

	public boolean hasOngoingOperations()
	{
	    return false;
	}

    public boolean isInCommissioningWizard()
    {
        return false;
    }
}
