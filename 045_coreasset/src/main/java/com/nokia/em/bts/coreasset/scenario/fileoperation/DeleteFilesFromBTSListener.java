package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Receives the outcome of deleting files from the BTS. The int reason is the BTS fail reason code.
 */
public interface DeleteFilesFromBTSListener {

    /**
     * No file name is given: both outcomes cover the whole delete request.
     */
    void fileDeleteSucceeded();

    void fileDeleteFailed(int reason);
}
