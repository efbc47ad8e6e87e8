package com.nokia.em.poseidon.util.logging;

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
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.LoggingEvent;

/**
 * A class to provide rolling text log files which content is cut out of sections.
 * Cut process works like this:
 * <ul>
 *      <li> Cutting is started on a specific row defined by a defined percentage
 *      of bytes written into log file before current log messages.</li>
 *      <li> On the row, a break text is inserted into log file.</li>
 *      <li> After the break text cutting stops at specific row defined by a defined percentage
 *      of bytes written into log file after current log messages.</li>
 * </ul>
 * 
 * Class can be configured in log4j properties file with following parameters:
 * <ul>
    <li> appender.FILENAME.class=com.nokia.em.poseidon.util.logging.TruncatingFileAppender
    <li> #appender.FILENAME.Threshold=WARN default is ALL
    <li> appender.FILENAME.File=./NAME.log
    <li> appender.FILENAME.MaxFileSize=100KB default is 10MB
    <li> appender.FILENAME.StartCutPercentage=10 default is 10 percentage
    <li> appender.FILENAME.StopCutPercentage=50 default is 50 percentage
    <li> appender.FILENAME.SearchBufferSize=100 default is 200 bytes
    <li> appender.FILENAME.SampleSize=50 default is 10 bytes
    <li> appender.FILENAME.MaxLogFileCount=10 defines how many log file versions are supported with this log.
 * </ul>

 */
public class TruncatingFileAppender extends RollingFileAppender
{
    protected FileOutputStream myOutStream;
    protected double myStartCutPercentage;
    protected double myStopCutPercentage;
    protected int mySearchBufferSize;
    protected String myBackupFileType;
    protected int mySampleSize;
    protected LoggingEvent mySampleEvent;
    protected boolean myTruncatingHasFailed;
    protected boolean myBackupTaken;
    protected int myMaxFileCount;


    /**
     * Default constructor.
     */
    public TruncatingFileAppender()
    {
        init();
    }


    /**
     * Standard constructor.
     * 
     * @param layout - Layout
     * @param filename - String
     * @param append - boolean
     * @throws IOException - IOException
     */
    public TruncatingFileAppender(Layout layout, String filename, boolean append) throws IOException
    {
        super(layout, filename, append);
        init();
    }


    /**
     * Standard constructor.
     * 
     * @param layout - Layout
     * @param filename - String
     * @throws IOException - IOException
     */
    public TruncatingFileAppender(Layout layout, String filename) throws IOException
    {
        super(layout, filename);
        init();
    }


    /**
     * Setter for the percentage value from which the
     * cutting is started. Please note the method accepts
     * both fractional and percentage by automatically
     * converting and validating the given percentage value.
     * 
     * @param intPers - 1-100
     */
    public void setStartCutPercentage(String intPers)
    {
        try
        {
            myStartCutPercentage = convertToPercantage(intPers);
        }
        catch (IllegalArgumentException e)
        {
            // No need to convert if wrong value.
        }
    }


    /**
     * Setter for the percentage value to which the
     * cutting is at maximum done.
     * 
     * @param intPers - 1-100
     */
    public void setStopCutPercentage(String intPers)
    {
        try
        {
            myStopCutPercentage = convertToPercantage(intPers);
        }
        catch (IllegalArgumentException e)
        {
            // No need to convert if wrong value.
        }
    }


    /**
     * Setter to set the buffer size for find the cut start point.
     * Valid if size is above zero.
     * 
     * @param size - buffer size
     */
    public void setSearchBufferSize(int size)
    {
        if (size > 0)
        {
            mySearchBufferSize = size;
        }
    }


    /**
     * Setter for string sample size from the first log event
     * which is used to detect the start of the cut from the
     * log file. Valid is size higher than zero.
     * 
     * @param size - string size
     */
    public void setSampleSize(int size)
    {
        if (size > 0)
        {
            mySampleSize = size;
        }
    }


    /**
     * Setter to set the maximum number of log file versions
     * tried when the log file is locked by another process.
     * 
     * @param maxCount - maximum number of log file versions
     */
    public void setMaxLogFileCount(final int maxCount)
    {
        if (maxCount > 0)
        {
            myMaxFileCount = maxCount;
        }
    }


    /**
     * Getter for the type of backup log file type
     * that is used for last log.
     * 
     * @return - backup file type, example '.bak'
     */
    public String getBackupFileType()
    {
        return myBackupFileType;
    }


    /**
     * Initialize members of the class.
     */
    protected void init()
    {
        myStartCutPercentage = 0.10;
        myStopCutPercentage = 0.50;
        mySearchBufferSize = 200;
        mySampleSize = 10;
        myBackupFileType = ".bak";
        myMaxFileCount = 20;
    }


