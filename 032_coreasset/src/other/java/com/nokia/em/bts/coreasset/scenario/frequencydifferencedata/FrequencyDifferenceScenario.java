/*
 * Runs a frequency-difference scenario against a BTS, downloads the XML files the BTS lists,
 * parses their entries into FrequencyData and reports the outcome through a ScenarioCallback. In
 * snapshot mode it parses the locally stored files instead of talking to the BTS. As a
 * SnapshotListener it copies the downloaded files into a snapshot path. It either reuses the files
 * kept by an earlier run or runs the scenario again for that purpose. The instance fields
 * scenarioId, cancelled, savedFiles and pendingFiles are shared between the scenario run, stop and
 * the snapshot save.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.FileListMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.TransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileAckMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotContext;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.saving.FileSaveTask;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingLogger;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotTask;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import com.nokia.em.poseidon.services.snapshot.SnapshotTypes;
import com.nokia.em.poseidon.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Plays two roles: as a Scenario it fetches and parses frequency data, and as a SnapshotListener
 * it saves the fetched files; both roles share the same file maps.
 */
public class FrequencyDifferenceScenario implements Scenario, SnapshotListener {

    /** BTS connection. */
    private BtsConnection connection;

    /** File transfer object to do the transfer. */
    private TransferListener fileTransfer;

    /** Scenario callback. */
    private ScenarioCallback listener;

    /** The scenario identification number. */
    private int scenarioId = -1;

    /** Execution started. */
    boolean started = false;

    /** Execution cancel flag. */
    private boolean cancelled = false;

    /**
     * Built in the static block from STRINGS[60], after STRINGS is filled, and given a fixed time
     * zone; parseEntries uses it for every timestamp.
     */
    private static final SimpleDateFormat DATE_FORMAT;

    /**
     * These constants are restored by decode as the class initialises, in the order they are
     * declared.
     */
    private static final String META_TAG_FREQCHANGE = decode("");

    private static final String META_TAG_TIMESTAMP = decode("");

    private static final String META_TAG_GPSCONFIRMATION = decode("");

    private static final String TAG_GPSFREQUENCYDATA = decode("");

    private static final String TAG_FREQDIFF = decode("");

    private static final String TAG_TIMESTAMP = decode("");

    private static final String TAG_TIME = decode("");

    private static final String TAG_RSSI = decode("");

    private static final String TAG_NUMBERGPSLOCKED = decode("");

    private static final String TAG_GPSSTATUS = decode("");

    private static final String TAG_LATITUDE = decode("");

    private static final String TAG_GPSTYPE = decode("");

    private static final String TAG_LONGITUDE = decode("");

    private static final String TAG_ALTITUDE = decode("");

    private static final String VALUE_CLEAR = decode("");

    private static final String VALUE_DEFECTIVE = decode("");

    private static final String VALUE_NA = decode("");

    private static final String VALUE_NONE = decode("");

    /** Downloaded files mapped to their original file names. */
    private Map<File, String> savedFiles = new HashMap<File, String>();

    private static final String VALUE_OBSTRUCTED = decode("");

    private static final String XML_NAMEPATTERN = decode("");

    /**
     * Used as the maximum progress value that saveToPath reports to the snapshot context.
     */
    private static final int PROGRESS_MAX = 10000;

    /**
     * Message source given to CreateScenarioMessage; defaults to BTS and can be replaced by the
     * four-argument constructor or setBtsType.
     */
    private com.nokia.em.bts.rp.master.message.BtsMessage.MessageSource btsType = com.nokia.em.bts.rp.master.message.BtsMessage.MessageSource.BTS;

    /** Logger object. */
    private Logger logger;
    /**
     * Filled only when executeScenario runs with keepLoadedSnapshotFiles true; every put is
     * preceded by a clear, so it holds at most one file; saveToPath copies it into savedFiles for
     * AVAILABLE_DATA snapshots.
     */
    private Map<File, String> pendingFiles = new HashMap<File, String>();

    /** Synchronized lock object. */
    private Object lock = new Object();

    /** Texts used by this class, kept in scrambled form. */
    private static final String[] STRINGS;

