/*
 * Handles each firing of the save thread's timer, on the Swing event thread. If the save has
 * failed, it first turns thread saving off. It then always sends the listener a localized progress
 * message with the value 5.
 */
package com.nokia.em.bts.common.swversion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SWVersions$1$1 implements ActionListener {

    /**
     * Key looked up in the SWVersions bundle to get the progress message; it is built once when
     * the class loads.
     */
    private static final String progressLabel;
    final SWVersions$1 saveThread;

    static {
        char[] c = "".toCharArray();
        for (int j = 0, n = c.length; j < n; j++) {
            c[j] ^= j % 5 == 0 ? 93 : j % 5 == 1 ? 24 : j % 5 == 2 ? 68
                    : j % 5 == 3 ? 23 : 53;
        }
        progressLabel = (new String(c)).intern();
    }

    SWVersions$1$1(SWVersions$1 saveThread) {
        super();
        this.saveThread = saveThread;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The failure check runs before the progress report, so thread saving is already off when
        // the listener hears about it.
        if (SWVersions.isSaveFailed(saveThread.swVersions)) {
            saveThread.swVersions.setThreadSave(false);
        }

        saveThread.progressListener.taskUpdated(SWVersions.getBundle()
                .getString(progressLabel), 5,
                saveThread.swVersions.isLocalisationRequired());
    }
}
