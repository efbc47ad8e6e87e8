/*
 * Deletes one scenario as an async task: execute() logs, removes the scenario numbered scenarioId
 * from the manager's store, then clears the manager's busy flag.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * AsyncTask performing scenario delete.
 */
class DeleteScenarioTask extends AsyncTask {
    private static final String logMessage;
    
    static {
        char[] chars = "".toCharArray();
        int[] key = {33, 20, 100, 41, 80};
        // the stored message is XOR-ed with the key, cycling over its characters
        for (int k = 0; k < chars.length; k++) {
            chars[k] = (char) (chars[k] ^ key[k % key.length]);
        }
        logMessage = new String(chars).intern();
    }

    final TechLogScenarioManager manager;
    
    /**
     * Set by the caller before execute(); never assigned here, so it defaults to 0.
     */
    int scenarioId;
    
    DeleteScenarioTask(TechLogScenarioManager manager) {
        this.manager = manager;
    }

    protected Object getResult() {
        return manager.getResult();
    }

    @Override
    protected void execute() {
        manager.log.debug(logMessage);
        
        manager.scenarioStore.deleteScenario(scenarioId);
        // Reached only if the delete returns normally; a throwing delete leaves busy set.
        manager.busy = false;
    }
}
