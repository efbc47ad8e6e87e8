/*
 * A worker thread that takes queued log-file descriptors and unpacks each one. A gzip file is
 * decompressed and a real ZIP archive has its entries extracted, each into temporary files. The
 * results are appended as entries of one zip archive at the given path. Callers queue descriptors
 * with add and end the run with done(save); the queue and the stop and save flags are shared with
 * run through the object's monitor. Once the queue is empty after done, the archive path goes to
 * the file transfer listener if saving and the last file zipped fine. Otherwise, when saving, a
 * failure is reported. When not saving, the archive is deleted. Progress of both stages goes to
 * the log listener.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * Zips a file.
 *
 */
final public class ZipperThread extends CachedThread {
	
	/**
	 * Constructs the thread.
	 */
	public ZipperThread(FileTransferListener fileTransferListener, BTSLogListener btsLogListener,
		String fileName) {
		myFileTransferListener = fileTransferListener;
		myBTSLogListener = btsLogListener;
		myZipFile = new File(fileName);
        // Parent directories are created up front so the FileOutputStream opened on the first
        // zipFile call can create the archive; a bare file name is used as it is.
        if(!myZipFile.exists() && myZipFile.getParentFile() != null)
        {
            myZipFile.getParentFile().mkdirs();
        }
	}
	
	/**
	 * Returns the zipfile.
	 */
	public File getZipFile() {
		return myZipFile;
	}
	
