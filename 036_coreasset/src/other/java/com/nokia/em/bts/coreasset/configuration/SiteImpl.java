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
 * Implements Site and also listens for BTS notifications; btsNotificationReceived acts only on
 * PlanChangeNotif messages.
 */
public class SiteImpl extends AbstractBTSConfigObject implements Site, BTSNotificationListener
{
    protected static final String NODENAME = "BS";
    /**
     * Child element names written by getRoot, each with the text values that nodeValueOf produces
     * for the int codes stored in the fields below.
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
    /**
     * Text for the blocking-state codes: nodeValueOf maps 55, 57 and 62 to these three strings.
     */
    protected static final String BLOCKING_STATE_BLOCKED_NODEVALUE = "blocked";
    protected static final String BLOCKING_STATE_UNBLOCKED_NODEVALUE = "unblocked";
    protected static final String BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE = "deferredBlock";
    protected static final String ADDRESS_NODENAME = "_bsAddress";
    protected static final String DOOR_SWITCH_IN_USE_NODENAME = "_doorSwitchInUse";
    /**
     * Door switch and smoke alarm flags are held as ints; these strings are the matching "1"/"0"
     * text forms.
     */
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
    /**
     * Text for the MIBBU type codes 61, 59 and 60 as mapped in nodeValueOf.
     */
    protected static final String MIBBU_TYPE_NOT_EQUIPPED_NODEVALUE = "NotEquipped";
    protected static final String MIBBU_TYPE_MIBBU_56_AH_NODEVALUE = "56Ah";
    protected static final String MIBBU_TYPE_MIBBU_90_AH_NODEVALUE = "90Ah";
    protected static final String TCOM_MASTER_NODENAME = "_TComMaster";
    protected static final String SW_UPDATE_SOURCE_NODENAME = "_swUpdateSource";
    /**
     * Text for the software update source codes 72 to 76 as mapped in nodeValueOf.
     */
    protected static final String SW_UPDATE_SOURCE_NETACT_NODEVALUE = "netAct";
    protected static final String SW_UPDATE_SOURCE_NONE_NODEVALUE = "none";
    protected static final String SW_UPDATE_SOURCE_INTERNAL_NODEVALUE = "internal";
    protected static final String SW_UPDATE_SOURCE_BTSMGR_NODEVALUE = "btsMgr";
    protected static final String SW_UPDATE_SOURCE_SW_UPDATE_FAILED_NODEVALUE = "swUpdateFailed";
    protected static final String SMOKE_ALARM_IN_USE_NODENAME = "_smokeAlarmInUse";
    protected static final String SMOKE_ALARM_IN_USE_TRUE_NODEVALUE = "1";
    protected static final String SMOKE_ALARM_IN_USE_FALSE_NODEVALUE = "0";
    
    private String myName;
    private String myHostAddress;
    private String myNetworkType;
    private String myAddress;
    /**
     * The site holds a single cabinet: getCabinets wraps it in a one-element list and
     * getCabinet(int) returns it for any id.
     */
    private Cabinet myCabinet;
    /**
     * Only doAddUnitOutsideCabinets and doDeleteUnitOutsideCabinets touch this list; lookups such
     * as getUnit and getAvailableId walk only the cabinet's units.
     */
    private final List<Unit> myUnitsOutsideCabinets;
    /**
     * Not final, because doSetRelationCellIds swaps in the caller's Vector as the list itself.
     */
    private List<Integer> mySiteCellRelationIds;
    /**
     * Raw list mixing EACInput and EACOutput objects; while it is empty the EAC model counts as
     * not built, and buildEACModel replaces it once parsing yields at least one EAC.
     */
    private List myEACs;
    
    /**
     * Created empty here and handed out by reference through doGetEACStateListeners.
     */
    private final Vector myEACStateListeners;
    private int           myOperationalState;
    private int           myTComMaster;
    private int           myActiveClockUnit;
    private int           myOMMaster;
    private int           myHostId;
    
    /**
     * Ordering applied in place to myEACs each time getEACs is called.
     */
    private final EACComparator myEACComparator;
    
    /**
     * File name sent in the CreateDatabaseFile request of getEACConfigurationFile.
     */
    private final static String EACSCONFFILENAME = "eacsconf.xml";
    
    /**
     * Cells in insertion order until getCells sorts the list in place with myCellComparator.
     */
    private final List<Cell> myCells;
    private final CellComparator myCellComparator;
    private final SubUnitComparator mySubUnitComparator;
    /**
     * Int code; getRoot turns it into text through nodeValueOf, e.g. 55 becomes "blocked".
     */
    private int myBlockingState;
    private int           mySwUpdateSource;

    private String        myAuthenticationServer;
    private int           myDoorSwitchInUse;
    private int myMainsPowerAlarmId;
    private String myNTPAddress;
    private int           myNumberOfLines;
    /**
     * The value -999 means no offset is set: getRoot then writes an empty _timeZone element.
     */
    private float         myTimeZoneOffset;
    /**
     * May be null, in which case getRoot writes an empty _timeZoneLocation element.
     */
    private TimeZone      myTimeZone;
    private int myMibbuType;
    
    /**
     * Hash-based, so iteration order in getAvailableId, clearCellGroups and destroy follows the
     * hash, not insertion, and an equal group is stored only once.
     */
    private Set<CellGroup> myCellGroups;
    private int mySmokeAlarmInUse;

    /**
     * Logger is keyed by the runtime class, so subclasses log under their own name.
     */
    private final Logger myLogger = Logger.getLogger(this.getClass());

    //PlanChangeListeners
    private final Vector myPlanChangeListeners;

    /**
     * Builds a site with placeholder values, used by the no-argument constructor to start an empty
     * editable site.
     */
    public SiteImpl(BTSConfigurationManager btsconfigurationmanager)
    {
        // Numbers default to -1 and strings to "Unknown"; -1 is not a case in nodeValueOf, so
        // coded fields serialize as "Unknown", and the -999F offset with a null time zone leaves
        // both time elements empty.
        this(btsconfigurationmanager, -1, "Unknown", "Unknown", -1, "Unknown", "Unknown", -1, -1, -1, -1, -1, "Unknown", -1, -1, -1, 
            "Unknown", -1, -999F, null, -1, -1);
    }

