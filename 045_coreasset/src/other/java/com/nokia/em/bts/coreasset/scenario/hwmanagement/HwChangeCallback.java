/*
 * Declares the numeric failure codes the scenario tasks report, and callbacks that receive a
 * change result message or a new state value.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.message.ChangeResult;

public interface HwChangeCallback {
	
	public static final int UNEXPECTED_RESPONSE = 28;
	public static final int GENERAL_FAILURE = 37;
	public static final int BTS_FAILURE = 68;
	public static final int RESTRICTED = 85;
	
	public void onMessage(ChangeResult msg);
	public void onResult(int newState);
}
