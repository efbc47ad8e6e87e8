package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

/**
 * Defines implementation of {@link ScenarioListener} doing nothing.
 */
public class NoOpScenarioListener implements ScenarioListener {

    @Override
    public void onProgress(int value) {
        // do nothing

    }

    @Override
    public void onStatus(String status) {
        // do nothing

    }

    @Override
    public void onError(int error) {
        // do nothing

    }

    @Override
    public void onStep(int step) {
        // do nothing

    }

    @Override
    public void onStart() {
        // do nothing

    }

    @Override
    public void onFinished(boolean passed) {
        // do nothing

    }

    @Override
    public void onFileReady(File file) {
        // do nothing

    }

    @Override
    public void onStepResult(int step, int result) {
        // do nothing

    }

    @Override
    public void onMessage(String message, int type, int appType) {

    }

}
