/*
 * Timer callback for the save thread in PropertiesInfo$1: on each tick it either ends saving, when
 * the save has failed and ManagerBundle.guard is false, or sends the listener a progress message
 * looked up in the owner's resource bundle.
 */
package com.nokia.em.bts.common.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertiesInfo$1$1 implements ActionListener {

    final PropertiesInfo$1 outer;

    // XOR-encoded resource bundle key
    private static final String BUNDLE_KEY = decode("");

    /**
     * Each character is XORed with a mask picked by its index modulo 5, so index 7 uses the
     * remainder-2 mask; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 113;
                    break;
                case 1:
                    mask = 118;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 2;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }

    PropertiesInfo$1$1(PropertiesInfo$1 saveThread) {
        this.outer = saveThread;
    }

    public void actionPerformed(ActionEvent actionevent) {
        if (!ManagerBundle.guard && PropertiesInfo.isSaveFailed(outer.owner)) {
            // Clears the owner's save flag instead of reporting progress on this tick.
            outer.owner.setThreadSave(false);
            return;
        } else {
            outer.listener.taskUpdated(PropertiesInfo.getResourceBundle(outer.owner).getString(BUNDLE_KEY), 5, outer.owner.isLocalisationRequired());
            return;
        }
    }
}
