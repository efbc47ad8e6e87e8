package com.nokia.em.bts.common.rf.view.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Defines Print action with additional print() method that
 * is called when action is taken.
 */
public abstract class AbstractPrintAction extends AbstractAction {

    /**
     * Any action event leads straight to print(); the event is not inspected.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        print();
    }

    /**
     * Makes sure that each print action defines
     * print() to take action when print button is pressed.
     */
    public abstract void print();
}
