package com.jalsalor.sb.ui.testreport;

import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.log4j.Logger;

/**
 * The failure reports of the tests run on one site, as text. The observers are told when a report
 * is added or the reports are cleared.
 */
public class TestReportModel extends ModelBase {

    /**
     * Guarded by this object's lock; every method is synchronized.
     */
    private final StringBuilder myReports = new StringBuilder();

    /**
     * Adds the report of one failed test, on lines of its own.
     */
    public synchronized void addReport(String report) {
        // The separator goes only between reports, never before the first or after the last.
        if (myReports.length() > 0) {
            myReports.append(System.getProperty("line.separator"));
        }
        myReports.append(report);
        // Observers run while the lock is held. On this thread they can still read the reports,
        // since the lock is reentrant.
        notifyObservers(this);
    }

    public synchronized void clear() {
        myReports.setLength(0);
        notifyObservers(this);
    }

    /**
     * @return all reports as one text
     */
    public synchronized String getReports() {
        return myReports.toString();
    }

    /**
     * @return true when no test has failed
     */
    public synchronized boolean isEmpty() {
        // An empty report added first leaves the text empty, so this stays true.
        return myReports.length() == 0;
    }

    /**
     * Writes the reports to the file as UTF-8 text.
     * 
     * @return true if the file was written
     */
    public synchronized boolean save(File file) {
        // An existing file is overwritten. A failure while closing is caught as well and gives
        // false.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            out.write(myReports.toString());
            return true;
        } catch (IOException e) {
            Logger.getLogger(getClass()).error("Saving test report to " + file + " failed", e);
            return false;
        }
    }
}
