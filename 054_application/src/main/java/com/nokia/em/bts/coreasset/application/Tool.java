/*
 * Opens and runs a session with a base station for command-line tools. It connects on port 12000
 * with an optional login, builds the hardware model, fetches the commissioning file, writes one
 * XML report per unit and a command history, and ends the process with an exit code. connect()
 * stores the address and credentials in fields. The shared handshake and connection listeners then
 * run on the connection's callbacks, set the login flags and notify the monitor the calling thread
 * waits on. openSeparateConnection() repeats this flow with local listeners and flags, and hands
 * the connection to the caller. buildHWModel() must run before createFile(), because it sets the
 * site whose cells createFile() reads.
 */
package com.nokia.em.bts.coreasset.application;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.commissioning.CommissioningAdapter;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManager;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManager;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.ModelAdapter;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.connection.HandShakeListener;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSAdapter;
import com.nokia.em.bts.rp.master.security.AuthenticationListener;
import com.nokia.em.bts.rp.master.security.AuthenticationManager;
import com.nokia.em.bts.rp.master.security.AuthenticationManagerImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Tool class holds connection related common methods. There are also methods to connect and disconnect to BTS.
 */

public class Tool {

  /**
   * Its monitor is where buildHWModel() waits for the build callback; disconnect() destroys it and
   * sets it to null. It must be non-null before buildHWModel() is called.
   */
  protected BTSConfigurationManager refBtsConfigurationManager;
  /**
   * Created anew by each connect() and set to null by disconnect(); getCommissioningInformation()
   * takes its file transfer factory.
   */
  protected BTSConnection refBTSConnection;
  /**
   * Its monitor is where getCommissioningInformation() waits and where the transfer listeners
   * notify, so it must be non-null before that call.
   */
  protected ScenarioManager myScenarioManager;
  protected CommissioningManager myCommissioningManager;
  protected AuthenticationManager myAuthenticationManager;
  /**
   * Set by the transfer callbacks; null after the wait means no file arrived.
   */
  protected File myCommissioningFile = null;
  /**
   * Number of seconds exit() sleeps before it acts.
   */
  protected int myDelay = 0;
  /**
   * Written as a side effect of parseBTSAddressFromSiteEMXML(), and only when the site file can be
   * read.
   */
  protected String trsIPAddress = null;
  protected Site site;
  protected String logPath;
  protected String summaryDir;
  protected String errorLogPath;
  /**
   * Put into every command history line; it keeps this text until connect() runs.
   */
  private String myBTSAddress = "unknown address";
  private String myUserName;
  private String myPassword;
  /**
   * Set by the handshake and authentication callbacks; connect() returns true only when it is set.
   */
  private boolean myLoginOk;
  /**
   * Set to true when the station answered but refused or denied the login. exit() reads it to tell
   * a denial from an unreachable station.
   */
  protected boolean myConnected;
  private static final int PORT_NUMBER = 12000;
  protected LogWriter logWriter;
  /**
   * Pattern for the day.month.year and time prefix of each command history line.
   */
  private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

  /**
   * Same as the two-argument form with no report directory.
   */
  public Tool(String logFileName) {
    this(logFileName, null);
  }

  /**
   * The error log name is the log name up to its first dot, plus "error.log". For example,
   * "run.log" gives "runerror.log", "a.b.log" gives "aerror.log", and "run" gives "runerror.log".
   * For a null or blank name, both paths stay null and LogWriter receives nulls.
   */
  public Tool(String logFileName, String reportDir) {
    summaryDir = reportDir;
    logPath = null;
    errorLogPath = null;
    if (logFileName != null && logFileName.trim().length() > 0) {
      logPath = logFileName;
      String temp = logFileName;
      if (logFileName.indexOf(".") != -1) {
        temp = logFileName.substring(0, logFileName.indexOf("."));
      }
      errorLogPath = temp + "error.log";
    }
    logWriter = new LogWriter(errorLogPath, true, logPath, false);
    // Starts the error buffer with a heading that holds the current time, so the errors of this
    // run are grouped.
    logWriter.setErrorBufferText(System.getProperty("line.separator") + "Errors when " + "getting files" + ", " + new Date());
  }

  /**
   * Appends one line "time , address , text" to CommandHistory.txt in the working directory. Any
   * failure is swallowed and is only reported when logWriter exists.
   */
  protected void logCommand(String str) {
    try {
      FileWriter fw = new FileWriter(new File("CommandHistory.txt"),
          true);

      fw.write(DATE_FORMAT.format(new Date()) + " , " + myBTSAddress + " , " + str + System.getProperty("line.separator"));
      fw.close();
    } catch (Exception e) {
      if (logWriter != null) {
        logWriter.logInfo("Unable to update command history file.");
        Logger.getLogger(getClass()).error("Failed to update command history file: ", e);
      }
    }
  }

