package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * Unit objects contain all information of unit.
 */
public interface Unit extends BTSConfigObject
{
    /**
     * State codes; SubUnitImpl.nodeValueOf writes 52 to 58 as working, degraded, faulty and
     * resetting.
     */
    public static final int STATE_WORKING = 52;
    public static final int STATE_DEGRADED = 53;
    public static final int STATE_FAULTY = 54;
    public static final int STATE_RESETTING = 58;

    /**
     * Operational state codes, written as enabled and disabled.
     */
    public static final int OPERATIONAL_STATE_ENABLED = 27;
    public static final int OPERATIONAL_STATE_DISABLED = 28;
    
    /**
     * Same values as Site.BLOCKING_STATE_*.
     */
    public static final int BLOCKING_STATE_BLOCKED = 55;
    public static final int BLOCKING_STATE_UNBLOCKED = 57;
    public static final int BLOCKING_STATE_DEFERRED = 62;

    /**
     * SW state codes; 37 to 41 and 66 are the same values as Site operational states, and 36 has
     * the same value as the block and unblock success code.
     */
    public static final int SW_STATE_NOT_COMMISSIONED = 37;
    public static final int SW_STATE_COMMISSIONED = 38;
    public static final int SW_STATE_CONFIGURED = 39;
    public static final int SW_STATE_INTEGRATED_TO_RAN = 40;
    public static final int SW_STATE_ON_AIR = 41;
    public static final int SW_STATE_INITIALIZING = 36;
    public static final int SW_STATE_CONFIGURING = 67;
    public static final int SW_STATE_OPERATIONAL = 66;
    public static final int SW_STATE_NOT_DETECTED = 68;
    public static final int SW_STATE_DETECTED = 69;
    public static final int SW_STATE_LOST = 70;
    public static final int SW_STATE_REJECTED = 71;
    
    /**
     * Returns list of subunits
     * 
     * @return list that contains subunit object
     */
    public abstract List<SubUnit> getSubUnits();
    
    /**
     * Returns a certain subunit
     * @return subunit with the given id
     */
    public abstract SubUnit getSubUnit(int id);
    
    /**
     * Returns site which contains this unit.
     * @return Site instance.
     */
    public abstract Site getSite();
    
    /**
     * Returns cabinet id.
     * 
     * @return cabinetId cabinet id
     */
    public abstract int getCabinetId();
    
    /**
     * Returns existence information of the unit
     * 
     * @return <code>true</code> if unit exists <code>false</code> otherwise
     */
    public abstract boolean getExist();
    
    /**
     * Returns unit's serial number
     * 
     * @return serialNro
     */
    public abstract String getSerialNro();
    
    /**
     * Returns the subRack number of the unit.
     * @return Subrack number.
     */
    public abstract int getSubRack();
    
    /**
     * Returns the unit type
     * @return Unit type
     */
    public abstract String getUnitType(); 
    
    /**
     * Returns number of the unit
     * @return unit number
     */
    public abstract int getNumber();

    /**
     * Returns unit's variant
     * 
     * @return variant.
     */
    public abstract String getVariant();
    
    /**
     * Used to get the name of the unit manufacturer 
     * 
     * @return Manufacturer name
     */
    public abstract String getManufacturer();

    /**
     * Returns hardware version of the unit
     * 
     * @return hardwareVersion
     */
    public abstract String getHWVersion();
    
    /**
     * Returns software state of the unit.
     * @return Software state of the unit.
     */
    public abstract int getSWState();
    
    /**
     * Returns operational state of the unit
     * 
     * @return operationalState
     */
    public abstract int getOperationalState();
    
    /**
     * Returns State of the unit
     * 
     * @return state
     */
    public abstract int getState();
    
    /**
     * Returns blocking state
     * 
     * @return blockingState
     */
    public abstract int getBlockingState();
    
    /**
     * Gets the editable copy of the unit.
     */
    public abstract Unit getEditableCopy();

