/*
 * Collects files from a list of sites in parallel and writes a summary report. Both public
 * fetchFiles entries build a list of BTSInformation, either read from an IP file or made from one
 * address with empty credentials, and hand it to the private fetchFiles. That method starts one
 * thread per site, caps how many run at once and launches a site again while it has retries left.
 * Each thread borrows a FilesFetcher from a shared pool, updates the shared counters and the
 * per-file tally in filesCount, then returns the fetcher. Once every site has finished, the
 * counters and tally are written to a Summary text file and the log writers are closed.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.ToolImpl;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * This class implements the file collector operation. 
 */
public class FileCollectorImpl extends ToolImpl implements FileCollector {

    @Override
    public String getName() {
        return "File Collector Tool";
    }

    @Override
    public String getVersion() {
        return "4.3";
    }

    @Override
    public String getFilePrefix() {
        return "";
    }

    @Override
    public String getResults() {
        return "";
    }
    
    /**
     * Tally of how many sites each file name was fetched from, shared by all fetch threads. The
     * sorted map lists names alphabetically in the summary, and the synchronized wrapper guards
     * each single get or put.
     */
    private SortedMap<String, Integer> filesCount = Collections.synchronizedSortedMap(new TreeMap<String, Integer>());

    
    public FileCollectorImpl(String logFileName) {
        super(logFileName);
    }

    public FileCollectorImpl(String logFileName, String reportDir) {
        super(logFileName, reportDir);
    }

    @Override
    public void fetchFiles(String outDir, String ipFile, boolean comm, boolean currentbd, boolean licences, boolean siteconf,
                           boolean swconfig, boolean swdlrep, boolean filedir, boolean rawalarms, boolean freqhist, boolean antconf,
                           boolean alarms, boolean trsLogs, boolean techLogs, boolean full, boolean hwInfo, boolean activeTests,
                           boolean radParams, boolean pm, boolean zip, boolean dir, String sshu, String sshp, int max, int delay,
                           Map<String, String> credentials, String file, boolean verbose, int timeout) {
        // If the IP file can't be read, the error is logged and the run goes on with the empty
        // list, so a summary for zero sites is still written. ipFile is passed on so the summary
        // header names the file.
        List<BTSInformation> btsInformations = new ArrayList<BTSInformation>();
        try {
            btsInformations = readIPAddresses(ipFile);
        } catch (Exception e) {
            logWriter.logError("Cannot read IP address file " + ipFile + ": " + e);
            logWriter.closeWriters();
            Logger.getLogger(getClass()).error("Cannot read IP address file " + ipFile + ":", e);
        }
        try {
            fetchFiles(outDir, btsInformations, comm, currentbd, licences, siteconf, swconfig, swdlrep,
                       filedir, rawalarms, freqhist, antconf, alarms, trsLogs, techLogs, full, hwInfo, activeTests,
                       radParams, pm, zip, dir, sshu, sshp, max, delay, credentials, ipFile, file, verbose, timeout);
        } catch (Exception e) {
            logWriter.logError("Unexpected error: " + e);
            logWriter.closeWriters();
            Logger.getLogger(getClass()).error("Unexpected error:", e);
        }
    }
    
    @Override
    public void fetchFiles(String outDir, boolean comm, boolean currentbd, boolean licences, boolean siteconf,
            boolean swconfig, boolean swdlrep, boolean filedir, boolean rawalarms, boolean freqhist, boolean antconf,
            boolean alarms, boolean trsLogs, boolean techLogs, boolean full, boolean hwInfo, boolean activeTests,
            boolean radParams, boolean pm, boolean zip, boolean dir, String sshu, String sshp, int max, int delay,
            Map<String, String> credentials, String address, String file, boolean verbose, int timeout) {
        try {
            List<BTSInformation> btsInformations = new ArrayList<BTSInformation>();
            // A single site with empty username and password; ipFile is passed as null so the
            // summary header shows this address instead.
            btsInformations.add(new BTSInformation(address, "", ""));
            fetchFiles(outDir, btsInformations, comm, currentbd, licences, siteconf, swconfig, swdlrep,
                       filedir, rawalarms, freqhist, antconf, alarms, trsLogs, techLogs, full, hwInfo, activeTests,
                       radParams, pm, zip, dir, sshu, sshp, max, delay, credentials, null, file, verbose, timeout);
        } catch (Exception e) {
            logWriter.logError("Unexpected error: " + e);
            logWriter.closeWriters();
            Logger.getLogger(getClass()).error("Unexpected error:", e);
        }
    }

