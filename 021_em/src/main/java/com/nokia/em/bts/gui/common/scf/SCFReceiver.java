package com.nokia.em.bts.gui.common.scf;

import com.nokia.em.bts.coreasset.configuration.PlanChangeListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSAdapter;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.gui.status.BalloonStatusMessage;
import com.nokia.em.sitemgr.gui.status.PAppStatusBarMessage;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * SCF delivery service, this is the place where all the Commissioning files are delivered to.
 * This service implements PlanChangeListener interface so that if combined file was received from
 * BTS it is requested and delivered to UI components.
 */
public final class SCFReceiver implements Service, PlanChangeListener {
    public static final String FILE_NAME_PREFIX_COMBINED_UPL = "CUPL_BTSC";

    // Multiple listeners may be interested in the delivered files.
    private Set<SCFDeliveryListener> myListeners = null;
    
    // Names of the files whose transfer has started.
    private Set<String> myTransferFiles = null;
    
    /**
     * Logger identifies this service.
     */
    private final Logger myLogger;

    // Service have only localized text, this is for that
    protected ResourceBundle myRB;
    
    /**
     * Delivered SCFs (key = ScfName).
     */
    private final Map<String, RAMLFile> mySCFs = new HashMap<String, RAMLFile>();

    /**
     * Set of file transfer failures.
     * This is needed because listeners can register after executing startSCFTransfer().
     */
    private final Set<String> myTransferFailedFiles = new HashSet<String>();

    /**
     * Creates new SCFReceiver.
     */
    public SCFReceiver() {
        myLogger = Logger.getLogger(this.getClass());
        myListeners = new HashSet<SCFDeliveryListener>();
        // Copy-on-write set, so adding a name while another thread iterates it never throws a
        // ConcurrentModificationException.
        myTransferFiles = new CopyOnWriteArraySet<String>();
    }

    /**
     * Starts the SCFReceiver service.
     */
    public void start() {
        myRB = I18n.getI18n().getBundle(this.getClass());
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        hwService.getSite().addPlanChangeListener(this);
    }

