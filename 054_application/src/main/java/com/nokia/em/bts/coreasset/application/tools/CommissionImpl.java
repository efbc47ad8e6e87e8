package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.FlexiTargetBDModel;
import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.Tool;
import com.nokia.em.bts.coreasset.commissioning.CommissioningListener;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Implementation for the Commissioning tool.
 */
public class CommissionImpl extends Tool implements Commission {

    /**
     * TRS only.
     */
    public static final int TRS_ONLY = 0;

    /**
     * BTS only.
     */
    public static final int BTS_ONLY = 1;

    /**
     * BTS and TRS.
     */
    public static final int BTS_AND_TRS = 2;

    /**
     * Default constructor for the implementation.
     * 
     * @param logFileName
     *            Name of the log file.
     */
    public CommissionImpl(final String logFileName) {
        super(logFileName);
    }

    /**
     * What kind of files are being commissioned.
     */
    private int myCommissioningType = -1;

    /**
     * Files that are to be commissioned.
     */
    private List<String> myCommissionFiles;

    /**
     * Should the BTSs be reset after commissioning.
     */
    private boolean myCommissionReset;

    /**
     * BTS commission file that was found.
     */
    private File myBtsScfFile = null;

    /**
     * TRS commission file that was found.
     */
    private File myTrsScfFile = null;

    /**
     * Timeout flag.
     */
    private boolean timeout;

    /**
     * Failure flag.
     */
    private boolean failed = false;

    /**
     * Do the commissioning.
     * 
     * @param ipFileName
     *            Text file that has all the BTS information.
     * @param commissionFiles
     *            Files of which the first one of the correct type is used as commissioning file. If no file is
     *            applicable, command is logged and execution is stopped.
     * @param commissionReset
     *            Should the BTSs be reset after commissioning has succeeded.
     * @param delay
     *            How long should the tool wait between commissioning different BTSs.
     */
    @Override
    public synchronized void doCommissioning(final String ipFileName, final List<String> commissionFiles,
            final boolean commissionReset, final int delay) {
        try {
            List<BTSInformation> btsInformations = readIPAddresses(ipFileName);
            doCommissioning(btsInformations, commissionFiles, commissionReset, delay);
        } catch (IOException ioE) {
            logWriter = new LogWriter(errorLogPath, true, null, true);
            logWriter.logInfo("Commissioning Tool version 1.1");
            logWriter.logError("Commissioning failed. Cannot read ip file " + ipFileName + ". " + ioE);
            logWriter.closeWriters();
            return;
        }
    }

    /**
     * Do the commissioning.
     * 
     * @param btsInformations
     *            BTS information list with user names and passwords.
     * @param commissionFiles
     *            Files of which the first one of the correct type is used as commissioning file. If no file is
     *            applicable, command is logged and execution is stopped.
     * @param commissionReset
     *            Should the BTSs be reset after commissioning has succeeded.
     * @param delay
     *            How long should the tool wait between commissioning different BTSs.
     */
    @Override
    public synchronized void doCommissioning(final List<BTSInformation> btsInformations,
            final List<String> commissionFiles, final boolean commissionReset, final int delay) {

        // State is stored in fields because the per-BTS steps read it later. The method is
        // synchronized so overlapping runs cannot mix their settings.
        myDelay = delay;
        myCommissionFiles = commissionFiles;
        myCommissionReset = commissionReset;

        logWriter = new LogWriter(errorLogPath, true, logPath, true);
        logWriter.logInfo("Commissioning Tool version 1.1");

        // Parse the commissioning files and give events depending on what files we have.
        parseSCF();
        // A type of -1 means no usable commissioning file was found. In that case no BTS is
        // contacted, but the log is still closed and the process exits.
        if (myCommissioningType != -1) {
            for (BTSInformation btsInformation : btsInformations) {
                String address = btsInformation.getBTSAddress();

                String userName = btsInformation.getUserName();
                String password = btsInformation.getPassword();

                // The name is resolved first, so an unknown host is logged and skipped without
                // trying to connect.
                try {
                    // Check if the host exists.
                    InetAddress.getByName(address);
                    // See if we can connect/login to the current address
                    doCommissioningSingle(address, userName, password);
                } catch (UnknownHostException uhE) {
                    logWriter.logError("Unknown host: '" + address + "'. Cannot connect.");
                }
            }
        }

        logWriter.logInfo("Finished.");
        logWriter.closeWriters();
        // Ends the process with status 0 whatever happened to the individual BTSs.
        exit(0);
    }

