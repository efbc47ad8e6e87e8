package com.nokia.em.poseidon.trs.gui.main;

/**
 * Common constants for the whole application.
 * 
 */
public interface GlobalConstants
{

  // enter this parameter to command line to enable devmode.
  public static final String CMDLINE_PARAMETER_NAME_DEVMODE = "devmode";
  // enter this parameter to command line to enable devmode only for TRS.
  public static final String CMDLINE_PARAMETER_NAME_TRSDEVMODE = "trsdevmode";

  // Help id of the macro record view.
  public static final String HELP_ID_MACRO_RECORD_VIEW = "Help.MacroRecordView";
  // Help id of the macro playback view.
  public static final String HELP_ID_MACRO_PLAY_VIEW = "Help.MacroPlaybackView";

}
