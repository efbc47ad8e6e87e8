/*
 * Thread wrapper that runs a FileOperationScenario. Its call delegates to runScenario, and its
 * cleanup deletes the scenario that run created and clears the running flag, so execute may be
 * called again.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class FileOperationTask extends ScenarioThread {

    final FileOperationScenario outer;
    private static final String MESSAGE = decode("");

    FileOperationTask(FileOperationScenario aOuter) {
        outer = aOuter;
    }

    // Log text is kept XOR-encoded and decoded once when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    protected Object call() {
        return outer.runScenario();
    }

    @Override
    protected void cleanup() {
        outer.log.debug(MESSAGE);
        // Uses the scenarioId that runScenario last stored on the owning scenario.
        outer.connection.deleteScenario(outer.scenarioId);
        // Reset here rather than in runScenario, so the flag stays set until cleanup runs,
        // whichever path call took.
        outer.running = false;
    }
}
