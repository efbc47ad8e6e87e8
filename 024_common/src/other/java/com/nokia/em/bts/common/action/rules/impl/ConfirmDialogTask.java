/*
 * Runs on the Swing thread for Antenna3GPPSupportedRule. It builds an information option pane with
 * two buttons and lends the button named TEXTS[2] to the rule so updateButton can set its state
 * and tooltip. It then blocks on the dialog. After the dialog closes, it takes the button back and
 * runs the antenna line management action if the chosen button's text matches the message for
 * TEXTS[0].
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionLookup;
import com.nokia.em.bts.common.action.impl.AntennaLineManagementAction;
import com.nokia.em.bts.common.antenna.antennalinemanagement.AntennaLineManager;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import javax.swing.JButton;
import javax.swing.JOptionPane;

class ConfirmDialogTask implements Runnable {

    /**
     * The task writes the rule's actionButton and dialog fields and reads its messages bundle.
     */
    final Antenna3GPPSupportedRule rule;

    ConfirmDialogTask(final Antenna3GPPSupportedRule rule) {
        this.rule = rule;
    }

    @Override
    public void run() {

        JOptionPane pane = Dialogs.createOptionPane(rule.messages.getString(TEXTS[5]),
                rule.messages.getString(TEXTS[6]),
                new String[]{TEXTS[1], TEXTS[3]},
                JOptionPane.OK_OPTION, null);


        // The options are cast to JButton. Only the first button with a matching name is lent to
        // the rule.
        for (Object obj : pane.getOptions()) {
            JButton btn = (JButton) obj;

            if (TEXTS[2].equals(btn.getName())) {
                rule.actionButton = btn;
                rule.updateButton();
                break;
            }
        }
        pane.setMessageType(JOptionPane.INFORMATION_MESSAGE);

        rule.dialog = pane.createDialog(((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), rule.messages.getString(TEXTS[4]));
        // A dialog from JOptionPane.createDialog is modal, so this call returns only after the
        // user closes it.
        rule.dialog.setVisible(true);

        Object value = pane.getValue();

        // Cleared before acting so later updateButton calls no longer touch a button from a closed
        // dialog.
        rule.actionButton = null;
        JButton result = null;
        // Closing the window leaves a value that is not a JButton, so result stays null and no
        // action runs.
        if (value instanceof JButton) {
            result = (JButton) value;
        }

        if ((result != null) && (result.getText().equals(rule.messages.getString(TEXTS[0])))) {
            AntennaLineManager alManager = (AntennaLineManager) ActionLookup.getAction(AntennaLineManagementAction.class);
            alManager.execute();
        }
    }

    /**
     * Seven keys, each index used above for titles, labels, the button name and the answer text.
     */
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // XOR-decodes an obfuscated string literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            // Each character is XORed with a key chosen by its position modulo 5, e.g. index 6
            // uses key 101.
            switch (i % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

}
