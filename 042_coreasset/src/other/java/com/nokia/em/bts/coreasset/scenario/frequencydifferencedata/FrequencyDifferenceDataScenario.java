/*
 * Fetches frequency difference data from a BTS over a BtsConnection scenario, parses the returned
 * XML records into FrequencyDifferenceRecord items and passes them to a ScenarioCallback; it also
 * copies the downloaded files into snapshot directories when saved as a Saveable. retrieve creates
 * a scenario, sends a CreateScenarioMessage, waits for the reply, downloads and acknowledges each
 * listed file, then unpacks and parses it; when CoreAssetState.isRunning() it reads files from a
 * local directory instead. savedFiles and latestFiles carry downloaded files from retrieve to
 * runSave, and the cancelled flag set by interrupt is checked between retrieval steps. In finally,
 * retrieve deletes any scenario it created.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.FileListMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.FileAcknowledgeMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.snapshot.Saveable;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.MasterTools;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.SnapshotClient.SavingContext;
import com.nokia.em.poseidon.util.StringUtil;
import com.nokia.em.poseidon.util.TempFileProtectService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Plays two roles: a Scenario started by execute and stopped by interrupt, and a Saveable whose
 * getSavingTasks, save and cancel are called by the snapshot machinery once register has added it
 * as a listener.
 */
public class FrequencyDifferenceDataScenario implements Scenario, Saveable {

    /**
     * Handed to every FileTransferHandler.download call in retrieve.
     */
    private FileTransferListener2 listener;

    private BtsConnection connection;

    /**
     * Receives parsed results, numeric status codes and retry notices from loadSavedFiles and
     * retrieve.
     */
    private ScenarioCallback callback;

    /**
     * Stays -1 until createScenario returns; the finally block in retrieve deletes the scenario
     * only when this is above -1, and interrupt passes whatever value it holds.
     */
    private int scenarioId = -1;

    /**
     * Set under lock by execute, which refuses to start while it is true.
     */
    boolean running = false;

    /**
     * Set by interrupt and cleared by execute and by a non-AVAILABLE_DATA save; retrieve checks it
     * after the first reply and after each file acknowledgement.
     */
    private boolean cancelled = false;

    /**
     * Assigned in the static block using the pattern messages[58] and a fixed time zone;
     * parseRecords uses it to read record times.
     */
    private static final SimpleDateFormat DATE_FORMAT;

    /**
     * Maps each downloaded local file to the last name component of its remote path. retrieve
     * fills it, runSave copies each entry, and getSavedFiles hands out this same map.
     */
    private Map<File, String> savedFiles = new HashMap<File, String>();

    /**
     * Passed as the maximum value in the progress update that starts the copy loop in runSave.
     */
    private static final int PROGRESS_MAX = 10000;

    /**
     * Sent in every CreateScenarioMessage; BTS unless a constructor or setDestination changes it.
     */
    private Destination destination = Destination.BTS;

    private Logger log;

    /**
     * Sent in the CreateScenarioMessage; left null by the two shorter constructors.
     */
    private String scenarioName;

    /**
     * Empty by default; chooses the task label format and, without spaces, the last directory
     * level for loading and saving.
     */
    private String label = "";

    /**
     * Updated only when retrieve runs with requireFile true, and cleared before each put, so it
     * holds at most the most recent downloaded file. An AVAILABLE_DATA save copies it into
     * savedFiles.
     */
    private Map<File, String> latestFiles = new HashMap<File, String>();

    /**
     * Guards only the check-and-set of running in execute.
     */
    private Object lock = new Object();

    /**
     * Base constructor that the other two chain to, so the logger and controlFlag handling below
     * happen for every instance.
     */
    public FrequencyDifferenceDataScenario(BtsConnection connection, FileTransferListener2 listener,
                                           ScenarioCallback callback) {
        log = Logger.getLogger(getClass());

        this.callback = callback;
        this.connection = connection;
        this.listener = listener;
        // While the static controlFlag is non-zero, every construction flips the shared
        // CoreAssetState.toggled flag.
        if (controlFlag != 0) {
            CoreAssetState.toggled = !CoreAssetState.toggled;
        }
    }