    /**
     * Stores every attribute as given and creates the empty child collections; nothing is
     * validated, so any code value is accepted.
     */
    public SiteImpl(BTSConfigurationManager configManager, int id, String address, String hostAddress, int hostId,
                    String networkType, String name, int operationalState, int blockingState, int activeClockUnit, int OMMaster, int TComMaster,
                    String authenticationServer, int doorSwitchInUse, int mySmokeAlarmInUse, int mainsPowerAlarmId,
                    String NTPAddress, int numberOfLines, float timeOffset, TimeZone timeLocation, int mibbuType, int swUpdateSource)
    {
        // The manager and id go to AbstractBTSConfigObject together with the constant 3.
        super(configManager, id, 3);
        myLogger.debug(this.getClass().toString());
        myAddress = address;
        myHostAddress = hostAddress;
        myHostId = hostId;
        myNetworkType = networkType;
        myName = name;
        myOperationalState = operationalState;
        myActiveClockUnit = activeClockUnit;
        myOMMaster = OMMaster;
        myTComMaster = TComMaster;
        myBlockingState = blockingState;

        myAuthenticationServer = authenticationServer;
        myDoorSwitchInUse = doorSwitchInUse;
        this.mySmokeAlarmInUse = mySmokeAlarmInUse;
        myMainsPowerAlarmId = mainsPowerAlarmId;
        myNTPAddress = NTPAddress;
        myNumberOfLines = numberOfLines;
        myTimeZoneOffset = timeOffset;
        myTimeZone = timeLocation;
        myMibbuType = mibbuType;
        // Child collections start empty with room for 20 entries (10 for groups and plan
        // listeners); the final ones are filled in place, never reassigned.
        myUnitsOutsideCabinets = new ArrayList<Unit>(20);
        mySiteCellRelationIds = new ArrayList<Integer>(20);
        myEACs = new ArrayList<Object>(20);
        myEACStateListeners = new Vector<Object>(20);
        myCells = new ArrayList<Cell>(20);
        myCellComparator = new CellComparator();
        myEACComparator = new EACComparator();
        mySubUnitComparator = SubUnitComparator.getInstance();
        mySwUpdateSource = swUpdateSource;
        
        myCellGroups = new HashSet<CellGroup>(10);
        
        //planChangeListeners
        myPlanChangeListeners = new Vector<PlanChangeListener>(10);
        
        // Registers for BTS notifications only when the inherited connection is present, so that
        // plan-change messages reach btsNotificationReceived.
        if(myConnection != null) 
        {
            myConnection.subscribeNotification(this); 
        }
        
    }
    
    /**
     * This constructor to be used in creating an editable copy. Only site related
     * attributes are copied; cabinet, cells and cell groups are left out.
     */
    private SiteImpl(Site site)
    {
        // Copies attributes through the Site getters but passes a null manager, so the copy
        // carries no cabinet, cells, cell groups or EACs.
        this(null, site.getId(), site.getAddress(), site.getHostAddress(), site.getHostId(), 
            site.getNetworkType(), site.getName(), site.getOperationalState(), site.getBlockingState(), 
            site.getActiveClockUnit(), site.getOMMaster(), site.getTComMaster(), site.getAuthenticationServer(), 
            site.getDoorSwitchInUse(), site.getSmokeAlarmInUse(), site.getMainsPowerAlarmId(), site.getNTPAddress(), 
            site.getNumberOfLines(), site.getTimeZoneOffset(), site.getTimeZone(), site.getMibbuType(), site.getSwUpdateSource() );
        // Marked editable after the delegated constructor finishes, which unlocks the structural
        // mutators for the copy.
        setEditable(true);
    }
    
    /**
     * creates a new editable site
     */
    public SiteImpl()
    {
        // The cast selects the one-argument constructor, giving a placeholder site with a null
        // manager.
        this((BTSConfigurationManager) null);
        setEditable(true);
    }

    /**
     * Serializes the site's attributes (not its cabinet, cells or groups) into a new "BS" element
     * whose children follow a fixed order, from _id through _swUpdateSource; coded fields pass
     * through nodeValueOf.
     */
    protected final Node getRoot(Document document)
    {
        // Uses the literal "BS", the same text as NODENAME.
        Element rootElement = document.createElement("BS");
        rootElement.appendChild(createElement(document, "_id", new Integer(getId())));
        rootElement.appendChild(createElement(document, ACTIVE_CLOCK_UNIT_NODENAME,
            new Integer(getActiveClockUnit())));
        rootElement.appendChild(createElement(document, AUTHENTICATION_SERVER_NODENAME,
            getAuthenticationServer()));
        // A stored code of 57 is written as "unblocked", and one not listed in nodeValueOf, such
        // as the default -1, as "Unknown".
        rootElement.appendChild(createElement(document, BLOCKING_STATE_NODENAME,
            nodeValueOf(getBlockingState())));
        rootElement.appendChild(createElement(document, ADDRESS_NODENAME, getAddress()));
        rootElement.appendChild(createElement(document, DOOR_SWITCH_IN_USE_NODENAME,
            getDoorSwitchInUse()));
        rootElement.appendChild(createElement(document, SMOKE_ALARM_IN_USE_NODENAME,
            getSmokeAlarmInUse()));
        rootElement.appendChild(createElement(document, HOST_ADDRESS_NODENAME, getHostAddress()));
        rootElement.appendChild(createElement(document, HOST_ID_NODENAME, new Integer(getHostId())));
        rootElement.appendChild(createElement(document, MAINS_POWER_ALARM_ID_NODENAME,
            new Integer(getMainsPowerAlarmId())));
        rootElement.appendChild(createElement(document, NETWORK_TYPE_NODENAME, getNetworkType()));
        rootElement.appendChild(createElement(document, NTP_ADDRESS_NODENAME, getNTPAddress()));
        rootElement.appendChild(createElement(document, NUMBER_OF_LINES_NODENAME,
            new Integer(getNumberOfLines())));
        rootElement.appendChild(createElement(document, OM_MASTER_NODENAME, new Integer(
            getOMMaster())));
        rootElement.appendChild(createElement(document, TCOM_MASTER_NODENAME, new Integer(
            getTComMaster())));
        rootElement.appendChild(createElement(document, OPERATIONAL_STATE_NODENAME,
            nodeValueOf(getOperationalState())));
        rootElement.appendChild(createElement(document, MIBBU_TYPE_NODENAME,
            nodeValueOf(getMibbuType())));
        rootElement.appendChild(createElement(document, NAME_NODENAME, getName()));

        // The time elements are built by hand rather than with createElement so that they can be
        // left empty when no value is known.
        Element timeElement = document
            .createElement(TIMEZONE_NODENAME);
        // Compares with the -999 placeholder; an offset of 5.5 is written as the text "5.5" by
        // Float.toString.
        if (getTimeZoneOffset() != -999.0F)
        {
            timeElement.appendChild(document
                .createTextNode(Float.toString(getTimeZoneOffset())));
        }
        // The element is appended even when empty, so the output always has a _timeZone child.
        rootElement.appendChild(timeElement);
        Element locationElement = document
            .createElement(TIMEZONE_LOCATION_NODENAME);
        if (getTimeZone() != null)
        {
            // Writes the zone identifier, for example "UTC", which TimeZone.getTimeZone can read
            // back.
            locationElement.appendChild(document
                .createTextNode(getTimeZone().getID()));
        }
        rootElement.appendChild(locationElement);
        rootElement.appendChild(createElement(document, SW_UPDATE_SOURCE_NODENAME, nodeValueOf(getSwUpdateSource())));
        return rootElement;
    }

