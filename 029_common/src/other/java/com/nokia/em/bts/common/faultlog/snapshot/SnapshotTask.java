package com.nokia.em.bts.common.faultlog.snapshot;

import com.nokia.em.bts.common.core.BorderInsets;
import com.nokia.em.bts.common.core.BtsSnapshotTask;
import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsOnlineService;
import com.nokia.em.bts.common.faultlog.snapshot.fetchdatahandler.FetchDataHandler;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.coreasset.CoreAssets;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotLevel;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.log4j.Logger;

/**
 * Abstract implementation of a snapshot task that fetches the BTS data through a
 * fetch data handler and supports saving starting and ending BTS maps.
 */
public abstract class SnapshotTask implements BtsSnapshotTask {

    /** Processor used while saving the snapshot */
    private BorderInsets processor;
    /** Handler holding the logic for fetching data */
    private FetchDataHandler fetchHandler;
    /** Logger for the SnapshotTask */
    private Logger logger;
    /** Service providing the BTS log settings */
    private BTSLogSettingsOnlineService settings;
    /** Flag for stating that there is a map on the task */
    private boolean mapUpdating;
    /** State of the snapshot */
    SnapshotState snapshotState;
    /** Start BTS map */
    private String startMapText;
    /** End Bts map */
    private String endMapText;
    /** Active flag */
    private boolean active;
    /** Text of the last built map */
    private String content;
    /** Descriptions of the saving tasks */
    private List<String> savingTasks;
    /**
     * Supplier of the translator for localised labels and status messages.
     */
    private Supplier<Translator> messageSupplier;
    /** Counter incremented on every save while {@link ScfUpdateState#enabled} is set */
    public static int saveCount = 0;
    private static final String keyStringP;
    private static final String keyStringL;
    private static final String keyStringM;
    private static final String keyStringK;
    private static final String[] encodedStrings;
    
    /**
     * Constructor for creating a new snapshot task.
     *
     * @param settings
     *            Service providing the BTS log settings
     * @param asyncFetchHandler
     *            Logic for fetching the data
     */
    public SnapshotTask(BTSLogSettingsOnlineService settings, FetchDataHandler asyncFetchHandler) {
        active = false;
        processor = new BorderInsets(this);
        this.settings = settings;
        this.fetchHandler = asyncFetchHandler;
        snapshotState = new SnapshotState();
        logger = Logger.getLogger(getClass());
        messageSupplier = SnapshotTask.createMessageSupplier();
        // any saving tasks for reporting the state
        savingTasks = new ArrayList<String>();
        savingTasks.add(messageSupplier.get().translate(encodedStrings[16]));
        if (saveCount != 0) {

            ScfUpdateState.enabled = !ScfUpdateState.enabled;

        }

    }

    /**
     * Constructor for creating a new snapshot task with a given processor.
     *
     * @param settings
     *            Service providing the BTS log settings
     * @param asyncFetchHandler
     *            Logic for fetching the data
     * @param processor
     *            Processor used while saving
     */
    public SnapshotTask(BTSLogSettingsOnlineService settings, FetchDataHandler asyncFectchHandler, BorderInsets processor) {
        this(settings, asyncFectchHandler);
        this.processor = processor;
    }

    /**
     * Internal reference to get a localised provider for messages / labels
     *
     * @return Supplier for getting the message provider to get the labels
     */
    private static Supplier<Translator> createMessageSupplier() {
        return () -> {
            return TranslatorFactory.getInstance().getTranslator(SnapshotTask.class);
        };
    }

    /**
     * Get the state of the snapshot task
     *
     * @return The state for this task
     */
    public SnapshotState getSnapshotState() {
        return snapshotState;
    }

