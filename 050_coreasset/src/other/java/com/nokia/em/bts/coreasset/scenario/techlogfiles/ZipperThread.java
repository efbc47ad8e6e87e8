package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * ZipperThread class extracts a file that has been fetched from BTS in
 * gzip compression format and packs it with zip compression format.
 * 
 */
public final class ZipperThread extends CachedThread {

	public ZipperThread(FileTransferListener fileTransferListener, BTSLogListener btsLogListener, String fileName, int btsId) {
		this(fileTransferListener, btsLogListener, fileName, btsId, true);
	}

	/**
	 * Constructor for ZipperThread class.
	 * 
	 * @param fileTransferListener The object that will be informed about
	 *        the success / failure of filesetrequests.
	 * @param btsLogListener The object that will handle / process the progress
	 *        related to single file zipping.
	 * @param fileName The name of the file into which files are zipped.
	 * @param btsId BTSID to differentiate logs from the same named between multiple BTSs.  
	 * @param willZipFiles if true, files will be zipped into 1 package, otherwise just unpacked. 
	 */
	public ZipperThread(FileTransferListener fileTransferListener, BTSLogListener btsLogListener, String fileName, int btsId, boolean willZipFiles) {
		myLogger = Logger.getLogger(getClass());
		myFileTransferListener = fileTransferListener;
		myBTSLogListener = btsLogListener;
		myBTSId = btsId;
		myZipFile = new File(fileName);
		if (!myZipFile.exists()) {
			if ((myZipFile.getParentFile() != null) && (!myZipFile.getParentFile().mkdirs())) {			
				myLogger.error("Failed to create directory for the zip file");
			}
		}
		myIsWillZipFiles = willZipFiles;
	}


	/**
	 * Returns the zip file.
	 * 
	 * @return The zip file.
	 */
	public File getZipFile() {
		return myZipFile;
	}

	/**
	 * Returns if the zipper has been started.
	 * 
	 * @return if the zip has been started.
	 */
	public boolean isStarted() {
		return myIsStarted;
	}

	/**
	 * Receives the fileNames and the temporary files that are going to be
	 * zipped. On exit, the zipped file is added to the zip and the
	 * zipputstream is flushed and closed.
	 */
	@Override
    public void run() {
		myLogger.debug("run start.");
		myIsStarted = true;
        boolean transferOk = false;
		try {
			// Loops until done() has been called and the queue is drained, so files added before
			// done() are still processed.
			while (true) {
				try {
					LogFileDescriptor tempFile;
					synchronized (this) {
						// Guarded wait re-checks both conditions after each wakeup; add() and
						// done() both call notifyAll() under this same monitor.
						while (myLogFiles.isEmpty() && !myShouldStop) {
		                    wait();
						}
						if (myLogFiles.isEmpty() && myShouldStop) {
						    break;
						}
						// The queue was just seen non-empty under this monitor, so index 0 exists.
						tempFile = (LogFileDescriptor) myLogFiles.remove(0);
					}
					// The gunzip result is ignored; on failure the descriptor keeps its previous
					// unpacked list, and zipFile falls back to the temp file when that list is
					// empty.
					gunzip(myBTSLogListener, tempFile); 
				    // A single successful file is enough to report the whole set as completed.
				    if (zipFile(myBTSLogListener, tempFile))
                        transferOk = true;
				} catch (Exception e) {
					myLogger.error("File zipping failed", e);
				}            
			}

			// The stream is closed before reporting success, so the listener receives a finished
			// zip with its central directory written.
			if (transferOk && mySave) {
			    closeFile();
				transferOk();
			} else if (mySave) {
                transferFailed();
			}

			// When done(false) was called the partial output is discarded; deleteOnExit is the
			// fallback if the file is still locked.
			if (!mySave) {
				closeFile();
				if (!myZipFile.delete()) {
					myZipFile.deleteOnExit();
				}
			}
			
		} catch (Exception e) {
			myLogger.error("Error in extracting and packing retrieved technical log files:", e);
		} finally {
            // Closing again is harmless because close() on an already closed stream does nothing,
            // so this covers exits by exception.
            closeFile();
        }
        
		myLogger.debug("run end.");	
	}
	
