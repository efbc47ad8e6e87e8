/*
 * Holds the string constants shared by the CL message code, and being an interface, any class that
 * implements it inherits them unqualified. CLCommunicationImpl reads a few of them directly:
 * MSGPARAM_CL and MSGPARAM_EM go into every outgoing message it builds, SCHEMA_PATH is used when
 * parsing each incoming message, DEFAULT_ENCODING configures the output transformer, and
 * CL_COMM_INTERFACEVERSION is the version sent by the no-argument initialized message. The other
 * constants name message types, element and parameter names, scenarios, operation names and reason
 * codes. Several distinct constants share the same text, so code comparing strings cannot tell
 * them apart.
 */
package com.nokia.em.poseidon.services.cl;

/**
 * Constants class that contains definitions for CL communication.
 * 
 *
 */
public interface Definitions {

    /**
     * Sent by CLCommunicationImpl.sendInitializedMessage() when no version is given. Callers that
     * pass their own string to sendInitializedMessage(String) bypass this value.
     */
    public static final String CL_COMM_INTERFACEVERSION = "5.0";

    // Message types
    public static final String MSGTYPE_START_OPERATION = "startOperation";

    public static final String MSGTYPE_GET_PROGRESS = "getProgress";

    public static final String MSGTYPE_PROGRESSTASK_STARTED = "progressTaskStarted";

    public static final String MSGTYPE_PROGRESSTASK_FINISHED = "progressTaskFinished";

    public static final String MSGTYPE_OPERATION_FINISHED = "operationFinished";

    public static final String MSGTYPE_SHOW_GUI = "showGUI";

    public static final String MSGTYPE_TROUBLESHOOT = "troubleshoot";

    public static final String MSGTYPE_ONLY_SW_DOWNLOAD = "onlySWDownload";

    public static final String MSGTYPE_CANCELABLE = "cancelable";

    public static final String MSGTYPE_CANCEL_CONNECT = "cancelConnect";

    /**
     * Same text as SCENARIO_RECONNECT and OPNAME_RECONNECT. Editing one of these three leaves the
     * other two unchanged, and an equals check cannot say which of them a received "reconnect"
     * meant.
     */
    public static final String MSGTYPE_RECONNECT = "reconnect";

    public static final String MSGTYPE_CANCEL_RECONNECT = "cancelReconnect";

    /**
     * Same text as CLOSE_REASON_RECONNECT_FAIL further down, even though that one is listed as a
     * close reason rather than a message type.
     */
    public static final String MSGTYPE_RECONNECT_FAILED = "reconnectFailed";

    public static final String MSGTYPE_SET_PROPERTY = "setProperty";

    public static final String MSGTYPE_GET_PROPERTY = "getProperty";

    public static final String MSGTYPE_MANAGER_DISCONNECTED = "managerDisconnected";

    public static final String MSGTYPE_HIDE_GUI = "hideGUI";

    public static final String MSGTYPE_CLOSE_REQUEST = "closeRequest";

    public static final String MSGTYPE_INITIALIZED = "initialized";

    public static final String MSGTYPE_RESPONSE = "response";

    public static final String MSGTYPE_PROGRESSTASKS = "progressTasks";

    public static final String MSGTYPE_STILL_ALIVE = "stillAlive";
    
    /**
     * Same text as MSGPARAM_PROPERTY, so a string match on "property" alone does not say whether a
     * message type or a parameter name was meant.
     */
    public static final String MSGTYPE_PROPERTY = "property";
    
    public static final String MSGTYPE_MANAGER_CLOSED = "managerClosed";
    
    public static final String MSGTYPE_CONFIRMATION_REQUEST = "confirmationRequest";

    public static final String MSGTYPE_CONFIRMATION_RESPONSE = "confirmationResponse";

    // Message related parameter names.
    public static final String MSGPARAM_MESSAGE = "message";

    public static final String MSGPARAM_HEADER = "header";

    public static final String MSGPARAM_TARGET = "target";

    public static final String MSGPARAM_SOURCE = "source";

    public static final String MSGPARAM_MESSAGEDATA = "messageData";

    /**
     * CLCommunicationImpl passes this first and MSGPARAM_EM second to each MessageFactory create
     * call. Every message it sends therefore carries this fixed pair in this order, and reversing
     * the arguments in any one call would flip the pair for that message only.
     */
    public static final String MSGPARAM_CL = "cl";

