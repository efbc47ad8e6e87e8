/*
 * Handles the help button: it shows the dialog's help topic through the help service when one was
 * given, and otherwise passes the request to the dialog's overridable hook.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener
implements ActionListener
{
    // - - Attributes - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    private final RamlEditDialog dialog;

    /**
     * Constructs a new {@link HelpListener} instance.
     */
    HelpListener(RamlEditDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent)
    {
        // A null topic falls back to onHelpRequested, which does nothing unless a subclass
        // overrides it.
        if (dialog.helpTopic != null)
        {
            dialog.showHelp();
        }
        else
        {
            dialog.onHelpRequested();
        }
    }
}
