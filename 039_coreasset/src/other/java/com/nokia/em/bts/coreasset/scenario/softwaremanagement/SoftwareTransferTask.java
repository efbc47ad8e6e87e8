/*
 * Runs SoftwareTransferScenario.execute on a background thread and, when it finishes, clears the
 * scenario's started flag and logs any failure. doInBackground returns whatever execute returns.
 * done reads that value back with getResult. It logs an error if the value is false, or if
 * getResult throws an ExecutionException, in which case the cause is added to the message.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.concurrent.ExecutionException;

/**
 * Background task for executing the actual SoftwareTransferScenario.
 */
class SoftwareTransferTask extends BackgroundTask {

    /**
     * The scenario being run; done writes its package-visible started flag and uses its logger.
     */
    final SoftwareTransferScenario outer;

    /**
     * Entry 0 is logged for a false result and entry 1 is the prefix for an exception cause.
     */
    private static final String[] STRINGS;

    // decodes the message texts at class initialization
    static {
        String[] strings = new String[2];
        int index = 0;
        String source = "";
        int step = -1;
        decoding: while (true) {
            int currentStep = step;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int position = 0;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] buffer = chars;
                    int slot = position;
                    while (true) {
                        char ch = buffer[slot];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 72;
                                break;
                            case 1:
                                key = 31;
                                break;
                            case 2:
                                key = 50;
                                break;
                            case 3:
                                key = 69;
                                break;
                            default:
                                key = 20;
                                break;
                        }
                        buffer[slot] = (char) (ch ^ key);
                        position++;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        slot = length;
                    }
                    state = 1;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    switch (currentStep) {
                        case 0:
                            strings[index] = value;
                            STRINGS = strings;
                            break decoding;
                        default:
                            strings[index] = value;
                            index = 1;
                            source = "";
                            step = 0;
                            continue decoding;
                    }
                }
                state = 0;
            }
        }
    }

    SoftwareTransferTask(SoftwareTransferScenario outer) {
        this.outer = outer;
    }

    /**
     * Yields Boolean.TRUE or Boolean.FALSE, since those are the only values execute returns.
     */
    protected Object doInBackground() {
        //execute this scenario in the background
        return outer.execute();
    }

    @Override
    protected void done() {
        // Cleared before the result is examined, so the scenario can be started again even when
        // this run failed or threw.
        outer.started = false;
        try {
            //get result
            Object result = getResult();
            // The cast and unboxing hold because execute returns no null or non-Boolean value;
            // false here means the BTS reply was missing or was not a FileTransferRequest.
            if (!(Boolean)result) {
                //something failed
                outer.log.error(STRINGS[0]);
            }
        } catch (ExecutionException ee) {
            // The cause is the exception that was thrown during the background run; it is appended
            // to the log message prefix.
            Throwable cause = ee.getCause();
            outer.log.error(STRINGS[1] + cause);
        }
    }
}
