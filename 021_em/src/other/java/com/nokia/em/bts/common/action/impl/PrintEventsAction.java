/*
 * Action whose executable, a new PrintEvents per createExecutable call, delegates straight to
 * printEvents on the shared EventController singleton and holds no state of its own.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.view.event.EventController;

public class PrintEventsAction extends BTSAction {

    public PrintEventsAction() {
        super(PrintEventsAction.class);    
    }

    @Override
    protected BTSExecutable createExecutable() {
        return new PrintEvents();
    }
    
    private class PrintEvents implements BTSExecutable {

        public void execute() {
            EventController.getInstance().printEvents();
        }
        
    }

}
