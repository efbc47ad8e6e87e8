/*
 * Gathers the fixed strings of CL messaging: message type names, parameter keys, scenario and
 * operation names, and the allowed values for several parameters, plus a schema location, a text
 * encoding and three int constants. As interface fields, all are implicitly public, static and
 * final, so any class can read them by qualified name or implement the interface to use them
 * unqualified. Each field is a compile-time constant, so the Java compiler copies its value into
 * the classes that use it, and a changed value only reaches those classes once they are
 * recompiled. String comparison in Java is case-sensitive, so keys that differ only in case, such
 * as "header" and "Header", are distinct.
 */
package com.nokia.em.poseidon.services.cl;

/**
 * Defines String constants used in CL messaging
 * 
 */
public interface Definitions {

    /**
     * Held as text rather than a number, so String.equals treats "5.0" and "5" as different
     * values.
     */
    final static String CL_COMM_INTERFACEVERSION = "5.0";
    
    /**
     * Several message type values are reused by constants in other groups. For example,
     * "reconnect" is the value of MSGTYPE_RECONNECT, SCENARIO_RECONNECT and OPNAME_RECONNECT. A
     * received string alone therefore does not show which group it belongs to; the field or
     * element it was read from decides.
     */
    final static String MSGTYPE_START_OPERATION = "startOperation";
    final static String OPERATION_KEY = "operation";
    final static String MSGTYPE_GET_PROGRESS = "getProgress";
    final static String MSGTYPE_PROGRESSTASK_STARTED = "progressTaskStarted";
    final static String MSGTYPE_PROGRESSTASK_FINISHED = "progressTaskFinished";
    final static String MSGTYPE_OPERATION_FINISHED = "operationFinished";
    final static String MSGTYPE_SHOW_GUI = "showGUI";
    final static String MSGTYPE_TROUBLESHOOT = "troubleshoot";
    final static String MSGTYPE_ONLY_SW_DOWNLOAD = "onlySWDownload";
    final static String MSGTYPE_CANCELABLE = "cancelable";
    final static String MSGTYPE_CANCEL_CONNECT = "cancelConnect";
    final static String MSGTYPE_RECONNECT = "reconnect";
    final static String MSGTYPE_CANCEL_RECONNECT = "cancelReconnect";
    /**
     * Same text as CLOSE_REASON_RECONNECT_FAIL, so a value of "reconnectFailed" matches both
     * constants under equals.
     */
    final static String MSGTYPE_RECONNECT_FAILED = "reconnectFailed";
    /**
     * The camel-case "setProperty" differs from SCENARIO_SETPROPERTY's lowercase "setproperty", so
     * the two are not interchangeable in a case-sensitive match.
     */
    final static String MSGTYPE_SET_PROPERTY = "setProperty";
    final static String MSGTYPE_GET_PROPERTY = "getProperty";
    final static String MSGTYPE_MANAGER_DISCONNECTED = "managerDisconnected";
    final static String MSGTYPE_HIDE_GUI = "hideGUI";
    final static String MSGTYPE_CLOSE_REQUEST = "closeRequest";
    final static String MSGTYPE_INITIALIZED =  "initialized";
    final static String MSGTYPE_RESPONSE =  "response";
    final static String MSGTYPE_PROGRESSTASKS =  "progressTasks";
    final static String MSGTYPE_STILL_ALIVE =  "stillAlive";
    
    /**
     * Equal to MSGPARAM_PROPERTY, so code that receives "property" must rely on where it was found
     * to tell the message type from the parameter key.
     */
    final static String MSGTYPE_PROPERTY = "property";
    final static String MSGTYPE_MANAGER_CLOSED = "managerClosed";
    final static String MSGTYPE_CONFIRMATION_REQUEST = "confirmationRequest";
    final static String MSGTYPE_CONFIRMATION_RESPONSE = "confirmationResponse";
    