  /**
   * Reads the site file at the given address. On success it stores the transport address and
   * returns the station address from that file. On any exception it returns the input unchanged,
   * so a plain IP address still connects directly.
   */
  private String parseBTSAddressFromSiteEMXML(String siteAddress) {
    try {
      SiteEMFileParser parser = new SiteEMFileParser();
      BTSInformation addresses = parser.getAddress(siteAddress);
      trsIPAddress = addresses.getTRSAddress();
      return addresses.getBTSAddress();
    } catch (Exception e) {
      Logger.getLogger(getClass()).error("Failed to get SiteEM:", e);
      logWriter.logInfo("Cannot fetch siteEM.xml file from '" + siteAddress + "', trying direct connect.");
      return siteAddress;
    }
  }

  /**
   * Reads IP address, username and password from a given file.
   */
  protected List<BTSInformation> readIPAddresses(String ipFile) throws IOException {
    ArrayList<BTSInformation> btsInformations = new ArrayList<BTSInformation>();
    String inputLine = null;
    BufferedReader reader = new BufferedReader(new FileReader(ipFile));
    while ((inputLine = reader.readLine()) != null) {
      inputLine = inputLine.trim();
      if (inputLine.length() > 0 && !inputLine.startsWith("#")) {
        String userName = "";
        String password = "";

        StringTokenizer tokenizer =
            new StringTokenizer(inputLine, " ");

        // At least one token is always present, because the trimmed line is non-empty.
        String address = tokenizer.nextToken();

        if (tokenizer.hasMoreElements()) {
          userName = tokenizer.nextToken();
        }

        if (tokenizer.hasMoreElements()) {
          password = tokenizer.nextToken();
        }
        btsInformations.add(new BTSInformation(address, userName, password));
      }
    }
    return btsInformations;
  }

  /**
   * Connects to BTS using CoreAsset's start-up with ordinary connection establishment.
   */
  protected boolean connect(String btsAddress, String userName, String password) {
    // Stores the values the shared handshake listener reads. It resets both flags so that a result
    // from an earlier connect() cannot make this call succeed.
    myBTSAddress = btsAddress;
    myUserName = userName;
    myPassword = password;
    myLoginOk = false;
    myConnected = false;
    // A new connection and authentication manager are made for each call, but the listener objects
    // are the shared fields.
    refBTSConnection = CoreAsset.startBTSConnection();
    myAuthenticationManager = CoreAsset.startAuthenticationManager(refBTSConnection);
    refBTSConnection.addConnectionInfoListener(myConnectionInfoListener);
    refBTSConnection.addHandShakeListener(myHandShakeListener);
    // The target is resolved through the site file first and falls back to the given address.
    refBTSConnection.connect(parseBTSAddressFromSiteEMXML(myBTSAddress), PORT_NUMBER);
    try {
      // Waits up to 120000 ms. A notify from btsConnected, a refusal, disconnect() or the end of
      // the handshake ends the wait early. An interrupt also ends it silently.
      synchronized (myConnectionInfoListener) {
        myConnectionInfoListener.wait(60000 * 2);
      }
    } catch (InterruptedException e) {
    }
    // Both conditions must hold. A station that needs no login sets myLoginOk in
    // authorisationRequired, while a denied login leaves it false even if the link is up.
    if (refBTSConnection.isBTSConnected() && myLoginOk) {
      return true;
    }
    return false;
  }

