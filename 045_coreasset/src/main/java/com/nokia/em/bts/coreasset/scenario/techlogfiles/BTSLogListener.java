package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * Follows the packing (zip) and unpacking (gunzip) of the BTS log files fetched from the BTS.
 */
public interface BTSLogListener {

    void fileZipStarted(String fileName, long length);

    /**
     * No file name is passed here, unlike every other callback of this listener.
     */
    void fileZipUpdated(float length);

    void fileZipSucceeded(String fileName);

    void fileZipFailed(String fileName);

    void fileGunzipSucceeded(String fileName);

    void fileGunzipFailed(String fileName);
}
