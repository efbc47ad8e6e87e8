/*
 * Wraps another FileTransferListener2 and forwards transfer, progress, abort, failure and
 * activation callbacks to it unchanged, all except per-file failures, which stop here. Handing
 * this wrapper to a transfer lets the delegate hear every event but fileTransferFailed.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

public class DelegatingFileTransferListener implements FileTransferListener2 {

    private FileTransferListener2 delegate;

    /**
     * Stored as given. A null delegate makes each forwarding method throw NullPointerException,
     * while fileTransferFailed still returns quietly.
     */
    public DelegatingFileTransferListener(FileTransferListener2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public void fileTransferSucceeded(String fileName) {
        delegate.fileTransferSucceeded(fileName);
    }

    /**
     * The body is empty, so the failed file's name never reaches the delegate. It learns of the
     * failure only if fileSetTransferFailed or fileTransferAborted is also called here.
     */
    @Override
    public void fileTransferFailed(String fileName) {

    }

    @Override
    public void fileSizeKnown(String fileName, long size) {
        delegate.fileSizeKnown(fileName, size);
    }

    @Override
    public void fileTransferProgress(String fileName, float progress) {
        delegate.fileTransferProgress(fileName, progress);
    }

    @Override
    public void fileSetTransferProgress(float progress) {
        delegate.fileSetTransferProgress(progress);
    }

    @Override
    public void fileSetTransferStarted() {
        delegate.fileSetTransferStarted();
    }

    @Override
    public void fileSetTransferFinished() {
        delegate.fileSetTransferFinished();
    }

    @Override
    public void fileTransferAborted(int error) {
        delegate.fileTransferAborted(error);
    }

    @Override
    public void fileSetTransferAborted(int error) {
        delegate.fileSetTransferAborted(error);
    }

    @Override
    public void fileSetTransferFailed(int error) {
        delegate.fileSetTransferFailed(error);
    }

    @Override
    public void partitionProgress(int percent, String partition) {
        delegate.partitionProgress(percent, partition);
    }

    @Override
    public void fileTransferStarted(String fileName) {
        delegate.fileTransferStarted(fileName);
    }

    @Override
    public void activationScheduled(String fileName, int activateTime, int resetTime) {
        delegate.activationScheduled(fileName, activateTime, resetTime);
    }
}
