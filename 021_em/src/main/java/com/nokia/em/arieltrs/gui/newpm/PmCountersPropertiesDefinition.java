/*
 * Holds the string constants that PM counter classes return as PI group names. Counters for VLAN
 * interfaces join PREFIX_VLAN in front of a base name. AAL2 QoS counters join PREFIX_AAL_QOS with
 * a queue index.
 */
package com.nokia.em.arieltrs.gui.newpm;

/**
 * Definitions for PM specific properties of counters values.
 */
public final class PmCountersPropertiesDefinition
{
  public static final String WN_PDH = "PDH";
  public static final String WN_SDH = "SDH";
  public static final String WN_ATM = "ATM";
  public static final String WN_VP = "VP";
  public static final String WN_VC = "VC";
  public static final String WN_IMA_GROUP = "IMA GROUP";
  public static final String PSN_TUNNEL = "PSN TUNNEL";
  public static final String PSEUDOWIRE = "PSEUDOWIRE";
  public static final String EIF = "EIF";
  public static final String ETHERNET_STATISTICS = "Ethernet statistics";
  public static final String TRS_ETH_IF = "TRS ETH IF";
  public static final String IP_FILTERING = "IP filtering";
  
  public static final String CES_INTERFACE = "CES over PSN";
  public static final String CES_TUNNEL = "CES PSN tunnel";
  public static final String CES_PSEUDOWIRE = "CES pseudowire";
  public static final String VLAN = "VLAN";
  public static final String WN_CAC = "CAC";
  public static final String WN_TOP = "Timing over Packet";
  public static final String LN_IP_SEC = "IP Security";
  /**
   * Joined in front of a base name for VLAN interfaces: with ETHERNET_STATISTICS it gives
   * "VLAN_Ethernet statistics".
   */
  public static final String PREFIX_VLAN = "VLAN_";
  /**
   * Followed by the queue index, so index 0 gives "Q0".
   */
  public static final String PREFIX_AAL_QOS = "Q";
  
}
