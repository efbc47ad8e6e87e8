/*
 * Timer callback for the cancel thread in PropertiesInfo$2: every tick sends the listener a
 * progress message from the owner's resource bundle, with the value 5 and the owner's localisation
 * setting. Unlike the save callback, it never checks for failure and never stops anything.
 */
package com.nokia.em.bts.common.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertiesInfo$2$1 implements ActionListener {

    final PropertiesInfo$2 outer;

    // XOR-encoded resource bundle key
    private static final String BUNDLE_KEY = decode("");

    /**
     * Uses the same scheme as the save callback, with its own mask for each index modulo 5;
     * running it twice with the same masks gives back the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 122;
                    break;
                case 2:
                    mask = 17;
                    break;
                case 3:
                    mask = 39;
                    break;
                default:
                    mask = 2;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }

    PropertiesInfo$2$1(PropertiesInfo$2 cancelThread) {
        this.outer = cancelThread;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        outer.listener.taskUpdated(PropertiesInfo.getResourceBundle(outer.owner).getString(BUNDLE_KEY), 5, outer.owner.isLocalisationRequired());
    }
}
