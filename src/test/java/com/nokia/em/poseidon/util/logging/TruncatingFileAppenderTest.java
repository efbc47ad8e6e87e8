package com.nokia.em.poseidon.util.logging;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The log4j appender that cuts its file when it grows past its maximum size.
 */
public class TruncatingFileAppenderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A count of one log file version, which the setter accepts, still opens the log. */
    @Test
    public void oneLogFileVersionStillLogs() throws Exception {
        File log = new File(tmp.getRoot(), "app.log");
        TruncatingFileAppender appender = new TruncatingFileAppender();
        appender.setLayout(new PatternLayout("%m%n"));
        appender.setMaxLogFileCount(1);
        appender.setFile(log.getPath());
        // activateOptions opens the file, so every setting above has to come before it.
        appender.activateOptions();
        appender.append(new LoggingEvent(getClass().getName(), Logger.getLogger(getClass()),
            Level.INFO, "hello", null));
        // Closed before reading, so everything written is in the file.
        appender.close();
        assertTrue(log.exists() && new String(Files.readAllBytes(log.toPath())).contains("hello"));
    }

    /** With the default cut settings a full log is cut between events and logging goes on. */
    @Test(timeout = 20000)
    public void fullLogIsCutWithDefaultSettings() throws Exception {
        File log = new File(tmp.getRoot(), "app.log");
        TruncatingFileAppender appender = new TruncatingFileAppender();
        // Each event is about 35 bytes (two bracketed dates, the text and a newline), so 100
        // events come to about 3,500 bytes, past the 2000 limit.
        appender.setLayout(new PatternLayout("[%d{HH:mm:ss.SSS}] [%d{dd.MM.yyyy}] %m%n"));
        appender.setMaximumFileSize(2000);
        appender.setFile(log.getPath());
        appender.activateOptions();
        for (int i = 0; i < 100; i++) {
            appender.append(new LoggingEvent(getClass().getName(), Logger.getLogger(getClass()),
                Level.INFO, "line " + i, null));
        }
        appender.close();
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text.contains("THE LOG FILE IS TRUNCATED HERE") && text.contains("line 99"));
    }
}
