/*
 * Action that runs an EACTestController, destroys it on a connection interruption and, with
 * reconstruction enabled, builds a new one on the next use.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.eac.controller.EACTestController;

public class EACFunctionalityTestAction extends BTSAction<EACTestController>
{
    /**
     * Holds the last created controller so destroyAction can reach it. It stays null until first
     * use, which the null check in destroyAction handles.
     */
    private EACTestController myController;
    
    public EACFunctionalityTestAction()
    {
        super(EACFunctionalityTestAction.class, true);
    }
    
    @Override
    protected EACTestController createExecutable()
    {
        myController = new EACTestController(true);
        return myController;
    }
    
    @Override
    protected void destroyAction()
    {
        if (myController != null)
        {
            myController.destroy();
        }
    }
}
