/*
 * Keeps an in-memory model of a BTS hardware configuration (site, cabinet, units, subunits, links,
 * cells, cell groups, EAC inputs and outputs, and object relations) in step with the BTS.
 * buildHWModel fetches the siteconf file over the BTS connection, or reads it from a snapshot
 * being opened, retries on failure, and createHWModel turns the file into the model through
 * ConfigurationObjectFactoryImpl. btsNotificationReceived queues DataChangeNotif messages, and a
 * worker thread started in init applies them one at a time; the worker sleeps on the shared lock
 * until buildHWModel marks the model ready. Each notification is routed by object type and
 * operation code to an update method, and relations whose end objects are missing are parked in a
 * pending set and retried when a unit is inserted. The class also writes the model as XML into
 * snapshots and can build an editable offline copy of the site.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CreateDatabaseFile;
import com.nokia.em.bts.coreasset.message.DataChangeNotif;
import com.nokia.em.bts.coreasset.message.DatabaseFileCreated;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.rp.master.RadioAccessTechnologyType;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.poseidon.util.probe.Probe;
import com.nokia.em.poseidon.util.probe.ProbeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the implementation of the BTSConfigurationManager interface. The BTS
 * configuration manager acquires the current BTS configuration from the BTS and
 * keeps it up to date by processing the configuration change notifications from
 * the BTS.
 * 
 * <p>
 * Notifications that arrive before the HW model is built are queued and
 * handled in arrival order once the model is ready.
 * </p>
 */
