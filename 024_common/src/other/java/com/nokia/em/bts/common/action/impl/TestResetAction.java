/*
 * Puts the connected factory's cabinet into test state through the TestResetController service.
 * createTask delegates to createExecutor, which a subclass can override to supply another
 * executor. ResetExecutor looks up the controller and the current factory, gives the controller a
 * BlockHandler for the site's cabinet, builds the view if needed, and then enters test state.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.eqview.block.BlockHandler;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.factory.ModuleBTSFactoryConnected;
import com.nokia.em.bts.common.test.TestResetController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class TestResetAction extends BTSAction {
    
    public TestResetAction() {
        super(TestResetAction.class);
    }

    protected ResetExecutor createExecutor() {
        return new ResetExecutor();
    }
    
    @Override
    protected ActionTask createTask() {
        return createExecutor();
    }
    
    private static class ResetExecutor implements ActionTask{

        @Override
        public void execute() {
            TestResetController controller = (TestResetController)PoseidonRuntime.getInstance().getService(TestResetController.class);
            // The cast requires the current factory to be a ModuleBTSFactoryConnected; any other
            // non-null type throws ClassCastException here.
            ModuleBTSFactoryConnected factory = (ModuleBTSFactoryConnected) FactoryMode.getInstance().getCurrentFactory();
            
            //no factory active -> do not show dialog
            if( factory == null ) {
                return;
            }
            
            ModuleCabinet cabinet = factory.getSite().getCabinetInstance();            
            // A fresh BlockHandler, built from the controller, the cabinet and the value 1, is
            // passed on every run.
            controller.setBlockHandler(new BlockHandler(controller, cabinet, 1));
                    
            // The view is built only when the controller reports it is not yet built, and
            // enterTestState is called after this check.
            if(!controller.isViewBuild()){      
                controller.buildView();
            }            
        
            controller.enterTestState();
        }
        
    }

}
