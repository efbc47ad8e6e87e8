/*
 * Action listener that, on any action, asks the Session's state manager to change state with the
 * PStateEvent fixed at construction; the ActionEvent itself is ignored.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.services.state.PStateEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Session$9 implements ActionListener
{

    Session$9(Session outer, PStateEvent stateEvent)
    {
        super();
        session = outer;
        event = stateEvent;
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        Session.getStateManager(session).requestStateChange(event);
    }

    private final Session session;
    private final PStateEvent event;
}
