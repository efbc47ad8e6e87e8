/*
 * Keeps the dialog's shown flag in step with window opening, iconifying and restoring, and routes
 * the close button to the controller's hideRequest.
 */
package com.nokia.em.poseidon.frameworks.hmvc.swing;

import com.nokia.em.poseidon.frameworks.hmvc.Controller;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class JDialogViewBase$WindowEventListener extends WindowAdapter {

	final JDialogViewBase dialog;

    protected JDialogViewBase$WindowEventListener(JDialogViewBase dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent arg0)
    {
        // init sets DO_NOTHING_ON_CLOSE, so closing happens only through the controller; with no
        // controller the click does nothing.
        Controller c = JDialogViewBase.accessController(dialog);
        if(c != null)
            c.hideRequest();
    }

    @Override
    public void windowOpened(WindowEvent e)
    {
        JDialogViewBase.setShownFlag(dialog, true);
    }

    @Override
    public void windowIconified(WindowEvent e)
    {
        JDialogViewBase.setShownFlag(dialog, false);
    }

    @Override
    public void windowDeiconified(WindowEvent e)
    {
        JDialogViewBase.setShownFlag(dialog, true);
    }
}
