package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * A BTS site that owns its cabinets, units, sub-units, cells, cell groups and external alarm (EAC)
 * inputs and outputs.
 */
public interface Site extends BTSConfigObject {
    
    /**
     * Two groups of codes: 0x25..0x2A and 0x40..0x42. STATE_UNKNOWN (-1) is reported when the
     * state is not known.
     */
    public static final int OPERATIONAL_STATE_NOT_COMMISSIONED = 0x25;
    public static final int OPERATIONAL_STATE_COMMISSIONED = 0x26;
    public static final int OPERATIONAL_STATE_CONFIGURED = 0x27;
    public static final int OPERATIONAL_STATE_INTEGRATED_TO_RAN = 0x28;
    public static final int OPERATIONAL_STATE_ON_AIR = 0x29;
    public static final int OPERATIONAL_STATE_TEST_DEDICATED = 0x2A;
    public static final int OPERATIONAL_STATE_UNCOMMISSIONED = 0x40;
    public static final int OPERATIONAL_STATE_INTEGRATED = 0x41;
    public static final int OPERATIONAL_STATE_OPERATIONAL = 0x42;
    public static final int STATE_UNKNOWN = -1;
    public static final int MIBBU_TYPE_MIBBU_56_AH = 0x3b;
    /**
     * The character '<' equals 0x3c, so the three MIBBU codes run 0x3b..0x3d in sequence.
     */
    public static final int MIBBU_TYPE_MIBBU_90_AH = '<';
    public static final int MIBBU_TYPE_MIBBU_NOT_EQUIPPED = 0x3d;
    public static final int SW_UPDATE_SOURCE_NONE = 0x48;
    public static final int SW_UPDATE_SOURCE_INTERNAL = 0x49;
    public static final int SW_UPDATE_SOURCE_BTSMGR = 0x4a;
    public static final int SW_UPDATE_SOURCE_NETACT = 0x4b;
    public static final int SW_UPDATE_SOURCE_SW_UPDATE_FAILED = 0x4c;
    /**
     * Value reported by getTimeZoneOffset when no offset is known. It is well outside any real UTC
     * offset in hours.
     */
    public static final float TIME_ZONE_UNKNOWN = -999f;
    /**
     * These codes have the same values as the SubUnit blocking state codes.
     */
    public static final int BLOCKING_STATE_BLOCKED = 0x37;
    public static final int BLOCKING_STATE_UNBLOCKED = 0x39;
    public static final int BLOCKING_STATE_DEFERRED = 0x3e;
    

 
    /**
     * The result is delivered to the listener rather than returned.
     */
    public void block(final ChangeStateListener aChangeStateListener);
    
    public void unblock(final ChangeStateListener aChangeStateListener);

    public List<Cell> getCells();
    
    public Cell getCell(final int aIntId);
    
    public boolean isEACModelReady();
    
    /**
     * The model is delivered to the listener; isEACModelReady shows whether it is already built.
     */
    public void buildEACModel(final ModelListener aModelListener);
    
    public int getOperationalState();
    
    /**
     * Returns LCT value of master Clock Unit (CC)
     * @return int LCT of master Clock Unit or zero
     */    
    public int getActiveClockUnit();
    
    /**
     * Returns a copy with Site as its type, narrowing the BTSConfigObject version.
     */
    public Site getEditableCopy();
    
    public int getOMMaster();
    
    public int getTComMaster();
    
    public String getName();
    
    public String getHostAddress();
    
    public int getHostId();
    
    public String getNetworkType();
    
    public String getAddress();

    public Cabinet getCabinet(final int aIntId);
    
    public List<Cabinet> getCabinets();
    
    public Cabinet getCabinet();

    public List getEACs();

    public List<SubUnit> getSubUnits();
    
    public SubUnit getSubUnit(final int aIntId);

	public EACInput getInputEAC(final int aIntId);
	
	public EACInput getInputEAC(final int aIntGroupNr, final int aIntChannel);
	
	public EACOutput getOutputEAC(final int aIntId);
	
	public EACOutput getOutputEAC(final int aIntGroupNr, final int aIntChannel);
	
	public void addOutputEAC(final EACOutput aOutputEAC);
	
	public void removeOutputEAC(final EACOutput aOutputEAC);
	
	public void addInputEAC(final EACInput aInputEAC);
	