    public static final String MSGPARAM_EM = "em";

    // Specific parameter names
    public static final String MSGPARAM_OPNAME = "opName";

    public static final String MSGPARAM_BASESTATIONINFO = "baseStationInfo";

    public static final String MSGPARAM_NETWORKELEMENT = "networkElement";

    public static final String MSGPARAM_OPERATIONPARAMS = "operationParameters";

    /**
     * Same text as MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER, so renaming one without the other
     * makes them diverge.
     */
    public static final String MSGPARAM_PARAMETER = "parameter";

    public static final String MSGPARAM_NAME = "name";

    public static final String MSGPARAM_PUPLICIP = "publicIP";

    public static final String MSGPARAM_LOCALIP = "localIP";

    public static final String MSGPARAM_VERSION = "version";

    public static final String MSGPARAM_RELEASEVERSION = "releaseVersion";

    public static final String MSGPARAM_ADDITIONALINFORMATION = "additionalInformation";

    public static final String MSGPARAM_MANAGERINFORMATION = "managerInformation";

    public static final String MSGPARAM_MANAGERBUILD = "managerBuild";

    public static final String MSGPARAM_SOFTWARERELEASEVERSION = "softwareReleaseVersion";

    public static final String MSGPARAM_RELEASEDATE = "releaseDate";

    public static final String MSGPARAM_EMLONGNAME = "EMLongName";

    public static final String MSGPARAM_EMSHORTNAME = "EMShortName";

    public static final String MSGPARAM_NENAME = "NEName";

    public static final String MSGPARAM_INTERFACEVERSION = "interfaceVersion";

    public static final String MSGPARAM_MAJOR = "major";

    public static final String MSGPARAM_MINOR = "minor";

    public static final String MSGPARAM_BUILD = "build";

    public static final String MSGPARAM_PROGRESSTASK_NAME = "progressTaskName";

    public static final String MSGPARAM_FAILED = "failed";

    /**
     * Same text as MSGPARAM_CERTIFICATE_VALIDATION_FAILURE_REASON. Both resolve to
     * "failureReason", so they name the same element wherever either is used.
     */
    public static final String MSGPARAM_FAILURE_REASON = "failureReason";

    public static final String MSGPARAM_FAILURETEXT = "failureText";

    public static final String MSGPARAM_FAILURETYPE = "failureType";

    public static final String MSGPARAM_CANCEL_VALUE = "cancelValue";

    public static final String MSGPARAM_TROUBLESHOOT_FUNCTION = "troubleshootFunction";

    public static final String MSGPARAM_IP = "ip";

    public static final String MSGPARAM_USERNAME = "userName";

    public static final String MSGPARAM_PASSWORD = "passWord";

    public static final String MSGPARAM_KEY = "key";
    
    public static final String MSGPARAM_VIEW_IN_CL = "viewInCL";
    
    public static final String MSGPARAM_CHANGED_PROPERTIES = "changedProperties";
    
    public static final String MSGPARAM_PROPERTY = "property";
    
    public static final String MSGPARAM_VALUE = "value";
    
    public static final String MSGPARAM_CLOSE_REASON = "closeReason";
    
    public static final String MSGPARAM_COMMUNICATION_INTERFACE_VERSION = "communicationInterfaceVersion";
    
    public static final String MSGPARAM_ESTIMATED_TIME_TEXT = "estimatedTimeText";
    
    public static final String MSGPARAM_OPERATION_TIMEOUT = "operationTimeout";
    
    public static final String MSGPARAM_TASKS = "tasks";

    public static final String MSGPARAM_TASK = "task";

    public static final String MSGPARAM_CLOSE_CL = "closeCL";

    public static final String MSGPARAM_CONNECT = "connect";

    public static final String MSGPARAM_MESSAGETYPE = "messageType";

    public static final String MSGPARAM_MORE_COMPATIBLE_EM = "moreCompatibleEmInstalled";

    public static final String MSGPARAM_NO_COMPATIBLE_EM = "noCompatibleEmsInstalled";

    public static final String MSGPARAM_CONFIRMATION_MESSAGE_TYPE = "type";

