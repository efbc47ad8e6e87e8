package com.nokia.em.bts.common.rf.view.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Defines Stop action with additional stop() method that
 * is called when action is taken.
 */
public abstract class AbstractStopAction extends AbstractAction {

    /**
     * Any action event leads straight to stop(); the event is not inspected.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        stop();
    }

    /**
     * Makes sure that each stop action defines
     * stop() to take action when stop button is pressed.
     */
    public abstract void stop();
}
