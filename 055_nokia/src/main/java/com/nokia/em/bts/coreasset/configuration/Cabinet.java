package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * Cabinet in the BTS configuration. It holds the units, found by id, rack/shelf/slot coordinates
 * or schematic id.
 */
public interface Cabinet extends BTSConfigObject {

    /**
     * Removes the unit from the database
     * 
     * @param unitKey
     *            unit to remove
     */
    void removeUnitFromDB(int unitKey);

    /**
     * 
     * @return cabinet type
     */
    String getCabinetType();

    /**
     * Narrows the return type of BTSConfigObject.getEditableCopy to Cabinet.
     */
    Cabinet getEditableCopy();

    Site getSite();

    /**
     * Get cabinet Product code
     * 
     * @return cabinet product code
     */
    String getProductCode();

    /**
     * Get cabinet Serial number
     * 
     * @return cabinet Serial number
     */
    String getSerialNro();

    /**
     * Get all Units that are attached to cabinet
     * 
     * @return List of Units.
     */
    List<Unit> getUnits();

    /**
     * Clones the list in code.
     * 
     * @param bReadOnly
     *            true if units readonly
     * @return list of read only units
     */
    List<com.nokia.em.bts.coreasset.configuration.Unit> getUnits(boolean bReadOnly);

    /**
     * returns a unit with the given id.
     * 
     * @param intUnitId
     *            find this unit
     * @return unit with id unitid
     */
    Unit getUnit(int intUnitId);

    /**
     * 
     * @param coordinates
     *            Out coordinates
     * @return a unit at the Ccordinates
     */
    Unit getUnit(RackShelfSlot coordinates);

    /**
     * 
     * @param coordinates
     *            Out Coordinates
     * @return a list of units at the Coordinates
     */
    List<Unit> getUnits(RackShelfSlot coordinates);

    /**
     * 
     * @param object
     *            add units to
     */
    void addUnit(Unit object);

    /**
     * Removes the given unit from this cabinet.
     */
    void deleteUnit(Unit object);

    /**
     * Removes every unit from this cabinet.
     */
    void deleteAllUnit();

    /**
     * Removes the unit having the given id
     * 
     * @param unitId
     *            id of the unit to remove
     */
    void deleteUnit(int unitId);

    /**
     * Looks up a unit by schematic id, an overload beside the int id and RackShelfSlot lookups.
     */
    Unit getUnit(String schematicId);

    void setSite(Site site);

    void setCabinetType(String cabinetType);

    /**
     * Releases the cabinet's resources.
     */
    void destroy();
}
