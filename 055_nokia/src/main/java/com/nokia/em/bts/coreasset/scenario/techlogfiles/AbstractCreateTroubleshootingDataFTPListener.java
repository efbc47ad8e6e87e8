/*
 * An abstract FileTransferListener that wraps another listener and passes most transfer callbacks
 * straight through to it. The set-level callbacks (started, progress, cancelled, cancelling
 * failed, failed with message, completed), the phase callback, single-file success and single-file
 * progress are all forwarded unchanged. Single-file failure and set rejection are handled here as
 * empty methods, so they never reach the wrapped listener. Subclasses must supply
 * fileTransferStarted and the one-argument fileSetTransferFailed, and can override any forwarder
 * to intercept an event.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * Acts as a FTPlistener for split log doesn't matter type of zipping method.
 * 
 */
public abstract class AbstractCreateTroubleshootingDataFTPListener implements FileTransferListener {
    /**
     * Target of every forwarded callback; it is set once in the constructor and is never
     * null-checked, so a null here fails on the first forwarded event.
     */
    private FileTransferListener myFileTransferListener;

    public AbstractCreateTroubleshootingDataFTPListener(FileTransferListener fileTransferListener) {
        myFileTransferListener = fileTransferListener;
    }

    /**
     * Subclasses decide how a failure given only a reason code is reported; the two-argument
     * variant below is always forwarded.
     */
    @Override
    public abstract void fileSetTransferFailed(int intFailReason);

    @Override
    public abstract void fileTransferStarted(String strFileId, long lSize);

    @Override
    public void fileTransferSucceeded(String strFileId) {
        myFileTransferListener.fileTransferSucceeded(strFileId);
    }

    /**
     * Empty on purpose: a single file's failure is not passed on from this class.
     */
    @Override
    public void fileTransferFailed(String strFileId) {}

    @Override
    public void fileTransferUpdated(String strFileId, float fPercentage) {
        myFileTransferListener.fileTransferUpdated(strFileId, fPercentage);
    }

    @Override
    public void fileSetTransferUpdated(float fPercentage) {
        myFileTransferListener.fileSetTransferUpdated(fPercentage);
    }

    @Override
    public void fileSetTransferStarted() {
        myFileTransferListener.fileSetTransferStarted();
    }

    @Override
    public void fileSetTransferCancelled() {
        myFileTransferListener.fileSetTransferCancelled();
    }

    @Override
    public void fileSetTransferCancellingFailed(int intFailReason) {
        myFileTransferListener.fileSetTransferCancellingFailed(intFailReason);
    }

    @Override
    public void fileSetTransferFailed(int intFailReason, String errorMessage) {
        myFileTransferListener.fileSetTransferFailed(intFailReason, errorMessage);
    }

    @Override
    public void fileSetTransferCompleted(String strFileId) {
        myFileTransferListener.fileSetTransferCompleted(strFileId);
    }

    /**
     * Empty: set rejections stop here and are not forwarded.
     */
    @Override
    public void fileSetTransferRejected(int nackReason) {}

    @Override
    public void fileTransferPhaseCompleted(String strSoftwareModuleFullName, int phase, int result) {
        myFileTransferListener.fileTransferPhaseCompleted(strSoftwareModuleFullName, phase, result);
    }
}
