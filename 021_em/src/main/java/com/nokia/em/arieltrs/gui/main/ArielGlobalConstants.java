/*
 * Holds shared constants: command-line option names, a log file name, component names, settings
 * keys, resource names for menu actions and submenus, base ids for alarm text keys, help topic
 * ids, a local connection address and two sets of allowed characters. There are no methods and no
 * state beyond these values, so there is no required call order. Each String field is set from a
 * literal and is a compile-time constant that Java copies into every class using it, so changing a
 * value means recompiling those classes. The two char arrays are not constants in that sense and
 * are read at run time.
 */
package com.nokia.em.arieltrs.gui.main;

/**
 * Fields in an interface are implicitly public, static and final, so the modifiers below change
 * nothing, and any class can read the values by implementing the interface or by naming it.
 */
public interface ArielGlobalConstants {

    // Command line parameters
    public static final String CMDLINE_PARAMETER_NE_ADDRESS = "ne";
    /**
     * Option names are bare words with no leading dash, and String.equals is case-sensitive, so a
     * parser that compares with equals needs the exact spelling and case shown here.
     */
    public static final String CMDLINE_PARAMETER_NE_PORT = "port";
    public static final String CMDLINE_PARAMETER_USERNAME_PASSWORD = "pw";
    /**
     * "pwnew" starts with "pw", the option above, so matching options by prefix instead of whole
     * word would take one for the other.
     */
    public static final String CMDLINE_PARAMETER_NEW_USERNAME_PASSWORD = "pwnew";
    public static final String CMDLINE_PARAMETER_EXPORT_CONF = "export_conf";
    public static final String CMDLINE_PARAMETER_STANDALONE_TRS = "standalonetrs";
    public static final String CMDLINE_PARAMETER_SKIP_TRS_VALIDATION = "skiptrsvalidation";
    /**
     * Sits among the option names but holds a file name, extension included, not an option
     * keyword.
     */
    public static final String CLT_LOG_NAME = "clt.log";
    public static final String CMDLINE_PARAMETER_ROOT_CERTIFICATE = "rootcert";
    public static final String CMDLINE_PARAMETER_BTS_CERTIFICATE = "btscert";
    public static final String CMDLINE_PARAMETER_BTS_KEY = "btskey";

    //TRS
    public static final String SEM_NAME = "FTRS";
    /**
     * Kept separate from SEM_NAME above; the two values differ, so code has to pick the right one
     * and cannot use them interchangeably.
     */
    public static final String INTERNAL_NAME = "ArielTrsEm";
    
    public static final String COMPONENT_NAME = "MainApp";
    /**
     * Ends in an underscore, so joining it to COMPONENT_NAME gives "TRS_MainApp"; without the
     * underscore the two parts would run together.
     */
    public static final String COMPONENT_NAME_PREFIX = "TRS_";

    // Settings keys
    public static final String SETTINGSKEY_LEFT_RIGHT_SPLIT_POSITION = "ariel.leftright.splitpos";
    /**
     * Both settings keys share the dotted "ariel." start and differ only in the middle segment, so
     * each stored split position gets its own key.
     */
    public static final String SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION = "ariel.topbottom.splitpos";

    // Resource names
    public static final String RESOURCENAME_APPLICATION_MENUBAR = "ApplicationMenubar";

    //file menu actions
    public static final String RESOURCENAME_NEW_FILE_ACTION = "NewFileAction";
    /**
     * Resource names are looked up by their string value, not the field name, so the value must
     * match the resource exactly.
     */
    public static final String RESOURCENAME_OPEN_FILE_ACTION = "OpenFileAction";
    public static final String RESOURCENAME_SAVE_FILE_ACTION = "SaveFileAction";
    /**
     * The value ends in "MenuItem" rather than "Action", unlike the field names around it; only
     * the value is used in lookups.
     */
    public static final String RESOURCENAME_SAVE_AS_CONFIG_FILE_ACTION = "SaveAsFileMenuItem";
    public static final String RESOURCENAME_CLOSE_FILE_ACTION = "CloseFileAction";

