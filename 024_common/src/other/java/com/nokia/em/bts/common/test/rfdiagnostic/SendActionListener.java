/*
 * Guards the send button. A blocked session gets a dialog, an offline session gets a message, and
 * only a session that is neither blocked nor offline starts sending through the panel's action.
 * All dialog texts come from the panel's bundle, using keys held in a string table decoded when
 * the class loads.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.dialog.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendActionListener implements ActionListener {
    final RfDiagnosticPanel panel;

    /**
     * Bundle keys for the dialog texts, filled once by the static block below.
     */
    private static final String[] TEXT;

    static {
        // Texts are stored encoded and decoded once when the class is loaded.
        String[] texts = { "", "", "", "" };
        for (int index = 0; index < texts.length; index++) {
            texts[index] = decode(texts[index]);
        }
        TEXT = texts;
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5, then interns the
     * result; applying it twice returns the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
            case 0:
                key = 95;
                break;
            case 1:
                key = 39;
                break;
            case 2:
                key = 26;
                break;
            case 3:
                key = 88;
                break;
            default:
                key = 112;
                break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }

    SendActionListener(RfDiagnosticPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Blocked is checked before offline, so a session that is both sees only the blocked
        // dialog.
        if (SessionManager.getSession().isBlocked()) {
            Dialogs.createDialog(panel, panel.bundle.getString(TEXT[0]), panel.bundle
                    .getString(TEXT[3]), panel.bundle.getString(TEXT[1]), null).setVisible(true);
        } else if (SessionManager.isOffline()) {
            Dialogs.showMessage(panel, panel.bundle.getString(TEXT[2]));
        } else {
            // Starts sending through the panel's action.
            panel.state.startSending();
        }
    }
}
