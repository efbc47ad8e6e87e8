package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * Cell interface 
 */
public interface Cell extends BTSConfigObject
{
    // -----------------------------------------------------------------------------------------
    //                                    public constants
    // -----------------------------------------------------------------------------------------  
    /**
     * Constant defining blocking state as blocked
     */
    public static final int BLOCKING_STATE_BLOCKED = 55;

    /**
     * Constant defining blocking state as unblocked
     */
    public static final int BLOCKING_STATE_UNBLOCKED = 57;

    /**
     * Constant defining blocking state as deferred
     */
    public static final int BLOCKING_STATE_DEFERRED = 62;
    
    /**
     * Indicates that operational state is enabled
     */
    public static final int OPERATIONAL_STATE_ENABLED = 27;

    /**
     * Indicates that operational state is disabled
     */
    public static final int OPERATIONAL_STATE_DISABLED = 28;

    /**
     * Indicates cell availability active
     */
    public static final int CELL_AVAILABILITY_ACTIVE = 46;

    /**
     * Indicates that cell availability is inactive
     */
    public static final int CELL_AVAILABILITY_INACTIVE = 47;

    /**
     * Indicates that cell availability is shutting down
     */
    public static final int CELL_AVAILABILITY_SHUTTINGDOWN = 48;

    /**
     * Indicates working state
     */
    public static final int STATE_WORKING = 52;

    /**
     * Indicates degraded state
     */
    public static final int STATE_DEGRADED = 53;

    /**
     * Indicates faulty state
     */
    public static final int STATE_FAULTY = 54;

    /**
     * Indicates resetting state
     */
    public static final int STATE_RESETTING = 58;

    /**
     * Constant defining low priority
     */
    public static final int PRIORITY_LOW = 49;

    /**
     * Constant defining normal priority
     */
    public static final int PRIORITY_NORMAL = 50;

    /**
     * Constant defining High priority
     */
    public static final int PRIORITY_HIGH = 63;
    
    // -----------------------------------------------------------------------------------------
    //                                    public methods
    // -----------------------------------------------------------------------------------------      

    /**
     * Get unit relation ids
     * 
     * @return List of unit ids
     */
    public List<Integer> getRelationUnitIds();

    /**
     * Get subunit relation ids
     * 
     * @return List of integers
     */
    public List<Integer> getRelationSubUnitIds();
    
    /**
     * Get current units for given cell 
     * 
     * @return List of Unit instances
     */
    public List<Unit> getCurrentUnits();

    /**
     * Block cell
     * 
     * @param listener The change state listener
     * @param extendedCause Defines cause for blocking
     */
    public void block(final ChangeStateListener listener, int extendedCause);

    /**
     * Unblock cell
     * @param listener The change state listener
     * @param extendedCause Defines cause for unblocking
     */
    public void unblock(final ChangeStateListener listener, int extendedCause);

    /**
     * Get blocking state
     * 
     * @return blocking state value
     */
    public int getBlockingState();

    /**
     * Get cell availability
     * 
     * @return Cell availability value
     */
    public int getAvailability();

    /**
     * Get cell state
     * 
     * @return Cell state value
     */
    public int getState();

    /**
     * Get operational state
     * 
     * @return Operational state
     */
    public int getOperationalState();

    /**
     * Get global cell id
     * 
     * @return id
     */
    public int getGlobalCellId();

    /**
     * Intelligent shutdown timeout
     * 
     * @return timeout value
     */
    public int getIntelligentShutdownTimeout();

    /**
     * Get concept
     *
     * @return Concept
     */
    public String getConcept();

    /**
     * Get parent site
     * 
     * @return Site
     */
    public Site getSite();

    /**
     * Set site
     * 
     * @param s
     */
    public void setSite(Site s);

    /**
     * Get allowed carrier numbers
     * 
     * @return Array of allowed carriers
     */
    public int[] getAllowedCarriers();

    /**
     * Get editable copy of a cell if available
     * 
     * @return Cell
     */
    public Cell getEditableCopy();

    /**
     * Returns CellGroup to which cell belongs
     * 
     * @return CellGroup
     */
    public CellGroup getCellGroup();

    /**
     * Add unit
     * 
     * @param u
     */
    public void addUnit(Unit u);

    /**
     * Remove unit from cell
     * 
     * @param u Unit
     */
    public void removeUnit(Unit u);

    /**
     * Remove unit from cell
     * 
     * @param id
     */
    void removeUnit(int id);

    /**
     * Get unit 
     * 
     * @param id Id
     * @return Unit or null if none found
     */
    public Unit getUnit(int id);

    /**
     * Get unit
     * 
     * @param s
     * @return Unit
     */
    public Unit getUnit(String s);

    /**
     * Get units
     * 
     * @return List of Unit instances or empty
     */
    public List<Unit> getUnits();

    /**
     * Add subunit
     * 
     * @param subUnit
     */
    public void addSubUnit(SubUnit subUnit);

    /**
     * Remove subunit from cell
     * 
     * @param subUnit
     */
    public void removeSubUnit(SubUnit subUnit);

    /**
     * Remove subunit
     * 
     * @param id
     */
    public void removeSubUnit(int id);

    /**
     * Get subunit
     * 
     * @param id
     * @return SubUnit
     */
    public SubUnit getSubUnit(int id);

    /**
     * Get subunits
     * 
     * @return List
     */
    public List<SubUnit> getSubUnits();

    /**
     * Set global cell id
     * 
     * @param globalCellId
     */
    public void setGlobalCellId(int globalCellId);

    /**
     * Destroy
     */
    public void destroy();

    /**
     * Set cell id
     *
     * @param cellId cell Id
     */
    public void setCellId(int cellId);

    /**
     * Get cell id
     *
     * @return int - cell ID
     */
    public int getCellId();
}
