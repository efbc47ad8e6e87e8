package com.nokia.em.bts.trs.gui.error;

/**
 * Lists the different error severities
 * 
 */
public interface PErrorSeverities {
	
	/**
	 * Undefined
	 * No severity has been assigned.
	 */
	public static final int SEVERITY_UNDEFINED = 0;
	
	/**
	 * Warning
	 * Indicates, that the system is in a - on the moment not - wrong state.
	 * The serious of this state is so little, that a possible assistance action by
	 * the user should not be possible.
	 */
	public static final int SEVERITY_WARNING = 1;
	
	/**
	 * Critical
	 * Indicates, that the system is surely in a wrong state, that cannot be 
	 * removed by the error handling system. 
	 * The serious of this state is so big, that a possible assistance action by
	 * the user will be possible and interesting.
	 */
	public static final int SEVERITY_CRITICAL = 2;
	
	/**
	 * Fatal
	 * Indicates, that the system is surely in a wrong state, that cannot be 
	 * removed by the error handling system. 
	 * The serious of this state is so big, that a possible assistance action by
	 * the user will be possible and necessary.
	 * This level indicates, that a restart of the current message handling system
	 * will be sensible.
	 */
	public static final int SEVERITY_FATAL = 3;
	
	
}
