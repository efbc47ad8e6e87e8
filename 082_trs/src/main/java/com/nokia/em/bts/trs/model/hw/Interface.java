package com.nokia.em.bts.trs.model.hw;

import com.nokia.em.bts.trs.model.ModelObject;

import java.util.Date;

/**
 * An interface for manipulation "physical" interface objects in model data.
 *
 */
public interface Interface extends ModelObject
{
    /**
     * Type 0 means unknown; in this model the Ethernet implementation accepts only types 200 to
     * 202 and gives capacity 0 for this value.
     */
    public static final int IF_TYPE_UNKNOWN = 0;

    /// BER mode listing:
    static final int BER_MODE_UNKNOWN = 0;
    /**
     * The BER modes are numbered consecutively from 1, with 0 for unknown, matching the value
     * range used by the BER mode getter and setter.
     */
    static final int BER_MODE_3 = 1;
    static final int BER_MODE_4 = 2;
    static final int BER_MODE_5 = 3;
    static final int BER_MODE_6 = 4;

    /// Loop configuration listing:
    static final int LOOP_UNKNOWN = 0;
    /**
     * The loop configurations run from 1 to 5, with 0 for unknown; a no-loop state has its own
     * value, 5, separate from unknown.
     */
    static final int LOOP_INTERFACE_LONG = 1;
    static final int LOOP_INTERFACE_SHORT = 2;
    static final int LOOP_EQUIPMENT_LONG = 3;
    static final int LOOP_EQUIPMENT_SHORT = 4;
    static final int LOOP_NONE = 5;

    /**
     * Is the interface in use.
     *
     * @return <code>true</code> if in use, <code>false</code> otherwise.
     */
    boolean isInUse();

    /**
     * Sets the in use state.
     *
     * @param inUse Set <code>true</code> if in use, <code>false</code> otherwise.
     */
    void setInUse(boolean inUse);

    /**
     * Gets interface type.
     *
     * @return the type of the interface
     * @see InterfaceImpl for interface type listing.
     */
    int getType();

    /**
     * Sets interface type.
     *
     * @param type The desired value for interface type
     * @see InterfaceImpl for interface type listing
     */
    void setType(int type);

    /**
     * Gets the BER mode enum value.
     *
     * @return the BER mode enum value
     */
     int getBitErrorRatioMode();

     /**
      * Sets the BER mode enum value.
      *
      * @param mode the new value to be set for BER mode
      */
     void setBitErrorRatioMode(int mode);

     /**
      * Is RDI on EBER
      *
      * @return rdi on eber setting
      */
     boolean isRdiOnEber();

     /**
      * Sets rdi on eber state.
      *
      * @param state rdi on eber value
      */
     void setRdiOnEber(boolean state);

     /**
      * Loop configuration enum value.
      * @see LOOP_ family above for possible values.
      * @return the loop configuration enum value
      */
     int getLoopConfig();

     /**
      * Sets the loop config value.
      *
      * @param loopConfig
      * @see LOOP_ family above for possible values.
      */
     void setLoopConfig(int loopConfig);

     /**
      * Sets the <code>loopTimeout</code> value in minutes.
      *
      * @param loopTimeout the new value to be set
      */
     void setLoopTimeout(int loopTimeout);

     /**
      * Gets the unit that this interface instance is related to.
      *
      * @return the parent/related unit.
      */
    Unit getUnit();

    /**
     * Gets the physical position of this interface
     * within its parent/related unit.
     *
     * Warning: counting starts from zero
     *
     * @return interface's physical position.
     */
    int getPosition();

    /**
     * Returns the time (in minutes) the eib can be left in loop state.
     *
     * @return Loop timeout in minutes.
     */
    int getLoopTimeout() ;

    /**
     * Returns the start time of loop timeout.
     *
     * @return Loop start time.
     */
    Date getLoopStartTime();
}
