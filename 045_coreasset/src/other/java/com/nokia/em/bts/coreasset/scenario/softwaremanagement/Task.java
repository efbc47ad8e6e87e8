/*
 * Runs a SoftwareManagementScenario2 on a background task. execute hands off to the owner's
 * execute, and finish clears the owner's running flag so that start can be called again. finish
 * then reads the Boolean result and logs an error when it is false, or logs the cause when reading
 * it throws an ExecutionException.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.concurrent.ExecutionException;

class Task extends BackgroundTask {
    
    final SoftwareManagementScenario2 owner;

    private static final String[] STRINGS;

    static {
        String[] strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
        STRINGS = strings;
    }

    /**
     * Decodes an XOR-encoded string constant
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 47;
                    break;
                default:
                    mask = 6;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
    
    Task(SoftwareManagementScenario2 owner) {
        this.owner = owner;
    }
    
    protected Object execute() {
        return owner.execute();
    }
    
    @Override
    protected void finish() {
        // This is cleared before the result is read, so the scenario can be restarted even when
        // execute failed.
        owner.running = false;
        try {
            // The cast relies on the owner's execute returning a Boolean, which it does on every
            // path.
            boolean result = (Boolean) getResult();
            if (!result) {
                owner.logger.error(STRINGS[1]);
            }
        } catch (ExecutionException e) {
            // The cause is logged, not the wrapping exception.
            Throwable cause = e.getCause();
            owner.logger.error(STRINGS[0] + cause);
        }
    }
     
}
