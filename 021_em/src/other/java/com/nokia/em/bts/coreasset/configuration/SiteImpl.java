/*
 * Models one base station site in the configuration tree and writes its attributes into an XML
 * element. The site holds its scalar attributes, a single cabinet, cells, cell groups and a list
 * of EAC objects. A site built with a configuration manager is the online model: edit methods
 * throw on it, while block and unblock run only on it. Editable sites come from the no-argument
 * constructor or from getEditableCopy, which copies only the scalar attributes. Block, unblock and
 * EAC-model building run on CoreAssetThread workers that exchange sequence-numbered messages with
 * the BTS through myConnection and report back through listener callbacks. New child ids come from
 * getAvailableId, and plan change notifications are passed on to the registered listeners.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSNotificationListener;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferClient;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.BlockOperationsCompleted;
import com.nokia.em.bts.coreasset.message.ChangeObjectBlockingStateRequest;
import com.nokia.em.bts.coreasset.message.CreateDatabaseFile;
import com.nokia.em.bts.coreasset.message.DatabaseFileCreated;
import com.nokia.em.bts.coreasset.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.message.PlanChangeNotif;
import com.nokia.em.bts.coreasset.message.Timeout;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.time.TimeZoneChangeListener;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implements BTSNotificationListener so that, once subscribed in the constructor, the connection
 * can hand BTS messages to btsNotificationReceived.
 */
public class SiteImpl extends AbstractBTSConfigObject implements Site, BTSNotificationListener {

    /**
     * Name of the root element that getRoot creates for the site.
     */
    protected static final String NODENAME = "BS";
    /**
     * The *_NODENAME strings name the child elements that getRoot writes, and the *_NODEVALUE
     * strings are the text that nodeValueOf returns for the coded integer attributes.
     */
    protected static final String OPERATIONAL_STATE_NODENAME = "_operationalStatus";
    protected static final String OPERATIONAL_STATE_NOT_COMMISSIONED_NODEVALUE = "NotCommissioned";
    protected static final String OPERATIONAL_STATE_COMMISSIONED_NODEVALUE = "Commissioned";
    protected static final String OPERATIONAL_STATE_INTEGRATED_TO_RAN_NODEVALUE = "IntegratedToRAN";
    protected static final String OPERATIONAL_STATE_CONFIGURED_NODEVALUE = "Configured";
    protected static final String OPERATIONAL_STATE_TEST_DEDICATED_NODEVALUE = "TestDedicated";
    protected static final String OPERATIONAL_STATE_ON_AIR_NODEVALUE = "OnAir";
    protected static final String OPERATIONAL_STATE_UNCOMMISSIONED_NODEVALUE = "Uncommissioned";
    protected static final String OPERATIONAL_STATE_INTEGRATED_NODEVALUE = "Integrated";
    protected static final String OPERATIONAL_STATE_OPERATIONAL_NODEVALUE = "Operational";
    protected static final String ACTIVE_CLOCK_UNIT_NODENAME = "_activeClockUnit";
    protected static final String AUTHENTICATION_SERVER_NODENAME = "_authenticationServer";
    protected static final String BLOCKING_STATE_NODENAME = "_blockingState";
    protected static final String BLOCKING_STATE_BLOCKED_NODEVALUE = "blocked";
    protected static final String BLOCKING_STATE_UNBLOCKED_NODEVALUE = "unblocked";
    protected static final String BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE = "deferredBlock";
    protected static final String ADDRESS_NODENAME = "_bsAddress";
    protected static final String DOOR_SWITCH_IN_USE_NODENAME  = "_doorSwitchInUse";
    protected static final String DOOR_SWITCH_IN_USE_TRUE_NODEVALUE = "1";
    protected static final String DOOR_SWITCH_IN_USE_FALSE_NODEVALUE = "0";
    protected static final String HOST_ADDRESS_NODENAME = "_hostAddress";
    protected static final String HOST_ID_NODENAME = "_hostId";
    protected static final String MAINS_POWER_ALARM_ID_NODENAME = "_mainsPowerAlarmId";
    protected static final String NETWORK_TYPE_NODENAME = "_networkType";
    protected static final String NTP_ADDRESS_NODENAME = "_NTPAddress";
    protected static final String NUMBER_OF_LINES_NODENAME = "_numberOfLines";
    protected static final String OM_MASTER_NODENAME = "_OMMaster";
    protected static final String NAME_NODENAME = "_siteName";
    protected static final String TIMEZONE_NODENAME = "_timeZone";
    protected static final String TIMEZONE_LOCATION_NODENAME = "_timeZoneLocation";
    protected static final String MIBBU_TYPE_NODENAME = "_mibbuType";
    protected static final String MIBBU_TYPE_NOT_EQUIPPED_NODEVALUE = "NotEquipped";
    protected static final String MIBBU_TYPE_MIBBU_56_AH_NODEVALUE = "56Ah";
    protected static final String MIBBU_TYPE_MIBBU_90_AH_NODEVALUE = "90Ah";
    protected static final String TCOM_MASTER_NODENAME = "_TComMaster";
    protected static final String SW_UPDATE_SOURCE_NODENAME = "_swUpdateSource";
    protected static final String SW_UPDATE_SOURCE_NETACT_NODEVALUE = "netAct";
    protected static final String SW_UPDATE_SOURCE_NONE_NODEVALUE = "none";
    protected static final String SW_UPDATE_SOURCE_INTERNAL_NODEVALUE = "internal";
    protected static final String SW_UPDATE_SOURCE_BTSMGR_NODEVALUE = "btsMgr";
    protected static final String SW_UPDATE_SOURCE_SW_UPDATE_FAILED_NODEVALUE = "swUpdateFailed";
    protected static final String SMOKE_ALARM_IN_USE_NODENAME  = "_smokeAlarmInUse";
    protected static final String SMOKE_ALARM_IN_USE_TRUE_NODEVALUE = "1";
    protected static final String SMOKE_ALARM_IN_USE_FALSE_NODEVALUE = "0";

    private String myName;
    private String myHostAddress;
    private String myNetworkType;
    private String myAddress;
    private Cabinet myCabinet;
    // Units that are not inside a cabinet; maintained through
    // doAddUnitOutsideCabinets and doDeleteUnitOutsideCabinets.
    private final List<Unit> myUnitsOutsideCabinets;
    // Ids of cells related to this site.
    private List<Integer> mySiteCellRelationIds;
    /**
     * Raw list holding EACInputImpl and EACOutputImpl objects. It stays empty until buildEACModel
     * succeeds, isEACModelReady only tests that it is non-empty, and doSetEACs replaces it as a
     * whole.
     */
    private List myEACs;
    /**
     * Returned as is by doGetEACStateListeners, and nothing in this class adds to it.
     */
    private final Vector myEACStateListeners;
    /**
     * Coded state that nodeValueOf turns into text: 37 to 42 and 64 to 66 have names, and anything
     * else is written as "Unknown".
     */
    private int myOperationalState;
    private int myTComMaster;
    private int myActiveClockUnit;
    private int myOMMaster;
    private int myHostId;
    /**
     * The three comparators are used by getEACs, getCells and getSubUnits to sort lists in place
     * before returning them.
     */
    private final EACComparator myEACComparator;
    /**
     * File name sent to the BTS in the CreateDatabaseFile request when the online model fetches
     * EAC data.
     */
    private static final String EACSCONFFILENAME = "eacsconf.xml";
    private final List<Cell> myCells;
    private final CellComparator myCellComparator;
    private final SubUnitComparator mySubUnitComparator;
    /**
     * Coded blocking state: nodeValueOf names 55, 57 and 62, and any other value is written as
     * "Unknown".
     */
    private int myBlockingState;
    /**
     * Coded software update source, which nodeValueOf names for 72 to 76.
     */
    private int mySwUpdateSource;
    private String myAuthenticationServer;
    private int myDoorSwitchInUse;
    private int mySmokeAlarmInUse;
    private int myMainsPowerAlarmId;
    private String myNTPAddress;
    private int myNumberOfLines;
    /**
     * The value -999 means "unknown offset", and getRoot then writes an empty _timeZone element.
     */
    private float myTimeZoneOffset;
    private TimeZone myTimeZone;
    /**
     * Coded MIBBU type, which nodeValueOf names for 59, 60 and 61.
     */
    private int myMibbuType;
    /**
     * Because this is a HashSet, a group equal to one already present is not stored twice, and
     * iteration order is unspecified.
     */
    private Set<CellGroup> myCellGroups;
    private final Logger myLogger = Logger.getLogger(getClass());
    /**
     * Filled only through the synchronized add and remove methods, which keep the entries distinct
     * and non-null.
     */
    private final Vector myPlanChangeListeners;

