/*
 * Callback contract for the results of carrier activation and deactivation and for applying radio
 * parameters, with command codes that CarrierScenario passes as result codes.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface HwListener {
	
	public abstract void activate(int channel);
	
	public abstract void activateWith(int channel, int resultCode);
	
	public abstract void deactivate(int channel);
	
	public abstract void deactivateWith(int channel, int resultCode);
	
	public abstract void apply(RadioParams params);

	/**
	 * WARNING!!!
	 * Codes must be unique (error code must be already unique!)
	 */
	public static final int CMD_ACTIVATE = 0x1B;
	/**
	 * Passed as the result code when the reply is neither a ResultMessage nor an ErrorMessage.
	 */
	public static final int CMD_DEACTIVATE = 0x1C;
	public static final int CMD_RESET = 0x1D;
	public static final int CMD_LOCK = 0x1E;
	public static final int CMD_UNLOCK = 0x1F;
	/**
	 * Passed to activateWith in snapshot mode in place of a real BTS reply.
	 */
	public static final int CMD_SYNC = 0x55;
	public static final int CMD_APPLY = 0x57;
	
	public static final int CMD_ERROR = 0x44;			// Default error ID
	public static final int CMD_QUERY = 0x24;
	
	
}
