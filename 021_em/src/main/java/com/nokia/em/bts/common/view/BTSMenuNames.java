/*
 * Holds the string keys for menu items, submenus, groups and one dialog. Every value is a
 * dot-separated path whose first word is its top-level area, such as File, Configuration, Tests,
 * Antenna, Software, Developer or Tools. Constant names end in ITEM_NAME for items, GROUP for item
 * groups and MENU or MENU_NAME for menus. The interface declares only constants, so any class can
 * implement it to use the names unqualified.
 */
package com.nokia.em.bts.common.view;

/**
 * Interface containing the name constants of the menu actions.
 * 
 */

public interface BTSMenuNames {
	
	/**
	 * The events save and print keys nest one level deeper, under File.SaveAs and File.Print.
	 */
	public static final String FILE_SAVEAS_EVENTS_MENU_ITEM_NAME = "File.SaveAs.EventsItem";
	public static final String FILE_PRINT_EVENTS_MENU_ITEM_NAME ="File.Print.EventsItem";
	/**
	 * This is the only key under the Events prefix, and it ends in Dialog rather than Item.
	 */
	public static final String EVENTS_DIALOG = "Events.Dialog";
	/**
	 * These two keys spell BTSConfiguration in capitals, while the items below use
	 * BtsConfiguration. String keys compare exactly, so each spelling is a distinct key.
	 */
	public static final String CONFIGURATION_BTS_CONFIGURATION_CLOCK_GROUP = "Configuration.BTSConfiguration.Clock";
	public static final String CONFIGURATION_BTS_CONFIGURATION_EACSTATES_MENU_ITEM_NAME = "Configuration.BTSConfiguration.EacStates";
	public static final String CONFIGURATION_BTSCONF_FASTTUNE_MENU_ITEM_NAME = "Configuration.BtsConfiguration.FastTuneItem";
	public static final String CONFIGURATION_BTSCONF_DACWORD_MENU_ITEM_NAME = "Configuration.BtsConfiguration.DACWordItem";
	public static final String CONFIGURATION_BTSCONF_BTSSYNCHRONISATION_MENU_ITEM_NAME = "Configuration.BtsConfiguration.BtsSynchronisationItem";
	public static final String CONFIGURATION_BTSCONF_FREQHISTORY_MENU_ITEM_NAME = "Configuration.BtsConfiguration.FreqHistoryItem";
	public static final String CONFIGURATION_BTSCONF_BATTERY_BACKUP_MENU_ITEM_NAME = "Configuration.BtsConfiguration.BatteryBackupItem";
	/**
	 * The battery backup group shares its stem with the battery backup item above it.
	 */
	public static final String CONFIGURATION_BTSCONF_BATTERY_BACKUP_GROUP = "Configuration.BtsConfiguration.BatteryBackupGroup";
	/**
	 * Tests area keys: the menu itself, its items, and the groups that split them.
	 */
	public static final String TESTS_MENU_NAME = "Tests.MenuName";
	public static final String TESTS_RESET_TO_TEST_STATE_ITEM_NAME = "Tests.ResetToTestState";
	public static final String TESTS_EXIT_TEST_STATE_ITEM_NAME = "Tests.ExitTestState";
	public static final String TESTS_RESET_TO_TEST_STATE_GROUP = "Tests.ResetToTestGroup";
	public static final String TESTS_TEST_GROUP = "Tests.TestGroup";
	public static final String TESTS_LOOP_TEST_ITEM_NAME = "Tests.LoopTestItem";
	public static final String TESTS_EAC_FUNC_TEST_ITEM_NAME = "Tests.EACFuntionalityTestItem";
	public static final String TESTS_TEST_MODELS_TEST_ITEM_NAME = "Tests.TestModelsItem";
	public static final String TESTS_BER_TEST_ITEM_NAME = "Tests.BerTestItem";
	public static final String TESTS_ACTIVE_TESTS_ITEM_NAME = "Tests.ActiveTestsItem";
	public static final String TESTS_CABINETTEST_ITEM_NAME = "Tests.CabinetTestItem";
	/**
	 * Its value lies under Tests even though the constant has no TESTS_ prefix, so searching by
	 * prefix misses it.
	 */
	public static final String SYSTEM_CLOCK_OUTPUT_ITEM_NAME = "Tests.SystemClockOutputItem";
	public static final String TESTS_UTILS_GROUP = "Tests.UtilGroup";
    /**
     * The real tilt submenu and its group share the Antenna.RealTiltMenu stem.
     */
    public static final String ANTENNA_MENU_NAME = "Antenna.MenuName";
    public static final String ANTENNA_REAL_TILT_MENU_NAME = "Antenna.RealTiltMenu";
    public static final String ANTENNA_REAL_TILT_MENU_GROUP = "Antenna.RealTiltMenu.Group";