	public void removeInputEAC(final EACInput aInputEAC);
	
	int getBlockingState();

	String getAuthenticationServer();

	int getDoorSwitchInUse();

	int getSmokeAlarmInUse();
	
	int getMainsPowerAlarmId();
	
	public String getNTPAddress();
	
	public int getNumberOfLines();
	
    public float getTimeZoneOffset();
	
    /**
     * Returns the TimeZone object corresponding to BTS defined time zone offset
     * @return TimeZone
     */
    public TimeZone getTimeZone();
   
    /**
     * return the value of the mibbu type
     *
     * @return int (One of MIBBU_TYPE_MIBBU_*)
     */
    public int getMibbuType();
    
    /**
     * The source of the site who last updated the BTS.
     * @return Update source.
     */
    public int getSwUpdateSource();
    
    /**
     * Return the set of CellGroups for this Site.
     * @return The set of cell groups the site consists of.
     */
    public Set<CellGroup> getCellGroups(); 
    
    /**
     * Update list of cells the site consists of.
     * The previous cells will be removed prior to setting new values.   
     * 
     * @param aCellList New list of cells.
     */
    public void setCells(final List<Cell> aCellList);
    
    /**
     * Update list of cells the site consists of.
     * The cell will be added to the list of cell this site consists of.
     * 
     * @param aCell Cell to be added into the list. 
     */
    public void addCell(final Cell aCell);
    
    /**
     * Update list of cells the site consists of.
     * The cell will be removed from the list of cell this site consists of.
     * 
     * @param aCell Cell to be deleted from the list
     */
    public void deleteCell(final Cell aCell);
    
    /**
     * Update list of cells the site consists of.
     * The cell with a given id, will be removed from the list of cell this site 
     * consists of.
     * 
     * @param aIntCellId Id of the cell to be deleted from the list
     */
    public void deleteCell(final int aIntCellId);
    
    /**
     * Remove all the cells.
     */
    public void clearCells();    
    
    /**
     * Remove all the cellGroups.
     */
    public void clearCellGroups();    
    
    /**
     * Find the cell that has the given local cell id.
     * 
     * @param aIntLocalCellId Local cell id.
     * @return found cell or null if not found.
     */
    public Cell getCellByCellId(final int aIntLocalCellId);
    
    
    /**
     * Add a cell group for this site.
     * 
     * @param aCellGroup CellGroup to be added.
     */
    public void addCellGroup(final CellGroup aCellGroup);
    
    /**
     * Delete a cell group for this site.
     * 
     * @param aCellGroup CellGroup to be removed.
     */
    public void deleteCellGroup(final CellGroup aCellGroup);
    
    /**
     * Delete a cell group for this site.
     * 
     * @param aIntId Object id of cell group to be removed.
     */
    public void deleteCellGroup(final int aIntId);
    
    /**
     * Get a cell group from this site.
     * 
     * @param aIntId Object id of cell group to be returned.
     */    
    public CellGroup getCellGroup(final int aIntId);
    
    /** 
     * Add a cabinet to this site.
     * @param aCabinet Cabinet to be added
     */
    public void addCabinet(Cabinet aCabinet);
    
    /** 
     * Delete a cabinet from this site.
     * @param aCabinet Cabinet to be deleted
     */    
    public void deleteCabinet(Cabinet aCabinet);
    
    /** 
     * Delete a cabinet from this site.
     * @param aIntId Id of the cabinet
     */
    public void deleteCabinet(int aIntId);
    
    /** 
     * Get a unit  from this site.
     * @param aIntId Id of the unit
     */
    public Unit getUnit(int aIntId);
    
    /** 
     * Get a unit  from this site.
     * @param aStrDistName Distinguished name of the unit
     */
    public Unit getUnitByDistName(String aStrDistName);
    
    /** 
     * Get a unit  from this site.
     * @param strName Name of the unit (ie RDU-1)
     */
    public Unit getUnit(String strName);    
    
    /**
     * Removes the site, cabinet and all units from BTScomponents
     *
     */

    public void destroy();
    
    
    /**
     * Returns an object id that is free within this site.
     */
    public int getAvailableId();
    
    /**
     * The listener gets the revision tag, a flag for new versus updated objects, and the DN of
     * each plan change.
     */
    public void addPlanChangeListener(PlanChangeListener planChangeListener);
}
