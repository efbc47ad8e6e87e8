/*
 * Polls the controller status until it matches one of two accepted strings, ignoring case, and
 * then lets the tilt page continue through onReadyFinished. Between polls it reuses the shared
 * timer and flag as a 10 s pause, so any callback that sets the flag cuts a pause short. There is
 * no limit on the number of polls, so the task runs until an accepted status appears.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class WaitForReadyTask extends BackgroundTask
{
    private static final String[] labels;
    // XOR-decodes the status label table
    static {
        // Two slots: the first pass fills slot 0 and the next fills slot 1, and labels is assigned
        // only after both are set.
        String[] decoded = new String[2];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int stage = -1;
        decoding:
        while (true) {
            int currentStage = stage;
            char[] chars = encoded.toCharArray();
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
                                key = 126;
                                break;
                            case 1:
                                key = 8;
                                break;
                            case 2:
                                key = 35;
                                break;
                            case 3:
                                key = 114;
                                break;
                            default:
                                key = 90;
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
                    String value = new String(buffer).intern();
                    switch (currentStage) {
                        case 0:
                            target[slot] = value;
                            labels = decoded;
                            break decoding;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            stage = 0;
                            continue decoding;
                    }
                }
                checking = 0;
            }
        }
    }

    final AntennaTiltTask owner;

    WaitForReadyTask(AntennaTiltTask owner)
    {
        this.owner = owner;
    }

    protected Object construct()
    {
        // Sets the pause between status polls; the change stays in effect for later tasks that
        // restart the timer without setting a delay, such as StartTiltTask.
        owner.timer.setInitialDelay(10000);
        for (;;)
        {
            String value = owner.controller.getStatus();
            // A null status matches neither string, because equalsIgnoreCase returns false for
            // null, so polling goes on.
            if ((labels[0].equalsIgnoreCase(value)) || (labels[1].equalsIgnoreCase(value)))
            {
                break;
            }
            // Clearing the flag before restarting the timer makes each wait last until the 10 s
            // timer fires or a callback arrives.
            owner.callbackReceived = false;
            owner.timer.restart();
            owner.waitForCallback();
        }
        return Boolean.TRUE;
    }

    protected void finished() {
        owner.tiltStep.onReadyFinished();
    }
}
