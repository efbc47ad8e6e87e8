/*
 * Fetches frequency-difference records from a base station over a BtsConnection, parses them into
 * FrequencyEntry objects for a FrequencyDifferenceListener, and also acts as a snapshot source
 * that copies the received files into a snapshot folder. start marks the scenario running and
 * starts FrequencyDifferenceStartThread. runScenario opens a BTS scenario and asks for the file
 * list. For each listed file it receives the file, records it in savedFiles, asks the BTS to
 * delete it, decompresses it and parses its XML with parseEntries, then reports all entries
 * together at the end. In offline mode it reads compressed files from a local directory instead,
 * and saveSnapshot either reuses pendingFiles or runs the scenario again before copying every file
 * in savedFiles.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.FileEntryListMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileDeleteRequest;
import com.nokia.em.bts.rp.master.snapshot.SnapshotContext;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSource;
import com.nokia.em.bts.rp.master.tool.FileTools;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.services.snapshot.SnapshotParticipant.SnapshotLevel;
import com.nokia.em.poseidon.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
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
 * Scenario for loading Frequency Difference data from BTS.
 * 
 * In offline mode the data is loaded from locally cached files instead.
 */
public class FrequencyDifferenceScenario implements Scenario, SnapshotSource {

    /**
     * Looked up by index throughout the class for log texts, status keys, XML tag names and folder
     * names; every element is produced by decode during class initialization.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("") };

    /**
     * The pattern is taken from STRINGS, so the array must already be filled; static initializers
     * run in textual order, which is why the array is declared above this field.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(STRINGS[67]);
    static {
        // Time zone of the timestamps in the parsed data
        dateFormat.setTimeZone(TimeZone.getTimeZone(decode(""))); //$NON-NLS-1$
    }

    private static final String textKey1 = decode(""); //$NON-NLS-1$

    private static final String textKey2 = decode(""); //$NON-NLS-1$

    private static final String textKey3 = decode(""); //$NON-NLS-1$

    private static final String textKey4 = decode(""); //$NON-NLS-1$

    private static final String textKey5 = decode(""); //$NON-NLS-1$

    private static final String textKey6 = decode(""); //$NON-NLS-1$

    private static final String textKey7 = decode(""); //$NON-NLS-1$

    private static final String textKey8 = decode(""); //$NON-NLS-1$

    private static final String textKey9 = decode(""); //$NON-NLS-1$

    private static final String textKey10 = decode(""); //$NON-NLS-1$

    private static final String textKey11 = decode(""); //$NON-NLS-1$

    private static final String textKey12 = decode(""); //$NON-NLS-1$

    private static final String textKey13 = decode(""); //$NON-NLS-1$

    private static final String textKey14 = decode(""); //$NON-NLS-1$

    private static final String textKey15 = decode(""); //$NON-NLS-1$

    private static final String textKey16 = decode(""); //$NON-NLS-1$

    private static final String textKey17 = decode(""); //$NON-NLS-1$

    private static final String textKey18 = decode(""); //$NON-NLS-1$

    private static final String textKey19 = decode(""); //$NON-NLS-1$

    private static final String textKey20 = decode(""); //$NON-NLS-1$

    private Logger logger;

    private FrequencyDifferenceListener resultListener;

    private BtsConnection connection;

    private FileTransferListener2 fileTransferService;

    /**
     * -1 means no BTS scenario has been created; runScenario stores the id from createScenario
     * here, and its finally block and abort both use this value.
     */
    private int scenarioId = -1;

    boolean running = false;

    private boolean cancelled = false;

    /** Received files with their original names. They are copied when a snapshot is saved. */
    private Map<File, String> savedFiles = new HashMap<File, String>();

