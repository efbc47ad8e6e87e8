/*
 * Commissions a list of sites by starting one thread per attempt and keeps tallies of the
 * outcomes. The file-based entry point reads the sites with readIPAddresses and passes them to the
 * list-based overload. That overload keeps scanning the list until count, the number of non-null
 * sites still awaiting a final result, reaches zero. Each thread reuses an idle
 * CommissioningSingle or creates one, runs it, and updates the shared counters under the instance
 * lock. At the end a dated summary file is written and the JVM exits.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.Tool;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CommissioningImpl extends Tool implements Commissioning {

    private static String TOOL_NAME = "Commissioning Tool";

    private static String VERSION = "1.6";

    /**
     * Number of running attempt threads; the scan loop raises it and each thread lowers it when it
     * finishes.
     */
    private volatile int ongoing = 0;

    /**
     * Non-null sites not yet settled; a thread lowers it once the site's retry count is zero at
     * the end of an attempt.
     */
    private volatile int count = 0;

    private int maxConcurrentSites = 10;

    private int connectedCount = 0;

    private int loginFailedCount = 0;

    private int reservedCount = 0;

    private int commissionedCount = 0;

    private Date start;

    private Date end;

    private static final String LF = System.getProperty("line.separator");

    /**
     * Day, month and year with no separators, used only in the summary file name.
     */
    private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("ddMMyyyy");

    public CommissioningImpl(String logFileName) {
        super(logFileName);
    }

    /**
     * If the address file cannot be read, the error goes to a fresh error log and the run
     * continues with an empty list, so the summary shows zero sites and the exit status is 1.
     */
    public void commission(String ipFile, int max, String file, Map<String, String> credentials, int timeout) {
        List<BTSInformation> btsInformations = new ArrayList<BTSInformation>();
        try {
            btsInformations = readIPAddresses(ipFile);
        } catch (Exception e) {
            logWriter = new LogWriter(errorLogPath, true, null, true);
            logWriter.logInfo(TOOL_NAME + " version " + VERSION);
            logWriter.logError("Cannot read IP address file " + ipFile + ": " + e);
            logWriter.closeWriters();
            Logger.getLogger(getClass()).error("Cannot read IP address file " + ipFile + ":", e);
        }
        try {
            commission(btsInformations, max, file, credentials, timeout);
        } catch (Exception e) {
            logWriter.logError("Unexpected error: " + e);
            logWriter.closeWriters();
            Logger.getLogger(getClass()).error("Unexpected error:", e);
        }
    }

    public void commission(List<BTSInformation> btsInformations, int max, final String file, final Map<String, String> credentials, final int timeout) {
        if (max > 0) {
            maxConcurrentSites = max;
        }
        maxConcurrentSites = 1;
        logWriter = new LogWriter(errorLogPath, true, logPath, false);
        logWriter.setErrorBufferText(System.getProperty("line.separator") + "Errors when getting files, " + new Date());
        logWriter.logInfo(TOOL_NAME + " version " + VERSION);

        // Null entries are not counted, so a list of five entries with one null starts at four.
        count = btsInformations.size() - Collections.frequency(btsInformations, null);
        List<CommissioningSingle> commissioners = new ArrayList<CommissioningSingle>();
        start = new Date();
        // Each pass walks the whole list again, so sites with attempts left are retried once their
        // previous thread has ended.
        while (count > 0) {
            for (final BTSInformation btsInformation : btsInformations) {
                // Blocks while the limit is reached or every unsettled site already has a running
                // thread; with count 2 and ongoing 2 it sleeps instead of rescanning sites that
                // cannot start.
                while (count > 0 && (ongoing > maxConcurrentSites - 1 || ongoing == count)) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }
                // A null entry is left out of the count and never handled.
                if (btsInformation == null) {
                    continue;
                }
                // Only a site with attempts left and no running thread is started; lowering the
                // retry count first means a site starting at 3 gets at most three attempts.
                if (btsInformation.getRetryCount() > 0 && !btsInformation.isOngoing()) {
                    synchronized (this) {
                        ongoing++;
                    }
                    btsInformation.setOngoing(true);
                    btsInformation.setRetryCount(btsInformation.getRetryCount() - 1);
                    synchronized (commissioners) {
                        new Thread() {

                            public void run() {
                                String address = btsInformation.getBTSAddress();
                                try {
                                    CommissioningSingle cs = null;
                                    // Takes the last idle commissioner in list order, or adds a
                                    // new one when none is idle.
                                    for (CommissioningSingle c : commissioners) {
                                        if (!c.isOngoing()) {
                                            cs = c;
                                        }
                                    }
                                    if (cs == null) {
                                        cs = new CommissioningSingle();
                                        commissioners.add(cs);
                                    }
                                    CommissioningResults result = cs.commission(logWriter, file, address, btsInformation.getUserName(), btsInformation.getPassword(),
                                            credentials, timeout);
                                    // A connection ends retries for the site; it also counts as
                                    // commissioned when isOk reports both steps succeeded.
                                    if (result.isConnected()) {
                                        btsInformation.setRetryCount(0);
                                        synchronized (CommissioningImpl.this) { connectedCount++; }
                                        if (result.isOk()) {
                                            synchronized (CommissioningImpl.this) { commissionedCount++; }
                                        }
                                    } else {
                                        // Without a connection, a reserved or login failure is
                                        // counted only on the last attempt; with attempts left, a
                                        // login failure ends retries at once, while other failures
                                        // leave the site for a later pass.
                                        if (btsInformation.getRetryCount() == 0) {
                                            if (result.isReserved()) {
                                                synchronized (CommissioningImpl.this) { reservedCount++; }
                                            } else if (!result.isLoggedIn()) {
                                                synchronized (CommissioningImpl.this) { loginFailedCount++; }
                                            }
                                        } else {
                                            if (!result.isLoggedIn()) {
                                                btsInformation.setRetryCount(0);
                                                synchronized (CommissioningImpl.this) { loginFailedCount++; }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    logWriter.logError("Unexpected error during a connection to " + address + ": " + e);
                                    Logger.getLogger(getClass()).fatal("Unexpected error during a connection to " + address, e);
                                }
                                // Lowering ongoing and settling count under one lock keeps the two
                                // values consistent for the wait condition in the scan loop.
                                synchronized (CommissioningImpl.this) {
                                    ongoing--;
                                    btsInformation.setOngoing(false);
                                    if (btsInformation.getRetryCount() == 0) {
                                        count--;
                                    }
                                }
                            }
                        }.start();
                    }
                }
            }
        }
        // Waits until every attempt thread has finished before the tallies are read.
        while (ongoing > 0) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }
        end = new Date();
        StringBuilder sb = new StringBuilder();
        sb.append("Started " + start + LF);
        sb.append("Ended " + end + LF + LF);
        sb.append("Total sites   " + btsInformations.size() + LF);
        sb.append("Connected     " + connectedCount + LF);
        sb.append("Commissioned  " + commissionedCount + LF);
        sb.append("Reserved      " + reservedCount + LF);
        sb.append("Login failed  " + loginFailedCount + LF);
        // Unreachable is derived rather than counted: 10 entries with 6 connected, 1 login failed
        // and 1 reserved gives 2; the total includes null entries.
        sb.append("Unreachable   " + (btsInformations.size() - connectedCount - loginFailedCount - reservedCount));
        try {
            // Written to the working directory, replacing any summary from an earlier run on the
            // same day.
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(new File("CommissioningSummary_" + DATE_FORMAT.format(new Date()) + ".txt"), false)));
            out.print(sb.toString());
            out.close();
        } catch (Exception e) {
            logWriter.logInfo("Failed to create results file.");
            Logger.getLogger(getClass()).error("Failed to save results file", e);
        }
        logWriter.logInfo("Operations finished.");
        logWriter.closeWriters();
        // Exits with status 0 only when at least one site was commissioned, otherwise 1, and
        // control does not return to the caller.
        System.exit(commissionedCount > 0 ? 0 : 1);
    }
}
