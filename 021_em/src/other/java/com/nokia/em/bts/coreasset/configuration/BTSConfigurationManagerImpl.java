/*
 * Maintains the in-memory hardware model of one BTS site (site, cabinet, cells, cell groups,
 * units, subunits, links, EACs and object relations) and keeps it in step with the BTS.
 * buildHWModel downloads the siteconf file, builds the objects through
 * ConfigurationObjectFactoryImpl, then sets myHWModelReady under lock and wakes a worker thread.
 * Incoming data-change and plan-change notifications go into a bounded queue, which the worker
 * drains only while the model is ready. It routes each one by object type and operation code to
 * update methods that patch the model and fire change events. Relations whose end objects are
 * missing wait in a pending set. The model is also written as snapshot XML and copied for offline
 * editing.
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
import com.nokia.em.poseidon.util.concurrency.ThreadPool;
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

/** The implementation of the interface BTSConfigurationManager.
  */
public class BTSConfigurationManagerImpl extends ConnectionInfoAdapter implements BTSNotificationListener,
                                                                                  BTSConfigurationManager,
                                                                                  SnapshotSaver {
  /** Reference to the site. Other cell, cabinet, unit and subunit(s) are children of Site. */
  private SiteImpl mySite;

  /** Reference to the connection. */
  private BTSConnection myConnection;

  /** Listener for time changes. */
  private TimeZoneChangeListener myTimeListener;

  // snapshot constants
  private static final String BTSCONFFILENAME = "siteconf.xml";
  /**
   * Name of both the snapshot subdirectory and the XML file inside it. save writes
   * url/SiteConf/SiteConf.xml, and getConfigurationFile reads the same relative path under the
   * snapshot open location, so the two must keep agreeing on it.
   */
  private static final String SNAPSHOT_TASK_SITECONF = "SiteConf";
  /**
   * Task name given to the SaverProgressListener on every taskStarted and taskUpdated call, and
   * returned by getSavingTasks as the only saving task.
   */
  private static final String SNAPSHOT_TASK_NAME_SITECONF = "CoreAsset_Snapshot_SiteConf";
  /**
   * Timeout passed to the progress listener when the save task starts; this class only forwards it
   * and measures nothing against it.
   */
  private static final int SNAPSHOT_TIMEOUT = 10000;
  /**
   * Probe task that times a model build. buildHWModel adds and starts it, getConfigurationFile
   * records the send and receive intervals under it, and buildHWModel stops it at the end.
   */
  private static final String PROBE_TASK_NAME = "CoreAsset-CreateModel";
  /**
   * Relations currently applied to the model. createHWModel replaces the whole list with the
   * factory's result. Inserts append to it, while removals and inserts with missing end objects
   * take entries out again. getHWData writes it out in list order.
   */
  private List<ObjectRelation> myObjectRelations;
  /**
   * Notifications waiting for the worker thread. Capacity is 150, and put blocks while it is full
   * (see handleNotification). btsConnected clears it, and a message with sequence number -1 makes
   * the worker leave its loop.
   */
  private ArrayBlockingQueue<BTSMessage> myBTSNotifications;

  /**
   * Set to -1 by the constructor; getInitialBTSId returns it.
   */
  private int myInitialBTSId;

  /**
    * Worker thread to process notifications from BTS.
    */
  private CoreAssetThread myNotifWorker;

  /**
    * Flag to tell if HW model is ready. Model is not ready while it is being created,
    * and while rebuilding model after new set of relations is found.
    */
  private boolean myHWModelReady;

  /**
    * Default cabinet product code, used when a dummy cabinet has to be created.
    */
  private String myDefaultCabinetProductCode;

  /**
   * Factory kept from the last createHWModel call. reBuildHWModelAfterRelationsFound reuses it to
   * parse relation nodes, so a rebuild expects a build to have run first.
   */
  private ConfigurationObjectFactoryImpl confObjFact;
  
  private Logger myLogger;

  /** The constructor.
    * @param theConnection the BTSConnection.
    */
  public BTSConfigurationManagerImpl(final BTSConnection theConnection) {
    super();
    myLogger = Logger.getLogger(getClass());
    myLogger.debug("BTSConfigurationManagerImpl " + toString());
    // The collections and flags are created here, before the worker thread below is started,
    // because that thread reads them.
    myPendingObjectRelations = new HashSet<ObjectRelation>(10);
    myConnection = theConnection;
    myTimeListener = null;
    mySite = null;
    myObjectRelations = new ArrayList<ObjectRelation>(20);
    myBTSNotifications = new ArrayBlockingQueue<BTSMessage>(150);
    myHWModelReady = false;
    myInitialBTSId = -1;
    myDefaultCabinetProductCode = "Unknown";
    // Registers for connection events; btsConnected and btsDisconnected further down are this
    // class's handlers for them.
    theConnection.addConnectionInfoListener(this);
    // The worker uses lock and myShouldRun. Both are field initializers, so they already exist
    // here: Java runs them after super() and before the rest of the constructor body, even though
    // they are declared further down.
    myNotifWorker = new CoreAssetThread() {
      @Override
      protected Object construct() {
        // Runs until destroy clears myShouldRun. While the model is not ready the thread sleeps on
        // lock. Once it is ready, the thread blocks on take and handles one message per pass, so a
        // change of the flag is only noticed between messages.
        while (myShouldRun) {
          try {
            if (!myHWModelReady) {
              // wait for siteconf build before processing notifications
              synchronized (lock) {
                // The flag is checked again while holding lock. buildHWModel and the rebuild set
                // it to true and call notify while holding the same lock, so a wake-up sent
                // between the unsynchronized check above and this wait cannot be lost.
                if (!myHWModelReady && myShouldRun) {
                  lock.wait();
                }
              }
            } else {
              BTSMessage message = myBTSNotifications.take();
              // Sequence number -1 is the stop marker that destroy enqueues; every other message
              // goes to processNotification.
              if (message.getSeqNbr() != -1) {
                processNotification(message);
              } else {
                // break on dummy message
                break;
              }
            }
          } catch (Exception ex) {
            // An exception from processing, or an interrupt during wait or take, is logged and the
            // loop carries on with the next pass.
            myLogger.error(ex);
          }
        }
        return new Boolean(true);
      }
    };
    // Started before subscribing, so notifications have a consumer from the start; the consumer
    // still holds them back until myHWModelReady becomes true.
    myNotifWorker.start();
    // subscribe BTS notifications
    myConnection.subscribeNotification(this);
  }

  /** The constructor.
    * @param theConnection the BTSConnection.
    * @param theTimeListener the TimeZoneChangeListener.
    */
  public BTSConfigurationManagerImpl(final BTSConnection theConnection, final TimeZoneChangeListener theTimeListener) {
    // All setup is done by the one-argument constructor. The time listener is then added as a
    // second connection-info listener on the same connection.
    this(theConnection);
    myTimeListener = theTimeListener;
    theConnection.addConnectionInfoListener(myTimeListener);
  }

  /** @return The initial BTS ID. */
  public final int getInitialBTSId() {
    return myInitialBTSId;
  }

  /** @return The time listener. */
  public final TimeZoneChangeListener getTimeListener() {
    return myTimeListener;
  }

  /**
   * Moves a relation from the applied list to the pending set. updateUnitInformation retries it
   * there when a unit whose id matches either end is inserted. Adding a relation that is already
   * pending leaves the set unchanged, because HashSet ignores an equal element.
   */
  public void addPendingRelationForMissingUnit(final ObjectRelation relation) {
    myLogger.debug("[CARelation] Relation (from: " + relation.getFromId() + " to "
                      + relation.getToId() + ") to or from missing unit. Added to pending relations list...");
    myPendingObjectRelations.add(relation);
    myObjectRelations.remove(relation);
  }

  /** Retrieves the wanted configuration file from the BTS.
    * @param dbType the wanted file type
    * @return the configuration file, or null if it could not be retrieved
    */
  protected File getConfigurationFile(final int dbType) {
    // If a snapshot is being opened, the configuration file is read from the snapshot location
    if (CoreAsset.isSnapshotOpening() && dbType == 11) {
      // While a snapshot is being opened, the siteconf file is taken from
      // location/SiteConf/SiteConf.xml, the path that save writes, and no message is sent to the
      // BTS. Only dbType 11 takes this branch, and the file's existence is not checked here.
      final URL url = CoreAsset.getSnapshotOpenLocation();
      final File file = new File(url.getFile() + CoreAsset.FILE_SEPARATOR
                                 + SNAPSHOT_TASK_SITECONF + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK_SITECONF
                                 + ".xml");
      return file;
    } else {
      File file = null;
      FTPTransferInfo ftpTransferInfo;
      String confFileName = null;
      // A scenario sequence number ties the request to its answer: receiveFromBTS waits for this
      // number, and deleteScenario releases it once the exchange is over.
      final int seqNumber = myConnection.createScenario();
      // 11 is the only database type fetched from the BTS; any other value logs an error and
      // returns null.
      if (dbType == 11) {
        confFileName = BTSCONFFILENAME;
        final CreateDatabaseFile createDb = new CreateDatabaseFile(seqNumber, dbType, confFileName);
        myConnection.sendToBTS(createDb);
        ProbeManager.probeInterval(PROBE_TASK_NAME, "Message sent to BTS");
        // Blocks until the BTS answers with this sequence number. A DatabaseFileCreated says where
        // to fetch the file, while an Ack only says yes or no.
        BTSMessage response = myConnection.receiveFromBTS(seqNumber);
        ProbeManager.probeInterval(PROBE_TASK_NAME, "Message received from BTS");
        if (response instanceof DatabaseFileCreated) {
          final DatabaseFileCreated temp = (DatabaseFileCreated) response;
          try {
            ftpTransferInfo = temp.getFTPTransferInfo();
            // Two download routes. If the response carries its own transfer info with a file id,
            // that info is used and the BTS is then sent FileLoadCompleted for that id. Otherwise
            // the shared transfer settings from ScenarioManagerImpl are given the response's file
            // id as the file name, and no FileLoadCompleted is sent.
            if (ftpTransferInfo != null && ftpTransferInfo.getFileId() != null) {
              final FileTransferClient ftp =
                myConnection.getFileTransferFactory().getFileTransferClient();
              ftp.setFTPTransferInfo(ftpTransferInfo);
              file = ftp.getFile();
              // send FileLoadCompleted to the BTS
              myConnection.sendToBTS(new FileLoadCompleted(seqNumber, new String[]{ftpTransferInfo.getFileId()
                                 }));
            } else {
              ftpTransferInfo = ScenarioManagerImpl.getFTPTransferInfo();
              ftpTransferInfo.setFileName(temp.getFileId());
              final FileTransferClient ftp =
                myConnection.getFileTransferFactory().getFileTransferClient();
              ftp.setFTPTransferInfo(ftpTransferInfo);
              file = ftp.getFile();
            }
          } catch (Exception e) {
            // Any failure during the transfer yields null, which createHWModel treats as having no
            // configuration file.
            myLogger.error("File transfer failed: ", e);
            file = null;
          }
        } else if (response instanceof Ack) {
          final Ack ackResponse = (Ack) response;
          // An Ack never delivers a file. file is still null whether the Ack is true or false, so
          // this branch always returns null.
          if (!ackResponse.getAck()) {
            file = null;
          }
        } else {
          myLogger.error("Wrong response message is received from BTS. DatabaseFileCreated or Ack expected, "
                               + response + " received.");
        }
        // delete file request
        myConnection.deleteScenario(seqNumber);
        // The downloaded copy is marked for removal at JVM exit as well; createHWModel deletes it
        // anyway right after handing it to the factory.
        if (file != null) {
          file.deleteOnExit();
        }
        return file;
      } else {
        myLogger.error("Unknown DB Type " + Integer.toString(dbType));
        return null;
      }
    }
  }

  /** @return the corresponding BTSConnection. */
  public BTSConnection getBTSConnection() {
    return myConnection;
  }

  /** Destroys this instance. */
  public void destroy() {
    // Teardown order: first stop connection events, notifications and the timer so no new messages
    // are queued, then stop the worker.
    myConnection.removeConnectionInfoListener(this);
    myConnection.unsubscribeNotification(this);
    TimerService.getInstance().stopTimer(btsNotificationActionListener);
    // wake up worker thread and have it terminate
    synchronized(lock) {
        // Cleared under lock, so a worker woken by notifyAll below sees false at once.
        myShouldRun = false;
        // The stop marker is queued from a separate thread because put blocks while the queue is
        // full and destroy is holding lock here. A worker blocked in take either receives the
        // marker or leaves the loop when it next checks myShouldRun after a message.
        CoreAssetThread putter = new CoreAssetThread() {
            protected Object construct() throws Exception {                
                try {
                    myBTSNotifications.put(new BTSMessage(-1));
                } catch(InterruptedException ex) {}
                return true;
            }
        };
        putter.start();
        // Wakes a worker waiting for the model to become ready. It falls out of the wait, checks
        // myShouldRun, finds it false and returns.
        lock.notifyAll();
    }
  }

  /** Private BTS notification queue lock. */
  private final Object lock = new Object();

  /** Process state controller */
  private boolean myShouldRun = true;
  /**
    * Relations whose insertion has been requested but whose related objects
    * do not yet exist in the model.
    */
  private Set<ObjectRelation> myPendingObjectRelations;

  /** BTS notification removal action listener. */
  private ActionListener btsNotificationActionListener = null;
  
  /**
   * Held by writeLockingUpdateObjectRelationInsert for the whole of one relation insert, so
   * inserts made through that method run one at a time.
   */
  private ReentrantLock relationInsertLock = new ReentrantLock();

    /** Builds HW configuration data from objects created into string which can be
      * written to file.
      */
    private String getHWData() {
        // Builds one XML document with the sections in a fixed order: site, cabinet, cells,
        // relations, cell groups, units, subunits, links, then EAC inputs and outputs. Requires a
        // built model; mySite and its cabinet are dereferenced without checks.
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\"?><DBObjects><SiteConfMgmDB>");

        // Sites
        sb.append("<BSs>");
        sb.append(mySite.writeXML());
        sb.append("</BSs>");

        //We assume our site object has a cabinet.
        Cabinet cabinet = mySite.getCabinet();
        sb.append("<Cabinets>");
        sb.append(cabinet.writeXML());
        sb.append("</Cabinets>");

        // Cells
        sb.append("<Cells>");
        for (int j = 0; j < mySite.getCells().size(); j++) {
          sb.append(((Cell) mySite.getCells().get(j)).writeXML());
        }
        sb.append("</Cells>");

        // ObjectRelations
        sb.append("<ObjectRelations>");
        // Only relations in myObjectRelations are written, in list order; relations parked in the
        // pending set are not part of the output.
        for (int i = 0; i < myObjectRelations.size(); i++) {
          sb.append(((ObjectRelation)myObjectRelations.get(i)).writeXML());
        }
        sb.append("</ObjectRelations>");

        // CellGroups
        sb.append("<CellGroups>");
        Iterator<CellGroup> cellGroupIter = mySite.getCellGroups().iterator();
        while (cellGroupIter.hasNext()) {
          sb.append(((CellGroup)cellGroupIter.next()).writeXML());
        }
        sb.append("</CellGroups>");

        // Units
        sb.append("<Units>");
        for (int k = 0; k < cabinet.getUnits().size(); k++) {
          sb.append(((Unit)cabinet.getUnits().get(k)).writeXML());
        }
        sb.append("</Units>");

        // Subunits
        sb.append("<Subunits>");
        // Subunits and links are not held by the cabinet, so they are collected by walking each
        // unit in cabinet order, and the entries of one unit stay together.
        for (int k = 0; k < cabinet.getUnits().size(); k++) {
          Unit unit = (Unit) cabinet.getUnits().get(k);
          for (int l = 0; l < unit.getSubUnits().size(); l++) {
            sb.append(((SubUnit) unit.getSubUnits().get(l)).writeXML());
          }
        }
        sb.append("</Subunits>");

        // Links
        sb.append("<Links>");
        for (int k = 0; k < cabinet.getUnits().size(); k++) {
          Unit unit = (Unit) cabinet.getUnits().get(k);
          for (int l = 0; l < unit.getLinks().size(); l++) {
            sb.append(((Link) unit.getLinks().get(l)).writeXML());
          }
        }
        sb.append("</Links>");

        // EAC
        sb.append(getEACData());
        sb.append("</SiteConfMgmDB></DBObjects>");
        return sb.toString();
    }

    /** Collects EAC configuration data from objects created
      * to a string e.g. for saving it to file.
      */
    private String getEACData() {
        // Makes two passes over the site's single EAC list, first writing EACInput objects and
        // then EACOutput objects, so each lands under its own element whatever the list order.
        // Entries of neither type are skipped, and an empty list still yields both empty elements.
        StringBuilder sb = new StringBuilder();

        sb.append("<EACInputs>");
        List<EACObject> eacs = mySite.getEACs();
        for (int i = 0; i < eacs.size(); i++) {
          if (eacs.get(i) instanceof EACInput) {
            EACInput input = (EACInput) eacs.get(i);
            sb.append(input.writeXML());
          }
        }

        sb.append("</EACInputs><EACOutputs>");
        for (int i = 0; i < eacs.size(); i++) {
          if (eacs.get(i) instanceof EACOutput) {
            EACOutput output = (EACOutput) eacs.get(i);
            sb.append(output.writeXML());
          }
        }
        sb.append("</EACOutputs>");
        return sb.toString();
    }

	/** Builds the HW model objects from the given configuration file.
	  *
	  * @param file The HW configuration file.
	  * @return true if the model was built, false otherwise.
	  */
	private Boolean createHWModel(final File file) {
		// A null file (failed download or refused request) returns false and leaves mySite as it
		// was.
		if (file != null) {
            // The factory is kept in confObjFact for later relation parsing. The file is deleted
            // straight after the factory is created and is not opened again by this method.
            confObjFact = new ConfigurationObjectFactoryImpl(this, file);
            file.delete();

            try {
			    // An exception from createSite aborts the build with false. A null site is not
			    // fatal: a dummy SiteImpl is installed and the build continues.
			    mySite = confObjFact.createSite();
            } catch (Exception ex) {
                myLogger.error("Cannot create model. ", ex);
                return false;
            }
			if (mySite == null) {
                myLogger.warn("Error, no Site defined. Created dummy Site object.");
                setSite(new SiteImpl(this));
			}
            // The connection gets the id of whichever site was installed, real or dummy.
            myConnection.setBTSId(getSite().getId());

			// Site and EACs:
			((SiteImpl) getSite()).doSetEACs(confObjFact.createEACs());

			// Cabinet and product data:
			Cabinet cabinet = confObjFact.getCabinet();

            // Dummy cabinet handling
            if (getSite().getCabinet() == null && cabinet == null) {
                // If neither the site nor the factory supplies a cabinet, a dummy with
                // myDefaultCabinetProductCode ("Unknown" unless setDefaultCabinetProductCode was
                // called) is attached. A cabinet from the factory is attached even when the site
                // already has one. Otherwise the site keeps its own. In every case the site has a
                // cabinet after this block.
                CabinetImpl defCabinet = new CabinetImpl(this);
                defCabinet.doSetProductCode(myDefaultCabinetProductCode);
                ((SiteImpl) getSite()).doSetCabinet(defCabinet);
                myLogger.warn("Error: no Cabinet(s) defined. Created dummy Cabinet object.");
            } else if (cabinet != null) {
                ((SiteImpl) getSite()).doSetCabinet(cabinet);
                myLogger.debug("Error: found cabinet " + cabinet.getId() + " belonging to non-existent Site ." +
                                   " Added to Site " + getSite().getId() + ".");
			}
			//now we have cabinet, so add remaining units to it
			List<Unit> vecRemainingUnits = confObjFact.getRemainingUnits();
			// Every unit the factory could not place is added to the site's cabinet. The cabinet
			// is fetched inside the loop, but it is the same cabinet each time.
			Iterator<Unit> unitIter = vecRemainingUnits.iterator();
            while (unitIter.hasNext()) {
                UnitImpl someUnit = (UnitImpl)unitIter.next();
                CabinetImpl firstCabinet = (CabinetImpl) getSite().getCabinet();
                firstCabinet.doAddUnit(someUnit);
                myLogger.trace("cannot add unit " + someUnit.getId() + " to cabinet "
                                 + someUnit.getCabinetId() + " in site " + someUnit.doGetSiteId()
                                 + ". Cabinet not found. Added to cabinet " +
                                 firstCabinet.getId() + " in site " +
                                 getSite().getId() + ".");
			}

			// Cells:
			((SiteImpl) getSite()).doSetCells(confObjFact.createCells());
			// The return value is not used here; the site's cell-group set is filled at the end
			// from getCellGroupRelations, after the relations have been created.
			confObjFact.createCellGroups();
            
			// Object relations:
			myObjectRelations  = confObjFact.createObjectRelations();
            
            // CellGroup relations to Site:
            ((SiteImpl) getSite()).doSetCellGroups(confObjFact.getCellGroupRelations());
            // True means only that the file existed and createSite did not throw. The later steps
            // have no handler of their own, so an exception there propagates to buildHWModel's
            // catch.
            return new Boolean(true);
		} else {
			myLogger.error("Unable to build model. The HW configuration file is not defined.");
            return new Boolean(false);
		}
	}



	/** Updates link information in the configuration got with BTSMessage.
	  * @param newLinkImpl LinkImpl instance, which was got with BTSMessage.
	  * @param intOperationType Operation type, which is used to define changes, which have done.
	  */
	private void updateLinkInformation(final LinkImpl newLinkImpl, int intOperationType) {
		// Finds the existing link through the new link's unit id and link id. The labelled break
		// leaves the try block as soon as a match is found. A missing unit leaves both unitForLink
		// and oldLinkImpl null, while a missing link leaves only oldLinkImpl null.
		UnitImpl unitForLink = null;
		LinkImpl oldLinkImpl = null;
		outerloop: try {
				int unitId = newLinkImpl.getUnitId();
				UnitImpl unitImpl = (UnitImpl)mySite.getCabinet().getUnit(unitId);
				if (unitImpl != null) {
					unitForLink = unitImpl;
					Iterator<Link> linkIterator = unitImpl.getLinks().iterator();
					while (linkIterator.hasNext()) {
						LinkImpl linkImpl = (LinkImpl) linkIterator.next();
						if (linkImpl.getId() == newLinkImpl.getId()) {
							oldLinkImpl = linkImpl;
							break outerloop;
						}
					}
				}
		} catch (Exception e) {
			// Any lookup failure, such as no site or cabinet yet, abandons the whole operation.
			myLogger.warn("Error occured when trying to process link:", e);
			return;
		}

		// Delete (24): the unit announces the child removal and then drops the link, and the link
		// announces its own removal. A link can only be found inside unitForLink, so a found link
		// always gets both steps, and a missing one gets both warnings.
		if (intOperationType == 24) {
			if (unitForLink != null && oldLinkImpl != null) {
				unitForLink.sendChildRemoved(oldLinkImpl.getId(), 13);
				unitForLink.doDeleteLink(oldLinkImpl);
			} else {
				myLogger.warn("Unable to remove link with id "
							+ Integer.toString(newLinkImpl.getId()) + " from unit with id "
							+ Integer.toString(newLinkImpl.getUnitId()) +
							": Unit doesn't exist in model." );
			}
			if (oldLinkImpl != null) {
				oldLinkImpl.sendObjectRemoved();
			} else {
				  myLogger.warn("Unable to delete link with id " + Integer.toString(newLinkImpl.getId()) +
								" It doesn't exist or it has been deleted already.");
			}
		} else if (intOperationType == 22) {
			// Insert (22) of a link that already exists is turned into an update by rewriting
			// intOperationType; the update block below then handles it.
			if (oldLinkImpl == null) {
				if (unitForLink != null) {
					unitForLink.doAddLink(newLinkImpl);
					unitForLink.sendChildAdded(newLinkImpl.getId(), 13);
				} else {
					myLogger.warn("Unable to insert link " + Integer.toString(newLinkImpl.getId()) +
								 " to unit " + Integer.toString(newLinkImpl.getUnitId()) + ". Unit does not exist.");
				}
			} else {
				// update anyway
				myLogger.debug("Unable to insert link " + Integer.toString(newLinkImpl.getId()) +
								 " to unit " + Integer.toString(newLinkImpl.getUnitId()) +
								 ". Link already exists in this unit. Continuing with update.");
				intOperationType = 23;
			}
		}

		// Update (23) with no existing link falls back to a recursive insert. Example: updating
		// link 7 on unit 3 where unit 3 has no link 7 calls this method with 22, which adds the
		// link and sends child-added; if unit 3 itself is missing, the insert only logs. The
		// recursion stops at one level because the insert never turns into an update when
		// oldLinkImpl is null.
		if (intOperationType == 23) {
			if (oldLinkImpl != null) {
				oldLinkImpl.update(newLinkImpl);
				oldLinkImpl.sendObjectChanged();
			} else {
				  // insert
				  myLogger.debug("Unable to update link " + Integer.toString(newLinkImpl.getId()) +
							". Link with such id is not found in this configuration. Continuing with insert.");
				updateLinkInformation(newLinkImpl, 22);
			}
		}

		// After the fallbacks above, the code is still 22, 23 or 24 if it started as one of them,
		// so only unknown codes reach this error.
		if (intOperationType != 23 &&
			intOperationType != 22 &&
			intOperationType != 24) {
			myLogger.error("Unrecognised operation." + intOperationType);
		}
	}

	/** Updates cell information in the configuration got with BTSMessage.
	  * @param newCellImpl CellImpl instance, which was got with BTSMessage.
	  * @param intOperationType Operation type, which is used to define changes, which have done.
	  */
	private void updateCellInformation(final CellImpl newCellImpl, int intOperationType) {
		// Cells are only updated in place, looked up by cell id. Insert (22) and delete (24) are
		// logged as errors, and that includes the deletes routed here from processNotification's
		// id-only path.
		if (intOperationType == 23) {
			try {
				int cellId = newCellImpl.getCellId();
				CellImpl oldCell = (CellImpl)mySite.getCell(cellId);
				if (oldCell != null) {
					oldCell.update(newCellImpl);
					oldCell.sendObjectChanged();
				} else {
					myLogger.debug("Unable to update cell with id " + Integer.toString(cellId)
								+ " Such cell doesn't exist in this configuration.");
				}
			} catch (Exception e) {
				myLogger.error("Error occured when trying to process cell: ", e);
			}
		} else {
			// 22 insert, 24 delete
			myLogger.error(AbstractBTSConfigObject.nodeValueOf(intOperationType) + " (" + intOperationType +
							") is not allowed operation.");
		}
	}

	/**
	 * The unit is searched only in the site's single cabinet. cabinetImpl ends up as that cabinet
	 * whether or not the unit was found, and the new unit's cabinet id is used only in log text.
	 */
	private void updateUnitInformation(final UnitImpl newUnitImpl, int intOperationType) {
		UnitImpl oldUnitImpl = null;
		CabinetImpl cabinetImpl = null;
		int unitId;
		int cabinetId;
		try {
			unitId = newUnitImpl.getId();
			cabinetId = newUnitImpl.getCabinetId();
			CabinetImpl someCabinet = (CabinetImpl)mySite.getCabinet();
			UnitImpl someUnit = (UnitImpl) someCabinet.getUnit(unitId);
			if (someUnit != null) {
				cabinetImpl = someCabinet;
				oldUnitImpl = someUnit;
			}
			if (cabinetImpl == null) {
				cabinetImpl = someCabinet;
			}
		} catch (Exception e) {
			myLogger.error("trying to process Unit: ", e);
			return;
		}

		// Delete: the cabinet announces the child removal before the unit leaves the model, and
		// then the unit announces its own removal.
		if (intOperationType == 24) {
			if (cabinetImpl != null && oldUnitImpl != null) {
				cabinetImpl.sendChildRemoved(oldUnitImpl.getId(), 10);
				cabinetImpl.doRemoveUnitFromTheModel(oldUnitImpl);
			} else {
				myLogger.debug("Unable to remove unit with id "
							+ Integer.toString(unitId) + " from cabinet with id "
							+ Integer.toString(cabinetId) + ". Cabinet object not found." );
			}
			if (oldUnitImpl != null) {
				oldUnitImpl.sendObjectRemoved();
			} else {
				myLogger.debug("Unable to delete unit with id " + Integer.toString(unitId) +
								" It doesn't exist or it has been deleted already.");
			}
		} else if (intOperationType == 22 ||
					intOperationType == 23) {
			// Insert and update are handled alike. An existing unit is updated in place. Otherwise
			// the new object itself is added to the cabinet, the cabinet and the site announce the
			// change, and pending relations are retried.
			if (oldUnitImpl != null) {
				oldUnitImpl.update(newUnitImpl);
				oldUnitImpl.sendObjectChanged();
			} else {
				if (cabinetImpl != null) {
					cabinetImpl.doAddUnit(newUnitImpl);
					cabinetImpl.sendChildAdded(newUnitImpl.getId(), 10);
					getSite().sendObjectChanged();

					// Look for pending relations and insert if found

                    // Copy, since relations may be removed while looping
					ArrayList<ObjectRelation> tempList = new ArrayList<ObjectRelation>(myPendingObjectRelations);
					// A pending relation is retried when the new unit is at either end. A
					// successful insert removes it from myPendingObjectRelations, and a
					// still-missing end parks it again. Example: a pending relation from cell 4 to
					// unit 12 is retried when unit 12 arrives, and it succeeds only if cell 4
					// exists. The loop runs over a copy because the retries change the set.
					Iterator<ObjectRelation> pendingIterator = tempList.iterator();
					while (pendingIterator.hasNext()) {
						ObjectRelation relation = (ObjectRelation)pendingIterator.next();
						if (relation.getFromId() == newUnitImpl.getId() || relation.getToId() == newUnitImpl.getId()) {
							myLogger.debug("Found pending relation for inserted unit. Trying to create the relation...");
							writeLockingUpdateObjectRelationInsert(relation);
						}

						// ObjectChanged() not called, that is done by updateObjectRelationInsert in various places
					}
				} else {
					myLogger.debug("Unable to insert unit with id " + Integer.toString(unitId) + " to cabinet with id "
								 + Integer.toString(cabinetId) + ". Cabinet object not found.");
				}
			}
		} else {
			myLogger.warn("Unknown operation type " + intOperationType);
		}
	  }

	/**
	 * Only the custom attributes are copied from the incoming cell group; its cell and unit
	 * membership, which comes from relations, is left alone. A cell group that is not in the site
	 * is logged, not added.
	 */
	private void updateCellGroupInformation(final CellGroupImpl cellGroup) {
		CellGroupImpl oldCellGroup =
						((CellGroupImpl)mySite.getCellGroup(cellGroup.getId()));
		if (oldCellGroup != null) {
			myLogger.debug("Cellgroup with id " + oldCellGroup.getId() + " changed.");
			oldCellGroup.doSetCustomAttributes(cellGroup.getCustomAttributes());
			oldCellGroup.sendObjectChanged();
		} else {
			myLogger.warn("old CellGroup not existing with id " + cellGroup.getId());
		}
	}

	/**
	 * Routes by operation code: 22 inserts under the relation lock, 24 removes by relation id, and
	 * 23 or any other code changes nothing.
	 */
	private void updateObjectRelation(final ObjectRelation relation, int intOperationType) {
		if (intOperationType == 22) {
			writeLockingUpdateObjectRelationInsert(relation);
		} else if (intOperationType == 23) {
            // relations are insert/delete type objects and are not updated
		} else if (intOperationType == 24) {
			updateObjectRelationRemove(relation.getId());
		}
	  }

    /**
      * Inserts the relation while holding the relation insert lock.
      */
    private void writeLockingUpdateObjectRelationInsert(final ObjectRelation relation) {
        try {
            relationInsertLock.lock();
            // Both insert paths from notifications go through here: relation inserts from
            // updateObjectRelation and the pending-relation retries in updateUnitInformation.
            updateObjectRelationInsert(relation);
        } finally {
            relationInsertLock.unlock();
        }
    }

    /**
      * Insert object relation to model.
      */
	private void updateObjectRelationInsert(final ObjectRelation relation) {
		// The end points are read first because they are compared with an existing relation of the
		// same id and then used to pick the handler.
		int fromType = relation.getFromType();
		int fromId = relation.getFromId();
		int toType = relation.getToType();
		int toId = relation.getToId();
		int type = relation.getType();

        // First update relation in our internal list of relations. If the related objects
        // do not exist yet, the relation is moved to the pending relations.
		Iterator<ObjectRelation> iter = myObjectRelations.iterator();
		while (iter.hasNext()) {
			ObjectRelation oldRelation = iter.next();
			// Same id with the same end points and type: nothing changes, and neither the list nor
			// the model is touched. Same id with different content: the old relation is removed
			// from the list and from the model objects, and then the new one is inserted.
			if (oldRelation.getId() == relation.getId()) {
				myLogger.info("Relation did exist but operation was insert, check if nothing is changed.");
				if (fromType == oldRelation.getFromType() && fromId == oldRelation.getFromId() &&
					toType == oldRelation.getToType() && toId == oldRelation.getToId() && type == oldRelation.getType()) {
					// same relation, nothing to do
					myLogger.debug("Relation mathces, no changes, return.");
					return;
				} else {
					// detected different relation with same id
					myLogger.debug("Relation insert, different relation exists already with same " +
                            "id. Removing old relation and inserting new. Model could " +
                            "be corrupted.");
					updateObjectRelationRemove(relation.getId());
					// The loop stops at once because updateObjectRelationRemove has just removed
					// an element from myObjectRelations through its own iterator; this loop's
					// iterator is never advanced after that change.
					break;
				}
			}
		}
		// Added before the handler runs. A handler that finds both ends removes the relation from
		// the pending set; one that does not moves it from this list to the pending set.
		myObjectRelations.add(relation);

		// Dispatch on end-point object types. Each pair is accepted in either direction by
		// swapping the ids, so a handler always gets (cell, subunit), (cell, unit), (cell, cell
		// group) or (unit, cell group). Unit-to-unit uses relation type 9 for the contained
		// handler and any other type for the plain one. Any other pair stays in the list with no
		// change to the model.
		if (fromType == 5 && toType == 14) {
			updateObjectRelationInsertCellSubUnit(fromId, toId, relation);
		} else if (fromType == 14 && toType == 5) {
			updateObjectRelationInsertCellSubUnit(toId, fromId, relation);
		} else if (fromType == 5 && toType == 10) {
			updateObjectRelationInsertCellUnit(fromId, toId, relation);
		} else if (fromType == 10 && toType == 5) {
			updateObjectRelationInsertCellUnit(toId, fromId, relation);
		} else if (fromType == 5 && toType == 78) {
			updateObjectRelationInsertCellCellGroup(fromId, toId, relation);
		} else if (fromType == 78 && toType == 5) {
			updateObjectRelationInsertCellCellGroup(toId, fromId, relation);
		} else if (fromType == 10 && toType == 10) {
			if (type == 9) {
				updateObjectRelationInsertUnitUnitContained(fromId, toId, relation);
			} else {
				updateObjectRelationInsertUnitUnit(fromId, toId, relation);
			}
		} else if (fromType == 10 && toType == 78) {
			updateObjectRelationInsertUnitCellGroup(fromId, toId, relation);
		} else if (fromType == 78 && toType == 10) {
			updateObjectRelationInsertUnitCellGroup(toId, fromId, relation);
		}
	}

	///////////////////// INSERT TYPE STARTS HERE //////////////////////////

	private void updateObjectRelationInsertCellSubUnit(final int cellId, final int subUnitId, final ObjectRelation relation) {
		// Both the cell (by cell id) and the subunit (searched through every unit's subunits, with
		// the last match kept) must exist. Each side then records the other's id and both fire
		// objectChanged. If either is missing, the relation is parked as pending.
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
					myLogger.debug("[CARelation] Cell-SubUnit relation insert, cell found.");
					cellFound = true;
					break;
				}
			}
			Cabinet cabinet = mySite.getCabinet();
			Iterator<Unit> unitIterator = cabinet.getUnits().iterator();
			while (unitIterator.hasNext()) {
				Unit unit = (Unit) unitIterator.next();
				Iterator<SubUnit> subUnitIterator = unit.getSubUnits().iterator();
				while (subUnitIterator.hasNext()) {
					SubUnitImpl tempSubUnitImpl = (SubUnitImpl) subUnitIterator.next();
					if (subUnitId == tempSubUnitImpl.getId()) {
						myLogger.debug("[CARelation] Cell-SubUnit relation insert, subunit found.");
						subUnitFound = true;
						subUnitImpl = tempSubUnitImpl;
					}
				}
			}
			if (subUnitFound && cellFound) {
				myLogger.debug("Cell-SubUnit relation insert, objects found.");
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
	 * Same pattern as the cell-subunit insert, but the unit is searched among the cabinet's units.
	 * Both sides record each other's id, and a missing cell or unit parks the relation.
	 */
	private void updateObjectRelationInsertCellUnit(final int cellId, final int unitId, final ObjectRelation relation) {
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
					myLogger.debug("[CARelation] Cell-Unit relation insert, cell found.");
					cellFound = true;
					break;
				}
			}
			Iterator<Unit> unitIterator = mySite.getCabinet().getUnits().iterator();
			while (unitIterator.hasNext()) {
				UnitImpl tempUnitImpl = (UnitImpl) unitIterator.next();
				if (unitId == tempUnitImpl.getId()) {
					myLogger.debug("[CARelation] Cell-Unit relation insert, unit found.");
					unitFound = true;
					unitImpl = tempUnitImpl;
				}
			}
			if (unitFound && cellFound) {
				myLogger.debug("[CARelation] Cell-Unit relation insert, objects found.");
				cellImpl.doAddRelationUnitId(unitId);
				unitImpl.doAddRelationCellId(cellId);
				cellImpl.sendObjectChanged();
                unitImpl.sendObjectChanged();
				myPendingObjectRelations.remove(relation);
			} else {
				myLogger.warn("[CARelation] Cell-Unit relation insert, missing objects, cell: " + cellId + " unit: " +
								unitId + ". . Adding relation to buffer...");
				myPendingObjectRelations.add(relation);
				myObjectRelations.remove(relation);
			}
		} catch (Exception e) {
			myLogger.error("[CARelation] Cannot insert ObjectRelation Cell-Unit ", e);
		}
	}

	/**
	 * Only the cell must exist. A missing cell group is created on the spot, added to the site's
	 * set, and the set is written back with doSetCellGroups. The group then records the cell, the
	 * cell points to the group, and both the site and the cell fire objectChanged.
	 */
	private void updateObjectRelationInsertCellCellGroup(final int cellId, final int cellGroupId, final ObjectRelation relation) {
		myLogger.debug("[CARelation] Cell-CellGroup object relation inserting, cell: " + cellId + " cellgroup: " + cellGroupId);
		try {
			CellImpl cellImpl = null;
			CellGroupImpl cellGroupImpl = null;
			boolean cellFound = false;
			boolean cellGroupFound = false;
			Iterator<Cell> iter = mySite.getCells().iterator();
			while (iter.hasNext()) {
				cellImpl = (CellImpl) iter.next();
				if (cellId == cellImpl.getCellId()) {
					myLogger.debug("[CARelation] Cell-CellGroup relation insert, cell found.");
					cellFound = true;
					break;
				}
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
				myLogger.warn("[CARelation] Cell-CellGroup relation insert, missing cell, cell: " + cellId + " cellgroup: " +
								cellGroupId + ". Adding relation to buffer...");
				myPendingObjectRelations.add(relation);
				myObjectRelations.remove(relation);
			}
		} catch (Exception e) {
			myLogger.error("[CARelation] Cannot insert ObjectRelation Cell-CellGroup ", e);
		}
	}

	/**
	 * Both units are looked up with searchUnitFromModel. The from unit records the to unit as
	 * contained, and the to unit takes the from id as its parent. Example: relation 3 to 8 gives
	 * unit 3 contained id 8 and unit 8 parent id 3.
	 */
	private void updateObjectRelationInsertUnitUnitContained(final int fromId, final int toId,
																			final ObjectRelation relation) {
		myLogger.debug("[CARelation] Unit-Unit Contained object relation inserting, from: " + fromId + " to: " + toId);
		try {
			UnitImpl fromUnit = searchUnitFromModel(fromId);
			UnitImpl toUnit = searchUnitFromModel(toId);
			if (fromUnit != null && toUnit != null) {
				myLogger.debug("[CARelation] Unit-Unit Contained relation insert, Units found. " + fromId + " " + toId);
				fromUnit.doAddContainedRelationUnitId(toId);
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
			myLogger.error("[CARelation] Cannot insert ObjectRelation Unit-Unit Contained", e);
		}
	}

	/**
	 * Symmetric: each unit records the other's id, so the relation can be seen from both ends.
	 */
	private void updateObjectRelationInsertUnitUnit(final int unit1Id, final int unit2Id, final ObjectRelation relation) {
		myLogger.debug("[CARelation] Unit-Unit object relation inserting, unit1: " + unit1Id + " unit2: " + unit2Id);
		try {
			UnitImpl unit1Impl = searchUnitFromModel(unit1Id);
			UnitImpl unit2Impl = searchUnitFromModel(unit2Id);
			if (unit1Impl != null && unit2Impl != null) {
				myLogger.debug("Unit-Unit relation insert, Units found.");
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
	 * Only the unit must exist. A missing cell group is created and registered in the site as in
	 * the cell-to-cell-group insert, then the group records the unit and the unit links to the
	 * group.
	 */
	private void updateObjectRelationInsertUnitCellGroup(final int unitId, final int cellGroupId, final ObjectRelation relation) {
		myLogger.debug("[CARelation] Unit-CellGroup object relation inserting, unit: " + unitId + " cellgroup: " 
						+ cellGroupId);
		CellGroupImpl cellGroupImpl = null;
		boolean cellGroupFound = false;
		try {
			UnitImpl unit = searchUnitFromModel(unitId);
			if (unit != null) {
				myLogger.debug("[CARelation] Unit-CellGroup object relation insert, unit found.");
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
				myLogger.warn("[CARelation] Unit-CellGroup relation insert, missing unit, unit1: " + unitId + 
								" cellGroup: " +
								cellGroupId + ". Adding relation to buffer...");
				myPendingObjectRelations.add(relation);
				myObjectRelations.remove(relation);
			}
		} catch (Exception e) {
			myLogger.error("[CARelation] Cannot remove ObjectRelation Unit-CellGroup", e);
		}
	}


	///////////////////// REMOVE TYPE STARTS HERE //////////////////////////

	private void updateObjectRelationRemove(final int id) {
		// Removal is by id only. Every entry with that id is taken out of myObjectRelations, and
		// the last one found decides which model links are undone. Only the applied list is
		// searched; the pending set is left as it is.
		myLogger.debug("[CARelation] Relation remove " + id);

		// Search relation based on id
		ObjectRelation relation = null;
		Iterator<ObjectRelation> iter = myObjectRelations.iterator();
		while (iter.hasNext()) {
			ObjectRelation iterRelation = iter.next();
			if (iterRelation.getId() == id) {
				relation = iterRelation;
				iter.remove();
			}
		}
		if (relation == null) {
			myLogger.debug("[CARelation] Cannot delete relation, not found in existing relations.");
			return;
		} else {
			myLogger.debug("[CARelation] Old relation found, continuing delete.");
		}
		int fromType = relation.getFromType();
		int fromId = relation.getFromId();
		int toType = relation.getToType();
		int toId = relation.getToId();
		int type = relation.getType();

		// Uses the same type-pair dispatch and id swapping as the insert side, so a relation is
		// undone through the counterpart of the handler that applied it.
		if (fromType == 5 && toType == 14) {
			updateObjectRelationRemoveCellSubUnit(fromId, toId);
		} else if (fromType == 14 && toType == 5) {
			updateObjectRelationRemoveCellSubUnit(toId, fromId);
		} else if (fromType == 5 && toType == 10) {
			updateObjectRelationRemoveCellUnit(fromId, toId);
		} else if (fromType == 10 && toType == 5) {
			updateObjectRelationRemoveCellUnit(toId, fromId);
		} else if (fromType == 5 && toType == 78) {
			updateObjectRelationRemoveCellCellGroup(fromId, toId);
		} else if (fromType == 78 && toType == 5) {
			updateObjectRelationRemoveCellCellGroup(toId, fromId);
		} else if (fromType == 10 && toType == 10) {
			if (type == 9) {
				updateObjectRelationRemoveUnitUnitContained(fromId, toId);
			} else {
				updateObjectRelationRemoveUnitUnit(fromId, toId);
			}
		} else if (fromType == 10 && toType == 78) {
			updateObjectRelationRemoveUnitCellGroup(fromId, toId);
		} else if (fromType == 78 && toType == 10) {
			updateObjectRelationRemoveUnitCellGroup(toId, fromId);
		}
	}

	/**
	 * Each side drops its reference on its own, so a relation with only one end present is still
	 * cleared from the object that exists. The cell fires objectChanged only when the subunit is
	 * also found, because that call sits inside the subunit branch.
	 */
	private void updateObjectRelationRemoveCellSubUnit(final int cellId, final int subUnitId) {
		myLogger.debug("[CARelation] Cell-SubUnit object relation deleting.");
		try {
			CellImpl cellImpl = null;
			boolean cellFound = false;
			Iterator<Cell> iter = mySite.getCells().iterator();
			while (iter.hasNext()) {
				cellImpl = (CellImpl) iter.next();
				if (cellId == cellImpl.getCellId()) {
					myLogger.debug("[CARelation] Cell-SubUnit relation delete, cell found.");
					cellImpl.doDeleteRelationSubUnitId(subUnitId);
					cellFound = true;
					break;
				}
			}
			Iterator<Unit> unitIterator = mySite.getCabinet().getUnits().iterator();
			// The label lets the search stop at the first matching subunit across all units.
			iterationforunits:
					while (unitIterator.hasNext()) {
				Unit unit = (Unit)unitIterator.next();
				Iterator<SubUnit> subUnitIterator = unit.getSubUnits().iterator();
				while (subUnitIterator.hasNext()) {
					SubUnitImpl subUnitImpl = (SubUnitImpl) subUnitIterator.next();
					if (subUnitId == subUnitImpl.getId()) {
						myLogger.debug("[CARelation] Cell-SubUnit relation delete, subunit found.");
						subUnitImpl.doDeleteRelationCellId(cellId);
						if (cellFound) {
                            cellImpl.sendObjectChanged();
						}
						subUnitImpl.sendObjectChanged();
						break iterationforunits;
					}
				}
			}
		} catch (Exception e) {
			myLogger.warn("[CARelation] Cannot remove ObjectRelation Cell-SubUnit ", e);
		}
	}

	/**
	 * As for subunits, the cell's objectChanged is fired only inside the unit branch, so when the
	 * unit is missing the cell is changed without an event.
	 */
	private void updateObjectRelationRemoveCellUnit(final int cellId, final int unitId) {
		myLogger.debug("[CARelation] Cell-Unit object relation deleting.");
		try {
			CellImpl cellImpl = null;
			boolean cellFound = false;
			Iterator<Cell> iter = mySite.getCells().iterator();
			while (iter.hasNext()) {
				cellImpl = (CellImpl) iter.next();
				if (cellId == cellImpl.getCellId()) {
					myLogger.debug("[CARelation] Cell-Unit relation delete, cell found.");
					cellImpl.doDeleteRelationUnitId(unitId);
					cellFound = true;
					break;
				}
			}
			Iterator<Unit> unitIterator = mySite.getCabinet().getUnits().iterator();
			while (unitIterator.hasNext()) {
				UnitImpl unitImpl = (UnitImpl) unitIterator.next();
				if (unitId == unitImpl.getId()) {
					myLogger.debug("[CARelation] Cell-Unit relation delete, unit found.");
					unitImpl.doDeleteRelationCellId(cellId);
					if (cellFound) {
                        cellImpl.sendObjectChanged();
					}
                    unitImpl.sendObjectChanged();
					break;
				}
			}
		} catch (Exception e) {
			myLogger.warn("[CARelation] Cannot remove ObjectRelation Cell-Unit ", e);
		}
	}

	/**
	 * A cell is matched only if it currently points to this very group, and its group link is then
	 * cleared to null. The group is told to drop the cell even when no cell matched, and the site
	 * always fires objectChanged.
	 */
	private void updateObjectRelationRemoveCellCellGroup(final int cellId, final int cellGroupId) {
		myLogger.debug("[CARelation] Cell-CellGroup object relation deleting.");
		try {
			CellImpl cellImpl = null;
			boolean cellFound = false;
			Iterator<Cell> iter = mySite.getCells().iterator();
			while (iter.hasNext()) {
				cellImpl = (CellImpl) iter.next();
				if (cellId == cellImpl.getCellId() && cellGroupId == cellImpl.getCellGroup().getId()) {
					myLogger.debug("[CARelation] Cell-CellGroup relation delete, cell found.");
					cellImpl.doSetCellGroupRelation(null);
					cellFound = true;
					break;
				}
			}
			Iterator <CellGroup> groupsIter = mySite.getCellGroups().iterator();
			while (groupsIter.hasNext()) {
				CellGroupImpl cellGroupImpl = (CellGroupImpl) groupsIter.next();
				if (cellGroupId == cellGroupImpl.getId()) {
					myLogger.debug("[CARelation] Cell-CellGroup relation delete, cellgroup found.");
					cellGroupImpl.doRemoveCell(cellId);
					break;
				}
			}
			if (cellFound) {
                cellImpl.sendObjectChanged();
			}
			mySite.sendObjectChanged();
		} catch (Exception e) {
			myLogger.warn("[CARelation] Cannot remove ObjectRelation Cell-CellGroup", e);
		}
	}

	/**
	 * The two halves are undone separately: the from unit drops the contained id, and the to
	 * unit's parent id is reset to -1. Each unit that exists fires objectChanged.
	 */
	private void updateObjectRelationRemoveUnitUnitContained(final int fromId, final int toId) {
		myLogger.debug("[CARelation] Unit-Unit Contained object relation deleting.");
		try {
			UnitImpl fromUnit = searchUnitFromModel(fromId);
			UnitImpl toUnit = searchUnitFromModel(toId);
			if (fromUnit != null) {
				myLogger.debug("[CARelation] Unit-Unit Contained relation delete, fromUnit found.");
				fromUnit.doRemoveContainedRelationUnitId(toId);	
			}
			if (toUnit != null) {
				myLogger.debug("[CARelation] Unit-Unit Contained relation delete, toUnit found.");
				toUnit.doSetParentUnitId(-1);
			}
			myLogger.debug("[CARelation] Unit-Unit Contained relation delete, calling objectChanged.");
            if (fromUnit != null) {
                fromUnit.sendObjectChanged();
            }
            
            if (toUnit != null) {
                toUnit.sendObjectChanged();
            }
		} catch (Exception e) {
			myLogger.warn("[CARelation] Cannot remove ObjectRelation Unit-Unit Contained", e);
		}
	}

	/**
	 * Mirror of the symmetric insert: each unit that exists drops the other's id and fires
	 * objectChanged.
	 */
	private void updateObjectRelationRemoveUnitUnit(final int fromId, final int toId) {
		myLogger.debug("[CARelation] Unit-Unit object relation deleting.");
		try {
			UnitImpl fromUnit = searchUnitFromModel(fromId);
			UnitImpl toUnit = searchUnitFromModel(toId);
			if (fromUnit != null) {
				myLogger.debug("[CARelation] Unit-Unit relation delete, fromUnit found.");
				fromUnit.doRemoveRelationUnitId(toId);	
			}
			if (toUnit != null) {
				myLogger.debug("[CARelation] Unit-Unit relation delete, toUnit found.");
				toUnit.doRemoveRelationUnitId(fromId);
			}
			myLogger.debug("[CARelation] Unit-Unit relation delete, calling objectChanged.");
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
	 * Every cell group with a matching id drops the unit. If the unit exists it drops its link to
	 * that group and fires objectChanged, and the site fires objectChanged once per matching
	 * group. No matching group means no change and no event.
	 */
	private void updateObjectRelationRemoveUnitCellGroup(final int unitId, final int cellGroupId) {
		myLogger.debug("[CARelation] Unit-CellGroup object relation deleting.");
		try {
			UnitImpl unit = searchUnitFromModel(unitId);
			Set<CellGroup> cellGroups = mySite.getCellGroups();
			Iterator<CellGroup> iter = cellGroups.iterator();
			CellGroupImpl foundCellGroup  = null;
			while (iter.hasNext()) {
				CellGroup cellGroup = (CellGroup) iter.next();
				if (cellGroup.getId() == cellGroupId) {
					myLogger.debug("[CARelation] Unit-CellGroup relation delete, CellGroup found.");
					foundCellGroup = (CellGroupImpl) cellGroup;
					foundCellGroup.doRemoveUnit(unitId);
					if (unit != null) {
						myLogger.debug("[CARelation] Unit-CellGroup relation delete, Unit found.");
						unit.doRemoveCellGroupRelation(foundCellGroup);
                        unit.sendObjectChanged();
					}
                    mySite.sendObjectChanged();
				}
			}
		} catch (Exception e) {
			myLogger.warn("[CARelation] Cannot remove ObjectRelation Unit-CellGroup", e);
		}
	}

	/**
	 * Insert and update both merge the incoming data into the existing mySite, which is never
	 * replaced here. Delete (24) is logged as not allowed, so a site-delete notification leaves
	 * the site in place.
	 */
	private void updateSiteInformation(final SiteImpl newSiteImpl, int intOperationType) {
		if (intOperationType == 22 ||
			intOperationType == 23) {
				mySite.update((SiteImpl) newSiteImpl);
                mySite.sendObjectChanged();
		} else {
			myLogger.warn(intOperationType + " is not allowed operation.");
		}
	  }

	/**
	 * Finds the parent unit by the subunit's parent id and the old subunit inside it; when the
	 * parent is missing, both stay null.
	 */
	private void updateSubUnitInformation(final SubUnitImpl newSubUnitImpl, int intOperationType) {
		UnitImpl parentUnitImpl = null;
		SubUnitImpl oldSubUnitImpl = null;
		int subUnitId;
		int parentUnitId;
		try {
			subUnitId = newSubUnitImpl.getId();
			parentUnitId = newSubUnitImpl.getParentUnitId();
			if (mySite.getCabinet().getUnit(parentUnitId) != null) {
				parentUnitImpl = (UnitImpl)mySite.getCabinet().getUnit(parentUnitId);
				oldSubUnitImpl = (SubUnitImpl) parentUnitImpl.getSubUnit(subUnitId);
			}
		} catch (Exception e) {
			myLogger.error("trying to process SubUnit", e);
			return;
		}

		// Update falls back to insert when the subunit does not exist, and insert falls back to
		// update when it does. Both use the same getSubUnit lookup on the same parent, so a
		// fallback call goes straight to its add or update branch and never bounces back. Example:
		// an update of subunit 40 under unit 12, which lacks it, becomes an insert that adds it
		// and sends child-added.
		if (intOperationType == 23) {
			if (oldSubUnitImpl != null) {
				oldSubUnitImpl.update(newSubUnitImpl);
                oldSubUnitImpl.sendObjectChanged();
			} else {
				myLogger.debug("Unable to update subunit with id " + Integer.toString(subUnitId)
							+ " Such subunit doesn't exist in this configuration. Continue with insert.");
				updateSubUnitInformation(newSubUnitImpl, 22);
			}
		} else if (intOperationType == 22) {
			if (parentUnitImpl != null) {
				if (parentUnitImpl.getSubUnit(subUnitId) == null) {
					parentUnitImpl.doAddSubUnit(newSubUnitImpl);
					parentUnitImpl.sendChildAdded(subUnitId, 14);
				} else {
					myLogger.debug("Unable to insert subunit with id " + Integer.toString(subUnitId)
							+ " Such subunit already exists in unit with id " + parentUnitId );
					updateSubUnitInformation(newSubUnitImpl, 23);
				}
			} else {
				myLogger.debug("Unable to insert subunit with id " + Integer.toString(subUnitId)
						+ " Parent unit object with id " + parentUnitId +
						" not found. ");
			}
		} else if (intOperationType == 24) {
			// Delete needs the old subunit. The parent announces the child removal before dropping
			// it, and then the subunit announces its own removal.
			if (oldSubUnitImpl != null) {
				if (parentUnitImpl != null) {
					parentUnitImpl.sendChildRemoved(oldSubUnitImpl.getId(), 14);
					parentUnitImpl.doDeleteSubUnit(oldSubUnitImpl);
				} else {
					myLogger.debug("Unable to delete subunit with id "
								+ Integer.toString(subUnitId) + " from parent unit with id "
								+ Integer.toString(parentUnitId) + ". Parent Unit object not found." );
				}
				oldSubUnitImpl.sendObjectRemoved();
			} else {
				myLogger.debug("Unable to delete subunit with id " + Integer.toString(subUnitId) +
								 " Such subunit doesn't exist in this configuration.");
			}
		} else {
			myLogger.warn(intOperationType + " is not allowed operation.");
		}
	}

    /**
     * The enqueue is handed to ThreadPool as a task, so a full queue (150 messages) blocks that
     * task in put rather than the caller of btsNotificationReceived. Both branches make the same
     * put; the first only adds log lines around it.
     */
    private void handleNotification(final BTSMessage message) {
        Runnable notifAdder = new Runnable() {
            public void run() {
                try {
                    if (myBTSNotifications.remainingCapacity() == 0) {
                        myLogger.debug("Notification queue is full. Waiting for space to become available...");
                        myBTSNotifications.put(message);
                        myLogger.debug("Space available again, adding notification to queue.");
                    } else {
                        myBTSNotifications.put(message);
                    }
                } catch (InterruptedException ex) {
                    myLogger.error("Failed to put message to queue", ex);
                }
            }
        };
        ThreadPool.getInstance().execute(notifAdder);
    }
	
	/**
	 * The EAC is looked up by both its id and its unit id. Only update (23) is accepted: the old
	 * object is updated, and each of its change listeners is then called with the incoming object,
	 * not the model object.
	 */
	private void updateInputEACInformation(final EACInputImpl newEACInputImpl, int intOperationType) {
		EACInputImpl oldEACInputImpl = null;
		int eacId;
		try {
			eacId = newEACInputImpl.getId();
			int unitId = newEACInputImpl.getUnitId();
			SiteImpl someSite = (SiteImpl)getSite();
			if (someSite.getInputEAC(eacId, unitId) != null) {
				oldEACInputImpl = (EACInputImpl) someSite.getInputEAC(eacId, unitId);
			}
		} catch (Exception e) {
			myLogger.error("trying to process input EAC: ", e);
			return;
		}
		if (intOperationType == 23) {
			if (oldEACInputImpl != null) {
				oldEACInputImpl.update(newEACInputImpl);
				Vector<ObjectChangeListener> objChangeListeners = oldEACInputImpl.getObjectChangeListeners();
				for (int i = 0; i < objChangeListeners.size(); i++) {
					objChangeListeners.elementAt(i).objectChanged(newEACInputImpl);
				}
			} else {
				myLogger.debug("Unable to modify Input EAC " + eacId + ". Input EAC does not exist in this " +
									"configuration.");
			}
		} else {
			myLogger.warn(intOperationType + " is not allowed operation for EAC.");
		}
	}

	/**
	 * Returns, in list order, the from ids of applied relations that go from a cell (5) to the
	 * given unit (10) with relation type 2; pending relations are not searched. Example: type-2
	 * relations cell 4 to unit 12 and cell 6 to unit 12 give [4, 6] for unit 12. No match gives an
	 * empty list.
	 */
	private final List<Integer> getUnitRelatedCellIds(final int intSearchedUnitId) {
		final List<Integer> vecSearchedCells = new ArrayList<Integer>(10);
		for (int i = 0; i < myObjectRelations.size(); i++) {
			final ObjectRelationImpl relImpl =
				(ObjectRelationImpl) myObjectRelations.get(i);
			if (relImpl.getFromType() == 5 &&
				relImpl.getToType() == 10 &&
				relImpl.getType() == 2 &&
				relImpl.getToId() == intSearchedUnitId) {
				vecSearchedCells.add(new Integer(relImpl.getFromId()));
			}
		}
		return vecSearchedCells;
	}

	/**
	 * Same as the input variant, with the lookup made through getSite().getOutputEAC.
	 */
	private void updateOutputEACInformation(final EACOutputImpl newEACOutputImpl, int intOperationType) {
		EACOutputImpl oldEACOutputImpl = null;
		int eacId;
		try {
			eacId = newEACOutputImpl.getId();
			int unitId = newEACOutputImpl.getUnitId();
			if (getSite().getOutputEAC(eacId, unitId) != null) {
				oldEACOutputImpl = (EACOutputImpl) getSite().getOutputEAC(eacId, unitId);
			}
		} catch (Exception e) {
			myLogger.error("trying to process output EAC: ", e);
			return;
		}
		if (intOperationType == 23) {
			if (oldEACOutputImpl != null) {
				oldEACOutputImpl.update(newEACOutputImpl);
				Vector<ObjectChangeListener> objChangeListeners = oldEACOutputImpl.getObjectChangeListeners();
				for (int i = 0; i < objChangeListeners.size(); i++) {
					objChangeListeners.elementAt(i).objectChanged(newEACOutputImpl);
				}
			} else {
				myLogger.debug("Unable to modify Output EAC " + eacId + ". Output EAC does not exist in this " +
									"configuration.");
			}
		} else {
			myLogger.warn(intOperationType + " is not allowed operation for EAC.");
		}
	}

	private void setSite(final SiteImpl site) {
		mySite = site;
	}

    /**
     * Synchronized on this object, so the notification worker and the rebuild thread (through
     * sendRebuildNotification) never apply changes at the same time. A null message only logs,
     * since it matches neither instanceof test below.
     */
    private synchronized void processNotification(final BTSMessage message) {
            //Start
            if (message == null)
                myLogger.debug("BTSConfigurationManagerImpl.processnotif start, message is null");
        	// Only data-change and plan-change messages have a branch. Plan changes go to the
        	// site, and any other message, such as the battery backup notifications that
        	// btsNotificationReceived also queues, passes through with no effect.
        	if (message instanceof DataChangeNotif) {
                DataChangeNotif notif = (DataChangeNotif)message;


                // Logging only: the object data is rendered to text for a trace line, and a
                // failure while doing so is logged and ignored.
                try {
                    NodeList list = notif.getConfigObjectData();
                    StringBuffer stringBuffer = new StringBuffer();
                    for(int i=0; i<list.getLength(); i++)
                        stringBuffer.append(Tools.xmlToString(list.item(i)));
                    
                    myLogger.trace("BTSConfigurationManagerImpl.processnotif, db: " + stringBuffer);
                } catch (Exception e) {
                    myLogger.debug("BTSConfigurationManagerImpl.processnotif, probl. logloop. " + e);
                }
                // With object data present, a fresh factory without a file parses it, and the
                // object type picks the handler. Parsed units, links, subunits and EACs with id 0
                // or -1 are rejected with an error.
                if (notif.getConfigObjectData() != null) {
                    final ConfigurationObjectFactoryImpl confObjFactoryImpl = new ConfigurationObjectFactoryImpl(this);
					if (notif.getConfigObjectType() == 10) {
						final UnitImpl unitImpl = confObjFactoryImpl.createUnit(notif.getConfigObjectData());
						if (unitImpl != null && unitImpl.getId() != 0 && unitImpl.getId() != -1) {
				            // A parsed unit with cabinet id -1 is not applied itself. The model's
				            // existing unit with that id is passed instead, so the operation acts
				            // on that model object rather than on the parsed one.
				            if (unitImpl.getCabinetId() == -1) {
				                UnitImpl oldUnitImpl = searchUnitFromModel(unitImpl.getId());
								if (oldUnitImpl != null) {
									updateUnitInformation(oldUnitImpl, notif.getOperationType());
								} else {
									myLogger.error("Inconsistent information. " + unitImpl.getId() + " not found. Object does not exist in model.");
								}
				            } else {
								updateUnitInformation(unitImpl, notif.getOperationType());
							}
						} else {
							myLogger.error("Processing DataChangeNotif for unit failed. Object couldn't be created from " +
                                        notif.getConfigObjectData());
                        }
					} else if (notif.getConfigObjectType() == 13) {
						LinkImpl linkImpl = confObjFactoryImpl.createLink(notif.getConfigObjectData());
						if (linkImpl != null && linkImpl.getId() != 0 && linkImpl.getId() != -1) {
							updateLinkInformation(linkImpl, notif.getOperationType());
						} else {
							myLogger.error("Processing DataChangeNotif for link failed. Object couldn't be created from " +
                                        notif.getConfigObjectData());
						}
					} else if (notif.getConfigObjectType() == 3) {
						final SiteImpl siteImpl = confObjFactoryImpl.createSite(notif.getConfigObjectData());
						if (siteImpl != null) {
							updateSiteInformation(siteImpl, notif.getOperationType());
						} else {
							myLogger.error("Processing DataChangeNotif for site failed. Object couldn't be created from " +
                                        notif.getConfigObjectData());
						}
					} else if (notif.getConfigObjectType() == 14) {
						final SubUnitImpl subUnitImpl = confObjFactoryImpl.createSubUnit(notif.getConfigObjectData());
						if (subUnitImpl != null && subUnitImpl.getId() != 0 && subUnitImpl.getId() != -1) {
							// A subunit delete without a parent id finds the parent by scanning
							// all units and passes the model's own subunit object to the handler.
							if (subUnitImpl.getParentUnitId() == -1 && notif.getOperationType() == 24) {
								UnitImpl someUnit = searchParentUnitFromModel(subUnitImpl.getId());
								if (someUnit != null) {
									updateSubUnitInformation((SubUnitImpl)someUnit.getSubUnit(subUnitImpl.getId()),
                                                                notif.getOperationType());
								} else {
									myLogger.error("Processing DataChangeNotif for subunit failed. Object couldn't be created from " +
                                                notif.getConfigObjectData() + " and parent not found in model.");
								}
							} else {
								updateSubUnitInformation(subUnitImpl, notif.getOperationType());
							}
						} else {
							myLogger.error("Processing DataChangeNotif for subunit failed. Object couldn't be created from " +
                                        notif.getConfigObjectData());
						}
                    } else if (notif.getConfigObjectType() == 11) {
                        final EACInputImpl eacInputImpl = confObjFactoryImpl.createEACInput(notif.getConfigObjectData());
                        if (eacInputImpl != null && eacInputImpl.getId() != 0 && eacInputImpl.getId() != -1) {
                            updateInputEACInformation(eacInputImpl, notif.getOperationType());
						} else {
							myLogger.error("Processing DataChangeNotif for Input EAC failed. Object couldn't be created from " +
                                        notif.getConfigObjectData());
						}
				    } else if (notif.getConfigObjectType() == 12) {
                        final EACOutputImpl eacOutputImpl = confObjFactoryImpl.createEACOutput(notif.getConfigObjectData());
						if (eacOutputImpl != null && eacOutputImpl.getId() != 0 && eacOutputImpl.getId() != -1) {
							updateOutputEACInformation(eacOutputImpl, notif.getOperationType());
						} else {
							myLogger.error("Processing DataChangeNotif for Output EAC failed. Object couldn't be created from " +
                                        notif.getConfigObjectData());
						}
                    } else if (notif.getConfigObjectType() == 5) {
                        final CellImpl cellImpl = confObjFactoryImpl.createCell(notif.getConfigObjectData());
                        if (cellImpl != null) {
							updateCellInformation(cellImpl, notif.getOperationType());
						} else {
							myLogger.error("Processing DataChangeNotif for cell failed. Object couldn't be created from " +
                                        notif.getConfigObjectData());
						}
                    } else if (notif.getConfigObjectType() == 48) {
                        // Relations are parsed without a null or id check and routed by operation
                        // code.
                        final ObjectRelation objectRelation = confObjFactoryImpl.createObjectRelation(notif.getConfigObjectData());
                        updateObjectRelation(objectRelation, notif.getOperationType());
					} else if (notif.getConfigObjectType() == 78) {
						// Cell groups accept only update, which copies the parsed group's custom
						// attributes onto the existing group.
						if (notif.getOperationType() == 23) {
							CellGroupImpl cellGroup = confObjFactoryImpl.createCellGroup(notif.getConfigObjectData());
							if (cellGroup != null) {
								updateCellGroupInformation(cellGroup);
							}
						} else {
							myLogger.error("Cellgroup datachange is not update operation, not supported.");
						}
                    } else {
						myLogger.warn("processing DataChangeNotif. Configuration object type " +
							notif.getConfigObjectType() + " is unknown.");
					}
                } else if (notif.getConfigObjectId() != -1 && notif.getOperationType() != -1 && notif.getConfigObjectType() != -1) {
                    // No object data: only deletions are handled, the object is identified by its id

                    int intId = notif.getConfigObjectId();
                    int intOperation = notif.getOperationType();
                    int intObjectType = notif.getConfigObjectType();

					// Without object data, the notification must carry an object id, operation and
					// type, none of them -1, and only delete (24) is acted on. The object is
					// located in the model by id, and the handler receives the model's own object.
					if (intOperation == 24) {
						Cabinet someCabinet = getSite().getCabinet();
						if (intObjectType == 10) {

							// check that unit exists in the model
							UnitImpl someUnit = searchUnitFromModel(intId);
							if (someUnit != null) {
								updateUnitInformation(someUnit, intOperation);
							} else {
								myLogger.warn("Inconsistent information. Deleting unit " + intId + " failed. Object does not exist in model.");
							}
						} else if (intObjectType == 13) {
							// check that link exists in the model
							boolean linkFound = false;
							// Links are searched unit by unit; the first unit holding a link with
							// this id supplies the link to delete.
							List<Unit> vecUnits = someCabinet.getUnits();
							for (int j = 0; j < vecUnits.size(); j++) {
								UnitImpl someUnit = (UnitImpl) vecUnits.get(j);
								LinkImpl someLink = (LinkImpl) someUnit.getLink(intId);
								if (someLink != null) {
									updateLinkInformation(someLink, intOperation);
									linkFound = true;
									break;
								}
							}
							if (linkFound == false) {
								myLogger.warn("Inconsistent information. Deleting link " + intId + " failed. Object does not exist in model.");
							}
						} else if (intObjectType == 3) {
							// check that site exists in the model
							if (getSite().getId() == intId) {
								// A site delete reaches updateSiteInformation, which does not
								// allow delete and only logs.
								updateSiteInformation((SiteImpl)getSite(), intOperation);
							} else {
								myLogger.warn("Inconsistent information. Deleting site " + intId + " failed. Object does not exist in model.");
							}
						} else if (intObjectType == 14) {
							// check that parent unit object exists in the model
							UnitImpl someUnit = searchParentUnitFromModel(intId);
							if (someUnit != null) {
								updateSubUnitInformation((SubUnitImpl) someUnit.getSubUnit(intId), intOperation);
							} else {
								// did not found subunit, log error
								myLogger.warn("Inconsistent information. Deleting subunit " + intId + " failed. Object does not exist in model.");
							}
						} else if (intObjectType == 5) {
							// check that cell exists in the model
							boolean cellFound = false;
							List<Cell> vecCells = getSite().getCells();
							for (int i = 0; i < vecCells.size(); i++) {
								CellImpl someCell = (CellImpl) vecCells.get(i);
								if (someCell.getCellId() == intId) {
									// Cell deletes end in updateCellInformation, which accepts
									// only update, so the cell stays in the model and an error is
									// logged.
									updateCellInformation(someCell, intOperation);
									cellFound = true;
									break;
								}
							}
							if (cellFound == false) {
								myLogger.warn("Inconsistent information. Deleting cell " + intId + " failed. Object does not exist in model.");
							}
						} else if (intObjectType == 48) {
							// check that relation exists in the model
							boolean relationFound = false;
							Iterator<ObjectRelation> iter = myObjectRelations.iterator();
							while (iter.hasNext()) {
								ObjectRelation relation = iter.next();
								if (relation.getId() == intId) {
									relationFound = true;
									updateObjectRelation(relation, intOperation);
								}
							}
							if (relationFound == false) {
								myLogger.warn("Inconsistent information. Deleting relation " + intId + " failed. Object does not exist in model.");
							}

						} else {
							myLogger.warn("processing DataChangeNotif. Configuration object type " +
								notif.getConfigObjectType() + " is unknown.");
						}
					} else {
						myLogger.warn("processing DataChangeNotif. Object Data missing.");
					}
                } else {
					myLogger.warn("processing DataChangeNotif. Insufficient information from BTS. ");
				}
			} else if (message instanceof PlanChangeNotif) {
				((SiteImpl) getSite()).planChangeNotifReceived((PlanChangeNotif)message);
        	}
        }

    /**
     * Looks the id up in the site's cabinet only. Any exception, such as no site or cabinet yet,
     * is logged and treated as not found, so callers only ever see a unit or null.
     */
    private UnitImpl searchUnitFromModel(final int idForSearchedUnitImpl) {
        try {
            UnitImpl someUnit = (UnitImpl) getSite().getCabinet().getUnit(
                        idForSearchedUnitImpl);
            if (someUnit != null) {
                    // found unit
                    myLogger.debug("Searching unit " + idForSearchedUnitImpl + ", found.");
                    return someUnit;
            }
        } catch (Exception e) {
                myLogger.error("Error occured when trying to search Unit: ", e);
        }
        myLogger.debug("Searching unit " + idForSearchedUnitImpl + ", not found.");
        return null;
    }

    /**
     * Returns the first cabinet unit whose getSubUnit finds this subunit id, or null. Unlike
     * searchUnitFromModel, it does not catch exceptions.
     */
    private UnitImpl searchParentUnitFromModel(final int idOfSubUnit) {
        List<Unit> vecUnits = getSite().getCabinet().getUnits();
        for (int j = 0; j < vecUnits.size(); j++) {
            UnitImpl someUnit = (UnitImpl) vecUnits.get(j);
            SubUnitImpl someSubUnit = (SubUnitImpl) someUnit.getSubUnit(idOfSubUnit);
            if (someSubUnit != null) {
                return someUnit;
            }
        }
        return null;
    }

    /**
     * Wraps one configuration element as if the BTS had sent it: a DataChangeNotif element with
     * _configOperationType set to update and the element under _objectData. It is processed at
     * once on the calling thread rather than through the queue. A failure is logged, and the
     * caller goes on with the next element.
     */
    private void sendRebuildNotification(final Node node, final DocumentBuilder docBuilder) {
        try {
            myLogger.debug("BTSConfmanaimpl.sendRebuildNotif, processing rebuild notif.");
            Document root = docBuilder.newDocument();
            Element dataChangeNofifElement = root.createElement("DataChangeNotif");

            Element confOperTypeElement = root.createElement("_configOperationType");
            confOperTypeElement.appendChild(root.createTextNode("update"));
            dataChangeNofifElement.appendChild(confOperTypeElement);

            Element objectDataElement = root.createElement("_objectData");
            // importNode with deep set to true copies the element and its subtree into the new
            // document, because a DOM node cannot be appended to a document that does not own it.
            objectDataElement.appendChild(root.importNode(node, true));
            dataChangeNofifElement.appendChild(objectDataElement);

            root.appendChild(dataChangeNofifElement);
            // Sequence number 0 is used for these local messages; only -1 has a meaning to the
            // worker loop, and this message never passes through it.
            DataChangeNotif notif = new DataChangeNotif(0, root.getFirstChild());
            processNotification(notif);
        } catch (Exception e) {
            myLogger.error("Rebuild failed", e);
        }
        myLogger.debug("BTSConfmanaimpl.sendRebuildNotif, processing rebuild notif end.");
    }

	public void btsDisconnected() {
        // Only the timer is stopped; the queue, the model and the ready flag are left as they are.
        TimerService.getInstance().stopTimer(btsNotificationActionListener);
	}

    public void btsConnected() {
        myLogger.debug("btsConnected event received.");
        // Notifications queued from the previous connection are dropped and the flag is cleared.
        // The worker checks the flag at the top of each pass, so from then on it waits until a
        // build or rebuild sets the flag again.
        myBTSNotifications.clear();
        myHWModelReady = false;
    }

    /**
     * Runs on its own thread and calls listener.buildSucceeded at the end even after a failure,
     * when the site passed on may be partial or null. Every offline object comes from
     * getEditableCopy of a live one and is then linked to the other copies.
     */
    public void createOfflineSite(final OfflineSiteListener listener) {
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                myLogger.debug("BTSConfigurationManagerImpl.createofflinesite, start");
                Site offlineSite = null;
                try {
                    HashMap<Integer, List<Integer>> relatedUnitIds = new HashMap<Integer, List<Integer>>();
                    HashMap<Integer, List<Integer>> containedUnitIds = new HashMap<Integer, List<Integer>>();
                    Cabinet cabinet;
                    Cell cell, offlineCell;
		            CellGroup group, offlineCellGroup;
		            java.util.List<Cell> cells;

                    Site site = getSite();
                    // Cells are copied first, because units and subunits are then linked to
                    // offline cells looked up by cell id.
                    offlineSite = site.getEditableCopy();
                    // Cells
                    for (int j = 0; j < site.getCells().size(); j++) {
                        cell = (Cell)site.getCells().get(j);
                        offlineCell = cell.getEditableCopy();
                        offlineSite.addCell(offlineCell);
                    }

                    cabinet = site.getCabinet();
                    Cabinet offlineCabinet = cabinet.getEditableCopy();
                    offlineCabinet.setSite(offlineSite);
                    offlineSite.addCabinet(offlineCabinet);

                    // Units
                    //Stage 1: copy units & populate unit-cell/subunit 1-1 relations.
                    for (int k = 0; k < cabinet.getUnits().size(); k++) {
                        // Stage 1 copies each unit with its subunits and links them to offline
                        // cells. Contained and related unit ids are only recorded by unit id here,
                        // because the unit they name may not have been copied yet; stage 2
                        // resolves them. A failure on one unit is logged and the next unit is
                        // still copied.
                        try {
                            Unit unit = ((Unit)cabinet.getUnits().get(k));
                            Unit offlineUnit = null;
                            offlineUnit = unit.getEditableCopy();
                            offlineUnit.setSite(offlineSite);
                            offlineCabinet.addUnit(offlineUnit);
                            containedUnitIds.put(offlineUnit.getId(), unit.getContainedUnitIds());
                            relatedUnitIds.put(offlineUnit.getId(), unit.getRelatedUnitIds());
                            cells = unit.getCells();
                            for (int l = 0; l < cells.size(); l++) {
                                try {
                                    offlineCell = offlineSite.getCell(((Cell)cells.get(l)).getCellId());
                                    if (offlineCell != null) {
                                        offlineCell.addUnit(offlineUnit);
                                        offlineUnit.addCell(offlineCell);
                                    } else {
                                        myLogger.debug(unit.getUnitType() + unit.getVariant() + unit.getNumber() + "'s related offlineCell was null.");
                                    }
                                } catch (Exception ex) {
                                    myLogger.warn("Failed to map unit " + unit.getUnitType() + unit.getVariant() + unit.getNumber() + " to a cell: ", ex);
                                }
                            }
                            for (int l = 0; l < unit.getSubUnits().size(); l++) {
                                SubUnit subUnit = (SubUnit)unit.getSubUnits().get(l);
                                SubUnit offlineSubUnit = subUnit.getEditableCopy();

                                // Connect subunit to unit
                                offlineSubUnit.setParentUnit(offlineUnit);
                                offlineUnit.addSubUnit(offlineSubUnit);

                                // Connect subunit to cell(s)
                                List<Integer> cellIds = subUnit.getRelationCellIds();

                                // A null cell-id list is treated as empty.
                                for (int m = 0; cellIds != null && m < cellIds.size(); m++) {
                                    try {
                                        offlineCell = offlineSite.getCell(cellIds.get(m).intValue());
                                        if (offlineCell != null) {
                                            offlineCell.addSubUnit(offlineSubUnit);
                                            offlineSubUnit.addCell(offlineCell);
                                        } else {
                                            myLogger.debug(subUnit.getName() + subUnit.getNumber() + "'s related offlineCell was null.");
                                        }
                                    } catch (Exception ex) {
                                        myLogger.warn("Failed to map subunit " + subUnit.getName() + subUnit.getNumber() + " to a cell: ", ex);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            myLogger.error("Failed to create offline unit", ex);
                        }
                    }
                    //stage 2: populate unit-unit(contained, related) relations.
                    for (int k = 0; k < offlineCabinet.getUnits().size(); k++) {
                        Unit offlineUnit = ((Unit)offlineCabinet.getUnits().get(k));
                        int id = offlineUnit.getId();
                        List<Integer> contained = (List<Integer>)containedUnitIds.get(id);
                        List<Integer> related = (List<Integer>)relatedUnitIds.get(id);
                        Unit ou;
                        for (Iterator<Integer> iter = contained.iterator(); iter.hasNext();) {
                            try {
                                ou = offlineCabinet.getUnit(iter.next().intValue());
                                if (ou != null) {
                                    offlineUnit.addContainedUnit(ou);
                                } else {
                                    myLogger.debug(offlineUnit.getUnitType() + offlineUnit.getVariant() + offlineUnit.getNumber() + "'s contained unit was null.");
                                }
                            } catch (Exception ex) {
                                myLogger.warn("Failed to get contained units for " + offlineUnit.getUnitType() + offlineUnit.getVariant() + offlineUnit.getNumber() + ": ", ex);
                            }
                        }
                        for (Iterator<Integer> iter1 = related.iterator(); iter1.hasNext();) {
                            try {
                                ou = offlineCabinet.getUnit(iter1.next().intValue());
                                if (ou != null) {
                                    offlineUnit.addRelatedUnit(ou);
                                } else {
                                    myLogger.debug(offlineUnit.getUnitType() + offlineUnit.getVariant() + offlineUnit.getNumber() + "'s related unit was null.");
                                }
                            } catch (Exception ex) {
                                myLogger.warn("Failed to get related units for " + offlineUnit.getUnitType() + offlineUnit.getVariant() + offlineUnit.getNumber() + ": ", ex);
                            }
                        }
                    }
                    // CellGroups
                    for (Iterator<CellGroup> groups = site.getCellGroups().iterator(); groups.hasNext();) {
                        // Cell groups come last because they attach both offline cells and offline
                        // units by id. Each failed attachment is logged and the rest continue.
                        try {
                			group = groups.next();
                			offlineCellGroup = group.getEditableCopy();
		                	offlineSite.addCellGroup(offlineCellGroup);
                            // Attach cells
                            int id;
                            for (Iterator<Integer> cellIdIter = group.getCellIds().iterator(); cellIdIter.hasNext();) {
                                try {
                                    id = cellIdIter.next().intValue();
                                    offlineCellGroup.addCell(offlineSite.getCell(id));
                                } catch (Exception ex) {
                                    myLogger.warn("Failed to add offline cell to offline cell group: ", ex);
                                }
                            }
                            // Attach units
                            for (Iterator<Integer> unitIdIter = group.getUnitIds().iterator(); unitIdIter.hasNext();) {
                                try {
                                    id = unitIdIter.next().intValue();
                                    offlineCellGroup.addUnit(offlineSite.getCabinet().getUnit(id));
                                } catch (Exception ex) {
                                    myLogger.warn("Failed to add offline unit to offline cell group: ", ex);
                                }
                            }
                        } catch (Exception ex) {
                            myLogger.error("Failed to create offline cell groups", ex);
                        }
                    }

                } catch (Exception e) {
                    myLogger.error("Failed to create offline site: ", e);
                }
                myLogger.debug("BTSConfmanaimpl.createofflinesite, calling listener.buildsucceeded");
                // Reached both on success and after the outer catch.
                listener.buildSucceeded((Site) offlineSite);
                myLogger.debug("BTSConfmanaimpl.createofflinesites, calling listener.buildsucceeded returned.");
                return null;
            }
        };
        worker.start();
    }

    public final Site getSite() {
		return mySite;
	}

    /**
     * Always a one-element list holding the current site, which is null until a build has
     * installed one.
     */
    public final List<Site> getSites() {
        List<Site> sites = new ArrayList<Site>();
        sites.add(mySite);
        return sites;
    }

    /**
     * There is only one site, so the id argument is not used.
     */
    public final Site getSite(final int intSiteId) {
        return mySite;
    }

	/**
	 * Queues only data-change, plan-change and battery backup messages and ignores every other
	 * type. Battery backup messages are queued too, but processNotification has no branch for
	 * them.
	 */
	public void btsNotificationReceived(final BTSMessage message) {
        // process only datachange, plan change and battery backup time notifications
        if (message instanceof DataChangeNotif || message instanceof PlanChangeNotif
                || message instanceof BatteryBackupTimeNotification) {
            handleNotification(message);
        }
    }

    /**
      * Rebuilds the HW model from a freshly retrieved configuration file and
      * applies the relations found in it.
      */
    public void reBuildHWModelAfterRelationsFound(final ModelListener listener) {
        // Runs on its own thread. It waits for the first build, closes the model to the worker,
        // and re-reads the siteconf from the BTS. Every element is fed through processNotification
        // as an update, and two kinds of relation are applied directly. The model is reopened at
        // the end.
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                // The loop below polls once a second for at most 20 tries, about 20 seconds. If
                // the model is still not ready it logs a warning and goes on anyway.
                myLogger.debug("rebuild start");

                // wait for siteconf build to be read and handled
                for (int count = 0; !myHWModelReady && count < 20; count++) {
                    myLogger.debug("Waiting for real siteconf build and datachange notif " +
                                     "buffer process to finish.");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        myLogger.debug("Sleep interrupted.");
                    }
                }
                if (!myHWModelReady) {
                   myLogger.warn("Model state incorrect, problems might occur.");
                }
                // lock down model
                myHWModelReady = false;

		        // Clearing the flag makes the worker wait at the top of its next pass instead of
		        // taking queued notifications, which pile up until the end of the rebuild. A null
		        // file makes parse throw, and that lands in the final catch.
		        File file = getConfigurationFile(11);
                try {
                    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                    // do not resolve external entities
                    docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                    Document siteconf = docBuilder.parse(file);
                    siteconf.getDocumentElement().normalize();
                    // Elements are processed in this order: sites, cabinets, cells, units,
                    // subunits, links. Subunit and link updates look up their parent unit and fall
                    // back to insert only when it exists, so units must be in place first. Each
                    // element is processed synchronously before the next.
                    NodeList sitesNodeList = siteconf.getElementsByTagName("BS");
                    if (sitesNodeList.getLength() != 0) {
                        for (int i = 0; i < sitesNodeList.getLength(); i++) {
                            sendRebuildNotification(sitesNodeList.item(i), docBuilder);
                        }
                    }
                    // add cabinets
                    NodeList cabinets = siteconf.getElementsByTagName("Cabinet");
                    for (int i = 0; i < cabinets.getLength(); i++) {
                        sendRebuildNotification(cabinets.item(i), docBuilder);
                    }                    
                    // add cells
                    NodeList cells = siteconf.getElementsByTagName("Cell");
                    for (int i = 0; i < cells.getLength(); i++) {
                        sendRebuildNotification(cells.item(i), docBuilder);
                    }
                    // add units
                    NodeList units = siteconf.getElementsByTagName("Unit");
                    for (int i = 0; i < units.getLength(); i++) {
                        sendRebuildNotification(units.item(i), docBuilder);
                    }
                    // add subunits
                    NodeList subunits = siteconf.getElementsByTagName("Subunit");
                    for (int i = 0; i < subunits.getLength(); i++) {
                        sendRebuildNotification(subunits.item(i), docBuilder);
                    }
                    // add links
                    NodeList links = siteconf.getElementsByTagName("Link");
                    for (int i = 0; i < links.getLength(); i++) {
                        sendRebuildNotification(links.item(i), docBuilder);
                    }
                    
                    // add relations
                    myLogger.debug("BTSConfmanaimpl.rebuild, making relations.");
                    // Only two relation kinds are re-applied, directly on the objects: contained
                    // unit-to-unit (10 to 10, relation type 9) and cell-to-unit (5 to 10). They
                    // are not added to myObjectRelations and fire no objectChanged, and a pair
                    // with a missing end is skipped without being parked as pending.
                    NodeList relsNodeList = siteconf.getElementsByTagName("ObjectRelation");
                    if (relsNodeList.getLength() != 0) {
                        for (int i = 0; i < relsNodeList.getLength(); i++) {
                            // Uses the factory saved by the last createHWModel, so this step
                            // relies on buildHWModel having run first.
                            ObjectRelation objectRelation = confObjFact.createObjectRelation(relsNodeList.item(i).getChildNodes());
                            myLogger.debug("BTSConfmanaimpl.rebuild, relation: from:" + objectRelation.getFromId() + " to:" + objectRelation.getToId());
                            if (objectRelation.getFromType() == 10 &&
                                objectRelation.getToType() == 10 &&
                                objectRelation.getType() == 9) {
                                Cabinet cab = mySite.getCabinet();
                                UnitImpl fromUnit = (UnitImpl)cab.getUnit(objectRelation.getFromId());
                                UnitImpl toUnit = (UnitImpl)cab.getUnit(objectRelation.getToId());
                                if (fromUnit != null && toUnit != null) {
                                    fromUnit.doAddContainedRelationUnitId(new Integer(objectRelation.getToId()));
                                    toUnit.doSetParentUnitId(objectRelation.getFromId());
                                }
                            }
                            if (objectRelation.getFromType() == 5 &&
                                objectRelation.getToType() == 10) {
                                Cabinet cab = mySite.getCabinet();
                                CellImpl fromCell = (CellImpl)mySite.getCell(objectRelation.getFromId());
                                UnitImpl toUnit = (UnitImpl)cab.getUnit(objectRelation.getToId());
                                if (fromCell != null && toUnit != null) {
                                    fromCell.doAddRelationUnitId(objectRelation.getToId());
                                    toUnit.doAddRelationCellId(objectRelation.getFromId());
                                }
                            }
                        }
                    }
                    myLogger.debug("BTSConfmanaimpl.rebuild, calling listener.buildsucceeded.");
                    listener.buildSucceeded();
                    myLogger.debug("BTSConfmanaimpl.rebuild, calling listener.buildsucceeded returned.");
                } catch (SAXParseException err) {
                    myLogger.error("XML Parsing failed: ", err);
                    listener.buildFailed();
                } catch (SAXException e) {
                    myLogger.error("SAXException: ", e);
                    listener.buildFailed();
                } catch (Throwable t) {
                    // Parse errors and anything else thrown, including from a null file, report
                    // buildFailed. In every case the model is reopened below.
                    myLogger.error("instantiation failed: ", t);
                    listener.buildFailed();
                }
                myLogger.debug("BTSConfmanaimpl.rebuild, going sync iterating real notifs.");
                // The model is reopened under lock and the worker is woken, so queued
                // notifications are applied on top of the rebuilt state. This runs whether the
                // rebuild succeeded or not.
                synchronized (lock) {
                    myLogger.debug("BTSConfmanaimpl.rebuild, in sync model ready.");
                    myHWModelReady = true;
                    // wake up notification worker thread
                    lock.notify();
                }
                return new Boolean(true);
            }
        };
        worker.start();
    }

    /**
     * Runs on its own thread: fetch the siteconf, build the model, and on success register as
     * snapshot saver, tell the listener and open the model to the worker.
     */
    public void buildHWModel(final ModelListener listener) {
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                ProbeManager.addProbe(Probe.Type.MULTIPLE_EXECUTION, PROBE_TASK_NAME, "Creates model");
                ProbeManager.startProbe(PROBE_TASK_NAME);
		        File file = getConfigurationFile(11);
                ProbeManager.probeInterval(PROBE_TASK_NAME, "Receiving siteconf File with FTP");
                Boolean returnValue = createHWModel(file);
                ProbeManager.probeInterval(PROBE_TASK_NAME, "Model building");
                try {
                    // The saver is registered before the listener hears of success, and the ready
                    // flag is set after the listener returns. A listener exception is caught here
                    // so that it cannot keep the worker closed.
                    if (returnValue) {
                        CoreAsset.addSnapshotSaver(BTSConfigurationManagerImpl.this);
                        // log GUI errors and continue anyway
                        try { 
                            listener.buildSucceeded();
                        } catch(Exception ex) {
                            myLogger.error("GUI broken, continuing anyway: ", ex);
                        }
                        ProbeManager.probeInterval(PROBE_TASK_NAME, "Gui model building");
                        myLogger.debug("Model built, GUI is ready.");
                        synchronized (lock) {
                            myLogger.trace("HW created succesfully.");
                            myHWModelReady = true;
                            // wake up notification worker thread
                            lock.notify();
                        }
                    } else {
                        // On a failed build the listener sees a blank site holding an empty
                        // cabinet. myHWModelReady stays false, so queued notifications wait until
                        // a rebuild sets it.
                        myLogger.error("Configuration build failed.");
                        SiteImpl site = new SiteImpl(BTSConfigurationManagerImpl.this);
                        site.doSetCabinet(new CabinetImpl(BTSConfigurationManagerImpl.this));
                        setSite(site);
                        listener.buildFailed();
                    }
                } catch (Exception ex) {
                    myLogger.error("Configuration build failed: ", ex);
                    // An exception in the success path installs a blank site without a cabinet and
                    // reports failure. The probe is stopped after either outcome.
                    setSite(new SiteImpl(BTSConfigurationManagerImpl.this));
                    listener.buildFailed();
                }
                ProbeManager.stopProbe(PROBE_TASK_NAME, "Handling pending datachangenotifs");
                // The thread's result is whether createHWModel succeeded, whatever happened
                // afterwards.
                return returnValue;
            }
        };
        worker.start();
    }

    public void setDefaultCabinetProductCode(final String strProductCode) {
        // Read only when createHWModel has to make a dummy cabinet, so it takes effect only if set
        // before buildHWModel runs.
        myDefaultCabinetProductCode = strProductCode;
    }

    public boolean isHWModelReady() {
        // True from the end of a successful build, or the end of any rebuild, until the next
        // btsConnected or rebuild start.
        return myHWModelReady;
    }

    /**
     * The same single task name at every snapshot level.
     */
    public Collection<String> getSavingTasks(final PSnapshotConst.SNAPSHOT_LEVEL level) {
        List<String> l = new ArrayList<String>();
        l.add(SNAPSHOT_TASK_NAME_SITECONF);
        return l;
    }

    public boolean isLocalisationRequired() {
        return true;
    }

    /**
     * Writes the model on its own thread to url/SiteConf/SiteConf.xml, the path
     * getConfigurationFile reads when a snapshot is opened. mkdir must create the directory; an
     * existing directory counts as a failure. The listener gets code 3 after a successful close
     * and 4 on every failure path, and saveCompleted is always called last.
     */
    public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL level, final SaverProgressListener sp) {
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                try {
                    sp.taskStarted(SNAPSHOT_TASK_NAME_SITECONF, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());
                    File dir = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK_SITECONF);
                    if (dir.mkdir()) {
                        File f = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK_SITECONF
                                                + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK_SITECONF
                                                + ".xml");
                        OutputStreamWriter out = null;
                        try {
                            out = new OutputStreamWriter(new FileOutputStream(f, false));
                            // getHWData reads the live model, so mySite and its cabinet must be
                            // set. Otherwise the exception is caught below and reported with code
                            // 4.
                            out.write(getHWData());
                            try {
                                out.close();
                                sp.taskUpdated(SNAPSHOT_TASK_NAME_SITECONF, 3, isLocalisationRequired());
                                myLogger.debug("Site configuration snapshot file successfully created");
                            } catch (Exception ex1) {
                                sp.taskUpdated(SNAPSHOT_TASK_NAME_SITECONF, 4, isLocalisationRequired());
                                myLogger.error("Failed to close site configuration snapshot file: ", ex1);
                            }
                        } catch (Exception ex2) {
                            sp.taskUpdated(SNAPSHOT_TASK_NAME_SITECONF, 4, isLocalisationRequired());
                            myLogger.error("Failed to save site configuration snapshot file: ", ex2);
                        }
                    } else {
                        sp.taskUpdated(SNAPSHOT_TASK_NAME_SITECONF, 4, isLocalisationRequired());
                        myLogger.error("Failed to create site configuration snapshot directory");
                    }
                } catch (Exception ex) {
                    sp.taskUpdated(SNAPSHOT_TASK_NAME_SITECONF, 4, isLocalisationRequired());
                    myLogger.error("Failed to save site configuration snapshot data: ", ex);
                }
                sp.saveCompleted(BTSConfigurationManagerImpl.this);
                return null;
            }
        };
        worker.start();
    }

    public void cancel(final SaverProgressListener sp) {
        // There is nothing here to interrupt; the listener is told at once that this saver is
        // cancelled.
        sp.saveCancelled(this);
    }

    public int getSavingPriority() {
        return 2;
    }

    public void stopProcess(final int savingTimeout) {
        // Nothing to stop.
    }
}