    /**
     * Commission a single BTS.
     * 
     * @param btsAddress
     *            BTS address.
     * @param userName
     *            User name.
     * @param password
     *            Password.
     */
    private void doCommissioningSingle(final String btsAddress, final String userName, final String password) {

        // Starts pessimistic: timeout stays true until a listener callback clears it. Both flags
        // are reset for every BTS because the listeners of earlier runs wrote them.
        timeout = true;
        failed = false;
        boolean loginOk = connect(btsAddress, userName, password);

        if (refBTSConnection.isBTSConnected() && loginOk) {
            // A failure here is logged and commissioning of this BTS stops.
            try {
                // Create commissioning manager and scenario manager.
                myCommissioningManager = CoreAsset.startCommissioningManager(refBTSConnection);
                myScenarioManager = new ScenarioManagerImpl(refBTSConnection);
            } catch (Exception e) {
                logWriter.logError("Error in creating BTS Commissioning Manager on '" + btsAddress + "'.");
                disconnect();
                return;
            }

            FlexiTargetBDModel targetBDModel = null;
            // Prepare the commissioning file.
            switch (myCommissioningType) {
            case TRS_ONLY:
                try {
                    targetBDModel = new FlexiTargetBDModel(myCommissioningType, myTrsScfFile.toURI().toURL());
                    targetBDModel.create();
                } catch (Exception e) {
                    logWriter.logError("Cannot build targetBD file. Cannot continue with commissioning.");
                    disconnect();
                    return;
                }
                break;
            case BTS_ONLY:
                try {
                    targetBDModel = new FlexiTargetBDModel(myCommissioningType, myBtsScfFile.toURI().toURL());
                    targetBDModel.create();
                } catch (Exception e) {
                    logWriter.logError("Cannot build targetBD file. Cannot continue with commissioning.");
                    disconnect();
                    return;
                }
                break;
            case BTS_AND_TRS:
                try {
                    targetBDModel = new FlexiTargetBDModel(myCommissioningType, myBtsScfFile.toURI().toURL(),
                            myTrsScfFile.toURI().toURL());
                    targetBDModel.create();
                } catch (Exception e) {
                    logWriter.logError("Cannot build targetBD file. Cannot continue with commissioning.");
                    disconnect();
                    return;
                }
                break;
            default:
                break;
            }

            File targetBDFile = targetBDModel.writeToXmlFile();

            // Listen to the commissioning process, we do not care about interim states, just failed and ok states.
            CommissioningListener listener = new CommissioningListener() {
                @Override
                public void fileSent() {
                }

                @Override
                public void fileSendingFailed(int intFailReason) {
                    logWriter.logError("Commissioning file(s) sending failed, reason " + intFailReason);
                    synchronized (this) {
                        failed = true;
                        timeout = false;
                        this.notifyAll();
                    }
                }

                @Override
                public void fileDistributed() {
                    logWriter.logInfo("Commissioning file(s) distributed.");
                    synchronized (this) {
                        timeout = false;
                        this.notifyAll();
                    }
                }

                @Override
                public void fileDistributionFailed(int intFailReason) {
                    logWriter.logError("Commissioning file(s) distribution failed, reason " + intFailReason);
                    synchronized (this) {
                        failed = true;
                        timeout = false;
                        this.notifyAll();
                    }
                }

                @Override
                public void commissioningInformationUpdated(List<FTPTransferInfo> ftpTransferInfo) {
                }

                @Override
                public void commissioningInformationUpdateFailed(int intReason) {
                }
            };
            // Starts the file transfer asynchronously. The waiting below relies on the listener
            // callbacks to notify it.
            try {
                myCommissioningManager.updateCommissioningFile(listener, new FileTransferAdapter(), new FTPTransferInfo(
                        targetBDFile.getCanonicalPath(), refBTSConnection.getLocalIPAddress(), "", new char[0]));
            } catch (Exception e) {
                logWriter.logError("Fatal error, cannot form path to targetBD file. Cannot continue. " + e.getMessage());
                disconnect();
                return;
            }
            // Waits at most 20 minutes, which is 20 * 60 * 1000 = 1,200,000 ms. If a callback
            // fires before the wait starts, the notify is lost and the full timeout runs.
            synchronized (listener) {
                try {
                    listener.wait(20 * 60 * 1000);
                } catch (InterruptedException e) {
                }

            }
            // Removes the temporary directory that holds the generated target BD file. A failure
            // to delete is ignored.
            try {
                PFileUtils.delete(targetBDFile.getParentFile());
            } catch (Exception e) {
                // do nothing
            }
            // A timeout is only logged; because failed is still false, the reset step can still
            // run after a timeout.
            if (timeout) {
                logWriter.logError("Commissioning '" + btsAddress + "' timeout.");
            }
            // Returns without calling disconnect, so after a failure the connection is left open.
            if (failed) {
                return;
            }

            if (myCommissionReset) {
                reset(btsAddress);
            }
        } else {
            logWriter.logError("No Connection to " + btsAddress + ".");

        }
        disconnect();
    }