    public FrequencyDifferenceDataScenario(BtsConnection connection, FileTransferListener2 listener,
                                           ScenarioCallback callback, Destination destination) {
        this(connection, listener, callback);
        this.destination = destination;
    }

    public FrequencyDifferenceDataScenario(BtsConnection connection, FileTransferListener2 listener, ScenarioCallback callback, Destination destination, String scenarioName, String label) {
        this(connection, listener, callback, destination);
        this.scenarioName = scenarioName;
        this.label = label;
    }

    /**
     * Used by retrieve in place of the BTS exchange. The directory is built from the base URL's
     * file part, MASTER_TAG, messages[45] and sanitizedLabel(). Each file is unpacked and parsed,
     * and a failure on one file is logged without stopping the others. An existing but empty
     * directory still reports an empty result array.
     */
    private void loadSavedFiles() {

        File dir = new File(CoreAssetState.getBaseUrl().getFile() + CoreAssetState.MASTER_TAG + messages[45] + CoreAssetState.MASTER_TAG + sanitizedLabel());

        File[] currentFiles = dir.listFiles();
        List<FrequencyDataItem> itemList = new ArrayList<FrequencyDataItem>();

        if (currentFiles!=null) {
            log.debug(messages[44] + currentFiles.length + messages[41]);
            for (File file : currentFiles) {
                try {
                    file = MasterTools.unpack(file);
                    itemList.addAll(parseRecords(MasterTools
                            .parseXml(file.getAbsolutePath())));
                    log.debug(messages[40] + file.getName());
                } catch (Exception e) {
                    log.error(messages[42], e);
                }
            }
            log.debug(messages[43]);
            callback.notifyResults(itemList.toArray(new FrequencyDataItem[0]));
            return;
        }
        // listFiles returned null, so the directory is missing or unreadable; status 1 is reported
        // instead of results.
        log.debug(messages[39]);
        callback.notifyStatus(1);
    }