    /**
     * Used to get links of the unit
     * 
     * @return list of links
     */
    public abstract List<Link> getLinks();

    /**
     * Returns link which's getId() return id.
     * @param id Link unique id.
     * @return Link if exists, otherwise null.
     */
    public abstract Link getLink(int id);
    
    /**
     * Returns a product code for the unit
     * 
     * @return Product code of the unit
     */
    public abstract String getProductCode();

    /**
     * Blocks the unit.
     * @param listener listen to the operation result
     */
    public abstract void block(ChangeStateListener listener);

    /**
     * Unblocks the unit.
     * @param listener listen to the operation result
     */
    public abstract void unblock(ChangeStateListener listener);

    /**
     * Used to set the name of the unit.  
     * @param name 
     */
    public abstract void setName(String name);
    
    /**
     * Used to get single name for unit.
     * @return Single name for unit.
     */
    public abstract String getName();

    /**
     * Used to get information about cabinet, shelf and slot of the unit.
     * 
     * @return RackShelfSlot instance.
     */
    public abstract RackShelfSlot getRackShelfSlot();
    
    /**
     * Used to get list of cells.
     * 
     * @return list that contains cell objects.
     */
    public abstract List<Cell> getCells();
    
    /**
     * Gets the color of the leds.
     * @return Color of the leds for the unit.
     */
    public abstract String getLedColour();
    
    /**
     * Used to get if unit is commissioned.
     * 
     * @return Boolean.TRUE if unit is commissioned, FALSE if unit is not.
     */
    public abstract Boolean getCommissionedStatus(); 
    
    /**
     * Used to set if unit is commissioned.
     */
    public abstract void setCommissionedStatus(Boolean commissioned); 
    
    /**
     * Returns list of cell groups.
     * @return List containing cellGroups.
     */
    public abstract List<CellGroup> getCellGroups();
    
    /**
     * Returns list of related unit ids.
     * @return List containing unit ids.
     */
    public abstract List<Integer> getRelatedUnitIds();
    
    /**
     * Returns list of contained unit ids.
     * @return List containing unit ids.
     */
    public abstract List<Integer> getContainedUnitIds();
    
    /**
     * Returns parent unit id.
     * @return Parent unit id.
     */
    public abstract int getParentUnitId();

    /**
     * Adds the sub unit to the unit. Only allowed if this method is called in
     * editable unit. If called in online unit then an Exception is thrown.
     * @param subUnit SubUnit to add.
     */
    public abstract void addSubUnit(SubUnit subUnit);
    
    /**
     * Deletes subunit from unit. Only allowed in editable unit. Else an
     * Exception is thrown.
     * @param subUnit SubUnit to remove.
     */
    public abstract void deleteSubUnit(SubUnit subUnit);
    
    /**
     * Removes a certain subunit from the unit.
     * @see deleteSubUnit(SubUnit subUnit);
     */
    public abstract void deleteSubUnit(int id);
    
    /**
     * Sets number to given value. Only allowed within editable unit.
     * @param number Number of unit.
     */
    public abstract void setNumber(int number);
    
    /**
     * Sets product code of unit. Only allowed within editable unit.
     * @param productCode Product code.
     */
    public abstract void setProductCode(String productCode);
    
    /**
     * Sets the unit type. Only in editable unit.
     * @param unitType Type of unit.
     */
    public abstract void setUnitType(String unitType);
    
    /**
     * Sets the variant of unit. Only allowed in editable unit.
     * @param variant Variant of the unit.
     */
    public abstract void setVariant(String variant);
    
    /**
     * Editable units only, like the other setters here; replaces the unit's cell list.
     */
    public abstract void setCells(List<Cell> cells);
    
    /**
     * Adds one cell to the unit's cell list.
     */
    public abstract void addCell(Cell cell);
    
    /**
     * Removes the given cell object.
     */
    public abstract void removeCell(Cell cell);
    
    /**
     * Removes the cell with the given id, the same id that getCell(int) matches.
     */
    public abstract void removeCell(int id);
    
