/*
 * Runs a TechLogScenario's execute on a background task and then releases the scenario. If a
 * receive is still in progress, finish first waits on the owner's lock for up to WAIT_MS. It then
 * deletes the scenario from the connection and clears started.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class Waiter extends BackgroundTask {

    final TechLogScenario owner;

    private static final String STRING = decode("");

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
                    mask = 69;
                    break;
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 8;
                    break;
                case 3:
                    mask = 25;
                    break;
                default:
                    mask = 48;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    Waiter(TechLogScenario owner) {
        this.owner = owner;
    }

    protected Object execute() {
        return owner.execute();
    }

    @Override
    protected void finish() {
        // Waiting here keeps the scenario from being deleted while another thread is still inside
        // receiveFromBTS for it. The notify from waitForResponse, or the timeout, ends the wait.
        if (owner.busy) {
            synchronized (owner.lock) {
                try {
                    owner.lock.wait(TechLogScenario.WAIT_MS);
                } catch (InterruptedException ie) {
                    owner.logger.debug(STRING, ie);
                }
            }
       }
       owner.connection.deleteScenario(owner.scenarioId);
       owner.started = false;
    }
}
