/*
 * Action that runs a LicenceManagementController and closes its UI when the connection is
 * interrupted.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.licence.LicenceManagementController;

public class LicenceManagementAction extends BTSAction<LicenceManagementController>
{
    public LicenceManagementAction() 
    {
        super(LicenceManagementAction.class);
    }
    
    @Override
    protected void destroyAction() {
    	// The registry lookup reaches the executable through getExecutable, so an executable is
    	// created if none exists before closeUI is called.
    	LicenceManagementController executable = ActionRegistryAccess.getBTSExecutable(LicenceManagementAction.class);
        executable.closeUI();
    }
    
    @Override
    protected LicenceManagementController createExecutable() 
    {
        return new LicenceManagementController();
    }    
}
