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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * <p>
 * Class to process retrieved log files in background. 
 * Log file descriptors are added to a list; the thread decompresses each of them and
 * adds the unpacked files to the zip package or copies them next to it.
 * <p>
 * 
 */
final public class ZipperThread extends CachedThread
{

    /** List for incoming log file descriptor objects */
    private final List myLogFiles = new ArrayList();
    
    /** Listener to send information about started/ended zip operation */
    private final BTSLogListener myBTSLogListener;

    /** Listener to send information about started/ended transfer */
    private final FileTransferListener myFileTransferListener;
    
    /** Reference to zip file we are working with */
    private final File myZipFile;

    /** Zip output stream for adding */
    private ZipOutputStream myZipOutputStream;
    
    /** Buffered output stream to write */
    private BufferedOutputStream myBufferedOutputStream;
    
    /**
     * Deflater maximum compression.
     */
    private static final int COMPRESS_LEVEL = 9;
    
    /** Buffer for copying file content */
    private static final byte[] BUF = new byte[4096];
    
    /** This is used to stop thread in "safe" way */
    private boolean myShouldStop = false;
    
    /** This is used to say to thread save the zip package */
    private boolean mySave = false;

    /** This is used to notify from outside that this thread has been started */
    private boolean myIsStarted = false;
    
    /** Predicate used to check file name */
	private BiPredicate<String, Integer> myFileNameChecker;
    
    /** to protect zip output */
    private static Object myZipMonitor = new Object();
    
    /** Logger to this class */
    private Logger myLogger;
    
    /** BTS id */
    private int myBTSId;
    
    /** Flag to store information if files should be zipped related push log files from BTS */
    private boolean myIsWillZipFiles = true;
    
	/**
	 * Absolute path of the filesystem root, for example "/" on Unix; used to refuse copying files
	 * into the root.
	 */
	private static final String ROOT_DIRECTORY = (new File(File.separator)).getAbsolutePath();
    
	/**
	 * Constructor
	 * @param stFileTransferListener File transfer listener
	 * @param btsLogListener BTS log listener
	 * @param stZipFileName name for zip file we are working with, zipping end up to it 
	 * @param stBTSId BTS id
	 */
	public ZipperThread(FileTransferListener stFileTransferListener, BTSLogListener btsLogListener, String stZipFileName, int stBTSId)
	{
	    this(stFileTransferListener, btsLogListener, stZipFileName, stBTSId, true);
	}

	/**
	 * Constructor
	 * @param fileTransferListener File transfer listener
	 * @param btsLogListener BTS log listener
	 * @param stZipFileName name for zip file we are working with, zipping end up to it 
	 * @param stBTSId BTS id
	 * @param isWillZipFiles true if files are zipped, false if they are copied to the zip file's directory
	 */
    public ZipperThread(FileTransferListener fileTransferListener, BTSLogListener btsLogListener, String stZipFileName, int stBTSId, boolean isWillZipFiles)
    {
	    myLogger = Logger.getLogger(getClass());

        myFileTransferListener = fileTransferListener;
	    myBTSLogListener = btsLogListener;
	    
	    myBTSId = stBTSId;
	    
	    myZipFile = new File(stZipFileName);
        if(!myZipFile.exists() && myZipFile.getParentFile() != null && !myZipFile.getParentFile().mkdirs()) {
            myLogger.error("Failed to create directory for the zip file");
        }
        myIsWillZipFiles = isWillZipFiles;
	}
    
    public ZipperThread(FileTransferListener fileTransferListener, BTSLogListener btsLogListener, String stZipFileName,
			int stBTSId, boolean isWillZipFiles, BiPredicate<String, Integer> fileNameChecker) {

    	this(fileTransferListener, btsLogListener, stZipFileName, stBTSId, isWillZipFiles);
    	
    	myFileNameChecker = fileNameChecker;
	}

	/**
     * Return zip file object
     * @return zip file object
     */
    public File getZipFile() 
    {
        return myZipFile;
    }
    
    /**
     * To notify from outside  that this thread has been started.
     * @return <code>true</code> if this thread is started
     */
    public boolean isStarted()
    {
        return myIsStarted;
    }
    
