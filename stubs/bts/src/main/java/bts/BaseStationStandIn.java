package bts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for a base station (BTS), the device that the launcher connects to and that the message
 * layer com.nokia.em.bts.rp.master and the managers' scenarios (com.nokia.em.bts.coreasset) talk
 * to. A base station is a device: this stand-in answers, on 127.0.0.1, what the program sends,
 * doing the plain work itself from what it is sent and from what it keeps. Its units, antenna lines
 * and battery are installed with addUnit, addAntennaLine and setBatteryBackupTime, the cells'
 * performance counters are set with addPmCounter; a request that names a unit or antenna line it
 * does not have gets a NACK (unknownObject). It also stands in for
 * the base station's transport module (managed objects given with addManagedObject, software
 * with setActiveBuild).
 * <ul>
 * <li>On PORT it speaks the layer's protocol: HTTP-framed XML messages (root BTSMessage, header
 * BTSMessageHdr) on one plain socket. A hand shake GET is answered with 401 (a login is needed)
 * and interface version 1.0. A TLS hello is refused by closing the socket, so the client goes on
 * without TLS. It answers:
 * <ul>
 * <li>LoginRequest: checked against the user and its password (LoginResponse, with _failReason
 * invalidLogin when they differ; writeAccessReserved, naming the holder in an ActiveConnection, when
 * another session holds the write access (reserveWriteAccess) and the login is not read-only); one that names no user (an empty _userName) is a NACK
 * (invalidMessage). ModifyUserRequest changes that password when the user and the
 * old password are right (ModifyUserResponse, else with _failReason invalidLogin).</li>
 * <li>FileTransferProtocolRequest: HTTP. FileLoadRequest: a FileLoadPrepare (_cause successful)
 * listing every file of FOLDER (only the named one when the request has a _fileId), each with the
 * address of the file server. FileLoadCompleted and Disconnect: acknowledged.</li>
 * <li>AlarmStatusRequest: acknowledged, then each alarm it was started with as an AlarmObservation
 * notification, ended by an AlarmStatusReply.</li>
 * <li>ChangeDACWordRequest sets the clock's DAC word (of the unit that _unitId names),
 * acknowledged; ReadDACWordRequest answers it in a ReadDACWordReply, without a _dacWord while none
 * was set.</li>
 * <li>ResetRequest: acknowledged. ResetModuleRequest (GPS module of a unit): acknowledged.
 * ChangeGPSTakeOverModeRequest keeps the unit's take-over mode, acknowledged.</li>
 * <li>SWVersionRequest: a SWVersionReply naming the build description CurrentBD.xml of FOLDER
 * (its software version) to fetch, failed while FOLDER has none.</li>
 * <li>LicenceUpdateRequest: acknowledged, then the licence file is fetched over HTTP from the
 * server the request names and kept (LicenceUpToDate: successful, licenceAlreadyExists or
 * operationFailed). LicenceQueryRequest lists the kept licences (all, the _fileId or the
 * _featureCode asked for; a licence file's own _featureCode and _featureName are its feature) in a
 * LicenceQueryReply, missingLicence or missingFeature when none fits. LicenceFileDeleteRequest
 * removes one (LicenceFileDeleteReply, missingLicence when it is not kept).</li>
 * <li>BatteryBackupTimeNotifRequest: a BatteryBackupTimeNotification with the minutes the battery
 * lasts (NACK unknownObject without a battery).</li>
 * <li>TemperatureReportRequest: a TemperatureReportResponse with the module temperature set with
 * setModuleTemperature (_moduleTemperature, _status successful); _status failed while none is
 * set.</li>
 * <li>StartTestRequest starts a test, kept as running (StartTestResponse ok);
 * ActiveTestListRequest lists the running tests; StopTestRequest stops one of the type it names
 * (StopTestResponse ok, or noTest). A cabinet test (cabinetTest) tests each unit (Eth) and antenna
 * line (Ant): its StartTestResponse names a test list file to fetch; once fetched
 * (FileLoadCompleted) a TestReportNotifCab gives each verdict, pass when the success limit asked
 * for (_successLimitPermillage) is at most 1000, and a TestCompletedNotif the whole result;
 * without units it is invalidState. An RF test (a StartTestRequest holding RFTest elements: PIM
 * sweep, PIM DTP, PIM desensitization, RF scanning) on antenna lines that are installed writes a
 * result file, a line per cell with what was asked for it (test, antenna, _lcrId, _txPower,
 * _startFrequency, _stopFrequency); the StartTestResponse (ok) is followed by a FileLoadPrepare
 * offering that file, and once it is fetched (FileLoadCompleted) a TestCompletedNotif
 * (_rfTestSuccess ok); an antenna line not installed is invalidData.</li>
 * <li>ChangeDirectAccessStatusRequest keeps the direct access state, acknowledged.
 * EACInputEnableChangeRequest and EACOutputStateChangeRequest keep the state of a unit's alarm
 * line (EACInputEnableChangeReply/EACOutputStateChangeReply, _nackReasonEAC noChange when it has
 * that state already, unknownObject for an unknown unit). ChangePowerLineStateRequest keeps the
 * state of a system module's power line: acknowledged, then PowerOperationsCompleted.</li>
 * <li>TiltConfigureRequest keeps an antenna line's tilt range, TiltCalibrateRequest calibrates it
 * (angle 0), TiltSetAngleRequest sets the angle, acknowledged; an angle outside the range is a
 * NACK badValue. PIMMonitoringStateRequest starts or stops PIM monitoring of the antenna lines it
 * names, acknowledged.</li>
 * <li>CancelTroubleShootingReadyRequest: acknowledged.</li>
 * <li>AC8021XParamsUpdateRequest and ACNacsParamsUpdateRequest keep the 802.1X port access and the
 * access control server parameters, acknowledged; a port access switch other than true or false,
 * or a proxy port that is no port number, is a NACK badValue. ACNonOpBackhaulParamsUpdateRequest
 * keeps the non operator-owned backhaul parameters it holds (each element as sent, the NE3S server
 * list with its items), acknowledged; a CMP server port that is no port number is a NACK
 * badValue. GetACNonOpBackhaulParamsRequest lists the ones kept
 * (GetACNonOpBackhaulParamsResponse, empty while none was updated).</li>
 * <li>SWUpdateRequest (the commissioning manager's site configuration file, SCF): acknowledged,
 * then the file is fetched over HTTP from the server the request names; a well-formed XML file is
 * kept as the SCF and served on PORT+1 (SWUpToDate successful), else SWUpToDate failed
 * (_updateError fileTransferFailed or invalidFile). ParseCommissionDataRequest: a
 * ParseCommissionDataReply, with _dataParsingNackReason fileNotFound while no SCF is kept.
 * CommissioningRequest: a CommissioningReply naming the kept SCF (FTPTransferInfo), none while no
 * SCF was sent.</li>
 * <li>PerformanceDataRequest: a PerformanceDataResponse (successful) offering a gzipped PM file
 * (OMeS) of the current 15-minute interval with the counters of each cell kept (given with
 * addPmCounter); no file while no counter is kept.</li>
 * <li>FileLoadPrepare (a file sent to the base station): the file is fetched over HTTP from the
 * server it names and kept in FOLDER as the file of its _fileType, then a FileLoadCompleted
 * (_cause successful; fileNotFound when it cannot be fetched; validationFailure when a FileInfo
 * _checksum is not the file's Adler-32 sum). FileActivationRequest activates the file of its
 * _fileType (FileActivationAck successful, reset coverage none; fileNotFound while none was
 * sent).</li>
 * <li>CreateTroubleShootingData (the technical log, as the managers' BTS log files and snapshots fetch it):
 * acknowledged; the FileLoadRequest of the same sequence number that follows is answered with a FileLoadPrepare
 * per log file, the last with _lastFile true: a gzipped log per module of its ModuleCoverage (_module; the base
 * station's own, BTS, when none is named), naming the module and the coverage asked for (_logCoverage), served
 * on PORT+1.</li>
 * <li>ExtendedLoggingModeRequest (the log collection's and the fault diagnosis log's logging categories: AaSyslog,
 * AaTracelog, TtiTracelog) keeps each LoggingCategory as sent; a category set active starts its log file
 * (&lt;category&gt;_&lt;sequence number&gt;.log, served on PORT+1), which it keeps. The
 * ExtendedLoggingModeResponse names each category with its _cause: successful, failed for a category the base
 * station has not. ExtendedLoggingModeStatusRequest: an ExtendedLoggingModeStatusResponse with the categories kept
 * and the log files (LogFiles: _fileId, _size in bytes); ExtendedLoggingModeStatusEndRequest: acknowledged.</li>
 * <li>FileDeleteRequest deletes the files of FOLDER it names (_fileId), acknowledged; if one of
 * them is not there none is deleted (NACK unknownObject).</li>
 * <li>RadParamsSetRequest keeps radio parameters per SW component (_btsSwSC); factory defaults
 * remove them (all when none is listed); a negative value is outOfRange (RadParamsSetResponse).
 * RadParamsGetRequest lists the ones kept, all or the index numbers asked for
 * (RadParamsGetResponse).</li>
 * <li>SFPDiagnosticDataMonitoringStartRequest: acknowledged, then a
 * SFPDiagnosticDataMonitoringNotification with the managed objects kept (addManagedObject) of
 * class LINK and HWPORT as RAML, each as created. SFPDiagnosticDataMonitoringStopRequest (same
 * sequence number): acknowledged, NACK invalidState when no monitoring runs.</li>
 * <li>The transport module's XML over HTTP (the TRS manager's XOH commands, com.nokia.em.bts.trs.xoh),
 * on the same connection, after the same log-in. Its managed objects (class, distName, parameters)
 * and running build are given with addManagedObject and setActiveBuild. RAMLRequest (the XML
 * declaration of the RAML document inside it, as the command-line tools send it, is skipped): each
 * managedObject in it is carried out by its operation: query (the object and those below it),
 * create, update (the default; its p parameters are kept) or delete. The RAMLResponse (_lastMsg
 * true) holds a status (p name="status": OK when every object was carried out, else NOK), the
 * queried objects in a raml document (cmData, managedObject, p) and an error
 * element (distName, operation; unknownObject, or objectExists for a create) for each object not
 * carried out; each changed object then comes in a RAMLNotification. (082's RamlCmd and
 * RamlResponseParser keep the envelope and answer element names in hidden strings, so this layout
 * is the stand-in's own; the RAMLRequest's bare managedObject elements are what RamlCmd sends.)
 * TRSRequest holds one SOAP
 * request XxxReq, answered by a TRSResponse with XxxRsp, status success or fail with failureReason
 * (failureCode, failureText): swInventoryReq lists the builds (bldData, fileData: fileName,
 * fileVersion, fileIntegrity, usageStatus active or passive); swDownloadReq fetches the build
 * description named in fileRetrievalInfo over HTTP (fileTransferFailed if it cannot), the build
 * named after the file, its version the root's version attribute; swActivateReq makes a
 * downloaded build the active one (unknownBuild otherwise); swDownloadAbortReq and swSaveReq are
 * acknowledged (the saved file kept); modifyParameterReq keeps its elements, which
 * retrieveParameterReq lists; modifyStateReq sets a state of a managed object (unknownObject for
 * an unknown one), then notifies it in a TRSNotification (stateChangeInd); measDataReq of scope
 * all gives the intervals asked for (the current one as interval 0 when included), each with the
 * parameters of the objects kept whose names end with Counter (invalidScope for another scope).
 * Any other SOAP request fails (unknownRequest).</li>
 * <li>CreateDatabaseFile of the site configuration database (configDb): a DatabaseFileCreated
 * naming the hardware description siteconf.xml of FOLDER (site, cabinet, units, as the
 * configuration manager reads them) to fetch; NACK unknownObject while FOLDER has none, or for
 * another database.</li>
 * <li>ChangeCellBlockingStateRequest (a cell, by _cellId) and ChangeObjectBlockingStateRequest (the
 * site, _configObjectType 7, a unit, 56, or a subunit, 55, by _configObjectId) block (_blockingState
 * 12) or unblock (13) the object of that _id in siteconf.xml of FOLDER: its _blockingState there
 * becomes blocked or unblocked, so the next CreateDatabaseFile gives it. Acknowledged, then a
 * DataChangeNotif (update, the object as it now is) and BlockOperationsCompleted (successful); an
 * object the description does not hold is a NACK unknownObject, another state badValue.</li>
 * <li>Any other message: a NACK (invalidMessage).</li>
 * </ul></li>
 * <li>On PORT+1 it serves the files of FOLDER, and the files it made (test lists, RF test results,
 * the SCF, PM files), over HTTP (GET /name),
 * to the same user and password (basic authentication), and to anyone its site description
 * /SiteEM.xml, which the launcher reads: one network element, BTS, available, release WN 3.2
 * (interface version 2.0.0 unless setInterfaceVersion gives another), with the address the
 * stand-in listens on as its public and local IP. A POST there
 * is a SOAP request of the element manager (com.nokia.em.elm.comm.soap, Axis 1.4 client stubs
 * posting to http://USER:PASSWORD@127.0.0.1:PORT+1; with an attachment as MIME parts), answered
 * as the NE3S agent of an XC element whose managed objects are given with addElementObjects (a
 * RAML document: managedObject elements with class, distName, version, and p, list and item
 * elements). Without the user and its password a fault Client.Authorization. StartSessionRequest
 * keeps the session it names (one at a time; while one is active a GeneralException fault,
 * errorCode 1005); StopSessionRequest ends the session it names (GeneralException 1010 when that
 * is not the active one), each answered with an EmptyResponse. In the active session (else
 * GeneralException 1010): GetRequest (MWR get) reads the object its objectDN names and those
 * below it ("*": every object; uploadType topology: without their parameters); SetRequest (MWR
 * set) carries out the managed objects of the RAML attached to it, each by its operation (update,
 * the default: its p and list elements replace those of the same name; create; delete), all or
 * none; each answers AttachmentProperties (compressed no, contentType RAML2) and, as the
 * attachment its getResponseContent or setResponseContent refers to, the RAML of the objects read
 * or of those set as they now are, so a read returns what a set stored. An object the node does
 * not have (for create: one it has) is an IllegalArgumentException fault.
 * GetSoftwareInfoRequest (MWR software management) answers AttachmentProperties (BUILD) and two
 * build descriptors as attachments: the running build (setActiveBuild) as currentBD swVersion,
 * another build kept, if any, as targetBD. Any other request (the NE3S 1.0 registration and the
 * alarm requests among them) is a fault Client.MethodNotImplemented.</li>
 * </ul>
 * Notifications use even sequence numbers, as the layer expects; the answers that follow a request
 * (a licence update's result, a cabinet test's results) use the request's number.
 *
 * <pre>java bts.BaseStationStandIn PORT USER PASSWORD FOLDER [ALARM_NUMBER:SEVERITY:TEXT ...]</pre>
 * SEVERITY is a1, a2, a3 or notice.
 */
public final class BaseStationStandIn {

    /** Path of the site description that the launcher's BTSFileGetter asks for. */
    public static final String SITE_EM_PATH = "/SiteEM.xml";

    private static final String CRLF = "\r\n";
    private static final int TLS_HANDSHAKE_RECORD = 0x16;
    /** The build description: the software version file that SWVersionRequest names. */
    private static final String CURRENT_BD = "CurrentBD.xml";
    /** The site configuration database: the hardware description (site, cabinet, units) that CreateDatabaseFile names. */
    private static final String SITE_CONF = "siteconf.xml";
    private static final String UNKNOWN_OBJECT = "<Ack><_nackReason>unknownObject</_nackReason></Ack>";
    private static final String BAD_VALUE = "<Ack><_nackReason>badValue</_nackReason></Ack>";
    /** The boundary of the MIME parts (SOAP with attachments) of the element manager's get and set answers. */
    private static final String MIME_BOUNDARY = "NE3S-part-boundary";
    private static final String CM_BASIC = "http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/";
    static final String SWM_BASIC = "http://www.nokia.com/schemas/em/elm/swm/basic/v1/";

    private final ServerSocket myServerSocket;
    private final HttpServer myFileServer;
    private final String myUser;
    private volatile String myPassword;
    private final File myFolder;
    private volatile byte[] mySiteEM;
    private final List<String[]> myAlarms = new ArrayList<String[]>();
    /** DAC word of the clock, by unit id ("" for the base station itself). */
    private final Map<String, String> myDacWords = new ConcurrentHashMap<String, String>();
    /** Ids of the units installed in the base station. */
    private final Set<String> myUnits = ConcurrentHashMap.newKeySet();
    /** GPS take-over mode (true or false) by unit id, as it was last changed. */
    private final Map<String, String> myGpsTakeOverModes = new ConcurrentHashMap<String, String>();
    /** Licence files by file id, as they were fetched on update. */
    private final Map<String, String> myLicences = new ConcurrentHashMap<String, String>();
    /** Tests running, by sequence number of the request that started them: the test type (_testInfo). */
    private final Map<String, String> myActiveTests = new ConcurrentHashMap<String, String>();
    /** Whether direct access (local management port) is enabled. */
    private volatile String myDirectAccessEnabled = "true";
    /** The session (user and address) that holds the write access, or null while none does. */
    private volatile String[] myWriteAccessHolder;
    /** The account role of the user, as its login reports it, or null for none. */
    private volatile String myAccountRole;
    /** State of each external alarm line, by UNIT/input|output/ID: enabled or disabled, on or off. */
    private final Map<String, String> myEacLines = new ConcurrentHashMap<String, String>();
    /** State of each power line, by SYSTEM_MODULE/LINE: on or off. */
    private final Map<String, String> myPowerLines = new ConcurrentHashMap<String, String>();
    /** Ids of the antenna lines (configuration objects) of the base station. */
    private final Set<String> myAntennaLines = ConcurrentHashMap.newKeySet();
    /** Tilt of each antenna line: its configured range and its angle, by id ({min, max, angle}; NaN while unset). */
    private final Map<String, float[]> myTilts = new ConcurrentHashMap<String, float[]>();
    /** Antenna lines whose PIM (passive intermodulation) is monitored. */
    private final Set<String> myPimMonitored = ConcurrentHashMap.newKeySet();
    /** 802.1X port access parameters, by element name, as last updated. */
    private final Map<String, String> myPortAccessParams = new ConcurrentHashMap<String, String>();
    /** Non operator-owned backhaul parameters, by element name: each element as it was last updated (XML). */
    private final Map<String, String> myBackhaulParams = new java.util.LinkedHashMap<String, String>();
    /** The site configuration file (SCF) last sent and accepted: {its file id, its content}; null while none. */
    private volatile String[] myCommissioningFile;
    /** Network access control server parameters, by element name, as last updated. */
    private final Map<String, String> myNacsParams = new ConcurrentHashMap<String, String>();
    /** Radio parameters of the technical log, by SW_COMPONENT/INDEX. */
    private final Map<String, String> myRadParams = new ConcurrentHashMap<String, String>();
    /** Cabinet tests started, by sequence number: {their results as CabTestData, successful or failed}. */
    private final Map<String, String[]> myCabinetTests = new ConcurrentHashMap<String, String[]>();
    /** Performance counters of the cells, by cell (local managed object id): counter values by name. */
    private final Map<String, Map<String, String>> myPmCounters = new java.util.TreeMap<String, Map<String, String>>();
    /** Files sent to the base station (kept in FOLDER), by file type: their name; and the types activated. */
    private final Map<String, String> myReceivedFiles = new ConcurrentHashMap<String, String>();
    private final Set<String> myActivatedFileTypes = ConcurrentHashMap.newKeySet();
    /** Technical logs asked for (CreateTroubleShootingData) and not yet offered, by sequence number: the request. */
    private final Map<String, Element> myTechnicalLogs = new ConcurrentHashMap<String, Element>();
    /** Logging categories of the extended logging, by name: the LoggingCategory element last sent (XML). */
    private final Map<String, String> myLoggingCategories = new java.util.TreeMap<String, String>();
    /** Log files of the log collection, by file id (their content is served on PORT+1 from myFiles). */
    private final Set<String> myLogFiles = new java.util.TreeSet<String>();
    /** RF tests started whose result file is not fetched yet, by sequence number. */
    private final Set<String> myRfTests = ConcurrentHashMap.newKeySet();
    /** Files the stand-in made itself (a cabinet test's test list, an RF test's results, the SCF, PM files), served on PORT+1 beside FOLDER's, by name. */
    private final Map<String, byte[]> myFiles = new ConcurrentHashMap<String, byte[]>();
    /** Managed objects of the transport module, by distName: their class ("class") and parameters by name. */
    private final Map<String, Map<String, String>> myManagedObjects = new java.util.TreeMap<String, Map<String, String>>();
    /** Builds of the transport module's software, by name: their version. */
    private final Map<String, String> myBuilds = new java.util.TreeMap<String, String>();
    /** The build that is running. */
    private volatile String myActiveBuild;
    /** Files saved with swSaveReq, by name: their type. */
    private final Map<String, String> mySavedFiles = new ConcurrentHashMap<String, String>();
    /** SFP diagnostic data monitorings running, by sequence number of their start request. */
    private final Set<String> mySfpMonitoring = ConcurrentHashMap.newKeySet();
    /** Parameters set with modifyParameterReq, by element name. */
    private final Map<String, String> mySoapParameters = new ConcurrentHashMap<String, String>();
    /** The element manager's SOAP session (StartSessionRequest): {its id, its key}; {null, null} while none. */
    private final String[] mySoapSession = new String[2];
    /** The software and fault management of an XC node, as the element manager asks them (XcNodeAgent). */
    private final XcNodeAgent myXcNode = new XcNodeAgent(myAlarms);
    /** The element manager's node (NE3S CM basic operations get and set): its managed objects by distName, as RAML managedObject elements. */
    private final Map<String, Element> myElementObjects = new java.util.TreeMap<String, Element>();
    /** Minutes the battery backup lasts; null while no battery is installed. */
    private volatile Integer myBatteryBackupTime;
    /** Temperature of the system module in degrees Celsius; null while it reports none. */
    private volatile Integer myModuleTemperature;
    private int myNotificationSeqNbr = 2;

    /**
     * @param port port of the message connection on 127.0.0.1 (files are served on port + 1)
     * @param user the user that may log in
     * @param password its password
     * @param folder folder whose files are listed and served
     * @param alarms alarms as NUMBER:SEVERITY:TEXT
     * @throws IOException if a port cannot be opened
     */
    public BaseStationStandIn(int port, String user, String password, File folder, String... alarms) throws IOException {
        myUser = user;
        myPassword = password;
        myFolder = folder;
        for (String alarm : alarms) {
            myAlarms.add(alarm.split(":", 3));
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        // with any free port (0), the port after it must be free too: else another pair is taken
        ServerSocket serverSocket = null;
        HttpServer fileServer = null;
        for (int attempt = 0; fileServer == null; attempt++) {
            serverSocket = new ServerSocket(port, 5, loopback);
            try {
                fileServer = HttpServer.create(new InetSocketAddress(loopback, serverSocket.getLocalPort() + 1), 0);
            } catch (java.net.BindException taken) {
                serverSocket.close();
                if (port != 0 || attempt >= 20) {
                    throw taken;
                }
            }
        }
        myServerSocket = serverSocket;
        myFileServer = fileServer;
        myFileServer.createContext("/", this::serveFile);
        String ip = loopback.getHostAddress();
        mySiteEM = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<SiteEM notationVersion=\"0.1\"><networkElement name=\"BTS\"><available>true</available>"
                + "<publicIP>" + ip + "</publicIP><localIP>" + ip + "</localIP>"
                + "<version releaseVersion=\"WN 3.2\"><major>2</major><minor>0</minor><build>0</build></version>"
                + "</networkElement></SiteEM>").getBytes(StandardCharsets.UTF_8);
    }

    /** Installs a unit: requests that name its id are carried out, others are refused (unknownObject). */
    public void addUnit(String unitId) {
        myUnits.add(unitId);
    }

    /** Installs an antenna line: tilt and PIM requests that name its id are carried out. */
    public void addAntennaLine(String antennaLineId) {
        myAntennaLines.add(antennaLineId);
        myTilts.put(antennaLineId, new float[] {Float.NaN, Float.NaN, Float.NaN});
    }

    /**
     * Adds a managed object of the transport module, with its parameters given as NAME=VALUE; RAML
     * requests (query, create, update, delete) and modifyStateReq work on these.
     */
    public void addManagedObject(String moClass, String distName, String... parameters) {
        Map<String, String> mo = new java.util.LinkedHashMap<String, String>();
        mo.put("class", moClass);
        for (String parameter : parameters) {
            String[] nameValue = parameter.split("=", 2);
            mo.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
        }
        synchronized (myManagedObjects) {
            myManagedObjects.put(distName, mo);
        }
    }

    /** Installs the transport module's running build: its name and version. */
    public void setActiveBuild(String name, String version) {
        myBuilds.put(name, version);
        myActiveBuild = name;
    }

    /** The value of a managed object's parameter (or state), null when it has none. */
    public String getParameter(String distName, String name) {
        synchronized (myManagedObjects) {
            Map<String, String> mo = myManagedObjects.get(distName);
            return mo == null ? null : mo.get(name);
        }
    }

    /** The name of the running build of the transport module. */
    public String getActiveBuild() {
        return myActiveBuild;
    }

    /** Sets the interface version (major.minor) that the site description gives. */
    public void setInterfaceVersion(int major, int minor) {
        mySiteEM = new String(mySiteEM, StandardCharsets.UTF_8).replaceFirst("<major>\\d+</major><minor>\\d+</minor>",
                "<major>" + major + "</major><minor>" + minor + "</minor>").getBytes(StandardCharsets.UTF_8);
    }

    /** Sets a performance counter of a cell, which PerformanceDataRequest reports. */
    public void addPmCounter(String cell, String counter, String value) {
        synchronized (myPmCounters) {
            myPmCounters.computeIfAbsent(cell, c -> new java.util.TreeMap<String, String>()).put(counter, value);
        }
    }

    /** Installs a battery whose backup lasts the given minutes. */
    public void setBatteryBackupTime(int minutes) {
        myBatteryBackupTime = minutes;
    }

    /** Gives the user an account role (as sysAdmin), which its login's user profile then reports. */
    public void setAccountRole(String role) {
        myAccountRole = role;
    }

    /** Lets another session (its user and address) hold the write access: a read-write login is then refused. */
    public void reserveWriteAccess(String user, String address) {
        myWriteAccessHolder = new String[] {user, address};
    }

    /** Sets the temperature (degrees Celsius) that the system module reports. */
    public void setModuleTemperature(int celsius) {
        myModuleTemperature = celsius;
    }

    /**
     * Gives the node of the element manager (an XC element) its managed objects: a RAML document
     * whose managedObject elements (class, distName, version; p, list and item elements) the MWR
     * get reads and the MWR set changes.
     */
    public void addElementObjects(String raml) throws IOException {
        NodeList mos;
        try {
            mos = managedObjects(raml);
        } catch (Exception e) {
            throw new IOException("not a RAML document", e);
        }
        synchronized (myElementObjects) {
            for (int i = 0; i < mos.getLength(); i++) {
                myElementObjects.put(((Element) mos.item(i)).getAttribute("distName"), (Element) mos.item(i));
            }
        }
    }

    public int getPort() {
        return myServerSocket.getLocalPort();
    }

    /** The FTP port from which a software download fetches the package (the request names none). */
    public void setSoftwareServerPort(int port) {
        myXcNode.setFtpPort(port);
    }

    /** The files the last software download fetched, by name. */
    public Map<String, byte[]> getDownloadedSoftware() {
        return myXcNode.getFetched();
    }

    public void start() {
        myFileServer.start();
        Thread acceptor = new Thread(() -> {
            while (!myServerSocket.isClosed()) {
                try {
                    Socket socket = myServerSocket.accept();
                    Thread session = new Thread(() -> serve(socket), "bts-session");
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "bts-acceptor");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() throws IOException {
        myServerSocket.close();
        myFileServer.stop(0);
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedInputStream raw = new BufferedInputStream(s.getInputStream());
            raw.mark(1);
            if (raw.read() == TLS_HANDSHAKE_RECORD) {
                // a TLS hello: this device speaks plain HTTP only
                return;
            }
            raw.reset();
            BufferedReader in = new BufferedReader(new InputStreamReader(raw, StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(s.getOutputStream());
            boolean handShaken = false;
            String requestLine;
            while ((requestLine = in.readLine()) != null) {
                if (requestLine.isEmpty()) {
                    continue;
                }
                if (!requestLine.startsWith("GET") && !requestLine.startsWith("POST") && !requestLine.startsWith("PUT")) {
                    return;
                }
                int length = 0;
                String line;
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(line.indexOf(':') + 1).trim());
                    }
                }
                char[] body = new char[length];
                int read = 0;
                while (read < length) {
                    int n = in.read(body, read, length - read);
                    if (n < 0) {
                        return;
                    }
                    read += n;
                }
                if (requestLine.startsWith("GET")) {
                    if (!handShaken) {
                        // the hand shake: a login is needed
                        out.print("HTTP/1.1 401 Unauthorized" + CRLF + "Major-version: 1" + CRLF + "Minor-version: 0" + CRLF
                                + "Date: " + httpDate() + CRLF + CRLF);
                        out.flush();
                        handShaken = true;
                    } else {
                        // keepalive
                        send(out, "");
                    }
                    continue;
                }
                String xml = new String(body);
                for (String reply : answer(xml)) {
                    send(out, reply);
                }
                if (xml.contains("<Disconnect")) {
                    return;
                }
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private static void send(PrintWriter out, String xml) {
        out.print("HTTP/1.1 200 OK" + CRLF + "Date: " + httpDate() + CRLF + "Content-Length: " + xml.length() + CRLF + CRLF + xml);
        out.flush();
    }

    private static String httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.UK);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /** The messages sent back for one received message. */
    List<String> answer(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Document doc = factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(withoutInnerDeclarations(xml).getBytes(StandardCharsets.UTF_8)));
        String seqNbr = text(doc.getDocumentElement(), "_seqNumber");
        Element message = null;
        for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && !"BTSMessageHdr".equals(n.getNodeName())) {
                message = (Element) n;
                break;
            }
        }
        List<String> replies = new ArrayList<String>();
        String type = message == null ? "" : message.getNodeName();
        if ("LoginRequest".equals(type) && text(message, "_userName").isEmpty()) {
            // no user named: the request is not one the device can read
            replies.add(message(seqNbr, "<Ack><_nackReason>invalidMessage</_nackReason></Ack>"));
        } else if ("LoginRequest".equals(type)) {
            boolean valid = myUser.equals(text(message, "_userName")) && myPassword.equals(text(message, "_password"));
            String[] holder = myWriteAccessHolder;
            replies.add(message(seqNbr, !valid
                    ? "<LoginResponse><_failReason>invalidLogin</_failReason></LoginResponse>"
                    : holder != null && !"true".equals(text(message, "_readOnly"))
                    ? "<LoginResponse><_failReason>writeAccessReserved</_failReason><ActiveConnection><_userName>" + escape(holder[0])
                            + "</_userName><_ipAddress>" + escape(holder[1]) + "</_ipAddress></ActiveConnection></LoginResponse>"
                    : "<LoginResponse><UserProfile><_accessRight>read-write</_accessRight>"
                            + (myAccountRole == null ? "" : "<_accountRole>" + escape(myAccountRole) + "</_accountRole>")
                            + "</UserProfile></LoginResponse>"));
        } else if ("FileTransferProtocolRequest".equals(type)) {
            replies.add(message(seqNbr, "<FileTransferProtocolResponse><_transferProtocol>HTTP</_transferProtocol></FileTransferProtocolResponse>"));
        } else if ("AlarmStatusRequest".equals(type)) {
            replies.add(message(seqNbr, "<Ack/>"));
            for (String[] alarm : myAlarms) {
                replies.add(message(nextNotification(), "<AlarmObservation><AlarmInformation><_alarmNumber>" + alarm[0]
                        + "</_alarmNumber><_alarmActivity>set</_alarmActivity><_severity>" + alarm[1]
                        + "</_severity><AlarmText><_alarmDetail>" + escape(alarm[2]) + "</_alarmDetail></AlarmText>"
                        + "</AlarmInformation></AlarmObservation>"));
            }
            replies.add(message(nextNotification(), "<AlarmStatusReply/>"));
        } else if ("CreateTroubleShootingData".equals(type)) {
            myTechnicalLogs.put(seqNbr, message);
            replies.add(message(seqNbr, "<Ack/>"));
        } else if ("FileLoadRequest".equals(type) && myTechnicalLogs.containsKey(seqNbr)) {
            replies.addAll(technicalLog(seqNbr, myTechnicalLogs.remove(seqNbr)));
        } else if ("ExtendedLoggingModeRequest".equals(type)) {
            replies.add(message(seqNbr, extendedLoggingMode(seqNbr, message)));
        } else if ("ExtendedLoggingModeStatusRequest".equals(type)) {
            replies.add(message(seqNbr, extendedLoggingStatus()));
        } else if ("ExtendedLoggingModeStatusEndRequest".equals(type)) {
            replies.add(message(seqNbr, "<Ack/>"));
        } else if ("FileLoadRequest".equals(type)) {
            StringBuilder list = new StringBuilder("<FileLoadPrepare>");
            // a request that names a file (_fileId) gets that file only
            String fileId = new File(text(message, "_fileId")).getName();
            File[] files = myFolder.listFiles(f -> f.isFile() && (fileId.isEmpty() || f.getName().equals(fileId)));
            for (File file : files == null ? new File[0] : files) {
                list.append("<FTPTransferInfo><_fileId>").append(escape(file.getName())).append("</_fileId><_serverAddress>127.0.0.1:")
                        .append(myFileServer.getAddress().getPort()).append("</_serverAddress><_userName>").append(escape(myUser))
                        .append("</_userName><_password>").append(escape(myPassword)).append("</_password></FTPTransferInfo>");
            }
            list.append("<_fileTotal>").append(files == null ? 0 : files.length).append("</_fileTotal><_cause>successful</_cause></FileLoadPrepare>");
            replies.add(message(seqNbr, list.toString()));
        } else if ("ChangeDACWordRequest".equals(type)) {
            myDacWords.put(text(message, "_unitId"), text(message, "_dacWord"));
            replies.add(message(seqNbr, "<Ack/>"));
        } else if ("ReadDACWordRequest".equals(type)) {
            // a unit whose DAC word was never set answers without one
            String dacWord = myDacWords.get(text(message, "_unitId"));
            replies.add(message(seqNbr, dacWord == null ? "<ReadDACWordReply/>"
                    : "<ReadDACWordReply><_dacWord>" + dacWord + "</_dacWord></ReadDACWordReply>"));
        } else if ("ResetRequest".equals(type)) {
            replies.add(message(seqNbr, "<Ack/>"));
        } else if ("SWVersionRequest".equals(type)) {
            // the software version is the build description CurrentBD.xml in FOLDER
            boolean known = new File(myFolder, CURRENT_BD).isFile();
            replies.add(message(seqNbr, "<SWVersionReply><_fileVersionReplyResult>" + (known ? "successful" : "failed")
                    + "</_fileVersionReplyResult>" + transferInfo(CURRENT_BD) + "</SWVersionReply>"));
        } else if ("LicenceUpdateRequest".equals(type)) {
            replies.add(message(seqNbr, "<Ack/>"));
            String fileId = text(message, "_fileId");
            String result;
            if (myLicences.containsKey(fileId)) {
                result = "licenceAlreadyExists";
            } else {
                String licence = fetch(text(message, "_serverAddress"), fileId, text(message, "_userName"), text(message, "_password"));
                if (licence != null) {
                    myLicences.put(fileId, licence);
                }
                result = licence == null ? "operationFailed" : "successful";
            }
            replies.add(message(seqNbr, "<LicenceUpToDate><_licenceOperResult>" + result + "</_licenceOperResult></LicenceUpToDate>"));
        } else if ("LicenceQueryRequest".equals(type)) {
            replies.add(message(seqNbr, licenceQueryReply(text(message, "_fileId"), text(message, "_featureCode"))));
        } else if ("LicenceFileDeleteRequest".equals(type)) {
            boolean deleted = myLicences.remove(text(message, "_fileId")) != null;
            replies.add(message(seqNbr, "<LicenceFileDeleteReply><_licenceOperResult>" + (deleted ? "successful" : "missingLicence")
                    + "</_licenceOperResult></LicenceFileDeleteReply>"));
        } else if ("ResetModuleRequest".equals(type)) {
            replies.add(message(seqNbr, myUnits.contains(text(message, "_unitId")) ? "<Ack/>" : UNKNOWN_OBJECT));
        } else if ("ChangeGPSTakeOverModeRequest".equals(type)) {
            String unitId = text(message, "_unitId");
            if (myUnits.contains(unitId)) {
                myGpsTakeOverModes.put(unitId, text(message, "_activated"));
            }
            replies.add(message(seqNbr, myUnits.contains(unitId) ? "<Ack/>" : UNKNOWN_OBJECT));
        } else if ("BatteryBackupTimeNotifRequest".equals(type)) {
            Integer minutes = myBatteryBackupTime;
            replies.add(message(seqNbr, minutes == null ? UNKNOWN_OBJECT
                    : "<BatteryBackupTimeNotification><_remainingTime>" + minutes + "</_remainingTime></BatteryBackupTimeNotification>"));
        } else if ("ModifyUserRequest".equals(type)) {
            // the user's password is changed when the user and the old password are right
            boolean valid = myUser.equals(text(message, "_userName")) && myPassword.equals(text(message, "_oldPassword"));
            if (valid) {
                myPassword = text(message, "_newPassword");
            }
            replies.add(message(seqNbr, valid ? "<ModifyUserResponse/>" : "<ModifyUserResponse><_failReason>invalidLogin</_failReason></ModifyUserResponse>"));
        } else if ("StartTestRequest".equals(type) && "cabinetTest".equals(text(message, "_testInfo"))) {
            replies.add(message(seqNbr, startCabinetTest(seqNbr, message)));
        } else if ("StartTestRequest".equals(type) && message.getElementsByTagName("RFTest").getLength() > 0) {
            replies.addAll(startRfTest(seqNbr, message));
        } else if ("StartTestRequest".equals(type)) {
            myActiveTests.put(seqNbr, text(message, "_testInfo"));
            replies.add(message(seqNbr, "<StartTestResponse><_testSuccess>ok</_testSuccess></StartTestResponse>"));
        } else if ("StopTestRequest".equals(type)) {
            boolean running = myActiveTests.values().remove(text(message, "_testInfo"));
            replies.add(message(seqNbr, "<StopTestResponse><_testSuccess>" + (running ? "ok" : "noTest") + "</_testSuccess></StopTestResponse>"));
        } else if ("ActiveTestListRequest".equals(type)) {
            StringBuilder list = new StringBuilder("<ActiveTestListResponse>");
            for (Map.Entry<String, String> test : myActiveTests.entrySet()) {
                list.append("<ActiveTest><_testInfo>").append(escape(test.getValue())).append("</_testInfo><_seqNumber>")
                        .append(test.getKey()).append("</_seqNumber><_owned>true</_owned></ActiveTest>");
            }
            replies.add(message(seqNbr, list.append("</ActiveTestListResponse>").toString()));
        } else if ("ChangeDirectAccessStatusRequest".equals(type)) {
            myDirectAccessEnabled = text(message, "_accessEnabled");
            replies.add(message(seqNbr, "<Ack/>"));
        } else if ("EACInputEnableChangeRequest".equals(type) || "EACOutputStateChangeRequest".equals(type)) {
            // a line of an installed unit; changing it to the state it has is no change
            boolean input = "EACInputEnableChangeRequest".equals(type);
            String unitId = text(message, "_unitId");
            String state = text(message, input ? "_enabledState" : "_currentState");
            String line = unitId + (input ? "/input/" : "/output/") + text(message, "_id");
            String reason = !myUnits.contains(unitId) ? "unknownObject" : state.equals(myEacLines.put(line, state)) ? "noChange" : null;
            String reply = input ? "EACInputEnableChangeReply" : "EACOutputStateChangeReply";
            replies.add(message(seqNbr, reason == null ? "<" + reply + "/>"
                    : "<" + reply + "><_nackReasonEAC>" + reason + "</_nackReasonEAC></" + reply + ">"));
        } else if ("ChangePowerLineStateRequest".equals(type)) {
            String module = text(message, "_systemModuleId");
            if (myUnits.contains(module)) {
                myPowerLines.put(module + "/" + text(message, "_lineId"), text(message, "_state"));
                replies.add(message(seqNbr, "<Ack/>"));
                replies.add(message(seqNbr, "<PowerOperationsCompleted><_operationResult>successful</_operationResult></PowerOperationsCompleted>"));
            } else {
                replies.add(message(seqNbr, UNKNOWN_OBJECT));
            }
        } else if ("TiltConfigureRequest".equals(type) || "TiltCalibrateRequest".equals(type) || "TiltSetAngleRequest".equals(type)) {
            replies.add(message(seqNbr, tilt(type, message)));
        } else if ("PIMMonitoringStateRequest".equals(type)) {
            // every antenna line named must be installed
            boolean known = true;
            NodeList ids = message.getElementsByTagName("_configObjectId");
            for (int i = 0; i < ids.getLength(); i++) {
                known &= myAntennaLines.contains(ids.item(i).getTextContent().trim());
            }
            for (int i = 0; known && i < ids.getLength(); i++) {
                if ("enabled".equals(text(message, "_enabledState"))) {
                    myPimMonitored.add(ids.item(i).getTextContent().trim());
                } else {
                    myPimMonitored.remove(ids.item(i).getTextContent().trim());
                }
            }
            replies.add(message(seqNbr, known ? "<Ack/>" : UNKNOWN_OBJECT));
        } else if ("CancelTroubleShootingReadyRequest".equals(type)) {
            replies.add(message(seqNbr, "<Ack/>"));
        } else if ("AC8021XParamsUpdateRequest".equals(type)) {
            // port access is switched on or off (true or false)
            String enabled = text(message, "_actPortNetAccCli");
            boolean valid = "true".equals(enabled) || "false".equals(enabled);
            if (valid) {
                storeChildren(message, myPortAccessParams);
            }
            replies.add(message(seqNbr, valid ? "<Ack/>" : BAD_VALUE));
        } else if ("ACNacsParamsUpdateRequest".equals(type)) {
            // the proxy port, when given, is a port number
            String port = text(message, "_nacsHttpsProxyPort");
            boolean valid = port.isEmpty() || port.matches("\\d{1,5}") && Integer.parseInt(port) <= 65535;
            if (valid) {
                storeChildren(message, myNacsParams);
            }
            replies.add(message(seqNbr, valid ? "<Ack/>" : BAD_VALUE));
        } else if ("ACNonOpBackhaulParamsUpdateRequest".equals(type)) {
            // the CMP server port, when given, is a port number
            String port = text(message, "_cmpServerPort");
            boolean valid = port.isEmpty() || port.matches("\\d{1,5}") && Integer.parseInt(port) <= 65535;
            if (valid) {
                synchronized (myBackhaulParams) {
                    for (Node n = message.getFirstChild(); n != null; n = n.getNextSibling()) {
                        if (n instanceof Element) {
                            myBackhaulParams.put(n.getNodeName(), xml(n));
                        }
                    }
                }
            }
            replies.add(message(seqNbr, valid ? "<Ack/>" : BAD_VALUE));
        } else if ("GetACNonOpBackhaulParamsRequest".equals(type)) {
            StringBuilder params = new StringBuilder("<GetACNonOpBackhaulParamsResponse>");
            synchronized (myBackhaulParams) {
                myBackhaulParams.values().forEach(params::append);
            }
            replies.add(message(seqNbr, params.append("</GetACNonOpBackhaulParamsResponse>").toString()));
        } else if ("SWUpdateRequest".equals(type)) {
            // a commissioning file (SCF) to fetch: kept, and served on PORT+1, when it is well-formed XML
            replies.add(message(seqNbr, "<Ack/>"));
            String fileId = new File(text(message, "_fileId")).getName();
            String file = fetch(text(message, "_serverAddress"), fileId, text(message, "_userName"), text(message, "_password"));
            String error = file == null ? "fileTransferFailed" : null;
            if (file != null) {
                try {
                    javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
                    builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
                    builder.parse(new ByteArrayInputStream(file.getBytes(StandardCharsets.UTF_8)));
                    myCommissioningFile = new String[] {fileId, file};
                    myFiles.put(fileId, file.getBytes(StandardCharsets.UTF_8));
                } catch (org.xml.sax.SAXException notXml) {
                    error = "invalidFile";
                }
            }
            replies.add(message(seqNbr, "<SWUpToDate><_updateResult>" + (error == null ? "successful" : "failed") + "</_updateResult>"
                    + (error == null ? "" : "<_updateError>" + error + "</_updateError>") + "</SWUpToDate>"));
        } else if ("ParseCommissionDataRequest".equals(type)) {
            // the kept SCF is taken into use; without one the file is not found
            replies.add(message(seqNbr, myCommissioningFile != null ? "<ParseCommissionDataReply/>"
                    : "<ParseCommissionDataReply><_dataParsingNackReason>fileNotFound</_dataParsingNackReason></ParseCommissionDataReply>"));
        } else if ("CommissioningRequest".equals(type)) {
            // the kept SCF, to fetch from PORT+1 (none listed while none was sent)
            String[] scf = myCommissioningFile;
            replies.add(message(seqNbr, "<CommissioningReply>" + (scf == null ? "" : transferInfo(scf[0])) + "</CommissioningReply>"));
        } else if ("FileLoadPrepare".equals(type)) {
            replies.add(message(seqNbr, receiveFile(message)));
        } else if ("FileActivationRequest".equals(type)) {
            // a file of the type sent before is taken into use
            String fileType = text(message, "_fileType");
            boolean sent = myReceivedFiles.containsKey(fileType);
            if (sent) {
                myActivatedFileTypes.add(fileType);
            }
            replies.add(message(seqNbr, "<FileActivationAck><_cause>" + (sent ? "successful" : "fileNotFound")
                    + "</_cause><_resetCoverage>none</_resetCoverage></FileActivationAck>"));
        } else if ("PerformanceDataRequest".equals(type)) {
            String file = performanceData();
            replies.add(message(seqNbr, "<PerformanceDataResponse><_pmOperSuccess>successful</_pmOperSuccess>"
                    + (file == null ? "" : transferInfo(file)) + "</PerformanceDataResponse>"));
        } else if ("FileDeleteRequest".equals(type)) {
            // every file named must be in FOLDER; then all are deleted
            NodeList ids = message.getElementsByTagName("_fileId");
            List<File> files = new ArrayList<File>();
            for (int i = 0; i < ids.getLength(); i++) {
                files.add(new File(myFolder, new File(ids.item(i).getTextContent().trim()).getName()));
            }
            boolean known = !files.isEmpty() && files.stream().allMatch(File::isFile);
            if (known) {
                files.forEach(File::delete);
            }
            replies.add(message(seqNbr, known ? "<Ack/>" : UNKNOWN_OBJECT));
        } else if ("RadParamsSetRequest".equals(type)) {
            replies.add(message(seqNbr, "<RadParamsSetResponse><_radSuccess>" + setRadParams(message) + "</_radSuccess></RadParamsSetResponse>"));
        } else if ("RadParamsGetRequest".equals(type)) {
            replies.add(message(seqNbr, radParamsGetResponse(message)));
        } else if ("FileLoadCompleted".equals(type) || "Disconnect".equals(type)) {
            replies.add(message(seqNbr, "<Ack/>"));
            // the test list of a cabinet test was fetched: the test runs, its results follow
            if (myRfTests.remove(seqNbr)) {
                // the result file of an RF test was fetched: the test is completed
                myActiveTests.remove(seqNbr);
                myFiles.remove(rfTestFile(seqNbr));
                replies.add(message(seqNbr, "<TestCompletedNotif><_rfTestSuccess>ok</_rfTestSuccess></TestCompletedNotif>"));
            }
            String[] results = myCabinetTests.remove(seqNbr);
            if (results != null) {
                myActiveTests.remove(seqNbr);
                myFiles.remove(cabinetTestFile(seqNbr));
                replies.add(message(seqNbr, "<TestReportNotifCab>" + results[0] + "</TestReportNotifCab>"));
                replies.add(message(seqNbr, "<TestCompletedNotif><_cabinetTestSuccess>" + results[1] + "</_cabinetTestSuccess></TestCompletedNotif>"));
            }
        } else if ("SFPDiagnosticDataMonitoringStartRequest".equals(type)
                || "SFPDiagnosticDataMonitoringStopRequest".equals(type)) {
            sfpMonitoring(seqNbr, type.endsWith("StartRequest"), replies);
        } else if ("RAMLRequest".equals(type)) {
            ramlRequest(seqNbr, message, replies);
        } else if ("TRSRequest".equals(type)) {
            trsRequest(seqNbr, message, replies);
        } else if ("TemperatureReportRequest".equals(type)) {
            replies.add(message(seqNbr, temperatureReport()));
        } else if ("ChangeCellBlockingStateRequest".equals(type) || "ChangeObjectBlockingStateRequest".equals(type)) {
            // a cell (_cellId), or the site (type 7: BS), a unit (56) or a subunit (55) by its _configObjectId, of the
            // hardware description SITE_CONF in FOLDER: blocked (12) or unblocked (13) there, the change notified
            boolean cell = "ChangeCellBlockingStateRequest".equals(type);
            String objectType = text(message, "_configObjectType");
            String tag = cell ? "Cell" : "7".equals(objectType) ? "BS" : "56".equals(objectType) ? "Unit"
                    : "55".equals(objectType) ? "Subunit" : null;
            String id = text(message, cell ? "_cellId" : "_configObjectId");
            String state = text(message, "_blockingState");
            state = "12".equals(state) ? "blocked" : "13".equals(state) ? "unblocked" : null;
            File siteConf = new File(myFolder, SITE_CONF);
            Document database = null;
            Element object = null;
            synchronized (this) {
                if (tag != null && siteConf.isFile()) {
                    database = factory.newDocumentBuilder().parse(siteConf);
                    NodeList objects = database.getElementsByTagName(tag);
                    for (int i = 0; object == null && i < objects.getLength(); i++) {
                        object = id.equals(text((Element) objects.item(i), "_id")) ? (Element) objects.item(i) : null;
                    }
                }
                if (object != null && state != null) {
                    Node blocking = object.getElementsByTagName("_blockingState").item(0);
                    if (blocking == null) {
                        blocking = object.appendChild(database.createElement("_blockingState"));
                    }
                    blocking.setTextContent(state);
                    Files.write(siteConf.toPath(), xml(database).getBytes(StandardCharsets.UTF_8));
                }
            }
            if (object == null || state == null) {
                replies.add(message(seqNbr, object == null ? UNKNOWN_OBJECT : BAD_VALUE));
            } else {
                replies.add(message(seqNbr, "<Ack/>"));
                replies.add(message(nextNotification(), "<DataChangeNotif><_configOperationType>update</_configOperationType>"
                        + "<_configObjectId>" + escape(id) + "</_configObjectId><_configObjectType>" + tag + "</_configObjectType>"
                        + "<_objectData>" + xml(object) + "</_objectData></DataChangeNotif>"));
                replies.add(message(seqNbr, "<BlockOperationsCompleted><_operationResult>successful</_operationResult>"
                        + "</BlockOperationsCompleted>"));
            }
        } else if ("CreateDatabaseFile".equals(type)) {
            // the site configuration database is the hardware description SITE_CONF in FOLDER
            boolean known = "configDb".equals(text(message, "_dbType")) && new File(myFolder, SITE_CONF).isFile();
            replies.add(message(seqNbr, known
                    ? "<DatabaseFileCreated><_dbType>configDb</_dbType>" + transferInfo(SITE_CONF) + "</DatabaseFileCreated>"
                    : UNKNOWN_OBJECT));
        } else {
            replies.add(message(seqNbr, "<Ack><_nackReason>invalidMessage</_nackReason></Ack>"));
        }
        return replies;
    }

    /**
     * A RAML request of the transport module: each managedObject it holds is carried out on the
     * managed objects kept (by its operation: query, create, update, the default, or delete). The
     * RAMLResponse is the last one (_lastMsg true); it holds the queried objects, with their
     * parameters, in a raml document, and an error (with the object's distName and operation) for
     * each object that could not be carried out: unknownObject for a distName not kept (create:
     * objectExists for one kept). Each created, updated or deleted object is then notified in a
     * RAMLNotification.
     */
    private void ramlRequest(String seqNbr, Element message, List<String> replies) {
        StringBuilder queried = new StringBuilder();
        StringBuilder errors = new StringBuilder();
        List<String> changed = new ArrayList<String>();
        NodeList mos = message.getElementsByTagName("managedObject");
        for (int i = 0; i < mos.getLength(); i++) {
            Element mo = (Element) mos.item(i);
            String distName = mo.getAttribute("distName");
            String operation = mo.getAttribute("operation").isEmpty() ? "update" : mo.getAttribute("operation");
            synchronized (myManagedObjects) {
                Map<String, String> kept = myManagedObjects.get(distName);
                String error = null;
                if ("query".equals(operation)) {
                    if (kept == null) {
                        error = "unknownObject";
                    } else {
                        // the object and the objects below it
                        for (Map.Entry<String, Map<String, String>> entry : myManagedObjects.entrySet()) {
                            if (entry.getKey().equals(distName) || entry.getKey().startsWith(distName + "/")) {
                                queried.append(managedObject(entry.getKey(), entry.getValue(), null));
                            }
                        }
                    }
                } else if ("create".equals(operation)) {
                    if (kept != null) {
                        error = "objectExists";
                    } else {
                        kept = new java.util.LinkedHashMap<String, String>();
                        kept.put("class", mo.getAttribute("class"));
                        myManagedObjects.put(distName, kept);
                        storeParameters(mo, kept);
                        changed.add(managedObject(distName, kept, operation));
                    }
                } else if ("delete".equals(operation)) {
                    if (kept == null) {
                        error = "unknownObject";
                    } else {
                        myManagedObjects.keySet().removeIf(name -> name.equals(distName) || name.startsWith(distName + "/"));
                        changed.add(managedObject(distName, kept, operation));
                    }
                } else if (kept == null) {
                    error = "unknownObject";
                } else {
                    storeParameters(mo, kept);
                    changed.add(managedObject(distName, kept, operation));
                }
                if (error != null) {
                    errors.append("<error distName=\"").append(escape(distName)).append("\" operation=\"").append(escape(operation))
                            .append("\">").append(error).append("</error>");
                }
            }
        }
        replies.add(message(seqNbr, "<RAMLResponse><_lastMsg>true</_lastMsg>" + ramlStatus(errors) + raml(queried.toString()) + errors
                + "</RAMLResponse>"));
        for (String mo : changed) {
            replies.add(message(nextNotification(), "<RAMLNotification>" + raml(mo) + "</RAMLNotification>"));
        }
    }

    /**
     * A message without the XML declarations inside it: the command-line tools' RAMLRequest holds
     * a RAML document with its own declaration (XMLUtils.createRamlMessage), which may only start
     * a document.
     */
    private static String withoutInnerDeclarations(String xml) {
        return xml.isEmpty() ? xml : xml.charAt(0) + xml.substring(1).replaceAll("<\\?xml[^>]*\\?>", "");
    }

    /** The status of a RAML request: OK when every object was carried out (no error), else NOK. */
    private static String ramlStatus(CharSequence errors) {
        return "<p name=\"status\">" + (errors.length() == 0 ? "OK" : "NOK") + "</p>";
    }

    /** The module temperature as a TemperatureReportResponse: successful with the temperature set, failed while none is. */
    private String temperatureReport() {
        Integer celsius = myModuleTemperature;
        return celsius == null ? "<TemperatureReportResponse><_status>failed</_status></TemperatureReportResponse>"
                : "<TemperatureReportResponse><_moduleTemperature>" + celsius + "</_moduleTemperature><_status>successful</_status>"
                        + "</TemperatureReportResponse>";
    }

    /**
     * SFP diagnostic data monitoring: a start is acknowledged and followed by a
     * SFPDiagnosticDataMonitoringNotification holding, as RAML, the managed objects kept of class
     * LINK and HWPORT (optical links, their SFP ports and diagnostic data), each as created; a stop
     * is acknowledged while monitoring runs, else refused (NACK invalidState).
     */
    private void sfpMonitoring(String seqNbr, boolean start, List<String> replies) {
        if (!start) {
            replies.add(message(seqNbr, mySfpMonitoring.remove(seqNbr) ? "<Ack/>"
                    : "<Ack><_nackReason>invalidState</_nackReason></Ack>"));
            return;
        }
        mySfpMonitoring.add(seqNbr);
        replies.add(message(seqNbr, "<Ack/>"));
        StringBuilder sfp = new StringBuilder();
        synchronized (myManagedObjects) {
            for (Map.Entry<String, Map<String, String>> mo : myManagedObjects.entrySet()) {
                if ("LINK".equals(mo.getValue().get("class")) || "HWPORT".equals(mo.getValue().get("class"))) {
                    sfp.append(managedObject(mo.getKey(), mo.getValue(), "create"));
                }
            }
        }
        replies.add(message(nextNotification(), "<SFPDiagnosticDataMonitoringNotification>" + raml(sfp.toString())
                + "</SFPDiagnosticDataMonitoringNotification>"));
    }

    private static String raml(String managedObjects) {
        return "<raml version=\"2.0\"><cmData type=\"actual\">" + managedObjects + "</cmData></raml>";
    }

    /** A managed object as RAML: class, distName (and operation, when given) and its parameters as p elements. */
    private static String managedObject(String distName, Map<String, String> parameters, String operation) {
        StringBuilder mo = new StringBuilder("<managedObject class=\"").append(escape(parameters.get("class")))
                .append("\" distName=\"").append(escape(distName)).append('"');
        if (operation != null) {
            mo.append(" operation=\"").append(escape(operation)).append('"');
        }
        mo.append('>');
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            if (!"class".equals(parameter.getKey())) {
                mo.append("<p name=\"").append(escape(parameter.getKey())).append("\">").append(escape(parameter.getValue())).append("</p>");
            }
        }
        return mo.append("</managedObject>").toString();
    }

    /** Keeps the p parameters that are direct children of a managedObject element. */
    private static void storeParameters(Element mo, Map<String, String> into) {
        for (Node n = mo.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "p".equals(n.getNodeName())) {
                into.put(((Element) n).getAttribute("name"), n.getTextContent().trim());
            }
        }
    }

    /**
     * A SOAP request of the transport module (TRSRequest holding one XxxReq element): answered in
     * a TRSResponse holding an XxxRsp element with status success, or fail with a failureReason
     * (failureCode, failureText).
     */
    private void trsRequest(String seqNbr, Element message, List<String> replies) {
        Element request = null;
        for (Node n = message.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                request = (Element) n;
                break;
            }
        }
        String name = request == null ? "" : request.getNodeName();
        String response = name.endsWith("Req") ? name.substring(0, name.length() - 3) + "Rsp" : name + "Rsp";
        String body;
        String notification = null;
        if ("swInventoryReq".equals(name)) {
            // each build: its build description file, version, and whether it is the active one
            StringBuilder builds = new StringBuilder();
            for (Map.Entry<String, String> build : myBuilds.entrySet()) {
                builds.append("<bldData><bldName>").append(escape(build.getKey())).append("</bldName><fileData><fileName>")
                        .append(escape(build.getKey())).append(".xml</fileName><fileVersion>").append(escape(build.getValue()))
                        .append("</fileVersion><fileIntegrity>ok</fileIntegrity><usageStatus>")
                        .append(build.getKey().equals(myActiveBuild) ? "active" : "passive").append("</usageStatus></fileData></bldData>");
            }
            body = builds.toString();
        } else if ("swDownloadReq".equals(name)) {
            body = downloadSoftware(request);
            if (body == null) {
                replies.add(message(seqNbr, trsFailure(response, "fileTransferFailed", "Cannot fetch " + text(request, "sourceFilename") + ".")));
            }
        } else if ("swDownloadAbortReq".equals(name)) {
            body = "";
        } else if ("swActivateReq".equals(name)) {
            // a downloaded build (named, and of the version given, if any) becomes the active one
            String build = text(request, "bldName");
            String version = text(request, "bldVersion");
            if (!myBuilds.containsKey(build) || !version.isEmpty() && !version.equals(myBuilds.get(build))) {
                body = null;
                replies.add(message(seqNbr, trsFailure(response, "unknownBuild", "No build " + build + " " + version + " is downloaded.")));
            } else {
                myActiveBuild = build;
                body = "<bldName>" + escape(build) + "</bldName><bldVersion>" + escape(myBuilds.get(build)) + "</bldVersion>";
            }
        } else if ("swSaveReq".equals(name)) {
            mySavedFiles.put(text(request, "fileName"), text(request, "fileType"));
            body = "";
        } else if ("modifyParameterReq".equals(name)) {
            storeChildren(request, mySoapParameters);
            body = "";
        } else if ("retrieveParameterReq".equals(name)) {
            StringBuilder parameters = new StringBuilder("<scope>" + escape(text(request, "scope")) + "</scope>");
            for (Map.Entry<String, String> parameter : new java.util.TreeMap<String, String>(mySoapParameters).entrySet()) {
                parameters.append('<').append(parameter.getKey()).append('>').append(escape(parameter.getValue()))
                        .append("</").append(parameter.getKey()).append('>');
            }
            body = parameters.toString();
        } else if ("modifyStateReq".equals(name)) {
            // the state of a managed object kept; the change is then notified (stateChangeInd)
            Element mo = (Element) request.getElementsByTagName("managedObject").item(0);
            String distName = mo == null ? "" : mo.getAttribute("distName");
            Map<String, String> kept;
            synchronized (myManagedObjects) {
                kept = myManagedObjects.get(distName);
            }
            if (kept == null) {
                body = null;
                replies.add(message(seqNbr, trsFailure(response, "unknownObject", "No managed object " + distName + ".")));
            } else {
                String stateType = text(request, "stateType");
                kept.put(stateType, text(request, "newState"));
                body = "";
                notification = "<stateChangeInd><managedObject distName=\"" + escape(distName) + "\"><stateType>" + escape(stateType)
                        + "</stateType><newState>" + escape(kept.get(stateType)) + "</newState></managedObject></stateChangeInd>";
            }
        } else if ("measDataReq".equals(name)) {
            body = measData(request, response);
            if (body == null) {
                replies.add(message(seqNbr, trsFailure(response, "invalidScope", "Unknown scope " + text(request, "scope") + ".")));
            }
        } else {
            body = null;
            replies.add(message(seqNbr, trsFailure(response, "unknownRequest", "Unknown request " + name + ".")));
        }
        if (body != null) {
            replies.add(message(seqNbr, "<TRSResponse><" + response + "><status>success</status>" + body + "</" + response + "></TRSResponse>"));
        }
        if (notification != null) {
            replies.add(message(nextNotification(), "<TRSNotification>" + notification + "</TRSNotification>"));
        }
    }

    private static String trsFailure(String response, String code, String text) {
        return "<TRSResponse><" + response + "><status>fail</status><failureReason><failureCode>" + code + "</failureCode><failureText>"
                + escape(text) + "</failureText></failureReason></" + response + "></TRSResponse>";
    }

    /**
     * Downloads a build description over HTTP from the server that fileRetrievalInfo names
     * (ipAddress HOST:PORT, userId, password, sourceFilename); the build is named after the file
     * (without .xml), its version is the version attribute of the file's root element. A file
     * that cannot be fetched, or a protocol other than HTTP, is a failure (fileTransferFailed).
     */
    private String downloadSoftware(Element request) {
        String file = text(request, "sourceFilename");
        String content = "HTTP".equalsIgnoreCase(text(request, "protocol"))
                ? fetch(text(request, "ipAddress"), file, text(request, "userId"), text(request, "password")) : null;
        if (content == null) {
            return null;
        }
        String build = file.endsWith(".xml") ? file.substring(0, file.length() - 4) : file;
        String version = "";
        try {
            version = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8))).getDocumentElement().getAttribute("version");
        } catch (Exception notXml) {
            // a build description without a version
        }
        myBuilds.put(build, version);
        return "<bldName>" + escape(build) + "</bldName><bldVersion>" + escape(version) + "</bldVersion>";
    }

    /**
     * Performance data of scope all: the intervalCounter intervals asked for, numbered from 1, and
     * the current one when currentCounterIncluded is yes; each interval holds the counters of
     * every managed object kept whose parameter names end with Counter. Null for another scope.
     */
    private String measData(Element request, String response) {
        if (!"all".equals(text(request, "scope"))) {
            return null;
        }
        int intervals = Integer.parseInt(text(request, "intervalCounter"));
        boolean current = "yes".equals(text(request, "currentCounterIncluded"));
        StringBuilder data = new StringBuilder();
        for (int interval = current ? 0 : 1; interval <= intervals; interval++) {
            data.append("<measInterval><intervalNumber>").append(interval).append("</intervalNumber>");
            synchronized (myManagedObjects) {
                for (Map.Entry<String, Map<String, String>> mo : myManagedObjects.entrySet()) {
                    for (Map.Entry<String, String> counter : mo.getValue().entrySet()) {
                        if (counter.getKey().endsWith("Counter")) {
                            data.append("<measValue distName=\"").append(escape(mo.getKey())).append("\" name=\"")
                                    .append(escape(counter.getKey())).append("\">").append(escape(counter.getValue())).append("</measValue>");
                        }
                    }
                }
            }
            data.append("</measInterval>");
        }
        return data.toString();
    }

    /**
     * Tilt of an antenna line: configuring sets its range (_tiltAngleMin, _tiltAngleMax),
     * calibrating sets it to 0, setting it to an angle outside the configured range is a bad value.
     */
    private String tilt(String type, Element message) {
        float[] tilt = myTilts.get(text(message, "_configObjectId"));
        if (tilt == null) {
            return UNKNOWN_OBJECT;
        }
        if ("TiltConfigureRequest".equals(type)) {
            if (!text(message, "_tiltAngleMin").isEmpty()) {
                tilt[0] = Float.parseFloat(text(message, "_tiltAngleMin"));
                tilt[1] = Float.parseFloat(text(message, "_tiltAngleMax"));
            }
        } else if ("TiltCalibrateRequest".equals(type)) {
            tilt[2] = 0;
        } else {
            float angle = Float.parseFloat(text(message, "_tiltAngle"));
            if (angle < tilt[0] || angle > tilt[1] || Float.isNaN(tilt[0])) {
                return BAD_VALUE;
            }
            tilt[2] = angle;
        }
        return "<Ack/>";
    }

    /**
     * Starts a cabinet test: an ethernet test (Eth) of each installed unit and an antenna test (Ant)
     * of each antenna line. Its test list is a file to fetch; once fetched (FileLoadCompleted) each
     * test passes if its success limit (_successLimitPermillage) can be met, at most 1000, else it
     * fails. A base station without units is in no state to test (invalidState).
     */
    private String startCabinetTest(String seqNbr, Element message) {
        if (myUnits.isEmpty()) {
            return "<StartTestResponse><_testSuccess>invalidState</_testSuccess></StartTestResponse>";
        }
        StringBuilder list = new StringBuilder("<CabinetTests>");
        StringBuilder results = new StringBuilder();
        boolean passed = true;
        for (String[] test : new String[][] {{"Eth", "CabinetTestDataEth"}, {"Ant", "CabinetTestDataAnt"}}) {
            Node data = message.getElementsByTagName(test[1]).item(0);
            boolean pass = data != null && !text((Element) data, "_successLimitPermillage").isEmpty()
                    && Integer.parseInt(text((Element) data, "_successLimitPermillage")) <= 1000;
            for (String resource : new java.util.TreeSet<String>("Eth".equals(test[0]) ? myUnits : myAntennaLines)) {
                String cabTestData = "<CabTestData><_cabTestType>" + test[0] + "</_cabTestType><_hwResource>" + escape(resource)
                        + "</_hwResource><_component>" + test[1] + "</_component><_testVerdict>";
                list.append(cabTestData).append("notTested</_testVerdict></CabTestData>");
                results.append(cabTestData).append(pass ? "pass" : "fail").append("</_testVerdict></CabTestData>");
                passed &= pass;
            }
        }
        myFiles.put(cabinetTestFile(seqNbr), list.append("</CabinetTests>").toString().getBytes(StandardCharsets.UTF_8));
        myCabinetTests.put(seqNbr, new String[] {results.toString(), passed ? "successful" : "failed"});
        myActiveTests.put(seqNbr, "cabinetTest");
        String duration = text(message, "_cabTestDuration");
        return "<StartTestResponse><_testSuccess>ok</_testSuccess><_testDurationTime>" + (duration.isEmpty() ? "0" : duration)
                + "</_testDurationTime>" + transferInfo(cabinetTestFile(seqNbr)) + "</StartTestResponse>";
    }

    /**
     * Starts an RF test (the StartTestRequest holds RFTest elements): each RFTest's antenna line
     * (_antennaDn) must be installed, else the test data are invalid (invalidData). The test
     * measures each cell of each RFTest and writes a result file, one line per cell
     * (TEST;ANTENNA;LCR_ID;TX_POWER;START_FREQUENCY;STOP_FREQUENCY, as asked for), offered in a
     * FileLoadPrepare; once fetched (FileLoadCompleted) a TestCompletedNotif (ok) ends the test.
     */
    private List<String> startRfTest(String seqNbr, Element message) {
        String testInfo = text(message, "_testInfo");
        StringBuilder result = new StringBuilder();
        NodeList tests = message.getElementsByTagName("RFTest");
        for (int i = 0; i < tests.getLength(); i++) {
            Element test = (Element) tests.item(i);
            String antenna = text(test, "_antennaDn");
            if (!antenna.isEmpty() && !myAntennaLines.contains(antenna)) {
                return java.util.Collections.singletonList(
                        message(seqNbr, "<StartTestResponse><_testSuccess>invalidData</_testSuccess></StartTestResponse>"));
            }
            NodeList cells = test.getElementsByTagName("Cell");
            for (int j = 0; j < cells.getLength(); j++) {
                Element cell = (Element) cells.item(j);
                result.append(testInfo).append(';').append(antenna);
                for (String field : new String[] {"_lcrId", "_txPower", "_startFrequency", "_stopFrequency"}) {
                    result.append(';').append(text(cell, field));
                }
                result.append('\n');
            }
        }
        myFiles.put(rfTestFile(seqNbr), result.toString().getBytes(StandardCharsets.UTF_8));
        myActiveTests.put(seqNbr, testInfo);
        myRfTests.add(seqNbr);
        return java.util.Arrays.asList(
                message(seqNbr, "<StartTestResponse><_testSuccess>ok</_testSuccess></StartTestResponse>"),
                message(seqNbr, "<FileLoadPrepare>" + transferInfo(rfTestFile(seqNbr)) + "<_fileTotal>1</_fileTotal></FileLoadPrepare>"));
    }

    /**
     * Writes the counters kept into a gzipped PM file of the current 15-minute interval (UTC),
     * PM.BTS-1.DATE.TIME.BTS.xml.gz (OMeS: PMSetup startTime, per cell a PMMOResult with its baseId,
     * localMoid and an NE-WBTS element holding the counters), served on PORT+1; null while no
     * counter is kept.
     */
    private String performanceData() {
        StringBuilder results = new StringBuilder();
        synchronized (myPmCounters) {
            for (Map.Entry<String, Map<String, String>> cell : myPmCounters.entrySet()) {
                results.append("<PMMOResult><MO><baseId>NE-BTS-1</baseId><localMoid>").append(escape(cell.getKey()))
                        .append("</localMoid></MO><NE-WBTS_1.0 measurementType=\"BTS\">");
                for (Map.Entry<String, String> counter : cell.getValue().entrySet()) {
                    results.append('<').append(counter.getKey()).append('>').append(escape(counter.getValue()))
                            .append("</").append(counter.getKey()).append('>');
                }
                results.append("</NE-WBTS_1.0></PMMOResult>");
            }
        }
        if (results.length() == 0) {
            return null;
        }
        long now = System.currentTimeMillis();
        Date start = new Date(now - now % (15 * 60 * 1000L));
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd'.'HHmmss", Locale.ROOT);
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMeS><PMSetup startTime=\"" + time.format(start)
                + "+00:00:00\" interval=\"15\">" + results + "</PMSetup></OMeS>";
        String name = "PM.BTS-1." + day.format(start) + ".BTS.xml.gz";
        myFiles.put(name, gzip(xml));
        return name;
    }

    /**
     * The technical log that a CreateTroubleShootingData asked for: a gzipped log per module of its ModuleCoverage
     * (BTS when none is named), each offered in a FileLoadPrepare of its own, the last with _lastFile true.
     */
    private List<String> technicalLog(String seqNbr, Element request) {
        List<String> modules = new ArrayList<String>();
        NodeList named = request.getElementsByTagName("_module");
        for (int i = 0; i < named.getLength(); i++) {
            modules.add(named.item(i).getTextContent().trim());
        }
        if (modules.isEmpty()) {
            modules.add("BTS");
        }
        List<String> prepares = new ArrayList<String>();
        for (int i = 0; i < modules.size(); i++) {
            String name = "TechLog" + seqNbr + "_" + modules.get(i) + ".log.gz";
            myFiles.put(name, gzip("module " + modules.get(i) + ", coverage " + text(request, "_logCoverage") + "\n"));
            prepares.add(message(seqNbr, "<FileLoadPrepare>" + transferInfo(name) + "<_fileTotal>" + modules.size()
                    + "</_fileTotal><_fileRemaining>" + (modules.size() - 1 - i) + "</_fileRemaining><_lastFile>"
                    + (i == modules.size() - 1) + "</_lastFile><_cause>successful</_cause></FileLoadPrepare>"));
        }
        return prepares;
    }

    /**
     * The logging categories of an ExtendedLoggingModeRequest: each one the base station has (AaSyslog, AaTracelog,
     * TtiTracelog) is kept as sent, and one set active starts its log file; the response gives each its cause.
     */
    private String extendedLoggingMode(String seqNbr, Element request) {
        StringBuilder causes = new StringBuilder("<ExtendedLoggingModeResponse>");
        NodeList categories = request.getElementsByTagName("LoggingCategory");
        for (int i = 0; i < categories.getLength(); i++) {
            Element category = (Element) categories.item(i);
            String name = text(category, "_category");
            boolean known = java.util.Arrays.asList("AaSyslog", "AaTracelog", "TtiTracelog").contains(name);
            if (known) {
                synchronized (myLoggingCategories) {
                    myLoggingCategories.put(name, xml(category));
                    if ("active".equals(text(category, "_status"))) {
                        String file = name + "_" + seqNbr + ".log";
                        myFiles.put(file, ("log of " + name + ", started by request " + seqNbr + "\n").getBytes(StandardCharsets.UTF_8));
                        myLogFiles.add(file);
                    }
                }
            }
            causes.append("<LoggingCategory><_category>").append(escape(name)).append("</_category><_cause>")
                    .append(known ? "successful" : "failed").append("</_cause></LoggingCategory>");
        }
        return causes.append("</ExtendedLoggingModeResponse>").toString();
    }

    /** The logging categories kept and the log files collected. */
    private String extendedLoggingStatus() {
        StringBuilder status = new StringBuilder("<ExtendedLoggingModeStatusResponse>");
        synchronized (myLoggingCategories) {
            myLoggingCategories.values().forEach(status::append);
            status.append("<LogFiles>");
            for (String file : myLogFiles) {
                status.append("<LogFile><_fileId>").append(escape(file)).append("</_fileId><_size>")
                        .append(myFiles.get(file).length).append("</_size></LogFile>");
            }
        }
        return status.append("</LogFiles></ExtendedLoggingModeStatusResponse>").toString();
    }

    private static String rfTestFile(String seqNbr) {
        return "RFTest" + seqNbr + ".csv";
    }

    private static String cabinetTestFile(String seqNbr) {
        return "CabinetTest" + seqNbr + ".xml";
    }

    /** Sets the radio parameters a request lists (factory defaults removes them), each 0 or more. */
    private String setRadParams(Element message) {
        String component = text(message, "_btsSwSC");
        boolean defaults = "factoryDefaults".equals(text(message, "_radSettingType"));
        NodeList params = message.getElementsByTagName("RadParam");
        for (int i = 0; i < params.getLength(); i++) {
            if (text((Element) params.item(i), "_paramValue").startsWith("-")) {
                return "outOfRange";
            }
        }
        if (defaults && params.getLength() == 0) {
            myRadParams.keySet().removeIf(key -> component.isEmpty() || key.startsWith(component + "/"));
        }
        for (int i = 0; i < params.getLength(); i++) {
            String key = component + "/" + text((Element) params.item(i), "_paramIndexNumber");
            if (defaults) {
                myRadParams.remove(key);
            } else {
                myRadParams.put(key, text((Element) params.item(i), "_paramValue"));
            }
        }
        return "successful";
    }

    /** The radio parameters of a SW component that are set, all or the ones asked for. */
    private String radParamsGetResponse(Element message) {
        String component = text(message, "_btsSwSC");
        List<String> asked = new ArrayList<String>();
        NodeList indexes = message.getElementsByTagName("_paramIndexNumber");
        for (int i = 0; i < indexes.getLength(); i++) {
            asked.add(indexes.item(i).getTextContent().trim());
        }
        StringBuilder reply = new StringBuilder("<RadParamsGetResponse>");
        for (Map.Entry<String, String> param : new java.util.TreeMap<String, String>(myRadParams).entrySet()) {
            String index = param.getKey().substring(param.getKey().lastIndexOf('/') + 1);
            if (param.getKey().equals(component + "/" + index) && (asked.isEmpty() || asked.contains(index))) {
                reply.append("<RadParam><_paramIndexNumber>").append(index).append("</_paramIndexNumber><_paramValue>")
                        .append(param.getValue()).append("</_paramValue></RadParam>");
            }
        }
        return reply.append("</RadParamsGetResponse>").toString();
    }

    /**
     * A file sent to the base station (FileLoadPrepare): fetched over HTTP from the server its
     * FTPTransferInfo names and kept in FOLDER, as the file of its _fileType. A FileInfo _checksum
     * must be the file's Adler-32 sum (above 2^31 less 2^32), else the file is not kept
     * (validationFailure); a file that cannot be fetched is fileNotFound. Answered by a
     * FileLoadCompleted.
     */
    private String receiveFile(Element message) throws IOException {
        String fileId = new File(text(message, "_fileId")).getName();
        String content = fetch(text(message, "_serverAddress"), fileId, text(message, "_userName"), text(message, "_password"));
        String cause = content == null ? "fileNotFound" : "successful";
        if (content != null && !text(message, "_checksum").isEmpty()) {
            java.util.zip.Adler32 sum = new java.util.zip.Adler32();
            sum.update(content.getBytes(StandardCharsets.UTF_8));
            long checksum = sum.getValue() > (1L << 31) ? sum.getValue() - (1L << 32) : sum.getValue();
            if (!String.valueOf(checksum).equals(text(message, "_checksum"))) {
                cause = "validationFailure";
            }
        }
        if ("successful".equals(cause)) {
            Files.write(new File(myFolder, fileId).toPath(), content.getBytes(StandardCharsets.UTF_8));
            myReceivedFiles.put(text(message, "_fileType"), fileId);
            myActivatedFileTypes.remove(text(message, "_fileType"));
        }
        return "<FileLoadCompleted><_fileId>" + escape(fileId) + "</_fileId><_cause>" + cause
                + "</_cause><_resetCoverage>none</_resetCoverage></FileLoadCompleted>";
    }

    /** An element as XML text, without declaration. */
    private static String xml(Node node) {
        try {
            java.io.StringWriter out = new java.io.StringWriter();
            javax.xml.transform.Transformer transformer = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new javax.xml.transform.dom.DOMSource(node), new javax.xml.transform.stream.StreamResult(out));
            return out.toString();
        } catch (javax.xml.transform.TransformerException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the text of each child element of a message by its name. */
    private static void storeChildren(Element message, Map<String, String> into) {
        for (Node n = message.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                into.put(n.getNodeName(), n.getTextContent().trim());
            }
        }
    }

    /** FTPTransferInfo of a file of FOLDER, served on PORT+1. */
    private String transferInfo(String fileId) {
        return "<FTPTransferInfo><_fileId>" + escape(fileId) + "</_fileId><_serverAddress>127.0.0.1:"
                + myFileServer.getAddress().getPort() + "</_serverAddress><_userName>" + escape(myUser)
                + "</_userName><_password>" + escape(myPassword) + "</_password></FTPTransferInfo>";
    }

    /** The stored licences, all or the one file or feature code asked for. */
    private String licenceQueryReply(String fileId, String featureCode) {
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> licence : myLicences.entrySet()) {
            if ((fileId.isEmpty() || fileId.equals(licence.getKey()))
                    && (featureCode.isEmpty() || licence.getValue().contains("<_featureCode>" + featureCode + "</_featureCode>"))) {
                data.append("<LicenceQueryData><LicInfo><_fileId>").append(escape(licence.getKey())).append("</_fileId></LicInfo>");
                // a licence file that names its feature (_featureCode, _featureName) gives it
                StringBuilder feature = new StringBuilder();
                for (String field : new String[] {"_featureCode", "_featureName"}) {
                    int start = licence.getValue().indexOf("<" + field + ">");
                    int end = licence.getValue().indexOf("</" + field + ">");
                    if (start >= 0 && end > start) {
                        feature.append(licence.getValue(), start, end + field.length() + 3);
                    }
                }
                if (feature.length() > 0) {
                    data.append("<LicFeatureInfo>").append(feature).append("</LicFeatureInfo>");
                }
                data.append("</LicenceQueryData>");
            }
        }
        String result = data.length() > 0 || (fileId.isEmpty() && featureCode.isEmpty()) ? "successful"
                : fileId.isEmpty() ? "missingFeature" : "missingLicence";
        return "<LicenceQueryReply><_licenceOperResult>" + result + "</_licenceOperResult>" + data + "</LicenceQueryReply>";
    }

    /** Fetches a file over HTTP from the server a request names (HOST:PORT, basic authentication); null if it fails. */
    private static String fetch(String serverAddress, String fileId, String user, String password) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL("http://" + serverAddress + "/" + fileId).openConnection();
            http.setRequestProperty("Authorization", "Basic "
                    + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
            try (java.io.InputStream in = http.getInputStream()) {
                return http.getResponseCode() == 200 ? new String(in.readAllBytes(), StandardCharsets.UTF_8) : null;
            }
        } catch (IOException e) {
            return null;
        }
    }

    private synchronized String nextNotification() {
        myNotificationSeqNbr += 2;
        return String.valueOf(myNotificationSeqNbr);
    }

    private static String message(String seqNbr, String element) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><BTSMessage><BTSMessageHdr><_seqNumber>" + seqNbr
                + "</_seqNumber><_btsId>1</_btsId></BTSMessageHdr>" + element + "</BTSMessage>";
    }

    /** The text, UTF-8, gzipped. */
    private static byte[] gzip(String text) {
        java.io.ByteArrayOutputStream gz = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream out = new java.util.zip.GZIPOutputStream(gz)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return gz.toByteArray();
    }

    private static String text(Element parent, String name) {
        Node node = parent.getElementsByTagName(name).item(0);
        return node == null ? "" : node.getTextContent().trim();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Whether a request to PORT+1 names the user and its password (basic authentication). */
    private boolean authorized(HttpExchange exchange) {
        return ("Basic " + Base64.getEncoder().encodeToString((myUser + ":" + myPassword).getBytes(StandardCharsets.UTF_8)))
                .equals(exchange.getRequestHeaders().getFirst("Authorization"));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(myFolder, new File(exchange.getRequestURI().getPath()).getName());
        if (SITE_EM_PATH.equals(exchange.getRequestURI().getPath())) {
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, mySiteEM.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(mySiteEM);
            }
        } else if ("POST".equals(exchange.getRequestMethod())) {
            String answer = authorized(exchange)
                    ? soap(exchange.getRequestHeaders().getFirst("SOAPAction"), exchange.getRequestHeaders().getFirst("Content-Type"),
                            exchange.getRequestBody().readAllBytes())
                    : soapFault("Client.Authorization", "user or password is wrong", "");
            byte[] data = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer.startsWith("--" + MIME_BOUNDARY)
                    ? "multipart/related; type=\"text/xml\"; start=\"<envelope>\"; boundary=\"" + MIME_BOUNDARY + "\""
                    : "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(answer.contains("<soapenv:Fault>") ? 500 : 200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        } else if (!authorized(exchange)) {
            exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"BTS\"");
            exchange.sendResponseHeaders(401, -1);
        } else if (myFiles.containsKey(file.getName())) {
            byte[] data = myFiles.get(file.getName());
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        } else if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] data = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
        exchange.close();
    }

    /**
     * A SOAP request of the element manager (com.nokia.em.elm.comm.soap) posted to PORT+1, the
     * envelope alone or, with an attachment, as MIME parts (multipart/related). The NE3S CM session
     * of the element: StartSessionRequest keeps the session it names, one at a time,
     * StopSessionRequest ends it, each answered with an EmptyResponse. The NE3S CM basic
     * operations on the node's managed objects (addElementObjects), in the active session:
     * GetRequest reads the object its objectDN names and those below it ("*": all; uploadType
     * topology: without their parameters), SetRequest carries out the RAML attached to it, each
     * managedObject by its operation (update, the default: its p and list elements replace those of
     * the same name; create; delete); both answer AttachmentProperties (not compressed, RAML2) and
     * the RAML, of the objects read or of those set as they now are, as an attachment. Faults:
     * GeneralException errorCode 1005 (a session is active), 1010 (no such session);
     * IllegalArgumentException for an object the node does not have (create: one it has), then
     * nothing is set; any other request is a fault Client.MethodNotImplemented.
     */
    private String soap(String action, String contentType, byte[] body) {
        Map<String, String> parts = mimeParts(contentType, body);
        String xcAnswer = myXcNode.answer(String.valueOf(action).replace("\"", ""), parts.get(""));
        if (xcAnswer != null) {
            return xcAnswer;
        }
        Element request;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element soapBody = (Element) factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(parts.get("").getBytes(StandardCharsets.UTF_8)))
                    .getElementsByTagNameNS("*", "Body").item(0);
            request = (Element) soapBody.getElementsByTagName("*").item(0);
        } catch (Exception e) {
            return soapFault("Client", "not a SOAP request", "");
        }
        String session = "http://www.nokia.com/schemas/ne3s/wsdl/cm/session/v1/";
        String id = text(request, "sessionId");
        synchronized (mySoapSession) {
            if ("StartSessionRequest".equals(request.getLocalName())) {
                if (mySoapSession[0] != null) {
                    return generalFault(session, 1005, "session " + mySoapSession[0] + " is active");
                }
                mySoapSession[0] = id;
                mySoapSession[1] = text(request, "sessionKey");
            } else if ("StopSessionRequest".equals(request.getLocalName())) {
                if (!id.equals(mySoapSession[0])) {
                    return generalFault(session, 1010, "no session " + id);
                }
                mySoapSession[0] = null;
                mySoapSession[1] = null;
            } else if ("GetRequest".equals(request.getLocalName()) || "SetRequest".equals(request.getLocalName())) {
                if (!id.equals(mySoapSession[0])) {
                    return generalFault(CM_BASIC, 1010, "no session " + id);
                }
            } else if ("GetSoftwareInfoRequest".equals(request.getLocalName())) {
                if (!id.equals(mySoapSession[0])) {
                    return generalFault(SWM_BASIC, 1010, "no session " + id);
                }
                return softwareInfo();
            } else {
                return soapFault("Client.MethodNotImplemented", request.getLocalName() + " is not implemented", "");
            }
        }
        if ("GetRequest".equals(request.getLocalName())) {
            return elementGet(text(request, "objectDN"), "topology".equals(text(request, "uploadType")));
        } else if ("SetRequest".equals(request.getLocalName())) {
            Element content = (Element) request.getOwnerDocument().getElementsByTagName("setContent").item(0);
            String raml = content == null ? null : parts.get(content.getAttribute("href").replaceFirst("^cid:", ""));
            return raml == null ? fault(CM_BASIC, "IllegalArgumentElement", 1, "no RAML attached") : elementSet(raml);
        }
        return soapEnvelope("<ns:EmptyResponse xmlns:ns=\"" + session + "\"/>");
    }

    /**
     * The parts of a request: its envelope under "" (the first part, or the whole body when it is
     * no multipart/related), the others by Content-Id (without angle brackets).
     */
    private static Map<String, String> mimeParts(String contentType, byte[] body) {
        Map<String, String> parts = new java.util.HashMap<String, String>();
        java.util.regex.Matcher boundary = java.util.regex.Pattern.compile("boundary=\"?([^\";]+)\"?")
                .matcher(contentType == null ? "" : contentType);
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/") || !boundary.find()) {
            parts.put("", new String(body, StandardCharsets.UTF_8));
            return parts;
        }
        // ISO-8859-1 keeps each byte as one char, so the parts are split on bytes and decoded after
        String[] pieces = new String(body, StandardCharsets.ISO_8859_1).split("\r?\n?--" + java.util.regex.Pattern.quote(boundary.group(1)));
        for (String piece : pieces) {
            int headerEnd = piece.indexOf("\r\n\r\n");
            if (headerEnd < 0 || piece.startsWith("--")) {
                continue;
            }
            java.util.regex.Matcher contentId = java.util.regex.Pattern.compile("(?im)^content-id:\\s*<?([^>\\r\\n]+)>?")
                    .matcher(piece.substring(0, headerEnd));
            String content = new String(piece.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            parts.put(parts.containsKey("") ? (contentId.find() ? contentId.group(1).trim() : String.valueOf(parts.size())) : "", content);
        }
        return parts;
    }

    /** An MWR get: the object named and those below it ("*": every object), as RAML in the answer's attachment. */
    private String elementGet(String objectDN, boolean topology) {
        StringBuilder raml = new StringBuilder();
        synchronized (myElementObjects) {
            for (Map.Entry<String, Element> mo : myElementObjects.entrySet()) {
                if ("*".equals(objectDN) || mo.getKey().equals(objectDN) || mo.getKey().startsWith(objectDN + "/")) {
                    Element object = (Element) mo.getValue().cloneNode(!topology);
                    raml.append(xml(object));
                }
            }
        }
        if (raml.length() == 0) {
            return fault(CM_BASIC, "IllegalArgumentElement", 1, "no object " + objectDN);
        }
        return attachmentAnswer("getResponseContent", raml.toString());
    }

    /**
     * An MWR set: the managed objects of the RAML sent, each by its operation; all of them or
     * none (an IllegalArgumentException names the first that cannot be carried out). The answer's
     * attachment holds the objects set as they now are (a deleted one as sent).
     */
    private String elementSet(String raml) {
        NodeList mos;
        try {
            mos = managedObjects(raml);
        } catch (Exception e) {
            return fault(CM_BASIC, "IllegalArgumentElement", 1, "the attachment is no RAML document");
        }
        StringBuilder answer = new StringBuilder();
        synchronized (myElementObjects) {
            for (int i = 0; i < mos.getLength(); i++) {
                Element mo = (Element) mos.item(i);
                boolean kept = myElementObjects.containsKey(mo.getAttribute("distName"));
                if ("create".equals(mo.getAttribute("operation")) == kept) {
                    return fault(CM_BASIC, "IllegalArgumentElement", 1,
                            (kept ? "object exists: " : "no object ") + mo.getAttribute("distName"));
                }
            }
            for (int i = 0; i < mos.getLength(); i++) {
                Element mo = (Element) mos.item(i);
                String distName = mo.getAttribute("distName");
                if ("delete".equals(mo.getAttribute("operation"))) {
                    myElementObjects.keySet().removeIf(name -> name.equals(distName) || name.startsWith(distName + "/"));
                    answer.append(xml(mo));
                    continue;
                }
                Element kept = myElementObjects.get(distName);
                if (kept == null) {
                    kept = (Element) mo.cloneNode(true);
                    kept.removeAttribute("operation");
                    myElementObjects.put(distName, kept);
                } else {
                    for (Node n = mo.getFirstChild(); n != null; n = n.getNextSibling()) {
                        if (n instanceof Element) {
                            Node set = kept.getOwnerDocument().importNode(n, true);
                            Element old = child(kept, n.getNodeName(), ((Element) n).getAttribute("name"));
                            if (old == null) {
                                kept.appendChild(set);
                            } else {
                                kept.replaceChild(set, old);
                            }
                        }
                    }
                }
                answer.append(xml(kept));
            }
        }
        return attachmentAnswer("setResponseContent", answer.toString());
    }

    /**
     * The MWR software information: the running build (setActiveBuild) as the current build
     * descriptor (currentBD swVersion), the other build kept, if any, as the target one (targetBD),
     * each an attachment (statusType, softwareInfo) of AttachmentProperties not compressed, BUILD.
     */
    private String softwareInfo() {
        String current = myActiveBuild == null ? "" : myBuilds.get(myActiveBuild);
        String target = "";
        for (Map.Entry<String, String> build : myBuilds.entrySet()) {
            if (!build.getKey().equals(myActiveBuild)) {
                target = build.getValue();
            }
        }
        String envelope = soapEnvelope("<ns:AttachmentProperties xmlns:ns=\"" + SWM_BASIC + "\"><compressed>no</compressed>"
                + "<contentType>BUILD</contentType></ns:AttachmentProperties><statusType href=\"cid:current\"/>"
                + "<softwareInfo href=\"cid:target\"/>");
        return multipart(envelope, "current", "<buildDescriptor><currentBD swVersion=\"" + escape(current) + "\" buildDescriptorId=\""
                + escape(String.valueOf(myActiveBuild)) + "\"/></buildDescriptor>", "target",
                target.isEmpty() ? "<buildDescriptor/>" : "<buildDescriptor><targetBD swVersion=\"" + escape(target) + "\"/></buildDescriptor>");
    }

    /** The managedObject elements of a RAML document. */
    private static NodeList managedObjects(String raml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(raml.getBytes(StandardCharsets.UTF_8))).getElementsByTagName("managedObject");
    }

    /** The child element of a managed object with the tag (p or list) and name given, null when it has none. */
    private static Element child(Element mo, String tag, String name) {
        for (Node n = mo.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(tag) && name.equals(((Element) n).getAttribute("name"))) {
                return (Element) n;
            }
        }
        return null;
    }

    /** The answer of a get or set: AttachmentProperties in the envelope, and the element given referring to the RAML attachment. */
    private static String attachmentAnswer(String contentElement, String managedObjects) {
        String envelope = soapEnvelope("<ns:AttachmentProperties xmlns:ns=\"" + CM_BASIC + "\"><compressed>no</compressed>"
                + "<contentType>RAML2</contentType></ns:AttachmentProperties><" + contentElement + " href=\"cid:content\"/>");
        return multipart(envelope, "content", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + raml(managedObjects));
    }

    /** SOAP with attachments: the envelope first, then each attachment (Content-Id, content) that it names. */
    static String multipart(String envelope, String... idsAndContents) {
        StringBuilder answer = new StringBuilder("--" + MIME_BOUNDARY
                + "\r\nContent-Type: text/xml; charset=UTF-8\r\nContent-Id: <envelope>\r\n\r\n" + envelope);
        for (int i = 0; i < idsAndContents.length; i += 2) {
            answer.append("\r\n--" + MIME_BOUNDARY + "\r\nContent-Type: application/octet-stream\r\nContent-Id: <")
                    .append(idsAndContents[i]).append(">\r\n\r\n").append(idsAndContents[i + 1]);
        }
        return answer.append("\r\n--" + MIME_BOUNDARY + "--\r\n").toString();
    }

    private static String generalFault(String namespace, int errorCode, String description) {
        return fault(namespace, "GeneralFailureElement", errorCode, description);
    }

    /** A fault whose detail is the NE3S exception element given (GeneralFailureElement, IllegalArgumentElement). */
    private static String fault(String namespace, String element, int errorCode, String description) {
        return soapFault("Server.General", description, "<ns:" + element + " xmlns:ns=\"" + namespace + "\"><errorCode>"
                + errorCode + "</errorCode><severity>error</severity><description>" + escape(description)
                + "</description></ns:" + element + ">");
    }

    static String soapFault(String code, String text, String detail) {
        return soapEnvelope("<soapenv:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(text)
                + "</faultstring><detail>" + detail + "</detail></soapenv:Fault>");
    }

    static String soapEnvelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope"
                + " xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>" + body
                + "</soapenv:Body></soapenv:Envelope>";
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 4) {
            System.err.println("usage: BaseStationStandIn PORT USER PASSWORD FOLDER [ALARM_NUMBER:SEVERITY:TEXT ...]");
            System.exit(1);
        }
        String[] alarms = new String[args.length - 4];
        System.arraycopy(args, 4, alarms, 0, alarms.length);
        BaseStationStandIn standIn = new BaseStationStandIn(Integer.parseInt(args[0]), args[1], args[2], new File(args[3]), alarms);
        standIn.start();
        System.out.println("BTS stand-in on 127.0.0.1:" + standIn.getPort() + ", files and " + SITE_EM_PATH + " on port " + (standIn.getPort() + 1));
    }
}
