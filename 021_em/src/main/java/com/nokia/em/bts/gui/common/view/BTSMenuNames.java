/*
 * Holds the string keys that name the BTS GUI's menus, menu items and menu groups. Each key is a
 * dot-separated path whose first segment is a menu name such as File, Configuration, Tests,
 * Antenna, Software, Developer or Tools, and whose later segments narrow it to a submenu, item or
 * group. Fields in an interface are implicitly public static final, so any class can read them as
 * BTSMenuNames.X, or by bare name if it implements the interface. They are compile-time constants,
 * so their text is inlined into classes that use them, and changing a value means recompiling
 * those classes. Values are compared as Java strings, so case matters.
 */
package com.nokia.em.bts.gui.common.view;

public interface BTSMenuNames {

    // File menu
    public final static String FILE_SAVEAS_EVENTS_MENU_ITEM_NAME = "File.SaveAs.EventsItem";

    /**
     * Shares the File prefix with the save-as key above; the two differ only at the second
     * segment, Print versus SaveAs.
     */
    public final static String FILE_PRINT_EVENTS_MENU_ITEM_NAME = "File.Print.EventsItem";

    //Events menu
    public final static String EVENTS_DIALOG = "Events.Dialog";

    // Configuration menu
    public final static String CONFIGURATION_BTS_CONFIGURATION_CLOCK_GROUP = "Configuration.BTSConfiguration.Clock";
    /**
     * The value spells BTSConfiguration with a capital TS, unlike the BtsConfiguration keys below,
     * so the two stems are distinct keys under case-sensitive comparison.
     */
    public final static String CONFIGURATION_BTS_CONFIGURATION_EACSTATES_MENU_ITEM_NAME = "Configuration.BTSConfiguration.EacStates";

    /**
     * Item keys from here to the battery keys share the Configuration.BtsConfiguration stem and
     * differ only in the final segment.
     */
    public final static String CONFIGURATION_BTSCONF_FASTTUNE_MENU_ITEM_NAME = "Configuration.BtsConfiguration.FastTuneItem";
    public final static String CONFIGURATION_BTSCONF_DACWORD_MENU_ITEM_NAME = "Configuration.BtsConfiguration.DACWordItem";
    public final static String CONFIGURATION_BTSCONF_BTSSYNCHRONISATION_MENU_ITEM_NAME = "Configuration.BtsConfiguration.BtsSynchronisationItem";
    public final static String CONFIGURATION_BTSCONF_FREQHISTORY_MENU_ITEM_NAME = "Configuration.BtsConfiguration.FreqHistoryItem";
    public final static String CONFIGURATION_BTSCONF_BATTERY_BACKUP_MENU_ITEM_NAME = "Configuration.BtsConfiguration.BatteryBackupItem";
    /**
     * The group key has the same stem as the battery item key above and adds Group, so item and
     * group stay distinct.
     */
    public final static String CONFIGURATION_BTSCONF_BATTERY_BACKUP_GROUP = "Configuration.BtsConfiguration.BatteryBackupGroup";

    // Tests menu
    public final static String TESTS_MENU_NAME = "Tests.MenuName";
    /**
     * Reset and exit are separate item keys; the reset group below uses ResetToTestGroup, a
     * different value from this ResetToTestState item.
     */
    public final static String TESTS_RESET_TO_TEST_STATE_ITEM_NAME = "Tests.ResetToTestState";
    public final static String TESTS_EXIT_TEST_STATE_ITEM_NAME = "Tests.ExitTestState";
    public final static String TESTS_RESET_TO_TEST_STATE_GROUP = "Tests.ResetToTestGroup";
    public final static String TESTS_TEST_GROUP = "Tests.TestGroup";
    public final static String TESTS_LOOP_TEST_ITEM_NAME = "Tests.LoopTestItem";
    public final static String TESTS_EAC_FUNC_TEST_ITEM_NAME = "Tests.EACFuntionalityTestItem";
    public final static String TESTS_TEST_MODELS_TEST_ITEM_NAME = "Tests.TestModelsItem";
    public final static String TESTS_BER_TEST_ITEM_NAME = "Tests.BerTestItem";
    public final static String TESTS_ACTIVE_TESTS_ITEM_NAME = "Tests.ActiveTestsItem";
    public final static String TESTS_CABINETTEST_ITEM_NAME = "Tests.CabinetTestItem";