public class BTSConfigurationManagerImpl extends ConnectionInfoAdapter implements BTSNotificationListener,
    BTSConfigurationManager, SnapshotSaver, Service {

    /**
     * RAT type whose BTS message type goes into the CreateDatabaseFile request. The two- and
     * three-argument constructors and setRatType set it; the other constructors leave it null. It
     * has to be set before getConfigurationFile asks the BTS for the siteconf, because that step
     * dereferences it.
     */
    protected RadioAccessTechnologyType myRatType;

    /**
     * myOriginalSiteConf is used for storing the original site conf file in
     * order to store at snapshot saving. Is deleted on exit.
     */
    private File myOriginalSiteConf;

    /**
     * Set when requesting the configuration file from the BTS timed out.
     */
    private boolean isGetConfigurationFileTimeout = false;

    /**
     * mySite is the implementation for the site object defined in
     * {@link com.nokia.em.bts.coreasset.configuration.SiteImpl}.
     */
    private SiteImpl mySite;

    /**
     * myConnection is the BTS connection.
     */
    private BTSConnection myConnection;

    /**
     * myTimeListener is the time zone change listener.
     */
    private TimeZoneChangeListener myTimeListener;

    /**
     * File name requested from the BTS in CreateDatabaseFile and quoted in the createHWModel error
     * logs.
     */
    private static final String BTSCONFFILENAME = "siteconf.xml";
    /**
     * Used both as the snapshot subdirectory name and as the base name of the XML files inside it;
     * runSave writes this layout and getConfigurationFile reads it back when a snapshot is opened.
     */
    private static final String SNAPSHOT_TASK_SITECONF = "SiteConf";
    /**
     * Task name reported to the SaverProgressListener in runSave and returned by getSavingTasks.
     */
    private static final String SNAPSHOT_TASK_NAME_SITECONF = "CoreAsset_Snapshot_SiteConf";
    /**
     * Timeout value handed to taskStarted when the siteconf snapshot task begins.
     */
    private static final int SNAPSHOT_TIMEOUT = 10000;

    /** Create model probe points */
    private static final String PROBE_TASK_NAME = "CoreAsset-CreateModel";

    // Max retries for getting siteconf
    private static final int SITECONF_MAX_RETRY = 10;
    // Interval time in ms for retring
    private static final int SITECONF_RETRY_INTERVAL = 10000;

    /**
     * The buildHWModel retry loop reads this right after each getConfigurationFile call, which
     * resets it at its start. It is therefore true only when the most recent reply was a Timeout.
     */
    public boolean isGetConfigurationFileTimeout() {
        return isGetConfigurationFileTimeout;
    }

    /**
     * Creates the queue and starts the worker but attaches no connection. setBTSConnection must be
     * called before anything that talks to the BTS and before destroy, since both dereference
     * myConnection.
     */
    public BTSConfigurationManagerImpl() {
        init();
    }

    /**
     * Constructor for creating the BTS configuration manager
     * 
     * @param connection - the BTS connection
     */
    public BTSConfigurationManagerImpl(BTSConnection connection) {
        // The queue and the worker are created before the connection is wired. A notification
        // delivered as soon as subscribeNotification returns therefore already has
        // myBTSNotifications to go into.
        init();
        setBTSConnection(connection);
    }

    @Override
    public void setBTSConnection(BTSConnection connection) {
        // Registers this object for connection info events and for BTS notifications. destroy
        // removes both registrations from the connection held at that time.
        myConnection = connection;
        connection.addConnectionInfoListener(this);
        myConnection.subscribeNotification(this);
    }

    /**
     * Resets model, queue and relation state and starts the notification worker. lock and
     * myShouldRun are not set here because their field initialisers run before the constructor
     * body calls init.
     */
    protected void init() {
        myLogger = Logger.getLogger(this.getClass());
        myLogger.debug("BTSConfigurationManagerImpl " + this.toString());
        myPendingObjectRelations = new HashSet<ObjectRelation>(10);
        myTimeListener = null;
        mySite = null;
        myObjectRelations = new CopyOnWriteArrayList<ObjectRelation>();
        myBTSNotifications = new ConcurrentLinkedQueue<BTSMessage>();
        myHWModelReady = false;
        myEACLinesReady = false;
        myInitialBTSId = -1;
        myDefaultCabinetProductCode = "Coreasset_Unknown";

        // The worker is the only caller of processNotification. It sleeps on lock while the model
        // is not ready, then drains myBTSNotifications in arrival order, and waits on lock again
        // when the queue is empty. handleNotification, buildHWModel and destroy are the calls that
        // wake it.
        myNotifWorker = new CoreAssetThread() {

            @Override
            protected Object construct() {
                // The loop ends when destroy clears myShouldRun and wakes the worker, or when the
                // sentinel message with sequence number -1 is polled.
                while (myShouldRun) {
                    try {
                        if (myHWModelReady == false) {
                            // wait until model is ready
                            synchronized (lock) {
                                // The flags are checked again while lock is held, because
                                // buildHWModel sets myHWModelReady under the same lock before
                                // notifying, and destroy clears myShouldRun under it too. Without
                                // the recheck, a wake-up sent between the outer test and wait()
                                // would be missed, and the worker would sleep until the next
                                // notification.
                                if (myHWModelReady == false && myShouldRun) {
                                    lock.wait();
                                }
                            }
                        } else {
                            // handle notifications. break when model deleted
                            // (BTS disconnected / CA closing)
                            BTSMessage note = null;
                            // poll does not block and returns null on an empty queue.
                            note = myBTSNotifications.poll();
                            // An empty queue sends the worker back to waiting on lock. A message
                            // with sequence number -1 is the sentinel queued by destroy and ends
                            // the loop even while messages are being drained. Every other message
                            // goes to processNotification.
                            if (note == null) {
                                synchronized (lock) {
                                    lock.wait();
                                }
                            } else if (note.getSeqNbr() != -1) {
                                processNotification(note);
                            } else {
                                break;
                            }
                        }
                    } catch (Exception ex) {
                        // An exception from one notification is logged and the loop goes on with
                        // the next one, so a malformed message does not end the worker.
                        myLogger.error("processNotification error: ", ex);
                    }
                }
                return true;
            }
        };
        // Started from every constructor through init, so each instance owns one notification
        // worker from creation until destroy.
        myNotifWorker.start();
    }

    /**
     * Constructor for creating the BTS configuration manager
     * 
     * @param timeListener - time zone change listener
     * @param connection - the BTS connection
     */
    public BTSConfigurationManagerImpl(BTSConnection connection, TimeZoneChangeListener timeListener) {
        // Delegates to the one-argument constructor for init and connection wiring, then fixes the
        // RAT type to BTS. The time zone listener is also registered for connection info events,
        // and destroy removes that registration again.
        this(connection);
        myRatType = RadioAccessTechnologyType.BTS;
        myTimeListener = timeListener;
        connection.addConnectionInfoListener(myTimeListener);
    }

    /**
     * Constructor for creating the BTS configuration manager
     * 
     * @param timeListener - time zone change listener
     * @param connection - the BTS connection
     * @param type used in multitechnology environment to
     *        identify bts instance type
     */
    public BTSConfigurationManagerImpl(BTSConnection connection, TimeZoneChangeListener timeListener,
        RadioAccessTechnologyType type) {
        // Same wiring as the two-argument constructor, except that the caller picks the RAT type.
        // It is assigned before any siteconf request can read it.
        this(connection);
        myTimeListener = timeListener;
        myRatType = type;
        connection.addConnectionInfoListener(myTimeListener);
    }

    public final int getInitialBTSId() {
        return myInitialBTSId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final TimeZoneChangeListener getTimeListener() {
        return myTimeListener;
    }

    @Override
    public void addPendingRelationForMissingUnit(ObjectRelation relation) {
        // Moves the relation from the active list to the pending set, the same bookkeeping the
        // relation insert helpers do when an end object is missing. updateUnitInformation retries
        // pending relations whose from or to id matches a newly inserted unit. The pending set is
        // a HashSet, so adding an equal relation twice keeps a single entry.
        myPendingObjectRelations.add(relation);
        myObjectRelations.remove(relation);
    }

    /**
     * Returns the siteconf file for dbType 11, or null. While a snapshot is opening, it reads the
     * file from the snapshot location. Otherwise it runs one request/response scenario with the
     * BTS: CreateDatabaseFile, then a file transfer when DatabaseFileCreated comes back, then
     * FileLoadCompleted. Any other dbType is logged and gives null. The timeout flag is cleared
     * first and set only for a Timeout reply.
     */
    protected File getConfigurationFile(int dbType) {
        isGetConfigurationFileTimeout = false;
        // The path built here, <snapshot>/SiteConf/SiteConf.xml, is the one runSave writes. No BTS
        // traffic happens on this branch.
        if (CoreAsset.isSnapshotOpening() && dbType == 11) {
            URL url = CoreAsset.getSnapshotOpenLocation();
            File file = new File(url.getFile() + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK_SITECONF +
                CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK_SITECONF + ".xml");
            // A missing file, or a directory at that path, gives null. buildHWModel does not retry
            // in that case because a snapshot is opening.
            return file.isFile() ? file : null;
        } else {
            File file = null;
            String confFileName = null;
            // The sequence number from createScenario tags the request, is what receiveFromBTS
            // waits for, and is repeated in FileLoadCompleted. The scenario is deleted once the
            // reply has been handled.
            int seqNumber = myConnection.createScenario();
            if (dbType == 11) { // siteconf
                confFileName = BTSCONFFILENAME;
                // The timeout flag is defaulted to false and inspected in case
                // of Timeout
                CreateDatabaseFile createDb = new CreateDatabaseFile(seqNumber, dbType, confFileName, myRatType
                    .getBTSMessageType());
                myConnection.sendToBTS(createDb);
                ProbeManager.probeInterval(PROBE_TASK_NAME, "Message sent to BTS");
                // Blocks for the reply carrying the same sequence number, with a timeout argument
                // of 60000L. The probe intervals before and after time the round trip.
                BTSMessage response = myConnection.receiveFromBTS(seqNumber, 60000L);
                ProbeManager.probeInterval(PROBE_TASK_NAME, "Message received from BTS");

                if (response instanceof DatabaseFileCreated) {
                    DatabaseFileCreated temp = (DatabaseFileCreated)response;
                    FTPTransferInfo ftpTransferInfo = temp.getFTPTransferInfo();
                    try {
                        // When the reply carries transfer info with a file id, the client uses
                        // that info directly. Otherwise the info from
                        // ScenarioManagerImpl.getFTPTransferInfo is given the reply's file id as
                        // its file name. Both paths fetch through a client from the connection's
                        // file transfer factory.
                        if ((ftpTransferInfo != null) && (ftpTransferInfo.getFileId() != null)) {
                            FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();
                            client.setFTPTransferInfo(ftpTransferInfo);
                            file = client.getFile();
                        } else {
                            ftpTransferInfo = ScenarioManagerImpl.getFTPTransferInfo();
                            ftpTransferInfo.setFileName(temp.getFileId());
                            FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();
                            client.setFTPTransferInfo(ftpTransferInfo);
                            file = client.getFile();
                        }
                    } catch (Exception e) {
                        // A failed transfer is logged and leaves file null, so buildHWModel may
                        // try again.
                        myLogger.error("File transfer failed: ", e);
                        // fall through
                        file = null;
                    } finally {
                        // FileLoadCompleted is sent from finally whenever transfer info exists,
                        // after a successful and a failed transfer alike.
                        if (ftpTransferInfo != null) {
                            myConnection.sendToBTS(new FileLoadCompleted(seqNumber, new String[] {
                                ftpTransferInfo.getFileId()
                            }));
                        }
                    }
                } else if (response instanceof Ack) {
                    Ack ackResponse = (Ack)response;
                    // Every Ack reply ends with file null: a negative Ack sets it explicitly and a
                    // positive one leaves the initial null in place. Neither kind sets the timeout
                    // flag, so buildHWModel keeps retrying after an Ack.
                    if (ackResponse.getAck() == false) {
                        file = null;
                    }
                } else if (response instanceof Timeout) {
                    // Only a Timeout reply sets the flag. buildHWModel then leaves its retry loop
                    // at once instead of running through SITECONF_MAX_RETRY attempts.
                    file = null;
                    isGetConfigurationFileTimeout = true;
                } else {
                    // Any other reply type is only logged. file stays null and the retry loop goes
                    // on.
                    myLogger
                        .error("Wrong response message is received from BTS. DatabaseFileCreated or Ack expected, " +
                            response + " received.");
                }
                // Runs for every reply type, after FileLoadCompleted has been sent on the transfer
                // path.
                myConnection.deleteScenario(seqNumber);
                if (file != null) {
                    try {
                        // Keeps a temporary copy of the received file in myOriginalSiteConf for
                        // runSave, because createHWModel deletes the received file once a site has
                        // been parsed from it. A failed copy is only logged at debug level, and
                        // the received file is still returned.
                        myOriginalSiteConf = File.createTempFile("btssmSiteConf", ".xml");
                        PFileUtils.copyFile(myOriginalSiteConf, file);
                        myOriginalSiteConf.deleteOnExit();
                    } catch (IOException e) {
                        myLogger.debug("Cannot copy the original site conf to a temporary file.");
                    }
                    // The received file is also marked for deletion at JVM exit, which covers the
                    // cases where createHWModel keeps it, for example after a parse failure.
                    file.deleteOnExit();
                }

            } else {
                myLogger.error("Unknown DB Type " + Integer.toString(dbType));
            }
            return file;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BTSConnection getBTSConnection() {
        return myConnection;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroy() {
        // Undoes the registrations made by setBTSConnection and the constructors. A connection
        // must be set, since it is dereferenced before being cleared below.
        myConnection.removeConnectionInfoListener(this);
        myConnection.unsubscribeNotification(this);
        myConnection.removeConnectionInfoListener(myTimeListener);
        synchronized (lock) {
            myShouldRun = false;
            // The sentinel BTSInboundMessage with sequence number -1 is offered from a separate
            // CoreAssetThread. The worker stops when it polls it, which also covers a worker that
            // is in the middle of draining the queue rather than waiting.
            CoreAssetThread putter = new CoreAssetThread() {

                @Override
                protected Object construct() throws Exception {
                    myBTSNotifications.offer(new BTSInboundMessage(-1));
                    return true;
                }
            };
            putter.start();
            // Wakes the worker from either of its waits so that it re-reads myShouldRun.
            lock.notifyAll();
        }
        // After this the connection and the time listener are null, so updateBSId skips its work
        // from here on.
        myObjectRelations.clear();
        myConnection = null;
        myTimeListener = null;
    }

    /**
     * Relations in the live model. init makes this a CopyOnWriteArrayList, and createHWModel
     * replaces it with the list the factory returns. Inserts add to it, removals and unresolved
     * inserts take from it, and getHWData serialises it.
     */
    private List<ObjectRelation> myObjectRelations;
    /**
     * FIFO of notifications waiting for the worker. It is cleared on reconnect, at the start of
     * each model build, after each failed siteconf attempt and after a failed build.
     */
    private Queue<BTSMessage> myBTSNotifications;
    /**
     * Returned by getInitialBTSId; init sets it to -1.
     */
    private int myInitialBTSId;
    /**
     * Worker started by init. It is stopped through myShouldRun, lock and the sentinel message,
     * not through this reference.
     */
    private CoreAssetThread myNotifWorker;
    /**
     * Gate for the worker. It is false until buildHWModel has built the model and the listener has
     * returned, and false again after btsConnected. It is set true only under lock, together with
     * a notify.
     */
    private boolean myHWModelReady;
    /**
     * Set true after a successful build and not reset after that; reported by isEACLinesReady.
     */
    private boolean myEACLinesReady;
    /**
     * Product code given to the dummy cabinet that createHWModel creates when neither the site nor
     * the factory supplies a cabinet. It starts as Coreasset_Unknown and can be changed with
     * setDefaultCabinetProductCode.
     */
    private String myDefaultCabinetProductCode;
    /**
     * Monitor that the worker waits on; buildHWModel, handleNotification and destroy notify on it.
     * It is final and initialised at declaration, so it exists before init starts the worker.
     */
    private final Object lock = new Object();
    /**
     * Cleared by destroy under lock; the worker loop runs only while it is true.
     */
    private boolean myShouldRun = true;
    /**
     * Relations that could not be attached because an end object was missing. They are retried
     * when a matching unit is inserted, and removed from here once they attach.
     */
    private Set<ObjectRelation> myPendingObjectRelations;
    private Logger myLogger;
    /**
     * Makes relation inserts done through writeLockingUpdateObjectRelationInsert run one at a
     * time, whether they come from a notification or from a pending-relation retry. Removals
     * started by a delete notification do not take this lock.
     */
    private ReentrantLock relationInsertLock = new ReentrantLock();

    /**
     * BS_ID_NODENAME is the node name for such custom attribute in the site
     * object that includes the unique identifier of the BTS (or BS site).
     */
    private static final String BS_ID_NODENAME = "_bsId";

    /**
     * When false, btsNotificationReceived drops every notification. buildHWModel sets it true
     * before fetching the siteconf and false after a failed build, so a failed model stops
     * receiving changes until the next build.
     */
    private boolean myStoreNotifs = true;

    /**
     * Serialises the whole live model into one XML string for runSave, in this order: the site
     * under BSs, its single cabinet, all cells, the relation list, cell groups, then units, their
     * subunits and their links, and finally the EAC sections from getEACData. Each object writes
     * its own element through writeXML; this method only supplies the wrapping elements and the
     * order. For one unit holding two links, the Links section holds both link elements one after
     * another, with no unit wrapper.
     */
    private String getHWData() {

        StringBuilder sb =
            new StringBuilder("<?xml version=\"1.0\"?><DBObjects><SiteConfMgmDB>");

        sb.append("<BSs>");
        sb.append(mySite.writeXML());
        sb.append("</BSs>");

        // Only the one cabinet returned by getCabinet is written, and its units feed the Units,
        // Subunits and Links sections below.
        Cabinet cabinet = mySite.getCabinet();
        sb.append("<Cabinets>");
        sb.append(cabinet.writeXML());
        sb.append("</Cabinets>");

        sb.append("<Cells>");
        for (int j = 0; j < mySite.getCells().size(); j++) {
            sb.append(mySite.getCells().get(j).writeXML());
        }
        sb.append("</Cells>");

        sb.append("<ObjectRelations>");
        // Only the active relation list is written; relations parked in the pending set do not
        // appear in the output.
        for (int i = 0; i < myObjectRelations.size(); i++) {
            sb.append(myObjectRelations.get(i).writeXML());
        }
        sb.append("</ObjectRelations>");

        sb.append("<CellGroups>");
        Iterator<CellGroup> cellGroupIter = mySite.getCellGroups().iterator();
        while (cellGroupIter.hasNext()) {
            sb.append(cellGroupIter.next().writeXML());
        }
        sb.append("</CellGroups>");

        sb.append("<Units>");
        for (int k = 0; k < cabinet.getUnits().size(); k++) {
            sb.append(cabinet.getUnits().get(k).writeXML());
        }
        sb.append("</Units>");

        sb.append("<Subunits>");
        for (int k = 0; k < cabinet.getUnits().size(); k++) {
            Unit unit = cabinet.getUnits().get(k);
            for (int l = 0; l < unit.getSubUnits().size(); l++) {
                sb.append(unit.getSubUnits().get(l).writeXML());
            }
        }
        sb.append("</Subunits>");

        sb.append("<Links>");
        for (int k = 0; k < cabinet.getUnits().size(); k++) {
            Unit unit = cabinet.getUnits().get(k);
            for (int l = 0; l < unit.getLinks().size(); l++) {
                sb.append(unit.getLinks().get(l).writeXML());
            }
        }
        sb.append("</Links>");

        sb.append(getEACData()).append("</SiteConfMgmDB>").append("</DBObjects>");

        return sb.toString();

    }

    
    /**
     * Builds the EACInputs and EACOutputs elements from the one mixed list returned by getEACs.
     * Two passes make all inputs come before all outputs, whatever their order in the list. An
     * object that is neither an EACInput nor an EACOutput is written in neither section, and an
     * empty list gives the two empty elements.
     */
    private String getEACData() {

        StringBuilder sb = new StringBuilder("<EACInputs>");

        List<EACObject> eacs = mySite.getEACs();

        for (int i = 0; i < eacs.size(); i++) {
            if (eacs.get(i) instanceof EACInput) {
                sb.append(((EACInput)eacs.get(i)).writeXML());
            }
        }

        sb.append("</EACInputs><EACOutputs>");

        for (int i = 0; i < eacs.size(); i++) {
            if (eacs.get(i) instanceof EACOutput) {
                sb.append(((EACOutput)eacs.get(i)).writeXML());
            }
        }

        sb.append("</EACOutputs>");
        return sb.toString();
    }

    /**
     * Builds the live model from the siteconf file. It returns true on success, and false when
     * file is null or the site cannot be parsed. A parsed file with no site still returns true,
     * with an empty SiteImpl in its place. Later steps use earlier results: left-over units go
     * into the cabinet chosen just before them, and cells, cell groups and relations are attached
     * after that.
     */
    private Boolean createHWModel(File file) {

        if (file != null) {
            ConfigurationObjectFactoryImpl confObjFact = new ConfigurationObjectFactoryImpl(
                this, file);
            // just add the Site
            try {
                // A parse exception aborts the build before the file is deleted, so the path
                // printed in the log still exists while the process runs.
                mySite = (SiteImpl)confObjFact.createSite();
            } catch (Exception ex) {
                myLogger.error("Cannot create site model from "+BTSCONFFILENAME+". Refer to the copy of "+BTSCONFFILENAME+": "+file.getAbsolutePath(), ex);
                return false;
            }
            // With no site in the file, a fresh SiteImpl stands in and the file is kept so it can
            // be inspected. With a site, the file is deleted at once, or at JVM exit if delete
            // fails.
            if (mySite == null) {
                myLogger.warn("Error, no Site defined in "+BTSCONFFILENAME+". Created dummy Site object. Refer to the copy of "+BTSCONFFILENAME+": "+file.getAbsolutePath());
                setSite(new SiteImpl(this));
            } else if (!file.delete()) {
                file.deleteOnExit();
            }
            // updateBSId must come after the site is assigned, because it reads the site's id and
            // its _bsId attribute.
            updateBSId();
            ((SiteImpl)getSite())
                .doSetEACs(confObjFact.createEACs());

            // Whichever branch runs below, the site ends up with a cabinet: the factory's one when
            // there is one, otherwise the site's own or a dummy. The unit loop and every later
            // getCabinet lookup rely on that.
            Cabinet cabinet = confObjFact.getCabinet();
            // When the site already has a cabinet and the factory returns none, the site keeps
            // its own cabinet.
            if (getSite().getCabinet() == null && cabinet == null) {
                // No cabinet defined, fall back to a dummy cabinet with the
                // default product code
                CabinetImpl defCabinet = new CabinetImpl(this);
                defCabinet.doSetProductCode(myDefaultCabinetProductCode);
                ((SiteImpl)getSite()).doSetCabinet(defCabinet);
                myLogger.warn("Error: no Cabinet(s) defined. Created dummy Cabinet object.");
            } else if (cabinet != null) {
                ((SiteImpl)getSite()).doSetCabinet(cabinet);
                myLogger
                    .debug("Error: found cabinet " + cabinet.getId() +
                        " belonging to non-existent Site . Added to Site " +
                        getSite().getId() + ".");
            }
            // Units whose own cabinet was not found are all moved into the site's cabinet,
            // whatever cabinet id they name, and each move is logged at trace level.
            List<Unit> vecRemainingUnits = confObjFact
                .getRemainingUnits();
            Iterator<Unit> unitIter = vecRemainingUnits.iterator();
            while (unitIter.hasNext()) {
                UnitImpl someUnit = (UnitImpl)unitIter.next();
                CabinetImpl firstCabinet = (CabinetImpl)getSite().getCabinet();
                firstCabinet.doAddUnit(someUnit);
                myLogger.trace("cannot add unit " + someUnit.getId() +
                    " to cabinet " + someUnit.getCabinetId() + " in site " +
                    someUnit.doGetSiteId() + ". Cabinet not found. Added to cabinet " +
                    firstCabinet.getId() + " in site " + getSite().getId() + ".");
            }
            ((SiteImpl)getSite())
                .doSetCells(confObjFact.createCells());

            // The return value of createCellGroups is not used here. The site's cell groups come
            // from getCellGroupRelations, which is read after createObjectRelations.
            confObjFact.createCellGroups();

            // Replaces the whole relation list, so relations from an earlier build or from earlier
            // notifications are dropped. The pending set is not cleared here.
            myObjectRelations = confObjFact.createObjectRelations();
            ((SiteImpl)getSite()).doSetCellGroups(confObjFact
                .getCellGroupRelations());
            return true;
        } else {
            myLogger.error("Unable to build model. The HW configuration file is not defined.");
        }
        return false;
    }

    /**
     * Updates the BTS ID from site custom attributes.
     */
    private void updateBSId() {
        // Pushes the BTS id to the connection: the site's id by default, overridden by the integer
        // in the _bsId custom attribute. For site id 5 and _bsId "12" the connection gets 12. For
        // _bsId "abc", Integer.valueOf throws, the error is logged and 5 is used. Nothing happens
        // when there is no site or after destroy has cleared the connection.
        Site site = getSite();

        if ((myConnection != null) && (site != null)) {
            int bsid = site.getId();
            String nodevalue = site.getCustomAttributeValue(BS_ID_NODENAME);
            if (nodevalue != null) {
                try {
                    bsid = Integer.valueOf(nodevalue);
                } catch (Exception e) {
                    myLogger.error("Invalid _bsId", e);
                }
            }
            myConnection.setBTSId(bsid);
        }
    }

    /**
     * Returns the first unit in the cabinet whose unit type is exactly CORE_FSM, or null when
     * there is none. S1 and X2 links, and link deletions, are looked up on this unit first.
     */
    private UnitImpl getCoreFSMUnit() {
        UnitImpl unit;
        List<Unit> units = mySite.getCabinet().getUnits();
        for (Iterator i = units.iterator(); i.hasNext();) {
            unit = (UnitImpl)i.next();
            if ("CORE_FSM".equals(unit.getUnitType())) {
                return unit;
            }
        }
        return null;
    }

    /**
     * Applies one link change: operation 22 adds the link to its unit, 23 copies the new values
     * into the existing link, and 24 removes it. The target unit is the one named by the link's
     * unit id, except that S1 and X2 links go to the CORE_FSM unit. An insert that finds the id
     * already present falls through to update, and an update that finds nothing recurses once as
     * an insert. Listeners hear sendChildAdded or sendChildRemoved on the unit and
     * sendObjectChanged or sendObjectRemoved on the link.
     */
    private void updateLinkInformation(LinkImpl newLinkImpl, int oType) {

        int intOperationType = oType;
        // Variables to be utilized
        UnitImpl someUnit, unitForLink = null;
        LinkImpl someLink, oldLinkImpl = null;
        try { // Get Unit of interest
            int unitId = newLinkImpl.getUnitId();

            // A null unit is handled below. An exception during the lookups ends the method with a
            // warning before anything changes.
            someUnit = (UnitImpl)mySite.getCabinet().getUnit(unitId);

            // check if link is S1/X2 and read the unit
            if (("S1".equals(newLinkImpl.getLinkType())) ||
                ("X2".equals(newLinkImpl.getLinkType()))) {
                // For S1 and X2 links the unit from the link's unit id is discarded and the
                // CORE_FSM unit is used instead, which is null if there is none.
                someUnit = getCoreFSMUnit();
            }

            // oldLinkImpl becomes the link with the same id on the chosen unit. It stays null when
            // the unit is missing or has no such link.
            if (someUnit != null) {
                unitForLink = someUnit;

                Iterator<Link> linkIterator = someUnit.getLinks().iterator();
                while (linkIterator.hasNext()) {
                    someLink = (LinkImpl)linkIterator.next();
                    if (someLink.getId() == newLinkImpl.getId()) { // matching
                        // Id
                        // found
                        oldLinkImpl = someLink;
                        break; // exit while-loop
                    }
                }
            }

        } catch (Exception e) {
            myLogger.warn("Error occured when trying to process link:", e);
            // Fall-through....
            return;
        }

        // A delete does not rely on the unit id in the message. It searches the CORE_FSM unit
        // first and then every unit in the cabinet, stopping at the first link with a matching id.
        if (intOperationType == 24) {
            // find the unit holding the link
            LinkImpl oldLinkImplTmp = null;
            // unitForLink is reassigned here, so the unit chosen above plays no part in a delete.
            unitForLink = getCoreFSMUnit();
            if (unitForLink != null) {
                Iterator iterator = unitForLink.getLinks().iterator();
                while (iterator.hasNext()) {
                    Link link = (Link)iterator.next();
                    someLink = (LinkImpl)link;
                    if (someLink.getId() == newLinkImpl.getId()) {
                        // link found
                        oldLinkImplTmp = someLink;
                        break;
                    }
                }
            }
            // If the CORE_FSM search failed and no unit holds the link either, unitForLink ends as
            // the last unit scanned. It is used only together with a found link, and the loop
            // breaks on the unit that holds it.
            if (oldLinkImplTmp == null) {
                List<Unit> unitList = mySite.getCabinet().getUnits();
                if (unitList != null) {
                    for (Unit unit : unitList) {
                        unitForLink = (UnitImpl)unit;
                        Iterator itt2 = unitForLink.getLinks().iterator();
                        while (itt2.hasNext()) {
                            someLink = (LinkImpl)itt2.next();
                            if (someLink.getId() == newLinkImpl.getId()) {
                                // link found
                                oldLinkImplTmp = someLink;
                                break;
                            }

                        }
                        if (oldLinkImplTmp != null) {
                            break;
                        }

                    }
                }
            }

            // The unit is told about the removal before the link is deleted from it, and the link
            // then reports its own removal. With no match, both warnings are logged and nothing
            // changes.
            if (unitForLink != null && oldLinkImplTmp != null) {
                unitForLink.sendChildRemoved(oldLinkImplTmp.getId(),
                    13);
                unitForLink.doDeleteLink(oldLinkImplTmp);
            } else {
                myLogger.warn("Unable to remove link with id " +
                    Integer.toString(newLinkImpl.getId()) + " from unit with id " +
                    Integer.toString(newLinkImpl.getUnitId()) +
                    ": Unit doesn't exist in model.");
            }

            if (oldLinkImplTmp != null) {
                oldLinkImplTmp.sendObjectRemoved();
            } else {
                myLogger.warn("Unable to delete link with id " + Integer.toString(newLinkImpl.getId()) +
                    " It doesn't exist or it has been deleted already.");
            }

        } else if (intOperationType == 22) {
            // An insert needs a unit. With unitForLink null, because the unit id is unknown or an
            // S1/X2 link has no CORE_FSM unit, the link is dropped with a warning.
            if (oldLinkImpl == null) { // Element does not already exist, add
                // it
                if (unitForLink != null) {
                    unitForLink.doAddLink(newLinkImpl);
                    unitForLink.sendChildAdded(newLinkImpl.getId(),
                        13);
                } else {
                    myLogger.warn("Unable to insert link " + Integer.toString(newLinkImpl.getId()) +
                        " to unit " + Integer.toString(newLinkImpl.getUnitId()) +
                        ". Unit does not exist.");
                }
            } else { // Probably a pseudo insert: Element already exists, update
                // it
                myLogger.debug("Unable to insert link " + Integer.toString(newLinkImpl.getId()) +
                    " to unit " + Integer.toString(newLinkImpl.getUnitId()) +
                    ". Link already exists in this unit. Continuing with update.");
                // Switching to 23 makes the update block below run in this same call, so a
                // duplicate insert acts as an update of the existing link.
                intOperationType = 23;
            }
        }

        // OPERATION UPDATE
        // Update the new Link configuration to the existing Link Object.
        // The 'new' Link information will be set to the existing Object and no
        // new object will be created.
        if (intOperationType == 23) {
            // update copies the new values into the object already in the model, so whoever holds
            // that instance sees the change.
            if (oldLinkImpl != null) { // Found matching Id
                oldLinkImpl.update(newLinkImpl);
                oldLinkImpl.sendObjectChanged();
            } else { // Probably a pseudo update: Link does not exists, insert
                // it
                myLogger.debug("Unable to update link " + Integer.toString(newLinkImpl.getId()) +
                    ". Link with such id is not found in this configuration. " +
                    "Continuing with insert.");
                // The recursive call runs the lookup again with operation 22, and since no link
                // with this id exists on the unit it ends in the insert branch. Example: an update
                // for link 7 on an existing unit 3 that lacks link 7 adds link 7 to unit 3.
                updateLinkInformation(newLinkImpl, 22);
            }
        }

        // Reached after every branch, but only codes other than 22, 23 and 24 are reported here.
        if (intOperationType != 23 &&
            intOperationType != 22 &&
            intOperationType != 24) {
            myLogger.error("Unrecognised operation." + intOperationType);
        }
    }

    /**
     * Applies one cell change: 23 copies values into the existing cell with the same cell id, 22
     * adds the given cell to the site, and 24 deletes the site's cell with that id. A null cell is
     * rejected first, which is also how a delete-by-id for an unknown cell ends.
     */
    private void updateCellInformation(CellImpl newCellImpl, int intOperationType) {
        CellImpl oldCell = null;

        if (newCellImpl == null) {
            myLogger
                .warn("Inconsistent information. upadating cell failed. Object does not exist in model." +
                    intOperationType);
            return;
        }

        if (intOperationType == 23) {
            try {
                int cellId = newCellImpl.getCellId();
                oldCell = (CellImpl)mySite.getCell(cellId);
                if (oldCell != null) {
                    oldCell.update(newCellImpl);
                    oldCell.sendObjectChanged();
                } else {
                    myLogger.debug("Unable to update cell with id " + Integer.toString(cellId) +
                        " Such cell doesn't exist in this configuration.");
                }
            } catch (Exception e) {
                myLogger.error("Error occured when trying to process cell: ", e);
                return;
            }
        } else if (intOperationType == 22) {
            // An insert hands the parsed cell straight to the site's addCell.
            mySite.addCell(newCellImpl);
        } else if (intOperationType == 24) {
            // A delete looks the cell up again by id, so the object removed is the site's own
            // instance, not the parsed one.
            int cellId = newCellImpl.getCellId();
            CellImpl cellFound = (CellImpl)mySite.getCell(cellId);
            delelteCellInformation(cellFound, cellId);
        } else {
            myLogger.warn("Unknown operation type " + intOperationType);
        }
    }

    /**
     * Applies one unit change. A delete removes the unit with the same id from the one cabinet.
     * Insert and update are handled alike: an existing unit gets the new values and a missing one
     * is added. Adding a unit retries every pending relation that names its id. Listener calls go
     * to the cabinet (child added or removed), to the site and to the unit.
     */
    private void updateUnitInformation(UnitImpl newUnitImpl, int intOperationType) {
        UnitImpl oldUnitImpl = null;
        int unitId = -1;
        CabinetImpl cabinetImpl = null;
        try {
            // Get Unit of interest
            unitId = newUnitImpl.getId();
            CabinetImpl someCabinet = (CabinetImpl)mySite.getCabinet();
            UnitImpl someUnit = (UnitImpl)someCabinet.getUnit(unitId);
            if (someUnit != null) { // Unit matches
                cabinetImpl = someCabinet;
                oldUnitImpl = someUnit;
            }
            if (cabinetImpl == null) { // No 'Unit' found, use the one and only
                                       // Cabinet
                cabinetImpl = someCabinet;
            }
        } catch (Exception e) {
            myLogger.error("trying to process Unit: ", e);
            return;
        }

        // The cabinet hears about the removal before the unit is taken out of the model, and the
        // unit reports its own removal last.
        if (intOperationType == 24) {
            // Operation DELETE
            if (oldUnitImpl != null) { // Remove Unit
                cabinetImpl.sendChildRemoved(oldUnitImpl.getId(),
                    10);
                cabinetImpl.doRemoveUnitFromTheModel(oldUnitImpl);
                oldUnitImpl.sendObjectRemoved();
            } else { // Probably a pseudo-removal: Object not in the model
                myLogger.debug("Unable to delete unit with id " + unitId +
                    " It doesn't exist or it has been deleted already.");
            }
        } else if (intOperationType == 23 ||
            intOperationType == 22) {
            // Operation UPDATE
            // Update the new Unit configuration to the existing Unit Object.
            // The 'new' Unit information will be set to the existing Object and
            // no new object will be created.
            if (oldUnitImpl != null) { // Update Unit
                // The old type must be read before update overwrites it; otherwise the
                // empty-to-set check below could not see the previous value.
                String oldUnitType = oldUnitImpl.getUnitType();
                oldUnitImpl.update(newUnitImpl);
                // If unit type has been updated from empty to something then
                // add it to the GUI
                if (oldUnitType.isEmpty() &&
                    !newUnitImpl.getUnitType()
                        .isEmpty()) {
                    cabinetImpl.sendChildAdded(newUnitImpl.getId(),
                        10);
                    getSite().sendObjectChanged(); // informs the event manager
                    // that site model has changed
                }
                oldUnitImpl.sendObjectChanged();
            } else { // Insert Unit
                // Here the parsed unit object itself becomes part of the model.
                cabinetImpl.doAddUnit(newUnitImpl);
                cabinetImpl.sendChildAdded(newUnitImpl.getId(),
                    10);
                getSite().sendObjectChanged(); // informs the event manager that
                // site model has changed
                // retry pending relations that refer to this unit

                List<ObjectRelation> tempList = new ArrayList<ObjectRelation>(myPendingObjectRelations);
                // The pending set is copied first because each retry may add to or remove from
                // myPendingObjectRelations, and iterating the HashSet itself while it changes
                // would throw ConcurrentModificationException. A relation whose other end is still
                // missing goes back into the pending set. Example: a Unit-Unit relation from unit
                // 4 to unit 9, parked while unit 9 was absent, is attached once unit 9 is
                // inserted, provided unit 4 still exists.
                for (ObjectRelation relation : tempList) {
                    if (relation.getFromId() == newUnitImpl.getId() || relation.getToId() == newUnitImpl.getId()) {
                        myLogger.debug("Found pending relation for inserted unit. Trying to create the relation...");
                        writeLockingUpdateObjectRelationInsert(relation);
                    }
                }
            }
        } else {
            myLogger.warn("Unknown operation type " + intOperationType);
        }
    }

    /**
     * Only custom attributes are taken from a cell group update; cell and unit membership change
     * through relations, not here. An unknown group id is logged and ignored.
     */
    private void updateCellGroupInformation(CellGroupImpl cellGroup) {
        CellGroupImpl oldCellGroup = (CellGroupImpl)mySite
            .getCellGroup(cellGroup.getId());
        if (oldCellGroup != null) {
            myLogger.debug("Cellgroup with id " + oldCellGroup.getId() + " changed.");
            oldCellGroup.doSetCustomAttributes(cellGroup.getCustomAttributes());
            oldCellGroup.sendObjectChanged();
        } else {
            myLogger.warn("old CellGroup not existing with id " + cellGroup.getId());
        }
    }

    /*
     * Handles ObjRelation updates
     */
    private void updateObjectRelation(
        ObjectRelation relation, int intOperationType) {

        // Only insert (22) and delete (24) are acted on. An update (23) or any other code for a
        // relation is ignored without a log entry.
        if (intOperationType == 22) {
            writeLockingUpdateObjectRelationInsert(relation);
        } else if (intOperationType == 24) {
            updateObjectRelationRemove(relation.getId());
        }
    }

    /**
     * Every relation insert goes through here, so inserts run one at a time under
     * relationInsertLock. The lock is released in finally even when the insert throws.
     */
    private void writeLockingUpdateObjectRelationInsert(ObjectRelation relation) {

        try {
            relationInsertLock.lock();
            updateObjectRelationInsert(relation);

        } finally {
            relationInsertLock.unlock();
        }

    }

    /**
     * Adds a relation to the list and links its two end objects. Object types 5, 10, 14 and 78 are
     * handled in either direction as cell, unit, subunit and cell group, with the ids swapped so
     * each helper gets its arguments in a fixed order. A Unit-Unit relation of type 9 goes to the
     * contained/parent helper. Pairs not listed are stored in the list without touching the model.
     */
    private void updateObjectRelationInsert(ObjectRelation relation) {
        int fromType = relation.getFromType();
        int fromId = relation.getFromId();
        int toType = relation.getToType();
        int toId = relation.getToId();
        int type = relation.getType();

        // an identical relation with the same id is kept, a different one is
        // removed before the insert.
        Iterator<ObjectRelation> iter = myObjectRelations.iterator();
        // Matching is by relation id. An identical relation (same ends, types and kind) counts as
        // a duplicate and nothing changes. A different relation with the same id is removed, and
        // its model links undone, before the new one is added.
        while (iter.hasNext()) {
            ObjectRelation oldRelation = iter.next();
            if (oldRelation.getId() == relation.getId()) {
                if (fromType == oldRelation.getFromType() && fromId == oldRelation.getFromId() &&
                    toType == oldRelation.getToType() && toId == oldRelation.getToId() &&
                    type == oldRelation.getType()) {

                    myLogger.debug("Relation matches, no changes, return.");
                    return;
                }
                myLogger.debug("Relation insert, different relation exists already with same id. Removing old relation and inserting new. Model could be corrupted.");
                // updateObjectRelationRemove takes every listed relation with this id out of the
                // list and unlinks the objects of the one it found; the scan then stops.
                updateObjectRelationRemove(relation.getId());
                break;
            }
        }
        // The relation is added before the helper runs. A helper that cannot find both ends moves
        // it out again into the pending set.
        myObjectRelations.add(relation);

        if (fromType == 5 &&
            toType == 14) {

            updateObjectRelationInsertCellSubUnit(fromId, toId, relation);
        } else if (fromType == 14 &&
            toType == 5) {

            updateObjectRelationInsertCellSubUnit(toId, fromId, relation);
        } else if (fromType == 5 &&
            toType == 10) {

            updateObjectRelationInsertCellUnit(fromId, toId, relation);
        } else if (fromType == 10 &&
            toType == 5) {

            updateObjectRelationInsertCellUnit(toId, fromId, relation);
        } else if (fromType == 5 &&
            toType == 78) {

            updateObjectRelationInsertCellCellGroup(fromId, toId, relation);
        } else if (fromType == 78 &&
            toType == 5) {

            updateObjectRelationInsertCellCellGroup(toId, fromId, relation);
        } else if (fromType == 10 &&
            toType == 10) {

            // handle parent ref separately
            if (type == 9) {
                updateObjectRelationInsertUnitUnitContained(fromId, toId, relation);
            } else {
                updateObjectRelationInsertUnitUnit(fromId, toId, relation);
            }
        } else if (fromType == 10 &&
            toType == 78) {

            updateObjectRelationInsertUnitCellGroup(fromId, toId, relation);
        } else if (fromType == 78 &&
            toType == 10) {

            updateObjectRelationInsertUnitCellGroup(toId, fromId, relation);
        }
    }

    /**
     * Links a cell and a subunit through each other's relation id lists and notifies both. The
     * cell is searched by cell id among the site's cells, and the subunit by id among the subunits
     * of all units. If either is missing, the relation is parked in the pending set and taken out
     * of the active list. Once it attaches, it is removed from the pending set.
     */
    private void updateObjectRelationInsertCellSubUnit(
        int cellId, int subUnitId, ObjectRelation relation) {
        myLogger.debug("[CARelation] Cell-SubUnit object relation inserting, cell: " +
            cellId + " subunit: " + subUnitId);

        try {
            CellImpl cellImpl = null;
            SubUnitImpl subUnitImpl = null;
            boolean cellFound = false;
            boolean subUnitFound = false;

            Iterator<Cell> iter = mySite.getCells().iterator();
            while (iter.hasNext()) {
                cellImpl = (CellImpl)iter.next();
                if (cellId == cellImpl.getCellId()) {
                    cellFound = true;
                    break;
                }
                myLogger.debug("[CARelation] Cell-SubUnit relation insert, cell not found.");
            }

            // find subUnitfrom each subUnit in the Cabinet
            Cabinet cabinet = mySite.getCabinet();
            Iterator<Unit> unitIterator = cabinet.getUnits().iterator();
            while (unitIterator.hasNext()) {
                Unit unit = unitIterator.next();
                Iterator<SubUnit> subUnitIterator = unit.getSubUnits().iterator();
                while (subUnitIterator.hasNext()) {
                    SubUnitImpl tempSubUnitImpl = (SubUnitImpl)subUnitIterator.next();
                    if (subUnitId == tempSubUnitImpl.getId()) {
                        subUnitFound = true;
                        subUnitImpl = tempSubUnitImpl;
                        // continue, not break: the scan goes on through the remaining subunits and
                        // units, so when ids repeat, the last match is the one linked.
                        continue;
                    } else {
                        myLogger.debug("[CARelation] Cell-SubUnit relation insert, subunit not found.");
                    }
                }
            }

            // cellImpl holds the last cell visited even when no cell matched, so cellFound, not a
            // null check, decides whether it may be used.
            if (subUnitFound && cellFound) {
                cellImpl.doAddRelationSubUnitId(subUnitId);
                subUnitImpl.doAddRelationCellId(cellId);
                cellImpl.sendObjectChanged();
                subUnitImpl.sendObjectChanged();
                myPendingObjectRelations.remove(relation);
            } else {
                myLogger.warn("[CARelation] Cell-SubUnit relation insert, missing objects. Adding relation to buffer...");
                myPendingObjectRelations.add(relation);
                myObjectRelations.remove(relation);
            }
        } catch (Exception e) {
            myLogger.error("[CARelation] Cannot insert ObjectRelation Cell-SubUnit ", e);
        }
    }

    /**
     * Same pattern for a cell and a whole unit. The cell is found by cell id among the site's
     * cells and the unit by id in the cabinet. Each side records the other's id, and a missing
     * side parks the relation in the pending set.
     */
    private void updateObjectRelationInsertCellUnit(
        int cellId, int unitId, ObjectRelation relation) {
        myLogger.debug("[CARelation] Cell-Unit object relation inserting, cell: " +
            cellId + " unit: " + unitId);
        try {
            CellImpl cellImpl = null;
            UnitImpl unitImpl = null;
            boolean cellFound = false;
            boolean unitFound = false;
            Iterator<Cell> iter = mySite.getCells().iterator();
            while (iter.hasNext()) {
                cellImpl = (CellImpl)iter.next();
                if (cellId == cellImpl.getCellId()) {
                    // Cell found
                    cellFound = true;
                    break;
                }
            }

            if (!cellFound) {
                myLogger.debug("[CARelation] Cell-Unit relation insert, cell: " + cellId +
                    " unit: " + unitId + ", cell not found.");
            }

            Iterator<Unit> unitIterator = mySite.getCabinet().getUnits()
                .iterator();
            while (unitIterator.hasNext()) {
                UnitImpl tempUnitImpl = (UnitImpl)unitIterator.next();
                if (unitId == tempUnitImpl.getId()) {
                    unitFound = true;
                    unitImpl = tempUnitImpl;
                    break;
                }
            }

            if (!unitFound) {
                myLogger.debug("[CARelation] Cell-Unit relation insert, cell: " + cellId +
                    " unit: " + unitId + ", unit not found.");
            }
            if (unitFound && cellFound) {
                cellImpl.doAddRelationUnitId(unitId);
                unitImpl.doAddRelationCellId(cellId);
                cellImpl.sendObjectChanged();
                unitImpl.sendObjectChanged();
                myPendingObjectRelations.remove(relation);
            } else {
                myLogger.warn("[CARelation] Cell-Unit relation insert, missing objects, cell: " +
                    cellId + " unit: " + unitId + ". . Adding relation to buffer...");
                myPendingObjectRelations.add(relation);
                myObjectRelations.remove(relation);
            }
        } catch (Exception e) {
            myLogger.error("[CARelation] Cannot insert ObjectRelation Cell-Unit ", e);
        }
    }

    /**
     * Cell to cell group: only the cell has to exist. A group id not yet on the site creates a new
     * CellGroupImpl, which is added to the site's set and stored back with doSetCellGroups. The
     * cell then records the group, and the group records the cell id. The site and the cell are
     * notified; the group is not.
     */
    private void updateObjectRelationInsertCellCellGroup(
        int cellId, int cellGroupId, ObjectRelation relation) {
        myLogger.debug("[CARelation] Cell-CellGroup object relation inserting, cell: " +
            cellId + " cellgroup: " + cellGroupId);
        try {
            CellImpl cellImpl = null;
            CellGroupImpl cellGroupImpl = null;
            boolean cellFound = false;
            boolean cellGroupFound = false;
            Iterator<Cell> iter = mySite.getCells().iterator();
            while (iter.hasNext()) {
                cellImpl = (CellImpl)iter.next();
                if (cellId == cellImpl.getCellId()) {
                    cellFound = true;
                    break;
                } else {
                    myLogger.debug("[CARelation] Cell-CellGroup relation insert, cell not found.");
                }
            }

            if (cellFound) {
                Set<CellGroup> cellGroups = mySite.getCellGroups();
                Iterator<CellGroup> cellGroupiter = cellGroups.iterator();
                while (cellGroupiter.hasNext()) {
                    cellGroupImpl = (CellGroupImpl)cellGroupiter.next();
                    if (cellGroupImpl.getId() == cellGroupId) {
                        cellGroupFound = true;
                        break;
                    }
                }
                if (!cellGroupFound) {
                    // Example: a relation linking cell 2 to group 40, when the site has no group
                    // 40, creates group 40 with cell 2 as its first member.
                    cellGroupImpl = new CellGroupImpl(cellGroupId);
                    cellGroups.add(cellGroupImpl);
                    mySite.doSetCellGroups(cellGroups);
                }
                // Link the original Cell and CellGroup objects together for
                // navigability
                cellGroupImpl.doAddCell(cellId);
                cellImpl.doSetCellGroupRelation(cellGroupImpl);

                mySite.sendObjectChanged();
                cellImpl.sendObjectChanged();

                myPendingObjectRelations.remove(relation);
            } else {
                myLogger.warn("[CARelation] Cell-CellGroup relation insert, missing cell, cell: " +
                    cellId + " cellgroup: " + cellGroupId + ". Adding relation to buffer...");
                myPendingObjectRelations.add(relation);
                myObjectRelations.remove(relation);
            }
        } catch (Exception e) {
            myLogger.error("[CARelation] Cannot insert ObjectRelation Cell-CellGroup ", e);
        }
    }

    /**
     * Contained relation between units: the from unit records the to unit as contained, and the to
     * unit takes the from unit as its parent. Both units must exist, or the relation is parked in
     * the pending set. searchUnitFromModel returns null instead of throwing, so a missing unit
     * shows up here as null.
     */
    private void updateObjectRelationInsertUnitUnitContained(
        int fromId, int toId, ObjectRelation relation) {
        myLogger.debug("[CARelation] Unit-Unit Contained object relation inserting, from: " +
            fromId + " to: " + toId);
        try {
            UnitImpl fromUnit = searchUnitFromModel(fromId);
            UnitImpl toUnit = searchUnitFromModel(toId);
            if ((fromUnit != null) && (toUnit != null)) {
                fromUnit.doAddContainedRelationUnitId(toId);
                // Only the parent id is stored on the contained unit. The delete path resets it to
                // -1.
                toUnit.doSetParentUnitId(fromId);
                fromUnit.sendObjectChanged();
                toUnit.sendObjectChanged();
                myPendingObjectRelations.remove(relation);
            } else {
                myLogger.warn("[CARelation] Unit-Unit Contained relation insert, missing objects, unit1: " +
                    fromId + " unit2: " + toId + ". Adding relation to buffer...");
                myPendingObjectRelations.add(relation);
                myObjectRelations.remove(relation);
            }
        } catch (Exception e) {
            myLogger.error(
                "[CARelation] Cannot insert ObjectRelation Unit-Unit Contained", e);
        }
    }

    /**
     * Plain Unit-Unit relation: each unit adds the other's id to its related list, so the link is
     * symmetric. A missing unit parks the relation.
     */
    private void updateObjectRelationInsertUnitUnit(
        int unit1Id, int unit2Id, ObjectRelation relation) {
        myLogger.debug("[CARelation] Unit-Unit object relation inserting, unit1: " +
            unit1Id + " unit2: " + unit2Id);
        try {
            UnitImpl unit1Impl = searchUnitFromModel(unit1Id);
            UnitImpl unit2Impl = searchUnitFromModel(unit2Id);

            if ((unit1Impl != null) && (unit2Impl != null)) {
                unit1Impl.doAddRelationUnitId(unit2Id);
                unit2Impl.doAddRelationUnitId(unit1Id);
                unit1Impl.sendObjectChanged();
                unit2Impl.sendObjectChanged();
                myPendingObjectRelations.remove(relation);
            } else {
                myLogger.warn("[CARelation] Unit-Unit relation insert, missing objects, unit1: " +
                    unit1Id + " unit2: " + unit2Id + ". Adding relation to buffer...");
                myPendingObjectRelations.add(relation);
                myObjectRelations.remove(relation);
            }
        } catch (Exception e) {
            myLogger.error("[CARelation] Cannot insert ObjectRelation Unit-Unit", e);
        }
    }

    /**
     * Unit to cell group: only the unit must exist. A missing group is created and stored on the
     * site as in the cell case. The group then records the unit id and the unit records the group.
     */
    private void updateObjectRelationInsertUnitCellGroup(
        int unitId, int cellGroupId, ObjectRelation relation) {

        myLogger.debug("[CARelation] Unit-CellGroup object relation inserting, unit: " +
            unitId + " cellgroup: " + cellGroupId);

        CellGroupImpl cellGroupImpl = null;
        boolean cellGroupFound = false;

        try {
            UnitImpl unit = searchUnitFromModel(unitId);
            if (unit != null) {

                Set<CellGroup> cellGroups = mySite.getCellGroups();

                Iterator<CellGroup> cellGroupiter = cellGroups.iterator();

                while (cellGroupiter.hasNext()) {
                    cellGroupImpl = (CellGroupImpl)cellGroupiter.next();
                    if (cellGroupImpl.getId() == cellGroupId) {
                        cellGroupFound = true;
                        break;
                    }
                }
                if (!cellGroupFound) {
                    cellGroupImpl = new CellGroupImpl(cellGroupId);
                    cellGroups.add(cellGroupImpl);
                    mySite.doSetCellGroups(cellGroups);
                }
                // Link the original Unit and CellGroup objects together for
                // navigability
                cellGroupImpl.doAddUnit(unitId);
                unit.doAddCellGroupRelation(cellGroupImpl);

                mySite.sendObjectChanged();
                unit.sendObjectChanged();

                myPendingObjectRelations.remove(relation);
            } else {
                myLogger.warn("[CARelation] Unit-CellGroup relation insert, missing unit, unit1: " +
                    unitId + " cellGroup: " + cellGroupId + ". Adding relation to buffer...");
                myPendingObjectRelations.add(relation);
                myObjectRelations.remove(relation);
            }
        } catch (Exception e) {
            myLogger.error("[CARelation] Cannot remove ObjectRelation Unit-CellGroup", e);
        }
    }

    /**
     * Removes every listed relation with this id from the active list and undoes its model links,
     * with the same type dispatch as the insert. A relation that is not in the active list, for
     * example one parked in the pending set, is ignored, and the pending set is not touched.
     */
    private void updateObjectRelationRemove(int id) {
        myLogger.debug("[CARelation] Relation remove " + id);

        // find the old relation
        ObjectRelation relation = null;

        // The scan goes on after a match, so duplicates with the same id are all removed, and the
        // last one found drives the unlinking below.
        Iterator<ObjectRelation> iter = myObjectRelations.iterator();
        while (iter.hasNext()) {
            ObjectRelation iterRelation = iter.next();
            if (iterRelation.getId() == id) {
                relation = iterRelation;
                myObjectRelations.remove(iterRelation);
            }
        }

        if (relation == null) {
            // did not find old relation. do nothing and return.
            myLogger.debug("[CARelation] Cannot delete relation, not found in existing relations.");
            return;
        } else {
            myLogger.debug("[CARelation] Old relation found, continuing delete.");
        }

        // old relation was found, continue remove.
        int fromType = relation.getFromType();
        int fromId = relation.getFromId();
        int toType = relation.getToType();
        int toId = relation.getToId();
        int type = relation.getType();

        if (fromType == 5 &&
            toType == 14) {

            updateObjectRelationRemoveCellSubUnit(fromId, toId);
        } else if (fromType == 14 &&
            toType == 5) {

            updateObjectRelationRemoveCellSubUnit(toId, fromId);
        } else if (fromType == 5 &&
            toType == 10) {

            updateObjectRelationRemoveCellUnit(fromId, toId);
        } else if (fromType == 10 &&
            toType == 5) {

            updateObjectRelationRemoveCellUnit(toId, fromId);
        } else if (fromType == 5 &&
            toType == 78) {

            updateObjectRelationRemoveCellCellGroup(fromId, toId);
        } else if (fromType == 78 &&
            toType == 5) {

            updateObjectRelationRemoveCellCellGroup(toId, fromId);
        } else if (fromType == 10 &&
            toType == 10) {

            // handle parent ref separately
            if (type == 9) {
                updateObjectRelationRemoveUnitUnitContained(fromId, toId);
            } else {
                updateObjectRelationRemoveUnitUnit(fromId, toId);
            }
        } else if (fromType == 10 &&
            toType == 78) {

            updateObjectRelationRemoveUnitCellGroup(fromId, toId);
        } else if (fromType == 78 &&
            toType == 10) {

            updateObjectRelationRemoveUnitCellGroup(toId, fromId);
        }
    }

    /**
     * Undoes a Cell-SubUnit link on whichever sides still exist. The cell is notified only if it
     * was found, and the method returns at the first subunit with the given id.
     */
    private void updateObjectRelationRemoveCellSubUnit(int cellId, int subUnitId) {
        myLogger.debug("[CARelation] Cell-SubUnit object relation deleting.");

        try {
            CellImpl cellImpl = null;
            boolean cellFound = false;
            Iterator<Cell> iter = mySite.getCells().iterator();
            while (iter.hasNext()) {
                cellImpl = (CellImpl)iter.next();
                if (cellId == cellImpl.getCellId()) {
                    cellImpl.doDeleteRelationSubUnitId(subUnitId);
                    cellFound = true;
                    break;
                } else {
                    myLogger.debug("[CARelation] Cell-SubUnit relation delete, cell not found.");
                }
            }

            Cabinet cabinet = mySite.getCabinet();
            Iterator<Unit> unitIterator = cabinet.getUnits().iterator();
            while (unitIterator.hasNext()) {
                Unit unit = unitIterator.next();
                Iterator<SubUnit> subUnitIterator = unit.getSubUnits().iterator();
                while (subUnitIterator.hasNext()) {
                    SubUnitImpl subUnitImpl = (SubUnitImpl)subUnitIterator.next();
                    if (subUnitId == subUnitImpl.getId()) {
                        subUnitImpl.doDeleteRelationCellId(cellId);
                        if (cellFound) {
                            cellImpl.sendObjectChanged();
                        }
                        subUnitImpl.sendObjectChanged();

                        return;// exit both while loops
                    } else {
                        myLogger.debug("[CARelation] Cell-SubUnit relation delete, subunit not found.");
                    }
                }
            }
        } catch (Exception e) {
            myLogger.warn("[CARelation] Cannot remove ObjectRelation Cell-SubUnit ", e);
        }
    }

    /**
     * Same for Cell-Unit: the cell drops the unit id, the first unit with that id drops the cell
     * id, and only objects that were found are notified.
     */
    private void updateObjectRelationRemoveCellUnit(int cellId, int unitId) {
        myLogger.debug("[CARelation] Cell-Unit object relation deleting.");

        try {
            CellImpl cellImpl = null;
            boolean cellFound = false;
            Iterator<Cell> iter = mySite.getCells().iterator();
            while (iter.hasNext()) {
                cellImpl = (CellImpl)iter.next();
                if (cellId == cellImpl.getCellId()) {
                    cellImpl.doDeleteRelationUnitId(unitId);
                    cellFound = true;
                    break;
                } else {
                    myLogger.debug("[CARelation] Cell-Unit relation delete, cell not found.");
                }
            }

            Iterator<Unit> unitIterator = mySite.getCabinet().getUnits()
                .iterator();
            while (unitIterator.hasNext()) {
                UnitImpl unitImpl = (UnitImpl)unitIterator.next();
                if (unitId == unitImpl.getId()) {
                    unitImpl.doDeleteRelationCellId(cellId);
                    if (cellFound) {
                        cellImpl.sendObjectChanged();
                    }
                    unitImpl.sendObjectChanged();
                    return;// exit cellIterator and UnitIterator
                } else {
                    myLogger.debug("[CARelation] Cell-Unit relation delete, unit not found.");
                }
            }
        } catch (Exception e) {
            myLogger.warn("[CARelation] Cannot remove ObjectRelation Cell-Unit ", e);
        }
    }

    /**
     * A cell is unlinked only when its current group has the given id, so a cell already moved to
     * another group keeps that newer link. The group drops the cell id, and the site is notified
     * even when nothing matched.
     */
    private void updateObjectRelationRemoveCellCellGroup(int cellId, int cellGroupId) {
        myLogger.debug("[CARelation] Cell-CellGroup object relation deleting.");
        try {
            CellImpl cellImpl = null;
            boolean cellFound = false;
            Iterator<Cell> iter = mySite.getCells().iterator();
            while (iter.hasNext()) {
                cellImpl = (CellImpl)iter.next();
                if (cellId == cellImpl.getCellId() &&
                    cellGroupId == cellImpl.getCellGroup().getId()) {
                    cellImpl.doSetCellGroupRelation(null);
                    cellFound = true;
                    break;
                } else {
                    myLogger.debug("[CARelation] Cell-CellGroup relation delete, cell not found.");
                }
            }

            // Look for the corresponding CellGroup entry in the Site object
            Iterator<CellGroup> groupsIter = mySite.getCellGroups().iterator();
            CellGroupImpl cellGroupImpl = null;
            while (groupsIter.hasNext()) {
                cellGroupImpl = (CellGroupImpl)groupsIter.next();
                if (cellGroupId == cellGroupImpl.getId()) {
                    // unlink the related Cell object
                    cellGroupImpl.doRemoveCell(cellId);
                    break; // exit while loop
                } else {
                    myLogger.debug("[CARelation] Cell-CellGroup relation delete, cellgroup not found.");
                }
            }
            if (cellFound) {
                cellImpl.sendObjectChanged();
            }
            mySite.sendObjectChanged();

        } catch (Exception e) {
            myLogger.warn(
                "[CARelation] Cannot remove ObjectRelation Cell-CellGroup", e);
        }

    }

    /**
     * The from unit forgets the contained id and the to unit's parent is reset to -1. Each side is
     * handled on its own, so a missing unit only skips its half.
     */
    private void updateObjectRelationRemoveUnitUnitContained(int fromId, int toId) {
        myLogger.debug("[CARelation] Unit-Unit Contained object relation deleting.");

        try {
            UnitImpl fromUnit = searchUnitFromModel(fromId);
            UnitImpl toUnit = searchUnitFromModel(toId);

            if (fromUnit != null) {
                fromUnit.doRemoveContainedRelationUnitId(toId);
            } else {
                myLogger.debug("[CARelation] Unit-Unit Contained relation delete, fromUnit not found.");
            }
            if (toUnit != null) {
                toUnit.doSetParentUnitId(-1);
            } else {
                myLogger.debug("[CARelation] Unit-Unit Contained relation delete, toUnit found.");
            }

            if (fromUnit != null) {
                fromUnit.sendObjectChanged();
            }
            if (toUnit != null) {
                toUnit.sendObjectChanged();
            }
        } catch (Exception e) {
            myLogger.warn(
                "[CARelation] Cannot remove ObjectRelation Unit-Unit Contained", e);
        }
    }

    /**
     * Mirror of the insert: each existing unit removes the other's id from its related list.
     */
    private void updateObjectRelationRemoveUnitUnit(int fromId, int toId) {
        myLogger.debug("[CARelation] Unit-Unit object relation deleting.");

        try {
            UnitImpl fromUnit = searchUnitFromModel(fromId);
            UnitImpl toUnit = searchUnitFromModel(toId);

            if (fromUnit != null) {
                fromUnit.doRemoveRelationUnitId(toId);
            } else {
                myLogger.debug("[CARelation] Unit-Unit relation delete, fromUnit not found.");
            }
            if (toUnit != null) {
                toUnit.doRemoveRelationUnitId(fromId);
            } else {
                myLogger.debug("[CARelation] Unit-Unit relation delete, toUnit not found.");
            }

            if (fromUnit != null) {
                fromUnit.sendObjectChanged();
            }
            if (toUnit != null) {
                toUnit.sendObjectChanged();
            }
        } catch (Exception e) {
            myLogger.warn("[CARelation] Cannot remove ObjectRelation Unit-Unit", e);
        }
    }

    /**
     * The group loses the unit id even when the unit itself is no longer in the model. A unit that
     * is found also drops the group and is notified, and the site is notified for each matching
     * group.
     */
    private void updateObjectRelationRemoveUnitCellGroup(int unitId, int cellGroupId) {
        myLogger.debug("[CARelation] Unit-CellGroup object relation deleting.");
        try {
            UnitImpl unit = searchUnitFromModel(unitId);

            Set<CellGroup> cellGroups = mySite.getCellGroups();
            Iterator<CellGroup> iter = cellGroups.iterator();
            CellGroupImpl foundCellGroup = null;
            while (iter.hasNext()) {
                CellGroup cellGroup = iter.next();
                if (cellGroup.getId() == cellGroupId) {
                    // Unlink the original Unit and CellGroup objects from
                    // navigability
                    foundCellGroup = (CellGroupImpl)cellGroup;
                    foundCellGroup.doRemoveUnit(unitId);

                    if (unit != null) {
                        unit.doRemoveCellGroupRelation(foundCellGroup);
                        unit.sendObjectChanged();
                    } else {
                        myLogger.debug("[CARelation] Unit-CellGroup relation delete, Unit not found.");
                    }

                    mySite.sendObjectChanged();

                } else {
                    myLogger.debug("[CARelation] Unit-CellGroup relation delete, CellGroup not found.");
                }
            }

        } catch (Exception e) {
            myLogger.warn("[CARelation] Cannot remove ObjectRelation Unit-CellGroup", e);
        }
    }

    /**
     * Only insert and update apply to the site. Both copy the parsed values into the existing
     * site, refresh the BTS id from the possibly changed _bsId, and notify listeners. A delete,
     * including a delete-by-id whose id matches the site, is only logged.
     */
    private void updateSiteInformation(SiteImpl newSiteImpl, int intOperationType) {
        if (intOperationType == 23 ||
            intOperationType == 22) {
            mySite.update(newSiteImpl);
            updateBSId();
            mySite.sendObjectChanged();
        } else {
            myLogger.warn(intOperationType + " is not allowed operation.");
        }
    }

    /**
     * Applies one subunit change inside the unit named by its parent unit id. An insert adds the
     * subunit when the parent exists and has no subunit with that id, and otherwise falls back to
     * update. An update copies values into the existing subunit, or falls back to insert. A delete
     * removes the subunit from its parent.
     */
    private void updateSubUnitInformation(SubUnitImpl newSubUnitImpl, int intOperationType) {
        UnitImpl parentUnitImpl = null;
        SubUnitImpl oldSubUnitImpl = null;
        int subUnitId;
        int parentUnitId;
        try {
            subUnitId = newSubUnitImpl.getId();
            parentUnitId = newSubUnitImpl.getParentUnitId();
            // When the parent unit id is unknown, both the parent and the existing subunit stay
            // null, so every operation ends in a log message rather than a change.
            if (mySite.getCabinet().getUnit(parentUnitId) != null) {
                parentUnitImpl = (UnitImpl)mySite.getCabinet().getUnit(
                    parentUnitId);
                oldSubUnitImpl = (SubUnitImpl)parentUnitImpl
                    .getSubUnit(subUnitId); // Get Subunit of interest
            }
        } catch (Exception e) {
            myLogger.error("trying to process SubUnit", e);
            return;
        }

        if (intOperationType == 23) {
            // Update the new SubUnit configuration to the existing SubUnit
            // Object.
            // The 'new' SubUnit information will be set to the existing Object
            // and no new object will be created.
            if (oldSubUnitImpl != null) {

                oldSubUnitImpl.update(newSubUnitImpl);
                oldSubUnitImpl.sendObjectChanged();
            } else { // Probably a pseudo update: SubUnit does not exists, insert
                     // it
                myLogger.debug("Unable to update subunit with id " + Integer.toString(subUnitId) +
                    " Such subunit doesn't exist in this configuration. Continue with insert.");
                // The fallback runs the lookups again in a new call, and because the subunit is
                // absent it lands in the insert branch.
                updateSubUnitInformation(newSubUnitImpl, 22);
            }
        } else if (intOperationType == 22) {
            if (parentUnitImpl != null) {
                if (parentUnitImpl.getSubUnit(subUnitId) == null) {
                    parentUnitImpl.doAddSubUnit(newSubUnitImpl);
                    parentUnitImpl.sendChildAdded(subUnitId,
                        14);
                } else {
                    myLogger.debug("Unable to insert subunit with id " + Integer.toString(subUnitId) +
                        " Such subunit already exists in unit with id " + parentUnitId);
                    // Here the fallback finds the existing subunit and updates it in place.
                    updateSubUnitInformation(newSubUnitImpl, 23);
                }
            } else {
                myLogger.debug("Unable to insert subunit with id " + Integer.toString(subUnitId) +
                    " Parent unit object with id " + parentUnitId + " not found. ");
            }
        } else if (intOperationType == 24) {
            // The parent is notified before the subunit is removed from it. The subunit's own
            // removal notice is sent even if the parent could not be found.
            if (oldSubUnitImpl != null) {
                if (parentUnitImpl != null) {
                    parentUnitImpl.sendChildRemoved(oldSubUnitImpl.getId(),
                        14);
                    parentUnitImpl.doDeleteSubUnit(oldSubUnitImpl);
                } else {
                    myLogger.debug("Unable to delete subunit with id " + Integer.toString(subUnitId) +
                        " from parent unit with id " + Integer.toString(parentUnitId) +
                        ". Parent Unit object not found.");
                }
                oldSubUnitImpl.sendObjectRemoved();
            } else { // Error, there is nothing to delete
                myLogger.debug("Unable to delete subunit with id " + Integer.toString(subUnitId) +
                    " Such subunit doesn't exist in this configuration.");
            }
        } else {
            myLogger.warn(intOperationType + " is not allowed operation.");
        }
    }

    /**
     * Called from btsNotificationReceived. Offering to the ConcurrentLinkedQueue needs no lock,
     * but notify must be called while holding lock. One notify wakes the single worker. If the
     * model is not ready, the worker re-checks the flag and waits again, so messages simply pile
     * up in the queue.
     */
    private void handleNotification(BTSMessage message) {
        // These are the BTSMessage messages stored
        myBTSNotifications.offer(message);

        // notify the thread handling messages that there're notifications
        // waiting.
        // It is probably sleeping waiting for the HW model to be ready.
        synchronized (lock) {
            lock.notify();
        }

    }

    /**
     * Applies an EAC input change. An update copies values into the existing input, then calls
     * objectChanged on each of its listeners with the parsed object as the argument. An insert
     * adds the input only if no input has that id, and a delete removes it. The site is told about
     * inserts and removals through sendChildAdded and sendChildRemoved.
     */
    private void updateInputEACInformation(EACInputImpl newEACInputImpl, int intOperationType) {
        EACInputImpl oldEACInputImpl = null;
        int eacId;
        try {
            eacId = newEACInputImpl.getId();
            SiteImpl someSite = (SiteImpl)getSite();
            if (someSite.getInputEAC(eacId) != null) {
                // EAC Input matches
                oldEACInputImpl = (EACInputImpl)someSite.getInputEAC(eacId);
            }
        } catch (Exception e) {
            myLogger.error("trying to process input EAC: ", e);
            return;
        }

        if (intOperationType == 23) {
            if (oldEACInputImpl != null) {
                oldEACInputImpl.update(newEACInputImpl);

                // Need to notify change to user interface
                Vector<ObjectChangeListener> objChangeListeners = oldEACInputImpl
                    .getObjectChangeListeners();
                for (int i = 0; i < objChangeListeners.size(); i++) {
                    ObjectChangeListener tmp = objChangeListeners
                        .elementAt(i);
                    // Object changed, corresponding modifications will be made
                    // to user interface
                    tmp.objectChanged(newEACInputImpl);
                }
            } else {
                myLogger.debug("Unable to modify Input EAC " + eacId +
                    ". Input EAC does " +
                    "not exist in this " + "configuration.");
            }
        } else if (intOperationType == 22) {

            // A duplicate insert is ignored without a log entry; it is not turned into an update
            // the way links and subunits are.
            if (oldEACInputImpl == null) {
                getSite().addInputEAC(newEACInputImpl);
                mySite.sendChildAdded(newEACInputImpl.getId(), 11);
            }
        } else if (intOperationType == 24) {
            if (oldEACInputImpl != null) // Make sure EACInput is in model
            {
                getSite().removeInputEAC(oldEACInputImpl);
                mySite.sendChildRemoved(oldEACInputImpl.getId(), 11);
            }
        } else {
            myLogger.warn(intOperationType + " is not allowed operation for EAC.");
        }
    }

    /**
     * Output EACs follow the same rules as inputs, using the output lookups and the output child
     * code on the site.
     */
    private void updateOutputEACInformation(EACOutputImpl newEACOutputImpl, int intOperationType) {
        EACOutputImpl oldEACOutputImpl = null;
        int eacId;
        try {
            eacId = newEACOutputImpl.getId();
            if (getSite().getOutputEAC(eacId) != null) {
                oldEACOutputImpl = (EACOutputImpl)getSite().getOutputEAC(eacId);
            }
        } catch (Exception e) {
            myLogger.error("trying to process output EAC: ", e);
            return;
        }

        if (intOperationType == 23) {
            if (oldEACOutputImpl != null) {
                oldEACOutputImpl.update(newEACOutputImpl);

                // Need to notify change to user interface
                Vector<ObjectChangeListener> objChangeListeners = oldEACOutputImpl
                    .getObjectChangeListeners();
                for (int i = 0; i < objChangeListeners.size(); i++) {
                    ObjectChangeListener tmp = objChangeListeners
                        .elementAt(i);
                    // Object changed, corresponding modifications will be made
                    // to user interface
                    tmp.objectChanged(newEACOutputImpl);
                }
            } else {
                myLogger.debug("Unable to modify Output EAC " + eacId +
                    ". Output EAC does " +
                    "not exist in this " + "configuration.");
            }
        } else if (intOperationType == 22) { // OUTPUT_EAC
            if (oldEACOutputImpl == null) {
                getSite().addOutputEAC(newEACOutputImpl);
                mySite.sendChildAdded(newEACOutputImpl.getId(), 12);
            }
        } else if (intOperationType == 24) { // OUTPUT_EAC
            if (oldEACOutputImpl != null) // Make sure EACOutput is in model
            {
                getSite().removeOutputEAC(oldEACOutputImpl);
                mySite.sendChildRemoved(oldEACOutputImpl.getId(), 12);
            }
        } else {
            myLogger.warn(intOperationType + " is not allowed operation for EAC.");
        }
    }

    private void setSite(SiteImpl site) {
        mySite = site;
    }

    /**
     * Processing BTS notification data after a notification has arrived.
     * 
     * @param message BTSMessage
     */
    private synchronized void processNotification(BTSMessage message) {
        // Decodes one DataChangeNotif and routes it. With object data, the factory builds a
        // transient object of the notified type, and the matching update method merges it into the
        // model. Without data, only a delete is possible, and the object is located in the model
        // by id. Object types routed here are 10 unit, 13 link, 3 site, 14 subunit, 11 and 12 EAC
        // input and output, 51 a list of cells, 5 one cell, 48 relation and 78 cell group.
        // Messages of other classes are ignored.
        if (message == null) {
            myLogger.debug("BTSConfigurationManagerImpl.processnotif start, message is null");
        } else if (message instanceof DataChangeNotif) {
            DataChangeNotif notif = (DataChangeNotif)message;
            // The data is rendered to a string only for the trace log. A failure here is logged
            // and does not stop processing.
            try {
                NodeList list = notif.getConfigObjectData();
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    stringBuffer.append(Tools.xmlToString(node));
                }
                myLogger.trace("BTSConfigurationManagerImpl.processnotif, db: " + stringBuffer);
            } catch (Exception e) {
                myLogger.debug("BTSConfigurationManagerImpl.processnotif, probl. logloop. " + e);
            }
            // A fresh factory without a file is made for each notification and fed this message's
            // node list.
            if (notif.getConfigObjectData() != null) {
                ConfigurationObjectFactoryImpl confObjFactoryImpl =
                    new ConfigurationObjectFactoryImpl(this);
                if (notif.getConfigObjectType() ==
                    10) {

                    // Got a new Unit object in the DataChangeNotif
                    UnitImpl unitImpl = (UnitImpl)confObjFactoryImpl.createUnit(notif
                        .getConfigObjectData());

                    // Ids 0 and -1 are treated as a failed parse, and the notification is dropped.
                    // Links, subunits and EACs get the same guard below; sites, cells, relations
                    // and cell groups do not.
                    if (unitImpl == null || unitImpl.getId() == 0 || unitImpl.getId() == -1) {
                        myLogger.error("Processing DataChangeNotif for unit failed. Object couldn't be created from " +
                            notif.getConfigObjectData());
                    } else if (unitImpl.getCabinetId() == -1) {
                        // Unit cabinet id is -1, this is supposed to be
                        // original object in the model, update it.
                        UnitImpl oldUnitImpl = searchUnitFromModel(unitImpl
                            .getId());

                        // The object passed on is the model's own unit, so for a delete it is that
                        // instance the cabinet removes. When no unit has the id, nothing changes
                        // apart from the error log.
                        if (oldUnitImpl != null) {
                            updateUnitInformation(oldUnitImpl, notif.getOperationType());
                        } else {
                            myLogger.error("Inconsistent information. " + unitImpl.getId() +
                                " not found. Object does not exist in model.");
                        }
                    } else {
                        // the new unit from notification has assigned to cabinet
                        updateUnitInformation(unitImpl, notif.getOperationType());
                    }
                } else if (notif.getConfigObjectType() ==
                    13) {
                    // Got a new Link object in the DataChangeNotif
                    LinkImpl linkImpl = (LinkImpl)confObjFactoryImpl.createLink(notif
                        .getConfigObjectData());

                    if (linkImpl == null || linkImpl.getId() == 0 || linkImpl.getId() == -1) {
                        myLogger.error("Processing DataChangeNotif for link failed. Object couldn't be created from " +
                            notif.getConfigObjectData());
                    } else {
                        updateLinkInformation(linkImpl, notif.getOperationType());
                    }
                } else if (notif.getConfigObjectType() ==
                    3) {
                    // Got a new Site object in the DataChangeNotif
                    SiteImpl siteImpl = (SiteImpl)confObjFactoryImpl.createSite(notif
                        .getConfigObjectData());

                    // The parsed site goes to updateSiteInformation without an id check; only
                    // insert and update are accepted there.
                    updateSiteInformation(siteImpl, notif.getOperationType());
                } else if (notif.getConfigObjectType() ==
                    14) {
                    // Got a new SubUnit object in the DataChangeNotif
                    SubUnitImpl subUnitImpl = (SubUnitImpl)confObjFactoryImpl
                        .createSubUnit(notif.getConfigObjectData());
                    if (subUnitImpl == null || subUnitImpl.getId() == 0 || subUnitImpl.getId() == -1) {
                        myLogger.error("Processing DataChangeNotif for subunit failed. Object couldn't be created from " +
                            notif.getConfigObjectData());
                    } else if (subUnitImpl.getParentUnitId() == -1 &&
                        notif.getOperationType() == 24) {
                        // SubUnit parent unit id is -1, this is supposed to be
                        // original object in the model, update it.
                        UnitImpl someUnit = searchParentUnitFromModel(subUnitImpl
                            .getId());
                        // For a delete whose parsed subunit has parent id -1, the parent is found
                        // by scanning every unit for the subunit id, and the model's own subunit
                        // is deleted. Example: a delete for subunit 31 without a parent id removes
                        // subunit 31 from the first unit that holds it.
                        if (someUnit != null) {
                            updateSubUnitInformation((SubUnitImpl)someUnit
                                .getSubUnit(subUnitImpl.getId()),
                                notif.getOperationType());
                        } else {
                            myLogger.error("Processing DataChangeNotif for subunit failed. Object couldn't be created from " +
                                notif.getConfigObjectData() + " and parent not found in model.");
                        }
                    } else {
                        updateSubUnitInformation(subUnitImpl,
                            notif.getOperationType());
                    }

                } else if (notif.getConfigObjectType() ==
                    11) {
                    // Got a new EACInput object in the DataChangeNotif
                    EACInputImpl eacInputImpl = (EACInputImpl)confObjFactoryImpl
                        .createEACInput(notif.getConfigObjectData());

                    if (eacInputImpl == null || eacInputImpl.getId() == 0 || eacInputImpl.getId() == -1) {
                        myLogger.error("Processing DataChangeNotif for Input EAC failed. Object couldn't be created from " +
                            notif.getConfigObjectData());
                    } else {
                        updateInputEACInformation(eacInputImpl,
                            notif.getOperationType());
                    }
                } else if (notif.getConfigObjectType() ==
                    12) {
                    // Got a new EACOutput object in the DataChangeNotif
                    EACOutputImpl eacOutputImpl = (EACOutputImpl)confObjFactoryImpl
                        .createEACOutput(notif
                            .getConfigObjectData());

                    if (eacOutputImpl == null || eacOutputImpl.getId() == 0 || eacOutputImpl.getId() == -1) {
                        myLogger.error("Processing DataChangeNotif for Output EAC failed. Object couldn't be created from " +
                            notif.getConfigObjectData());
                    } else {
                        updateOutputEACInformation(eacOutputImpl,
                            notif.getOperationType());
                    }
                } else if (notif.getConfigObjectType() ==
                    51) {
                    // Got a CellS in the DataChangeNotif
                    List<CellImpl> cells = confObjFactoryImpl.createCells(notif
                        .getConfigObjectData());

                    // Every cell in the list is applied with the same operation code, in list
                    // order.
                    for (Iterator<CellImpl> i = cells.iterator(); i.hasNext();) {
                        CellImpl cellImpl = i.next();
                        updateCellInformation(cellImpl, notif
                            .getOperationType());
                    }
                } else if (notif.getConfigObjectType() ==
                    5) {
                    // Got a Cell in the DataChangeNotif
                    CellImpl cellImpl = confObjFactoryImpl.createCell(notif
                        .getConfigObjectData());
                    updateCellInformation(cellImpl, notif.getOperationType());
                } else if (notif.getConfigObjectType() ==
                    48) {
                    // Got a relation
                    ObjectRelation objectRelation = confObjFactoryImpl
                        .createObjectRelation(notif.getConfigObjectData());
                    // Relations go through updateObjectRelation, which acts only on insert and
                    // delete.
                    updateObjectRelation(objectRelation, notif
                        .getOperationType());
                } else if (notif.getConfigObjectType() ==
                    78) {
                    // Cell groups accept only updates here. New groups appear only through cell or
                    // unit relations that name an unknown group id.
                    if (notif.getOperationType() == 23) {
                        CellGroupImpl cellGroup = confObjFactoryImpl.createCellGroup(notif
                            .getConfigObjectData());
                        updateCellGroupInformation(cellGroup);
                    } else {
                        myLogger.error("Cellgroup datachange is not update operation, not supported.");
                    }
                } else {
                    myLogger.warn("processing DataChangeNotif. Configuration object type " + notif.getConfigObjectType() +
                        " is unknown.");
                }
            } else if (notif.getConfigObjectId() != -1 &&
                notif.getOperationType() != -1 &&
                notif.getConfigObjectType() != -1) {
                // Without object data, the ids come from the notification header. A -1 in any of
                // id, operation or type means the message cannot be applied.
                int intId = notif.getConfigObjectId();
                int intOperation = notif.getOperationType();
                int intObjectType = notif.getConfigObjectType();
                // Only deletes are possible here, because there is no data to build an object
                // from. The existing object is looked up and handed to the same update methods
                // with operation 24.
                if (intOperation == 24) {
                    Cabinet someCabinet = getSite().getCabinet();

                    if (intObjectType == 10) {
                        UnitImpl someUnit = searchUnitFromModel(intId);
                        if (someUnit != null) {
                            updateUnitInformation(someUnit, intOperation);
                        } else {
                            myLogger.warn("Inconsistent information. Deleting unit " +
                                intId + " failed. Object does not exist in model.");
                        }

                    } else if (intObjectType == 13) {
                        // Links are searched unit by unit through getLink. The found link is
                        // passed as the new link, and updateLinkInformation then runs its own
                        // CORE_FSM-first search by id.
                        boolean linkFound = false;

                        List<Unit> vecUnits = someCabinet.getUnits();
                        for (int j = 0; j < vecUnits.size(); j++) {
                            UnitImpl someUnit = (UnitImpl)vecUnits.get(j);
                            LinkImpl someLink = (LinkImpl)someUnit.getLink(intId);
                            if (someLink != null) {
                                updateLinkInformation(someLink, intOperation);
                                linkFound = true;
                                break;
                            }
                        }

                        if (!linkFound) {
                            myLogger.warn("Inconsistent information. Deleting link " +
                                intId + " failed. Object does not exist in model.");
                        }
                    } else if (intObjectType == 3) {
                        // A site delete is forwarded only when the id matches, and
                        // updateSiteInformation then just logs that delete is not allowed.
                        if (getSite().getId() == intId) {
                            updateSiteInformation((SiteImpl)getSite(), intOperation);
                        } else {
                            myLogger.warn("Inconsistent information. Deleting site " +
                                intId + " failed. Object does not exist in model.");

                        }
                    } else if (intObjectType == 14) {
                        // The subunit is found through its parent, as in the data path above.
                        UnitImpl someUnit = searchParentUnitFromModel(intId);
                        if (someUnit != null) {
                            updateSubUnitInformation((SubUnitImpl)someUnit
                                .getSubUnit(intId), intOperation);
                        } else {
                            myLogger.warn("Inconsistent information. Deleting subunit " +
                                intId + " failed. Object does not exist in model.");

                        }
                    } else if (intObjectType == 5) {
                        // Cells are matched by cell id in the int overload below.
                        updateCellInformation(intId, intOperation);
                    } else if (intObjectType ==
                        48) {
                        // Only the active relation list is searched, so a relation parked in the
                        // pending set is reported as missing.
                        boolean relationFound = false;
                        Iterator<ObjectRelation> iter = myObjectRelations.iterator();
                        while (iter.hasNext()) {
                            ObjectRelation relation = iter.next();
                            if (relation.getId() == intId) {
                                relationFound = true;
                                updateObjectRelation(relation, intOperation);
                            }
                        }
                        if (!relationFound) {
                            myLogger.warn("Inconsistent information. Deleting relation " +
                                intId + " failed. Object does not exist in model.");
                        }
                    } else if (intObjectType == 11) {
                        SiteImpl someSite = (SiteImpl)getSite();
                        EACInputImpl eacInputImpl = (EACInputImpl)someSite
                            .getInputEAC(intId);
                        if (eacInputImpl != null) {
                            updateInputEACInformation(eacInputImpl, intOperation);
                        } else {
                            myLogger.warn("Inconsistent information. Deleting EACInput " +
                                intId + " failed. Object does not exist in model.");
                        }
                    } else if (intObjectType == 12) {
                        SiteImpl someSite = (SiteImpl)getSite();
                        EACOutputImpl eacOutputImpl = (EACOutputImpl)someSite
                            .getOutputEAC(intId);
                        if (eacOutputImpl != null) {
                            updateOutputEACInformation(eacOutputImpl,
                                intOperation);
                        } else {
                            myLogger.warn("Inconsistent information. Deleting EACOutput " +
                                intId + " failed. Object does not exist in model.");
                        }
                    } else {
                        myLogger.warn("processing DataChangeNotif. Configuration object type " + notif.getConfigObjectType() +
                            " is unknown.");
                    }
                } else {
                    // only delete operations can come without object data
                    myLogger.warn("processing DataChangeNotif. Object Data missing.");
                }

            } else {
                myLogger.warn("processing DataChangeNotif. Insufficient information from BTS. ");
            }
        }
    }

    /**
     * Finds the first cell whose cell id matches and passes it on, or null when there is none;
     * updateCellInformation then logs and returns. Only codes 22, 23 and 24 are passed on.
     */
    private void updateCellInformation(int intId, int intOperation) {
        CellImpl cellFound = null;
        List<Cell> vecCells = getSite().getCells();
        for (int i = 0; i < vecCells.size(); i++) {
            CellImpl someCell = (CellImpl)vecCells.get(i);
            if (someCell.getCellId() == intId) {
                // Cell found
                cellFound = someCell;
                break;
            }
        }

        if (intOperation == 23 ||
            intOperation == 22 ||
            intOperation == 24) {
            updateCellInformation(cellFound, intOperation);
        } else {
            myLogger.warn("Unknown operation type " + intOperation);
        }
    }

    /**
     * Removes the given cell from the site. cellId is used only in the warning when the cell was
     * not found.
     */
    private void delelteCellInformation(CellImpl cellFound, int cellId) {
        if (cellFound != null) // There is something to delete
        {
            getSite().deleteCell(cellFound);
        } else // Error, there is nothing to delete
        {
            myLogger.warn("Inconsistent information. Deleting cell " + cellId +
                " failed. Object does not exist in model.");
        }
    }

    /**
     * Unit lookup by id in the site's cabinet that does not throw. A missing unit, or an exception
     * during the lookup such as one from a missing site or cabinet, gives null and a log entry.
     */
    private UnitImpl searchUnitFromModel(int idForSearchedUnitImpl) {

        try {
            UnitImpl someUnit = (UnitImpl)getSite().getCabinet().getUnit(idForSearchedUnitImpl);
            if (someUnit != null) {
                return someUnit;
            } else {
                myLogger.debug("Searching unit " + idForSearchedUnitImpl + ", not found.");
            }
        } catch (Exception e) {
            myLogger.error("Error occured when trying to search unit " + idForSearchedUnitImpl, e);
        }
        return null;
    }

    /**
     * Returns the first unit in the cabinet whose getSubUnit finds the given subunit id, or null.
     * Unlike searchUnitFromModel, exceptions are not caught here.
     */
    private UnitImpl searchParentUnitFromModel(int idOfSubUnit) {
        /* find subUnitfrom each subUnit in the Cabinet */
        List<Unit> vecUnits = getSite().getCabinet().getUnits();
        for (int j = 0; j < vecUnits.size(); j++) {
            UnitImpl someUnit = (UnitImpl)vecUnits.get(j);
            SubUnitImpl someSubUnit = (SubUnitImpl)someUnit.getSubUnit(idOfSubUnit);
            if (someSubUnit != null) {
                return someUnit;
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    /*
     * Connection (re)established: drop the queued notifications and wait
     * until the model has been built again.
     */
    public void btsConnected() {
        // With the flag false, the worker finishes its current message and then waits on lock
        // until the next successful buildHWModel sets the flag again. Notifications arriving in
        // the meantime are queued, but buildHWModel clears the queue before fetching the siteconf.
        myLogger.debug("btsConnected event received.");
        // remove any stored notifications.
        myBTSNotifications.clear();
        // notifications are stored and handled after the model has been built
        myHWModelReady = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createOfflineSite(final OfflineSiteListener listener) {
        // Builds an editable copy of the live site on a worker thread and hands it to
        // listener.buildSucceeded. Objects are copied level by level: site, cells, cabinet, units
        // with their cell links and subunits, then a second pass for unit-to-unit links, then cell
        // groups. Links between copies are resolved by id in the offline site. A failure on a
        // single item is logged and that item is skipped.
        CoreAssetThread worker = new CoreAssetThread() {

            @Override
            protected Object construct() {
                myLogger.debug("BTSConfigurationManagerImpl.createofflinesite, start");
                Site offlineSite = null;

                try {
                    Map<Integer, List<Integer>> relatedUnitIds = new HashMap<Integer, List<Integer>>();
                    Map<Integer, List<Integer>> containedUnitIds = new HashMap<Integer, List<Integer>>();
                    Site site = getSite();
                    // Get BTS information
                    offlineSite = site.getEditableCopy();
                    // Create a copy of all the Cell objects
                    for (int j = 0; j < site.getCells().size(); j++) {
                        Cell cell = site.getCells().get(j);
                        Cell offlineCell = cell.getEditableCopy();
                        offlineSite.addCell(offlineCell);
                    }
                    Cabinet cabinet = site.getCabinet();
                    Cabinet offlineCabinet = cabinet.getEditableCopy();
                    // The cabinet copy is attached to the offline site before any unit is added to
                    // it.
                    offlineCabinet.setSite(offlineSite);
                    offlineSite.addCabinet(offlineCabinet);
                    // Create a copy of all the Unit objects
                    for (int k = 0; k < cabinet.getUnits().size(); k++) {
                        try {
                            Unit unit = cabinet.getUnits().get(k);
                            Unit offlineUnit = null;
                            offlineUnit = unit.getEditableCopy();
                            offlineUnit.setSite(offlineSite);
                            offlineCabinet.addUnit(offlineUnit);
                            // Contained and related unit ids are only recorded here, keyed by the
                            // copy's id. They are resolved in the second pass, because a unit may
                            // refer to a unit later in the list that has no copy yet.
                            containedUnitIds.put(offlineUnit.getId(), unit.getContainedUnitIds());
                            relatedUnitIds.put(offlineUnit.getId(), unit.getRelatedUnitIds());
                            // A unit's cells are matched to offline cells by cell id, and each
                            // link is made in both directions. A cell missing from the copy is
                            // logged and skipped.
                            List<Cell> cells = unit.getCells();
                            for (int l = 0; l < cells.size(); l++) {
                                try {
                                    Cell offlineCell = offlineSite.getCell(cells.get(l).getCellId());
                                    if (offlineCell != null) {
                                        offlineCell.addUnit(offlineUnit);
                                        offlineUnit.addCell(offlineCell);
                                    } else {
                                        myLogger.debug(unit.getUnitType() + unit.getVariant() + unit.getNumber() +
                                            "'s related offlineCell was null.");
                                    }
                                } catch (Exception e) {
                                    myLogger.warn("Failed to map unit " + unit.getUnitType() + unit.getVariant() +
                                        unit.getNumber() + " to a cell: ", e);
                                }
                            }
                            // Create a copy of all the SubUnit objects
                            for (int l = 0; l < unit.getSubUnits().size(); l++) {
                                SubUnit subUnit = unit.getSubUnits().get(l);
                                SubUnit offlineSubUnit = subUnit.getEditableCopy();
                                offlineSubUnit.setParentUnit(offlineUnit);
                                offlineUnit.addSubUnit(offlineSubUnit);
                                List<Integer> cellIds = subUnit.getRelationCellIds();
                                // Subunits link to cells through their relation cell ids; a null
                                // list is treated as empty.
                                for (int m = 0; cellIds != null && m < cellIds.size(); m++) {
                                    try {
                                        Cell offlineCell = offlineSite.getCell(cellIds.get(m));
                                        if (offlineCell != null) {
                                            offlineCell.addSubUnit(offlineSubUnit);
                                            offlineSubUnit.addCell(offlineCell);
                                        } else {
                                            myLogger.debug(subUnit.getName() + subUnit.getNumber() +
                                                "'s related offlineCell was null.");
                                        }
                                    } catch (Exception e) {
                                        myLogger.warn("Failed to map subunit " + subUnit.getName() + subUnit.getNumber() +
                                            " to a cell: ", e);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            myLogger.error("Failed to create offline unit", e);
                        }
                    }

                    // Second pass: every unit copy now exists, so offlineCabinet.getUnit can
                    // resolve the recorded ids. An id with no copy is logged at debug level.
                    for (int k = 0; k < offlineCabinet.getUnits().size(); k++) {
                        Unit offlineUnit = offlineCabinet.getUnits().get(k);
                        int id = offlineUnit.getId();
                        List<Integer> contained = containedUnitIds.get(id);
                        List<Integer> related = relatedUnitIds.get(id);

                        Iterator<Integer> iter = contained.iterator();
                        while (iter.hasNext()) {
                            try {
                                Unit ou = offlineCabinet.getUnit(iter.next());
                                if (ou != null) {
                                    offlineUnit.addContainedUnit(ou);
                                } else {
                                    myLogger.debug(offlineUnit.getUnitType() + offlineUnit.getVariant() +
                                        offlineUnit.getNumber() + "'s contained unit was null.");
                                }
                            } catch (Exception e) {
                                myLogger.warn("Failed to get contained units for " + offlineUnit.getUnitType() +
                                    offlineUnit.getVariant() + offlineUnit.getNumber() + ": ", e);
                            }
                        }
                        Iterator<Integer> iter1 = related.iterator();
                        while (iter1.hasNext()) {
                            try {
                                Unit ou = offlineCabinet.getUnit(iter1.next());
                                if (ou != null) {
                                    offlineUnit.addRelatedUnit(ou);
                                } else {
                                    myLogger.debug(offlineUnit.getUnitType() + offlineUnit.getVariant() +
                                        offlineUnit.getNumber() + "'s related unit was null.");
                                }
                            } catch (Exception e) {
                                myLogger.warn("Failed to get related units for " + offlineUnit.getUnitType() +
                                    offlineUnit.getVariant() + offlineUnit.getNumber() + ": ", e);
                            }
                        }
                    }

                    // Cell group copies take their cells and units from the offline site by id. A
                    // failed member is logged and skipped without dropping the group.
                    Iterator<CellGroup> groups = site.getCellGroups().iterator();
                    while (groups.hasNext()) {
                        try {
                            CellGroup group = groups.next();
                            CellGroup offlineCellGroup = group.getEditableCopy();
                            offlineSite.addCellGroup(offlineCellGroup);
                            Iterator<Integer> cells = group.getCellIds().iterator();
                            while (cells.hasNext()) {
                                try {
                                    int id = cells.next();
                                    offlineCellGroup.addCell(offlineSite.getCell(id));
                                } catch (Exception e) {
                                    myLogger.warn("Failed to add offline cell to offline cell group: ", e);
                                }
                            }
                            Iterator<Integer> units = group.getUnitIds().iterator();
                            while (units.hasNext()) {
                                try {
                                    int id = units.next();
                                    offlineCellGroup.addUnit(offlineSite.getCabinet().getUnit(id));
                                } catch (Exception e) {
                                    myLogger.warn("Failed to add offline unit to offline cell group: ", e);
                                }
                            }
                        } catch (Exception e) {
                            myLogger.error("Failed to create offline cell groups", e);
                        }
                    }
                } catch (Exception e) {
                    myLogger.error("Failed to create offline site: ", e);
                }
                myLogger.debug("BTSConfmanaimpl.createofflinesite, calling listener.buildsucceeded");
                // Called after the try on every path, so the listener gets an answer even after a
                // failure. In that case offlineSite may be null or incomplete.
                listener.buildSucceeded(offlineSite);
                myLogger.debug("BTSConfmanaimpl.createofflinesites, calling listener.buildsucceeded returned.");
                return null;
            }
        };
        worker.start();
    }

    /**
     * {@inheritDoc}
     */
    public final Site getSite() {
        return mySite;
    }

    /**
     * Only the DataChangeNotifications are interesting for BTSConfigurationManager.
     * 
     * @param message - a BTSMessage object received from the BTS
     */
    @Override
    public void btsNotificationReceived(BTSMessage message) {
        // Only queues the message; the model is changed later by the worker. Messages that are not
        // DataChangeNotif, and everything received after a failed build, are dropped.
        if (myStoreNotifs && message instanceof DataChangeNotif) {
            handleNotification(message);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void buildHWModel(final ModelListener listener) {

        // The build runs on a worker, so the caller returns at once. The outcome reaches the
        // listener through buildSucceeded or buildFailed.
        CoreAssetThread worker = new CoreAssetThread() {

            @Override
            protected Object construct() {
                ProbeManager.addProbe(Probe.Type.MULTIPLE_EXECUTION, PROBE_TASK_NAME, "Creates model");
                ProbeManager.startProbe(PROBE_TASK_NAME);

                int retryCount = 0;

                File file;

                // Storing is switched on and the queue emptied before the siteconf is fetched.
                // Changes that arrive during the fetch and build wait in the queue and are applied
                // once the model is ready; older ones are discarded.
                myStoreNotifs = true;

                myBTSNotifications.clear();
                /*
                 * The retry count is initially set to zero and for every time
                 * the transfer of siteconf.xml from BTS fails, the count value
                 * is increased by one. Interval time is 10 seconds and maximum
                 * retry count is 10. After 10 attempts, the model build
                 * continues with no configuration file and fails.
                 */

                while (((file  =  getConfigurationFile(11)) == null) && 
                        !CoreAsset.isSnapshotOpening() && 
                        !isGetConfigurationFileTimeout() && 
                        retryCount < SITECONF_MAX_RETRY ) {

                    // Trace of the limits: the first fetch fails with retryCount 0, and the
                    // retries raise it to 10, with a 10000 ms sleep after each. The fetch in the
                    // condition still runs once more before retryCount < 10 fails, so at most 11
                    // fetches and 100 s of sleeping happen. An opening snapshot or a Timeout reply
                    // ends the loop after the first failed fetch.
                    retryCount++;
                    try {
                        // The debug line is skipped on the last sleep, when retryCount has reached
                        // SITECONF_MAX_RETRY.
                        if (retryCount < SITECONF_MAX_RETRY) {
                            myLogger.debug("Create HW Model from siteconf file failed for " + retryCount 
                                    + " time, retry after " + SITECONF_RETRY_INTERVAL/1000 + " seconds...");
                        }
                        // An interrupt only cuts this wait short; it is logged and the loop
                        // continues.
                        sleep(SITECONF_RETRY_INTERVAL);
                    } catch (InterruptedException e) {
                        myLogger.error("The current thread is interrupted in " + retryCount + " time retry. ", e);
                    }
                    // clear the notification and try to get site configuration file again
                    myBTSNotifications.clear();
            }
                ProbeManager.probeInterval(PROBE_TASK_NAME, "Receiving siteconf File with FTP");
                // A null file after the loop makes createHWModel log and return false, which takes
                // the failure branch below.
                Boolean returnValue = createHWModel(file);
                ProbeManager.probeInterval(PROBE_TASK_NAME, "Model building");
                try {
                    if (returnValue) {
                        // On success, the EAC flag is set and the snapshot saver is registered
                        // before the listener runs. An exception from the listener is logged, and
                        // the model is still marked ready.
                        myEACLinesReady = true;

                        CoreAsset.addSnapshotSaver(BTSConfigurationManagerImpl.this);

                        try {
                            listener.buildSucceeded();
                        } catch (Exception e) {
                            myLogger.error("GUI broken, continuing anyway: ", e);
                        }
                        ProbeManager.probeInterval(PROBE_TASK_NAME, "Gui model building");
                        myLogger.debug("Model built, GUI is ready.");
                        // myHWModelReady is set under lock with a notify only after the listener
                        // has returned, so the worker starts on the queued notifications once
                        // buildSucceeded is done.
                        synchronized (lock) {
                            myLogger.trace("HW created succesfully.");
                            myHWModelReady = true;
                            lock.notify();
                        }
                    } else { // returnValue false
                        myLogger.error("Configuration build failed.");
                        // A failed build leaves an empty site holding an empty cabinet, so getSite
                        // and getCabinet return objects rather than null. Queued notifications are
                        // dropped, and later ones are ignored until the next buildHWModel.
                        SiteImpl site = new SiteImpl(BTSConfigurationManagerImpl.this);
                        CabinetImpl cab = new CabinetImpl(BTSConfigurationManagerImpl.this);
                        site.doSetCabinet(cab);
                        setSite(site);
                        listener.buildFailed();
                        myBTSNotifications.clear();
                        myStoreNotifs = false;
                    }
                } catch (Exception e) {
                    myLogger.error("Configuration build failed: ", e);
                    // continues with empty model to show
                    // the user that something has
                    // happened.
                    setSite(new SiteImpl(BTSConfigurationManagerImpl.this));
                    // This exception path sets a site without a cabinet. On both failure paths
                    // myHWModelReady stays false, so the worker keeps waiting.
                    listener.buildFailed();
                    myBTSNotifications.clear();
                    myStoreNotifs = false;
                }       
                ProbeManager.stopProbe(PROBE_TASK_NAME, "Handling pending datachangenotifs");
                // The Boolean result is returned from construct; callers of buildHWModel learn the
                // outcome through the listener.
                return returnValue;
            }
        };
        worker.start();
    }

    @Override
    public void setDefaultCabinetProductCode(String strProductCode) {
        // Read only when createHWModel has to make a dummy cabinet, so it takes effect only if it
        // is set before buildHWModel.
        myDefaultCabinetProductCode = strProductCode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isHWModelReady() {
        // False until a successful build has released the worker, and false again after
        // btsConnected.
        return myHWModelReady;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEACLinesReady() {
        return myEACLinesReady;
    }

    /**
     * {@inheritDoc}
     */
    public Collection<String> getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        // The same single task name is returned for every snapshot level.
        List<String> l = new ArrayList<String>();
        l.add(SNAPSHOT_TASK_NAME_SITECONF);
        return l;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isLocalisationRequired() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL level, final SaverProgressListener sp) {
        // Saving runs on a worker. level is not used, and the listener receives the progress and
        // completion calls made by runSave.
        CoreAssetThread worker = new CoreAssetThread() {

            @Override
            protected Object construct() {
                runSave(url, sp);
                return null;
            }
        };

        worker.start();
    }

    private void runSave(String url, SaverProgressListener sp) {
        // Writes the model snapshot under <url>/SiteConf. SiteConf.xml comes from getHWData and
        // uses the layout getConfigurationFile reads when a snapshot is opened;
        // SiteConf_original.xml comes from the temporary copy of the file received from the BTS.
        // sp gets status 7 at the start, 4 from each catch block and 8 from the finally block, and
        // saveCompleted is called after both catch blocks.
        try {
            sp.taskStarted(SNAPSHOT_TASK_NAME_SITECONF, 7, SNAPSHOT_TIMEOUT,
                isLocalisationRequired());

            final File dir = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK_SITECONF);
            // mkdir also returns false when the directory already exists, for example on a second
            // save to the same location. This is only logged, and writing goes on.
            if (!dir.mkdir()) {
                myLogger.warn("Failed to create site configuration snapshot directory");
            }
            String siteconfFile = url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK_SITECONF +
                CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK_SITECONF;
            File f = new File(siteconfFile + ".xml");
            File fOriginal = new File(siteconfFile +  "_original" + ".xml");

            OutputStreamWriter out = null;
            try {
                // false opens the file for overwriting, so an earlier SiteConf.xml is replaced
                // rather than appended to.
                out = new OutputStreamWriter(new FileOutputStream(f, false));
                out.write(getHWData());
                // The original is copied only while the temporary file still exists;
                // getConfigurationFile marked it for deletion at JVM exit.
                if (myOriginalSiteConf.exists()) {
                    PFileUtils.copyFile(fOriginal, myOriginalSiteConf);
                } else {
                    myLogger.warn("The original site conf is not existing anymore.");
                }
            } catch (Exception e) {
                sp.taskUpdated(SNAPSHOT_TASK_NAME_SITECONF, 4, isLocalisationRequired());
                myLogger.error("Failed to save site configuration snapshot file: ", e);
            } finally {
                out.close();
                // The finally block closes the writer and reports status 8 after success and
                // failure alike, so after a failure sp receives 4 followed by 8.
                sp.taskUpdated(SNAPSHOT_TASK_NAME_SITECONF, 8, isLocalisationRequired());
                myLogger.debug("Site configuration snapshot file successfully created");
            }
        } catch (Exception e) {
            sp.taskUpdated(SNAPSHOT_TASK_NAME_SITECONF, 4, isLocalisationRequired());
            myLogger.error("Failed to save site configuration snapshot data: ", e);
        }
        sp.saveCompleted(this);
    }

    /**
     * {@inheritDoc}
     */
    public void cancel(SaverProgressListener sp) {
        // Only reports the cancellation to sp; a save already running in its worker is not
        // stopped.
        sp.saveCancelled(this);
    }

    /**
     * {@inheritDoc}
     */
    public int getSavingPriority() {
        return 2;
    }

    /**
     * {@inheritDoc}
     */
    public void stopProcess(int process) {
    }

    @Override
    public RadioAccessTechnologyType getRatType() {
        return myRatType;
    }

    /**
     * A new RAT type affects only later siteconf requests, where it supplies the BTS message type.
     */
    public void setRatType(RadioAccessTechnologyType ratType) {
        this.myRatType = ratType;
    }

    /**
     * The Service lifecycle hooks do nothing. Work starts in the constructor, which starts the
     * worker, and in buildHWModel, and it ends in destroy.
     */
    public void start() {
    }

    public void stop() {
    }
}
