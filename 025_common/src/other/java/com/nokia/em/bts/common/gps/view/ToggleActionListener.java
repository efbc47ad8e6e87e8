/*
 * Flips the panel's toggled flag on each action, names toggleButton after the new state using a
 * pair of names built at class load, then lets the panel apply the change.
 */
package com.nokia.em.bts.common.gps.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener
implements ActionListener {
    private final GpsViewPanel panel;
    private static final String[] BUTTON_NAMES;

    ToggleActionListener(GpsViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // The flag is flipped first so that both the name and applyToggle see the new state.
        this.panel.toggled = !this.panel.toggled;
        // Index 1 is used while toggled, index 0 otherwise.
        this.panel.toggleButton.setName(this.panel.toggled ? BUTTON_NAMES[1] : BUTTON_NAMES[0]);
        this.panel.applyToggle();
    }

    static {
        // Decodes the obfuscated string constants.
        String[] encoded = new String[]{"", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; ++index) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                // Each character is XORed with a key chosen by position modulo five; position 4
                // falls to the default key 102.
                switch (position % 5) {
                    case 0: {
                        key = 40;
                        break;
                    }
                    case 1: {
                        key = 32;
                        break;
                    }
                    case 2: {
                        key = 105;
                        break;
                    }
                    case 3: {
                        key = 20;
                        break;
                    }
                    default: {
                        key = 102;
                        break;
                    }
                }
                chars[position] = (char)(chars[position] ^ key);
                ++position;
            } while (position < chars.length);
            // Each result is interned and kept at the same index as its input.
            decoded[index] = new String(chars).intern();
        }
        BUTTON_NAMES = decoded;
    }
}
