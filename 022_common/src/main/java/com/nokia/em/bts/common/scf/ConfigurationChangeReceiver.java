/*
 * Receives configuration change notifications from the BTS, splits each one into per-MO change
 * objects and applies them to the SCF model held by SCFReceiver, using two worker threads.
 * btsNotificationReceived queues raw messages. The parser thread waits until an SCF is present and
 * the revision baseline is known, then re-reads the RAML text and accepts a CCN only if its MRBTS
 * configDataRevisionNumber is exactly one above the last accepted value. For an accepted CCN it
 * registers a per-CCN result record and queues the CCN's MOs. The processor thread polls those
 * MOs, re-queues any whose parent MO is missing, and reports every other result to the hardware
 * model, the change listeners and the commissioning UI. SCF delivery callbacks reset the revision
 * baseline and drop stale queued messages, and each thread sleeps on its own lock object until
 * another method notifies it.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.coreasset.message.ConfigurationChangeNotification;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.gui.commission.pages.IntroductionPage;
import com.nokia.em.sitemgr.gui.status.BalloonStatusMessage;
import com.nokia.em.sitemgr.gui.status.PAppStatusBarMessage;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissionManager;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Predicate;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Receives Configuration Change Notification messages from the BTS.
 */
public class ConfigurationChangeReceiver
        implements Service, BTSNotificationListener, SCFDeliveryListener {
    /**
     * Logger for this class.
     */
    private Logger myLogger;

    /**
     * Handle to the resource bundle containing all texts.
     */
    protected ResourceBundle myRB;
    
    /**
     * Hashtable to store CCN and its processing result with the syntax 'CCN sequence number : processing result object'.
     */
    private Hashtable<Integer, CCNProcessResult> myCcnObjectProcessResultTable;

    /**
     * Message queue.
     */
    private Queue<ConfigurationChangeObject> myCcnObjectQueue;
    /**
     * Raw CCN messages queued by btsNotificationReceived and polled one at a time by the parser
     * thread; it is a concurrent queue because the notification thread and the parser thread use
     * it at the same time.
     */
    private Queue<BTSMessage> myCcnMessageQueue;
    /**
     * Monitor the processor thread waits on when it has no MO to process; the parser,
     * resetCCNObjectQueue, stop and scfFileTransferSucceededNotify notify it.
     */
    private Object ccnProcessLock = new Object();
    /**
     * Worker running the parser loop; created and started by startCCNMessageParserThread.
     */
    private CoreAssetThread ccnParseWorker;
    /**
     * Loop condition of the parser thread; stop sets it to false and then wakes the thread, so a
     * waiting parser rechecks the flag and leaves its loop.
     */
    private boolean isCcnParserRun = true;
    /**
     * Monitor the parser thread waits on; it is notified after a message is queued, after the
     * queues are reset, after an SCF is delivered, and by stop.
     */
    private Object ccnParserLock = new Object();
    /**
     * Worker running the processor loop; created and started by startCCNObjectProcesserThread.
     */
    private CoreAssetThread ccnProcessWorker;
    /**
     * Loop condition of the processor thread; stop clears it together with the parser flag.
     */
    private boolean isCcnProcesserRun = true;

    /**
     * List of listeners.
     */
    private List<ConfigurationChangeListener> myCCNListeners;

    /**
     * List of buffer listeners.
     */
    private List<ConfigurationChangeBufferListener> myCCNBufferListeners;

    /**
     * TRS MO Dist Name Profix.
     */
    private static final String TRS_MO_DISTNAME_PROFIX = "FTM-1";
    
    /**
     * Whether listeners were already told that all queued MOs are error MOs.
     */
    private static boolean isAllMoErrorNotified = false;
    
    /**
     * Default value of config data revision number.
     */
    private static int DEFAULT_CONFIG_DATA_REVISION_NUNBER = -1;

    /**
     * Service handler.
     */
    private SCFReceiver myScfReceiver;
    
    /**
     * Current config data revision number in parsing.
     */
    private volatile int myCurrentConfigurationDataRevisionNumber = DEFAULT_CONFIG_DATA_REVISION_NUNBER;
    
    /**
     * Fetching SCF is ongoing when revision number not match.
     * when true, means SCF fetching is ongoing for revision number not match in CCN
     * when false, means SCF fetching is finished or not ongoing
     */
    private volatile boolean fetchingSCFForRevisionNumberNotMatch = false;

    /**
     * Constructor.
     */
    public ConfigurationChangeReceiver() {
        myLogger = Logger.getLogger(getClass());
        myRB = I18n.getI18n().getBundle(getClass());
        // Queues exist from construction on, so btsNotificationReceived can accept messages before
        // start runs; start only creates a queue that is missing.
        initializeQueues();
        myCcnObjectProcessResultTable = new Hashtable<>();
        myCCNListeners = new ArrayList<>();
        myCCNBufferListeners = new ArrayList<>();
    }

    @Override
    public void start() {
        // Recreates queues that stop set to null; queues that still exist are kept with their
        // contents.
        initializeQueues();
        // The SCF receiver must be looked up before subscribing and before either thread starts,
        // because both worker loops and the readiness checks dereference myScfReceiver.
        initializeSCFReceiver();
        // Registering as delivery listener is what lets scfDelivered set the revision baseline;
        // until that happens parsing stays blocked on products that check revisions.
        subscribeListeners();
        startCCNMessageParserThread();
        startCCNObjectProcesserThread();
    }

    private void initializeQueues() {
        if (myCcnMessageQueue == null) {
            myCcnMessageQueue = new ConcurrentLinkedQueue<BTSMessage>();
        }

        if (myCcnObjectQueue == null) {
            myCcnObjectQueue = new ConcurrentLinkedQueue<ConfigurationChangeObject>();
        }
    }

    private void initializeSCFReceiver() {
        myScfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
    }

    private void subscribeListeners() {
        myScfReceiver.addSCFDeliveryListener(this);
    }
    
    /**
     * Parses one CCN. The RAML document arrives as text inside the data node, so its trimmed text
     * is re-read as a RAMLFile and only the first CM data block is used. A parse failure is logged
     * and leaves file null, so the CCN yields zero MOs: no buffer listener is told, nothing is
     * recorded in the table, but the processor is still woken.
     */
    private void ccnMessageParser(ConfigurationChangeNotification ccnNotification) {
        Node xmlNode = ccnNotification.getData();

        RAMLFile file = null;

        try {
            file = new RAMLFile(new ByteArrayInputStream(
                    xmlNode.getTextContent().trim().getBytes()));
        } catch (Exception e) {
            myLogger.error("CCN:Wrong raml file format", e);
        }
        // The result record is built for every CCN, but it is stored in the table only when the
        // revision check passes.
        CCNProcessResult ccnProResult = new CCNProcessResult();
        int ccnSeqNbr = ccnNotification.getSeqNbr();
        ccnProResult.setCCNSeqNbr(ccnSeqNbr);
        int size = 0;
        if (null != file && file.getCMData().size() > 0) {
            RAMLCMData ramlCMData = file.getCMData().get(0);

            // When the revision number is not the expected next one, the whole CCN is dropped here
            // and none of its MOs are queued; the SCF fetch started inside the check is what
            // brings the model up to date instead.
            if (checkConfigDataRevisionNumber(ramlCMData)) {
                Iterator<RAMLManagedObject> mosIte = ramlCMData.getMOs().iterator();
                List<ConfigurationChangeObject> parsedObjects = new ArrayList<>();
                while (mosIte.hasNext()) {
                    RAMLManagedObject mo = mosIte.next();
                    // isNeedProcess filters out TRS MOs on non-FZC products, so a CCN whose MOs
                    // are all TRS MOs still gets a table entry but with an MO count of 0.
                    if (isNeedProcess(mo)) {
                        ConfigurationChangeObject confChangeObject = new ConfigurationChangeObject(mo);
                        confChangeObject.getProcessResult().setCCNSeqNum(ccnSeqNbr);
                        parsedObjects.add(confChangeObject);
                        size++;
                        // The MO count is updated as each object is added, so after the loop it
                        // equals parsedObjects.size().
                        ccnProResult.setMONum(size);
                        ccnProResult.addMOProcessResult(confChangeObject.getProcessResult());
                    }
                }
                // The CCN result is recorded before any of its MOs are queued, so the processor
                // finds this entry for every MO of the CCN.
                synchronized (myCcnObjectProcessResultTable) {
                    // Keyed by the CCN sequence number, so a later CCN with the same sequence
                    // number replaces the earlier record.
                    myCcnObjectProcessResultTable.put(ccnProResult.getCCNSeqNbr(), ccnProResult);
                }
                for (ConfigurationChangeObject parsedObject : parsedObjects) {
                    myCcnObjectQueue.offer(parsedObject);
                }
            }
        }
        //notify the buffer isn't empty
        if (ccnProResult.getMONum() > 0) {
            notifyNewCCNReceived();
        }
        // The notify is sent while holding the same lock under which the processor rechecks its
        // condition before waiting, so the wake-up cannot fall between that recheck and the wait.
        synchronized (ccnProcessLock) {
            myLogger.debug("CCN:Finish parse message queue, Notify MO process thread, Queue size : "
                    + myCcnObjectQueue.size());
            ccnProcessLock.notify();
        }
    }

    /**
     * Every MO is processed on FZC BTS; on other products MOs whose dist name contains "FTM-1"
     * anywhere are skipped. Because this is a substring match, a name containing "FTM-12" is
     * skipped as well.
     */
    private boolean isNeedProcess(RAMLManagedObject mo) {
        if (ProductInfo.isFZCBTS()) {
            return true;
        }

        return !isTRSMO(mo);
    }

    /**
     * Parsing needs three things: an SCF already received, no SCF transfer in progress, and a
     * known revision baseline. Each CCN is validated against the baseline that scfDelivered takes
     * from the SCF.
     */
    private boolean isReadyToParseCcnMessage() {
        return myScfReceiver.isSCFReceived() && !myScfReceiver.isSCFTransfeOngoging()
                && isCurrentConfigurationDataRevisionNumberInitialized();
    }

    /**
     * A queued CCN message can be parsed now. The parser thread checks this before taking a
     * message and again under the lock before it waits.
     */
    private boolean hasCcnMessageToParse() {
        // Checked without the lock first, then again under ccnParserLock just before waiting.
        return myCcnMessageQueue.size() > 0 && isReadyToParseCcnMessage();
    }

    /**
     * A queued MO can be processed now. The processor thread checks this before polling and again
     * under the lock before it waits.
     */
    private boolean hasCcnObjectToProcess(SCFReceiver scfReceiver) {
        // Takes the receiver as a parameter because the processor thread passes myScfReceiver in;
        // MOs are applied to the SCF root object, so nothing is processed before an SCF exists.
        return scfReceiver.isSCFReceived() && myCcnObjectQueue.size() > 0;
    }

    /**
     * While the baseline is still -1, after construction or after resetCCNObjectQueue, parsing
     * stays blocked until scfDelivered sets it; on products exempt from the check this never
     * blocks.
     */
    private boolean isCurrentConfigurationDataRevisionNumberInitialized() {
        if (checkConfigDataRevisionNumberRequired()) {
            return myCurrentConfigurationDataRevisionNumber != DEFAULT_CONFIG_DATA_REVISION_NUNBER;
        }
        return true;
    }

    /**
     * Accepts only the exact successor: with a current value of 10, a CCN carrying 11 is accepted
     * and raises the current value to 11, while 10, 12 or a missing number (-1) is rejected. A
     * rejection starts an SCF transfer, unless one is already running, and marks it as a mismatch
     * fetch, so scfDelivered later shows the change balloon. The increment happens during parsing,
     * before any MO of the CCN is applied.
     */
    private boolean checkConfigDataRevisionNumber(RAMLCMData ramlCMData) {
        if (!checkConfigDataRevisionNumberRequired()) {
            return true;
        }
        int ccnConfigDataRevisionNumber = getConfigDataRevisionNumber(ramlCMData);
        myLogger.debug("CCN revision number: " + ccnConfigDataRevisionNumber + ", current revision number: " + myCurrentConfigurationDataRevisionNumber);
        if (ccnConfigDataRevisionNumber == myCurrentConfigurationDataRevisionNumber + 1) {
            myCurrentConfigurationDataRevisionNumber++;
            return true;
        }

        // Fetch new SCF if SCF transfer is not running
        if (!myScfReceiver.isSCFTransfeOngoging()) {
            fetchingSCFForRevisionNumberNotMatch = true;
            myLogger.debug("fetchingSCFForRevisionNumberNotMatch is changed to true");
            myScfReceiver.startSCFTransfer();
        }
        return false;
    }

    private boolean checkConfigDataRevisionNumberRequired() {
        // Revision checking is skipped when ProductInfo reports isWNBTS or isFlexiLite.
        return !ProductInfo.isWNBTS() && !ProductInfo.isFlexiLite();
    }

    /**
     * Called with the SCF's revision number, so every queued CCN at or below it is removed.
     * Example: with SCF revision 10 and queued CCNs 9, 10 and 11, only 11 remains, and it is then
     * the exact successor. A queued CCN whose RAML cannot be parsed yields -1 and is therefore
     * removed for any threshold of -1 or more.
     */
    private void removeCCNMessageRevisionNumberEqualOrSmallerThan(int configDataRevisionNumber) {
        Predicate<BTSMessage> ccnRevisionNumberNotBiggerThanRequired = (btsMessage) -> {
            if (btsMessage instanceof ConfigurationChangeNotification) {
                RAMLCMData ccnCmData = parseCMDataFromCCN((ConfigurationChangeNotification) btsMessage);
                if (getConfigDataRevisionNumber(ccnCmData) <= configDataRevisionNumber) {
                    return true;
                }
            }
            return false;
        };
        myCcnMessageQueue.removeIf(ccnRevisionNumberNotBiggerThanRequired);
    }

    /**
     * Same RAML re-read as in ccnMessageParser, but it only returns the first CM data block, or
     * null when the text does not parse or holds no CM data.
     */
    private RAMLCMData parseCMDataFromCCN(ConfigurationChangeNotification ccn) {
        Node xmlNode = ccn.getData();

        RAMLFile file = null;

        try {
            file = new RAMLFile(new ByteArrayInputStream(
                    xmlNode.getTextContent().trim().getBytes()));
        } catch (Exception e) {
            myLogger.error("CCN:Wrong raml file format", e);
        }
        if (null != file && file.getCMData().size() > 0) {
            return file.getCMData().get(0);
        }
        return null;
    }

    /**
     * Reads configDataRevisionNumber from the first MRBTS MO of the CM data and returns -1 when
     * the data is null, no MRBTS is present, or the parameter is absent or blank.
     */
    private int getConfigDataRevisionNumber(RAMLCMData ramlCMData) {
        if (ramlCMData == null) {
            return DEFAULT_CONFIG_DATA_REVISION_NUNBER;
        }
        List<RAMLManagedObject> mrbtsList = ramlCMData.getMOsByClass("MRBTS");
        if (mrbtsList != null && !mrbtsList.isEmpty()) {
            RAMLManagedObject mrbts = mrbtsList.get(0);
            RAMLParameter pConfigDataRevisionNumber = mrbts
                    .getParameter("configDataRevisionNumber");
            if (pConfigDataRevisionNumber == null || (pConfigDataRevisionNumber != null && pConfigDataRevisionNumber.getValue().trim().isEmpty())) {
                return DEFAULT_CONFIG_DATA_REVISION_NUNBER;
            } else {
                return pConfigDataRevisionNumber.getValueAsInt();
            }
        }
        return DEFAULT_CONFIG_DATA_REVISION_NUNBER;
    }

    /**
     * Same lookup on the delivered SCF tree, through the MRBTS children of the root object; it
     * falls back to -1 when the receiver, entry, root object, MRBTS or parameter is missing.
     */
    private int getConfigDataRevisionNumberFromSCF(SCFReceiver scfReceiver) {
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        if (scfReceiver != null){
            RAMLEntry entry = scfReceiver.getSCFEntry();
            if(entry != null) {
                RAMLManagedObject rootBoject = entry.getRootObject();
                if(rootBoject != null) {
                    mos = rootBoject.getMOByClass("MRBTS");
                }
            }
        }
        if (mos.size()>0) {
            RAMLParameter configDataRevisionNumberParam = mos.get(0).getParameter("configDataRevisionNumber");
            if (configDataRevisionNumberParam != null) {
                return configDataRevisionNumberParam.getValueAsInt();
            }
        }
        return DEFAULT_CONFIG_DATA_REVISION_NUNBER;
    }

    private boolean isTRSMO(RAMLManagedObject mo) {
        return mo.getDistName().contains(TRS_MO_DISTNAME_PROFIX);
    }

    /**
     * Notify all listeners about incoming messages.
     */
    private void notifyNewCCNReceived() {
        // Listeners are iterated over a snapshot, so a listener that adds or removes listeners
        // during its callback does not disturb this pass; an exception from one listener is logged
        // and the remaining listeners are still called.
        List<ConfigurationChangeBufferListener> cnnBufferListenersCopy = new ArrayList<ConfigurationChangeBufferListener>(myCCNBufferListeners);
        Iterator<ConfigurationChangeBufferListener> iterator = cnnBufferListenersCopy.iterator();
        while (iterator.hasNext()) {
            ConfigurationChangeBufferListener listener = iterator.next();
            try {
                listener.configurationChangeNotificationMessageReceived();
            } catch (Exception e) {
                myLogger.error(
                        "Encountered exception when notifyNewCCNReceived "
                                + myCcnObjectQueue.size(), e);
            }
        }
    }
    
    /**
     * One parser step: it handles at most one message per call, so the readiness condition is
     * checked again before each message. When nothing is ready it takes ccnParserLock and checks
     * again before waiting, so a message offered and notified between the two checks is seen
     * instead of missed.
     */
    private void startCCNMessageParser() throws InterruptedException {
        if (hasCcnMessageToParse()) {
            BTSMessage btsMessage = myCcnMessageQueue.poll();
            if (btsMessage instanceof ConfigurationChangeNotification) {
                ccnMessageParser((ConfigurationChangeNotification) btsMessage);
            }
        } else {
            synchronized (ccnParserLock) {
                if (isCcnParserRun && !hasCcnMessageToParse()) {
                    // Woken by btsNotificationReceived, resetCCNObjectQueue, scfDelivered or stop;
                    // the outer loop then repeats the whole check.
                    ccnParserLock.wait();
                }
            }
        }
    }

    /**
     * Starts the thread that parses queued CCN messages into MO objects.
     */
    protected void startCCNMessageParserThread() {
        ccnParseWorker = new CoreAssetThread() {
            protected Object construct() throws Exception {
                // The loop ends only when stop clears isCcnParserRun, or when an
                // InterruptedException from the wait propagates out of construct.
                while (isCcnParserRun) {
                    startCCNMessageParser();
                }
                return true;
            }
        };
        ccnParseWorker.start();
    }
    
    /**
     * Applies one MO to the current SCF root. A missing parent puts the MO back at the tail, so it
     * is retried after the other queued MOs, which may create that parent. Any other result, OK or
     * failure, is final: the hardware model, the change listeners and the UI are told, and the
     * all-error flag is cleared. An exception is logged and the MO is dropped.
     */
    private void ccnObjectProcess(SCFReceiver scfReceiver, BTSHwModelService hwService, ConfigurationChangeObject ccChangeObject) {
        try {
            ManagementObjectProcessResult moProcessResult = null;

            if (scfReceiver.isSCFReceived()) {
                moProcessResult = ccChangeObject.processMO(scfReceiver
                        .getSCFEntry().getRootObject());
            }

            if (null != moProcessResult) {

                if (ManagementObjectProcessResult.PROCESSRESULTS.NOT_EXIST_PARENT_MO == moProcessResult
                        .getResult()) {
                    //put it at the end of buffer.
                    myCcnObjectQueue.offer(ccChangeObject);
                    // The retry is logged only while some queued MO is not parent-missing, so a
                    // queue made up only of such MOs does not log on every retry pass.
                    if(!isAllMoError()){
                        myLogger.info("CCN:Process MO failed, mo's parent not exist, and add it back to queue. "
                                + ccChangeObject.getManagedObject().getDistName()
                                + ", Queue size : " + myCcnObjectQueue.size()
                                + ", CCN process result hashtable size : "
                                + myCcnObjectProcessResultTable.size());
                    }
                    if (!moProcessResult.isParentMoNotExistErrorNotified()) {
                        // If this result's parent-missing error has not yet been notified, the
                        // shared flag is cleared so that the next processor pass may tell buffer
                        // listeners again that only error MOs remain.
                        isAllMoErrorNotified = false;
                    }
                } else {
                    if (ManagementObjectProcessResult.PROCESSRESULTS.OK == moProcessResult
                            .getResult()) {
                        myLogger.info("CCN:Process MO successful "
                                + ccChangeObject.getManagedObject()
                                        .getDistName()
                                + ", Result: "
                                + moProcessResult.getResult().toString()
                                + ", Queue size : " + myCcnObjectQueue.size()
                                + ", CCN process result hashtable size : "
                                + myCcnObjectProcessResultTable.size());
                    } else {
                        myLogger.info("CCN:Process MO failed, and discard it "
                                + ccChangeObject.getManagedObject()
                                        .getDistName()
                                + ", Queue size : " + myCcnObjectQueue.size()
                                + ", CCN process result hashtable size : "
                                + myCcnObjectProcessResultTable.size());
                    }

                    // Notify of Configuration Change
                    if (null != hwService) {
                        // hwService is looked up once when the processor thread starts and may be
                        // null, in which case only the listeners and the UI are told.
                        hwService.configurationChanged(
                                scfReceiver.getSCFEntry(),
                                ccChangeObject);
                    }
                    notifyConfigurationChangeNotifyListener(ccChangeObject);

                    // Must follow the listener calls: it may remove the CCN record from the table
                    // once its last MO is done.
                    notifyUIOfOneCcnProcessed(ccChangeObject);
                    
                    // The MO has been handled, reset the notify flag
                    isAllMoErrorNotified = false;
                }
            }
        } catch (Exception e) {
            myLogger.error(
                    "CCN:Process CCN mo encounter an unexpected issue "
                            + ccChangeObject.getManagedObject().getDistName(),
                    e);
        }
    }

    /**
     * One processor step. While an SCF exists and MOs are queued, it drains the queue in a
     * do-while; during an SCF transfer an iteration does nothing and the loop repeats. Re-queued
     * parent-missing MOs keep the queue non-empty, so when only such MOs remain, buffer listeners
     * are told once, guarded by isAllMoErrorNotified, and the loop keeps retrying them. After the
     * queue empties, buffer listeners are told again that it is empty.
     */
    private void startCCNObjectProcesser(SCFReceiver scfReceiver, BTSHwModelService hwService) throws InterruptedException {
        if (hasCcnObjectToProcess(scfReceiver)) {
            do {
                if (!scfReceiver.isSCFTransfeOngoging()) {

                    if (isAllMoError() && !isAllMoErrorNotified) {
                        notifyProcessComplete();
                        isAllMoErrorNotified = true;
                        myLogger.info("CCN:It need not to process the messages this time, because all of the mo in the queue are error mo , Queue size : "
                                + myCcnObjectQueue.size());
                    }

                    ConfigurationChangeObject ccChangeObject = myCcnObjectQueue.poll();
                    // The queue can be emptied by resetCCNObjectQueue or stop after the size
                    // check, so poll may return null here.
                    if (ccChangeObject == null) {
                        break;
                    }

                    ccnObjectProcess(scfReceiver, hwService, ccChangeObject);
                }

            } while (myCcnObjectQueue.size() > 0);

            //notify buffer it is empty.
            notifyProcessComplete();
        } else {
            // CCN messages queue is empty, Process thread will wait here until new CCN messages come again
            synchronized (ccnProcessLock) {
                myLogger.debug("Finish notify buffer empty, to lock the MO thread, Queue size : "
                        + myCcnObjectQueue.size());
                // Rechecked under the lock that the parser and the callbacks notify on, so an MO
                // queued after the unlocked check is not missed.
                if (isCcnProcesserRun && !hasCcnObjectToProcess(scfReceiver)) {
                    ccnProcessLock.wait();
                }
            }
        }
    }

    /**
     * Once every MO of the CCN has a final result, as reported by CCNProcessResult, an OK or
     * PARTIAL_OK outcome shows the change balloon and, unless only valueSetBySystemUpdateOnly
     * parameters changed, sets the session's commissioningDataLatestFromBTS flag to false. The
     * CCN's record is removed from the table whatever the outcome. ccnCompleteProcessed returns
     * false when no record exists, so ccnResult is non-null inside the branch.
     */
    protected void notifyUIOfOneCcnProcessed(
            ConfigurationChangeObject ccChangeObject) {
        int ccnSeqNumber = ccChangeObject.getProcessResult().getCCNSeqNum();
        CCNProcessResult ccnResult = myCcnObjectProcessResultTable
                .get(ccnSeqNumber);

        // All MOs of one CCN already have been processed
        if (ccnCompleteProcessed(ccChangeObject)) {
            CCNProcessResult.CCN_PROCESSED_RESULT tempResult = ccnResult
                    .getCcnProcessResult();
            if (CCNProcessResult.CCN_PROCESSED_RESULT.OK == tempResult
                    || CCNProcessResult.CCN_PROCESSED_RESULT.PARTIAL_OK == tempResult) {
                sendCommissioingDataChangeMessage(ccnResult.getCcnIsValueSetBySystemUpdateOnly());
                
                //Set the "restart the commissioning after CCN update" only if the CCN contains other parameters rather than valueSetBySystemUpdateOnly=true
                if(!ccnResult.getCcnIsValueSetBySystemUpdateOnly()){
                    setRestartCommissioningAfterCCNUpdate(false);
                }
            }
            synchronized (myCcnObjectProcessResultTable) {                
                // Remove this CCN processed result from hashtable
                myCcnObjectProcessResultTable.remove(ccnSeqNumber);                
            }
            myLogger.info("CCN:Process one ccn over , Result: "
                    + tempResult.toString()
                    + ", MO Queue size : " + myCcnObjectQueue.size()
                    + ", CCN process result hashtable size : "
                    + myCcnObjectProcessResultTable.size());
        }
    }

    /**
     * Looks the CCN up by the sequence number stamped on the MO during parsing; returns false when
     * no record exists, for example after the CCN's record has already been removed.
     */
    private boolean ccnCompleteProcessed(ConfigurationChangeObject ccChangeObject) {
        int ccnSeqNumber = ccChangeObject.getProcessResult().getCCNSeqNum();
        CCNProcessResult ccnResult = myCcnObjectProcessResultTable
                .get(ccnSeqNumber);
        if (null != ccnResult) {
            return ccnResult.getIsCCNProcessFinished();
        }

        return false;
    }

    /**
     * Notifies all listeners based on the message pulled
     * from the queue.
     * @param ccChangeObject pulled from message queue
     */
    protected void notifyConfigurationChangeNotifyListener(ConfigurationChangeObject ccChangeObject) {        
        // Tell all the listeners that a CCN has been received.
        List<ConfigurationChangeListener> cnnListenersCopy = new ArrayList<ConfigurationChangeListener>(myCCNListeners);
        // Snapshot iteration as in notifyNewCCNReceived, so listener list changes during a
        // callback take effect from the next MO.
        Iterator<ConfigurationChangeListener> iterator = cnnListenersCopy.iterator();

        while (iterator.hasNext()) {
            ConfigurationChangeListener listener = iterator.next();

            try {
                // Notify listeners
                listener.configurationChangeNotificationReceived(ccChangeObject);
            } catch (Exception e) {
                myLogger.error("Encountered exception when notifyConfigurationChangeNotifyListener "
                                + myCcnObjectQueue.size(), e);
            }
        }
    }
    
    /**
     * Called when the processor has drained the queue and, once per all-error state, when only
     * parent-missing MOs remain; in both cases listeners receive the same buffer-empty callback.
     */
    private void notifyProcessComplete() {
        // Tell all the buffer listeners that the CCN buffer has been processed.
        List<ConfigurationChangeBufferListener> cnnBufferListenersCopy = new ArrayList<ConfigurationChangeBufferListener>(myCCNBufferListeners);
        Iterator<ConfigurationChangeBufferListener> iterator = cnnBufferListenersCopy.iterator();

        while (iterator.hasNext()) {
            ConfigurationChangeBufferListener listener = iterator.next();

            try {
                // Notify listeners
                listener.configurationChangeNotificationBufferEmpty();
            } catch (Exception e) {
                myLogger.error("Encountered exception when configurationChangeNotificationBufferEmpty "
                                + myCcnObjectQueue.size(), e);
            }
        }
    }

    /**
     * Starts the thread that applies queued MO objects to the SCF.
     */
    protected void startCCNObjectProcesserThread() {
        // Start new thread, that will wait for incoming CCN messages
        ccnProcessWorker = new CoreAssetThread() {
            protected Object construct() throws Exception {
              // Looked up once per thread start and reused for every MO; a null service is allowed
              // and ccnObjectProcess checks for it.
              BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
                while (isCcnProcesserRun) {
                    startCCNObjectProcesser(myScfReceiver, hwService);
                }
                return true;
            }
        };
        ccnProcessWorker.start();
    }

    @Override
    public void stop() {
        // The queues are cleared and set to null, both run flags are cleared, and then both locks
        // are notified with notifyAll so that every waiting thread wakes, sees its flag false and
        // leaves its loop.
        myCcnMessageQueue.clear();
        myCcnMessageQueue = null;
        myCcnObjectQueue.clear();
        myCcnObjectQueue = null;
        isCcnParserRun = false;
        isCcnProcesserRun = false;
        synchronized (ccnParserLock) {
            ccnParserLock.notifyAll();
        }        
        synchronized (ccnProcessLock) {
            ccnProcessLock.notifyAll();
        }
    }

    /**
     * A listener already present, compared with equals, is not added twice, so it gets one
     * callback per processed MO.
     */
    public void addConfigurationChangeListener(ConfigurationChangeListener cnnListener) {
        if (!myCCNListeners.contains(cnnListener)) {
            myCCNListeners.add(cnnListener);
        }
    }

    public void removeConfigurationChangeListener(ConfigurationChangeListener cnnListener) {
        myCCNListeners.remove(cnnListener);
    }

    public void addConfigurationChangeBufferListener(
            ConfigurationChangeBufferListener cnnListener) {
        // Same duplicate rule as for change listeners.
        if (!myCCNBufferListeners.contains(cnnListener)) {
            myCCNBufferListeners.add(cnnListener);
        }
    }

    public void removeConfigurationChangeBufferListener(
            ConfigurationChangeBufferListener cnnListener) {
        myCCNBufferListeners.remove(cnnListener);
    }

    /**
     * Called by the connector when a new message has arrived.
     * The Object type will determine how to handle the message.
     * @param btsMessage the incoming message
     * @see com.nokia.em.bts.rp.master.connection.BTSNotificationListener
     * #btsNotificationReceived(BTSMessage)
     */
    @Override
    public void btsNotificationReceived(BTSMessage btsMessage) {
        // Only CCN messages are queued; other message types are ignored. The notify under
        // ccnParserLock after the offer pairs with the parser's locked recheck.
        if (btsMessage instanceof ConfigurationChangeNotification) {
            myCcnMessageQueue.offer(btsMessage);
            synchronized (ccnParserLock) {
                ccnParserLock.notify();
            }
        }
    }

    /**
     * Removes all Configuration Change Notifications (CCN) from the queue.
     */
    public void resetCCNObjectQueue() {
        // Erase config data revision number
        myCurrentConfigurationDataRevisionNumber = DEFAULT_CONFIG_DATA_REVISION_NUNBER;
        // Erase CCN messages
        myCcnMessageQueue.clear();
        // With the baseline back at -1, the woken parser finds itself not ready and waits again
        // until the next scfDelivered sets a baseline.
        synchronized (ccnParserLock) {
            ccnParserLock.notify();
        }
        // Erase MO objects
        myCcnObjectQueue.clear();
        // Wakes the processor so that it sees the emptied queue and goes back to waiting.
        synchronized (ccnProcessLock) {
            ccnProcessLock.notify();
        }
    }
    
    /**
     * Callback notification for SCFReceiver to notify scf file is transferred to BTS successfully.
     */
    public void scfFileTransferSucceededNotify(){
        // Wakes the processor so that MOs held back while the transfer ran, or while no SCF
        // existed, are taken up again.
        try {
            synchronized (ccnProcessLock) {                
                ccnProcessLock.notify();        
            }
        } catch (Exception e) {
            myLogger.error(
                    "CCN:Process scfFileTransferSucceededNotify encounter an unexpected issue ",
                    e);
        }        
    }
    
    /**
     * Query whether CCN buffer processing is completed. CCN buffer processing is
     * completed when there are no management objects need to be processed.
     * 
     * @return true if CCN buffer processing is completed, otherwise false
     */
    public boolean isCCNBufferProcessingComplete(){
      // Reports complete when the MO queue is empty, when no SCF has been received, or when every
      // queued MO is waiting on a missing parent, since those would only be retried and not
      // applied. Example: two queued MOs, both parent-missing, gives true.
      if (myCcnObjectQueue.size() != 0 && myScfReceiver.isSCFReceived()) {
          if (isAllMoError()){
              myLogger.info("CCN:ccn object queue is not null, but all mos are error mo myCcnObjectQueue size= "+myCcnObjectQueue.size()+" myCcnObjectProcessResultTable= "+myCcnObjectProcessResultTable.size());
              return true;
          }
          myLogger.info("CCN:There has something mos need to be processed, myCcnObjectQueue size= "+myCcnObjectQueue.size()+" myCcnObjectProcessResultTable= "+myCcnObjectProcessResultTable.size());
          return false;
      }
      myLogger.info("CCN: myCcnObjectQueue's size is 0 or isSCFReceived is false");
      return true;
    }
    
    /**
     * Sums the parent-not-exist counts over all CCN records in the table, holding the table lock
     * that the parser and notifyUIOfOneCcnProcessed also use.
     */
    private int getErrorMoNum(){
        int allParentNotExistNum = 0;
        synchronized(myCcnObjectProcessResultTable){
            Iterator<Integer> iter = myCcnObjectProcessResultTable.keySet().iterator();  
            while (iter.hasNext()) {  
                Integer key = iter.next();  
                allParentNotExistNum += myCcnObjectProcessResultTable.get(key).getParentNotExistNum();
            }
        }
        return allParentNotExistNum;
    }
    
    /**
     * All-error means the queue is non-empty and the total parent-missing count equals its size;
     * for example, CCN 5 with 2 and CCN 6 with 1 such MO against a queue of 3 MOs gives true.
     */
    private boolean isAllMoError(){
        // object queue is 0, means there is no mo which need to process this time.
        if (myCcnObjectQueue.size() == 0){
            return false;
        }
        if (getErrorMoNum() == myCcnObjectQueue.size()){
            return true;
        }
        return false;
    }
    
    /**
     * Send a balloon if commissioning data changed.
     * @param isValueSetBySystemUpdateOnly 
     */
    public void sendCommissioingDataChangeMessage(boolean isValueSetBySystemUpdateOnly) {
        // check if a commissioning session is open
        CommissionSessionFactory commissionSessionFactory = PoseidonRuntime.getRuntime()
                .getService(CommissionSessionFactory.class);
        if (commissionSessionFactory != null) {
            CommissionSession commissionSession = commissionSessionFactory.getCurrentSession();
            // The instanceof check also rejects null, so only a CommissionManager session is
            // considered.
            if (commissionSession != null && commissionSession instanceof CommissionManager) {
                CommissionManager commissionSessionImpl = (CommissionManager) commissionSession;
                // send only for an active session showing the current EQ, or while the introduction page is moving on
                if ((commissionSessionImpl.isRunning()
                        && commissionSessionImpl.getEqInfoKey().equals("CURRENT"))
                        || (commissionSessionImpl.getCurrentPage() instanceof IntroductionPage
                                && ((IntroductionPage)commissionSessionImpl.getCurrentPage()).isNextOngoing()
                                ) 
                    ) {
                    // Texts come from this class's resource bundle; the key pair depends on
                    // whether only valueSetBySystemUpdateOnly parameters changed.
                    String title = "";
                    String content = "";
                    if(isValueSetBySystemUpdateOnly){
                    //Balloon sent when configuration changed with all valueSetBySystemUpdateOnly=true parameters.
                        content = myRB.getString("CCN.UPDATED_ONLY_VALUESETBYTHESYSTEM_Text");
                        title = myRB.getString("CCN.UPDATED_ONLY_VALUESETBYTHESYSTEM_Title");
                    }else{
                    //Balloon sent when the configuration is changed.
                        content = myRB.getString("CCN.UPDATED_Text");
                        title = myRB.getString("CCN.UPDATED_Title");
                    }
                    sendBalloonToStatusBar(content, title);
                }
            }
        }
    }

    /**
     * Send a BalloonStatusMessage to Status bar service.
     * @param text shown in the balloon
     * @param title shown in the tooltip for the Balloon
     */
    private void sendBalloonToStatusBar(String text, String title) {
        NotificationService handler =
                PoseidonRuntime.getRuntime().getService(NotificationService.class);
        // When no notification service is registered, no balloon is sent and nothing is logged.
        if (handler != null) {
            BalloonStatusMessage msg = new BalloonStatusMessage(
                    PAppStatusBarMessage.MessageTarget.BTS_RATIONAL_STATE,
                    title,
                    text);
            handler.sendMessage(msg);
            myLogger.debug("CCN:Sent message to statusbar: [" + text + "]");
        }
    }
    
    /**
     * Updates the "commissioning data latest from BTS" flag of the active commissioning session.
     * @param restartCommissioningAfterCCNUpdate 
     *
     */
    public void setRestartCommissioningAfterCCNUpdate(boolean restartCommissioningAfterCCNUpdate) {
        CommissionSessionFactory commissionSessionFactory = PoseidonRuntime.getRuntime()
                .getService(CommissionSessionFactory.class);
        if (commissionSessionFactory != null) {
            CommissionSession myCommissionSession = commissionSessionFactory.getCurrentSession();
            // Only a running CommissionManager session is updated; with no factory or session the
            // call has no effect.
            if (myCommissionSession != null 
                    && myCommissionSession instanceof CommissionManager
                    && myCommissionSession.isRunning()) {
                CommissionManager sessionImpl = (CommissionManager) myCommissionSession;
                sessionImpl.setCommissioningDataLatestFromBTS(restartCommissioningAfterCCNUpdate);
            }
        }
    }
    
    @Override
    public void scfDeliveryStarted() {
        //do nothing
    }
    
    @Override
    public void scfDelivered(RAMLFile ramlFile, String fileName) {
        // For products that check revisions, the delivered SCF becomes the new baseline: queued
        // CCNs at or below its revision are removed before the baseline is stored, so the parser
        // never sees them. Example: SCF revision 10 leaves a queued CCN 11 as the next one to
        // accept.
        if (checkConfigDataRevisionNumberRequired()) {
            int scfConfigDataRevisionNumber = getConfigDataRevisionNumberFromSCF(myScfReceiver);
            removeCCNMessageRevisionNumberEqualOrSmallerThan(scfConfigDataRevisionNumber);
            myCurrentConfigurationDataRevisionNumber = scfConfigDataRevisionNumber;
            // Only a fetch started by a revision mismatch shows the change balloon, because the
            // CCN that triggered it was dropped without being applied.
            if (fetchingSCFForRevisionNumberNotMatch) {
                // update fetchingSCF flag to false
                fetchingSCFForRevisionNumberNotMatch = false;
                myLogger.debug("scfDelivered: fetchingSCFForRevisionNumberNotMatch is changed to false");
                sendCommissioingDataChangeMessage(false);
            }
        }

        // The parser is woken in every case, since a received SCF and a known baseline may now
        // satisfy its readiness check.
        synchronized (ccnParserLock) {
            ccnParserLock.notify();
        }
    }

    @Override
    public void nonRAMLFileDelivered(File file, String fileName) {
        // Only the mismatch flag is cleared; the baseline is kept, so the next out-of-sequence CCN
        // can start another fetch.
        fetchingSCFForRevisionNumberNotMatch = false;
        myLogger.debug("nonRAMLFileDelivered: fetchingSCFForRevisionNumberNotMatch is changed to false");
    }

    @Override
    public void scfDeliveryFailed(String fileId) {
        // Same as nonRAMLFileDelivered: the flag is cleared, the baseline is unchanged and the
        // parser is not woken.
        fetchingSCFForRevisionNumberNotMatch = false;
        myLogger.debug("scfDeliveryFailed: fetchingSCFForRevisionNumberNotMatch is changed to false");
    }

    @Override
    public boolean acceptsSCF(String fileName) {
        // Every file name is accepted.
        return true;
    }
}