    /**
     * @param btsConfMgr the reference of Configuration Manager, which creates this Impl
     * object
     */
    public SiteImpl(BTSConfigurationManager btsConfMgr) {
        // Builds a blank site. Ints start at -1, strings at "Unknown", the offset at -999 and the
        // time zone at null, so getRoot writes empty time zone elements and "Unknown" for every
        // coded state.
        this(btsConfMgr,
                -1,
                "Unknown",
                "Unknown",
                -1,
                "Unknown",
                "Unknown",
                -1,
                -1,
                -1,
                -1,
                -1,
                "Unknown",
                -1,
                -1,
                -1,
                "Unknown",
                -1,
                -999,
                null,
                -1,
                -1);
    }

    /**
     * @param btsConfMgr the reference of Configuration Manager, which creates this Impl
     * object
     */
    public SiteImpl(BTSConfigurationManager btsConfMgr,
            int intId,
            String strAddress,
            String strHostAddress,
            int intHostId,
            String strNetworkType,
            String strSiteName,
            int intOperationalState,
            int intBlockingState,
            int intActiveClockUnit,
            int intOMMaster,
            int intTComMaster,
            String strAuthenticationServer,
            int doorSwitchInUse,
            int smokeAlarmInUse,
            int intMainsPowerAlarmId,
            String strNTPAddress,
            int intNumberOfLines,
            float fTimeZoneOffset,
            TimeZone timeZone,
            int intMibbuType,
            int swUpdateSource) {

        // Passes the manager and id up to the base class together with a fixed 3. myConnection is
        // inherited, which is why it is read only after this call.
        super(btsConfMgr, intId, 3);

        myLogger.debug(getClass().toString());

        myAddress = strAddress;
        myHostAddress = strHostAddress;
        myHostId = intHostId;
        myNetworkType = strNetworkType;
        myName = strSiteName;
        myOperationalState = intOperationalState;
        myActiveClockUnit = intActiveClockUnit;
        myOMMaster = intOMMaster;
        myTComMaster = intTComMaster;
        myBlockingState = intBlockingState;
        myAuthenticationServer = strAuthenticationServer;
        myDoorSwitchInUse = doorSwitchInUse;
        mySmokeAlarmInUse = smokeAlarmInUse;
        myMainsPowerAlarmId = intMainsPowerAlarmId;
        myNTPAddress = strNTPAddress;
        myNumberOfLines = intNumberOfLines;
        myTimeZoneOffset = fTimeZoneOffset;
        myTimeZone = timeZone;
        myMibbuType = intMibbuType;

        // Each instance gets fresh collections; the capacities are only sizing hints.
        myUnitsOutsideCabinets = new ArrayList<Unit>(20);
        mySiteCellRelationIds = new ArrayList<Integer>(20);
        myEACs = new ArrayList(20);
        myEACStateListeners = new Vector(20);
        myCells = new ArrayList<Cell>(20);
        myCellComparator = new CellComparator();
        myEACComparator = new EACComparator();
        mySubUnitComparator = SubUnitComparator.getInstance();
        mySwUpdateSource = swUpdateSource;
        myCellGroups = new HashSet<CellGroup>(10);
        myPlanChangeListeners = new Vector<PlanChangeListener>(10);

        // Subscribing makes the connection deliver messages to btsNotificationReceived. It is
        // skipped whenever myConnection is null, and then no plan change notifications arrive.
        if (myConnection != null) {
            myConnection.subscribeNotification(this);
        }
    }

    /**
     * Copy used by getEditableCopy. It reads each scalar attribute through the Site getters and
     * passes a null manager. The cabinet, cells, cell groups, EACs and listeners are not copied,
     * so the copy starts with no cabinet and empty collections.
     */
    private SiteImpl(Site s) {
        this(null,
                s.getId(),
                s.getAddress(),
                s.getHostAddress(),
                s.getHostId(),
                s.getNetworkType(),
                s.getName(),
                s.getOperationalState(),
                s.getBlockingState(),
                s.getActiveClockUnit(),
                s.getOMMaster(),
                s.getTComMaster(),
                s.getAuthenticationServer(),
                s.getDoorSwitchInUse(),
                s.getSmokeAlarmInUse(),
                s.getMainsPowerAlarmId(),
                s.getNTPAddress(),
                s.getNumberOfLines(),
                s.getTimeZoneOffset(),
                s.getTimeZone(),
                s.getMibbuType(),
                s.getSwUpdateSource());
        // Marks the copy editable, so the add, set and delete methods accept it while block and
        // unblock reject it.
        setEditable(true);
    }

    /**
     * Creates an editable blank site with the defaults above.
     */
    public SiteImpl() {
        // The cast picks the manager constructor, because a bare null would also match the private
        // Site copy constructor.
        this((BTSConfigurationManager) null);
        setEditable(true);
    }

    /**
     * Component must to implement this method to provide reference
     * of itself to abstract class.
     * @return the reference after it has been created.
     */
    protected final Node getRoot(Document doc) {
        // Writes one child element per attribute under a single BS element. Ids and counts are
        // wrapped as Integer, and coded states go through nodeValueOf, so a blocking state of 57
        // is written as "unblocked".
        Element root = doc.createElement(SiteImpl.NODENAME);

        root.appendChild(createElement(doc, "_id", new Integer(getId())));
        root.appendChild(createElement(doc, ACTIVE_CLOCK_UNIT_NODENAME, new Integer(getActiveClockUnit())));
        root.appendChild(createElement(doc, AUTHENTICATION_SERVER_NODENAME, getAuthenticationServer()));
        root.appendChild(createElement(doc, BLOCKING_STATE_NODENAME, nodeValueOf(getBlockingState())));
        root.appendChild(createElement(doc, ADDRESS_NODENAME, getAddress()));
        root.appendChild(createElement(doc, DOOR_SWITCH_IN_USE_NODENAME, getDoorSwitchInUse()));
        root.appendChild(createElement(doc, SMOKE_ALARM_IN_USE_NODENAME, getSmokeAlarmInUse()));
        root.appendChild(createElement(doc, HOST_ADDRESS_NODENAME, getHostAddress()));
        root.appendChild(createElement(doc, HOST_ID_NODENAME, new Integer(getHostId())));
        root.appendChild(createElement(doc, MAINS_POWER_ALARM_ID_NODENAME, new Integer(getMainsPowerAlarmId())));
        root.appendChild(createElement(doc, NETWORK_TYPE_NODENAME, getNetworkType()));
        root.appendChild(createElement(doc, NTP_ADDRESS_NODENAME, getNTPAddress()));
        root.appendChild(createElement(doc, NUMBER_OF_LINES_NODENAME, new Integer(getNumberOfLines())));
        root.appendChild(createElement(doc, OM_MASTER_NODENAME, new Integer(getOMMaster())));
        root.appendChild(createElement(doc, OPERATIONAL_STATE_NODENAME, nodeValueOf(getOperationalState())));
        root.appendChild(createElement(doc, MIBBU_TYPE_NODENAME, nodeValueOf(getMibbuType())));
        root.appendChild(createElement(doc, NAME_NODENAME, getName()));

        // -999 marks an unknown time zone offset; the element is then left empty
        Element timeZoneOffset = doc.createElement(TIMEZONE_NODENAME);
        // This is an exact float comparison with the sentinel. For example, 2.0 is written as
        // "2.0", while -999 leaves the element without text.
        if (getTimeZoneOffset() != -999) {
            timeZoneOffset.appendChild(doc.createTextNode(Float.toString(getTimeZoneOffset())));
        }
        root.appendChild(timeZoneOffset);

        Element timeZone = doc.createElement(TIMEZONE_LOCATION_NODENAME);
        // A null zone leaves _timeZoneLocation empty; otherwise the Java zone ID string is
        // written.
        if(getTimeZone() != null) {
            timeZone.appendChild(doc.createTextNode(getTimeZone().getID()));
        }
        root.appendChild(timeZone);
        root.appendChild(createElement(doc, SW_UPDATE_SOURCE_NODENAME, nodeValueOf(getSwUpdateSource())));

        return root;
    }

