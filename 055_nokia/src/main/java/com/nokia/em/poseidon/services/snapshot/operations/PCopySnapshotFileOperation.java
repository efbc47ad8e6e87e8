package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.operation.OperationException;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.util.file.CopyFileProgressListener;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.Optional;

import org.apache.log4j.Logger;

/**
 * Copies a temporary zip file in to the predefined location for a manager log.
 */
public class PCopySnapshotFileOperation implements PSnapshotCommonOperation, CopyFileProgressListener {
    /**
     * Snapshot service which contains information on where to copy snapshot files.
     */
    private PSnapshotServiceImpl myService;

    /**
     * Snapshot step name.
     */
    private String myOperationName;

    /**
     * Resource bundle for accessing text properties.
     */
    private ResourceBundle myRB;

    /**
     * Size of the source file.
     */
    private Long mySourceSize = 0L;

    /**
     * Number of bytes already copied to the destination file.
     */
    private Long myDestinationSize = 0L;

    /**
     * Destination file of the copy, deleted on failure or cancel.
     */
    private File myDestination;

    /**
     * Timeout in miliseconds between updates of status of this operation.
     */
    private static final int UPDATE_INTERVAL = 1000;

    /**
     * Object for synch. to be sure that we really stopped the copy after aborting
     */
    private Object myAbortLock = new Object();
    /**
     * A boolean flag to set to true if the File copying is to be been aborted
     */
    private boolean myAbort = false;
    
    /**
     * Logger for the class.
     */
    private Logger myLogger;

    /**
     * Child thread operational error.
     */
    private Exception myOperationError = null;

    /**
     * Constructor for a copy log operation.
     * 
     * @param operationName
     *            String for describing the operation in the snapshot log.
     * @param service
     *            Snapshot service.
     */
    public PCopySnapshotFileOperation(String operationName, PSnapshotServiceImpl service) {
        myOperationName = operationName;
        myService = service;

        myRB = I18n.getI18n().getBundle(getClass());
        // create a logger for this class
        myLogger = Logger.getLogger(getClass());
    }

    /**
     * Copies a temporary zip file in to the predefined location for a manager log.
     * 
     * @throws OperationException
     *             Thrown when Copy operations fail.
     */
    public void invoke() throws OperationException {
        try {
            // set properties depending on temp file size
            mySourceSize = myService.getSnapshotTempFile().length();
            // Remembered before the copy starts so that a failure or cancel can delete a partly
            // written destination.
            myDestination = myService.getSnapshotLocation();

            // do the file copying
            Thread copyThread = new Thread(new Runnable() {

                // The copy runs on its own thread while invoke blocks below; completion and
                // failure are reported only through the listener callbacks on this object.
                public void run() {
                    try {
                        // do the file copying
                        PFileUtils.copyFile(myService.getSnapshotLocation(), myService.getSnapshotTempFile(),
                                PCopySnapshotFileOperation.this, UPDATE_INTERVAL);
                    } catch (Exception ex) {
                        // An exception thrown here is only logged and never sets myAbort, so
                        // invoke keeps waiting unless a callback or cancel also fires.
                        myLogger.error("Failed to copy the snapshot", ex);
                    }
                }
            });
            copyThread.start();

            // wait until abort is set, which means that the file is completed copied (or failed)
            synchronized (myAbortLock) {
                // Loop guards against spurious wakeups; only copyFileCompleted, copyFileFailed or
                // cancel set the flag that ends the wait.
                while (!myAbort) {
                    try {
                        // Interrupts are swallowed, so invoke cannot be interrupted out of this
                        // wait.
                        myAbortLock.wait();
                    } catch (InterruptedException i) {
                        // go back to waiting until the copy signals completion
                    }
                }
            }
            // throw any error during operation
            if (myOperationError != null) {
                // Wrapped so the catch below handles the copy failure the same way as a failure to
                // read the size or location.
                throw new Exception(myOperationError);
            }
        } catch (Exception ex) {
            // This message is logged for every failure reaching here, including copy errors, not
            // only size lookup.
            myLogger.error("Failed to get the total size of the snapshot file", ex);
            // delete the possibly created file
            deleteSnapshotFile();
            // The partial destination has already been deleted at this point.
            throw new OperationException("Failed to copy the snapshot", ex);
        }

    }

