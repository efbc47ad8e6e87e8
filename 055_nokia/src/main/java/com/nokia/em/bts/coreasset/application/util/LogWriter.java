package com.nokia.em.bts.coreasset.application.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.fusesource.jansi.AnsiConsole;

/**
 * Class to write log items. Writes text to the file and console.
 */
public class LogWriter {
    /*
     * Status texts contain extra space for formatting purposes.
     */
    public static final String INFO_TEXT = "  INFO ";

    public static final String WARN_TEXT = "  WARN ";

    public static final String ERROR_TEXT = " ERROR ";

    public static final String DEBUG_TEXT = " DEBUG ";

    public static final String CONSOLE_TEXT = "  USER ";

    private String myFilename;

    private FileWriter myFileWriter;

    private boolean myAppend;

    /**
     * This is shared by all instances. The log methods synchronize only on their own instance.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM HH:mm:ss");

    public static final String BLACK = "\u001b[0;30m";

    public static final String RED = "\u001b[0;31m";

    public static final String GREEN = "\u001b[0;32m";

    public static final String YELLOW = "\u001b[0;33m";

    public static final String BLUE = "\u001b[0;34m";

    public static final String MAGENTA = "\u001b[0;35m";

    public static final String CYAN = "\u001b[0;36m";

    public static final String WHITE = "\u001b[0;37m";


    /**
     * Constructor for LogWriter. Creates a logfile with given name. Logfile is created only upon writing if it does not
     * exist yet. If append is set, previous content of the file is not replaced.
     * 
     * @param filename
     *            Path of the log file.
     * @param append
     *            Whether to append to an existing file.
     */
    public LogWriter(String filename, boolean append) {
        myFilename = filename;
        myAppend = append;
    }

    public synchronized void logError(String errorText) {
        log(LEVEL.ERROR, errorText);
    }

    public synchronized void logWarn(String warnText) {
        log(LEVEL.WARN, warnText);
    }

    public synchronized void logDebug(String debugText) {
        log(LEVEL.DEBUG, debugText);
    }

    public synchronized void logInfo(String infoText) {
        log(LEVEL.INFO, infoText);
    }

    /**
     * Logs the text to both file and a console.
     * 
     * @param level
     *            This is one of the enumerations declared in LogWriter.
     * @param text
     *            This is the text to be written both in the file and the console.
     */
    private synchronized void log(LEVEL level, String text) {

        // The file and console lines each format the time separately, so their timestamps can
        // differ across a second boundary.
        String fullLine = DATE_FORMAT.format(new Date()) + getFileLevel(level) + text;
        writeToFile(fullLine);
        AnsiConsole.out.println(DATE_FORMAT.format(new Date()) + getConsoleLevel(level) + text);
    }

    /**
     * Writes the line to the log file if a file name is set.
     */
    public synchronized void writeToFile(String line) {
        if (myFilename != null && myFilename.length() > 0) {
            ensureFileExists();
            write(line);
        }
    }

    /**
     * Write failures are ignored. Each line is flushed at once, so it survives a crash.
     */
    private synchronized void write(String line) {
        if (myFileWriter != null) {
            try {
                myFileWriter.write(line + System.getProperty("line.separator"));
                myFileWriter.flush();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Writer is created only upon writing. This prevents the log file from being created if it is not used at all.
     */
    private void ensureFileExists() {
        // If opening the writer fails, the error is reported on every later write, because the
        // writer stays null.
        if (myFileWriter == null) {
            try {
                startWriter();
            } catch (IOException e) {
                AnsiConsole.out.println(DATE_FORMAT.format(new Date()) + " " + getConsoleLevel(LEVEL.ERROR) + " "
                        + "Cannot create INFO writer: " + e.getMessage());
            }
        }
    }

    private String getConsoleLevel(LEVEL level) {
        switch (level) {
            case INFO:
                return GREEN + INFO_TEXT + WHITE;
            case WARN:
                return YELLOW + WARN_TEXT + WHITE;
            case ERROR:
                return RED + ERROR_TEXT + WHITE;
            case DEBUG:
                return MAGENTA + DEBUG_TEXT + WHITE;
            default:
                return GREEN + INFO_TEXT + WHITE;
        }
    }

    /**
     * DEBUG has no case here, so the file shows DEBUG lines with the INFO label. The console still
     * shows DEBUG.
     */
    private String getFileLevel(LEVEL level) {
        switch (level) {
            case INFO:
                return INFO_TEXT;
            case WARN:
                return WARN_TEXT;
            case ERROR:
                return ERROR_TEXT;
            default:
                return INFO_TEXT;
        }
    }

    /**
     * Closes the log file.
     */
    public synchronized void closeWriters() {
        // Exceptions are ignored, including when no file was ever opened. The field is not
        // cleared, so later writes go to the closed writer and their failures are ignored.
        try {
            myFileWriter.close();
        } catch (Exception e) {
        }
    }

    private void startWriter() throws IOException {
        ensureDirectory();

        myFileWriter = new FileWriter(myFilename, myAppend);
    }

    /**
     * Ensures that all the directories in the path exist. If any are missing, they are created.
     */
    private void ensureDirectory() {
        // mkdirs failures are not checked. If they fail, opening the writer then fails and is
        // reported in ensureFileExists.
        File file = new File(myFilename);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
    }

    enum LEVEL {
        INFO, WARN, ERROR, DEBUG;
    }
}
