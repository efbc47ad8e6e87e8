/*
 * Implements every ScenarioCallback method with an empty body, so a subclass overrides only the
 * events it needs.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

public class ScenarioCallbackAdapter implements ScenarioCallback {

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onFileReady(int fileId, String remoteFilename) {
    }

    @Override
    public void onError(int errorCode) {
    }

}
