package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A default listener adapter for the BTSLogListener interface: empty methods, so a subclass
 * overrides only the callbacks it needs.
 */
public class BTSLogAdapter implements BTSLogListener {

    public void fileZipStarted(String fileName, long length) {
    }

    public void fileZipUpdated(float length) {
    }

    public void fileZipSucceeded(String fileName) {
    }

    /**
     * Failure callbacks are empty too; without an override, zip and gunzip failures pass
     * unnoticed.
     */
    public void fileZipFailed(String fileName) {
    }

    public void fileGunzipSucceeded(String fileName) {
    }

    public void fileGunzipFailed(String fileName) {
    }
}
