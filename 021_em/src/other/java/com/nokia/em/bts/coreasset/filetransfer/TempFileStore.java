package com.nokia.em.bts.coreasset.filetransfer;

import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Temporary file store.
 */
public class TempFileStore {

    /**
     * Single shared instance; the set is synchronized and every multi-step access locks on it.
     */
    private static final TempFileStore INSTANCE = new TempFileStore();

    private Set temporaryFiles;
    
    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * Private constructor.
     */
    private TempFileStore() {
        super();
        temporaryFiles = Collections.synchronizedSet(new TreeSet());
    }

    /**
     * Method for accessing the singleton instance of this class.
     *
     * @return singleton instance of this class
     */
    public static TempFileStore getInstance() {
        return INSTANCE;
    }

    /**
     * Null or empty names are ignored; duplicates collapse because the backing store is a set.
     */
    public void addTempFile(String aFileName) {

        synchronized (temporaryFiles) {
            if (aFileName != null && aFileName.length() > 0) {
                temporaryFiles.add(aFileName);
            }
        }
    }

    /**
     * Deletes the registered files on a separate thread and blocks for up to aTimeout
     * milliseconds. Files are deleted only if they sit directly in the system temp folder, and the
     * set is cleared even for files that were skipped.
     */
    public void deleteTempFiles(final long aTimeout) {

        if (temporaryFiles.isEmpty()) {
            myLogger.debug("No temporary files found.");
            return;
        } else {
            myLogger.debug("Deleting temporary files.");
        }

        // The caller holds this lock while starting the thread and until wait releases it, so the
        // thread's notifyAll cannot happen before the wait begins.
        final Object lock = new Object();

        CachedThread runnable = new CachedThread() {

            public void run() {
                myLogger.debug("run start.");

                try {
                    // Create an empty temporary file. If this fails, then the TEMP folder
                    // cannot be resolved and no files are deleted.
                    File emptyTempFile = File.createTempFile("temp", ".tmp");
                    // The parent of a freshly created temp file is taken as the temp folder to
                    // compare candidates against.
                    String emptyTempFilePath = emptyTempFile.getParent();

                    if (!emptyTempFile.delete()) {
                        emptyTempFile.deleteOnExit();
                    }

                    synchronized (temporaryFiles) {
                        for (Iterator iter = temporaryFiles.iterator(); iter.hasNext();) {
                            String requestedFilePath = (String) iter.next();

                            try {
                                // check whether the file to be deleted is in the TEMP folder
                                File deleteCandidate = new File(requestedFilePath);
                                if (deleteCandidate.exists() && emptyTempFile != null) {
                                    // only delete the file when the new temp file
                                    // and the request to be deleted file are on same folder
                                    if (emptyTempFilePath.equals(deleteCandidate.getParent())) {
                                        if (!deleteCandidate.delete()) {
                                            deleteCandidate.deleteOnExit();
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                myLogger.error("Cannot delete file " + requestedFilePath + ". ", ex);
                            }
                        }
                        temporaryFiles.clear();
                    }
                } catch (IOException ex) {
                    myLogger.error("Cannot start deleting, cannot resolve temporary folder.");
                } catch (Exception ex) {
                    myLogger.error("Unknown problem. ", ex);
                }

                // Notification is sent even after a failure, so the caller returns early instead
                // of waiting out the timeout.
                synchronized (lock) {
                    lock.notifyAll();
                }

                myLogger.debug("run end.");
            }
        };

        // Wait until the deletion is done or the timeout passes
        try {
            synchronized (lock) {
                runnable.start();
                lock.wait(aTimeout);
            }
        } catch (InterruptedException ex) {
            // let's continue as normal
        }

        // The set is read without its lock; after a timeout the thread may still be running, so
        // this only reports what state it sees.
        if (!temporaryFiles.isEmpty()) {
            myLogger.error("All temp files might not be deleted.");
        } else {
            myLogger.debug("Temp files deleted.");
        }
    }
}
