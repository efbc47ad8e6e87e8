/*
 * Help-button action: each press looks up the PHelp service from the runtime, leaves it in the
 * dialog's helpService field and opens the helpTopic topic with the dialog as parent.
 */
package com.nokia.em.bts.common.btslog;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HelpAction
    extends AbstractAction
{

    final LogSaveDialog dialog;

    private static final String helpTopic = LogSaveDialog.decode("", 15, 57, 66, 58, 20);



    HelpAction(LogSaveDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.helpService = (PHelp) PoseidonRuntime.getInstance().getService(PHelp.class);
        dialog.helpService.showHelp(dialog, helpTopic);
    }

}
