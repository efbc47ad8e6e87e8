/*
 * Keeps a dialog registered as a key event dispatcher only while its window is active, so key
 * handling such as F1 applies to the active dialog alone.
 */
package com.nokia.em.bts.common.util.ui;

import java.awt.KeyboardFocusManager;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FocusActivationListener extends WindowAdapter {

    final HelpAwareDialog owner, view;

    FocusActivationListener(HelpAwareDialog owner, HelpAwareDialog view) {
        super();
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void windowActivated(WindowEvent we) {
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                    .addKeyEventDispatcher(view);
    }

    @Override
    public final void windowDeactivated(WindowEvent we) {
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                    .removeKeyEventDispatcher(view);
    }
}
