/*
 * Thread wrapper for AntennaConfigScenario: execute delegates to the owner's runScenario, and
 * cleanup deletes the scenario that run opened, logs any exception surfaced by getResult and
 * clears the owner's running flag so start can succeed again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class ScenarioTask extends ScenarioThread {
    final AntennaConfigScenario owner;

    ScenarioTask( AntennaConfigScenario owner) {

        this.owner = owner;
    }

    @Override
    protected Object execute() {
       return   owner.runScenario();
    }

    @Override
    protected void cleanup() {
        // Reads the id that runScenario stored on the owner; when communication was disabled, that
        // id was not reassigned during this run.
        owner.connection.deleteScenario(owner.scenarioId);
        try {
             getResult();
        } catch (Exception e) {
            owner.logger.error(strings,e);
        }
        // Reset only after deletion and logging, which keeps a restart from overlapping this
        // cleanup.
        owner.running=false;
    }

    // XOR-obfuscated string constant, decoded at class load
    private static final String strings = decode("");

    /**
     * XORs each character with a key picked by position modulo 5, so index 6 gives 6 % 5 = 1 and
     * key 44.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
