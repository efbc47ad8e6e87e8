package com.nokia.em.bts.coreasset.filetransfer;

import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * A store for temporary files.<br>
 * The file names are stored in a singleton store and can be deleted
 * together.
 *
 */
public class TempFileStore {
    /**
     * Eagerly created singleton shared by all callers.
     */
    private static final TempFileStore INSTANCE = new TempFileStore();
    
    // File names.
    private Set temporaryFiles;
    
    private Logger myLogger = Logger.getLogger(getClass());

	/**
     * Default Constructor.
     * For internal use only, use {@link #getInstance()} instead.
     */    
    private TempFileStore() {
    	// Sorted and synchronized; duplicate names are stored once.
    	temporaryFiles = Collections.<String>synchronizedSet(new TreeSet<String>());
    }

    /**
     * Returns the singleton instance.
     * @return  the singleton object
     */
    public static TempFileStore getInstance() {
        return INSTANCE;
    }
    
    /**
     * Add a file name.
     * @param theFilename The name of the file.
     */
    public void addTempFile(final String theFilename) {
        synchronized (temporaryFiles) {
            // Null and empty names are silently dropped.
            if (theFilename != null && theFilename.length() > 0) {
    	        temporaryFiles.add(theFilename);
            }
        }
    }
    
    /**
     * Deletes the temporary files.
     * @param timeout The time period in milliseconds before the deletion times out.
     */
    public void deleteTempFiles(final long timeout) {
        // This check runs outside the lock, so a name added just after it may wait for the next
        // call.
        if (temporaryFiles.isEmpty()) {
            myLogger.debug("No temporary files found.");
            return;
        }

        myLogger.debug("Deleting temporary files.");

        // The caller waits on this lock and the worker notifies it when done, bounding the wait by
        // the timeout.
        final Object lock = new Object();
        CachedThread deleteTmpThread = new CachedThread() {
            public void run() {
                myLogger.debug("run start.");
                try
                {
                	String tempParent = null;
                        
                    // A throwaway temp file is created only to find the system temp folder; it is
                    // deleted right away.
                    File temp = File.createTempFile("temp", ".tmp");
                    tempParent = temp.getParent();
                    temp.delete();
                    
                    synchronized (temporaryFiles) {
                    	// Iterate over the set of temp files.
                        for (String tempName : (Set<String>) temporaryFiles) {
                            try
                            {
                            	  // Get file object from the temp file name.
                            	  File tempFile = new File(tempName);
                            	  
                                  // Only delete files located in the temporary folder.
                                  if (tempFile.exists() && temp != null && tempParent.equals(tempFile.getParent())) {
                                      tempFile.delete();
                                  }
                            }
                            catch (Exception ex)
                            {
                                myLogger.error("Cannot delete file " + tempName + ". ", ex);
                            }
                        }
                        // The set is cleared even if some deletions failed, so failed names are
                        // not retried.
                        temporaryFiles.clear();
                    }                        	
                }
                catch (IOException ex)
                {
                    myLogger.error("Cannot start deleting, cannot resolve temporary folder.");
                }
                catch (Exception ex)
                {
                    myLogger.error("Unknown problem. ", ex);
                }

                // Notification comes after all work, including the error paths, so the caller
                // never waits longer than the timeout.
                synchronized (lock) {
                    lock.notifyAll();
                }

                myLogger.debug("run end.");
            }
        }; //End of Thread

        try
        {
            // The thread is started while holding the lock, so its notifyAll cannot run before
            // wait begins and be lost.
            synchronized (lock) {
                deleteTmpThread.start();
                // A timeout of 0 waits until the worker finishes.
                lock.wait(timeout);
            }
        }
        catch (InterruptedException ex)
        {
            // Ignore
        }
        
        // A non-empty set here means the worker had not finished within the timeout, or never
        // reached the clear.
        if (!temporaryFiles.isEmpty()) {
        	myLogger.error("All temp files might not be deleted.");
        }
        else {
        	myLogger.debug("Temp files deleted.");
        }
    }
}
