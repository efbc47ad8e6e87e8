/*
 * Declares integer constants for commission codes. As interface fields they are implicitly public,
 * static and final, and each constant's value equals the number in its name.
 */
package com.nokia.em.sitemgr.services.commission;

/**
 * 
 * Commission code constants.
 */
public interface CommissionCodes
{
	/**
	 * Stands apart from the 1001-based series that follows.
	 */
	public final static int CODE_1 = 1;

	public final static int CODE_1001 = 1001;
	public final static int CODE_1002 = 1002;
	public final static int CODE_1003 = 1003;
	public final static int CODE_1004 = 1004;
	public final static int CODE_1005 = 1005;
	public final static int CODE_1006 = 1006;
	public final static int CODE_1007 = 1007;
	public final static int CODE_1008 = 1008;
	public final static int CODE_1009 = 1009;
	public final static int CODE_1010 = 1010;
	/**
	 * No CODE_1011 is declared, so the series jumps from 1010 to 1012.
	 */
	public final static int CODE_1012 = 1012;
	public final static int CODE_1013 = 1013;
	public final static int CODE_1014 = 1014;
	public final static int CODE_1015 = 1015;
	public final static int CODE_1016 = 1016;
	public final static int CODE_1017 = 1017;
	public final static int CODE_1018 = 1018;
	public final static int CODE_1019 = 1019;
	public final static int CODE_1020 = 1020;
	public final static int CODE_1021 = 1021;
	public final static int CODE_1022 = 1022;
}