    /**
     * One switch serves all four coded families: blocking state, operational state, MIBBU type and
     * update source. Their case values do not overlap. Any unlisted value, including the -1
     * default, yields "Unknown"; for example, nodeValueOf(61) returns "NotEquipped".
     */
    protected static final String nodeValueOf(int intValue) {
        String value = "Unknown";
        switch (intValue) {
            case 55:
                value = BLOCKING_STATE_BLOCKED_NODEVALUE;
                break;

            case 57:
                value = BLOCKING_STATE_UNBLOCKED_NODEVALUE;
                break;

            case 62:
                value = BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE;
                break;

            case 37:
                value = OPERATIONAL_STATE_NOT_COMMISSIONED_NODEVALUE;
                break;

            case 38:
                value = OPERATIONAL_STATE_COMMISSIONED_NODEVALUE;
                break;

            case 40:
                value = OPERATIONAL_STATE_INTEGRATED_TO_RAN_NODEVALUE;
                break;

            case 39:
                value = OPERATIONAL_STATE_CONFIGURED_NODEVALUE;
                break;

            case 42:
                value = OPERATIONAL_STATE_TEST_DEDICATED_NODEVALUE;
                break;

            case 41:
                value = OPERATIONAL_STATE_ON_AIR_NODEVALUE;
                break;

            case 64:
                value = OPERATIONAL_STATE_UNCOMMISSIONED_NODEVALUE;
                break;

            case 65:
                value = OPERATIONAL_STATE_INTEGRATED_NODEVALUE;
                break;

            case 66:
                value = OPERATIONAL_STATE_OPERATIONAL_NODEVALUE;
                break;

            case 61:
                value = MIBBU_TYPE_NOT_EQUIPPED_NODEVALUE;
                break;

            case 59:
                value = MIBBU_TYPE_MIBBU_56_AH_NODEVALUE;
                break;

            case 60:
                value = MIBBU_TYPE_MIBBU_90_AH_NODEVALUE;
                break;

            case 72:
                value = SW_UPDATE_SOURCE_NONE_NODEVALUE;
                break;

            case 73:
                value = SW_UPDATE_SOURCE_INTERNAL_NODEVALUE;
                break;

            case 74:
                value = SW_UPDATE_SOURCE_BTSMGR_NODEVALUE;
                break;

            case 75:
                value = SW_UPDATE_SOURCE_NETACT_NODEVALUE;
                break;

            case 76:
            	value = SW_UPDATE_SOURCE_SW_UPDATE_FAILED_NODEVALUE;
            	break;

            default:
                break;
        }
        return value;
    }

    /**
     * Adds each group to the existing set rather than replacing it. Each group goes through
     * doAddCellGroup, so groups with id -1 get a new id and every one raises a child-added event.
     */
    protected final void doSetCellGroups(Set<CellGroup> cellGroupRelations) {
        for (CellGroup cellGroup : cellGroupRelations) {
            doAddCellGroup(cellGroup);
        }
    }

    /**
     * Protected method, sets blocking state
     * @param intBlockingState integer containing blocking state
     */
    protected final void doSetBlockingState(int intBlockingState) {
        myBlockingState = intBlockingState;
    }

    /**
     * Protected method, sets cell information of site
     * @param setCells list containing cells.
     */
    protected void doSetCells(List<Cell> setCells) {
        // Appends to the current cells rather than replacing them. Each cell passes through
        // doAddCell for id assignment, the back-reference and the child-added event.
        for (Cell cell : setCells) {
            doAddCell(cell);
        }
    }

    /**
     * Protected method, sets authenticationServer
     * @param strAuthenticationServer string containing authenticationServer
     */
    protected final void doSetAuthenticationServer(String strAuthenticationServer) {
        myAuthenticationServer = strAuthenticationServer;
    }

    /**
     * Protected method, sets doorSwitch information
     * @param strDoorSwitchInUse int containing doorSwitchInUse
     */
    protected final void doSetDoorSwitchInUse(int strDoorSwitchInUse) {
        myDoorSwitchInUse = strDoorSwitchInUse;
    }

    /**
     * Protected method, sets smokeAlarm information
     * @param strSmokeAlarmInUse int containing smokeAlarmInUse
     */
    protected final void doSetSmokeAlarmInUse(int strSmokeAlarmInUse) {
        mySmokeAlarmInUse = strSmokeAlarmInUse;
    }

    /**
     * Protected method, sets mainsPowerAlarm information
     * @param intMainsPowerAlarmId int containing mainsPowerAlarm
     */
    protected final void doSetMainsPowerAlarmId(int intMainsPowerAlarmId) {
        myMainsPowerAlarmId = intMainsPowerAlarmId;
    }

    /**
     * Protected method, sets NTP address information
     * @param strNTPAddress string containing NTP address
     */
    protected final void doSetNTPAddress(String strNTPAddress) {
        myNTPAddress = strNTPAddress;
    }

    /**
     * Protected method, sets numberOfLines information
     * @param intNumberOfLines int containing numberOfLines
     */
    protected final void doSetNumberOfLines(int intNumberOfLines) {
        myNumberOfLines = intNumberOfLines;
    }

    /**
     * Protected method, sets time zone offset information
     * @param fTimeZoneOffset float containing time zone offset
     */
    protected final void doSetTimeZoneOffset(float fTimeZoneOffset) {
        myTimeZoneOffset = fTimeZoneOffset;
    }

    /**
     * Unlike the plain setters, this also tells the manager's time listener about the resolved
     * zone. It dereferences myBTSConfigurationManager without a null check, and update assigns
     * myTimeZone directly so that no listener call happens there.
     */
    protected final void doSetTimeZone(TimeZone timeZone) {
        myTimeZone = timeZone;
        TimeZoneChangeListener listener = myBTSConfigurationManager.getTimeListener();
        if (listener != null) {
            listener.timeZoneResolved(timeZone);
        }
    }

    /**
     * Protected method, sets MIBBU information
     * @param intMibbuType int containing MIBBU
     */
    protected final void doSetMibbuType(int intMibbuType) {
        myMibbuType = intMibbuType;
    }

    protected final void doSetSwUpdateSource(int swUpdateSource) {
        mySwUpdateSource = swUpdateSource;
    }