    /** Restores a string constant that is stored in scrambled form. */
    private static String decode(String scrambled) {
        // Works on a char copy of the input: each character is XORed with a key chosen by its
        // position modulo 5, so positions 0, 5 and 10 share one key, 1, 6 and 11 the next, and so
        // on; the result is interned so that equal constants share one instance.
        char[] chars = scrambled.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 77;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 40;
                    break;
                case 3:
                    mask = 90;
                    break;
                default:
                    mask = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    @Override
    public void start() {
        // The check and the set happen under lock, so two concurrent start calls can't both pass
        // the running test; the second gets IllegalStateException. cancelled is reset so that an
        // abort from an earlier run doesn't stop this one.
        synchronized (this.lock) {
            if (running) {
                throw new IllegalStateException(STRINGS[41]);
            }
            running = true;
            cancelled = false;
        }

        // The thread is started after the lock is released, so the BTS exchange doesn't run while
        // lock is held.
        new FrequencyDifferenceStartThread(this).start();
    }

    @Override
    public boolean abort() {
        // Only raises the flag and asks the connection to interrupt the current scenarioId.
        // runScenario notices the flag after the delete request for the file it is handling and
        // then reports loadingFailed(2); true is returned without waiting for that.
        cancelled = true;
        connection.interruptScenario(scenarioId);
        return true;
    }

    /**
     * Creates new FrequencyDifferenceScenario with value of targetType set to BtsMessage.TargetType.BTS.
     * 
     * @see #FrequencyDifferenceScenario(BtsConnection,FileTransferListener2,FrequencyDifferenceListener,BtsMessage.TargetType)
     */
    public FrequencyDifferenceScenario(BtsConnection connection, FileTransferListener2 fileTransferService,
            FrequencyDifferenceListener resultListener) {
        logger = Logger.getLogger(getClass());
        this.resultListener = resultListener;
        this.connection = connection;
        this.fileTransferService = fileTransferService;
    }

    /**
     * Creates new FrequencyDifferenceScenario with the given target type.
     */
    public FrequencyDifferenceScenario(BtsConnection connection, FileTransferListener2 fileTransferService,
            FrequencyDifferenceListener resultListener, BtsMessage.TargetType targetType) {
        this(connection, fileTransferService, resultListener);
        // Field initializers, including the BTS default for targetType, have already run inside
        // the this(...) call, so this assignment replaces that default.
        this.targetType = targetType;
    }

    /**
     * Total passed to reportTaskStart when the snapshot copy begins.
     */
    private static final int progressTotal = 10000;

    private BtsMessage.TargetType targetType = BtsMessage.TargetType.BTS;

    /**
     * Returns true only when entries were handed to resultListener or the offline path ran. Every
     * false result reports loadingFailed, except a null decompression result when isOffline is
     * false. The isOffline argument doesn't choose the data source, which
     * CoreAssetUtil.isOfflineMode does; it only controls whether pendingFiles is updated for a
     * later AVAILABLE_DATA snapshot.
     */
    public Boolean runScenario(boolean isOffline) {

        // No BTS scenario is created here, and the return comes before the try, so the finally
        // block doesn't run; loadCachedFiles reports its own outcome through the listener.
        if (CoreAssetUtil.isOfflineMode()) {
            logger.debug(STRINGS[7]);
            loadCachedFiles();
            return true;
        }

        try {
            // Created inside the try so that the finally block deletes it on any exit, including
            // exceptions from sendToBTS or receiveFromBTS.
            scenarioId = connection.createScenario();

            // send start scenario
            ScenarioStartRequest request = new ScenarioStartRequest(scenarioId, targetType);
            connection.sendToBTS(request);

            // receive list of available files
            BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);

            // Cleared only after the BTS has answered, so an exception from createScenario or the
            // send leaves the previous run's files in place for saving.
            savedFiles.clear();
            // Set when a recoverable error has already triggered loadingStarted; it is checked
            // below so that the listener gets loadingStarted only once.
            boolean noFiles = false;

            // A recoverable error is followed by a second wait on the same scenario, and that
            // second response goes through the checks below like a first one. A non-recoverable
            // error ends the run with code 5.
            if (response instanceof ErrorMessage) {
                ErrorMessage error = (ErrorMessage) response;
                if (error.isRecoverable()) {
                    resultListener.loadingStarted();
                    noFiles = true;
                    response = connection.receiveFromBTS(scenarioId, 60000);
                } else {
                    resultListener.loadingFailed(5);
                    logger.error(STRINGS[10] + error.getErrorText());
                    return false;
                }
            }

            // Ends the run with code 6; when isOffline is true, pendingFiles is emptied so that a
            // later AVAILABLE_DATA snapshot copies no files.
            if (response instanceof ErrorMessage2) {
                logger.error(STRINGS[4]);
                resultListener.loadingFailed(6);
                if (isOffline) {
                    pendingFiles.clear();
                }
                return false;
            }

            if (response instanceof FileEntryListMessage) {
                FileEntryListMessage filesResponse = (FileEntryListMessage) response;
                List<FileTransferInfo> availableFileInfos = filesResponse.getEntries();
                // For an empty list the BTS still receives a FileDeleteRequest with no paths
                // before code 1 is reported.
                if (availableFileInfos.size() > 0) {
                    if (!noFiles) {
                        resultListener.loadingStarted();
                    }
                    // Collects entries from all files. The listener receives them only after every
                    // file has been received and parsed, so one failing file discards the entries
                    // already gathered from earlier files.
                    List<FrequencyEntry> allEntries = new ArrayList<FrequencyEntry>();

                    logger.debug(STRINGS[3] + availableFileInfos.size() + STRINGS[9]);

                    // Fetch && parse each of the available files
                    for (FileTransferInfo availableFileInfo : availableFileInfos) {

                        // create one file transfer object
                        FileTransfer transfer = connection.getFileTransferFactory().createBtsTransfer();

                        transfer.setFileInfo(availableFileInfo);

                        logger.debug(STRINGS[1] + availableFileInfo.getPath());
                        try {
                            // A null local file and a null BTS path both count as failure code 1;
                            // the path is checked before getPath is used for naming.
                            File receivedFile = transfer.receive(fileTransferService);
                            if (receivedFile == null || availableFileInfo.getPath() == null) {
                                resultListener.loadingFailed(1);
                                return false;
                            }
                            // Keyed by the local received file and valued with the base name of
                            // the BTS path, which saveSnapshot uses as the copy's name. For
                            // example, a BTS path a/b/fd1.gz stores fd1.gz.
                            savedFiles.put(receivedFile, new File(availableFileInfo.getPath()).getName());
                            // pendingFiles is cleared before each put, so after the loop it holds
                            // only the last file received in this run, while savedFiles holds all
                            // of them.
                            if (isOffline) {
                                pendingFiles.clear();
                                pendingFiles.put(receivedFile, new File(availableFileInfo.getPath()).getName());
                            }

                            // delete file from temp
                            FileDeleteRequest request2 =
                                    new FileDeleteRequest(scenarioId, new String[] { availableFileInfo.getPath() });
                            // The BTS copy is deleted right after receipt, before the cancel check
                            // and before decompression, so a run that is cancelled or ends on a
                            // null decompression still removes each file it has received.
                            connection.sendToBTS(request2);

                            // Cancellation is checked once per file, after its delete request; the
                            // received file stays in savedFiles.
                            if (cancelled) {
                                resultListener.loadingFailed(2);
                                return false;
                            }

                            // decompress
                            File uncompressed = FileTools.decompress(receivedFile);

                            // A null decompression result is reported as code 5 only when
                            // isOffline is true; otherwise the run returns false without calling
                            // the listener.
                            if (uncompressed == null) {
                                if (isOffline) {
                                    resultListener.loadingFailed(5);
                                }
                                return false;
                            } else {
                                // If parseXml yields null, parseEntries returns an empty list, so
                                // that file adds no entries instead of ending the run.
                                allEntries
                                        .addAll(parseEntries(FileTools.parseXml(uncompressed.getAbsolutePath())));
                                logger.debug(STRINGS[11] + availableFileInfo.getPath());
                            }
                        } catch (FileTransferException e) {
                            // A transfer failure also asks the BTS to delete the file, then ends
                            // the run with code 3. Exceptions of other types aren't caught here
                            // and leave through the finally block.
                            logger.error(STRINGS[2] + availableFileInfo.getPath() + STRINGS[8], e);
                            FileDeleteRequest request2 =
                                    new FileDeleteRequest(scenarioId, new String[] { availableFileInfo.getPath() });
                            connection.sendToBTS(request2);
                            resultListener.loadingFailed(3);
                            return false;
                        }

                    }

                    resultListener.entriesLoaded((FrequencyEntry[]) allEntries.toArray(new FrequencyEntry[0]));
                    logger.debug(STRINGS[5] + allEntries.size() + STRINGS[0]);
                    return true;
                } else {
                    FileDeleteRequest request1 = new FileDeleteRequest(scenarioId, new String[] {});
                    connection.sendToBTS(request1);
                    resultListener.loadingFailed(1);
                }
                return false;
            } else if (response == null) {
                resultListener.loadingFailed(2);
            } else {
                logger.error(STRINGS[6]);
                resultListener.loadingFailed(0);
            }
            return false;
        } finally {

            // Deletes the BTS scenario on every exit from the try, normal or exceptional, whenever
            // scenarioId is non-negative.
            if (scenarioId > -1) {
                connection.deleteScenario(scenarioId);
            }
        }
    }

