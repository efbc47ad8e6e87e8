/*
 * Q1XC menu strings used to read and write configuration data.
 */
package com.nokia.em.elm.comm.q1xc;

/**
 * Useful constants
 */
public interface Menus {
	public static final String CM_GET = "k:11,200,2,1";
	public static final String CM_SET = "k:11,200,2,2";
}
