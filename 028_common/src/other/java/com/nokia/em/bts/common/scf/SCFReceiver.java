/*
 * Receives the site configuration file (SCF), parses it as a RAML document and hands it to
 * registered ScfListener objects and to the hardware model. A transfer starts when the hardware
 * model is created: the live SCF receive scenario runs, or, while a snapshot is opening, matching
 * files are read from the snapshot folder. File transfer callbacks then parse and validate the
 * document, keep only the managed objects of the local BTS, and notify listeners of success or
 * failure. Shared state (delivered and failed file names, the current entry, the transfer flags)
 * lets late listeners get the last outcome replayed. Connection loss clears the current entry.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.commissioning.core.CommissioningController;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfRamlFactory;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferListener;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.RamlProperties;
import com.nokia.em.poseidon.frameworks.raml.RamlUtils;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.licence.LicenceService;
import com.nokia.em.sitemgr.frameworks.raml.CommissionValidator;
import com.nokia.em.sitemgr.frameworks.raml.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * Acts as a platform service, a hardware model listener, a file transfer listener and a connection
 * listener at once. Its collections and logger exist only after start(), so start() must run
 * before any callback arrives.
 */
public class SCFReceiver implements Service, HwModelListener, FileTransferListener, ConnectionListener2 {
    private final String scfFileName = ScfTypeProvider.SCF_FILE_NAME;

    private final int retryTimeout = 30;
    private final int retryCount = 10;

    /**
     * Set with copy-on-write semantics, so notification loops are not disturbed when listeners are
     * added or removed during a callback.
     */
    private Set<ScfListener> deliveryListeners = null;
    private Logger logger;
    protected Translator translator;
    /**
     * Holds the last successfully parsed document keyed by its file name; it is cleared before
     * each successful delivery, so it holds at most one entry after a success.
     */
    private Map<String, RamlDocument> deliveredFiles;
    /**
     * File names whose transfer or parsing failed since the last successful delivery; they are
     * replayed to newly added listeners.
     */
    private Set<String> failedFiles;
    private Set<String> startedFiles;
    /**
     * Set to true when a receive scenario is launched and back to false on success, failure or
     * reset. While it is true, a new transfer request is deferred.
     */
    private boolean transferOngoing;
    /**
     * Set when a transfer was requested while another was running; the success and failure
     * handlers then schedule a retry.
     */
    boolean restartPending;

    /**
     * Parsed and validated entry of the last delivered SCF; it is null until a delivery succeeds
     * and again after a reset.
     */
    private ScfEntry scfEntry;
    /**
     * Same document object as the last delivery, including the pruning done by selectTargetMo; it
     * is used to build independent copies on demand.
     */
    private RamlDocument copyRamlSource;
    /**
     * Used both as the wait slice while the sender is busy and as the delay before a scheduled
     * retry (5000 ms).
     */
    private static final int waitTimeoutMs = 5*1000;
    private static final int pollCount = 5;
    /**
     * Monitor that resetAndSend waits on while polling the sender.
     */
    private final Object lock = new Object();
    /**
     * When non-zero, the listener and object loops below stop early, and several early returns are
     * skipped, so the code falls through to the failure path.
     */
    public static int abortFlag;
    /**
     * Message and key table shared by the whole class, decoded once when the class is loaded.
     */
    private static final String[] STRINGS;