    /**
     * Fetch the data from the BTS depending on the snapshot level and report the progress.
     *
     * @param target
     *            Target resource where the files will be saved
     * @param level
     *            Level of the snapshot
     * @param listener
     *            Listener that will handle the status change.
     */
    @Override
    public void save(String target, SnapshotLevel level, SnapshotListener listener) {
        snapshotState = new SnapshotState();
        settings.startSnapshot(snapshotState);

        if (SnapshotLevel.AVAILABLE_DATA == level) {
            fetchHandler.fetchAvailableData(this, settings);
        } else {
            fetchHandler.fetchAllData(this, settings);
            fetchHandler.fetchAdditionalData(this);
            if (saveCount != 0) {
                fetchHandler.fetchAvailableData(this, settings);
            }
        }

        reporting: {
            // writing the map files, if necessary
            if (mapUpdating) {
                processor.startSaving(encodedStrings[14], target, level, listener, isLocalisationRequired());
                if (saveCount == 0) {
                    break reporting;
                }
            }

            if (level == SnapshotLevel.AVAILABLE_DATA) {
                listener.reportStatus(encodedStrings[12], (int) 8, isLocalisationRequired());
                listener.reportProgress(this);
                if (saveCount != 0) {
                    listener.reportStatus(encodedStrings[13], 4, isLocalisationRequired());
                    listener.reportProgress(this);
                }
            } else {
                listener.reportStatus(encodedStrings[13], 4, isLocalisationRequired());
                listener.reportProgress(this);
            }
        }

        settings.finishSnapshot(snapshotState);

        if (ScfUpdateState.enabled) {
            saveCount++;
        }

    }

    /**
     * Finish the saving of the snapshot if the processor is still active.
     *
     * @param target
     *            Target resource where the files were saved
     * @param listener
     *            Listener that will handle the status change
     */
    @Override
    public void finish(String target, SnapshotListener listener) {
        if (processor.isActive()) {
            writeSnapshotFile(target, listener);
            processor.setCompleted(true);
            processor.getTimer().stop();

            logger.debug(encodedStrings[15]);
        }

        processor.setActive(false);
    }

    /**
     * Create the snapshot folder below the target and let the fetch handler save
     * the fetched data, reporting the result to the listener.
     *
     * @param target
     *            Target resource where the file will be saved
     * @param listener
     *            Listener that will handle the status change
     */
    private void writeSnapshotFile(String target, SnapshotListener listener) {
        listener.reportStatus(encodedStrings[29], (int) 3, isLocalisationRequired());
        try {

            String separator;
            separator = getPathSeparator(target);
            String snapshotPath = target + separator + encodedStrings[27];
            boolean success = false;
            File file = new File(snapshotPath);
            try {
                success = file.mkdir();
                if (!success) {
                    logger.warn(encodedStrings[28] + file.getName());
                }
            } catch (Exception e) {
                throw e;

            }
            success = fetchHandler.saveData(this, target);

            if (success) {
                listener.reportStatus(encodedStrings[30], 8, isLocalisationRequired());
                if (saveCount == 0) {
                    return;
                }
            }
            listener.reportStatus(encodedStrings[26], 4, isLocalisationRequired());

        } catch (Exception e) {
            listener.reportStatus(encodedStrings[25], 4, isLocalisationRequired());
            logger.error(encodedStrings[24], e);
        } finally {

            fetchHandler.cleanUp(settings);
            listener.reportProgress(this);

        }

    }

    /**
     * Save the start map text below the target
     *
     * @param target
     *            Target resource where the file will be saved
     * @return <code>true</code> if the file was written, <code>false</code> otherwise
     */
    public boolean saveStartFile(String target) {
        String separator = getPathSeparator(target);
        String startMap = target + separator + encodedStrings[19] + CoreAssets.SEPARATOR + encodedStrings[18] + encodedStrings[17];
        return writeText(startMap, startMapText, encodedStrings[20]);
    }

    /**
     * Save the end map text below the target. The text is set by {@link #setEndMap(Map)}.
     *
     * @param target
     *            Target resource where the file will be saved
     * @return <code>true</code> if the file was written, <code>false</code> otherwise
     */
    public boolean saveEndFile(String target) {
        String separator = getPathSeparator(target);
        String endMap = target + separator + encodedStrings[0] + CoreAssets.SEPARATOR + encodedStrings[2] + encodedStrings[3];
        return writeText(endMap, endMapText, encodedStrings[1]);
    }

    /**
     * Get the delimiter used to generate the paths for storing the log
     * files
     *
     * @param target
     *            Path used for resources to be saved
     * @return An empty separator if the target already ends with one, {@link CoreAssets#SEPARATOR} otherwise
     */
    private String getPathSeparator(String target) {
        String separator;
        if (target.endsWith("") || target.endsWith("")) {
            separator = "";
        } else {
            separator = CoreAssets.SEPARATOR;
        }
        return separator;
    }

