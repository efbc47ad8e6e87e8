/*
 * Fetches the site configuration file from the connected BTS, or from an opened snapshot folder,
 * then parses and validates it as RAML and passes the outcome to SCFListener instances.
 * startSCFTransfer leads to requestSCF, which starts a file-set transfer with a wrapper of this
 * object as its listener; results come back through the fileTransfer callback methods. A
 * successful delivery picks one matching managed object, trims other objects, stores the parsed
 * file and a RamlConfiguration, and then informs the hardware model and
 * ConfigurationChangeReceiver. transferOngoing and retryPending coordinate overlapping requests: a
 * request made during a transfer sets retryPending, and the next success or failure schedules a
 * RetryTransferTask. start() must run first, because it creates the logger and the collections.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.commissioning.core.CommissioningManager;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfRamlInfo;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferListener;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlParser;
import com.nokia.em.poseidon.frameworks.raml.RamlSection;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.licence.LicenceService;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;
import com.nokia.em.sitemgr.frameworks.raml.RamlValidator;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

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
 * The SCFReceiver receives SCF files and notifies registered listeners of delivered and failed SCFs.
 * @see SCFListener
 */
public class SCFReceiver implements Service, HwModelListener, FileTransferListener, ConnectionListener {

    /**
     * Name reported to listeners when the whole file set fails in filesetTransferFailed.
     */
    private final String filesetFileName = SCFTypeProvider.SCF_FILE_NAME;
    /**
     * maxAttempts and retryDelay are passed unchanged to createFileSetTransfer in requestSCF; the
     * transfer manager decides their units and meaning.
     */
    private final int maxAttempts = 30;
    private final int retryDelay = 10;

    /** time to wait before trying a SCF transfer again (ms) */
    private static final int waitTimeoutMillis = 5000;

    private static final int retryLimit = 5;

    /**
     * Monitor used only for the timed wait in requestSCF; each wait ends after waitTimeoutMillis
     * unless it is notified earlier.
     */
    private final Object waitLock = new Object();

    /**
     * Null until start() runs, and a CopyOnWriteArraySet after that, so each notification loop
     * iterates over a snapshot while listeners are added or removed.
     */
    private Set<SCFListener> listeners = null;
    private Logger logger;
    protected Translator translator;

    // received files by name
    private Map<String, RamlFile> receivedFiles;
    // files that failed transfer
    private Set<String> failedFiles;
    // files currently being transferred
    private Set<String> transferringFiles;

    /**
     * True from requestSCF until a success or failure callback clears it, or until resetState
     * runs; while it is true, a new request only sets retryPending.
     */
    private boolean transferOngoing;
    /**
     * Package-visible so RetryTransferTask can clear it after it has requested the transfer again.
     */
    boolean retryPending;

    /**
     * Configuration built from the last delivered SCF; null before the first delivery and again
     * after resetState, which is what isSCFReceived reports.
     */
    private RamlConfiguration scfEntry;
    /**
     * Assigned before object selection, so it can hold a file whose delivery then failed;
     * resetState does not clear it.
     */
    private RamlFile rawRamlEntry;

    /**
     * Table filled once by the static initializer; the rest of the class reads its entries by
     * index.
     */
    private static final String[] lookupStrings;

    /**
     * Constructor. Registers the receiver for connection events.
     */
    public SCFReceiver() {
        // Only the connection listener is set up here; the logger, collections and hardware-model
        // listener are set up in start().
        ConnectionMonitor.addListener(this);
    }

    /**
     * Static and never assigned in this class, so it stays zero unless other code sets it. When it
     * is nonzero, most loops below stop after the current element; when it is zero, methods return
     * on their normal path.
     */
    public static int abortFlag;





