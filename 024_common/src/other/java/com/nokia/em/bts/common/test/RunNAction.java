package com.nokia.em.bts.common.test;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for RUN-N button.
 */
class RunNAction
        extends AbstractAction {
    private static final long serialVersionUID = 1L;
    final TestPanel owner;
    /*
     * Action for RUN-N button constructor.
     */
    RunNAction(TestPanel newOwner) {
        super();
        owner = newOwner;
    }
    /**
     * Called upon triggering the action event.
     * @param event  not used
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        owner.runN();
    }
}
