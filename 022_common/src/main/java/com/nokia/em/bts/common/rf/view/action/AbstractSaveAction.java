package com.nokia.em.bts.common.rf.view.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Defines Save action with additional save() method that
 * is called when action is taken.
 */
public abstract class AbstractSaveAction extends AbstractAction {

    /**
     * Any action event leads straight to save(); the event is not inspected.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        save();
    }

    /**
     * Makes sure that each save action defines
     * save() to take action when save button is pressed.
     */
    public abstract void save();
}
