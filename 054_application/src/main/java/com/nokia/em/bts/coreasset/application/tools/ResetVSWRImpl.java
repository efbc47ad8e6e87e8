/*
 * Resets the VSWR minor and major alarm values on a list of sites, running each site in its own
 * thread and capping how many run at once. The file overload reads the site list and passes it to
 * the list overload. That overload keeps passing over the list, starting a worker for each idle
 * entry that still has retries, until the shared count of unfinished entries reaches zero. Workers
 * borrow ResetVSWRSingle objects from a shared pool and update result counters while holding the
 * instance lock. After the last worker ends, a summary is written to a dated text file and the log
 * is closed.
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

/**
 * Implementation class for ResetVSWR interface.
 */
public class ResetVSWRImpl extends Tool implements ResetVSWR{
    
    private String version = "2.2";
    
    /**
     * Number of workers currently running; the dispatcher sleeps while this reaches the
     * concurrency cap.
     */
    private volatile int ongoing = 0;
    /**
     * Number of entries not yet finished; an entry is finished when it is null, or when its retry
     * count is zero after a worker ends. Dispatching stops when this reaches zero.
     */
    private volatile int count = 0;
    /**
     * Default cap, replaced only by a positive max argument.
     */
    private int maxConcurrentSites = 10;
    /**
     * Result counters are raised by workers inside blocks synchronized on this instance, and are
     * read for the summary only after all workers have ended.
     */
    private volatile int connectedCount = 0;
    private volatile int loginFailedCount = 0;
    private volatile int reservedCount = 0;
    private volatile int resetCount = 0;
    
    private Date start, end;
    
    private static final String LF = System.getProperty("line.separator");
    
    /**
     * Day-month-year stamp for the summary file name, so a second run on the same day replaces the
     * earlier file.
     */
    private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("ddMMyyyy");
    
    public ResetVSWRImpl(String logFileName){
        super(logFileName);
    }
    
    /**
     * Resets VSWR values to a list of IP addresses
     * @param ipFile A file path to a file containing IP addresses and user credentials
     * @param minor VSWR Minor Alarm
     * @param major VSWR Major Alarm
     * @param max Maximum number of concurrent sites
     * @param delay Delay between sending commands to distinct Sites
     */
    public void resetVSWR(String ipFile, float minor, float major, int max, int delay, Map<String, String> credentials){
        // Starts empty, so if reading fails the list overload still runs with zero sites and
        // writes a summary of zeros.
        List<BTSInformation> btsInformations = new ArrayList<BTSInformation>();
        try {
            btsInformations = readIPAddresses(ipFile);
        }
        catch (Exception e) {
            // A separate writer reports the read failure and is closed here; the list overload
            // below opens a new one.
            logWriter = new LogWriter(errorLogPath, true, null, true);
            logWriter.logInfo("Reset VSWR Tool version " + version);
            logWriter.logError("Cannot read IP address file " + ipFile + ": " + e);
            logWriter.closeWriters();
            org.apache.log4j.Logger.getLogger(getClass()).error("Cannot read IP address file " + ipFile + ":", e);
        }
        
        try {
            resetVSWR(btsInformations, minor, major, max, delay, credentials);
        }
        catch (Exception e) {
            logWriter.logError("Unexpected error: " + e);
            logWriter.closeWriters();
            org.apache.log4j.Logger.getLogger(getClass()).error("Unexpected error:", e);
        }
    }
    
    
    