    /**
     * Closes the ZipOutputStream.
     */
    public void closeFile() {
        try {
            if (myBufferedOutputStream != null) {
                myBufferedOutputStream.close();
            }
        } catch (IOException e) {
            myLogger.error("closing file: ", e);
        }
    }

	/**
	 * Reports fileset transfer errors.
	 */
	public void transferFailed() {
		// 304 is the failure code passed to the listener for the whole file set.
		myFileTransferListener.fileSetTransferFailed(304);
	}
	
	/**
	 * Reports fileset transfer success.
	 */
	public void transferOk() {
		myFileTransferListener.fileSetTransferCompleted(myZipFile.getAbsolutePath());
	}

	/**
	 * Adds the file to the zip stream and informs the file has been added.
	 * 
	 * @param file
	 *            The temporary file in which the original retrieved gzipped
	 *            file resides.
	 */
	public synchronized void add(LogFileDescriptor file) {
	    myLogFiles.add(file);
        notifyAll();
	}
	
	/**
	 * Creates new zip entry for the file and add it to the zip. Then all
	 * the bytedata of the file is read and added to the zipped file.
	 * 
	 * @param logFileDescriptor
	 *            The file where the original retrieved gzipped file resides.
	 * @return false if zipping failed
	 */
	public boolean zipFile(BTSLogListener btsLogListener, LogFileDescriptor logFileDescriptor) {
        // Serializes access to the shared zip streams and BUF, which would be corrupted by
        // concurrent callers.
        synchronized (myZipMonitor) {
			if (logFileDescriptor == null || logFileDescriptor.getUnpackedFiles() == null) {
				return false;
			}
			boolean startNotificationSent = false;
			BufferedInputStream bis = null;
			boolean result = true;
            try {				
                // zip initialization
                if (myIsWillZipFiles && myZipOutputStream == null) {
                    initializeZipOutput();
                }
                
                long lTotalLength = -1;
				// An empty unpacked list means the temp file itself is added as it is.
				if (logFileDescriptor.getUnpackedFiles().size() == 0) {
					logFileDescriptor.addUnpackedFile(logFileDescriptor.getTempFile());
				}
				
				for (File f : logFileDescriptor.getUnpackedFiles()) {
				    File createNewBTSLogFile = null;
					if (f == null) {
						continue;
					}
					
					String filename = "Unknown";
					BufferedOutputStream currentBTSLogFileBOS = null;
					try {
						// A real name overrides each unpacked file's own name; gunzip clears it
						// when decompression produced files, so the names from the archive are
						// kept.
						filename = (logFileDescriptor.getRealName() == null) ? f.getName() : logFileDescriptor.getRealName();
                        
                        if (myIsWillZipFiles) {
                            addZipEntry(filename);
                        } else {
                            //copying started
                            String copyFilePath = myZipFile.getParentFile().getAbsolutePath();
                            // In copy mode the output directory is the zip file's parent; copying
                            // into the filesystem root is refused and the source is dropped.
                            if (ROOT_DIRECTORY.equals(copyFilePath)) {
                                if (!f.delete()) {
                                    f.deleteOnExit();
                                }
                                result = false;
                                continue;
                            }
                            createNewBTSLogFile = initializeBTSLogFile(logFileDescriptor, filename, copyFilePath);
                            currentBTSLogFileBOS = initializeBTSLogFileBOS(createNewBTSLogFile, currentBTSLogFileBOS);
                        }
						
                        // copying started
						bis = new BufferedInputStream(new FileInputStream(f));       
												
						//notify file zip started
						if (btsLogListener != null) {
							// The total length is still -1 on the first file and holds the
							// previous file's length afterwards, because it is updated only after
							// this call.
							btsLogListener.fileZipStarted(filename, lTotalLength);
							startNotificationSent = true;
						}
						int length = 0;
						long totallength = 0;
						lTotalLength = f.length();
						while ((length = bis.read(BUF)) > 0) {
                            // A cancel that discards output stops mid-file; the source file is
                            // then not deleted here, since the finally block is skipped by the
                            // return.
                            if (myShouldStop && !mySave) {
                                closeStreams(bis, null, filename, "");
                                return false;
                            }
							totallength = processCopy(btsLogListener, lTotalLength, currentBTSLogFileBOS, length, totallength);					
						}
                        //zip end
						
						flushStream(currentBTSLogFileBOS);					
						if (btsLogListener != null) {
							btsLogListener.fileZipSucceeded(filename);
						}
					} catch (Exception e) {
						myLogger.error("Zipping file " + filename + " failed: ", e);
						result = false;
					} finally {
						if (createNewBTSLogFile != null) {
							closeStreams(bis, currentBTSLogFileBOS, f.getName(),  createNewBTSLogFile.getName());
						} else {						
							closeStreams(bis, currentBTSLogFileBOS, f.getName(), "");
						}
						// Each source file is removed after use, whether or not its copy
						// succeeded.
						if (!f.delete()) {
							f.deleteOnExit();
						}					
					}
				}
       		} catch (IOException ioe) {
				myLogger.error("zipFiles failed: ", ioe);
				if (btsLogListener != null && startNotificationSent) {
					btsLogListener.fileZipFailed(logFileDescriptor.getRealName());
				}
				result = false;
            }
            // The downloaded temp file is always removed, even when the unpacked files were
            // separate copies.
            if (logFileDescriptor != null && logFileDescriptor.getTempFile() != null) {
	            if (!logFileDescriptor.getTempFile().delete()) {
					logFileDescriptor.getTempFile().deleteOnExit();
				}
			}
			return result;
        }
    }

