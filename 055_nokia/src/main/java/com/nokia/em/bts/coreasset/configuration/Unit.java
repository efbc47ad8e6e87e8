package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * Contract for a hardware unit in the BTS configuration model. The state constants are raw codes
 * and do not form contiguous ranges per group: for example SW_STATE_INITIALIZING (0x24) sits below
 * SW_STATE_NOT_COMMISSIONED (0x25), and SW_STATE_OPERATIONAL (0x42) is below SW_STATE_CONFIGURING
 * (0x43), so compare values only with ==, never by ordering.
 */
public interface Unit extends BTSConfigObject {

    /**
     * Working state for FSP entities.
     */
    public static final int STATE_WORKING = 0x34;
    /**
     * Degraded state for FSP entities.
     */
    public static final int STATE_DEGRADED = 0x35;
    /**
     * Faulty state for FSP entities.
     */
    public static final int STATE_FAULTY = 0x36;

    /**
     * Resetting state for FSP entities.
     */
    public static final int STATE_RESETTING = 0x3A;

    /**
     * Unknown state for FSP entities.
     */
    public static final int STATE_UNKNOWN = 0x3B;

    /**
     * OperationalState enabled for FSP entities.
     */
    public static final int OPERATIONAL_STATE_ENABLED = 0x1B;
    /**
     * OperationalState disabled for FSP entities.
     */
    public static final int OPERATIONAL_STATE_DISABLED = 0x1C;
    /**
     * OperationalState commissioned for FSP entities.
     */
    public static final int OPERATIONAL_STATE_COMMISSIONED = 0x1D;
    /**
     * OperationalState not commissioned for FSP entities.
     */
    public static final int OPERATIONAL_STATE_NOTCOMMISSIONED = 0x1E;
    /**
     * OperationalState configured for FSP entities.
     */
    public static final int OPERATIONAL_STATE_CONFIGURED = 0x1F;
    /**
     * OperationalState integratedToRAN for FSP entities.
     */
    public static final int OPERATIONAL_STATE_INTEGRATED_TO_RAN = 0x20;
    /**
     * OperationalState onAir for FSP entities.
     */
    public static final int OPERATIONAL_STATE_ON_AIR = 0x21;

    /**
     * BlockingState blocked for FSP entities.
     */
    public static final int BLOCKING_STATE_BLOCKED = 0x37;
    /**
     * BlockingState unblocked for FSP entities.
     */
    public static final int BLOCKING_STATE_UNBLOCKED = 0x39;

    /**
     * Deferred state for FSP entities.
     */
    public static final int BLOCKING_STATE_DEFERRED = 0x3E;

    /**
     * SW state not commissioned for FSP entities.
     */
    public static final int SW_STATE_NOT_COMMISSIONED = 0x25;
    /**
     * SW state commissioned for FSP entities.
     */
    public static final int SW_STATE_COMMISSIONED = 0x26;
    /**
     * SW state configured for FSP entities.
     */
    public static final int SW_STATE_CONFIGURED = 0x27;
    /**
     * SW state integrated to RAN for FSP entities.
     */
    public static final int SW_STATE_INTEGRATED_TO_RAN = 0x28;
    /**
     * Sw state onAir for FSP entities.
     */
    public static final int SW_STATE_ON_AIR = 0x29;
    /**
     * SW state Initializing for FSP entities.
     */
    public static final int SW_STATE_INITIALIZING = 0x24;

    /**
     * SW state Configuring for FSP entities.
     */
    public static final int SW_STATE_CONFIGURING = 0x43;

    /**
     * SW state Operational for FSP entities.
     */
    public static final int SW_STATE_OPERATIONAL = 0x42;
    /**
     * Software state for not detected FSP entity.
     */
    public static final int SW_STATE_NOT_DETECTED = 0x44;
    /**
     * Software state for detected FSP entity.
     */
    public static final int SW_STATE_DETECTED = 0x45;
    /**
     * Software state for lost FSP entity.
     */
    public static final int SW_STATE_LOST = 0x46;
    /**
     * Software state for rejected FSP entity.
     */
    public static final int SW_STATE_REJECTED = 0x47;

    // methods:

    public SubUnit getSubUnit(int aMainUnitId);

    /**
     * Sub-units held by this unit; getSubUnit, addSubUnit and deleteSubUnit operate on the same
     * collection.
     */
    public List<SubUnit> getSubUnits();

    /**
     * Site this unit belongs to, as assigned through setSite.
     */
    public Site getSite();

    /**
     * Number of the cabinet the unit is located in; getCabinet returns the cabinet object itself.
     */
    public int getCabinetId();

    /**
     * Gets the exist flag which indicates whether the unit exists or not. The
     * non-existent units are the optional units that have not been plugged in.
     *
     * @return true if exists, false if not
     */
    public boolean getExist();

    /**
     * Gets the serial number of this unit.
     *
     * @return String
     */
    public String getSerialNro();

    /**
     * Sub-rack position of the unit; UnitComparator instead orders units by getRackShelfSlot.
     */
    public int getSubRack();

    /**
     * Unit type string, as assigned through setUnitType.
     */
    public String getUnitType();

    /**
     * Unit number, as assigned through setNumber.
     */
    public int getNumber();

    /**
     * Gets the product variant.
     *
     * @return the product variant
     */
    public String getVariant();

    /**
     * Unit name as set through setUnitName; this is a separate property from getName/setName.
     */
    public String getUnitName();

    /**
     * Distinguished name of the unit in the configuration tree.
     */
    public String getDistName();

