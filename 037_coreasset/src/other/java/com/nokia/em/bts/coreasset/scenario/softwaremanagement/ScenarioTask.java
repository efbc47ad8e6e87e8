/*
 * Runs a SoftwareManagementScenario2 job on a BackgroundTask and reports the outcome when it
 * finishes. execute() hands the work to the owner's execute(). done() then clears the owner's
 * started flag and uses the owner's logger to log a failure. A failure is either a false result or
 * an exception thrown by execute.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.concurrent.ExecutionException;

class ScenarioTask extends BackgroundTask {
    /**
     * Scenario whose execute() this task runs; done() also writes its package-visible started flag
     * and uses its log.
     */
    final SoftwareManagementScenario2 owner;
    /**
     * Filled once by the static block. Entry 0 is logged when execute returns false, and entry 1
     * is prefixed to the cause of an execution exception.
     */
    private static final String[] STRINGS;

    // decodes the message texts used by this class
    static {
        // Two slots: the first pass (state -1) fills slot 0, then state 0 fills slot 1 and
        // publishes the table to STRINGS.
        String[] table = new String[2];
        String[] current = table;
        int index = 0;
        String encoded = "";
        int state = -1;
        decode: while (true) {
            int step = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key depends on the character's position modulo 5, so positions 0 and
                        // 5 share a key; XOR with the same key twice restores a character.
                        switch (pos % 5) {
                            case 0:
                                key = 70;
                                break;
                            case 1:
                                key = 52;
                                break;
                            case 2:
                                key = 38;
                                break;
                            case 3:
                                key = 54;
                                break;
                            default:
                                key = 35;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    phase = 1;
                    continue;
                }
                if (end <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (step) {
                        case 0:
                            current[index] = decoded;
                            STRINGS = table;
                            break decode;
                        default:
                            current[index] = decoded;
                            current = table;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    ScenarioTask(SoftwareManagementScenario2 owner) {
        this.owner = owner;
    }

    @Override
    protected Object execute() {
        return this.owner.execute();
    }

    @Override
    protected void done() {
        // Cleared before the result is inspected, so a later start() on the owner is allowed
        // whether the job succeeded, failed or threw.
        this.owner.started = false;

        try {
            // The cast relies on execute returning a Boolean; SoftwareManagementScenario2.execute
            // returns true or false on each path that does not throw.
            boolean result = (Boolean) this.getResult();
            if (!result)
                this.owner.log.error(STRINGS[0]);
        }
        catch (ExecutionException e) {
            // getResult wraps whatever execute threw, so the cause is that original exception,
            // appended to the logged text.
            Throwable cause = e.getCause();
            this.owner.log.error(STRINGS[1] + cause);
        }
    }
}