    /**
     * Maps every int code this class serializes to its text: blocking state, operational state,
     * MIBBU type and software update source share one switch because their codes do not overlap.
     * For example 38 gives "Commissioned", 72 gives "none" and 60 gives "90Ah"; any code without a
     * case, including -1, gives "Unknown".
     */
    protected final static String nodeValueOf(final int state)
    {
        String result = "Unknown";
        switch (state)
        {
            case 55:
                result = BLOCKING_STATE_BLOCKED_NODEVALUE;
                break;
            case 62:
                result = BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE;
                break;
            case 57:
                result = BLOCKING_STATE_UNBLOCKED_NODEVALUE;
                break;
            case 39:
                result = OPERATIONAL_STATE_CONFIGURED_NODEVALUE;
                break;
            case 65:
                result = OPERATIONAL_STATE_INTEGRATED_NODEVALUE;
                break;
            case 40:
                result = OPERATIONAL_STATE_INTEGRATED_TO_RAN_NODEVALUE;
                break;
            case 37:
                result = OPERATIONAL_STATE_NOT_COMMISSIONED_NODEVALUE;
                break;
            case 41:
                result = OPERATIONAL_STATE_ON_AIR_NODEVALUE;
                break;
            case 66:
                result = OPERATIONAL_STATE_OPERATIONAL_NODEVALUE;
                break;
            case 42:
                result = OPERATIONAL_STATE_TEST_DEDICATED_NODEVALUE;
                break;
            case 64:
                result = OPERATIONAL_STATE_UNCOMMISSIONED_NODEVALUE;
                break;
            case 61:
                result = MIBBU_TYPE_NOT_EQUIPPED_NODEVALUE;
                break;
            case 59:
                result = MIBBU_TYPE_MIBBU_56_AH_NODEVALUE;
                break;
            case 60:
                result = MIBBU_TYPE_MIBBU_90_AH_NODEVALUE;
                break;
            case 38:
                result = OPERATIONAL_STATE_COMMISSIONED_NODEVALUE;
                break;
            case 72:
                result = SW_UPDATE_SOURCE_NONE_NODEVALUE;
                break;
            case 73:
                result = SW_UPDATE_SOURCE_INTERNAL_NODEVALUE;
                break;
            case 75:
                result = SW_UPDATE_SOURCE_NETACT_NODEVALUE;
                break;
            case 74:
                result = SW_UPDATE_SOURCE_BTSMGR_NODEVALUE;
                break;
            case 76:
                result = SW_UPDATE_SOURCE_SW_UPDATE_FAILED_NODEVALUE;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * sets site cell groups
     * 
     * @param groups Set of cell groups
     */
    protected final void doSetCellGroups(Set<CellGroup> groups){
        // Adds each group through doAddCellGroup, so each gets an id if it has -1 and a
        // child-added event; existing groups stay in place.
        for(CellGroup cg : groups)
        {
            doAddCellGroup(cg);
        }
    }

    /**
     * sets blocking state
     * 
     * @param blockingState blocking state
     */
    protected final void doSetBlockingState(int blockingState)
    {
        myBlockingState = blockingState;
    }

    /**
     * adds all cells of the site
     * 
     * @param cells
     *            all cells
     */
    protected void doSetCells(List<Cell> cells)
    {
        // Appends each cell through doAddCell without clearing the current cells, so repeated
        // calls accumulate cells and assign ids one at a time.
        for(Cell c : cells)
        {
            doAddCell(c);
        }
    }

    /**
     * sets authentication server
     * 
     * @param value
     */
    protected final void doSetAuthenticationServer(String value)
    {
        myAuthenticationServer = value;
    }

    /**
     * sets site door switch
     * 
     * @param doorSwitchInUse
     */
    protected final void doSetDoorSwitchInUse(int doorSwitchInUse)
    {
        myDoorSwitchInUse = doorSwitchInUse;
    }

    /**
     * sets site smoke alarm
     * 
     * @param mySmokeAlarmInUse
     */
    protected final void doSetSmokeAlarmInUse(int mySmokeAlarmInUse)
    {
        this.mySmokeAlarmInUse = mySmokeAlarmInUse;
    }
    
    /**
     * sets mains power alarm
     * 
     * @param mainsPowerAlarmId
     */
    protected final void doSetMainsPowerAlarmId(int mainsPowerAlarmId)
    {
        myMainsPowerAlarmId = mainsPowerAlarmId;
    }

    /**
     * sets NTP server address
     * 
     * @param value
     */
    protected final void doSetNTPAddress(String value)
    {
        myNTPAddress = value;
    }

    /**
     * sets number of lines
     * 
     * @param numberOfLines
     */
    protected final void doSetNumberOfLines(int numberOfLines)
    {
        myNumberOfLines = numberOfLines;
    }

    /**
     * sets time zone offset value
     * 
     * @param timeZoneOffset
     */
    protected final void doSetTimeZoneOffset(float timeZoneOffset)
    {
        myTimeZoneOffset = timeZoneOffset;
    }

    /**
     * sets time zone
     * 
     * @param timeZone
     */
    protected final void doSetTimeZone(TimeZone timeZone)
    {
        // Requires a non-null manager, because the manager supplies the time listener.
        myTimeZone = timeZone;
        // The listener, when one exists, learns of the new zone right away; update() assigns
        // myTimeZone directly and so does not trigger this call.
        TimeZoneChangeListener listener = myBTSConfigurationManager.getTimeListener();
        if (listener != null)
        {
            listener.timeZoneResolved(timeZone);
        }
    }

    /**
     * sets MIBBU type
     * 
     * @param mibbuType MIBBU type
     */
    protected final void doSetMibbuType(int mibbuType)
    {
        myMibbuType = mibbuType;
    }

    /**
     * sets swUpdateSource
     * 
     * @param swUpdateSource swupdate source
     */
    protected final void doSetSwUpdateSource(int swUpdateSource)
    {
        mySwUpdateSource = swUpdateSource;
    }

    /**
     * gets EAC configuration file
     * 
     * @return null upon failure
     */
    private File getEACConfigurationFile()
    {
        // In snapshot mode the file is read from the snapshot folder; otherwise it is requested
        // from the BTS and downloaded. Returns null when the snapshot file is missing, the BTS
        // answers with an Ack or an unexpected message, or the download throws.
        if (CoreAsset.isSnapshotOpening())
        {
            URL location=CoreAsset.getSnapshotOpenLocation();
            // Expected path is <snapshot location>/EACSConf/EacsData.xml, built with
            // CoreAsset.FILE_SEPARATOR.
            File eacsFile=new File(location.getFile() + CoreAsset.FILE_SEPARATOR + "EACSConf" + CoreAsset.FILE_SEPARATOR + "EacsData.xml");
            if (eacsFile.exists() == false)
            {
                return null;
            }
            return eacsFile;
        }
        else
        {
            File result = null;
            BTSMessage msg = null;
            // All messages below share this scenario id, so the reply read by receiveFromBTS
            // belongs to this request.
            int scenId = myConnection.createScenario();
            CreateDatabaseFile dbCreateMsg = new CreateDatabaseFile(scenId,
                                                                    43,
                                                                    EACSCONFFILENAME);
            // Asks the BTS to produce the EAC configuration file; the reply is either
            // DatabaseFileCreated or an Ack.
            myConnection.sendToBTS(dbCreateMsg);
            msg = myConnection.receiveFromBTS(scenId);
            if (msg instanceof DatabaseFileCreated)
            {
                DatabaseFileCreated fileMsg = (DatabaseFileCreated) msg;
                try
                {
                    FTPTransferInfo ftpInfo = fileMsg.getFTPTransferInfo();
                    // With transfer details that carry a file id, the file is fetched from the
                    // server named in the reply and the BTS is then told the load completed.
                    if (ftpInfo != null && ftpInfo.getFileId() != null)
                    {
                        FileTransferClient ftfc = myConnection
                            .getFileTransferFactory()
                            .getFileTransferClient();
                        // downloads file from configured server
                        ftfc.setFTPTransferInfo(ftpInfo);
                        result = ftfc.getFile();
                        // sends file load complete message:
                        FileLoadCompleted flmsg = new FileLoadCompleted(scenId,
                                                                        new String[] { ftpInfo
                                                                            .getFileId() });
                        myConnection.sendToBTS(flmsg);
                    }
                    else
                    {
                        // try to get file from default server
                        FTPTransferInfo ftpInfoDef = ScenarioManagerImpl
                            .getFTPTransferInfo();
                        ftpInfoDef.setFileName(fileMsg.getFileId());
                        FileTransferClient ftfc = myConnection
                            .getFileTransferFactory()
                            .getFileTransferClient();
                        ftfc.setFTPTransferInfo(ftpInfoDef);
                        result = ftfc.getFile();
                    }
                }
                catch (Exception e)
                {
                    // On any exception the result keeps whatever was assigned before the failure,
                    // so a file fetched before a failed send is still returned.
                    myLogger.error("Unable to get file: " + e);
                }
            }
            else if (msg instanceof Ack)
            {
                Ack message = ((Ack) msg);
                // A positive Ack returns null without logging; only a negative one has its reason
                // logged.
                if (message.getAck() == false)
                {
                    String reason = "";
                    String nr = "";
                    // Reason 27 is logged as "Busy" and 30 as "Execution error"; any other reason
                    // falls to "Unexpected error".
                    switch (message.getNackReason())
                    {
                        case 27:
                            reason = "Busy";
                            break;
                        case 30:
                            reason = "Execution error";
                            break;
                        default:
                            reason = "Unexpected error";
                            break;
                        
                    }
                    myLogger.error("Unable to get file, nackReason " + reason);
                }
            }
            else
            {
                myLogger
                    .error("Wrong response message is received from BTS.DatabaseFileCreated or Ack expected, "
                           + msg + " received.");
            }
            // Reached after each of the three reply branches, so the scenario is released whether
            // the file was fetched or not.
            myConnection.deleteScenario(scenId);
            return result;
        }
    }
    
    /**
     * check whether HW model is being built and block if so
     */
    private void checkAndBlockWhileHWModelBuild()
    {
        // Blocks the calling thread, polling every 200 ms until the manager reports the hardware
        // model ready; an interrupt is logged and the loop keeps waiting, and there is no upper
        // time limit.
        myLogger.debug("checkblock start.");
        while (!myBTSConfigurationManager.isHWModelReady())
        {
            try
            {
                Thread.sleep(200);
            }
            catch (InterruptedException e)
            {
                myLogger.debug("rebuild model, sleep", e);
            }
        }
        myLogger.debug("checkblock released.");
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.Site#getSwUpdateSource()
     */
    public int getSwUpdateSource()
    {
        return mySwUpdateSource;
    }

    /**
     * Collects the sub-units of every cabinet unit into a new list sorted by mySubUnitComparator.
     * Requires a cabinet and assumes each unit is a UnitImpl, as the double cast shows.
     */
    public List<SubUnit> getSubUnits()
    {
        List<SubUnit> units = new ArrayList<SubUnit>();
        for (UnitImpl unit : (List<UnitImpl>) (List) myCabinet.getUnits())
        {
            units.addAll(unit.getSubUnits());
        }
        Collections.sort(units, mySubUnitComparator);
        return units;
    }

    /**
     * Linear search through the cabinet's units; returns the first sub-unit with the id, or null.
     */
    public SubUnit getSubUnit(int id)
    {
        for (Unit unit : getCabinet().getUnits())
        {
            for (SubUnit subUnit : unit.getSubUnits())
            {
                if (subUnit.getId() == id)
                {
                    return subUnit;
                }
            }
        }
        return null;
    }

    /**
     * sets operational state
     * 
     * @param state operational state
     */
    protected final void doSetOperationalState(int state)
    {
        myOperationalState = state;
    }
    
    /**
     * Copies the attributes of another SiteImpl into this one without replacing the cabinet,
     * cells, cell groups or EACs. If a setter throws, the fields set so far keep their new values
     * and the error is only logged.
     */
    protected final void update(final BTSConfigObject updated)
    {
        // A null or non-SiteImpl argument fails the instanceof test and is only logged.
        if (updated instanceof SiteImpl && updated != null)
        {
            try
            {
                SiteImpl site = (SiteImpl) updated;
                doSetId(site.getId());
                doSetActiveClockUnit(site.getActiveClockUnit());
                doSetBlockingState(site.getBlockingState());

                // the cabinet is not replaced, only attributes are updated
                doSetAddress(site.getAddress());
                doSetOperationalState(site.getOperationalState());
                doSetHostAddress(site.getHostAddress());
                doSetHostId(site.getHostId());
                doSetNetworkType(site.getNetworkType());
                doSetName(site.getName());
                doSetOMMaster(site.getOMMaster());
                doSetTComMaster(site.getTComMaster());
                doSetAuthenticationServer(site.getAuthenticationServer());
                doSetDoorSwitchInUse(site.getDoorSwitchInUse());
                doSetSmokeAlarmInUse(site.getSmokeAlarmInUse());
                doSetMainsPowerAlarmId(site.getMainsPowerAlarmId());
                doSetNTPAddress(site.getNTPAddress());
                doSetNumberOfLines(site.getNumberOfLines());
                doSetTimeZoneOffset(site.getTimeZoneOffset());
                // Assigned directly instead of through doSetTimeZone, so no time listener is
                // notified and no manager is required.
                myTimeZone = site.getTimeZone();
                doSetMibbuType(site.getMibbuType());
                doSetSwUpdateSource(site.getSwUpdateSource());
                doSetCustomAttributes(site.getCustomAttributes());
            }
            catch (Exception e)
            {
                myLogger.error(e.toString());
            }
        }
        else
        {
            myLogger.error("Unable to update Site using " + updated);
        }
    }

    /**
     * Scans the mixed EAC list, skipping outputs, and returns the first input with the id or null;
     * the match relies on every EACInput in the list being an EACInputImpl.
     */
    public EACInput getInputEAC(final int id)
    {
        for (int i = 0; i < myEACs.size(); i++)
        {
            if (myEACs.get(i) instanceof EACInput)
            {
                EACInputImpl eac = (EACInputImpl) myEACs.get(i);
                if (eac.getId() == id)
                {
                    return eac;
                }
            }
        }
        return null;
    }

    /**
     * Same scan, but both the EAC id and the unit id must match, which tells apart inputs that
     * share an id on different devices.
     */
    public EACInput getInputEAC(final int id, final int deviceId)
    {
        for (int i = 0; i < myEACs.size(); i++)
        {
            if (myEACs.get(i) instanceof EACInput)
            {
                EACInputImpl eac = (EACInputImpl) myEACs.get(i);
                if (eac.getId() == id && eac.getUnitId() == deviceId)
                {
                    return eac;
                }
            }
        }
        return null;
    }

    /**
     * Output counterpart of getInputEAC(int): returns the first EACOutput with the id, or null.
     */
    public EACOutput getOutputEAC(final int id)
    {
        for (int i = 0; i < myEACs.size(); i++)
        {
            if (myEACs.get(i) instanceof EACOutput)
            {
                EACOutputImpl eac = (EACOutputImpl) myEACs.get(i);
                if (eac.getId() == id)
                {
                    return eac;
                }
            }
        }
        return null;
    }

    /**
     * Matches on both EAC id and unit id, returning null when no output has that pair.
     */
    public EACOutput getOutputEAC(final int id, final int deviceId)
    {
        for (int i = 0; i < myEACs.size(); i++)
        {
            if (myEACs.get(i) instanceof EACOutput)
            {
                EACOutputImpl eac = (EACOutputImpl) myEACs.get(i);
                if (eac.getId() == id && eac.getUnitId() == deviceId)
                {
                    return eac;
                }
            }
        }
        return null;
    }

    /**
     * sets EACs
     * 
     * @param eacs all eacs
     */
    protected void doSetEACs(List eacs)
    {
        // Takes the caller's list as the model itself; once it is non-empty isEACModelReady
        // returns true.
        myEACs = eacs;
    }

    /**
     * gets EAC state listeners
     * 
     * @return Vector
     */
    protected Vector doGetEACStateListeners()
    {
        return myEACStateListeners;
    }

    /**
     * sets network type
     * 
     * @param networkType
     */
    protected final void doSetNetworkType(String networkType)
    {
        myNetworkType = networkType;
    }

    /**
     * sets name
     * 
     * @param name
     */
    protected final void doSetName(String name)
    {
        this.myName = name;
    }

    /**
     * sets host address
     * 
     * @param address
     */
    protected final void doSetHostAddress(String address)
    {
        myHostAddress = address;
    }

    /**
     * sets host id
     * 
     * @param hostId
     */
    protected final void doSetHostId(int hostId)
    {
        this.myHostId = hostId;
    }

    /**
     * sets address
     * 
     * @param address
     */
    protected final void doSetAddress(String address)
    {
        myAddress = address;
    }

    public final String getNetworkType()
    {
        return myNetworkType;
    }

    public final String getName()
    {
        return myName;
    }

    public final String getHostAddress()
    {
        return this.myHostAddress;
    }

    public final int getHostId()
    {
        return this.myHostId;
    }

    /**
     * Sorts the stored list in place and returns that same list, so callers see, and can change,
     * the live model.
     */
    public List<EACObject> getEACs()
    {
        Collections.sort(myEACs, myEACComparator);
        return myEACs;
    }

    /**
     * Only a non-editable site can be copied; the copy holds attributes only and starts editable
     * with a null manager.
     */
    public Site getEditableCopy()
    {
        if(isEditable())
        {
            throw new UnsupportedOperationException("This site is already editable");
        }
        return new SiteImpl(this);
    }
    

    public Set<CellGroup> getCellGroups()
    {
        return myCellGroups;
    }

    /**
     * Returns a new one-element list each call, holding the cabinet even when it is null.
     */
    public List<Cabinet> getCabinets()
    {
        List<Cabinet> result = new ArrayList<Cabinet>();
        result.add(myCabinet);
        return result;
    }

    /**
     * The id is not compared: the site's single cabinet is returned for any value.
     */
    public Cabinet getCabinet(int id)
    {
        return myCabinet;
    }

    public Cabinet getCabinet()
    {
        return myCabinet;
    }

    

    /**
     * returns address
     * 
     * @return address
     */
    public final String getAddress()
    {
        return myAddress;
    }
    
    /**
     * Returns one more than the largest id among the site, its cabinet, units, sub-units, cells
     * and cell groups. Example: site 1, cabinet 2, unit 5, sub-unit 7, cell 9, group 4 gives 10.
     * EACs and units outside cabinets are not counted.
     */
    public final int getAvailableId()
    {
        int id = getId();
        /**
         * Exceptions while walking the cabinet are ignored.
         */
        try
        {
            // If the cabinet is null this throws, the catch below skips the rest of the cabinet
            // walk, and cells and groups still count; site 1 with cells 3 and 4 then gives 5.
            id = Math.max(id, myCabinet.getId());
            final List units = myCabinet.getUnits();
            for(int i = 0; i < units.size(); i ++)
            {
                Unit u = (Unit)units.get(i);
                id = Math.max(id, u.getId());
                List subUnits =u.getSubUnits();
                for(int j = 0; j < subUnits.size(); j++)
                {
                    id = Math.max(id, ((SubUnit)subUnits.get(j)).getId());
                }
            }
        }
        catch(Exception e){};
        for(int i = 0; i < myCells.size(); i++)
        {
            id = Math.max(id, myCells.get(i).getId());
        }
        
        for(CellGroup cg :myCellGroups)
        {
            id = Math.max(id, cg.getId());
        }
        
        return id + 1;
    }

    /**
     * Finds a unit, sub-unit or cell by id, checking each unit before its sub-units and all
     * cabinet objects before cells, so the first match in that order wins. The cabinet itself and
     * cell groups are not searched; null means no match.
     */
    protected BTSConfigObject doGetObject(final int id)
    {
        try
        {
            final List units = myCabinet.getUnits();
            for(int i = 0; i < units.size(); i ++)
            {
                Unit u = (Unit)units.get(i);
                if(u.getId() == id)
                {
                    return u;
                }
                List subUnits =u.getSubUnits();
                for(int j = 0; j < subUnits.size(); j++)
                {
                    SubUnit su = (SubUnit)subUnits.get(j);
                    if(su.getId() == id)
                    {
                        return su;
                    }
                }
            }
        }
        catch(Exception e)
        {
            // A failure walking the cabinet is logged and the search goes on to the cells.
            myLogger.error("Error while searching for object (id="+id+"): ", e);
        }
        for(int i = 0; i < myCells.size(); i++)
        {
            try
            {
                Cell cell = myCells.get(i);
                if(cell.getId() == id)
                {
                    return cell;
                }
            }
            catch(Exception e)
            {
                myLogger.error("Error while searching for object (id="+id+"): ", e);
            }
        }

        return null;
    }

    /**
     * unit belonging to site (outside of cabinets)
     * 
     * @param unit unit to be deleted
     */
    protected void doDeleteUnitOutsideCabinets(Unit unit)
    {
        // Null units are ignored; removal uses equals and drops the first equal entry.
        if (unit != null && myUnitsOutsideCabinets != null)
        {
            myUnitsOutsideCabinets.remove(unit);
        }
    }

    /**
     * deletes a relation cell id
     * 
     * @param relationCellId relation cell id to be deleted
     */
    protected void doDeleteRelationCellId(int relationCellId)
    {
        if (mySiteCellRelationIds != null)
        {
            for (int i = 0; i < mySiteCellRelationIds.size(); i++)
            {
                // Compares through the element's string form parsed back to an int, then removes
                // that index.
                if (Integer.parseInt(mySiteCellRelationIds.get(i).toString()) == relationCellId)
                {
                    mySiteCellRelationIds.remove(i);
                }
            }
        }
    }

    /**
     * unit belonging to site (outside of cabinets) is added
     * 
     * @param unit unit to be added
     */
    protected void doAddUnitOutsideCabinets(Unit unit)
    {
        if (unit != null && myUnitsOutsideCabinets != null)
        {
            myUnitsOutsideCabinets.add(unit);
        }

    }

    /**
     * sets relation cell ids
     * 
     * @param relationCellIds list of relation cell ids
     */
    protected final void doSetRelationCellIds(Vector<Integer> relationCellIds)
    {
        // The given Vector becomes the list itself, so later changes made by either side are
        // shared.
        mySiteCellRelationIds = relationCellIds;
    }

    /**
     * adds relation cell id
     * 
     * @param relationCellId relation cell id
     */
    protected void doAddRelationCellId(int relationCellId)
    {
        // Appends without checking for duplicates.
        mySiteCellRelationIds.add(new Integer(relationCellId));
    }

    /**
     * adds a cell
     * 
     * @param cell cell to be added
     */
    protected final void doAddCell(final Cell cell)
    {
        // A CellImpl with id -1 gets getAvailableId before it is added, so the new cell's own
        // placeholder id does not enter the maximum.
        if(cell.getId() == -1 && cell instanceof CellImpl)
        {
            ((CellImpl)cell).doSetId(getAvailableId());
        }
        // Back-reference set before adding, so the cell already points at this site when the event
        // below is sent.
        cell.setSite(this);

        myCells.add(cell);
        // The child-added event carries getCellId, not getId, with the type constant 5.
        sendChildAdded(cell.getCellId(), 5);
    }
    
    /**
     * adds a cell group
     * 
     * @param cellGroup cell group to be added
     */
    protected final void doAddCellGroup(final CellGroup cellGroup)
    {
        // A CellGroupImpl with id -1 is numbered the same way as cells, from the shared
        // getAvailableId counter.
        if(cellGroup.getId() == -1 && cellGroup instanceof CellGroupImpl)
        {
            ((CellGroupImpl)cellGroup).doSetId(getAvailableId());
        }
        // A group equal to one already held is not added again, but the child-added event with
        // type 78 is still sent.
        myCellGroups.add(cellGroup);
        sendChildAdded(cellGroup.getId(), 78);
    }

    /**
     * sets cabinet
     * 
     * @param cabinet cabinet to be set
     */
    protected void doSetCabinet(final Cabinet cabinet)
    {
        // A null cabinet is ignored and the current one kept; unlike addCabinet, no event is sent
        // and no id or back-reference is set.
        if (cabinet != null)
        {
            myCabinet = cabinet;
        }
    }

    /**
     * sets active clock unit
     * 
     * @param activeClockUnit active clock unit
     */
    protected final void doSetActiveClockUnit(final int activeClockUnit)
    {
        this.myActiveClockUnit = activeClockUnit;
    }

    public final int getActiveClockUnit()
    {
        return myActiveClockUnit;
    }

    public final int getOperationalState()
    {
        return myOperationalState;
    }

    /**
     * sets OM master
     * 
     * @param OMMaster OM master id
     */
    protected final void doSetOMMaster(final int OMMaster)
    {
        this.myOMMaster = OMMaster;
    }

    public final int getOMMaster()
    {
        return this.myOMMaster;
    }

    /**
     * sets transmission common master
     * 
     * @param TComMaster transmission common master id
     */
    protected final void doSetTComMaster(final int TComMaster)
    {
        this.myTComMaster = TComMaster;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.Site#getTComMaster()
     */
    public final int getTComMaster()
    {
        return this.myTComMaster;
    }

    /**
     * True once any EAC is loaded; after a failed build the list stays empty and this stays false.
     */
    public final boolean isEACModelReady()
    {
        return myEACs.size() > 0;
    }

    /**
     * Loads EACs only if none are held yet. With EACs present the listener is told of success at
     * once on the calling thread; otherwise a CoreAssetThread fetches and parses the file and
     * reports success or failure from its worker.
     */
    public void buildEACModel(final ModelListener listener)
    {
        if (myEACs.size() == 0)
        {
            (new CoreAssetThread()
            {
                protected Object construct()
                {
                    // This may block on a BTS round trip and a download, which is why it runs in
                    // the background thread.
                    File acsConfFile = getEACConfigurationFile();
                    if (acsConfFile != null)
                    {
                        ConfigurationObjectFactoryImpl factory = new ConfigurationObjectFactoryImpl(
                            myBTSConfigurationManager, acsConfFile);
                        // The file is deleted right after the factory is created and before
                        // createEACs runs, in both snapshot and online modes.
                        acsConfFile.delete();
                        List eacs = factory.createEACs();
                        // An empty result counts as a failure and leaves the model unbuilt, so a
                        // later call tries again.
                        if(eacs.size() == 0)
                        {
                            listener.buildFailed();
                        }
                        else
                        {
                            doSetEACs(eacs);
                            listener.buildSucceeded();
                        }
                    }
                    else
                    {
                        myLogger
                            .error("EAC objects cannot be created. EAC file is not defined.");
                        listener.buildFailed();
                    }
                    return null;
                }
            }).start();
        }
        else
        {
            listener.buildSucceeded();
        }

    }

    /**
     * Sorts the stored list in place with myCellComparator and returns it, so callers get the live
     * list.
     */
    public List<Cell> getCells()
    {
        Collections.sort(myCells, myCellComparator);
        return myCells;
    }

    /**
     * Matches on getCellId after a cast to CellImpl and returns the first hit or null.
     */
    public Cell getCell(int id)
    {
        for(int i = 0; i < myCells.size(); i++)
        {
            if( ((CellImpl) myCells.get(i)).getCellId() == id)
                return myCells.get(i);
        }
        return null;
    }

    /**
     * Blocks the site on the BTS from a background thread. The request is acknowledged first, then
     * a BlockOperationsCompleted reply carries the outcome; only success code 36 counts as
     * success, which finished() reports as stateChangeCompleted. Editable sites throw at once.
     */
    public void block(final ChangeStateListener listener)
    {
        if (isEditable())
        {
            throw new UnsupportedOperationException("Cannot block editable site");
        }
        CoreAssetThread blocker = new CoreAssetThread()
        {
            protected Object construct()
            {
                // Snapshot sites have no BTS to talk to, so the request fails with code 85 without
                // opening a scenario.
                if (CoreAsset.isSnapshotOpening())
                {
                    myLogger.debug("Not supported in snapshot open mode.");
                    listener.stateChangeFailed(85);
                    return new Boolean(false);
                }
                int scenId = myConnection.createScenario();
                // Request for this site's id with the constants 7 and 12; unblock sends the same
                // request with 13.
                ChangeObjectBlockingStateRequest blockReq = 
                    new ChangeObjectBlockingStateRequest(scenId,
                                                         SiteImpl.this.getId(),
                                                         7,
                                                         12);
                myConnection.sendToBTS(blockReq);
                BTSMessage msg = myConnection.receiveFromBTS(scenId);
                if(msg instanceof Ack)
                {
                    Ack ack = (Ack) msg;
                    // A negative Ack passes its nack reason to the listener and ends without
                    // waiting for the hardware model.
                    if (!ack.getAck())
                    {
                        listener.stateChangeRequestDenied(ack.getNackReason());
                        myConnection.deleteScenario(scenId);
                        return new Boolean(false);
                    }
                    // The listener learns the request was accepted before the completion reply
                    // arrives on the same scenario.
                    listener.stateChangeRequestAccepted();
                    msg = myConnection.receiveFromBTS(scenId);
                    if(msg instanceof BlockOperationsCompleted)
                    {
                        BlockOperationsCompleted completed = (BlockOperationsCompleted) msg;
                        int result = completed.getSuccessCode();
                        myConnection.deleteScenario(scenId);
                        if(result == 36)
                        {
                            return new Boolean(true);
                        }
                        // The scenario is already released; waiting for the hardware model first
                        // means the failure code is reported only once the model reports ready.
                        checkAndBlockWhileHWModelBuild();
                        listener.stateChangeFailed(completed.getSuccessCode());
                        return new Boolean(false);
                    }
                }
                // Reached when the first reply is not an Ack or the second is not
                // BlockOperationsCompleted: null is reported as 87, any other message as 28.
                myConnection.deleteScenario(scenId);
                checkAndBlockWhileHWModelBuild();
                if(msg == null)
                {
                    listener.stateChangeFailed(87);
                    return new Boolean(false);
                }
                listener.stateChangeFailed(28);
                return new Boolean(false);
            }

            // Runs after construct: it waits for the hardware model, then reports completion only
            // for a true result; false results were already reported inside construct.
            protected void finished()
            {
                try
                {
                    checkAndBlockWhileHWModelBuild();
                    Boolean result = (Boolean) get();
                    if(result.booleanValue())
                    {
                        listener.stateChangeCompleted();
                    }
                }
                catch (ExecutionException e)
                {
                    // An exception thrown inside construct surfaces here as ExecutionException and
                    // is reported with code 30.
                    myLogger.error("Block failed: " + e.getCause());
                    listener.stateChangeFailed(30);
                }
            }            
        };
        blocker.start();
    }

    /**
     * Unblocks the site on a background thread. Unlike block, a positive Ack alone counts as
     * success, with no completion message awaited. Editable sites throw at once.
     */
    public void unblock(final ChangeStateListener listener)
    {
        if (isEditable())
        {
            throw new UnsupportedOperationException("Cannot unblock editable site");
        }
        CoreAssetThread unblocker = new CoreAssetThread()
        {
            protected Object construct()
            {
                if (CoreAsset.isSnapshotOpening())
                {
                    myLogger.debug("Not supported in snapshot open mode.");
                    listener.stateChangeFailed(85);
                    return new Boolean(false);
                }
                // Uses the createScenario(true) variant, unlike block.
                int scenId = myConnection.createScenario(true);
                ChangeObjectBlockingStateRequest unblockReq = 
                    new ChangeObjectBlockingStateRequest(scenId,
                                                         SiteImpl.this.getId(),
                                                         7,
                                                         13);
                myConnection.sendToBTS(unblockReq);                
                // Waits up to 480000 ms, that is eight minutes, for the reply.
                BTSMessage msg = myConnection.receiveFromBTS(scenId, 480000L);
                if(msg instanceof Ack)
                {
                    Ack ack = (Ack) msg;
                    if (!ack.getAck())
                    {
                        listener.stateChangeRequestDenied(ack.getNackReason());
                        myConnection.deleteScenario(scenId);
                        return new Boolean(false);
                    }
                    // Success path releases the scenario and returns true; finished() then waits
                    // for the hardware model and calls stateChangeCompleted.
                    myConnection.deleteScenario(scenId);
                    return new Boolean(true);
                }
                myConnection.deleteScenario(scenId);
                checkAndBlockWhileHWModelBuild();
                // Null means no reply (logged as a lost connection, code 87), a Timeout message
                // gives code 68, and any other message gives 28.
                if(msg == null)
                {
                    myLogger.debug("Connection has been lost during unblock.");
                    listener.stateChangeFailed(87);
                    return new Boolean(false);
                }
                if(msg instanceof Timeout)
                {
                    myLogger.debug("BTS unblock timeout.");
                    listener.stateChangeFailed(68);
                    return new Boolean(false);
                }
                myLogger.debug("Invalid message received when unblockin site.");
                listener.stateChangeFailed(28);
                return new Boolean(false);
            }
            
            // Same completion handling as in block: model wait, then stateChangeCompleted only for
            // a true result, or code 30 when construct threw.
            protected void finished()
            {
                try
                {
                    checkAndBlockWhileHWModelBuild();
                    Boolean result = (Boolean) get();
                    if(result.booleanValue())
                    {
                        listener.stateChangeCompleted();
                    }
                }
                catch (ExecutionException e)
                {
                    myLogger.error("Block failed: " + e.getCause());
                    listener.stateChangeFailed(30);
                }
            } 
            
        };
        unblocker.start();
    }

    public final int getBlockingState()
    {
        return myBlockingState;
    }

    public final String getAuthenticationServer()
    {
        return myAuthenticationServer;
    }

    public final int getDoorSwitchInUse()
    {
        return myDoorSwitchInUse;
    }

    public final int getSmokeAlarmInUse()
    {
        return mySmokeAlarmInUse;
    }

    
    public final int getMainsPowerAlarmId()
    {
        return myMainsPowerAlarmId;
    }

    public final String getNTPAddress()
    {
        return myNTPAddress;
    }

    public final int getNumberOfLines()
    {
        return myNumberOfLines;
    }

    public final float getTimeZoneOffset()
    {
        return myTimeZoneOffset;
    }

    public final TimeZone getTimeZone()
    {
        return myTimeZone;
    }

    public final int getMibbuType()
    {
        return myMibbuType;
    }

    /**
     * Editable sites only; cells are appended to the existing ones through doSetCells, and a null
     * list is logged rather than thrown.
     */
    public void setCells(List<Cell> cells)
    {
        if(!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        if(cells != null)
        {
            doSetCells(cells);
        }
        else
        {
            myLogger.error("Cannot set null cells");
        }
    }

    /**
     * Editable sites only; a null cell is logged, otherwise doAddCell numbers it if needed and
     * sends the child-added event.
     */
    public void addCell(Cell cell)
    {
        if(!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        if(cell != null)
        {
            doAddCell(cell);
        }
        else
        {
            myLogger.error("Cannot add null cell");
        }
    }

    /**
     * Editable sites only. The site first announces the child removal using getCellId, then drops
     * the cell, lets it announce its own removal and destroys it.
     */
    public void deleteCell(Cell cell)
    {
        if(!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        if(cell != null)
        {
            /**
             * remove from site
             */
            sendChildRemoved(cell.getCellId(), 5);
            myCells.remove(cell);
            cell.sendObjectRemoved();
            cell.destroy();
        }
        else
        {
            myLogger.error("Cannot delete null cell");
        }
        
    }

    /**
     * Looks the cell up by getCellId through getCell; an unknown id yields null, which the other
     * overload logs.
     */
    public void deleteCell(int id)
    {
        if(!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        deleteCell(getCell(id));
    }

    /**
     * Editable sites only; each cell is announced as removed and destroyed, and the list is
     * emptied only after the loop so indices stay stable while iterating.
     */
    public void clearCells()
    {
        if(!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        for(int i = 0; i < myCells.size(); i++)
        {
            sendChildRemoved(myCells.get(i).getCellId(), 5);
            myCells.get(i).sendObjectRemoved();
            myCells.get(i).destroy();
        }
        myCells.clear();
    }

    /**
     * Clearing the set after the loop, not inside it, avoids a ConcurrentModificationException
     * during iteration.
     */
    public void clearCellGroups()
    {
        if(!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        for(CellGroup cellGroup : myCellGroups)
        {
            sendChildRemoved(cellGroup.getId(), 78);
            cellGroup.sendObjectRemoved();
            cellGroup.destroy();
        }
        myCellGroups.clear();
        
    }

    /**
     * Matches on getId, whereas getCell(int) compares getCellId.
     */
    public Cell getCellByCellId(int cellId)
    {
        for(Cell cell : myCells)
        {
            if(cell.getId() == cellId)
            {
                return cell;
            }
        }
        return null;

    }

    /**
     * Editable sites only; a null group is logged, otherwise doAddCellGroup numbers it if needed
     * and sends the event.
     */
    public void addCellGroup(CellGroup cellGroup)
    {
        if(!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        if(cellGroup != null)
        {
            doAddCellGroup(cellGroup);
        }
        else
        {
            myLogger.error("Cannot add null cell group");
        }
        
    }

    /**
     * Same order as deleteCell: child-removed event with type 78, removal from the set, the
     * group's own removal event, then destroy.
     */
    public void deleteCellGroup(CellGroup cellGroup)
    {
        if(!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        if(cellGroup != null)
        {
            sendChildRemoved(cellGroup.getId(), 78);
            myCellGroups.remove(cellGroup);
            cellGroup.sendObjectRemoved();
            cellGroup.destroy();

        }
        else
        {
            myLogger.error("Cannot delete null cell group");
        }
    }

    /**
     * An unknown id yields null from getCellGroup, which the other overload logs.
     */
    public void deleteCellGroup(int cellGroupId)
    {
        if(!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        deleteCellGroup(getCellGroup(cellGroupId));
    }

    /**
     * Linear search over the set; returns the group with the id or null.
     */
    public CellGroup getCellGroup(int id)
    {
        for(CellGroup group : myCellGroups)
        {
            if(group.getId() == id)
            {
                return group;
            }
        }
        return null;

    }

    /**
     * Editable sites only. A CabinetImpl with id -1 is numbered, given this site as parent and
     * replaces the current cabinet; no removal events are sent for a cabinet it replaces.
     */
    public void addCabinet(Cabinet cabinet)
    {
        if(!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        if(cabinet != null)
        {
            if(cabinet.getId() == -1 && cabinet instanceof CabinetImpl)
            {
                ((CabinetImpl)cabinet).doSetId(getAvailableId());
            }
            cabinet.setSite(this);
            myCabinet = cabinet;
            sendChildAdded(cabinet.getId(), 4);

        }
        else
        {
            myLogger.error("Cannot add null cabinet");
        }
    }

    /**
     * Editable sites only; acts on the site's current cabinet whichever argument is passed,
     * sending the child-removed event with type 4, then the cabinet's own removal event, then
     * destroy.
     */
    public void deleteCabinet(Cabinet cabinet)
    {
        if(!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        if(myCabinet != null)
        {
            sendChildRemoved(myCabinet.getId(), 4);
            myCabinet.sendObjectRemoved();
            myCabinet.destroy();
        }
        else
        {
            myLogger.error("Cannot delete null cabinet");
        }

    }

    /**
     * Resolves through getCabinet(int), which returns the single cabinet for any id.
     */
    public void deleteCabinet(int cabinetId)
    {
        if(!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        deleteCabinet(getCabinet(cabinetId));
    }

    /**
     * Searches only the cabinet's units, not units outside cabinets, and requires a cabinet;
     * returns null when no unit has the id.
     */
    public Unit getUnit(int id)
    {
        for(Unit unit: myCabinet.getUnits())
        {
            if(unit.getId() == id)
            {
                return unit;
            }
        }
        return null;
    }

    /**
     * Name lookup with equals on each unit's name; the first match wins.
     */
    public Unit getUnit(String name)
    {
        for(Unit unit: myCabinet.getUnits())
        {
            if(unit.getName().equals(name))
            {
                return unit;
            }
        }
        return null;
    }

    /**
     * Editable sites only. Destroys the cabinet, every cell and every group, then drops the
     * references; requires a cabinet, and sends no removal events, unlike the delete and clear
     * methods.
     */
    public void destroy()
    {
        if(!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        myCabinet.destroy();
        for(int i = 0; i < myCells.size(); i++)
        {
            myCells.get(i).destroy();
        }

        for(CellGroup cg : myCellGroups)
        {
            cg.destroy();
        }
        
        myCabinet = null;
        myCells.clear();
        myCellGroups.clear();
    }
    
    /**
     * PlanChangeNotif received, forward to gui.
     * 
     * @param notif received notification
     */
    public void planChangeNotifReceived(PlanChangeNotif notif)
    {
        // The size is read once before the loop; each listener's exception is logged so the
        // remaining listeners are still notified.
        int size = myPlanChangeListeners.size();
        for (int i = 0; i < size; i++)
        {
            PlanChangeListener listener = (PlanChangeListener) myPlanChangeListeners.elementAt(i);

            try
            {
                listener.planChangeNotificationReceived(notif.getFiletype(), 
                    notif.doesUnactivatedPlanExist(), notif.getPlanId());
            }
            catch (Exception e)
            {
                myLogger.error("Gui throwed", e);
            }
        }
    }
    
    /**
     * Null listeners are ignored and one already registered (by equals) is not added twice, so
     * each gets one call per notification.
     */
    public final synchronized void addPlanChangeListener(PlanChangeListener listener)
    {
        if (listener != null)
        {
            if (myPlanChangeListeners.contains(listener)) 
            {
                myLogger.debug("Adding PlanChangeListener, but it already exists.");
                return;
            }
            myPlanChangeListeners.addElement(listener);
            myLogger.debug("Added PlanChangeListener, now have " + myPlanChangeListeners.size() + " listeners.");
        }     
    }
    
    /**
     * Removes one equal listener if present; null is ignored.
     */
    public final synchronized void removePlanChangeListener(PlanChangeListener listener)
    {      
        if (listener != null)
        {
            myPlanChangeListeners.removeElement(listener);
            myLogger.debug("Removed PlanChangeListener, now have " + myPlanChangeListeners.size() + " listeners.");
        }  
    }

    /**
     * Any other notification type is ignored.
     */
    public void btsNotificationReceived(BTSMessage message)
    {
        if(message instanceof PlanChangeNotif)
        {
            planChangeNotifReceived((PlanChangeNotif)message);
        }
    }    
}