    public static final String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER = "parameter";

    /**
     * Identical to MSGPARAM_CONFIRMATION_USER_RESPONSE below. Two constants therefore hold
     * "userResponse", and a change must be made to both to keep them equal.
     */
    public static final String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_USER_RESPONSE = "userResponse";

    /**
     * The three icon strings below are lower-case forms of the three ConfirmationRequestInfo.ICON
     * names WARNING, ERROR and INFO. They also equal MSGTYPE_WARNING, MSGTYPE_ERROR and
     * MSGTYPE_INFO. A lookup keyed on the text alone sees one value where the code declares two
     * constants.
     */
    public static final String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_ICON = "Icon";

    public static final String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_ICON_ERROR = "error";

    public static final String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_ICON_WARNING = "warning";

    public static final String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_ICON_INFO = "info";

    public static final String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_HEADER = "Header";

    public static final String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_TEXT = "Text";

    public static final String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_DETAILS = "Details";

    public static final String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_ACTION = "Action";

    /**
     * This suffix and the mnemonic suffix start with "_", the same character as
     * MSGPARAM_CERTIFICATE_DELIM. Any name split on that delimiter would also break at these
     * suffixes; for example, "Accept_Text" splits into "Accept" and "Text".
     */
    public static final String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_ACTION_TEXT = "_Text";

    public static final String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_ACTION_MNEMONIC = "_Mnemonic";

    public static final String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_AUTOMATIC_DEFAULT = "AutomaticDefault";

    public static final String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_DEFAULT_ACTION = "DefaultAction";

    public static final String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_ATTRIBUTE = "id";

    public static final String MSGPARAM_CONFIRMATION_TYPE_CERTIFICATE_VALIDATION = "certificateValidation";

    public static final String MSGPARAM_CERTIFICATE_DELIM = "_";

    public static final String MSGPARAM_CERTIFICATE_AMOUNT = "certificateAmount";

    public static final String MSGPARAM_CERTIFICATE_VALIDATION_FAILURE_REASON = "failureReason";
    
    public static final String MSGPARAM_CERTIFICATE_ISSUED_TO = "issuedTo";

    public static final String MSGPARAM_CERTIFICATE_ISSUED_FROM = "issuedFrom";

    public static final String MSGPARAM_CERTIFICATE_START_DATE = "fromDate";

    public static final String MSGPARAM_CERTIFICATE_END_DATE = "toDate";

    public static final String MSGPARAM_CERTIFICATE_FINGERPRINT = "fingerPrint";

    public static final String MSGPARAM_CERTIFICATE_SERIALNUMBER = "serialNumber";

    public static final String MSGPARAM_CONFIRMATION_USER_RESPONSE = "userResponse";

    public static final String MSGPARAM_CERTIFICATE_USER_RESPONSE_ACCEPT = "accept";

    public static final String MSGPARAM_CERTIFICATE_USER_RESPONSE_REJECT = "reject";

    public static final String MSGPARAM_CERTIFICATE_USER_RESPONSE_ONCE = "once";
    
    public static final String MSGPARAM_CERTIFICATE_USER_RESPONSE_ALWAYS = "always";
    
    // Scenarios or actions
    public static final String SCENARIO_STARTMANAGER = "connect";

    /**
     * SCENARIO_STARTMANAGER, SCENARIO_CONNECT, MSGPARAM_CONNECT and OPNAME_CONNECT all hold
     * "connect". An equals test matching one of them matches all four.
     */
    public static final String SCENARIO_CONNECT = "connect";

    public static final String SCENARIO_RECONNECT = "reconnect";

    /**
     * The scenario names are all lower case, unlike MSGTYPE_SET_PROPERTY "setProperty" and
     * MSGTYPE_GET_PROPERTY "getProperty". String.equals is case-sensitive, so
     * "setproperty".equals("setProperty") is false.
     */
    public static final String SCENARIO_SETPROPERTY = "setproperty";

    public static final String SCENARIO_GETPROPERTY = "getproperty";

    public static final String SCENARIO_DISCONNECT = "disconnect";

    public static final String FONTSIZE = "fontsizeincrement";

