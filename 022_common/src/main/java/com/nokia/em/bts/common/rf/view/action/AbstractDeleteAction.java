package com.nokia.em.bts.common.rf.view.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Defines Delete action with additional delete() method that
 * is called when action is taken.
 */
public abstract class AbstractDeleteAction extends AbstractAction {

    /**
     * Any action event, whatever its source or command, leads straight to delete(); the event
     * itself is not inspected.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        delete();
    }

    /**
     * Makes sure that each delete action defines
     * delete() to take action when delete button is pressed.
     */
    public abstract void delete();
}