    /**
     * The MSGPARAM_ values are key or element names. They are matched exactly as written,
     * including the mixed case of values such as "EMLongName" and "NEName".
     */
    final static String MSGPARAM_MESSAGE = "message";
    final static String MSGPARAM_HEADER = "header";
    final static String MSGPARAM_TARGET = "target";
    final static String MSGPARAM_SOURCE = "source";
    final static String MSGPARAM_MESSAGEDATA = "messageData";
    final static String MSGPARAM_CL =  "cl";
    final static String MSGPARAM_EM =  "em";
    final static String MSGPARAM_NE =  "ne";
    final static String MSGPARAM_OPNAME = "opName";
    final static String MSGPARAM_BASESTATIONINFO = "baseStationInfo";
    final static String MSGPARAM_NETWORKELEMENT = "networkElement";
    final static String MSGPARAM_OPERATIONPARAMS = "operationParameters";
    /**
     * Equal to MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER, so both constants match the same
     * "parameter" key.
     */
    final static String MSGPARAM_PARAMETER = "parameter";
    final static String MSGPARAM_NAME = "name";    
    final static String MSGPARAM_PUPLICIP = "publicIP";
    final static String MSGPARAM_LOCALIP = "localIP";
    final static String MSGPARAM_VERSION = "version";
    final static String MSGPARAM_RELEASEVERSION = "releaseVersion";
    final static String MSGPARAM_MANAGERVERSION = "managerVersion";
    final static String MSGPARAM_ADDITIONALINFORMATION = "additionalInformation";
    final static String MSGPARAM_MANAGERINFORMATION = "managerInformation";
    final static String MSGPARAM_MANAGERBUILD = "managerBuild";
    final static String MSGPARAM_SOFTWARERELEASEVERSION = "softwareReleaseVersion";
    final static String MSGPARAM_RELEASEDATE = "releaseDate";    
    final static String MSGPARAM_EMLONGNAME = "EMLongName";
    final static String MSGPARAM_EMSHORTNAME = "EMShortName";    
    final static String MSGPARAM_NENAME = "NEName";
    final static String MSGPARAM_INTERFACEVERSION = "interfaceVersion";
    
    // BSs interface versions
    final static String MSGPARAM_MAJOR = "major";
    final static String MSGPARAM_MINOR = "minor";
    final static String MSGPARAM_FEATURE_BUILD = "featureBuild";
    final static String MSGPARAM_MR = "MR";
    final static String MSGPARAM_BUILD = "build";
    final static String MSGPARAM_PATCH = "patch";
    final static String MSGPARAM_SHARING_IN_USE = "sharingInUse";
    
    final static String MSGPARAM_PROGRESSTASK_NAME = "progressTaskName";
    final static String MSGPARAM_FAILED = "failed";
    /**
     * Equal to MSGPARAM_CERTIFICATE_VALIDATION_FAILURE_REASON, so both constants name the same
     * "failureReason" key.
     */
    final static String MSGPARAM_FAILURE_REASON = "failureReason";
    final static String MSGPARAM_FAILURETEXT = "failureText";
    final static String MSGPARAM_FAILURETYPE = "failureType";
    /**
     * Equal to MSGPARAM_CONFIRMATION_TYPE_RELOGIN. The same "relogin" text serves as a failure
     * type here and as a confirmation type there.
     */
    final static String MSGPARAM_FAILURETYPE_RELOGIN = "relogin";
    final static String MSGPARAM_CANCEL_VALUE = "cancelValue";
    final static String MSGPARAM_TROUBLESHOOT_FUNCTION = "troubleshootFunction";
    final static String MSGPARAM_IP = "ip";
    final static String MSGPARAM_USERNAME = "userName";
    /**
     * The capital W is part of the key, so "password" would not match this key, and neither would
     * "newPassword" for the one below.
     */
    final static String MSGPARAM_PASSWORD = "passWord";
    final static String MSGPARAM_NEWPASSWORD = "newPassWord";
    final static String MSGPARAM_READONLY = "readOnly";
    final static String MSGPARAM_SESSIONID = "sessionId";
    final static String MSGPARAM_KEY = "key";
    final static String MSGPARAM_VIEW_IN_CL = "viewInCL";
    final static String MSGPARAM_CHANGED_PROPERTIES = "changedProperties";
    final static String MSGPARAM_PROPERTY = "property";
    final static String MSGPARAM_VALUE = "value";
    final static String MSGPARAM_CLOSE_REASON = "closeReason";
    final static String MSGPARAM_COMMUNICATION_INTERFACE_VERSION = "communicationInterfaceVersion";
    final static String MSGPARAM_ESTIMATED_TIME_TEXT = "estimatedTimeText";
    final static String MSGPARAM_OPERATION_TIMEOUT = "operationTimeout";
    final static String MSGPARAM_TASKS = "tasks";
    final static String MSGPARAM_TASK = "task";
    final static String MSGPARAM_CLOSE_CL = "closeCL";
    final static String MSGPARAM_CONNECT = "connect";
    final static String MSGPARAM_MESSAGETYPE = "messageType";
    
