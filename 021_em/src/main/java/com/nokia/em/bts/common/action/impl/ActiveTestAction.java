/*
 * Action whose executable is an ActiveTestsController, created on first use and kept across
 * connection interruptions.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.test.ActiveTestsController;

public class ActiveTestAction extends BTSAction<ActiveTestsController>
{
    public ActiveTestAction()
    {
        super(ActiveTestAction.class);
    }
    
    @Override
    protected ActiveTestsController createExecutable()
    {
        return new ActiveTestsController();
    }
}