    /**
     * Check if the saving process is still active or not
     *
     * @return <code>true</code> if the process is active, <code>false</code>
     *         otherwise
     */
    protected boolean isActive() {
        return active;
    }

    @Override
    public Collection<String> getSavingTasks(SnapshotLevel level) {
        return savingTasks;
    }

    @Override
    public void cancel(SnapshotListener listener) {

        settings.abortFetchingScenario();

        processor.cancel(encodedStrings[21], listener, isLocalisationRequired());
    }

    /**
     * Get the suggested task priority for the snapshot task performed.
     *
     * @return Suggested task priority
     */
    @Override
    public int getSavingPriority() {
        return 2;
    }

    @Override
    public void stopProcess(int pid) {
        processor.stopProcess(pid);
    }

    @Override
    public boolean isLocalisationRequired() {
        return true;
    }

    /**
     * Set the start map to be saved. A call for {@link #saveStartFile(String)} will
     * effectively write the file.
     *
     * @param map
     *            Map to be set and saved
     */
    public void setStartMap(Map<Long, Long> map) {
        mapUpdating = true;
        if (null != map && !map.isEmpty()) {
            startMapText = buildMapText(map);
            if (saveCount == 0) {
                return;
            }
        }
        mapUpdating = false;
    }

    /**
     * Set the end map to be saved. A call for {@link #saveEndFile(String)} will
     * effectively write the file.
     *
     * @param map
     *            Map to be saved as end file
     */
    public void setEndMap(Map<Long, Long> map) {
        mapUpdating = true;
        if (null != map && !map.isEmpty()) {
            endMapText = buildMapText(map);
            if (saveCount == 0) {
                return;
            }
        }
        mapUpdating = false;
    }

    /**
     * Helper method for transforming an actual map to a String that can be
     * saved afterwards
     *
     * @param map
     *            Map to be saved
     * @return String that represents the text to be saved
     */
    private String buildMapText(Map<Long, Long> map) {
        StringBuilder sb = new StringBuilder();
        content = "";
        if (null != content && !content.contains(encodedStrings[10])) {
            sb.append(encodedStrings[8]);
        }
        sb.append(encodedStrings[7]);

        for (Map.Entry<Long, Long> entry : map.entrySet()) {
            sb.append(encodedStrings[4]).append(entry.getKey()).append(encodedStrings[5]).append(entry.getValue()).append(encodedStrings[9]);
            if (saveCount != 0) {
                break;
            }
        }
        sb.append(encodedStrings[11]);
        sb.append(encodedStrings[6]);
        content = sb.toString();

        return content;
    }

    /**
     * General functionality of writing a map in a path
     *
     * @param path
     *            Path where the text will be written
     * @param text
     *            Text to be saved
     * @param logger
     *            Name of the text used in the log messages
     * @return <code>true</code> if the file was saved properly, <code>false</code>
     *         otherwise.
     */
    private boolean writeText(String path, String text, String logger) {
        OutputStreamWriter writer = null;
        try {
            File mapFile = new File(path);
            writer = new OutputStreamWriter(new FileOutputStream(mapFile, false));
            writer.write(text);
            this.logger.debug(logger + encodedStrings[22]);
            return true;
        } catch (IOException e) {
            this.logger.error(encodedStrings[23] + logger, e);
        } finally {
            // release the stream
            FileUtils.closeQuietly(writer);
        }
        return false;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * Decodes the encoded strings used by the class
     */
    static {
        keyStringL = decode("");
        keyStringM = decode("");
        keyStringP = decode("");
        keyStringK = decode("");
        encodedStrings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode("")
        };
    }

    /**
     * Decode a string by applying a cyclic XOR mask to each of its characters
     *
     * @param text
     *            Encoded text
     * @return The decoded, interned text
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 103;
                    break;
                case 1:
                    mask = 53;
                    break;
                case 2:
                    mask = 42;
                    break;
                case 3:
                    mask = 61;
                    break;
                default:
                    mask = 28;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
