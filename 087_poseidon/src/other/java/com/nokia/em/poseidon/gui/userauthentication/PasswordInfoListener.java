/*
 * Fills the password info button's tip with localized text when the button is pressed. The message
 * key is one of two entries in strings, chosen by whether the panel reports secure mode, and the
 * text is looked up in the panel's messages node. The static initializer builds strings once,
 * before any listener runs, by passing each stored entry through decode.
 */
package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.widgets.infotip.InfoButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordInfoListener implements ActionListener{

    final UserAuthenticationPanel panel;

    PasswordInfoListener(UserAuthenticationPanel panel, final InfoButton pwInfoButton) {
        this.panel = panel;
        this.pwInfoButton = pwInfoButton;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The mode is checked on every press, so a change to the runtime's mode attribute shows in
        // the next tip.
        String key = strings[0];
        if(!panel.isSecureMode()) {
            // Use the other tip when the mode is not secure
            key = strings[1];
        }
        
        pwInfoButton.getInfoTip().setTipContent(panel.messages.getString(key));
     }

    private final InfoButton pwInfoButton;
    private static final String[] strings;

    // All strings of this class are stored encoded
    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    /**
     * Decodes a string that is XOR-encoded with a five character key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // Masks repeat with period five: index 7 gives 7 % 5 = 2, so that character is XORed
            // with 32.
            switch (index % 5) {
            case 0:
                mask = 68;
                break;
            case 1:
                mask = 36;
                break;
            case 2:
                mask = 32;
                break;
            case 3:
                mask = 61;
                break;
            default:
                mask = 90;
                break;
            }
            // XOR is its own inverse, so applying the same mask again restores the stored
            // character.
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
