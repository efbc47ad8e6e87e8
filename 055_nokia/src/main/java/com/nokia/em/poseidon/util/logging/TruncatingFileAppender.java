package com.nokia.em.poseidon.util.logging;

import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Class is derived from RollingFileAppender and the main idea of this class is substantially opposite to 
 * what the RollingFileAppender's idea is. 
 */
public class TruncatingFileAppender extends RollingFileAppender {

    /**
     * Regular expression to find datetime information from log4j log
     */
    private static final String DATETIME_REG = "\\[[0-9]{2}:[0-9]{2}:[0-9]{2}.[0-9]{3}\\]\\s*\\[[0-9]{2}.[0-9]{2}.[0-9]{4}\\]";
    private static final String DATETIME_REG_UTC = 
        "[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}.[0-9]{3}Z";
    private static final String DATETIME_EVENT_SAMPLE = "log4jDateTimeEventSample";
    /**
     * Output stream of the log file.
     */
    protected FileOutputStream myOutStream;
    /**
     * Start point in seek file where fetching data is started in percentage.
     */
    protected double myStartCutPercentage;
    /**
     *  Stop point in seek file where fetching data is stopped in percentage.
     */
    protected double myStopCutPercentage;
    /**
     * Search buffer size, while searching a log4j event in the log file.
     */
    protected int mySearchBufferSize;
    /**
     * Backup file extension
     */
    protected String myBackupFileType;
    /**
     * Log4j event sample size, to detect event in the file.
     */
    protected int mySampleSize;
    /**
     * Log4j event to search.
     */
    protected LoggingEvent mySampleEvent;
    /**
     * Flag to set true, when truncating is fail
     */
    protected boolean myTruncatingHasFailed;

    /**
     * Flag to check backup has been already taken or not.
     */
    protected boolean myBackupTaken;

    /**
     * Flag of compress backup file
     */
    protected boolean myCompressBackupFile;
    
    /**
     * File extension of the compressed backup file
     */
    protected String myCompressBackupFileExtension;

    /**
     * Max file count of log file
     */
    protected int myMaxFileCount;

    public TruncatingFileAppender() {
        init();
    }
    
    public TruncatingFileAppender(Layout layout, String filename, boolean append) throws IOException {
        super(layout, filename, append);
        init();
    }
    
    public TruncatingFileAppender(Layout layout, String filename) throws IOException {
        super(layout, filename);
        init();
    }

