/*
 * Key listener that LogSaveDialog attaches to every component, so releasing F1 anywhere in the
 * dialog opens help. The topic is read from the dialog's resource bundle under helpKey.
 */
package com.nokia.em.bts.common.btslog;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class HelpKeyListener extends KeyAdapter
{

    final LogSaveDialog dialog;

    private static final String helpKey = LogSaveDialog.decode("", 45, 48, 3, 86, 44);

    HelpKeyListener(LogSaveDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public final void keyReleased(KeyEvent keyEvent)
    {
        // Only the release of F1 reacts; every other key passes through unchanged.
        if (keyEvent.getKeyCode() == KeyEvent.VK_F1)
        {
            dialog.helpService = (PHelp) PoseidonRuntime.getInstance().getService(PHelp.class);
            dialog.helpService.showHelp(dialog.resources2.getString(helpKey));
        }
    }

}
