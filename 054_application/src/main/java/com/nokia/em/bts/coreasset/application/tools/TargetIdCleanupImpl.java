/*
 * Cleans the target ID of a list of base stations by running one worker thread per site, with at
 * most a set number running at once, and writes a summary file when every site is resolved. The
 * main thread rescans the site list until the shared count of unresolved sites reaches zero. For
 * each idle site with retries left it takes one attempt and starts a thread. That thread borrows a
 * pooled CleanSingle, runs the clean, updates the shared result counters under the instance lock,
 * and lowers the counts when it finishes.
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
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Target Id Cleanup tool implemented as a multithreaded tool.
 * This tool produces its own summary on CleanSummary_DATE.txt file family.
 */
public class TargetIdCleanupImpl extends Tool implements TargetIdCleanup {

    private static String VERSION = "1.1";

    private static String TOOL_NAME = "Target Id Cleanup tool";

    /**
     * Number of worker threads currently running; volatile so the main thread's polling sees
     * updates, while changes are made under the instance lock.
     */
    private volatile int ongoing = 0;
    /**
     * Sites not yet resolved; lowered once a site has no retries left after an attempt, or is
     * null.
     */
    private volatile int count = 0;
    /**
     * Upper bound on concurrent workers; replaced only by a positive max argument.
     */
    private int maxConcurrentSites = 10;

    /**
     * Result counters, changed only by worker threads under the instance lock and read after all
     * workers finish.
     */
    private int connectedCount = 0;
    private int loginFailedCount = 0;
    private int reservedCount = 0;
    private int cleanCount = 0;

    private Date start;
    private Date end;

    private static final String LF = System.getProperty("line.separator");
    /**
     * Used only on the calling thread, to name the summary file by day.
     */
    private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("ddMMyyyy");

    /**
     * Constructor for tool.
     * 
     * @param logFileName
     */
    public TargetIdCleanupImpl(String logFileName) {
        super(logFileName);
    }

    @Override
    public void cleanup(String ipFile, int max, Map<String, String> credentials) {
        List<BTSInformation> btsInformations = new ArrayList<BTSInformation>();
        try {
            // If reading fails, the list stays empty, so the call below runs with no sites and
            // writes a summary of zeros.
            btsInformations = readIPAddresses(ipFile);
        } catch (Exception e) {
            // The failure goes to the error log only; the second cleanup call then creates its own
            // writer.
            logWriter = new LogWriter(errorLogPath, true, null, true);
            logWriter.logInfo(TOOL_NAME + " version " + VERSION);
            logWriter.logError("Cannot read IP address file " + ipFile + ": " + e);
            logWriter.closeWriters();
            Logger.getLogger(this.getClass()).error("Cannot read IP address file " + ipFile + ":", e);
        }

        try {
            cleanup(btsInformations, max, credentials);
        } catch (Exception e) {
            logWriter.logError("Unexpected error: " + e);
            logWriter.closeWriters();
            Logger.getLogger(this.getClass()).error("Unexpected error:", e);
        }
    }

