/*
 * Keeps an in-memory model of a base station's hardware configuration (site, cabinet, units,
 * subunits, links, cells, cell groups, EAC inputs and outputs, and the relations between them) and
 * keeps it in step with the station. buildHWModel runs on a worker thread. It requests the site
 * configuration database (type 11) over the connection, downloads the file by FTP, retries failed
 * requests, and builds the model from the file; when a snapshot is being opened it reads the
 * snapshot's SiteConf.xml instead. Change notifications are queued meanwhile by
 * btsNotificationReceived and drained by a second worker started in init, which stays blocked on
 * lock until a successful build sets myHWModelReady. processNotification turns each
 * DataChangeNotif into an insert, update or delete on the model and fires change events on the
 * objects it touches. The model can also be copied into an editable offline site or written back
 * as XML into a snapshot.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CreateDatabaseFile;
import com.nokia.em.bts.coreasset.message.DataChangeNotif;
import com.nokia.em.bts.coreasset.message.DatabaseFileCreated;
import com.nokia.em.bts.coreasset.message.PlanChangeNotif;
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
import org.w3c.dom.NodeList;

/**
 * Acts as the connection's info listener and BTS notification listener, and as a snapshot saver
 * once a build succeeds. It is also a plugin service whose start and stop do nothing.
 */
