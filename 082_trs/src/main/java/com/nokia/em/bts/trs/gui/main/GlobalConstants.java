package com.nokia.em.bts.trs.gui.main;

/** Defines some globally used application scope constants */
public interface GlobalConstants {
    /** The GUI action to show the hardware view. */  
    String SHOW_HW_VIEW_ACTION              = "ShowHwViewAction";
    /** The GUI action to show the ATM view. */
    String SHOW_ATM_VIEW_ACTION             = "ShowAtmViewAction";
    /** The GUI action to show the IP view. */
    String SHOW_IP_VIEW_ACTION              = "ShowIpViewAction";
    /** The GUI action to show the PM (KPI) view. */
    String SHOW_PM_VIEW_ACTION              = "ShowPmViewAction";   
    
    /** The command line parameters from launcher to make the application load developer preferences. */
    String CMDLINE_PARAMETER_NAME_DEVMODE   = "devmode";
    /** The command line parameter from launcher to make the TRS application  load developer preferences. */
    String CMDLINE_PARAMETER_NAME_TRSDEVMODE = "trsdevmode";

    /** The tabbed pane tab id of the macro record plugin view. */
    String HELP_ID_MACRO_RECORD_VIEW        = "Help.MacroRecordView";
    /** The tabbed pane tab id of the macro playback plugin view. */
    String HELP_ID_MACRO_PLAY_VIEW          = "Help.MacroPlaybackView";
    /** The tabbed pane tab id of the IP Security view. */
    String HELP_ID_IP_SECURITY_PROPERTIES   = "TRS_IPProperties_Security";
    
    /**  The resourceName to create the ConfigureAlarmSourceAction from. */
    String RESOURCENAME_ALARM_SOURCE_ACTION = "ConfigureAlarmSourceAction";
}