    public static final String RESOURCENAME_REFRESH_ALL_ACTION = "RefreshAllAction";
    public static final String RESOURCENAME_SWDOWNLOAD_ACTION = "SwDownloadAction";
    public static final String RESOURCENAME_INTERFACELOOPS_ACTION = "InterfaceLoopsAction";
    /**
     * The field name starts with ACTION_ rather than RESOURCENAME_, but its value follows the same
     * "...Action" pattern as its neighbours.
     */
    public static final String ACTION_SHOW_IP_CONNECTIVITY_TEST_DIALOG = "IpConnectivityTestAction";
    public static final String RESOURCENAME_SHOW_PREFERENCES_ACTION = "ShowPreferences";
    public static final String RESOURCENAME_SHOW_HELP_TOPICS_ACTION = "ShowHelpTopicsAction";
    public static final String RESOURCENAME_MODELBROWSER_ACTION = "ModelBrowserAction";
    public static final String RESOURCENAME_AUTOCONNECTION_START_ACTION = "AutoconnectionStartAction";
    public static final String RESOURCENAME_AUTOCONNECTION_STOP_ACTION = "AutoconnectionStopAction";
    // Commissioning modelbrowser action
    public static final String RESOURCENAME_COMMISSIONING_MODELBROWSER_ACTION = "CommissioningModelBrowserAction";
    public static final String RESOURCENAME_XOH_TEST_TOOL_ACTION = "ShowXohTestToolAction";

    //ihspa menu actions
    public static final String RESOURCENAME_COMMISSIONING_ACTION = "CommissioningAction";
    public static final String RESOURCENAME_SHOW_SITEINFO_ACTION = "ShowSiteInfoAction";
    public static final String RESOURCENAME_CANCEL_SITEINFO_ACTION = "CancelSiteInfoAction";

    public static final String RESOURCENAME_PAUSE_SENDING_ACTION = "PauseSendingAction";
    /**
     * This value and the next carry no "Action" suffix, so code cannot tell actions apart by their
     * values ending in "Action".
     */
    public static final String RESOURCENAME_FORCE_MODELESS_DIALOGS_ACTION = "ForceModelessDialogs";
    public static final String RESOURCENAME_BLOCK_GUI_ACTION = "BlockGui";

    /**
     * Submenu names also end in "Action", as in the next two groups, so nothing in a value
     * separates a submenu from a plain menu item.
     */
    public static final String RESOURCENAME_CONF_FILE_SUBMENU = "ConfFileAction";

    public static final String RESOURCENAME_CONF_FILE_DOWNLOAD_ACTION = "ConfFileDownloadAction";
    public static final String RESOURCENAME_CONF_FILE_UPLOAD_ACTION = "ConfFileUploadAction";
    public static final String RESOURCENAME_CONF_FILE_ACTIVATE_ACTION = "ConfFileActivateAction";

    public static final String RESOURCENAME_MACRO_RECORDER_SUBMENU = "MacroRecorderMenuAction";
    public static final String RESOURCENAME_OLDFILE_SUBMENU = "OldFileMenuAction";

    public static final String RESOURCENAME_PM_FILE_ACTION = "PmFileAction";
    public static final String RESOURCENAME_PM_CREATE_TEST_DATA_ACTION = "PmTestDataAction";
    public static final String RESOURCENAME_PM_LOAD_LOCAL_FILE_ACTION = "PmLoadLocalFileAction";
    public static final String RESOURCENAME_I_HSPA_ADAPTER_ADDR_ACTION = "IHspaAdapterAddrAction";
    public static final String RESOURCENAME_TRANSPORT_MODE_ACTION = "TransportModeAction";
    public static final String RESOURCENAME_AUTOCONNECT_STATE_ACTION = "AutoconnectStateAction";

    /**
     * The only resource value here with an underscore in the middle; it must be matched as
     * written.
     */
    public static final String RESOURCENAME_OPEN_READONLY_FILE_ACTION_RAML = "Open_ReadOnlyFileActionRAML";
    public static final String RESOURCENAME_USER_AUTHENTICATION_ACTION = "UserAuthenticationAction";
    public static final String RESOURCENAME_UPLOAD_NE_LOG_FILES = "Upload_Ne_LogFiles";

