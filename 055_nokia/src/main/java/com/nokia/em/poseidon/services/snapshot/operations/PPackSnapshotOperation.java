package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.operation.OperationException;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.poseidon.util.file.ZippingProgressListener;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

/**
 * This is snapshot master class for snapshot operation: zipping contents of snapshot.
 */
public class PPackSnapshotOperation implements PSnapshotCommonOperation, ZippingProgressListener {
    /**
     * Identifying name of this operation.
     */
    private String myOperationName;

    /**
     * Snapshot service to work with.
     */
    private PSnapshotServiceImpl myService;

    /**
     * Resourcebundle for fetching i18ned strings.
     */
    private ResourceBundle myRB;

    /**
     * Total size of the directory to be zipped.
     */
    private Long myTotalSize = 0L;

    /**
     * How many bytes is packed already.
     */
    private Long myPackedSize = 0L;

    /**
     * Timeout between updates to UI from zipping progress.
     */
    private static int UPDATE_INTERVAL = 1000;

    /**
     * Object for synch. to be sure that we really stopped the zipping when canceling.
     */
    private Object myAbortLock = new Object();

    /**
     * Abort variable used to stop further updates from zipping when operation is aborted. Note!!! the type of this
     * variable is volatile to be sure that it is always read the actual value for writing state like operation is
     * successfully completed.
     */
    private volatile boolean myAbort = false;

    /**
     * Logger for the class.
     */
    private Logger myLogger;

    /**
     * Exception on operational error.
     */
    private Exception myOperationError = null;

    /**
     * Constructs the snapshot operation.
     * 
     * @param operationName
     *            Name of the operation. This is used to identify this operation especially in snapshot log.
     * @param service
     *            Snapshot service passed as common table to keep some modules aware of each others.
     */
    public PPackSnapshotOperation(String operationName, PSnapshotServiceImpl service) {
        myOperationName = operationName;
        myService = service;
        myRB = I18n.getI18n().getBundle(getClass());
        // create a logger for this class
        myLogger = Logger.getLogger(getClass());
    }

    /**
     * Zips the package pointed to by snapshot service.
     * 
     * @throws OperationException
     *             Packaging failed.
     */
    public void invoke() throws OperationException {

        // Total size is measured before zipping starts and serves only as the denominator for the
        // progress text.
        try {
            // initialize zipping process
            myTotalSize = PFileUtils.getFileSize(myService.getSnapshotTempDir());
            // do the zipping
            Thread zipThread = new Thread(new Runnable() {
                // Zipping runs on a separate thread; invoke learns the result only from the
                // zipping callbacks or cancel.
                public void run() {
                    try {
                        PFileUtils.zip(myService.getSnapshotTempFile(), myService.getSnapshotTempDir(),
                                PPackSnapshotOperation.this, UPDATE_INTERVAL);
                    } catch (Exception ex) {
                        // An exception escaping zip is only logged and does not set myAbort, so
                        // invoke waits on until another signal.
                        myLogger.error("Failed to zip the snapshot", ex);
                    }
                }

            });
            zipThread.start();

            // wait until operation is completed, aborted or failed (when myOperationError != null)
            synchronized (myAbortLock) {
                // Loop guards against spurious wakeups; completion, failure or cancel end it.
                while (!myAbort) {
                    try {
                        // Interrupts are ignored, so waiting continues until one of the signals
                        // sets the flag.
                        myAbortLock.wait();
                    } catch (InterruptedException i) {
                        // go back to waiting until the zipping signals completion
                    }
                }
            }
            // if error occored, throw exception to signal that
            if (myOperationError != null) {
                // Wrapped so that zipping errors leave through the same catch and
                // OperationException as other failures.
                throw new Exception(myOperationError);
            }
        } catch (Exception ex) {
            myLogger.error("Failed to get the total size of the snapshot file", ex);
            // Unlike the copy operation, no partially written zip is deleted here.
            throw new OperationException("Failed to zip the snapshot", ex);
        }
    }

    /**
     * Sets the operation name.
     * 
     * @param name
     *            Name of the operation.
     */
    public void setName(String name) {
        myOperationName = name;
    }

    /**
     * Returns the operation name.
     * 
     * @return String name representing the operation.
     */
    public String getName() {
        return myOperationName + " " + getAdditionalInfo();
    }

    /**
     * This method provides a description of the additional information the Snapshot Service provides with the operation
     * name, e.g. Collecting logs (5 mb of 10).
     * 
     * @return String describing the amount zipped.
     */
    private String getAdditionalInfo() {
        // Sizes are shown in whole KiB; 10240 of 20480 bytes prints 10 and 20.
        Object[] texts = { (myPackedSize / 1024), (myTotalSize / 1024) };
        // The bundle key is spelled exactly this way and must match the resource entry.
        return MessageFormat.format(myRB.getString("PPackSanpshotOperation.AdditionalInfo"), texts);
    }

    /**
     * Update of UI based on zipping progress.
     * 
     * @param zippedSize
     *            How many bytes is zipped.
     */
    public void zippingCompleted(long zippedSize) {
        // Unlike the copy operation, completion after cancel still updates progress.
        myPackedSize = zippedSize;
        myService.updateStepDescription(this);
        // set operation as completed
        synchronized (myAbortLock) {
            // Signals invoke that the zip is finished; notify suffices because only invoke waits
            // on this lock.
            myAbort = true;
            myAbortLock.notify();
        }

    }

    /**
     * Update of UI based on zipping progress.
     * 
     * @param zippedSize
     *            How many bytes is zipped.
     * @param ex
     *            Exception that made the zipping fail.
     */
    public void zippingFailed(long zippedSize, Exception ex) {
        myPackedSize = zippedSize;
        myService.updateStepDescription(this);
        // set operation error
        myOperationError = ex;

        // set to abort to be able to signal writing view that we are completed
        synchronized (myAbortLock) {
            myAbort = true;
            myAbortLock.notify();
        }
    }

    /**
     * Update of UI based on zipping progress.
     * 
     * @param zippedSize
     *            How many bytes is zipped.
     */
    public void zippingUpdated(long zippedSize) {
        // if operation is aborted, stop updating progress
        synchronized (myAbortLock) {
            // After cancel or completion, later progress reports are dropped.
            if (myAbort) {
                return;
            }
        }

        myPackedSize = zippedSize;
        myService.updateStepDescription(this);
    }

    /**
     * Cancels the zipping of Mediator contents.
     */
    public void cancel() {
        synchronized (myAbortLock) {
            // Only sets the flag and wakes nothing; a waiting invoke sees it on its next wakeup.
            myAbort = true;
        }
    }

}
