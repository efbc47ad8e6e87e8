package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.ExtendedFileTransferListener;

/**
 * Default implementation of FileTransferListener interface.
 */
public class FileTransferListenerAdapter implements ExtendedFileTransferListener {
    /**
     * {@inheritDoc}
     */
    public void fileTransferSucceeded(String strFileId) {
    }

    /**
     * {@inheritDoc}
     */
    public void fileTransferFailed(String strFileId) {
    }

    /**
     * Upon receiving a notification of a starting file transfer do nothing.
     */
    public void fileTransferStarted(String strFileId, long lSize) {
    }

    /**
     * Upon receiving current progress percentage of the file transfer do nothing.
     */
    public void fileTransferUpdated(String strFileId, float fPercentage) {
    }

    /**
     * Upon receiving current progress percentage of the file set transfer do nothing.
     */
    public void fileSetTransferUpdated(float fPercentage) {
    }

    /**
     * Upon receiving a notification of the start of a file set transfer do nothing.
     */
    public void fileSetTransferStarted() {
    }

    /**
     * Upon receiving a notification of the cancellation of a file set transfer do nothing.
     */
    public void fileSetTransferCancelled() {
    }

    /**
     * Upon receiving a notification that cancelling of a file set transfer failed do nothing.
     */
    public void fileSetTransferCancellingFailed(int intFailReason) {
    }

    /** 
     * Upon receiving a notification of the rejection of a file set transfer do nothing.
     */
    public void fileSetTransferRejected(int nackReason) {
    }

    /**
     * Upon receiving a notification that file set transfer failed do nothing.
     */
    public void fileSetTransferFailed(int intFailReason) {
    }

    /**
     * Upon receiving a notification that file set transfer failed do nothing.
     */
    public void fileSetTransferFailed(int intFailReason, String errorMessage) {
    }

    /**
     * Upon receiving successful completion of file set transfer do nothing.
     */
    public void fileSetTransferCompleted(String strFileId) {
    }

    /**
     * Upon receiving a notification of completion of a file transfer phase do nothing.
     * 
     * @param strFileId
     *            the ID of file being transferred.
     * @param phase
     *            identifier for the phase completed
     * @param result
     *            indicates the result of the completed phase as failure or success
     */
    public void fileTransferPhaseCompleted(String strFileId, int phase, int result) {
    }
    
    /**
     * Upon receiving the total amount of files to transferred do nothing.
     */
    public void fileTransferCountUpdated(int totalFile, int remainingFile) {
    }
}