    /** 
     * Method to check for file list for file fragments and unpack those
    */
    @Override
    public void run()
    {
    	myLogger.debug("run start.");
        myIsStarted = true;
        boolean transferOk = false;
    	
        try
        {
            do
            {
                try
                {
                    LogFileDescriptor tempFile;
                    synchronized (this)
                    {
                        // Sleeps until add() or done() calls notifyAll; loops to tolerate spurious
                        // wakeups.
                        while (myLogFiles.isEmpty() && !myShouldStop)
                        {
                            wait();
                        }
                        // Queued files are still drained after done(); the loop exits only once
                        // the queue is empty and a stop was requested.
                        if (myLogFiles.isEmpty() && myShouldStop)
                        {
                            break;
                        }
                        // The list is non-empty here, and the removal holds the same monitor as
                        // add().
                        tempFile = (LogFileDescriptor)myLogFiles.remove(0);
                    }

                    // The result of gunzip is ignored: zipFile still runs and, with no unpacked
                    // files, falls back to zipping or copying the raw temp file.
                    gunzip(myBTSLogListener, tempFile);
                    // One successful descriptor is enough to mark the whole package as completed,
                    // even if later ones fail.
                    if (zipFile(myBTSLogListener, tempFile))
                    {
                        transferOk = true;
                    }
                } 
                catch (Exception e1)
                {
                    // A failure on one descriptor is logged and the loop moves on to the next; it
                    // never ends the thread.
                    myLogger.error("File zipping failed", e1);
                }
                
            } while (true);

            // Completion is reported only when the zip is kept; after done(false) it is deleted
            // just below.
            if (transferOk && mySave)
            {
                closeFile(); 
                transferOk(); 
            }
            else if (mySave)
            {
                transferFailed();
            }
        
            if (!mySave)
            {
                closeFile(); 
                // If the zip cannot be deleted now, deleteOnExit retries at JVM shutdown.
                if (!myZipFile.delete())
                {
                    myZipFile.deleteOnExit(); 
                }
            }
        }
        catch (Exception e)
        {
        	myLogger.error("Error in extracting and packing retrieved technical log files:", e);
        }
        finally
        {
            // The stream may be closed twice on the success path; closing an already closed stream
            // is harmless here.
            closeFile();  
        }
    
        myLogger.debug("run end.");
    }

    /**
     * Close the zip output
     */
    public void closeFile()
    {
        try
        {
            if (myBufferedOutputStream != null)
            {
                myBufferedOutputStream.close();
            }
        }
        catch (IOException e1)
        {
            myLogger.error("closing file: ", e1);
        } 
    }
    
    /**
     * Notify listener that transfer was failed 
     */
    public void transferFailed()
    {
        myFileTransferListener.fileSetTransferFailed(FileTransferListener.NO_FILES_TO_ZIP);
    }
    
    /**
     * Notify listener that transfer was completed 
     */
    public void transferOk()
    {
        myFileTransferListener.fileSetTransferCompleted(myZipFile.getAbsolutePath());
    }
    
    /**
     * Add fragment to the list
     * @param file File fragment to add to the list
     */
    public synchronized void add(LogFileDescriptor file)
    {
        myLogFiles.add(file);
        notifyAll();
    }
    
