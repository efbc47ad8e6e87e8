/*
 * Fills the user name info button's tip with localized text each time the button is pressed. The
 * text comes from the panel's messages node under a single fixed key, tipText, which does not
 * depend on any mode. The static initializer computes that key once by passing its stored value
 * through decode.
 */
package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.widgets.infotip.InfoButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserNameInfoListener implements ActionListener{

    final UserAuthenticationPanel panel;

    UserNameInfoListener(UserAuthenticationPanel panel, final InfoButton userNameInfoButton) {
        this.panel = panel;
        this.userNameInfoButton = userNameInfoButton;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        userNameInfoButton.getInfoTip().setTipContent(panel.messages.getString(tipText));
     }

    private final InfoButton userNameInfoButton;

    private static final String tipText;

    // The string of this class is stored encoded
    static {
        tipText = decode("");
    }

    /**
     * Decodes a string that is XOR-encoded with a five character key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // Masks repeat with period five: index 9 gives 9 % 5 = 4, so the default mask 46 is
            // used.
            switch (index % 5) {
            case 0:
                mask = 111;
                break;
            case 1:
                mask = 27;
                break;
            case 2:
                mask = 123;
                break;
            case 3:
                mask = 9;
                break;
            default:
                mask = 46;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