    /**
     * Returns unique identifier. Generally compatible with UnitId in BTS
     * messages.
     *
     * @return unique identifier
     */
    public int getUnitId();

    /**
     * Manufacturer string, as assigned through setManufacturer.
     */
    public String getManufacturer();

    /**
     * Gets the hardware version.
     *
     * @return String
     */
    public String getHWVersion();

    /**
     * gets the current operational state. This has been however, deprecated by
     * Unit.getState(), which returns result of Unit.getOperationalState() and
     * Unit.getSWState(). If the unit is in the other state, then False state is
     * returned.
     *
     * @return current operational state not working, faulty, degraded or
     *         working
     */
    public int getState();

    /**
     * Returns one of the BLOCKING_STATE_* codes.
     */
    public int getBlockingState();

    /**
     * Returns one of the SW_STATE_* codes; setSWState writes the same value.
     */
    public int getSWState();

    /**
     * Returns one of the OPERATIONAL_STATE_* codes.
     */
    public int getOperationalState();

    /**
     * Narrows the return type of BTSConfigObject.getEditableCopy so callers receive a Unit without
     * casting.
     */
    @Override
    public Unit getEditableCopy();

    /**
     * Links of this unit; getLink(index) reads from the same list by position.
     */
    public List<Link> getLinks();

    /**
     * Link at the given position of getLinks().
     */
    public Link getLink(int index);

    /**
     * Product code, as assigned through setProductCode.
     */
    public String getProductCode();

    /**
     * This method sends SoapMessage to the database to change its blocking
     * state to blocked. The whole cabinet will be blocked if blocking operation
     * is successful.
     *
     * @param theChangeStateListener
     *            ChangeStateListener.
     */
    public void block(ChangeStateListener theChangeStateListener);

    /**
     * This method sends SoapMessage to the database to change its blocking
     * state to unlocked. The whole cabinet will be unlocked if unblocking
     * operation is successful.
     *
     * @param theChangeStateListener
     *            ChangeStateListener.
     */
    public void unblock(ChangeStateListener theChangeStateListener);

    /**
     * Sets the value read back by getName; independent of setUnitName.
     */
    public void setName(String newName);

    /**
     * Name as set through setName.
     */
    public String getName();

    /** Util method to resolve RackShelfSlot where this object resides. */
    public RackShelfSlot getRackShelfSlot();

    /**
     * Cells served by this unit; setCells replaces the list, while addCell and removeCell change
     * it.
     */
    public List<Cell> getCells();

    /**
     * Gets the LED colour code format "0xrrggbb".
     *
     * @return LED colour code.
     */
    public String getLedColour();

    /**
     * Gets the commissioned status of a unit. The value will be updated by the
     * EMBTS.
     *
     * @return True if the unit is commissioned.
     *         False if the unit is not commissioned.
     */
    public Boolean getCommissionedStatus();

    /**
     * Sets the commissioned status of a unit.
     *
     * @param isCommissioned
     *            True if the unit is commissioned.
     *            False if the unit is not commissioned.
     */
    public void setCommissionedStatus(Boolean isCommissioned);

    /**
     * Gets the cell groups to which the unit belongs.
     *
     * @return List of cellGroups.
     * 
     */
    public List<CellGroup> getCellGroups();

    /**
     * Ids of related units; getRelatedUnits returns the unit objects themselves.
     */
    public List<Integer> getRelatedUnitIds();

    /**
     * Ids of contained units; getContainedUnits returns the unit objects themselves.
     */
    public List<Integer> getContainedUnitIds();

    /**
     * Id of the parent unit; getParentUnit returns the object itself.
     */
    public int getParentUnitId();
    
    public void addSubUnit(SubUnit subUnit);

    public void deleteSubUnit(SubUnit subUnit);

    /**
     * Removes a sub-unit by id instead of by reference.
     */
    public void deleteSubUnit (int subUnitId);
    
    public void setNumber(int number);

    public void setProductCode(String productCode);

    public void setUnitType(String unitType);

    public void setVariant(String variant);

    public void setUnitName(String unitName);

    public void setCells(List<Cell> Cells);

    public void addCell(Cell cell);

    public void removeCell(Cell cell);
    
    /**
     * Removes a cell by id instead of by reference.
     */
    public void removeCell (int cellId);

    public Cell getCell(int cellId);
    
    public void addContainedUnit(Unit unit);

    public void addRelatedUnit(Unit unit);

    public void removeContainedUnit(Unit unit);

    /**
     * Removes a contained unit by id instead of by reference.
     */
    public void removeContainedUnit(int unitId);

    public void removeRelatedUnit(Unit unit);

    /**
     * Removes a related unit by id instead of by reference.
     */
    public void removeRelatedUnit(int unitId);

    public List<Unit> getContainedUnits();

    public List<Unit> getRelatedUnits();

    public Unit getContainedUnit(int unitId);

    public Unit getRelatedUnit(int unitId);

    public Cabinet getCabinet();

    public void setSite(Site site);

    /**
     * Tears the unit down, separately from detaching it from its site or cabinet.
     */
    public void destroy();

    public void setCabinet(Cabinet cabinet);

    public Unit getParentUnit();

    public void setParentUnit(Unit parentUnit);

    /**
     * Marks whether the unit is physically present; optional units that are not plugged in have
     * exist set to false.
     */
    public void setExist(boolean exist);

    /**
     * Sets the slot position of the unit.
     */
    public void setSlot(int slot);
    
    public void setSerialNro(String serialNro);
    
    public void setSWState(int swState);
    
    public void setManufacturer(String manufacturer);
    
    
}
