/*
 * Keeps the single site configuration model of a BTS up to date. It fetches the site configuration
 * file over the connection and builds the model from it: site, cabinet, units, subunits, links,
 * cells, cell groups, EACs and object relations. Incoming notifications reach
 * btsNotificationReceived and are put into a bounded queue by one enqueuer thread. One worker
 * thread takes them only after buildHWModel or reBuildHWModelAfterRelationsFound sets
 * myHWModelReady under lock. processNotification sends each change by object type and operation
 * (22 insert, 23 update, 24 delete) to update methods that change model objects and fire change
 * events; relations whose end objects are missing wait in a pending set. The class also builds
 * offline editable copies of the site and saves the model as XML at the same path
 * getConfigurationFile reads when a snapshot is opened.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.BTSNotificationListener;
import com.nokia.em.bts.coreasset.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferClient;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.BatteryBackupTimeNotification;
import com.nokia.em.bts.coreasset.message.CreateDatabaseFile;
import com.nokia.em.bts.coreasset.message.DataChangeNotif;
import com.nokia.em.bts.coreasset.message.DatabaseFileCreated;
import com.nokia.em.bts.coreasset.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.message.PlanChangeNotif;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.bts.coreasset.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.probe.Probe;
import com.nokia.em.poseidon.util.probe.ProbeManager;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The main model class of CoreAsset.<br>
 * Consumes and processes notifications, handles model loading.<br>
 * Creates the whole configuration model.
 */
public class BTSConfigurationManagerImpl extends ConnectionInfoAdapter implements BTSNotificationListener, BTSConfigurationManager, SnapshotSaver {

    /**
     * The one site model. It is null until a build sets it and is replaced only by createHWModel
     * or setSite. Most update methods use it and its cabinet directly, so they depend on a build
     * having run first.
     */
    private SiteImpl mySite;
    /**
     * Connection used for scenarios, requests, replies, file transfer, the BTS id and the
     * notification subscription.
     */
    private BTSConnection myConnection;
    private TimeZoneChangeListener myTimeListener;
    /**
     * Name of the file requested from the BTS in CreateDatabaseFile. Its extension, taken from the
     * last '.', is also used to name the snapshot file, giving SiteConf.xml.
     */
    private static final String BTSCONFFILENAME = "siteconf.xml";
    /**
     * Both the snapshot folder name and the base name of the snapshot file, so the snapshot path
     * ends in SiteConf/SiteConf.xml.
     */
    private static final String SNAPSHOT_TASK_SITECONF = "SiteConf";
    /**
     * Task name reported to the snapshot progress listener and returned by getSavingTasks.
     */
    private static final String SNAPSHOT_TASK_NAME_SITECONF = "CoreAsset_Snapshot_SiteConf";
    /**
     * Passed unchanged to taskStarted when a snapshot save begins.
     */
    private static final int SNAPSHOT_TIMEOUT = 10000;
    /**
     * Probe task that buildHWModel opens and stops; getConfigurationFile adds intervals to it
     * while a build is in progress.
     */
    private static final String PROBE_TASK_NAME = "CoreAsset-CreateModel";
    /**
     * Relations currently applied to the model. createHWModel replaces the whole list and
     * updateObjectRelationInsert appends to it. A relation leaves the list when its insert cannot
     * find the end objects or when it is removed by id. getHWData writes the relations in list
     * order.
     */
    private List<ObjectRelation> myObjectRelations;
    /**
     * Bounded buffer between the enqueuer thread and the worker. btsConnected clears it, and
     * destroy puts a -1 sequence message into it.
     */
    private ArrayBlockingQueue<BTSMessage> myBTSNotifications;
    /**
     * Starts at -1 and is not assigned anywhere else in this class.
     */
    private int myInitialBTSId;
    /**
     * Worker that drains myBTSNotifications once the model is ready; started in the constructor.
     */
    private CoreAssetThread myNotifWorker;
    /**
     * Gate for the worker: while it is false, notifications stay queued. The build methods set it
     * to true under lock and notify. btsConnected and the start of a rebuild set it back to false.
     */
    private boolean myHWModelReady;
    /**
     * Product code for a dummy cabinet created by createHWModel when the configuration defines no
     * cabinet.
     */
    private String myDefaultCabinetProductCode;
    /**
     * Factory kept from the last createHWModel. The rebuild reuses it to turn ObjectRelation nodes
     * into relation objects, so a rebuild needs an earlier build that received a file.
     */
    private ConfigurationObjectFactoryImpl confObjFact;
    private Logger myLogger;
    /**
     * Monitor for the ready-flag wait and notify, and for clearing myShouldRun in destroy.
     */
    private final Object lock = new Object();
    /**
     * Cleared by destroy so the worker loop ends.
     */
    private boolean myShouldRun = true;
    /**
     * Relations whose end objects were missing when they were inserted. A HashSet, so adding a
     * relation that is already there keeps one entry, according to ObjectRelation equality.
     */
    private Set<ObjectRelation> myPendingObjectRelations;

    /**
     * Passed to TimerService.stopTimer by destroy and btsDisconnected.
     */
    private ActionListener btsNotificationActionListener = null;
    /**
     * Serialises relation inserts, whether they come from notifications or from the pending retry
     * after a unit insert.
     */
    private ReentrantLock relationInsertLock = new ReentrantLock();

    /**
     * Single thread that puts incoming notifications into the queue in arrival order.
     */
    private final ExecutorService myNotifEnqueuer = Executors.newSingleThreadExecutor();

    /**
     * The constructor.
     *
     * @param aBTSConnection the connection to use
     */
    public BTSConfigurationManagerImpl(final BTSConnection aBTSConnection) {
        myLogger = Logger.getLogger(this.getClass());
        myLogger.debug("BTSConfigurationManagerImpl " + toString());
        // Created before the worker starts, since processing can move relations into this set.
        myPendingObjectRelations = new HashSet<ObjectRelation>(10);
        myConnection = aBTSConnection;
        myTimeListener = null;
        mySite = null;
        myObjectRelations = new ArrayList<ObjectRelation>(20);
        myBTSNotifications = new ArrayBlockingQueue<BTSMessage>(150);
        myHWModelReady = false;
        myInitialBTSId = -1;
        myDefaultCabinetProductCode = "Unknown";
        // Registers for btsConnected and btsDisconnected through the ConnectionInfoAdapter
        // callbacks.
        aBTSConnection.addConnectionInfoListener(this);

        // The worker loops until myShouldRun is false or it takes a message whose sequence number
        // is -1. While the model is not ready it parks on lock. Once the model is ready it takes
        // and processes one message at a time, so notifications that arrive during a build are
        // applied afterwards in arrival order.
        myNotifWorker = new CoreAssetThread() {
            protected Object construct() {
                BTSMessage notif = null;
                while (myShouldRun) {
                    try {
                        // The flag is read again while holding lock, so a notify that came before
                        // the wait is not lost.
                        if (myHWModelReady == false) {
                            synchronized(lock) {
                                if (myHWModelReady == false && myShouldRun) {
                                    // Woken by notify from a build method or notifyAll from
                                    // destroy. After waking, the loop checks both flags again
                                    // before taking anything.
                                    lock.wait();
                                }
                            }
                        } else {
                            // take blocks while the queue is empty. When the worker is stopping,
                            // destroy's -1 message is what ends such a wait.
                            notif = myBTSNotifications.take();
                            if (notif.getSeqNbr() == -1) {
                                break;
                            } else {
                                processNotification(notif);
                            }
                        }
                    } catch (Exception e) {
                        // A failure while processing one message is logged and the loop continues
                        // with the next message, so one bad notification does not stop the worker.
                        myLogger.error(e);
                    }
                }
                return new Boolean(true);
            }
        };
        // The worker is started before the subscription, so it is already running, and waiting,
        // when the first notification is queued.
        myNotifWorker.start();
        myConnection.subscribeNotification(this);
    }

    /**
     * The constructor.
     *
     * @param aBTSConnection The BTS connection to use
     * @param aTimeListener The time listener
     */
    public BTSConfigurationManagerImpl(final BTSConnection aBTSConnection, final TimeZoneChangeListener aTimeListener) {
        this(aBTSConnection);
        myTimeListener = aTimeListener;
        // The time listener also gets connection info events; the listener stored here is the one
        // getTimeListener returns.
        aBTSConnection.addConnectionInfoListener(myTimeListener);
    }

    /**
     * For getting BTS Id.
     *
     * @return int
     */
    public final int getInitialBTSId() {
        return myInitialBTSId;
    }

    /**
     * Returns TimeListener object.
     *
     * @return The time listener
     */
    public final TimeZoneChangeListener getTimeListener() {
        return myTimeListener;
    }

    /**
     * Moves a relation from the applied list to the pending set. updateUnitInformation retries any
     * pending relation whose from or to id equals the id of a newly inserted unit.
     */
    public void addPendingRelationForMissingUnit(ObjectRelation pendingObjectRelation) {
        myLogger.debug("[CARelation] Relation (from: "+pendingObjectRelation.getFromId()+" to "+pendingObjectRelation.getToId()+") to or from missing unit. Added to pending relations list...");
        myPendingObjectRelations.add(pendingObjectRelation);
        myObjectRelations.remove(pendingObjectRelation);
    }

    /**
     * Method for requesting file transfer from BTS and creating the configuration file object.
     * @param aDBIdentifier the id for the configuration db type to get (11 = site configuration)
     * @return the received configuration file, or null
     */
    protected File getConfigurationFile(final int aDBIdentifier) {
        // While a snapshot is being opened, the site configuration comes from the snapshot folder
        // instead of the BTS. For example, with a location file part of /snap and '/' as
        // separator, the path is /snap/SiteConf/SiteConf.xml, which is the file save writes. No
        // scenario is created on this path.
        if (CoreAsset.isSnapshotOpening() && aDBIdentifier == 11) {
            URL url = CoreAsset.getSnapshotOpenLocation();
            return new File(url.getFile() + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK_SITECONF + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK_SITECONF + BTSCONFFILENAME.substring(BTSCONFFILENAME.lastIndexOf('.')));
        }

        BTSMessage replyFromBTS = null;
        File retFile = null;
        // The scenario id pairs this request with its reply in receiveFromBTS. It is deleted once
        // the identifier-11 handling ends.
        int scenarioId = myConnection.createScenario();

        if (aDBIdentifier == 11) {
            CreateDatabaseFile cdbf = new CreateDatabaseFile(scenarioId, aDBIdentifier, BTSCONFFILENAME);

            myConnection.sendToBTS(cdbf);
            ProbeManager.probeInterval(PROBE_TASK_NAME, "Message sent to BTS");
            // Blocks for the reply that belongs to this scenario; the probe intervals around it
            // measure the round trip.
            replyFromBTS = myConnection.receiveFromBTS(scenarioId);
            ProbeManager.probeInterval(PROBE_TASK_NAME, "Message received from BTS");
            if (replyFromBTS instanceof DatabaseFileCreated) {
                DatabaseFileCreated dbFileCreated = (DatabaseFileCreated) replyFromBTS;

                try {
                    FTPTransferInfo ftpInfo = dbFileCreated.getFTPTransferInfo();

                    // If the transfer info has a file id, the file is fetched with that info and
                    // the BTS is told with FileLoadCompleted naming the id. Otherwise the transfer
                    // info from ScenarioManagerImpl is used, with its file name set to the reply's
                    // file id, and no FileLoadCompleted is sent.
                    if (ftpInfo != null && ftpInfo.getFileId() != null) {
                        FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();

                        client.setFTPTransferInfo(ftpInfo);
                        retFile = client.getFile();
                        myConnection.sendToBTS(new FileLoadCompleted(scenarioId, new String[]{ftpInfo.getFileId()}));
                    } else {
                        ftpInfo = ScenarioManagerImpl.getFTPTransferInfo();
                        ftpInfo.setFileName(dbFileCreated.getFileId());
                        FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();

                        client.setFTPTransferInfo(ftpInfo);
                        retFile = client.getFile();
                    }
                } catch (Exception ex) {
                    myLogger.error("File transfer failed: ", ex);
                    // A failed transfer gives a null file, which createHWModel treats as a failed
                    // build.
                    retFile = null;
                }

            } else if (replyFromBTS instanceof Ack) {
                Ack ack = (Ack) replyFromBTS;
                // An Ack carries no file, so both a positive and a negative Ack leave retFile
                // null.
                if (!ack.getAck()) {
                    retFile = null;
                }
            } else {
                // Any other reply, including null, leaves retFile null.
                myLogger.error("Wrong response message is received from BTS. DatabaseFileCreated or Ack expected, " + replyFromBTS + " received.");
            }
        } else {
            // Only identifier 11, the site configuration, is handled.
            myLogger.error("Unknown DB Type " + Integer.toString(aDBIdentifier));
            return null;
        }
        myConnection.deleteScenario(scenarioId);
        if (retFile != null) {
            // Removal at JVM exit covers files that are not deleted earlier; createHWModel deletes
            // the file right after building its factory.
            retFile.deleteOnExit();
        }
        return retFile;
    }