    /**
     * Returns a local file with EAC data, or null on any failure. In snapshot mode it looks for
     * EACSConf/EacsData.xml under the snapshot location. Online, it opens a scenario, asks the BTS
     * to create the database file and downloads the result.
     */
    private File getEACConfigurationFile() {

        if (CoreAsset.isSnapshotOpening()) {
            URL url = CoreAsset.getSnapshotOpenLocation();
            // url.getFile() gives the path part of the snapshot URL, and the fixed folder and file
            // names are appended to it.
            File file = new File(url.getFile() + CoreAsset.FILE_SEPARATOR +
            		"EACSConf" + CoreAsset.FILE_SEPARATOR +
            		"EacsData.xml");
            // A missing snapshot file yields null, which buildEACModel reports as a failed build.
            if(!file.exists()) {
            	return null;
            }
            else {
            	return file;
            }
        } else {
        	File file = null;
            String confFileName = null;
            // The sequence number ties the request and its replies to this scenario, and the same
            // number is passed to receiveFromBTS and deleteScenario.
            int seqNumber = myConnection.createScenario();

            confFileName = SiteImpl.EACSCONFFILENAME;

            CreateDatabaseFile createDb = new CreateDatabaseFile(seqNumber,
                    43, confFileName);
            myConnection.sendToBTS(createDb);

            BTSMessage response = myConnection.receiveFromBTS(seqNumber);
            // The BTS answers either with DatabaseFileCreated carrying transfer details, or with
            // an Ack whose nack reason explains a refusal.
            if (response instanceof DatabaseFileCreated) {
                DatabaseFileCreated temp = (DatabaseFileCreated) response;
                try {
                    FTPTransferInfo ftpTransferInfo = temp.getFTPTransferInfo();
                    // When the reply has its own transfer info with a file id, that info is used
                    // and the download is confirmed with FileLoadCompleted for that id.
                    if (ftpTransferInfo != null && ftpTransferInfo.getFileId() != null) {
                        FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();
                        client.setFTPTransferInfo(ftpTransferInfo);
                        file = client.getFile();
                        myConnection.sendToBTS(new FileLoadCompleted(
                                seqNumber,
                                new String[] {ftpTransferInfo.getFileId()}));
                    } else {
                        // Otherwise the shared transfer settings from ScenarioManagerImpl are
                        // reused with the reply's file id as the file name. No FileLoadCompleted
                        // is sent on this branch.
                        ftpTransferInfo = ScenarioManagerImpl.getFTPTransferInfo();
                        ftpTransferInfo.setFileName(temp.getFileId());
                        FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();
                        client.setFTPTransferInfo(ftpTransferInfo);
                        file = client.getFile();
                    }
                } catch (Exception e) {
                    myLogger.error("Unable to get file: " + e);
                }
            } else {
                // A positive Ack also leaves file null, and in that case nothing is logged.
                if (response instanceof Ack) {
                    Ack ackResponse = (Ack) response;
                    if (!ackResponse.getAck()) {
                        String strTempErrorMessage = "";
                        // Only reasons 27 and 30 have their own text; any other reason is logged
                        // as "Unexpected error".
                        switch (ackResponse.getNackReason()) {
                            case 27:
                                strTempErrorMessage = "Busy";
                                break;

                            case 30:
                                strTempErrorMessage = "Execution error";
                                break;

                            default:
                                strTempErrorMessage = "Unexpected error";
                        }
                        myLogger.error("Unable to get file, nackReason " + strTempErrorMessage);
                    }
                } else {
                    myLogger.error("Wrong response message is received from BTS." +
                            "DatabaseFileCreated or Ack expected, " +
                            response +
                            " received.");
                }
            }

            // The scenario is released on every branch before returning, so the same sequence
            // number is not reused by a later receive.
            myConnection.deleteScenario(seqNumber);

            return file;
        }
    }


