/*
 * Holds the SW versions read from a received XML file and copies that file into a snapshot folder
 * when a snapshot is saved. parseSWVersionData fills the version list and the active and passive
 * version strings and remembers the file; reset clears them before a new transfer. The constructor
 * registers the object with the snapshot manager, which then drives getSavingTasks, save, cancel
 * and stopProcess. save and cancel each run a background thread with its own Swing timer. Flags
 * shared by those threads and timers decide when each loop ends.
 */
package com.nokia.em.bts.common.swversion;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.gui.snapshot.PSaveSnapshotController;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Timer;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * SWversions of the BTS unit.
 */
public class SWVersions implements SnapshotSaver {

    /**
     * Base bundle supplying the not-available text, the task name, the snapshot directory and file
     * names, and the SWVERSION_FOR_KNIFE override.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();

    private final List<SWVersionData> mySWVersions = new ArrayList<SWVersionData>();

    /**
     * Starts as the localized not-available text; reset puts this text back, and so does the
     * passive version below.
     */
    private String myActiveSWVersion = theRB.getString("NotAvailable_Text");

    private String myPassiveSWVersion = theRB.getString("NotAvailable_Text");

    /**
     * One-entry list holding the task name, returned for every snapshot level.
     */
    private List myTasks = null;

    /**
     * Created by each save run and stopped on every exit path of saveSWVersions; stopProcess and
     * cancelSWVersionSaving also stop it.
     */
    private Timer mySaverTimer = null;

    private Timer myCancelTimer = null;

    /**
     * Period of both the saver and the cancel timers: 20 s. WAIT_PERIOD is the single 5 s wait
     * used by non-AVAILABLE_DATA saves while no file has been parsed yet.
     */
    private static final int TIMEOUT_PERIOD = 20000;

    private static final int WAIT_PERIOD = 5000;

    private Thread myThreadSave;

    private Thread myThreadCancel;

    /**
     * Cleared at the start of each save run; isSWVersionSaved returns it, and cancel starts its
     * thread only while it is false.
     */
    private boolean SWVersionSaving = false;

    /**
     * Set when the wait is interrupted or the copy throws; the saver timer then clears the save
     * flag and reports status 5.
     */
    private boolean mySWVersionsSavingFailed = false;

    /**
     * The file from the last parse; null means nothing has been received, which decides the early
     * exit for AVAILABLE_DATA snapshots.
     */
    private File mySWVersionsFile = null;

    /**
     * Keeps the save thread's loop running; cleared at the end of each pass, by the timer after a
     * failure, by cancelSWVersionSaving and by stopProcess. myThreadCancelAlive plays the same
     * role for the cancel loop.
     */
    private boolean myThreadSaveAlive = false;

    private boolean myThreadCancelAlive = false;

    private final Logger myLogger = Logger.getLogger(getClass());

    /**
     * Constructor.
     */
    public SWVersions() {
        myTasks = new ArrayList();
        myTasks.add(getTaskName());
        // After registration the snapshot manager calls this object's saving methods, so the task
        // list must already be filled.
        ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
    }

    /**
     * Get the SW version list.
     *
     * @return SW version list
     */
    public List<SWVersionData> getSWVersionList() {
        return mySWVersions;
    }

    /**
     * Getter for SW Version Flag saved or not
     *
     * @return true, if SW versions are saved
     */
    public boolean isSWVersionSaved() {
        return SWVersionSaving;
    }

    /**
     * Setter for ThreadSave.
     * @param ThreadSaveStatus
     */
    protected void setThreadSave(boolean ThreadSaveStatus) {
        this.myThreadSaveAlive = ThreadSaveStatus;
    }

    /**
     * Setter for ThreadCancel.
     * @param ThreadSaveStatus
     */
    protected void setThreadcancel(boolean ThreadSaveStatus) {
        this.myThreadCancelAlive = ThreadSaveStatus;
    }

    /**
     * getter for ThreadSave.
     * @return boolean flag
     */
    protected boolean getThreadSaveStatus() {
        return myThreadSaveAlive;
    }

    /**
     * getter for ThreadCancel.
     * @return boolean flag
     */
    protected boolean getThreadCancelStatus() {
        return myThreadCancelAlive;
    }

    /**
     * Getter for the active SW package version
     *
     * @return active SW version
     */
    public String getSWPackageVersion() {
        return myActiveSWVersion;
    }

    /**
     * Setter for the active SW package version
     *
     * @param version
     */
    private void setSWPackageVersion(final String version) {
        myActiveSWVersion = version;
    }

