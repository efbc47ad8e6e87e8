/*
 * Sets the visibility of an action state once, at construction, from a property in the runtime
 * context. The action is shown only when that property equals an expected value and the help
 * toggle on ContextSensitiveHelpRule is off.
 */
package com.nokia.em.poseidon.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionState;

public class ShowOnDeveloperModeRule extends ActionState {
    public ShowOnDeveloperModeRule() {
        // The property name and the expected value both come from the strings table. A missing
        // property yields null, which never equals the expected value, so the action is hidden.
        String isDeveloperMode = PoseidonRuntime.getInstance().getContext().getProperty(strings[0]);
        if (strings[1].equals(isDeveloperMode)) {
        	setVisible(true);
        	// When the help toggle is on, control falls through to the setVisible(false) below, so
        	// the action is hidden after all.
        	if(!ContextSensitiveHelpRule.helpToggle) return;
        }
        setVisible(false);
    }
    
    private static final String[] strings = { decode(""), decode("") };

    /**
     * Decodes a string stored XOR-ed with a five-value key.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 118;
                    break;
            }
            // The key cycles by index mod 5, so index 7 uses the case-2 key.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
