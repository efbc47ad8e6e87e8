/*
 * Connects to the unit and waits for a connection callback, then shows success or failure on the
 * tilt page. Either way it advances progress by 30000 and resets state to 0, which makes isRunning
 * false.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class WaitConnectionTask extends BackgroundTask
{
    private static final String errorMessage;
    // XOR-decodes the error message
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int position = 0;
        int remaining = length;
        char[] buffer = chars;
        int checking;
        if (length <= 1) {
            checking = 0;
        } else {
            checking = 1;
        }
        while (true) {
            if (checking == 0) {
                char[] current = buffer;
                int index = position;
                while (true) {
                    char c = current[index];
                    int key;
                    switch (position % 5) {
                        case 0:
                            key = 66;
                            break;
                        case 1:
                            key = 85;
                            break;
                        case 2:
                            key = 12;
                            break;
                        case 3:
                            key = 54;
                            break;
                        default:
                            key = 103;
                            break;
                    }
                    current[index] = (char) (c ^ key);
                    position++;
                    if (remaining != 0) {
                        break;
                    }
                    current = buffer;
                    index = remaining;
                }
                checking = 1;
                continue;
            }
            if (remaining <= position) {
                errorMessage = new String(buffer).intern();
                break;
            }
            checking = 0;
        }
    }

    final AntennaTiltTask owner;

    WaitConnectionTask(AntennaTiltTask owner)
    {
        this.owner = owner;
    }

    protected Object construct()
    {
        owner.callbackReceived = false;
        // The 30 s timeout is armed only when no connection exists yet. When already connected,
        // the wait ends only when a callback sets the flag.
        if (!owner.controller.isConnected()) {
            owner.timer.setInitialDelay(30000);
            owner.timer.restart();
        }
        owner.controller.connect();
        owner.waitForCallback();
        // FALSE only when setConnectionFailed ran (code 9) while the controller still reports a
        // connection; a timeout or any other code gives TRUE.
        if ((owner.controller.isConnected()) && (owner.state == 9)) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    protected void finished()
    {
        try {
            if (get().equals(Boolean.TRUE)) {
                owner.tiltStep.advanceProgress(30000);
                owner.tiltStep.showConnectionSucceeded();
            } else {
                owner.tiltStep.advanceProgress(30000);

                // details[1] is the site address loaded from the hardware data.
                owner.tiltStep.showConnectionFailed(owner.details[1]);
            }
        } catch (Exception e) {
            // Exceptions from get() are logged with their stack trace, and the state reset below
            // still runs.
            owner.log.error(errorMessage, e);
        }
        owner.state = 0;
    }
}
