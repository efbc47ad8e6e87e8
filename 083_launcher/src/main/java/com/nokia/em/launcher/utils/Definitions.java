/*
 * Collects the launcher's shared string keys, file and schema names, numeric codes and a
 * compatibility enum as interface constants, read directly by implementers and by the utility
 * classes in this package. Because the interface extends another Definitions interface, those
 * inherited constants are visible too, and a field with the same name here would hide the
 * inherited one. Several literals are matched by value elsewhere, such as the schema names the
 * manager parser tries in turn and the message text the prevalidation parser compares, so changing
 * a value changes behaviour at every match.
 */
package com.nokia.em.launcher.utils;

import java.awt.Color;

/**
 * This interface contains definition constants for EM Launcher
 *
 */
public interface Definitions extends com.nokia.em.poseidon.services.cl.Definitions
{

    /**
     * Used references identificators.
     */
    public static final String ABOUTVIEW = "aboutview";

    /**
     * CANCELLABLE_FALSE and CANCELLABLE_TRUE are two distinct key strings, not booleans, so they
     * are compared with equals like any other key.
     */
    public static final String CANCELLABLE_FALSE = "cancellable_false";

    public static final String CANCELLABLE_TRUE = "cancellable_true";

    public static final String CANCELLED = "cancelled";

    /**
     * The file system manager parser does not use this fixed name; it accepts any .xml file whose
     * lower-cased name contains cl.
     */
    public static final String CLINFO_FILENAME = "cl.xml";

    /**
     * Three CL schema generations: the manager parser validates against cl4.xsd first, then
     * cl3.xsd, then cl.xsd, and keeps the first that yields a document.
     */
    public static final String CLINFO_SCHEMANAME = "cl.xsd";
    public static final String CLINFO_SCHEMA3NAME = "cl3.xsd";
    public static final String CLINFO_SCHEMA4NAME = "cl4.xsd";
    public static final String TOOL_SCHEMANAME = "tools.xsd";

    public static final String CL_SW_VERSIONS_FILENAME = "CLSWVersions.xml";

    public static final String CLLOGFILEPREFIX = "CL";

    public static final String CLLOGFILESUFFIX = ".log";

    public static final String CL_LOGFILE_URLS = "cl_log_file_urls";

    public static final String SNAPSHOT_FILE_TYPES = "snapshotFileTypes";

    public static final String SNAPSHOT_DEFAULT_OPEN_LOCATION = "snapshotDefaultOpenLocation";

    /**
     * The values prevalidation and reorder recur as interface type, message parameter, scenario
     * and EM function constants, so code matching one of these strings cannot tell which group it
     * came from.
     */
    public static final String INTERFACE_TYPE_PREVALIDATION = "prevalidation";

    public static final String INTERFACE_TYPE_REORDER = "reorder";

    public static final String COMPATIBILITY_TEXT = "compatibility";

    public static final String CONNECTVIEW = "connectview";

    public static final String CERTIFICATE_RESPONSE_REJECT = "certificate_response_reject";

    public static final String CONFIRMATION_RESPONSE = "confirmation_response";

    public static final Color BACKGROUND_COLOR = Color.WHITE;

    public static final String CONTINUE_STARTING_EM = "continue_starting_em";

    public static final int BTSPORT = 80;

    public static final String DISABLE_BUTTONS = "disable_buttons";

    public static final String ELEM_SNAPSHOT_DESCRIPTION = "snapshotDescription";

    /**
     * ELEM_SNAPSHOT_RELEASE and ELEM_SNAPSHOT_EM_RELEASE_VERSION hold the same element name, so
     * both read or write one element.
     */
    public static final String ELEM_SNAPSHOT_RELEASE = "softwareReleaseVersion";

    public static final String ELEM_SNAPSHOT_NOTES = "notes";

    public static final String ELEM_SNAPSHOT_EM_RELEASE_VERSION = "softwareReleaseVersion";

    public static final String ELEM_SNAPSHOT_EM_SHORT_NAME = "managerShortName";

    public static final int EM_LAUNCH_FILE_SEEK_DEPTH = 5;

    public static final String ENABLE_BUTTONS = "enable_buttons";

    public static final String MANAGER_TYPE = "managerType";

    public static final String MESSAGE_SCHEMANAME = "message.xsd";

    public static final String MSGPARAM_AVAILABLE = "available";
    public static final String MSGPARAM_MANAGERVERSION = "managerVersion";
    public static final String MSGPARAM_ONLY_SW_DOWNLOAD_POSSIBLE = "onlySoftwareDownloadPossible";
    public static final String MSGPARAM_SCF = "scf";
    public static final String MSGPARAM_SNAPSHOT = "snapshot";

    public static final String MSGPARAM_STARTINGMANAGERINFO = "startingManagerInfo";

    public static final String MSGPARAM_PREVALIDATION = "prevalidation";

    public static final String MSGPARAM_REORDER = "reorder";

    public static final String MSGTYPE_CANCEL_OPERATION = "cancelOperation";

    public static final String MSGTYPE_CONFIGURATION_CHANGED = "configurationChanged";

