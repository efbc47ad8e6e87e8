/*
 * Writes timestamped error and info messages to two optional log files, echoing each message to
 * standard output and, when file logging is on, to a log4j debug logger. A file writer is opened
 * only when the first message of its kind arrives. Its parent directories are created first, and
 * any buffer text that was already set is written at the top. The three public log and close
 * methods are synchronized on the instance.
 */
package com.nokia.em.bts.coreasset.application;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class LogWriter
{
    private String errorFile;

    private String infoFile;

    private String errorBufferText;

    private String infoBufferText;

    private FileWriter errorFileWriter;

    private FileWriter infoFileWriter;

    private boolean errorAppend;

    private boolean infoAppend;

    /**
     * The formatter is used only inside the synchronized log methods. This matters because
     * SimpleDateFormat is not thread-safe.
     */
    private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

    /**
     * A null or empty file name turns off file output for that kind. The append flag chooses
     * between appending and overwriting when the file is first opened.
     */
    public LogWriter(String errorFile, boolean errorAppend, String infoFile, boolean infoAppend)
    {
        this.errorFile = errorFile;
        this.infoFile = infoFile;
        this.errorAppend = errorAppend;
        this.infoAppend = infoAppend;
    }

    public synchronized void logError(String errorText)
    {
        if (errorFile != null && errorFile.length() > 0)
        {
            // If opening fails, the writer stays null. Every later call then tries again and
            // prints the failure again, while the message still reaches the console.
            if (errorFileWriter == null)
            {
                try
                {
                    startErrorWriter();
                }
                catch (IOException e)
                {
                    System.out.println(String.valueOf(DATE_FORMAT.format(new Date()))
                            + " [ERROR] " + "Cannot create ERROR writer: " + e.getMessage());
                }
            }

            try
            {
                Logger.getLogger(LogWriter.class).debug(errorText);
                if (errorFileWriter != null)
                {
                    errorFileWriter.write(String.valueOf((DATE_FORMAT.format(new Date()))) + " "
                            + errorText + System.getProperty("line.separator"));
                    errorFileWriter.flush();
                }
            }
            catch (IOException e)
            {
                // Ignore, as this should not break functionality
            }
        }
        // The console line is printed whether file logging is off, succeeds or fails.
        System.out.println(String.valueOf((DATE_FORMAT.format(new Date()))) + " [ERROR] "
                + errorText);

    }

    public synchronized void logInfo(String infoText)
    {
        if (infoFile != null && infoFile.length() > 0)
        {
            if (infoFileWriter == null)
            {
                try
                {
                    startInfoWriter();
                }
                catch (IOException e)
                {
                    System.out.println(String.valueOf((DATE_FORMAT.format(new Date())))
                            + " [ERROR] " + "Cannot create INFO writer: " + e.getMessage());
                }
            }

            try
            {
                Logger.getLogger(LogWriter.class).debug(infoText);
                if (infoFileWriter != null)
                {
                    infoFileWriter.write(String.valueOf((DATE_FORMAT.format(new Date()))) + " "
                            + infoText + System.getProperty("line.separator"));
                    infoFileWriter.flush();
                }
            }
            catch (IOException e)
            {
                // Ignore, as this should not break functionality
            }
        }
        System.out.println(String.valueOf((DATE_FORMAT.format(new Date()))) + " [INFO] "
                + infoText);

    }

    /**
     * Closing a writer that was never opened throws NullPointerException, which is caught here.
     * The fields are not reset to null, so later log calls do not reopen the files; their writes
     * throw IOException, which is ignored.
     */
    public synchronized void closeWriters()
    {
        try
        {
            errorFileWriter.close();
        }
        catch (Exception e)
        {
            // Ignore, as we are closing
        }

        try
        {
            infoFileWriter.close();
        }
        catch (Exception e)
        {
            // Ignore, as we are closing
        }

    }

    /**
     * Buffer text takes effect only if it is set before the first message of that kind opens the
     * file.
     */
    public void setErrorBufferText(String bufferText)
    {
        errorBufferText = bufferText;
    }

    protected void setInfoBufferText(String bufferText)
    {
        infoBufferText = bufferText;
    }

    /**
     * Directories are created first so FileWriter does not fail on a missing folder. An
     * IOException goes back to logError, which reports it.
     */
    void startErrorWriter() throws IOException
    {
        ensureDirectory(errorFile);
        errorFileWriter = new FileWriter(errorFile, errorAppend);
        if (errorBufferText != null)
        {
            errorFileWriter.write(errorBufferText + System.getProperty("line.separator"));
            errorFileWriter.flush();
        }
    }

    private void startInfoWriter() throws IOException
    {
        ensureDirectory(infoFile);
        infoFileWriter = new FileWriter(infoFile, infoAppend);
        if (infoBufferText != null)
        {
            infoFileWriter.write(infoBufferText + System.getProperty("line.separator"));
            infoFileWriter.flush();
        }
    }

    /**
     * A bare file name has no parent, so nothing is created. The result of mkdirs is not checked;
     * a directory that cannot be made shows up as an IOException from FileWriter.
     */
    private void ensureDirectory(String filename)
    {
        File file = new File(filename);
        if (file.getParentFile() != null)
        {
            file.getParentFile().mkdirs();
        }
    }

}
