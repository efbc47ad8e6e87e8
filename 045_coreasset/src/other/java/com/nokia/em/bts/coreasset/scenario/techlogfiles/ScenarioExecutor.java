/*
 * Runs a TechLogScenario3's work as a background task by delegating execute to the owner. In
 * cleanup it logs a fixed message, deletes the scenario numbered by this executor's scenarioId
 * through the owner's connection, and clears the owner's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioExecutor extends BackgroundTask {

    int scenarioId;

    final TechLogScenario3 owner;

    private static final String MESSAGE = decode("");

    // Decodes the encoded message text with a rotating XOR key.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // The result is interned, so equal message texts share one String instance.
        return new String(chars).intern();
    }

    ScenarioExecutor(TechLogScenario3 s) {
        owner = s;
    }

    protected Object execute() {
        // Whatever the owner's execute returns is passed on unchanged; TechLogScenario3.execute
        // returns true on every path.
        return owner.execute();
    }

    @Override
    protected void cleanup() {
        owner.log.debug(MESSAGE);
        owner.connection.deleteScenario(scenarioId);
        // Clearing running is what lets TechLogScenario3.start accept another start; without it,
        // every later start would throw IllegalStateException.
        owner.running = false;
    }

}
