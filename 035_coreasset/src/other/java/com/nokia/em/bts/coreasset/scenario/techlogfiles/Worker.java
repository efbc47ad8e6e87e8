/*
 * Carries the scenario's work on a ScenarioThread: createTask delegates to the owning
 * TechLogScenario2, and cleanUp releases what that task set up. It reads and writes the owner's
 * package-private connection, scenarioId, running and logger fields, which is why both classes sit
 * in one package.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class Worker extends ScenarioThread {

    final TechLogScenario2 owner;

    // log text is stored XOR-encoded and decoded once at class load
    private static final String CLEAN_UP_MESSAGE = decode("");

    /**
     * Uses the same five-key positional XOR as TechLogScenario2.decode, but with its own keys.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    Worker(TechLogScenario2 owner) {
        this.owner = owner;
    }

    protected Object createTask() {
        return owner.createTask();
    }

    @Override protected void cleanUp() {
        owner.logger.debug(CLEAN_UP_MESSAGE);
        // Deletes the scenario before clearing running. This way a new start cannot overwrite
        // scenarioId before the old scenario is removed.
        owner.connection.deleteScenario(owner.scenarioId);
        owner.running = false;
    }
}
