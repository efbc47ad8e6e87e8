/*
 * Fetches a tech log zip from each BTS address in a list, one address at a time, and can add an
 * FTM log fetched over HTTPS or HTTP into that zip. The public fetchTechLog overloads read or take
 * the list, fill in blank credentials, skip hosts that do not resolve and call fetchTechLogSingle
 * for each, then log, close the writers and call exit(0). fetchTechLogSingle connects, runs a tech
 * log scenario whose listener reports progress, and blocks on lock until transferDone is set by a
 * set-level callback or by the timer task that startNewFileTransferTask restarts. Failures clear
 * the shared returnValue flag.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.TimeZoneChangeAdapter;
import com.nokia.em.bts.coreasset.application.Tool;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BTSLogAdapter;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.client.HttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

public class FetchTechLogImpl extends Tool implements FetchTechLog {

  /**
   * Set only by the verbose overloads; when true the listener logs each file's start, progress and
   * success.
   */
  private boolean myVerbose = false;
  /**
   * Remembered from fileTransferStarted so later progress messages can name the file; only written
   * and read when verbose is on.
   */
  private String myFileId = "";

  /**
   * One timer thread shared by every timeout task this object schedules.
   */
  private Timer filetransferTimer = new Timer();
  /**
   * The single pending timeout task; replaced, and the old one cancelled, each time
   * startNewFileTransferTask runs.
   */
  private TimerTask fileTransferTask = null;
  /**
   * A one-element final array so the anonymous listener and timer task can write the result; any
   * failure sets it to false and nothing here sets it back to true.
   */
  final boolean returnValue[] = new boolean[] { true };
  /**
   * Kept in a field because the timer task runs later and cannot see fetchTechLogSingle's
   * parameter.
   */
  private String currentBTSAddress = "";
  /**
   * Monitor that guards transferDone; the scenario callbacks and the timer task notify on it and
   * fetchTechLogSingle waits on it.
   */
  private Object lock = new Object();
  /**
   * True once the current transfer has ended by completion, failure or timeout; reset before each
   * scenario starts.
   */
  private boolean transferDone = false;
  /**
   * Used both as the local file name for the HTTP download and as the entry name inside the tech
   * log zip.
   */
  private static final String FTM_LOG_NAME = "ExtendedFtmLog.tgz";

  /**
   * Constructor
   * @param logFileName
   */
  public FetchTechLogImpl(String logFileName) {
    super(logFileName);
  }

  /**
   * Used to trigger tech log file fetching.
   * {@inheritDoc}
   */
  public synchronized void fetchTechLog(String IPFileName, boolean fullCoverage, boolean timeStampToFileName, boolean trsLogs, String user, String pass, int delay) {

    try {

      // An IOException from reading the IP file sends control to the catch below, so no BTS is
      // contacted.
      List<BTSInformation> btsInformations = readIPAddresses(IPFileName);

      fetchTechLog(btsInformations, fullCoverage, timeStampToFileName, trsLogs, user, pass, delay);

    }
    // Cannot read IP file...
    catch (IOException ioE) {
      // A fresh writer is made here because the list overload, which normally creates it, was
      // never reached.
      logWriter = new LogWriter(errorLogPath, true, null, true);
      logWriter.logInfo("Fetch Tech Log Tool version 2.1");

      logWriter.logError("Fetching techlog files failed. Cannot read ip file " + IPFileName + ": " + ioE);
      logWriter.closeWriters();

      exit(0);
    }
  }

  /**
   * ScenarioStarter.
   * {@inheritDoc}
   */
  public synchronized void fetchTechLog(List<BTSInformation> btsInformations, boolean fullCoverage, boolean timeStampToFileName, boolean trsLogs, String user, String pass, int delay) {

    // Stored in the inherited myDelay field.
    myDelay = delay;

    logWriter = new LogWriter(errorLogPath, true, logPath, true);
    logWriter.setErrorBufferText(System.getProperty("line.separator") + "Fetching Techlogs, errors occurred, " + new Date());
    logWriter.logInfo("Fetch Tech Log Tool version 2.1");

    for (BTSInformation btsInformation : btsInformations) {
      String address = btsInformation.getBTSAddress();
      String userName = btsInformation.getUserName();
      String password = btsInformation.getPassword();

      // Per-BTS credentials win; the method arguments are used only when the entry's value is
      // blank.
      if (userName.equalsIgnoreCase("")) {
        userName = user;
      }
      if (password.equalsIgnoreCase("")) {
        password = pass;
      }

      // Check if the host can be found
      try {
        // Only resolves the name; the result is discarded, and an unresolved host is logged and
        // skipped while the loop goes on to the next address.
        InetAddress.getByName(address);

        // It can be found, start running the scenario
        fetchTechLogSingle(address, userName, password, fullCoverage, timeStampToFileName, trsLogs);
      }
      // Host cannot be found..
      catch (UnknownHostException uhE) {
        logWriter.logError("Unknown host '" + address + "'. Cannot connect.");
      }
    }
    logWriter.logInfo("Finished.");
    logWriter.closeWriters();

    exit(0);
  }

  /**
   * Used to trigger tech log file fetching with verbose funcitonality.
   * {@inheritDoc}
   */
  public synchronized void fetchTechLog(boolean verbose, String IPFileName, boolean fullCoverage, boolean trsLogs, String user, String pass, int delay) {
    myVerbose = verbose;

    fetchTechLog(IPFileName, fullCoverage, false, trsLogs, user, pass, delay);
  }

  /**
   * Used to trigger tech log file fetching with verbose functionality
   * {@inheritDoc}
   */
  public synchronized void fetchTechLog(boolean verbose, List<BTSInformation> btsInformations, boolean fullCoverage, boolean trsLogs, String user, String pass, int delay) {
    myVerbose = verbose;

    fetchTechLog(btsInformations, fullCoverage, false, trsLogs, user, pass, delay);

  }

  /**
   * Connects to BTS, starts asynhronous scenarios, waits when they are finished
   * and disconnects.
   */
  private boolean fetchTechLogSingle(final String btsAddress, String userName, final String password, boolean fullCoverage, boolean timeStampToFileName, boolean trsLogs) {

    // Must be set before any timer task is scheduled, since that task reads it when it fires.
    currentBTSAddress = btsAddress;

    boolean loginOk = connect(btsAddress, userName, password);

    // Both checks must pass; a successful login on a connection that reports itself down still
    // goes to the No connection branch.
    if (refBTSConnection.isBTSConnected() && loginOk) {

      // Get the BTSConfigurationManager
      try {
        refBtsConfigurationManager = CoreAsset.startBTSConfigurationManager(refBTSConnection, new TimeZoneChangeAdapter());
        myScenarioManager = new ScenarioManagerImpl(refBTSConnection);
      }
      catch (Exception e) {
        logWriter.logError("Error in creating BTSConfigurationManager: " + e.toString());
        logCommand("Techlog files fetch - Failed");
        returnValue[0] = false;
        disconnect();
        return false;
      }

      // Dots become underscores so the address can sit in a file name; an address a.b.c becomes
      // a_b_c, then an underscore and a twelve-digit yyyyMMddHHmm stamp are added, giving
      // TechRep_a_b_c_<stamp>.zip.
      String fixedIP = btsAddress.replace('.', '_');
      String zipPath = "";

      // If we have path selected
      if (logPath != null && logPath.length() > 0) {

        // Directory containing the log file
        zipPath = new File(logPath).getAbsoluteFile().getParent() + System.getProperty("file.separator");
      }

      SimpleDateFormat dateFormat = new SimpleDateFormat();
      dateFormat.applyPattern("yyyyMMddHHmm");
      fixedIP += "_" + dateFormat.format(new Date());

      String zipFileName = zipPath + "TechRep_" + fixedIP + ".zip";

      FileTransferListener fileTransferListener = new FileTransferAdapter() {

        // Each progress-type callback restarts the timeout, so the limit applies to silence
        // between events, not to the whole transfer.
        public void fileSetTransferStarted() {

          logWriter.logInfo("FTP transfer started from '" + btsAddress + "'.");
          startNewFileTransferTask();

        }

        public void fileSetTransferFailed(int reason) {

          logWriter.logError("FTP transfer failed from '" + btsAddress + "', reason " + reason);
          logCommand("Techlog files fetch - Failed");
          returnValue[0] = false;

          // Setting the flag and notifying under the same monitor the waiter holds means the
          // waiting thread cannot miss the wake-up.
          synchronized (lock) {
            transferDone = true;
            lock.notifyAll();

            if (fileTransferTask != null) {
              fileTransferTask.cancel();
            }
          }

        }

        // Cancellation neither sets transferDone nor stops the timer, so only the timeout releases
        // the waiter in that case.
        public void fileSetTransferCancelled() {
        }

        public void fileSetTransferCompleted(String fileId) {

          logWriter.logInfo("Techlog files fetched from '" + btsAddress + "'.");
          logCommand("Techlog files fetch - OK");

          synchronized (lock) {
            transferDone = true;
            lock.notifyAll();

            if (fileTransferTask != null) {
              fileTransferTask.cancel();
            }
          }
        }

        public void fileTransferStarted(String fileId, long size) {

          if (myVerbose) {
            logWriter.logInfo("Started to fetch " + fileId);
            myFileId = fileId;
          }
          startNewFileTransferTask();
        }

        public void fileTransferSucceeded(String fileId) {
          if (myVerbose) {
            logWriter.logInfo("Fetched " + myFileId);
          }
          startNewFileTransferTask();
        }

        public void fileTransferUpdated(String fileId, float percentage) {
          if (myVerbose) {
            logWriter.logInfo("Fetched " + percentage + "% of " + myFileId);
          }
          startNewFileTransferTask();
        }

        // A single file failing only marks the result false; the wait continues until a set-level
        // callback or the timeout ends it.
        public void fileTransferFailed(String fileId) {
          logWriter.logInfo("Failed to fetch " + fileId);
          returnValue[0] = false;
        }

        public void fileSetTransferCancellingFailed(int reason) {

        }

        // Both delegate to the one-argument version so these outcomes also set transferDone and
        // wake the waiter.
        public void fileSetTransferFailed(int reason, String status) {
          fileSetTransferFailed(reason);
        }

        public void fileSetTransferRejected(int nackReason) {
          fileSetTransferFailed(nackReason);
        }

        public void fileTransferPhaseCompleted(String fileId, int phase, int count) {

        }
      };

      String coverage;
      if (fullCoverage) {
        coverage = "full";
      }
      else {
        coverage = "minor";
      }

      // The coverage string selects full or minor collection; the zip name tells the scenario
      // where to write the archive.
      Scenario scenario = myScenarioManager.getRequestTechLogFilesScenario(new BTSLogAdapter(), fileTransferListener, coverage, zipFileName, false);

      // The flag is cleared before execute so that a callback arriving while execute is still
      // running sets it true and is not lost; clearing it afterwards could overwrite an early
      // completion.
      synchronized (lock) {
        transferDone = false;
      }
      // Arms the timeout before the scenario starts, so a BTS that never sends any callback still
      // releases the wait after five minutes.
      startNewFileTransferTask();
      scenario.execute();

      synchronized (lock) {
        try {
          // The loop re-checks the flag, so a notify that came before wait, or a spurious wake-up,
          // is handled.
          while (!transferDone) {
            lock.wait();
          }
        }
        catch (InterruptedException e) {
        }
      }

      if (trsLogs) {

        logWriter.logInfo("Fetching FTM logs...");
        // Port 443 with basic authentication using the same credentials as the BTS login.
        HttpClient http = new HttpClient(trsIPAddress, 443);
        http.setSecure(true);
        http.setUserName(userName);
        http.setPassword(password);
        http.setAuthentication(HttpConstants.Authentication.AUTHENTICATION_BASIC);
        http.setTrustManager(new X509TrustManager() {
          public void checkClientTrusted(X509Certificate[] arg0, String arg1) {
          }

          public void checkServerTrusted(X509Certificate[] arg0, String arg1) {
          }

          public X509Certificate[] getAcceptedIssuers() {
            return null;
          }

        });

        File f = null;

        try {
          // Downloads the CGI output into a local file named ExtendedFtmLog.tgz.
          f = http.getFileSynchronously("protected/ExtendedSettings.cgi", FTM_LOG_NAME);
        }
        catch (Exception e) {
          org.apache.log4j.Logger.getLogger(getClass()).error("Failed to get FTM logs via HTTPS", e);
          try {
            // Fall back to plain HTTP
            http = new HttpClient(trsIPAddress, 80);
            f = http.getFileSynchronously("protected/ExtendedSettings.cgi", FTM_LOG_NAME);
          }
          catch (Exception ee) {
            org.apache.log4j.Logger.getLogger(getClass()).error("Failed to get FTM logs via HTTP", ee);
            logWriter.logError("Failed to fetch FTM logs.");
          }
        }
        if (f != null) {

          addTRSLog(f, zipFileName);
        }
      }
    }
    else {
      logWriter.logError("No Connection to '" + btsAddress + "'.");
      logCommand("Techlog files fetch - No connection");
      returnValue[0] = false;
    }

    // Reached on success and on the no-connection path; the early return above calls disconnect
    // itself.
    disconnect();

    return returnValue[0];
  }

  /**
   * Adds the FTM log file to the tech log zip by rewriting the zip.
   * @param inputFile the FTM log file
   * @param targetFile the tech log zip file name
   */
  private void addTRSLog(File inputFile, String targetFile) {
    try {
      // The downloaded file is removed only when the JVM exits, not right after it is zipped.
      inputFile.deleteOnExit();

      File tempFile = File.createTempFile("tmp", "tmp");
      // createTempFile makes the file, so it is deleted to leave the name free as the rename
      // target.
      tempFile.delete();

      // The existing zip is moved aside and rewritten under its own name; if the rename fails the
      // zip is left as it was and only an error is logged.
      if (new File(targetFile).renameTo(tempFile)) {

        byte[] buffer = new byte[1024];
        int length = 0;
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(targetFile));
        ZipInputStream zin = new ZipInputStream(new FileInputStream(tempFile));
        ZipEntry entry = zin.getNextEntry();

        while (entry != null) {
          String name = entry.getName();

          // Copies each entry by name only, so metadata such as times and comments from the old
          // entries is not carried over.
          out.putNextEntry(new ZipEntry(name));
          // Transfer bytes from the ZIP file to the output
          // file
          while ((length = zin.read(buffer)) > 0) {
            out.write(buffer, 0, length);
          }
          out.closeEntry();
          entry = zin.getNextEntry();

        }

        zin.close();

        tempFile.deleteOnExit();

        try {
          FileInputStream fin = new FileInputStream(inputFile);

          // If the old zip already held an entry with this name, java.util.zip rejects the
          // duplicate and the catch below logs a failure.
          out.putNextEntry(new ZipEntry(FTM_LOG_NAME));
          while ((length = fin.read(buffer)) > 0) {
            out.write(buffer, 0, length);
          }

          fin.close();
          out.closeEntry();
          logWriter.logInfo("FTM logs fetched.");
        }
        catch (Exception e) {
          org.apache.log4j.Logger.getLogger(getClass()).error("Failed to get FTM logs.", e);
          logWriter.logError("Failed to fetch FTM logs.");
        }
        finally {
          // Closing in finally writes the zip's central directory even when adding the FTM entry
          // fails, so the copied entries stay readable.
          out.close();
        }
      }
      else {
        logWriter.logError("Failed to add FTM logs to tech log zip.");
      }

    }
    catch (Exception e) {
      logWriter.logError("Failed to add FTM logs to tech log zip.");
    }
  }

  /**
   * Restarts the file transfer timeout timer.
   */
  private void startNewFileTransferTask() {

    org.apache.log4j.Logger.getLogger(getClass()).debug("Starting timer again");

    if (fileTransferTask != null) {
      // Cancelling the previous task keeps at most one pending timeout, so an earlier schedule
      // cannot fire after progress was reported.
      fileTransferTask.cancel();
    }
    fileTransferTask = new TimerTask() {
      public void run() {
        logWriter.logError("FTP transfer failed from '" + currentBTSAddress + " transfer timeouted");
        returnValue[0] = false;
        synchronized (lock) {
          transferDone = true;
          lock.notifyAll();
        }
      }
    };
    // 5 * 60 * 1000 is 300000 milliseconds, five minutes; if it fires it marks the transfer failed
    // and releases the waiting thread.
    filetransferTimer.schedule(fileTransferTask, 5 * 60 * 1000);

  }
}