    @Override
    public void cleanup(final List<BTSInformation> btsInformations, int max, final Map<String, String> credentials) {

        // A max of zero or less keeps the default of 10.
        if (max > 0)
            maxConcurrentSites = max;

        logWriter = new LogWriter(errorLogPath, true, logPath, false);
        logWriter.setErrorBufferText(LF + "Errors when cleaning sites, " + new Date());
        logWriter.logInfo(TOOL_NAME + " version " + VERSION);

        // Declining ends the JVM before any site is contacted, so no summary file is written.
        if (!askConfirmation()) {
            System.exit(0);
        }

        count = btsInformations.size();

        final List<CleanSingle> cleaners = new ArrayList<CleanSingle>();
        start = new Date();

        // Each pass of the for loop below may leave sites unresolved (running, or failed with
        // retries left), so the whole list is rescanned until count is zero.
        while (count > 0) {
            for (final BTSInformation btsInformation : btsInformations) {

                // Waits in 1-second steps while the limit is reached (with max 10, while 10
                // workers run) or while every unresolved site is already running, since no new
                // work could start then.
                while (count > 0 && (ongoing > maxConcurrentSites - 1 || ongoing == count)) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e1) {
                    }
                }

                if (btsInformation != null) {

                    // Sites already being worked on are skipped in this pass; sites with no
                    // retries left are finished.
                    if (btsInformation.getRetryCount() > 0 && !btsInformation.isOngoing()) {
                        synchronized (this) {
                            // The counter, flag and retry decrement are set on the main thread
                            // before the worker starts, so the wait condition and the next pass
                            // already see this site as busy.
                            ongoing++;
                        }
                        btsInformation.setOngoing(true);
                        btsInformation.setRetryCount(btsInformation.getRetryCount() - 1);

                        synchronized (cleaners) {

                            new Thread() {
                                @Override
                                public void run() {
                                    String address = btsInformation.getBTSAddress();
                                    try {
                                        CleanSingle cs = null;
                                        synchronized (cleaners) {
                                            // Picks the last pooled cleaner whose isOngoing() is
                                            // false; if none is idle, a new one is created.
                                            for (CleanSingle c : cleaners) {
                                                if (!c.isOngoing()) {
                                                    cs = c;
                                                }
                                            }

                                            if (cs == null) {
                                                cs = new CleanSingle();
                                            } else {
                                                // Removing the cleaner from the pool keeps other
                                                // workers from taking it while it is in use.
                                                cleaners.remove(cs);
                                            }
                                        }

                                        CleanResults result;
                                        try {
                                            result =
                                                    cs.clean(logWriter, address, btsInformation.getUserName(),
                                                            btsInformation.getPassword(), credentials);
                                        } finally {
                                            synchronized (cleaners) {
                                                // Returned in a finally block so the cleaner goes
                                                // back to the pool even when clean throws.
                                                cleaners.add(cs);
                                            }
                                        }

                                        if (result.isConnected()) {
                                            // A connection ends all retries for the site, whether
                                            // or not the clean succeeded.
                                            btsInformation.setRetryCount(0);
                                            synchronized (TargetIdCleanupImpl.this) {
                                                connectedCount++;
                                            }
                                            if (result.isOk()) {
                                                synchronized (TargetIdCleanupImpl.this) {
                                                    cleanCount++;
                                                }
                                            }

                                        } else {
                                            // Out of retries: counted as reserved, or as a login
                                            // failure if not logged in; otherwise it counts in no
                                            // counter and shows as unreachable.
                                            if (btsInformation.getRetryCount() == 0) {
                                                if (result.isReserved())
                                                    synchronized (TargetIdCleanupImpl.this) {
                                                        reservedCount++;
                                                    }
                                                else if (!result.isLoggedIn())
                                                    synchronized (TargetIdCleanupImpl.this) {
                                                        loginFailedCount++;
                                                    }
                                            } else {
                                                // With retries left, only a login failure stops
                                                // further attempts; other failures leave the retry
                                                // count so a later pass tries again. Example: retry
                                                // count 2 and two failed connections while logged in
                                                // and not reserved gives two attempts, then count is
                                                // lowered.
                                                if (!result.isLoggedIn()) {
                                                    btsInformation.setRetryCount(0);
                                                    synchronized (TargetIdCleanupImpl.this) {
                                                        loginFailedCount++;
                                                    }
                                                }
                                            }
                                        }

                                    } catch (Exception e) {
                                        logWriter.logError("Unexpected error during a connection to " + address + ": " + e);
                                        Logger.getLogger(getClass()).fatal(
                                                "Unexpected error during a connection to " + address, e);
                                    }
                                    synchronized (TargetIdCleanupImpl.this) {
                                        // ongoing is lowered before count, so when the main thread
                                        // sees count at zero every worker has already lowered
                                        // ongoing.
                                        ongoing--;
                                    }
                                    btsInformation.setOngoing(false);
                                    if (btsInformation.getRetryCount() == 0)
                                        synchronized (TargetIdCleanupImpl.this) {
                                            count--;
                                        }
                                }
                            }.start();
                        }
                    }
                } else {
                    // A null entry is resolved at once and is never retried.
                    synchronized (this) {
                        count--;
                    }
                }
            }
        }

        // Makes sure no worker is still changing the counters before they are read for the
        // summary.
        while (ongoing > 0) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }

        // write results
        end = new Date();
        StringBuilder sb = new StringBuilder();
        sb.append("Started " + start + LF);
        sb.append("Ended " + end + LF + LF);
        sb.append("Total sites   " + btsInformations.size() + LF);
        sb.append("Connected     " + connectedCount + LF);
        sb.append("Cleaned       " + cleanCount + LF);
        sb.append("Reserved      " + reservedCount + LF);
        sb.append("Login failed  " + loginFailedCount + LF);
        // Derived rather than counted: with 10 sites, 6 connected, 2 login failed and 1 reserved,
        // 1 is reported unreachable; null entries also land here.
        sb.append("Unreachable   "
                + (btsInformations.size() - connectedCount - loginFailedCount - reservedCount));

        try {
            // The file goes to the working directory and replaces any summary already written on
            // the same day.
            PrintWriter out =
                    new PrintWriter(new BufferedWriter(new FileWriter(new File("CleanSummary_"
                            + DATE_FORMAT.format(new Date()) + ".txt"), false)));
            out.print(sb.toString());
            out.close();

        } catch (Exception e) {
            logWriter.logInfo("Failed to create results file.");
            Logger.getLogger(this.getClass()).error("Failed to save results file", e);
        }

        logWriter.logInfo("Operations finished.");
        logWriter.closeWriters();
        showEndNotes();
    }

    /**
     * Asks for user confirmation and presents tool description - should not be used in automation. Returns true if
     * user replies Y on confirmation, false otherwise
     */
    private boolean askConfirmation() {
        System.out
                .println("\nWARNING!! THIS TOOL WILL DELETE ALL LICENCES FROM SYSTEM MODULE AND GENERATE\n"
                        + "NEW TARGET ID FOR SYSTEM MODULE! THIS TOOL DOES NOT WORK IF RF MODULES ARE\n"
                        + "NOT NEW (INCLUDES TARGET ID AND LICENCES)\n");
        System.out.println("Presetup:\n- FSMC/D/E is moved to new site\n- PC is locally connected to FSMC/D/E with FTM unit\n"
                + "- RF MODULES NEEDS TO BE DISCONNECTED\n  (TO AVOID TARGET ID REPLICATION TO RF MODULE)\n");

        System.out.print("Do you want to continue (Y/N)? ");
        try {
            // Only the first character read is checked; anything other than y or Y, including end
            // of input, counts as no.
            char c = (char) System.in.read();
            if (c != 'y' && c != 'Y')
                return false;
            else
                return true;
        } catch (Exception e) {
            Logger.getLogger(this.getClass()).error("Failed to read console", e);
            // A console read failure is treated as a refusal, which makes the caller exit.
            return false;
        }
    }

    private void showEndNotes() {
        System.out
                .println("\nTargetId cleanup is ready.\n\nCheck from site manager licence management view that new target ID is"
                        + "\ngenerated (this might take up to 10 minutes from reset)\n");

        System.out.print("Press ENTER to close the application");
        try {
            // Blocks until a byte arrives on standard input, keeping the notes on screen until the
            // user responds.
            System.in.read();
        } catch (Exception e) {
            Logger.getLogger(this.getClass()).error("Failed to read console", e);
        }

        System.out.println("\n");
    }
}