    /**
     * getBTSConnection<br>
     * For CoreAsset
     *
     * @return BTSConnection
     */
    public BTSConnection getBTSConnection() {
        return myConnection;
    }

    /**
     * Removes the listeners and stops the notification worker.
     */
    public void destroy() {
        // Inputs stop first. The object leaves the connection's listeners and notification
        // subscribers, and the enqueuer is shut down so no new messages are queued. Then the timer
        // is stopped, and under lock myShouldRun is cleared and the worker is woken.
        myConnection.removeConnectionInfoListener(this);
        myConnection.unsubscribeNotification(this);
        // shutdown lets put tasks already submitted finish, but later execute calls throw
        // RejectedExecutionException. That is why the notification subscription is removed before
        // this call.
        myNotifEnqueuer.shutdown();
        TimerService timerService = TimerService.getInstance();
        timerService.stopTimer(btsNotificationActionListener);
        synchronized (lock) {
            myShouldRun = false;
            // The -1 message is put from a new thread because put blocks while the queue is full,
            // and doing it here would stall destroy while it holds lock. A worker blocked in take
            // leaves on that message. A worker waiting on lock leaves through notifyAll and the
            // cleared flag.
            new CoreAssetThread() {
                protected Object construct() throws Exception {
                    try {
                        myBTSNotifications.put(new BTSMessage(-1));
                    } catch (InterruptedException ex) {
                        //Nothing to do
                    }
                    return true;
                }
            }.start();
            lock.notifyAll();
        }
    }

    /**
     * Writes out the Hardware configuration as XML.<br>
     */
    private String getHWData() {
        // Serialises the current model as one XML string with the sections in a fixed order: BSs,
        // Cabinets, Cells, ObjectRelations, CellGroups, Units, Subunits, Links, then the EAC
        // sections. It needs a site with a cabinet. The element layout is the one
        // getConfigurationFile hands to the model builder when a snapshot is opened.
        StringBuilder xmlBuffer = new StringBuilder("<?xml version=\"1.0\"?><DBObjects><SiteConfMgmDB>");

        //<BSs>....</BSs>
        xmlBuffer.append("<BSs>");
        xmlBuffer.append(mySite.writeXML());
        xmlBuffer.append("</BSs>");

        Cabinet cabinet = mySite.getCabinet();
        //<Cabinets>...</Cabinets>
        xmlBuffer.append("<Cabinets>");
        // Only the site's single cabinet is written.
        xmlBuffer.append(cabinet.writeXML());
        xmlBuffer.append("</Cabinets>");

        //<Cells>...</Cells>
        xmlBuffer.append("<Cells>");
        for (int i = 0; i < mySite.getCells().size(); i++) {
            xmlBuffer.append(mySite.getCells().get(i).writeXML());
        }
        xmlBuffer.append("</Cells>");

        //<ObjectRelations>...</ObjectRelations>
        xmlBuffer.append("<ObjectRelations>");
        for (int i = 0; i < myObjectRelations.size(); i++) {
            xmlBuffer.append(myObjectRelations.get(i).writeXML());
        }
        xmlBuffer.append("</ObjectRelations>");

        //<CellGroups>...</CellGroups>
        xmlBuffer.append("<CellGroups>");
        // Cell groups come from a Set, so their order in the output follows that set's iteration
        // order.
        for (CellGroup cg : mySite.getCellGroups()) {
            xmlBuffer.append(cg.writeXML());
        }
        xmlBuffer.append("</CellGroups>");

        //<Units>
        xmlBuffer.append("<Units>");
        for (int i = 0; i < cabinet.getUnits().size(); i++) {
            xmlBuffer.append(cabinet.getUnits().get(i).writeXML());
        }
        xmlBuffer.append("</Units>");

        //<Subunits>
        xmlBuffer.append("<Subunits>");
        // Subunits and links are gathered unit by unit, so in each section the order follows the
        // cabinet's unit list.
        for (int i = 0; i < cabinet.getUnits().size(); i++) {
            Unit unit = cabinet.getUnits().get(i);

            for (int ii = 0; ii < unit.getSubUnits().size(); ii++) {
                xmlBuffer.append(unit.getSubUnits().get(ii).writeXML());
            }
        }
        xmlBuffer.append("</Subunits>");

        //<Links>
        xmlBuffer.append("<Links>");
        for (int i = 0; i < cabinet.getUnits().size(); i++) {
            Unit unit = cabinet.getUnits().get(i);

            for (int ii = 0; ii < unit.getLinks().size(); ii++) {
                xmlBuffer.append(unit.getLinks().get(ii).writeXML());
            }
        }
        xmlBuffer.append("</Links>");

        //<EACInputs> <EACOutputs></SiteConfMgmDB><DBObjects>
        xmlBuffer.append(getEACData());
        xmlBuffer.append("</SiteConfMgmDB></DBObjects>");

        return xmlBuffer.toString();
    }

    /**
     * Gets the EACInput and EACOutput elements and returns them as a string.
     *
     * @return Input and Output EAC data as a String
     */
    private String getEACData() {
        // Walks the EAC list twice so that all inputs come before all outputs, whatever their
        // order in the list. For example, [output A, input B, output C] gives EACInputs holding B
        // and EACOutputs holding A then C. An EAC that is neither subtype is not written.
        StringBuilder xmlBuffer = new StringBuilder("<EACInputs>");

        List<EAC> eacs = mySite.getEACs();
        for (int i = 0; i < eacs.size(); i++) {
            if (eacs.get(i) instanceof EACInput) {
                xmlBuffer.append(((EACInput) eacs.get(i)).writeXML());
            }
        }

        xmlBuffer.append("</EACInputs><EACOutputs>");
        for (int i = 0; i < eacs.size(); i++) {
            if (eacs.get(i) instanceof EACOutput) {
                xmlBuffer.append(((EACOutput) eacs.get(i)).writeXML());
            }
        }
        xmlBuffer.append("</EACOutputs>");
        return xmlBuffer.toString();
    }

    /**
     * Creates the HW model after hardware configuration file has been received.
     *
     * @param aConfigFile The file of the hardware configuration
     * @return status of method execution.<br>
     *         true  :  if HW model  success fully done<br>
     *         false :  if failed
     */
    private Boolean createHWModel(File aConfigFile) {
        // Every path returns true or false; the null is only a starting value.
        Boolean status = null;

        if (aConfigFile != null) {
            // The factory gets this manager and the file, and it is kept in the field for later
            // relation parsing during a rebuild.
            confObjFact = new ConfigurationObjectFactoryImpl(this, aConfigFile);
            // The received file is deleted right after the factory is constructed.
            aConfigFile.delete();

            try {
                mySite = (SiteImpl) confObjFact.createSite();
            } catch (Exception e) {
                myLogger.error("Cannot create model. ", e);
                // A failure in createSite stops the build with false before cabinet, cells or
                // relations are set. buildHWModel then installs a dummy site.
                return false;
            }

            if (mySite == null) {
                myLogger.warn("Error, no Site defined. Created dummy Site object.");
                // An empty dummy site lets the remaining steps run when the file defines no site.
                setSite(new SiteImpl(this));
            }

            // The connection's BTS id is taken from the site id before any other objects are
            // attached.
            myConnection.setBTSId(getSite().getId());
            //Create EACs and set list to site.
            ((SiteImpl) getSite()).doSetEACs(confObjFact.createEACs());

            //Get Cabinet from confObjFact if one was defined, otherwise null.
            Cabinet cabinet = confObjFact.getCabinet();

            //If there is no cabinet created, add a dummy cabinet.
            if (getSite().getCabinet() == null && cabinet == null) {
                // The dummy cabinet has the product code "Unknown" unless
                // setDefaultCabinetProductCode was called before the build.
                CabinetImpl dummyCabinet = new CabinetImpl(this);
                dummyCabinet.doSetProductCode(myDefaultCabinetProductCode);
                ((SiteImpl) getSite()).doSetCabinet(dummyCabinet);
                myLogger.warn("Error: no Cabinet(s) defined. Created dummy Cabinet object.");
            } else if (cabinet != null) {
                ((SiteImpl) getSite()).doSetCabinet(cabinet);
                // In this branch the factory cabinet replaces the site cabinet. If the factory
                // has no cabinet, the site keeps its own.
                myLogger.debug("Error: found cabinet " + cabinet.getId() + " belonging to non-existent Site . Added to Site " + getSite().getId() + ".");
            }

            //Get the units that weren't added to cabinets yet.
            List<UnitImpl> remainingUnits = confObjFact.getRemainingUnits();
            // Units the factory could not place are all moved into the site's cabinet. After the
            // branch above that cabinet is never null: it is the site's own, the factory's, or the
            // dummy.
            for (UnitImpl remainingUnit : remainingUnits) {
                CabinetImpl remainingUnitsCabinet = (CabinetImpl) getSite().getCabinet();
                remainingUnitsCabinet.doAddUnit(remainingUnit);

                myLogger.trace("cannot add unit " + remainingUnit.getId() + " to cabinet " +
                        remainingUnit.getCabinetId() + " in site " + remainingUnit.doGetSiteId() + ". Cabinet not found. " +
                        "Added to cabinet " + remainingUnitsCabinet.getId() + " in site " + getSite().getId() + ".");
            }

            ((SiteImpl) getSite()).doSetCells(confObjFact.createCells());
            // Cell groups are created before the relations are created and before
            // getCellGroupRelations is read for the site.
            confObjFact.createCellGroups();

            // Replaces the relation list with the factory's; the pending set is left unchanged.
            myObjectRelations = confObjFact.createObjectRelations();
            ((SiteImpl) getSite()).doSetCellGroups(confObjFact.getCellGroupRelations());

            status = new Boolean(true);
        } else {
            myLogger.error("Unable to build model. The HW configuration file is not defined.");
            status = new Boolean(false);
        }
        return status;
    }

