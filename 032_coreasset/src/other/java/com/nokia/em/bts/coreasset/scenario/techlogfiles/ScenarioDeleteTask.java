/*
 * Runs as an asynchronous task that writes a fixed debug message through its owner's logger,
 * deletes the scenario identified by scenarioId through the owner's scenario manager, and then
 * clears the owner's busy flag. Code in the same package must assign scenarioId before execution,
 * or id 0 is deleted.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ScenarioDeleteTask extends AsyncTask {
    private final TechLogScenario owner;
    int scenarioId;

    ScenarioDeleteTask(TechLogScenario scenario) {
        this.owner = scenario;
    }

    protected Object getScenario() {
        return owner.getScenario();
    }

    @Override
    protected void execute() {
        owner.logger.debug(debugMessage);
        owner.scenarioManager.deleteScenario(scenarioId);
        // The flag is cleared only after deleteScenario returns, so if that call throws, the owner
        // stays marked busy.
        owner.busy = false;
    }

    private static final String debugMessage;

    // XOR-decodes the obfuscated debug message with a repeating five-value key
    static {
        char[] chars = "".toCharArray();
        int[] key = { 80, 85, 37, 51, 112 };
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        debugMessage = new String(chars).intern();
    }
}