    /**
     * Validates the percentage value and converts it to a fraction
     * if necessary.
     * 
     * @param intPers - percentile value
     * @return fraction value 0-1
     */
    protected double convertToPercantage(final String intPers)
    {
        final double converted = Double.parseDouble(intPers);
        // Values outside 0 to 100, including NaN, are rejected. Values up to 1 are taken as
        // fractions, and larger values as percents. So "10" gives 0.1, "0.5" gives 0.5, and "1"
        // gives 1.0 rather than 0.01.
        if (!(converted >= 0 && converted <= 100))
        {
            throw new IllegalArgumentException();
        }
        return converted <= 1 ? converted : converted / 100;
    }


    /**
     * The main processing method. Calculates the defined percentage points
     * of current file and cuts the data once moving the data into 
     * temporary file.
     * 
     * @throws Exception - if file operations fails
     */
    protected void truncateFile() throws Exception
    {
        FileChannel inChannel = null, outChannel = null;
        // The temporary file is created in the log file's directory, so it is on the same file
        // system as the log file, which matters for the rename below.
        String outFileName = "temp" + System.currentTimeMillis();
        File outFile = new File(new File(fileName).getAbsoluteFile().getParentFile(), outFileName);

        // The writer is closed first, so the whole file is on disk before its size is read and its
        // bytes are copied.
        closeFile();

        File fileToRead = new File(fileName);

        try
        {
            inChannel = new FileInputStream(fileToRead).getChannel();
            outChannel = new FileOutputStream(outFile).getChannel();

            // The layout is: the head up to the first event start at or after the start
            // percentage, then the break text, then the tail from the first event start at or
            // after the stop percentage. For example, a 1000-byte file with 10% and 50% keeps
            // about bytes 0–100 and 500–1000.
            long breakPoint = calculateBreakpoint(inChannel, myStartCutPercentage);
            inChannel.transferTo(0, breakPoint, outChannel);

            String breakText = getBreakText();
            ByteBuffer buffer = ByteBuffer.wrap(breakText.getBytes());
            outChannel.write(buffer);

            breakPoint = calculateBreakpoint(inChannel, myStopCutPercentage);
            inChannel.transferTo(breakPoint, inChannel.size(), outChannel);
        }
        catch (Exception ex)
        {
            // The original file is reopened for appending before the exception is rethrown, so
            // logging carries on in the untruncated file.
            setFile(fileName, true, bufferedIO, bufferSize);
            if (outChannel != null)
            {
                outChannel.close();
            }
            if (outFile.exists())
            {
                outFile.delete();
            }
            throw ex;
        }
        finally
        {
            if (inChannel != null)
            {
                inChannel.close();
            }
            if (outChannel != null)
            {
                outChannel.close();
            }
        }

        // Original file can be deleted and temporary moved to its place or exception is thrown. No silent error states.
        if (fileToRead.delete())
        {
            boolean renamed = outFile.renameTo(fileToRead);
            setFile(fileName, true, bufferedIO, bufferSize);
            if (!renamed)
            {
                throw new Exception("Cannot rename temporarily file to current log file.");
            }
        }
        else
        {
            if (outFile.exists())
            {
                outFile.delete();
            }
            setFile(fileName, true, bufferedIO, bufferSize);
            throw new Exception("Cannot delete current log file and rename temporarily file to current log file.");
        }
    }


    /**
     * Creates the break text by formatting a dummy LoggingEvent with the appender's layout.
     * 
     * @return Formatted layout text
     */
    protected String getBreakText()
    {
        LoggingEvent dummy = new LoggingEvent(getClass().getName(), Logger.getLogger(getClass()),
            Level.toLevel("DEBUG"), "** THE LOG FILE IS TRUNCATED HERE **", null);
        return layout.format(dummy);
    }


    /**
     * Calculates the absolute byte position in a file where a log message starts
     * at or after the given percentage point.
     * 
     * @param channel - channel of the file to search
     * @param perspective - current percentage point
     * @return - Absolute position converted from percentage point
     * @throws Exception - if no sample string is found from the file
     */
    protected long calculateBreakpoint(final FileChannel channel, final double perspective)
        throws Exception
    {
        long start = 0;
        // The first characters of the first event, after the layout formats it, serve as the
        // pattern that marks where an event starts. This assumes every event begins with the same
        // characters, for example a fixed prefix in the layout. A formatted length below
        // mySampleSize throws an exception.
        String sample = layout.format(mySampleEvent).substring(0, mySampleSize);
        long fileSize = channel.size();
        // For example, with a 1000-byte file and 0.1, the search starts at byte 100.
        long startFilePosition = (long) (fileSize * perspective);
        long position = startFilePosition;
        int offset = -1;
        ByteBuffer readBuffer = ByteBuffer.allocate(mySearchBufferSize);

        while (offset == -1)
        {
            start = channel.read(readBuffer, position);
            // The bytes are decoded with the platform charset. offset is a character index, which
            // lines up with the byte position only for single-byte text. The buffer is not cleared
            // between a read and the final partial read, so bytes left over from the earlier read
            // can remain past the new data.
            String check = new String(readBuffer.array());
            offset = check.indexOf(sample);
            // At end of file, read returns -1, and a missing sample ends in an exception rather
            // than looping forever. rollOver then turns truncation off for good.
            if (start < 0 || check.length() == 0)
            {
                throw new Exception();
            }
            if (offset == -1)
            {
                // The window moves ahead by the bytes read, so a sample split across two reads is
                // not found.
                position += start;
                readBuffer.clear();
            }
        }

        return position + offset;
    }


