package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * The Cabinet interface specifies the methods that all Cabinet type classes must implement.
 */
public interface Cabinet extends BTSConfigObject {
    /**
     * Removes the unit from the local database.
     *
     * @param unitId the unit id.
     */
    public void removeUnitFromDB(int unitId);

    /**
     * Returns the Cabinet Type.
     *
     * @return String The Cabinet Type.
     */
    public String getCabinetType();

    /**
     * Creates an editable copy of this object, plus all child objects.
     *
     * @return The copy object.
     */
    public Cabinet getEditableCopy();

    /**
     * Returns the parent of this object.
     *
     * @return Site The parent of this cabinet.
     */
    public Site getSite();

    /**
     * Returns the Product code.
     *
     * @return String The Product code.
     */
    public String getProductCode();

    /**
     * Returns the Serial number.
     *
     * @return String The Serial number.
     */
    public String getSerialNro();

    /**
     * Returns the collection of all units.
     *
     * @return the List of units
     */
    public List<Unit> getUnits();

    /**
     * Returns the collection of units. Returns either all units or only WCDMA BTS units.
     *
     * @param blnWCDMAOnly true to return only WCDMA BTS units, or false to return all units.
     * @return the List of units
     */
    public List<Unit> getUnits(boolean blnWCDMAOnly);

    /**
     * Returns the unit.
     *
     * @param unitId the unit id.
     * @return Unit the found unit.
     */
    public Unit getUnit(int unitId);

    /**
     * Returns a Unit defined by the given slot id.
     *
     * @param slotId The slot id of the Unit.
     * @return Unit The unit in the slot.
     */
    public Unit getUnit(RackShelfSlot slotId);

    /**
     * Returns the Units defined by the given slot id.
     *
     * @param slotId The slot id of the Units.
     * @return the List of units in the slot.
     */
    public List<Unit> getUnits(RackShelfSlot slotId);

    /**
     * Adds a unit as a child under this cabinet.
     *
     * @param unit The Unit to add.
     */
    public void addUnit(Unit unit);

    /**
     * Deletes a child unit object from this cabinet.
     * @param unit Unit The unit to delete.
     */
    public void deleteUnit(Unit unit);


    /**
     * Deletes the unit having matching id.
     *
     * @param unitId the ID that identifies the unit.
     */
    public void deleteUnit(int unitId);

    /**
     * Gets the unit identified by given name (e.g. "RC1").
     *
     * @param sName The object name.
     * @return the Unit.
     */
    public Unit getUnit(String sName);

    /**
     * Sets the cabinet type of this cabinet.
     *
     * @param type the type to set
     */
    public void setCabinetType(String type);

    /**
     * Sets the site where this cabinet belongs.
     *
     * @param site the site to set
     */
    public void setSite(Site site);

    /**
     * Destroys this cabinet.
     */
     public void destroy();
}
