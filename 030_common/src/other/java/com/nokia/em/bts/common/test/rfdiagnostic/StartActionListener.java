/*
 * Handles the Start button. It refuses to start while a snapshot is opening or the application is
 * blocked, showing a dialog or message instead; otherwise it asks the panel's controller to start
 * the diagnostic. The dialog texts come from bundle keys held in the messages table built by the
 * static block.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.dialog.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartActionListener implements ActionListener
{
    private static final String[] messages;
    
    static
    {
        // Each entry is decoded once at class initialisation by XOR-ing every character with one
        // of five keys, picked by its position modulo 5, and the result is interned.
        String[] encoded = { "", "", "", "" };

        // decode the encoded string table
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] data = encoded[index].toCharArray();
            for (int pos = 0; pos < data.length; pos++)
            {
                int key;
                switch (pos % 5)
                {
                case 0:
                    key = 64;
                    break;

                case 1:
                    key = 22;
                    break;

                case 2:
                    key = 50;
                    break;

                case 3:
                    key = 50;
                    break;

                default:
                    key = 28;
                    break;
                }
                data[pos] = (char) (data[pos] ^ key);
            }
            decoded[index] = new String(data).intern();
        }
        messages = decoded;
    }
    final RfDiagnosticPanel panel;

    StartActionListener(RfDiagnosticPanel rfdiagnosticpanel)
    {
        panel = rfdiagnosticpanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        // The snapshot check comes first, so an application that is both blocked and opening a
        // snapshot gets the snapshot dialog rather than the blocked message.
        if(AppContext.getInstance().isSnapshotOpening())
        {
            Dialogs.createDialog(panel, panel.bundle.getString(messages[1]), panel.bundle.getString(messages[3]), panel.bundle.getString(messages[0]), null).setVisible(true);
            return;
        }
        if(AppContext.isBlocked())
            Dialogs.showMessage(panel, panel.bundle.getString(messages[2]));
        else
            panel.controller.startDiagnostic();
    }

}
