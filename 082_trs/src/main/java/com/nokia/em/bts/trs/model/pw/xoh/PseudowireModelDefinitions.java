/*
 * Holds the fixed defaults and starting values for pseudowire attributes: timers, a detection
 * multiplier, ATM capacity, per-frame cell limits for uplink and downlink, time to live, the first
 * pseudowire, tunnel and MPLS label numbers, and per-class VLAN and PSN priority mappings for EF,
 * AF1 to AF4 and BE.
 */
package com.nokia.em.bts.trs.model.pw.xoh;

/**
 * Interface fields are implicitly public, static and final, so any class can read or implement
 * these compile-time constants without creating an instance.
 */
public interface PseudowireModelDefinitions {
	
	/**
	 * Default values for various Pseudowire attributes
	 */
	public static final int DEFAULT_ATM_CAPACITY = 144896;
	public static final int DEFAULT_DESIRED_MIN_TX_INTERVAL = 500;
	public static final int DEFAULT_REQUIRED_MIN_RX_INTERVAL = 500;
	public static final int DEFAULT_DETECTION_MULTIPLIER = 5;
	public static final int DEFAULT_PACKETIZATION_TIMER = 500;
	public static final int DEFAULT_MAX_CELL_PER_FRAME_UL = 28;
	public static final int DEFAULT_MAX_CELL_PER_FRAME_DL = 28;
	public static final int DEFAULT_TIME_TO_LIVE = 128; 
	
	/**
	 * Initial values for various Pseudowire attributes
	 */
	public static final int INIT_PW_ID = 1;
	public static final int INIT_PWTUNNEL_ID = 76;
	public static final int INIT_MPLS_LABEL = 16;

	
	public static final int VLAN_PRIO_MAPPING_EF_INIT_VALUE = 6;
	public static final int VLAN_PRIO_MAPPING_AF1_INIT_VALUE = 2;
	public static final int VLAN_PRIO_MAPPING_AF2_INIT_VALUE = 3;
	public static final int VLAN_PRIO_MAPPING_AF3_INIT_VALUE = 4;
	public static final int VLAN_PRIO_MAPPING_AF4_INIT_VALUE = 5;
	public static final int VLAN_PRIO_MAPPING_BE_INIT_VALUE = 1;
	
	public static final int PSN_PRIO_MAPPING_EF_INIT_VALUE = 46;
	public static final int PSN_PRIO_MAPPING_AF1_INIT_VALUE = 10;
	public static final int PSN_PRIO_MAPPING_AF2_INIT_VALUE = 18;
	public static final int PSN_PRIO_MAPPING_AF3_INIT_VALUE = 26;
	public static final int PSN_PRIO_MAPPING_AF4_INIT_VALUE = 34;
	public static final int PSN_PRIO_MAPPING_BE_INIT_VALUE = 0;
}