    /**
     * The int codes sit in separate ranges: log message types 2000 to 2003, next-step codes 1000
     * and 1001, and task statuses 3001 to 3005, so a value from one group never equals one from
     * another.
     */
    public static final int LOG_MESSAGETYPE_COMM = 2001;

    public static final int LOG_MESSAGETYPE_DEBUG = 2003;

    public static final int LOG_MESSAGETYPE_ERROR = 2000;

    public static final int LOG_MESSAGETYPE_USER = 2002;

    public static final int NEXT_RECONNECT = 1000;

    public static final int NEXT_START_MANAGER = 1001;

    public static final String OPPARAM_KEY_MASTER_ELEMENT_NAME = "master_element_name";

    public static final String PREVIOUS_IPS = "previous_ips";

    public static final String PROGRESSTASK_KEY_CHECKING = "checking";

    public static final String PROGRESSTASK_KEY_LAST_STARTED_TASK = "laststartedtask";

    public static final String PROGRESSTASK_KEY_READY = "ready";

    public static final String PROGRESSTASK_KEY_SELECTING = "selecting";

    public static final String PROGRESSTASK_KEY_STARTING = "starting";

    /**
     * SCENARIO_CONNECT equals EMFUNCTIONS_CONNECT, and SCENARIO_SCFCREATION and SCENARIO_SNAPSHOT
     * equal MSGPARAM_SCF, MSGPARAM_SNAPSHOT and the matching EMFUNCTIONS values.
     */
    public static final String SCENARIO_CONNECT = "connect";

    public static final String SCENARIO_DISCONNECT = "disconnect";

    public static final String SCENARIO_RECONNECT = "reconnect";

    public static final String SCENARIO_SCFCREATION = "scf";

    public static final String SCENARIO_SNAPSHOT = "snapshot";

    public static final String SCENARIO_PREVALIDATION = "prevalidation";

    public static final String SCENARIO_REORDER = "reorder";

    public static final String SCFVIEW = "scfview";

    public static final String SITEEM_FILENAME = "SiteEM.xml";

    public static final String SITEEM_SCHEMANAME = "SiteEM.xsd";

    public static final String SNAPSHOTINFO_FILENAME = "snapshotDesc.xml";

    public static final String SNAPSHOTINFO_SCHEMANAME = "snapshotDesc.xsd";

    public static final String SNAPSHOTVIEW = "snapshotview";

    public static final String TOOLVIEW = "toolview";

    public static final String START_NEWEST_MANAGER = "start_newest_manager";

    /**
     * Task statuses run consecutively from 3001, not started, to 3005, timeout.
     */
    public static final int TASK_STATUS_NOT_STARTED = 3001;

    public static final int TASK_STATUS_RUNNING = 3002;

    public static final int TASK_STATUS_FAILED = 3003;

    public static final int TASK_STATUS_DONE = 3004;

    public static final int TASK_STATUS_TIMEOUT = 3005;

    public static final String UNINSTALL_MANAGER = "uninstall_manager";

    public static final String UPDATE_UI = "update_ui";

    public static final String VIEW_IN_CL = "viewInCL";

    public static final String MASTER_ORDER_CANNOT_BE_RESOLVED = "master_order_cannot_be_resolved";

    public static final String NO_MANAGERS_PARSED = "noManagersParsed";

    public static final String NO_DEFAULT_MANAGER_FOUND = "noDefaultManagerFound";

    public static final String EMFUNCTIONS_CONNECT = "connect";

    public static final String EMFUNCTIONS_AUTHENTICATION = "userAuthentication";

    public static final String EMFUNCTIONS_SNAPSHOT = "snapshot";

    public static final String EMFUNCTIONS_2G_CONNECT = "2GConnect";

    public static final String EMFUNCTIONS_READ_ONLY = "readOnly";

    public static final String EMFUNCTIONS_SCF = "scf";

    public static final String EMFUNCTIONS_ABOUT = "about";

    public static final String EMFUNCTIONS_TOOL = "tool";

    public static final String EMFUNCTIONS_PREVALIDATION = "prevalidation";

    public static final String EMFUNCTIONS_REORDER = "reorder";

    public static final String JAVA = "java";

    /**
     * Localizer appends StringBundle for String lookups and IconBundle for ImageIcon lookups to
     * the name built from each bundle path, so path x becomes xStringBundle or xIconBundle.
     */
    public static final String STRINGBUNDLE_POSTFIX = "StringBundle";

    public static final String ICONBUNDLE_POSTFIX = "IconBundle";
    
    public static final String CLOSE_REASON_REUSE_NOT_SUPPORTED = "reusenotsupported";

    /**
     * The prevalidation entity resolver throws an IOException with this text, and its parse method
     * rethrows only an exception whose message equals it exactly, so both sides depend on this one
     * constant.
     */
    public static final String NO_RAML_21_DTD_ERROR_MESSAGE = "No raml21.dtd file founded";

    /**
     * Compatibility states.
     */
    public enum COMPATIBILITY
    {
        COMPATIBLE,
        REDUCED,
        ONLY_SW_DOWNLOAD,
        INCOMPATIBLE,
        WRONG_ELEMENT
    }

}
