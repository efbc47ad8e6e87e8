/*
 * Action that saves the events currently held by the event view. EventSaver reads the view's event
 * data and passes that Vector back to saveEvents on the same EventController singleton.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.view.event.EventController;
import com.nokia.em.bts.common.view.event.EventView;

import java.util.Vector;

public class SaveEventsAction extends BTSAction {

    public SaveEventsAction() {
        super(SaveEventsAction.class);
    }

    @Override
    protected BTSExecutable createExecutable() {
        return new EventSaver();
    }

    private class EventSaver implements BTSExecutable {

        public void execute() {
            // The cast requires the controller's view to be an EventView; any other type throws
            // ClassCastException here.
            EventView eventView = (EventView) EventController.getInstance().getEventView();
            Vector events = eventView.getEventData();
            EventController.getInstance().saveEvents(events);
        }

    }
}
