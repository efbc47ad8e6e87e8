/*
 * Starts a session on the unit and waits for the setTiltDone callback. Success is code 7; it
 * reports the result on the tilt page and records it in primaryEnabled, and only a successful
 * start moves the wizard on through onStartFinished.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class StartTiltTask extends BackgroundTask
{
    private static final String logMessage;
    // XOR-decodes the log message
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
                            key = 97;
                            break;
                        case 1:
                            key = 33;
                            break;
                        case 2:
                            key = 47;
                            break;
                        case 3:
                            key = 82;
                            break;
                        default:
                            key = 117;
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
                logMessage = new String(buffer).intern();
                break;
            }
            checking = 0;
        }
    }

    final AntennaTiltTask owner;

    StartTiltTask(AntennaTiltTask owner)
    {
        this.owner = owner;
    }

    protected Object construct()
    {
        owner.state = AntennaTiltTask.STATE_CONNECTING;
        owner.callbackReceived = false;
        owner.controller.startSession();
        // Uses the timer's current initial delay: 60000 ms from the constructor unless an earlier
        // task changed it.
        owner.timer.restart();
        owner.waitForCallback();
        // A timeout leaves state at 1, so it is reported as a failed start.
        if (owner.state == 7) {
            owner.tiltStep.showStartSucceeded();
            owner.tiltStep.advanceProgress(60000);
            owner.primaryEnabled = true;
            return Boolean.TRUE;
        }
        owner.tiltStep.showStartFailed();
        owner.primaryEnabled = false;
        return Boolean.FALSE;
    }

    protected void finished()
    {
        try {
            // On FALSE nothing further is called, so the wizard stays on the failure display.
            if (get().equals(Boolean.TRUE)) {
                owner.tiltStep.onStartFinished();
            }
        } catch (Exception e) {
            // get() can throw if construct failed or was interrupted; such failures are only
            // traced.
            owner.log.trace(logMessage);
        }
    }
}