    /**
     * Both alarm base ids end in a dot, so appending a suffix such as "X" gives
     * "Alarm.Description.X" without another separator.
     */
    public static final String ALARM_DESCRIPTION_RESOURCE_BASE_ID = "Alarm.Description.";
    public static final String ALARM_ADDITIONAL_INFO_RESOURCE_BASE_ID = "Alarm.AdditionalInfo.";

    // Developer snapshot test action
    public static final String SNAPSHOT_TEST_ACTION = "Developer.SnapshotTest";

    // HelpSet's Topic Ids
    public static final String HELP_ID_CONNECT_FAILED = "top";
    /**
     * This id and many others below all hold "top". They are separate constants, so giving one its
     * own topic means changing only that field, and the rest keep pointing at "top".
     */
    public static final String HELP_ID_SAVE_CHANGES_ONLINE_FAILED = "top";
    public static final String HELP_ID_SAVE_CHANGES_OFFLINE_FAILED = "top";
    public static final String HELP_ID_REFRESH_ALL_FAILED = "top";
    public static final String HELP_ID_TOPICS = "top";
    public static final String HELP_ID_SW_DOWNLOAD_FAILED = "top";
    public static final String HELP_ID_COMPATIBILITY_TABLE = "top";
    /**
     * The three ids that follow all hold one shared value, so they open the same help topic.
     */
    public static final String HELP_ID_NE_PROPERTIES = "TRS_Properties_TransportElementProperties";
    public static final String HELP_ID_IMRS_PROPERTIES = "TRS_ Properties_UnitProperties";
    public static final String HELP_ID_PDH_PROPERTIES = "TRS_ Properties_UnitProperties";
    public static final String HELP_ID_SDH_PROPERTIES = "TRS_ Properties_UnitProperties";
    public static final String HELP_ID_SYNCHRONIZATION_PROPERTIES = "TRS_Synchronisation";
    public static final String HELP_ID_SYSTEMTIME_PROPERTIES = "TRS_SystemTime";
    public static final String HELP_ID_ATM_PROPERTIES = "TRS_ATMProperties_IMAGroups";
    public static final String HELP_ID_ATM_TRDE_PROPERTIES = "TRS_ATMProperties_TrafficDescriptors";
    public static final String HELP_ID_ATM_IUB_PROPERTIES = "TRS_ATMProperties_IUBTerminationstoBTS";
    public static final String HELP_ID_ATM_IMA_GROUP_PROPERTIES = "TRS_ATMProperties_IMAGroups";
    /**
     * Differs from HELP_ID_ATM_IMA_GROUP_PROPERTIES above, which holds the same value as
     * HELP_ID_ATM_PROPERTIES.
     */
    public static final String HELP_ID_ATM_IMA_GROUP_STATUS = "TRS_IMAGroupStatusInformation";
    public static final String HELP_ID_ATM_ATM_INTF_PROPERTIES = "TRS_ATMProperties_ATMInterfaces";
    public static final String HELP_ID_ATM_AOE_PROPERTIES = "TRS_ATM_ATMOverEthernet";
    public static final String HELP_ID_ATM_IUPS_IUR__PROPERTIES = "ATM_Iu-PSIurTerminationstoBTS";
    public static final String HELP_ID_ATM_AA_TERM__PROPERTIES = "I-HSPA_ATM_Terminations";
    public static final String HELP_ID_IP_ADDRESSES_PROPERTIES = "TRS_IPProperties_IPAddresses";
    public static final String HELP_ID_IP_SECURITY_PROPERTIES = "TRS_IPProperties_Security";
    public static final String HELP_ID_IP_SCTPANDGTPU_PROPERTIES = "TRS_IPProperties_SctpAndGtpu";
    public static final String HELP_ID_IP_INTERFACES_PROPERTIES = "TRS_IPProperties_DCNInterfaces";
    public static final String HELP_ID_IP_ROUTING_PROPERTIES = "TRS_IPProperties_IPRouting";
    public static final String HELP_ID_BTS_ROUTING_PROPERTIES = "TRS_IPProperties_BTSRouting";
    public static final String HELP_ID_IP_FILTER_PROPERTIES = "TRS_IPProperties_RestrictedModeFiltering";
    public static final String HELP_ID_IP_DHCP_PROPERTIES = "TRS_IPAddressesviaDHCP";
    public static final String HELP_ID_HSP_OVER_ETHERNET_PROPERTIES = "TRS_IPProperties_DualIub";
    public static final String HELP_ID_IP_IUB_PROPERTIES = "TRS_IPProperties_IubIP";
    public static final String HELP_ID_ROUTER_ADDR_AND_QOS_PROPERTIES = "TRS_IPProperties_TransportAddressandQoS";
    public static final String HELP_ID_TOP_PROPERTIES = "TRS_IPProperties_TimingOverPacket";
    public static final String HELP_ID_TRANSPORT_ADDR__PROPERTIES = "TRS_IPProperties_TransportAddresses";
    public static final String HELP_ID_IP_IFACES__PROPERTIES = "TRS_IPProperties_IpInterfaces";
    public static final String HELP_ID_CES_OVER_PSN__PROPERTIES = "TRS_IPProperties_CESoverPSN";
    public static final String HELP_ID_APP_ADDRESSES__PROPERTIES = "TRS_IPProperties_AppAddresses";
    public static final String HELP_ID_PROXY_ARP_ADDRESSES__PROPERTIES = "TRS_IPProperties_ProcyArpAddresses";
    public static final String HELP_ID_PM_SUMMARY_VIEW = "TRS_PerformanceMonitoring_Summary";
    public static final String HELP_ID_PM_REPORTS_VIEW = "TRS_ PerformanceMonitoring_Reports";
    public static final String HELP_ID_PM_MEASUREMENTS_VIEW = "TRS_ PerformanceMonitoring_Counters";
    public static final String HELP_ID_PM_THRESHOLDS_DIALOG = "TRS_Thresholds";
    public static final String HELP_ID_REFRESH_ALARMS_FAILED = "top";
    /**
     * Ends in an underscore like COMPONENT_NAME_PREFIX, so on its own it is a start of an id, not
     * a full topic id.
     */
    public static final String HELP_ID_HELP_ON_ALARM_TYPE_PREFIX = "TRS_Alarm_";
    public static final String HELP_ID_SW_MGMT_VIEW = "TRS_SWDownloadtoTransport";
    /**
     * Holds the same value as HELP_ID_SW_MGMT_VIEW, so the options view and the main view open one
     * topic.
     */
    public static final String HELP_ID_SW_MGMT_OPTIONS_VIEW = "TRS_SWDownloadtoTransport";
    public static final String HELP_ID_NETESTS_INTERFACELOOPS_VIEW = "TRS_InterfaceLoops";
    public static final String HELP_ID_NETESTS_TRAILTRACES_VIEW = "TRS_TrailTraces";
    public static final String HELP_ID_NETESTS_IP_CONNECTIVITY_TEST = "TRS_IpConnectivityTest";
    public static final String HELP_ID_EQ_VIEW = "TRS_Equipment_view";
    public static final String HELP_ID_SITE_INFO = "top";