    /**
     * Resets VSWR values to a list of IP addresses
     * @param btsInformations A List of BTSInformation objects. A BTSInformation object shall contain an IP address and optionally user credentials
     * @param minor VSWR Minor Alarm
     * @param major VSWR Major Alarm
     * @param max Maximum number of concurrent sites
     * @param delay Delay between sending commands to distinct Sites
     */
    public void resetVSWR(List<BTSInformation> btsInformations, float minor, float major, int max, int delay, Map<String, String> credentials){
        // Stores the delay in the inherited myDelay field; this method does not wait on it between
        // sites.
        this.myDelay = delay;
        if (max > 0)
            this.maxConcurrentSites = max;
        
        logWriter = new LogWriter(errorLogPath, true, logPath, false);
        logWriter.setErrorBufferText(LF + "Errors when getting files, " + new Date());
        
        logWriter.logInfo("Reset VSWR Tool version " + version);
        
        
        // Starts at the list size, null entries included, and falls as entries finish.
        count = btsInformations.size();
        final List<ResetVSWRSingle> reseters = new ArrayList<ResetVSWRSingle>();
        
        start = new Date();
        
        // Each pass walks the whole list again and skips entries that are running or have no
        // retries left, so a failed site is tried again on a later pass while retries remain.
        while(count > 0) {
            for (final BTSInformation btsInformation : btsInformations){
                
                // Waits while the cap is full, or while every unfinished entry is already running
                // and a pass could start nothing. With a cap of 10 and 10 running it waits; with 3
                // unfinished and 3 running it also waits.
                while (count > 0 && (ongoing > maxConcurrentSites-1 || ongoing == count)) {
                    try { Thread.sleep(1000); } catch (Exception e){}
                }
                
                if (btsInformation != null) {
                    // The retry is used up here, before the thread starts, and the entry is marked
                    // ongoing so later passes skip it.
                    if (btsInformation.getRetryCount() > 0 && !btsInformation.isOngoing()) {
                        // Raised on the dispatching thread so the wait above sees the new worker
                        // at once.
                        synchronized (this) { ongoing++; }
                        btsInformation.setOngoing(true);
                        btsInformation.setRetryCount(btsInformation.getRetryCount()-1);
                        
                        //reuse existing resetters, if any
                        synchronized(reseters) {
                            
                            // The worker takes the reseters lock again to pick a resetter, so it
                            // blocks until this block exits just after start.
                            new Thread() {
                                public void run() {
                                    String address = btsInformation.getBTSAddress();
                                    try {
                                        ResetVSWRSingle rs = null;
                                        synchronized(reseters) {
                                            // Takes the last idle resetter in the pool and removes
                                            // it so no two workers share one; a new resetter is
                                            // made when none is idle.
                                            for(ResetVSWRSingle r : reseters) {
                                                if (r.isOngoing() == false)
                                                    rs = r;
                                            }
                                            if (rs != null)
                                                reseters.remove(rs);
                                        }
                                        if (rs == null) {
                                            rs = new ResetVSWRSingle();
                                        }

                                        // Passes both the entry's own user name and password and
                                        // the shared credentials map.
                                        ResetResults result = rs.setVSWR(logWriter, minor,major, address, btsInformation.getUserName(), btsInformation.getPassword(), credentials);
                                        synchronized(reseters) {
                                            // Returns the resetter to the pool for later workers.
                                            reseters.add(rs);
                                        }

                                        // A connection ends all retries for the site; it counts as
                                        // reset only if the result also reports success.
                                        if ( result.isConnected() ){
                                            btsInformation.setRetryCount(0);
                                            synchronized (ResetVSWRImpl.this) { connectedCount++; }
                                            
                                            if (result.isOk()) {
                                                synchronized (ResetVSWRImpl.this) { resetCount++; }
                                                logWriter.logInfo("Successfully reset VSWR values to " + address );
                                            }
                                        }
                                        else if (btsInformation.getRetryCount() == 0) {
                                            // With no retries left, a failed attempt counts as
                                            // reserved or as login failed. One that is neither
                                            // adds to no counter and so appears as unreachable in
                                            // the summary.
                                            if (result.isReserved())
                                                synchronized (ResetVSWRImpl.this) { reservedCount++; }
                                            else if (!result.isLoggedIn())
                                                synchronized (ResetVSWRImpl.this) { loginFailedCount++; }
                                        }
                                         else if (!result.isLoggedIn()) {
                                            // A failed login is not retried even when retries
                                            // remain: retries are cleared and it counts as login
                                            // failed.
                                            btsInformation.setRetryCount(0);
                                            synchronized (ResetVSWRImpl.this) { loginFailedCount++; }
                                        }
                                    }
                                    catch (Exception e) {
                                        // The retry count is left unchanged after an exception, so
                                        // the site may be tried again on a later pass.
                                        logWriter.logError("Unexpected error during a connection to " + address +  ": " + e);
                                        org.apache.log4j.Logger.getLogger(getClass()).fatal("Unexpected error during a connection to " + address, e);
                                    }
                                    
                                    // Runs after every attempt, exception or not, so the slot is
                                    // freed and the entry becomes idle; count falls only once the
                                    // entry has no retries left.
                                    synchronized (ResetVSWRImpl.this) {
                                        ongoing--;
                                        btsInformation.setOngoing(false);
                                        
                                        if (btsInformation.getRetryCount() == 0)
                                            count--;
                                    }
                                }
                            }.start();
                        }
                    }
                } else {
                    // Null entries count as finished.
                    synchronized (this) { count--; }
                }
            }
        }
        
        // Waits for any workers still running before the counters are read.
        while (ongoing > 0) {
            try { Thread.sleep(1000); } catch (Exception e) {}
        }
        
        end = new Date();
        
        StringBuilder sb = new StringBuilder();
        sb.append("Started " + start + LF);
        sb.append("Ended " + end + LF + LF);
        sb.append("Total sites   " + btsInformations.size() + LF);
        sb.append("Connected     " + connectedCount + LF);
        sb.append("VSWR reset    " + resetCount + LF);
        sb.append("Reserved      " + reservedCount + LF);
        sb.append("Login failed  " + loginFailedCount + LF);
        // Derived value: 10 sites with 6 connected, 1 login failed and 1 reserved gives 10-6-1-1 =
        // 2 unreachable.
        sb.append("Unreachable   " + (btsInformations.size()-connectedCount-loginFailedCount-reservedCount));
        
        try {
            // Written to the working directory with append off, replacing any file of the same
            // name.
            PrintWriter out = new PrintWriter( new BufferedWriter( new FileWriter( new File("ResetVSWRSummary_" + DATE_FORMAT.format(new Date()) + ".txt"), false)));
            out.print(sb.toString());
            out.close();
        }
        catch (Exception e){
            // A failed summary write is only logged, and the log is still closed below.
            logWriter.logInfo("Failed to create results file.");
            org.apache.log4j.Logger.getLogger(getClass()).error("Failed to save results file", e);
        }
        
        logWriter.logInfo("Operations finished.");
        
        logWriter.closeWriters();
        
    }
    
}
