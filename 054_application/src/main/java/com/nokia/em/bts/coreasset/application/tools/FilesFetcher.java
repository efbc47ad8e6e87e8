/*
 * Fetches a selected set of configuration, log, alarm and statistics files from a BTS and saves
 * them locally as separate files, as one directory per BTS or as one zip. fetchFiles drives the
 * whole run: it connects, starts the tech log and PM transfers, which run in the background, then
 * fetches the other files one after another over the management connection, FTP and HTTP(S). Only
 * after that does it block on the two transfer listeners until each finishes, fails or goes five
 * minutes without progress. Each fetched file is kept as a temp file in a map keyed by its output
 * name. Instance fields hold the transfer state and are read and written by the calling thread, by
 * listener callbacks and by timer tasks.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.commissioning.CommissioningAdapter;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManager;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.AlarmObservation;
import com.nokia.em.bts.rp.master.message.AlarmStatusRequest;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControlAdapter;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControlListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSAdapter;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceAdapter;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceFeatureInfo;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceInfo;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataAdapter;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BTSLogAdapter;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BTSLogListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogParamsAdapter;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.client.HttpClient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

/**
 * connect, getFile, getSiteconfiguration, getBTSAddress, getTechtype, enableDirectAccess,
 * copyFile, convertFile and the fields ongoing, logWriter, myUsername and myPassword are not
 * declared here, so they come from ToolBase or its ancestors.
 */
public class FilesFetcher extends ToolBase {

    /**
     * One FTP client is shared by every getFile-based getter. fetchFiles connects and logs it in
     * once before those getters run and disconnects it after them, so the getters depend on being
     * called inside that window.
     */
    private FtpClient ftpClient = new FtpClient();
    /**
     * Directory prefixes passed to getFile to choose where on the BTS a file is read from, for
     * example SWCONFIG is read with ROM and HWINFORMATION with RAM.
     */
    private static final String RAM = "/ram/";
    private static final String ROM = "/rom/";
    /**
     * Each of these names is a key in the fetchFiles file map and the name reported in the result,
     * and it becomes part of the saved name; in separate-file mode SWCONFIG for BTS address bts1
     * is written as bts1_swconfig.txt.
     */
    private static final String SWCONFIG = "swconfig.txt";
    private static final String LICENCES = "licences.xml";
    private static final String SWDLREPORT = "SWDLreport.txt";
    private static final String RAWALARMS = "RawAlarmHistory.txt";
    private static final String FREQHISTORY = "FrequencyHistory.xml";
    private static final String FILEDIR = "FileDirectory.xml";
    private static final String ANTENNADATA = "AntennaConfigurationData.xml";
    private static final String HWINFORMATION = "HWInformation.xml";
    private static final String CURRENTBD = "currentBD.xml";
    private static final String SITECONF = "siteconf.xml";
    private static final String ALARMS = "alarms.xml";
    private static final String RADPARAMS = "RaDParams.xml";
    private static final String ACTIVETESTS = "ActiveTests.xml";
    /**
     * TRSLOG is also passed as the target name to the HTTP download in getTRSLogs.
     */
    private static final String TRSLOG = "ExtendedNeLogs.tar.gz";
    private static final String TECHLOGS = "BTSLogFiles.zip";
    private static final String PM = "PMFiles.zip";
    private static final String SCF = "scf.xml";

    /**
     * LF ends the lines of the generated alarm and licence XML; FS joins the output directory with
     * the BTS address when building local paths.
     */
    private static final String LF = System.getProperty("line.separator");
    private static final String FS = System.getProperty("file.separator");

    /**
     * Copied from fetchFiles. changeRemoteAccess makes its HTTP call only when both values are
     * non-empty, and both are also passed to every getFile call.
     */
    private String sshUsername = "";
    private String sshPassword = "";

    /**
     * Milliseconds; used as the bound of each listener.wait in the one-shot scenario getters.
     * Since Object.wait(0) waits until notified, a timeoutSeconds of 0 removes the bound.
     */
    private int timeout = 0;
    //  TECHLOG
    private FileTransferListener techlogListener;
    /**
     * techlogStartTime is stamped when the tech log set starts; techlogsTransferred sums announced
     * file sizes, and only in verbose mode, for the per-file time estimate.
     */
    private long techlogStartTime, techlogsTransferred;
    private BTSLogListener btslogListener;
    /**
     * Makes the "Started zipping" message appear once even though fileZipStarted may be called
     * repeatedly.
     */
    private boolean zipStarted = false;
    /**
     * Each progress callback cancels the current task and schedules a fresh one on this timer, so
     * the timeout measures inactivity, not total transfer time.
     */
    private Timer techlogFiletransferTimer = new Timer();
    private TimerTask techlogFileTransferTask = null;
    /**
     * Starts true and is the loop condition of the wait in fetchFiles. It is cleared, under the
     * techlogListener monitor, by set completion or failure, by a scenario exception, by the
     * inactivity task, or directly when tech logs are not requested.
     */
    private boolean techlogTransferOngoing = true;
    /**
     * Set only by fileSetTransferCompleted; stays null after failure or timeout, which fetchFiles
     * reports as a failed tech log fetch.
     */
    private File techlogFile = null;
    //  PM STATS
    private FileTransferListener pmListener;
    private Timer pmFiletransferTimer = new Timer();
    private TimerTask pmFileTransferTask = null;
    /**
     * Same role for the PM wait as techlogTransferOngoing has for tech logs, guarded by the
     * pmListener monitor.
     */
    private boolean pmTransferOngoing = true;
    /**
     * Identifier of the PM file whose transfer most recently started; fileTransferSucceeded pairs
     * it with the local file id, so this assumes files arrive one at a time.
     */
    private String pmFilename = null;
    /**
     * Maps a BTS-side PM file identifier to the local path it was saved to; every entry becomes
     * one entry in PMFiles.zip.
     */
    private Map<String, String> pmFiles = new HashMap<String, String>();
    /**
     * Last file identifier announced in verbose mode, reused by the success message.
     */
    private String myFileId = "";