    /**
     * Runs every site in btsInformations and then writes the summary. count holds the sites still
     * to finish and ongoing the threads now running; both are changed under the lock on this
     * instance.
     */
    private void fetchFiles(String outDir, List<BTSInformation> btsInformations, boolean comm, boolean currentbd, 
                            boolean licences,boolean siteconf, boolean swconfig, boolean swdlrep, boolean filedir, 
                            boolean rawalarms, boolean freqhist, boolean antconf, boolean alarms, boolean trsLogs, 
                            boolean techLogs, boolean full, boolean hwInfo, boolean activeTests, boolean radParams, 
                            boolean pm, boolean zip, boolean dir, String sshu, String sshp, int max, int delay, 
                            final Map<String, String> credentials, String ipFile, final String file,
                            final boolean verbose, final int timeout) {
        myDelay = delay;
        // A max of zero or less keeps the inherited maxConcurrentSites.
        if (max > 0) {
            maxConcurrentSites = max;
        }
        count = btsInformations.size();
        final List<FilesFetcher> fetchers = new ArrayList<FilesFetcher>();
        start = new Date();
        // zip and dir are not checked here, so they alone don't start a run; with no category set
        // and no file name, no site is contacted but the summary is still written.
        if (comm || currentbd || licences || siteconf || swconfig || swdlrep || filedir || rawalarms || freqhist || 
            antconf || alarms || trsLogs || techLogs || full || hwInfo || activeTests || radParams || pm || file != null) {
            // Passes over the list repeat until every site has finished; a site is launched again
            // on a later pass while it has retries left and is not running.
            while (count > 0) {
                for (final BTSInformation btsInformation : btsInformations) {
                    // Blocks while maxConcurrentSites threads are running, or while every
                    // unfinished site is already running (ongoing == count). E.g. with max 5 and 5
                    // running it waits; with 2 sites left and both running it also waits, until
                    // one finishes and lowers count or frees a slot.
                    while (count > 0 && (ongoing > (maxConcurrentSites - 1) || ongoing == count)) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {}
                    }
                    //Start new thread for file fetcher
                    if (btsInformation != null) {
                        // A site is launched only while its retry count is above zero; each launch
                        // uses one retry, and the site is flagged ongoing so the next pass skips
                        // it until its thread ends.
                        if (btsInformation.getRetryCount() > 0 && !btsInformation.isOngoing()) {
                            synchronized (this) {
                                ongoing++;
                            }
                            btsInformation.setOngoing(true);
                            btsInformation.setRetryCount(btsInformation.getRetryCount() - 1);
                            synchronized (fetchers) {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        String address = btsInformation.getBTSAddress();
                                        FilesFetcher ff = null;
                                        try {
                                            // Takes the last idle fetcher out of the list, or else
                                            // creates a new one. The list is locked while doing so,
                                            // and the fetcher is returned to it when done.
                                            synchronized (fetchers) {
                                                for (FilesFetcher f : fetchers) { 
                                                   if (!f.isOngoing()) {
                                                       ff = f;
                                                   }
                                                }
                                                if (ff == null) {
                                                    ff = new FilesFetcher();
                                                } else {
                                                    fetchers.remove(ff);
                                                }
                                            }
                                            FileFetchingResults result = ff.fetchFiles(logWriter, address, btsInformation.getUserName(), 
                                                             btsInformation.getPassword(), comm, currentbd, licences, siteconf, 
                                                             swconfig, swdlrep, filedir, rawalarms, freqhist, antconf, alarms, 
                                                             trsLogs, techLogs, full, hwInfo, activeTests, radParams, pm, zip, 
                                                             dir, sshu, sshp, credentials, trsIPAddress, outDir, file, verbose, timeout);
                                            // Success clears the retries so the site counts as
                                            // finished, and adds one to the tally of each returned
                                            // file name.
                                            if (result.isConnected() && result.isLoggedIn()) {
                                                btsInformation.setRetryCount(0);
                                                connectedCount++;
                                                List<String> files = result.getFiles();
                                                for (String filename : files) {
                                                    // The first sighting of a name starts its tally at
                                                    // zero before the increment.
                                                    if (filesCount.get(filename) == null) {
                                                        filesCount.put(filename, 0);
                                                    }
                                                    filesCount.put(filename, filesCount.get(filename) + 1);
                                                }
                                            } else { 
                                                // With no retries left, a reserved result counts as
                                                // reserved, and otherwise a not-logged-in result
                                                // counts as a login failure; any other failure ends
                                                // up in Unreachable, which the summary derives by
                                                // subtraction.
                                                if (btsInformation.getRetryCount() == 0) {
                                                    if (result.isReserved()) {
                                                        reservedCount++;
                                                    } else if (!result.isLoggedIn()) {
                                                        loginFailedCount++;
                                                    }
                                                } else {
                                                    // With retries left, a not-logged-in result ends the
                                                    // site at once as a login failure; only a failure
                                                    // that still reports logged in keeps its retries for
                                                    // another pass.
                                                    if (!result.isLoggedIn()) {
                                                        btsInformation.setRetryCount(0);
                                                        loginFailedCount++;
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            logWriter.logError("Unexpected error during a connection to " + address + ": " + e);
                                            Logger.getLogger(getClass()).fatal("Unexpected error during " +
                                                    "a connection to " + address, e); 
                                        }
                                        // Returns the borrowed or new fetcher to the pool, even
                                        // after an exception, so later threads can reuse it.
                                        if (ff != null) {
                                            synchronized (fetchers) {
                                                fetchers.add(ff);
                                            }
                                        }
                                        // A site counts as finished only when its retries are used
                                        // up or cleared; otherwise it stays in count and is
                                        // launched again.
                                        synchronized (FileCollectorImpl.this) {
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
                    } else {
                        // Null entries are dropped from the count of sites still to finish.
                        synchronized (this) {
                            count--;
                        }
                    }
                }
            }
            // Waits for threads still running after the last launch, so the summary sees the final
            // counters.
            while (ongoing > 0) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {}
            }
        } else {
            logWriter.logInfo("No files to fetch.");
        }
        end = new Date();
        StringBuilder sb = new StringBuilder();
        if (ipFile != null) {
            sb.append("IP filename: " + ipFile + LF + LF);
        } else {
            // With no IP file, the list holds only the single address that was given.
            sb.append("IP address: " + btsInformations.get(0).getBTSAddress() + LF + LF);
        }
        sb.append("Started " + start + LF);
        sb.append("Ended " + end + LF + LF);
        sb.append("Total sites  " + btsInformations.size() + LF);
        sb.append("Connected    " + connectedCount + LF);
        sb.append("Reserved     " + reservedCount + LF);
        sb.append("Login failed " + loginFailedCount + LF);
        // Unreachable is derived, not counted: e.g. 10 sites with 6 connected, 2 login failures
        // and 1 reserved gives 1.
        sb.append("Unreachable  " + (btsInformations.size() - connectedCount - loginFailedCount - reservedCount) + LF + LF);
        sb.append("Collected files");
        // Names are right-padded with spaces to the length of the longest one so the counts line
        // up; e.g. with a.log and trace.txt, a.log gets four spaces. Each padded name is trimmed
        // again to look up its count.
        int maxlength = 0;
        int total = 0;
        Iterator<String> i = filesCount.keySet().iterator();
        while (i.hasNext()) {
            maxlength = Math.max(maxlength, i.next().length());
        }
        i = filesCount.keySet().iterator();
        while (i.hasNext()) {
            String f = i.next();
            while (f.length() < maxlength) {
                f += " ";
            }
            sb.append(LF + f + " " + filesCount.get(f.trim()));
            total += filesCount.get(f.trim());
        }
        // The Total row is padded the same way and sums all the per-file counts.
        String f = "Total";
        while (f.length() < maxlength) {
            f += " ";
        }
        sb.append(LF + f + " " + total);
        try {
            // The summary goes under outDir and then summaryDir, leaving out either part when it
            // is null; with both null it is written in the working directory. Missing directories
            // are created first, and if that fails no file is written.
            String d = (outDir != null ? outDir + FS : "");
            d += (summaryDir != null ? summaryDir + FS : "");
            if (d.length() == 0 || new File(d).exists() || new File(d).mkdirs()) {
                PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(new File(d + "Summary_" + DATE_FORMAT.format(new Date()) + ".txt"), false)));
                out.print(sb.toString());
                out.close();
            }
        } catch (Exception e) {
            logWriter.logInfo("Failed to create results file.");            
            Logger.getLogger(getClass()).error("Failed to save results file", e);
        }
        logWriter.logInfo("Operations finished.");
        logWriter.closeWriters();
    }
}
