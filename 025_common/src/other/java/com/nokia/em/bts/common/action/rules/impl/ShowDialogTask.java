/*
 * Shows a modal information dialog for 3GPP antenna parameters, with texts translated through the
 * parent rule's Translator. It runs on the Swing event thread after
 * Antenna3GPPSupportedRule.showDialog schedules it. While the dialog is open, the rule holds one
 * of its buttons and the dialog itself, so it can update the button or dispose the dialog. After
 * the dialog closes, the button reference is cleared. If the pressed button's text matches a
 * translated label, the antenna line management command is executed.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaLineManagementAction;
import com.nokia.em.bts.common.antenna.antennalinemanagement.AntennaLineManagementCommand;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Task shows the antenna 3GPP parameters dialog.
 */
class ShowDialogTask implements Runnable {
    /**
     * Indices used: 0 message, 1 name of the button handed to the rule, 2 title, 3 and 4 option
     * entries, 5 first argument to createOptionPane, 6 label of the button that starts antenna
     * line management.
     */
    static final String[] strings = { decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
};
    /**
     * Owner of the shared state that this task writes: actionButton and dialog.
     */
    final Antenna3GPPSupportedRule rule;
    
    /**
     * Decodes a masked string literal.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // The key cycles by index modulo 5 through 81, 99, 25, 124 and 90; for example index 5
            // gives 5 % 5 = 0 and key 81.
            switch (index % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
    
    /**
     * Constructor.
     * @param theRule parent rule.
     */
    ShowDialogTask(Antenna3GPPSupportedRule theRule) {
        rule = theRule;
    }
    
    @Override
    public void run() {
        JOptionPane optionPane = DialogUtil.createOptionPane(rule.messages.translate(strings[5]),
                rule.messages.translate(strings[0]),
                new String[]{strings[4],
                    strings[3]},
                JOptionPane.OK_OPTION, null);
        for (Object b: optionPane.getOptions()) {
            // Every option the pane returns is cast to JButton. Only the button whose name matches
            // is stored, and the loop stops at the first match.
            JButton button = (JButton) b;
            if(strings[1].equals(button.getName())) {
                rule.actionButton = button;
                rule.updateButton();
                break;
            }
        }
        optionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
        // The dialog is stored on the rule before it is shown, so a connection interruption can
        // dispose it.
        rule.dialog = optionPane.createDialog(((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), rule.messages.translate(strings[2]));
        // setVisible blocks here until the modal dialog is closed, either by the user or by the
        // rule disposing it.
        rule.dialog.setVisible(true);
        
        //check return value
        JButton selected = null; 
        Object value = optionPane.getValue();
        // Cleared after closing, so later updateButton calls no longer touch a button of a closed
        // dialog.
        rule.actionButton = null;
        if(value instanceof JButton) {
            selected = (JButton) value;
        }
        // The pressed button is found by comparing its text with the translated label, not by its
        // name.
        if (selected != null && selected.getText().equals(rule.messages.translate(strings[6]))) {
            //Run antenna line management action
            AntennaLineManagementCommand antennaLineManagementCommand = (AntennaLineManagementCommand) ActionRegistry.getAction(AntennaLineManagementAction.class);
            antennaLineManagementCommand.execute();
        }
    }
}