    public void register() {
        // Makes this object known to CoreAssetUtil as a SnapshotSource; unregister reverses that.
        CoreAssetUtil.registerSnapshotSource(this);
    }

    public void unregister() {
        CoreAssetUtil.unregisterSnapshotSource(this);
    }

    public BtsMessage.TargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(BtsMessage.TargetType targetType) {
        this.targetType = targetType;
    }

    /**
     * Reports one task name regardless of snapshotLevel.
     */
    public Collection getSavingTasks(SnapshotLevel snapshotLevel) {
        List<String> tasks = new ArrayList<String>();
        tasks.add(STRINGS[19]);
        return tasks;
    }

    public int getSavingPriority() {
        return 2;
    }

    /**
     * Every reportStatus and reportTaskStart call in this class passes this value, marking their
     * status keys as needing localisation.
     */
    public boolean isLocalisationRequired() {
        return true;
    }

    /**
     * Hands the work to a local ScenarioThread subclass whose execute method calls saveSnapshot
     * with the same arguments; the parameters are final so that the local class can capture them.
     */
    public void save(final String url, final SnapshotLevel level, final SnapshotContext sp) {

        final class FrequencyDifferenceSaveThread extends ScenarioThread {
            protected Object execute() {
                return saveSnapshot(url, level, sp);
            }
        }
        new FrequencyDifferenceSaveThread().start();
    }