    /**
     * Update Link(s) in the HW configuration.
     *
     * @param lilink The link object built from the notification.
     * @param aType Operation type: 22 insert, 23 update or 24 delete
     */
    private void updateLinkInformation(LinkImpl lilink, int aType) {

        // Finds the existing link by unit id and then by link id. A missing unit or link leaves
        // btsLilink null instead of failing. An exception during the lookup, for example when
        // there is no cabinet, abandons the call after a warning.
        LinkImpl btsLilink = null;
        UnitImpl aUnit = null;

        try {
            int unitId = lilink.getUnitId();
            aUnit = (UnitImpl) mySite.getCabinet().getUnit(unitId);
            if (aUnit != null) {
                for (Iterator it = aUnit.getLinks().iterator(); it.hasNext();) {
                    LinkImpl tempLink = (LinkImpl) it.next();

                    if (tempLink.getId() == lilink.getId()) {
                        btsLilink = tempLink;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            myLogger.warn("Error occured when trying to process link:", e);
            return;
        }

        if (aType == 24) {
            if (aUnit != null) {
                if (btsLilink != null) {
                    // On delete the unit reports the child removal (13 is the link type) while the
                    // link is still attached, then the link is taken out, and then the link itself
                    // reports removal.
                    aUnit.sendChildRemoved(btsLilink.getId(), 13);
                    aUnit.doDeleteLink(btsLilink);
                }
            } else {
                myLogger.warn("Unable to remove link with id " + Integer.toString(lilink.getId()) + " from unit with id " + Integer.toString(lilink.getUnitId()) + ": Unit doesn't exist in model.");
            }

            if (btsLilink != null) {
                btsLilink.sendObjectRemoved();
            } else {
                myLogger.warn("Unable to delete link with id " + Integer.toString(lilink.getId()) + " It doesn't exist or it has been deleted already.");
            }
        } else if (aType == 22) {
            if (btsLilink == null) {
                if (aUnit != null) {
                    aUnit.doAddLink(lilink);
                    aUnit.sendChildAdded(lilink.getId(), 13);
                } else {
                    myLogger.warn("Unable to insert link " + Integer.toString(lilink.getId()) + " to unit " + Integer.toString(lilink.getUnitId()) + ". Unit does not exist.");
                }
            } else {
                myLogger.debug("Unable to insert link " + Integer.toString(lilink.getId()) + " to unit " + Integer.toString(lilink.getUnitId()) + ". Link already exists in this unit. Continuing with update.");
                // Inserting a link that already exists falls through to the update branch below.
                aType = 23;
            }
        }

        if (aType == 23) {
            if (btsLilink != null) {
                btsLilink.update(lilink);
                btsLilink.sendObjectChanged();
            } else {
                myLogger.debug("Unable to update link " + Integer.toString(lilink.getId()) + ". Link with such id is not found in this configuration. Continuing with insert.");
                // Update of a missing link becomes an insert. Example: updating link 4 on unit 2
                // when unit 2 has no link 4. The recursive call with 22 looks it up again, finds
                // nothing, adds the link and reports childAdded. Its own aType stays 22, so the
                // recursion stops there.
                updateLinkInformation(lilink, 22);
            }
        }

        // Reached for every call. It logs only when the type is none of the three operations, in
        // which case no branch above did anything.
        if (!(aType == 23 || aType == 22 || aType == 24)) {
            myLogger.error("Unrecognised operation." + aType);
        }
    }

    /**
     * Modify Cell information in the configuration model.
     *
     * @param cell The cell object built from the notification.
     * @param aType Operation type, only update (23) is allowed
     */
    private void updateCellInformation(CellImpl cell, int aType) {

        // Only updates are applied. The existing cell is found by cell id, merged with the
        // notification's values and reports a change; a missing cell is only logged.
        if (aType == 23) {
            try {
                int cellId = cell.getCellId();
                CellImpl btsCell = null;

                btsCell = (CellImpl) mySite.getCell(cellId);
                if (btsCell != null) {
                    btsCell.update(cell);
                    btsCell.sendObjectChanged();
                } else {
                    myLogger.debug("Unable to update cell with id " + Integer.toString(cellId) + " Such cell doesn't exist in this configuration.");
                }
            } catch (Exception e) {
                myLogger.error("Error occured when trying to process cell: ", e);
            }
        } else {
            // nodeValueOf gives the operation's name for the log, next to the number.
            myLogger.error(AbstractBTSConfigObject.nodeValueOf(aType) + " (" + aType + ") is not allowed operation.");
        }
    }

    /**
     * Update, insert or delete Unit(s) in the HW configuration.
     *
     * @param unit The unit object built from the notification.
     * @param aType Operation type: 22 insert, 23 update or 24 delete
     */
    private void updateUnitInformation(UnitImpl unit, int aType) {
        // Works only with the site's single cabinet: both paths through the lookup set
        // btsNsCabinet to that cabinet, whether or not the unit was found. A lookup exception,
        // such as a missing cabinet, abandons the call.
        UnitImpl btsUnit = null;
        CabinetImpl aCabinet = null;
        CabinetImpl btsNsCabinet = null;

        int unitId, cabinetId;
        try {
            unitId = unit.getId();
            cabinetId = unit.getCabinetId();

            aCabinet = (CabinetImpl) mySite.getCabinet();
            btsUnit = (UnitImpl) aCabinet.getUnit(unitId);
            if (btsUnit != null) {
                btsNsCabinet = aCabinet;
            }

            //If unit is not found then add it to real Site's cabinet.
            if (btsNsCabinet == null) {
                btsNsCabinet = aCabinet;
            }
        } catch (Exception e) {
            myLogger.error("trying to process Unit: ", e);
            return;
        }

        if (aType == 24) {
            if (btsNsCabinet != null) {
                if (btsUnit != null) {
                    // The cabinet reports the child removal (10 is the unit type) before the unit
                    // is removed from the model, and then the unit reports its own removal.
                    btsNsCabinet.sendChildRemoved(btsUnit.getId(), 10);
                    btsNsCabinet.doRemoveUnitFromTheModel(btsUnit);
                }
            } else {
                myLogger.debug("Unable to remove unit with id " + Integer.toString(unitId) + " from cabinet with id " + Integer.toString(cabinetId) + ". Cabinet object not found.");
            }

            if (btsUnit != null) {
                btsUnit.sendObjectRemoved();
            } else {
                myLogger.debug("Unable to delete unit with id " + Integer.toString(unitId) + " It doesn't exist or it has been deleted already.");
            }
        } else if (aType == 22 ||
                aType == 23) {
            // Insert and update are handled the same way: an existing unit is updated in place and
            // a missing one is added. So a repeated insert acts as an update and an update of an
            // unknown unit acts as an insert.
            if (btsUnit != null) {
                btsUnit.update(unit);
                btsUnit.sendObjectChanged();
            } else {
                if (btsNsCabinet != null) {
                    btsNsCabinet.doAddUnit(unit);
                    btsNsCabinet.sendChildAdded(unit.getId(), 10);
                    // The site also gets a change event, since its cabinet's unit list has grown.
                    getSite().sendObjectChanged();
                    // Iterates over a copy because each insert changes the pending set: it removes
                    // the relation on success and adds it on failure. Example: a cell 3 to unit 7
                    // relation was parked while unit 7 was missing. Inserting unit 7 reaches
                    // updateObjectRelationInsertCellUnit(3, 7), which links the two and drops the
                    // relation from the pending set.
                    for (ObjectRelation pendingRelation : new ArrayList<ObjectRelation>(myPendingObjectRelations)) {
                        if (pendingRelation.getFromId() == unit.getId() ||
                                pendingRelation.getToId() == unit.getId()) {
                            myLogger.debug("Found pending relation for inserted unit. Trying to create the relation...");
                            writeLockingUpdateObjectRelationInsert(pendingRelation);
                        }
                    }
                } else {
                    myLogger.debug("Unable to insert unit with id " + Integer.toString(unitId) + " to cabinet with id " + Integer.toString(cabinetId) + ". Cabinet object not found.");
                }
            }
        } else {
            myLogger.warn("Unknown operation type " + aType);
        }
    }

    /**
     * Only the custom attributes are copied onto the existing group; a group that is not in the
     * model is not created here.
     */
    private void updateCellGroupInformation(CellGroupImpl cellgroup) {
        CellGroupImpl old = (CellGroupImpl) mySite.getCellGroup(cellgroup.getId());

        if (old != null) {
            myLogger.debug("Cellgroup with id " + old.getId() + " changed.");
            old.doSetCustomAttributes(cellgroup.getCustomAttributes());
            old.sendObjectChanged();
        } else {
            myLogger.warn("old CellGroup not existing with id " + cellgroup.getId());
        }
    }

    /**
     * 22 inserts under the relation lock, 23 changes nothing and 24 undoes the relation by id. Any
     * other operation value is ignored without a log.
     */
    private void updateObjectRelation(ObjectRelation relation, int aType) {
        if (aType == 22) {
            writeLockingUpdateObjectRelationInsert(relation);
        } else if (aType == 23) {
            // nothing to do on relation update
        } else if (aType == 24) {
            updateObjectRelationRemove(relation.getId());
        }
    }

    /**
     * The whole insert, including any removal of an older relation with the same id, runs while
     * this lock is held.
     */
    private void writeLockingUpdateObjectRelationInsert(ObjectRelation relation) {
        try {
            this.relationInsertLock.lock();
            updateObjectRelationInsert(relation);
        } finally {
            this.relationInsertLock.unlock();
        }
    }

    /**
     * Object relation insertion.
     * Object types: 5 cell, 10 unit, 14 subunit, 78 cellgroup.
     *
     * @param relation The relation to insert
     */
    private void updateObjectRelationInsert(ObjectRelation relation) {

        int fromType = relation.getFromType();
        int fromId = relation.getFromId();
        int toType = relation.getToType();
        int toId = relation.getToId();
        int relationType = relation.getType();

        // Checks for an existing relation with the same id. An identical relation ends the call. A
        // different one is undone first. The break after the remove is needed because
        // updateObjectRelationRemove deletes from myObjectRelations through its own iterator, and
        // continuing this for-each would then throw ConcurrentModificationException.
        for(ObjectRelation old : myObjectRelations) {
            if(old.getId() == relation.getId()) {
                myLogger.info("Relation did exist but operation was insert, check if nothing is changed.");
                if(    fromType == old.getFromType() &&
                        fromId == old.getFromId() &&
                        toType == old.getToType() &&
                        toId == old.getToId() &&
                        relationType == old.getType()) {
                    myLogger.debug("Relation mathces, no changes, return.");
                    return;
                }
                else {
                    myLogger.debug("Relation insert, different relation exists already with same id. Removing old relation and inserting new. Model could be corrupted.");
                    updateObjectRelationRemove(relation.getId());
                    break;
                }
            }
        }

        // The relation is appended before its end objects are looked up. Each helper takes it out
        // again and parks it in the pending set when an end object is missing. Type pairs not
        // listed below stay in the list without changing any model object.
        myObjectRelations.add(relation);
        // Argument order is normalised so each helper gets its ids in a fixed order. For example,
        // a relation from unit 7 (type 10) to cell 3 (type 5) calls
        // updateObjectRelationInsertCellUnit(3, 7).
        if (fromType == 5 && toType == 14) { // cell-subunit
            updateObjectRelationInsertCellSubUnit(fromId, toId, relation);
        } else if (fromType == 14 && toType == 5) { // subunit-cell
            updateObjectRelationInsertCellSubUnit(toId, fromId, relation);
        } else if (fromType == 5 && toType == 10) { // cell-unit
            updateObjectRelationInsertCellUnit(fromId, toId, relation);
        } else if (fromType == 10 && toType == 5) { // unit-cell
            updateObjectRelationInsertCellUnit(toId, fromId, relation);
        } else if (fromType == 5 && toType == 78) {  // cell-cellgroup
            updateObjectRelationInsertCellCellGroup(fromId, toId, relation);
        } else if (fromType == 78 && toType == 5) {  // cellgroup-cell
            updateObjectRelationInsertCellCellGroup(toId, fromId, relation);
        } else if (fromType == 10 && toType == 10) {
            // In a containment relation the from unit is the parent and the to unit the child.
            // Other unit-to-unit relations are recorded on both units alike.
            if (relationType == 9) {        // containment relation
                updateObjectRelationInsertUnitUnitContained(fromId, toId, relation);
            } else {
                updateObjectRelationInsertUnitUnit(fromId, toId, relation);
            }
        } else if (fromType == 78 && toType == 10) {  // cellgroup-unit
            updateObjectRelationInsertUnitCellGroup(toId, fromId, relation);
        } else if (fromType == 10 && toType == 78) { // unit-cellgroup
            updateObjectRelationInsertUnitCellGroup(fromId, toId, relation);
        }
    }

    /**
     * Searches the cells by cell id and every subunit of every unit. The subunit loop has no
     * break, so if several subunits share the id, the last one found is used. On success both
     * sides record each other's id and report a change. A parked relation is retried only when a
     * unit whose id equals its from or to id is inserted.
     */
    private void updateObjectRelationInsertCellSubUnit(int cellId, int subUnitId,ObjectRelation relation) {
        myLogger.debug("[CARelation] Cell-SubUnit object relation inserting, cell: " + cellId + " subunit: " + subUnitId);

        try {
            CellImpl btsNswCell = null;
            SubUnitImpl btsNswSubUnit = null;
            boolean foundCell = false;
            boolean foundSubUnit = false;

            Iterator <Cell> cellItr = mySite.getCells().iterator();
            while (cellItr.hasNext()) {
                // btsNswCell keeps the last cell visited even when none matches, so foundCell, not
                // the variable, decides whether a cell was found.
                btsNswCell = (CellImpl) cellItr.next();

                if (cellId == btsNswCell.getCellId()) {
                    myLogger.debug("[CARelation] Cell-SubUnit relation insert, cell found.");
                    foundCell = true;
                    break;
                }
            }

            Iterator <Unit> unitItr = mySite.getCabinet().getUnits().iterator();

            while (unitItr.hasNext()) {
                Iterator <SubUnit> subUnitItr = unitItr.next().getSubUnits().iterator();

                while (subUnitItr.hasNext()) {
                    SubUnitImpl subUnit = (SubUnitImpl) subUnitItr.next();

                    if (subUnitId == subUnit.getId()) {
                        myLogger.debug("[CARelation] Cell-SubUnit relation insert, subunit found.");
                        foundSubUnit = true;
                        btsNswSubUnit = subUnit;
                    }
                }
            }

            if (foundSubUnit && foundCell) {
                myLogger.debug("Cell-SubUnit relation insert, objects found.");
                btsNswCell.doAddRelationSubUnitId(subUnitId);
                btsNswSubUnit.doAddRelationCellId(cellId);
                //Send notif
                btsNswCell.sendObjectChanged();
                btsNswSubUnit.sendObjectChanged();
                // Removing from the pending set does nothing when the relation was never parked.
                myPendingObjectRelations.remove(relation);
            } else {
                myLogger.warn("[CARelation] Cell-SubUnit relation insert, missing objects. Adding relation to buffer...");
                myPendingObjectRelations.add(relation);
                // Undoes the append made by updateObjectRelationInsert, so the relation is in
                // either the list or the pending set, not both.
                myObjectRelations.remove(relation);
            }
        } catch (Exception e) {
            myLogger.error("[CARelation] Cannot insert ObjectRelation Cell-SubUnit ", e);
        }
    }

    /**
     * Finds the cell by cell id and the unit in the cabinet's unit list. Both must exist: then
     * each records the other's id and reports a change. Otherwise the relation moves from the list
     * to the pending set.
     */
    private void updateObjectRelationInsertCellUnit(int cellId, int unitId, ObjectRelation relation) {
        myLogger.debug("[CARelation] Cell-Unit object relation inserting, cell: " + cellId + " unit: " + unitId);

        try {
            CellImpl btsNswCell = null;
            UnitImpl btsNswUnit = null;
            boolean foundCell = false;
            boolean foundUnit = false;

            Iterator <Cell> cellItr = mySite.getCells().iterator();
            while (cellItr.hasNext()) {
                btsNswCell = (CellImpl) cellItr.next();

                if (cellId == btsNswCell.getCellId()) {
                    myLogger.debug("[CARelation] Cell-Unit relation insert, cell found.");
                    foundCell = true;
                    break;
                }
            }


            Iterator <Unit>  unitItr = mySite.getCabinet().getUnits().iterator();

            while (unitItr.hasNext()) {
                btsNswUnit = (UnitImpl) unitItr.next();

                if (unitId == btsNswUnit.getId()) {
                    myLogger.debug("[CARelation] Cell-Unit relation insert, unit found.");
                    foundUnit = true;
                    break;
                }
            }

            if (foundUnit && foundCell) {
                myLogger.debug("[CARelation] Cell-Unit relation insert, objects found.");
                btsNswCell.doAddRelationUnitId(unitId);
                btsNswUnit.doAddRelationCellId(cellId);
                //Send notif
                btsNswCell.sendObjectChanged();
                btsNswUnit.sendObjectChanged();
                myPendingObjectRelations.remove(relation);
            } else {
                myLogger.warn("[CARelation] Cell-Unit relation insert, missing objects, cell: " + cellId + " unit: " + unitId + ". . Adding relation to buffer...");
                myPendingObjectRelations.add(relation);
                myObjectRelations.remove(relation);
            }
        } catch (Exception e) {
            myLogger.error("[CARelation] Cannot insert ObjectRelation Cell-Unit ", e);
        }
    }

    /**
     * Only the cell has to exist. A missing group is created with this id and added to the site's
     * set. The cell gets the group and the group gets the cell id, and then the site and the cell
     * both report a change.
     */
    private void updateObjectRelationInsertCellCellGroup(int cellId, int cellGroupId, ObjectRelation relation) {
        myLogger.debug("[CARelation] Cell-CellGroup object relation inserting, cell: " + cellId + " cellgroup: " + cellGroupId);

        try {
            CellImpl btsNswCell = null;
            CellGroupImpl btsNswCellGroup = null;
            boolean foundCell = false;
            boolean foundCellGroup = false;

            Iterator <Cell> cellItr = mySite.getCells().iterator();
            while (cellItr.hasNext()) {
                btsNswCell = (CellImpl) cellItr.next();

                if (cellId == btsNswCell.getCellId()) {
                    myLogger.debug("[CARelation] Cell-CellGroup relation insert, cell found.");
                    foundCell = true;
                    break;
                }
            }

            if (foundCell) {
                Set <CellGroup> cellGroups = mySite.getCellGroups();
                Iterator <CellGroup> it = cellGroups.iterator();
                while (it.hasNext()) {
                    btsNswCellGroup = (CellGroupImpl) it.next();

                    if (btsNswCellGroup.getId() == cellGroupId) {
                        foundCellGroup = true;
                        break;
                    }
                }

                if (!foundCellGroup) {
                    btsNswCellGroup = new CellGroupImpl(cellGroupId);
                    cellGroups.add(btsNswCellGroup);
                    // The set passed back is the same one the site returned, now holding the new
                    // group.
                    mySite.doSetCellGroups(cellGroups);
                }

                btsNswCellGroup.doAddCell(cellId);
                btsNswCell.doSetCellGroupRelation(btsNswCellGroup);

                //Send notif
                mySite.sendObjectChanged();
                btsNswCell.sendObjectChanged();
                myPendingObjectRelations.remove(relation);
            } else {
                myLogger.warn("[CARelation] Cell-CellGroup relation insert, missing cell, cell: " + cellId + " cellgroup: " + cellGroupId + ". Adding relation to buffer...");
                myPendingObjectRelations.add(relation);
                myObjectRelations.remove(relation);
            }
        } catch (Exception e) {
            myLogger.error("[CARelation] Cannot insert ObjectRelation Cell-CellGroup ", e);
        }
    }

    /**
     * Both units are found through searchUnitFromModel. The parent records the child's id and the
     * child records the parent's id, so undoing the relation means clearing both.
     */
    private void updateObjectRelationInsertUnitUnitContained(int unit1Id, int unit2Id, ObjectRelation relation) {
        myLogger.debug("[CARelation] Unit-Unit Contained object relation inserting, from: " + unit1Id + " to: " + unit2Id);

        try {
            UnitImpl btsNswUnit = null;
            UnitImpl btsNswChildUnit = null;

            btsNswUnit = searchUnitFromModel(unit1Id);
            btsNswChildUnit = searchUnitFromModel(unit2Id);

            if (btsNswUnit != null && btsNswChildUnit != null) {
                myLogger.debug("[CARelation] Unit-Unit Contained relation insert, Units found. " + unit1Id + " " + unit2Id);
                btsNswUnit.doAddContainedRelationUnitId(unit2Id);
                btsNswChildUnit.doSetParentUnitId(unit1Id);

                btsNswUnit.sendObjectChanged();
                btsNswChildUnit.sendObjectChanged();
                myPendingObjectRelations.remove(relation);
            } else {
                myLogger.warn("[CARelation] Unit-Unit Contained relation insert, missing objects, unit1: " + unit1Id + " unit2: " + unit2Id + ". Adding relation to buffer...");
                myPendingObjectRelations.add(relation);
                myObjectRelations.remove(relation);
            }
        } catch (Exception e) {
            myLogger.error("[CARelation] Cannot insert ObjectRelation Unit-Unit Contained", e);
        }
    }

    /**
     * A relation that is not containment is recorded the same way on both units, each holding the
     * other's id.
     */
    private void updateObjectRelationInsertUnitUnit(int unit1Id, int unit2Id, ObjectRelation relation) {
        myLogger.debug("[CARelation] Unit-Unit object relation inserting, unit1: " + unit1Id + " unit2: " + unit2Id);

        try {
            UnitImpl btsNswUnit1 = null;
            UnitImpl btsNswUnit2 = null;

            btsNswUnit1 = searchUnitFromModel(unit1Id);
            btsNswUnit2 = searchUnitFromModel(unit2Id);

            if (btsNswUnit1 != null && btsNswUnit2 != null) {
                myLogger.debug("Unit-Unit relation insert, Units found.");
                btsNswUnit1.doAddRelationUnitId(unit2Id);
                btsNswUnit2.doAddRelationUnitId(unit1Id);
                btsNswUnit1.sendObjectChanged();
                btsNswUnit2.sendObjectChanged();
                myPendingObjectRelations.remove(relation);
            } else {
                myLogger.warn("[CARelation] Unit-Unit relation insert, missing objects, unit1: " + unit1Id + " unit2: " + unit2Id + ". Adding relation to buffer...");
                myPendingObjectRelations.add(relation);
                myObjectRelations.remove(relation);
            }
        } catch (Exception e) {
            myLogger.error("[CARelation] Cannot insert ObjectRelation Unit-Unit", e);
        }
    }

    /**
     * Only the unit has to exist; a missing group is created and added to the site as in the cell
     * case. The group records the unit id and the unit records the group object.
     */
    private void updateObjectRelationInsertUnitCellGroup(int unitId, int cellGroupId,ObjectRelation relation) {
        myLogger.debug("[CARelation] Unit-CellGroup object relation inserting, unit: " + unitId + " cellgroup: " + cellGroupId);
        UnitImpl btsNswUnit = null;
        CellGroupImpl btsNswCellGroup = null;
        boolean foundCellgroup = false;

        try {
            btsNswUnit = searchUnitFromModel(unitId);
            if (btsNswUnit != null) {
                myLogger.debug("[CARelation] Unit-CellGroup object relation insert, unit found.");
                Set <CellGroup> cellGroups = mySite.getCellGroups();
                Iterator <CellGroup> it = cellGroups.iterator();

                while (it.hasNext()) {
                    btsNswCellGroup = (CellGroupImpl) it.next();

                    if (btsNswCellGroup.getId() == cellGroupId) {
                        foundCellgroup = true;
                        break;
                    }
                }

                if (!foundCellgroup) {
                    btsNswCellGroup = new CellGroupImpl(cellGroupId);
                    cellGroups.add(btsNswCellGroup);
                    mySite.doSetCellGroups(cellGroups);
                }

                btsNswCellGroup.doAddUnit(unitId);
                btsNswUnit.doAddCellGroupRelation(btsNswCellGroup);

                //Send notif
                mySite.sendObjectChanged();
                btsNswUnit.sendObjectChanged();
                myPendingObjectRelations.remove(relation);
            } else {
                myLogger.warn("[CARelation] Unit-CellGroup relation insert, missing unit, unit1: " + unitId + " cellGroup: " + cellGroupId + ". Adding relation to buffer...");
                myPendingObjectRelations.add(relation);
                myObjectRelations.remove(relation);
            }
        } catch (Exception e) {
            myLogger.error("[CARelation] Cannot remove ObjectRelation Unit-CellGroup", e);
        }
    }

    /**
     * Object relation removing.
     * Object types: 5 cell, 10 unit, 14 subunit, 78 cellgroup.
     *
     * @param objrelId The id of the relation to remove
     */
    private void updateObjectRelationRemove(int objrelId) {
        // Removes every listed relation with this id and undoes the last one removed. When nothing
        // matches, the model is left as it is. The dispatch matches updateObjectRelationInsert,
        // with argument order normalised the same way.
        myLogger.debug("[CARelation] Relation remove " + objrelId);

        //Get old relation
        ObjectRelation oldRelation = null;
        Iterator <ObjectRelation> relationItr = myObjectRelations.iterator();
        while(relationItr.hasNext()) {
            ObjectRelation r = relationItr.next();
            if(r.getId() == objrelId) {
                oldRelation = r;
                relationItr.remove();
            }
        }

        if(oldRelation == null) {
            myLogger.debug("[CARelation] Cannot delete relation, not found in existing relations.");
            return;
        }
        else {
            myLogger.debug("[CARelation] Old relation found, continuing delete.");
        }

        int fromType = oldRelation.getFromType();
        int fromId = oldRelation.getFromId();
        int toType = oldRelation.getToType();
        int toId = oldRelation.getToId();
        int relationType = oldRelation.getType();

        // Uses the stored relation's types and ids, not the caller's, so a delete that carries
        // only an id still undoes the right link.
        if (fromType == 5 && toType == 14) { // cell-subunit
            updateObjectRelationRemoveCellSubUnit(fromId, toId);
        } else if (fromType == 14 && toType == 5) { // subunit-cell
            updateObjectRelationRemoveCellSubUnit(toId, fromId);
        } else if (fromType == 5 && toType == 10) { // cell-unit
            updateObjectRelationRemoveCellUnit(fromId, toId);
        } else if (fromType == 10 && toType == 5) { // unit-cell
            updateObjectRelationRemoveCellUnit(toId, fromId);
        } else if (fromType == 5 && toType == 78) {  //cell-cellgroup
            updateObjectRelationRemoveCellCellGroup(fromId, toId);
        } else if (fromType == 78 && toType == 5) {  // cellgroup-cell
            updateObjectRelationRemoveCellCellGroup(toId, fromId);
        } else if (fromType == 10 && toType == 10) {
            if (relationType == 9) { // containment relation
                updateObjectRelationRemoveUnitUnitContained(fromId, toId);
            } else {
                updateObjectRelationRemoveUnitUnit(fromId, toId);
            }
        } else if (fromType == 78 && toType == 10) {  // cellgroup-unit
            updateObjectRelationRemoveUnitCellGroup(toId, fromId);
        } else if (fromType == 10 && toType == 78) { // unit-cellgroup
            updateObjectRelationRemoveUnitCellGroup(fromId, toId);
        }
    }

    /**
     * Missing objects are allowed: the cell side is cleared if the cell is found, and the subunit
     * side if the subunit is found. Change events are sent from inside the subunit match, so they
     * go out only when a subunit with this id exists. The method returns at the first match.
     */
    private void updateObjectRelationRemoveCellSubUnit(int cellId, int subunitId) {
        myLogger.debug("[CARelation] Cell-SubUnit object relation deleting.");
        try {
            CellImpl btsNswCell = null;
            boolean foundCell = false;

            Iterator <Cell> cellItr = mySite.getCells().iterator();
            while (cellItr.hasNext()) {
                btsNswCell = (CellImpl) cellItr.next();

                if (cellId == btsNswCell.getCellId()) {
                    myLogger.debug("[CARelation] Cell-SubUnit relation delete, cell found.");
                    btsNswCell.doDeleteRelationSubUnitId(subunitId);
                    foundCell = true;
                    break;
                }
            }

            Iterator <Unit> unitItr = mySite.getCabinet().getUnits().iterator();

            while (unitItr.hasNext()) {
                Unit btsNswUnit = unitItr.next();
                Iterator <SubUnit> subUnitIt = btsNswUnit.getSubUnits().iterator();

                while (subUnitIt.hasNext()) {
                    SubUnitImpl btsNsSubUnit = (SubUnitImpl) subUnitIt.next();

                    if (subunitId == btsNsSubUnit.getId()) {
                        myLogger.debug("[CARelation] Cell-SubUnit relation delete, subunit found.");
                        btsNsSubUnit.doDeleteRelationCellId(cellId);

                        //Send notif
                        if (foundCell) {
                            btsNswCell.sendObjectChanged();
                        }
                        btsNsSubUnit.sendObjectChanged();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            myLogger.warn("[CARelation] Cannot remove ObjectRelation Cell-SubUnit ", e);
        }
    }

    /**
     * Same pattern as the cell-subunit removal: the cell side is cleared if found, and events are
     * sent only once the unit with this id is found.
     */
    private void updateObjectRelationRemoveCellUnit(int cellId, int unitId) {
        myLogger.debug("[CARelation] Cell-Unit object relation deleting.");
        try {

            CellImpl btsNswCell = null;
            boolean foundCell = false;

            Iterator <Cell> cellItr = mySite.getCells().iterator();

            while (cellItr.hasNext()) {
                btsNswCell = (CellImpl) cellItr.next();

                if (cellId == btsNswCell.getCellId()) {
                    myLogger.debug("[CARelation] Cell-Unit relation delete, cell found.");
                    btsNswCell.doDeleteRelationUnitId(unitId);
                    foundCell = true;
                    break;
                }
            }

            Iterator <Unit> unitItr = mySite.getCabinet().getUnits().iterator();

            while (unitItr.hasNext()) {
                UnitImpl btsNswUnit = (UnitImpl) unitItr.next();

                if (unitId == btsNswUnit.getId()) {
                    myLogger.debug("[CARelation] Cell-Unit relation delete, unit found.");
                    btsNswUnit.doDeleteRelationCellId(cellId);
                    //Send notif
                    if (foundCell) {
                        btsNswCell.sendObjectChanged();
                    }
                    btsNswUnit.sendObjectChanged();
                    return;
                }
            }
        } catch (Exception e) {
            myLogger.warn("[CARelation] Cannot remove ObjectRelation Cell-Unit ", e);
        }
    }

    /**
     * A cell matches only when both its id and its current group's id agree, so a cell already
     * moved to another group keeps that group. The group with this id drops the cell id either
     * way, and the site always reports a change.
     */
    private void updateObjectRelationRemoveCellCellGroup(int cellId, int cellgroupId) {
        myLogger.debug("[CARelation] Cell-CellGroup object relation deleting.");
        try {
            CellImpl btsNswCell = null;
            boolean foundCell = false;

            Iterator <Cell> cellItr = mySite.getCells().iterator();
            while (cellItr.hasNext()) {
                btsNswCell = (CellImpl) cellItr.next();

                if (cellId == btsNswCell.getCellId() && cellgroupId == btsNswCell.getCellGroup().getId()) {
                    myLogger.debug("[CARelation] Cell-CellGroup relation delete, cell found.");
                    btsNswCell.doSetCellGroupRelation(null);
                    foundCell = true;
                    break;
                }
            }
            Iterator <CellGroup> itr = mySite.getCellGroups().iterator();
            while (itr.hasNext()) {
                CellGroupImpl btsNswCellGroup = (CellGroupImpl) itr.next();

                if (cellgroupId == btsNswCellGroup.getId()) {
                    myLogger.debug("[CARelation] Cell-CellGroup relation delete, cellgroup found.");
                    btsNswCellGroup.doRemoveCell(cellId);
                    break;
                }
            }

            //Send notif
            if (foundCell) {
                btsNswCell.sendObjectChanged();
            }
            mySite.sendObjectChanged();
        } catch (Exception e) {
            myLogger.warn("[CARelation] Cannot remove ObjectRelation Cell-CellGroup", e);
        }
    }

    /**
     * Each side is cleared only if that unit still exists; the child's parent id goes back to -1.
     */
    private void updateObjectRelationRemoveUnitUnitContained(int unit1Id, int unit2Id) {
        myLogger.debug("[CARelation] Unit-Unit Contained object relation deleting.");
        try {

            UnitImpl btsNswUnit = null;
            UnitImpl btsNswChildUnit = null;

            btsNswUnit = searchUnitFromModel(unit1Id);
            btsNswChildUnit = searchUnitFromModel(unit2Id);

            if (btsNswUnit != null) {
                myLogger.debug("[CARelation] Unit-Unit Contained relation delete, fromUnit found.");
                btsNswUnit.doRemoveContainedRelationUnitId(unit2Id);
            }

            if (btsNswChildUnit != null) {
                myLogger.debug("[CARelation] Unit-Unit Contained relation delete, toUnit found.");
                btsNswChildUnit.doSetParentUnitId(-1);
            }

            myLogger.debug("[CARelation] Unit-Unit Contained relation delete, calling objectChanged.");
            if (btsNswUnit != null) {
                btsNswUnit.sendObjectChanged();
            }
            if (btsNswChildUnit != null) {
                btsNswChildUnit.sendObjectChanged();
            }
        } catch (Exception e) {
            myLogger.warn("[CARelation] Cannot remove ObjectRelation Unit-Unit Contained", e);
        }
    }

    /**
     * Each unit drops the other's id, if that unit is still in the model.
     */
    private void updateObjectRelationRemoveUnitUnit(int unit1Id, int unit2Id) {
        myLogger.debug("[CARelation] Unit-Unit object relation deleting.");
        try {
            UnitImpl btsNswUnit = null;
            UnitImpl btsNswUnit2 = null;

            btsNswUnit = searchUnitFromModel(unit1Id);
            btsNswUnit2 = searchUnitFromModel(unit2Id);

            if (btsNswUnit != null) {
                myLogger.debug("[CARelation] Unit-Unit relation delete, fromUnit found.");
                btsNswUnit.doRemoveRelationUnitId(unit2Id);
            }

            if (btsNswUnit2 != null) {
                myLogger.debug("[CARelation] Unit-Unit relation delete, toUnit found.");
                btsNswUnit2.doRemoveRelationUnitId(unit1Id);
            }

            myLogger.debug("[CARelation] Unit-Unit relation delete, calling objectChanged.");

            if (btsNswUnit != null) {
                btsNswUnit.sendObjectChanged();
            }
            if (btsNswUnit2 != null) {
                btsNswUnit2.sendObjectChanged();
            }
        } catch (Exception e) {
            myLogger.warn("[CARelation] Cannot remove ObjectRelation Unit-Unit", e);
        }
    }

    /**
     * The loop has no break, so every group with this id drops the unit. The unit, if found, drops
     * that group and reports a change, and the site reports a change for each matching group.
     */
    private void updateObjectRelationRemoveUnitCellGroup(int unitId, int cellgroupId) {
        myLogger.debug("[CARelation] Unit-CellGroup object relation deleting.");

        try {
            UnitImpl btsNswUnit = searchUnitFromModel(unitId);

            /* find the site's cell groups with the given id */
            Iterator <CellGroup> it = mySite.getCellGroups().iterator();

            while (it.hasNext()) {
                CellGroup btsNszg = it.next();

                if (btsNszg.getId() == cellgroupId) {
                    myLogger.debug("[CARelation] Unit-CellGroup relation delete, CellGroup found.");
                    CellGroupImpl ncg = (CellGroupImpl) btsNszg;
                    ncg.doRemoveUnit(unitId);

                    if (btsNswUnit != null) {
                        myLogger.debug("[CARelation] Unit-CellGroup relation delete, Unit found.");
                        btsNswUnit.doRemoveCellGroupRelation(ncg);
                        btsNswUnit.sendObjectChanged();
                    }
                    //Send notif
                    mySite.sendObjectChanged();
                }
            }
        } catch (Exception e) {
            myLogger.warn("[CARelation] Cannot remove ObjectRelation Unit-CellGroup", e);
        }
    }

    /**
     * Update the Site information in the HW configuration.
     *
     * @param site The site object built from the notification.
     * @param aType Operation type: 22 insert or 23 update are allowed
     */
    private void updateSiteInformation(SiteImpl site, int aType) {
        // Insert and update both merge into the existing site object; mySite itself is never
        // replaced here.
        if (aType == 22 ||
                aType == 23) {
            mySite.update(site);
            mySite.sendObjectChanged();
        } else {
            // other operations, e.g. delete, are not allowed for the site
            myLogger.warn(aType + " is not allowed operation.");
        }
    }

    /**
     * Update SubUnit(s) in the HW configuration.
     *
     * @param subUnit The subunit object built from the notification.
     * @param aType Operation type: 22 insert, 23 update or 24 delete
     */
    private void updateSubUnitInformation(SubUnitImpl subUnit, int aType) {
        // The existing subunit is found through its parent unit id. If there is no parent, both
        // the parent and the subunit stay null.
        UnitImpl btsNsParentUnit = null;
        SubUnitImpl btsNsSubUnit = null;
        int subUnitId;
        int parentUnitId;

        try {
            subUnitId = subUnit.getId();
            parentUnitId = subUnit.getParentUnitId();
            if (mySite.getCabinet().getUnit(parentUnitId) != null) {
                btsNsParentUnit = (UnitImpl) mySite.getCabinet().getUnit(parentUnitId);
                btsNsSubUnit = (SubUnitImpl) btsNsParentUnit.getSubUnit(subUnitId);
            }
        } catch (Exception e) {
            myLogger.error("trying to process SubUnit", e);
            return;
        }

        // A missing subunit on update becomes an insert, and an existing one on insert becomes an
        // update. Both branches repeat the same parent lookup, so there is at most one redirect: a
        // 22 that finds the subunit goes to 23, which finds it too.
        if (aType == 23) {
            if (btsNsSubUnit != null) {
                // update subunit information
                btsNsSubUnit.update(subUnit);
                btsNsSubUnit.sendObjectChanged();
            } else {
                // no old to modify
                myLogger.debug("Unable to update subunit with id " + Integer.toString(subUnitId) + " Such subunit doesn't exist in this configuration. Continue with insert.");
                updateSubUnitInformation(subUnit, 22);
            }
        } else if (aType == 22) {
            //insert subunit
            if (btsNsParentUnit != null) {
                if (btsNsParentUnit.getSubUnit(subUnitId) == null) {
                    btsNsParentUnit.doAddSubUnit(subUnit);
                    // 14 is the subunit type in the child-added event sent by the parent unit.
                    btsNsParentUnit.sendChildAdded(subUnitId, 14);
                } else {
                    myLogger.debug("Unable to insert subunit with id " + Integer.toString(subUnitId) + " Such subunit already exists in unit with id " + parentUnitId);
                    updateSubUnitInformation(subUnit, 23);
                }
            } else {
                // Without the parent unit in the model, nothing is inserted.
                myLogger.debug("Unable to insert subunit with id " + Integer.toString(subUnitId) + " Parent unit object with id " + parentUnitId + " not found. ");
            }
        } else if (aType == 24) {
            if (btsNsSubUnit != null) {
                //delete subunit
                if (btsNsParentUnit != null) {
                    // The parent reports the child removal before the subunit is deleted, and then
                    // the subunit reports its own removal.
                    btsNsParentUnit.sendChildRemoved(btsNsSubUnit.getId(), 14);
                    btsNsParentUnit.doDeleteSubUnit(btsNsSubUnit);
                } else {
                    myLogger.debug("Unable to delete subunit with id " + Integer.toString(subUnitId) + " from parent unit with id " + Integer.toString(parentUnitId) + ". Parent Unit object not found.");
                }
                btsNsSubUnit.sendObjectRemoved();
            } else {
                myLogger.debug("Unable to delete subunit with id " + Integer.toString(subUnitId) + " Such subunit doesn't exist in this configuration.");
            }
        } else {
            // unknown operation
            myLogger.warn(aType + " is not allowed operation.");
        }
    }

    /**
     * Handle the notification that a message from BTS has been received.
     * <code><b>aMessage</b></code> BTSMessage message object
     * @param aMessage
     */
    private void handleNotification(final BTSMessage aMessage) {
        /* This is happening in another thread */

        Runnable task = new Runnable() {
            // The put runs on a single enqueuing thread so the notification callback never blocks
            // when the 150-slot queue is full, and messages enter the queue in arrival order.
            public void run() {
                try {
                    if(myBTSNotifications.remainingCapacity() == 0 ) {
                        myLogger.debug("Notification queue is full. Waiting for space to become available...");
                        myBTSNotifications.put(aMessage);
                        myLogger.debug("Space available again, adding notification to queue.");
                    } else {
                        myBTSNotifications.put(aMessage);
                    }
                } catch (InterruptedException e) {
                    // An interrupted put drops this message after logging it.
                    myLogger.error("Failed to put message to queue", e);
                }

            }};

        // Returns at once; the enqueuer thread performs the put in submission order.
        myNotifEnqueuer.execute(task);
    }

    /**
     * Modify Input EAC information in the configuration model.
     *
     * @param eac The EAC object built from the notification
     * @param aType Operation type, only update (23) is allowed
     */
    private void updateInputEACInformation(EACInputImpl eac, int aType) {
        // Finds the model EAC by both EAC id and unit id, so EACs with the same id on different
        // units stay separate. A lookup exception abandons the call.
        EACInputImpl btsEACInput = null;
        int eacId;

        try {
            eacId = eac.getId();
            int unitId = eac.getUnitId();
            SiteImpl loSite = (SiteImpl) getSite();

            if (loSite.getInputEAC(eacId, unitId) != null) {
                btsEACInput = (EACInputImpl) loSite.getInputEAC(eacId, unitId);
            }
        } catch (Exception ex) {
            myLogger.error("trying to process input EAC: ", ex);
            return;
        }

        if (aType == 23) {
            if (btsEACInput != null) {
                // update EAC information
                btsEACInput.update(eac);
                Vector <ObjectChangeListener> list = btsEACInput.getObjectChangeListeners();

                for (int i = 0; i < list.size(); i++) {
                    // Listeners of the model EAC receive the object built from the notification,
                    // not the updated model object.
                    list.elementAt(i).objectChanged(eac);
                }
            } else {
                // no old to modify
                myLogger.debug("Unable to modify Input EAC " + eacId + ". " + "Input EAC does not exist in this configuration.");
            }
        } else {
            // only update is allowed for EACs
            myLogger.warn(aType + " is not allowed operation for EAC.");
        }
    }

    /**
     * Get the IDs of the Cells controlled by the Unit.
     *
     * @param aUnitId unitId
     * @return List of cell ids.
     */
    private final List <Integer> getUnitRelatedCellIds(int aUnitId) {
        // Collects the from ids of cell-to-unit relations of type 2 whose to id is this unit. For
        // example, relations 3→7 and 4→7 of that kind give [3, 4] for unit 7.
        List <Integer> list = new ArrayList <Integer>(10);
        for (int index = 0; index < myObjectRelations.size(); index++) {
            ObjectRelationImpl relation = (ObjectRelationImpl) myObjectRelations.get(index);
            // cell (5) to unit (10) relations
            if (relation.getFromType() == 5 && relation.getToType() == 10 && relation.getType() == 2) {
                if (relation.getToId() == aUnitId) {
                    list.add(new Integer(relation.getFromId()));
                }
            }
        }
        return list;
    }

    /**
     * Modify Output EAC information in the configuration model.
     *
     * @param eac The EAC object built from the notification
     * @param aType Operation type, only update (23) is allowed
     */
    private void updateOutputEACInformation(EACOutputImpl eac, int aType) {
        // Same as the input EAC update, using the site's output EACs: lookup by EAC id and unit
        // id, merge, and listeners get the notification's object.
        EACOutputImpl btsEACOutput = null;
        int eacId;
        try {
            eacId = eac.getId();
            int unitId = eac.getUnitId();

            if (getSite().getOutputEAC(eacId, unitId) != null) {
                btsEACOutput = (EACOutputImpl) getSite().getOutputEAC(eacId, unitId);
            }
        } catch (Exception ex) {
            myLogger.error("trying to process output EAC: ", ex);
            return;
        }
        if (aType == 23) {
            if (btsEACOutput != null) {
                // update EAC information
                btsEACOutput.update(eac);
                Vector <ObjectChangeListener> list = btsEACOutput.getObjectChangeListeners();
                for (int i = 0; i < list.size(); i++) {
                    list.elementAt(i).objectChanged(eac);
                }
            } else {
                // no old to modify
                myLogger.debug("Unable to modify Output EAC " + eacId + ". " + "Output EAC does not exist in this configuration.");
            }
        } else {
            // only update is allowed for EACs
            myLogger.warn(aType + " is not allowed operation for EAC.");
        }
    }

    /**
     * Sets the site object.
     *
     * @param site The site.
     */
    private void setSite(SiteImpl site) {
        // Used for dummy sites after a failed or partial build.
        mySite = site;
    }

    /**
     * Checks the BTS notifications and process the ones
     * that relate to the configuration.
     * Object types: 3 site, 5 cell, 10 unit, 11 input EAC, 12 output EAC,
     * 13 link, 14 subunit, 48 object relation, 78 cellgroup.
     *
     * @param aMessage The message.
     */
    private synchronized void processNotification(BTSMessage aMessage) {
        // Synchronized on this, so the worker and the rebuild thread, which calls this through
        // sendRebuildNotification, never apply changes at the same time. A null message only logs
        // and matches neither type below.
        if (aMessage == null) {
            myLogger.debug("BTSConfigurationManagerImpl.processnotif start, message is null");
        }
        if (aMessage instanceof DataChangeNotif) {
            DataChangeNotif notification = (DataChangeNotif) aMessage;
            try {
                NodeList objNode = notification.getConfigObjectData();
                StringBuffer buff = new StringBuffer();
                // Builds a trace copy of the object data. The catch keeps a failure here, such as
                // data that is absent, from stopping the processing below.
                for (int i = 0; i < objNode.getLength(); i++) {
                    buff.append(Tools.xmlToString(objNode.item(i)));
                }
                myLogger.trace("BTSConfigurationManagerImpl.processnotif, db: " + buff);
            } catch (Exception e) {
                myLogger.debug("BTSConfigurationManagerImpl.processnotif, probl. logloop. " + e);
            }

            // With object data present, a new object is built and sent to the matching update
            // method. Without data, only deletes by object id are handled, using the model's own
            // objects.
            if (notification.getConfigObjectData() != null) {
                // This local factory is built without a file and shadows the field, so processing
                // notifications never replaces the factory the rebuild uses.
                ConfigurationObjectFactoryImpl confObjFact = new ConfigurationObjectFactoryImpl(this);
                if (notification.getConfigObjectType() == 10) {

                    UnitImpl btsNewUnit = confObjFact.createUnit(notification.getConfigObjectData());

                    // An id of 0 or -1 is treated as a failed parse and the notification is
                    // dropped with an error.
                    if (btsNewUnit != null && (btsNewUnit.getId() != 0) && (btsNewUnit.getId() != -1)) {
                        // A unit without a cabinet id is not used as data. Its existing model unit
                        // is looked up by id and passed back in, so the update or delete works on
                        // the model object itself.
                        if (btsNewUnit.getCabinetId() == -1) {
                            UnitImpl btsUnit = searchUnitFromModel(btsNewUnit.getId());
                            if (btsUnit != null) {
                                updateUnitInformation(btsUnit, notification.getOperationType());
                            } else {
                                myLogger.error("Inconsistent information. " + btsNewUnit.getId() + " not found. Object does not exist in model.");
                            }
                        } else {
                            updateUnitInformation(btsNewUnit, notification.getOperationType());
                        }
                    } else {
                        myLogger.error("Processing DataChangeNotif for unit failed. Object couldn't be created from " + notification.getConfigObjectData());
                    }
                } else if (notification.getConfigObjectType() == 13) {
                    LinkImpl activeLink = null;
                    activeLink = confObjFact.createLink(notification.getConfigObjectData());

                    if (activeLink != null && (activeLink.getId() != 0) && (activeLink.getId() != -1)) {
                        updateLinkInformation(activeLink, notification.getOperationType());
                    } else {
                        myLogger.error("Processing DataChangeNotif for link failed. Object couldn't be created from " + notification.getConfigObjectData());
                    }
                } else if (notification.getConfigObjectType() == 3) {
                    SiteImpl activeSite = confObjFact.createSite(notification.getConfigObjectData());

                    if (activeSite != null) {
                        updateSiteInformation(activeSite, notification.getOperationType());
                    } else {
                        myLogger.error("Processing DataChangeNotif for site failed. Object couldn't be created from " + notification.getConfigObjectData());
                    }
                } else if (notification.getConfigObjectType() == 14) {
                    SubUnitImpl btsNewSubUnit = null;
                    btsNewSubUnit = confObjFact.createSubUnit(notification.getConfigObjectData());

                    if (btsNewSubUnit != null && (btsNewSubUnit.getId() != 0) && (btsNewSubUnit.getId() != -1)) {
                        // A subunit delete without a parent id finds the parent by searching every
                        // unit for the subunit id, then passes the model's own subunit.
                        if (btsNewSubUnit.getParentUnitId() == -1 && notification.getOperationType() == 24) {
                            UnitImpl btsUnit = searchParentUnitFromModel(btsNewSubUnit.getId());
                            if (btsUnit != null) {
                                updateSubUnitInformation((SubUnitImpl) btsUnit.getSubUnit(btsNewSubUnit.getId()), notification.getOperationType());
                            } else {
                                myLogger.error("Processing DataChangeNotif for subunit failed. Object couldn't be created from " + notification.getConfigObjectData() + " and parent not found in model.");
                            }
                        } else {
                            updateSubUnitInformation(btsNewSubUnit, notification.getOperationType());
                        }

                    } else {
                        myLogger.error("Processing DataChangeNotif for subunit failed. Object couldn't be created from " + notification.getConfigObjectData());
                    }
                } else if (notification.getConfigObjectType() == 11) {
                    EACInputImpl activeEAC = null;
                    activeEAC = confObjFact.createEACInput(notification.getConfigObjectData());
                    if (activeEAC != null && (activeEAC.getId() != 0) && (activeEAC.getId() != -1)) {
                        updateInputEACInformation(activeEAC, notification.getOperationType());
                    } else {
                        myLogger.error("Processing DataChangeNotif for Input EAC failed. Object couldn't be created from " + notification.getConfigObjectData());
                    }
                } else if (notification.getConfigObjectType() == 12) {
                    EACOutputImpl activeEAC = null;
                    activeEAC = confObjFact.createEACOutput(notification.getConfigObjectData());
                    if (activeEAC != null && (activeEAC.getId() != 0) && (activeEAC.getId() != -1)) {
                        updateOutputEACInformation(activeEAC, notification.getOperationType());
                    } else {
                        myLogger.error("Processing DataChangeNotif for Output EAC failed. Object couldn't be created from " + notification.getConfigObjectData());
                    }
                } else if (notification.getConfigObjectType() == 5) {
                    //Cell
                    CellImpl activeCell = null;
                    activeCell = confObjFact.createCell(notification.getConfigObjectData());
                    if (activeCell != null) {
                        updateCellInformation(activeCell, notification.getOperationType());
                    } else {
                        myLogger.error("Processing DataChangeNotif for cell failed. Object couldn't be created from " + notification.getConfigObjectData());
                    }
                } else if (notification.getConfigObjectType() == 48) {
                    //objectrelation
                    ObjectRelation rel = confObjFact.createObjectRelation(notification.getConfigObjectData());
                    // Relation notifications go through updateObjectRelation, so inserts take the
                    // relation lock.
                    updateObjectRelation(rel, notification.getOperationType());

                } else if (notification.getConfigObjectType() == 78) {
                    // Only updates of cell groups are applied; they change custom attributes only.
                    if (notification.getOperationType() == 23) {
                        CellGroupImpl activeCellGroup = confObjFact.createCellGroup(notification.getConfigObjectData());
                        if (activeCellGroup != null) {
                            updateCellGroupInformation(activeCellGroup);
                        }
                    } else {
                        myLogger.error("Cellgroup datachange is not update operation, not supported.");
                    }
                } else {
                    myLogger.warn("processing DataChangeNotif. Configuration object type " + notification.getConfigObjectType() + " is unknown.");
                }
            } else {
                // Needs the object id, operation and type; a -1 in any of them stops processing.
                if(notification.getConfigObjectId() != -1 &&
                        notification.getOperationType() != -1 &&
                        notification.getConfigObjectType() != -1 ) {
                    int objectId = notification.getConfigObjectId();
                    int operationType = notification.getOperationType();
                    int objectType = notification.getConfigObjectType();
                    // Without object data, only deletes can be applied.
                    if (operationType == 24) {
                        Cabinet cabinet = getSite().getCabinet();

                        if (objectType == 10) {
                            UnitImpl unit = searchUnitFromModel(objectId);
                            if (unit != null) {
                                updateUnitInformation(unit, operationType);
                            } else {
                                myLogger.warn("Inconsistent information. Deleting unit " + objectId + " failed. Object does not exist in model.");
                            }

                        } else if (objectType == 13) {
                            boolean found = false;
                            // Searches every unit for a link with this id and deletes the first
                            // one found.
                            List <?> units = cabinet.getUnits();
                            for (int index = 0; index < units.size(); index++) {
                                LinkImpl link = (LinkImpl) ((UnitImpl) units.get(index)).getLink(objectId);
                                if (link != null) {
                                    updateLinkInformation(link, operationType);
                                    found = true;
                                    break;
                                }
                            }
                            if (found == false) {
                                myLogger.warn("Inconsistent information. Deleting link " + objectId + " failed. Object does not exist in model.");
                            }
                        } else if (objectType == 3) {
                            if (getSite().getId() == objectId) {
                                // The site is passed to updateSiteInformation, which accepts only
                                // 22 and 23, so this path ends in that method's not-allowed log.
                                updateSiteInformation((SiteImpl) getSite(), operationType);
                            } else {
                                myLogger.warn("Inconsistent information. Deleting site " + objectId + " failed. Object does not exist in model.");
                            }
                        } else if (objectType == 14) {
                            UnitImpl btsUnit = searchParentUnitFromModel(objectId);
                            if (btsUnit != null) {
                                updateSubUnitInformation((SubUnitImpl) btsUnit.getSubUnit(objectId), operationType);
                            } else {
                                myLogger.warn("Inconsistent information. Deleting subunit " + objectId + " failed. Object does not exist in model.");
                            }
                        } else if (objectType == 5) {
                            boolean found = false;
                            List <?> cells = getSite().getCells();

                            for (int index = 0; index < cells.size(); index++) {
                                CellImpl cell = (CellImpl) cells.get(index);
                                if (cell.getCellId() == objectId) {
                                    // updateCellInformation accepts only 23, so a cell found here
                                    // ends in that method's not-allowed log.
                                    updateCellInformation(cell, operationType);
                                    found = true;
                                    break;
                                }
                            }
                            if (found == false) {
                                myLogger.warn("Inconsistent information. Deleting cell " + objectId + " failed. Object does not exist in model.");
                            }

                        } else if (objectType == 48) {
                            boolean found = false;
                            // Iterates over a copy because removing the relation deletes it from
                            // myObjectRelations.
                            for (ObjectRelation relation : new ArrayList<ObjectRelation>(myObjectRelations)) {
                                if (relation.getId() == objectId) {
                                    found = true;
                                    updateObjectRelation(relation, operationType);
                                }
                            }
                            if (found == false) {
                                myLogger.warn("Inconsistent information. Deleting relation " + objectId + " failed. Object does not exist in model.");
                            }

                        } else {
                            myLogger.warn("processing DataChangeNotif. Configuration object type " + notification.getConfigObjectType() + " is unknown.");
                        }
                    } else {
                        myLogger.warn("processing DataChangeNotif. Object Data missing.");
                    }
                } else {
                    myLogger.warn("processing DataChangeNotif. Insufficient information from BTS. ");
                }
            }
        } else if (aMessage instanceof PlanChangeNotif) {
            SiteImpl site = (SiteImpl) getSite();
            // Plan changes are passed to the site unchanged. Other queued message types, such as
            // battery backup time notifications, pass through this method without action.
            site.planChangeNotifReceived((PlanChangeNotif) aMessage);
        }
    }

    /**
     * Returns the unit from the site's cabinet, or null when it is not found or the lookup throws,
     * for example when there is no cabinet.
     */
    private UnitImpl searchUnitFromModel(int aUnitId) {
        UnitImpl btsNszg = null;
        boolean responsefound = false;

        try {
            btsNszg = (UnitImpl) getSite().getCabinet().getUnit(aUnitId);
            if (btsNszg != null) {
                responsefound = true;
            }
        } catch (Exception e) {
            myLogger.error("Error occured when trying to search Unit: ", e);
        }

        if (responsefound) {
            myLogger.debug("Searching unit " + Integer.toString(aUnitId) + ", found.");
            return btsNszg;
        } else {
            myLogger.debug("Searching unit " + Integer.toString(aUnitId) + ", not found.");
            return null;
        }
    }

    /**
     * Returns the first unit that holds a subunit with this id, or null.
     */
    private UnitImpl searchParentUnitFromModel(int aSubunitId) {
        List <?> units = getSite().getCabinet().getUnits();

        for (int index = 0; index < units.size(); index++) {
            UnitImpl unit = (UnitImpl) units.get(index);
            SubUnitImpl subunit = (SubUnitImpl) unit.getSubUnit(aSubunitId);
            if (subunit != null) {
                return unit;
            }
        }
        return null;
    }

    /**
     * Wraps one element of the configuration file as an update notification and applies it at
     * once. The document is DataChangeNotif, holding _configOperationType with "update" and
     * _objectData holding the element. importNode makes a deep copy because DOM does not allow
     * appending a node owned by another document.
     */
    private void sendRebuildNotification(Node aNode, DocumentBuilder aDbb) {
        try {
            myLogger.debug("BTSConfmanaimpl.sendRebuildNotif, processing rebuild notif.");

            Document doc = aDbb.newDocument();
            Element dCN = doc.createElement("DataChangeNotif");
            Element confOpT = doc.createElement("_configOperationType");
            org.w3c.dom.Node opT = doc.createTextNode("update");
            confOpT.appendChild(opT);
            dCN.appendChild(confOpT);

            Element objData = doc.createElement("_objectData");
            objData.appendChild(doc.importNode(aNode, true));

            dCN.appendChild(objData);
            doc.appendChild(dCN);

            DataChangeNotif dcn = new DataChangeNotif(0, doc.getFirstChild());
            // Applied on the calling thread, bypassing the queue; the synchronized
            // processNotification keeps it apart from the worker.
            processNotification(dcn);

        } catch (Exception ex) {
            myLogger.error("Rebuild failed", ex);
        }
        myLogger.debug("BTSConfmanaimpl.sendRebuildNotif, processing rebuild notif end.");
    }

    /**
     * Handle disconnect event.
     */
    public void btsDisconnected() {
        // Only the timer stops; the model and the queued notifications are kept until the next
        // btsConnected.
        TimerService.getInstance().stopTimer(btsNotificationActionListener);
    }

    /**
     * Handle connection event.
     */
    public void btsConnected() {
        myLogger.debug("btsConnected event received.");
        // Notifications from the earlier connection are dropped, and the worker waits again until
        // the next build sets the flag.
        myBTSNotifications.clear();
        myHWModelReady = false;
    }


    /**
     * Creates offline Site.Clones from current active site.
     *
     * @param aListener
     */
    public void createOfflineSite(final OfflineSiteListener aListener) {

        // Builds the offline copy on a background thread and always hands the result to the
        // listener. The result can be null if the site copy fails, or partial if a unit or group
        // fails. Units and cells are linked through copies found by id, so the offline objects
        // point only at offline objects.
        CoreAssetThread build = new CoreAssetThread() {
            protected Object construct() {

                Site offlineSite = null;
                myLogger.debug("BTSConfigurationManagerImpl.createofflinesite, start");

                try {
                    HashMap <Integer, List <Integer>> containedUnitIdMap = new HashMap <Integer, List <Integer>>();
                    HashMap <Integer, List <Integer>> relatedUnitIdMap = new HashMap <Integer, List <Integer>>();

                    Unit offlineUnit = null;
                    Cell offlineCell = null;

                    Site activeSite = BTSConfigurationManagerImpl.this.getSite();

                    // Make copy from site
                    offlineSite = activeSite.getEditableCopy();

                    // Also make copies from cells to guide unit-cell links
                    for (int i = 0; i < activeSite.getCells().size(); i++) {
                        offlineSite.addCell(activeSite.getCells().get(i).getEditableCopy());
                    }

                    Cabinet activeCabinet = activeSite.getCabinet();
                    Cabinet offlineCabinet = activeCabinet.getEditableCopy();
                    offlineCabinet.setSite(offlineSite);
                    offlineSite.addCabinet(offlineCabinet);

                    for (int i = 0; i < activeCabinet.getUnits().size(); i++) {
                        // Each unit has its own try, so one failing unit is skipped and the rest
                        // are still copied.
                        try {
                            Unit activeUnit = activeCabinet.getUnits().get(i);

                            // Make copy for unit
                            offlineUnit = activeUnit.getEditableCopy();

                            offlineUnit.setSite(offlineSite);
                            offlineCabinet.addUnit(offlineUnit);

                            // Contained and related unit ids are stored by unit id and resolved in
                            // a second pass, because the target unit may come later in the list
                            // and not yet exist.
                            containedUnitIdMap.put(offlineUnit.getId(), activeUnit.getContainedUnitIds());
                            relatedUnitIdMap.put(offlineUnit.getId(), activeUnit.getRelatedUnitIds());

                            List <Cell> activeCells = activeUnit.getCells();

                            // Link cells/units with help of created copy of cells
                            for (int ii = 0; ii < activeCells.size(); ii++) {
                                try {
                                    // The active unit's cells are matched to offline cells by cell
                                    // id; a cell with no offline copy is logged and skipped.
                                    offlineCell = offlineSite.getCell((activeCells.get(ii)).getCellId());
                                    if (offlineCell != null) {
                                        offlineCell.addUnit(offlineUnit);
                                        offlineUnit.addCell(offlineCell);
                                    } else {
                                        myLogger.debug(activeUnit.getUnitType() + activeUnit.getVariant() + activeUnit.getNumber() + "'s related offlineCell was null.");
                                    }
                                } catch (Exception ex) {
                                    myLogger.warn("Failed to map unit " + activeUnit.getUnitType() + activeUnit.getVariant() + activeUnit.getNumber() + " to a cell: ", ex);
                                }

                            }

                            // Make copies from subunits
                            for (int si = 0; si < activeUnit.getSubUnits().size(); si++) {
                                SubUnit activeSubUnit = activeUnit.getSubUnits().get(si);
                                SubUnit offlineSubUnit = activeSubUnit.getEditableCopy();


                                offlineSubUnit.setParentUnit(offlineUnit);
                                offlineUnit.addSubUnit(offlineSubUnit);

                                // Subunit-to-cell links come from the active subunit's relation
                                // cell ids.
                                List <Integer> activeSubIds = activeSubUnit.getRelationCellIds();

                                for (int sii = 0; sii < activeSubIds.size(); sii++) {
                                    try {
                                        offlineCell = offlineSite.getCell(activeSubIds.get(sii));
                                        if (offlineCell != null) {
                                            offlineCell.addSubUnit(offlineSubUnit);
                                            offlineSubUnit.addCell(offlineCell);
                                        } else {
                                            myLogger.debug(activeSubUnit.getName() + activeSubUnit.getNumber() + "'s related offlineCell was null.");
                                        }
                                    } catch (Exception ex) {
                                        myLogger.warn("Failed to map subunit " + activeSubUnit.getName() + activeSubUnit.getNumber() + " to a cell: ", ex);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            myLogger.error("Failed to create offline unit", ex);
                        }
                    }

                    // Second pass: every copied unit now exists, so contained and related ids can
                    // be turned into offline units.
                    for (int i = 0; i < offlineCabinet.getUnits().size(); i++) {
                        Unit offlineCabinetUnit = offlineCabinet.getUnits().get(i);
                        int id = offlineCabinetUnit.getId();
                        List <Integer> containedIds = containedUnitIdMap.get(id);
                        List <Integer> relatedIds = relatedUnitIdMap.get(id);

                        Iterator <Integer> idit = containedIds.iterator();

                        while (idit.hasNext()) {
                            try {
                                Unit containedUnit = offlineCabinet.getUnit(idit.next());

                                if (containedUnit != null) {
                                    offlineCabinetUnit.addContainedUnit(containedUnit);
                                } else {
                                    myLogger.debug(offlineCabinetUnit.getUnitType() + offlineCabinetUnit.getVariant() + offlineCabinetUnit.getNumber() + "'s contained unit was null.");
                                }
                            } catch(Exception ex) {
                                myLogger.warn("Failed to get contained units for "+offlineCabinetUnit.getUnitType()+offlineCabinetUnit.getVariant()+offlineCabinetUnit.getNumber()+": ", ex);
                            }
                        }

                        idit = relatedIds.iterator();

                        while (idit.hasNext()) {
                            try {
                                Unit relatedUnit = offlineCabinet.getUnit(idit.next());

                                if (relatedUnit != null) {
                                    offlineCabinetUnit.addRelatedUnit(relatedUnit);
                                } else {
                                    myLogger.debug(offlineCabinetUnit.getUnitType() + offlineCabinetUnit.getVariant() + offlineCabinetUnit.getNumber() + "'s related unit was null.");
                                }
                            } catch (Exception ex) {
                                myLogger.warn("Failed to get related units for "+offlineCabinetUnit.getUnitType()+offlineCabinetUnit.getVariant()+offlineCabinetUnit.getNumber()+": ", ex);
                            }
                        }
                    }
                    // Each cell group is copied and filled with the offline cells and units that
                    // match its ids.
                    Iterator <CellGroup> itr = activeSite.getCellGroups().iterator();

                    while (itr.hasNext()) {
                        try {
                            CellGroup ccg = itr.next();
                            CellGroup cg = ccg.getEditableCopy();
                            offlineSite.addCellGroup(cg);
                            Iterator <Integer> it = ccg.getCellIds().iterator();
                            while (it.hasNext()) {
                                try {
                                    int item = it.next();
                                    Cell cella = offlineSite.getCell(item);
                                    cg.addCell(cella);
                                } catch (Exception ex) {
                                    myLogger.warn("Failed to add offline cell to offline cell group: ", ex);
                                }
                            }
                            it = ccg.getUnitIds().iterator();
                            while (it.hasNext()) {
                                try {
                                    int item = it.next();
                                    Unit unita = offlineSite.getCabinet().getUnit(item);
                                    cg.addUnit(unita);
                                } catch (Exception ex) {
                                    myLogger.warn("Failed to add offline unit to offline cell group: ", ex);
                                }
                            }
                        } catch (Exception ex) {
                            myLogger.error("Failed to create offline cell groups", ex);
                        }
                    }
                } catch (Exception ex) {
                    myLogger.error("Failed to create offline site: ", ex);
                }

                myLogger.debug("BTSConfmanaimpl.createofflinesite, calling listener.buildsucceeded");
                // Called after a failure too, so the listener must accept a null or incomplete
                // site.
                aListener.buildSucceeded(offlineSite);
                myLogger.debug("BTSConfmanaimpl.createofflinesites, calling listener.buildsucceeded returned.");
                return null;
            }};

            build.start();
    }

    /**
     * Returns Site object.
     *
     * @return The site
     */
    public final Site getSite() {
        return mySite;
    }

    /**
     * Returns List of Site object.
     *
     * @return List of site
     */
    public final List <Site> getSites() {
        // The model holds one site, so the list always has exactly one element, which is null
        // before a build.
        List <Site> list = new ArrayList <Site>();
        list.add(mySite);
        return list;
    }

    /**
     * Returns a site based on the siteId.<br>
     * The only site is always returned.
     *
     * @param aSiteId the site id
     * @return site
     */
    public final Site getSite(final int aSiteId) {
        // The id is ignored; the single site is returned.
        return mySite;
    }

    /**
     * BTS Notification has been received.
     *
     * @param aMessage BTS notification
     * @see BTSNotificationListener#btsNotificationReceived
     */
    public void btsNotificationReceived(final BTSMessage aMessage) {
        // Only data change, plan change and battery backup time notifications are queued. All
        // other messages are ignored.
        if(aMessage instanceof DataChangeNotif || aMessage instanceof PlanChangeNotif
                || aMessage instanceof BatteryBackupTimeNotification) {
            handleNotification(aMessage);
        }
    }

    /**
     * Rebuilds the HW model from a freshly fetched site configuration file
     * and applies the relations found in it.
     *
     * @param aListener
     */
    public void reBuildHWModelAfterRelationsFound(final ModelListener aListener) {
        // Rebuilds on a background thread. It waits for any running build, pauses the worker and
        // fetches a new configuration file. Each element is applied as an update notification, a
        // subset of the relations is applied, and the worker is released again.
        CoreAssetThread build = new CoreAssetThread() {

            protected Object construct() {
                myLogger.debug("rebuild start");
                int waiting = 0;

                // Waits up to 20 one-second sleeps, about 20 seconds, for the ready flag; after
                // that it goes on with only a warning.
                while (!myHWModelReady && waiting < 20) {
                    myLogger.debug("Waiting for real siteconf build and datachange notif buffer process to finish.");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException aException) {
                        myLogger.debug("Sleep interrupted.");
                    }
                    waiting++;
                }

                if (!myHWModelReady) {
                    myLogger.warn("Model state incorrect, problems might occur.");
                }
                // Clearing the flag makes the worker park at its next loop pass, so queued
                // notifications wait until the rebuilt data has been applied.
                myHWModelReady = false;
                // A null file makes parse throw IllegalArgumentException, which the Throwable
                // handler turns into buildFailed.
                File configurationFile = getConfigurationFile(11);
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // do not resolve external entities of the received file
                    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    dbf.setExpandEntityReferences(false);
                    DocumentBuilder dbb = dbf.newDocumentBuilder();
                    Document doc = dbb.parse(configurationFile);

                    // Merges adjacent text nodes so each element's text reaches the factory as one
                    // node.
                    doc.getDocumentElement().normalize();
                    int length = 0;
                    NodeList nodeLst;

                    // Elements are applied parent first, BS to Cabinet to Cell to Unit to Subunit
                    // to Link, so the objects that unit, subunit and link updates look up are
                    // already in place.
                    nodeLst = doc.getElementsByTagName("BS");
                    length = nodeLst.getLength();
                    if (length != 0) {
                        for (int i = 0; i < length; i++) {
                            sendRebuildNotification(nodeLst.item(i), dbb);
                        }
                    }
                    nodeLst = doc.getElementsByTagName("Cabinet");
                    length = nodeLst.getLength();
                    for (int i = 0; i < length; i++) {
                        sendRebuildNotification(nodeLst.item(i), dbb);
                    }
                    nodeLst = doc.getElementsByTagName("Cell");
                    length = nodeLst.getLength();
                    for (int i = 0; i < length; i++) {
                        sendRebuildNotification(nodeLst.item(i), dbb);
                    }
                    nodeLst = doc.getElementsByTagName("Unit");
                    length = nodeLst.getLength();
                    for (int i = 0; i < length; i++) {
                        sendRebuildNotification(nodeLst.item(i), dbb);
                    }
                    nodeLst = doc.getElementsByTagName("Subunit");
                    length = nodeLst.getLength();
                    for (int i = 0; i < length; i++) {
                        sendRebuildNotification(nodeLst.item(i), dbb);
                    }
                    nodeLst = doc.getElementsByTagName("Link");
                    length = nodeLst.getLength();
                    for (int i = 0; i < length; i++) {
                        sendRebuildNotification(nodeLst.item(i), dbb);
                    }
                    myLogger.debug("BTSConfmanaimpl.rebuild, making relations.");
                    nodeLst = doc.getElementsByTagName("ObjectRelation");
                    length = nodeLst.getLength();
                    if (length != 0) {
                        for (int i = 0; i < length; i++) {
                            // Uses the factory field left by createHWModel to parse each relation.
                            ObjectRelation r = confObjFact.createObjectRelation(nodeLst.item(i).getChildNodes());
                            myLogger.debug("BTSConfmanaimpl.rebuild, relation: from:" + r.getFromId() + " to:" + r.getToId());
                            // unit (10) contains unit (10)
                            if (r.getFromType() == 10 && r.getToType() == 10 && r.getType() == 9) {
                                Cabinet cabinet = mySite.getCabinet();

                                UnitImpl u1 = (UnitImpl) cabinet.getUnit(r.getFromId());
                                UnitImpl u2 = (UnitImpl) cabinet.getUnit(r.getToId());
                                if (u1 != null && u2 != null) {
                                    u1.doAddContainedRelationUnitId(new Integer(r.getToId()));
                                    u2.doSetParentUnitId(r.getFromId());
                                }
                            }
                            // cell (5) to unit (10)
                            if (r.getFromType() == 5 && r.getToType() == 10) {
                                Cabinet cabinet = mySite.getCabinet();

                                CellImpl c = (CellImpl) mySite.getCell(r.getFromId());
                                UnitImpl u = (UnitImpl) cabinet.getUnit(r.getToId());
                                if(c != null && u != null) {
                                    c.doAddRelationUnitId(r.getToId());
                                    u.doAddRelationCellId(r.getFromId());
                                }

                            }
                        }
                    }
                    myLogger.debug("BTSConfmanaimpl.rebuild, calling listener.buildsucceeded.");
                    aListener.buildSucceeded();
                    myLogger.debug("BTSConfmanaimpl.rebuild, calling listener.buildsucceeded returned.");
                } catch (SAXParseException err) {
                    myLogger.error("XML Parsing failed: ", err);
                    aListener.buildFailed();
                } catch (SAXException aException) {
                    myLogger.error("SAXException: ", aException);
                    aListener.buildFailed();
                } catch (Throwable t) {
                    myLogger.error("instantiation failed: ", t);
                    aListener.buildFailed();
                }
                //Make sure to signal forward the real btsnotifications after real siteconf processed
                myLogger.debug("BTSConfmanaimpl.rebuild, going sync iterating real notifs.");
                // The flag is set and the worker woken even after a failure, so queued
                // notifications are processed again either way.
                synchronized (lock) {
                    myLogger.debug("BTSConfmanaimpl.rebuild, in sync model ready.");
                    myHWModelReady = true;
                    lock.notify();
                }
                return new Boolean(true);
            }};

        build.start();
    }

    /**
     * Builds the HW model in a background thread: requests the site
     * configuration file from the BTS, creates the model from it and
     * notifies the listener about the result.
     */
    public void buildHWModel(final ModelListener aListener) {
        // Runs the first build on a background thread: fetch the file, build the model, register
        // for snapshots, tell the listener, then release the worker. A probe measures each step.
        CoreAssetThread build = new CoreAssetThread() {
            protected Object construct() {
                ProbeManager.addProbe(Probe.Type.MULTIPLE_EXECUTION, PROBE_TASK_NAME, "Creates model");
                ProbeManager.startProbe(PROBE_TASK_NAME);
                File configurationFile = getConfigurationFile(11);
                ProbeManager.probeInterval(PROBE_TASK_NAME, "Receiving siteconf File with FTP");
                Boolean hwModelBuilt = createHWModel(configurationFile);
                ProbeManager.probeInterval(PROBE_TASK_NAME, "Model building");

                //Signals ready, continue processing real BTS notifications.

                try {
                    // Unboxing is safe because createHWModel never returns null.
                    if (hwModelBuilt) {
                        //Register to be able saver model data
                        CoreAsset.addSnapshotSaver((BTSConfigurationManagerImpl) BTSConfigurationManagerImpl.this);
                        try{
                            // A listener failure is logged and the build continues, so the ready
                            // flag is still set.
                            aListener.buildSucceeded();
                        }catch(Exception e){
                            myLogger.error("GUI broken, continuing anyway: ", e);
                        }
                        ProbeManager.probeInterval(PROBE_TASK_NAME, "Gui model building");

                        myLogger.debug("Model built, GUI is ready.");

                        // Sets the flag and wakes the parked worker, which starts on the
                        // notifications queued during the build.
                        synchronized (lock) {
                            myLogger.trace("HW created succesfully.");
                            myHWModelReady = true;
                            lock.notify();
                        }
                    } else {
                        myLogger.error("Configuration build failed.");
                        // A failed build leaves an empty site with an empty cabinet and does not
                        // set the ready flag. Notifications keep accumulating in the queue until a
                        // reconnect clears it.
                        SiteImpl dummySite = new SiteImpl(BTSConfigurationManagerImpl.this);
                        dummySite.doSetCabinet(new CabinetImpl(BTSConfigurationManagerImpl.this));
                        setSite(dummySite);
                        aListener.buildFailed();
                    }
                } catch (Exception ex) {
                    myLogger.error("Configuration build failed: ", ex);
                    // After an exception the site has no cabinet.
                    setSite(new SiteImpl(BTSConfigurationManagerImpl.this));
                    aListener.buildFailed();
                }
                ProbeManager.stopProbe(PROBE_TASK_NAME, "Handling pending datachangenotifs");

                return hwModelBuilt;
            }};

        build.start();
    }

    /** Sets the default cabinet product code.
     *
     * @param aString Cabinet product code.
     */
    public void setDefaultCabinetProductCode(String aString) {
        // Affects only a dummy cabinet created by a later build.
        myDefaultCabinetProductCode = aString;
    }

    /**
     * Returns boolean value.
     *
     * @return true or false value
     */
    public boolean isHWModelReady() {
        return myHWModelReady;
    }

    /**
     * The same single task is returned for every snapshot level.
     */
    public Collection <String> getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        List <String> urls = new ArrayList <String>();
        urls.add(SNAPSHOT_TASK_NAME_SITECONF);
        return urls;
    }

    public boolean isLocalisationRequired() {
        return true;
    }

    /**
     * Saves on a background thread. It creates aPath/SiteConf and writes the model XML into
     * aPath/SiteConf/SiteConf.xml, which getConfigurationFile reads when the snapshot is opened.
     * saveCompleted is reported at the end of every path.
     */
    public void save(final String aPath, final PSnapshotConst.SNAPSHOT_LEVEL level, final SaverProgressListener aListener) {
        (new CoreAssetThread() {
            protected Object construct() {
                try {
                    SaverProgressListener listener = aListener;

                    listener.taskStarted(SNAPSHOT_TASK_NAME_SITECONF, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());

                    File siteConf = new File(aPath + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK_SITECONF);
                    // mkdir returns false when the folder already exists or cannot be made, and
                    // both cases are reported as a failed task.
                    if (siteConf.mkdir()) {
                        File siteConfXml = new File(aPath + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK_SITECONF + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK_SITECONF + BTSCONFFILENAME.substring(BTSCONFFILENAME.lastIndexOf('.')));
                        FileOutputStream dbstream = null;

                        try {
                            dbstream = new FileOutputStream(siteConfXml, false);
                            // The writer uses the platform default charset.
                            OutputStreamWriter out = new OutputStreamWriter(dbstream);
                            out.write(getHWData());

                            try {
                                out.close();
                                listener.taskUpdated(SNAPSHOT_TASK_NAME_SITECONF, 3, isLocalisationRequired());
                                myLogger.debug("Site configuration snapshot file successfully created");
                            } catch (Exception ex) {
                                listener.taskUpdated(SNAPSHOT_TASK_NAME_SITECONF, 4, isLocalisationRequired());
                                myLogger.error("Failed to close site configuration snapshot file: ", ex);
                            }
                        } catch (Exception ex) {
                            listener.taskUpdated(SNAPSHOT_TASK_NAME_SITECONF, 4, isLocalisationRequired());
                            myLogger.error("Failed to save site configuration snapshot file: ", ex);
                        }
                    } else {
                        listener.taskUpdated(SNAPSHOT_TASK_NAME_SITECONF, 4, isLocalisationRequired());
                        myLogger.error("Failed to create site configuration snapshot directory");
                    }
                } catch (Exception ex) {
                    aListener.taskUpdated(SNAPSHOT_TASK_NAME_SITECONF, 4, isLocalisationRequired());
                    myLogger.error("Failed to save site configuration snapshot data: ", ex);
                }
                aListener.saveCompleted((SnapshotSaver) BTSConfigurationManagerImpl.this);
                return null;
            }
        }).start();
    }

    public void cancel(SaverProgressListener aListener) {
        // Reports cancellation at once; a save already started keeps running.
        aListener.saveCancelled(this);
    }

    /**
     * Returns snapshot save priority.
     *
     * @return priority
     */
    public int getSavingPriority() {
        return 2;
    }

    public void stopProcess(int processId) {
    }

}