    // Parameter to notify user that there are more compatible EMs installed
    final static String MSGPARAM_MORE_COMPATIBLE_EM = "moreCompatibleEmInstalled";
    final static String MSGPARAM_NO_COMPATIBLE_EM = "noCompatibleEmsInstalled";
    
    /**
     * These are the keys used inside a confirmation request. "type" and "parameter" are lowercase,
     * while the later keys such as "Icon", "Header" and "Text" start with a capital letter.
     */
    final static String MSGPARAM_CONFIRMATION_MESSAGE_TYPE = "type";
    final static String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER = "parameter";
    /**
     * Same value as MSGPARAM_CONFIRMATION_USER_RESPONSE, so either constant reads the same
     * "userResponse" key.
     */
    final static String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_USER_RESPONSE = "userResponse";
    final static String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_ICON = "Icon";
    
    // Confirmation message Icon types
    final static String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_ICON_ERROR = "error";
    /**
     * These icon values equal MSGTYPE_ERROR, MSGTYPE_WARNING and MSGTYPE_INFO. A value such as
     * "warning" matches both the icon constant and the message type constant.
     */
    final static String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_ICON_WARNING = "warning";
    final static String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_ICON_INFO = "info";
    
    final static String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_HEADER = "Header";
    final static String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_TEXT = "Text";
    final static String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_DETAILS = "Details";
    final static String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_ACTION = "Action";
    /**
     * The leading underscore is part of the stored text, so the full value is "_Text" and the same
     * holds for "_Mnemonic".
     */
    final static String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_ACTION_TEXT = "_Text";
    final static String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_ACTION_MNEMONIC = "_Mnemonic";
    final static String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_AUTOMATIC_DEFAULT = "AutomaticDefault";
    final static String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_DEFAULT_ACTION = "DefaultAction";
    /**
     * Unlike the capitalised keys above it, this value is the lowercase "id".
     */
    final static String MSGPARAM_CONFIRMATION_MESSAGE_PARAMETER_ATTRIBUTE = "id";
    
    // Confirmation message types
    final static String MSGPARAM_CONFIRMATION_TYPE_CERTIFICATE_VALIDATION = "certificateValidation";
    final static String MSGPARAM_CONFIRMATION_TYPE_RELOGIN = "relogin";
    
    // Delimeter to separate certificate details
    final static String MSGPARAM_CERTIFICATE_DELIM = "_";
    /**
     * Key under which a certificate count is carried; MSGPARAM_CERTIFICATE_DELIM "_" is the
     * separator defined for certificate details.
     */
    final static String MSGPARAM_CERTIFICATE_AMOUNT = "certificateAmount";
    final static String MSGPARAM_CERTIFICATE_VALIDATION_FAILURE_REASON = "failureReason";
    
