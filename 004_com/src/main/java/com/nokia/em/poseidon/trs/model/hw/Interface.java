package com.nokia.em.poseidon.trs.model.hw;

import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.Date;

/**
 * Interface interface. This interface is returned to external
 * customer in a read-only state and in writable state copied
 * to this type.
 */
public interface Interface
extends ModelObject {

	
	/**
	 * Interface is in use.
	 * 
	 * @return <code>true</code> if interface is in use, otherwise <code>false</code>.
	 */
	boolean isInUse();

	/**
	 * Sets interface in use or not.
	 * 
	 * @param inUse <code>true</code> if interface is used, otherwise <code>false</code>.
	 */
	void setInUse(boolean inUse);

	/**
	 * Interface type.
	 * 
	 * @return interface type.
	 */
	int getType();
	
	/**
	 * Sets interface type
	 * 
	 * @param type interface type.
	 */
	void setType(int type);

	/**
	 * Interface bit error ratio mode.
	 * 
	 * @return interface bit error ratio mode.
	 */
	int	getBitErrorRatioMode();
	
	/**
	 * Sets interface bit error ratio mode.
	 * 
	 * @param bitErrorRatioMode interface bit error ratio mode.
	 */
	void setBitErrorRatioMode(int bitErrorRatioMode);

	/**
	 * Is RDI on EBER.
	 * 
	 * @return <code>true</code> is RDI on EBER or not.
	 */
	boolean	isRdiOnEber();
	
	/**
	 * Sets RDI on EBER.
	 * 
	 * @param rdiOnEber <code>true</code> if and only if RDI on EBER.
	 */
	void setRdiOnEber(boolean rdiOnEber);

	/**
	 * Interface loop configuration.
	 * 
	 * @return interface loop configuration.
	 */
	int getLoopConfig();
	
	/**
	 * Sets interface loop configuration.
	 * 
	 * @param loopConfig interface loop configuration.
	 */
	void setLoopConfig(int loopConfig);

	/**
	 * Sets loop timeout.
	 * 
	 * @param timeout loop timeout.
	 */
	void setLoopTimeout(int timeout);

	/**
	 * Gets unit that this interface belong to.
	 * 
	 * @return unit that this interface belong to.
	 */
	Unit getUnit();
	
	/**
	 * Interface position.
	 * 
	 * @return interface position.
	 */
	int getPosition();

	/**
	 * Constant to indicate unknown interface type.
	 */
	public static final int IF_TYPE_UNKNOWN       = 0;


	/**
	 * Constant to indicate unknown Bit Error Ratio mode in this interface.
	 */
	public static final int BER_MODE_UNKNOWN      = 0;
	
	/**
	 * Code to indicate that Bit Error Ratio mode is set to 10E-3 in this interface.
	 */
	public static final int BER_MODE_3            = 1;
	
	/**
	 * Code to indicate that Bit Error Ratio mode is set to 10E-4 in this interface.
	 */
	public static final int BER_MODE_4            = 2;
	
	/**
	 * Code to indicate that Bit Error Ratio mode is set to 10E-5 in this interface.
	 */
	public static final int BER_MODE_5            = 3;
	
	/**
	 * Code to indicate that Bit Error Ratio mode is set to 10E-6 in this interface.
	 */
	public static final int BER_MODE_6            = 4;

	
	/**
	 * Constant  indicating that loop type is unknown.
	 */
	public static final int LOOP_UNKNOWN          = 0;
	
	/**
	 * Code to indicate that this interface is in the long interface loop mode.
	 * In this loop all the traffic that comes from the remote side should be
	 * wrapped to the remote side when long interface loop is active
	 */
	public static final int LOOP_INTERFACE_LONG   = 1;

	/**
	 * Code to indicate that this interface is in the short interface loop mode.
	 * In this loop all the traffic that comes from the local side should be
	 * wrapped to the local side when short interface loop is active.
	 */
	public static final int LOOP_INTERFACE_SHORT  = 2;

	/**
	 * Code to indicate that this interface is in the long equipment loop mode.
	 * In this loop all the traffic that comes from the remote side should be
	 * wrapped to the remote side when long equipment loop is active.
	 */
	public static final int LOOP_EQUIPMENT_LONG   = 3;

	/**
	 * Code to indicate that this interface is in the short equipment loop mode.
	 * In this loop all the traffic that comes from the local side should be
	 * wrapped to the local side when short equipment loop is active
	 */
	public static final int LOOP_EQUIPMENT_SHORT  = 4;
	
	/**
	 * Code to indicate that loop mode is disabled.
	 */
	public static final int LOOP_NONE             = 5;
	
	/**
	 * Loop timeout.
	 * 
	 * @return loop timeout latest set.
	 */
	int getLoopTimeout();
	
	/**
	 * Loop start time.
	 * 
	 * @return Loop start time recorded from the NE.
	 */
	Date getLoopStartTime();
}