    /**
     * Adds the unpacked files of the descriptor to the zip file, or copies them
     * to the zip file's directory when zipping is not used
     * @param btsLogListener listener for monitoring operations
     * @param file log file descriptor
     * @return true if all files were processed successfully
     */
    public boolean zipFile(BTSLogListener btsLogListener, LogFileDescriptor file)
    {
        // The monitor is static, so all instances serialize zipping, not just this thread.
        synchronized (myZipMonitor)
        {
            boolean result = true;
      
            if (file == null || file.getUnpackedFiles() == null)
            {
                return false;
            }
            
            boolean startNotificationSent = false;        
            BufferedInputStream bis = null;
    
            try
            {
                if (myIsWillZipFiles && myZipOutputStream == null)
                {
                    initializeZipOutput();
                }
                
                long lTotalLength = -1;
                
                // An empty unpacked list means decompression produced nothing, so the raw temp
                // file is added as the single item.
                if (file.getUnpackedFiles().size() == 0)
                {
                    file.addUnpackedFile(file.getTempFile());
                }
                
                for(File f : file.getUnpackedFiles())
                {
                    File createNewBTSLogFile = null;
                    
                    if (f == null)
                    {
                        continue;
                    }
                    
                    String filename = "Unknown";
                    BufferedOutputStream currentBTSLogFileBOS = null;
                    
                    try
                    {     
                        // If real name has already been set, use that
                        filename = (file.getRealName() == null ? f.getName() : file.getRealName());
                        
                        if (myIsWillZipFiles)
                        {
                            addZipEntry(filename);
                        }
                        else
                        {
                            String copyFilePath = myZipFile.getParentFile().getAbsolutePath();
                            
                            // Copying into the filesystem root is refused: the source is deleted
                            // and the descriptor is reported as not fully processed.
                            if(ROOT_DIRECTORY.equals(copyFilePath))
                            {
                                if(!f.delete())
                    	        {
                    	            f.deleteOnExit();
                    	        }
                                
                                result = false;
                                
                                continue;
                            }

                            createNewBTSLogFile = initializeBTSLogFile(file, filename, copyFilePath); 
                            currentBTSLogFileBOS = initializeBTSLogFileBOS(createNewBTSLogFile); 
                        }
                        
                        bis = new BufferedInputStream(new FileInputStream(f));
                        
                        if(btsLogListener != null)
                        {
                            // The first file reports -1 as its total length, because the length is
                            // read only after the start notification; later files report the
                            // previous file's length.
                            btsLogListener.fileZipStarted(filename, lTotalLength);
                            startNotificationSent = true;
                        }
                       
                        int length = 0;
                        long totallength = 0;
                        
                        lTotalLength = f.length();
    
                        while ((length = bis.read(BUF)) > 0)
                        {
                            // When stopping without saving, the copy is abandoned at once; the
                            // temp file and the other unpacked files are left undeleted.
                            if (myShouldStop && !mySave)
                            {
                                closeStreams(bis, null, filename, "");
                                
                                return false;
                            }
    
                            totallength = processCopy(btsLogListener, lTotalLength, currentBTSLogFileBOS, length, totallength);
                        }
    
                        flushStream(currentBTSLogFileBOS);
                        
                        if(btsLogListener != null)
                        {
                            btsLogListener.fileZipSucceeded(filename);
                        }
                    }
                    catch (Exception e)
                    {
                        myLogger.error("Zipping file " + filename + " failed: ", e  );
                        result = false;
                    }
                    finally
                    {
                        // Each unpacked source is deleted whether it was copied successfully or
                        // not.
                        String fileOutName = createNewBTSLogFile == null ?  "" : createNewBTSLogFile.getName();
                        
                        closeStreams(bis, currentBTSLogFileBOS, f.getName(), fileOutName);
                        
                        if(!f.delete())
                        {
                            f.deleteOnExit();
                        }
                    }
                }
    
            }
            catch (IOException e)
            {
                myLogger.error("zipFiles failed: ", e);
    
                if (btsLogListener != null && startNotificationSent)
                {
                    btsLogListener.fileZipFailed(file.getRealName());
                }
                result = false;
            }
    
            // The temp file is deleted last; when it was itself the only unpacked file, the delete
            // above already removed it.
            if (file != null && file.getTempFile() != null && !file.getTempFile().delete())
            {
                file.getTempFile().deleteOnExit();
            }
      
            return result;
        }
    }

    /**
     * Initialize zip output and buffered output
     * @throws FileNotFoundException if the file exists but is a directory rather than a regular file, does not
     *         exist but cannot be created, or cannot be opened for any other reason 
     */
	private void initializeZipOutput() throws FileNotFoundException 
	{
	    myZipOutputStream  = new ZipOutputStream(new FileOutputStream(myZipFile));
	    myZipOutputStream.setLevel(COMPRESS_LEVEL); 
	    myBufferedOutputStream = new BufferedOutputStream(myZipOutputStream);
	}

	/**
	 * Add new entry to zip archive
	 * @param filename - file name
	 * @throws IOException if an I/O error has occurred
	 */
	private void addZipEntry(String filename) throws IOException 
    {
        ZipEntry entry = new ZipEntry(filename);
        myZipOutputStream.putNextEntry(entry);
    }

	/**
	 * Initialize file instance
	 * @param file
	 * @param filename
	 * @param copyFilePath
	 * @return file instance
	 */
	private File initializeBTSLogFile(LogFileDescriptor file, String filename, String copyFilePath) 
	{
	    File createNewBTSLogFile = new File(copyFilePath + File.separator + filename);
	    Path basePath = Paths.get(copyFilePath).toAbsolutePath().normalize();
	    Path targetPath = createNewBTSLogFile.toPath().toAbsolutePath().normalize();
	    // Rejects names that escape the copy directory after normalization (for example "../x")
	    // and names that resolve to the directory itself.
	    if (!targetPath.startsWith(basePath) || targetPath.equals(basePath))
	    {
	        throw new IllegalArgumentException("File name " + filename + " from " + file.getOriginalName()
	                + " is outside of the target directory.");
	    }
        if (createNewBTSLogFile.exists())
        {
            myLogger.warn("File " + filename + " from " + file.getOriginalName() + " is already exisiting.");
        }
	    
	    return createNewBTSLogFile;
	}

