package com.nokia.em.bts.trs.model.hw;

/**
 * Basic interface for all SDH-specific interface types. The SdhInterface is returned if the interface
 * type belongs to one of the SDH interface types in the range <code>SDH_IF_TYPE_STM_0</code> to 
 * <code>SDH_IF_TYPE_STS_3C</code>.<br>
 * An SdhInterface instance has the following attributes for which accessors are provided:
 * <ul><li>
 * Is Laser On: Said to be on if it is emitting light. Can be turned on and off
 * </li><li>
 * RDI Mode: Has possible values of: Unknown, Auto, Force On and Force Off
 * </li><li>
 * RS Transmitted Trace: A 16 or 64 byte character trace sent out over the interface
 * </li><li>
 * RS Expected Trace: The full trace listed above for what is expected over the interface.
 * </li><li>
 * RS Received Trace: The full trace listed above that is received over the interface
 * </li><li>
 * VC Transmitted Trace: A 16 or 64 byte character trace sent out over the interface
 * </li><li> 
 * VC Expected Trace: The full trace listed above for what is expected over the interface.
 * </li><li>
 * VC Received Trace: The full trace listed above that is received over the interface
 * </li><li>
 * Maximum Trace Length: Either 16 or 64 characters. The default is max of 16 characters.
 * </li><li>
 * Laser On: Determines if the Laser on this interface is on or off
 * </li><li>
 * Rx Optical Power: Returns the measured reception optical power. 
 * </li></ul>
 * An SdhInterface instance uses the following value objects:
 * <ul><li>
 * Integer constants for RDI Mode
 * </li><li>
 * Character strings for RS and VC transmitted, expected, and received
 * </li><li> 
 * An enumeration for Maximum Trace Length: 16 or 64 characters. 
 * </li></ul>
 * 
 */
public interface SdhInterface extends Interface {
    /**
     * Valid SDH interface types; SdhInterfaceImpl.setTypeImpl accepts only these four values.
     */
    public static final int SDH_IF_TYPE_STM_0 = 100;    /* Synchronous Transport Module-0 interface type */
    public static final int SDH_IF_TYPE_STM_1 = 101;    /* Synchronous Transport Module-1 interface type */
    public static final int SDH_IF_TYPE_STS_1 = 102;    /* Synchronous Transport Signal-1 interface type */
    public static final int SDH_IF_TYPE_STS_3C = 103;   /* Synchronous Transport Signal-3c interface type */

    /**
     * RDI mode values held as a plain int; SdhInterfaceImpl starts with RDI_MODE_AUTO, and
     * setRDIMode does not check the value.
     */
    public static final int RDI_MODE_UNKNOWN = 0;
    public static final int RDI_MODE_AUTO = 1;
    public static final int RDI_MODE_FORCE_ON = 2;
    public static final int RDI_MODE_FORCE_OFF = 3;

    public static final int LOOP_RESET = 0x100;

    /* Optical parameters strings */
    public static final String RX_OPTICAL_NOT_SUPPORTED = "not supported";
    public static final String RX_OPTICAL_NOT_CONNECTED = "not connected";
    public static final String RX_OPTICAL_NEG_INF = "-inf";

    /**
     * Maximum J1 trace length; 16 is the default, and SdhInterfaceImpl.setType resets to it.
     */
    public enum MaxJ1TraceLength{
        TRACE_LENGTH_16,
        TRACE_LENGTH_64}; 

    /**
     * Returns if the Laser on this interface is on or not
     * @return true if the Laser is on, otherwise false
     */
    public boolean isLaserOn();

    /**
     * Switches the Laser on this interface on or off
     * @param isLaserOn
     */
    public void setLaserOn(boolean isLaserOn);

    /**
     * Returns the RDI mode
     * @return the RDI mode
     */
    public int getRDIMode();

    /**
     * Sets the RDI mode
     * @param aRDIMode the RDI mode to set
     */
    public void setRDIMode(int aRDIMode);

    /**
     * Retrieves the RS transmitted trace string.
     */
    public String getRSTransmittedTrace();

    /**
     * Sets the RS transmitted trace string.
     */
    public void setRSTransmittedTrace(String aRSTransmittedTrace);

    /**
     * Retrieves the RS expected trace string.
     */
    public String getRSExpectedTrace();

    /**
     * Sets the RS expected trace string.
     */
    public void setRSExpectedTrace(String aRSExpectedTrace);

    /**
     * Sets the RS received trace string.
     */
    public void setRSReceivedTrace(String aRSReceivedTrace);

    /**
     * Retrieves the RS received trace string.
     */
    public String getRSReceivedTrace();
    
    /**
     * Retrieves the VC transmitted trace string.
     */
    public String getVCTransmittedTrace();

    /**
     * Sets the VC transmitted trace string.
     */
    public void setVCTransmittedTrace(String aVCTransmittedTrace);

    /**
     * Retrieves the VC expected trace string.
     */
    public String getVCExpectedTrace();

    /**
     * Sets the VC expected trace string.
     */
    public void setVCExpectedTrace(String aVCExpectedTrace);

    /**
     * Sets the VC received trace string.
     */
    public void setVCReceivedTrace(String aVCReceivedTrace);

    /**
     * Retrieves the VC received trace string.
     */
    public String getVCReceivedTrace();

    /**
     * Sets the maximum trace length enumeration.
     */
    public void setMaxJ1TraceLength(MaxJ1TraceLength aMaxJ1TraceLength);

    /**
     * Retrieves the maximum trace length enumeration.
     */
    public MaxJ1TraceLength getMaxJ1TraceLength();

    /**
     * Retrieves the Rx optical power
     */
    public String getRxOpticalPower();
}
