package com.nokia.em.bts.coreasset.configuration;

/**
 * This interface acts as a base class for EAC output and EAC input at RP
 * system.
 *
 */
public interface EACObject extends BTSConfigObject
{

    /**
     * Constant for EAC configuration state ON.
     */
    int STATE_ON = 7;

    /**
     * Constant for EAC configuration state OFF.
     */
    int STATE_OFF = 8;

    /**
     * Gets name of this EAC.
     *
     * @return Name of this EAC.
     */
    String getName();

    /**
     * Gets the unit id of this EAC.
     *
     * @return Returns the unit id of this EAC.
     */
    int getUnitId();

    /**
     * Gets EAC state.
     *
     * @return Returns the state of an EAC.
     */
    int getState();

    /**
     * Gets the EAC line id.
     *
     * @return Returns the id of an EAC as per the line.
     */
    int getLineId();
}
