/*
 * Wraps another FileTransferListener and passes most transfer events straight on to it. The
 * file-start and file-set-failure callbacks are left abstract, so each subclass decides how those
 * two are handled. The delegate is fixed at construction and every forwarding method calls it, so
 * it must not be null once events arrive.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

public abstract class ForwardingTransferListener implements FileTransferListener {

    private FileTransferListener delegate;

    public ForwardingTransferListener(FileTransferListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public abstract void fileTransferStarted(String rpFile, long msec);

    @Override
    public abstract void fileSetTransferFailed(int errCode);

    @Override
    public void transferErrorReported(int errCode, String message) {
        delegate.transferErrorReported(errCode, message);
    }

    @Override
    public void fileSetTransferFinished() {
        delegate.fileSetTransferFinished();
    }

    @Override
    public void fileSetTransferWarning(int errCode) {
        delegate.fileSetTransferWarning(errCode);
    }

    @Override
    public void fileBytesUpdated(String rpFile, int totalBytes, int percentageCompleted) {
        delegate.fileBytesUpdated(rpFile, totalBytes, percentageCompleted);
    }

    @Override
    public void fileProgressUpdated(String fileName, float progress) {
        delegate.fileProgressUpdated(fileName, progress);
    }

    @Override
    public void fileSetTransferStarted() {
        delegate.fileSetTransferStarted();
    }

    @Override
    public void fileTransferFailed(String rpFile) {
    }

    @Override
    public void fileTransferSucceeded(String rpFile) {
        delegate.fileTransferSucceeded(rpFile);
    }

    @Override
    public void progressUpdated(float progress) {
        delegate.progressUpdated(progress);
    }

    @Override
    public void currentFileChanged(String fileName) {
        delegate.currentFileChanged(fileName);
    }

    /**
     * Timeout updates are also dropped here and not forwarded.
     */
    @Override
    public void timeoutUpdated(int msec) {
    }
}
