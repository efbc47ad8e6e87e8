package com.nokia.em.poseidon.trs.model.hw;

import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.List;

/**
 * The UnitType class represents a LTU or similar Traffic unit.
 *
 */
public interface Unit extends ModelObject
{
    /**
     * A Unit type can't be determined by the system
     */
    public final int UNIT_TYPE_UNKNOWN = 0;

    /**
     * Returns the actual type of the Unit which might be used in the process
     * of type comparison to discover a missing unit.
     * @return the type of the unit.
     */
    public int getActualType();

    /**
     * Compares the configured and actual types determining if the unit
     * is absent or actual type does not match to the configured one.
     * @return true if the actual type does not match the configured type
     * or both types are unknown.
     */
    public boolean isMissing();

    /**
     * Sets the expected type of the unit. This type will be checked
     * against the actual type to decide if the unit is missing.
     * @param unitType - the expected type of the unit.
     */
    public void setConfiguredType(int unitType);

    /**
     * Returns the desired or rather expected type for the UnitType.
     * @return the type of the unit.
     */
    public int getConfiguredType();

    /**
     * Find an interface object within the UnitType
     * @param position the position of the interface
     * @return if not null the Interface object that matches the position
     */
    public Interface findInterface(int position);

    /**
     * Returns the number of slots occupied by this unit
     * @return the number of slots occupied by this unit
     */
    public int getNumSlotsOccupied();

    /**
     * Returns the position of the unit.
     * @return the position of the unit
     */
    public int getSlot();

    /**
     * Returns the hardware version reported for the unit.
     * @return the hardware version or empty string
     */
    public String getHwVersion();

    /**
     * Returns the software version reported for the unit.
     * @return the software version or empty string
     */
    public String getSwVersion();

    /**
     * Returns the serial number for the unit.
     * @return the serial number or an empty string
     */
    public String getSerialNumber();

    /**
     * Returns the product code of the unit.
     * @return the product code of the unit
     */
    String getProductCode();

    /**
     * Returns a list of Interfaces residing on this unit.
     * @return List of Interface objects
     */
    public List getInterfaces();

    /**
     * This is the parent Rack
     * 
     * @return the parent Rack
     */
    Rack getRack();

}
