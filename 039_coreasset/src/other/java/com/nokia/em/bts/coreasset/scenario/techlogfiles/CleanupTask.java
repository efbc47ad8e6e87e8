/*
 * Background job tied to one AbstractScenario: execute produces the scenario's task via
 * createTask, and onFinished tears the scenario down afterwards. If a receive is in progress,
 * onFinished first waits on the scenario's lock for at most 30 s, then deletes the scenario on the
 * connection and clears running. The static initializer prepares the single log text used when
 * that wait is interrupted.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class CleanupTask extends BackgroundTask {

    final AbstractScenario outer;
    /**
     * Used only as the debug log text when the wait in onFinished is interrupted.
     */
    private static final String interruptMessage;

    // Decodes the message by XOR-ing each character with a five-value key
    static {
        char[] encoded = ""
                .toCharArray();
        int encodedLen = encoded.length;
        int i = 0;
        int flag = encodedLen <= 1 ? 0 : 1;
        while (true) {
            if (flag == 0) {
                char[] chars = encoded;
                int pos = i;
            M0:
                while (true) {
                    int charIndex = pos;
                    char encodedChar = chars[charIndex];
                    int mask;
                    // The key value depends on the position modulo 5, so five values repeat along
                    // the string; for example, position 6 uses 13.
                    switch (i % 5) {
                        case 0 :
                            mask = 44; // ','
                            break;
                        case 1 :
                            mask = 13; // '\r'
                            break;
                        case 2 :
                            mask = 113; // 'q'
                            break;
                        case 3 :
                            mask = 23; // '\027'
                            break;
                        default :
                            mask = 76; // 'L'
                            break;
                    }
                    chars[charIndex] = (char) (encodedChar ^ mask);
                    i++;
                    if (encodedLen == 0) {
                        pos = encodedLen;
                        chars = encoded;
                        continue M0;
                    }
                    break M0;
                }
                flag = 1;
                continue;
            }

            // Once every position has been processed, the result is interned and stored, and the
            // loop ends.
            if (encodedLen <= i) {
                interruptMessage = new String(encoded).intern();
                break;
            }

            flag = 0;
        }
    }

    CleanupTask(AbstractScenario outer1) {
        super();
        outer = outer1;
    }

    /**
     * The object from createTask is returned as this task's result.
     */
    protected Object execute() {
        return outer.createTask();
    }

    @Override
    protected void onFinished() {
        // The scenario is not deleted while requestAndWait is inside receiveFromBTS;
        // requestAndWait notifies the lock when that call returns, ending the wait early.
        if (outer.consuming) {
            synchronized (outer.lock) {
                try {
                    outer.lock.wait(30000L);
                } catch (InterruptedException interruptedException) {
                    outer._log.debug(interruptMessage, interruptedException);
                }
            }
        }

        // Runs whether the wait was notified, timed out, interrupted or skipped, and running is
        // cleared only after the delete, so start stays refused until the scenario is gone.
        outer.connection.deleteScenario(outer.scenarioId);
        outer.running = false;
    }

}
