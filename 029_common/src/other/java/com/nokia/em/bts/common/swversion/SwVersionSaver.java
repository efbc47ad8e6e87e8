/*
 * Parses a version XML file into VersionEntry objects and copies that same file into a snapshot
 * directory when a snapshot is taken. loadVersions records the file in dataFile and sets the save
 * path and name. save starts a thread that starts a timeout timer and calls saveSnapshot while
 * saveInProgress is true. saveSnapshot reports numeric status codes to the listener and clears the
 * flag, which ends that loop. cancel and stopProcess end work from other threads by clearing the
 * shared flags and stopping the two Swing timers.
 */
package com.nokia.em.bts.common.swversion;

import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.snapshot.view.ViewPath;
import com.nokia.em.poseidon.util.file.FileUtils2;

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
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class defines SW Version saver properties.
 */
public class SwVersionSaver implements SnapshotSaver {

    /**
     * Shared by all instances; every path, name and task label is resolved through it.
     */
    private static Translator messages = TranslatorFactory.getInstance().getTranslator();

    private static final String[] STRINGS;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        // Index i of this table is read as STRINGS[i] throughout the class, so reordering entries
        // changes which text each call site uses.
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Every entry passes through decode with the same five-value key.
            STRINGS[index] = decode(encoded[index], 74, 5, 77, 109, 86);
        }
    }

    /**
     * Entries accumulate across loadVersions calls and are cleared only by reset; getVersions
     * hands out this live list.
     */
    private final List<VersionEntry> versions = new ArrayList<VersionEntry>();
    private String savePath = messages.translate(STRINGS[12]);
    private String saveName = messages.translate(STRINGS[11]);

    /**
     * Holds one task name, built in the constructor, and is returned for every snapshot level.
     */
    private List savingTasks = null;
    private Timer timeoutTimer = null;
    private Timer cancelTimer = null;
    private boolean finished = false;
    /**
     * Set when the wait for the data file is interrupted or the copy throws; the timeout timer
     * reports status 5 only while it is set.
     */
    private boolean failed = false;
    private File dataFile = null;
    /**
     * Drives the loop in save: saveSnapshot runs again for as long as this stays true.
     */
    private boolean saveInProgress = false;
    private boolean cancelled = false;
    private final Logger log = Logger.getLogger(this.getClass());
    private static final int SAVE_TIMEOUT_MS = 20 * 1000;  // 20 seconds
    private static final int SLEEP_MS = 5 * 1000;  // 5 seconds
    private Thread saveThread;
    private Thread cancelThread;

    /**
     * The task list is built before registration, so the snapshot manager never sees a null list
     * from getSavingTasks.
     */
    public SwVersionSaver() {
        savingTasks = new ArrayList();
        savingTasks.add(getTaskName());
        CoreAssetRegistry.getSnapshotManager().addSnapshotSaver(this);
    }

    // Strings are stored XOR-encoded with a repeating key
    private static String decode(String encoded, int... key) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // Each character is XORed with key[index % key.length]; with a five-value key,
            // character 7 uses key[2].
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
        }
        // Interning gives equal decoded strings one shared instance.
        return new String(chars).intern();
    }

    /**
     * Get current list of versions
     * @return the versions
     */
    public List<VersionEntry> getVersions() {
        return versions;
    }

    public boolean isFinished() {
        return finished;
    }

    protected void setSaveInProgress(boolean inProgress) {
        saveInProgress = inProgress;
    }

    protected void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    protected boolean isSaveInProgress() {
        return saveInProgress;
    }

    protected boolean isCancelled() {
        return cancelled;
    }

    /**
     * @return the savePath
     */
    public String getSavePath() {
        return savePath;
    }

    /**
     * @param savePath the savePath to set
     */
    private void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * @return the saveName
     */
    public String getSaveName() {
        return saveName;
    }

    /**
     * @param saveName the saveName to set
     */
    private void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    /**
     * At AVAILABLE_DATA with no data file it only creates an empty directory, reports status 8 and
     * returns. At other levels with no data file it waits SLEEP_MS first. It then creates the
     * target directory, copies the file if one is known, and reports 8 on success or 4 on an
     * exception. The finally block always stops the timeout timer and calls saverFinished.
     */
    private void saveSnapshot(final String snapshotTempDir,
                              final SnapshotListener listener,
                              final SnapshotService.SnapshotLevel level) {
        File sourceFile;
        File targetFile;

        if (level == SnapshotService.SnapshotLevel.AVAILABLE_DATA) {
            if (dataFile == null) {
                try {

                    StringBuilder targetPath = new StringBuilder();

                    // The separator is added only when neither suffix check matches, so the joined
                    // path gets no doubled separator.
                    if (!(snapshotTempDir.endsWith("") || snapshotTempDir.endsWith(""))) {
                        targetPath.append(File.separator);
                    }

                    targetPath.append(messages.translate(STRINGS[8]));
                    targetFile = new File(snapshotTempDir + targetPath.toString());

                    // A failed mkdir is only logged, so the status update and saverFinished below
                    // still run.
                    if (!targetFile.mkdir()) {
                        log.error(STRINGS[6]);
                    }
                } catch (Exception ee) {
                    log.debug(STRINGS[1]);
                }

                // Stop the time-out timer
                timeoutTimer.stop();
                log.debug(STRINGS[3]);

                // Clearing the flag before returning ends the while loop in save's thread.
                setSaveInProgress(false);
                listener.updateStatus(this.getTaskName(), 8, isLocalisationRequired());
                listener.saverFinished(this);
                return;
            }
        } else if (dataFile == null) {
            // Wait a while for the data file
            try {

                // Gives loadVersions, called from elsewhere, time to set dataFile; execution
                // continues below even if it is still null.
                Thread.sleep(SLEEP_MS);
            } catch (InterruptedException ex) {
                log.error(STRINGS[9]);
                failed = true;
                timeoutTimer.stop();
                listener.updateStatus(this.getTaskName(), 4, isLocalisationRequired());
                listener.saverFinished(this);
            }
        }
        String targetPath;
        try {

            targetPath = snapshotTempDir + File.separator + messages.translate(STRINGS[5]);
            File directory = new File(targetPath);

            if (!directory.mkdir()) {
                log.error(STRINGS[2]);
            }

            // The copy is skipped if stopProcess or a timeout has already cleared saveInProgress.
            if ((dataFile != null) && isSaveInProgress()) {
                sourceFile = dataFile;
                targetFile = new File(targetPath + File.separator + messages.translate(STRINGS[4]));
                FileUtils2.copy(targetFile, sourceFile);
            }

            // Update status
            listener.updateStatus(getTaskName(), 8, isLocalisationRequired());

            // Debug message to log
            log.debug(STRINGS[0]);
        } catch (Exception e) {
            log.error(STRINGS[7]);
            // Update status
            failed = true;
            listener.updateStatus(getTaskName(), 4, isLocalisationRequired());
        } finally {
            // Runs on both the success and the failure path, so the listener is always told this
            // saver is done.
            timeoutTimer.stop();
            listener.saverFinished(this);
        }
        // Ends the save loop after a single pass.
        setSaveInProgress(false);
    }

    private String getTaskName() {
        return messages.translate(STRINGS[37]);
    }

    private void setDataFile(File file) {
        dataFile = file;
    }

    /**
     * Saves the snapshot data on a background thread; the parsed version file is copied when available.
     * @param snapshotTempDir the snapshot directory
     * @param level the snapshot level
     * @param listener the listener informed of the saving status
     */
    @Override
    public void save(final String snapshotTempDir,
                     final SnapshotService.SnapshotLevel level,
                     final SnapshotListener listener) {

        // Reported before the thread starts, so the listener shows activity with a 15000 ms
        // expectation at once.
        listener.updateTimedStatus(getTaskName(), 7, 15000, false);
        saveThread = new Thread() {

            @Override
            public void run() {
                finished = false;
                saveInProgress = true;

                // Stops the timer from an earlier save so it cannot fire into this run.
                stopTimer(timeoutTimer);

                timeoutTimer = new Timer(SAVE_TIMEOUT_MS, new ActionListener() {

                    private final String debugMessage = decode("", 27, 57, 20, 122, 27);

                    @Override
                    public void actionPerformed(ActionEvent actionEvent) {
                        // A javax.swing.Timer repeats by default, so this check runs every
                        // SAVE_TIMEOUT_MS until the timer is stopped. It reports status 5 only
                        // after a failure.
                        if (failed) {
                            log.debug(debugMessage);
                            setSaveInProgress(false);
                            listener.updateStatus(getTaskName(), 5, isLocalisationRequired());
                        }
                    }
                });


                timeoutTimer.start();

                // Blocks this worker thread, not the caller of save, until the flag is cleared.
                while (isSaveInProgress()) {
                    saveSnapshot(snapshotTempDir, listener, level);
                }
            }
        };
        saveThread.start();
    }

    private void stopTimer(Timer timer) {
        if (timer != null && timer.isRunning()) {
            timer.stop();
        }
    }

    @Override
    public Collection getSavingTasks(SnapshotService.SnapshotLevel level) {
        return savingTasks;
    }

    /**
     * Clears both flags and stops both timers. It expects save and cancel to have created
     * timeoutTimer and cancelTimer. Clearing cancelled ends the loop in cancel's thread after one
     * call.
     */
    public void finishSaving(final SnapshotListener listener) {
        setSaveInProgress(false);
        setCancelled(false);
        timeoutTimer.stop();
        cancelTimer.stop();
        listener.saverCancelled(this);
    }

    @Override
    public void cancel(final SnapshotListener listener) {
        /* if we cancel after it has finished with our saving then we just ignore it */
        if (!isFinished()) {
            // Cancellation runs on its own thread, so the caller returns at once.
            cancelThread = new Thread() {

                @Override
                public void run() {
                    cancelled = true;

                    stopTimer(cancelTimer);

                    // If the cancel is still pending after SAVE_TIMEOUT_MS, the listener gets
                    // status 5.
                    cancelTimer = new Timer(SAVE_TIMEOUT_MS, new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent actionEvent) {
                            if (isCancelled()) {
                                listener.updateStatus(getTaskName(), 5, isLocalisationRequired());
                            }
                        }
                    });


                    cancelTimer.start();

                    // finishSaving clears cancelled, so this normally runs once.
                    while (isCancelled()) {
                        finishSaving(listener);
                    }
                }
            };
            cancelThread.start();
        }
    }
    
    @Override
    public int getSavingPriority() {
        // Fixed priority returned to the snapshot framework.
        return 2;
    }

    @Override
    public boolean isLocalisationRequired() {
        return false;
    }

    @Override
    public void stopProcess(int mode) {
        // Mode 13 stops a running save: with saveInProgress false the save loop exits after its
        // current pass.
        if (mode == 13) {
            timeoutTimer.stop();
            setSaveInProgress(false);
        } else if (mode == 14) {
            cancelTimer.stop();
            setCancelled(false);
            if (saveThread != null && saveThread.isAlive()) {
                setSaveInProgress(false);
            }
            if (timeoutTimer != null && timeoutTimer.isRunning()) {
                timeoutTimer.stop();
            }
        } else {
            // Any other mode is only logged, with the mode number appended.
            log.debug(STRINGS[10] + mode);
        }
    }

    /**
     * Reset saver.
     */
    public void reset() {
        // Uses different translation keys from the field initialisers. The versions are cleared
        // but dataFile is kept, so a later snapshot can still copy the last loaded file.
        savePath = messages.translate(STRINGS[35]);
        saveName = messages.translate(STRINGS[36]);
        versions.clear();
    }

    /**
     * Update version list from xml file
     * @param versionFile the XML file to read
     * @return true if any version was read
     */
    public boolean loadVersions(File versionFile) {

        try {
            // Remember the parsed file so that the snapshot can copy it
            setDataFile(versionFile);

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Turning off both external entity features stops the parser from loading external
            // general or parameter entities referenced by the XML.
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(versionFile);

            // Normalising merges adjacent text nodes before attributes and elements are read.
            doc.getDocumentElement().normalize();

            String savePathVal = doc.getDocumentElement().getAttribute(STRINGS[23]);
            String saveNameVal = doc.getDocumentElement().getAttribute(STRINGS[27]);

            String defaultSavePath = messages.translate(STRINGS[19]);
            // A translated default path overrides the file's own attribute unless it equals
            // STRINGS[16].
            if (!STRINGS[16].equals(defaultSavePath)) {
                savePathVal = defaultSavePath;
            }

            setSavePath(savePathVal);
            setSaveName(saveNameVal);

            if (savePathVal != null) {
                // Publishes the chosen path, parsed as a ViewPath, as a runtime-wide property.
                PoseidonRuntime.getInstance().setProperty(STRINGS[28], ViewPath.parse(savePathVal));
            }

            NodeList fileNodeList = doc.getElementsByTagName(STRINGS[17]);

            for (int i = 0; i < fileNodeList.getLength(); i++) {
                VersionEntry version = new VersionEntry();

                // Each matching element gives one entry: its parent's attributes first, then the
                // element's own version attributes.
                version.readAttributes(fileNodeList.item(i).getParentNode().getAttributes());
                version.readVersionAttributes(fileNodeList.item(i).getAttributes());

                versions.add(version);
            }

            fileNodeList = doc.getElementsByTagName(STRINGS[22]);

            for (int i = 0; i < fileNodeList.getLength(); i++) {

                NamedNodeMap nodeMap = fileNodeList.item(i).getAttributes();

                // Elements of this second tag are used only when both required attributes are
                // present; any others are skipped without an entry.
                if (null != nodeMap.getNamedItem(STRINGS[14]) && null != nodeMap.getNamedItem(STRINGS[30])) {
                    VersionEntry version = new VersionEntry();
                    version.setValue(STRINGS[15], nodeMap.getNamedItem(STRINGS[33]).getNodeValue());
                    if (null != nodeMap.getNamedItem(STRINGS[18])) {
                        version.setValue(STRINGS[29], nodeMap.getNamedItem(STRINGS[21]).getNodeValue());
                    }
                    if (null != nodeMap.getNamedItem(STRINGS[34])) {
                        version.setValue(STRINGS[26], nodeMap.getNamedItem(STRINGS[31]).getNodeValue());
                    } else {
                        // With no STRINGS[34] attribute, the entry takes all of the element's
                        // attributes instead of that single value.
                        version.readAttributes(nodeMap);
                    }
                    version.setValue(STRINGS[32], nodeMap.getNamedItem(STRINGS[13]).getNodeValue());

                    versions.add(version);
                }
            }

            // Reached only when parsing succeeds; the file is then removed when the JVM exits.
            versionFile.deleteOnExit();

        } catch (SAXException e) {
            log.error(STRINGS[25] + e.getMessage());
        } catch (IOException e) {
            log.error(STRINGS[20] + e.getMessage());
        } catch (ParserConfigurationException e) {
            log.error(STRINGS[24] + e.getMessage());
        }

        // Counts entries from earlier loads too, so the result can be true even when this file
        // added none.
        if (versions.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