    private void initializeZipOutput() throws FileNotFoundException {
        myZipOutputStream = new ZipOutputStream(new FileOutputStream(myZipFile));
        myZipOutputStream.setLevel(COMPRESS_LEVEL);
        myBufferedOutputStream = new BufferedOutputStream(myZipOutputStream);
    }

    private void addZipEntry(String filename) throws IOException {
        ZipEntry entry = new ZipEntry(filename);
        myZipOutputStream.putNextEntry(entry);
    }

    private File initializeBTSLogFile(LogFileDescriptor logFileDescriptor, String filename, String copyFilePath) {
        File createNewBTSLogFile = new File(copyFilePath + File.separator + filename);
        if (createNewBTSLogFile.exists()) {
            myLogger.warn("File " + filename + " from " + logFileDescriptor.getOriginalName() + " is already exisiting.");
        }
        return createNewBTSLogFile;
    }

    private BufferedOutputStream initializeBTSLogFileBOS(File createNewBTSLogFile, BufferedOutputStream currentBTSLogFileBOS) throws IOException {
        // If the file already exists, createNewFile fails and the existing file is overwritten;
        // if it cannot be opened, FileOutputStream throws and the file is not copied.
        if (!createNewBTSLogFile.createNewFile()) {
            myLogger.debug("File already exists, overwriting: " + createNewBTSLogFile.getName());
        }
        currentBTSLogFileBOS = new BufferedOutputStream(new FileOutputStream(createNewBTSLogFile));
        return currentBTSLogFileBOS;
    }