	/**
	 * Initialize buffered output stream to write
	 * @param createNewBTSLogFile
	 * @return buffered output stream
	 * @throws IOException 
	 */
	private BufferedOutputStream initializeBTSLogFileBOS(File createNewBTSLogFile) throws IOException 
	{
		BufferedOutputStream currentBTSLogFileBOS = null;
		
        // If the file already exists, createNewFile fails and the existing file is overwritten;
        // if it cannot be opened, FileOutputStream throws and the copy is reported as failed.
        if (!createNewBTSLogFile.createNewFile())
        {
            myLogger.debug("File already exists, overwriting: " + createNewBTSLogFile.getName());
        }
        currentBTSLogFileBOS = new BufferedOutputStream(new FileOutputStream(createNewBTSLogFile));
	    return currentBTSLogFileBOS;
	    
	}

	/**
	 * Copy data from the read buffer to the zip output or to the copied file
	 * @param btsLogListener Class for monitoring operations 
	 * @param lTotalLenght The length of the file being copied
	 * @param currentBTSLogFileBOS Output for the copied file
	 * @param length The number of bytes read into the buffer
	 * @param totallength The total number of bytes copied so far
	 * @return the total number of bytes copied
	 * @throws IOException 
	 */
	private long processCopy(BTSLogListener btsLogListener, long lTotalLenght, BufferedOutputStream currentBTSLogFileBOS, int length, long totallength) throws IOException 
	{
        float fPercentage = 0;
	    long result = totallength + length;
	    
        if(btsLogListener != null)
        {
            // Gives a percentage of the file length, for example 4096 of 8192 bytes is 50.0; a
            // zero-length total gives infinity or NaN.
            fPercentage = ((float)result / (float)lTotalLenght) * 100;
            btsLogListener.fileZipUpdated(fPercentage);
        }
        
        // In zip mode the data goes through the shared buffered zip stream into the current entry.
        if (myBufferedOutputStream != null && myIsWillZipFiles)
        {
            myBufferedOutputStream.write(BUF, 0, length);
        }
        else if (currentBTSLogFileBOS != null)
        {
            currentBTSLogFileBOS.write(BUF, 0, length);
        }
        
        return result;
	}
	
	/**
	 * Flush output stream
	 * 
	 * Checks if buffered output stream is null or not initialized. If not - cleans buffer.
	 *  
	 * @param currentBTSLogFileBOS Buffered output stream
	 * @throws IOException if an I/O error has occurred
	 */
	private void flushStream(BufferedOutputStream currentBTSLogFileBOS) throws IOException 
	{
        if (myBufferedOutputStream != null && myIsWillZipFiles)
        {
            myBufferedOutputStream.flush();
        }
        else if (currentBTSLogFileBOS != null)
        {
            currentBTSLogFileBOS.flush();
        }
	}

	/**
     * Decompresses the temporary file of the descriptor and stores the unpacked files in it
	 * @param btsLogListener listener for monitoring operations
     * @param logFileDescriptor log file descriptor
     * @return true if decompression was successful
     */
    public boolean gunzip(BTSLogListener btsLogListener, LogFileDescriptor logFileDescriptor)
    {
        try
        {
            if (logFileDescriptor == null || logFileDescriptor.getTempFile() == null)
            {
                return false;
            }

            LogFileDecompressor lfd = new LogFileDecompressor(logFileDescriptor.getTempFile(), logFileDescriptor.getOriginalName(),
            												  myBTSId, myIsWillZipFiles, myFileNameChecker);

            List<File> list = lfd.getFiles();
            
            logFileDescriptor.setUnpackedFiles(list);
            
            // A non-empty result clears realName, so zipFile names entries by each unpacked file's
            // own name.
            if (list.size() > 0)
            {
	            logFileDescriptor.setRealName(null);            	
            }
        }
        catch (IOException e)
        {
            if (btsLogListener != null)
            {
                // logFileDescriptor is non-null here, because the null case returned before
                // anything could throw.
                btsLogListener.fileGunzipFailed(logFileDescriptor.getOriginalName());
            }
            myLogger.error("Failed to decompress file " + logFileDescriptor.getRealName(), e);
            return false;
        }
        
        if (btsLogListener != null)
        {
        	btsLogListener.fileGunzipSucceeded(logFileDescriptor.getOriginalName());
        }

        return true;
    }

    /**
     * Stops this thread
     */
    protected synchronized void done(boolean save)
    {
        // Only sets flags; the worker notices them at its next wait check or read loop iteration.
        myShouldStop = true;
        mySave = save;
        notifyAll();
    }
    
    private void closeStreams(InputStream in, OutputStream out, String inName, String outName)
    {
        if(in != null)
        {
            try
            {
                in.close();
            }
            catch (IOException ioe)
            {
                myLogger.error("Closing file: " +  inName + " failed (" + ioe.toString() + ").");
            }
        }
        
        if(out != null)
        {
            try
            {
                out.close();
            }
            catch (IOException ioe)
            {
                myLogger.error("Closing file: " +  outName + " failed (" + ioe.toString() + ").");
            }
        }
    }
}