  /**
   * Connects to BTS with a separately created connection and returns that connection.
   */
  protected BTSConnection openSeparateConnection(String btsAddress, String userName, String password) {
    // Single-element arrays let the anonymous listeners write these flags, because captured locals
    // must be effectively final.
    final Boolean[] loginOk = new Boolean[]{false};
    final Boolean[] connected = new Boolean[]{false};
    // This connection is not stored in any field, so the caller owns it and must disconnect it.
    BTSConnectionImpl connection = new BTSConnectionImpl();
    connection.start();
    AuthenticationManager authenticationManager = new AuthenticationManagerImpl(connection);
    // The thread that waits below and the handshake callback both use this listener object as
    // their monitor.
    final ConnectionInfoListener connectionInfoListener = new ConnectionInfoAdapter() {

      @Override
      public void btsDisconnected() {
      }

      @Override
      public void btsConnected() {

        // The message depends on whether the login finished before the connected event arrived.
        if (loginOk[0]) {
          logWriter.logInfo("Connected to " + btsAddress);
        } else {
          logWriter.logInfo("Not logged into " + btsAddress);
        }

        // Here "this" is the listener itself, the same object the calling thread waits on further
        // down.
        synchronized (this) {
          notifyAll();
        }
      }

      @Override
      public void disconnectingFailed() {

        synchronized (this) {
          notifyAll();
        }
      }

      @Override
      public void disconnectingSucceeded() {

        synchronized (this) {
          notifyAll();
        }
      }

      @Override
      public void btsCertificateRejected() {

        synchronized (this) {
          notifyAll();
        }
      }

      @Override
      public void btsConnectionRefused(String strApplicationName) {
        // A connection from another application already exists. The flags mark a refusal, and
        // waking the waiter makes the method return null.
        logWriter.logError(
            "Connection to " + btsAddress + " refused. " + "Connection from " + strApplicationName + " exists.");
        loginOk[0] = false;
        connected[0] = true;

        synchronized (this) {
          notifyAll();
        }
      }

      @Override
      public boolean btsRequestUnsecureConnection() {
        // a plain link only when the program was started with acceptUnsecureConn or usec (checked first in HttpImpl)
        return false;
      }
    };
    connection.addConnectionInfoListener(connectionInfoListener);
    HandShakeListener handShakeListener = new HandShakeListener() {
      // The login wait below runs on this listener's monitor, and each login result notifies it.
      AuthenticationListener authenticationListener = new AuthenticationListener() {
        @Override
        public void loginGranted() {

          // "this" is the authentication listener, so notify() ends the 60 s login wait.
          synchronized (this) {
            logWriter.logInfo("Login granted to " + btsAddress);
            loginOk[0] = true;
            notify();
          }
        }

        @Override
        public void loginDenied(int intReason) {

          synchronized (this) {
            logWriter.logError(
                "Connection failed to " + btsAddress + ", " + "login denied with reason " + intReason + ".");
            loginOk[0] = false;
            connected[0] = true;
            notifyAll();
          }
        }

        @Override
        public void loginFailed() {

          synchronized (this) {
            logWriter.logError("Connection failed to " + btsAddress + ", " + "login failed" + ".");
            loginOk[0] = false;
            connected[0] = true;
            notifyAll();
          }
        }

        @Override
        public void loginActiveConnectionExist(String address, String userName) {

          // NOT UTILIZED
        }

        @Override
        public void superUserActionSucceeded() {

          // NOT UTILIZED
        }

        @Override
        public void superUserActionFailed(int intFailReason) {

          // NOT UTILIZED
        }
      };

      @Override
      public void authorisationRequired(boolean blnRequired) {

        // Holds the connection listener's monitor for the whole login, nesting the authentication
        // listener's monitor inside it. The final notify() wakes the caller only after this block
        // releases the lock.
        synchronized (connectionInfoListener) {
          if (blnRequired) {
            // When authentication is required and either credential is empty, no login is
            // attempted and the connection is treated as failed.
            if (userName.length() < 1 || password.length() < 1) {

              logWriter.logError(
                  "Authentication is set in " + btsAddress + ", " + "but username or password is not given. Cannot " +
                      "Connect.");
              loginOk[0] = false;
              connected[0] = true;
            } else {
              // Starts the login and then waits up to 60000 ms for loginGranted, loginDenied or
              // loginFailed.
              authenticationManager.logIn(authenticationListener, userName, password.toCharArray());
              synchronized (authenticationListener) {
                try {
                  authenticationListener.wait(60000);
                } catch (Exception e) {
                  logWriter.logError("Authentication error to " + btsAddress);
                }
              }
            }
          } else {
            logWriter.logInfo("No login needed to " + btsAddress);
            // A station that needs no authentication counts as logged in at once.
            loginOk[0] = true;
          }

          // Wakes the thread in openSeparateConnection() whatever the login outcome.
          connectionInfoListener.notify();
        }
      }

      @Override
      public void interfaceMajorVersionMismatch(int intOMMajorVersion, int intEMMajorVersion) {
        // NOT UTILIZED
      }

      @Override
      public void interfaceMinorVersionMismatch(int intOMMinorVersion, int intEMMinorVersion) {
        // NOT UTILIZED
      }

      @Override
      public void interfaceUnknown(int intReason) {
        // NOT UTILIZED
      }
    };
    connection.addHandShakeListener(handShakeListener);
    // The address is resolved through the site file first.
    connection.connect(parseBTSAddressFromSiteEMXML(btsAddress), PORT_NUMBER);
    try {
      synchronized (connectionInfoListener) {
        connectionInfoListener.wait(60000 * 2);
      }
    } catch (InterruptedException e) {
    }

    // Any result other than a granted login or no login needed gives a best-effort disconnect and
    // a null return.
    if (!loginOk[0]) {
      try {
        connection.disconnect();
      } catch (Exception e) {
      }
      return null;
    }
    return connection;
  }

