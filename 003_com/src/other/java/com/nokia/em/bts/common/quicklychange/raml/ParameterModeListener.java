/*
 * Handles changes in the panel's mode combo box. It compares the selected text with two localized
 * labels from the panel's resource bundle and sets the panel's parameterMode to the matching
 * ParameterMode. It also saves that mode's name in the shared ActionHandler under a key from its
 * string table. Whichever label matched, it then refreshes the panel's mode display and returns
 * focus to the combo.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.util.ActionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for ActionEvents (mode setting ) for the quick change GUI object.
 */
class ParameterModeListener implements ActionListener {

    /**
     * Keys for bundle lookups and ActionHandler settings, built once at class load by decode.
     */
    private static final String[] STRINGS = decode(new String[] { "", "", "", "" });

    /**
     * The owner of this object.
     */
    final QuickChangePanel owner;

    /**
     * Instantiates a new parameter mode listener.
     * 
     * @param quickChangePanel
     *            the quick change panel
     */
    ParameterModeListener(QuickChangePanel quickChangePanel) {
        owner = quickChangePanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // The combo is read as display text, so its items must be Strings that equal the bundle
        // labels.
        String modeString = (String) owner.modeCombo.getSelectedItem();

        // Online mode returns early, after the same refresh and focus steps as the path below.
        if (modeString.equals(QuickChangePanel.bundle.getString(STRINGS[2]))) {
            owner.parameterMode = QuickChangePanel.ParameterMode.ONLINEPARAMETER;
            ActionHandler.getInstance().set(STRINGS[3], QuickChangePanel.ParameterMode.ONLINEPARAMETER.toString());
            owner.refreshMode();
            owner.modeCombo.requestFocusInWindow();
            return;
        }

        // If the text matches neither label, parameterMode and the saved setting stay as they
        // were, but the mode is still refreshed.
        if (modeString.equals(QuickChangePanel.bundle.getString(STRINGS[1]))) {
            owner.parameterMode = QuickChangePanel.ParameterMode.ALLPARAMETER;
            ActionHandler.getInstance().set(STRINGS[0], QuickChangePanel.ParameterMode.ALLPARAMETER.toString());
        }

        owner.refreshMode();
        owner.modeCombo.requestFocusInWindow();

    }

    /**
     * Decodes the XOR-encoded string table.
     */
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            // This uses the same positional XOR as the other string tables, with its own five
            // masks, chosen by position modulo 5.
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 63;
                        break;
                    case 1:
                        mask = 75;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 5;
                        break;
                    default:
                        mask = 2;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interning gives each decoded key the canonical string instance.
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

}