    /**
     * Polls isHWModelReady every 200 ms with no upper limit. An interrupt is logged and polling
     * goes on, so the calling thread stays here until the manager reports the hardware model
     * ready.
     */
    private void checkAndBlockWhileHWModelBuild() {
        myLogger.debug("checkblock start.");
        while (!myBTSConfigurationManager.isHWModelReady()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ie) {
                myLogger.debug("rebuild model, sleep", ie);
            }
        }
        myLogger.debug("checkblock released.");
    }


    /**
     * Get source for software updates.
     *@return integer value of software update source.
     */
    public int getSwUpdateSource() {
        return mySwUpdateSource;
    }


    /**
     * Collects the subunits of every unit in the single cabinet into a new list, sorted with the
     * shared SubUnitComparator. It needs a cabinet to be set, casts each unit to UnitImpl, and
     * leaves out units outside cabinets.
     */
    public List<SubUnit> getSubUnits() {
        List<SubUnit> subUnits = new ArrayList<SubUnit>();
        Iterator<Unit> iter = myCabinet.getUnits().iterator();
        while (iter.hasNext()) {
            subUnits.addAll(((UnitImpl) iter.next()).getSubUnits());
        }
        Collections.sort(subUnits, mySubUnitComparator);
        return subUnits;
    }


    /**
     * Walks units and their subunits in list order and returns the first subunit whose id matches,
     * or null if none does.
     */
    public SubUnit getSubUnit(int id) {
        Iterator<Unit> iter = this.getCabinet().getUnits().iterator();
        while (iter.hasNext()) {
            Iterator<SubUnit> subunitIter = iter.next().getSubUnits().iterator();
            while (subunitIter.hasNext()) {
                SubUnit subunit = subunitIter.next();
                if (subunit.getId() == id) {
                    return subunit;
                }
            }
        }

        return null;
    }


    /**
     * Protected method, sets operational state.
     * @param intOperationalState integer containing operational state
     */
    protected final void doSetOperationalState(int intOperationalState) {
        myOperationalState = intOperationalState;
    }

    /**
     * Copies every scalar attribute and the custom attributes from another SiteImpl into this one.
     * Children and EACs are untouched. A null argument fails the instanceof test and is logged by
     * the else branch, and an exception in any setter stops the copy partway through and is
     * logged.
     */
    protected final void update(BTSConfigObject btsConfigObject) {
        if (btsConfigObject instanceof SiteImpl) {
            if (btsConfigObject != null) {
                try {
                    SiteImpl newSite = (SiteImpl) btsConfigObject;

                    doSetId(newSite.getId());
                    doSetActiveClockUnit(newSite.getActiveClockUnit());
                    doSetBlockingState(newSite.getBlockingState());
                    doSetAddress(newSite.getAddress());
                    doSetOperationalState(newSite.getOperationalState());
                    doSetHostAddress(newSite.getHostAddress());
                    doSetHostId(newSite.getHostId());
                    doSetNetworkType(newSite.getNetworkType());
                    doSetName(newSite.getName());
                    doSetOMMaster(newSite.getOMMaster());
                    doSetTComMaster(newSite.getTComMaster());
                    doSetAuthenticationServer(newSite.getAuthenticationServer());
                    doSetDoorSwitchInUse(newSite.getDoorSwitchInUse());
                    doSetSmokeAlarmInUse(newSite.getSmokeAlarmInUse());
                    doSetMainsPowerAlarmId(newSite.getMainsPowerAlarmId());
                    doSetNTPAddress(newSite.getNTPAddress());
                    doSetNumberOfLines(newSite.getNumberOfLines());
                    doSetTimeZoneOffset(newSite.getTimeZoneOffset());
                    // Assigned directly rather than through doSetTimeZone, so the manager's time
                    // listener is not called on update.
                    this.myTimeZone = newSite.getTimeZone();
                    doSetMibbuType(newSite.getMibbuType());
                    doSetSwUpdateSource(newSite.getSwUpdateSource());

                    // Update customer specific attributes
                    doSetCustomAttributes(newSite.getCustomAttributes());
                } catch (Exception e) {
                    myLogger.error(e.toString());
                }
            }
        } else {
            myLogger.error("Unable to update Site using " + btsConfigObject);
        }
    }

    /**
     * Interface method from Site,
     * gets InputEAC information.
     * @param intId the id of EAC object to be returned
     * @return EAC, the EAC object with id equal to intId, null if not found
     */
    public EACInput getInputEAC(int intId) {
        // Returns the first EACInput whose id matches. Each EACInput in the list is cast to
        // EACInputImpl, so entries of another EACInput class would throw here.
        for (int i = 0; i < myEACs.size(); i++) {
            if (myEACs.get(i) instanceof EACInput) {
                EACInputImpl eacInput = (EACInputImpl) myEACs.get(i);
                if (eacInput.getId() == intId) {
                    return eacInput;
                }
            }
        }
        return null;
    }

    /**
     * Same search, but a match needs both the EAC id and the unit id.
     */
    public EACInput getInputEAC(int intId, int unitId) {
        for (int i = 0; i < myEACs.size(); i++) {
            if (myEACs.get(i) instanceof EACInput) {
                EACInputImpl eacInput = (EACInputImpl) myEACs.get(i);
                if (eacInput.getId() == intId && eacInput.getUnitId() == unitId) {
                    return eacInput;
                }
            }
        }
        return null;
    }

    /**
     * Interface method from Site,
     * gets OutputEAC information.
     * @param intId the id of EAC object to be returned
     * @return EAC, the EAC object with id equal to intId, null if not found
     */
    public EACOutput getOutputEAC(int intId) {
        // Returns the first EACOutput whose id matches, casting each EACOutput entry to
        // EACOutputImpl.
        for (int i = 0; i < myEACs.size(); i++) {
            if (myEACs.get(i) instanceof EACOutput) {
                EACOutputImpl eacOutput = (EACOutputImpl) myEACs.get(i);
                if (eacOutput.getId() == intId) {
                    return eacOutput;
                }
            }
        }
        return null;
    }

    /**
     * Matches both the EAC id and the unit id, like the input overload.
     */
    public EACOutput getOutputEAC(int intId, int unitId) {
        for (int i = 0; i < myEACs.size(); i++) {
            if (myEACs.get(i) instanceof EACOutput) {
                EACOutputImpl eacOutput = (EACOutputImpl) myEACs.get(i);
                if (eacOutput.getId() == intId && eacOutput.getUnitId() == unitId) {
                    return eacOutput;
                }
            }
        }
        return null;
    }

    /**
     * Protected method, sets EAC list information
     * @param eacs a list containing EACs
     */
    protected void doSetEACs(List eacs) {
        // Keeps the caller's list object itself, so later changes to it show through here and in
        // getEACs.
        myEACs = eacs;
    }

    /**
     * Protected method, gets EAC state listeners
     * @return Vector containing EAC listeners
     */
    protected Vector doGetEACStateListeners() {
        return myEACStateListeners;
    }

    /**
     * Protected method, sets network type of the site
     * @param strNetworkType string containing network type
     */
    protected final void doSetNetworkType(String strNetworkType) {
        myNetworkType = strNetworkType;
    }

    /**
     * protected method, sets site name
     * @param strSiteName new site name, String
     */
    protected final void doSetName(String strSiteName) {
        myName = strSiteName;
    }

    /**
     * protected method, sets host address
     * @param strHostAddress string containing host address
     */
    protected final void doSetHostAddress(String strHostAddress) {
        myHostAddress = strHostAddress;
    }

    /**
     * protected method, sets host Id
     * @param intHostId integer containing host id
     */
    protected final void doSetHostId(int intHostId) {
        myHostId = intHostId;
    }

    /**
     * Protected method, sets site address
     * @param strAddress string containing site address
     */
    protected final void doSetAddress(String strAddress) {
        myAddress = strAddress;
    }

    /**
     * Interface method from Site,
     * gets network type.
     * @return the network type of the site, String
     */
    public final String getNetworkType() {
        return myNetworkType;
    }

    /**
     * Get Site name.
     * @return site name, String
     */
    public final String getName() {
        return myName;
    }

    /**
     * Get host address.
     * @return host address, String
     */
    public final String getHostAddress() {
        return myHostAddress;
    }

    /**
     * Get host id.
     * @return host id, int
     */
    public final int getHostId() {
        return myHostId;
    }

    /**
     * Interface method from site,
     * gets all EACs of the site.
     * @return a sorted list containing EAC objects
     */
    public List<EACObject> getEACs() {
        // Sorts the stored raw list in place and returns that same list, not a copy. The return
        // type claims EACObject elements without a check.
        Collections.sort(myEACs, myEACComparator);
        return myEACs;
    }

    /**
     * Only an online site can be copied. The copy carries scalar attributes only, so its cabinet,
     * cells and groups must be added afterwards.
     */
    public Site getEditableCopy() {
        if (isEditable()) {
            throw new UnsupportedOperationException("This site is already editable");
        }

        return new SiteImpl(this);
    }

    /**
     * Interface method
     * gets all CellGroups of the Site.
     * @return a set containing CellGroup objects
     */
    public Set<CellGroup> getCellGroups() {
        return myCellGroups;
    }

    /**
     * Interface method from Site,
     * gets all the cabinets of the site.
     * @return a list containing cabinet objects
     */
    public List<Cabinet> getCabinets() {
        // Always a new one-element list, and that element is null while no cabinet is set.
        List<Cabinet> cabinets = new ArrayList<Cabinet>();
        cabinets.add(myCabinet);
        return cabinets;
    }
    /**
     * Interface method from Site,
     * gets a cabinet. The site has a single cabinet, which is returned
     * regardless of the given id.
     * @param intCabinetId cabinet id
     * @return the Cabinet of the site
     */
    public Cabinet getCabinet(int intCabinetId) {
        return myCabinet;
    }
    /**
     * Interface method from Site
     * gets the cabinet.
     * @return Cabinet
     */
    public Cabinet getCabinet() {
        return myCabinet;
    }

    /**
     * Interface method from BTSconfigObject,
     * Get Address.
     * @return site's address.
     */
    public final String getAddress() {
        return myAddress;
    }

    /**
     * Interface method from BTSconfigObject,
     * get the next available object id.
     */
    public final int getAvailableId() {
        // Computes one more than the highest id among the site, its cabinet, units, subunits,
        // cells and cell groups. For example, with site 1, cabinet 2, units 3 and 4, subunit 7 and
        // cell 5, it returns 8. EACs and units outside cabinets are not scanned.
        int max = getId();

        // Failures in the cabinet part, such as having no cabinet yet, are swallowed, so cells and
        // groups are still counted.
        try {
            max = Math.max(max,
                    myCabinet.getId());

            List<Unit> units = myCabinet.getUnits();

            for (int j = 0; j < units.size(); j++) {
                Unit unit = units.get(j);

                max = Math.max(max,
                        unit.getId());

                List<SubUnit> subunits = unit.getSubUnits();
                for (int k = 0; k < subunits.size(); k++) {
                    max = Math.max(max,
                            subunits.get(k).getId());
                }
            }
        } catch (Exception e) {
        }

        for (int i = 0; i < myCells.size(); i++) {

            max = Math.max(max,
                    myCells.get(i).getId());
        }

        // Raw iterator, so each element is cast to CellGroup.
        for (Iterator i = myCellGroups.iterator(); i.hasNext();) {
            max = Math.max(max,
                    ((CellGroup) i.next()).getId());
        }

        return max + 1;
    }

    /**
     * Interface method from BTSconfigObject,
     * find object with BTSCofigID as idValue
     */
    protected BTSConfigObject doGetObject(int id) {
        // Searches units and their subunits first, then cells, by configuration id, and returns
        // the first hit or null. Cell groups and the site itself are never matched, and each error
        // is logged before the search moves on.
        try {
            List<Unit> units = myCabinet.getUnits();

            for (int o = 0; o < units.size(); o++) {
                Unit unit = units.get(o);

                if (unit.getId() == id) {
                    return unit;
                }

                List<SubUnit> subunits = unit.getSubUnits();
                for (int p = 0; p < subunits.size(); p++) {
                    SubUnit subunit = subunits.get(p);
                    if (subunit.getId() == id) {
                        return subunit;
                    }
                }
            }
        } catch (Exception e) {
            myLogger.error("Error while searching for object (id=" + id + "): ", e);
        }

        for (int i = 0; i < myCells.size(); i++) {
            try {

                Cell cell = myCells.get(i);

                if (cell.getId() == id) {
                    return cell;
                }
            } catch (Exception e) {
                myLogger.error("Error while searching for object (id=" + id + "): ", e);
            }
        }

        return null;
    }

    /**
     * Protected method, deletes unit from units outside cabinets list
     * @param unit unit to delete
     */
    protected void doDeleteUnitOutsideCabinets(Unit unit) {
        // Removes the first entry equal to the given unit; a null unit is ignored.
        if (unit != null && myUnitsOutsideCabinets != null) {
            myUnitsOutsideCabinets.remove(unit);
        }
    }

    /**
     * Protected method, deletes a cell id from the cell relation ids
     * @param intCellId cell id to delete
     */
    protected void doDeleteRelationCellId(int intCellId) {
        // Compares each stored id by turning the Integer into a string and parsing it back to an
        // int.
        if (mySiteCellRelationIds != null) {
            for (int i = 0; i < mySiteCellRelationIds.size(); i++) {
                if (Integer.parseInt(mySiteCellRelationIds.get(i).toString()) == intCellId) {
                    mySiteCellRelationIds.remove(i);
                }
            }
        }
    }

    /**
     * Protected method, adds unit to units outside cabinets list
     * @param unit unit to add
     */
    protected void doAddUnitOutsideCabinets(Unit unit) {
        // Appends without a duplicate check; a null unit is ignored.
        if (unit != null && myUnitsOutsideCabinets != null) {
            myUnitsOutsideCabinets.add(unit);
        }
    }

    /**
     * Protected method, sets cells relations.
     * @param vecCellIds vector containing cells' ID
     */
    protected final void doSetRelationCellIds(Vector<Integer> vecCellIds) {
        // Keeps the given Vector itself as the relation list, so later changes by the caller show
        // through.
        mySiteCellRelationIds = vecCellIds;
    }

    /**
     * Protected method, adds a cell ID relation into the site
     * @param intCellId int containing cell ID
     */
    protected void doAddRelationCellId(int intCellId) {
        // Appends the boxed id without a duplicate check. If a null Vector was stored by
        // doSetRelationCellIds, this throws.
        mySiteCellRelationIds.add(new Integer(intCellId));
    }

    /**
     * Protected method, adds a cell into the site
     * @param cell Cell
     */
    protected final void doAddCell(Cell cell) {
        // Id -1 marks an unassigned id, and only a CellImpl can receive a fresh one. The new id is
        // computed before the cell joins myCells, so it does not count itself; if the highest
        // existing id is 7, the cell gets 8.
        if (cell.getId() == -1 && cell instanceof CellImpl) {
            ((CellImpl) cell).doSetId(getAvailableId());
        }
        // The back-reference is set before the cell is stored and announced.
        cell.setSite(this);
        myCells.add(cell);
        // The event carries the cell's getCellId value, not its configuration id, together with
        // the fixed code 5 that the delete methods also use.
        sendChildAdded(cell.getCellId(), 5);
    }

    /**
     * Protected method, adds a CellGroup into the site.
     * @param cellGroup Cellgroup object.
     */
    protected final void doAddCellGroup(CellGroup cellGroup) {
        // Same id rule as doAddCell, for CellGroupImpl only.
        if (cellGroup.getId() == -1 && cellGroup instanceof CellGroupImpl) {
            ((CellGroupImpl) cellGroup).doSetId(getAvailableId());
        }
        // If an equal group is already in the set, nothing is stored but the child-added event
        // below is still sent.
        myCellGroups.add(cellGroup);
        sendChildAdded(cellGroup.getId(), 78);
    }

    /**
     * Protected method, sets the cabinet of the site.
     * @param cabinet Cabinet
     */
    protected void doSetCabinet(Cabinet cabinet) {
        // A null argument is ignored, so this method cannot clear the cabinet; destroy is the only
        // method here that sets it to null.
        if (cabinet != null) {
            myCabinet = cabinet;
        }
    }

    /**
     * Protected method, sets active clock unit
     * @param intUnitId int containing unit Id
     */
    protected final void doSetActiveClockUnit(int intUnitId) {
        myActiveClockUnit = intUnitId;
    }

    /**
     * Interface method from Site,
     * gets active clock unit.
     * @return the id of unit in use of the site, int
     */
    public final int getActiveClockUnit() {
        return myActiveClockUnit;
    }

    public final int getOperationalState() {
        return myOperationalState;
    }

    /**
     * Protected method, sets OM master unit.
     * @param intUnitId int containing unit Id
     */
    protected final void doSetOMMaster(int intUnitId) {
        myOMMaster = intUnitId;
    }

    /**
     * Interface method from Site,
     * gets OM master.
     * @return the id of OM master unit in use of the site, int
     */
    public final int getOMMaster() {
        return myOMMaster;
    }

    /**
     * Protected method, sets TCOM master unit.
     * @param intUnitId int containing unit Id
     */
    protected final void doSetTComMaster(int intUnitId) {
        myTComMaster = intUnitId;
    }

    /**
     * Interface method from Site,
     * gets TCOM master.
     * @return the id of TCOM master unit in use of the site, int
     */
    public final int getTComMaster() {
        return myTComMaster;
    }

    /**
     * Interface method from Site,
     * finds out if EAC model is ready or not.
     * @return true if model is ready, false otherwise
     */
    public final boolean isEACModelReady() {
        // A build that produced no EACs counts as failed, so the model then stays not ready.
        return myEACs.size() > 0;
    }

    /**
     * Interface method from Site,
     * builds EAC model. Model can be accessed
     * after this method succeeds by calling
     * Site.getEACs.
     * @param listener listener is informed according events
     */
    public void buildEACModel(final ModelListener listener) {
        // If EACs are already loaded, success is reported at once on the caller's thread.
        // Otherwise a worker fetches the EAC file, has ConfigurationObjectFactoryImpl create the
        // EACs, and stores them only if there is at least one. The listener is then called from
        // the worker thread.
        if (myEACs.size() == 0) {
            final CoreAssetThread worker = new CoreAssetThread() {
                protected Object construct() {
                    File file = getEACConfigurationFile();
                    if (file != null) {
                        ConfigurationObjectFactoryImpl confObjFact =
                                new ConfigurationObjectFactoryImpl(myBTSConfigurationManager, file);

                        //File could be deleted now
                        file.delete();
                        // createEACs is called after the file has been deleted.
                        List vecEACs = confObjFact.createEACs();

                        if (vecEACs.size() == 0) {
                            listener.buildFailed();
                        } else {
                            doSetEACs(vecEACs);
                            listener.buildSucceeded();
                        }
                    } else {
                        myLogger.error("EAC objects cannot be created. EAC file is not defined.");
                        listener.buildFailed();
                    }
                    return null;
                }
            };

            worker.start();
        } else {
            listener.buildSucceeded();
        }
    }

    /**
     * Interface method from Site,
     * gets ALL cells of the site.
     * @return sorted list of cells
     */
    public List<Cell> getCells() {
        // Sorts the stored list in place with CellComparator and returns the live list, so changes
        // by callers alter the site's cells.
        Collections.sort(myCells, myCellComparator);
        return myCells;
    }

    /**
     * Interface method from Site,
     * gets cell by cell id.
     * @param cellId
     * @return null if cell with cell id does not exists
     */
    public Cell getCell(int cellId) {
        // Matches on getCellId rather than the configuration id, casting each cell to CellImpl,
        // and returns the first hit or null.
        for (int i = 0; i < myCells.size(); i++) {
            if (((CellImpl) myCells.get(i)).getCellId() == cellId) {
                return myCells.get(i);
            }
        }
        return null;
    }

    /**
     * Interface method from Site,
     * performs a block.
     * @param listener listener is informed according events
     */
    public void block(final ChangeStateListener listener) {
        // Only the online model may block; the request runs on a worker thread and the result
        // arrives through the listener.
        if (isEditable()) {
            throw new UnsupportedOperationException("Cannot block editable site");
        }

        final CoreAssetThread worker = new CoreAssetThread() {
            @Override
            protected Object construct() {
                // Snapshot mode has no BTS link, so the block fails at once with code 85 and no
                // message is sent.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Not supported in snapshot open mode.");
                    listener.stateChangeFailed(85);
                    return new Boolean(false);
                }

                int seqNumber = myConnection.createScenario();

                // Carries the site's own id and the fixed values 7 and 12. The last value is the
                // only thing that differs from unblock's request, which uses 13.
                ChangeObjectBlockingStateRequest blockRequest = new ChangeObjectBlockingStateRequest(
                        seqNumber,
                        getId(),
                        7,
                        12);
                myConnection.sendToBTS(blockRequest);

                // Blocking has two phases: first an Ack for the request, then a
                // BlockOperationsCompleted with a success code on the same sequence number.
                BTSMessage response = myConnection.receiveFromBTS(seqNumber);
                if (response instanceof Ack) {
                    Ack ackResponse = (Ack) response;
                    if (!ackResponse.getAck()) {
                        // A nack is passed to the listener with the BTS reason, and the scenario
                        // is freed before returning false.
                        listener.stateChangeRequestDenied(ackResponse.getNackReason());
                        myConnection.deleteScenario(seqNumber);
                        return new Boolean(false);
                    } else {
                        listener.stateChangeRequestAccepted();
                        response = myConnection.receiveFromBTS(seqNumber);
                        if (response instanceof BlockOperationsCompleted) {
                            BlockOperationsCompleted blockOperResponse = (BlockOperationsCompleted) response;
                            int responseCode = blockOperResponse.getSuccessCode();
                            myConnection.deleteScenario(seqNumber);
                            // Only success code 36 counts as done. Any other code waits for the
                            // hardware model and then goes to stateChangeFailed as is.
                            if (responseCode == 36) {
                                return new Boolean(true);
                            } else {
                                checkAndBlockWhileHWModelBuild();
                                listener.stateChangeFailed(blockOperResponse.getSuccessCode());
                                return new Boolean(false);
                            }
                        }
                    }
                }


                // Reached when the first reply is not an Ack, or when the second reply is not
                // BlockOperationsCompleted. response then holds whichever reply came last.
                myConnection.deleteScenario(seqNumber);

                // Wait while the HW model is still being built.
                checkAndBlockWhileHWModelBuild();

                // A null reply is reported as 87 and any other unexpected reply as 28.
                if (response == null) {
                    listener.stateChangeFailed(87);
                } else {
                    listener.stateChangeFailed(28);
                }

                return new Boolean(false);
            }

            // Runs after construct. It waits for the hardware model again and reports completion
            // only when construct returned true, because failures have already been reported
            // inside construct.
            @Override
            protected void finished() {
                try {
                    // Wait while the HW model is still being built.
                    checkAndBlockWhileHWModelBuild();

                    if (((Boolean) get()).booleanValue()) {
                        listener.stateChangeCompleted();
                    }
                } catch (ExecutionException ite) {
                    // An exception thrown inside construct arrives here wrapped and is reported as
                    // code 30.
                    myLogger.error("Block failed: " + ite.getCause());
                    listener.stateChangeFailed(30);
                }

            }
        };
        worker.start();
    }

    /**
     * Interface method from Site,
     * requests unblocking of the BTS site
     * @param listener listener is informed according events
     */
    public void unblock(final ChangeStateListener listener) {
        // Only the online model may unblock. Unlike block, it waits for just one reply and treats
        // a positive Ack as final success.
        if (isEditable()) {
            throw new UnsupportedOperationException("Cannot unblock editable site");
        }

        final CoreAssetThread worker = new CoreAssetThread() {
            @Override
            protected Object construct() {
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Not supported in snapshot open mode.");
                    listener.stateChangeFailed(85);
                    return new Boolean(false);
                }

                // Opens the scenario with the true flag, whereas block uses the no-argument
                // createScenario.
                int seqNumber = myConnection.createScenario(true);

                ChangeObjectBlockingStateRequest unblockRequest = new ChangeObjectBlockingStateRequest(
                        seqNumber,
                        getId(),
                        7,
                        13);
                myConnection.sendToBTS(unblockRequest);

                // Waits with an explicit limit of 480000L, while block's receives use the overload
                // without one.
                BTSMessage response = myConnection.receiveFromBTS(seqNumber, 480000L);
                if (response instanceof Ack) {
                    Ack ackResponse = (Ack) response;
                    if (!ackResponse.getAck()) {
                        listener.stateChangeRequestDenied(ackResponse.getNackReason());
                        myConnection.deleteScenario(seqNumber);
                        return new Boolean(false);
                    } else {

                        // A positive Ack ends the operation; finished then waits for the hardware
                        // model and calls stateChangeCompleted.
                        myConnection.deleteScenario(seqNumber);
                        return new Boolean(true);
                    }
                }

                myConnection.deleteScenario(seqNumber);

                // Wait while the HW model is still being built.
                checkAndBlockWhileHWModelBuild();

                // The failure cases are a null reply (87), a Timeout message (68) and any other
                // message (28).
                if (response == null) {
                    myLogger.debug("Connection has been lost during unblock.");
                    listener.stateChangeFailed(87);
                    return new Boolean(false);
                } else if (response instanceof Timeout) {
                    myLogger.debug("BTS unblock timeout.");
                    listener.stateChangeFailed(68);
                    return new Boolean(false);
                } else {
                    myLogger.debug("Invalid message received when unblockin site.");
                    listener.stateChangeFailed(28);
                }
                return new Boolean(false);
            }


            @Override
            protected void finished() {
                try {
                    // Wait while the HW model is still being built.
                    checkAndBlockWhileHWModelBuild();

                    if (((Boolean) get()).booleanValue()) {
                        listener.stateChangeCompleted();
                    }
                } catch (ExecutionException ite) {
                    myLogger.error("Block failed: " + ite.getCause());
                    listener.stateChangeFailed(30);
                }

            }
        };
        worker.start();
    }

    /**
     * Interface method from Site,
     * gets block state.
     * @return the blocking state of the BTS, int
     */
    public final int getBlockingState() {
        return myBlockingState;
    }

    /**
     * Interface method from Site,
     * gets authenticationServer.
     * @return the authenticationServer in string form
     */
    public final String getAuthenticationServer() {
        return myAuthenticationServer;
    }

    /**
     * Interface method from Site,
     * gets doorSwitchInUse.
     * @return the doorSwitchInUse
     */
    public final int getDoorSwitchInUse() {
        return myDoorSwitchInUse;
    }
    /**
     * Interface method from Site,
     * gets smokeAlarmInUse.
     * @return the smokeAlarmInUse
     */
    public final int getSmokeAlarmInUse() {
        return mySmokeAlarmInUse;
    }

    /**
     * Interface method from Site,
     * gets mainsPowerAlarmId.
     * @return the mainsPowerAlarmId
     */
    public final int getMainsPowerAlarmId() {
        return myMainsPowerAlarmId;
    }

    /**
     * Interface method from Site,
     * gets NTP address.
     * @return the NTP address of the BTS, String
     */
    public final String getNTPAddress() {
        return myNTPAddress;
    }

    /**
     * Interface method from Site,
     * gets number of lines.
     * @return number of lines of the BTS, int
     */
    public final int getNumberOfLines() {
        return myNumberOfLines;
    }

    public final float getTimeZoneOffset(){
        return myTimeZoneOffset;
    }

    public final TimeZone getTimeZone(){
        return myTimeZone;
    }

    /**
     * Interface method from Site,
     * gets MIBBU information.
     * @return the MIBBU of the BTS, int
     */
    public final int getMibbuType() {
        return myMibbuType;
    }

    /**
     * Adds the given cells to those already present, so callers that want a replacement call
     * clearCells first. A null list is only logged.
     */
    public void setCells(List<Cell> cells) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }

        if (cells != null) {
            doSetCells(cells);
        } else {
            myLogger.error("Cannot set null cells");
        }

    }

    /**
     * Rejected on the online model; a null cell is only logged.
     */
    public void addCell(Cell cell) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }

        if (cell != null) {
            doAddCell(cell);
        } else {
            myLogger.error("Cannot add null cell");
        }
    }

    /**
     * The site announces the removal while the cell is still in myCells. Then the cell is removed
     * by equality, sends its own removal event and is destroyed.
     */
    public void deleteCell(Cell cell) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }

        if (cell != null) {

            sendChildRemoved(cell.getCellId(), 5);
            myCells.remove(cell);
            cell.sendObjectRemoved();
            cell.destroy();
        } else {
            myLogger.error("Cannot delete null cell");
        }
    }

    /**
     * Looks the cell up by getCellId; an unknown id passes null on, which the overload only logs.
     */
    public void deleteCell(int cellId) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }

        deleteCell(getCell(cellId));
    }

    /**
     * Each cell gets the same event and destroy steps as deleteCell. The list is cleared once
     * after the loop, so indexes do not shift while iterating.
     */
    public void clearCells() {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }

        for (int i = 0; i < myCells.size(); i++) {

            sendChildRemoved(myCells.get(i).getCellId(), 5);
            myCells.get(i).sendObjectRemoved();
            myCells.get(i).destroy();
        }

        myCells.clear();
    }

    /**
     * Mirrors clearCells for groups, using each group's getId in the event. The set is cleared
     * only after the iterator has finished.
     */
    public void clearCellGroups() {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }

        for (Iterator<CellGroup> i = myCellGroups.iterator(); i.hasNext();) {
            CellGroup c = i.next();

            sendChildRemoved(c.getId(), 78);
            c.sendObjectRemoved();
            c.destroy();
        }

        myCellGroups.clear();
    }

    /**
     * Despite its name, this matches on getId, the configuration id that getAvailableId assigns,
     * not on getCellId.
     */
    public Cell getCellByCellId(int id) {
        for (Iterator<Cell> iterator = myCells.iterator(); iterator.hasNext();) {
            Cell cell = iterator.next();
            if (cell.getId() == id) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Rejected on the online model; a null group is only logged.
     */
    public void addCellGroup(CellGroup cellGroup) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }

        if (cellGroup != null) {
            doAddCellGroup(cellGroup);
        } else {
            myLogger.error("Cannot add null cell group");
        }
    }

    /**
     * The event is sent first, then the group is removed by equality, sends its own removal event
     * and is destroyed.
     */
    public void deleteCellGroup(CellGroup cellGroup) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }

        if (cellGroup != null) {
            sendChildRemoved(cellGroup.getId(), 78);
            myCellGroups.remove(cellGroup);
            cellGroup.sendObjectRemoved();
            cellGroup.destroy();
        } else {
            myLogger.error("Cannot delete null cell group");
        }

    }

    /**
     * Looks the group up by configuration id; an unknown id passes null on and is only logged.
     */
    public void deleteCellGroup(int id) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }

        deleteCellGroup(getCellGroup(id));
    }

    /**
     * Linear scan of the set by getId that returns the first match or null.
     */
    public CellGroup getCellGroup(int id) {
        for (Iterator<CellGroup> iterator = myCellGroups.iterator(); iterator.hasNext();) {
            CellGroup cg = iterator.next();
            if (cg.getId() == id) {
                return cg;
            }
        }
        return null;
    }

    /**
     * An id of -1 on a CabinetImpl is replaced by getAvailableId. The new cabinet then replaces
     * any previous one, and no removal event is sent for the old cabinet.
     */
    public void addCabinet(Cabinet cabinet) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }

        if (cabinet != null) {
            if (cabinet.getId() == -1 && cabinet instanceof CabinetImpl) {
                ((CabinetImpl) cabinet).doSetId(getAvailableId());
            }
            cabinet.setSite(this);
            myCabinet = cabinet;
            sendChildAdded(cabinet.getId(), 4);
        } else {
            myLogger.error("Cannot add null cabinet");
        }
    }

    /**
     * The events and destroy call go to myCabinet, the site's single cabinet. A null cabinet is
     * only logged.
     */
    public void deleteCabinet(Cabinet cabinet) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }

        if (myCabinet != null) {
            sendChildRemoved(myCabinet.getId(), 4);
            myCabinet.sendObjectRemoved();
            myCabinet.destroy();
        } else {
            myLogger.error("Cannot delete null cabinet");
        }
    }

    /**
     * getCabinet ignores the id, so this always targets the single cabinet.
     */
    public void deleteCabinet(int id) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }

        deleteCabinet(getCabinet(id));
    }


    /**
     * Searches only the units of the single cabinet, which must be set, and returns the first
     * matching id or null.
     */
    public Unit getUnit(int id) {
        for (Iterator<Unit> iterator = myCabinet.getUnits().iterator(); iterator.hasNext();) {
            Unit unit = iterator.next();
            if (unit.getId() == id) {
                return unit;
            }
        }
        return null;
    }


    /**
     * Each unit's getName is dereferenced, so a unit with a null name throws here. A null argument
     * never matches.
     */
    public Unit getUnit(String name) {
        for (Iterator<Unit> iterator = myCabinet.getUnits().iterator(); iterator.hasNext();) {
            final Unit unit = iterator.next();
            if (unit.getName().equals(name)) {
                return unit;
            }
        }
        return null;
    }


    /**
     * Destroys the cabinet, every cell and every group, then drops the references. No
     * child-removed events are sent, unlike the clear methods. A missing cabinet makes the first
     * call throw before anything else is destroyed.
     */
    public void destroy() {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        myCabinet.destroy();

        for (int i = 0; i < myCells.size(); i++) {
            myCells.get(i).destroy();
        }

        for (Iterator<CellGroup> i = myCellGroups.iterator(); i.hasNext();) {
            CellGroup cellGroup = i.next();
            cellGroup.destroy();
        }

        myCabinet = null;
        myCells.clear();
        myCellGroups.clear();
    }

    /**
     * The size is read once and listeners are called by index. An exception from one listener is
     * logged, and the remaining listeners are still notified.
     */
    public void planChangeNotifReceived(PlanChangeNotif notif) {
        int size = myPlanChangeListeners.size();
        for (int i = 0; i < size; i++) {
            PlanChangeListener listener = (PlanChangeListener)myPlanChangeListeners.elementAt(i);
            try {
                listener.planChangeNotificationReceived(notif.getFiletype(),
                        notif.doesUnactivatedPlanExist(),
                        notif.getPlanId());
            }
            catch(Exception e) {
                myLogger.error("Gui throwed", e);
            }
        }
    }

    /**
     * Ignores null listeners and listeners already present, so each listener is notified at most
     * once per notification.
     */
    public final synchronized void addPlanChangeListener(PlanChangeListener listener) {
        if (listener != null) {
            if (myPlanChangeListeners.contains(listener)) {
                myLogger.debug("Adding PlanChangeListener, but it already exists.");
            } else {
                myPlanChangeListeners.addElement(listener);
                myLogger.debug("Added PlanChangeListener, now have "+myPlanChangeListeners.size()+" listeners.");
            }
        }
    }

    /**
     * A listener that is not registered is simply not found, and only the debug log line runs.
     */
    public final synchronized void removePlanChangeListener(final PlanChangeListener listener) {
        if (listener != null) {
            myPlanChangeListeners.removeElement(listener);
            myLogger.debug("Removed PlanChangeListener, now have "+myPlanChangeListeners.size()+" listeners.");
        }
    }

    /**
     * Entry point for the connection subscribed in the constructor. Only PlanChangeNotif is
     * handled, and every other message type is ignored.
     */
    public void btsNotificationReceived(BTSMessage btsMessage) {
        if (btsMessage instanceof PlanChangeNotif) {
            planChangeNotifReceived((PlanChangeNotif)btsMessage);
        }
    }
}
