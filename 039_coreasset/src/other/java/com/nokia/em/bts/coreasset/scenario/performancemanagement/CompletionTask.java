/*
 * Runs the scenario's data processing as a background task, then tears the scenario down and
 * signals that it has finished. construct() fires the optional start hook and returns what
 * processData() gives back. finished() cleans up and checks the task result. It logs and sets
 * progress 5 if either step throws, and then clears the running state and fires the optional
 * finish hook.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class CompletionTask extends BackgroundTask
{
    final PerformanceScenario scenario;
    private static final String FAILURE_MESSAGE;
    
    CompletionTask(final PerformanceScenario scenario) {
        this.scenario = scenario;
    }
    
    @Override
    protected Object construct() {
        this.scenario.optionalCallback.ifPresent(ScenarioHook::onStart);
        return this.scenario.processData();
    }
    
    @Override
    protected void finished() {
        try {
            // cleanup() runs before get(), so an exception from cleanup skips get() and goes
            // straight to the handler.
            this.scenario.cleanup();
            get();
        }
        catch (Exception ex) {
            this.scenario.logger.error(CompletionTask.FAILURE_MESSAGE);
            this.scenario.listener.setProgress(5);
        }
        // Reached whether or not the try block threw, so the running state is cleared and the
        // finish hook fires on failure too.
        this.scenario.setRunning(false);
        this.scenario.optionalCallback.ifPresent(ScenarioHook::onFinish);
    }
    
    static {
        // the failure message is stored XOR-encoded and decoded once at class load
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 20;
                    break;
                }
                case 1: {
                    key = 19;
                    break;
                }
                case 2: {
                    key = 77;
                    break;
                }
                case 3: {
                    key = 97;
                    break;
                }
                default: {
                    key = 68;
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        FAILURE_MESSAGE = new String(chars).intern();
    }
}
