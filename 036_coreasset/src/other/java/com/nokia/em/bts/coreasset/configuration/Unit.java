package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * Interface for dealing with BTS units such as baseband, power distribution,
 * and antennas
 */
public interface Unit extends BTSConfigObject {

	/**
	 * BTS state defintions
	 */
    public static final int STATE_WORKING = 52;

    /**
     * These state codes must match the values SubUnitImpl.nodeValueOf() maps to XML text; changing
     * one here without changing it there makes the subunit write "Unknown".
     */
    public static final int STATE_DEGRADED = 53;

    public static final int STATE_FAULTY = 54;

    public static final int STATE_RESETTING = 58;

    /**
     * Operational, blocking and state codes share one int space with operation codes 44 and 45;
     * new values must not collide with them.
     */
    public static final int OPERATIONAL_STATE_ENABLED = 27;

    public static final int OPERATIONAL_STATE_DISABLED = 28;

    public static final int BLOCKING_STATE_BLOCKED = 55;

    public static final int BLOCKING_STATE_UNBLOCKED = 57;
    
    /**
     * Written as "deferredBlock" in subunit XML.
     */
    public static final int BLOCKING_STATE_DEFERRED = 62;
    
    /**
     * Software reconfiguration states
     */
    public static final int SW_STATE_NOT_COMMISSIONED = 37;
    
    public static final int SW_STATE_COMMISSIONED = 38;
    
    public static final int SW_STATE_CONFIGURED = 39;
    
    public static final int SW_STATE_INTEGRATED_TO_RAN = 40;
    
    public static final int SW_STATE_ON_AIR = 41;
    
    /**
     * 36 is also the success code that block() and unblock() check, so do not compare SW states
     * against operation results.
     */
    public static final int SW_STATE_INITIALIZING = 36;
    
    /**
     * The SW state values are not in numeric order: 66 and 67 come after the 36 to 41 range and
     * are out of sequence with each other, so compare them by equality rather than by range.
     */
    public static final int SW_STATE_CONFIGURING = 67;
    
    public static final int SW_STATE_OPERATIONAL = 66;
    
    public static final int SW_STATE_NOT_DETECTED = 68;
    
    public static final int SW_STATE_DETECTED = 69;
    
    public static final int SW_STATE_LOST = 70;
    
    public static final int SW_STATE_REJECTED = 71;
    
    
	// Getters
    public SubUnit getSubUnit(int subUnitId);

    /**
     * Get list of SubUnits that belong to this Unit
     *
     * @return
     * List of SubUnits
     */
    public List<SubUnit> getSubUnits();
    
	/**
	 * Get Site object for this asset.
	 * 
	 * @return
	 */
	public Site getSite();

    /**
     * Obtain the cabinet id
     * @return
     */
    public int getCabinetId();
    
    /**
     * Returns true if this unit exists in a BTS or simulated mode
     * 
     * @return
     */
    public boolean getExist();
    
	/**
	 * Gets serial number
	 * 
	 * @return
	 * 	Serial number, null for non-existing unit
	 */
	public String getSerialNro();
    
    /**
     * Get sub-rack/shelf of a unit
     *
     * @return
     * int or 'not defined' if unit does not belong to any cabinet
     */
    public int getSubRack();

	/**
	 * Get Unit type
	 * 
	 * @return
	 */
	public String getUnitType();

    /**
     * Get unit number (user-defined number)
     *
     * @return
     */
    public int getNumber();
    
	/**
	 * Get unit variant
	 * @return
	 */
	public String getVariant();
	
	/**
	 * Get unit name
	 * 
	 * @return
	 */
	public String getUnitName();
	

	/**
	 * Get unit manufacturer
	 * 
	 * @return
	 */
	public String getManufacturer();
	
	/**
	 * Get unit HW version
	 * 
	 * @return
	 */
	public String getHWVersion();

    /**
     * Get software state of this asset.
     *
     * @return
     */
    public int getSWState();

    /**
	 * Get operational state of unit
	 * 
	 * @return
	 */
	public int getOperationalState();

	/**
	 * Get state of unit
	 * 
	 * @return
	 */
	public int getState();

	/**
	 * Get blocking state of unit
	 * 
	 * @return
	 */
	public int getBlockingState();

	/**
	 * Get editable copy of unit
	 * 
	 * @return
	 */
	public Unit getEditableCopy();

	/**
	 * Get list of links related to this unit
	 * 
	 * @return
	 */
	public List<Link> getLinks();

	/**
	 * Get particular link related to this unit
	 * 
	 * @param id
	 * @return
	 */
	public Link getLink(int id);

	/**
	 * Get unit product code
	 * 
	 * @return
	 */
	public String getProductCode();

	/**
	 * Block unit
	 */
	public void block(ChangeStateListener listener);

	/**
	 * Unblock unit
	 */
	public void unblock(ChangeStateListener listener);

    /**
     * Set unit name
     * @param name
     */
    public void setName(String name);

	/**
	 * Get unit name as set in BTS Site Manager
	 * 
	 * @return
	 */
    public String getName();

    /**
     * Get rack shelf slot of this unit
     * 
     * @return
     */
    public RackShelfSlot getRackShelfSlot();