    // Following methods are overridden in order to replace the standard roll-over functionality.
    /** Ignored; only logs a debug message. */
    @Override
    public void setMaxBackupIndex(int maxBackups)
    {
        // Backup-index rolling is replaced by truncation, so the setting is ignored.
        LogLog.debug("setMaxBackupIndex called even if we told not to!");
    }


    /** Does the log cutting. */
    @Override
    public void rollOver()
    {
        try
        {
            // After one failure truncation is never tried again, and the file keeps growing past
            // MaxFileSize.
            if (!myTruncatingHasFailed)
            {
                truncateFile();
            }
        }
        catch (Exception ex)
        {
            myTruncatingHasFailed = true;
            LogLog.error("Cannot truncate file", ex);
        }
    }


    /** Appends the event and keeps the first event as sample for finding cut points. */
    @Override
    protected void subAppend(LoggingEvent event)
    {
        if (mySampleEvent == null)
        {
            // Only the first event is stored. It is the source of the start pattern used for every
            // later rollover.
            mySampleEvent = event;
        }
        super.subAppend(event);
    }


    /** Peeks the output stream for later direct read and write operations. */
    @Override
    protected OutputStreamWriter createWriter(OutputStream os)
    {
        // The cast assumes log4j hands a FileOutputStream, which it does when opening a log file.
        // The stream is kept so setFile can lock its channel.
        myOutStream = (FileOutputStream) os;
        return super.createWriter(os);
    }


    /**
     * Activates new log file.
     */
    @Override
    public synchronized void setFile(final String aFileName, final boolean append, final boolean bufferedIO,
        final int bufferSize) throws IOException
    {
        String fileName = aFileName;
        FileLock lock = null;
        int fileCount = 1;
        int index = aFileName.lastIndexOf(".");

        // A file locked by another process is skipped for name_2, name_3 and so on. For example,
        // app.log becomes app_2.log, and at most myMaxFileCount names are tried. The probe
        // lock is released straight away.
        while (lock == null && fileCount <= myMaxFileCount)
        {
            FileOutputStream stream = null;
            try
            {
                stream = new FileOutputStream(fileName, true);
                lock = stream.getChannel().tryLock();
            }
            finally
            {
                if (lock == null)
                {
                    fileCount++;
                    if (index != -1)
                    {
                        fileName = new StringBuilder(aFileName)
                            .insert(index, "_" + fileCount).toString();
                    }
                    else
                    {
                        fileName = aFileName + "_" + fileCount;
                    }
                }
                else
                {
                    lock.release();
                }

                if (stream != null)
                {
                    stream.close();
                }
            }
        }

        // The backup is taken only once per appender, on the first file it selects. Later setFile
        // calls from truncation do not overwrite it.
        if (!myBackupTaken)
        {
            backUpOldLogFile(fileName);
            myBackupTaken = true;
        }

        // If every name is locked, no file is opened and the appender has no writer.
        if (fileCount <= myMaxFileCount)
        {
            super.setFile(fileName, append, bufferedIO, bufferSize);
            // One byte far past any real file end is locked. Other instances then see the file as
            // taken and choose another name, while this file's data is still left open for
            // truncation's own reads and writes. A failed lock attempt is ignored.
            myOutStream.getChannel().tryLock(Long.MAX_VALUE - 1, 1, false);
        }
    }


    public void backUpOldLogFile(final String filename)
    {
        final File originalFile = new File(filename);
        if (!originalFile.exists() || originalFile.length() <= 0)
        {
            return;
        }
        String newName = originalFile.getName();
        int index = newName.lastIndexOf(".");
        if (index != -1)
        {
            // The backup keeps the base name without its extension, and is written to the working
            // directory, for example app.log becomes app.bak. It is created only from a non-empty
            // existing file.
            newName = newName.substring(0, index);
        }
        try
        {
            PFileUtils.copyFile(new File(newName + myBackupFileType), originalFile);
        }
        catch (Exception e)
        {
            // Backing up cannot be done, lets sit with nothing.
        }
    }
}
