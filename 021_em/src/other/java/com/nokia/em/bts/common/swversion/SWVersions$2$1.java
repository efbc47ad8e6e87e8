/*
 * Handles each firing of the cancel thread's timer by sending the listener a localized cancel
 * message with the value 5. It changes no flags.
 */
package com.nokia.em.bts.common.swversion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SWVersions$2$1
    implements ActionListener {
    final SWVersions$2 cancelThread;
    /**
     * Bundle key for the cancel progress message, set once when the class loads.
     */
    private static final String cancelLabel;

    static {
        char[] c = "".toCharArray();
        for (int j = 0, n = c.length; j < n; j++) {
            c[j] ^= j % 5 == 0 ? 2 : j % 5 == 1 ? 103 : j % 5 == 2 ? 102
                    : j % 5 == 3 ? 37 : 79;
        }
        cancelLabel = (new String(c)).intern();
    }

    SWVersions$2$1(SWVersions$2 cancelThread) {
        super();
        this.cancelThread = cancelThread;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        cancelThread.progressListener.taskUpdated(SWVersions.getBundle().getString(cancelLabel),
            5, cancelThread.swVersions.isLocalisationRequired());
    }
}
