/*
 * Handles the send button by asking the user to confirm. If the core context reports it is busy, a
 * message is shown; otherwise the controller is asked to send the delta. Its two message keys are
 * filled once, when the class loads, by a decoder like the panel's but with a different key
 * sequence.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.DialogUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for send button pressed.
 */
class SendListener implements ActionListener {
    final RfDiagnosticPanel panel;
    private static final String[] texts;

    static {
        // Both keys are produced before any listener exists; index 1 is the confirmation prompt
        // and index 0 the busy message.
        String[] decoded = new String[2];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decode("");
        }
        texts = decoded;
    }

    /**
     * Decodes an encoded string literal with a repeating five-character XOR key.
     *
     * @param encoded
     *            the encoded text
     * @return the decoded, interned text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key depends only on the position modulo 5, so the five values repeat along the
            // text.
            switch (index % 5) {
            case 0:
                key = 52;
                break;
            case 1:
                key = 14;
                break;
            case 2:
                key = 74;
                break;
            case 3:
                key = 107;
                break;
            default:
                key = 104;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    SendListener(RfDiagnosticPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        // Nothing happens if the user declines; the busy check comes only after confirmation, so a
        // busy core still shows the prompt first.
        if (CoreContext.confirm(panel, panel.strings.getString(texts[1]))) {
            if (CoreContext.isBusy()) {
                DialogUtil.showMessage(panel, panel.strings.getString(texts[0]));
            } else {
                panel.controller.sendDelta();
            }
        }
    }
}
