/*
 * Closes its dialog on Escape: every key event the toolkit dispatches arrives here, and only a
 * press while the dialog has focus triggers hideRequest.
 */
package com.nokia.em.poseidon.frameworks.hmvc.swing;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

public class JDialogViewBase$KeyEventListener implements AWTEventListener {
    final JDialogViewBase dialog;

    protected JDialogViewBase$KeyEventListener(JDialogViewBase dialog)
    {
        this.dialog = dialog;
    }

    public void eventDispatched(AWTEvent event)
    {
        if(!dialog.isFocused())
            return;
        KeyEvent kev = (KeyEvent)event;
        // 401 is KEY_PRESSED, so Escape releases and typed events are ignored.
        if(kev.getID() == 401)
            switch(kev.getKeyCode())
            {
            case 27: // escape key
                dialog.hideRequest();
                break;
            }
    }
}
