/*
 * Action for the BER test whose handler keeps a BerTestController and shows it on execute. Outside
 * RD mode the controller is created once and reused. In RD mode a window already on screen is
 * raised; otherwise a new controller is built. On a connection interruption the controller is
 * destroyed and, because reconstruction is enabled, the handler is dropped.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.test.BerTestController;

import java.awt.Window;

public class BerTestAction extends BTSAction<BerTestAction.BerTestHandler>
{
    public BerTestAction()
    {
        // Passing true requests reconstruction, so after an interruption the next use builds a new
        // handler with no controller.
        super(BerTestAction.class, true);
    }
    
    @Override
    protected BerTestHandler createExecutable()
    {
        return new BerTestHandler();
    }
    
    @Override
    protected void destroyAction()
    {
        // The registry lookup calls getExecutable on the registered action, which creates a
        // handler if none exists. That handler's controller is null, so the check below skips
        // destroy.
        BerTestHandler berTestHandler = ActionRegistryAccess.getBTSExecutable(BerTestAction.class);
        if (berTestHandler.getBerTestController() != null)
        {
            berTestHandler.getBerTestController().destroy();
        }
    }
    
    protected class BerTestHandler implements BTSExecutable
    {
        
        private BerTestController myBerTestController;
        
        @Override
        public void execute()
        {
            // Outside RD mode a handler keeps one controller and calls showRequest on it on every
            // execute.
            if (!StaticInfo.isRdMode())
            {
                if (myBerTestController == null)
                {
                    myBerTestController = new BerTestController();
                }
                
                myBerTestController.showRequest();
            }
            else
            {
                // Get view if it is shown already
                if (myBerTestController != null && myBerTestController.getView().isShown())
                {
                    ((Window) myBerTestController.getView()).toFront();
                }
                else
                {
                    myBerTestController = new BerTestController();
                    myBerTestController.showRequest();
                }
            }
        }
        
        public BerTestController getBerTestController()
        {
            return myBerTestController;
        }
    }
}