    // Antenna menu
    public final static String ANTENNA_MENU_NAME = "Antenna.MenuName";
    /**
     * The real-tilt group key below is this menu key plus a .Group segment.
     */
    public final static String ANTENNA_REAL_TILT_MENU_NAME = "Antenna.RealTiltMenu";
    public final static String ANTENNA_REAL_TILT_MENU_GROUP = "Antenna.RealTiltMenu.Group";
    public final static String ANTENNA_CONNECT_ITEM_NAME = "Antenna.ConnectItem";
    public final static String ANTENNA_DISCONNECT_ITEM_NAME = "Antenna.DisconnectItem";
    public final static String ANTENNA_SET_ANGLE_ITEM_NAME = "Antenna.SetAngleItem";
    public final static String ANTENNA_CALIBRATE_ITEM_NAME = "Antenna.CalibrateItem";
    public final static String ANTENNA_SW_VERSION_ITEM_NAME = "Antenna.SWVersionItem";
    /**
     * The value ends in SEUpdateItem, not SWUpdateItem, so any lookup by text must match this
     * spelling exactly.
     */
    public final static String ANTENNA_SW_UPDATE_ITEM_NAME = "Antenna.SEUpdateItem";
    public final static String ANTENNA_HW_VERSION_ITEM_NAME = "Antenna.HWVersionItem";
    public final static String ANTENNA_WIZARD_ITEM_NAME = "Antenna.WizardItem";
    public final static String ANTENNA_RESET_ITEM_NAME = "Antenna.ResetItem";
    public final static String ANTENNA_VSWR_ITEM_NAME = "Antenna.VSWRItem";
    /**
     * This value has extra spaces before the literal, but the string itself has none.
     */
    public final static String ANTENNA_RET_ITEM_NAME =   "Antenna.RetItem";
    public final static String ANTENNA_CONNECT_GROUP = "Antenna.ConnectGroup";
    public final static String ANTENNA_ANGLE_GROUP = "Antenna.AngleGroup";
    public final static String ANTENNA_SW_GROUP = "Antenna.SWGroup";
    public final static String ANTENNA_HW_GROUP = "Antenna.HWGroup";
    public final static String ANTENNA_WIZARD_GROUP = "Antenna.WizardGroup";
    public final static String ANTENNA_VSWR_GROUP = "Antenna.VSWRGroup";
    public final static String ANTENNA_RET_GROUP = "Antenna.RetGroup";

    // Software menu
    public final static String SOFTWARE_SWUPLOAD_ITEM_NAME = "Software.SWUploadItem";
    /**
     * Pairs with the upload item above; both values begin with Software.
     */
    public final static String SOFTWARE_STOP_SWUPLOAD_ITEM_NAME = "Software.StopSWUploadItem";

    // Developer menu
    public final static String DEVELOPER_SWUPLOAD_ITEM_NAME = "Developer.SWUploadItem";
    /**
     * Sits under the Developer heading, yet this value and the next begin with Tools.
     */
    public final static String BTS_FAULT_DIAGNOSIS_LOG_ITEM_NAME = "Tools.BTSFaultDiagnosisLogItem";
    public final static String TELNET_AND_FTP_ACCESS_ITEM_NAME = "Tools.TelnetAndFtpAccessItem";
    
    // PM menu
    public final static String FILE_SAVEAS_PM_MENU_ITEM_NAME = "File.SaveAs.PMItem";

    // Configuration menu
    public final static String CONFIGURATION_COMMISSIONING_MENU_ITEM_NAME = "Configuration.CommissioningItem";
    /**
     * Both this key and the next sit directly under Configuration, with no BtsConfiguration
     * segment.
     */
    public final static String CONFIGURATION_LICENCE_MANAGEMENT_MENU_ITEM_NAME = "Configuration.LicenceManagementItem";
    public final static String CONFIGURATION_USER_AUTH_MENU_ITEM_NAME = "Configuration.UserAuthenticationItem";
            
    /**
     * The group key is the bare BTSConfiguration path; the menu and sub-group keys below extend it
     * with Menu and .Sub.
     */
    public final static String CONFIGURATION_BTS_CONFIGURATION_GROUP = "Configuration.BTSConfiguration";
    public final static String CONFIGURATION_BTS_CONFIGURATION_MENU = "Configuration.BTSConfigurationMenu";
    public final static String CONFIGURATION_BTSCONF_IUBLINK_MENU_ITEM_NAME = "Configuration.BtsConfiguration.IUBLinkItem";
    public final static String CONFIGURATION_BTS_CONFIGURATION_SUB_GROUP = "Configuration.BTSConfiguration.Sub";
    public final static String CONFIGURATION_BTSCONF_OBJECTPROP_MENU_ITEM_NAME = "Configuration.BtsConfiguration.ObjectPropertiesItem";
    public final static String CONFIGURATION_BTSCONF_LOGICALCONF_MENU_ITEM_NAME = "Configuration.BtsConfiguration.LogicalConfigItem";
    /**
     * Sits among configuration keys, but its value begins with Tools.
     */
    public final static String TOOLS_BTSLOG_MENU_ITEM_NAME = "Tools.BtsLogItem";

    // Tools menu    
    public final static String TOOLS_GROUP = "Tools.BtsLog.Group";

    /**
     * Sits after the Tools heading, but its value begins with Developer.
     */
    public final static String DEVELOPER_SNAPSHOT_ITEM_NAME = "Developer.SnapshotItem";	
    /**
     * LinkItem is a separate key from the IUBLinkItem key above, though both share the
     * BtsConfiguration stem.
     */
    public final static String CONFIGURATION_BTSCONF_LINK_MENU_ITEM_NAME = "Configuration.BtsConfiguration.LinkItem";
}