    /**
     * Reset if so requested by the user.
     * 
     * @param btsAddress
     *            Current BTS address where to reset to.
     */
    private void reset(final String btsAddress) {
        ResetListener resetListener = new ResetListener() {

            @Override
            public void resetStarted() {
                logWriter.logInfo("Resetting '" + btsAddress + "' started successfully.");
                synchronized (this) {
                    timeout = false;
                    this.notifyAll();
                }
            }

            @Override
            public void initializingCompleted(int parm) {
                synchronized (this) {
                    this.notifyAll();
                }
            }

            @Override
            public void initializingFailed(int parm) {
                synchronized (this) {
                    this.notifyAll();
                }
            }

            @Override
            public void resetFailed(final int intReason) {
                logWriter.logError("Resetting '" + btsAddress + "' failed.");
                synchronized (this) {
                    timeout = false;
                    this.notifyAll();
                }
            }
        };
        // We need to check if we used commissioning files for BTS, TRS or for both.
        // If either TRS or both BTS and TRS, we will do complete reset (also for TRS).
        boolean fullReset = ((myCommissioningType == BTS_AND_TRS) || (myCommissioningType == TRS_ONLY));
        Scenario scenario = myScenarioManager.getResetScenario(resetListener, fullReset);
        // Set before execute so that a callback firing early can clear it.
        timeout = true;
        scenario.execute();
        synchronized (resetListener) {
            try {
                // Waits at most 15 s. Only resetStarted and resetFailed clear timeout; the
                // initializing callbacks just wake the waiter, so the timeout is still reported
                // after them.
                resetListener.wait(15000);
                if (timeout) {
                    logWriter.logError("Reset request timeout on '" + btsAddress + "'.");
                }
            } catch (InterruptedException e) {
            }
        }

    }

    /**
     * Parse every XML file found and determine the commissioning type from the BTS and TRS commissioning files
     * found.
     */
    private void parseSCF() {

        // Copies all inputs to a new temp directory and unpacks zip archives there, deleting each
        // zip afterwards. The XML files found in the whole tree are then classified.
        File tempFolder = PFileUtils.createTempDir("tool");
        boolean bts = false;
        boolean trs = false;
        int i, j;
        try {
            // Copy the files to the temp folder and unpack zip archives.
            File tempCommissioningFile;
            for (String file : myCommissionFiles) {
                tempCommissioningFile = new File(tempFolder.getAbsolutePath() + CoreAsset.FILE_SEPARATOR
                        + new File(file).getName());
                PFileUtils.copyFile(tempCommissioningFile, new File(file));
                if (tempCommissioningFile.getAbsolutePath().toLowerCase().endsWith(".zip")) {
                    PFileUtils.unZip(tempCommissioningFile, tempFolder);
                    // Delete zip package after unpacking.
                    PFileUtils.delete(tempCommissioningFile);
                }
            }

            File[] xmlFileCandidates = PFileUtils.listFileTree(tempFolder);
            String line;

            for (i = 0; i < xmlFileCandidates.length; i++) {
                // j counts the lines read so far in the current file.
                j = 0;
                if (xmlFileCandidates[i].getName().toLowerCase().endsWith(".xml")) {
                    BufferedReader reader = new BufferedReader(new FileReader(xmlFileCandidates[i]));

                    while ((line = reader.readLine()) != null) {
                        j++;
                        // A BTS file is recognised by the parameters tag. Only the first one found
                        // is used, and later matches are logged as duplicates.
                        if (line.indexOf("<WBTS.Commissioning.Configuration.Parameters") != -1) {
                            try {
                                reader.close();
                            } catch (IOException ioE) {

                            }
                            if (bts) {// Duplicate found, discard
                                logWriter.logInfo("Found Duplicate BTS commissioning file, discarding it.");
                            } else {
                                logWriter.logInfo("BTS Commissioning file found.");
                                bts = true;
                                myBtsScfFile = xmlFileCandidates[i];
                                try {
                                    reader.close();
                                } catch (IOException ioE) {
                                }
                            }
                            break;

                        } else {
                            // A TRS file is recognised by a raml tag. A later TRS file replaces an
                            // earlier one, unlike BTS files.
                            if (line.indexOf("<raml") != -1) {
                                logWriter.logInfo("TRS commissioning file found.");
                                trs = true;
                                myTrsScfFile = xmlFileCandidates[i];

                                try {
                                    reader.close();
                                } catch (IOException ioE) {
                                }

                                break;
                            }

                            // Scanning stops after the fourth line with no match, so a raml tag
                            // must appear within the first four lines. The BTS tag is also only
                            // checked within those lines.
                            if (j > 3) { // Already past TRS if present.
                                try {
                                    reader.close();
                                } catch (Exception e) {
                                    // do nothing
                                }
                                break;
                            }
                        }

                    }
                    try {
                        reader.close();
                    } catch (Exception e) {
                        // do nothing
                    }
                }

            }

        } catch (Exception ex) {
            logWriter.logError("Exception occurred when checking scf files, " + ex.getMessage());
        }

        // Combines the two findings into the commissioning type. With neither, the type stays -1
        // and commissioning is skipped.
        if (trs && bts) {
            myCommissioningType = BTS_AND_TRS;
        } else if (bts) {
            myCommissioningType = BTS_ONLY;
        } else if (trs) {
            myCommissioningType = TRS_ONLY;
        } else {
            logWriter.logError("No commissioning files found. Cannot continue.");
        }

    }

}
