/*
 * Swing action that, when fired, only sends a close request to the LifecycleManager singleton and
 * does nothing else itself.
 */
package com.nokia.em.poseidon.demos.referenceapp.ui;

import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CloseAction extends AbstractAction {

    /**
     * Constructor
     */
    public CloseAction() {
        super();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        LifecycleManager.getInstance().closeRequest();
    }

}