    /**
     * Requests an SCF transfer. While a snapshot is being opened, the SCF files stored
     * in the snapshot are delivered instead.
     *
     */
    public void startSCFTransfer() {

        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        SiteModel siteModel = service.getSiteModel(SiteModel.class);
        // Without a site model, or with a site model version of 37 or below, nothing is requested
        // and no listener is told.
        if (siteModel == null || siteModel.getVersion() <= 37) {
            logger.debug(lookupStrings[9]);
            return;
        }

        // Outside snapshot opening, the SCF is requested from the BTS using the type supplied by
        // SCFTypeProvider; while a snapshot is opening, files are read from the snapshot folder
        // instead.
        if (!CoreContext.getInstance().isSnapshotOpening()) {

            int activeBts = ((SCFTypeProvider) PoseidonRuntime.getInstance().findService(SCFTypeProvider.class)).getSupportedSCFType();
            requestSCF(activeBts);
            // With abortFlag zero the method ends here; a nonzero flag falls through to the
            // snapshot folder scan.
            if (abortFlag == 0) {
                return;
            }
        }

        String propertyValue = System.getProperty(lookupStrings[11]);
        // The folder path is the snapshot location, then the system property value, a fixed
        // segment, and the property value again.
        String folderPath = CoreContext.getInstance().getSnapshotOpenLocation().getPath() + propertyValue + lookupStrings[10] + propertyValue;
        File dir = new File(folderPath);

        if (dir.isDirectory()) {
            // Readable entries whose names start with either SCF name go to fileTransferSucceeded,
            // and with abortFlag zero the first such entry ends the scan. Every entry that does
            // not match is reported through fileTransferFailed first. For a folder listing X and
            // then the SCF, X is reported failed and the SCF is then delivered.
            for (File f : dir.listFiles()) {
                if ((f.getName().startsWith(SCFTypeProvider.SCF_FILE_NAME) || f.getName().startsWith(SCFTypeProvider.ALT_SCF_FILE_NAME))
                        && f.canRead()) {
                    fileTransferSucceeded(f, f.getAbsolutePath());
                    if (abortFlag == 0) {
                        return;
                    }
                }
                fileTransferFailed(f.getName());
                if (abortFlag != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Requests an SCF.
     */
    private void requestSCF(int scfType) {

        ScfSender scfSender = (ScfSender) PoseidonRuntime.getInstance().getServices(ScfSender.class).get(0);

        // A request during a transfer starts nothing. It only marks retryPending, and the next
        // success or failure callback schedules a RetryTransferTask 5000 ms later.
        if (transferOngoing) {
            retryPending = true;
            logger.debug(lookupStrings[5]);
            return;
        }

        // reset tracking, an actual transfer attempt is started
        scfEntry = null;

        // Set before waiting, so requests that arrive while this thread polls the sender become
        // retries.
        transferOngoing = true;
        logger.debug(lookupStrings[7]);

        // Wait until all previous SCFs have been transferred.
        while (scfSender.isSCFSendingOngoing()) {
            // Polls the sender every 5000 ms until it reports no sending in progress; an interrupt
            // is logged and polling continues.
            synchronized (waitLock) {
                try {
                    waitLock.wait(waitTimeoutMillis);
                    logger.debug(lookupStrings[6]);
                } catch (InterruptedException e) {
                    logger.error(e.getMessage(), e);
                }
            }
            if (abortFlag != 0) {
                break;
            }
        }

        // Results of this transfer arrive through the fileTransferStarted, fileTransferSucceeded
        // and failure callbacks of this class.
        CoreContext.getFileTransferManager().createFileSetTransfer(CoreUtils.wrapListener(this), scfType, maxAttempts, retryDelay).start();

        // Once the new transfer has been started, the queued configuration-change objects are
        // cleared if a ConfigurationChangeReceiver is registered.
        resetConfigQueue();
    }

    /**
     * Each retry creates its own Timer and schedules a single RetryTransferTask after
     * waitTimeoutMillis.
     */
    private void scheduleRetry() {
        Timer t = new Timer();
        // Retry the transfer after some time
        RetryTransferTask retryTransfer = new RetryTransferTask(this);
        t.schedule(retryTransfer, waitTimeoutMillis);
    }

    private void resetConfigQueue() {
        ConfigurationChangeReceiver configReceiver = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
        if (configReceiver != null) {
            configReceiver.resetCCNObjectQueue();
        }
    }

    /**
     * Adds a listener to the SCF receiver. Listener will then be notified of delivered SCFs and BTS data.
     * Listener will also immediately be notified of any previously received SCFs or, if there are none,
     * of SCFs which have failed transfer.
     * @param l - listener to be added
     * @see SCFListener
     */
    public synchronized void addSCFDeliveryListener(SCFListener l) {

        // Propagate all the previously received or failed SCFs to the new
        // listener.
        if (!receivedFiles.isEmpty()) {
            // When any SCF has been received, only received files are replayed; the listener gets
            // scfDelivered for each name it accepts.
            for (String file : receivedFiles.keySet()) {
                logger.debug(lookupStrings[1] + file);
                if (l.acceptsSCF(file)) {
                    l.scfDelivered(receivedFiles.get(file), file);
                }

                if (abortFlag != 0) {
                    break;
                }
            }
            // With abortFlag zero the listener is added now and the failed-file replay is skipped.
            if (abortFlag == 0) {
                listeners.add(l);
                return;
            }
        }

        // Reached when nothing has been received, or when abortFlag cut the replay short; each
        // accepted failed name is replayed through scfDeliveryFailed.
        if (!failedFiles.isEmpty()) {
            for (String file : failedFiles) {
                logger.debug(lookupStrings[0] + file);
                if (l.acceptsSCF(file)) {
                    l.scfDeliveryFailed(file);
                }

                if (abortFlag != 0) {
                    break;
                }
            }
        }
        // The listener is added only after the replay. The notifying callbacks also synchronize on
        // this receiver, so no live event reaches it during the replay.
        listeners.add(l);
    }

    /**
     * Removes a listener from receiver
     * @see SCFListener
     * @param listener - listener to be removed
     */
    public void removeSCFDeliveryListener(SCFListener listener) {
        // Not synchronized; for the copy-on-write set, a removal takes effect in loops that start
        // afterwards.
        listeners.remove(listener);
    }

    /**
     * An SCF transfer has started.
     * Notifies SCF observers of the event.
     * @param filePath
     */
    public synchronized void fileTransferStarted(String filePath) {

        String fileName = toFileName(filePath);
        logger.debug(fileName + lookupStrings[41] + filePath + lookupStrings[42]);

        transferringFiles.add(fileName);

        // Only listeners that accept the name are told that a delivery started.
        for (SCFListener listener : listeners) {
            if (listener.acceptsSCF(fileName)) {
                listener.scfDeliveryStarted();
            }

            if (abortFlag != 0) {
                break;
            }
        }
    }

    /**
     * Picks up the file name from a file before notifying the SCF transfer observers.
     * @param filePath
     * @return filename
     */
    private String toFileName(String filePath) {
        return filePath.substring(filePath.lastIndexOf("") + 1);
    }

    /**
     * An SCF has been successfully transferred.<p>
     * Notifies listeners that the transfer was succesful and
     * then saves the SCF for future listeners.
     * @param file
     */
    public synchronized void fileTransferSucceeded(File file, String fileLocalPath) {

        // Convert the file if necessary
        File fileToBeOpened = file;
        // Paths ending with the suffix in lookupStrings[19] are converted by XmlTools.prepareFile
        // first, and the converted file is deleted at JVM exit. A null result skips parsing and
        // ends in fileTransferFailed.
        if (fileLocalPath.endsWith(lookupStrings[19])) {
            fileToBeOpened = XmlTools.prepareFile(file);
            if (fileToBeOpened != null) {
                fileToBeOpened.deleteOnExit();
            }
        }

        // The listener-facing name comes from fileLocalPath, which the two-argument overload fills
        // with the HTTP path.
        String fileName = toFileName(fileLocalPath);
        if (fileToBeOpened != null) {
            InputStream inputStream = null;
            // Switched on success or on error, so a failed stream close logs a message that
            // matches the outcome.
            String closeFailedMessage = lookupStrings[18];

            try {
                // Cleared before parsing, so the transfer counts as finished whether the parse
                // succeeds or the catch block runs.
                transferOngoing = false;
                inputStream = new FileInputStream(fileToBeOpened);
                RamlFile ramlFile = RamlParser.parse(inputStream);
                RamlValidator.validate(ramlFile);

                rawRamlEntry = ramlFile;
                // Throws when no suitable object exists, which sends the file down the failure
                // path; it can also remove other objects from ramlFile before any listener sees
                // it.
                RamlNode btsObject = selectBTSObject(ramlFile);
                setEnableSWMonitoring(btsObject);

                // Both collections are emptied so that only the latest SCF is kept for replay to
                // new listeners, and earlier failures are forgotten.
                receivedFiles.clear();
                failedFiles.clear();

                receivedFiles.put(fileName, ramlFile);

                failedFiles.remove(fileName);

                // Built after selectBTSObject, so the configuration reflects any objects removed
                // there.
                scfEntry = RamlValidator.createConfiguration(ramlFile, getRamlNamespace());
                scfEntry.getRootObject().setFeatureFlags(FeatureFlags.getInstance());

                // While a snapshot is opening, every listener receives the file. Otherwise, a
                // listener that does not accept the name makes the loop throw. That sends the
                // delivery to the catch block even though scfEntry and receivedFiles are already
                // set.
                for (SCFListener listener : listeners) {
                    if (CoreContext.getInstance().isSnapshotOpening() || listener.acceptsSCF(fileName)) {
                        listener.scfDelivered(ramlFile, fileName);
                        if (abortFlag == 0) {
                            continue;
                        }
                    }
                    throw new Exception(fileName + lookupStrings[13]);
                }

                ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).configurationChanged(scfEntry, null);

                // The hardware model is updated before ConfigurationChangeReceiver is told that
                // the transfer succeeded.
                ConfigurationChangeReceiver configurationChangeReceiver = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance()
                        .getService(ConfigurationChangeReceiver.class);
                configurationChangeReceiver.scfFileTransferSucceededNotify();

                logger.debug(fileName + lookupStrings[17]);
                closeFailedMessage = lookupStrings[16];
            } catch (Exception e) {
                // On any exception, listeners get scfDeliveryFailed and then nonRAMLFileDelivered
                // for the opened file, which may be the converted copy.
                logger.error(lookupStrings[14], e);
                notifyDeliveryFailed(fileName);
                notifyNonRamlDelivered(fileToBeOpened);
                closeFailedMessage = lookupStrings[15];
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        logger.debug(fileName + closeFailedMessage);
                    }
                }
            }

            // A request that arrived during this transfer is retried after the delay, whether the
            // parse succeeded or failed.
            if (retryPending) {
                scheduleRetry();
            }
            // With abortFlag zero the method ends here; fileTransferFailed below runs after a null
            // conversion result, or when abortFlag is nonzero.
            if (abortFlag == 0) {
                return;
            }
        }
        fileTransferFailed(fileName);
    }

    /**
     * Notifies listeners that an SCF could not be delivered.<p>
     * @param filename
     */
    private synchronized void notifyDeliveryFailed(String filename) {

        // The failure is recorded for replay to later listeners. CommissioningManager listeners
        // get handleScfDeliveryFailed, and also scfDeliveryFailed only when abortFlag is nonzero;
        // other listeners get scfDeliveryFailed. acceptsSCF is not consulted.
        String name = toFileName(filename);
        failedFiles.add(name);
        for (SCFListener listener : listeners) {
            if (listener instanceof CommissioningManager) {
                ((CommissioningManager) listener).handleScfDeliveryFailed(name);
                if (abortFlag != 0) {
                    listener.scfDeliveryFailed(name);
                }
            } else {
                listener.scfDeliveryFailed(name);
            }
            if (abortFlag != 0) {
                break;
            }
        }
        logger.debug(lookupStrings[40] + name);
    }

    /**
     * Method is called when file transfer succeeds.
     * The file is opened as a RAML file and validated. If that fails, SCFListeners are notified
     * of a non-RAML file. The local file is deleted afterwards.
     * @param filepath - file location
     * @param httpPath - location of file
     */
    public synchronized void fileTransferSucceeded(String filepath, String httpPath) {
        logger.debug(filepath + lookupStrings[33] + httpPath + lookupStrings[34]);
        File file = new File(filepath);
        // The HTTP path is passed on instead of the local path, so the suffix check and the
        // reported name both follow the remote location.
        fileTransferSucceeded(file, httpPath);

        // The local copy is removed once processing is done; if deletion fails, it is deleted at
        // JVM exit instead.
        if (!file.delete()) {
            file.deleteOnExit();
        }
    }

    /**
     * A file has failed to be transferred.<p>
     * @param filename
     */
    public synchronized void fileTransferFailed(String filename) {

        // Cleared first, so a retry scheduled below starts a fresh request instead of only setting
        // retryPending again.
        transferOngoing = false;

        String name = toFileName(filename);
        failedFiles.add(name);
        // Unlike the start and success paths, every listener is told, without an acceptsSCF check.
        for (SCFListener listener : listeners) {
            listener.scfDeliveryFailed(name);
            if (abortFlag != 0) {
                break;
            }
        }
        logger.debug(lookupStrings[8] + name);

        // retryPending stays set until RetryTransferTask clears it, so a second callback before
        // the task runs schedules a second retry.
        if (retryPending) {
            scheduleRetry();
        }
    }

    public void fileTransferSucceeded(String filepath, String httpPath, int attempts) {
        // The attempt count is only logged; handling then matches the two-argument overload.
        logger.debug(lookupStrings[4] + attempts + lookupStrings[3]);
        fileTransferSucceeded(filepath, httpPath);
    }

    public void filesetTransferFailed(int attempts) {
        logger.debug(lookupStrings[31] + attempts + lookupStrings[29]);
        // Exceptions raised while the failure is handled, for example by a listener, are logged
        // here and not passed to the caller.
        try {
            fileTransferFailed(filesetFileName);
        } catch (Exception e) {
            logger.error(lookupStrings[30], e);
        }
    }

    /**
     * Nothing happens at the end of a file set; each file's result is handled by its own callback.
     */
    public void filesetTransferFinished() {
    }

    /**
     * Notifies all listeners of non-RAML file delivery
     * @param file
     */
    private synchronized void notifyNonRamlDelivered(File file) {

        // Every listener is told, without an acceptsSCF check, and receives the opened file
        // together with its name.
        for (SCFListener l : listeners) {
            l.nonRAMLFileDelivered(file, file.getName());
            if (abortFlag != 0) {
                break;
            }
        }
    }

    private RamlNode selectBTSObject(RamlFile ramlFile) throws Exception {

        // Candidates are the objects whose class name equals the resolved name from
        // lookupStrings[20]. A single candidate is used as is. With several, the first whose
        // getBTSIDFromMO value equals the local BTS ID wins: candidates with IDs 1 and 2 and a
        // local ID of 2 select the second.
        List<RamlNode> matchingMOs = findMatchingMOs(ramlFile);
        RamlNode btsObject = null;

        if (matchingMOs.size() == 1) {
            btsObject = matchingMOs.get(0);
        } else if (matchingMOs.size() > 1) {
            for (RamlNode mo : matchingMOs) {

                // Note: BTS object needs to target local BTS ID
                if (getBTSIDFromMO(mo).equals(getLocalBTSId())) {
                    btsObject = mo;
                    logger.error(lookupStrings[39] + btsObject.getDistName());
                    break;
                }
            }
        }

        // No candidate, or several candidates with none matching the local ID, raises an
        // exception, which fileTransferSucceeded turns into a delivery failure.
        if (btsObject == null) {
            throw new Exception(lookupStrings[38]);
        }

        List<RamlSection> sections = ramlFile.getSections();
        List<RamlNode> moToBeRemovedFromSection = new ArrayList<RamlNode>();

        // Excluded objects have their parameters and children fetched and their operation set to
        // lookupStrings[36] before they are collected.
        for (RamlSection section : sections) {
            for (RamlNode mo : section.getObjects()) {
                try {
                    if (isExcludedMO(btsObject, mo)) {
                        mo.fetchParameters();
                        mo.fetchChildren();
                        mo.setOperation(lookupStrings[36]);
                        logger.error(lookupStrings[37] + mo.getDistName());
                        moToBeRemovedFromSection.add(mo);
                    }
                } catch (Exception e) {
                    throw e;
                }
                if (abortFlag != 0) {
                    break;
                }
            }

            // If BTS object is not the only BTS, then remove the excluded MOs from SCF RAML file
            if (matchingMOs.size() > 1) {
                // Objects are removed only when there were several candidates; with a single
                // candidate, excluded objects keep the changed operation but stay in the file. The
                // list grows across sections, so each later section is also asked to remove
                // objects collected from earlier sections.
                section.removeObjects(moToBeRemovedFromSection);
                for (RamlNode node : moToBeRemovedFromSection) {
                    section.removeObject(node);
                    if (abortFlag != 0) {
                        break;
                    }
                }
            }
            if (abortFlag != 0) {
                return btsObject;
            }
        }

        return btsObject;
    }

    private boolean isExcludedMO(RamlNode btsObject, RamlNode currentMO) {

        // Prefix test on dist names: the chosen object itself and every object whose dist name
        // begins with its dist name are never excluded.
        boolean isCurrentMOTargettingLocalBTS = currentMO.getDistName().startsWith(btsObject.getDistName());
        boolean containsExcludedPart = currentMO.getDistName().contains(lookupStrings[26]);

        // In local-BTS-only mode, every object outside that prefix is excluded; otherwise, objects
        // whose dist name contains the lookupStrings[26] text are kept as well.
        if (ConnectionInfo.isLocalBtsOnly()) {
            return !isCurrentMOTargettingLocalBTS;
        } else {
            return !isCurrentMOTargettingLocalBTS && !containsExcludedPart;
        }

    }

    private String getLocalBTSId() {
        BTSHwModelService hwModel = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        SiteModel baseBTS = hwModel.getSiteModel(SiteModel.class);
        return baseBTS.getBtsId();
    }

    public String getBTSIDFromMO(RamlNode mo) {
        String moId = mo.getDistName();
        // The start index is the position of the resolved lookupStrings[27] marker, plus the
        // length of the resolved lookupStrings[28] name, plus one.
        int startIndex = moId.indexOf(RamlNode.resolveName(lookupStrings[27])) + RamlNode.resolveName(lookupStrings[28]).length() + 1;
        int endIndex = moId.indexOf("", startIndex);
        // When indexOf finds no end position, the ID runs to the end of the dist name.
        if (endIndex < 0) {
            endIndex = moId.length();
        }
        String BTSIdInMo = moId.substring(startIndex, endIndex);
        return BTSIdInMo;
    }

    private List<RamlNode> findMatchingMOs(RamlFile ramlFile) {

        List<RamlNode> matchingMOs = new ArrayList<RamlNode>();

        for (RamlSection section : ramlFile.getSections()) {
            for (RamlNode node : section.getObjects()) {
                if (RamlNode.resolveName(lookupStrings[20]).equals(node.getClassName())) {
                    matchingMOs.add(node);
                    logger.debug(lookupStrings[21] + node.getDistName());
                }
                if (abortFlag != 0) {
                    break;
                }
            }
            if (abortFlag != 0) {
                return matchingMOs;
            }
        }
        return matchingMOs;
    }

    public void setEnableSWMonitoring(RamlNode btsObject) {
        // Only an attribute that is present changes the licence setting. Boolean.parseBoolean maps
        // "true" in any letter case to true, and any other value, including null, to false.
        RamlAttribute swMonitoringAttribute = btsObject.getParameter(lookupStrings[2]);

        if (swMonitoringAttribute != null) {
            String value = swMonitoringAttribute.getValue();
            Boolean hasSWMonitoringEnabled = Boolean.parseBoolean(value);
            LicenceService licenceService = (LicenceService) PoseidonRuntime.getInstance().getService(LicenceService.class);
            licenceService.setSWMonitoringEnabled(hasSWMonitoringEnabled);
        }
    }

    /**
     * Called on connection interrupt and abort. receivedFiles, failedFiles and rawRamlEntry are
     * kept, so new listeners still receive the old replay while isSCFReceived reports false.
     */
    private void resetState() {
        transferOngoing = false;
        scfEntry = null;
    }

    public boolean isSCFTransfeOngoging() {
        return transferOngoing;
    }

    @Override
    public void hwModelCreated() {

        // Register the SCF RAML info
        if (ConnectionInfo.isScfRamlInfoSupported()) {
            // Registered before the transfer starts, so it is in place before any SCF is parsed.
            RamlParser.register(lookupStrings[32], new ScfRamlInfo());
        }

        startSCFTransfer();
    }

    @Override
    public void hwModelDestroyed() {

    }

    /**
     * Creates the translator, logger and collections before registering for hardware-model events,
     * so hwModelCreated callbacks arising from that registration find them in place.
     */
    public void start() {
        translator = TranslatorFactory.getInstance().getTranslator(getClass());
        logger = Logger.getLogger(getClass());
        receivedFiles = new ConcurrentHashMap<String, RamlFile>();
        failedFiles = new CopyOnWriteArraySet<String>();
        listeners = new CopyOnWriteArraySet<SCFListener>();
        transferringFiles = new CopyOnWriteArraySet<String>();

        BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        hwModelService.addHWModelListener(this);
    }

    public void stop() {
        BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        // A missing service is tolerated; the connection listener added in the constructor stays
        // registered.
        if (hwModelService != null) {
            hwModelService.removeHWModelListener(this);
        }
    }

    /**
     * Writes the parsed file to a temporary file while holding the RamlFile's monitor, parses it
     * back, and builds a configuration from the result. Returns null for a null input or on any
     * exception. The temporary file is deleted, or deleted at JVM exit if that fails.
     */
    private RamlConfiguration copyRaml(RamlFile ramlFile) {
        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream = null;
        File file = null;
        try {
            if (ramlFile == null) {
                logger.debug(lookupStrings[25]);
                return null;
            }

            file = File.createTempFile(lookupStrings[24], lookupStrings[22]);
            fileOutputStream = new FileOutputStream(file);
            synchronized (ramlFile) {
                ramlFile.write(fileOutputStream);
            }
            fileInputStream = new FileInputStream(file);
            RamlFile resultFile = RamlParser.parse(fileInputStream);
            RamlConfiguration ramlConfiguration = RamlValidator.createConfiguration(resultFile, getRamlNamespace());
            // Feature flags are attached the same way as for scfEntry in fileTransferSucceeded.
            ramlConfiguration.getRootObject().setFeatureFlags(FeatureFlags.getInstance());

            return ramlConfiguration;
        } catch (Exception e) {
            logger.error(lookupStrings[23], e);
            return null;
        } finally {

            FileUtils.closeQuietly(fileOutputStream);
            FileUtils.closeQuietly(fileInputStream);
            if (file != null && !file.delete()) {
                file.deleteOnExit();
            }
        }
    }

    private String getRamlNamespace() {
        return RamlNode.resolveName(lookupStrings[12]);
    }

    public RamlConfiguration getSCFEntry() {
        return scfEntry;
    }

    /**
     * Rebuilt from rawRamlEntry on every call.
     */
    public RamlConfiguration getCopyRAMLEntry() {
        return copyRaml(rawRamlEntry);
    }

    /**
     * Null when no configuration is held; otherwise the ID is read from the configuration's root
     * object with getBTSIDFromMO.
     */
    public String getBTSIDFromSCF() {
        if (scfEntry == null) {
            return null;
        }
        String currentBTSID = getBTSIDFromMO(scfEntry.getRootObject());
        return currentBTSID;
    }

    public boolean isSCFReceived() {
        return (scfEntry != null);
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
        logger.debug(lookupStrings[43]);
        // A lost connection clears the transfer flag and drops scfEntry, so the next
        // startSCFTransfer runs a real request instead of only marking a retry.
        resetState();
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
    }

    @Override
    public void connectionAborted() throws Exception {
        logger.debug(lookupStrings[35]);
        // Same reset as on an interruption.
        resetState();
    }

    static {
        // Runs once at class load; lookupStrings is assigned only after all 44 entries are filled.
        String[] s = new String[44];

        s[0] = decodeString("");

        s[1] = decodeString("");

        s[2] = decodeString("");

        s[3] = decodeString("");

        s[4] = decodeString("");

        s[5] = decodeString("");

        s[6] = decodeString("");

        s[7] = decodeString("");

        s[8] = decodeString("");

        s[9] = decodeString("");

        s[10] = decodeString("");

        s[11] = decodeString("");

        s[12] = decodeString("");

        s[13] = decodeString("");

        s[14] = decodeString("");

        s[15] = decodeString("");

        s[16] = decodeString("");

        s[17] = decodeString("");

        s[18] = decodeString("");

        s[19] = decodeString("");

        s[20] = decodeString("");

        s[21] = decodeString("");

        s[22] = decodeString("");

        s[23] = decodeString("");

        s[24] = decodeString("");

        s[25] = decodeString("");

        s[26] = decodeString("");

        s[27] = decodeString("");

        s[28] = decodeString("");

        s[29] = decodeString("");

        s[30] = decodeString("");

        s[31] = decodeString("");

        s[32] = decodeString("");

        s[33] = decodeString("");

        s[34] = decodeString("");

        s[35] = decodeString("");

        s[36] = decodeString("");

        s[37] = decodeString("");

        s[38] = decodeString("");

        s[39] = decodeString("");

        s[40] = decodeString("");

        s[41] = decodeString("");

        s[42] = decodeString("");

        s[43] = decodeString("");

        lookupStrings = s;
    }

    // XORs every character with a key that repeats every five characters
    private static String decodeString(String encoded) {
        // Position i uses key index i % 5, so the sixth character (i = 5) reuses the first key.
        // Applying the same XOR again restores the input, and intern() returns the pooled instance
        // of the result.
        char[] chars = encoded.toCharArray();

        for (int i = 0, n = chars.length - 1; i <= n; i++) {
            int position = i % 5;
            final char key = (char) (position == 0 ? 90 : position == 1 ? 74 : position == 2 ? 72 : position == 3 ? 41
                    : 18);
            chars[i] = (char) (key ^ chars[i]);
        }

        return new String(chars).intern();
    }
}
