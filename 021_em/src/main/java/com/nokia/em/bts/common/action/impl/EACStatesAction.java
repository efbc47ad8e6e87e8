/*
 * Action that runs an EACStatusController, destroys it when the connection is interrupted and,
 * because reconstruction is enabled, creates a new one on the next use.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.eac.controller.EACStatusController;

public class EACStatesAction extends BTSAction<EACStatusController> 
{
    private EACStatusController myConroller; 
    
    public EACStatesAction() 
    {
        super(EACStatesAction.class, true);
    }
    
    @Override
    protected EACStatusController createExecutable() 
    {
        myConroller = new EACStatusController();
        return myConroller;
    }
    
    @Override
    protected void destroyAction() 
    {
        // The field is null until the first execution, so an interruption before any use destroys
        // nothing.
        if(myConroller != null)
        {
            myConroller.destroy();
        }
    }
}