    // Certificate details key
    final static String CONFIRMATION_REQUEST_DETAILS_KEY = "confirmationrequestdetailskey";
    
    //Confirmation message certificate details properties
    final static String MSGPARAM_CERTIFICATE_ISSUED_TO = "issuedTo";
    final static String MSGPARAM_CERTIFICATE_ISSUED_FROM = "issuedFrom";
    final static String MSGPARAM_CERTIFICATE_START_DATE = "fromDate";
    final static String MSGPARAM_CERTIFICATE_END_DATE = "toDate";
    final static String MSGPARAM_CERTIFICATE_FINGERPRINT = "fingerPrint";
    final static String MSGPARAM_CERTIFICATE_SERIALNUMBER = "serialNumber";
    
    final static String MSGPARAM_CONFIRMATION_USER_RESPONSE = "userResponse";
    
    // Message Params for certificate acceptance
    final static String MSGPARAM_CERTIFICATE_USER_RESPONSE_ACCEPT = "accept";
    final static String MSGPARAM_CERTIFICATE_USER_RESPONSE_REJECT = "reject";
    final static String MSGPARAM_CERTIFICATE_USER_RESPONSE_ONCE = "once";
    final static String MSGPARAM_CERTIFICATE_USER_RESPONSE_ALWAYS = "always";

    /* Scenarios */
    final static String SCENARIO_STARTMANAGER = "connect";
    /**
     * Equal to SCENARIO_STARTMANAGER, OPNAME_CONNECT and MSGPARAM_CONNECT. Under equals, a
     * "connect" value cannot tell the start-manager scenario from the connect scenario.
     */
    final static String SCENARIO_CONNECT = "connect";
    final static String SCENARIO_RECONNECT = "reconnect";
    final static String SCENARIO_SETPROPERTY = "setproperty";
    final static String SCENARIO_GETPROPERTY = "getproperty";
    final static String SCENARIO_DISCONNECT = "disconnect";
    
    final static String FONTSIZE = "fontsizeincrement";
    /**
     * A jar URL: the part after "!/" names the entry message.xsd inside the archive at
     * ./cl/cl.jar. The relative file path is resolved against the process working directory, so
     * the schema is found only when the program runs from the directory that holds cl/cl.jar.
     */
    final static String SCHEMA_PATH =  "jar:file:./cl/cl.jar!/message.xsd";

 
    /* Message types */
    final static String MSGTYPE_ERROR = "error";
    /**
     * These values are shared with the confirmation icon values "error", "warning" and "info"
     * defined above.
     */
    final static String MSGTYPE_INFO = "info";
    final static String MSGTYPE_QUESTION = "question";
    final static String MSGTYPE_WARNING = "warning";
    final static String MSGTYPE_CANCELLED = "cancelled";
    
    /* OpName definitions */
    final static String OPNAME_RECONNECT = "reconnect";
    final static String OPNAME_CONNECT = "connect";
    final static String OPNAME_SNAPSHOT = "snapshot";
    final static String OPNAME_PASSWORDEXPIRED = "passwordExpired";
    final static String OPNAME_CHANGEPASSWORD = "changePassword";
    final static String OPNAME_SCF = "scf"; 
    /**
     * Operation parameter keys use lowercase words joined by underscores, unlike the camel-case
     * message keys. "rIdFlag" is the one exception and must be matched with its mixed case.
     */
    final static String OPPARAM_KEY_SNAPSHOT_URL = "snapshot_url";
    final static String OPPARAM_KEY_CL_XML_URL = "cl_xml_url";
    final static String OPNAME_PREVALIDATION = "prevalidation";
    final static String OPPARAM_KEY_PREVALIDATION_SCF_URL = "pv_scf_url";
    final static String OPPARAM_KEY_PREVALIDATION_REPORT_URL = "pv_report_url";
    final static String OPPARAM_KEY_PREVALIDATION_VERSION_URL = "pv_version_url";    
    final static String OPNAME_REORDER = "reorder";
    final static String OPPARAM_KEY_SCF_RO_ACTUALFILE_URL = "scf_ro_actualfile_url";
    final static String OPPARAM_KEY_SCF_RO_DELTAFILE_URL = "scf_ro_deltafile_url";
    final static String OPPARAM_KEY_SCF_RO_PLANFILEOUT_URL = "scf_ro_planfileout_url";
    final static String OPPARAM_KEY_DELTA_FOR_OPTIMIZATION_URL = "deltafile_for_optimization";
    final static String OPPARAM_KEY_SKIP_DELTA_FOR_OPTIMIZATION = "skip_deltafile_optimization";
	final static String OPPARAM_KEY_RELATIONSHIP_ID_FLAG = "rIdFlag";
    
