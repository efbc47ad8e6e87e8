/*
 * Gives the self-test action an executable that, when executed, creates a SelfTestController and
 * shows its view. createExecutable returns a new SelfTestHandler on each call, and the handler
 * keeps no reference to the controller after execute returns.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.test.SelfTestController;

/**
 * 
 * 
 * Implementation of SelfTest Action.
 *
 */
public class SelfTestAction extends BTSAction<SelfTestAction.SelfTestHandler> {

	
	private static final long serialVersionUID = 1L;

	public SelfTestAction() {
        super(SelfTestAction.class, true);
    }
    
    @Override
    protected SelfTestHandler createExecutable() {
        return new SelfTestHandler();
    }
    
    /** Self tests handler */
    protected static class SelfTestHandler implements BTSExecutable{
    	
        /**
         * Execute action
         * 
         */
        @Override
        public void execute() {
            // Each execute builds its own controller rather than reusing an earlier one.
            SelfTestController controller = new SelfTestController();
            controller.showView();  
        }
    }

}