    /**
     * For every element named messages[33], reads its child elements by case-insensitive name and
     * builds one FrequencyDifferenceRecord. A null root yields an empty list, and a record that
     * throws outside the inner catches is logged and dropped without affecting later records.
     */
    protected List<FrequencyDataItem> parseRecords(Element rootElement) {

        if (rootElement == null) {
            log.error(messages[35]);
            return new ArrayList<FrequencyDataItem>();
        }

        List<FrequencyDataItem> result = new ArrayList<FrequencyDataItem>();
        NodeList records = rootElement.getElementsByTagName(messages[33]);

        for (int i = 0; i < records.getLength(); i++) {
            try {
                NodeList recordChilds = records.item(i).getChildNodes();
                // Defaults used when a field is absent: null floats, -1 ints and the current time,
                // so missing values pass through to the record instead of failing it.
                Float frequency = null;
                int offset = -1;
                int outputType = -1;
                Float iqDeviation = null;
                int modulationSystem = -1;
                Date time = new Date();
                int systemType = -1;
                Float averagedIQDeviation = null;
                Map<String, Integer> carrierMappings = new LinkedHashMap<String, Integer>();
                for (int j = 0; j < recordChilds.getLength(); j++) {
                    Node child = recordChilds.item(j);
                    // Only children with content are read, and the value is taken from their first
                    // child node; empty elements keep their defaults.
                    if (child.hasChildNodes()) {
                        String nodeName = child.getNodeName();
                        String nodeValue = child.getFirstChild().getNodeValue();
                        if (nodeName.equalsIgnoreCase(messages[24])) {
                            try {
                                frequency = Float.parseFloat(nodeValue);
                            } catch (Exception e) {
                                // an unparsable frequency is ignored
                            }
                        } else if (nodeName.equalsIgnoreCase(messages[29])) {
                            try {
                                offset = Integer.parseInt(nodeValue);
                            } catch (Exception e) {
                                log.error(messages[36]);
                                // A present but unparsable offset becomes -2, which keeps it apart
                                // from a missing offset (-1).
                                offset = -2;
                            }
                        } else if (nodeName.equalsIgnoreCase(messages[38])) {
                            try {
                                outputType = Integer.parseInt(nodeValue);
                            } catch (Exception e) {
                                log.error(messages[31]);
                            }
                        } else if (nodeName.equalsIgnoreCase(messages[14])) {
                            try {
                                time = DATE_FORMAT.parse(nodeValue);
                            } catch (Exception e) {
                                log.error(messages[18], e);
                            }
                        } else if (nodeName.equalsIgnoreCase(messages[16])) {
                            try {
                                iqDeviation = Float.parseFloat(nodeValue);
                            } catch (Exception e) {
                                log.error(messages[17]);
                            }
                        } else if (nodeName.equalsIgnoreCase(messages[37])) {
                            // Text values are matched case-insensitively to codes 3, 2 or 1; any
                            // other text leaves -1.
                            if (messages[23].equalsIgnoreCase(nodeValue)) {
                                modulationSystem = 3;
                            } else if (messages[30].equalsIgnoreCase(nodeValue)) {
                                modulationSystem = 2;
                            } else if(messages[22].equalsIgnoreCase(nodeValue)) {
                                modulationSystem = 1;
                            }
                        } else if (nodeName.equalsIgnoreCase(messages[28])) {
                            // Two different texts both map to 5; unmatched text leaves -1.
                            if (messages[21].equalsIgnoreCase(nodeValue) || messages[26].equalsIgnoreCase(nodeValue)) {
                                systemType = 5;
                            } else if (messages[32].equalsIgnoreCase(nodeValue)) {
                                systemType = 4;
                            } else if(messages[20].equalsIgnoreCase(nodeValue)) {
                                systemType = 7;
                            }
                        } else if (nodeName.equalsIgnoreCase(messages[15])) {
                            // A present value that fails StringUtil.isNumeric becomes NaN, while
                            // an absent one stays null, so callers can tell the two apart.
                            if(StringUtil.isNumeric(nodeValue)) {
                                averagedIQDeviation = Float.parseFloat(nodeValue);
                            } else {
                                averagedIQDeviation = Float.NaN;
                            }
                        } else if (nodeName.equalsIgnoreCase(messages[19])) {
                            // Each carrier child with content and an attribute named messages[25]
                            // adds an antenna-to-power entry; a bad power value is logged and only
                            // that carrier is skipped.
                            NodeList carrierNodes = child.getChildNodes();
                            for (int k = 0; k < carrierNodes.getLength(); k++) {
                                Node carrier = carrierNodes.item(k);
                                if (carrier.hasChildNodes()) {
                                    Node antennaNode = carrier.getAttributes()
                                            .getNamedItem(messages[25]);
                                    if (antennaNode != null) {
                                        try {
                                            String antennaNumber = antennaNode.getNodeValue();
                                            Integer powerLevel = Integer.valueOf(carrier.getFirstChild().getNodeValue());
                                            if (antennaNumber.startsWith("")) {
                                                antennaNumber = "" + antennaNumber.substring(1);
                                            } else if (antennaNumber.startsWith("")) {
                                                antennaNumber = "" + antennaNumber.substring(1);
                                            }
                                            // The LinkedHashMap keeps document order, and a
                                            // repeated antenna key replaces the earlier power
                                            // level.
                                            carrierMappings.put(antennaNumber, powerLevel);
                                        } catch (Exception e) {
                                            log.error(messages[34], e);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Built even when no field matched, so a record with no usable children still
                // yields an item made of defaults.
                FrequencyDataItem fdr =  new FrequencyDifferenceRecord(frequency, offset, outputType, time, iqDeviation, modulationSystem, systemType, averagedIQDeviation, carrierMappings);
                result.add(fdr);
            } catch (Exception e) {
                log.error(messages[27], e);
            }
        }
        return result;
    }

    @Override
    public void execute() {
        // Check and set happen under one lock, so of two concurrent callers only one can see
        // running as false; the other gets IllegalStateException.
        synchronized (lock){
            if(this.running){
                throw new IllegalStateException(messages[13]);
            }
            this.running=true;
            this.cancelled=false;
        }

        // The runner starts outside the lock, so execute returns immediately.
        new ScenarioRunner(FrequencyDifferenceDataScenario.this).start();

    }

    @Override
    public boolean interrupt() {
        // The flag is set before the connection call, so retrieve sees it at its next check even
        // if the interrupt reaches the BTS late. Always reports true.
        cancelled = true;
        connection.interruptScenario(scenarioId);
        return true;
    }

    @Override
    public Collection<String> getSavingTasks(SavingContext ctx) {
        // Always a single task whose label is the same one used in every progress update.
        String taskLabel = getTaskLabel();
        List<String> taskLabels = new ArrayList<String>();
        taskLabels.add(taskLabel);
        return taskLabels;
    }

    private String getTaskLabel() {
        final String rsult;

        // Empty label uses messages[1] as is; otherwise label is substituted into the messages[0]
        // pattern by MessageFormat.
        if (label.isEmpty()) {
            rsult = messages[1];
        } else {
            rsult = MessageFormat.format(messages[0], label);
        }
        return rsult;
    }

    @Override
    public boolean isLocalisationRequired() {
        return true;
    }

    @Override
    public void save(final String url, final SavingContext savingCtx, final SnapshotProgress progress) {
        // The copy runs on a BackgroundTask, so save returns at once and completion is signalled
        // only through progress.complete in runSave.
        new BackgroundTask() {
            @Override
            protected Object doInBackground() {
                return runSave(url, savingCtx, progress);
            }
        }.start();
    }

    protected Object runSave(String url, SavingContext savingCtx, SnapshotProgress progress) {
        try {
            // AVAILABLE_DATA reuses the last file kept with requireFile, without contacting the
            // BTS; any other context clears cancelled and downloads afresh, and retrieve refills
            // savedFiles.
            if (SavingContext.AVAILABLE_DATA == savingCtx) {
                savedFiles.clear();
                savedFiles.putAll(latestFiles);
            } else {
                cancelled = false;
                boolean result = retrieve(false);
                // A failed retrieval still calls progress.complete, so the snapshot is never left
                // waiting for this task.
                if (!result) {
                    progress.update(getTaskLabel(), 4, isLocalisationRequired());
                    log.error(messages[11]);
                    progress.complete(this);
                    return null;
                }
            }

            progress.update(getTaskLabel(), 7, PROGRESS_MAX, isLocalisationRequired());
            for (File item : savedFiles.keySet()) {
                // Target path is the output directory joined with the stored file name, e.g. a
                // remote path ending in x.gz becomes <output dir>/x.gz.
                Path path = Paths.get(buildOutputDirectory(url), savedFiles.get(item));

                Optional<String> parentDir = parentDirectory(path);
                if (!parentDir.isPresent()) {
                    continue;
                }

                File directory = new File(parentDir.get());

                // mkdirs returns false when the directory already exists, so isDirectory keeps
                // existing directories usable; entries whose directory cannot be made are skipped
                // without a progress update.
                if (!directory.mkdirs() && !directory.isDirectory()) {
                    continue;
                }

                File file = new File(path.toString());
                FileInputStream in = null;
                FileOutputStream out = null;
                try {
                    in = new FileInputStream(item);
                    // false opens the target for overwrite, so saving twice to one url replaces
                    // earlier copies.
                    out = new FileOutputStream(file, false);
                    byte[] buffer = new byte[4 * 1024];
                    int read;

                    // Copies in 4 KB chunks until read returns -1 at end of file.
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                } catch (Exception e) {
                    progress.update(getTaskLabel(), 4, isLocalisationRequired());
                    log.error(messages[9] + item.getName());
                    // The finally block still runs after this continue, so a failed copy reports
                    // state 4 and then state 8.
                    continue;
                } finally {
                    if (out != null) {
                        // An exception from close escapes to the outer catch, which reports state
                        // 4 and ends the loop.
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                    progress.update(getTaskLabel(), 8, isLocalisationRequired());
                    log.debug(messages[12] + item.getName() + messages[7]);
                }
            }

            // With nothing to copy, state 8 is still reported so the task shows progress before
            // completing.
            if (savedFiles.isEmpty()) {
                progress.update(getTaskLabel(), 8, isLocalisationRequired());
                log.debug(messages[6]);
            }
        } catch (Exception e) {
            progress.update(getTaskLabel(), 4, isLocalisationRequired());
            log.error(messages[10], e);
        }
        // Reached after both success and the outer catch, so completion is always signalled once
        // the early-return branch is not taken.
        progress.complete(this);
        return null;
    }

    private Optional<String> parentDirectory(Path filePath) {
        // Empty when the path has no parent, which makes runSave skip that entry.
        return Optional.ofNullable(filePath.getParent()).map(p -> p.toString());
    }

    private String buildOutputDirectory(String baseUrl) {
        String outputDir = baseUrl.replaceFirst("", "");
        // Appends messages[2], MASTER_TAG and the sanitized label to the url-derived directory.
        return outputDir + messages[2] + CoreAssetState.MASTER_TAG + sanitizedLabel();
    }

    private String sanitizedLabel() {
        // Removes every space, e.g. "Cell A 1" becomes "CellA1"; an empty label stays empty.
        return label.isEmpty() ? label : label.replace(" ", ""); //$NON-NLS-1$
    }

    @Override
    public void cancel(SnapshotProgress progress) {
        // Interrupts the scenario, stops listening for snapshots and then aborts this task's
        // progress, in that order.
        interrupt();
        unregister();
        progress.abort(this);
    }

    @Override
    public int getSavingPriority() {
        return 2;
    }

    @Override
    public void stopProcess(int exitCode) {
    }

    /**
     * Returns true only when every listed file was downloaded, unpacked and parsed, or when data
     * was read locally; each failure path reports a status code and returns false.
     */
    public Boolean retrieve(boolean requireFile) {
        if(CoreAssetState.isRunning()){
            log.debug(messages[50]);
            // Local loading reports its own results or status, and true is returned either way.
            loadSavedFiles();
            return true;
        }
        try {
            // Stored in the field so interrupt and the finally block can reach this scenario.
            scenarioId = connection.createScenario();
            CreateScenarioMessage csm = new CreateScenarioMessage(scenarioId, destination, scenarioName);
            connection.sendToBTS(csm);
            // Waits up to 60,000 ms for the first reply; a null reply is handled in the last
            // branch.
            BtsMessage msg = connection.receiveFromBTS(scenarioId, 60 * 1000);

            // Cleared after the first reply and before any check, so every return from here on
            // starts with an empty map.
            savedFiles.clear();

            if (cancelled) {
                return false;
            }

            boolean busyScenario = false;
            if (msg instanceof StatusMessage) {
                StatusMessage statMsg = (StatusMessage) msg;
                // A busy status notifies a retry and waits another 60,000 ms for the real reply;
                // any other status reports 5 with its error text.
                if (statMsg.isBusy()) {
                    busyScenario = true;
                    callback.onRetry();
                    msg = connection.receiveFromBTS(scenarioId, 60 * 1000);
                } else {
                    callback.notifyStatus(5);
                    log.error(messages[53]
                            + statMsg.getErrorText());
                    return false;
                }
            }
            if (msg instanceof FailureMessage2) {
                log.error(messages[56]);
                callback.notifyStatus(6);
                // With requireFile, a failure also discards the file kept for AVAILABLE_DATA
                // saves.
                if (requireFile) {
                    latestFiles.clear();
                }
                return false;
            } else if (msg instanceof FileListMessage) {
                List<FileTransferRequest> ftrList = ((FileListMessage) msg).getEntries();

                if (ftrList.size() > 0) {
                    // onRetry is called once per retrieval, either for the busy status or here.
                    if (!busyScenario) {
                        callback.onRetry();
                    }
                    List<FrequencyDataItem> itemList = new ArrayList<FrequencyDataItem>();
                    log.debug(messages[51] + ftrList.size()
                            + messages[47]);
                    // Files are processed one by one, and the first failure returns at once,
                    // leaving later entries unprocessed.
                    for (FileTransferRequest ftr : ftrList) {
                        FileTransferHandler ftHandler = connection
                                .getFileTransferFactory().createHandler();
                        ftHandler.setRequest(ftr);
                        log.debug(messages[55] + ftr.getPath());
                        try {
                            File result = ftHandler.download(listener);
                            // A missing local file or remote path reports status 1 and returns
                            // before any acknowledgement is sent.
                            if (result == null
                                    || ftr.getPath() == null) {
                                callback.notifyStatus(1);
                                return false;
                            } else {
                                savedFiles.put(result, new File(ftr.getPath()).getName());
                                // The downloaded file is passed to TempFileProtectService.protect
                                // when the runtime provides that service.
                                TempFileProtectService tfps = (TempFileProtectService) PoseidonRuntime.getInstance()
                                        .getService(TempFileProtectService.class);

                                if (tfps != null) {
                                    tfps.protect(result);
                                }
                                if (requireFile) {
                                    latestFiles.clear();
                                    latestFiles.put(result, new File(ftr.getPath()).getName());
                                }

                            }

                            // Each file is acknowledged right after download, before the cancel
                            // check and parsing.
                            FileAcknowledgeMessage flm = new FileAcknowledgeMessage(
                                    scenarioId, new String[] { ftr.getPath() });

                            connection.sendToBTS(flm);
                            if (cancelled) {
                                callback.notifyStatus(2);
                                return false;
                            }
                            File file = MasterTools.unpack(result);

                            if (file == null) {
                                // Status 5 is reported only when requireFile is true; the call
                                // returns false either way.
                                if (requireFile) {
                                    callback.notifyStatus(5);
                                }
                                return false;
                            } else {
                                itemList.addAll(parseRecords(MasterTools
                                        .parseXml(file.getAbsolutePath())));
                                log.debug(messages[48]
                                        + ftr.getPath());
                            }
                        } catch (FileTransferException e) {
                            log.error(messages[46]
                                    + ftr.getPath()
                                    + messages[52], e);
                            // A failed transfer is still acknowledged before status 3 is reported.
                            FileAcknowledgeMessage flm = new FileAcknowledgeMessage(
                                    scenarioId, new String[] { ftr.getPath() });
                            connection.sendToBTS(flm);
                            callback.notifyStatus(3);
                            return false;
                        }
                    }
                    // Results reach the callback only after every file is parsed, as one combined
                    // array.
                    callback.notifyResults(itemList.toArray(new FrequencyDataItem[0]));
                    log.debug(messages[57] + itemList.size() + messages[54]);
                    return true;
                }
                // An empty file list is acknowledged with no paths, and status 1 is reported.
                FileAcknowledgeMessage flm = new FileAcknowledgeMessage(
                        scenarioId, new String[0]);
                connection.sendToBTS(flm);

                callback.notifyStatus(1);
                return false;
            } else {
                // A null reply reports 2, while any other unexpected message type reports 0.
                if (msg == null) {
                    callback.notifyStatus(2);
                    return false;
                }
                log.error(messages[49]);
                callback.notifyStatus(0);
                return false;
            }
        } finally {
            // Runs on every return and exception, so each scenario created here is deleted.
            if(scenarioId > -1){
                connection.deleteScenario(scenarioId);
            }
        }
    }

    public void unregister() {
        // Reverses register; cancel calls it, so a cancelled instance gets no further snapshot
        // calls.
        CoreAssetState.removeSnapshotListener(this);
    }

    public void register() {
        CoreAssetState.addSnapshotListener(this);
    }

    public Destination getDestination() {
        return destination;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    public Map<File, String> getSavedFiles() {
        // Returns the live map, so callers see later retrievals and can change it.
        return savedFiles;
    }

    /**
     * Public and static, so one setting affects every later construction; in this class it is read
     * only by the base constructor.
     */
    public static int controlFlag = 0;

    /**
     * 59 entries, indexed 0 to 58, each run through decode when the class initializes.
     */
    private static final String[] messages = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    static {
        // Static initializers run in textual order, so this block must stay below messages or
        // messages[58] would still be null.
        DATE_FORMAT = new SimpleDateFormat(messages[58]);
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone(decode("")));
    }

    // reverses the XOR encoding of the string literals of this class
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by index mod 5, e.g. index 7 gives
        // 7 mod 5 = 2 and key 36. XOR undoes itself, so applying the same keys again restores the
        // input, and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