    /**
     * Sets the operation name.
     * 
     * @param name
     *            String representing the operation.
     */
    public void setName(String name) {
        myOperationName = name;
    }

    /**
     * Returns the operation name.
     * 
     * @return String representing the operation.
     */
    public String getName() {
        // Includes live progress, so the text changes as the copy advances.
        return myOperationName + " " + getAdditionalInfo();
    }

    /**
     * This method provides a description of the additional information the Snapshot Service provides with the operation
     * name, e.g. Collecting logs (5 mb of 10).
     * 
     * @return String describing the amount copied.
     */
    private String getAdditionalInfo() {
        // Byte counts are shown in whole KiB with integer division; for example 1536000 of 3072000
        // bytes gives 1500 and 3000.
        Object[] texts = { (myDestinationSize / 1024), (mySourceSize / 1024) };
        return MessageFormat.format(myRB.getString("PCopySnapshotFileOperation.AdditionalInfo"), texts);
    }

    /**
     * Callback in to the class when the file copy is completed.
     * 
     * @param copiedSize
     *            How many bytes been already stored in the final source file.
     */
    public void copyFileCompleted(long copiedSize) {
        // don't update the progress if operation is aborted
        if (!myAbort) {
            // Skipped after cancel so a late completion does not report progress or notify again.
            myDestinationSize = copiedSize;
            myService.updateStepDescription(this);
            // set to abort to be able to signal writing view that we are completed
            synchronized (myAbortLock) {
                myAbort = true;
                myAbortLock.notify();
            }
        }
    }

    /**
     * Callback in to the class when the file copy has failed.
     * 
     * @param copiedSize
     *            How many bytes been already stored in the final source file.
     * @param ex
     *            Exception thrown during copying the file.
     */
    public void copyFileFailed(long copiedSize, Exception ex) {
        // Failure is recorded even after cancel, unlike completion.
        myDestinationSize = copiedSize;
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
     * Callback in to the class about the progress in copying the file.
     * 
     * @param copiedSize
     *            How many bytes been already stored in the final source file.
     */
    public void copyFileUpdated(long copiedSize) {
        // The flag is read under the lock, but the progress fields are written outside it.
        synchronized (myAbortLock) {
            // if copy is aborted, do not update progress
            if (myAbort) {
                return;
            }
        }
        // set destination size for copied size
        myDestinationSize = copiedSize;
        myService.updateStepDescription(this);
    }

    /**
     * Callback in to the class to ask should the file be stopped from being copied
     * 
     * @return true if the file copying should be aborted and false otherwise
     */
    public boolean isAbortCopyFile() {
        // Polled by the copy routine; returning true asks it to stop, after cancel or completion.
        boolean aborted = false;
        synchronized (myAbortLock) {
            aborted = myAbort;
        }
        return aborted;
    }

    /**
     * Cancels the Copy Operation of Mediator contents
     */
    public void cancel() {
        // The delete runs while holding the lock, so callbacks that take the lock wait until the
        // file is removed.
        synchronized (myAbortLock) {
            myAbort = true;
            // delete the possibly created file
            deleteSnapshotFile();
            myAbortLock.notifyAll();
        }
    }

    /**
     * Deletes snapshot file.
     */
    private void deleteSnapshotFile() {
        try {
            // Before invoke sets the destination there is nothing to delete, so a null is ignored.
            Optional.ofNullable(myDestination).ifPresent(PFileUtils::delete);
        } catch (RuntimeException ex) {
            // Delete errors are only logged so a cancel or failure path is not masked by a second
            // exception.
            myLogger.error("Failed to delete snapshot file: ", ex);
        }
    }
}