    // HelpIds for Commissioning
    public static final String HELP_ID_COMM_IHSPA_PARAMETERS = "TRS_Commissioning_IHSPACommissioning";
    public static final String HELP_ID_COMM_SITE_PROPERTIES = "TRS_Commissioning_SiteProperties";
    /**
     * Reuses the value of HELP_ID_IP_DHCP_PROPERTIES, so the commissioning and properties DHCP
     * pages share one topic, while HELP_ID_COMM_SYSTEMTIME_PROPERTIES below has a value of its
     * own.
     */
    public static final String HELP_ID_COMM_DHCPIP_PROPERTIES = "TRS_IPAddressesviaDHCP";
    public static final String HELP_ID_COMM_SYSTEMTIME_PROPERTIES = "TRS_NTPServers";
    public static final String HELP_ID_COMM_HW_PROPERTIES = "TRS_Commissioning_PhysicalLayerConfiguration";
    public static final String HELP_ID_COMM_IP_CESOPSN = "TRS_Commissioning_CESOverPSN";

    /**
     * The value has no "Commissioning" segment, unlike the rest of this group.
     */
    public static final String HELP_ID_COMM_ADVANCED_IMA_DIALOG = "TRS_IMAGroups";
    public static final String HELP_ID_COMM_ATM_TRDE_PROPERTIES = "TRS_Commissioning_Trafficdescriptors";
    public static final String HELP_ID_COMM_AOE_PROPERTIES = "TRS_Commissioning_ATMOverEthernet";
    public static final String HELP_ID_COMM_ATM_IUB_PROPERTIES = "TRS_Commissioning_IUBTerminationstoBTS";
    public static final String HELP_ID_COMM_DCNIF_PROPERTIES = "TRS_Commissioning_DCNInterfacesandOSPF";
    public static final String HELP_ID_COMM_ATM_IU_PS_IUR_PROPERTIES = "TRS_Commissioning_Iu-PSIurTerminationstoBTS";
    public static final String HELP_ID_COMM_I_HSPA_ATM_PROPERTIES = "TRS_Commissioning_IhspaAtmTerminations";