    /**
     * Starts SCF transfer from BTS if GUI is not opening snapshot,
     * otherwise reads the combined file from the snapshot.
     */
    public void startSCFTransfer() {
        // The caches are reset on every transfer, so listeners added afterwards are only replayed
        // results of the latest transfer.
        mySCFs.clear();
        myTransferFailedFiles.clear();

        if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
        	String fileNamePrefix = FILE_NAME_PREFIX_COMBINED_UPL;
            // mySCFs was cleared just above, so this loop finds nothing; the prefix only reaches
            // the transfer listener, which reports it as the failed name for a whole-fileset
            // failure.
            for (String key : mySCFs.keySet()) {
                if (key.startsWith(fileNamePrefix)) {
                    mySCFs.remove(key);
                    break;
                }
            }
            // The listener goes through CoreUtils.spinOver before the scenario gets it, so
            // transfer callbacks reach this receiver through that wrapper.
            ManagerBundle.getScenarioManager().getGetFileFromBTSScenario(
                    (GetFileFromBTSListener) CoreUtils.spinOver(new SCFTransferListenerImpl(fileNamePrefix)),
                    	96).execute();
        } else {
            String fileSeparator = System.getProperty("file.separator");
            String path = ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().getPath()
                    + fileSeparator + "Commissioning" + fileSeparator;
            File dir = new File(path);
            // listFiles() returns null for a missing or unreadable directory, and the isDirectory
            // check guards that case.
            if (dir != null && dir.isDirectory()) {
                // Files are checked in listing order: every file before the first readable
                // CDNL_BTSC one is reported as failed, and files after it are never looked at.
                for (File file : dir.listFiles()) {
                    if (file.getName().startsWith("CDNL_BTSC") && file.canRead()) {
                        // The absolute path doubles as the key, so snapshot SCFs are keyed by
                        // path, not by the bare name the BTS transfer uses.
                        fileTransferSucceeded(file.getAbsolutePath(), file.getAbsolutePath());
                        break;
                    } else {
                        fileTransferFailed(file.getName());
                    }
                }
            }
        }
    }

    /**
     * Adds an SCF delivery listener.
     * 
     * @param listener listener to be added
     */
    public synchronized void addSCFDeliveryListener(SCFDeliveryListener listener) {
        // A late listener first gets every SCF it accepts that was already delivered, then every
        // recorded failure, and only then is it registered, so it never misses an earlier result.
        if (!mySCFs.isEmpty()) {
            for (String key : mySCFs.keySet()) {
                if (listener.acceptsSCF(key)) {
                    listener.scfDelivered(mySCFs.get(key), key);
                }
            }
        }
        if (!myTransferFailedFiles.isEmpty()) {
            for (String fileName : myTransferFailedFiles) {
                if (listener.acceptsSCF(fileName)) {
                    listener.scfDeliveryFailed(fileName);
                }
            }
        }
        // The listener is added last, after the replay, so it is not notified twice for the same
        // file.
        myListeners.add(listener);
    }

    /**
     * Removes an SCF delivery listener.
     * 
     * @param listener listener to be removed
     */
    public synchronized void removeSCFDeliveryListener(SCFDeliveryListener listener) {
        myListeners.remove(listener);
    }


    /**
     * This method is called when file transfer was succeeded.
     * Notify listeners on successful file transfers.
     * @param filePath file absolute path.
     * @param fileKey file key.
     */
    private synchronized void fileTransferSucceeded(final String filePath, final String fileKey) {
        File scfFile = new File(filePath);
        if (scfFile == null) {
            fileTransferFailed(fileKey);
            return;
        }
        try {
            RAMLFile scfRAMLBackup = new RAMLFile(new FileInputStream(scfFile));
            if (scfRAMLBackup != null) {
                // A key that arrives again overwrites the earlier RAMLFile, and a success clears
                // any earlier failure for that key.
                mySCFs.put(fileKey, scfRAMLBackup);
                myTransferFailedFiles.remove(fileKey);
                for (SCFDeliveryListener l : myListeners) {
                    if (l.acceptsSCF(fileKey)) {
                        l.scfDelivered(scfRAMLBackup, fileKey);
                    }
                }
                myLogger.debug(filePath + "was successfully transferred.");
                StaticInfo.addEvent("GettingCommissioningFileSucceeded_Event", null, false);
            } else {
                myLogger.debug(filePath + "was successfully transferred, but file parsing is failed.");
                fileTransferFailed(fileKey);
            }
        } catch (Exception e) {
            myLogger.error("SCF Delivery notification failed.", e);
            // The failure is recorded under the bare file name, not under fileKey, so an earlier
            // success stored under fileKey stays cached.
            fileTransferFailed(scfFile.getName());
        }
    }

    /**
     * This method is called when file transfer has started. Notify listeners on on-going SCF transfer.
     * @param filePath file path.
     */
    private synchronized void fileTransferStarted(final String filePath) {
        // The started notification uses the text after the last '/', while success and failure use
        // the key from the transfer, so acceptsSCF may see different strings for one file.
        String scfName = parseOrifinalFileName(filePath);
        myLogger.debug(scfName + ", " + filePath +  " transfer started...");
        myTransferFiles.add(scfName);
        for (SCFDeliveryListener l : myListeners) {
            if (l.acceptsSCF(scfName)) {
                l.scfDeliveryStarted();
            }
        }
    }

    /**
     * Called when all the Commissioning files received from BTS.
     */
    private void fileTransfersFinished() {
        for (SCFDeliveryListener l : myListeners) {
            l.scfFileListAvailable();
        }
    }
    
    /**
     * This method is called when file transfer has failed.
     * Notify listeners on unsuccessful file transfer.
     * @param fileKey file key.
     */
    private synchronized void fileTransferFailed(final String fileKey) {
        myTransferFailedFiles.add(fileKey);
        for (SCFDeliveryListener l : myListeners) {
            // The name "Unknown" is sent to every listener in any case, because no listener can
            // claim it through acceptsSCF.
            if ("Unknown".equalsIgnoreCase(fileKey) || l.acceptsSCF(fileKey)) {
                l.scfDeliveryFailed(fileKey);
            }
        }
        myLogger.debug("SCF transfer failed, filename: " + fileKey);
    }
    /**
     * Parses SCF File name from the given path.
     * @param fullPath  full path of SCF file
     * @return parsed file name.
     */
    private String parseOrifinalFileName(final String fullPath) {
    	// Matches to last string after /
    	return fullPath.substring(fullPath.lastIndexOf("/") + 1);
    }
    
    // //////////////////////////////////////////////
    // Service
    // //////////////////////////////////////////////

    /**
     * Stops SCFReceiver service.
     */
    public void stop() {
    }

    // //////////////////////////////////////////////
    // PlanChangeListener
    // //////////////////////////////////////////////

    /**
     * Called when the plan or configuration changes.
     * Starts a new SCF transfer and shows the change to the user.
     * 
     * @param planType the plan type
     * @param removed flag received with the plan change notification
     * @param code the notification code
     */
    public void planChangeNotificationReceived(final int planType, final boolean removed, final long code) {
        // A new transfer starts only when removed is false; the status message below is shown
        // either way.
        if (!removed) {
            startSCFTransfer();
        }
        
        // No status bar message for codes between 0xC000_0000 and 0xFFFF_FFFF
        if (code == -1 || (code > 0xFFFF_FFFFL) || code < 0xC000_0000L) {
            if (code == 0) {
                // update made by the BTS itself
                showBTSInternalSCFUpdateMsg(removed);
            } else {
                showSCFReceivedMsg(removed);
            }
        }
    }

    /**
     * Unified place to show the combined file update or activation msg.
     * @param removed flag received with the plan change notification.
     */
    private void showSCFReceivedMsg(final boolean removed) {
        if (removed) {
            StaticInfo.addEvent("PlanChange.CombinedFileUpdate_Event", null, false);
            sendBalloonToStatusBar(myRB.getString("PlanChange.CombinedFileUpdate_Title"),
                    myRB.getString("PlanChange.CombinedFileUpdate_Text"),
                    PAppStatusBarMessage.MessageTarget.BTS_RATIONAL_STATE);
        } else {
            // Unlike the update branch, the activate event name passed here is looked up in the
            // resource bundle rather than used as a raw key.
            StaticInfo.addEvent(myRB.getString("PlanChange.CombinedFileActivate_Event"), null, false);
            sendBalloonToStatusBar(myRB.getString("PlanChange.CombinedFileActivate_Title"),
                    myRB.getString("PlanChange.CombinedFileActivate_Text"),
                    PAppStatusBarMessage.MessageTarget.BTS_RATIONAL_STATE);            
        }
    }

    /**
     * Shows SCF changes made by the BTS itself to the user.
     * @param removed flag received with the plan change notification
     */
    private void showBTSInternalSCFUpdateMsg(final boolean removed) {
        if (removed) {
            StaticInfo.addEvent("PlanChange.CombinedFileUpdateByBTS_Event", null, false);
            sendBalloonToStatusBar(myRB.getString("PlanChange.CombinedFileUpdate_Title"),
                    myRB.getString("PlanChange.CombinedFileUpdateByBTS_Text"),
                    PAppStatusBarMessage.MessageTarget.BTS_RATIONAL_STATE);
        } else {
            StaticInfo.addEvent(myRB.getString("PlanChange.CombinedFileActivateByBTS_Event"), null, false);
            sendBalloonToStatusBar(myRB.getString("PlanChange.CombinedFileActivate_Title"),
                    myRB.getString("PlanChange.CombinedFileActivateByBTS_Text"),
                    PAppStatusBarMessage.MessageTarget.BTS_RATIONAL_STATE);
        }
    }
    
    /**
     * Sends a balloon message to the status bar.
     * 
     * @param title the title for the balloon
     * @param text the text for the balloon
     * @param levelTarget the target of the message
     */
    private void sendBalloonToStatusBar(final String title, final String text,
            final PAppStatusBarMessage.MessageTarget levelTarget) {
        NotificationService ns = PoseidonRuntime.getRuntime().getService(
                NotificationService.class);
        // With no notification service the balloon is skipped quietly; the event was already
        // recorded by the caller.
        if (ns == null)
            return;

        ns.sendMessage(new BalloonStatusMessage(levelTarget, title, text));
        myLogger.debug("Sent message to statusbar: [" + text + "]");
    }

    /**
     * SCF transfer listener implementation, forwards transfer events to the receiver.
     */
    private class SCFTransferListenerImpl extends GetFileFromBTSAdapter {

        private final String myFileName;

        public SCFTransferListenerImpl(String fileName) {
            myFileName = fileName;
        }

        @Override
        public void fileTransferStarted(String filename) {
            SCFReceiver.this.fileTransferStarted(filename);
        }

        @Override
        public void fileTransferSucceeded(String filePath, String fileKey) {
            SCFReceiver.this.fileTransferSucceeded(filePath, fileKey);
        }

        @Override
        public void fileTransferSucceeded(String filePath, String fileKey, int failReason) {
            // A success that carries a fail reason is still handled as a delivery; the reason is
            // only logged.
            SCFReceiver.this.myLogger.debug("Commissioning file successfully transfered with fail reason "
                    + failReason + ". Check file content.");
            SCFReceiver.this.fileTransferSucceeded(filePath, fileKey);
        }

        @Override
        public void fileTransferFailed(String filename) {
            SCFReceiver.this.fileTransferFailed(filename);
        }

        @Override
        public void filesetTransferFailed(int failReason) {
            // A whole-fileset failure has no file name, so the prefix given to this listener is
            // reported as the failed name.
            SCFReceiver.this.fileTransferFailed(this.myFileName);
        }

        @Override
        public void filesetTransferFinished() {
            SCFReceiver.this.fileTransfersFinished();
        }

    }
 
}
