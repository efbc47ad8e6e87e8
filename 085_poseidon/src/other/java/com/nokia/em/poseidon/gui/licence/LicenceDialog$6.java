/*
 * Action listener that reports response code 0 through the callback and then disposes the window
 * containing the component that fired the event.
 */
package com.nokia.em.poseidon.gui.licence;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class LicenceDialog$6 implements ActionListener
{
	final LicenceDialog dialog;
	
    private final LicenceDialog.ResponseCallback response;

    LicenceDialog$6(LicenceDialog dialog, LicenceDialog.ResponseCallback  response)
    {
        super();
        this.dialog     = dialog;
        this.response   = response;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The callback runs before dispose, while the window is still open; if the source has no
        // window ancestor, nothing is disposed.
        response.respond(0);
        Window dlg = SwingUtilities.getWindowAncestor((Component)e.getSource());
        if(dlg != null)
            dlg.dispose();
    }
}