	/**
	 * Is the thread started or not.
	 */
	public boolean isStarted() {
		return myStarted;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void run() {
	    myLogger.debug("run start.");
		boolean transferOk = false;
		myStarted = true;
	    try {
	    	
		    // Leaves only through the break once done has been called; a failure on one file is
		    // logged and the loop goes on with the next.
		    while (true)
		    {
		    	try {
		            LogFileDescriptor tempFile;
		            synchronized (this) {
		            	// Sleeps while nothing is queued and no stop is requested; add and done
		            	// both call notifyAll to wake it.
		            	while(myLogFiles.isEmpty() && !myShouldStop) {
			               this.wait();
			            }
		
			            // The break needs an empty queue, so files queued before done are still
			            // processed.
			            if (myLogFiles.isEmpty() && myShouldStop) {
			               break;
			            }
			            // Removes from the front, so files are zipped in the order they were
			            // added.
			            tempFile = (LogFileDescriptor)myLogFiles.remove(0);
		        	}
		            // gunzip fills the descriptor's unpacked-file list, which zipFile then reads,
		            // so this order is required.
		            gunzip(myBTSLogListener, tempFile);
		            // Overwritten for every file, so only the last file's outcome counts.
		            transferOk = zipFile(myBTSLogListener, tempFile);
		        
				} catch (Exception ioex) {
					myLogger.error("File zipping failed", ioex);
					transferOk = false;
				}
		    }
		    
		    // Handle the result.
		    if (transferOk && mySave) {
		    	// Closing the buffered stream also closes the zip stream beneath it, which
		    	// finishes the archive before its path is reported.
		    	closeFile();
		    	transferOk();
		    }
	        else if (mySave) {
	        	transferFailed();
	        }
		    
		    if (!mySave) {
		    	// The archive is closed first so its handle is released before the delete.
		    	closeFile();
		    	myZipFile.delete();
		    }
		    
	    } catch (Exception e) {
	    	myLogger.error("Error in extracting and packing retrieved "
	    		+ "technical log files:", e);
	    } finally {
	    	// Makes sure the archive stream is closed when an exception ends the run early.
	    	closeFile();
	    }

	    myLogger.debug("run end.");
	}
	
	/**
	 * Closes the zipping resources.
	 */
	public void closeFile() {
		try {
			// The stream is still null if no file was ever zipped, and then there is nothing to
			// close.
			if (myBufferedOutputStream != null) {
				myBufferedOutputStream.close();
			}
		} catch (IOException ioe) {
			myLogger.error("closing file: ", ioe);
		}
	}
	
	/**
	 * Transfer failed.
	 */
	public void transferFailed() {
		// Always reports the fixed failure code 304.
		myFileTransferListener.fileSetTransferFailed(304);
	}
	
	/**
	 * Transfer ok.
	 */
	public void transferOk() {
		myFileTransferListener.fileSetTransferCompleted(myZipFile.getAbsolutePath());
	}
	
    /**
     * Adds a new element to be compressed
     *
     */
    public synchronized void add(LogFileDescriptor file)
    {
        myLogFiles.add(file);
        // Wakes run if it is waiting for work.
        notifyAll();
    }	
	
	
    /**
     * Compress files to a file.
     *
     * @return boolean Was operation successful.
     */
    public boolean zipFile(BTSLogListener btsLogListener, LogFileDescriptor file)
    {

        // Serializes zipFile calls so entries from different callers never interleave in the
        // shared archive stream.
        synchronized (myZipMonitor) {
            boolean startNotificationSent = false;
        	BufferedInputStream bis = null;
            boolean result = true;
            try
            {
                // The archive is opened lazily on the first file; every later call appends entries
                // to that same archive.
                if (myZipOutputStream == null) {
                    myZipOutputStream = new ZipOutputStream(new FileOutputStream(myZipFile));
                    myZipOutputStream.setLevel(COMPRESS_LEVEL);
                    myBufferedOutputStream = new BufferedOutputStream(myZipOutputStream);
                }
                long lTotalLenght = -1;
                // nothing was unpacked, so zip the retrieved file itself
                if ( file.getUnpackedFiles().size() == 0) {
                	// When nothing was unpacked, for example a skipped .zip file or a failed
                	// gunzip, the downloaded temp file itself becomes the entry.
                	file.addUnpackedFile( file.getTempFile());
                }
                for ( Iterator it = file.getUnpackedFiles().iterator(); it.hasNext();) {
	                File f = (File) it.next();
	                String filename = "Unknown";
	                try
	                {
	                    // write a zip entry
                        filename = file.getRealName() == null ? f.getName() : file.getRealName();
	                    // After gunzip expands a ZIP archive it clears the real name, so those
	                    // entries keep their extracted file names.
	                    ZipEntry entry = new ZipEntry(filename);
	                    myZipOutputStream.putNextEntry(entry);
	
	                    bis = new BufferedInputStream(new FileInputStream(f));
	                    if (btsLogListener != null)
	                    {
	                        btsLogListener.fileZipStarted(filename, lTotalLenght);
                            startNotificationSent = true;
	                    }
	        
	                    int lenght = 0;
	                    long totallenght = 0;
	                    float fPercentage = 0;
	                    lTotalLenght = f.length();
	                    while ((lenght = bis.read(BUF)) > 0)
	                    {
		                    // A stop without save aborts in the middle of a file and returns false
		                    // right away.
		                    if (myShouldStop && !mySave) {
		                     	closeStreams( bis, null, filename, "");
		                    	return false;
		                    }
	                        totallenght += lenght;
	                        if (btsLogListener != null)
	                        {
	                            // For example, 4096 of 16384 bytes read gives 25.0.
	                            fPercentage = ((float)totallenght/(float)lTotalLenght) * 100;
	                            btsLogListener.fileZipUpdated(fPercentage);
	                        }
	                        myBufferedOutputStream.write(BUF, 0, lenght);
	                    }
	    
	                    myBufferedOutputStream.flush();
	                    try
	                    {
	                        if (bis != null)
	                             bis.close();
	                    }
	                    catch (IOException e)
	                    {
	                        myLogger.error("failed to close file: (" + e.toString() + ").",e);
	                    }
	                    // Each source file is deleted once its bytes are in the archive.
	                    f.delete();
		                if (btsLogListener != null)
		                {
		                    btsLogListener.fileZipSucceeded(filename);
		                } 
	                }
                    catch (Exception ioe)
                    {
                        // A failing entry is logged and skipped; the loop continues and the result
                        // becomes false.
                        myLogger.error("Zipping file " + filename + " failed: ", ioe);
                        result = false;
                     }
                }
            }
            catch (IOException ioe)
            {
                 myLogger.error("zipFiles failed: ", ioe);
                // A failure notice is sent only if a start notice was already sent for this
                // descriptor.
                if (btsLogListener != null && startNotificationSent)
                {
                    btsLogListener.fileZipFailed(file.getRealName());
                }
                result = false;
            }
            // The downloaded temp file is deleted whether zipping succeeded or not.
            if (file != null && file.getTempFile() != null) file.getTempFile().delete();
            return result;
        }
    }

    /**
     *  Unpacks a gzipped file. If the file is a real ZIP file, its entries are extracted.
     *  Files whose original name ends with ZIP are left as they are.
     */
    public void gunzip( BTSLogListener btsLogListener, LogFileDescriptor tempFile)
    {
    	try {
	        File outFile = null;
	    	BufferedInputStream bis = null;
	
	    	BufferedOutputStream bos = null;
	    	long lTotalLenght = -1;
	    	long totallenght = 0;
	        int lenght = 0;
	    	
	        boolean zipFormat = false;
	        if (btsLogListener != null)
	        {
	            // A name ending in ZIP in any case is not unpacked. This check, and the format
	            // detection below, run only when a listener is given.
	            if (tempFile.getOriginalName().toUpperCase().endsWith("ZIP")) {
	                 btsLogListener.fileGunzipSucceeded(tempFile.getRealName());
			        myLogger.debug( "Skipped unzipping " + tempFile.getOriginalName());
	            	return;
	            }
	        	try {
	                // The first pass reads the whole decompressed stream only to learn its length,
	                // which the second pass uses as the base for its percentages.
	                bis = new BufferedInputStream(new MyGZIPInputStream(new FileInputStream(tempFile.getTempFile())));
	                while ((lenght = bis.read(BUF)) > 0) {
	                    totallenght += lenght;
	                }
	                lTotalLenght = totallenght;
	        	} catch (IOException ioe) {
	        		// Detection relies on the exception text: a file that is not gzip is then
	        		// tried as a ZIP archive.
	        		if (ioe.toString().contains("Not in GZIP format")) {
	        			try {
	        				ZipInputStream zis = null;
	        				zis = new ZipInputStream(new FileInputStream(tempFile.getTempFile()));
	        				ZipEntry entry = zis.getNextEntry();
	        				// fails if the file is not a zip file with at least one entry
	        				String comment = entry.getComment();
	        				zipFormat = true;
	        			} catch (Exception e) {
				            btsLogListener.fileGunzipFailed(tempFile.getRealName());
					        myLogger.debug("Opening tempFile: " + tempFile.getTempFile().getAbsolutePath() + " failed (" + ioe.toString() + ").");
					        return;
	        			}
	        		}
	        		else {
	        			btsLogListener.fileGunzipFailed(tempFile.getRealName());
				        myLogger.debug("Opening tempFile: " + tempFile.getTempFile().getAbsolutePath() + " failed (" + ioe.toString() + ").");
				        return;
	        		}
	        	}
	        	finally {
	                if(bis != null)
		                bis.close();
	        	}
	        }
    		if (zipFormat) {
				// expand zipped file
    			tempFile.setRealName( null);
				ZipInputStream zis = null;
				zis = new ZipInputStream(new FileInputStream(tempFile.getTempFile()));
				ZipEntry entry;
				// Creating a temp file and replacing it with a directory gives a unique directory
				// path for the extracted entries.
				File entryDir = File.createTempFile("ztr", null);
				entryDir.delete();
				entryDir.mkdirs();
				entryDir.deleteOnExit();
				while((entry = zis.getNextEntry()) != null)
				{
					int size;
					byte buffer[] = new byte[4096];
					// keep only the entry's file name, written into a fresh temporary directory, so
					// entries can't point elsewhere or replace an existing file
					outFile = new File(entryDir, new File(entry.getName()).getName());
					FileOutputStream fos = new FileOutputStream(outFile);
					bos = new BufferedOutputStream(fos, buffer.length);
				    btsLogListener.fileGunzipStarted(entry.getName(), entry.getSize());
	                totallenght = 0;
					while ((size = zis.read(buffer, 0, buffer.length)) != -1)
					{
						bos.write(buffer, 0, size);
                        totallenght += size;
                        // Integer percentage; for example, 1024 of 4096 bytes gives 25.
                        btsLogListener.fileGunzipUpdated(100 * totallenght/entry.getSize());
					}
					bos.flush();	
					bos.close();
					fos.close();
					// Each extracted entry becomes a separate file for zipFile to pack.
					tempFile.addUnpackedFile( outFile);
				}		
				zis.close();
		        btsLogListener.fileGunzipSucceeded(tempFile.getRealName());
        	} else {

                try {
                    // The second pass decompresses for real into a new temp file.
                    bis = new BufferedInputStream(new MyGZIPInputStream(new FileInputStream(tempFile.getTempFile())));
    	        	// lTotalLenght is still -1 when no listener was given, so no progress is
    	        	// reported.
    	        	if (lTotalLenght != -1) {
                        btsLogListener.fileGunzipStarted(tempFile.getRealName(), lTotalLenght);
    	        	}
                    // do actual ungzip
                    outFile = File.createTempFile("ztr", null);
                    bos = new BufferedOutputStream(new FileOutputStream(outFile));
                    totallenght = 0;
                    lenght = 0;
                    float fPercentage = 0;
                    while ((lenght = bis.read(BUF)) > 0)
                    {
                        totallenght += lenght;
            	        if (lTotalLenght != -1)  {
                            fPercentage = ((float)totallenght/(float)lTotalLenght) * 100;
                            btsLogListener.fileGunzipUpdated(fPercentage);
            	        }
                       bos.write(BUF, 0, lenght);
                       // The stop check runs after each buffer is written, and both streams are
                       // closed before returning.
                       if ( myShouldStop && !mySave) {
                    	   closeStreams( bis, bos, tempFile.getTempFile().getAbsolutePath(), outFile.getAbsolutePath());
                    	   return;
                       } 
                     }
    	        	if (lTotalLenght != -1) {
                        btsLogListener.fileGunzipSucceeded(tempFile.getRealName());
    	        	}
                    // Added only after the whole stream is written; on an IOException the list
                    // stays as it was, and zipFile then falls back to the temp file.
                    tempFile.addUnpackedFile( outFile);
                } catch (IOException ioe) {
                    myLogger.error("gunzip failed (" + ioe.toString() + ").",ioe);
        	        if (lTotalLenght != -1) {
                        btsLogListener.fileGunzipFailed(tempFile.getRealName());
        	        }
                }
                finally {
                	// Runs on every path of the gzip branch.
                	closeStreams( bis, bos, tempFile.getTempFile().getAbsolutePath(),
                		outFile == null ? "" : outFile.getAbsolutePath());
                }
            }
    	} catch (Exception e) {
            // Errors from the ZIP branch, or from the format checks, are logged here and do not
            // reach run.
            myLogger.error("gunzip failed (" + e.toString() + ").",e);
    	}
    }

    
    /**
     * Instructs the thread to stop.
     *
     * @param save True if file is to be saved, false otherwise.
     */
    protected synchronized void done(boolean save)
    {
        // Set under the monitor; run drains the remaining queue before it ends, while a copy in
        // progress with save false stops early.
        myShouldStop = true;
        mySave = save;
        notifyAll();
    }
    
    /**
     * Pending descriptors, guarded by this object's monitor.
     */
    private final List myLogFiles = new ArrayList();

    /**
     * Listener for the unzipping and zipping progress.
     */
    private final BTSLogListener myBTSLogListener;

    /**
     * File transfer's listener.
     */
    private final FileTransferListener myFileTransferListener;

    /**
     * Zip's output file.
     */
    private final File myZipFile;

    /**
     * Zip's output stream.
     */
    private ZipOutputStream myZipOutputStream;

    /**
     * Zips output stream buffer.
     */
    private BufferedOutputStream myBufferedOutputStream;

    /**
     * Zipping compress level (best compression).
     */
    private static final int COMPRESS_LEVEL = 9;

    /**
     * Compression buffer.
     */
    private final byte[] BUF = new byte[4096];

    /**
     * Determine when the thread should stop.
     */
    private boolean myShouldStop = false;

    /**
     * Should the zip file be kept or not.
     */
    private boolean mySave = false;

    /**
     * Was the thread started or not.
     */
    private boolean myStarted = false;
    
    /**
     * Zipper's monitor use for only one thread.
     */
    private Object myZipMonitor = new Object();

    /**
     * Logger.
     */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Each stream is closed on its own, so a failure closing the input still lets the output be
     * closed; errors are only logged.
     */
    private void closeStreams(InputStream in, OutputStream out, String inName, String outName) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ioe) {
                myLogger.error("Closing file: " + inName + " failed (" + ioe.toString() + ")." );
            }
        }

        if (out != null) {
            try {
                out.close();
            } catch (IOException ioe) {
                myLogger.error("Closing file: " + outName + " failed (" + ioe.toString() + ")." );
            }
        }
    }

    /**
     * Treats a corrupt trailer checksum as end of stream, so the data already decompressed is
     * kept; the match is on the exception message.
     */
    private class MyGZIPInputStream extends GZIPInputStream {
        public MyGZIPInputStream(InputStream in)
        throws IOException {
        super(in);
        }


        public int read(byte[] b,
                        int off,
                        int len)
                        throws IOException {
            try {
                return super.read(b, off, len);
            } catch (IOException ioe) {
                // Ignore error if trailer i.e. the crc32 is corrupted
                if (ioe.getMessage().indexOf("Corrupt GZIP trailer") > -1) {
                    return -1;
                } else {
                    throw ioe;
                }
            }
        }
    }
}
