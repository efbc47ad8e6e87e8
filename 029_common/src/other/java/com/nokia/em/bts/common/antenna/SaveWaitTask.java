/*
 * Runs in the background while AntennaSaveStep waits. It resets the tilt, clears the step's
 * saveDone flag, then sleeps in one-second steps until startSave sets the flag again. When
 * finished runs, it cancels the starter task, re-enables Back, keeps Cancel disabled and calls
 * completeCancel to show the page.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;
import org.apache.log4j.Logger;

class SaveWaitTask extends BackgroundTask {

    SaveWaitTask(AntennaSaveStep parentTask, BackgroundTask parentStarter) {
        super();
        owner = parentTask;
        starter = parentStarter;
    }

    /**
     * Clearing saveDone here means only a startSave call made after this point ends the loop.
     */
    protected final Object compute() {
        owner.settings.resetTilt();
        owner.saveDone = false;
        // Polls until the save step reports completion; interrupts do not end the wait.
        while (!owner.saveDone) {
            try {
                // 1010 - 10 gives a 1000 ms poll interval.
                Thread.sleep(1010 - 10);
            } catch (InterruptedException e) {
                Logger.getLogger(getClass()).trace(TRACE_MESSAGE);
            }
        }
        return Boolean.TRUE;
    }

    /**
     * The starter task is cancelled first; the buttons are then restored and the deferred page
     * display runs.
     */
    protected final void finished() {
        starter.cancel(true);
        owner.form.setBackEnabled(true);
        owner.form.setCancelEnabled(false);
        owner.completeCancel();
    }

    final AntennaSaveStep owner;
    final BackgroundTask starter;

    private static final String TRACE_MESSAGE = decode("");

    // Stored strings are masked by XOR with a repeating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 32;
                    break;
                case 1:
                    mask = 119;
                    break;
                case 2:
                    mask = 60;
                    break;
                case 3:
                    mask = 59;
                    break;
                default:
                    mask = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
