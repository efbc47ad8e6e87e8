package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.services.state.StateEvent;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Passes the closing of the window on to the owner when the dialog state allows it.
 */
class WindowCloseHandler extends WindowAdapter {
    final BtsStateManager owner;

    WindowCloseHandler(BtsStateManager owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        if (owner.progressDialog.getState().isClosable()) {
            owner.handleStateEvent((StateEvent) null);
        }
    }
}
