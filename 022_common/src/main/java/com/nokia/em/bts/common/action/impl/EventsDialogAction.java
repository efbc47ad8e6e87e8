/*
 * Supplies the events dialog action by building an events assembler on each request and returning
 * only its controller; the assembler itself is not kept.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.view.event.EventsAssembler;
import com.nokia.em.bts.common.view.event.EventsController;

public class EventsDialogAction extends BTSAction
{

    public EventsDialogAction()
    {
        super(EventsDialogAction.class);
    }

    @Override
    protected EventsController createExecutable()
    {
        EventsAssembler assembler = new EventsAssembler();
        return assembler.getController();
    }
}