    public static final String ANTENNA_CONNECT_ITEM_NAME = "Antenna.ConnectItem";
    public static final String ANTENNA_DISCONNECT_ITEM_NAME = "Antenna.DisconnectItem";
    public static final String ANTENNA_SET_ANGLE_ITEM_NAME = "Antenna.SetAngleItem";
    public static final String ANTENNA_CALIBRATE_ITEM_NAME = "Antenna.CalibrateItem";
    public static final String ANTENNA_SW_VERSION_ITEM_NAME = "Antenna.SWVersionItem";
    /**
     * The value reads SEUpdateItem, so a lookup must use this exact string rather than one built
     * from the constant name.
     */
    public static final String ANTENNA_SW_UPDATE_ITEM_NAME = "Antenna.SEUpdateItem";
    public static final String ANTENNA_HW_VERSION_ITEM_NAME = "Antenna.HWVersionItem";
    public static final String ANTENNA_WIZARD_ITEM_NAME = "Antenna.WizardItem";
    public static final String ANTENNA_RESET_ITEM_NAME = "Antenna.ResetItem";
    public static final String ANTENNA_VSWR_ITEM_NAME = "Antenna.VSWRItem";
    public static final String ANTENNA_RET_ITEM_NAME = "Antenna.RetItem";

    /**
     * Each antenna group key pairs with one or more of the item keys above.
     */
    public static final String ANTENNA_CONNECT_GROUP = "Antenna.ConnectGroup";
    public static final String ANTENNA_ANGLE_GROUP = "Antenna.AngleGroup";
    public static final String ANTENNA_SW_GROUP = "Antenna.SWGroup";
    public static final String ANTENNA_HW_GROUP = "Antenna.HWGroup";
    public static final String ANTENNA_WIZARD_GROUP = "Antenna.WizardGroup";
    public static final String ANTENNA_VSWR_GROUP = "Antenna.VSWRGroup";
    public static final String ANTENNA_RET_GROUP = "Antenna.RetGroup";

    /**
     * Start and stop keys for the software upload.
     */
    public static final String SOFTWARE_SWUPLOAD_ITEM_NAME = "Software.SWUploadItem";
    public static final String SOFTWARE_STOP_SWUPLOAD_ITEM_NAME = "Software.StopSWUploadItem";
    
    /**
     * A separate upload key under Developer, distinct from the Software one.
     */
    public static final String DEVELOPER_SWUPLOAD_ITEM_NAME = "Developer.SWUploadItem";
    /**
     * These three values live under Tools, although their constants have no TOOLS_ prefix.
     */
    public static final String BTS_FAULT_DIAGNOSIS_LOG_ITEM_NAME = "Tools.BTSFaultDiagnosisLogItem";
    public static final String TELNET_AND_FTP_ACCESS_ITEM_NAME = "Tools.TelnetAndFtpAccessItem";
    public static final String GPS_MAINTENANCE_ACCESS_ITEM_NAME = "Tools.GPSMaintenanceAccessItem";
    
	/**
	 * The PM save item sits beside the events save item under File.SaveAs.
	 */
	public static final String FILE_SAVEAS_PM_MENU_ITEM_NAME = "File.SaveAs.PMItem";
	public static final String CONFIGURATION_COMMISSIONING_MENU_ITEM_NAME = "Configuration.CommissioningItem";
	public static final String CONFIGURATION_LICENCE_MANAGEMENT_MENU_ITEM_NAME = "Configuration.LicenceManagementItem";
	public static final String CONFIGURATION_USER_AUTH_MENU_ITEM_NAME = "Configuration.UserAuthenticationItem";
	/**
	 * The BTS configuration group, its menu and its subgroup differ only in suffix, so pick by
	 * exact value.
	 */
	public static final String CONFIGURATION_BTS_CONFIGURATION_GROUP = "Configuration.BTSConfiguration";
	public static final String CONFIGURATION_BTS_CONFIGURATION_MENU = "Configuration.BTSConfigurationMenu";
	public static final String CONFIGURATION_BTSCONF_IUBLINK_MENU_ITEM_NAME = "Configuration.BtsConfiguration.IUBLinkItem";
	public static final String CONFIGURATION_BTS_CONFIGURATION_SUB_GROUP = "Configuration.BTSConfiguration.Sub";
	public static final String CONFIGURATION_BTSCONF_OBJECTPROP_MENU_ITEM_NAME = "Configuration.BtsConfiguration.ObjectPropertiesItem";
	public static final String CONFIGURATION_BTSCONF_LOGICALCONF_MENU_ITEM_NAME = "Configuration.BtsConfiguration.LogicalConfigItem";
	public static final String TOOLS_BTSLOG_MENU_ITEM_NAME = "Tools.BtsLogItem";
	/**
	 * Despite its general name, the value targets the BtsLog group inside Tools.
	 */
	public static final String TOOLS_GROUP = "Tools.BtsLog.Group";
	/**
	 * The only other Developer key besides the upload item.
	 */
	public static final String DEVELOPER_SNAPSHOT_ITEM_NAME = "Developer.SnapshotItem";
	/**
	 * Uses the BtsConfiguration spelling, like the other configuration items.
	 */
	public static final String CONFIGURATION_BTSCONF_LINK_MENU_ITEM_NAME = "Configuration.BtsConfiguration.LinkItem";
}
