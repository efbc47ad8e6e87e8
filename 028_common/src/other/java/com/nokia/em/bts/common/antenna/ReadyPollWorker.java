/*
 * Polls the controller status on a background thread until it equals either of two texts, ignoring
 * case, and then tells the poll step. The texts are decoded at class load. Between reads it waits
 * on the shared done flag, which the timer or a tilt callback sets.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class ReadyPollWorker
    extends BackgroundTask
{
    final AntennaCalibrationPanel owner;
    private static final String[] texts;
    
    static {
        String[] encodedValues = { "", "" };
        String[] decodedValues = new String[encodedValues.length];
        for (int arrayIndex = 0; arrayIndex < encodedValues.length; arrayIndex++) {
            char[] valueBytes = encodedValues[arrayIndex].toCharArray();
            for (int charPos = 0; charPos < valueBytes.length; charPos++) {
                int n;
                switch (charPos % 5) {
                    case 0: {
                        n = 89;
                        break;
                    }
                    case 1: {
                        n = 125;
                        break;
                    }
                    case 2: {
                        n = 47;
                        break;
                    }
                    case 3: {
                        n = 5;
                        break;
                    }
                    default: {
                        n = 8;
                        break;
                    }
                }
                valueBytes[charPos] = (char)(valueBytes[charPos] ^ n);
            }
            decodedValues[arrayIndex] = new String(valueBytes).intern();
        }
        texts = decodedValues;
    }
    
    ReadyPollWorker(final AntennaCalibrationPanel owner) {
        super();
        this.owner = owner;
    }
    
    protected Object construct() {
        final boolean flag = AntennaConnectController.FLAG;
        // This 10000 ms delay stays on the shared timer for later restarts until another worker
        // sets its own.
        owner.timeoutTimer.setInitialDelay(10000);
        boolean b = true;
        while (b) {
            String s = owner.controller.getStatus();
            // equalsIgnoreCase returns false for a null argument, so a null status is treated like
            // any non-matching reply and is polled again.
            if (ReadyPollWorker.texts[1].equalsIgnoreCase(s) || ReadyPollWorker.texts[0].equalsIgnoreCase(s)) {
                b = false;
                if (!flag) {
                    continue;
                }
            }
            // Each round waits up to 10000 ms, or less if a callback sets done first, before
            // reading the status again.
            owner.done = false;
            owner.timeoutTimer.restart();
            owner.waitForCallback();
            if (flag) {
                break;
            }
        }
        return Boolean.TRUE;
    }
    
    protected void finished() {
        owner.pollStep.readyPollFinished();
    }
}
