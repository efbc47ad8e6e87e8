/*
 * Provides the debug profiles dialog action. Each executable owns one lazily created controller.
 * On execute it either brings the visible view to the front or replaces a destroyed controller,
 * then requests the dialog.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.debugprofiles.BTSDebugProfilesController;

import java.awt.Window;

/**
 * Action for showing the BTS debug profiles dialog.
 */
public class BTSDebugProfilesAction extends BTSAction<BTSDebugProfilesAction.BTSDebugProfilesExecutor>
{
    public BTSDebugProfilesAction()
    {
        super(BTSDebugProfilesAction.class);
    }
    
    public BTSDebugProfilesController getBTSDebugProfilesController()
    {
        // The executable's getter creates the controller if it has none yet.
        return getExecutable().getBTSDebugProfilesController();
    }
    
    @Override
    protected BTSDebugProfilesExecutor createExecutable()
    {
        return new BTSDebugProfilesExecutor();
    }

    protected static class BTSDebugProfilesExecutor implements BTSExecutable
    {
        /**
         * Created on the first getter call and replaced in execute once destroyed.
         */
        private BTSDebugProfilesController controller;
        
        public BTSDebugProfilesController getBTSDebugProfilesController()
        {
            if (controller == null) {
                controller = new BTSDebugProfilesController();                
            }
            return controller;
        }
        
        @Override
        public void execute()
        {
            // A visible view is brought to front, otherwise a destroyed controller is recreated
            if (getBTSDebugProfilesController().isVisible())
            {
                Window view = (Window) controller.getView();
                view.toFront();
            }
            else
            {
                if (controller == null || controller.isDestroyed())
                {
                    controller = new BTSDebugProfilesController();
                }
            }
            // Runs in both branches, after the controller has been chosen.
            controller.showRequest();
        }
    }
}
