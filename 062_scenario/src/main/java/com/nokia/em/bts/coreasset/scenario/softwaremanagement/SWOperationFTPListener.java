package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * The listener class to file transfer for SW operations.
 */
public class SWOperationFTPListener implements FileTransferListener
{
    /**
     * The listener listens the file transfers.
     */
    private FileTransferListener myFtpListener;

    /**
     * Constructor of this class.
     *
     * @param transferListener CoreAsset file transfer listener.
     */
    public SWOperationFTPListener(FileTransferListener transferListener)
    {
        // The wrapped listener is not null-checked here; every forwarding method except
        // fileTransferFailed dereferences it, so a null argument fails on the first event.
        this.myFtpListener = transferListener;
    }

    /**
     * A file was transferred successfully to BTS.
     *
     * @param strFileId the ID of the transferred file.
     */
    public void fileTransferSucceeded(String strFileId)
    {
        // Success, progress and file-set events pass through unchanged; only single-file failures
        // are dropped by this wrapper.
        myFtpListener.fileTransferSucceeded(strFileId);
    }

    /**
     * A file transfer failed (Unable to create socket, remote path not found etc).
     *
     * @param strFileId the ID of the failed file transfer.
     */
    public void fileTransferFailed(String strFileId)
    {
    	// File transfer failures are deliberately not forwarded.
    }

    /**
     * File transferring to BTS just started.
     *
     * @param strFileId the ID of the starting file transfer.
     * @param lSize     declared size of the file in bytes, -1 if not available.
     */
    public void fileTransferStarted(String strFileId, long lSize)
    {
        // lSize may be -1 when the size is unknown, and it is forwarded as is, so the wrapped
        // listener must handle the -1 case.
        myFtpListener.fileTransferStarted(strFileId, lSize);
    }

    /**
     * Updates the transfer state of the file.
     *
     * @param strFileId    the transfer id.
     * @param fPercentDone file transfer percentage between 0 and 100.
     */
    public void fileTransferUpdated(String strFileId, float fPercentDone)
    {
        // Percentages are forwarded without clamping, so any value outside 0 to 100 reaches the
        // wrapped listener unchanged.
        myFtpListener.fileTransferUpdated(strFileId, fPercentDone);
    }

    /**
     * Updates the transfer state of the file set.
     *
     * @param fPercentDone set transfer percentage between 0 and 100.
     */
    public void fileSetTransferUpdated(float fPercentDone)
    {
        myFtpListener.fileSetTransferUpdated(fPercentDone);
    }

    /**
     * Transferring of the file set was just started.
     */
    public void fileSetTransferStarted()
    {
        myFtpListener.fileSetTransferStarted();
    }

    /**
     * Transferring of the file set was cancelled by the BTS.
     */
    public void fileSetTransferCancelled()
    {
        myFtpListener.fileSetTransferCancelled();
    }

    /**
     * Transferring of the file set was not cancelled by the BTS.
     */
    public void fileSetTransferCancellingFailed(int intFailReason)
    {
        myFtpListener.fileSetTransferCancellingFailed(intFailReason);
    }

    /**
     * File set transferring to the BTS was rejected by the BTS.
     *
     * @param nackReason the nack reason.
     */
    public void fileSetTransferRejected(int nackReason)
    {
        myFtpListener.fileSetTransferRejected(nackReason);
    }

    /**
     * Transferring of the file set failed.
     */
    public void fileSetTransferFailed(int intFailReason)
    {
        myFtpListener.fileSetTransferFailed(intFailReason);
    }

    /**
     * Transferring of the file set failed.
     */
    public void fileSetTransferFailed(int intFailReason, String errorMessage)
    {
        myFtpListener.fileSetTransferFailed(intFailReason, errorMessage);
    }

    /**
     * Transferring of the file set completed.
     *
     * @param strFileId The ID of the transferred file set.
     */
    public void fileSetTransferCompleted(String strFileId)
    {
        myFtpListener.fileSetTransferCompleted(strFileId);
    }

    /**
     * One phase of file set transfer has been completed.
     */
    public void fileTransferPhaseCompleted(String strFileId, int phase, int result)
    {
    	// Phase and result are passed through untouched; this class gives them no meaning of its
    	// own.
    	myFtpListener.fileTransferPhaseCompleted(strFileId, phase, result);
    }
}