    /**
     * Used to get Cell information.
     * 
     * @return instance of Cell class
     */
    public abstract Cell getCell(int id);

    /**
     * Adds contained unit to unit. Use editable unit. If online unit is used
     * then UnsupportedOperation exception is thrown.
     * @param unit Unit to add as contained unit.
     */
    public abstract void addContainedUnit(Unit unit);

    /**
     * Adds related unit to unit. Use editable unit. If online unit is used
     * then UnsupportedOperation exception is thrown.
     * @param unit Unit to add as related unit.
     */
    public abstract void addRelatedUnit(Unit unit);

    /**
     * Deletes contained unit from unit. Use editable unit. If online unit is
     * used then UnsupportedOperation exception is thrown.
     * @param unit Contained unit to remove.
     */
    public abstract void removeContainedUnit(Unit unit);

    /**
     * Deletes contained unit with given id from unit. Works in exactly same way
     * as removeContainedUnit(Unit).
     * @param unitId Unit id of contained unit to delete.
     */
    public abstract void removeContainedUnit(int unitId);

    /**
     * Deletes related unit from unit. Use editable unit. If online unit is used
     * then UnsupportedOperation exception is thrown.
     * @param unit Related unit to remove.
     */
    public abstract void removeRelatedUnit(Unit unit);

    /**
     * Deletes related unit with given id from unit. Works in exactly same way
     * as removeRelatedUnit(Unit).
     * @param unitId Unit id of related unit to delete.
     */
    public abstract void removeRelatedUnit(int unitId);

    /**
     * Getter for contained units.
     * @return Returns a List of contained Unit objects.
     */
    public abstract List<Unit> getContainedUnits();

    /**
     * Getter for related units.
     * @return Returns a List of related Unit objects.
     */
    public abstract List<Unit> getRelatedUnits();

    /**
     * Getter method for contained units.
     * @param unitId Unit id of the unit that is being searched.
     * @return  Unit with the given unit id. If not found null is returned.
     */
    public abstract Unit getContainedUnit(int unitId);

    /**
     * Getter method for related units.
     * @param unitId Unit id of the unit that is being searched.
     * @return Unit with the given unit id. If not found null is returned.
     */
    public abstract Unit getRelatedUnit(int unitId);

    /**
     * Getter method for cabinet.
     * @return Cabinet instance. Null value is possible.
     */
    public abstract Cabinet getCabinet();

    /**
     * Setter method for site.
     * @param site Site instance.
     */
    public abstract void setSite(Site site);

    /**
     * Destroys the unit, clears all containers and releases all resources.
     */
    public abstract void destroy();
    
    /**
     * Method for setting cabinet, usable from outside of this object.
     * @param cabinet Cabinet instance.
     */
    public abstract void setCabinet(Cabinet cabinet);
    
    /**
     * Sets parent unit. Only allowed if unit is editable.
     * @param parentUnit Unit to set as parent.
     */
    public abstract void setParentUnit(Unit parentUnit);

    /**
     * Gets the parent unit.
     * @return Unit set as parent. Null is possible.
     */
    public abstract Unit getParentUnit();
    
    /**
     * Sets exist to given value. Only allowed call if unit is editable.
     * @param b Boolean value.
     */
    public abstract void setExist(boolean b);
    
    /**
     * Sets slot. Only allowed call if unit is editable.
     * @param slot Slot.
     */
    public abstract void setSlot(int slot);
    
    /**
     * Sets serial number. Only allowed call if unit is editable.
     * @param serialNro Serial number of the unit.
     */
    public abstract void setSerialNro(String serialNro);
    
    /**
     * Set software state. only allowed call if unit is editable.
     * @param swState Software state.
     */
    public abstract void setSWState(int swState);

    /**
     * Set manufacturer name. Only allowed call if unit is editable.
     * @param manufacturer Manufacturer name.
     */
    public abstract void setManufacturer(String manufacturer);

}
