package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams;

/**
 * This enum represents the bean fields which can be selected/updated remotely in the BTS.
 * 
 */
public enum AC8021XConfigurationParamsFields {
	
	/** Enable 802.1X Client **/
	CLIENT_ENABLED,
	
	/** Desired Status of the 802.1X Client **/
	CLIENT_STATUS,
	
	/** 802.1x Client Security Destination Server Group **/
	SECURITY_DESTINATION_GROUP,
	
	/** 802.1x EAP Guard Timer **/
	CLIENT_EAP_GUARD_TIMER
}