  /**
   * Waits the configured delay and, for a non-zero exit code, ends the program. Exit code -7 is logged as a
   * connection failure and changed to -1 when no connection was made.
   */
  protected void exit(int exitCode) {
    // Sleeps myDelay seconds; for example, myDelay 3 sleeps 3000 ms. An exit code of 0 returns
    // normally and leaves the process running.
    try {
      Thread.sleep(myDelay * 1000);
    } catch (Exception e) {
    }
    if (exitCode != 0) {
      // Code -7 with no answer from the station logs "Unable to connect" and the process exits
      // with -1. If the station answered but denied the login, it logs "Denied" and keeps -7.
      if (exitCode == -7) {
        if (!myConnected) {
          logCommand("Connection - Unable to connect");
          exitCode = -1;
        } else {
          logCommand("Connection - Denied");
        }
      }
      System.exit(exitCode);
    }
  }

  protected void getCommissioningInformation() {
    // Cleared first so that a null after the wait shows the fetch failed or timed out.
    myCommissioningFile = null;

    // Two ways are chosen by a flag from CoreAsset. The old way asks the commissioning manager for
    // transfer info and downloads it directly, and the new way runs a get-file scenario.
    if (!CoreAsset.getNeedsQueryFileTransferProtocol()) {
      Logger.getLogger(getClass()).debug("Getting comissioning file old style");
      CommissioningManager commManager = CoreAsset.startCommissioningManager(refBTSConnection);
      commManager.updateCommissioningInformation(new CommissioningAdapter() {
        public void commissioningInformationUpdated(java.util.List<FTPTransferInfo> ftpTransferInfoList) {
          try {
            // Only the first entry of the list is used. An empty list throws, the error is caught
            // and logged, and the waiter then sleeps the full timeout.
            FTPTransferInfo ftpTransferInfo = ftpTransferInfoList.get(0);
            if (ftpTransferInfo != null && ftpTransferInfo.getFileId() != null) {
              FileTransferClient client = refBTSConnection.getFileTransferFactory().getFileTransferClient();
              client.setFTPTransferInfo(ftpTransferInfo);
              // The file is assigned both here and in the listener callback.
              myCommissioningFile = client.getFile(new CommissioningFileTransferListener());
            } else {
              // When the first entry has no file id, the transfer settings come from
              // ScenarioManagerImpl and the file name comes from that entry's id.
              ftpTransferInfo = ScenarioManagerImpl.getFTPTransferInfo();
              ftpTransferInfo.setFileName(ftpTransferInfoList.get(0).getFileId());
              FileTransferClient client = refBTSConnection.getFileTransferFactory().getFileTransferClient();
              client.setFTPTransferInfo(ftpTransferInfo);
              myCommissioningFile = client.getFile(new CommissioningFileTransferListener());
            }
          } catch (Exception e) {
            Logger.getLogger(getClass()).fatal("Getting commissioning file failed");
          }
        }
      });
      try {
        // Waits up to 300000 ms (five minutes) for a listener's notify on the scenario manager's
        // monitor.
        synchronized (myScenarioManager) {
          myScenarioManager.wait(5 * 60000);
          if (myCommissioningFile == null) {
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
      // The scenario reports through GetCommissioningFileFromBTS. The byte argument is passed as
      // it stands.
      final Scenario getCommisioningFile =
          myScenarioManager.getGetFileFromBTSScenario(new GetCommissioningFileFromBTS(), (byte) 0x60);

      try {
        synchronized (myScenarioManager) {
          // execute() runs inside the monitor. The listener's notify needs the same monitor, so it
          // cannot fire before wait() releases it.
          getCommisioningFile.execute();
          myScenarioManager.wait(5 * 60000);
          if (myCommissioningFile == null) {
            Logger.getLogger(getClass()).fatal("Getting commissioning file failed for timeout");
          } else {
            Logger.getLogger(getClass()).debug("Commisioning file received");
          }
        }
      } catch (Exception e) {
        Logger.getLogger(getClass()).fatal("Getting commissioning file failed");
      }
    }
  }

  /**
   * Callbacks for the old-style download. Success records the temporary file and failure leaves it
   * null, and both wake the waiter in getCommissioningInformation().
   */
  class CommissioningFileTransferListener extends FileTransferAdapter {

    public void fileTransferSucceeded(String tempFileName) {
      myCommissioningFile = new java.io.File(tempFileName);
      logWriter.logInfo("Getting commissioning file succeeded");
      synchronized (myScenarioManager) {
        myScenarioManager.notify();
      }
    }

    public void fileTransferFailed(String strFileId) {
      Logger.getLogger(getClass()).fatal("Getting commissioning file failed");
      logWriter.logInfo("Getting commissioning file failed");
      synchronized (myScenarioManager) {
        myScenarioManager.notify();
      }
    }
  }

  /**
   * Callbacks for the new-style scenario. Only the two-argument success sets the file, and every
   * method notifies the scenario manager's monitor.
   */
  class GetCommissioningFileFromBTS extends GetFileFromBTSAdapter {
    public void fileTransferSucceeded(final String tempFileName, final String originalFileName) {
      myCommissioningFile = new File(tempFileName);
      logWriter.logInfo("Getting commissioning file succeeded");
      synchronized (myScenarioManager) {
        myScenarioManager.notify();
      }
    }

    /**
     * This overload carries a fail reason. It logs a failure and leaves myCommissioningFile unset.
     */
    public void fileTransferSucceeded(String tempFileName, String originalFileName, int failReason) {
      Logger.getLogger(getClass()).fatal("Getting commissioning file failed for reason: " + failReason);
      logWriter.logInfo("Getting commissioning file failed for reason: " + failReason);
      synchronized (myScenarioManager) {
        myScenarioManager.notify();
      }
    }

    public void filesetTransferFailed(int failReason) {
      Logger.getLogger(getClass()).fatal("Getting commissioning file failed for reason: " + failReason);
      // Reason 28 is logged as a lost connection, and other reasons are logged by number.
      if (failReason == 28) {
        logWriter.logInfo("Lost connection to the BTS");
      } else {
        logWriter.logInfo("Getting commissioning file failed for reason: " + failReason);
      }
      synchronized (myScenarioManager) {
        myScenarioManager.notify();
      }
    }

    public void fileTransferFailed(final String originalFileName) {
      Logger.getLogger(getClass()).fatal("Getting commissioning file failed");
      logWriter.logInfo("Getting commissioning file failed");
      synchronized (myScenarioManager) {
        myScenarioManager.notify();
      }
    }
  }

  /**
   * Connects to configuration manager and builds needed data model.
   */
  protected void buildHWModel() {
    // A failed build closes the writers and ends the process with -4. A successful build stores
    // the site for createFile() and wakes the waiter.
    refBtsConfigurationManager.buildHWModel(new ModelAdapter() {
      public void buildFailed() {
        logWriter.logError("HW model build failed (error -4).");
        logCommand("Connection - HW model build failed");
        logWriter.closeWriters();
        exit(-4);
      }

      public void buildSucceeded() {
        logWriter.logInfo("HW model build succeeded.");
        site = refBtsConfigurationManager.getSite();
        synchronized (refBtsConfigurationManager) {
          refBtsConfigurationManager.notify();
        }
      }
    });
    // Waits with no timeout. The calling thread resumes only on a success notify, because a
    // failure ends the process.
    try {
      synchronized (refBtsConfigurationManager) {
        refBtsConfigurationManager.wait();
      }
    } catch (Exception e) {
    }
  }

  protected BTSConfigurationManager buildHWModel(BTSConnection connection) {
    // Builds a model on the given connection with its own configuration manager. It returns that
    // manager on success and null on failure, and never ends the process.
    final BTSConfigurationManager btsConfigurationManager = CoreAsset.startBTSConfigurationManager(connection, new TimeZoneChangeAdapter());
    // Starts as true, and only buildFailed sets it to false before it notifies.
    final Boolean[] buildOk = new Boolean[]{true};
    btsConfigurationManager.buildHWModel(new ModelAdapter() {
      public void buildFailed() {
        logWriter.logError("HW model build failed.");
        logCommand("Connection - HW model build failed");
        buildOk[0] = false;
        synchronized (btsConfigurationManager) {
          btsConfigurationManager.notify();
        }
      }

      public void buildSucceeded() {
        logWriter.logInfo("HW model build succeeded.");
        synchronized (btsConfigurationManager) {
          btsConfigurationManager.notify();
        }
      }
    });
    try {
      synchronized (btsConfigurationManager) {
        // Untimed wait; either callback notifies this monitor.
        btsConfigurationManager.wait();
      }
    } catch (Exception e) {
    }
    return buildOk[0] ? btsConfigurationManager : null;
  }

  /**
   * Creates a file with a given name containing a single space.
   */
  protected void createEmptyFile(File f) {
    // Overwrites any existing content. Errors are ignored.
    try {
      FileWriter fw = new FileWriter(f);
      fw.write(" ");
      fw.close();
    } catch (Exception e) {
    }
  }

  /**
   * Creates an XML file which contains needed data for a given unit of a BTS. Path for a file is the same
   * as the log-file path.
   */
  protected String createFile(String ipAddress, Unit unit, String error) {

    String LF = System.getProperty("line.separator");
    BufferedWriter out = null;
    // The file goes next to the log file, or into the working directory when there is no log path.
    String path = "";
    if (logPath != null && logPath.length() > 0) {
      path = (new File(logPath)).getAbsoluteFile().getParent() + System.getProperty("file.separator");
    }

    String filename = path + ipAddress + "_" + unit.getId() + "_" + unit.getNumber() + ".xml";

    File file = new File(filename);
    try {
      out = new BufferedWriter(new FileWriter(file));
      out.write("<Tilt>" + LF);
      // Attributes missing from the map are written as empty text through getAttribute().
      Map<String, String> attributes = unit.getCustomAttributes();
      out.write("  <id>" + unit.getId() + "</id>" + LF);
      out.write("  <productCode>" + unit.getProductCode() + "</productCode>" + LF);
      out.write("  <manufacturer>" + unit.getManufacturer() + "</manufacturer>" + LF);
      out.write("  <SWVersion>" + getAttribute(attributes.get("SWVersion")) + "</SWVersion>" + LF);
      out.write("  <HWVersion>" + unit.getHWVersion() + "</HWVersion>" + LF);
      out.write("  <tilt>" + getAttribute(attributes.get("TiltAngle")) + "</tilt>" + LF);
      out.write("  <maxTilt>" + getAttribute(attributes.get("MaximumTiltAngle")) + "</maxTilt>" + LF);
      out.write("  <minTilt>" + getAttribute(attributes.get("MinimumTiltAngle")) + "</minTilt>" + LF);
      out.write("  <mechanicalTilt>" + getAttribute(attributes.get("MechanicalTiltAngle")) + "</mechanicalTilt>" +
          LF);
      out.write("  <Cells>" + LF);
      // An empty FRId or FRAntList here disables the matching by that key for all cells.
      String frId = getAttribute(attributes.get("FRId"));
      String frAntList = getAttribute(attributes.get("FRAntList"));
      List cells = site.getCells();
      for (int i = 0; i < cells.size(); i++) {
        Cell cell = (Cell) cells.get(i);
        // A cell is listed if its FRId equals the unit's FRId, ignoring case, or if its FRAntList
        // contains the unit's FRAntList as a substring. For example, unit "2" matches a cell with
        // "1,2", and also one with "12".
        if (!frId.equalsIgnoreCase("") && frId.equalsIgnoreCase(getAttribute(cell.getCustomAttributeValue("FRId"))) ||
            !frAntList.equalsIgnoreCase("") && cell.getCustomAttributeValue("FRAntList") != null &&
                cell.getCustomAttributeValue("FRAntList").contains(frAntList)) {
          Iterator<String> keys = unit.getCustomAttributeKeys();
          boolean allOK = true;
          // When the match was not made through the antenna list, the cell must also have a value
          // for every unit attribute key starting with "AntInterface". A unit with AntInterface1
          // excludes a cell that lacks that key.
          if (frAntList.equalsIgnoreCase("") || cell.getCustomAttributeValue("FRAntList") == null) {
            while (keys.hasNext()) {
              String key = keys.next();
              if (key.startsWith("AntInterface")) {
                if (cell.getCustomAttributeValue(key) == null) {
                  allOK = false;
                }
              }
            }
          }
          if (allOK) {
            out.write("    <Cell>" + LF);
            out.write("      <globalCellId>" + cell.getGlobalCellId() + "</globalCellId>" + LF);
            out.write("      <lcrId>" + cell.getCellId() + "</lcrId>" + LF);
            out.write("    </Cell>" + LF);
          }
        }
      }
      out.write("  </Cells>" + LF);
      out.write("  <ip>" + ipAddress + "</ip>" + LF);
      out.write("  <errorCode>" + getAttribute(attributes.get("AntennaTiltErrorCode")) + "</errorCode>" + LF);
      // The error element is written only for non-empty text, so error must not be null.
      if (error.length() > 0) {
        out.write("  <toolExecutionError>" + error + "</toolExecutionError>" + LF);
      }
      out.write("  <state>" + getAttribute(attributes.get("AntennaTiltingState")) + "</state>" + LF);
      out.write("  <number>" + unit.getNumber() + "</number>" + LF);
      out.write("  <logicalId>" + getAttribute(attributes.get("_logicalId")) + "</logicalId>" + LF);
      out.write("  <serialNumber>" + unit.getSerialNro() + "</serialNumber>" + LF);
      out.write("  <ScannedAntennaInterface>" + getAttribute(attributes.get("ScannedAntennaInterface")) +
          "</ScannedAntennaInterface>" + LF);
      out.write("  <workingState>" + getState(unit.getState()) + "</workingState>" + LF);
      out.write("  <operationalState>" + getState(unit.getOperationalState()) + "</operationalState>" + LF);
      out.write("  <blockingState>" + getState(unit.getBlockingState()) + "</blockingState>" + LF);
      out.write("  <commissioned>" + (unit.getCommissionedStatus() ? "true" : "false") + "</commissioned>" + LF);
      out.write("  <ledColor>" + unit.getLedColour() + "</ledColor>" + LF);

      if (attributes.get("FRId") != null) {
        out.write("  <FRId>" + getAttribute(attributes.get("FRId")) + "</FRId>" + LF);
      }
      if (attributes.get("FRAntList") != null) {
        out.write("  <FRAntList>" + getAttribute(attributes.get("FRAntList")) + "</FRAntList>" + LF);
      }
      out.write("  <ReleaseId3Gpp>" + getAttribute(attributes.get("ReleaseId3Gpp")) + "</ReleaseId3Gpp>" + LF);
      out.write("  <AntennaModel>" + getAttribute(attributes.get("AntennaModel")) + "</AntennaModel>" + LF);
      out.write("  <AntennaSerialNumber>" + getAttribute(attributes.get("AntennaSerialNumber")) + "</AntennaSerialNumber>" +
          LF);
      out.write("  <AntennaOperatingBands>" + LF);
      // Entries are separated by ";" and each must have exactly three comma-separated values. For
      // example, "B1,65,17;B3,60,18" writes two bands, and an entry with two values is skipped.
      StringTokenizer bands = new StringTokenizer(getAttribute(attributes.get("AntennaOperatingBands")), ";");
      while (bands.hasMoreTokens()) {
        StringTokenizer values = new StringTokenizer(bands.nextToken(), ",");
        if (values.countTokens() == 3) {
          out.write("    <AntennaOperatingBand>" + LF);
          out.write("      <OperatingFrequencyBand>" + values.nextToken() + "</OperatingFrequencyBand>" + LF);
          out.write("      <BeamWidth>" + values.nextToken() + "</BeamWidth>" + LF);
          out.write("      <Gain>" + values.nextToken() + "</Gain>" + LF);
          out.write("    </AntennaOperatingBand>" + LF);
        }
      }
      out.write("  </AntennaOperatingBands>" + LF);
      out.write("  <InstallationDate>" + getAttribute(attributes.get("InstallationDate")) + "</InstallationDate>" +
          LF);
      out.write("  <InstallerID>" + getAttribute(attributes.get("InstallerID")) + "</InstallerID>" + LF);
      out.write("  <BaseStationID>" + getAttribute(attributes.get("BaseStationID")) + "</BaseStationID>" + LF);
      out.write("  <SectorID>" + getAttribute(attributes.get("SectorID")) + "</SectorID>" + LF);
      out.write("  <AntennaType>" + getAttribute(attributes.get("AntennaType")) + "</AntennaType>" + LF);
      out.write("  <AntennaTechnology>" + getAttribute(attributes.get("AntennaTechnology")) + "</AntennaTechnology>" +
          LF);
      out.write("  <AntennaLocation>" + getAttribute(attributes.get("AntennaLocation")) + "</AntennaLocation>" + LF);
      out.write("  <AntennaHeight>" + getAttribute(attributes.get("AntennaHeight")) + "</AntennaHeight>" + LF);
      out.write("  <AntennaBearing>" + getAttribute(attributes.get("AntennaBearing")) + "</AntennaBearing>" + LF);

      out.write("</Tilt>");
      // Any exception while writing is swallowed, and the file name is returned even if the file
      // is incomplete.
      out.close();
    } catch (Exception e) {
    }
    return filename;
  }

  /**
   * Turns a null attribute into empty text and anything else into its toString().
   */
  private String getAttribute(Object value) {
    return value == null ? "" : value.toString();
  }

  /**
   * Codes 39 and 40 both map to "configured", and any code not listed maps to empty text.
   */
  private String getState(int state) {
    switch (state) {
      case 27:
        return "enabled";
      case 28:
        return "disabled";
      case 36:
        return "initializing";
      case 37:
        return "notCommissioned";
      case 38:
        return "commissioned";
      case 39:
      case 40:
        return "configured";
      case 41:
        return "onAir";
      case 52:
        return "working";
      case 53:
        return "degraded";
      case 54:
        return "faulty";
      case 55:
        return "blocked";
      case 57:
        return "unblocked";
      case 58:
        return "resetting";
      case 62:
        return "deferredBlock";
      case 66:
        return "operational";
      case 67:
        return "configuring";
      case 68:
        return "notDetected";
      case 69:
        return "detected";
      case 70:
        return "lost";
      case 71:
        return "rejected";
    }
    return "";
  }

  /**
   * Returns a readable text for a failure reason code.
   */
  protected String getErrorReason(int reason) {
    // Any code not listed gives "Unknown Error".
    switch (reason) {
      case 27:
        return "Busy";
      case 28:
        return "Invalid Message";
      case 29:
        return "Bad Value";
      case 30:
        return "Execution Error";
      case 31:
        return "Unknown Object";
      case 40:
        return "Licence Use Denied";
    }
    return "Unknown Error";
  }

  /**
   * Disconnects from BTS.
   */
  protected void disconnect() {
    // Failures while disconnecting are ignored so that the cleanup below always runs.
    try {
      refBTSConnection.disconnect();
    } catch (Exception e) {

    }
    refBTSConnection = null;
    if (refBtsConfigurationManager != null) {
      refBtsConfigurationManager.destroy();
      refBtsConfigurationManager = null;
    }
    site = null;
    // Wakes a thread that may still be waiting in connect(). Each notify() call wakes at most one
    // waiter, so the two calls wake up to two.
    if (myConnectionInfoListener != null) {
      synchronized (myConnectionInfoListener) {
        myConnectionInfoListener.notify();
        myConnectionInfoListener.notify();
      }
    }
    logWriter.logInfo("Disconnected from " + myBTSAddress);
  }

  /**
   * Shared by every connect() call, and it reads the credentials connect() stored. It locks the
   * same monitor connect() waits on, so its final notify() ends that wait.
   */
  HandShakeListener myHandShakeListener = new HandShakeListener() {
    public void authorisationRequired(boolean blnRequired) {
      synchronized (myConnectionInfoListener) {
        if (blnRequired) {
          // When authentication is required and either credential is empty, no login is attempted
          // and myConnected marks the station as reachable.
          if (myUserName.length() < 1 || myPassword.length() < 1) {
            logWriter.logError(myBTSAddress + " Authentication is set, " + "but username or " +
                "password is not given. Cannot Connect.");
            myLoginOk = false;
            myConnected = true;
          } else {
            // Starts the login and waits up to 60000 ms on the authentication listener until a
            // login result notifies it.
            myAuthenticationManager.logIn(myAuthenticationListener, myUserName, myPassword.toCharArray());
            synchronized (myAuthenticationListener) {
              try {
                myAuthenticationListener.wait(60000);
              } catch (Exception e) {
                logWriter.logError("Authentication error");
              }
            }
          }
        } else {
          logWriter.logInfo("No login needed.");
          myLoginOk = true;
        }
        // Wakes connect() whatever the login outcome.
        myConnectionInfoListener.notify();
      }
    }

    public void interfaceMajorVersionMismatch(int intOMMajorVersion, int intEMMajorVersion) {
    }

    public void interfaceMinorVersionMismatch(int intOMMinorVersion, int intEMMinorVersion) {
    }

    public void interfaceUnknown(int intReason) {
    }

    // A field of the handshake listener; its monitor is the one the 60 s login wait uses.
    AuthenticationListener myAuthenticationListener = new AuthenticationListener() {
      public void loginGranted() {
        synchronized (this) {
          logWriter.logInfo("Login granted to '" + myBTSAddress + "'.");
          myLoginOk = true;
          // Wakes the login wait in authorisationRequired.
          notify();
        }
      }

      public void loginDenied(int intReason) {
        synchronized (this) {
          logWriter.logError("Connection failed to '" + myBTSAddress + "', " + "login denied with reason " + intReason +
              ".");
          myLoginOk = false;
          // Marks the station as reachable, so exit(-7) keeps -7 and logs "Denied".
          myConnected = true;
          notifyAll();
        }
      }

      public void loginFailed() {
        synchronized (this) {
          logWriter.logError("Connection failed to '" + myBTSAddress + "' login failed" + ".");
          myLoginOk = false;
          myConnected = true;
          notifyAll();
        }
      }

      public void loginActiveConnectionExist(String address, String userName) {
      }

      public void superUserActionSucceeded() {
      }

      public void superUserActionFailed(int intFailReason) {
      }
    };
  };

  /**
   * Shared by every connect() call. It is the monitor for connect()'s wait, the handshake notify
   * and disconnect()'s notify.
   */
  ConnectionInfoListener myConnectionInfoListener = new ConnectionInfoAdapter() {
    @Override
    public void btsDisconnected() {
    }

    @Override
    public void btsConnected() {
      // The message depends on whether the login finished before the connected event.
      if (myLoginOk) {
        logWriter.logInfo("Connected to '" + myBTSAddress + "'.");
      } else {
        logWriter.logInfo("Not logged in to '" + myBTSAddress + "'.");
      }
      synchronized (this) {
        notifyAll();
      }
    }

    @Override
    public void disconnectingFailed() {
      synchronized (this) {
        notifyAll();
      }
    }

    @Override
    public void disconnectingSucceeded() {
      synchronized (this) {
        notifyAll();
      }
    }

    @Override
    public void btsCertificateRejected() {
      synchronized (this) {
        notifyAll();
      }
    }

    @Override
    public void btsConnectionRefused(String strApplicationName) {
      logWriter.logError(
          myBTSAddress + " refused. " + "Connection from " + strApplicationName + " exists.");
      // Records the refusal before it wakes connect(), which then returns false.
      myLoginOk = false;
      myConnected = true;
      synchronized (this) {
        notifyAll();
      }
    }

    @Override
    public boolean btsRequestUnsecureConnection() {
      // a plain link only when the program was started with acceptUnsecureConn or usec (checked first in HttpImpl)
      return false;
    }
  };
}