    /**
     * Either reuses the files of an earlier run or fetches fresh ones, then copies each file into
     * the snapshot location under its BTS base name. Whether it ends normally, after a failed run
     * or after an exception caught below, sp.taskFinished is called once.
     */
    protected Object saveSnapshot(String url, SnapshotLevel level, SnapshotContext sp) {

        try {

            // AVAILABLE_DATA takes whatever the last run with isOffline set left in pendingFiles
            // and doesn't contact the BTS.
            if (SnapshotLevel.AVAILABLE_DATA == level) {
                savedFiles.clear();
                savedFiles.putAll(pendingFiles);
            }

            else {
                // Other levels reset cancelled and run a fresh fetch with isOffline false, which
                // refills savedFiles but leaves pendingFiles as it was; the parsed entries also go
                // to resultListener.
                cancelled = false;
                if (!runScenario(false)) {
                    sp.reportStatus(STRINGS[38], 4, isLocalisationRequired());
                    logger.error(STRINGS[28]);
                    sp.taskFinished(this);
                    return null;
                }
            }

            sp.reportTaskStart(STRINGS[35], 7, progressTotal, isLocalisationRequired());

            byte[] buffer = null;
            // mkdir returns false both when creation fails and when the folder already exists, so
            // this only logs a warning and copying goes ahead.
            File folder = new File(url + CoreAssetUtil.SEPARATOR + STRINGS[40]);
            if (!folder.mkdir()) {
                logger.warn(STRINGS[22]);
            }
            for (File sourceFile : savedFiles.keySet()) {
                // The target name is the base name recorded with the source file; an existing file
                // of that name is overwritten because append is false.
                File targetFile =
                        new File(url + CoreAssetUtil.SEPARATOR + STRINGS[32] + CoreAssetUtil.SEPARATOR
                                + savedFiles.get(sourceFile));
                FileInputStream in = null;
                FileOutputStream out = null;
                try {
                    in = new FileInputStream(sourceFile);
                    out = new FileOutputStream(targetFile, false);
                    // Copies in chunks of 4096 bytes until read returns a non-positive count,
                    // which is -1 at end of stream.
                    buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                } catch (Exception e) {
                    sp.reportStatus(STRINGS[33], 4, isLocalisationRequired());
                    logger.error(STRINGS[29] + sourceFile.getName());
                } finally {
                    // An IOException thrown by close isn't caught inside the loop, so it ends the
                    // whole copy through the outer catch.
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                    // Status 8 is reported for every file, including after a failed copy, because
                    // this call sits in the finally block.
                    sp.reportStatus(STRINGS[34], 8, isLocalisationRequired());
                    logger.debug(STRINGS[37] + sourceFile.getName()
                            + STRINGS[23]);
                }
            }

            // With no recorded files the loop did nothing, and this extra status tells the context
            // so.
            if (savedFiles.isEmpty()) {
                sp.reportStatus(STRINGS[36], 8, isLocalisationRequired());
                logger.debug(STRINGS[30]);
            }
        } catch (Exception e) {
            // Any other exception, such as one propagated from runScenario, is reported with code
            // 4 and still reaches taskFinished.
            sp.reportStatus(STRINGS[26], 4, isLocalisationRequired());
            logger.error(STRINGS[20], e);
        }

        sp.taskFinished(this);
        return null;
    }