    /**
     * CLCommunicationImpl.update parses each received message with this path. A message whose
     * parse returns null is dropped before any listener sees it. The path is a jar URL to
     * message.xsd inside cl/cl.jar, given relative to the process working directory.
     */
    public static final String SCHEMA_PATH = "jar:file:./cl/cl.jar!/message.xsd";

    // Message types
    public static final String MSGTYPE_ERROR = "error";

    /**
     * This second block of message types holds severities. Their text repeats the confirmation
     * icon strings above; "question" and "cancelled" are the two with no icon counterpart.
     */
    public static final String MSGTYPE_INFO = "info";

    public static final String MSGTYPE_QUESTION = "question";

    public static final String MSGTYPE_WARNING = "warning";

    public final static String MSGTYPE_CANCELLED = "cancelled";

    public static final String OPNAME_RECONNECT = "reconnect";
    
    public static final String OPNAME_CONNECT = "connect";

    public static final String OPNAME_SNAPSHOT = "snapshot";

    public static final String OPNAME_SCF = "scf";

    /**
     * Unlike the camel-case element names above, the operation parameter keys are lower case with
     * underscores. Their text must be written out exactly, not derived from the other constants.
     */
    public static final String OPPARAM_KEY_SNAPSHOT_URL = "snapshot_url";

    public static final String OPPARAM_KEY_CL_XML_URL = "cl_xml_url";

    public static final String OPNAME_PREVALIDATION = "prevalidation";

    public static final String OPPARAM_KEY_PREVALIDATION_SCF_URL = "pv_scf_url";

    public static final String OPPARAM_KEY_PREVALIDATION_REPORT_URL = "pv_report_url";

    public static final String OPPARAM_KEY_PREVALIDATION_VERSION_URL = "pv_version_url";

    public static final String OPPARAM_KEY_START = "start";

    // CL Error Info related parameter names
    public static final String MSGPARAM_ERROR_INFO = "errorInfo";

    public static final String MSGPARAM_USER_OPTION = "userOption";

    public static final String MSGPARAM_OPTION_TEXT = "optionText";

    public static final String MSGPARAM_OPTION_MNEMONIC = "optionMnemonic";

    public static final String MSGPARAM_DESIRED_ACTION = "desiredAction";

    // CL Error Info desired actions
    public static final String DESIRED_ACTION_CLOSE = "close";

    /**
     * Together with DESIRED_ACTION_CLOSE, this block defines four desired-action codes, each a
     * distinct string. "close" here differs from DESIRED_ACTION_EXIT "exit", so the two must not
     * be treated as one.
     */
    public static final String DESIRED_ACTION_RETRY_RECONNECT = "retryReconnect";

    public static final String DESIRED_ACTION_UPDATE_SW = "updateSw";

    public static final String DESIRED_ACTION_EXIT = "exit";

    // Reconnect - managerClosed failure reasons
    public static final String RECONNECT_FAIL_REASON_CANNOT_CONNECT = "connectError";

    /**
     * These four failure reasons share one namespace with no overlap among themselves.
     * "connectError", "versionInfoNotFound", "versionInfoUnreadable" and "unauthorized" are each
     * unique within this file.
     */
    public static final String RECONNECT_FAIL_REASON_FILE_NOT_FOUND = "versionInfoNotFound";

    public static final String RECONNECT_FAIL_REASON_VERSIONINFO_UNREADABLE = "versionInfoUnreadable";

    public static final String RECONNECT_FAIL_REASON_UNAUTHORIZED = "unauthorized";

    // Reconnect - managerClosed close reasons
    public static final String CLOSE_REASON_RECONNECT_FAIL = "reconnectFailed";

    // Supported desired views
    public static final String DESIRED_VIEW_CONNECT = "connectview";

    /**
     * Each view name ends in "view" and is lower case. Matching a received view against these with
     * equals requires the exact case shown.
     */
    public static final String DESIRED_VIEW_SCF = "scfview";

    public static final String DESIRED_VIEW_SNAPSHOT = "snapshotview";

    /**
     * CLCommunicationImpl sets this as the transformer's ENCODING output property. Every message
     * it writes to System.out, between the two end-of-transmission characters, is declared and
     * encoded in this charset. If the transformer could not be created, start only logs the error
     * and this setting is never applied.
     */
    public static final String DEFAULT_ENCODING = "ISO-8859-15";
    
}
