/*
 * Thread that runs one BaseScenario. execute() forwards to the scenario's execute(). cleanup()
 * logs, deletes scenarioHandle on the scenario's connection and clears the scenario's started
 * flag, so BaseScenario.start() can be called again. It reads the scenario's protected fields
 * directly, which works because both classes are in the same package.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class ScenarioRunner extends ScenarioThread {

    /**
     * Passed to deleteScenario in cleanup; this class never assigns it, so it holds the int
     * default 0 unless set from within the package.
     */
    int scenarioHandle;

    final BaseScenario outer;

    private static final String traceMessage;
    // The message is stored XOR-encoded and decoded once when the class is loaded.
    static {
        char[] chars = "".toCharArray();
        for (int ofs = 0; ofs < chars.length; ofs++) {
            int i = ofs % 5 == 0 ? 94
                  : ofs % 5 == 1 ? 114
                  : ofs % 5 == 2 ? 42
                  : ofs % 5 == 3 ? 71
                  : 43;
            chars[ofs] = (char) (chars[ofs] ^ i);
        }
        traceMessage = new String(chars).intern();
    }

    ScenarioRunner(BaseScenario outer) {
        this.outer = outer;
    }

    protected Object execute() {
        return outer.execute();
    }

    @Override
    protected void cleanup() {
        outer.logger.debug(traceMessage);
        outer.connection.deleteScenario(scenarioHandle);
        // Cleared only after the scenario is deleted, so start() keeps refusing until cleanup is
        // done.
        outer.started = false;
    }
}