    public void cancel(final SnapshotContext sp) {
        // Only reports the cancellation to the context; no flag of this scenario changes.
        sp.taskCancelled(this);
    }

    public void stopProcess(int processId) {

    }

    /**
     * Builds one entry per element named STRINGS[50] anywhere under doc, because
     * getElementsByTagName searches all descendants. Children of each record are matched by name
     * while ignoring case. Children with no child nodes and unknown names are skipped, and an
     * exception that no inner try catches drops only the current record.
     */
    protected List<FrequencyEntry> parseEntries(Element doc) {

        if (doc == null) {
            logger.error(STRINGS[51]);

            return new ArrayList<FrequencyEntry>();
        }

        List<FrequencyEntry> entries = new ArrayList<FrequencyEntry>();

        NodeList race = doc.getElementsByTagName(STRINGS[50]);

        for (int i = 0; i < race.getLength(); i++) {
            try {

                Node nodeRacer = race.item(i);
                NodeList racerValues = nodeRacer.getChildNodes();

                // Defaults kept when a child is missing or unrecognised: null for the Float
                // fields, -1 for the int fields, and the parse time for timestamp.
                Float controlGroupPrimary = null;
                int controlGroupSecondary = -1;
                int customerLongitude = -1;
                Float customerLatitude = null;
                Date timestamp = new Date();
                int dataTypeCode = -1;
                int kindCode = -1;
                Float temperature = null;

                Map<String, Integer> relativeFilterFrequencyMap = new LinkedHashMap<String, Integer>();

                for (int j = 0; j < racerValues.getLength(); j++) {
                    Node thisNode = racerValues.item(j);
                    if (thisNode.hasChildNodes()) {
                        String thisNodeName = thisNode.getNodeName();
                        // Only the first child's value is read, so an element whose text is split
                        // across several nodes contributes only the first piece.
                        String thisNodeValue = thisNode.getFirstChild().getNodeValue();

                        if (thisNodeName.equalsIgnoreCase(STRINGS[46])) {
                            try {
                                controlGroupPrimary = Float.parseFloat(thisNodeValue);
                            } catch (Exception e) {
                                // an unparsable value is ignored
                            }

                        } else if (thisNodeName.equalsIgnoreCase(STRINGS[47])) {
                            try {
                                controlGroupSecondary = Integer.parseInt(thisNodeValue);
                            } catch (Exception e) {
                                logger.error(STRINGS[53]);
                                // -2 marks a value that is present but unparsable, which differs
                                // from -1 for a missing one; continue simply moves on to the next
                                // child.
                                controlGroupSecondary = -2;
                                continue;
                            }

                        } else if (thisNodeName.equalsIgnoreCase(STRINGS[52])) {
                            try {
                                customerLongitude = Integer.parseInt(thisNodeValue);
                            } catch (Exception e) {
                                logger.error(STRINGS[63]);
                            }

                        } else if (thisNodeName.equalsIgnoreCase(STRINGS[42])) {
                            try {
                                // Parsed with the shared dateFormat, so the pattern and time zone
                                // set in the static block apply; on failure the parse-time default
                                // stays.
                                timestamp = dateFormat.parse(thisNodeValue);
                            } catch (Exception e) {
                                logger.error(STRINGS[44], e);
                            }

                        } else if (thisNodeName.equalsIgnoreCase(STRINGS[60])) {
                            try {
                                customerLatitude = Float.parseFloat(thisNodeValue);
                            } catch (Exception e) {
                                logger.error(STRINGS[57]);
                            }

                        }
                        else if (thisNodeName.equalsIgnoreCase(STRINGS[56])) {
                            // Three recognised values map to 3, 2 and 1; any other value leaves
                            // dataTypeCode at -1.
                            if (STRINGS[64].equalsIgnoreCase(thisNodeValue)) {
                                dataTypeCode = 3;
                            }
                            else if (STRINGS[59].equalsIgnoreCase(thisNodeValue)) {
                                dataTypeCode = 2;
                            }
                            else if (STRINGS[45].equalsIgnoreCase(thisNodeValue)) {
                                dataTypeCode = 1;
                            }
                        }

                        else if (thisNodeName.equalsIgnoreCase(STRINGS[62])) {
                            // Two different values both map to 5; unmatched values keep -1.
                            if (STRINGS[49].equalsIgnoreCase(thisNodeValue)) {
                                kindCode = 5;
                            }
                            else if (STRINGS[48].equalsIgnoreCase(thisNodeValue)) {
                                kindCode = 5;
                            }
                            else if (STRINGS[58].equalsIgnoreCase(thisNodeValue)) {
                                kindCode = 4;
                            }
                            else if (STRINGS[65].equalsIgnoreCase(thisNodeValue)) {
                                kindCode = 7;
                            }
                        } else if (thisNodeName.equalsIgnoreCase(STRINGS[66])) {
                            // Values that StringUtils.isNumeric rejects become NaN, so a
                            // non-numeric temperature that is present differs from a missing one,
                            // which stays null. If parseFloat still throws, the outer catch drops
                            // the record.
                            if (StringUtils.isNumeric(thisNodeValue)) { // numeric
                                temperature = Float.parseFloat(thisNodeValue);
                            } else {
                                temperature = Float.NaN;
                            }
                        } else if (thisNodeName.equalsIgnoreCase(STRINGS[54])) {
                            // Each child that has children and carries the STRINGS[43] attribute
                            // adds one map entry, keyed by the attribute value and valued by its
                            // text as an Integer. LinkedHashMap keeps first-seen order, and a
                            // repeated key overwrites the value but keeps its first position.
                            NodeList supportChilds = thisNode.getChildNodes();
                            for (int k = 0; k < supportChilds.getLength(); k++) {
                                Node kNode = supportChilds.item(k);
                                if (kNode.hasChildNodes()) {
                                    Node namedItem = kNode.getAttributes().getNamedItem(STRINGS[43]);
                                    if (namedItem != null) {
                                        try {
                                            String filterTypeStr = namedItem.getNodeValue();
                                            Integer filterFrequency =
                                                    Integer
                                                            .valueOf(kNode.getFirstChild().getNodeValue());
                                            if (filterTypeStr.startsWith("")) {
                                                filterTypeStr = "" + filterTypeStr.substring(1);
                                            } else if (filterTypeStr.startsWith("")) {
                                                filterTypeStr = "" + filterTypeStr.substring(1);
                                            }
                                            relativeFilterFrequencyMap.put(filterTypeStr, filterFrequency);
                                        } catch (Exception e) {
                                            // malformed measurement, log it and continue
                                            logger.error(STRINGS[55], e);
                                        }
                                    }
                                }
                            }

                        }
                    }

                }

                // Arguments follow the constructor's order, which puts timestamp before
                // customerLatitude.
                entries.add(new FrequencyScenarioEntry(controlGroupPrimary, controlGroupSecondary,
                        customerLongitude, timestamp, customerLatitude, dataTypeCode, kindCode,
                        temperature, relativeFilterFrequencyMap));
            } catch (Exception e) {
                logger.error(STRINGS[61], e);
            }
        }
        return entries;
    }