    /**Get passive sw version.
     * @return passive sw version
     */
    public String getPassiveSWVersion() {
        return myPassiveSWVersion;
    }

    /**Set passive sw version.
     * @param version passive sw version
     */
    private void setPassiveSWVersion(final String version) {
        myPassiveSWVersion = version;
    }

    /**
     * Get snapshot data and updates the GUI component
     *
     * @param url URL
     * @param pgl Progress listener
     * @param p_level snapshot level
     */
    private void saveSWVersions(final String url, final SaverProgressListener pgl,
                                final PSnapshotConst.SNAPSHOT_LEVEL p_level) {
        // For AVAILABLE_DATA snapshots with no file yet, only the directory is created, and status
        // 8 and completion are reported at once, so the snapshot is not held up.
        if (p_level == PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA) {
            if (mySWVersionsFile == null) {
                try {
                    String separator = "";
                    // A separator is added only when the url has no trailing slash or backslash:
                    // "snap" gives "snap" + separator + dir, "snap/" gives "snap/" + dir.
                    if ((!url.endsWith("\\")) && (!url.endsWith("/"))) {
                        separator = File.separator;
                    }
                    String absoulteDir = url + separator + theRB.getString("Snapshot_SWVersionsDirectory");

                    File dir = new File(absoulteDir);
                    // mkdir also returns false when the directory already exists; this is only
                    // logged and work continues.
                    if (!dir.mkdir()) {
                        myLogger.error("Failed to create file directory.");
                    }
                } catch (Exception e) {
                    myLogger.debug("SWVersions directory not created");
                }

                mySaverTimer.stop();
                myLogger.debug("SWVersions are not available yet");
                // Clearing the save flag ends the loop in save after this pass.
                setThreadSave(false);
                pgl.taskUpdated(getTaskName(), 8, isLocalisationRequired());
                pgl.saveCompleted(this);
                return;
            }
        } else {
            if (mySWVersionsFile == null) {
                try {
                    // Waits once to give the transfer time; an interrupted wait marks the save
                    // failed and reports status 4 and completion, and execution then goes on to
                    // the block below.
                    Thread.sleep(WAIT_PERIOD);
                } catch (InterruptedException ex) {
                    myLogger.error("Failed to save SW Versions. Wait Interrupted");
                    mySWVersionsSavingFailed = true;
                    mySaverTimer.stop();
                    pgl.taskUpdated(getTaskName(), 4, isLocalisationRequired());
                    pgl.saveCompleted(this);
                }
            }
        }
        try {
            // Unlike the branch above, this path always inserts File.separator between url and
            // directory name.
            String absoulteDir = url + File.separator + theRB.getString("Snapshot_SWVersionsDirectory");

            File dir = new File(absoulteDir);
            if (!dir.mkdir()) {
                myLogger.error("Failed to create file directory.");
            }
            // The copy happens only when a file was parsed and the save flag is still set, so a
            // cancel or stopProcess during the wait skips it.
            if ((mySWVersionsFile != null) && (getThreadSaveStatus())) {
                File file = new File(absoulteDir + File.separator + theRB.getString("Snapshot_SWVersionsFileName"));
                PFileUtils.copyFile(file, mySWVersionsFile);
            }

            // Status 8 is reported whether or not a copy happened; a thrown exception reports 4
            // instead.
            pgl.taskUpdated(getTaskName(), 8, isLocalisationRequired());
            myLogger.debug("SWVersions Snapshot Save is completed");
        } catch (Exception error) {
            myLogger.error("Failed to save SW Versions");
            mySWVersionsSavingFailed = true;
            pgl.taskUpdated(getTaskName(), 4, isLocalisationRequired());
        } finally {
            // Runs on success and failure alike, so every pass stops the timer and signals
            // saveCompleted.
            mySaverTimer.stop();
            pgl.saveCompleted(this);
        }
        setThreadSave(false);
    }

    /**
     * Get the localized name of the saving task.
     *
     * @return task name
     */
    private String getTaskName() {

        return theRB.getString("Snapshot_SWVersionsTask");
    }

    /**
     * Keep the file for snapshot saving
     *
     * @param file file to save
     */
    private void storeFile(final File file) {
        mySWVersionsFile = file;
    }