    /**
     * Get cells related to this equipment
     *
     * @return
     * list (List)
     */
    public List<Cell> getCells();
 
	/**
	 * Get unit led colour as set in BTS Site Manager
	 * 
	 * @return
	 */
	public String getLedColour();

	/**
	 * Get commissioned status of this unit
	 * 
	 * @return
	 */
	public Boolean getCommissionedStatus();
	
	/**
	 * Set commissioned status of this unit
	 * 
	 * @param status
	 */
	public void setCommissionedStatus(Boolean status);
	
    /**
     * Get cell groups related to this unit
     *
     * @return
     * list of cell groups (List)
     */
    public List<CellGroup> getCellGroups();

    /**
     * Get units related to this unit
     *
     * @return
     * List of Integers
     */
    public List<Integer> getRelatedUnitIds();

    /**
     * Get units contained in this unit
     *
     * @return
     * List of Integers
     */
    public List<Integer> getContainedUnitIds();

    /**
     * Get this unit parent unit id
     *
     * @return
     */
    public int getParentUnitId();

    // Setters
    /**
     * Add subunit to unit
     *
     * @param subUnit
     */
    public void addSubUnit(SubUnit subUnit);

    /**
     * Delete subunit from unit database
     *
     * @param subUnit
     */
    public void deleteSubUnit(SubUnit subUnit);

    /**
     * Delete subunit from unit database
     *
     * @param subUnitId
     */
    public void deleteSubUnit(int subUnitId);

    /**
     * Set unit number
     *
     * @param unitNro
     */
    public void setNumber(int unitNro);

    /**
     * Set unit product code
     *
     * @param productCode
     */
    public void setProductCode(String productCode);

    /**
     * Set unit type
     *
     * @param type
     */
    public void setUnitType(String type);

    /**
     * Set unit variant
     *
     * @param variant
     */
    public void setVariant(String variant);

    /**
     * Set unit name
     *
     * @param unitName
     */
    public void setUnitName(String unitName);

    /**
     * Set cells for this unit
     *
     * @param cells
     */
    public void setCells(List<Cell> cells);

    /**
     * Add cell
     *
     * @param cell
     */
    public void addCell(Cell cell);

    /**
     * Remove cell
     *
     * @param cell
     */
    public void removeCell(Cell cell);

    /**
     * Remove cell
     *
     * @param cellId
     */
    public void removeCell(int cellId);

    /**
     * Find cell
     * 
     * @param cellId
     * @return
     */
    public Cell getCell(int cellId);

    /**
     * Add contained unit for this unit
     *
     * @param containedUnit
     */
    public void addContainedUnit(Unit containedUnit);

    /**
     * Add related unit for this unit
     *
     * @param relatedUnit
     */
    public void addRelatedUnit(Unit relatedUnit);

    /**
     * Remove contained unit for this unit
     *
     * @param containedUnit
     */
    public void removeContainedUnit(Unit containedUnit);

    /**
     * Remove contained unit for this unit
     *
     * @param containedUnitId
     */
    public void removeContainedUnit(int containedUnitId);
    
    /**
     * Remove related unit for this unit
     *
     * @param relatedUnit
     */
    public void removeRelatedUnit(Unit relatedUnit);

    /**
     * Remove related unit for this unit
     *
     * @param relatedUnitId
     */
    public void removeRelatedUnit(int relatedUnitId);

    /**
     * Get contained units related to this unit
     *
     * @return
     * List of Units
     */
    public List<Unit> getContainedUnits();

    /**
     * Get units related to this unit
     *
     * @return
     * List of Units
     */
    public List<Unit> getRelatedUnits();

    /**
     * Get contained unit
     *
     * @param unitId
     * @return
     */
    public Unit getContainedUnit(int unitId);

    /**
     * Get related unit
     *
     * @param unitId
     * @return
     */
    public Unit getRelatedUnit(int unitId);

    /**
     * Gets cabinet related to this equipment
     * @return
     * Cabinet
     */
    public Cabinet getCabinet();

	/**
	 * Set site
	 * 
	 * @param site
	 */
    public void setSite(Site site);
    
    /**
     * Removes this equipment
     */
    public void destroy();

	/**
	 * Set cabinet
	 * 
	 * @param cabinet
	 */
	public void setCabinet(Cabinet cabinet);

	/**
	 * Get parent unit
	 * 
	 * @return
	 */
	public Unit getParentUnit();

	/**
	 * Set parent unit
	 * 
	 * @param parentUnit
	 */
	public void setParentUnit(Unit parentUnit);

	/**
	 * Set exist value
	 * 
	 * @param exist
	 */
	public void setExist(boolean exist);

	/**
	 * Set slot
	 * 
	 * @param slot
	 */
	public void setSlot(int slot);

	/**
	 * Set serial number
	 * 
	 * @param nro
	 */
	public void setSerialNro(String nro);

	/**
	 * Set sw state
	 * 
	 * @param state
	 */
	public void setSWState(int state);

	/**
	 * Set manufacturer
	 * 
	 * @param man
	 */
	public void setManufacturer(String man);

}
