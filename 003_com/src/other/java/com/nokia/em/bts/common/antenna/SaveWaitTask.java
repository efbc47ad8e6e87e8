/*
 * Waits in the background for a save started from SavePage. construct asks the model to save,
 * clears the page's finished flag and sleeps in one-second steps until startSave raises it.
 * finished then cancels the progress shower task, turns back on and finish off, and runs the
 * page's deferred prepare.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;
import org.apache.log4j.Logger;

class SaveWaitTask
    extends BackgroundTask
{
    SaveWaitTask(final SavePage savePage, final BackgroundTask shower)
    {
        super();
        this.savePage = savePage;
        this.shower = shower;
    }

    protected final Object construct()
    {
        final int mode = AntennaConnectController.mode;
        savePage.model.requestSave();
        // This is cleared after requestSave, so a flag raised before this point is lost and the
        // loop keeps waiting.
        savePage.finished = false;
        while (!savePage.finished) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Logger.getLogger(getClass()).trace(logMessage);
                // In mode 0 an interrupt is only logged and the waiting goes on. Otherwise the
                // loop ends.
                if (mode != 0) {
                    break;
                }
            }
        }

        return Boolean.TRUE;
    }

    /**
     * Cancels the shower before the page is restored, so the page is not left showing progress
     * after it is ready again.
     */
    protected final void finished()
    {
        shower.cancel(true);
        savePage.view.setBackEnabled(true);
        savePage.view.setFinishEnabled(false);
        savePage.completeSave();
    }

    final BackgroundTask shower;
    final SavePage savePage;

    private static final String logMessage;

    static {
        logMessage = decode("");
    }

    // Strings are stored masked with a repeating five-value XOR key.
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