    /**
     * Start point in seek file where truncating is started in percentage. Allowed values are between 
     * 0-1 or 0-100 inclusive. If value is wrong it won't be set and default value will be used. 
     * @param startCut startcutpercentage
     */
    public void setStartCutPercentage(String startCut) {
        try {
            myStartCutPercentage = convertToPercantage(startCut);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Stop point in seek file where truncating is stopped in percentage. Allowed values are between 
     * 0-1 or 0-100 inclusive. If value is wrong it won't be set and default value will be used.
     * @param stopCut stopcutpercentage
     */
    public void setStopCutPercentage(String stopCut) {
        try {
            myStopCutPercentage = convertToPercantage(stopCut);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Search buffer size, while searching a log4j event in the log file. Value has to be > 0 If value is 
     * wrong it won't be set and default value will be used.
     * @param searchBufferSize searchbuffersize
     */
    public void setSearchBufferSize(int searchBufferSize) {
        if (searchBufferSize > 0) {
            mySearchBufferSize = searchBufferSize;
        }
    }

    /**
     * Log4j event sample size, to detect event in the file. Value has to be > 0 If value is 
     * wrong it won't be set and default value will be used.
     * @param sampleSize samplesize
     */
    public void setSampleSize(int sampleSize) {
        if (sampleSize > 0) {
            mySampleSize = sampleSize;
        }
    }
    
    /**
     * Max number of log filed before limit is trigered. Value has to be > 0 If value is 
     * wrong it won't be set and default value will be used.
     * @param maxCount max log file count
     */
    public void setMaxLogFileCount(int maxCount) {
        if (maxCount > 0) {
            myMaxFileCount = maxCount;
        }
    }

    /**
     * The configuration value to backup log file and compress it or not.
     * 
     * @param compressBackupFile flag of compressing backup log file.
     */
    public void setCompressBackupFile(boolean compressBackupFile) {
        this.myCompressBackupFile = compressBackupFile;
    }
    
    /**
     * @return the backup file type
     */
    public String getBackupFileType() {
        return myBackupFileType;
    }

    protected void init() {
        // Defaults are fractions of the file size, 10% and 50%, as convertToPercantage would give.
        this.myStartCutPercentage = 0.10;
        this.myStopCutPercentage = 0.50;
        this.mySearchBufferSize = 200;
        this.mySampleSize = 10;
        this.myBackupFileType = ".bk";
        this.myMaxFileCount = 20;
        this.myCompressBackupFileExtension = ".zip";
    }

    protected double convertToPercantage(String percentage) {
        double percentageValue = Double.parseDouble(percentage);

        if ((percentageValue >= 0) && (percentageValue <= 100)) {
            double percentage2;

            // A value of 1 or less is read as a fraction, and anything above 1 as percent. So "1"
            // means 100% and "2" means 2%. Values outside 0-100, or unparsable input, throw, and
            // the setters then keep the default.
            if (percentageValue <= 1) {
                percentage2 = percentageValue;
            } else {
                percentage2 = percentageValue / 100;
            }

            return percentage2;
        }

        throw new IllegalArgumentException();
    }

    /**
     * Removes the part of the log file between the start and stop cut positions and marks the cut
     * with a break text.
     * @throws Exception
     */
    protected void truncateFile() throws Exception {
        
        // temporary filename and create file instance
        String temporarilyFilename = "truncateFile" + System.currentTimeMillis() + ".tmp";
        File temp = new File(new File(fileName).getAbsoluteFile().getParentFile(), temporarilyFilename);
        // File instance of current log file used for truncating
        closeFile();
        File currentLog = new File(fileName);
        
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        FileChannel source = null;
        FileChannel destination = null;
        
        try {
            fileInputStream = new FileInputStream(currentLog);
            source = fileInputStream.getChannel();
            fileOutputStream = new FileOutputStream(temp);
            destination = fileOutputStream.getChannel();
            
            // Step 1: Copy all the content of current log file from start to start cut position
            long startCutPosistion = calculateBreakpoint(source, myStartCutPercentage);
            source.transferTo(0, startCutPosistion, destination);
            // Step 2: Append break text to stream
            String breakText = getBreakText();
            destination.write(ByteBuffer.wrap(breakText.getBytes()));
            // Step 3: Copy all the content of current log file from stop cut position to end
            long stopCutPosition = calculateBreakpoint(source, myStopCutPercentage);
            // transferTo takes a count, not an end position. Passing source.size() simply copies
            // everything up to end of file.
            source.transferTo(stopCutPosition, source.size(), destination);
            // If nothing was removed, drop everything after the break text.
            if (destination.size() >= source.size()) {
                destination.truncate(startCutPosistion + breakText.getBytes().length);
            }
        } catch (Exception e) {
            // Reopens the log in append mode so logging continues unchanged after a failed cut.
            // The temp file is then discarded.
            setFile(fileName, true, bufferedIO, bufferSize);
            if (destination != null) {
                destination.close();
            }
            if (temp.exists() && !temp.delete()) {
                temp.deleteOnExit();
            }
            throw e;
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }

        // Step 4: Replace current log file to temporarily file.
        if (currentLog.delete()) {
            if (!temp.renameTo(currentLog)) {
                LogLog.error("Temp file renaming fails when trying to truncate log file.");
            }
            setFile(fileName, true, bufferedIO, bufferSize);
        } else {
            if (temp.exists() && !temp.delete()) {
                temp.deleteOnExit();
            }
            setFile(fileName, true, bufferedIO, bufferSize);
            throw new Exception("Cannot delete current log file and "
                    + "rename temporarily file to current log file.");
        }
    }

    protected String getBreakText() {

        LoggingEvent breakEvent = new LoggingEvent(getClass().getName(),
                Logger.getLogger(getClass()), Level.toLevel("DEBUG"),
                "** THE LOG FILE IS TRUNCATED HERE **", null);
        return layout.format(breakEvent);
    }

    protected long calculateBreakpoint(FileChannel source, double percentage) throws Exception {

        long desiredBreakIndex = 0;
        // mySampleEvent is the first event, stored before it is appended.
        String eventSample = layout.format(mySampleEvent);
        
        String dateTimeReg = DATETIME_REG;
        if (layout instanceof PatternLayout) {
            dateTimeReg = DATETIME_REG;
        } else {
            dateTimeReg = DATETIME_REG_UTC;
        }

        boolean isXML = false;
        
        // Searching an Log4j event is different when data is in xml
        if (eventSample.contains("log4j:event")) {
            // Searching siquence is '<log4j:event'
            isXML = true;
            // Only the first mySampleSize characters of an XML event are searched, for example
            // "<log4j:eve" with the default 10. This keeps the sample free of per-event data.
            eventSample = eventSample.substring(0, mySampleSize);
        } else {
            eventSample = DATETIME_EVENT_SAMPLE;
        }

        // Finding potential breakpoint from log file
        desiredBreakIndex = (long) (source.size() * percentage);
        ByteBuffer searchBuffer = ByteBuffer.allocate(mySearchBufferSize);
        long searchIndex = desiredBreakIndex;
        int foundBreakIndex = -1;

        // Searching datetime or sample of xml log event from log file
        while (foundBreakIndex == -1) {
            int readBytes = source.read(searchBuffer, searchIndex);
            // Only the bytes read in this pass are decoded; at end of file the string is empty.
            String partOftheFile = new String(searchBuffer.array(), 0, Math.max(readBytes, 0));

            // data is modified to change all datetimes to the event sample marker
            if (!isXML) {
                // Timestamps are replaced with a fixed marker so that indexOf finds the start of
                // the next text event. The marker is longer than a timestamp, so the index is
                // exact only when the timestamp is the first match in the buffer.
                partOftheFile = partOftheFile.replaceAll(dateTimeReg, eventSample);
            }
            
            foundBreakIndex = partOftheFile.indexOf(eventSample);

            //if searching buffer size is reached to end of log file
            if (partOftheFile.length() == 0) {
                throw new Exception();
            }

            if (foundBreakIndex == -1) {
                searchIndex += readBytes;
                searchBuffer.clear();
            }
        }

        // The offset is absolute in the file. searchIndex has advanced by the bytes read before
        // the buffer that matched. Character and byte offsets are treated as equal, which holds
        // only for single-byte text.
        return searchIndex + foundBreakIndex;
    }

    public void rollOver() {
        try {
            // After one failure, rollOver does nothing for the rest of the appender's life, so the
            // file can grow without limit.
            if (!myTruncatingHasFailed) {
                truncateFile();
            }
        } catch (Exception e) {
            myTruncatingHasFailed = true;
            LogLog.error("Cannot truncate file", e);
        }
    }

    protected void subAppend(LoggingEvent event) {
        // Log4j event is saved so that it can be used to detect potential truncate point.
        if (mySampleEvent == null) {
            // Only the first event is kept, as a format sample for finding event boundaries.
            mySampleEvent = event;
        }
        super.subAppend(event);
    }

    protected OutputStreamWriter createWriter(OutputStream os) {

        // This cast requires that the inherited file appender always passes a FileOutputStream.
        // myOutStream is used to lock the file's channel.
        myOutStream = (FileOutputStream) os;
        return super.createWriter(os);
    }

    /**
     * Override setFile so that file name call createParentFolder(String)
     */
    public synchronized void setFile(String fileName, boolean append, boolean bufferedIO, int bufferSize)
            throws IOException {
        // resolve the log folder from the "logfolder" system property
        String tempFilename = fileName;
        if (System.getProperty("logfolder") != null) {
            // A logfolder value containing "java.io.tmpdir" or "user.home" selects that directory.
            // Anything else is used as a directory path.
            if (System.getProperty("logfolder").contains("java.io.tmpdir")) {
                String filePath = new File(System.getProperty("java.io.tmpdir"), fileName).getPath();
                File tempFile = new File(filePath);
                tempFilename = tempFile.getPath();
            } else if (System.getProperty("logfolder").contains("user.home")) {
                String filePath = System.getProperty("user.home") + System.getProperty("file.separator") + fileName;
                File tempFile = new File(filePath);
                tempFilename = tempFile.getPath();
            } else {
                // logpath is absolute path.
                tempFilename = System.getProperty("logfolder");
                if (tempFilename.endsWith("/") || tempFilename.endsWith("\\")) {
                    tempFilename = tempFilename + fileName;
                } else {
                    tempFilename = tempFilename + System.getProperty("file.separator") + fileName;
                }
            }
            
        }

        FileLock lock = null;
        int counter = 1;
        int index = fileName.lastIndexOf(".");
        // Probes names in turn until one can be locked. The base name comes first, then "_2", "_3"
        // inserted before the last dot (app.log -> app_2.log). If counter exceeds myMaxFileCount,
        // no file is opened and the appender keeps no new file.
        while ((lock == null) && counter <= myMaxFileCount) {
            FileOutputStream fout = null;
            try {
                createParentFolder(tempFilename);
                fout = new FileOutputStream(tempFilename, true);
                lock = fout.getChannel().tryLock();
            } finally {
                if (lock == null) {
                    counter++;
                    if (index != -1) {
                        StringBuilder fileNameBuilder = new StringBuilder(fileName);
                        // The numbered name is built from the bare fileName, not from the
                        // logfolder-resolved path, so fallback files are created relative to the
                        // working directory.
                        tempFilename = fileNameBuilder.insert(index, "_" + counter).toString();
                    } else {
                        tempFilename = fileName + "_" + counter;
                    }
                } else {
                    // The probe lock is released and the stream closed, because super.setFile
                    // reopens the file itself. The lasting lock is taken afterwards.
                    lock.release();
                }
                if (fout != null) {
                    fout.close();
                }
            }
        }
        
        // The old log is backed up only once per appender. The later setFile calls made by
        // truncateFile reuse the live file and must not move it away.
        if (!myBackupTaken) {
            backUpOldLogFile(tempFilename);
            myBackupTaken = true;
        }
        
        if (counter <= myMaxFileCount) {
            super.setFile(tempFilename, append, bufferedIO, bufferSize);
            // Takes an exclusive lock on one byte near Long.MAX_VALUE of the file just opened for
            // writing. It is not released here, so the file stays locked for as long as this
            // appender holds it open. That is what makes tryLock in the loop above fail for a
            // second process, which then falls back to a numbered name.
            myOutStream.getChannel().tryLock(Long.MAX_VALUE - 1, 1, false);
        }
    }
    
    private void createParentFolder(String logPath) {
        File logFile = new File(logPath);
        if (logFile.getParentFile() != null && !logFile.getParentFile().exists()) {
            logFile.getParentFile().mkdirs();
        }
    }
    
    private void backUpOldLogFile(String logFilePathname) {
        File logFile = new File(logFilePathname);

        if ((logFile == null) || !logFile.exists() || logFile.length() == 0) {
            return;
        }
        String pathnameWithoutExtension = PFileUtils.getFilePathnameWithoutExtension(logFile);

        // The log is first renamed to "<name>.bk" so a new log can start at once. The copy to the
        // numbered backup then runs on a separate thread.
        File tempLogFile = new File(pathnameWithoutExtension + myBackupFileType);
        if (tempLogFile.exists()) {
            IOUtils.deleteFile(tempLogFile);
        }
        if (!logFile.renameTo(tempLogFile)) {
            LogLog.error("rename backup log file failed.");
            return;
        }

        // Existing backups are shifted up one index, from the highest down, before index 1 is
        // reused. A file at getMaxBackupIndex is deleted instead of shifted.
        increaseOldBackupFileIndex(pathnameWithoutExtension, 1);
        
        createBackupForLogFileInNewThread(createBackupFilePathname(pathnameWithoutExtension, 1), tempLogFile);

    }
    
    private void increaseOldBackupFileIndex(String pathnameWithoutExtension, int backupFileIndex) {
        File currentBackupFile = new File(createBackupFilePathname(pathnameWithoutExtension, backupFileIndex));
        if ((currentBackupFile == null) || !currentBackupFile.exists() || currentBackupFile.length() <= 0) {
            return;
        }
        
        int nextBackupFileIndex = backupFileIndex + 1;
        File nextBackupFile = new File(createBackupFilePathname(pathnameWithoutExtension, nextBackupFileIndex));
        // Recursing first empties the next slot before this file is renamed into it.
        if (nextBackupFile.exists()) {
            if (nextBackupFileIndex < getMaxBackupIndex()) {
                increaseOldBackupFileIndex(pathnameWithoutExtension, nextBackupFileIndex);
            } else {
                IOUtils.deleteFile(nextBackupFile);
            }
        }

        if (!currentBackupFile.renameTo(nextBackupFile)) {
            LogLog.error("rename backup log file failed.");
        }
    }
    
    /**
     * Zipping or renaming runs off the logging thread. Errors are only reported through LogLog,
     * and a failed rename is ignored.
     */
    private void createBackupForLogFileInNewThread(final String backupFilePathname, final File logFile) {
        new Thread() {
            public void run() {
                try {
                    if (myCompressBackupFile) {
                        PFileUtils.zip(new File(backupFilePathname), logFile);       
                        IOUtils.deleteFile(logFile);
                    } else {
                        // rename without zip
                        logFile.renameTo(new File(backupFilePathname));
                    }
                } catch(IOException e) {
                    LogLog.error("backup log file error.", e);
                }
            }
        }.start();
    }
    
    public String createBackupFilePathname(String pathnameWithoutExtension, int backupFileIndex) {
        if (myCompressBackupFile) {
            // For example, with base "app", type ".bk" and index 2, this gives "app.bk2.zip"
            // compressed, or "app.bk2" plain.
            return pathnameWithoutExtension + myBackupFileType + backupFileIndex + myCompressBackupFileExtension;
        } else {
            return pathnameWithoutExtension + myBackupFileType + backupFileIndex;
        }
    }
}
