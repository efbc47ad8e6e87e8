package com.nokia.em.launcher.utils;

/**
 * Contains command line parameter constants.
 */

public interface CmdParams {

    String CMD_LINE_PARAM_UI = "ui";

    String CMD_LINE_PARAM_UI_NOUI = "noui";

    String CMD_LINE_PARAM_SNAPSHOT = "snapshot";

    String CMD_LINE_PARAM_ERROROUTPUT = "erroroutput";

    /**
     * Only value of -erroroutput that turns on dialog output, compared ignoring case.
     */
    String CMD_LINE_PARAM_ERROROUTPUT_GUI = "gui";

    // Hidden feature, not shown on help output
    String CMD_LINE_PARAM_HELP = "help";

    // Hidden feature, not shown on help output
    String CMD_LINE_PARAM_DEVMODE = "devmode";

    // Hidden feature, not shown on help output
    String CMD_LINE_PARAM_DEBUG = "debug";

    // Hidden feature, not shown on help output
    String CMD_LINE_PARAM_QUESTIONMARK = "?";

    // Command Line parameter prefix (for example "-", "--" or "/" etc)
    String CMD_LINE_PARAM_PREFIX = "-";

    String CMD_LINE_PARAM_START = "start";

    String CMD_LINE_PARAM_NETWORK_ELEMENT = "ne";

    String CMD_LINE_PARAM_PASSWORD = "pw";

    /**
     * Same string as CMD_LINE_PARAM_OPERATION_PREVALIDATION; the release option and the operation
     * value share the name "prevalidation".
     */
    String CMD_LINE_PARAM_PV_RELEASE = "prevalidation";

    // Hidden feature, not shown on help output
    String CMD_LINE_PARAM_MANAGER = "manager";

    String CMD_LINE_PARAM_PV_PLAN_FILE = "planfile";

    String CMD_LINE_PARAM_PV_FEEDBACK_FILE = "feedbackfile";

    String CMD_LINE_PARAM_DELTA_FILE = "deltafile_for_optimization";

    String CMD_LINE_PARAM_SKIP_DELTA_OPTIMIZATION = "skip_deltafile_optimization";

    String CMD_LINE_PARAM_PV_SCF_URL = "pv_scf_url";

    String CMD_LINE_PARAM_PV_REPORT_URL = "pv_report_url";

    /**
     * Same string as CMD_LINE_PARAM_OPERATION_REORDER; the release option and the operation value
     * share the name "reorder".
     */
    String CMD_LINE_PARAM_SCF_RO_VERSION = "reorder";

    String CMD_LINE_PARAM_SCF_RO_ACTUALFILE = "actualfile";

    String CMD_LINE_PARAM_SCF_RO_DELTAFILE = "deltafile";

    String CMD_LINE_PARAM_SCF_RO_PLANFILEOUT = "planfileout";

    String CMD_LINE_PARAM_SCF_RO_ACTUALFILE_URL = "scf_ro_actualfile_url";

    String CMD_LINE_PARAM_SCF_RO_DELTAFILE_URL = "scf_ro_deltafile_url";

    String CMD_LINE_PARAM_SCF_RO_PLANFILEOUT_URL = "scf_ro_planfileout_url";

    String CMD_LINE_PARAM_LOG = "log";

    String CMD_LINE_PARAM_CONF_FILE = "conffile";

    String CMD_LINE_PARAM_USER = "user";
    
    String CMD_LINE_PARAM_READ_ONLY = "readOnly";
    
    String CMD_LINE_PARAM_SESSIONID = "sessionId";

    String CMD_LINE_PARAM_PROPERTIES_FILE = "props";

    /**
     * The value of this option is compared with the OPERATION_ constants below.
     */
    String CMD_LINE_PARAM_OPERATION = "operation";
    
    String CMD_LINE_PARAM_OPERATION_PREVALIDATION = "prevalidation";

    String CMD_LINE_PARAM_OPERATION_REORDER = "reorder";

}
