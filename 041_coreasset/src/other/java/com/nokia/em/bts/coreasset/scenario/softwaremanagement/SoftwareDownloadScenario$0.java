/*
 * Background task for SoftwareDownloadScenario: work runs the scenario's execute method and
 * returns its Boolean result. finish then clears the scenario's started flag so start can be
 * called again, and logs an error when execute returned false or when the task ended with an
 * exception. The flag is cleared before the result is read, so even a run that threw leaves the
 * scenario startable.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import java.util.concurrent.ExecutionException;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class SoftwareDownloadScenario$0 extends AsyncTask {
    final SoftwareDownloadScenario outer;
    private static final String[] STRINGS;

    static {
        STRINGS = new String[2];
        STRINGS[0] = decode("");
        STRINGS[1] = decode("");
    }

    SoftwareDownloadScenario$0(SoftwareDownloadScenario outer) {
        this.outer = outer;
    }

    protected Object work() {
        return outer.execute();
    }

    @Override
    protected void finish() {
        outer.started = false;
        try {
            // Every path of execute returns a boolean, so the cast holds; false means execute has
            // already reported the failure to the status.
            boolean result = (Boolean) get();
            if (!result) {
                outer.logger.error(STRINGS[0]);
            }
        } catch (ExecutionException ex) {
            // The cause is the exception raised inside the background work, and it is appended to
            // the logged message.
            Throwable reason = ex.getCause();
            outer.logger.error(STRINGS[1] + reason);
        }
    }

    // Decodes a string hidden by XOR with a five-value key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