    /**
     * Loads entries from locally cached files, used in offline mode.
     * Files are NOT deleted when loaded.
     */
    private void loadCachedFiles() {
        // listFiles returns null when the directory doesn't exist or isn't a directory, and that
        // case is reported as code 1.
        File sourceDir = new File(CoreAssetUtil.getBaseLocation().getFile() + CoreAssetUtil.SEPARATOR + STRINGS[12]);
        File[] entries = sourceDir.listFiles();

        List<FrequencyEntry> allEntries = new ArrayList<FrequencyEntry>();
        if (entries != null) {
            logger.debug(STRINGS[18] + entries.length + STRINGS[16]);
            for (File compressedEntry : entries) {
                try {
                    // Each file is handled on its own: a decompression or parse failure is logged
                    // and skipped, and the remaining files still load.
                    File decompressedEntry = FileTools.decompress(compressedEntry);
                    allEntries.addAll(parseEntries(FileTools.parseXml(decompressedEntry.getAbsolutePath())));
                    logger.debug(STRINGS[15] + decompressedEntry.getName());
                } catch (Exception e) {
                    logger.error(STRINGS[13], e);
                }
            }
            logger.debug(STRINGS[14]);
            // Called even when no file yielded entries, in which case the array is empty.
            resultListener.entriesLoaded(allEntries.toArray(new FrequencyEntry[0]));
        } else {
            logger.debug(STRINGS[17]);
            resultListener.loadingFailed(1);
        }

    }

    /**
     * Returns the field itself, so callers see the live map that each run and each AVAILABLE_DATA
     * save refills.
     */
    public Map<File, String> getSavedFiles() {
        return this.savedFiles;
    }

    /**
     * Guards the running and cancelled check-and-set in start. Although it is declared here, field
     * initializers run before any constructor body, so it is non-null by the time start can be
     * called.
     */
    private Object lock = new Object();

    // Files of the last run, used when saving available data
    private Map<File, String> pendingFiles = new HashMap<File, String>();

}
