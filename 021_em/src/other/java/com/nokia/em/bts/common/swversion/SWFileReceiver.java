/*
 * Fetches the software versions file and reacts to the outcome as a file transfer listener. start
 * must run before startSWFileTransfer, because it creates the SWVersions store that the transfer
 * resets and fills. Outside snapshot opening, the scenario manager's scenario is executed with
 * this receiver passed through CoreUtils.spinOver. While a snapshot is opening, the snapshot's own
 * SWVersions/CurrentBD.xml is fed straight into the success or failure handler. On success the
 * file is parsed, availability is set, and external listeners, the properties view and the event
 * log are told. An unreadable file or an empty parse goes through the failure handler instead.
 */
package com.nokia.em.bts.common.swversion;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.service.Service;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * Class for receiving Software Versions' file after the transfer. The file is parsed after
 * its received and the results are saved to a suitable storage.
 * 
 */
public class SWFileReceiver extends FileTransferAdapter implements Service {
	
	/**
	 * A copy-on-write set lets listeners be added or removed while a notification loop is
	 * iterating; adding a listener twice keeps one copy.
	 */
	private final Set<FileTransferListener> myExternalListeners =
		new CopyOnWriteArraySet<FileTransferListener>();
	
	private boolean fileTransferOngoing = false;
        private final Logger myLogger =
            Logger.getLogger(this.getClass());

        private final ResourceBundle myRB =
            I18n.getI18n().getBundle(this.getClass());

        /**
         * Becomes true only after a parse yields entries; cleared each time a new transfer starts.
         */
        private boolean mySWVersionsAvailable = false;

        private SWVersions mySWVersions;

        public boolean isSWVersionsAvailable() {
            return mySWVersionsAvailable;
        }

        public void startSWFileTransfer() {
            // Clears the previous entries and the package version before fetching; mySWVersions is
            // null until start has run.
            mySWVersions.reset();
            mySWVersionsAvailable = false;

            StaticInfo.addEvent(I18n.getI18n().getBundle(this.getClass()).
                getString("SWVersionsTransferStarted_Event"), null, true);
            String sep;
            String fetchedPath;
            File fileFetched;

            if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                ManagerBundle.getScenarioManager().getSWVersionScenario(
                    CoreUtils.spinOver(this)).execute();
            } else {
                // Builds <snapshot location>/SWVersions/CurrentBD.xml with the platform separator.
                sep = System.getProperty("file.separator");
                fetchedPath = ManagerBundle.getSnapshotManager().
                    getSnapshotOpenLocation().getPath() + sep +
                    "SWVersions" + sep +
                    "CurrentBD.xml";
                fileFetched = new File(fetchedPath);
                // A missing or unreadable snapshot file is reported through the same failure
                // handler as a failed transfer, so listeners see one outcome either way.
                if (fileFetched.canRead()) {
                    this.
                        fileTransferSucceeded(fetchedPath);
                } else {
                    this.fileTransferFailed(fetchedPath);
                    myLogger.debug("File transfer failed");

                }
            }

        }

        public SWVersions getSWVersions() {
            return mySWVersions;
        }


        /**
	 * Adds a FileTransferListener to Listener list. The listener is notified when file transfer finishes (successfully or not)
	 * 
	 * @param aListenerToAdd
	 *            listener to attach
	 */
	public void addExternalFileTransferListener(FileTransferListener aListenerToAdd) {
		myExternalListeners.add(aListenerToAdd);
	}

	/**
	 * Removes a FileTransferListener from Listener list.
	 * 
	 * @param aListenerToRemove
	 *            listener to detach
	 */
	public void removeExternalFileTransferListener(FileTransferListener aListenerToRemove) {
		myExternalListeners.remove(aListenerToRemove);
	}
	
	/**
	 * Returns the boolean value for the progress of file transfer
	 * @return <code>boolean</code> value for the progress of file transfer
	 */
	public boolean isFileTransferOngoing() {
		return fileTransferOngoing;
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter#fileTransferStarted()
	 */
	public void fileTransferStarted() {
	    // Cleared again by both the success and the failure handler.
	    fileTransferOngoing = true;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter#fileTransferSucceeded(java.lang.String)
	 */
	public void fileTransferSucceeded(String aLocalPath) {
	    fileTransferOngoing =  false;
	    myLogger.debug("SWFileReceiver: Starting to parse file: " + aLocalPath);
	    
	    File file = new File(aLocalPath);	    
	    // parseSWVersionData returns false only when no entries exist after parsing; the failure
	    // handler is then given the file name rather than the full path, and no success is
	    // announced.
	    if (!mySWVersions.parseSWVersionData(file)) {
	    	fileTransferFailed(file.getName());
	    	return;
        }
	    mySWVersionsAvailable =  true;
	    
	    // Listeners are told only after the data is stored and flagged available, so they can read
	    // getSWVersions at once.
	    for (FileTransferListener ftl : myExternalListeners) {
	    	ftl.fileTransferSucceeded(aLocalPath);
		}
	    
	    
	    StaticInfo.getBTSApplication().getCurrentFactory().getViewFactory().getPropertiesViewListener().refresh();
        StaticInfo.addEvent(myRB.getString("SWVersionsTransferOK_Event"), null, true);
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter#fileTransferFailed(java.lang.String)
	 */
	public void fileTransferFailed(String aLocalPath) {
	    // Clears the ongoing flag before notifying, so a listener that queries
	    // isFileTransferOngoing sees the transfer as ended; mySWVersionsAvailable keeps its
	    // current value.
	    fileTransferOngoing =  false;
	    for (FileTransferListener ftl : myExternalListeners) {
	    	ftl.fileTransferFailed(aLocalPath);
		}
	    
        StaticInfo.addEvent(myRB.getString("SWVersionsTransferFailed_Event"), null, true);
	    myLogger.error("SWFileReceiver: SW file transfer failed for: " + aLocalPath);
	}

	/**
	 * Service start hook; it creates the store whose constructor registers it as a snapshot saver,
	 * and every method that uses mySWVersions depends on it.
	 */
	public void start() {
		mySWVersions = new SWVersions();
	}

	public void stop() {
	}
}
