package com.nokia.em.bts.common.swversion;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.view.properties.PropertiesViewListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.service.Service;

import java.io.File;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * SW versions receiver service
 */
public class SWFileReceiver extends FileTransferAdapter implements Service {
    /**
     * Copy-on-write set, so listeners can be added or removed while a notification loop iterates.
     */
    private final Set<FileTransferListener> myExternalListeners = new CopyOnWriteArraySet<FileTransferListener>();

    private boolean fileTransferOngoing = false;

    private final Logger myLogger = Logger.getLogger(getClass());

    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    private SWVersions mySWVersions;

    private boolean mySWVersionsAvailable = false;

    private Timer myRetryTimer;

    /**
     * Counts only retries; zero marks a fresh transfer, and success or final failure resets it to
     * zero.
     */
    private int myCurrentRetry; // current number of tries to fetch the swversion

    private static final int MAX_RETRY = 10; // to fetch the current sw swversions 10 trials

    /**
     * Milliseconds between retries, so up to 10 retries span about 100 seconds.
     */
    private static final int RETRY_INTERVAL = 10000;// wait for 10 second to retry

    /**
     * Is SW file transferred already?
     *
     * @return true, if SW versions are available
     */
    public boolean isSWVersionsAvailable() {
        return mySWVersionsAvailable;
    }
    /**
     * Start SW versions transfer.
     */
    public void startSWFileTransfer() {
        // Clears earlier results first; parsing appends to the list, so stale rows would otherwise
        // remain.
        mySWVersions.reset();
        mySWVersionsAvailable = false;
        fileTransferOngoing = true;

        // Retries reuse this method, so the start event and listener notification happen only once
        // per transfer.
        if (myCurrentRetry == 0) {
            // it is a new FTP transfer not retry
            StaticInfo
                    .addEvent(I18n.getI18n().getBundle(
                            getClass()).getString("SWVersionsTransferStarted_Event"),
                            null, true);

            for (FileTransferListener listener : myExternalListeners) {
                listener.fileTransferStarted("", 0);
            }
        }

        // work around to avoid sending sw VERSION to FTP access
        // while opening snaphot opening or loading snapshot,
        // we just make the file success code
        if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            // Live path: the scenario reports back through this receiver's callbacks.
            ManagerBundle.getScenarioManager()
                    .getSWVersionScenario(CoreUtils.spinOver(this)).execute();
        } else {
            // While a snapshot is opening, the stored file in the snapshot's SWVersions folder is
            // used instead of a transfer.
            String s = System.getProperty("file.separator");
            String file = ManagerBundle.getSnapshotManager().getSnapshotOpenLocation()
                    .getPath()
                    + s
                    + "SWVersions" + s + "CurrentBD.xml";
            if (new File(file).canRead()) {
                this.fileTransferSucceeded(file);
            } else {
                // The path is passed as the failure reason; a snapshot is opening, so
                // fileTransferFailed goes straight to final failure without retrying.
                this.fileTransferFailed(file);
                myLogger.debug("File transfer failed");
            }
        }
    }

    /**
     * Get SW versions.
     *
     * @return SW versions
     */
    public SWVersions getSWVersions() {
        return mySWVersions;
    }

    /**
     * Attach external FTP listener to File receiver.
     *
     * @param p_Listener FTP listener
     */
    public void addExternalFileTransferListener(final FileTransferListener p_Listener) {
        myExternalListeners.add(p_Listener);
    }

    /**
     * Remove external FTP listener from File receiver.
     *
     * @param p_Listener FTP listener
     */
    public void removeExternalFileTransferListener(final FileTransferListener p_Listener) {
        myExternalListeners.remove(p_Listener);
    }

    /**
     * Is file transfer ongoing.
     *
     * @return true, if transfer is ongoing.
     */
    public boolean isFileTransferOngoing() {
        return fileTransferOngoing;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter#fileTransferSucceeded(java.lang.String)
     */
    @Override
    public void fileTransferSucceeded(final String p_Filename) {
        fileTransferOngoing = false;

        myLogger.debug("SWFileReceiver: Starting to parse file: " + p_Filename);

        File file = new File(p_Filename);
        file.deleteOnExit();

        // Parse failure reports failure with the file name as reason, which may schedule a retry,
        // and skips the success notifications below.
        if (!mySWVersions.parseSWVersionData(file)) {
            this.fileTransferFailed(file.getName());
            return;
        }
        mySWVersionsAvailable = true;

        // Central supervision view needs to know when the SW file is received
        for (FileTransferListener listener : myExternalListeners) {
            listener.fileTransferSucceeded(p_Filename);
        }

        notifyPropertyPanelRefresh();

        StaticInfo.addEvent(myRB.getString("SWVersionsTransferOK_Event"), null, true);
        // Only a transfer reached through a retry has a timer to cancel.
        if (myCurrentRetry > 0) {
            myCurrentRetry = 0;
            myRetryTimer.cancel();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter#fileTransferFailed(java.lang.String)
     */
    @Override
    public void fileTransferFailed(final String p_strReason) {
        // "Unauthorized" is final and never retried, and neither is a failure while a snapshot is
        // opening.
        if (!p_strReason.equals("Unauthorized") && myCurrentRetry < MAX_RETRY
                && !ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            myCurrentRetry++;// increase the retry number
            // A new Timer, and so a new thread, per retry; each fires once after RETRY_INTERVAL.
            myRetryTimer = new Timer();
            myRetryTimer.schedule(new TimerTask() {
                public void run() {
                    startSWFileTransfer();
                    myLogger.debug("Fetching CurrentBD.xml fail, retry for "
                            + myCurrentRetry + " time");
                }
            }, RETRY_INTERVAL);
        } else {
            // Final failure: listeners hear it once, and the retry count resets for the next
            // transfer.
            fileTransferOngoing = false;

            // Central supervision view needs to know when the SW file is received
            for (FileTransferListener listener : myExternalListeners) {
                listener.fileTransferFailed(p_strReason);
            }

            StaticInfo.addEvent(myRB.getString("SWVersionsTransferFailed_Event"), null,
                    true);
            myLogger.error("SWFileReceiver: SW file transfer failed for: " + p_strReason);
            myCurrentRetry = 0;
            notifyPropertyPanelRefresh();
        }
    }

    /**
     * Reports a file-set failure at once with no retry; the numeric reason is passed to listeners
     * as a string.
     */
    public void fileSetTransferFailed(final int p_failedReason) {
        fileTransferOngoing = false;

        for (FileTransferListener listener : myExternalListeners) {
            listener.fileTransferFailed(String.valueOf(p_failedReason));
        }

        StaticInfo.addEvent(myRB.getString("SWVersionsTransferFailed_Event"), null,
                true);
        myLogger.error("SWFileReceiver: SW file transfer failed reason: "  + p_failedReason);
        myCurrentRetry = 0;
        notifyPropertyPanelRefresh();
    }
    
    /**
     * Notify property panel refresh
     */
    private void notifyPropertyPanelRefresh() {
        PropertiesViewListener propertiesView = getPropertyView();

        if (propertiesView != null) {
            propertiesView.refresh();
        }
    }

    /**
     * Get's property view listener
     * 
     * @return PropertiesViewListener
     */
    private PropertiesViewListener getPropertyView() {
        PropertiesViewListener pwl = null;
        
        try {
            
            // Any exception in this lookup chain leaves the result null, and the refresh is then
            // skipped.
            pwl = StaticInfo.getBTSApplication()
                    .getCurrentFactory().getViewFactory()
                    .getPropertiesViewListener();
            
        } catch (Exception e) { }
        
        return pwl;
    }
    
    /**
     * Clears the flag and retry count only; a pending retry timer is not cancelled here.
     */
    public void resetSWFileTransfer() {
        fileTransferOngoing = false;
        myCurrentRetry = 0;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.plugin.service.Service#start()
     */
    public void start() {
        // startSWFileTransfer and fileTransferSucceeded use mySWVersions, so start must run before
        // either.
        mySWVersions = new SWVersions();
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.plugin.service.Service#stop()
     */
    public void stop() {

    }
}
