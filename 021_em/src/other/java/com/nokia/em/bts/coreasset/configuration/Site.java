package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Site configuration object. Holds the cells, cabinets, units, sub units and
 * EAC information of a BTS site.
 */
public interface Site extends BTSConfigObject
{

    /**
     * Blocking-state codes share values with Unit.BLOCKING_STATE_* and with the cases in
     * SubUnitImpl.nodeValueOf, so 55, 57 and 62 serialize as "blocked", "unblocked" and
     * "deferredBlock".
     */
    public static final int BLOCKING_STATE_BLOCKED = 55;
    public static final int BLOCKING_STATE_UNBLOCKED = 57;
    public static final int BLOCKING_STATE_DEFERRED = 62;
    
    /**
     * Operational-state codes 37 to 41 match Unit.SW_STATE_NOT_COMMISSIONED through
     * SW_STATE_ON_AIR, and 66 matches SW_STATE_OPERATIONAL; changing one side without the other
     * makes them disagree.
     */
    public static final int OPERATIONAL_STATE_NOT_COMMISSIONED = 37;
    public static final int OPERATIONAL_STATE_COMMISSIONED = 38;
    public static final int OPERATIONAL_STATE_CONFIGURED = 39;
    public static final int OPERATIONAL_STATE_INTEGRATED_TO_RAN = 40;
    public static final int OPERATIONAL_STATE_ON_AIR = 41;
    public static final int OPERATIONAL_STATE_TEST_DEDICATED = 42;
    public static final int OPERATIONAL_STATE_UNCOMMISSIONED = 64;
    public static final int OPERATIONAL_STATE_INTEGRATED = 65;
    public static final int OPERATIONAL_STATE_OPERATIONAL = 66;
    
    /**
     * MIBBU type codes returned by getMibbuType; only these three values are defined here.
     */
    public static final int MIBBU_TYPE_MIBBU_56_AH = 59;
    public static final int MIBBU_TYPE_MIBBU_90_AH = 60;
    public static final int MIBBU_TYPE_MIBBU_NOT_EQUIPPED = 61;
    
    /**
     * Software update source codes returned by getSwUpdateSource;
     * SW_UPDATE_SOURCE_SW_UPDATE_FAILED is reported through the same field as the real sources.
     */
    public static final int SW_UPDATE_SOURCE_NONE = 72;
    public static final int SW_UPDATE_SOURCE_INTERNAL = 73;
    public static final int SW_UPDATE_SOURCE_BTSMGR = 74;
    public static final int SW_UPDATE_SOURCE_NETACT = 75;
    public static final int SW_UPDATE_SOURCE_SW_UPDATE_FAILED = 76;
    
    // Used to indicate that Time zone is not received yet from system.
    public static final float TIME_ZONE_UNKNOWN = -999;
    
    /**
     * Blocks the site.
     * @param listener listen to the operation result
     */
    public abstract void block(ChangeStateListener listener);

    /**
     * Unblocks the site.
     * @param listener listen to the operation result
     */
    public abstract void unblock(ChangeStateListener listener);
        
    /**
     * Used to get list of cells.
     *   
     * @return list that contains cell object.
     */
    public abstract List<Cell> getCells();
    
    /**
     * Used to get a certain cell.
     * 
     * @param id cell's unique id
     * @return cell object which's getId() returns id if such exists, otherwise null
     */
    public abstract Cell getCell(int id);

    /**
     * Used to check if EAC model is ready or not.
     *
     */
    public abstract boolean isEACModelReady();
        
    /**
     * Used to build EAC Model.
     *
     */
    public abstract void buildEACModel(ModelListener modelListener);
        
    /**
     * Returns the operational state of the site.
     * @return An integer indicating the operational state of the site.
     */
    public abstract int getOperationalState();
    
    /**
     * Returns the master clock unit of the site.
     * @return An integer attribute indicating the master clock unit of the
     *         site.
     */
    public abstract int getActiveClockUnit();

    /**
     * Gets the editable copy of the site.
     */
    public abstract Site getEditableCopy();
    
    /**
     * Returns the unit which is currently acting OMU master
     * 
     * @return An integer attribute identifying type of unit
     */
    public abstract int getOMMaster();

    /**
     * Returns the unit which is currently acting TCom master
     * 
     * @return An integer attribute identifying type of unit
     */
    public abstract int getTComMaster();

    /**
     * Returns the name of the site
     * 
     * @return Name of the site
     */
    public abstract String getName();

    /**
     * Returns the IP address of the active site manager.
     * 
     * @return IP address of site master.
     */
    public abstract String getHostAddress();

    /**
     * Returns the host id of the active site manager.
     * 
     * @return host Id of site master.
     */
    public abstract int getHostId();

    /**
     * Returns the network type that is available in this site
     * 
     * @return Network type ( Eg: IP )
     */
    public abstract String getNetworkType();
    
    /**
     * Used to get Address' identification information
     * 
     * @return 'State/County/City/Street' sequence separated by '/'
     */
    public abstract String getAddress();
    
    /**
     * Gets the cabinet information for given cabinet id.  
     * @param id Unique id of cabinet.
     * @return The cabinet information. 
     */
    public abstract Cabinet getCabinet(int id);
    
    /**
     * Gets list of cabinets.
     * 
     * @return List containing Cabinet objects.
     */
    public abstract List<Cabinet> getCabinets();
    
    /**
     * Gets the cabinet of BTS
     * 
     * @return Cabinet of BTS
     */
    public abstract Cabinet getCabinet();

    /**
     * Returns list of EAC objects.
     * @return List of EAC objects.
     */
    public abstract List getEACs();
    
