/*
 * Builds and shows the antenna information dialog for Antenna3GPPSupportedRule, and runs the
 * antenna line management action when the user picks the confirm option. While the dialog is open,
 * it hands the confirm button to the rule so the rule's updateButton can enable or disable it as
 * antenna data changes. It also stores the dialog in the rule, so the rule can dispose it on
 * disconnection. All texts come from the rule's translator, looked up by decoded keys.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaLineManagementAction;
import com.nokia.em.bts.common.antenna.antennalinemanagement.AntennaLineAction;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

class DialogRunnable implements Runnable {
    /**
     * The rule whose translator is used and whose confirmButton and dialog fields are written.
     */
    final Antenna3GPPSupportedRule rule;
    
    private static final String[] strings;
    static {
        String[] encoded = {"", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        // Same scheme as the rule's strings: each character is XORed with one of five keys cycled
        // by index mod 5.
        for (int n = 0; n < encoded.length; n++) {
            char[] data = encoded[n].toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 75;
                }
                data[i] = (char) (data[i] ^ key);
                i++;
            } while (i < data.length);
            decoded[n] = new String(data).intern();
        }
        strings = decoded;
    }
    
    DialogRunnable(Antenna3GPPSupportedRule rule) {
        this.rule = rule;
    }

    public void run() {
        int counter = NoSWUpdateOngoingRule.counter;
        String antennaUpgradeActionText = rule.messages.translate(strings[3]);
        JOptionPane option = DialogFactory.createOptionPane(antennaUpgradeActionText, (Object) rule.messages.translate(strings[6]), new String[] {strings[2], strings[5]}, 0, (ActionListener) null);
        Object[] objs = option.getOptions();
        for (int i=0;i<objs.length;i++) {
            // Each option is cast to JButton, so DialogFactory must supply button options.
            JButton button = (JButton)objs[i];
            // The button whose name matches the second decoded string becomes the rule's confirm
            // button and is updated at once. With a zero counter the loop stops there; otherwise
            // the flag is toggled and the loop stops after the first option.
            if (strings[1].equals(button.getName())) {
                rule.confirmButton = button;
                rule.updateButton();
                if (counter == 0) {
                    break;
                }
                ScfUpdateFlags.toggled = !ScfUpdateFlags.toggled;
            }
            if (counter != 0) {
                break;
            }
        }
        option.setMessageType(JOptionPane.INFORMATION_MESSAGE);
        
        final JDialog dialog = option.createDialog(((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), rule.messages.translate(strings[0]));
        rule.dialog = dialog;
        // A JOptionPane dialog is modal, so this blocks until closed and getValue then holds the
        // choice.
        dialog.setVisible(true);
        Object result = option.getValue();
        // Cleared so that later updateButton calls no longer touch the closed dialog's button.
        rule.confirmButton = null;
        
        JButton confirmButton = null;
        if (result instanceof JButton) {
            confirmButton = (JButton)result;
        }
        
        // The choice is matched by button text against the translated fifth-index key; any
        // non-button value, such as from closing the window, runs nothing.
        if (confirmButton!=null && confirmButton.getText().equals(rule.messages.translate(strings[4]))) {
            AntennaLineAction action = ActionRegistry.getAction(AntennaLineManagementAction.class);
            action.execute();
        }        
    }
}