    /**
     *
     * fetchFiles
     *
     * Sets up connection to the BTS and gets requested files
     *
     * @param writer - LogWriter
     * @param btsAddress         - BTS/NodeB address
     * @param username           - BTS username
     * @param password           - BTS password
     * @param comm               - flag for commissioning file
     * @param currentbd          - flag for currentBD.xml getting
     */
    public FileFetchingResults fetchFiles(LogWriter writer, String btsAddress, String username,
            String password, boolean comm, boolean currentbd, boolean licences, boolean siteconf,
            boolean swconfig, boolean swdlrep, boolean filedir, boolean rawalarms, boolean freqhist,
            boolean antconf, boolean alarms, boolean trsLogs, boolean techLogs, boolean full,
            boolean hwInfo, boolean activeTests, boolean radParams, boolean pm, 
            boolean zip, boolean dir, String sshUser, String sshPass, Map<String, String> credentials,
            String trsIPAddress, String d, String fileToGet, boolean verbose, int timeoutSeconds) {

        // Marks the tool busy for the whole call; cleared just before returning on both the
        // connected and the failed path.
        ongoing = true;
        logWriter = writer;
        sshUsername = sshUser;
        sshPassword = sshPass;
        // Seconds to milliseconds, for example 30 becomes 30000.
        timeout = timeoutSeconds * 1000;
        String ftpAddress = null;
        String techType = null;
        String directory = d;
        // Strips any number of surrounding double quotes, so a directory given as ""out"" ends up
        // as out; a value made only of quotes ends up empty and is later treated as no directory.
        if (directory != null) {
            while (directory.startsWith("\"")) {
                directory = directory.substring(1);
            }
            while (directory.endsWith("\"")) {
                directory = directory.substring(0, directory.length() - 1);
            }
        }
        FileFetchingResults result = new FileFetchingResults();
        // Keyed by output name, so a later put with the same name replaces the earlier file and
        // only the last one is saved.
        Map<String, File> myFiles = new HashMap<String, File>();
        // Final so the anonymous notification listener can append to it; it is read after the
        // listener is unsubscribed.
        final List<AlarmObservation> alarmList = new ArrayList<AlarmObservation>();

        // The returned information also tells why a connection failed (reserved, login failed or
        // not connected), which the else branch at the end maps onto the result.
        ConnectionInformation connectionInfo = connect(btsAddress, username, password, credentials);
        BTSConnection connection = connectionInfo.getConnection();
        ScenarioManager scenarioManager = null;

        if (connectionInfo.isConnected()) {
            scenarioManager = new ScenarioManagerImpl(connection);

            // collect alarm observations sent by the BTS
            BTSNotificationListener notifListener = new BTSNotificationListener() {

                @Override
                public void btsNotificationReceived(BTSMessage btsMessage) {
                    // Only alarm observations are kept; every other notification type is ignored.
                    if (btsMessage instanceof AlarmObservation) {
                        alarmList.add((AlarmObservation) btsMessage);
                    }
                }
            };

            // The listener is subscribed before the alarm status request is sent so that
            // observations answering the request are not missed; collection lasts until the
            // unsubscribe in the alarm section.
            if (connection.isBTSConnected() && alarms) {
                connection.subscribeNotification(notifListener);
                connection.sendToBTS(new AlarmStatusRequest(connection.createScenario()));
            }

            // Also the monitor object for the tech log wait: inside its callbacks "this" is
            // techlogListener, so notify wakes the wait in fetchFiles.
            techlogListener = new FileTransferAdapter() {

                // Records the start time for the speed estimate and arms the inactivity timer for
                // the first time.
                public void fileSetTransferStarted() {
                    techlogStartTime = System.currentTimeMillis();
                    startNewTechlogFileTransferTask();
                }

                // Clears the flag and notifies while holding the monitor, so the waiter rechecks
                // the flag and leaves its loop without a file.
                public void fileSetTransferFailed(int reasonCode) {
                    synchronized (this) {
                        techlogTransferOngoing = false;
                        notify();
                        cancelTechlogFileTransferTask();
                    }
                }

                // The completed set's local file id is used as the tech log file path; setting it
                // before clearing the flag means the waiter always sees it once released.
                public void fileSetTransferCompleted(String fTmpFileId) {
                    synchronized (this) {
                        techlogFile = new File(fTmpFileId);
                        techlogTransferOngoing = false;
                        notify();
                        cancelTechlogFileTransferTask();
                    }
                }

                public void fileTransferStarted(String fFileIdentifier, long fTotalSize) {
                    if (verbose) {
                        if (techlogsTransferred > 0) {
                            long timeSoFar = System.currentTimeMillis() - techlogStartTime;
                            // Worked example: 10,000,000 units transferred in 20,000 ms gives 1000
                            // * 10,000,000 / 20,000 = 500,000 per second, so a next file of
                            // 2,000,000 is estimated at 4 s. The first file has no estimate
                            // because the running total is still 0.
                            long speedPerSecond = 1000 * techlogsTransferred / timeSoFar;
                            long estimatedSeconds = fTotalSize / speedPerSecond;
                            System.out.println(fFileIdentifier + " is going to take ~" + estimatedSeconds + "s");
                        }
                        myFileId = fFileIdentifier;
                        logWriter.logInfo("Started to fetch " + myFileId);
                        techlogsTransferred += fTotalSize;
                    }
                    // The timer is restarted whether or not verbose is set, so every file start
                    // counts as progress.
                    startNewTechlogFileTransferTask();
                }

                public void fileTransferSucceeded(String fFileIdentifier) {
                    if (verbose) {
                        logWriter.logInfo("Fetched " + myFileId);
                    }
                    startNewTechlogFileTransferTask();
                }
            };

            // Only logs the zipping phase once; it does not touch the wait flag.
            btslogListener = new BTSLogAdapter() {

                public void fileZipStarted(String fZipFileId, long fZipFileSize) {
                    if (verbose && !zipStarted) {
                        zipStarted = true;
                        logWriter.logInfo("Started zipping techlog files");
                    }
                }
            };

            if (connection.isBTSConnected() && (techLogs || full)) {
                // tech logs
                try {
                    // Requests the "full" set when full is true and "minor" otherwise, into a new
                    // temp file path. The call returns without waiting; the result arrives through
                    // techlogListener.
                    scenarioManager.getRequestTechLogFilesScenario(btslogListener, techlogListener, (full ? "full" : "minor"), File.createTempFile("fct", "tmp").getAbsolutePath(), false).execute();
                } catch (Exception e) {
                    // If starting the scenario throws, no callback will ever clear the flag, so it
                    // is cleared here to keep the later wait from blocking.
                    synchronized (techlogListener) {
                        techlogTransferOngoing = false;
                        techlogListener.notify();
                    }
                    Logger.getLogger(getClass()).error("Failed to get techlog files from " + btsAddress, e);
                }
            } else {
                // Leaves the flag false when tech logs were not requested.
                techlogTransferOngoing = false;
            }

            if (connection.isBTSConnected() && comm) {
                // commissioning file
                File f = getCommissioningInformation(connectionInfo, scenarioManager);
                if (f != null) {
                    // The commissioning file is passed through decompress before being stored.
                    myFiles.put(SCF, decompress(f));
                    result.addFile(SCF);
                    logWriter.logInfo("Successfully got commissioning file from " + btsAddress);
                } else {
                    logWriter.logError("Failed to get commissioning file from " + btsAddress);
                }
            }

            // The siteconf is needed not only when requested but also for PM, the FTP-based files
            // and fileToGet, because it supplies the FTP address and the technology type.
            if (connection.isBTSConnected() && (siteconf || pm || swdlrep || rawalarms || freqhist
                    || antconf || hwInfo || filedir || fileToGet != null)) {
                // site configuration file
                File f = getSiteconfiguration(connection);
                ftpAddress = getBTSAddress(f);
                techType = getTechtype(f);
                // Keeps at most the first four characters, so "ABCDEF" becomes "ABCD" and "AB"
                // stays "AB"; this shortened value is what the PM scenario receives.
                techType = techType.substring(0, Math.min(techType.length(), 4));
                // Without an address in the siteconf, FTP goes to the address the caller connected
                // to.
                if (ftpAddress == null) {
                    ftpAddress = btsAddress;
                    Logger.getLogger(getClass()).debug("No BTS address in siteconf, using given address");
                } else {
                    Logger.getLogger(getClass()).debug("Got BTS address from siteconf: " + ftpAddress);
                }
                if (siteconf) {
                    if (f != null) {
                        result.addFile(SITECONF);
                        myFiles.put(SITECONF, f);
                        logWriter.logInfo("Successfully got siteconf from " + btsAddress);
                    } else {
                        logWriter.logError("Failed to get siteconf from " + btsAddress);
                    }
                }
            }

            // set up PM stats file transfer listener
            pmListener = new FileTransferAdapter() {

                public void fileSetTransferStarted() {
                    startNewPMFileTransferTask();
                }

                public void fileSetTransferFailed(int reasonCode) {
                    synchronized (this) {
                        pmTransferOngoing = false;
                        notify();
                        cancelPMFileTransferTask();
                    }
                }

                public void fileTransferStarted(String fFileIdentifier, long fTotalSize) {
                    pmFilename = fFileIdentifier;
                    startNewPMFileTransferTask();
                }

                public void fileTransferUpdated(String fFileIdentifier, float fPercentDone) {
                    startNewPMFileTransferTask();
                }

                public void fileTransferSucceeded(String fFileIdentifier) {
                    // Pairs the identifier recorded in fileTransferStarted with the local file id
                    // reported on success.
                    pmFiles.put(pmFilename, fFileIdentifier);
                    startNewPMFileTransferTask();
                }
            };

            if (connection.isBTSConnected() && pm) {
                // PM stats
                if (techType != null) {
                    try {
                        // The PM data callback ends the wait; it locks pmListener explicitly
                        // because inside this adapter "this" is a different object.
                        scenarioManager.getPerformanceDataScenario(new PerformanceDataAdapter() {

                            @Override
                            public void performanceDataReceived(PMResult[] pmResultsData) {
                                synchronized (pmListener) {
                                    pmTransferOngoing = false;
                                    pmListener.notify();
                                    cancelPMFileTransferTask();
                                }
                            }
                        }, pmListener, techType, null, false).execute();
                    } catch (Exception e) {
                        synchronized (pmListener) {
                            pmTransferOngoing = false;
                            pmListener.notify();
                        }
                        Logger.getLogger(getClass()).error("Failed to get PM files from " + btsAddress, e);
                    }
                } else {
                    // Without a technology type no PM request is sent, so the flag is cleared to
                    // keep the later wait from blocking.
                    pmTransferOngoing = false;
                    Logger.getLogger(getClass()).error("Failed to get technology type from " + btsAddress);
                }
            } else {
                pmTransferOngoing = false;
            }

            if (connection.isBTSConnected() && currentbd) {
                // sw version file
                File f = getCurrentBD(scenarioManager);
                if (f != null) {
                    result.addFile(CURRENTBD);
                    myFiles.put(CURRENTBD, f);
                    logWriter.logInfo("Successfully got SW versions from " + btsAddress);
                } else {
                    logWriter.logError("Failed to get SW versions from " + btsAddress);
                }
            }

            if (connection.isBTSConnected() && licences) {
                // licences
                File f = getLicences(scenarioManager);
                if (f != null) {
                    result.addFile(LICENCES);
                    myFiles.put(LICENCES, f);
                    logWriter.logInfo("Successfully got licences from " + btsAddress);
                } else {
                    logWriter.logError("Failed to get licences from " + btsAddress);
                }
            }

            // FTP and HTTP section. It first enables direct access through a scenario, then remote
            // access over HTTPS, then logs in to FTP on port 21. A failure at any step is only
            // logged; the getters that follow then return null and are reported individually.
            if (swconfig || swdlrep || filedir || rawalarms || freqhist || antconf || hwInfo || trsLogs || (fileToGet != null)) {
                // swconfig, SWDLreport, rawalarmhistory, frequencyhistory, antennaconfiguration, hwinformation, trslog or other file
                
                if (connection.isBTSConnected() && !enableDirectAccess(scenarioManager)) {
                    logWriter.logError("Failed to enable direct access to " + btsAddress);
                }
                if (!enableRemoteAccess(btsAddress, myUsername, myPassword)) {
                    logWriter.logError("Failed to enable remote access to " + btsAddress);
                }
                try {
                    ftpClient.connect(ftpAddress, 21);
                    ftpClient.login(myUsername, myPassword);
                } catch (Exception e) {
                    logWriter.logError("Failed to connect with FTP to " + ftpAddress);
                }
                // Any single file path chosen by the caller is fetched with getFile and saved
                // under its last path segment.
                if (fileToGet != null) {
                    File f = getFile(ftpClient, sshUsername, sshPassword, btsAddress, fileToGet);
                    if (f != null) {
                        // Both separator styles are stripped in turn, so "/ram/a/log.txt" and
                        // "C:\a\log.txt" are both saved as log.txt.
                        String fname = fileToGet;
                        if (fname.indexOf("/") > -1) {
                            fname = fname.substring(fname.lastIndexOf("/") + 1);
                        }
                        if (fname.indexOf("\\") > -1) {
                            fname = fname.substring(fname.lastIndexOf("\\") + 1);
                        }
                        result.addFile(fname);
                        myFiles.put(fname, f);
                        logWriter.logInfo("Successfully got " + fileToGet + " from " + btsAddress);
                    } else {
                        logWriter.logError("Failed to get " + fileToGet + " from " + btsAddress);
                    }
                }

                // The getters below use the shared FTP client; a missing file is logged as info
                // rather than error.
                if (swconfig) {
                    File f = getSWConfig(btsAddress);
                    if (f != null) {
                        result.addFile(SWCONFIG);
                        myFiles.put(SWCONFIG, f);
                        logWriter.logInfo("Successfully got swconfig from " + btsAddress);
                    } else {
                        logWriter.logInfo("Missing swconfig from " + btsAddress);
                    }
                }

                if (swdlrep) {
                    File f = getSWDLReport(btsAddress);
                    if (f != null) {
                        result.addFile(SWDLREPORT);
                        myFiles.put(SWDLREPORT, f);
                        logWriter.logInfo("Successfully got SW DL report from " + btsAddress);
                    } else {
                        logWriter.logInfo("Missing SW DL report from " + btsAddress);
                    }
                }

                if (filedir) {
                    File f = getFileDirectory(btsAddress);
                    if (f != null) {
                        result.addFile(FILEDIR);
                        myFiles.put(FILEDIR, f);
                        logWriter.logInfo("Successfully got file directory from " + btsAddress);
                    } else {
                        logWriter.logInfo("Missing file directory from " + btsAddress);
                    }
                }

                if (rawalarms) {
                    File f = getRawAlarmHistory(btsAddress);
                    if (f != null) {
                        result.addFile(RAWALARMS);
                        myFiles.put(RAWALARMS, f);
                        logWriter.logInfo("Successfully got raw alarm history from " + btsAddress);
                    } else {
                        logWriter.logInfo("Missing raw alarm history from " + btsAddress);
                    }
                }

                if (freqhist) {
                    File f = getFrequencyHistory(btsAddress);
                    if (f != null) {
                        result.addFile(FREQHISTORY);
                        myFiles.put(FREQHISTORY, f);
                        logWriter.logInfo("Successfully got frequency history from " + btsAddress);
                    } else {
                        logWriter.logInfo("Missing frequency history from " + btsAddress);
                    }
                }

                if (antconf) {
                    File f = getAntennaConfData(btsAddress);
                    if (f != null) {
                        result.addFile(ANTENNADATA);
                        myFiles.put(ANTENNADATA, f);
                        logWriter.logInfo("Successfully got antenna configuration from " + btsAddress);
                    } else {
                        logWriter.logInfo("Missing antenna configuration from " + btsAddress);
                    }
                }

                if (hwInfo) {
                    File f = getHWInformation(btsAddress);
                    if (f != null) {
                        result.addFile(HWINFORMATION);
                        myFiles.put(HWINFORMATION, f);
                        logWriter.logInfo("Successfully got HW information from " + btsAddress);
                    } else {
                        logWriter.logInfo("Missing HW information from " + btsAddress);
                    }
                }

                // Disconnect errors are ignored; the FTP session is no longer needed because the
                // FTM logs below are fetched over HTTP.
                try {
                    ftpClient.disconnect();
                } catch (Exception e) {
                }

                // FTM logs are fetched only when an address for them was given, using the BTS
                // username and password of this call.
                if (trsLogs && (trsIPAddress != null)) {
                    File f = getTRSLogs(trsIPAddress, username, password);
                    if (f != null) {
                        result.addFile(TRSLOG);
                        myFiles.put(TRSLOG, f);
                        logWriter.logInfo("Successfully got FTM logs from " + btsAddress);
                    } else {
                        logWriter.logError("Failed to get FTM logs from " + btsAddress);
                    }
                }

                // Remote access is turned back off after the FTP and HTTP fetches, so it stays
                // enabled only for this section.
                if (!disableRemoteAccess(btsAddress, myUsername, myPassword)) {
                    logWriter.logError("Failed to disable remote access to " + btsAddress);
                }
            }

            if (connection.isBTSConnected() && radParams) {
                // R&D parameters
                File f = getRADParams(scenarioManager);
                if (f != null) {
                    result.addFile(RADPARAMS);
                    myFiles.put(RADPARAMS, f);
                    logWriter.logInfo("Successfully got R&D parameters from " + btsAddress);
                } else {
                    logWriter.logError("Failed to get R&D parameters from " + btsAddress);
                }
            }

            if (connection.isBTSConnected() && activeTests) {
                // active tests
                File f = getActiveTests(scenarioManager);
                if (f != null) {
                    result.addFile(ACTIVETESTS);
                    myFiles.put(ACTIVETESTS, f);
                    logWriter.logInfo("Successfully got active tests from " + btsAddress);
                } else {
                    logWriter.logError("Failed to get active tests from " + btsAddress);
                }
            }

            // Runs even without a live connection. The file holds each collected coded message on
            // its own line between <Alarms> tags; if nothing arrived it holds only the two tags
            // and is still reported as fetched.
            if (alarms) {
                connection.unsubscribeNotification(notifListener);
                StringBuilder sb = new StringBuilder();
                sb.append("<Alarms>" + LF);
                for (AlarmObservation alarm : alarmList) {
                    sb.append(alarm.getCodedMessage() + LF);
                }
                sb.append("</Alarms>");
                try {
                    File f = File.createTempFile("fct", "tmp");
                    PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(f)));
                    out.print(sb.toString());
                    out.close();
                    myFiles.put(ALARMS, f);
                    result.addFile(ALARMS);
                    logWriter.logInfo("Successfully got alarms from " + btsAddress);
                } catch (Exception e) {
                    logWriter.logError("Failed to get alarms from " + btsAddress);
                    Logger.getLogger(getClass()).fatal("Failed to save alarms file", e);
                }
            }