    final static String OPPARAM_KEY_START = "start";
    
    //comparison term for interpreting em functions received as MSGPARAM_SESSIONID - MSGPARAM_PARAMETER
    final static String EMFUNCTIONS_READ_ONLY = "readOnly";
    
    // additional parameters to <MSGTYPE_ERROR> message
    final static String MSGPARAM_ERROR_INFO = "errorInfo";
    /**
     * Each name here must be matched exactly; "optionText" and "optionMnemonic" are separate keys
     * from the confirmation "_Text" and "_Mnemonic" suffixes.
     */
    final static String MSGPARAM_USER_OPTION = "userOption";
    final static String MSGPARAM_OPTION_TEXT = "optionText";
    final static String MSGPARAM_OPTION_MNEMONIC = "optionMnemonic";
    final static String MSGPARAM_DESIRED_ACTION = "desiredAction";
    
    // valid values for MSGPARAM_DESIRED_ACTION
    final static String DESIRED_ACTION_CLOSE = "close";
    /**
     * Exact values accepted for the desiredAction key. All are lowercase or camel-case, so
     * "retryReconnect" must keep its capital R.
     */
    final static String DESIRED_ACTION_RETRY_RECONNECT = "retryReconnect";
    final static String DESIRED_ACTION_UPDATE_SW = "updateSw";
    final static String DESIRED_ACTION_EXIT = "exit";
    final static String DESIRED_ACTION_CONTINUE = "continue";
    final static String DESIRED_ACTION_REDIRECTION = "redirection";
    
    // valid values for MSGPARAM_FAILURETYPE
    final static String RECONNECT_FAIL_REASON_CANNOT_CONNECT = "connectError";
    /**
     * The text sent is "versionInfoNotFound", so matching works on that exact value rather than on
     * the constant's name.
     */
    final static String RECONNECT_FAIL_REASON_FILE_NOT_FOUND = "versionInfoNotFound";
    final static String RECONNECT_FAIL_REASON_VERSIONINFO_UNREADABLE = "versionInfoUnreadable";
    final static String RECONNECT_FAIL_REASON_UNAUTHORIZED = "unauthorized";
    
    // valid values for CLOSE_REASON
    final static String CLOSE_REASON_RECONNECT_FAIL = "reconnectFailed";
    
    // valid values for DESIRED_VIEW
    final static String DESIRED_VIEW_CONNECT = "connectview";
    /**
     * View values are single lowercase words ending in "view"; they share no text with the OPNAME_
     * values such as "scf" or "snapshot".
     */
    final static String DESIRED_VIEW_SCF = "scfview";
    final static String DESIRED_VIEW_SNAPSHOT = "snapshotview";
    
    /**
     * A charset name known to java.nio.charset.Charset, so it can be passed to Charset.forName or
     * to a String constructor that takes an encoding name.
     */
    final static String DEFAULT_ENCODING = "ISO-8859-15";
    
    /**
     * Both this and TRUNK_BUILD are 0, so a numeric comparison against either constant gives the
     * same result.
     */
    final static int NO_FEATURE_BUILD = 0;
    final static int TRUNK_BUILD = 0;
    final static int TRUNK_BUILD_LIMIT = 100;
}
