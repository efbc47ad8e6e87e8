package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * Lets a plain file transfer listener stand where an extended one is expected: every call is
 * passed on, and the file count updates, which the plain listener does not take, are dropped.
 */
public class ExtendedFileTransferWrapper implements ExtendedFileTransferListener {

    /**
     * Each call is forwarded on the caller's thread, with no buffering or reordering.
     */
    private final FileTransferListener myListener;

    /**
     * The listener is not checked here; a null one fails on the first forwarded call instead.
     */
    public ExtendedFileTransferWrapper(FileTransferListener listener) {
        myListener = listener;
    }

    /**
     * Empty because FileTransferListener has no count callback. A caller that needs the totals
     * must implement ExtendedFileTransferListener directly.
     */
    @Override
    public void fileTransferCountUpdated(int totalFile, int remainingFile) {
    }

    @Override
    public void fileTransferSucceeded(String fileName) {
        myListener.fileTransferSucceeded(fileName);
    }

    @Override
    public void fileTransferFailed(String fileName) {
        myListener.fileTransferFailed(fileName);
    }

    @Override
    public void fileTransferStarted(String fileName, long fileSize) {
        myListener.fileTransferStarted(fileName, fileSize);
    }

    @Override
    public void fileTransferUpdated(String fileName, float percentage) {
        myListener.fileTransferUpdated(fileName, percentage);
    }

    @Override
    public void fileSetTransferUpdated(float percentage) {
        myListener.fileSetTransferUpdated(percentage);
    }

    @Override
    public void fileSetTransferStarted() {
        myListener.fileSetTransferStarted();
    }

    @Override
    public void fileSetTransferCancelled() {
        myListener.fileSetTransferCancelled();
    }

    @Override
    public void fileSetTransferRejected(int nackReason) {
        myListener.fileSetTransferRejected(nackReason);
    }

    @Override
    public void fileSetTransferFailed(int errorcode) {
        myListener.fileSetTransferFailed(errorcode);
    }

    /**
     * Each overload forwards to its own counterpart, so the status text reaches the plain
     * listener.
     */
    @Override
    public void fileSetTransferFailed(int errorcode, String aStatus) {
        myListener.fileSetTransferFailed(errorcode, aStatus);
    }

    @Override
    public void fileSetTransferCompleted(String status) {
        myListener.fileSetTransferCompleted(status);
    }

    @Override
    public void fileSetTransferCancellingFailed(int cause) {
        myListener.fileSetTransferCancellingFailed(cause);
    }

    @Override
    public void fileTransferPhaseCompleted(String fileId, int phase, int result) {
        myListener.fileTransferPhaseCompleted(fileId, phase, result);
    }
}
