/*
 * Swing action that passes each trigger to the shared LifecycleManager instance as a close
 * request. It does not end the process itself.
 */
package com.nokia.em.poseidon.demos.components.actions;

import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DemoExitAction extends AbstractAction {

    public DemoExitAction() {
        super();
    }

    /**
     * Asks the lifecycle manager to close the application.
     */
    @Override
    public void actionPerformed(final ActionEvent event) {
        LifecycleManager.getInstance().closeRequest();
    }

}