    public static final String HELP_ID_COMM_IP_FILTER_PROPERTIES = "TRS_Commissioning_RestrictedModeFiltering";
    public static final String HELP_ID_COMM_HSPAOVERETHERNET_PROPERTIES = "TRS_Commissioning_DualIub";
    public static final String HELP_ID_COMM_IPIUB_PROPERTIES = "TRS_Commissioning_IubIP";
    public static final String HELP_ID_COMM_BTSROUTING_PROPERTIES = "TRS_Commissioning_BTSRouting";
    public static final String HELP_ID_COMM_ROUTER_ADDR_AND_QOS_PROPERTIES = "TRS_Commissioning_TransportAddressandQoS";
    /**
     * Holds the same value as HELP_ID_LN_COMM_SECURITY further down; changing one does not change
     * the other.
     */
    public static final String HELP_ID_COMM_IP_SECURITY = "TRS_Commissioning_Security";
    public static final String HELP_ID_COMM_SCTP_GTPU = "TRS_Commissioning_SctpAndGtpu";
    public static final String HELP_ID_COMM_SYNCHRONIZATION_PROPERTIES = "TRS_Commissioning_Synchronization";

    /**
     * The _FILE ids pair by field name with the ids above, but each value uses the
     * "CreateCommissioningFile" segment instead of "Commissioning", so the two sets open different
     * topics.
     */
    public static final String HELP_ID_COMM_SITE_PROPERTIES_FILE = "TRS_CreateCommissioningFile_SiteProperties";
    public static final String HELP_ID_COMM_HW_PROPERTIES_FILE = "TRS_CreateCommissioningFile_PhysicalLayerConfiguration";
    public static final String HELP_ID_COMM_ATM_TRDE_PROPERTIES_FILE = "TRS_CreateCommissioningFile_TrafficDescriptors";
    public static final String HELP_ID_COMM_AOE_PROPERTIES_FILE = "TRS_CreateCommissioningFile_ATMOverEthernet";
    public static final String HELP_ID_COMM_ATM_IUB_PROPERTIES_FILE = "TRS_CreateCommissioningFile_IUBTerminationstoBTS";
    public static final String HELP_ID_COMM_DCNIF_PROPERTIES_FILE = "TRS_CreateCommissioningFile_DCNInterfacesandOSPF";
    public static final String HELP_ID_COMM_ATM_IU_PS_IUR_PROPERTIES_FILE = "TRS_CreateCommissioningFile_Iu-PSIurTerminationstoBTS";
    public static final String HELP_ID_COMM_IP_FILTER_PROPERTIES_FILE = "TRS_CreateCommissioningFile_RestrictedModeFiltering";
    public static final String HELP_ID_COMM_IPIUB_PROPERTIES_FILE = "TRS_CreateCommissioningFile_IubIP";
    public static final String HELP_ID_COMM_HSPAOVERETHERNET_PROPERTIES_FILE = "TRS_CreateCommissioningFile_DualIub";
    public static final String HELP_ID_COMM_BTSROUTING_PROPERTIES_FILE = "TRS_CreateCommissioningFile_BTSRouting";
    public static final String HELP_ID_COMM_ROUTER_ADDR_AND_QOS_PROPERTIES_FILE = "TRS_CreateCommissioningFile_TransportAddressandQoS";
    /**
     * Has no COMM_ in its name but sits in the _FILE group and uses the "CreateCommissioningFile"
     * segment like its neighbours.
     */
    public static final String HELP_ID_TOP_PROPERTIES_FILE = "TRS_CreateCommissioningFile_TimingOverPacket";
    public static final String HELP_ID_COMM_IP_SECURITY_FILE = "TRS_CreateCommissioningFile_Security";
    // Commissioning help topic ids
    public static final String HELP_ID_LN_COMM_SECURITY = "TRS_Commissioning_Security";
    /**
     * The LN_ commissioning ids are a separate set from the COMM_ ids above; for example, this
     * value differs from HELP_ID_COMM_ROUTER_ADDR_AND_QOS_PROPERTIES.
     */
    public static final String HELP_ID_LN_COMM_TRS_ADDR = "TRS_Commissioning_TransportAddress";
    public static final String HELP_ID_LN_COMM_QOS = "TRS_Commissioning_QoS";
    public static final String HELP_ID_LN_COMM_SCTP_GTPU = "TRS_Commissioning_SCTPGTPU";
    public static final String HELP_ID_LN_COMM_ROUTING = "TRS_Commissioning_Routing";
    public static final String HELP_ID_LN_COMM_IP_INTERFACES = "TRS_Commissioning_IPInterfaces";
    public static final String HELP_ID_LN_COMM_IP_APPLICATION = "TRS_Commissioning_ApplicationAddresses";
    public static final String HELP_ID_LN_COMM_IP_SECURITY = "TRS_Commissioning_IPSecurityPolicies";
    // Properties help topic ids
    public static final String HELP_ID_LN_SCTP_GTPU = "TRS_IPProperties_SCTPGTPU";
    /**
     * Not the same value as HELP_ID_IP_DHCP_PROPERTIES, so the LN_ DHCP id and the properties DHCP
     * id open different topics.
     */
    public static final String HELP_ID_LN_DHCP = "TRS_DHCPServers";
    public static final String HELP_ID_LN_TRS_ADDR = "TRS_IPProperties_TransportAddress";
    public static final String HELP_ID_LN_QOS = "TRS_IPProperties_QoS";
    public static final String HELP_ID_LN_ROUTING = "TRS_IPProperties_Routing";
    public static final String HELP_ID_LN_IP_INTERFACES = "TRS_IPProperties_IPInterfaces";
    /**
     * Unlike the other LN_ values, this one has a space after "TRS", not an underscore; lookups
     * need the value exactly as it stands.
     */
    public static final String HELP_ID_LN_IP_APPLICATION = "TRS IPProperties_ApplicationAddresses";
    public static final String HELP_ID_LN_IP_SECURITY = "TRS_IPProperties_IPSecurity";

    /**
     * Held as a dotted-decimal String rather than an InetAddress, so no parsing or name lookup
     * happens when the interface is initialized; code that connects has to convert it itself.
     */
    public static final String LOCAL_CONNECT_ADDR = "192.168.255.129";

    /**
     * Holds ten entries: a space and punctuation, with no letters or digits. They are in ascending
     * code-point order (32 for space up to 126 for '~'), which Arrays.binarySearch needs, so keep
     * that order when adding a character. The array is built when the interface is initialized.
     */
    public static final char[] ALLOWED_TEXT_CHARS = {
        ' ',
        '!',
        '#',
        '%',
        '(',
        ';',
        '=',
        '=',
        '?',
        '~'
    };
    
     /**
      * Also ten entries in ascending code-point order. Compared with ALLOWED_TEXT_CHARS, it lacks
      * '%' and '(' and adds '_' (95) and 'a' (97), which sit before '~' (126) to keep the order.
      */
     public static final char[] ALLOWED_SUBJECTNAME_TEXT_CHARS = {
        ' ',
        '!',
        '#',
        ';',
        '=',
        '=',
        '?',
        '_',
        'a',
        '~'
    };
     
}
