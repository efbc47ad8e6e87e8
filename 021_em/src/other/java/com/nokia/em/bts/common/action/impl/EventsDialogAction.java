/*
 * Action whose executable is the shared instance returned by EventDialog.getInstance, fetched on
 * first use.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.view.event.EventDialog;

public class EventsDialogAction extends BTSAction 
{    
    public EventsDialogAction()
    {
        super(EventsDialogAction.class);
    }
    
    @Override
    protected EventDialog createExecutable()
    {
        return EventDialog.getInstance();
    }
}
