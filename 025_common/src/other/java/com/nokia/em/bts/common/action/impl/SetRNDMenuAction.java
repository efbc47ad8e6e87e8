/*
 * getHandler builds a new SetrndController on every call and stores it in both the inherited
 * handler field and controller. destroyHandler destroys only the most recently created controller.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.setrnd.controller.SetrndController;

public class SetRNDMenuAction extends BTSAction<SetrndController>
{
    private SetrndController controller;


    public SetRNDMenuAction()
    {
        // The handler's class, not this action's class, is passed to BTSAction together with true.
        super(SetrndController.class, true);
    }
    @Override
    protected SetrndController createHandler(){
        controller = new SetrndController();
        return controller;
    }

    @Override
    protected void destroyHandler(){
        if(controller != null){
            controller.destroy();
        }
    }

    @Override
    public SetrndController getHandler()
    {
        return handler = createHandler();
    }

}