            // Waiting here, after all one-shot fetches, lets the tech log transfer run while they
            // are being done. The loop checks the flag first, so a notify sent before the wait
            // began is not lost, and interruptions or spurious wakeups just go back to waiting.
            if (techLogs || full) {
                synchronized (techlogListener) {
                    while (techlogTransferOngoing) {
                        try {
                            techlogListener.wait();
                        } catch (Exception e) {
                        }
                    }
                }
                // Stops the inactivity task once the wait is over so it cannot fire later.
                cancelTechlogFileTransferTask();
                if (techlogFile != null) {
                    result.addFile(TECHLOGS);
                    myFiles.put(TECHLOGS, techlogFile);
                    logWriter.logInfo("Finished zipping techlog files");
                    logWriter.logInfo("Successfully got technical logs from " + btsAddress);
                } else {
                    logWriter.logError("Failed to get technical logs from " + btsAddress);
                }
            }

            // Same wait pattern as for tech logs, on the PM monitor and flag.
            if (pm) {
                synchronized (pmListener) {
                    while (pmTransferOngoing) {
                        try {
                            pmListener.wait();
                        } catch (Exception e) {
                        }
                    }
                }
                cancelPMFileTransferTask();

                // Zero recorded PM files counts as a failed PM fetch even if the transfer ended
                // without error.
                if (pmFiles.size() > 0) {
                    try {
                        File f = File.createTempFile("fct", "tmp");
                        String filename;
                        // Files are copied into the zip in chunks of this many bytes.
                        int BUFFER = 4096;
                        ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(f, false)));
                        Iterator<String> i = pmFiles.keySet().iterator();
                        while (i.hasNext()) {
                            filename = i.next();
                            File file = new File(pmFiles.get(filename));
                            // indexOf greater than 0 means a name whose only separator is its
                            // first character is kept whole, so "/a.dat" stays "/a.dat" while
                            // "x/a.dat" becomes "a.dat"; only one separator style is stripped per
                            // name.
                            if (filename.indexOf("/") > 0) {
                                filename = filename.substring(filename.lastIndexOf("/") + 1);
                            } else if (filename.indexOf("\\") > 0) {
                                filename = filename.substring(filename.lastIndexOf("\\") + 1);
                            }
                            try {
                                BufferedInputStream in = new BufferedInputStream(new FileInputStream(file), BUFFER);
                                ZipEntry entry = new ZipEntry(filename);
                                // If two names reduce to the same entry name, putNextEntry throws
                                // for the duplicate; the catch below logs it and the zip goes on
                                // without that file.
                                zout.putNextEntry(entry);

                                byte data[] = new byte[BUFFER];

                                int c;
                                while ((c = in.read(data, 0, BUFFER)) != -1) {
                                    zout.write(data, 0, c);
                                }
                                in.close();
                                // The source temp file is removed when the JVM exits, not right
                                // away.
                                file.deleteOnExit();
                            } catch (Exception e) {
                                Logger.getLogger(getClass()).error("Failed to zip " + filename + " from " + btsAddress, e);
                            }
                        }
                        // Closing the zip stream writes the end of the archive; the zip is usable
                        // only after this line.
                        zout.close();
                        myFiles.put(PM, f);
                        result.addFile(PM);
                        logWriter.logInfo("Successfully got PM files from " + btsAddress);
                    } catch (Exception e) {
                        logWriter.logError("Failed to create PM zip file for " + btsAddress);
                        Logger.getLogger(getClass()).error("Failed to create PM zip file for " + btsAddress, e);
                    }
                } else {
                    logWriter.logError("Failed to get PM files from " + btsAddress);
                }
            }

            // The saved count is the number of distinct names in the map, which is how many files
            // or zip entries are written.
            if (myFiles.size() > 0) {
                logWriter.logInfo("Successfully got " + myFiles.size() + " file" + (myFiles.size() > 1 ? "s" : "") + " from " + btsAddress);
                Logger.getLogger(getClass()).debug("Successfully got " + myFiles.size() + " file" + (myFiles.size() > 1 ? "s" : "") + " from " + btsAddress);

                if (directory != null) {
                    // An empty directory means the current directory. If the directory can be
                    // neither created nor found, it is dropped and files are saved in the current
                    // directory instead.
                    if (directory.length() > 0) {
                        // mkdirs returns false when the directory already exists, so the exists
                        // check keeps that case from being treated as an error.
                        if ((!new File(directory).mkdirs()) && (!new File(directory).exists())) {
                            logWriter.logError("Failed to create a directory for " + btsAddress);
                            Logger.getLogger(getClass()).error("Failed to create a directory " + directory + " for " + btsAddress);
                            directory = null;
                        }
                    } else {
                        directory = null;
                    }
                }

                if (dir) {
                    // Directory mode creates one subfolder named after the BTS address; mkdir
                    // returns false if that folder already exists, and then nothing is copied.
                    File fd = new File(directory != null ? directory + FS + btsAddress : btsAddress);
                    if (fd.mkdir()) {
                        Iterator<String> filenames = myFiles.keySet().iterator();
                        while (filenames.hasNext()) {
                            String filename = filenames.next();
                            File file = myFiles.get(filename);
                            copyFile(file, new File(fd.getAbsolutePath() + FS + filename));
                            file.deleteOnExit();
                        }
                    } else {
                        logWriter.logError("Failed to create directory for " + btsAddress);
                        Logger.getLogger(getClass()).error("Failed to create a directory " + directory + " for " + btsAddress);
                    }
                } else if (!zip) {
                    Iterator<String> filenames = myFiles.keySet().iterator();
                    while (filenames.hasNext()) {
                        String filename = filenames.next();
                        File file = myFiles.get(filename);
                        copyFile(file, new File((directory != null ? (directory + FS + btsAddress) : btsAddress) + "_" + filename));
                        file.deleteOnExit();
                    }
                } else {
                    // Zip mode writes one archive named <directory><FS><address>.zip with one
                    // entry per map key; a file that fails to copy is logged and skipped, and the
                    // rest are still zipped.
                    try {
                        String filename;
                        int BUFFER = 4096;
                        ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream((directory != null ? (directory + FS + btsAddress) : btsAddress) + ".zip", false)));
                        Iterator<String> filenames = myFiles.keySet().iterator();
                        while (filenames.hasNext()) {
                            filename = filenames.next();
                            File file = myFiles.get(filename);
                            try {
                                BufferedInputStream in = new BufferedInputStream(new FileInputStream(file), BUFFER);
                                ZipEntry entry = new ZipEntry(filename);
                                zout.putNextEntry(entry);
                                byte data[] = new byte[BUFFER];
                                int c;
                                while ((c = in.read(data, 0, BUFFER)) != -1) {
                                    zout.write(data, 0, c);
                                }
                                in.close();
                                file.deleteOnExit();
                            } catch (Exception e) {
                                Logger.getLogger(getClass()).error("Failed to zip " + filename + " from " + btsAddress, e);
                            }
                        }
                        zout.close();
                    } catch (Exception e) {
                        logWriter.logError("Failed to create zip file for " + btsAddress);
                        Logger.getLogger(getClass()).error("Failed to create zip file for " + btsAddress, e);
                    }
                }
            } else {
                logWriter.logInfo("No files fetched from " + btsAddress);
                Logger.getLogger(getClass()).debug("No files fetched from " + btsAddress);
            }

            // Disconnecting only after all waits and writes means the background transfers are not
            // cut off by this call.
            connection.disconnect();

        } else {
            // A reserved BTS is only flagged in the result, with no log line; a failed login also
            // marks the result as not logged in.
            result.setConnected(false);
            if (connectionInfo.isReserved()) {
                result.setReserved(true);
            } else if (connectionInfo.isLoggedIn()) {
                logWriter.logError("Cannot connect to " + btsAddress);
            } else {
                logWriter.logError("Login failed to " + btsAddress);
                result.setLoggedIn(false);
            }
        }
        ongoing = false;
        // Drops the connection reference held in the connection information once the work is done.
        connectionInfo.setConnection(null);
        return result;
    }

    /**
     * Get SWDL report
     */
    private File getSWDLReport(String btsAddress) {
        return getFile(ftpClient, sshUsername, sshPassword, btsAddress, SWDLREPORT, ROM);
    }

    /**
     * Get raw alarm history
     */
    private File getRawAlarmHistory(String btsAddress) {
        return getFile(ftpClient, sshUsername, sshPassword, btsAddress, RAWALARMS, RAM);
    }

    /**
     * Get frequency history
     */
    private File getFrequencyHistory(String btsAddress) {
        return getFile(ftpClient, sshUsername, sshPassword, btsAddress, FREQHISTORY, RAM);
    }

    /**
     * Get antenna configuration data
     */
    private File getAntennaConfData(String btsAddress) {
        return getFile(ftpClient, sshUsername, sshPassword, btsAddress, ANTENNADATA, ROM);
    }

    /**
     * Get HW information
     */
    private File getHWInformation(String btsAddress) {
        return getFile(ftpClient, sshUsername, sshPassword, btsAddress, HWINFORMATION, RAM);
    }

    /**
     * Get file directory of the BTS
     */
    private File getFileDirectory(String btsAddress) {
        return getFile(ftpClient, sshUsername, sshPassword, btsAddress, FILEDIR, ROM);
    }

    /**
     * Get the R&D parameters of the BTS
     */
    private File getRADParams(ScenarioManager scenarioManager) {
        // One-element array so the anonymous callback can hand a file back to this method; it
        // stays null on failure or timeout.
        final File[] file = new File[1];
        // Both callbacks lock the listener before notifying. Because this method holds the same
        // lock from before execute until wait releases it, a callback on another thread cannot
        // notify before the wait has begun.
        RadParamsListener listener = new TechLogParamsAdapter() {

            public void paramsGetSuccessful(Map<Long, Long> radParams) {
                synchronized (this) {
                    StringBuilder sb = new StringBuilder();
                    // Each parameter becomes one element; for example index 5 with value 10 is
                    // written as
                    // <RadParam><_paramIndexNumber>5</_paramIndexNumber><_paramValue>10</_paramValue></RadParam>.
                    sb.append("<RadParamsWrapper><RadParamsGetResponse>");
                    Iterator<Long> i = radParams.keySet().iterator();
                    while (i.hasNext()) {
                        long number = i.next();
                        long value = radParams.get(number);
                        sb.append("<RadParam>");
                        sb.append("<_paramIndexNumber>");
                        sb.append(number);
                        sb.append("</_paramIndexNumber>");
                        sb.append("<_paramValue>");
                        sb.append(value);
                        sb.append("</_paramValue>");
                        sb.append("</RadParam>");
                    }
                    sb.append("</RadParamsGetResponse></RadParamsWrapper>");
                    try {
                        File f = File.createTempFile("fct", "tmp");
                        PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(f)));
                        out.print(sb.toString());
                        out.close();
                        file[0] = f;
                    } catch (Exception e) {
                        Logger.getLogger(getClass()).error("Failed to save R&D parameters file", e);
                    }
                    // Notifies even when saving failed, so the caller returns at once with null
                    // instead of waiting out the timeout.
                    notify();
                }
            }

            public void paramsGetFailed(int reasonCode) {
                synchronized (this) {
                    notify();
                }
            }
        };

        synchronized (listener) {
            try {
                // Waits for a callback or for timeout milliseconds, whichever comes first; either
                // way the array holds the result.
                scenarioManager.getRadParamsGetScenario(listener, "hwApi").execute();
                listener.wait(timeout);
            } catch (Exception e) {
                Logger.getLogger(getClass()).fatal("Getting R&D parameters failed", e);
            }
        }
        return file[0];
    }

    /**
     * Get active tests of the BTS
     */
    private File getActiveTests(ScenarioManager scenarioManager) {
        final File[] file = new File[1];
        // Same hand-off pattern as getRADParams: one-element holder, callbacks that lock and
        // notify the listener, and a bounded wait.
        TestControlListener listener = new TestControlAdapter() {

            public void activeTestsReceived(Vector vecActiveTests) {
                synchronized (this) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("<ActiveTests>");
                    for (int i = 0; i < vecActiveTests.size(); i++) {
                        // The raw Vector is expected to hold BtsTest objects; each one gives its
                        // type, sequence number and owned flag as one ActiveTest element.
                        BtsTest test = (BtsTest) vecActiveTests.get(i);
                        sb.append("<ActiveTest>");
                        sb.append("<_testInfo>");
                        sb.append(test.getTestType());
                        sb.append("</_testInfo>");
                        sb.append("<_seqNumber>");
                        sb.append(test.getSequenceNumber());
                        sb.append("</_seqNumber>");
                        sb.append("<_owned>");
                        sb.append(test.isOwned());
                        sb.append("</_owned>");
                        sb.append("</ActiveTest>");
                    }
                    sb.append("</ActiveTests>");
                    try {
                        File f = File.createTempFile("fct", "tmp");
                        PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(f)));
                        out.print(sb.toString());
                        out.close();
                        file[0] = f;
                    } catch (Exception e) {
                        Logger.getLogger(getClass()).error("Failed to save active tests file", e);
                    }
                    notify();
                }
            }

            public void activeTestsReceiveFailed(int intNackReason) {
                synchronized (this) {
                    notify();
                }
            }
        };
        synchronized (listener) {
            try {
                scenarioManager.getActiveTestsScenario(listener).execute();
                listener.wait(timeout);
            } catch (Exception e) {
                Logger.getLogger(getClass()).fatal("Getting active tests failed", e);
            }
        }
        return file[0];
    }

    /**
     * Get licences of the BTS
     */
    private File getLicences(ScenarioManager scenarioManager) {
        // Same hand-off pattern; the query result is written as nested XML indented by two, four
        // and six spaces.
        final File[] file = new File[1];
        LicenceListener listener = new LicenceAdapter() {

            public void queryFailed(int reasonCode) {
                synchronized (this) {
                    notify();
                }
            }

            public void querySuccessful(LicenceQueryData[] licenceQueryData) {
                synchronized (this) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("<Licences>" + LF);
                    for (LicenceQueryData licence : licenceQueryData) {
                        sb.append("  <LicenceQueryData>" + LF);
                        LicenceInfo[] li = licence.getLicenceInfo();
                        // A licence entry with several LicenceInfo items gets one LicInfo block
                        // per item, followed by a single LicFeatureInfo block.
                        for (int j = 0; j < li.length; j++) {
                            sb.append("    <LicInfo>" + LF);
                            LicenceInfo licenceInfo = li[j];
                            sb.append(getTag("_fileId", licenceInfo.getFileId()));
                            sb.append(getTag("_downloadTime", licenceInfo.getDownloadTime()));
                            sb.append(getTag("_startTime", licenceInfo.getStartTime()));
                            sb.append(getTag("_endTime", licenceInfo.getEndTime()));
                            sb.append(getTag("_capacity", licenceInfo.getCapacity()));
                            sb.append("    </LicInfo>" + LF);
                        }
                        LicenceFeatureInfo lfi = licence.getLicenceFeatureInfo();
                        sb.append("    <LicFeatureInfo>" + LF);
                        sb.append(getTag("_featureCode", lfi.getFeatureCode()));
                        sb.append(getTag("_featureName", lfi.getFeatureName()));
                        sb.append(getTag("_capacityCode", lfi.getCapacityCode()));
                        sb.append(getTag("_maxCapacity", lfi.getMaxCapacity()));
                        sb.append(getTag("_basicCapacity", lfi.getBasicCapacity()));
                        sb.append(getTag("_usedCapacity", lfi.getUsedCapacity()));
                        sb.append(getTag("_featureStatus", lfi.getFeatureStatus()));
                        sb.append("    </LicFeatureInfo>" + LF);
                        sb.append("  </LicenceQueryData>" + LF);
                    }
                    sb.append("</Licences>" + LF);
                    try {
                        File f = File.createTempFile("fct", "tmp");
                        PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(f)));
                        out.print(sb.toString());
                        out.close();
                        file[0] = f;
                    } catch (Exception e) {
                        Logger.getLogger(getClass()).error("Failed to save licences file", e);
                    }
                    notify();
                }
            }
        };
        synchronized (listener) {
            try {
                scenarioManager.getQueryLicenceScenario(listener).execute();
                listener.wait(timeout);
            } catch (Exception e) {
                Logger.getLogger(getClass()).fatal("Getting licences failed", e);
            }
        }
        return file[0];
    }

    /**
     * Numbers are written in decimal, so getTag("_capacity", 5) gives the capacity element
     * containing 5 on its own six-space-indented line.
     */
    private String getTag(String tagName, long tagValue) {
        return getTag(tagName, String.valueOf(tagValue));
    }

    /**
     * Dates are written through String.valueOf, which yields the Date's toString text, or "null"
     * for a null date.
     */
    private String getTag(String tagName, Date tagValue) {
        return getTag(tagName, String.valueOf(tagValue));
    }

    /**
     * All three overloads end here: the value sits between an opening and closing tag, indented
     * six spaces and ended with LF.
     */
    private String getTag(String tagName, String tagValue) {
        return "      <" + tagName + ">" + tagValue + "</" + tagName + ">" + LF;
    }

    /**
     * Get the SW configuration of the BTS
     */
    private File getSWConfig(String btsAddress) {
        return getFile(ftpClient, sshUsername, sshPassword, btsAddress, SWCONFIG, ROM);
    }

    /**
     * Get the TRS (FTM) logs of the BTS
     */
    private File getTRSLogs(String address, String username, String password) {

        // First try is HTTPS on port 443 with basic authentication using the credentials passed
        // in.
        HttpClient http = new HttpClient(address, 443);
        http.setSecure(true);
        http.setUserName(username);
        http.setPassword(password);
        http.setAuthentication(HttpConstants.Authentication.AUTHENTICATION_BASIC);
        http.setTrustManager(new X509TrustManager() {

            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        });
        File f = null;
        try {
            // Downloads the CGI response into a local file, with TRSLOG given as the target name.
            f = http.getFileSynchronously("protected/ExtendedSettings.cgi", TRSLOG);
        } catch (Exception e) {
            Logger.getLogger(getClass()).error("Failed to get FTM logs via HTTPS", e);

            try {
                // On any HTTPS failure it retries once with a new client on port 80; if that also
                // fails, null is returned.
                http = new HttpClient(address, 80);
                f = http.getFileSynchronously("protected/ExtendedSettings.cgi", TRSLOG);
            } catch (Exception ee) {
                Logger.getLogger(getClass()).error("Failed to get FTM logs via HTTP", ee);
            }
        }

        return f;
    }

    /**
     * Get the currentBD.xml (sw versions) file
     */
    private File getCurrentBD(ScenarioManager scenarioManager) {
        // Same hand-off pattern as getRADParams; the file is the local id reported on transfer
        // success.
        final File[] file = new File[1];
        FileTransferListener listener = new FileTransferAdapter() {

            public void fileTransferSucceeded(String strFileId) {
                // The file is recorded before the lock is taken; it is still visible to the
                // waiter, because the waiter must reacquire this same lock before it can return.
                file[0] = new File(strFileId);
                synchronized (this) {
                    notify();
                }
            }

            public void fileTransferFailed(String strFileId) {
                synchronized (this) {
                    notify();
                }
            }
        };
        try {
            synchronized (listener) {
                scenarioManager.getSWVersionScenario(listener).execute();
                listener.wait(timeout);
            }
        } catch (Exception e) {
            Logger.getLogger(getClass()).fatal("Getting SW versions failed", e);
        }
        return file[0];
    }

    /**
     * Enable remote access to a BTS
     */
    private boolean enableRemoteAccess(String httpAddress, String httpUsername, String httpPassword) {
        // "Enable" selects the enabling CGI page in changeRemoteAccess.
        return changeRemoteAccess(httpAddress, httpUsername, httpPassword, "Enable");
    }

    /**
     * Disable remote access to a BTS
     */
    private boolean disableRemoteAccess(String httpAddress, String httpUsername, String httpPassword) {
        // "Disable" selects the disabling CGI page in changeRemoteAccess.
        return changeRemoteAccess(httpAddress, httpUsername, httpPassword, "Disable");
    }

    /**
     * Change remote access to a BTS
     */
    private boolean changeRemoteAccess(String httpAddress, String httpUsername, String httpPassword, String action) {
        // With either SSH value empty nothing is sent and true is returned, so callers treat
        // skipped as succeeded.
        if (sshUsername.length() != 0 && sshPassword.length() != 0) {
            try {
                HttpClient http = new HttpClient(httpAddress, 443);
                http.setSecure(true);
                http.setAuthentication(HttpConstants.Authentication.AUTHENTICATION_BASIC);
                http.setTrustManager(new X509TrustManager() {

                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    public X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }
                });
                http.setUserName(httpUsername);
                http.setPassword(httpPassword);
                // The page is protected/<action>RemoteFcmSSH.cgi, for example
                // protected/EnableRemoteFcmSSH.cgi; the response body is ignored and only an
                // exception counts as failure.
                http.getByteArraySynchronously("protected/" + action + "RemoteFcmSSH.cgi");
            } catch (Exception e) {
                Logger.getLogger(getClass()).fatal("Failed to " + action + " remote access:", e);
                return false;
            }
        }
        return true;
    }

    /**
     * Get the commissioning file of the BTS
     */
    protected File getCommissioningInformation(ConnectionInformation connectionInfo, ScenarioManager scenarioManager) {
        // Holder for the file produced in either branch; null is returned on timeout or failure.
        final File[] file = new File[1];
        final BTSConnection connection = connectionInfo.getConnection();

        // Older BTS connections use the commissioning manager plus a direct file transfer; newer
        // ones use the get-file-from-BTS scenario.
        if (!connectionInfo.isFileTransferProtocolQueryNeeded()) {
            Logger.getLogger(getClass()).debug("Getting comissioning file old style");

            CommissioningManager commManager = CoreAsset.startCommissioningManager(connection);
            final CommissioningFileTransferListener listener = new CommissioningFileTransferListener();

            try {
                synchronized (listener) {
                    // The commissioning callback provides FTP transfer details. The file comes
                    // from the transfer client's return value, and the
                    // CommissioningFileTransferListener's notify on success or failure ends the
                    // wait below.
                    commManager.updateCommissioningInformation(new CommissioningAdapter() {

                        @Override
                        public void commissioningInformationUpdated(final List<FTPTransferInfo> transferInfo) {
                            try {
                                // Only the first transfer info entry is used. If it carries a file
                                // id, it is used as is; otherwise the default transfer settings
                                // from ScenarioManagerImpl are used, with their file name taken
                                // from that entry's file id.
                                FTPTransferInfo ftpParams = transferInfo.get(0);
                                if (ftpParams != null && ftpParams.getFileId() != null) {
                                    FileTransferClient ftClient = connection.getFileTransferFactory().getFileTransferClient();
                                    ftClient.setFTPTransferInfo(ftpParams);
                                    file[0] = ftClient.getFile(listener);
                                } else {
                                    ftpParams = ScenarioManagerImpl.getFTPTransferInfo();
                                    ftpParams.setFileName(transferInfo.get(0).getFileId());
                                    FileTransferClient ftClient = connection.getFileTransferFactory().getFileTransferClient();
                                    ftClient.setFTPTransferInfo(ftpParams);
                                    file[0] = ftClient.getFile(listener);
                                }
                            } catch (Exception e) {
                                Logger.getLogger(getClass()).fatal("Getting commissioning file failed", e);
                            }
                        }
                    });
                    // A null file after the wait means the transfer did not finish within timeout
                    // or failed; the two cases are not told apart in the log.
                    listener.wait(timeout);
                    if (file[0] == null) {
                        Logger.getLogger(getClass()).fatal("Getting commissioning file failed for timeout");
                    } else {
                        Logger.getLogger(getClass()).debug("Commisioning file received");
                    }
                }
            } catch (Exception e) {
                Logger.getLogger(getClass()).fatal("Getting commissioning file failed");
            }
        } else {
            Logger.getLogger(getClass()).debug("Getting comissioning file new style");

            // Every callback notifies, so success and all failure kinds end the wait at once; only
            // the success callback sets the file.
            GetFileFromBTSListener listener = new GetFileFromBTSAdapter() {

                public void fileTransferSucceeded(String tempFileName, String originalFileName) {
                    file[0] = new File(tempFileName);
                    synchronized (this) {
                        notify();
                    }
                }

                public void fileTransferSucceeded(String tempFileName, String originalFileName, int failReason) {
                    Logger.getLogger(getClass()).fatal("Getting commissioning file failed for reason: " + failReason);
                    synchronized (this) {
                        notify();
                    }
                }

                public void filesetTransferFailed(int failReason) {
                    Logger.getLogger(getClass()).fatal("Getting commissioning file failed for reason: " + failReason);
                    synchronized (this) {
                        notify();
                    }
                }

                public void fileTransferFailed(String originalFileName) {
                    Logger.getLogger(getClass()).fatal("Getting commissioning file failed");
                    synchronized (this) {
                        notify();
                    }
                }
            };
            try {
                synchronized (listener) {
                    // the file type requested depends on the technology type of the connection
                    scenarioManager.getGetFileFromBTSScenario(listener, connectionInfo.getTechtype() == 0 ? 96 : 97).execute();
                    // Holding the listener lock from before execute until wait stops a fast
                    // callback from notifying before this thread waits.
                    listener.wait(timeout);
                    if (file[0] == null) {
                        Logger.getLogger(getClass()).fatal("Getting commissioning file failed");
                    } else {
                        Logger.getLogger(getClass()).debug("Commissioning file received");
                    }
                }
            } catch (Exception e) {
                Logger.getLogger(getClass()).fatal("Getting commissioning file failed", e);
            }
        }
        return file[0];
    }

    //  This task ends the wait for tech log file transfers that have not advanced in 5min
    private void startNewTechlogFileTransferTask() {
        // A TimerTask cannot be scheduled twice, so each restart cancels the old task and makes a
        // new one.
        cancelTechlogFileTransferTask();

        techlogFileTransferTask = new TimerTask() {

            // Fires only if no progress callback restarted the timer in time. It releases the
            // waiting thread without a file, so fetchFiles reports the tech logs as failed.
            public void run() {
                Logger.getLogger(getClass()).fatal("Tech log file transfer timeout");
                synchronized (techlogListener) {
                    techlogTransferOngoing = false;
                    techlogListener.notify();
                }
            }
        };

        //  Time out if the file transfer makes no progress within 5 minutes
        techlogFiletransferTimer.schedule(techlogFileTransferTask, 5 * 60 * 1000);
    }

    private void cancelTechlogFileTransferTask() {
        // Null until the first task is started; cancelling an already cancelled or already run
        // task has no effect.
        if (techlogFileTransferTask != null) {
            techlogFileTransferTask.cancel();
        }
    }

    //  This task ends the wait for PM file transfers that have not advanced in 5min
    private void startNewPMFileTransferTask() {
        // Same restart logic as for tech logs, on the PM timer and task fields.
        cancelPMFileTransferTask();

        pmFileTransferTask = new TimerTask() {

            // Releases the PM wait; whatever PM files finished before the timeout are still
            // zipped, since pmFiles keeps them.
            public void run() {
                Logger.getLogger(getClass()).fatal("PM file transfer timeout");
                synchronized (pmListener) {
                    pmTransferOngoing = false;
                    pmListener.notify();
                }
            }
        };

        //  Time out if the file transfer makes no progress within 5 minutes
        pmFiletransferTimer.schedule(pmFileTransferTask, 5 * 60 * 1000);
    }

    private void cancelPMFileTransferTask() {
        // Leaves the field pointing at the cancelled task; the next start replaces it.
        if (pmFileTransferTask != null) {
            pmFileTransferTask.cancel();
        }
    }

    /**
     * Decompression: First try to unzip, then gunzip
     */
    private File decompress(File f) {
        // Only delegates to convertFile; its result replaces the raw commissioning file in the
        // file map.
        return convertFile(f);
    }

    /**
     * Used in the older commissioning path as both the transfer listener and the wait monitor. It
     * only wakes the waiter; the file itself comes from the transfer client's return value.
     */
    static class CommissioningFileTransferListener extends FileTransferAdapter {

        public void fileTransferSucceeded(String tempFileName) {
            synchronized (this) {
                notify();
            }
        }

        public void fileTransferFailed(String strFileId) {
            Logger.getLogger(getClass()).fatal("Getting commissioning file failed");
            synchronized (this) {
                notify();
            }
        }
    }
}
