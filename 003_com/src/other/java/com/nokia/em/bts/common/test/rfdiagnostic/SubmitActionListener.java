/*
 * Handles the submit button: it asks the user to confirm, shows a message and stops when the
 * session is locked, and otherwise starts the send on the panel's delivery.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.dialog.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitActionListener implements ActionListener {

    final RfDiagnosticPanel    panel;

    private static final String[] strings;

    static {
        // Holds two texts used as message keys: index 1 for the confirmation and index 0 for the
        // locked-session message.
        String[] encoded = new String[] {
            "", ""
        };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    // the texts are stored XOR-ed with a repeating five character key
    private static String decode(String value) {
        // Same position-based XOR as the panel's decoder, but with its own five key values.
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 22;
                break;
            case 1:
                key = 74;
                break;
            case 2:
                key = 127;
                break;
            case 3:
                key = 87;
                break;
            default:
                key = 78;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    SubmitActionListener(RfDiagnosticPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Confirmation comes first, so the lock check runs only after the user agrees.
        if (!AppSession.confirmAction(panel, panel.messages.getString(strings[1]))) {
            return;
        }
        
        if (AppSession.isLocked()) {
            Dialogs.showMessage(panel, panel.messages.getString(strings[0]));
            return;
        }
        
        // The send result is not handled here; any change of send state reaches the panel through
        // its model listener.
        panel.delivery.send();
    }

};
