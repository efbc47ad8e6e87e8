package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * The cabinet.
 */
public abstract interface Cabinet extends BTSConfigObject
{
    
	/**
     * Asynchronously requests the removal of the unit with the given id from the database.
     * @param unitId Id of the unit to remove.
     */
    public abstract void removeUnitFromDB(final int unitId);

    /**
     *  Simple access method.
     *
     */

    public abstract String getCabinetType();

    /**
     * Gets an editable copy of this cabinet. If this <code>Cabinet</code> object is
     * already editable, an <code>UnsupportedOperationException</code> is thrown.
     * @return the editable copy of this cabinet.
     */
	public abstract Cabinet getEditableCopy();

    /**
     *  Simple access method.
     *
     */

    public abstract Site getSite();

    /**
     *  Simple access method.
     *
     */

    public abstract String getProductCode();

    /**
     *  Simple access method.
     *
     */

    public abstract String getSerialNro();

    /**
     *  Simple access method.
     *
     */

    public abstract String getProductType();

    /**
     * Returns all units in this cabinet.
     * @return List of all units in this cabinet.
     */
    public abstract List<Unit> getUnits();

    /**
     * Returns units within this cabinet with specified existence status.
     * @param blnExist The desired existence staus of units in the list returned by this method.
     * @return List of units within this cabinet.
     */
    public abstract List<Unit> getUnits(boolean blnExist);

    /**
     * Returns Unit from this cabinet
     * @return object Unit
     */
    public abstract Unit getUnit(int intId);

    /**
     * Returns Unit within the designated RackShelfSlot <br>
	 * If more than one Units exists in that slot,
	 * this method returns only the first one in the list.
     * @param rackShelfSlot The definition of where the Unit is located.
     * @return The unit found at rackShelfSlot.
     */
    public abstract Unit getUnit(RackShelfSlot rackShelfSlot);

    /**
     * Returns Units that are assigned within the designated RackShelfSlot.
     * @param rackShelfSlot The definition of where the Units are located.
     * @return The units found at rackShelfSlot.
     */
    public abstract List<Unit> getUnits(RackShelfSlot rackShelfSlot);

    /**
     * <p>
     * 	Adds {@link Unit} <code>unit</code> to this cabinet.
     * </p>
     * <p>
     * 	This operation is not supported if this cabinet is not editable;
     * 	in that case <code>UnsupportedOperationException</code> will be thrown.
     * </p>
     * @param unit The unit to add: unit id should be unique within the whole site and
     * 			rack/shelf/slot position should be unique within the cabinet.
     */
    public abstract void addUnit(Unit unit);

    /**
     * Deletes a unit from this cabinet
     * @param unit The unit to delete
     */
    public abstract void deleteUnit(Unit unit);

    /**
     * Deletes all units from this cabinet.
     */
    public abstract void deleteAllUnit();

    /**
     * Deletes the unit with specified id from this cabinet
     * @param id Id of the unit to delete
     */
    public abstract void deleteUnit(int id);

    /**
     * Returns Unit from this cabinet
     * @param name Name of the unit to return.
     * @return object Unit
     */
    public abstract Unit getUnit(String name);

    /**
     * Sets the site containing this cabinet.
     * @param s The site containing this cabinet.
     */
    public abstract void setSite(Site s);
  
    /**
     * Set cabinet type.
     */

    public abstract void setCabinetType(String strCabinetType);

    /**
     * Destory this cabinet by removing all Units from cabinet. 
     * Event is not sent to corresponding handlers
     */
    public abstract void destroy();

}