    static {
        // Sixty-one entries, indexed 0 to 60; the rest of the class refers to them only by index,
        // so entries must keep their positions.
        final String[] scrambled = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "" };
        // Each entry is decoded into the same index of a new array, so STRINGS[i] is the plain
        // form of scrambled[i].
        final String[] strings = new String[scrambled.length];
        for (int i = 0; i < scrambled.length; i++) {
            strings[i] = decode(scrambled[i]);
        }
        STRINGS = strings;
        // Must come after STRINGS is assigned, because the date pattern is read from index 60.
        DATE_FORMAT = new SimpleDateFormat(STRINGS[60]);
        // A fixed zone makes timestamp parsing independent of the host's default time zone.
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone(decode("")));
    }

    /**
     * Restores a text constant from its scrambled form.
     * 
     * @param scrambled
     *            Scrambled text.
     * @return Plain text.
     */
    private static String decode(final String scrambled) {
        // toCharArray returns a fresh array, so the argument string itself is left unchanged.
        final char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            // The mask cycles through five values by position: index 7 gives 7 % 5 = 2 and so mask
            // 34, and index 10 wraps back to mask 125.
            switch (i % 5) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 34;
                    break;
                case 3:
                    mask = 107;
                    break;
                default:
                    mask = 22;
                    break;
            }
            // XOR with the same mask twice returns the original char, so the same routine turns
            // text into its scrambled form and back.
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the canonical instance, so equal results share one String object.
        return new String(chars).intern();
    }

    /**
     * Constructor.
     * 
     * @param btsConnection
     *            BTS connection.
     * @param pFileTransfer
     *            File transer instance.
     * @param pListener
     *            Callback to call to pass the end state of the scenario.
     */
    public FrequencyDifferenceScenario(final BtsConnection btsConnection, final TransferListener pFileTransfer,
            final ScenarioCallback pListener) {
        // The logger is keyed by the runtime class, so a subclass logs under its own name.
        logger = Logger.getLogger(this.getClass());
        listener = pListener;
        connection = btsConnection;
        fileTransfer = pFileTransfer;
    }

    /**
     * Constructor.
     * 
     * @param btsConnection
     *            BTS connection.
     * @param pFileTransfer
     *            File transer instance.
     * @param pListener
     *            Callback to call to pass the end state of the scenario.
     * @param messageSource
     *            Source the scenario messages are addressed to.
     */
    public FrequencyDifferenceScenario(final BtsConnection btsConnection, final TransferListener pFileTransfer,
            final ScenarioCallback pListener, final com.nokia.em.bts.rp.master.message.BtsMessage.MessageSource messageSource) {
        // Delegates the shared setup, then replaces the default BTS message source.
        this(btsConnection, pFileTransfer, pListener);
        btsType = messageSource;
    }

    /**
     * Loads the entries from the locally stored files and passes them to the listener.
     */
    private void loadFiles() {
        // The directory is formed from the file part of the base URL, the default label and the
        // suffix in STRINGS[55].
        final File dir = new File(BTSFactory.getBaseUrl().getFile() + BTSFactory.defaultLabel + STRINGS[55]);
        // File.listFiles returns null when the path is not a directory or cannot be read; that
        // case is reported below as failure code 1.
        final File[] files = dir.listFiles();
        final List<FrequencyData> result = new ArrayList<FrequencyData>();
        // An existing but empty directory still reaches onResult, with an empty array.
        if (files != null) {
            logger.debug(STRINGS[53] + files.length + STRINGS[52]);
            for (final File file : files) {
                // Each file has its own try, so a file that fails to convert or parse is logged
                // and the remaining files are still read.
                try {
                    final File convXMLFile = XmlUtil.convert(file);
                    final Element elem = XmlUtil.parse(convXMLFile.getAbsolutePath());

                    result.addAll(this.parseEntries(elem));
                    logger.debug(STRINGS[58] + convXMLFile.getName());

                } catch (final Exception e) {
                    logger.error(STRINGS[56], e);
                }
            }
            logger.debug(STRINGS[54]);
            listener.onResult(result.toArray(new FrequencyData[0]));
        } else {
            logger.debug(STRINGS[57]);
            listener.onFailure(1);
        }
    }

    /**
     * Parses frequency difference entries from an XML document.
     * 
     * @param elem
     *            Root element.
     * @return Parsed entries, empty if the element is null.
     */
    protected List<FrequencyData> parseEntries(final Element elem) {
        FrequencyDifferenceEntry entry = null;
        // A null root yields an empty list, so a caller's addAll adds nothing.
        if (elem == null) {
            logger.error(STRINGS[37]);
            return new ArrayList<FrequencyData>();
        }
        final List<FrequencyData> result = new ArrayList<FrequencyData>();
        // getElementsByTagName searches all descendants in document order; each matching element
        // becomes one entry.
        final NodeList entries = elem.getElementsByTagName(STRINGS[21]);
        for (int i = 0; i < entries.getLength(); i++) {
            // The per-entry try means an exception drops only that entry and parsing continues
            // with the next one.
            try {
                final Node node = entries.item(i);
                final NodeList values = node.getChildNodes();
                // Defaults mark absent fields: null for floats, -1 for ints, and the current time
                // when no usable timestamp is found.
                Float frequencyDifference = null;
                int receivedPower = -1;
                int rssi = -1;
                Float latitude = null;
                int gpsStatus = -1;
                Date timeStamp = new Date();
                int gpsType = -1;
                Float altitude = null;
                // Insertion order is kept, so the map's keys follow the order of the child
                // elements.
                final Map<String, Integer> map = new LinkedHashMap<String, Integer>();
                for (int j = 0; j < values.getLength(); j++) {
                    final Node value = values.item(j);
                    // Only children that have content are read; whitespace text nodes and empty
                    // elements are skipped.
                    if (value.hasChildNodes()) {
                        final String name = value.getNodeName();
                        final String txtValue = value.getFirstChild().getNodeValue();

                        // Tag names are compared without regard to case, and only the first
                        // matching branch is taken.
                        if (name.equalsIgnoreCase(STRINGS[20])) {
                            try {
                                frequencyDifference = Float.parseFloat(txtValue);
                            } catch (Exception e) {
                                // an unparsable value leaves the default in place
                            }
                        } else if (name.equalsIgnoreCase(STRINGS[23])) {
                            try {
                                receivedPower = Integer.parseInt(txtValue);
                            } catch (Exception e) {
                                logger.error(STRINGS[32]);
                                // -2 separates a malformed value from an absent one: a missing tag
                                // leaves -1, while text that is not an integer gives -2.
                                receivedPower = -2;
                            }
                        } else if (name.equalsIgnoreCase(STRINGS[17])) {
                            try {
                                // On a parse failure rssi stays at -1, the same value as when the
                                // tag is absent.
                                rssi = Integer.parseInt(txtValue);
                            } catch (Exception e) {
                                logger.error(STRINGS[33]);
                            }
                        } else if (name.equalsIgnoreCase(STRINGS[13])) {
                            try {
                                // If parsing fails, the timestamp stays at the creation time set
                                // above.
                                timeStamp = DATE_FORMAT.parse(txtValue);
                            } catch (Exception e) {
                                logger.error(STRINGS[29], e);
                            }
                        } else if (name.equalsIgnoreCase(STRINGS[18])) {
                            try {
                                latitude = Float.parseFloat(txtValue);
                            } catch (Exception e) {
                                logger.error(STRINGS[22]);
                            }
                        } else if (name.equalsIgnoreCase(STRINGS[24])) {
                            // Three recognised texts map to 3, 2 and 1; any other text leaves -1.
                            if (STRINGS[27].equalsIgnoreCase(txtValue)) {
                                gpsStatus = 3;
                            } else if (STRINGS[26].equalsIgnoreCase(txtValue)) {
                                gpsStatus = 2;
                            } else if (STRINGS[28].equalsIgnoreCase(txtValue)) {
                                gpsStatus = 1;
                            }
                        } else if (name.equalsIgnoreCase(STRINGS[35])) {
                            // Two different texts both map to 5, and two more map to 4 and 7;
                            // anything else leaves -1.
                            if (STRINGS[25].equalsIgnoreCase(txtValue) || STRINGS[34].equalsIgnoreCase(txtValue)) {
                                gpsType = 5;
                            } else if (STRINGS[16].equalsIgnoreCase(txtValue)) {
                                gpsType = 4;
                            } else if (STRINGS[19].equalsIgnoreCase(txtValue)) {
                                gpsType = 7;
                            }
                        } else if (name.equalsIgnoreCase(STRINGS[15])) {
                            // A present but non-numeric altitude becomes NaN, while an absent one
                            // stays null, so callers can tell the two apart.
                            if (StringUtils.isNumeric(txtValue)) {
                                altitude = Float.parseFloat(txtValue);
                            } else {
                                altitude = Float.NaN;
                            }
                        } else if (name.equalsIgnoreCase(STRINGS[14])) {
                            // Each child element that carries the attribute named by STRINGS[31]
                            // adds one pair: the attribute value is the key and the child's text
                            // is the Integer value.
                            final NodeList children = value.getChildNodes();
                            for (int k = 0; k < children.getLength(); k++) {
                                final Node child = children.item(k);

                                if (child.hasChildNodes()) {
                                    final Node attr = child.getAttributes().getNamedItem(STRINGS[31]);

                                    if (attr != null) {
                                        try {
                                            String type = attr.getNodeValue();
                                            // Text that is not an integer throws here; the
                                            // exception is logged and only that child is skipped.
                                            final Integer val = Integer.valueOf(child.getFirstChild()
                                                    .getNodeValue());
                                            if (type.startsWith("")) {
                                                type = ""
                                                        + type.substring(1);
                                            } else if (type.startsWith("")) {
                                                type = ""
                                                        + type.substring(1);
                                            }
                                            // A repeated key overwrites the earlier value, and the
                                            // LinkedHashMap keeps the position of the first
                                            // insertion.
                                            map.put(type, val);
                                        } catch (final Exception e) {
                                            logger.error(STRINGS[36], e);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // An entry is built even when no known tag matched, in which case it carries only
                // the defaults.
                entry = new FrequencyDifferenceEntry(frequencyDifference, receivedPower, rssi, timeStamp,
                        latitude, gpsStatus, gpsType, altitude, map);
                result.add(entry);
            } catch (final Exception e) {
                logger.error(STRINGS[30], e);
            }
        }
        return result;
    }

    @Override
    public void start() {
        // The check and the set happen under one lock, so of two concurrent calls only one
        // proceeds and the other gets IllegalStateException.
        synchronized (lock) {
            if (started) {
                throw new IllegalStateException(STRINGS[38]);
            }
            started = true;
            cancelled = false;
        }
        // The work runs on a separate task thread, so start returns at once.
        final AsyncTask gpsThread = new ScenarioThread(this);
        gpsThread.start();
    }

    /** {@inheritDoc} */
    @Override
    public boolean stop() {
        // executeScenario reads this flag only after each file has been acknowledged;
        // interruptScenario is given whatever id was last created, or -1 if none has been.
        cancelled = true;
        connection.interruptScenario(scenarioId);
        return true;
    }

    /**
     * Returns a single task name whatever the point of time is.
     */
    public Collection getSavingTasks(final SnapshotTypes.PointOfTime pointOfTime) {
        final List<String> tasks = new ArrayList<String>();
        tasks.add(STRINGS[59]);
        return tasks;
    }

    public boolean isLocalisationRequired() {
        return true;
    }

    public void save(final String url, final SnapshotTypes.PointOfTime pointOfTime,
            final SnapshotContext sp) {
        // The save runs on an AsyncTask, so save returns before the files are written.
        final AsyncTask task = new AsyncTask() {
            protected Object perform() {
                return saveToPath(url, pointOfTime, sp);
            }
        };
        task.start();

    }

    /**
     * Save scenario data into a snapshot path.
     * 
     * @param exportPath
     *            Path to be saved.
     * @param pointOfTime
     *            Whether already available data is saved or the scenario is run again.
     * @param sp
     *            Snapshot context to report the progress to.
     * @return Always null.
     */
    protected Object saveToPath(final String exportPath, final SnapshotTypes.PointOfTime pointOfTime, final SnapshotContext sp) {
        try {
            // AVAILABLE_DATA reuses the files kept by an earlier run; any other point of time
            // clears the cancel flag and runs the scenario again without keeping files, which
            // refills savedFiles.
            if (SnapshotTypes.PointOfTime.AVAILABLE_DATA == pointOfTime) {
                savedFiles.clear();
                savedFiles.putAll(pendingFiles);
            } else {
                cancelled = false;
                if (!executeScenario(false)) {
                    // A failed run reports status 4 and finishes the task; returning early avoids
                    // a second taskFinished call further down.
                    sp.setStatus(STRINGS[43], 4, isLocalisationRequired());
                    logger.error(STRINGS[47]);
                    sp.taskFinished(this);
                    return null;
                }
            }
            sp.setProgress(STRINGS[49], 7, PROGRESS_MAX, isLocalisationRequired());
            final SnapshotTask si = new SnapshotTask(STRINGS[46],
                    isLocalisationRequired(), 3);
            final SavingLogger ctxWrapper = new SavingLogger(logger,
                    STRINGS[39]);
            boolean save = true;
            // Each file is saved under its original name; one failure clears the success flag, but
            // the loop carries on so the remaining files are still saved.
            for (final File file : savedFiles.keySet()) {
                final FileSaveTask task = new FileSaveTask(
                        STRINGS[50], savedFiles.get(file), file);
                if (!si.saveFile(exportPath, sp, ctxWrapper, task))
                    save = false;
                else {
                    ctxWrapper.getLogger().debug(
                            ctxWrapper.getPrefix() + STRINGS[41]
                                    + file.getName() + STRINGS[48]);
                }
            }
            // With no files only a debug line is written; save is still true, so the success
            // status is reported.
            if (savedFiles.isEmpty()) {
                ctxWrapper.getLogger().debug(
                        STRINGS[42] + ctxWrapper.getPrefix() + STRINGS[40]);
            }
            if (save)
                sp.setStatus(STRINGS[44], 8, isLocalisationRequired());
        } catch (final Exception e) {
            // Any exception reports status 4 and then falls through, so taskFinished is called
            // exactly once on every path.
            sp.setStatus(STRINGS[51], 4,
                    isLocalisationRequired());
            logger.error(STRINGS[45], e);
        }
        sp.taskFinished(this);
        return null;
    }

    /**
     * This only tells the context the task was cancelled; a save already running is not
     * interrupted.
     */
    public void cancel(final SnapshotContext sp) {
        sp.taskCancelled(this);
    }

    public int getSavingPriority() {
        return 2;
    }

    /**
     * Does nothing for any bts value.
     */
    public void stopProcess(final int bts) {

    }

    /**
     * Executes scenario.
     * 
     * @param keepLoadedSnapshotFiles
     *            Whether the downloaded file is also kept for a later snapshot.
     * @return True if execution was successful.
     */
    public Boolean executeScenario(final boolean keepLoadedSnapshotFiles) {
        // Records whether onStarted was already sent after an accepted ErrorResponse, so that it
        // is sent only once.
        boolean frqDifferenceMessageSupported = false;
        // In snapshot mode no BTS scenario is created, and the result is true whatever loadFiles
        // finds; loadFiles reports its own failures to the listener.
        if (BTSFactory.isSnapshotEnabled()) {
            logger.debug(STRINGS[3]);
            this.loadFiles();
            return true;
        }
        try {

            // The id is kept in the field so that stop can interrupt it and the finally block can
            // delete it on every exit, including exceptions.
            scenarioId = connection.createScenario();
            final CreateScenarioMessage createMessage = new CreateScenarioMessage(scenarioId, btsType);
            connection.sendToBTS(createMessage);
            // Waits up to 60000 ms, that is 60 seconds, for the first reply.
            BtsMessage returns = connection.receiveFromBTS(scenarioId, 60000L);
            // Cleared only after the first reply arrives, so files from an earlier run remain
            // until then.
            savedFiles.clear();
            if ((returns != null) && returns.isInterrupted()) {
                listener.onFailure(117);
                logger.error(STRINGS[8]);
                return false;
            }
            // The cast to Object lets the instanceof test compile whatever the static relation
            // between the types is. An accepted response means the data arrives in a second reply,
            // which gets another 60-second wait.
            if ((Object) returns instanceof ErrorResponse) {
                final ErrorResponse e = (ErrorResponse) (Object) returns;
                if (e.isAccepted()) {
                    frqDifferenceMessageSupported = true;
                    listener.onStarted();
                    returns = connection.receiveFromBTS(scenarioId, 60000L);
                } else {
                    listener.onFailure(5);
                    logger.error(STRINGS[11] + e.getErrorText());
                    return false;
                }
            }
            // Failure code 6; the kept snapshot file is dropped only when this run was meant to
            // keep it.
            if ((Object) returns instanceof ErrorMessage) {
                logger.error(STRINGS[6]);
                listener.onFailure(6);
                if (keepLoadedSnapshotFiles)
                    pendingFiles.clear();
                return false;
            } else if (returns instanceof FileListMessage) {
                final List<FileTransferInfo> files = ((FileListMessage) returns).getEntries();

                // An empty list is still acknowledged, with no paths, before failure code 1 is
                // reported.
                if (files.size() <= 0) {
                    final FileAckMessage rp = new FileAckMessage(scenarioId, new String[0]);
                    connection.sendToBTS(rp);
                    listener.onFailure(1);
                    return false;
                }
                if (!frqDifferenceMessageSupported) {
                    listener.onStarted();
                }
                final List<FrequencyData> result = new ArrayList<FrequencyData>();
                logger.debug(STRINGS[10] + files.size()
                        + STRINGS[2]);
                for (final FileTransferInfo info : files) {
                    // A new transfer object is created for each listed file.
                    final FileTransfer transfer = connection.getFileTransferFactory().create();
                    transfer.setInfo(info);
                    logger.debug(STRINGS[12] + info.getPath());
                    try {
                        final File file = transfer.download(fileTransfer);
                        if ((file != null) && (info.getPath() != null)) {
                            // The key is the local download and the value is the last path
                            // element; for a path of /d/x.xml the stored name is x.xml.
                            savedFiles.put(file, new File(info.getPath()).getName());
                            if (keepLoadedSnapshotFiles) {
                                pendingFiles.clear();
                                pendingFiles.put(file, new File(info.getPath()).getName());
                            }
                            // The acknowledgement is sent before the cancel check, so a downloaded
                            // file is acknowledged even when the run then stops.
                            final FileAckMessage rp = new FileAckMessage(scenarioId, new String[] { info.getPath() });

                            connection.sendToBTS(rp);
                            // Cancellation is seen only between files and gives failure code 2.
                            if (cancelled) {
                                listener.onFailure(2);
                                return false;
                            }
                            File xmlFile;

                            xmlFile = XmlUtil.convert(file);
                            if (xmlFile != null) {
                                final Element e = XmlUtil.parse(xmlFile.getAbsolutePath());

                                result.addAll(this.parseEntries(e));
                                logger.debug(STRINGS[1] + info.getPath());
                            } else {
                                // A failed conversion ends the run; failure code 5 is reported
                                // only when keepLoadedSnapshotFiles is true.
                                if (keepLoadedSnapshotFiles)
                                    listener.onFailure(5);
                                return false;
                            }
                        } else {
                            // A null download or a null path stops the whole loop with failure
                            // code 1.
                            listener.onFailure(1);
                            return false;
                        }
                    } catch (final FileTransferException e) {
                        logger.error(STRINGS[0] + info.getPath()
                                + STRINGS[5], e);
                        // The failed path is still acknowledged before failure code 3; other
                        // exception types pass through, and the scenario is still deleted in the
                        // finally block.
                        final FileAckMessage rp1 = new FileAckMessage(scenarioId,
                                new String[] { info.getPath() });
                        connection.sendToBTS(rp1);
                        listener.onFailure(3);
                        return false;
                    }
                }
                // Results from all files are reported together, once, and only after every file
                // has succeeded.
                listener.onResult((FrequencyData[]) result.toArray(new FrequencyData[0]));
                logger.debug(STRINGS[9] + result.size()
                        + STRINGS[7]);
                return true;
            } else if (returns == null) {
                // A null reply, for example when no message arrives in time, gives failure code 2.
                listener.onFailure(2);
                return false;
            } else {
                // Any other message type gives failure code 0 and then falls through to return
                // false.
                logger.error(STRINGS[4]);
                listener.onFailure(0);
            }
            return false;
        } finally {
            // Only ids greater than -1, meaning a scenario was actually created, are deleted.
            if (scenarioId > -1) {
                connection.deleteScenario(scenarioId);
            }
        }
    }

    public void register() {
        BTSFactory.removeSnapshotListener(this);
    }

    public void unregister() {
        BTSFactory.addSnapshotListener(this);
    }

    public com.nokia.em.bts.rp.master.message.BtsMessage.MessageSource getBtsType() {
        return btsType;
    }

    public void setBtsType(final com.nokia.em.bts.rp.master.message.BtsMessage.MessageSource btsType) {
        this.btsType = btsType;
    }

    public Map<File, String> getPendingFiles() {
        return savedFiles;
    }
}
