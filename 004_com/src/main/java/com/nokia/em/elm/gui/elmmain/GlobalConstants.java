/*
 * Collects the fixed strings the main window code shares: command-line parameter names, component
 * names, settings keys for divider positions, help topic IDs, resource-key prefixes for alarm
 * text, and resource names. In MainMenuBar the resource names serve two roles: Swing component
 * names for menus, and keys passed to the action factory to create menu items and toolbar buttons.
 * Each value must therefore match whatever code looks it up by that exact string.
 */
package com.nokia.em.elm.gui.elmmain;

/**
 * Declares only constants, and each is a compile-time String constant, so classes that read them
 * get the value copied in when they are compiled; after changing a value, every class that uses it
 * has to be recompiled.
 */
public interface GlobalConstants {

	public static final String CMDLINE_PARAMETER_NAME_DEVMODE = "devmode";
	
	/**
	 * Help IDs share the "Help." prefix; the rest of them are grouped further down.
	 */
	public static final String HELP_ID_MACRO_RECORD_VIEW = "Help.MacroRecordView";
	public static final String HELP_ID_MACRO_PLAY_VIEW = "Help.MacroPlaybackView";
	
	public static final String CMDLINE_PARAMETER_NE_ADDRESS = "ne";

	public static final String CMDLINE_PARAMETER_USERNAME_PASSWORD = "pw";

	public static final String INTERNAL_NAME = "FHM";
	/**
	 * Written out as a literal that happens to begin with COMPONENT_NAME_PREFIX ("FHM_" +
	 * "MainApp"), so editing the prefix below does not change this value.
	 */
	public static final String COMPONENT_NAME = "FHM_MainApp";
	public static final String COMPONENT_NAME_PREFIX = "FHM_";

	/** Settings key for left / right divider position */
	public static final String SETTINGSKEY_LEFT_RIGHT_SPLIT_POSITION = "elm.leftright.splitpos";
	/** Settings key for top / bottom divider position */
	public static final String SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION = "elm.topbottom.splitpos";

	/**
	 * MainMenuBar.buildUI sets this as the name of the menu bar's icon label before the localiser
	 * runs over the bar.
	 */
	public static final String RESOURCENAME_APPLICATION_MENUBAR = "ApplicationMenubar";
	
	/**
	 * MainMenuBar.getFileMenu builds the File menu from the Disconnect, Save As, Print and Exit
	 * entries; the two submenu constants name JMenus even though their values end in "MenuItem".
	 */
	public static final String RESOURCENAME_FILE_MENU = "FileMenu";
	public static final String RESOURCENAME_NEW_FILE_ACTION = "NewFileAction";
	public static final String RESOURCENAME_OPEN_FILE_ACTION = "OpenFileAction";
	public static final String RESOURCENAME_SAVE_FILE_ACTION = "SaveFileAction";
	public static final String RESOURCENAME_SAVE_AS_SUBMENU = "SaveAsFileMenuItem";
	public static final String RESOURCENAME_SAVE_AS_CONFIG_FILE_ACTION = "SaveAsConfigFileAction";
	public static final String RESOURCENAME_SAVE_AS_ALARM_FILE_ACTION = "SaveAsAlarmFileAction";
	public static final String RESOURCENAME_SAVE_AS_CC_FILE_ACTION = "SaveAsCrossConnectionFileAction";
	public static final String RESOURCENAME_SAVE_AS_PM_FILE_ACTION = "SaveAsPmFileAction";
	public static final String RESOURCENAME_PRINT_SUBMENU = "PrintFileMenuItem";
	public static final String RESOURCENAME_PRINT_ALARMS = "PrintAlarmsAction";
	public static final String RESOURCENAME_PRINT_CCS = "PrintCrossConnectionsAction";
	public static final String RESOURCENAME_PRINT_PM = "PrintPerformanceDataAction";
	public static final String RESOURCENAME_CLOSE_FILE_ACTION = "CloseFileAction";
	public static final String RESOURCENAME_EXIT_ACTION = "ExitAction";

	public static final String RESOURCENAME_CONNECTION_MENU = "ConnectionMenu";
	public static final String RESOURCENAME_CONNECT_ACTION = "ConnectAction";
	public static final String RESOURCENAME_DISCONNECT_ACTION = "DisconnectAction";
	public static final String RESOURCENAME_REFRESH_ALL_ACTION = "RefreshAllAction";
	
	/**
	 * View entries become radio-button items in one group; the cross-connection, DCN, SW, licence,
	 * PM and TS entries appear only when the model root holds the group "cc", "cm", "sw", "lm",
	 * "pm" or "ts" respectively.
	 */
	public static final String RESOURCENAME_VIEW_MENU = "ViewMenu";
	public static final String RESOURCENAME_SHOW_HW_VIEW_ACTION = "ShowHwViewAction";
	public static final String RESOURCENAME_SHOW_CROSS_CONNECTIONS_VIEW_ACTION = "ShowCrossConnectionsViewAction";
	public static final String RESOURCENAME_SHOW_DCN_VIEW_ACTION = "ShowDcnViewAction";
	public static final String RESOURCENAME_SHOW_SW_VIEW_ACTION = "ShowSwViewAction";
	public static final String RESOURCENAME_SHOW_PM_VIEW_ACTION = "ShowPmViewAction";
	public static final String RESOURCENAME_SHOW_TS_VIEW_ACTION = "ShowTsViewAction";
	public static final String RESOURCENAME_SHOW_LICENCE_VIEW_ACTION = "ShowLicenceViewAction";
	public static final String RESOURCENAME_SHOW_COMMISSIONING_VIEW_ACTION = "ShowCommissioningViewAction";
	/**
	 * Used for a check-box item rather than a radio item, so it toggles apart from the view
	 * choice.
	 */
	public static final String RESOURCENAME_CHANGE_NAVIBAR_VISIBILITY = "NaviBarAction";
	
