/*
 * Receives SCF configuration files, either through file-transfer callbacks or, while a snapshot is
 * opening, from a snapshot subdirectory. Each file is parsed as RAML, one site object is chosen,
 * and entries belonging to other sites are pruned. The result then goes to registered
 * ScfFileListener subscribers, the hardware model service and the configuration-change receiver.
 * The last good file and the names of failed files are cached and replayed to listeners that
 * register later. The transferOngoing and retryPending flags make a request that arrives
 * mid-transfer trigger a fresh start five seconds after the current transfer ends.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.commissioning.core.AbstractCommissioning;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfRamlHandler;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlGroup;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.file.FileUtil;
import com.nokia.em.poseidon.services.licence.LicenceService;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import com.nokia.em.sitemgr.frameworks.raml.CopiedRamlEntry;
import com.nokia.em.sitemgr.frameworks.raml.RamlEntryFactory;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferListener;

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
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * The SCFReceiver component is consumer of SCF delivered by the SCF sending component (SCF Sender).
 * Subscribers can register their SCF delivery listeners to the component. Also the SCF files
 * received before the delivery listeners will be delivered to newly added delivery listeners.
 */
public class SCFReceiver implements Service, HwModelListener,
        FileTransferListener, ConnectionListener {

    /**
     * Registers for connection events as soon as the object exists, before start() has created the
     * logger and collections that the connection callbacks use.
     */
    public SCFReceiver() {
        ConnectionNotifier.addListener(this);
    }

    private final String scfFileName = ScfTypeService.SCF_FILE_NAME;
    /**
     * Passed unchanged to the transfer manager, together with retryDelay, when a transfer is
     * created; this class does not interpret either value itself.
     */
    private final int retryCount = 30;
    private final int retryDelay = 10;
    private Logger logger;
    protected MessageBundle i18nBundle;
    /**
     * Keyed by base file name. Only fileTransferSucceeded writes to it, and it clears the map
     * first, so it holds at most the single most recent successful SCF.
     */
    private Map<String, RamlFile> receivedEntries;
    private Set<String> failedFiles;
    private Set<ScfFileListener> deliveryListeners = null;
    /**
     * Filled by fileTransferStarted with base names.
     */
    private Set<String> startedFiles; //SCF files transfer started to latest being delivered
    /**
     * Set by sendSCF and cleared by a parsed success, by any failure, or by a connection interrupt
     * or abort. While it is true, new requests only set retryPending.
     */
    private boolean transferOngoing;
    boolean retryPending;
    /**
     * The live entry handed to the hardware model. It is null before the first successful parse,
     * after sendSCF begins a new transfer, and after resetTransferState.
     */
    private CopiedRamlEntry scfEntry;
    /**
     * The most recently parsed RAML file, which getCopyRAMLEntry copies. It is not cleared by
     * resetTransferState or sendSCF.
     */
    private RamlFile currentRaml;
    private final Object lock = new Object();
    /**
     * Five seconds, in milliseconds. It bounds each wait for the sender and sets the delay before
     * a scheduled retry.
     */
    private static final int waitTimeout = 5 * 1000; // 5 secs
    private static final int retryAttempts = 5;
    /**
     * Each method that uses this copies it into a local. At 0, its initial value, loops visit
     * every element and the early returns are taken. Any other value makes those loops stop after
     * one element and skips the early returns.
     */
    static public int opaqueFlag = 0;
    /**
     * Messages, property and attribute names and file suffixes, filled once by the static block;
     * the code refers to entries only by index.
     */
    private static final String[] strings;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        // Every entry is decoded once at class load, so later lookups are plain array reads.
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /**
     * Decodes a hidden string by XOR-ing each character with a rotating key.
     */
    private static String decode(String value) {
        // Because XOR is its own inverse, the same routine both encodes and decodes. The key
        // depends only on the character's position: for example, index 7 gives 7 % 5 = 2, so that
        // character is XORed with 91.
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // The decoded text is interned, so identical entries share one String instance.
        return new String(chars).intern();
    }

    /**
     * Starts SCF delivery only for site models above version 37 and otherwise just logs. Outside
     * snapshot opening it requests a live transfer; during snapshot opening it reads the file from
     * disk instead.
     */
    public void startSCFTransfer() {
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        SiteModel siteModel = (SiteModel) service.getSiteModel(SiteModel.class);

        int i = com.nokia.em.bts.common.scf.SCFReceiver.opaqueFlag;
        if ((siteModel != null) && (siteModel.getVersion() > 37)) {
            // The live request is skipped while a snapshot is opening, so the snapshot's own SCF
            // file is used instead.
            if (!AppSession.getInstance().isSnapshotOpening()) { // Do not send original SCF, if snapshot opened
                int scfType = ((ScfTypeService) PoseidonRuntime.getInstance().lookupService(ScfTypeService.class)).getSupportedSCFType();
                sendSCF(scfType);
                if (i == 0) {
                    return;
                }
            }
            // The property value is placed both before and after strings[22] to form a
            // subdirectory path under the snapshot location.
            String dir = System.getProperty(strings[23]);
            File snapshotPath = new File(AppSession.getInstance().getSnapshotOpenLocation().
                    getPath() + dir + strings[22] + dir);
            if (snapshotPath.isDirectory()) {
                File files[] = snapshotPath.listFiles();
                // Files whose names begin with either SCF file name and that are readable are fed
                // through fileTransferSucceeded as if they had been transferred, and the scan
                // stops at the first such file. Each file examined before that one, whether its
                // name matches or not, is reported through fileTransferFailed.
                for (File file : files) {
                    if (file.getName().startsWith(ScfTypeService.SCF_FILE_NAME) || file.getName().startsWith(ScfTypeService.ALTERNATE_SCF_FILE_NAME)) {
                        if (file.canRead()) {
                            fileTransferSucceeded(file, file.getAbsolutePath());
                            if (i == 0) {
                                return;
                            }
                        }
                    }
                    fileTransferFailed(file.getName());
                    if (i != 0) {
                        return;
                    }
                }
            }
            return;
        }
        // Reached when there is no site model or its version is 37 or lower; no transfer is made.
        logger.debug(strings[21]);
    }

    /**
     * Requests the SCF transfer from the SCF sender.
     * @param SCFType the format of the SCF
     */
    private void sendSCF(int SCFType) {
        int i = com.nokia.em.bts.common.scf.SCFReceiver.opaqueFlag;
        // Uses the first registered sender; its busy state decides how long this method waits
        // below.
        ScfSender sender = (ScfSender) PoseidonRuntime.getInstance().getServices(ScfSender.class).get(0);
        // A request that arrives during a transfer is not dropped. It sets retryPending, and the
        // success and failure callbacks then schedule startSCFTransfer again.
        if (transferOngoing) {
            retryPending = true;
            logger.debug(strings[33]);
            /*
             * There is an ongoing scf transfer...
             *
             */
            return;
        }
        // Clearing the entry makes isSCFReceived return false until the new file has been parsed.
        scfEntry = null;
        transferOngoing = true;
        logger.debug(strings[32]);
        // Wait if some transfer is ongoing before committing SCF.
        while (sender.isSCFSendingOngoing()) {
            synchronized (lock) {
                try {
                    lock.wait(waitTimeout);
                    logger.debug(strings[31]);
                } catch (InterruptedException ie) {
                    logger.error(ie.getMessage(), ie);
                }
            }
            if (i != 0) {
                break;
            }
        }
        // The transfer reports back to this component through the FileTransferListener callbacks
        // below.
        AppSession.getTransferManager().createScfTransfer(ComponentLookup.forComponent(this),
                SCFType, retryCount, retryDelay).start();

        // Clears the configuration-change receiver's queued objects once the new transfer has been
        // started.
        resetCCNQueue();
    }

    /**
     * Each call creates its own Timer. The task runs once, after waitTimeout, on that timer's
     * thread.
     */
    private void scheduleRetry() {
        Timer timer = new Timer();
        timer.schedule(new RetryTask(this), waitTimeout);
    }

    /**
     * Calls startSCFTransfer on the receiver it was given, so a retry takes the same version and
     * snapshot checks as the first attempt.
     */
    class RetryTask extends TimerTask {

        /** the receiver. */
        SCFReceiver sCFReceiver;

        /**
         * Instantiates a new retry scf task.
         *
         * @param receiver the receiver
         */
        RetryTask(SCFReceiver receiver) {
            sCFReceiver = receiver;
        }

        /* (non-Javadoc)
         * @see java.util.TimerTask#run()
         */
        @Override
        public void run() {
            sCFReceiver.startSCFTransfer();
        }
    }

    private void resetCCNQueue() {
        ConfigurationChangeReceiver configurationChangeReceiver =
                (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
        // The receiver is optional here; when it is absent, nothing is reset.
        if (configurationChangeReceiver != null) {
            configurationChangeReceiver.resetCCNObjectQueue();
        }
    }

    /**
     * Replays cached results to a new listener, filtered by acceptsSCF. If a successful SCF is
     * cached, only that is replayed and the method returns; failed names are replayed only when
     * nothing was received. The listener is added after the replay, so it cannot also receive a
     * live callback for that same file.
     */
    public synchronized void addSCFDeliveryListener(ScfFileListener listener) {
        int i = com.nokia.em.bts.common.scf.SCFReceiver.opaqueFlag;
        if (!receivedEntries.isEmpty()) {
            for (String fileName : receivedEntries.keySet()) {
                logger.debug(strings[19] + fileName);
                if (listener.acceptsSCF(fileName)) {
                    listener.scfDelivered(receivedEntries.get(fileName), fileName);
                }
                if (i != 0) {
                    break;
                }
            }
            if (i == 0) {
                deliveryListeners.add(listener);
                return;
            }
        }
        if (!failedFiles.isEmpty()) {
            for (String fileName : failedFiles) {
                logger.debug(strings[20] + fileName);
                if (listener.acceptsSCF(fileName)) {
                    listener.scfDeliveryFailed(fileName);
                }
                if (i != 0) {
                    break;
                }
            }
        }
        deliveryListeners.add(listener);
    }

    /**
     * Not synchronized. The copy-on-write set lets this run while a synchronized method is
     * iterating the listeners.
     */
    public void removeSCFDeliveryListener(ScfFileListener listener) {
        deliveryListeners.remove(listener);
    }

    /**
     * Unlike the other callbacks, this one does not change transferOngoing; only listeners that
     * accept the base name are told that delivery has started.
     */
    public synchronized void fileTransferStarted(String fileName) {
        int j = com.nokia.em.bts.common.scf.SCFReceiver.opaqueFlag;
        String file = getBaseName(fileName);
        logger.debug(file + strings[8] + fileName + strings[7]);
        startedFiles.add(file); // Save file name copy
        for (ScfFileListener s : deliveryListeners) {
            if (s.acceptsSCF(file)) {
                s.scfDeliveryStarted();
            }
            if (j != 0) {
                break;
            }
        }
    }

    /**
     * Listener filtering and the received and failed caches are keyed by this suffix of the name
     * rather than by the full path.
     */
    private String getBaseName(String fileName) {
        return fileName.substring(fileName.lastIndexOf("") + 1);
    }

    /**
     * deliver scf to all delivery listeners.
     * the file of the scf will be read; depending on its name it may first be converted by XmlTools.
     * the scf will be delivered to all delivery listeners.
     * 
     * @param scf the scf to be delivered.
     * @param fileName the name of the file where the scf object was originally sent.
     * in case reading the scf fails it will be added to failedFiles list.
     */
    public synchronized void fileTransferSucceeded(File scf, String fileName)  {
        // Processing order matters: convert if needed, parse, choose the site, cache, build the
        // entry, notify listeners, then notify the hardware model and the configuration-change
        // receiver. Any exception along the way, including a missing service, lands in the catch
        // and turns the file into a delivery failure.
        int i = com.nokia.em.bts.common.scf.SCFReceiver.opaqueFlag;
        File result = scf;
        // Names with this suffix are first converted by XmlTools; the converted file is scheduled
        // for deletion when the JVM exits. A null conversion result falls through to
        // fileTransferFailed below.
        if (fileName.endsWith(strings[2])) {
            result = XmlTools.convert(scf); 
            if (result != null) {
                result.deleteOnExit();
            }
        }

        String file = getBaseName(fileName);

        if (result != null) {
            InputStream si = null;
            String closeFailedMessage = strings[5];
            try {
                // The flag is cleared before parsing, so the transfer no longer counts as ongoing
                // even if parsing then fails.
                transferOngoing = false;
                si = new FileInputStream(result);
                RamlFile raml = RamlFactory.parse(si);                        
                RamlEntryFactory.prepare(raml);
                currentRaml = raml;
                // SW Monitoring is enabled/disabled from the SCF site object.
                setEnableSWMonitoring(selectSiteObject(raml));
                // The last received SCF is stored for later usage.
                receivedEntries.clear();
                failedFiles.clear();
                receivedEntries.put(file, raml);
                failedFiles.remove(file);
                // Site object.
                scfEntry = RamlEntryFactory.createEntry(raml, getTransferKey());                        
                scfEntry.getSiteElement().setObjectFactory(ComponentFactory.getObjectFactory());
                for (ScfFileListener s : deliveryListeners) {
                    // During snapshot opening every listener receives the file. Otherwise a
                    // listener that rejects the name aborts the loop with an exception, after
                    // earlier listeners have already received scfDelivered.
                    if (AppSession.getInstance().isSnapshotOpening() || s.acceptsSCF(file)) {
                        s.scfDelivered(raml, file);
                    } else {
                        throw new Exception(file + strings[3]);
                    }
                    if (i != 0) {
                        break;
                    }
                }                        
                // Providing SCF data to BTS HW-Model
                BTSHwModelService service =
                        (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
                service.configurationChanged(scfEntry, null);
                ConfigurationChangeReceiver configurationChangeReceiver =
                        (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
                configurationChangeReceiver.scfFileTransferSucceededNotify();

                logger.debug(file + strings[1]);
                // The message logged if closing the stream fails reflects the outcome: strings[5]
                // before processing finishes, strings[6] after success, and strings[0] after an
                // exception.
                closeFailedMessage = strings[6];
            } catch (Exception ex) {
                logger.error(strings[4], ex);
                notifyDeliveryFailed(file);
                // After a parse or delivery failure, listeners get both a failure notice for the
                // name and the raw file through nonRAMLFileDelivered.
                notifyNonRamlFileDelivered(result);
                closeFailedMessage = strings[0];
            } finally {
                if (si != null) {
                    try {
                        si.close();
                    } catch (IOException ioe) {
                        logger.debug(file + closeFailedMessage);
                    }
                }
            }
            // A request deferred by sendSCF is restarted five seconds after this transfer ends,
            // whether it succeeded or failed.
            if (retryPending) {
                scheduleRetry();
            }
            if (i == 0) {
                return;
            }
        }
        fileTransferFailed(file);
    }

    /**
     * Records the name as failed. AbstractCommissioning listeners get onTransferFailed instead of
     * scfDeliveryFailed, and other listeners get scfDeliveryFailed; acceptsSCF is not checked
     * here.
     */
    private synchronized void notifyDeliveryFailed(String fileName) {
        int a = com.nokia.em.bts.common.scf.SCFReceiver.opaqueFlag;
        String file = getBaseName(fileName);
        failedFiles.add(file);
        for (ScfFileListener s : deliveryListeners) {
          if (s instanceof AbstractCommissioning) { 
              ((AbstractCommissioning)s).onTransferFailed(file);
              if (a != 0) {
                  s.scfDeliveryFailed(file);
              }
          } else {
              s.scfDeliveryFailed(file);
          }
            if (a != 0) {
                break;
            }
        }
        logger.debug(strings[36] + file);
    }

    /**
     * The source path is a local file that is processed under the target name and then deleted; if
     * deletion fails, it is removed at JVM exit instead.
     */
    public synchronized void fileTransferSucceeded(String srcFileName,
            String targetFileName) {
        logger.debug(srcFileName + strings[9]
                + targetFileName + strings[10]);
        File file = new File(srcFileName);
        fileTransferSucceeded(file, targetFileName);
        if (!file.delete()) {
            file.deleteOnExit();
        }
    }

    /**
     * Notifies every listener regardless of acceptsSCF, caches the base name for replay, and
     * triggers a deferred retry if one is pending.
     */
    public synchronized void fileTransferFailed(String fileName) {
        int a = com.nokia.em.bts.common.scf.SCFReceiver.opaqueFlag;
        transferOngoing = false;
        String file = getBaseName(fileName);
        failedFiles.add(file);
        for (ScfFileListener s : deliveryListeners) {
            s.scfDeliveryFailed(file);
            if (a != 0) {
                break;
            }
        }
        logger.debug(strings[43] + file);
        if (retryPending) {
            scheduleRetry();
        }
    }

    public void fileTransferSucceeded(String srcFileName,
            String targetFileName, int fileSize) {
        logger.debug(strings[38] + fileSize
                + strings[39]);
        fileTransferSucceeded(srcFileName, targetFileName);
    }

    /**
     * A whole-fileset error is reported as a failure of the fixed SCF file name. Exceptions thrown
     * by listeners are logged here rather than passed back to the transfer caller.
     */
    public void filesetTransferFailed(int errorCode) {
        logger.debug(strings[29] + errorCode
                + strings[28]);
        try {
            fileTransferFailed(scfFileName);
        } catch (Exception e) {
            logger.error(strings[30], e);
        }
    }

    public void filesetTransferFinished() {
    }

    /**
     * Passes each listener the file together with its own name, not the transferred target name.
     */
    private synchronized void notifyNonRamlFileDelivered(File file) {
        int i = com.nokia.em.bts.common.scf.SCFReceiver.opaqueFlag;
        for (ScfFileListener s : deliveryListeners) {
            s.nonRAMLFileDelivered(file, file.getName());
            if (i != 0) {
                break;
            }
        }
    }

    /**
     * Iterate RAML entries, select site object to be kept and remove invalid entries.
     * @param raml the raml to be parsed.
     * @return the selected site object.
     * @exception Exception in case select fails
     */
    private RamlElement selectSiteObject(RamlFile raml)
            throws Exception {
        int i = com.nokia.em.bts.common.scf.SCFReceiver.opaqueFlag;
        // The site candidates are the elements whose class name matches the resolved site class.
        List<RamlElement> elements = collectEntries(raml);
        RamlElement result = null;
        // With exactly one site entry, it is taken without checking its ID. With several, the
        // entry whose BTS ID equals the local site model's ID is chosen. If there is no candidate
        // or no match, an exception is thrown.
        if (elements.size() == 1) {
            /*
             * Currently accepted if there is only one site entry in SCF
             */
            result = elements.get(0);
        } else if (elements.size() > 1) {
            /*
             * more than one site entry in SCF -> check local site MO with BTSId
             */
            for (RamlElement re : elements) {
                String btsIDSCF = getBTSIDFromMO(re);
                if (btsIDSCF.equals(getLocalSiteId())) {
                    result = re;
                    logger.error(strings[16]
                            + result.getDistName());
                    break;
                }
            }
        }
        if (result == null) {
            throw new Exception(strings[17]);
        }
        // Created once, outside the group loop, so it accumulates across groups. Each group is
        // handed the foreign entries collected up to and including itself.
        List<RamlElement> toCache = new ArrayList<RamlElement>();
        for (RamlGroup group : raml.getGroups()) {
            for (RamlElement e : group.getElements()) {
                try {
                    // Foreign entries are marked invalid, have their parameters cleared and get
                    // their operation set. They are physically removed from the group only when
                    // the file contained more than one site entry.
                    if (isForeignEntry(result, e)) {
                        e.markInvalid();
                        e.clearParameters();
                        e.setOperation(strings[15]);
                        logger.error(strings[18] + e.getDistName());
                        toCache.add(e);
                    }
                } catch (Exception ex) {
                    throw ex;
                }
                if (i != 0) {
                    break;
                }
            }
            if (elements.size() > 1) {
                group.setRemovedElements(toCache);
                for (RamlElement e : toCache) {
                    group.removeElement(e);
                    if (i != 0) {
                        break;
                    }
                }
            }
            if (i != 0) {
                break;
            }
        }

        return result;
    }

    private boolean isForeignEntry(RamlElement result, RamlElement currentElement) {
        // DN prefix match: the chosen site and every entry under it count as belonging to the
        // site.
        boolean entryIsSite = currentElement.getDistName().startsWith(result.getDistName());
        boolean containsMarker = currentElement.getDistName().contains(strings[35]);
        boolean foreignEntry;
        // On a simulated site only the prefix test counts. Otherwise an entry whose DN contains
        // the strings[35] marker is also kept. For example, a real-site entry outside the site
        // prefix but containing the marker is not foreign.
        if (ConnectionInfo.isSimulatedSite()) {
            foreignEntry = !entryIsSite;
        } else {
            foreignEntry = !(entryIsSite || containsMarker);
        }
        return foreignEntry;
    }

    /**
     * Gets the BTS ID of the local site model.
     * @return local site ID
     */
    private String getLocalSiteId() {
        // Assumes the hardware model already has a site model; it is consulted only when the SCF
        // holds more than one site entry.
        BTSHwModelService service =
                (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        SiteModel siteModel = (SiteModel) service.getSiteModel(SiteModel.class);
        return siteModel.getBtsId();
    }

    /**
     * @param MO Site MO
     * @return Site ID
     */
    public String getBTSIDFromMO(RamlElement MO) {

        String name = MO.getDistName();
        // The ID starts one character after the located marker plus the length of the second
        // resolved name. For example, if the marker is found at index 10 and that name is 4
        // characters long, the ID starts at index 15. It ends at the next match of the end
        // literal, or at the end of the name if there is none.
        int start = name.indexOf(RamlElement.resolveName(strings[27])) + RamlElement.resolveName(strings[26]).length() + 1;
        int end = name.indexOf("", start);
        if (end < 0) {
            end = name.length();
        }
        return name.substring(start, end);
    }

    /**
     * Collect RAML entries.
     *
     * @param raml the raml to be parsed.
     * @return List of entries
     */
    private List<RamlElement> collectEntries(RamlFile raml) {
        int i = com.nokia.em.bts.common.scf.SCFReceiver.opaqueFlag;
        List<RamlElement> siteEntries = new ArrayList<RamlElement>();
        RamlElement current;
        // Scans every element of every group and keeps the order in which the elements appear in
        // the file.
        for (RamlGroup group : raml.getGroups()) {
            for (RamlElement e : group.getElements()) {
                if (RamlElement.resolveName(strings[40]).equals(e.getClassName())) {
                    current = e;
                    siteEntries.add(current);
                    logger.debug(strings[41] + current.getDistName());
                }
                if (i != 0) {
                    break;
                }
            }
            if (i != 0) {
                break;
            }
        }
        return siteEntries;
    }

    /**
     * enable or disable SW Monitoring
     *
     * @param SiteEntry valid site MO.
     */
    public void setEnableSWMonitoring(RamlElement SiteEntry) {

        // With no such attribute, the licence service setting is left as it is.
        RamlAttribute attribute = SiteEntry.getAttribute(strings[42]);

        if (attribute != null) {
            // parseBoolean yields true only for "true" in any letter case; every other value,
            // including an empty one, disables monitoring.
            Boolean isEnable = Boolean.parseBoolean(attribute.getValue());
            LicenceService licence =
                    (LicenceService) PoseidonRuntime.getInstance().getService(LicenceService.class);
            licence.setSWMonitoringEnabled(isEnable);
        }
    }

    /**
     * Used on connection interruption and abort. currentRaml is kept, so getCopyRAMLEntry can
     * still return a copy while getSCFEntry returns null.
     */
    private void resetTransferState() {
        transferOngoing = false;
        scfEntry = null;
    }

    /**
     * Gets the scf transfer on going.
     * true if there is one ongoing and false otherwise.
     *
     * @return the transfer ongoing
     */
    public boolean isSCFTransfeOngoging() {
        return transferOngoing;
    }

    @Override
    public void hwModelCreated() {
        // The handler is registered before startSCFTransfer, so it is already in place when the
        // file from this transfer is parsed.
        if (ConnectionInfo.isScfHandlerRequired()) {
            RamlFactory.registerHandler(strings[25], new ScfRamlHandler());
        }
        startSCFTransfer();
    }

    @Override
    public void hwModelDestroyed() {
    }

    @Override
    public void start() {
        // The logger and all four collections are created here rather than in the constructor. The
        // service must therefore be started before any transfer callback or listener registration
        // reaches it.
        i18nBundle = TranslatorFactory.getInstance().getBundle(getClass());
        logger = Logger.getLogger(getClass());
        receivedEntries = new ConcurrentHashMap<String, RamlFile>();
        failedFiles = new CopyOnWriteArraySet<String>();
        // Copy-on-write sets let listeners be added or removed while callbacks iterate them,
        // without ConcurrentModificationException.
        deliveryListeners = new CopyOnWriteArraySet<ScfFileListener>();
        startedFiles = new CopyOnWriteArraySet<String>();
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        service.addHWModelListener(this);
    }

    @Override
    public void stop() {
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        // Tolerates the hardware model service already being gone during shutdown.
        if (service != null) {
            service.removeHWModelListener(this);
        }
    }

    /**
     * Makes an independent copy by writing the RAML to a temp file and parsing it back. It returns
     * null when given null or when any step fails; the failure is logged, not thrown.
     */
    private CopiedRamlEntry createCopy(RamlFile raml) {
        CopiedRamlEntry copy = null;
        FileOutputStream fos = null;
        FileInputStream fis = null;
        File temp = null;
        try {
            if (raml == null) {
                logger.debug(strings[11]);
                return copy;
            }
            temp = File.createTempFile(strings[14], strings[12]);
            fos = new FileOutputStream(temp);
            // Locks the RAML instance while it is written, so that callers also synchronizing on
            // the same object cannot change it mid-write.
            synchronized (raml) {
                raml.write(fos);
            }

            fis = new FileInputStream(temp);

            RamlFile newRamlFile = RamlFactory.parse(fis);
            CopiedRamlEntry newCopy = RamlEntryFactory.createEntry(newRamlFile, getTransferKey());
            newCopy.getSiteElement().setObjectFactory(ComponentFactory.getObjectFactory());
            copy = newCopy;
        } catch (Exception ex) {
            logger.error(strings[13], ex);
        } finally {
            FileUtil.closeQuietly(fos);
            FileUtil.closeQuietly(fis);
            // The temp file is deleted immediately when possible, otherwise at JVM exit.
            if ((temp != null) && !temp.delete()) {
                temp.deleteOnExit();
            }
        }

        return copy;
    }

    private String getTransferKey() {
        // The same key is used both for the live entry and for copies, so both are built the same
        // way.
        return RamlElement.resolveName(strings[34]);
    }

    /**
     * Returns the shared live entry, not a copy; callers that need to modify it should use
     * getCopyRAMLEntry.
     */
    public CopiedRamlEntry getSCFEntry() {
        return scfEntry;
    }

    public CopiedRamlEntry getCopyRAMLEntry() {
        return createCopy(currentRaml);
    }

    /**
     * Returns null until an SCF has been parsed, or after the entry has been reset; otherwise it
     * extracts the ID from the entry's site element.
     */
    public String getBTSIDFromSCF() {
        if (scfEntry == null) {
            return null;
        } else {
            return getBTSIDFromMO(scfEntry.getSiteElement());
        }
    }

    public boolean isSCFReceived() {
        return (scfEntry != null);
    }

    /**
     * Setting transfer ongoging to false
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent connectionevent) throws Exception {
        // Any transfer in progress is treated as lost, so the next sendSCF proceeds instead of
        // only setting retryPending.
        logger.debug(strings[37]);
        resetTransferState();
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
    }

    /**
     * Setting transformOngoing to false
     */
    @Override
    public void connectionAborted() throws Exception {
        // Same reset as on interruption; nothing restarts the transfer here.
        logger.debug(strings[24]);
        resetTransferState();
    }
}
