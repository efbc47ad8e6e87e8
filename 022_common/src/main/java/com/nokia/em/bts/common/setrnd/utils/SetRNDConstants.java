/*
 * Two validity strings that SetRNDUtils converts to and from SetRNDValidity values; unmatched
 * strings parse to BLANK.
 */
package com.nokia.em.bts.common.setrnd.utils;

/**
 * Common Constants class.
 */
public class SetRNDConstants {
	
	public static final String VALIDITY_PERSISTENT = "persistentOverOneReset";
	public static final String VALIDITY_DYNAMIC = "dynamicChanges";
	
}
