/*
 * Receives scenario progress in percent, completion, a ready remote file by id and name, and
 * numeric error codes.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

public interface ScenarioCallback {

    void onProgress(int percent);

    void onComplete();

    void onFileReady(int fileId, String remoteFilename);

    void onError(int errorCode);

}
