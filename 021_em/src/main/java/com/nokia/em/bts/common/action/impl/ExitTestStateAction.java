/*
 * Action whose handler fetches the TestResetController service on each execute, builds the
 * controller's view when it is missing, and then asks it to exit the test state.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.test.TestResetController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class ExitTestStateAction extends BTSAction
{ 
    public ExitTestStateAction() 
    { 
        super(ExitTestStateAction.class); 
    } 

    @Override
    protected TestResetHandler createExecutable()
    {
        return new TestResetHandler();
    }

    private class TestResetHandler implements BTSExecutable
    {
        @Override
        public void execute()
        {
            TestResetController controller =
                    PoseidonRuntime.getRuntime()
                                        .getService(TestResetController.class);
            
            // isViewBuild keeps the view from being built again on later executions. On every path
            // the build step comes before exitTestState.
            if (!controller.isViewBuild())
            {
                controller.buildView();
            }
            
            controller.exitTestState();
        }
    }
}