    static {
        // every entry is stored XOR-encoded and decoded once at class load
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        // Each array slot is decoded in order, so an index in STRINGS refers to the same slot in
        // the encoded array.
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * Reverses the encoding by XOR-ing each character with a key that cycles through five values
     * by position. XOR is its own inverse, so the same key sequence restores the text. The result
     * is interned so that equal strings share one instance.
     */
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // The key depends only on the position modulo 5; the sixth character, for example,
            // uses the same key as the first.
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Registers for connection events at construction time, before start() has created the logger,
     * so a connection event arriving before start() would fail.
     */
    public SCFReceiver() {
        ConnectionListenerRegistry.addListener(this);
    }

    /**
     * Entry point called after the hardware model exists. It does nothing for a missing site model
     * or for release numbers up to 37.
     */
    public void startSCFTransfer()
    {
        final SiteModel siteModel =( (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class);
        // For example, release 37 is rejected and release 38 continues.
        if (siteModel == null || !(siteModel.getReleaseNumber()>37)) {
            logger.debug(STRINGS[22]);
            return;
        }

        // We dont want to send SCF if we are in snapshot opening process
        if(!CoreContext.getSnapshotManager().isSnapshotOpening()){
            // The normal path launches the live receive with the SCF type the provider supports,
            // and then returns.
            int type = ((ScfTypeProvider)PoseidonRuntime.getInstance().findService(ScfTypeProvider.class)).getSupportedSCFType();
            resetAndSend(type);
            if (abortFlag == 0) {
                return;
            }
        }

        // The snapshot branch builds the folder path from the snapshot open location and a fixed
        // subfolder name, joined with the system-dependent separator.
        final String separator = System.getProperty(STRINGS[20]);

        final String logFilePathInSnapShot = CoreContext.getSnapshotManager().getSnapshotOpenLocation().getPath()+separator+ STRINGS[21]
        + separator;
        final File file = new File(logFilePathInSnapShot);
        if (file.isDirectory()) {
            final File[] files = file.listFiles();
            if (files != null) {
                final File[] snapshotFiles = files;
                for (final File outsideDownloadfile : snapshotFiles) {
                    // The first readable file whose name starts with the primary or secondary SCF
                    // name is processed as a successful transfer, and the scan stops there.
                    if ((outsideDownloadfile.getName().startsWith(ScfTypeProvider.SCF_FILE_NAME) || outsideDownloadfile.getName().startsWith(ScfTypeProvider.SECONDARY_SCF_FILE_NAME))
                            && outsideDownloadfile.canRead()) {
                        fileTransferSucceeded(outsideDownloadfile, outsideDownloadfile.getAbsolutePath());
                        if (abortFlag == 0) {
                            return;
                        }
                    }
                    // Every file reached before that match, or that cannot be read, is reported to
                    // listeners as a failed delivery.
                    fileTransferFailed(outsideDownloadfile.getName());
                    if (abortFlag != 0) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Clears listener state and launches a new SCF receive scenario. It waits first until any
     * outgoing SCF send has finished, so the receive does not overlap a send.
     */
    private void resetAndSend(final int type) {
        // reset the system to the idle/beginning state
        final ScfSender scfSender = (ScfSender) PoseidonRuntime.getInstance().getServices(ScfSender.class).get(0x0);
        // A request that arrives during a running transfer is only recorded. The retry is
        // scheduled when that transfer ends, from fileTransferSucceeded or fileTransferFailed.
        if (transferOngoing) {
            restartPending = true;
            logger.debug(STRINGS[2]);
            return;
        }
        // Listeners drop their previous SCF state before the new transfer begins.
        for (final ScfListener listener : deliveryListeners) {
            listener.onReset();
            if (abortFlag != 0) {
                break;
            }
        }
        // Marks the transfer as running before the wait loop, so concurrent requests are deferred
        // during the wait as well.
        scfEntry = null;
        transferOngoing = true;
        logger.debug(STRINGS[0]);
        // Polls the sender. Each pass blocks on the lock for up to 5 s and then checks again. An
        // interrupt is only logged and does not end the loop.
        while (scfSender.isSCFSendingOngoing()) {
            synchronized (lock) {
                try {
                    lock.wait(waitTimeoutMs);
                    logger.debug(STRINGS[1]);
                }
                catch (InterruptedException e) {
                    logger.error(e.getMessage(), (Throwable)e);
                }
            }
            if (abortFlag != 0) {
                break;
            }
        }
        // Pending configuration change notifications are discarded, since they refer to the
        // configuration that is being replaced.
        resetCcnQueue();
        // The two trailing arguments, 0x1E and 0xA, are 30 and 10, the same values as the
        // retryTimeout and retryCount fields.
        CoreContext.getScenario().createScfReceive(CoreUtils.wrapListener(this), type, 0x1E, 0xA).execute();
    }

    /**
     * Each retry uses a new Timer and runs an SCFReceiverRetryTask for this receiver after
     * waitTimeoutMs.
     */
    private void scheduleRetry() {
        new Timer().schedule(new SCFReceiverRetryTask(this), waitTimeoutMs);
    }

    /**
     * The change receiver service may be absent, and then there is nothing to reset.
     */
    private void resetCcnQueue() {
        final ConfigurationChangeReceiver configurationChangeReceiver = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
        if(configurationChangeReceiver!=null) {
            configurationChangeReceiver.resetCCNObjectQueue();
        }
    }

    /**
     * Replays the last known outcome to a listener that registers late. The delivered document is
     * offered only for file names the listener accepts.
     */
    public synchronized void addSCFDeliveryListener(final ScfListener scfListener) {
        if (!deliveredFiles.isEmpty()) {
            for (final String fileName : deliveredFiles.keySet()) {
                logger.debug(STRINGS[17] + fileName);
                if (scfListener.acceptsSCF(fileName)) {
                    scfListener.scfDelivered(deliveredFiles.get(fileName), fileName);
                }
                if (abortFlag != 0) {
                    break;
                }
            }
            // When a delivery is on record, failed names are not replayed; the listener is added
            // immediately.
            if (abortFlag == 0) {
                deliveryListeners.add(scfListener);
                return;
            }
        }
        // This point is reached when no delivery is recorded (or the replay loop was aborted), so
        // failed names are replayed instead.
        if (!failedFiles.isEmpty()) {
            for (final String fileName : failedFiles) {
                logger.debug(STRINGS[16] + fileName);
                if (scfListener.acceptsSCF(fileName)) {
                    scfListener.scfDeliveryFailed(fileName);
                }
                if (abortFlag != 0) {
                    break;
                }
            }
        }
        deliveryListeners.add(scfListener);
    }

    public synchronized void removeSCFDeliveryListener(final ScfListener scfListener) {
        deliveryListeners.remove(scfListener);
    }

    /**
     * Records the file as started and tells each listener that accepts the name that delivery has
     * begun.
     */
    public synchronized void fileTransferStarted(String filePath) {
        final String fileName = getFileName(filePath);
        logger.debug(fileName + STRINGS[4] + filePath + STRINGS[3]);
        startedFiles.add(fileName);
        for (final ScfListener listener : deliveryListeners) {
            if (listener.acceptsSCF(fileName)) {
                listener.scfDeliveryStarted();
            }
            if (abortFlag != 0) {
                break;
            }
        }
    }

    private String getFileName(String path) {
        return path.substring(path.lastIndexOf("") + 0x1);
    }

    /**
     * Core success handler. It unpacks a packed file if needed, parses and validates it as RAML,
     * keeps only the local BTS objects, replaces the stored outcome, builds the SCF entry and
     * notifies listeners and services. Any exception in this chain turns the outcome into a
     * failure.
     */
    public synchronized void fileTransferSucceeded(final File file, String filePath) {
        File file2 = file;
        // unpack the file when its name has the packed suffix
        if (filePath.endsWith(STRINGS[31])) {
            file2 = XmlTools.unpack(file);
            if (file2 != null) {
                file2.deleteOnExit();
            }
        }

        // From here on, filePath holds only the file name, which is the key used in the maps and
        // listener calls.
        filePath = getFileName(filePath);
        if (file2 != null) {
            InputStream in = null;
            try {
                // The transfer is marked finished before parsing, so a parse error still leaves
                // the receiver ready for a new request.
                transferOngoing = false;
                in = new FileInputStream(file2);
                final RamlDocument receivedDoc = RamlUtils.parse(in);
                CommissionValidator.validate(receivedDoc);

                // copyRamlSource is assigned before selectTargetMo runs, so later copies reflect
                // the pruned document.
                copyRamlSource = receivedDoc;
                setEnableSWMonitoring(selectTargetMo(receivedDoc));
                // Both histories are cleared before the new file is recorded, so at most one
                // delivered entry and no older failures remain after a success.
                deliveredFiles.clear();
                failedFiles.clear();
                deliveredFiles.put(filePath, receivedDoc);
                failedFiles.remove(filePath);

                // The entry gets factory default flags applied to its root object before any
                // listener sees the document.
                scfEntry = CommissionValidator.createEntry(receivedDoc, getLabel());
                scfEntry.getRootObject().setFactoryDefaults(FactoryFlags.getDefaults());

                // While a snapshot is opening, every listener receives the document, whatever its
                // acceptance rule.
                for (final ScfListener listener : deliveryListeners) {
                    if (CoreContext.getSnapshotManager().isSnapshotOpening() || listener.acceptsSCF(filePath)) {
                        listener.scfDelivered(receivedDoc, filePath);
                        if (abortFlag == 0) {
                            continue;
                        }
                    }
                    // a listener that does not accept the file fails the whole delivery
                    throw new Exception(filePath + STRINGS[29]);
                }

                ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).configurationChanged(scfEntry, null);
                ((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class)).scfFileTransferSucceededNotify();
                logger.debug(filePath + STRINGS[33]);
            }
            catch (Exception e) {
                // A parse, validation or target selection error, or a rejecting listener, marks
                // the file as failed and offers the raw file to listeners as non-RAML content.
                logger.error(STRINGS[30], (Throwable)e);
                markFileFailed(filePath);
                notifyNonRamlDelivered(file2);
            }
            finally {
                if (in != null) {
                    try {
                        in.close();
                    }
                    catch (IOException e2) {
                        logger.debug(filePath + STRINGS[32]);
                    }
                }
            }
            // A request that was deferred during this transfer is retried now.
            if (restartPending) {
                scheduleRetry();
            }
            if (abortFlag == 0) {
                return;
            }
        }
        // Reached when unpacking gave no file, or when abortFlag is set; the name is then reported
        // as failed.
        fileTransferFailed(filePath);
    }

    /**
     * Records a failed file. A CommissioningController listener gets onFileReadFailed instead of
     * scfDeliveryFailed, unless abortFlag is set, in which case it gets both calls.
     */
    private synchronized void markFileFailed(String filePath) {
        filePath = getFileName(filePath);
        failedFiles.add(filePath);
        for (final ScfListener listener : deliveryListeners) {
            if (listener instanceof CommissioningController) {
                ((CommissioningController)listener).onFileReadFailed(filePath);
                if (abortFlag == 0) {
                    continue;
                }
            }
            listener.scfDeliveryFailed(filePath);
            if (abortFlag != 0) {
                break;
            }
        }
        logger.debug(STRINGS[5] + filePath);
    }

    /**
     * Variant for a transfer that left the content in a local file. The local file is deleted
     * after processing, or scheduled for deletion at exit if it cannot be deleted right away.
     */
    public synchronized void fileTransferSucceeded(final String source, final String serverFileName) {
        logger.debug(source + STRINGS[18] + serverFileName + STRINGS[19]);
        final File file = new File(source);
        fileTransferSucceeded(file, serverFileName);
        if (!file.delete()) {
            file.deleteOnExit();
        }
    }

    /**
     * Clears the running flag, records the name and notifies every listener without checking
     * acceptance. It then schedules a retry if a request was deferred.
     */
    public synchronized void fileTransferFailed(String filePath) {
        transferOngoing = false;
        filePath = getFileName(filePath);
        failedFiles.add(filePath);
        for (final ScfListener listener : deliveryListeners) {
            listener.scfDeliveryFailed(filePath);
            if (abortFlag != 0) {
                break;
            }
        }
        logger.debug(STRINGS[39] + filePath);
        if (restartPending) {
            scheduleRetry();
        }
    }

    /**
     * The count of remaining files is only logged; each file goes through the same two-argument
     * handler.
     */
    public void fileTransferSucceeded(final String source, final String serverFileName, final int filesLeft) {
        logger.debug(STRINGS[40] + filesLeft + STRINGS[41]);
        fileTransferSucceeded(source, serverFileName);
    }

    /**
     * A failed file set is reported under the fixed SCF file name, since the individual names are
     * not available here. Exceptions from listeners are logged and not rethrown.
     */
    public void filesetTransferFailed(final int transactionId) {
        logger.debug(STRINGS[37] + transactionId + STRINGS[36]);
        try {
            fileTransferFailed(scfFileName);
        }
        catch (Exception e) {
            logger.error(STRINGS[38], (Throwable)e);
        }
    }

    public void filesetTransferFinished() {
    }

    /**
     * Lets listeners handle content that could not be parsed as RAML; it is called only from the
     * success handler's catch block.
     */
    private synchronized void notifyNonRamlDelivered(final File file) {
        for (final ScfListener listener : deliveryListeners) {
            listener.nonRAMLFileDelivered(file, file.getName());
            if (abortFlag != 0) {
                break;
            }
        }
    }

    /**
     * Picks the BTS managed object that belongs to this site and neutralises all objects outside
     * its subtree. It throws when no suitable BTS object exists.
     */
    private RamlObject selectTargetMo(final RamlDocument ramlDocumentUpload) throws Exception {
        RamlObject targetMO = null;
        final List<RamlObject> btsMoList = collectBtsMos(ramlDocumentUpload);
        // A single BTS object is taken as the target without checking its ID.
        if (btsMoList.size() == 0x1) {
            targetMO = btsMoList.get(0x0);
        }
        else if (btsMoList.size() > 0x1) {
            for (final RamlObject moObject : btsMoList) {
                final String foreignBtsId = getBTSIDFromMO(moObject);
                if (!foreignBtsId.equals(getLocalBtsId())) {
                    continue;
                }
                targetMO = moObject;
                logger.error(STRINGS[25] + targetMO.getDistName());
                break;
            }
        }
        // The exception is caught by fileTransferSucceeded, so the whole delivery is treated as
        // failed.
        if (targetMO == null) {
            throw new Exception(STRINGS[26]);
        }
        // A foreign object is emptied and its operation changed in place. Objects are only removed
        // from the document when it holds more than one BTS object.
        final List<RamlObject> toBeRemovedMoList = new ArrayList();
        for (final RamlProperties property : ramlDocumentUpload.getProperties()) {
            for (final RamlObject moObject2 : property.getObjects()) {
                // Example: with a target distName "A/B", an object "A/B/C" starts with that prefix
                // and is kept, while "A/X" is foreign.
                if (isForeignMo(targetMO, moObject2)) {
                    moObject2.clearParameters();
                    moObject2.clearChildren();
                    moObject2.setOperation(STRINGS[23]);
                    logger.error(STRINGS[24] + moObject2.getDistName());
                    toBeRemovedMoList.add(moObject2);
                }
                if (abortFlag != 0) {
                    break;
                }
            }
            // The same list accumulates across properties and is removed from every property
            // processed after the object was collected.
            if (btsMoList.size() > 0x1) {
                property.removeObjects(toBeRemovedMoList);
                for (final RamlObject moObject3 : toBeRemovedMoList) {
                    property.removeObject(moObject3);
                    if (abortFlag != 0) {
                        break;
                    }
                }
            }
            if (abortFlag != 0) {
                break;
            }
        }
        return targetMO;
    }

    /**
     * An object is foreign when its distName does not start with the target's distName. Without
     * full cleanup, objects whose distName contains the marker text are kept as well.
     */
    private boolean isForeignMo(final RamlObject targetMo, final RamlObject moObject) {
        final boolean equal = moObject.getDistName().startsWith(targetMo.getDistName());
        final boolean isIPSec = moObject.getDistName().contains(STRINGS[15]);
        if (ConnInfo.isFullCleanupEnabled()) {
            return !equal;
        }
        return !equal && !isIPSec;
    }

    /**
     * Reads the BTS ID of the site currently in the hardware model; a missing site model would
     * raise an exception here.
     */
    private String getLocalBtsId() {
        return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class).getBtsId();
    }

    /**
     * Extracts the BTS ID as the part of the distName that follows the translated class marker and
     * one separator character.
     */
    public String getBTSIDFromMO(final RamlObject btsMO) {
        final String distName = btsMO.getDistName();
        // If the marker is not found, indexOf returns -1, so start becomes exactly the marker
        // length plus zero.
        final int start = distName.indexOf(translator.getString(STRINGS[8])) + translator.getString(STRINGS[7]).length() + 0x1;
        int end = distName.indexOf("", start);
        // When no end separator is found, the ID runs to the end of the distName.
        if (end < 0x0) {
            end = distName.length();
        }
        final String btsId = distName.substring(start, end);
        return btsId;
    }

    /**
     * Collects objects whose class name equals the translated BTS class name, in document order.
     * An empty list makes selectTargetMo throw.
     */
    private List<RamlObject> collectBtsMos(final RamlDocument ramlDocument) {
        final List<RamlObject> btsMoList = new ArrayList();
        for (final RamlProperties property : ramlDocument.getProperties()) {
            for (final RamlObject moObject : property.getObjects()) {
                if (translator.getString(STRINGS[10]).equals(moObject.getClassName())) {
                    btsMoList.add(moObject);
                    logger.debug(STRINGS[9] + moObject.getDistName());
                }
                if (abortFlag != 0) {
                    break;
                }
            }
            if (abortFlag != 0) {
                break;
            }
        }
        return btsMoList;
    }

    /**
     * Passes the software monitoring flag from the target object to the licence service. When the
     * parameter is absent, the current setting is left unchanged.
     */
    public void setEnableSWMonitoring(final RamlObject systemMo) {
        final RamlParameter parameter = systemMo.getParameter(STRINGS[43]);
        if (parameter != null) {
            // parseBoolean yields true only for "true" in any letter case; any other value, such
            // as "1", disables monitoring.
            final Boolean enableSWMonitoring = Boolean.parseBoolean(parameter.getValue());
            ((LicenceService) PoseidonRuntime.getInstance().getService(LicenceService.class)).setSWMonitoringEnabled(enableSWMonitoring);
        }
    }

    /**
     * Delivered and failed histories are kept, so listeners added later still get the last outcome
     * replayed.
     */
    private void reset() {
        transferOngoing = false;
        scfEntry = null;
    }

    public boolean isSCFTransfeOngoging() {
        return transferOngoing;
    }

    /**
     * RAML extension support is registered before the transfer starts, so that parsing can use the
     * SCF factory.
     */
    @Override
    public void hwModelCreated() {
        if (ConnInfo.isRamlExtensionEnabled()) {
            RamlUtils.registerFactory(STRINGS[6], new ScfRamlFactory());
        }
        startSCFTransfer();
    }

    @Override
    public void hwModelDestroyed() {
    }

    /**
     * Creates the logger, translator and thread-safe collections, then subscribes to hardware
     * model events that trigger the transfer.
     */
    public void start() {
        translator = TranslatorFactory.getInstance().getTranslator(this.getClass());
        logger = Logger.getLogger(this.getClass());
        deliveredFiles = new ConcurrentHashMap<String, RamlDocument>();
        failedFiles = new CopyOnWriteArraySet<String>();
        deliveryListeners = new CopyOnWriteArraySet<ScfListener>();
        startedFiles = new CopyOnWriteArraySet<String>();
        ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).addHWModelListener(this);
    }

    /**
     * Unsubscribes only if the hardware model service is still available; the stored state is left
     * as it is.
     */
    public void stop() {
        final BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        if (hwModelService != null) {
            hwModelService.removeHWModelListener(this);
        }
    }

    /**
     * Builds an independent entry by writing the document to a temporary file and parsing it back,
     * so callers can change the copy without touching the stored document. Returns null for a null
     * document or on any error.
     */
    private ScfEntry copyRamlEntry(final RamlDocument ramlDoc) {
        File tempFile = null;
        FileOutputStream out = null;
        FileInputStream in = null;
        try {
            if (ramlDoc == null) {
                logger.debug(STRINGS[11]);
                return null;
            }
            tempFile = File.createTempFile(STRINGS[12], STRINGS[13]);
            out = new FileOutputStream(tempFile);
            // The document is locked while it is written, so that concurrent writes through the
            // same document do not interleave.
            synchronized (ramlDoc) {
                ramlDoc.write(out);
            }
            in = new FileInputStream(tempFile);
            final ScfEntry copy = CommissionValidator.createEntry(RamlUtils.parse(in), getLabel());
            copy.getRootObject().setFactoryDefaults(FactoryFlags.getDefaults());
            return copy;
        }
        catch (Exception e) {
            logger.error(STRINGS[14], (Throwable)e);
            return null;
        }
        finally {
            com.nokia.em.poseidon.util.file.FileUtil.closeQuietly(out);
            com.nokia.em.poseidon.util.file.FileUtil.closeQuietly(in);
            // The temporary file is removed in every case; if immediate deletion fails, it is
            // deleted when the JVM exits.
            if (tempFile != null && !tempFile.delete()) {
                tempFile.deleteOnExit();
            }
        }
    }

    private String getLabel() {
        return translator.getString(STRINGS[35]);
    }

    public ScfEntry getSCFEntry() {
        return scfEntry;
    }

    /**
     * Returns a new copy on each call, or null before any successful delivery.
     */
    public ScfEntry getCopyRAMLEntry() {
        return copyRamlEntry(copyRamlSource);
    }

    /**
     * Returns null until an entry exists; otherwise it reads the BTS ID from the root object's
     * distName.
     */
    public String getBTSIDFromSCF() {
        String localId = null;
        if (scfEntry == null) {
            return localId;
        }
        return getBTSIDFromMO(scfEntry.getRootObject());
    }

    /**
     * True between a successful delivery and the next reset or connection loss.
     */
    public boolean isSCFReceived() {
        return scfEntry != null;
    }

    /**
     * Returning true reports the interruption as handled, after the current entry and the transfer
     * flag have been cleared.
     */
    @Override
    public boolean connectionInterrupted(final ConnectionEvent ev) throws Exception {
        logger.debug(STRINGS[34]);
        reset();
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
    }

    /**
     * An aborted connection clears the same state as an interruption.
     */
    @Override
    public void connectionAborted() throws Exception {
        logger.debug(STRINGS[42]);
        reset();
    }
}