public class BTSConfigurationManagerImpl extends ConnectionInfoAdapter implements
		BTSNotificationListener, BTSConfigurationManager, SnapshotSaver, Service {

	/**
	 * RadioAccessTechnology of connected BTS.
	 */
	protected RadioAccessTechnologyType myRatType;

	/**
	 * Set by getConfigurationFile when the BTS answers with a Timeout, and reset at the start of
	 * each request; the retry loop in buildHWModel stops once it is true.
	 */
	private boolean isGetConfigurationFileTimeout = false;

	/**
	 * Temporary copy of the last downloaded site configuration, deleted on exit; runSave copies it
	 * into a snapshot as SiteConf_original.xml. No copy is made when the file comes from an opened
	 * snapshot.
	 */
	private File myOriginalSiteConf;

	/**
	 * Reports whether the most recent getConfigurationFile call ended in a Timeout reply.
	 */
	public boolean isGetConfigurationFileTimeout() {
		return isGetConfigurationFileTimeout;
	}

	/**
	 * Leaves the connection and myRatType unset; getConfigurationFile uses both, so
	 * setBTSConnection and setRatType must be called before buildHWModel.
	 */
	public BTSConfigurationManagerImpl() {
		init();
	}

	/**
	 * init runs before setBTSConnection, so the queue and the notification worker exist before the
	 * connection can deliver the first notification. myRatType stays unassigned here.
	 */
	public BTSConfigurationManagerImpl(BTSConnection connection) {
		init();
		setBTSConnection(connection);
	}

	/**
	 * Registers this object both for connection info events and for BTS notifications; destroy
	 * removes both registrations again.
	 */
	@Override
	public void setBTSConnection(BTSConnection connection) {
		myConnection = connection;
		connection.addConnectionInfoListener(this);
		myConnection.subscribeNotification(this);
	}

	/**
	 * Resets all model state and starts the notification worker. lock, myShouldRun,
	 * relationInsertLock and myStoreNotifs are declared further down but already hold their values
	 * here, because Java runs field initializers before any constructor body.
	 */
	protected void init() {
		myLogger = Logger.getLogger(this.getClass());
		myLogger.debug("BTSConfigurationManagerImpl " + toString());
		myPendingObjectRelations = new HashSet<ObjectRelation>(10);
		myTimeListener = null;
		mySite = null;
		myObjectRelations = new CopyOnWriteArrayList<ObjectRelation>();
		myBTSNotifications = new ConcurrentLinkedQueue<BTSMessage>();
		myHWModelReady = false;
		myEACLinesReady = false;
		myInitialBTSId = -1;
		myDefaultCabinetProductCode = "Coreasset_Unknown";

		// The worker drains myBTSNotifications one message at a time. While the model is not ready
		// it waits on lock and re-checks, so notifications only collect in the queue until
		// buildHWModel sets myHWModelReady and notifies. It also waits whenever the queue is
		// empty, and handleNotification wakes it. It ends when myShouldRun turns false or when it
		// polls a message whose sequence number is -1, the marker that destroy queues. Exceptions,
		// including an interrupted wait, are logged and the loop goes on.
		myNotifWorker = new CoreAssetThread() {
			protected Object construct() {
				while (myShouldRun) {
					try {
						if (!myHWModelReady) {
							synchronized (lock) {
								// Re-checking under the lock means the worker does not wait after
								// buildHWModel or destroy has already changed the flags. The
								// continue sends it back to the outer checks after any wakeup.
								if (!myHWModelReady && myShouldRun) {
									lock.wait();
								}
								continue;
							}
						}
						BTSMessage message = myBTSNotifications.poll();
						if (message != null) {
							if (message.getSeqNbr() != -1) {
								processNotification(message);
							} else {
								break;
							}
						} else {
							synchronized (lock) {
								lock.wait();
							}
						}
					} catch (Exception ex) {
						myLogger.error("processNotification error: ", ex);
					}
				}
				return true;
			}
		};
		myNotifWorker.start();
	}

	/**
	 * The access technology defaults to BTS here. The time listener is registered on the
	 * connection and removed again in destroy.
	 */
	public BTSConfigurationManagerImpl(BTSConnection connection,
			TimeZoneChangeListener timeListener) {
		this(connection);
		// default is BTS
		myRatType = RadioAccessTechnologyType.BTS;

		myTimeListener = timeListener;
		connection.addConnectionInfoListener(myTimeListener);
	}

	/**
	 * Same as the previous constructor, but with an explicit access technology type whose BTS
	 * message type getConfigurationFile puts into its request.
	 */
	public BTSConfigurationManagerImpl(BTSConnection connection,
			TimeZoneChangeListener timeListener, RadioAccessTechnologyType type) {
		this(connection);
		myTimeListener = timeListener;
		myRatType = type;
		connection.addConnectionInfoListener(myTimeListener);
	}

	public final int getInitialBTSId() {
		return myInitialBTSId;
	}

	@Override
	public final TimeZoneChangeListener getTimeListener() {
		return myTimeListener;
	}

	/**
	 * Moves a relation from the active list to the pending set, as the relation-insert handlers do
	 * when one end is missing. updateUnitInformation retries it when a unit with a matching id is
	 * inserted.
	 */
	@Override
	public void addPendingRelationForMissingUnit(ObjectRelation relation) {
		myPendingObjectRelations.add(relation);
		myObjectRelations.remove(relation);
	}

	/**
	 * Returns the site configuration file for dbType 11, or null. While a snapshot is being opened
	 * it reads SiteConf/SiteConf.xml under the snapshot location, the layout runSave writes.
	 * Otherwise it opens a scenario to get a sequence number, sends CreateDatabaseFile, waits up
	 * to 60 seconds (60 * 1000 ms) for the reply with that number, downloads the file by FTP and
	 * deletes the scenario. Any other dbType only logs an error and returns null. buildHWModel
	 * retries on null.
	 */
	protected File getConfigurationFile(int dbType) {

		// Cleared first so a Timeout from an earlier call does not stop the retry loop in
		// buildHWModel.
		isGetConfigurationFileTimeout = false;
		if (CoreAsset.isSnapshotOpening()
				&& dbType == 11) {
			URL url = CoreAsset.getSnapshotOpenLocation();
			File file = new File(url.getFile() + CoreAsset.FILE_SEPARATOR
					+ SNAPSHOT_TASK_SITECONF + CoreAsset.FILE_SEPARATOR
					+ SNAPSHOT_TASK_SITECONF + ".xml");
			// A missing snapshot file yields null, and buildHWModel does not retry while a
			// snapshot is opening, so the build fails at once.
			return file.isFile() ? file : null;
		} else {

			File file = null;
			// The sequence number ties the reply to this request: receiveFromBTS waits only for
			// that number, and deleteScenario releases it after every reply kind.
			int seqNumber = myConnection.createScenario();
			// 11 = site configuration database
			if (dbType == 11) {

				String confFileName = BTSCONFFILENAME;
				CreateDatabaseFile createDb = new CreateDatabaseFile(seqNumber,
						dbType, confFileName, myRatType.getBTSMessageType());

				myConnection.sendToBTS(createDb);
				ProbeManager.probeInterval(PROBE_TASK_NAME,
						"Message sent to BTS");

				BTSMessage response = myConnection.receiveFromBTS(seqNumber,
						60 * 1000L);
				ProbeManager.probeInterval(PROBE_TASK_NAME,
						"Message received from BTS");
				if (response instanceof DatabaseFileCreated) {
					DatabaseFileCreated temp = (DatabaseFileCreated) response;
					try {
						// FT communication with BTS
						FTPTransferInfo ftpTransferInfo = temp
								.getFTPTransferInfo();
						// When the FTP info carries a file id, the download uses that info and
						// FileLoadCompleted is then sent with the same sequence number and file
						// id.
						if (ftpTransferInfo != null
								&& ftpTransferInfo.getFileId() != null) {
							FileTransferClient client = myConnection
									.getFileTransferFactory()
									.getFileTransferClient();
							client.setFTPTransferInfo(ftpTransferInfo);
							file = client.getFile();
							myConnection.sendToBTS(new FileLoadCompleted(
									seqNumber,
									new String[] { ftpTransferInfo.getFileId() }));
						} else {
							// Hack to handle missing fields: use default
							// values.
							ftpTransferInfo = ScenarioManagerImpl
									.getFTPTransferInfo();
							// Without FTP details, the default transfer info from
							// ScenarioManagerImpl is used with the reply's file id as the file
							// name, and no FileLoadCompleted is sent.
							ftpTransferInfo.setFileName(temp.getFileId());
							FileTransferClient client = myConnection
									.getFileTransferFactory()
									.getFileTransferClient();
							client.setFTPTransferInfo(ftpTransferInfo);
							file = client.getFile();
						}
					} catch (Exception e) {
						// A failed download is logged and gives null, so buildHWModel can try
						// again.
						myLogger.error("File transfer failed: ", e);
						file = null;
					}
				} else if (response instanceof Ack) {
					// An Ack reply, positive or negative, leaves file null; only
					// DatabaseFileCreated produces a file.
					Ack ackResponse = (Ack) response;
					if (!ackResponse.getAck()) {
						file = null;
					}
				} else if (response instanceof Timeout) {
					// The flag also stops the retries in buildHWModel.
					file = null;
					isGetConfigurationFileTimeout = true;
				} else {
					// Any other reply leaves file null and is only logged; the scenario is still
					// deleted below.
					myLogger
							.error("Wrong response message is received from BTS. "
									+ "DatabaseFileCreated or Ack expected, "
									+ response + " received.");
				}
				myConnection.deleteScenario(seqNumber);
			} else {
				// Unknown DB type.
				myLogger.error("Unknown DB Type " + Integer.toString(dbType));
				file = null;
				return file;
			}

			// The copy is made before createHWModel deletes the downloaded file after a successful
			// parse. Both files are also marked for deletion when the JVM exits, and a failed copy
			// is only logged at debug level.
			if (file != null) {
				try {
					myOriginalSiteConf = File
							.createTempFile("btssmSiteConf", ".xml");
					PFileUtils.copyFile(myOriginalSiteConf, file);
					myOriginalSiteConf.deleteOnExit();
				} catch (IOException e) {
					myLogger
							.debug("Cannot copy the original site conf to a temporary file.");
				}
				file.deleteOnExit();
			}
			return file;
		}
	}

	@Override
	public BTSConnection getBTSConnection() {
		return myConnection;
	}

	/**
	 * Unregisters from the connection first, so no new notifications are queued, and then stops
	 * the notification worker. myShouldRun is cleared and notifyAll is issued while holding lock,
	 * so a worker blocked in either wait wakes, sees the flag and leaves its loop. The -1 marker
	 * is queued from a separate thread and also ends a worker that is still polling. The
	 * connection and time listener are then dropped, so the instance cannot be used again.
	 */
	@Override
	public void destroy() {
		myConnection.removeConnectionInfoListener(this);
		myConnection.unsubscribeNotification(this);
		myConnection.removeConnectionInfoListener(myTimeListener);

		synchronized (lock) {
			myShouldRun = false;
			CoreAssetThread putter = new CoreAssetThread() {
				protected Object construct() throws Exception {
					myBTSNotifications.offer(new BTSInboundMessage(-1));
					return true;
				};
			};
			putter.start();
			lock.notifyAll();
		}
		myObjectRelations.clear();
		myConnection = null;
		myTimeListener = null;
	}

	/**
	 * Monitor for the notification worker, handleNotification, buildHWModel and destroy; every
	 * wait and notify for the worker happens on it.
	 */
	private final Object lock = new Object();

	/**
	 * Read by the worker loop; only destroy clears it.
	 */
	private boolean myShouldRun = true;

	/**
	 * Relations whose endpoint objects were missing at insert time. They stay out of
	 * myObjectRelations until a later unit insert lets them be created.
	 */
	private Set<ObjectRelation> myPendingObjectRelations;

	/**
	 * Serializes relation inserts from updateObjectRelation and from the pending-relation retry in
	 * updateUnitInformation.
	 */
	private ReentrantLock relationInsertLock = new ReentrantLock();

	/**
	 * File name sent in CreateDatabaseFile.
	 */
	private static final String BTSCONFFILENAME = "siteconf.xml";

	/**
	 * Used both as the snapshot folder name and as the file base name, giving
	 * SiteConf/SiteConf.xml with SiteConf_original.xml beside it.
	 */
	private static final String SNAPSHOT_TASK_SITECONF = "SiteConf";

	/** The name of the sites configuration saving task. */
	private static final String SNAPSHOT_TASK_NAME_SITECONF = "CoreAsset_Snapshot_SiteConf";

	/** The amount of time in milliseconds to wait for the SiteConf Snapshot task to finish. */
	private static final int SNAPSHOT_TIMEOUT = 10 * 1000;

	/**
	 * Probe task that times the steps of buildHWModel and getConfigurationFile.
	 */
	private static final String PROBE_TASK_NAME = "CoreAsset-CreateModel";

	/**
	 * Get site config from bts. Handles offline mode and makes it possible to retry in case of fail
	 */
	private static final int SITECONF_MAX_RETRY = 10;
	
	/**
	 * Retry site config fail after 10 sec
	 */
	private static final int SITECONF_RETRY_INTERVAL = 10*1000; //in milliseconds

	/**
	 * Relations currently applied to the model; getHWData writes these and only these. init sets
	 * up a CopyOnWriteArrayList, whose iterators walk a snapshot, so loops may remove entries
	 * while iterating. createHWModel replaces it with the factory's list.
	 */
	private List<ObjectRelation> myObjectRelations;

	/**
	 * Filled through handleNotification on the thread that delivers BTS notifications and drained
	 * by the worker; the concurrent queue lets both sides use it without locking.
	 */
	private Queue<BTSMessage> myBTSNotifications;

	private BTSConnection myConnection;

	private int myInitialBTSId;

	/**
	 * Custom site attribute that, when it parses as an integer, overrides the site id sent to the
	 * connection as the BTS id.
	 */
	private static final String BS_ID_NODENAME = "_bsId";

	/**
	 * When false, btsNotificationReceived drops change notifications. buildHWModel sets it true at
	 * the start of a build and false after a failed one.
	 */
	private boolean myStoreNotifs = true;

	private CoreAssetThread myNotifWorker;

	/**
	 * Gate for the notification worker. Only a successful build sets it, after the listener
	 * callback; btsConnected resets it.
	 */
	private boolean myHWModelReady;

	/**
	 * Set after a successful build and reported by isEACLinesReady.
	 */
	private boolean myEACLinesReady;

	private TimeZoneChangeListener myTimeListener;

	/**
	 * Product code of the placeholder cabinet that createHWModel makes when neither the site nor
	 * the file supplies a cabinet; setDefaultCabinetProductCode changes it.
	 */
	private String myDefaultCabinetProductCode;

	private Logger myLogger;

	/**
	 * The live model. createHWModel and the failure paths of buildHWModel replace it; the update
	 * methods change it in place.
	 */
	private SiteImpl mySite;

	/**
	 * Gets HW configuration data
	 */
	private String getHWData() {

		// Builds the snapshot XML from the current model in a fixed section order: BSs, Cabinets,
		// Cells, ObjectRelations, CellGroups, Units, Subunits, Links, then the EAC sections.
		// Subunits and links are collected from every unit of the single cabinet. A site with a
		// cabinet is required, and pending relations are left out because only myObjectRelations
		// is written.
		StringBuilder sb = new StringBuilder(
				"<?xml version=\"1.0\"?><DBObjects><SiteConfMgmDB>");
		sb.append("<BSs>");
		sb.append(mySite.writeXML());
		sb.append("</BSs>");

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

		// getEACData supplies the EACInputs and EACOutputs sections inside SiteConfMgmDB.
		sb.append(getEACData());
		sb.append("</SiteConfMgmDB></DBObjects>");
		return sb.toString();
	}

	/**
	 * Gets EAC data
	 */
	private String getEACData() {
		// Walks the site's EAC list twice, once for EACInput objects and once for EACOutput
		// objects, so all inputs come before all outputs whatever their order in the list.
		StringBuilder sb = new StringBuilder("<EACInputs>");

		List<EACObject> eacs = mySite.getEACs();
		for (int i = 0; i < eacs.size(); i++) {
			if (eacs.get(i) instanceof EACInput) {
				sb.append(((EACInput) eacs.get(i)).writeXML());
			}
		}

		// The closing tag is split across two appends; together they produce
		// "</EACInputs><EACOutputs>".
		sb.append("</EACInputs");

		sb.append("><EACOutputs>");
		for (int i = 0; i < eacs.size(); i++) {
			if (eacs.get(i) instanceof EACOutput) {
				sb.append(((EACOutput) eacs.get(i)).writeXML());
			}
		}
		sb.append("</EACOutputs>");

		return sb.toString();
	}

	/**
	 * Parses the file into a new model and returns true. It returns false when file is null or the
	 * factory throws. The site is created first, then the BTS id is sent, then EACs, the cabinet,
	 * units outside any cabinet, cells, cell groups and relations follow in that order, because
	 * each later step reads getSite() and the cabinet set up before it.
	 */
	private Boolean createHWModel(File file) {
		if (file != null) {
			ConfigurationObjectFactoryImpl confObjFact = new ConfigurationObjectFactoryImpl(
					this, file);

			try {
				mySite = confObjFact.createSite();
			} catch (Exception ex) {
				myLogger
						.error(
								"Cannot create site model from siteconf.xml. Refer to the copy of siteconf.xml: "
										+ file.getAbsolutePath(), ex);
				return false;
			}

			// A file without a site still builds a model, around an empty placeholder site, and
			// the file is then kept. After a normal parse the file is deleted right away, or on
			// exit if deletion fails.
			if (mySite == null) {
				myLogger
						.warn("Error, no Site defined in siteconf.xml. Created dummy Site object. Refer to the copy of siteconf.xml: "
								+ file.getAbsolutePath());
				setSite(new SiteImpl(this));
			} else {
				if (!file.delete()) {
					file.deleteOnExit();
				}
			}

			updateBSId();

			((SiteImpl) getSite()).doSetEACs(confObjFact.createEACs());

			// add Cabinet tree
			Cabinet cabinet = confObjFact.getCabinet();
			// A dummy cabinet with myDefaultCabinetProductCode is created only when neither the
			// site nor the factory has one. When the factory has a cabinet, it replaces the site's
			// cabinet; when only the site has one, the site keeps its own cabinet.
			if (getSite().getCabinet() == null && cabinet == null) {
				CabinetImpl defCabinet = new CabinetImpl(this);
				defCabinet.doSetProductCode(myDefaultCabinetProductCode);
				((SiteImpl) getSite()).doSetCabinet(defCabinet);
				myLogger
						.warn("Error: no Cabinet(s) defined. Created dummy Cabinet object.");
			} else if (cabinet != null) {
				((SiteImpl) getSite()).doSetCabinet(cabinet);
				myLogger.debug("Error: found cabinet " + cabinet.getId()
						+ " belonging to non-existent Site . Added to Site "
						+ getSite().getId() + ".");
			}

			// check and add units that are not contained in any cabinet
			List<Unit> vecRemainingUnits = confObjFact.getRemainingUnits();
			// By the three cases above, the site always has a cabinet at this point, so each
			// orphan unit is added to it. The move is logged only at trace level.
			Iterator<Unit> unitIter = vecRemainingUnits.iterator();
			while (unitIter.hasNext()) {
				UnitImpl someUnit = (UnitImpl) unitIter.next();
				CabinetImpl firstCabinet = (CabinetImpl) getSite().getCabinet();
				firstCabinet.doAddUnit(someUnit);
				this.myLogger
						.trace("cannot add unit " + someUnit.getId()
								+ " to cabinet " + someUnit.getCabinetId()
								+ " in site " + someUnit.doGetSiteId()
								+ ". Cabinet not found. Added to cabinet "
								+ firstCabinet.getId() + " in site "
								+ getSite().getId() + ".");
			}

			// site has Cells
			((SiteImpl) getSite()).doSetCells(confObjFact.createCells());
			// cells can have a related cellgroup
			confObjFact.createCellGroups();

			// Replaces the active relation list; the pending set is left as it is.
			myObjectRelations = confObjFact.createObjectRelations();

			// site also has cellgroups with a set of related cells.
			((SiteImpl) getSite()).doSetCellGroups(confObjFact
					.getCellGroupRelations());

			return true;
		} else {
			myLogger
					.error("Unable to build model. The HW configuration file is not defined.");
			return false;
		}
	}

	/**
	 * Tells the connection which BTS id to use: the site id, overridden by the _bsId custom
	 * attribute when it parses as an integer. For example, site id 5 with _bsId "12" gives 12;
	 * with "x" the parse fails, is logged, and 5 is kept. Nothing happens without a connection or
	 * a site.
	 */
	private void updateBSId() {
		Site site = getSite();
		if (myConnection != null && site != null) {
			// DEFAULT to site-node
			int bsid = site.getId();

			// check if bsid attribute exists
			String nodevalue = site.getCustomAttributeValue(BS_ID_NODENAME);

			// override the site node
			if (nodevalue != null) {
				try {
					bsid = Integer.valueOf(nodevalue);
				} catch (Exception e) {
					myLogger.error("Invalid " + BS_ID_NODENAME, e);
				}
			}
			myConnection.setBTSId(bsid);
		}
	}

	/**
	 * Returns the first unit of type CORE_FSM in the site's cabinet, or null;
	 * updateLinkInformation puts S1 and X2 links on it.
	 */
	private UnitImpl getCoreFSMUnit() {
		UnitImpl unit;
		for (Unit tmpUnit : mySite.getCabinet().getUnits()) {
			unit = (UnitImpl) tmpUnit;
			if ("CORE_FSM".equals(unit.getUnitType())) {
				return unit;
			}
		}
		return null;
	}

	// Operation types: 22 = insert, 23 = update, 24 = delete.
	private void updateLinkInformation(LinkImpl newLinkImpl, int oType) {

		// Applies one link change. First it finds the owning unit from the link's unit id (S1 and
		// X2 links always go to the CORE_FSM unit instead) and the existing link with the same id;
		// a failure here is logged and the change dropped. An insert of an existing link becomes
		// an update, and an update of a missing link re-enters as an insert. The re-entry finds
		// the same missing link and so never bounces back to update.
		UnitImpl unitForLink = null;
		LinkImpl oldLinkImpl = null;
		int intOperationType = oType;
		try {
			int unitId = newLinkImpl.getUnitId();

			// find the unit of the link
			SiteImpl oldSiteImpl = mySite;
			UnitImpl unitImpl = (UnitImpl) oldSiteImpl.getCabinet().getUnit(
					unitId);
			if ("S1".equals(newLinkImpl.getLinkType())
					|| "X2".equals(newLinkImpl.getLinkType())) {
				unitImpl = getCoreFSMUnit();
			}
			if (unitImpl != null) {
				unitForLink = unitImpl;
				Iterator linkIterator = unitImpl.getLinks().iterator();
				while (linkIterator.hasNext()) {
					LinkImpl linkImpl = (LinkImpl) linkIterator.next();
					if (linkImpl.getId() == newLinkImpl.getId()) {
						oldLinkImpl = linkImpl;
						break;
					}

				}
			}
		} catch (Exception e) {
			myLogger.warn("Error occured when trying to process link:", e);
			return;
		}

		// DELETE
		if (intOperationType == BTSConfigObject.OPERATION_DELETE) {
			LinkImpl oldLink = null;
			// find the old coreFSM
			unitForLink = getCoreFSMUnit();
			if (unitForLink != null) {
				Iterator iterator = unitForLink.getLinks().iterator();
				while (iterator.hasNext()) {
					LinkImpl linkI = (LinkImpl) iterator.next();
					if (linkI.getId() == newLinkImpl.getId()) {
						oldLink = linkI;
						break;
					}
				}
			}

			if (oldLink == null) {
				// not found in the CoreFSM unit, search all units
				List<Unit> unitList = mySite.getCabinet().getUnits();
				if (unitList != null) {
					for (Unit x : unitList) {
						unitForLink = (UnitImpl) x;
						Iterator iterator = unitForLink.getLinks().iterator();
						while (iterator.hasNext()) {
							LinkImpl linkI = (LinkImpl) iterator.next();
							if (linkI.getId() == newLinkImpl.getId()) {
								oldLink = linkI;
								break;
							}
						}
						if (oldLink != null) {
							break;
						}
					}
				}
			}

			oldLinkImpl = oldLink;
			if (unitForLink != null) {
				if (oldLinkImpl != null) {
					unitForLink.sendChildRemoved(oldLinkImpl.getId(), BTSConfigObject.OBJECT_TYPE_LINK);
					unitForLink.doDeleteLink(oldLinkImpl);
				}
			} else {
				myLogger
						.warn("Unable to remove link with id "
								+ Integer.toString(newLinkImpl.getId())
								+ " from unit with id "
								+ Integer.toString(newLinkImpl.getUnitId())
								+ ": Unit doesn't exist in model.");
			}
			if (oldLinkImpl != null) {
				oldLinkImpl.sendObjectRemoved();
			} else {
				myLogger.warn("Unable to delete link with id "
						+ Integer.toString(newLinkImpl.getId())
						+ " It doesn't exist or it has been deleted already.");
			}
		}

		// INSERT
		else if (intOperationType == BTSConfigObject.OPERATION_INSERT) {
			// A new link is added, and its unit told of the child, only when the owning unit
			// exists; otherwise the insert is logged and dropped.
			if (oldLinkImpl == null) {
				if (unitForLink != null) {
					unitForLink.doAddLink(newLinkImpl);
					unitForLink.sendChildAdded(newLinkImpl.getId(), BTSConfigObject.OBJECT_TYPE_LINK);
				} else {
					myLogger.warn("Unable to insert link "
							+ Integer.toString(newLinkImpl.getId())
							+ " to unit "
							+ Integer.toString(newLinkImpl.getUnitId())
							+ ". Unit does not exist.");
				}
			} else {
				this.myLogger
						.debug("Unable to insert link "
								+ Integer.toString(newLinkImpl.getId())
								+ " to unit "
								+ Integer.toString(newLinkImpl.getUnitId())
								+ ". Link already exists in this unit. Continuing with update.");
				// Switching the local operation lets the update block below handle the change
				// within this same call.
				intOperationType = BTSConfigObject.OPERATION_UPDATE;
			}
		}

		// UPDATE
		if (intOperationType == BTSConfigObject.OPERATION_UPDATE) {
			if (oldLinkImpl != null) {
				oldLinkImpl.update(newLinkImpl);
				oldLinkImpl.sendObjectChanged();
			} else {
				this.myLogger
						.debug("Unable to update link "
								+ Integer.toString(newLinkImpl.getId())
								+ ". Link with such id is not found in this configuration. "
								+ "Continuing with insert.");
				updateLinkInformation(newLinkImpl, BTSConfigObject.OPERATION_INSERT);
			}
		}

		// Only values other than insert, update and delete reach this log; the recursive insert
		// from update leaves intOperationType at update.
		if (intOperationType != BTSConfigObject.OPERATION_UPDATE
				&& intOperationType != BTSConfigObject.OPERATION_INSERT
				&& intOperationType != BTSConfigObject.OPERATION_DELETE) {
			myLogger.error("Unrecognised operation." + intOperationType);
		}
	}

	/**
	 * Update merges into the cell with the same cell id and fires a change event. Insert passes
	 * the cell straight to the site's addCell without a lookup. A null cell, which
	 * updateCellInformation passes when no cell matched, only logs a warning.
	 */
	private void updateOrInsertCellInformation(CellImpl newCellImpl,
			int intOperationType) {
		if (newCellImpl == null) {
			myLogger
					.warn("Inconsistent information. upadating cell failed. Object does not exist in model."
							+ intOperationType);
			return;
		}

		if (intOperationType == BTSConfigObject.OPERATION_UPDATE) {
			try {
				int cellId = newCellImpl.getCellId();
				CellImpl oldCell = (CellImpl) mySite.getCell(cellId);
				if (oldCell != null) {
					oldCell.update(newCellImpl);
					oldCell.sendObjectChanged();
				} else {
					this.myLogger.debug("Unable to update cell with id "
							+ Integer.toString(cellId)
							+ " Such cell doesn't exist in this configuration.");
				}
			} catch (Exception e) {
				myLogger.error("Error occured when trying to process cell: ", e);
			}
		} else if (intOperationType == BTSConfigObject.OPERATION_INSERT) {
			mySite.addCell(newCellImpl);
		} else {
			myLogger.warn("Unknown operation type " + intOperationType);
		}
	}

	/**
	 * Applies a unit change inside the site's single cabinet. Delete sends the cabinet's
	 * child-removed event, removes the unit, then sends the unit's own removed event. Insert and
	 * update share one path: an absent unit is added, and a present one is merged.
	 */
	private void updateUnitInformation(UnitImpl newUnitImpl,
			int intOperationType) {

		UnitImpl oldUnitImpl = null;
		CabinetImpl cabinetImpl = null;
		int unitId;

		try {
			// find the cabinet where unit is added, deleted or updated
			unitId = newUnitImpl.getId();
			CabinetImpl someCabinet = (CabinetImpl) mySite.getCabinet();
			UnitImpl someUnit = (UnitImpl) someCabinet.getUnit(unitId);
			if (someUnit != null) {
				oldUnitImpl = someUnit;
				cabinetImpl = someCabinet;
			}
			if (cabinetImpl == null) {
				cabinetImpl = someCabinet;
			}
		} catch (Exception e) {
			myLogger.error("trying to process Unit: ", e);
			return;
		}

		// DELETE
		if (intOperationType == BTSConfigObject.OPERATION_DELETE) {
			if (oldUnitImpl != null) {
				cabinetImpl
						.sendChildRemoved(oldUnitImpl.getId(), BTSConfigObject.OBJECT_TYPE_UNIT);
				cabinetImpl.doRemoveUnitFromTheModel(oldUnitImpl);
				oldUnitImpl.sendObjectRemoved();
			} else {
				this.myLogger.debug("Unable to delete unit with id " + unitId
						+ " It doesn't exist or it has been deleted already.");
			}
		}

		// INSERT or UPDATE
		else if (intOperationType == BTSConfigObject.OPERATION_INSERT
				|| intOperationType == BTSConfigObject.OPERATION_UPDATE) {
			if (oldUnitImpl == null) {
				// add new unit to the cabinet
				cabinetImpl.doAddUnit(newUnitImpl);
				cabinetImpl.sendChildAdded(newUnitImpl.getId(), BTSConfigObject.OBJECT_TYPE_UNIT);
				getSite().sendObjectChanged();
				// Object relations could have been received before unit was
				// created, do delayed creation here
				List<ObjectRelation> tempList = new ArrayList<ObjectRelation>(
						myPendingObjectRelations);
				for (ObjectRelation relation : tempList) {
					if (relation.getFromId() == newUnitImpl.getId()
							|| relation.getToId() == newUnitImpl.getId()) {
						myLogger
								.debug("Found pending relation for inserted unit. Trying to create the relation...");
						writeLockingUpdateObjectRelationInsert(relation);
					}
				}
			} else {
				String oldUnitType = oldUnitImpl.getUnitType();
				oldUnitImpl.update(newUnitImpl);
				// A unit that existed with an empty type and now gets one also sends the
				// child-added and site events of a fresh insert; for example, type "" updated to
				// "CORE_FSM" appears to listeners as a new unit.
				if (oldUnitType.isEmpty() && !newUnitImpl.getUnitType().isEmpty()) {
					// This is actually insert, send extra add events
					cabinetImpl.sendChildAdded(newUnitImpl.getId(), BTSConfigObject.OBJECT_TYPE_UNIT);
					getSite().sendObjectChanged();
				}
				oldUnitImpl.sendObjectChanged();
			}
		} else {
			this.myLogger.warn("Unknown operation type " + intOperationType);
		}
	}

	/**
	 * Only the custom attributes are copied onto the existing group with the same id; the group's
	 * cells and units are left as they are. A group missing from the model is only logged.
	 */
	private void updateCellGroupInformation(CellGroupImpl cellGroup) {

		// find old CellGroupImpl
		CellGroupImpl oldCellGroup = (CellGroupImpl) mySite.getCellGroup(cellGroup.getId());

		if (oldCellGroup != null) {
			myLogger.debug("Cellgroup with id " + oldCellGroup.getId()
					+ " changed.");
			oldCellGroup.doSetCustomAttributes(cellGroup.getCustomAttributes());
			oldCellGroup.sendObjectChanged();
		} else {
			myLogger.warn("old CellGroup not existing with id "
					+ cellGroup.getId());
		}
	}

	/**
	 * Only insert and delete are handled; an update or any other operation is ignored without a
	 * log. Delete works from the relation's id alone.
	 */
	private void updateObjectRelation(ObjectRelation relation,
			int intOperationType) {
		if (intOperationType == BTSConfigObject.OPERATION_INSERT) {
			writeLockingUpdateObjectRelationInsert(relation);
		} else if (intOperationType == BTSConfigObject.OPERATION_DELETE) {
			int id = relation.getId();
			updateObjectRelationRemove(id);
		}
	}

	/**
	 * Holds relationInsertLock around the whole insert, including the endpoint lookups and
	 * pending-set changes, and releases it even when the insert throws.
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
	 * Deals with duplicate ids first. An identical relation (same types, ids and relation type)
	 * returns without events; a different relation with the same id is removed, which undoes its
	 * links on the model objects, before the new one is stored. The relation is appended before
	 * dispatch so that a handler finding an endpoint missing can move it to the pending set.
	 * Dispatch normalizes direction: a subunit-to-cell relation from 7 to 3 calls the cell-subunit
	 * handler with cell 3 and subunit 7. Pairs not listed are stored but change nothing else.
	 */
	private void updateObjectRelationInsert(ObjectRelation relation) {
		int fromType = relation.getFromType();
		int fromId = relation.getFromId();
		int toType = relation.getToType();
		int toId = relation.getToId();
		int type = relation.getType();

		Iterator<ObjectRelation> iter = myObjectRelations.iterator();
		while (iter.hasNext()) {
			ObjectRelation oldRelation = iter.next();
			if (oldRelation.getId() != relation.getId()) {
				continue;
			}
			// else the bts has given a relation with an id that exists already
			if (fromType == oldRelation.getFromType()
					&& fromId == oldRelation.getFromId()
					&& toType == oldRelation.getToType()
					&& toId == oldRelation.getToId()
					&& type == oldRelation.getType()) {
				myLogger.debug("Relation matches, no changes, return.");
				return;
			} 
			myLogger.debug("Relation insert, different relation exists already with same id. Removing old relation and inserting new. Model could be corrupted.");
			updateObjectRelationRemove(relation.getId());
			break;
		}

		myObjectRelations.add(relation);

		// Object types: 5 = cell, 10 = unit, 14 = subunit, 78 = cell group.
		// cell-subunit
		// cell-unit
		// cell-cellgroup
		// unit-unit (type 9 = contained)
		// unit-cellgroup
		if (fromType == BTSConfigObject.OBJECT_TYPE_CELL
				&& toType == BTSConfigObject.OBJECT_TYPE_SUBUNIT) {
			updateObjectRelationInsertCellSubUnit(fromId, toId, relation);
		} else if (fromType == BTSConfigObject.OBJECT_TYPE_SUBUNIT
				&& toType == BTSConfigObject.OBJECT_TYPE_CELL) {
			updateObjectRelationInsertCellSubUnit(toId, fromId, relation);
		} else if (fromType == BTSConfigObject.OBJECT_TYPE_CELL
				&& toType == BTSConfigObject.OBJECT_TYPE_UNIT) {
			updateObjectRelationInsertCellUnit(fromId, toId, relation);
		} else if (fromType == BTSConfigObject.OBJECT_TYPE_UNIT
				&& toType == BTSConfigObject.OBJECT_TYPE_CELL) {
			updateObjectRelationInsertCellUnit(toId, fromId, relation);
		} else if (fromType == BTSConfigObject.OBJECT_TYPE_CELL
				&& toType == BTSConfigObject.OBJECT_TYPE_CELLGROUP) {
			updateObjectRelationInsertCellCellGroup(fromId, toId, relation);
		} else if (fromType == BTSConfigObject.OBJECT_TYPE_CELLGROUP
				&& toType == BTSConfigObject.OBJECT_TYPE_CELL) {
			updateObjectRelationInsertCellCellGroup(toId, fromId, relation);
		} else if (fromType == BTSConfigObject.OBJECT_TYPE_UNIT
				&& toType == BTSConfigObject.OBJECT_TYPE_UNIT) {
			if (type == ObjectRelation.RELATION_TYPE_CONTAINS) {
				updateObjectRelationInsertUnitUnitContained(fromId, toId,
						relation);
			} else {
				updateObjectRelationInsertUnitUnit(fromId, toId, relation);
			}
		} else if (fromType == BTSConfigObject.OBJECT_TYPE_UNIT
				&& toType == BTSConfigObject.OBJECT_TYPE_CELLGROUP) {
			updateObjectRelationInsertUnitCellGroup(fromId, toId, relation);
		} else if (fromType == BTSConfigObject.OBJECT_TYPE_CELLGROUP
				&& toType == BTSConfigObject.OBJECT_TYPE_UNIT) {
			updateObjectRelationInsertUnitCellGroup(toId, fromId, relation);
		}
	}

	/**
	 * Links a cell and a subunit both ways when both exist, fires a change on each, and clears the
	 * relation from the pending set. The subunit is searched in every unit of the cabinet. If
	 * either end is missing, the relation moves from the active list to the pending set; an
	 * exception is only logged and leaves the relation in the active list.
	 */
	private void updateObjectRelationInsertCellSubUnit(int cellId,
			int subUnitId, ObjectRelation relation) {
		myLogger.debug("[CARelation] Cell-SubUnit object relation inserting, cell: " + cellId + " subunit: " + subUnitId);
		try {
			CellImpl cellImpl = null;
			SubUnitImpl subUnitImpl = null;
			boolean cellFound = false;
			boolean subUnitFound = false;
			Iterator<Cell> iter = mySite.getCells().iterator();
			while (iter.hasNext()) {
				cellImpl = (CellImpl) iter.next();
				if (cellId == cellImpl.getCellId()) {
					cellFound = true;
					break;
				}
				this.myLogger.debug("[CARelation] Cell-SubUnit relation insert, cell not found.");
			}
			Cabinet cabinet = mySite.getCabinet();
			Iterator<Unit> unitIterator = cabinet.getUnits().iterator();
			while (unitIterator.hasNext()) {
				Unit unit = unitIterator.next();
				Iterator<SubUnit> subUnitIterator = unit.getSubUnits()
						.iterator();
				while (subUnitIterator.hasNext()) {
					SubUnitImpl tempSubUnitImpl = (SubUnitImpl) subUnitIterator.next();
					if (subUnitId == tempSubUnitImpl.getId()) {
						subUnitFound = true;
						subUnitImpl = tempSubUnitImpl;
						continue;
					}
					this.myLogger.debug("[CARelation] Cell-SubUnit relation insert, subunit not found.");
				}
			}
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
			myLogger.error(
					"[CARelation] Cannot insert ObjectRelation Cell-SubUnit ",
					e);
		}
	}

	/**
	 * Same pattern as the cell-subunit case for a cell and a unit: each side records the other's
	 * id, and the relation goes pending if either end is missing.
	 */
	private void updateObjectRelationInsertCellUnit(int cellId, int unitId,
			ObjectRelation relation) {
		myLogger.debug("[CARelation] Cell-Unit object relation inserting, cell: " + cellId + " unit: " + unitId);
		try {
			CellImpl cellImpl = null;
			UnitImpl unitImpl = null;
			boolean cellFound = false;
			boolean unitFound = false;
			Iterator<Cell> iter = mySite.getCells().iterator();
			while (iter.hasNext()) {
				cellImpl = (CellImpl) iter.next();
				if (cellId == cellImpl.getCellId()) {
					cellFound = true;
					break;
				}
			}
			if (!cellFound) {
				myLogger.debug("[CARelation] Cell-Unit relation insert, cell: " + cellId + " unit: " + unitId + ", cell not found.");
			}
			Iterator<Unit> unitIterator = mySite.getCabinet().getUnits().iterator();
			while (unitIterator.hasNext()) {
				UnitImpl tempUnitImpl = (UnitImpl) unitIterator.next();
				if (unitId == tempUnitImpl.getId()) {
					unitFound = true;
					unitImpl = tempUnitImpl;
					break;
				}
			}
			if (!unitFound) {
				myLogger.debug("[CARelation] Cell-Unit relation insert, cell: " + cellId + " unit: " + unitId + ", unit not found.");
			}		
			if (unitFound && cellFound) {
				cellImpl.doAddRelationUnitId(unitId);
				unitImpl.doAddRelationCellId(cellId);
				cellImpl.sendObjectChanged();
				unitImpl.sendObjectChanged();			
				myPendingObjectRelations.remove(relation);
			} else {
				myLogger.warn("[CARelation] Cell-Unit relation insert, missing objects, cell: " + cellId + " unit: " + unitId
						+ ". . Adding relation to buffer...");
				myPendingObjectRelations.add(relation);
				myObjectRelations.remove(relation);
			}	
		} catch (Exception e) {
			myLogger.error(
					"[CARelation] Cannot insert ObjectRelation Cell-Unit ", e);
		}
	}

	/**
	 * Only the cell must exist. When no cell group has the given id, one is created and stored
	 * back into the site's group set. The group records the cell id, the cell points to the group,
	 * and both the site and the cell fire changes.
	 */
	private void updateObjectRelationInsertCellCellGroup(int cellId,
			int cellGroupId, ObjectRelation relation) {
		myLogger.debug("[CARelation] Cell-CellGroup object relation inserting, cell: " + cellId +  " cellgroup: " + cellGroupId);
		try {
			CellImpl cellImpl = null;
			CellGroupImpl cellGroupImpl = null;
			boolean cellFound = false;
			boolean cellGroupFound = false;
			Iterator<Cell> iter = mySite.getCells().iterator();
			while (iter.hasNext()) {
				cellImpl = (CellImpl) iter.next();
				if (cellId == cellImpl.getCellId()) {
					cellFound = true;
					break;
				}
				this.myLogger.debug("[CARelation] Cell-CellGroup relation insert, cell not found.");
			}
			if (cellFound) {
				Set<CellGroup> cellGroups = mySite.getCellGroups();
				Iterator<CellGroup> cellGroupiter = cellGroups.iterator();
				while (cellGroupiter.hasNext()) {
					cellGroupImpl = (CellGroupImpl) cellGroupiter.next();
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
				cellGroupImpl.doAddCell(cellId);
				cellImpl.doSetCellGroupRelation(cellGroupImpl);
				mySite.sendObjectChanged();
				cellImpl.sendObjectChanged();
				myPendingObjectRelations.remove(relation);
			} else {
				myLogger.warn("[CARelation] Cell-CellGroup relation insert, missing cell, cell: " + cellId + " cellgroup: " + cellGroupId
						+ ". Adding relation to buffer...");
				myPendingObjectRelations.add(relation);
				myObjectRelations.remove(relation);
			}

		} catch (Exception e) {
			myLogger
					.error(
							"[CARelation] Cannot insert ObjectRelation Cell-CellGroup ",
							e);
		}
	}

	/**
	 * For a containment relation, the from unit lists the to unit as contained and the to unit
	 * records the from unit as its parent. Both must exist, otherwise the relation waits in the
	 * pending set until one of them is inserted.
	 */
	private void updateObjectRelationInsertUnitUnitContained(int fromId,
			int toId, ObjectRelation relation) {
		myLogger.debug("[CARelation] Unit-Unit Contained object relation inserting, from: " + fromId +  " to: " + toId);
		try {
			UnitImpl fromUnit = searchUnitFromModel(fromId);
			UnitImpl toUnit = searchUnitFromModel(toId);
			if (fromUnit != null && toUnit != null) {
				fromUnit.doAddContainedRelationUnitId(toId);
				toUnit.doSetParentUnitId(fromId);				
				fromUnit.sendObjectChanged();
				toUnit.sendObjectChanged();
				myPendingObjectRelations.remove(relation);
			} else {
				myLogger.warn("[CARelation] Unit-Unit Contained relation insert, missing objects, unit1: " + fromId + " unit2: " + toId
						+ ". Adding relation to buffer...");
				myPendingObjectRelations.add(relation);
				myObjectRelations.remove(relation);
			}
		} catch (Exception e) {
			myLogger
					.error(
							"[CARelation] Cannot insert ObjectRelation Unit-Unit Contained",
							e);
		}
	}

	/**
	 * A plain unit-unit relation is symmetric: each unit adds the other's id to its related ids.
	 */
	private void updateObjectRelationInsertUnitUnit(int unit1Id, int unit2Id,
			ObjectRelation relation) {
		myLogger.debug("[CARelation] Unit-Unit object relation inserting, unit1: " + unit1Id +  " unit2: " + unit2Id);
		try {
			UnitImpl unit1Impl = searchUnitFromModel(unit1Id);
			UnitImpl unit2Impl = searchUnitFromModel(unit2Id);
			if (unit1Impl != null && unit2Impl != null) {
				unit1Impl.doAddRelationUnitId(unit2Id);
				unit2Impl.doAddRelationUnitId(unit1Id);
				unit1Impl.sendObjectChanged();
				unit2Impl.sendObjectChanged();
				myPendingObjectRelations.remove(relation);
			} else {
				myLogger.warn("[CARelation] Unit-Unit relation insert, missing objects, unit1: " + unit1Id + " unit2: " + unit2Id
						+ ". Adding relation to buffer...");
				myPendingObjectRelations.add(relation);
				myObjectRelations.remove(relation);
			}
		} catch (Exception e) {
			myLogger.error(
					"[CARelation] Cannot insert ObjectRelation Unit-Unit", e);
		}
	}

	/**
	 * As in the cell-cellgroup case, only the unit must exist, and a missing cell group is created
	 * and added to the site.
	 */
	private void updateObjectRelationInsertUnitCellGroup(int unitId,
			int cellGroupId, ObjectRelation relation) {
		myLogger.debug("[CARelation] Unit-CellGroup object relation inserting, unit: " + unitId +  " cellgroup: " + cellGroupId);
		CellGroupImpl cellGroupImpl = null;
		boolean cellGroupFound = false;
		try {
			UnitImpl unit = searchUnitFromModel(unitId);
			if (unit != null) {
				Set<CellGroup> cellGroups = mySite.getCellGroups();
				Iterator<CellGroup> cellGroupiter = cellGroups.iterator();
				while (cellGroupiter.hasNext()) {
					cellGroupImpl = (CellGroupImpl) cellGroupiter.next();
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
				cellGroupImpl.doAddUnit(unitId);
				unit.doAddCellGroupRelation(cellGroupImpl);
				mySite.sendObjectChanged();
				unit.sendObjectChanged();
				myPendingObjectRelations.remove(relation);
			} else {
				myLogger.warn("[CARelation] Unit-CellGroup relation insert, missing unit, unit1: " + unitId + " cellGroup: " + cellGroupId
						+ ". Adding relation to buffer...");
				myPendingObjectRelations.add(relation);
				myObjectRelations.remove(relation);
			}
		} catch (Exception e) {
			myLogger
					.error(
							"[CARelation] Cannot remove ObjectRelation Unit-CellGroup",
							e);
		}
	}

	/**
	 * Removes every active relation with the given id and undoes the model links of the last one
	 * found, dispatching on the same type pairs as the insert. Removing inside the loop relies on
	 * the iterator walking a snapshot, as the CopyOnWriteArrayList set up in init does. The
	 * pending set is not searched, so a pending id is logged as not found.
	 */
	private void updateObjectRelationRemove(int id) {
		myLogger.debug("[CARelation] Relation remove " + id);
		ObjectRelation relation = null;
		Iterator<ObjectRelation> iter = myObjectRelations.iterator();
		while (iter.hasNext()) {
			ObjectRelation iterRelation = iter.next();
			if (iterRelation.getId() == id) {
				relation = iterRelation;
				myObjectRelations.remove(iterRelation);
			}
		}
		if (relation == null) {
			myLogger.debug("[CARelation] Cannot delete relation, not found in existing relations.");
			return;
		} 
			myLogger.debug("[CARelation] Old relation found, continuing delete.");

			int fromType = relation.getFromType();
			int fromId = relation.getFromId();
			int toType = relation.getToType();
			int toId = relation.getToId();
			int type = relation.getType();

			// cell-subunit
			// cell-unit
			// cell-cellgroup
			// unit-unit (also contained)
			// unit-cellgroup

			if (fromType == BTSConfigObject.OBJECT_TYPE_CELL
					&& toType == BTSConfigObject.OBJECT_TYPE_SUBUNIT) {
				updateObjectRelationRemoveCellSubUnit(fromId, toId);
			} else if (fromType == BTSConfigObject.OBJECT_TYPE_SUBUNIT
					&& toType == BTSConfigObject.OBJECT_TYPE_CELL) {
				updateObjectRelationRemoveCellSubUnit(toId, fromId);
			} else if (fromType == BTSConfigObject.OBJECT_TYPE_CELL
					&& toType == BTSConfigObject.OBJECT_TYPE_UNIT) {
				updateObjectRelationRemoveCellUnit(fromId, toId);
			} else if (fromType == BTSConfigObject.OBJECT_TYPE_UNIT
					&& toType == BTSConfigObject.OBJECT_TYPE_CELL) {
				updateObjectRelationRemoveCellUnit(toId, fromId);
			} else if (fromType == BTSConfigObject.OBJECT_TYPE_CELL
					&& toType == BTSConfigObject.OBJECT_TYPE_CELLGROUP) {
				updateObjectRelationRemoveCellCellGroup(fromId, toId);
			} else if (fromType == BTSConfigObject.OBJECT_TYPE_CELLGROUP
					&& toType == BTSConfigObject.OBJECT_TYPE_CELL) {
				updateObjectRelationRemoveCellCellGroup(toId, fromId);
			} else if (fromType == BTSConfigObject.OBJECT_TYPE_UNIT
					&& toType == BTSConfigObject.OBJECT_TYPE_UNIT) {
				if (type == ObjectRelation.RELATION_TYPE_CONTAINS) {
					updateObjectRelationRemoveUnitUnitContained(fromId, toId);
				} else {
					updateObjectRelationRemoveUnitUnit(fromId, toId);
				}
			} else if (fromType == BTSConfigObject.OBJECT_TYPE_UNIT
					&& toType == BTSConfigObject.OBJECT_TYPE_CELLGROUP) {
				updateObjectRelationRemoveUnitCellGroup(fromId, toId);
			} else if (fromType == BTSConfigObject.OBJECT_TYPE_CELLGROUP
					&& toType == BTSConfigObject.OBJECT_TYPE_UNIT) {
				updateObjectRelationRemoveUnitCellGroup(toId, fromId);
			}
	}

	/**
	 * Each side is undone independently, so a relation whose cell or subunit has since gone is
	 * still cleared from the side that remains. The method returns at the first subunit with the
	 * id, and the cell's change event is fired only there, so it is skipped when no such subunit
	 * exists.
	 */
	private void updateObjectRelationRemoveCellSubUnit(int cellId, int subUnitId) {
		myLogger.debug("[CARelation] Cell-SubUnit object relation deleting.");
		try {
			CellImpl cellImpl = null;
			boolean cellFound = false;
			Iterator<Cell> iter = mySite.getCells().iterator();
			while (iter.hasNext()) {
				cellImpl = (CellImpl) iter.next();
				if (cellId == cellImpl.getCellId()) {
					cellImpl.doDeleteRelationSubUnitId(subUnitId);
					cellFound = true;
					break;
				}
				this.myLogger.debug("[CARelation] Cell-SubUnit relation delete, cell not found.");
			}
			Iterator<Unit> unitIterator = mySite.getCabinet().getUnits().iterator();
			while (unitIterator.hasNext()) {				
				Unit unit = unitIterator.next();				
				Iterator<SubUnit> subUnitIterator = unit.getSubUnits().iterator();
				while (subUnitIterator.hasNext()) {
					SubUnitImpl subUnitImpl = (SubUnitImpl) subUnitIterator.next();
					if (subUnitId == subUnitImpl.getId()) {
						subUnitImpl.doDeleteRelationCellId(cellId);
						if (cellFound) {
							cellImpl.sendObjectChanged();
						}		
						subUnitImpl.sendObjectChanged();
						return;
					}
					this.myLogger.debug("[CARelation] Cell-SubUnit relation delete, subunit not found.");
				}
			}
		} catch (Exception e) {
			myLogger
					.warn(
							"[CARelation] Cannot remove ObjectRelation Cell-SubUnit ",
							e);
		}
	}

	/**
	 * Unit counterpart of the cell-subunit removal: the cell drops the unit id, the first unit
	 * with the id drops the cell id, and change events fire once that unit is reached.
	 */
	private void updateObjectRelationRemoveCellUnit(int cellId, int unitId) {
		myLogger.debug("[CARelation] Cell-Unit object relation deleting.");
		try {
			CellImpl cellImpl = null;
			boolean cellFound = false;
			Iterator<Cell> iter = mySite.getCells().iterator();
			while (iter.hasNext()) {
				cellImpl = (CellImpl) iter.next();
				if (cellId == cellImpl.getCellId()) {
					cellImpl.doDeleteRelationUnitId(unitId);
					cellFound = true;
					break;
				}
				this.myLogger.debug("[CARelation] Cell-Unit relation delete, cell not found.");
			}
			Iterator<Unit> unitIterator = mySite.getCabinet().getUnits().iterator();
			while (unitIterator.hasNext()) {
				UnitImpl unitImpl = (UnitImpl) unitIterator.next();				
				if (unitId == unitImpl.getId()) {	
					unitImpl.doDeleteRelationCellId(cellId);
					if (cellFound) {
						cellImpl.sendObjectChanged();
					}		
					unitImpl.sendObjectChanged();
					return;
				}
				this.myLogger.debug("[CARelation] Cell-Unit relation delete, unit not found.");
			}
		} catch (Exception e) {
			myLogger.warn(
					"[CARelation] Cannot remove ObjectRelation Cell-Unit ", e);
		}
	}

	/**
	 * The cell is cleared only when its current group has the given id. The group drops the cell
	 * whether or not the cell matched, and the site always fires a change event.
	 */
	private void updateObjectRelationRemoveCellCellGroup(int cellId,
			int cellGroupId) {
		myLogger.debug("[CARelation] Cell-CellGroup object relation deleting.");
		try {
			CellImpl cellImpl = null;
			boolean cellFound = false;
			Iterator<Cell> iter = mySite.getCells().iterator();
			while (iter.hasNext()) {
				cellImpl = (CellImpl) iter.next();
				if (cellId == cellImpl.getCellId()
						&& cellGroupId == cellImpl.getCellGroup().getId()) {
					cellImpl.doSetCellGroupRelation(null);
					cellFound = true;
					break;
				}
				this.myLogger.debug("[CARelation] Cell-CellGroup relation delete, cell not found.");
			}

			Set<CellGroup> groups = mySite.getCellGroups();
			Iterator<CellGroup> groupsIter = groups.iterator();
			while (groupsIter.hasNext()) {
				CellGroupImpl cellGroupImpl = (CellGroupImpl) groupsIter.next();
				if (cellGroupId == cellGroupImpl.getId()) {
					cellGroupImpl.doRemoveCell(cellId);
					break;
				}
				this.myLogger.debug("[CARelation] Cell-CellGroup relation delete, cellgroup not found.");
			}
			if (cellFound) {
				cellImpl.sendObjectChanged();
			}					
			mySite.sendObjectChanged();
		} catch (Exception e) {
			myLogger
					.warn(
							"[CARelation] Cannot remove ObjectRelation Cell-CellGroup",
							e);
		}
	}

	/**
	 * The from unit drops the contained id and the to unit's parent id is reset to -1; each unit
	 * that is found is updated and notified on its own.
	 */
	private void updateObjectRelationRemoveUnitUnitContained(int fromId,
			int toId) {
		myLogger.debug("[CARelation] Unit-Unit Contained object relation deleting.");
		try {
			UnitImpl fromUnit = searchUnitFromModel(fromId);
			UnitImpl toUnit = searchUnitFromModel(toId);
			if (fromUnit != null) {
				fromUnit.doRemoveContainedRelationUnitId(toId);
			} else {
				this.myLogger.debug("[CARelation] Unit-Unit Contained relation delete, fromUnit not found.");
			}
			if (toUnit != null) {
				toUnit.doSetParentUnitId(-1);
			} else {
				this.myLogger.debug("[CARelation] Unit-Unit Contained relation delete, toUnit found.");
			}			
			if (fromUnit != null) {
				fromUnit.sendObjectChanged();
			}
			if (toUnit != null) {
				toUnit.sendObjectChanged();
			}
			
		} catch (Exception e) {
			myLogger
					.warn(
							"[CARelation] Cannot remove ObjectRelation Unit-Unit Contained",
							e);
		}
	}

	private void updateObjectRelationRemoveUnitUnit(int fromId, int toId) {
		myLogger.debug("[CARelation] Unit-Unit object relation deleting.");
		try {
			UnitImpl fromUnit = searchUnitFromModel(fromId);
			UnitImpl toUnit = searchUnitFromModel(toId);
			if (fromUnit != null) {
				fromUnit.doRemoveRelationUnitId(toId);
			} else {
				this.myLogger.debug("[CARelation] Unit-Unit relation delete, fromUnit not found.");
			}
			if (toUnit != null) {
				toUnit.doRemoveRelationUnitId(fromId);
			} else {
				this.myLogger.debug("[CARelation] Unit-Unit relation delete, toUnit not found.");
			}			
			if (fromUnit != null) {
				fromUnit.sendObjectChanged();
			}
			if (toUnit != null) {
				toUnit.sendObjectChanged();
			}	
		} catch (Exception e) {
			myLogger.warn(
					"[CARelation] Cannot remove ObjectRelation Unit-Unit", e);
		}
	}

	/**
	 * Every cell group with the id drops the unit, the unit drops that group if it is found, and
	 * the site fires one change per matching group.
	 */
	private void updateObjectRelationRemoveUnitCellGroup(int unitId,
			int cellGroupId) {
		myLogger.debug("[CARelation] Unit-CellGroup object relation deleting.");
		try {
			UnitImpl unit = searchUnitFromModel(unitId);
			Set<CellGroup> cellGroups = mySite.getCellGroups();
			Iterator<CellGroup> iter = cellGroups.iterator();
			CellGroupImpl foundCellGroup = null;
			while (iter.hasNext()) {
				CellGroup cellGroup = iter.next();
				if (cellGroup.getId() == cellGroupId) {
					foundCellGroup = (CellGroupImpl) cellGroup;
					foundCellGroup.doRemoveUnit(unitId);
					if (unit != null) {
						unit.doRemoveCellGroupRelation(foundCellGroup);
						unit.sendObjectChanged();
					} else {
						this.myLogger.debug("[CARelation] Unit-CellGroup relation delete, Unit not found.");
					}
					mySite.sendObjectChanged();
				} else {
					this.myLogger.debug("[CARelation] Unit-CellGroup relation delete, CellGroup not found.");
				}
			}
		} catch (Exception e) {
			myLogger.warn(
					"[CARelation] Cannot remove ObjectRelation Unit-CellGroup",
					e);
		}
	}

	/**
	 * Only insert and update are accepted, and both merge into the existing site object instead of
	 * replacing it. The BTS id is recomputed because the site id or _bsId may have changed. A
	 * delete, which processNotification can pass, is only logged.
	 */
	private void updateSiteInformation(SiteImpl newSiteImpl,
			int intOperationType) {
		if (intOperationType == BTSConfigObject.OPERATION_UPDATE
				|| intOperationType == BTSConfigObject.OPERATION_INSERT) {
			mySite.update(newSiteImpl);
			updateBSId();
			mySite.sendObjectChanged();
		} else {
			myLogger.warn(intOperationType + " is not allowed operation.");
		}
	}

	/**
	 * The parent unit comes from the subunit's own parent id, and the existing subunit is looked
	 * up in it. An update of a missing subunit re-enters as an insert, and an insert of an
	 * existing one re-enters as an update; each re-entry repeats the same lookup and takes the
	 * other branch, so the pair cannot loop. Delete sends the parent's child-removed event before
	 * detaching, then the subunit's removed event.
	 */
	private void updateSubUnitInformation(SubUnitImpl newSubUnitImpl,
			int intOperationType) {

		UnitImpl parentUnitImpl = null;
		SubUnitImpl oldSubUnitImpl = null;
		int subUnitId;
		int parentUnitId;
		try {
			subUnitId = newSubUnitImpl.getId();
			parentUnitId = newSubUnitImpl.getParentUnitId();
			
			if (mySite.getCabinet().getUnit(parentUnitId) != null) {
				parentUnitImpl = (UnitImpl) mySite.getCabinet().getUnit(parentUnitId);
				oldSubUnitImpl = (SubUnitImpl) parentUnitImpl.getSubUnit(subUnitId);
			}
		} catch (Exception e) {
			myLogger.error("trying to process SubUnit", e);
			return;
		}

		if (intOperationType == BTSConfigObject.OPERATION_UPDATE) {
			if (oldSubUnitImpl != null) {
				oldSubUnitImpl.update(newSubUnitImpl);
				oldSubUnitImpl.sendObjectChanged();					
			} else {
				this.myLogger
						.debug("Unable to update subunit with id "
								+ Integer.toString(subUnitId)
								+ " Such subunit doesn't exist in this configuration. Continue with insert.");
				updateSubUnitInformation(newSubUnitImpl, BTSConfigObject.OPERATION_INSERT);
			}
		} else if (intOperationType == BTSConfigObject.OPERATION_INSERT) {
			if (parentUnitImpl != null) {
				if (parentUnitImpl.getSubUnit(subUnitId) == null) {									
					parentUnitImpl.doAddSubUnit(newSubUnitImpl);		
					parentUnitImpl.sendChildAdded(subUnitId, BTSConfigObject.OBJECT_TYPE_SUBUNIT);
				} else {
					this.myLogger.debug("Unable to insert subunit with id "
										+ Integer.toString(subUnitId)
										+ " Such subunit already exists in unit with id " + parentUnitId);
					updateSubUnitInformation(newSubUnitImpl, BTSConfigObject.OPERATION_UPDATE);
				}
			} else {
				this.myLogger.debug("Unable to insert subunit with id "
						+ Integer.toString(subUnitId) + " Parent unit object with id " + parentUnitId + " not found. ");
			}						
		} else if (intOperationType == BTSConfigObject.OPERATION_DELETE) {
			if (oldSubUnitImpl != null) {
				if (parentUnitImpl != null) {
					parentUnitImpl
							.sendChildRemoved(oldSubUnitImpl.getId(), BTSConfigObject.OBJECT_TYPE_SUBUNIT);
					parentUnitImpl.doDeleteSubUnit(oldSubUnitImpl);
				} else {
					this.myLogger
							.debug("Unable to delete subunit with id "
									+ Integer.toString(subUnitId)
									+ " from parent unit with id "
									+ Integer.toString(parentUnitId)
									+ ". Parent Unit object not found.");
				}
				oldSubUnitImpl.sendObjectRemoved();
			} else {
				this.myLogger
						.debug("Unable to delete subunit with id "
								+ Integer.toString(subUnitId)
								+ " Such subunit doesn't exist in this configuration.");
			}
		} else {
			myLogger.warn(intOperationType + " is not allowed operation.");
		}
	}

	/**
	 * Queues the message and wakes the worker. A single notify is enough because only the
	 * notification worker ever waits on lock.
	 */
	private void handleNotification(BTSMessage message) {
		myBTSNotifications.offer(message);
		synchronized (lock) {
			lock.notify();
		}
	}

	/**
	 * Update merges into the existing input and calls its listeners directly, with the incoming
	 * object, not the model object, as the argument. Insert adds only when the id is unused, and
	 * delete removes only when the id is present; otherwise both do nothing without a log. The
	 * child events come from mySite, the same object getSite returns.
	 */
	private void updateInputEACInformation(EACInputImpl newEACInputImpl,
			int intOperationType) {
		EACInputImpl oldEACInputImpl = null;
		int eacId;
		try {
			eacId = newEACInputImpl.getId();
			SiteImpl someSite = (SiteImpl) getSite();
			if (someSite.getInputEAC(eacId) != null) {
				oldEACInputImpl = (EACInputImpl) someSite.getInputEAC(eacId);
			}
		} catch (Exception e) {
			myLogger.error("trying to process input EAC: ", e);
			return;
		}
		if (intOperationType == BTSConfigObject.OPERATION_UPDATE) {
			if (oldEACInputImpl != null) {
				oldEACInputImpl.update(newEACInputImpl);
				Vector<ObjectChangeListener> objChangeListeners = oldEACInputImpl
						.getObjectChangeListeners();
				for (int i = 0; i < objChangeListeners.size(); i++) {
					objChangeListeners.elementAt(i).objectChanged(
							newEACInputImpl);
				}
			} else {
				this.myLogger.debug("Unable to modify Input EAC " + eacId
						+ ". Input EAC does not exist in this "
						+ "configuration.");
			}
		} else if (intOperationType == BTSConfigObject.OPERATION_INSERT) {
			if (oldEACInputImpl == null) {
				getSite().addInputEAC(newEACInputImpl);
				mySite.sendChildAdded(newEACInputImpl.getId(), BTSConfigObject.OBJECT_TYPE_EACINPUT);
			}
		} else if (intOperationType == BTSConfigObject.OPERATION_DELETE) {
			if (oldEACInputImpl != null) {
				getSite().removeInputEAC(oldEACInputImpl);
				mySite.sendChildRemoved(oldEACInputImpl.getId(), BTSConfigObject.OBJECT_TYPE_EACINPUT);
			}
		} else {
			myLogger.warn(intOperationType
					+ " is not allowed operation for EAC.");
		}
	}

	/**
	 * Mirror of the input handling, for EAC outputs.
	 */
	private void updateOutputEACInformation(EACOutputImpl newEACOutputImpl,
			int intOperationType) {
		EACOutputImpl oldEACOutputImpl = null;
		int eacId;
		try {
			eacId = newEACOutputImpl.getId();
			if (getSite().getOutputEAC(eacId) != null) {
				oldEACOutputImpl = (EACOutputImpl) getSite()
						.getOutputEAC(eacId);
			}
		} catch (Exception e) {
			myLogger.error("trying to process output EAC: ", e);
			return;
		}
		if (intOperationType == BTSConfigObject.OPERATION_UPDATE) {
			if (oldEACOutputImpl != null) {
				oldEACOutputImpl.update(newEACOutputImpl);
				Vector<ObjectChangeListener> objChangeListeners = oldEACOutputImpl
						.getObjectChangeListeners();
				for (int i = 0; i < objChangeListeners.size(); i++) {
					objChangeListeners.elementAt(i).objectChanged(
							newEACOutputImpl);
				}
			} else {
				this.myLogger.debug("Unable to modify Output EAC " + eacId
						+ ". Output EAC does not exist in this "
						+ "configuration.");
			}
		} else if (intOperationType == BTSConfigObject.OPERATION_INSERT) {
			if (oldEACOutputImpl == null) {
				getSite().addOutputEAC(newEACOutputImpl);
				mySite.sendChildAdded(newEACOutputImpl.getId(), BTSConfigObject.OBJECT_TYPE_EACOUTPUT);
			}
		} else if (intOperationType == BTSConfigObject.OPERATION_DELETE) {
			if (oldEACOutputImpl != null) {
				getSite().removeOutputEAC(oldEACOutputImpl);
				mySite.sendChildRemoved(oldEACOutputImpl.getId(), BTSConfigObject.OBJECT_TYPE_EACOUTPUT);
			}
		} else {
			myLogger.warn(intOperationType
					+ " is not allowed operation for EAC.");
		}
	}

	private void setSite(SiteImpl site) {
		mySite = site;
	}

	/**
	 * Runs on the notification worker, one message at a time; synchronized keeps it exclusive with
	 * any other caller on this object. A DataChangeNotif with object data is parsed by a fresh
	 * factory into an object of the named type and routed to the matching update method; parsed
	 * units, links, subunits and EACs with id 0 or -1 are rejected as unusable. Without object
	 * data only deletes are handled, by id. A PlanChangeNotif goes to the site.
	 */
	private synchronized void processNotification(BTSMessage message) {
		if (message == null) {
			this.myLogger
					.debug("BTSConfigurationManagerImpl.processnotif start, message is null");
		} else if (message instanceof DataChangeNotif) {

			DataChangeNotif notif = ((DataChangeNotif) message);

			// LOG INCOMING DB CHANGE MESSAGE
			try {
				// The trace dump has its own try, so a failure while printing the XML never stops
				// the change from being applied.
				NodeList list = notif.getConfigObjectData();
				StringBuffer stringBuffer = new StringBuffer();
				for (int i = 0; i < list.getLength(); i++) {
					stringBuffer.append(Tools.xmlToString(list.item(i)));
				}
				this.myLogger
						.trace("BTSConfigurationManagerImpl.processnotif, db: "
								+ stringBuffer);
			} catch (Exception e) {
				this.myLogger
						.debug("BTSConfigurationManagerImpl.processnotif, probl. logloop. "
								+ e);
			}

			// object data included in the notification
			if (notif.getConfigObjectData() != null) {
				ConfigurationObjectFactoryImpl confObjFactoryImpl = new ConfigurationObjectFactoryImpl(
						this);

				// Object Data = unit
				if (notif.getConfigObjectType() == BTSConfigObject.OBJECT_TYPE_UNIT) {
					UnitImpl unitImpl = confObjFactoryImpl.createUnit(notif
							.getConfigObjectData());

					if (unitImpl != null && unitImpl.getId() != 0
							&& unitImpl.getId() != -1) {

						// unit delete from cabinet gives info elements. Unit
						// not added to cabinet
						if (unitImpl.getCabinetId() == -1) {

							// The model's own unit is passed on, so a delete finds and removes
							// exactly that object.
							UnitImpl oldUnitImpl = searchUnitFromModel(unitImpl
									.getId());

							if (oldUnitImpl != null) {
								updateUnitInformation(oldUnitImpl, notif
										.getOperationType());
							} else {
								myLogger
										.error("Inconsistent information. "
												+ unitImpl.getId()
												+ " not found. Object does not exist in model.");
							}
						} else {
							updateUnitInformation(unitImpl, notif
									.getOperationType());
						}
					} else {
						this.myLogger
								.error("Processing DataChangeNotif for unit failed. "
										+ "Object couldn't be created from "
										+ notif.getConfigObjectData());
					}
				}
				// Object Data = Link
				else if (notif.getConfigObjectType() == BTSConfigObject.OBJECT_TYPE_LINK) {
					LinkImpl linkImpl = confObjFactoryImpl.createLink(notif
							.getConfigObjectData());
					if (linkImpl != null && linkImpl.getId() != 0
							&& linkImpl.getId() != -1) {
						updateLinkInformation(linkImpl, notif
								.getOperationType());
					} else {
						this.myLogger
								.error("Processing DataChangeNotif for link failed. "
										+ "Object couldn't be created from "
										+ notif.getConfigObjectData());
					}
				}
				// Object Data = Site
				else if (notif.getConfigObjectType() == BTSConfigObject.OBJECT_TYPE_SITE) {
					SiteImpl siteImpl = confObjFactoryImpl.createSite(notif
							.getConfigObjectData());
					updateSiteInformation(siteImpl, notif.getOperationType());
				}
				// Object Data = SubUnit
				else if (notif.getConfigObjectType() == BTSConfigObject.OBJECT_TYPE_SUBUNIT) {
					SubUnitImpl subUnitImpl = confObjFactoryImpl
							.createSubUnit(notif.getConfigObjectData());
					if (subUnitImpl != null && subUnitImpl.getId() != 0
							&& subUnitImpl.getId() != -1) {

						// subunit delete without parent unit id: look up the
						// parent from the model
						if (subUnitImpl.getParentUnitId() == -1
								&& notif.getOperationType() == BTSConfigObject.OPERATION_DELETE) {

							// searchParentUnitFromModel finds the unit that owns the subunit id,
							// and the model subunit is handed on so that its parent id is known.
							UnitImpl someUnit = searchParentUnitFromModel(subUnitImpl
									.getId());

							if (someUnit != null) {
								updateSubUnitInformation(
										(SubUnitImpl) someUnit
												.getSubUnit(subUnitImpl.getId()),
										notif.getOperationType());
							} else {
								this.myLogger
										.error("Processing DataChangeNotif for subunit failed. "
												+ "Object couldn't be created from "
												+ notif.getConfigObjectData()
												+ " and parent not found in model.");
							}
						} else {
							updateSubUnitInformation(subUnitImpl, notif
									.getOperationType());
						}
					} else {
						this.myLogger
								.error("Processing DataChangeNotif for subunit failed. "
										+ "Object couldn't be created from "
										+ notif.getConfigObjectData());
					}
				}
				// Object Data = EACInput
				else if (notif.getConfigObjectType() == BTSConfigObject.OBJECT_TYPE_EACINPUT) {
					EACInputImpl eacInputImpl = confObjFactoryImpl
							.createEACInput(notif.getConfigObjectData());
					if (eacInputImpl != null && eacInputImpl.getId() != 0
							&& eacInputImpl.getId() != -1) {
						updateInputEACInformation(eacInputImpl, notif
								.getOperationType());
					} else {
						this.myLogger
								.error("Processing DataChangeNotif for Input EAC failed. "
										+ "Object couldn't be created from "
										+ notif.getConfigObjectData());
					}
				}
				// Object Data = EACOutput
				else if (notif.getConfigObjectType() == BTSConfigObject.OBJECT_TYPE_EACOUTPUT) {
					EACOutputImpl eacOutputImpl = confObjFactoryImpl
							.createEACOutput(notif.getConfigObjectData());
					if (eacOutputImpl != null && eacOutputImpl.getId() != 0
							&& eacOutputImpl.getId() != -1) {
						updateOutputEACInformation(eacOutputImpl, notif
								.getOperationType());
					} else {
						this.myLogger
								.error("Processing DataChangeNotif for Output EAC failed. "
										+ "Object couldn't be created from "
										+ notif.getConfigObjectData());
					}
				}

				// Object Data = Cells
				else if (notif.getConfigObjectType() == BTSConfigObject.OBJECT_TYPE_CELLS) {
					// A cells notification can carry several cells; each one gets the same
					// operation.
					List<CellImpl> cells = confObjFactoryImpl
							.createCells(notif.getConfigObjectData());
					for (CellImpl cellImpl : cells) {
						updateOrInsertCellInformation(cellImpl, notif
								.getOperationType());
					}
				}
				// Object Data = Cell
				else if (notif.getConfigObjectType() == BTSConfigObject.OBJECT_TYPE_CELL) {
					CellImpl cellImpl = confObjFactoryImpl
							.createCell(notif.getConfigObjectData());
					updateOrInsertCellInformation(cellImpl, notif
							.getOperationType());
				}

				// Object = Relation
				else if (notif.getConfigObjectType() == BTSConfigObject.OBJECT_TYPE_OBJECT_RELATION) {
					ObjectRelation objectRelation = confObjFactoryImpl
							.createObjectRelation(notif.getConfigObjectData());
					updateObjectRelation(objectRelation, notif
							.getOperationType());
				}
				// CellGroup
				else if (notif.getConfigObjectType() == BTSConfigObject.OBJECT_TYPE_CELLGROUP) {
					if (notif.getOperationType() == BTSConfigObject.OPERATION_UPDATE) {
						CellGroupImpl cellGroup = confObjFactoryImpl
								.createCellGroup(notif.getConfigObjectData());
						updateCellGroupInformation(cellGroup);
					} else {
						myLogger
								.error("Cellgroup datachange is not update operation, not supported.");
					}
				} else { // not supported yet
					this.myLogger
							.warn("processing DataChangeNotif. Configuration object type "
									+ notif.getConfigObjectType()
									+ " is unknown.");
				}
			} else {
				// object data not given, only object id, operation and type
				if (notif.getConfigObjectId() == -1
						|| notif.getOperationType() == -1
						|| notif.getConfigObjectType() == -1) {
					myLogger
							.warn("processing DataChangeNotif. Insufficient information from BTS. ");
				} else { // necessary information exists

					// Reached only when the id, operation and type are all present, that is, none
					// of them is -1.
					int intId = notif.getConfigObjectId();
					int intOperation = notif.getOperationType();
					int intObjectType = notif.getConfigObjectType();

					// DELETE
					if (intOperation == BTSConfigObject.OPERATION_DELETE) {
						// With only an id, each branch finds the model object and passes it to the
						// same update method that handles full notifications, which then performs
						// the delete.
						Cabinet someCabinet = getSite().getCabinet();
						if (intObjectType == BTSConfigObject.OBJECT_TYPE_UNIT) {
							UnitImpl someUnit = searchUnitFromModel(intId);
							if (someUnit != null) {
								updateUnitInformation(someUnit, intOperation);
							} else {
								myLogger.warn("Inconsistent information. Deleting unit "
										+ intId
										+ " failed. Object does not exist in model.");
							}
						}
						// Object Type = Link
						else if (intObjectType == BTSConfigObject.OBJECT_TYPE_LINK) {
							// The notification carries no unit, so every unit is searched and the
							// first one holding the link id is used.
							boolean linkFound = false;
							List<Unit> vecUnits = someCabinet.getUnits();
							for (int j = 0; j < vecUnits.size(); j++) {
								UnitImpl someUnit = (UnitImpl) vecUnits.get(j);
								LinkImpl someLink = (LinkImpl) someUnit
										.getLink(intId);
								if (someLink != null) {
									updateLinkInformation(someLink,
											intOperation);
									linkFound = true;
									break;
								}
							}
							if (!linkFound) {
								myLogger.warn("Inconsistent information. Deleting link "
										+ intId
										+ " failed. Object does not exist in model.");
							}
						} else if (intObjectType == BTSConfigObject.OBJECT_TYPE_SITE) {
							// A site delete reaches updateSiteInformation, which rejects delete
							// and only logs it.
							if (getSite().getId() == intId) {
								updateSiteInformation((SiteImpl) getSite(),
										intOperation);
							} else {
								myLogger.warn("Inconsistent information. Deleting site "
												+ intId
												+ " failed. Object does not exist in model.");
							}
						} else if (intObjectType == BTSConfigObject.OBJECT_TYPE_SUBUNIT) {
							UnitImpl someUnit = searchParentUnitFromModel(intId);
							if (someUnit != null) {
								updateSubUnitInformation(
										(SubUnitImpl) someUnit
												.getSubUnit(intId),
										intOperation);
							} else {
								myLogger.warn("Inconsistent information. Deleting subunit "
												+ intId
												+ " failed. Object does not exist in model.");
							}
						} else if (intObjectType == BTSConfigObject.OBJECT_TYPE_CELL) {
							updateCellInformation(intId, intOperation);
						} else if (intObjectType == BTSConfigObject.OBJECT_TYPE_OBJECT_RELATION) {
							// Each matching relation goes to updateObjectRelation with the delete
							// operation, and the removal there works by id.
							boolean relationFound = false;
							Iterator<ObjectRelation> iter = myObjectRelations
									.iterator();
							while (iter.hasNext()) {
								ObjectRelation relation = iter.next();
								if (relation.getId() == intId) {
									relationFound = true;
									updateObjectRelation(relation, intOperation);
								}
							}
							if (!relationFound) {
								myLogger.warn("Inconsistent information. Deleting relation "
										+ intId
										+ " failed. Object does not exist in model.");
							}
						} else if (intObjectType == BTSConfigObject.OBJECT_TYPE_EACINPUT) {
							SiteImpl someSite = (SiteImpl) getSite();
							EACInputImpl eacInputImpl = (EACInputImpl) someSite
									.getInputEAC(intId);
							if (eacInputImpl != null) {
								updateInputEACInformation(eacInputImpl,
										intOperation);
							} else {
								myLogger.warn("Inconsistent information. Deleting EACInput "
												+ intId
												+ " failed. Object does not exist in model.");
							}
						} else if (intObjectType == BTSConfigObject.OBJECT_TYPE_EACOUTPUT) {
							SiteImpl someSite = (SiteImpl) getSite();
							EACOutputImpl eacOutputImpl = (EACOutputImpl) someSite
									.getOutputEAC(intId);
							if (eacOutputImpl != null) {
								updateOutputEACInformation(eacOutputImpl,
										intOperation);
							} else {
								myLogger.warn("Inconsistent information. Deleting EACOutput "
												+ intId
												+ " failed. Object does not exist in model.");
							}

						} else { // not supported yet
							this.myLogger
									.warn("processing DataChangeNotif. Configuration object type "
											+ notif.getConfigObjectType()
											+ " is unknown.");
						}
					} else { // not supported yet
						this.myLogger
								.warn("processing DataChangeNotif. Object Data missing.");
					}
				}
			}
		} else if (message instanceof PlanChangeNotif) {
			// Plan changes go straight to the site; the worker reaches this point only after a
			// build has succeeded.
			mySite.planChangeNotifReceived((PlanChangeNotif) message);
		}
	}

	/**
	 * Looks up the cell by cell id first. Insert and update hand on the found cell, which may be
	 * null. Delete removes the cell through the site's deleteCell, and a missing cell only logs.
	 */
	private void updateCellInformation(int intId, int intOperation) {
		CellImpl cellFound = null;
		List<Cell> vecCells = getSite().getCells();
		for (int i = 0; i < vecCells.size(); i++) {
			CellImpl someCell = (CellImpl) vecCells.get(i);
			if (someCell.getCellId() == intId) {
				cellFound = someCell;
				break;
			}
		}
		if (intOperation == BTSConfigObject.OPERATION_UPDATE
				|| intOperation == BTSConfigObject.OPERATION_INSERT) {
			updateOrInsertCellInformation(cellFound, intOperation);
		} else if (intOperation == BTSConfigObject.OPERATION_DELETE) {
			if (cellFound != null) {
				getSite().deleteCell(cellFound);
			} else {
				myLogger.warn("Inconsistent information. Deleting cell "
						+ intId + " failed. Object does not exist in model.");
			}
		} else {
			myLogger.warn("Unknown operation type " + intOperation);
		}
	}

	/**
	 * Returns the cabinet's unit with the id, or null when there is none or when the lookup
	 * throws, for example because the site or its cabinet is not set yet.
	 */
	private UnitImpl searchUnitFromModel(int idForSearchedUnitImpl) {
		try {
			UnitImpl someUnit = (UnitImpl) getSite().getCabinet().getUnit(
					idForSearchedUnitImpl);
			if (someUnit != null) {
				return someUnit;
			} else {
				this.myLogger.debug("Searching unit "
						+ idForSearchedUnitImpl + ", not found.");
			}
		} catch (Exception e) {
			this.myLogger.error("Error occured when trying to search unit "
					+ idForSearchedUnitImpl, e);
		}
		return null;
	}

	/**
	 * Returns the first unit in the cabinet whose subunits include the id, or null. Unlike
	 * searchUnitFromModel, it lets exceptions propagate.
	 */
	private UnitImpl searchParentUnitFromModel(int idOfSubUnit) {
		List<Unit> vecUnits = getSite().getCabinet().getUnits();
		for (int j = 0; j < vecUnits.size(); j++) {
			UnitImpl someUnit = (UnitImpl) vecUnits.get(j);
			SubUnitImpl someSubUnit = (SubUnitImpl) someUnit
					.getSubUnit(idOfSubUnit);
			if (someSubUnit != null) {
				return someUnit;
			}
		}
		return null;
	}

	/**
	 * On a new connection, queued notifications are dropped and the worker is held again until the
	 * next successful buildHWModel; the model itself is kept.
	 */
	public void btsConnected() {
		myLogger.debug("btsConnected event received.");
		// clear buffers
		myBTSNotifications.clear();
		myHWModelReady = false;
	}

	// Builds an editable copy of the site in a worker thread and passes it
	// to the listener.
	@Override
	public void createOfflineSite(final OfflineSiteListener listener) {
		// Cells are copied first so that units and subunits can be linked to their offline cells
		// by cell id. Contained and related unit ids are only recorded during the unit pass and
		// resolved in a second pass, because a unit can refer to one later in the cabinet that has
		// no copy yet. Each unit, cell link and group is copied in its own try, so one failure
		// skips only that piece.
		CoreAssetThread worker = new CoreAssetThread() {

			protected Object construct() {
				myLogger.debug("BTSConfigurationManagerImpl.createofflinesite, start");
				Site offlineSite = null;
				try {
					Map<Integer, List<Integer>> relatedUnitIds = new HashMap<Integer, List<Integer>>();
					Map<Integer, List<Integer>> containedUnitIds = new HashMap<Integer, List<Integer>>();

					Site site = getSite();
					offlineSite = site.getEditableCopy();

					// get cells
					for (int j = 0; j < site.getCells().size(); j++) {
						Cell cell = site.getCells().get(j);
						Cell offlineCell = cell.getEditableCopy();
						offlineSite.addCell(offlineCell);
					}

					// get cabinets
					Cabinet cabinet = site.getCabinet();
					// Only the site's single cabinet is copied, and the copy is pointed at the
					// offline site.
					Cabinet offlineCabinet = cabinet
							.getEditableCopy();
					offlineCabinet.setSite(offlineSite);
					offlineSite.addCabinet(offlineCabinet);

					// get units, cells, subunits
					for (int k = 0; k < cabinet.getUnits().size(); k++) {
						try {
							Unit unit = cabinet.getUnits()
									.get(k);
							Unit offlineUnit = null;

							offlineUnit = unit.getEditableCopy();
							offlineUnit.setSite(offlineSite);

							// The copy joins the offline cabinet now. Its contained and related
							// ids are stored in the maps keyed by unit id and turned into offline
							// units only in the second pass.
							offlineCabinet.addUnit(offlineUnit);

							// remember contained and related unit ids
							containedUnitIds.put(offlineUnit.getId(), unit
									.getContainedUnitIds());
							relatedUnitIds.put(offlineUnit.getId(), unit
									.getRelatedUnitIds());

							// set offline cells
							List<Cell> cells = unit.getCells();
							for (int l = 0; l < cells.size(); l++) {
								try {
									Cell offlineCell = offlineSite
											.getCell(cells.get(l).getCellId());
									if (offlineCell != null) {
										offlineCell.addUnit(offlineUnit);
										offlineUnit.addCell(offlineCell);									
									} else {
										myLogger
												.debug(unit.getUnitType()
														+ unit.getVariant()
														+ unit.getNumber()
														+ "'s related offlineCell was null.");
									}
								} catch (Exception e) {
									myLogger.warn(
											"Failed to map unit "
													+ unit.getUnitType()
													+ unit.getVariant()
													+ unit.getNumber()
													+ " to a cell: ", e);
								}
							}

							// set offline subunits
							for (int l = 0; l < unit.getSubUnits().size(); l++) {
								SubUnit subUnit = unit.getSubUnits().get(l);
								SubUnit offlineSubUnit = subUnit.getEditableCopy();
								offlineSubUnit.setParentUnit(offlineUnit);

								offlineUnit.addSubUnit(offlineSubUnit);

								// set offline cells
								List<Integer> cellIds = subUnit
										.getRelationCellIds();
								// A null id list from getRelationCellIds is treated as empty.
								for (int m = 0; cellIds != null && m < cellIds.size(); m++) {
									try {
										Cell offlineCell = offlineSite
												.getCell(cellIds.get(m));
										if (offlineCell != null) {
											offlineCell.addSubUnit(offlineSubUnit);
											offlineSubUnit.addCell(offlineCell);
										} else {
											myLogger
													.debug(subUnit.getName()
															+ subUnit
																	.getNumber()
															+ "'s related offlineCell was null.");
										}
									} catch (Exception e) {
										myLogger.warn(
												"Failed to map subunit "
														+ subUnit
																.getName()
														+ subUnit
																.getNumber()
														+ " to a cell: ", e);
									}
								}
							}
						} catch (Exception e) {
							myLogger.error(
									"Failed to create offline unit", e);
						}
					}
					// offline contained units
					for (int k = 0; k < offlineCabinet.getUnits()
							.size(); k++) {
						Unit offlineUnit = offlineCabinet
								.getUnits().get(k);

						int id = offlineUnit.getId();
						List<Integer> contained = containedUnitIds.get(id);
						List<Integer> related = relatedUnitIds.get(id);

						// add offline contained units
						Iterator<Integer> iter = contained.iterator();
						while (iter.hasNext()) {
							try {
								Unit ou = offlineCabinet.getUnit(iter
										.next());
								// An id with no copied unit is skipped with a debug log.
								if (ou != null) {
									offlineUnit.addContainedUnit(ou);
								} else {
									myLogger
											.debug(offlineUnit.getUnitType()
													+ offlineUnit.getVariant()
													+ offlineUnit.getNumber()
													+ "'s contained unit was null.");

								}
							} catch (Exception e) {
								myLogger.warn(
										"Failed to get contained units for "
												+ offlineUnit.getUnitType()
												+ offlineUnit.getVariant()
												+ offlineUnit.getNumber()
												+ ": ", e);
							}
						}

						// add offline related units
						Iterator<Integer> iter1 = related.iterator();
						while (iter1.hasNext()) {
							try {
								Unit ou = offlineCabinet.getUnit(iter1
										.next());
								if (ou != null) {
									offlineUnit.addRelatedUnit(ou);
								} else {
									myLogger
											.debug(offlineUnit.getUnitType()
													+ offlineUnit.getVariant()
													+ offlineUnit.getNumber()
													+ "'s related unit was null.");

								}
							} catch (Exception e) {
								myLogger.warn(
										"Failed to get related units for "
												+ offlineUnit.getUnitType()
												+ offlineUnit.getVariant()
												+ offlineUnit.getNumber()
												+ ": ", e);
							}
						}
					}

					// offline CellGroups
					Iterator<CellGroup> groups = site.getCellGroups()
							.iterator();
					// Groups are copied last, after all cells and units exist, and are filled by
					// looking up cell and unit ids in the offline site.
					while (groups.hasNext()) {
						try {
							CellGroup group = groups.next();
							CellGroup offlineCellGroup = group.getEditableCopy();
							offlineSite.addCellGroup(offlineCellGroup);

							// offline cells in this cellgrp
							Iterator<Integer> cells = group.getCellIds()
									.iterator();
							while (cells.hasNext()) {
								try {
									int id = cells.next();
									offlineCellGroup.addCell(offlineSite
											.getCell(id));
								} catch (Exception e) {
									myLogger
											.warn(
													"Failed to add offline cell to offline cell group: ",
													e);
								}
							}

							// offline units in this cellgrp
							Iterator<Integer> units = group.getUnitIds()
									.iterator();
							while (units.hasNext()) {
								try {
									int id = units.next();
									offlineCellGroup
											.addUnit(offlineSite
													.getCabinet()
													.getUnit(id));
								} catch (Exception e) {
									myLogger
											.warn(
													"Failed to add offline unit to offline cell group: ",
													e);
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
				// Called even after an exception above, so the listener must cope with a null or
				// partly built site.
				listener.buildSucceeded(offlineSite);
				myLogger.debug("BTSConfmanaimpl.createofflinesites, calling listener.buildsucceeded returned.");
				return null;
			}
		};
		worker.start();
	}

	@Override
	public final Site getSite() {
		return mySite;
	}

	/**
	 * Only DataChangeNotif and PlanChangeNotif messages are queued, and only while myStoreNotifs is true. buildHWModel
	 * clears the flag when the build fails, so later changes are dropped rather than applied to
	 * the dummy site.
	 */
	public void btsNotificationReceived(BTSMessage message) {
		if (myStoreNotifs && message instanceof DataChangeNotif) {
			handleNotification(message);
		} else if (myStoreNotifs && message instanceof PlanChangeNotif) {
			// Plan changes take the same queue, so the site's plan change listeners hear them in
			// the BTS's order and only once the model is built.
			handleNotification(message);
		}
	}

	/**
	 * Runs the whole build on a worker thread and reports through the listener. Notifications are
	 * stored from the start into an empty queue, and the queue is emptied again after each failed
	 * attempt, so only changes that arrive around the last request remain. The ready flag and
	 * notify come after buildSucceeded, so queued changes are applied only to a model the listener
	 * already has.
	 */
	@Override
	public void buildHWModel(final ModelListener listener) {

		// Create HW model
		CoreAssetThread worker = new CoreAssetThread() {

			/**
			 * Overrides construct() CoreAssetThread.
			 */
			protected Object construct() {
				ProbeManager.addProbe(Probe.Type.MULTIPLE_EXECUTION,
						PROBE_TASK_NAME, "Creates model");
				ProbeManager.startProbe(PROBE_TASK_NAME);

				// Get siteConfig file
				int retryCount = 0;

				// start storing notifications with an empty queue
				myStoreNotifs = true;
				myBTSNotifications.clear();

				File file;

				// Retries while the file is null, no snapshot is opening and the last request did
				// not time out. With SITECONF_MAX_RETRY at 10 there are at most 11 requests and 10
				// sleeps of 10 seconds: after the 11th null the count is already 10 and the loop
				// breaks. A file still null then makes createHWModel fail.
				while ((file = getConfigurationFile(11)) == null
						&& !CoreAsset.isSnapshotOpening()
						&& isGetConfigurationFileTimeout() == false) {
					if (retryCount >= SITECONF_MAX_RETRY) {
						break;
					}
					retryCount++;

					try {
						 // The log is skipped on the tenth retry, so at most nine retry messages
						 // appear even though the tenth sleep still happens.
						 if (retryCount < SITECONF_MAX_RETRY) {
						myLogger
								.debug("Create HW Model from siteconf file failed for "
										+ retryCount + " time, retry after "
										+ 10 + " seconds...");
						 }
						sleep(SITECONF_RETRY_INTERVAL);

					} catch (InterruptedException e) {
						// An interrupted sleep is logged and the loop goes on to the next attempt.
						myLogger
								.error(
										"The current thread is interrupted in "
												+ retryCount + " time retry. ",
										e);
					}
					// Each failed attempt empties the queue, so only notifications received since
					// the last request remain once a file arrives.
					myBTSNotifications.clear();
				}
				ProbeManager.probeInterval(PROBE_TASK_NAME,
						"Receiving siteconf File with FTP");

				Boolean returnValue = createHWModel(file);

				ProbeManager.probeInterval(PROBE_TASK_NAME, "Model building");
				try {
					// createHWModel returns only true or false, never null, so unboxing here
					// cannot fail.
					if (returnValue.booleanValue()) {
						myEACLinesReady = true;
						// The object becomes a snapshot saver only after a successful build, so
						// snapshots call getHWData only once a site and cabinet exist.
						CoreAsset.addSnapshotSaver(BTSConfigurationManagerImpl.this);
						// A listener exception is logged and the build still counts as successful,
						// so the worker is still released below.
						try {
							listener.buildSucceeded();
						} catch (Exception e) {
							// GUi broken -> continue, not fail HW
							// model
							myLogger.error("GUI broken, continuing anyway: ", e);
						}
						ProbeManager.probeInterval(PROBE_TASK_NAME,
								"Gui model building");
						myLogger.debug("Model built, GUI is ready.");
						// Set under lock and notified, so the worker waiting in its not-ready
						// branch wakes and starts draining the queue.
						synchronized (lock) {
							myLogger.trace("HW created succesfully.");
							myHWModelReady = true;
							lock.notify();
						}
					} else {
						myLogger.error("Configuration build failed.");
						// build failed, set dummy as site
						SiteImpl site = new SiteImpl(
								BTSConfigurationManagerImpl.this);
						// The placeholder site gets an empty cabinet, so readers of
						// getSite().getCabinet() find one. Storing then stops and the queue is
						// emptied, so no changes are applied to the placeholder.
						site.doSetCabinet(new CabinetImpl(
								BTSConfigurationManagerImpl.this));
						setSite(site);
						listener.buildFailed();
						myBTSNotifications.clear();
						myStoreNotifs = false;
					}
				} catch (Exception e) {
					// build failed
					myLogger.error("Configuration build failed: ", e);

					// Reached when something in the try above throws outside the guarded
					// buildSucceeded call; this placeholder site has no cabinet, unlike the one in
					// the branch above.
					setSite(new SiteImpl(BTSConfigurationManagerImpl.this));
					listener.buildFailed();

					myBTSNotifications.clear();
					myStoreNotifs = false;
				}
				ProbeManager.stopProbe(PROBE_TASK_NAME,
						"Handling pending datachangenotifs");
				return returnValue;
			}
		};
		worker.start();
	}

	@Override
	public void setDefaultCabinetProductCode(String strProductCode) {
		myDefaultCabinetProductCode = strProductCode;
	}

	@Override
	public boolean isHWModelReady() {
		return myHWModelReady;
	}

	@Override
	public boolean isEACLinesReady() {
		return myEACLinesReady;
	}

	/*
	 * Returns the snapshot saving tasks of this saver.
	 */
	public Collection<String> getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
		// A single task name whatever the level; runSave reports its progress under the same name.
		List<String> l = new ArrayList<String>();
		l.add(BTSConfigurationManagerImpl.SNAPSHOT_TASK_NAME_SITECONF);
		return l;
	}

	public boolean isLocalisationRequired() {
		return true;
	}

	/**
	 * Saving runs on its own worker thread, so the caller does not block; progress and completion
	 * come back through sp.
	 */
	public void save(final String url, PSnapshotConst.SNAPSHOT_LEVEL level,
			final SaverProgressListener sp) {
		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() {
				runSave(url, sp);
				return null;
			}
		};
		worker.start();
	}

	/**
	 * Saves the configuration data to to site configuration snapshot file.
	 * @param url - Site configuration snapshot folder destination url
	 * @param sp - Save progress listener
	 */
	private void runSave(String url, SaverProgressListener sp) {
		// Creates SiteConf under url, writes SiteConf.xml from getHWData, then copies the kept
		// original download to SiteConf_original.xml. A failure while writing reports a task
		// update and is logged. saveCompleted is called at the end whether or not writing failed.
		try {
			sp.taskStarted(BTSConfigurationManagerImpl.SNAPSHOT_TASK_NAME_SITECONF, 7, SNAPSHOT_TIMEOUT,
					isLocalisationRequired());

			File dir = new File(url + CoreAsset.FILE_SEPARATOR
					+ SNAPSHOT_TASK_SITECONF);
			// mkdir also returns false when the folder already exists; the write is attempted
			// anyway.
			if (!dir.mkdir()) {
				myLogger.warn("Failed to create site configuration snapshot directory");
			}
			
			String siteconfFile = url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK_SITECONF + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK_SITECONF;
			File f = new File(siteconfFile + ".xml");
			File fOriginal = new File(siteconfFile + "_original.xml");
			OutputStreamWriter out = null;

			try {
				// The false argument opens the file for overwriting instead of appending.
				out = new OutputStreamWriter(new FileOutputStream(f, false));
				out.write(getHWData());
				if (myOriginalSiteConf.exists()) {
					PFileUtils.copyFile(fOriginal, myOriginalSiteConf);
				} else {
					myLogger
							.warn("The original site conf is not existing anymore.");
				}
			} catch (Exception e) {
				sp.taskUpdated(
						BTSConfigurationManagerImpl.SNAPSHOT_TASK_NAME_SITECONF, 4,
						isLocalisationRequired());
				myLogger.error("Failed to save site configuration snapshot file: ", e);
			} finally {
				// Closing in finally releases the file even when writing throws; an exception from
				// close falls to the outer catch.
				if (out != null) {
					out.close();
				}
				sp.taskUpdated(BTSConfigurationManagerImpl.SNAPSHOT_TASK_NAME_SITECONF, 8,
						isLocalisationRequired());
				myLogger.debug("Site configuration snapshot file successfully created");
			}
		} catch (Exception e) {
			sp.taskUpdated(
					BTSConfigurationManagerImpl.SNAPSHOT_TASK_NAME_SITECONF, 4,
					isLocalisationRequired());
			myLogger.error("Failed to save site configuration snapshot data: ",e);
		}
		sp.saveCompleted(this);
	}

	/**
	 * Only reports the cancellation to the listener; a save already running on its worker thread
	 * is not interrupted here.
	 */
	public void cancel(SaverProgressListener sp) {
		sp.saveCancelled(this);
	}

	public int getSavingPriority() {
		return 2;
	}

	public void stopProcess(int process) {

	}

	@Override
	public RadioAccessTechnologyType getRatType() {
		return myRatType;
	}

	/**
	 * Changes the technology type used in later site configuration requests.
	 */
	public void setRatType(RadioAccessTechnologyType ratType) {
		this.myRatType = ratType;

	}

	/**
	 * start and stop do nothing; the notification worker is started in init and stopped in
	 * destroy.
	 */
	@Override
	public void start() {
		
	}

	@Override
	public void stop() {
		
	}
}