    /**
     * Start SW versions saving
     *
     * @param url URL
     * @param p_level snapshot level
     * @param pgl Progress listener
     */
    @Override
    public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL p_level, final SaverProgressListener pgl) {
        pgl.taskStarted(getTaskName(), 7, 15000, false);
        // Saving runs on a new thread, so the caller returns at once and progress reaches the
        // snapshot manager only through pgl.
        myThreadSave = new Thread() {
            public void run() {
                SWVersionSaving = false;
                myThreadSaveAlive = true;
                // Stops a timer left running by an earlier save before the field is replaced.
                checkAliveTimer(mySaverTimer);
                // Fires every 20 s but acts only after a recorded failure, clearing the save flag
                // and reporting status 5.
                mySaverTimer = new javax.swing.Timer(TIMEOUT_PERIOD,
                            new ActionListener() {
                                public void actionPerformed(final ActionEvent p_event) {
                                    if (mySWVersionsSavingFailed) {
                                        myLogger.debug("Save Keep Snapshot Alive timer event called");
                                        setThreadSave(false);
                                        pgl.taskUpdated(getTaskName(),
                                            5, isLocalisationRequired());
                                    }
                                }
                            });
                mySaverTimer.start(); // Start the timer.

                // Each saveSWVersions pass clears the flag at its end, so normally the loop body
                // runs once.
                while (getThreadSaveStatus()) {
                    saveSWVersions(url, pgl, p_level);
                }
            }
        };
        myThreadSave.start();
    }
    
    /**
     * Stops the given timer only when it exists and is running; a null timer is ignored.
     */
    private void checkAliveTimer(javax.swing.Timer timer) {
    	if(timer != null && timer.isRunning()) {
    		timer.stop();
    	}
    }

    @Override
    public Collection getSavingTasks(final PSnapshotConst.SNAPSHOT_LEVEL p_level) {
        return myTasks;
    }

    /**
     * Cancel SWVersion at a time of saving
     *
     * @param spl progress listener.
     */
    public void cancelSWVersionSaving(final SaverProgressListener spl) {
        // Clearing both flags ends the save loop and this cancel loop; the listener is then told
        // the save was cancelled.
        setThreadSave(false);
        setThreadcancel(false);
        checkAliveTimer(mySaverTimer);
        myCancelTimer.stop();
        spl.saveCancelled(this);
    }

    /**
     * Cancel the wait for SW file transfer
     *
     * @param spl Cancel listener
     */
    @Override
    public void cancel(final SaverProgressListener spl) {
        // No cancel work starts once isSWVersionSaved reports true.
        if (!isSWVersionSaved()) {
            myThreadCancel = new Thread() {
                public void run() {
                    myThreadCancelAlive = true;
                	// Stops a cancel timer left running by an earlier cancel before the field is
                	// replaced.
                	checkAliveTimer(myCancelTimer);
	                myCancelTimer = new javax.swing.Timer(TIMEOUT_PERIOD,
	                            new ActionListener() {
	                                public void actionPerformed(final ActionEvent p_event) {
	                                    // The tick reports status 5 only while the cancel loop is
	                                    // still marked alive.
	                                    if (getThreadCancelStatus()) {
	                                        spl.taskUpdated(getTaskName(),
	                                            5, isLocalisationRequired());
	                                    }
	                                }
	                            });
	                myCancelTimer.start(); // Start the timer.
	
	                // cancelSWVersionSaving clears the cancel flag, so this loop body normally
	                // runs once.
	                while (getThreadCancelStatus()) {
	                    cancelSWVersionSaving(spl);
	                }
                }
            };
            myThreadCancel.start();
        }
    }

    @Override
    public int getSavingPriority() {
        return 2;
    }

    @Override
    public boolean isLocalisationRequired() {
        return false;
    }

    /**
     * Stops the save (13) or cancel (14) process.
     *
     * @param currentProcess process type
     */
    @Override
    public void stopProcess(final int currentProcess) {
        // 13 ends the save loop; 14 ends the cancel loop and also the save thread and its timer
        // when they are still active.
        if(currentProcess == 13) {
            mySaverTimer.stop();
            setThreadSave(false);
        } else if(currentProcess == 14) {
            myCancelTimer.stop();
            setThreadcancel(false);
            if(myThreadSave != null && myThreadSave.isAlive()) {
                setThreadSave(false);
            }
            if (mySaverTimer != null && mySaverTimer.isRunning()) {
                mySaverTimer.stop();
            }
        }else {
            myLogger.debug("SWVersions : StopProcess Invalid value of process type " + currentProcess);
        }

    }
    /**
     * Resets the versions.
     */
    public void reset() {
        myActiveSWVersion = theRB.getString("NotAvailable_Text");
        myPassiveSWVersion = theRB.getString("NotAvailable_Text");
        // The list is cleared so entries from an earlier file do not count toward the next parse
        // result.
        mySWVersions.clear();
    }

    /**
     * Parse SW file.
     *
     * @param file File to be parsed.
     * @return True, if the file was parsed succesfully.
     */
    public boolean parseSWVersionData(final File file) {
        // storeFile runs before parsing, so even a file that fails to parse is the one copied at
        // the next snapshot save.
        try {
            // keep the file for snapshot saving
            storeFile(file);

            // Construct the XML DOM
            DocumentBuilderFactory docBF = DocumentBuilderFactory.newInstance();
            // do not resolve external entities from the received file
            docBF.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The last feature name is specific to the Apache parser; an unsupported feature
            // throws ParserConfigurationException, caught below.
            docBF.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder docBuilder = docBF.newDocumentBuilder();
            Document doc = docBuilder.parse(file);

            // Merges adjacent text nodes so the DOM reads the same however the text was split.
            doc.getDocumentElement().normalize();

            String activeSWVersion = doc.getDocumentElement().getAttribute("softwareReleaseVersion");
            String passiveSWVersion = doc.getDocumentElement().getAttribute("passiveSoftwareReleaseVersion");
            // A bundle value other than "NA" replaces the active version read from the file.
            final String knifeVersion = theRB.getString("SWVERSION_FOR_KNIFE");
            if(!"NA".equals(knifeVersion)) {
            	activeSWVersion = knifeVersion;
            }
            setSWPackageVersion(activeSWVersion);
            setPassiveSWVersion(passiveSWVersion);

            // Write the sw version to runtime variables
            if (activeSWVersion != null) {
                // Publishes the formatted active version as the SNAPSHOT_FILE_SW_VERSION runtime
                // property.
                PoseidonRuntime.getRuntime().
                    setRuntimeProperty("SNAPSHOT_FILE_SW_VERSION", PSaveSnapshotController.format(activeSWVersion));
            }

            // Read simply buildelements from the XML snapshot file
            NodeList elements = doc.getElementsByTagName("buildElement");
            Node n;
            // Each buildElement becomes one entry: the unit name comes from its parent element's
            // attributes, the version data from its own.
            for (int row = 0; row < elements.getLength(); row++) {
                SWVersionData data = new SWVersionData();
                n = elements.item(row);

                data.parseUnitName(n.getParentNode().getAttributes());
                data.parseVersionData(n.getAttributes());
                mySWVersions.add(data);
            }

            // Read the hw units from the XML snapshot file
            elements = doc.getElementsByTagName("hwUnit");

            for (int row = 0; row < elements.getLength(); row++) {
                n = elements.item(row);

                NamedNodeMap map = n.getAttributes();

                // hwUnit elements lacking resourceSWVersion or type are skipped; for the rest,
                // _logicalId is stored when present, otherwise the unit name is parsed from the
                // same attributes.
                if (map.getNamedItem("resourceSWVersion") != null
                        && map.getNamedItem("type") != null) {
                    SWVersionData data = new SWVersionData();

                    data.put("resourceSWVersion", map.
                            getNamedItem("resourceSWVersion").getNodeValue());

                    if (map.getNamedItem("btsInternalId") != null) {
                        data.put("btsInternalId", map.
                                getNamedItem("btsInternalId").getNodeValue());
                    }

                    if (map.getNamedItem("_logicalId") != null) {
                        data.put("_logicalId", map.
                                getNamedItem("_logicalId").getNodeValue());
                    } else {
                        data.parseUnitName(map);
                    }

                    data.put("type", map.
                            getNamedItem("type").getNodeValue());
                    mySWVersions.add(data);
                }
            }

            // The file is deleted only at JVM exit, so it stays available for snapshot copies
            // during the session.
            file.deleteOnExit();

        } catch (SAXException e) {
            // Parse errors are only logged; the result below then depends on how many entries were
            // added before the error.
            myLogger.error("SWFileReceiver: SW file parsing failed: "
                    + e.getMessage());
        } catch (IOException e) {
            myLogger.error("SWFileReceiver: SW file parsing failed: "
                    + e.getMessage());
        } catch (ParserConfigurationException e) {
            myLogger.error("SWFileReceiver: SW file parsing failed: "
                    + e.getMessage());
        }

        // Success means at least one entry: a well-formed file with no buildElement and no
        // qualifying hwUnit returns false, which makes SWFileReceiver report a failure.
        return mySWVersions.size() > 0;
    }
}
