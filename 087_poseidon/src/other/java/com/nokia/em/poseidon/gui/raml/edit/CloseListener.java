/*
 * Closes the owning dialog's help window and then the dialog itself when the close button fires.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener
implements ActionListener
{
    final RamlEditDialog dialog;
    /**
     * Constructs a new {@link CloseListener} instance.
     */
    CloseListener(RamlEditDialog dialog)

    {
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void actionPerformed(ActionEvent actionEvent)
    {
        // The help window is closed first so it does not stay open after the dialog is disposed.
        dialog.closeHelp();
        dialog.onClose();
    }
}