    private long processCopy(BTSLogListener btsLogListener, long lTotalLenght, BufferedOutputStream currentBTSLogFileBOS, int length, long totallength) throws IOException {
        float fPercentage = 0;
        totallength = totallength + length;
        if (btsLogListener != null) {
            // Percentage of the current file, for example 8192 of 16384 bytes gives 50.0. A
            // zero-length file gives NaN or infinity, but the read loop never calls this for empty
            // files.
            fPercentage = (float)totallength / (float)lTotalLenght;
            fPercentage *= 100;
            btsLogListener.fileZipUpdated(fPercentage);
        }
        // Zip mode writes through the shared buffered stream, which wraps the zip stream and so
        // lands in the current entry.
        if (myBufferedOutputStream != null && myIsWillZipFiles) {
            myBufferedOutputStream.write(BUF, 0, length);
        } else {
            if (currentBTSLogFileBOS != null) { 
                currentBTSLogFileBOS.write(BUF, 0, length);
            }
        }
        return totallength;
    }

    private void flushStream(BufferedOutputStream currentBTSLogFileBOS) throws IOException {
        if (myBufferedOutputStream != null && myIsWillZipFiles) {
            myBufferedOutputStream.flush();
        } else {
            if (currentBTSLogFileBOS != null) { 
                currentBTSLogFileBOS.flush();
            }
        }
    }

    public boolean gunzip(BTSLogListener btsLogListener, LogFileDescriptor logFileDescriptor) {
		
		boolean result = false; 
		try{
			
			if (logFileDescriptor == null || logFileDescriptor.getTempFile() == null) {
				return false;
			}
			
		    LogFileDecompressor lfd = new LogFileDecompressor(logFileDescriptor.getTempFile(), logFileDescriptor.getOriginalName(), myBTSId, myIsWillZipFiles);
		    List<File> list = lfd.getFiles();
		    logFileDescriptor.setUnpackedFiles(list);
			// After unpacking, the names inside the archive are used instead of the descriptor's
			// real name.
			if (list.size() > 0) {
			    logFileDescriptor.setRealName(null);
			}
			result = true;
			
		} catch (IOException e) { 
			if (btsLogListener != null) {
				btsLogListener.fileGunzipFailed(logFileDescriptor.getOriginalName());
			}
			// If the constructor throws, the unpacked list is left unchanged.
			myLogger.error("Failed to decompress file " + logFileDescriptor.getRealName(), e);
			return false;
		}
		
		
		if (btsLogListener != null) {
			btsLogListener.fileGunzipSucceeded(logFileDescriptor.getOriginalName());
		}
		return result;
	
	}
	
	/**
	 * Informs the run-method that it should close the zip stream and return.
	 * 
	 * @param save
	 *            Whether the zipped file will be discarded or prepared for
	 *            transport to BTS.
	 */
	protected synchronized void done(boolean save) {
		// Fields are set under the monitor and then waiters are woken, so run() sees both values
		// together.
		myShouldStop = true;
		mySave = save;
        notifyAll();
	}
	
	private final List myLogFiles = new ArrayList();
	private final BTSLogListener myBTSLogListener;
	private final FileTransferListener myFileTransferListener;
	private final File myZipFile;
	private ZipOutputStream myZipOutputStream;
	private BufferedOutputStream myBufferedOutputStream;
	private static final int COMPRESS_LEVEL = 9;
	/**
	 * A per-instance buffer; it is valid only because every use runs under myZipMonitor.
	 */
	private final byte[] BUF = new byte[4096];
	private boolean myShouldStop = false;
	private boolean mySave = false;
	private boolean myIsStarted = false;
	private Object myZipMonitor = new Object();
	private Logger myLogger;
	private int myBTSId;
	private boolean myIsWillZipFiles = true;
	/**
	 * Absolute path of the filesystem root, compared against the copy target directory.
	 */
	private static final String ROOT_DIRECTORY = new File(File.separator).getAbsolutePath();

	private void closeStreams(InputStream in, OutputStream out, String inName, String outName) {
		if (in != null) {
			try {in.close();} catch (IOException ioe) {myLogger.error("Closing file: " + inName + " failed (" + ioe.toString() + ").");}
		}
		if (out != null) {
			try {out.close();} catch (IOException ioe) {myLogger.error("Closing file: " + outName + " failed (" + ioe.toString() + ").");}
		}
	}
}
