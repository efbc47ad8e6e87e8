/*
 * Holds element and attribute names as string constants for the site configuration XML: site
 * general, cell group and LCR, MHA, tilt, diplexer and filter settings, offline units,
 * synchronisation and HSDPA settings, plus lowercase boolean literals. Several constants share the
 * same text, so a matching node name cannot tell those constants apart.
 */
package com.nokia.em.bts.common.component.xml;

/**
 * Contains all XML tags
 */
public class Tags
{

  /*
   * Hidden constructor
   */
  private Tags() { }

  /**
   * The names are case-sensitive literals; a node whose name differs only in case is a different
   * XML name.
   */
  public final static String MAX_CARRIER_POWER = "Max.Carrier.Power";

  /*
   * Site general
   */
  public final static String S_GEN_IN_USE            = "In.Use";
  public final static String S_GEN_SITE              = "Site";
  public final static String S_GEN_ID                = "Id";
  public final static String HO_OPTIMIZED_TEMP_CONTROL = "HO.Optimized.Temp.Control";

  /*
   * GP
   */
  public final static String S_GP_FILE_VER_ID        =  "File.Version.Identification";

  /*
   * Cell Group
   */
  public final static String S_CELL_GROUP            = "Cell.Group";
  public final static String S_CG_LCR                = "LCR";
  public final static String S_LCR_HSUPA_BB_SHARING_IN_USE        = "HSUPA.BB.Sharing.In.Use";
  public final static String S_LCR_HSUPA_BB_MINIMUM_USERS         = "HSUPA.BB.Minimum.Users";
  public final static String S_LCR_HSUPA_BB_DECODING_CAPACITY     = "HSUPA.BB.Decoding.Capacity";

  /*
   * Non-LCR and LCR
   */
  public final static String S_MHA                   = "MHA";
  /**
   * Equal to MHA_GAIN further down; both hold "MHA.Gain".
   */
  public final static String S_MHA_GAIN              = "MHA.Gain";
  public final static String S_MHA_TYPE              = "MHA.Type";
  /**
   * Serial.Number, Product.Code and Manufacturer carry no MHA prefix in their text despite the
   * S_MHA_ constant names.
   */
  public final static String S_MHA_SERIAL_NUM        = "Serial.Number";
  public final static String S_MHA_PROD_CODE         = "Product.Code";
  public final static String S_MHA_MANUFACT          = "Manufacturer";
  public final static String S_MHA_ALARM_DETECTION   = "MHA.Alarm.Detection";
  public final static String S_MHA_UPLINK_DELAY      = "Uplink.Delay";
  public final static String S_MHA_ALARM_THRESHOLD_LEVEL = "Alarm.Threshold.Level";
  /**
   * S_MHA_ACTIVE and S_TILT_ACTIVE are both "Active", so either constant matches the same node
   * name.
   */
  public final static String S_MHA_ACTIVE            = "Active";
  public final static String S_MHA_LNA_NUMBER        = "LNA.Number";
  public final static String S_MHA_CONNECTION        = "Connection";
  public final static String S_MHA_SCANNED_ANTENNA_INTERFACE = "Scanned.Antenna.Interface";
  public final static String S_TILT                  = "TILT";
  public final static String S_TILT_CONFIGURATION_FILE = "Configuration.File";
  public final static String S_TILT_ACTIVE           = "Active";
  public final static String S_RTT                   = "RTT";
  public final static String S_DIPLEXER              = "Diplexer";
  public final static String S_DIPLEXER_TYPE         = "Diplexer.Type";
  public final static String S_PHS_FILTER            = "PHS.Filter";
  public final static String S_PHS_FILTER_TOTAL_DELAY= "Total.Delay";

  public final static String S_MHA_SETTINGS          = "MHA.Settings";

  /**
   * ANTENNA further down holds the same "Antenna" text as S_ANT.
   */
  public final static String S_ANT                   = "Antenna";
  /**
   * The hyphen in "Sub-System" is part of the name, as it is in the Non.LCR and LCR sub-system
   * names.
   */
  public final static String S_ANT_SUB_SYS           = "Antenna.Sub-System";
  public final static String S_ANT_FEEDER_VOLTAGE    = "Feeder.Voltage";

  /*
   * Offline
   */
  public final static String S_OFFLINE_PARAMS        =  "Offline.Mode.Parameters";

  /**
   * Offline-mode unit and cell names; the unit number name is "Unitnumber", a single word with no
   * dot, unlike most names here.
   */
  public final static String S_OFFLINE_UNITS         =  "Units";
  public final static String S_OFFLINE_UNIT          =  "Unit";
  public final static String S_OFFLINE_CELL          =  "Cell";
  public final static String S_OFFLINE_NAME          =  "Name";
  public final static String S_OFFLINE_VARIANT       =  "Variant";
  public final static String S_OFFLINE_NUMBER        =  "Unitnumber";
  public final static String S_OFFLINE_RACK          =  "Rack";
  public final static String S_OFFLINE_SHELF         =  "Shelf";
  public final static String S_OFFLINE_SLOT          =  "Slot";

  /*
   * Synch units
   */
  public final static String S_CLOCK_PPS             =  "ClockPPS";

  /*
   * HSDPA
   */
  public final static String S_HSDPA_IUB_DELAY_MAX= "Iub.Delay.Maximum.Threshold";
  public final static String S_HSDPA_IUB_DELAY_MIDDLE= "Iub.Delay.Middle.Threshold";
  public final static String S_HSDPA_IUB_DELAY_MIN= "Iub.Delay.Minimum.Threshold";
  public final static String S_NON_LCR            = "Non.LCR.Sub-Systems";
  public final static String S_LCR                = "LCR.Sub-Systems";
  public final static String S_CELL_GROUP_NAME    = "Cell.Group.Name";
  public final static String S_HSDPA_QOS_SCHEDULING = "QOS.Scheduling";
  public final static String S_HSDPA_SPI_CLASS    = "SPI.Class";
  public final static String S_HSDPA_WEIGHT       = "Weight";
  public final static String S_HSDPA_CC_POLICY    = "CC.Policy";

  /*
   * Synch
   */
  public final static String S_LINE               = "Line";
  /**
   * S_LINE_ATTR_MODULE holds an attribute name and S_LINE_ATTR_MODULE_VALUE a value for that
   * attribute, not a tag.
   */
  public final static String S_LINE_ATTR_MODULE   = "Module";
  public final static String S_LINE_ATTR_MODULE_VALUE = "FSM1";
  public final static String S_GPS_CABLE_LENGTH    = "GPS.Cable.Length";
  public final static String S_GPS_ANTENNA_DELAY   = "GPS.Antenna.Line.Delay";

  public final static String COMMUNICATION_3GPP= "Communication.3gpp";
  public final static String ANTENNA = "Antenna";
  /**
   * COMMUNICATION_3GPP_ENABLED adds .Enabled to the COMMUNICATION_3GPP text, while the text of
   * COMMUNICATION_DC_ENABLED begins with AL.DC, not Communication.
   */
  public final static String COMMUNICATION_3GPP_ENABLED = "Communication.3gpp.Enabled";
  public final static String COMMUNICATION_DC_ENABLED = "AL.DC.Voltage.Enabled";
  public final static String MHA_GAIN = "MHA.Gain";
  
  /**
   * Lowercase literals matching Boolean.toString output; Boolean.valueOf reads "true" in any
   * letter case as true and every other text, including "false", as false.
   */
  public final static String TRUE = "true";
  public final static String FALSE = "false";
}