    /**
     * Gets a list of sub units.
     * 
     * @return List containing sub unit objects.
     */
    public abstract List<SubUnit> getSubUnits();
    
    /**
     * Gets a certain sub unit.
     * 
     * @param id Unique id of subunit.
     * @return Sub unit information if such exists, otherwise null.
     */    
    public abstract SubUnit getSubUnit(int id);
    
    /**
     * Returns a particular EAC Input.
     * @return An EAC Input.
     */
    public abstract EACInput getInputEAC(int id);
    
    /**
     * Returns a particular EAC Input.
     * @return An EAC Input.
     */
    public abstract EACInput getInputEAC(int boardNrbr, int relativeInd);
    
    /**
     * Returns a particular EAC Output.
     * @return An EAC Output.
     */
    public abstract EACOutput getOutputEAC(int id);
    
    /**
     * Returns a particular EAC Output.
     * @return An EAC Output.
     */
    public abstract EACOutput getOutputEAC(int boardNrbr, int relativeInd);
    
    /**
     * Returns blocking state for the site.
     * @return Blocking state for site.
     */
    public abstract int getBlockingState();

    /**
     * Returns the Authentication server address
     * @return Authentication Server address
     */
    public abstract String getAuthenticationServer(); 

    /**
     * Returns the door switch in use 
     * @return real EACInput id
     */
    public abstract int getDoorSwitchInUse();
    
    /**
     * Returns the smoke alarm in use 
     * @return real EACInput id
     */
    public abstract int getSmokeAlarmInUse();
    
    /**
     * Returns the main power alarm id
     * @return Power alarm Id
     */
    public abstract int getMainsPowerAlarmId();

    /**
     * Used to get NTP's address information
     * 
     * @return NTP address information
     */
    public abstract String getNTPAddress();
    
    /**
     * Returns the number of lines that are available in the site.
     * 
     * @return Number of lines.
     */
    public abstract int getNumberOfLines();
    
    /**
     * Used to get site's time zone offset information
     *
     * @return offset value that can be used to calculate current time for time zone
     */
    public abstract float getTimeZoneOffset();

    /**
     * Used to get site's time zone information
     *
     * @return time zone object of the site
     */
    public abstract TimeZone getTimeZone();

    /**
     * Used to get unit's MibbuType
     *
     * @return mibbuType of MIBBU_56_AH , MIBBU_90_AH, MIBBU_NOT_EQUIPPED
     */
    public abstract int getMibbuType();

    /**
     * @return unit's active SW updated source
     */
    public abstract int getSwUpdateSource();
    
    /**
     * Returns the cell groups of the site as a Set, so one group appears at most once, unlike the
     * List-based getCells.
     */
    public abstract Set<CellGroup> getCellGroups();    

    /**
     * Replaces the cell list of the site; the mutators from here down pair with getEditableCopy,
     * as the cabinet mutators below do.
     */
    public abstract void setCells(List<Cell> cells);
    
    /**
     * Adds one cell to the site's cell list.
     */
    public abstract void addCell(Cell cell);
    
    /**
     * Removes the given cell object; deleteCell(int) removes by the id that getCell(int) matches.
     */
    public abstract void deleteCell(Cell cell);
      
    /**
     * Removes the cell whose getId() equals id, the same id lookup as getCell(int).
     */
    public abstract void deleteCell(int id);

    /**
     * Empties the cell list; cell groups are cleared separately through clearCellGroups.
     */
    public abstract void clearCells();

    /**
     * Empties the cell group set; cells are left in place.
     */
    public abstract void clearCellGroups();

    /**
     * Looks a cell up by cell id, a separate lookup from getCell(int), which matches on getId().
     */
    public abstract Cell getCellByCellId(int cellId);

    /**
     * Adds a cell group; the Set return of getCellGroups means an equal group appears only once.
     */
    public abstract void addCellGroup(CellGroup cellGroup);
    
    /**
     * Removes the given cell group object; deleteCellGroup(int) removes by id.
     */
    public abstract void deleteCellGroup(CellGroup cellGroup);

    /**
     * Deletes a cell group 
     * @param id Unique id of the cell group 
     */
    public abstract void deleteCellGroup(int id);
    
    /**
     * Gets the cell group
     * @param id Cell group id
     * @return CellGroup object. 
     */
    public abstract CellGroup getCellGroup(int id);

    /**
     * Adds cabinet to the site. Only allowed in the editable model of the
     * site.
     * @param cabinet Cabinet to add to the site.
     */
    public abstract void addCabinet(Cabinet cabinet);

    /**
     * Deletes cabinet from the site. Only allowed in the editable model of
     * the site.
     * @param cabinet Cabinet to delete.
     */
    public abstract void deleteCabinet(Cabinet cabinet);

    /**
     * Deletes cabinet from the site using the cabinet id.
     * @see deleteCabinet(Cabinet).
     * @param cabinetId Id of cabinet to delete.
     */
    public abstract void deleteCabinet(int cabinetId);

    /**
     * Getter method for units.
     * @param unitId Unit id.
     * @return Unit instance whose id is same as given id.
     */
    public abstract Unit getUnit(int unitId);

    /**
     * Gets the unit with given name.
     * @param name Unit name.
     * @return Unit instance with same name as given. Null if not found.
     */
    public abstract Unit getUnit(String name);
    
    /**
     * Destroys the site, clears all containers and releases all resources.
     */
    public abstract void destroy();
    
    /**
     * @return id which can be freely used so that it does not exists inside
     *         Site yet.
     */
    public abstract int getAvailableId();
    
    /**
     * Adds plan change listener. Will be triggered if auto-allocation changes the site object.
     * @param planChangeListener
     */
    public void addPlanChangeListener(PlanChangeListener planChangeListener);
}