	public static final String RESOURCENAME_CONFIGURATION_MENU = "ConfigurationMenu";
	public static final String RESOURCENAME_CONFIG_IDENTIFICATIONS_ACTION = "ConfigureIdentificationsAction";
	
	public static final String RESOURCENAME_TOOLS_MENU = "ToolsMenu";
	public static final String RESOURCENAME_SHOW_AFMMDIALOG_ACTION = "ShowAfmmDialogAction";
	public static final String RESOURCENAME_SHOW_BACKUPDIALOG_ACTION = "ShowBackupDialogAction";
	public static final String RESOURCENAME_SHOW_FACTORYDEFAULTSDIALOG_ACTION = "ShowFactoryDefaultsDialogAction";
	public static final String RESOURCENAME_ALARM_RAT_SUPPRESS_ACTION = "AlarmRatSuppressAction";
	public static final String RESOURCENAME_ALARM_RAT_NORMAL_ACTION = "AlarmRatNormalAction";
	public static final String RESOURCENAME_CLEAR_ALARM_HIST_ACTION = "ClearAlarmHistoryAction";
	public static final String RESOURCENAME_INSTALL_ALL_ACTION = "InstallAllAction";
	public static final String RESOURCENAME_SHOW_PREFERENCES_ACTION = "ShowPreferences";
	
	public static final String RESOURCENAME_HELP_MENU = "HelpMenu";
	public static final String RESOURCENAME_SHOW_HELP_TOPICS_ACTION = "ShowHelpTopicsAction";
	public static final String RESOURCENAME_ABOUTBOXVIEW_ACTION = "ShowAboutBoxAction";
	
	/**
	 * MainMenuBar adds this menu only when the control reports development mode; the snapshot save
	 * and load actions below go into the same menu.
	 */
	public static final String RESOURCENAME_DEVELOPER_MENU = "DevelopmentMenu";
	public static final String RESOURCENAME_LOGGERVIEW_ACTION = "ShowLoggerAction";		
	public static final String RESOURCENAME_Q1LOGGERVIEW_ACTION = "ShowQ1LoggerAction";
	public static final String RESOURCENAME_MODELBROWSER_ACTION = "ModelBrowserAction";
	public static final String RESOURCENAME_FTP_SETTINGS_ACTION = "FtpSettings";
	
	/**
	 * Each ends with a separator, so it is the start of a longer resource key rather than a
	 * complete key.
	 */
	public static final String ALARM_DESCRIPTION_RESOURCE_BASE_ID = "Alarm.Description.";
	public static final String ALARM_ADDITIONAL_INFO_RESOURCE_BASE_ID = "Alarm.AdditionalInfo.";
	
	public static final String RESOURCENAME_SNAPSHOT_SAVE_ACTION = "SnapshotSaveAction";
	public static final String RESOURCENAME_SNAPSHOT_LOAD_ACTION = "SnapshotLoadAction";
	
	public static final String HELP_ID_CONNECT_FAILED = "Help.ConnectFailed";
	public static final String HELP_ID_SAVE_CHANGES_ONLINE_FAILED = "Help.SaveChangesOnlineFailed";
	public static final String HELP_ID_SAVE_CHANGES_OFFLINE_FAILED = "Help.SaveChangesOfflineFailed";
	public static final String HELP_ID_REFRESH_ALL_FAILED = "Help.RefreshAllFailed";
	public static final String HELP_ID_TOPICS = "Help.Topics";
	public static final String HELP_ID_SW_DOWNLOAD_FAILED = "Help.SwDownloadFailed";
	public static final String HELP_ID_COMPATIBILITY_TABLE = "Help.Compatibility";
	public static final String HELP_ID_NE_PROPERTIES = "Help.NeProperties";
	public static final String HELP_ID_REFRESH_ALARMS_FAILED = "Help.RefreshAlarmsFailed";
	/**
	 * Ends with "_", so it is the start of a longer help ID rather than one on its own.
	 */
	public static final String HELP_ID_HELP_ON_ALARM_TYPE_PREFIX = "Help.Alarm_";
	
	public static final String HELP_ID_SW_MGMT_VIEW = "Help.SwMgmtView";
	public static final String HELP_ID_SW_MGMT_OPTIONS_VIEW = "Help.SwMgmtOptionsView";   
	
	public static final String RESOURCENAME_CCU_INTEGRATION_TEST_ACTION = "CCUIntegrationTest";
	public static final String RESOURCENAME_TEST_CCU_MODEL = "CCUModelTest";


}
