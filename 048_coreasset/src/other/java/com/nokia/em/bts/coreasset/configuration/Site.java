package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * The base station core asset root.
 *
 */
public abstract interface Site
	extends BTSConfigObject
{
	// States(shared between various types of operational and blocking states)
	public static final int BLOCKING_STATE_BLOCKED = 55;
	/**
	 * Blocking and operational state codes share one numbering; STATE_UNKNOWN is -1.
	 */
	public static final int BLOCKING_STATE_UNBLOCKED = 57;
	public static final int BLOCKING_STATE_DEFERRED = 62;
	public static final int OPERATIONAL_STATE_INITIALIZING = 36;
	public static final int OPERATIONAL_STATE_NOT_COMMISSIONED = 37;
	public static final int OPERATIONAL_STATE_COMMISSIONED = 38;
	public static final int OPERATIONAL_STATE_CONFIGURED = 39;
	public static final int OPERATIONAL_STATE_INTEGRATED_TO_RAN = 40;
	public static final int OPERATIONAL_STATE_ON_AIR = 41;
	public static final int OPERATIONAL_STATE_TEST_DEDICATED = 42;
	public static final int OPERATIONAL_STATE_INTEGRATED = 65;
	public static final int OPERATIONAL_STATE_OPERATIONAL = 66;
	
	public static final int STATE_UNKNOWN = -1;

	// MIBBU type
	public static final int MIBBU_TYPE_MIBBU_56_AH = 59;
	/**
	 * MIBBU type codes returned by getMibbuType.
	 */
	public static final int MIBBU_TYPE_MIBBU_90_AH = 60;
	public static final int MIBBU_TYPE_MIBBU_NOT_EQUIPPED = 61;

	// SW update source
	public static final int SW_UPDATE_SOURCE_NONE = 72;
	/**
	 * Codes returned by getSwUpdateSource.
	 */
	public static final int SW_UPDATE_SOURCE_INTERNAL = 73;
	public static final int SW_UPDATE_SOURCE_BTSMGR = 74;
	public static final int SW_UPDATE_SOURCE_NETACT = 75;
	public static final int SW_UPDATE_SOURCE_SW_UPDATE_FAILED = 76;
	
	// TimeZoneOffset Unknown
	public static final float TIME_ZONE_UNKNOWN = -999;
	
	/**
	 * Attempts to block the site.
	 * @param callback The <code>ChangeStateListener</code> used by the call back.
	 */
	public abstract void block(final ChangeStateListener callback);

	/**
	 * Attempts to unblock the site.
	 * @param callback The <code>ChangeStateListener</code> used by the call back.
	 */
	public abstract void unblock(final ChangeStateListener callback);
	
	/**
	 * Returns a list of the <code>Cell</code> that are under this <code>Site</code>.
	 * It is safe to modify this list.
	 * @return a list of the <code>Cell</code> that are under this <code>Site</code>
	 */
	public abstract List<Cell> getCells();
	
	/**
	 * Gets the <code>Cell</code> with the given <em>logical</em> id.
	 * It returns NULL if no matching cell is found with the given cell id.
	 * @param cellId The cell's <em>logical</em> id.
	 * @return the <code>Cell</code> that has the given <em>logical</em> id. 
	 * If no such <code>Cell</code> can be found, NULL is returned.
	 */
	public abstract Cell getCell(int cellId);

	/**
	 *  Simple access method.
	 *
	 */
	public abstract int getOperationalState();

	/**
	 *  Simple access method.
	 *
	 */
	public abstract int getActiveClockUnit();

	/**
	 * Gets an editable copy of this site.
	 * @return the editable copy of this site.
	 */
	public abstract Site getEditableCopy();

	/**
	 *  Simple access method.
	 *
	 */
	public abstract int getOMMaster();

	/**
	 *  Simple access method.
	 *
	 */
	public abstract int getTComMaster();

	/**
	 *  Simple access method.
	 *
	 */
	public abstract String getName();
	
	/**
	 *  Simple access method.
	 *
	 */
	public abstract String getHostAddress();

	/**
	 *  Simple access method.
	 *
	 */
	public abstract int getHostId();

	/**
	 *  Simple access method.
	 *
	 */
	public abstract String getNetworkType();

	/**
	 *  Simple access method.
	 *
	 */
	public abstract String getAddress();
	
	/**
	 *  Simple access method.
	 *
	 */

	public abstract String getBtsType();

	/**
	 * Returns a specific cabinet.
	 * @param cabinetId Physical id of the cabinet.
	 * @return Cabinet with physical id cabinetId or null if no cabinet with given id is found.
	 */
	public abstract Cabinet getCabinet(int cabinetId);

	/**
	 * Lists all cabinets of this site. It is safe to modify this list.
	 * @return List of all cabinets.
	 */
	public abstract List<Cabinet> getCabinets();

	/**
	 * Returns the first cabinet in this <code>Site</code>.
	 * @return The first cabinet of this <code>Site</code>.
	 */
	public abstract Cabinet getCabinet();

	/**
	 * Gets subrack related to this site. The subrack contains product type information.
	 * @return The subrack contained in this site.
	 */
	public abstract Subrack getSubrack();

	/**
	 * Returns the external alarm collectors of this site as a list.
	 * @return All external alarm collectors.
	 */
	public abstract List getEACs();

	/**
	 * Returns all SubUnits of this site in a list. It is safe to modify this list.
	 * @return List of all SubUnits.
	 */
	public abstract List<SubUnit> getSubUnits();

	/**
	 * Returns SubUnit by id
	 * @param subUnitId Physical id of the subunit.
	 * @return SubUnit with physical subUnitId or null if SubUnit with given id is not found.
	 */
	public abstract SubUnit getSubUnit(int subUnitId);

	/**
	 * Returns external alarm collector with correspondign index.
	 * @param index The index of the external alarm collector to return.
	 * @return Input external alarm collector related to Site.
	 */
	public abstract EACInput getInputEAC(int index);

	/**
	 * Returns external alarm collector with corresponding index 
	 * or null if no collector with given index found.
	 * @param index The index of the external alarm collector to return.
	 * @param type The type of the external alarm collector to return.
	 * @return External alarm collector related to Site.
	 */
	public abstract EACInput getInputEAC(int index, int type);

	/**
	 * Returns an output (from here) external alarm 
	 * collector with corresponding index or null if no collector with given index found.
	 * @param index The index of the external alarm collector to return.
	 * @return Output external alarm collector related to Site.
	 */
	public abstract EACOutput getOutputEAC(int index);

	/**
	 * Returns an output (from here) external alarm collector 
	 * with corresponding index and type or null if no collector with given index found.
	 * @param index The index of the external alarm collector to return.
	 * @param type The type of the external alarm collector to return.
	 * @return Output external alarm collector related to Site.
	 */
	public abstract EACOutput getOutputEAC(int index, int type);

	/**
	 * Adds an output (from here) external alarm collector to this site.
	 * @param eac The output external alarm collector to add.
	 */
	public abstract void addOutputEAC(EACOutput eac);

	/**
	 * Removes specified output (from here) external alarm collector from this site.
	 * @param eac The output external alarm collector to remove.
	 */
	public abstract void removeOutputEAC(EACOutput eac);

	/**
	 * Adds an input external alarm collector to this site.
	 * @param eac The input external alarm collector to add.
	 */
	public abstract void addInputEAC(EACInput eac);
	
	/**
	 * Removes specified input external alarm collector from this site.
	 * @param eac The input external alarm collector to remove.
	 */
	public abstract void removeInputEAC(EACInput eac);

	/**
	 *  Simple access method.
	 *
	 */
	public abstract int getBlockingState();

	/**
	 *  Simple access method.
	 *
	 */
	public abstract String getAuthenticationServer();

	/**
	 * Simple access method.
	 *  
	 */
	public abstract int getDoorSwitchInUse();
	
	/**
	 * Simple access method.
	 *
	 */
	public abstract int getSmokeAlarmInUse();

	/**
	 * Simple access method.
	 *
	 */
	public abstract int getMainsPowerAlarmId();

	/**
	 *  Simple access method.
	 *
	 */
	public abstract String getNTPAddress();

	/**
	 * Simple access method.
	 * 
	 */
	public abstract int getNumberOfLines();

	/**
	 * Simple access method.
	 * 
	 */
	public abstract float getTimeZoneOffset();
	
	/**
	 * Simple access method.
	 * 
	 */
	public abstract TimeZone getTimeZone();
	
	/**
	 * Simple access method.
	 * 
	 */
	public abstract int getMibbuType();

	/**
	 * Simple access method.
	 * 
	 */
	public abstract int getSwUpdateSource();

	/**
	 * Returns the <code>CellGroup</code> that have been specified.
	 * It is safe to modify the set returned by this method.
	 * @return the <code>CellGroup</code> that have been specified.
	 */
	public abstract Set<CellGroup> getCellGroups();

	/**
	 * Sets the <code>Cell</code> to the given list of <code>Cell</code>s.
	 * Any existing <code>Cell</code> under this <code>Site</code> will be removed.  
	 * @param cells The list of <code>Cell</code> to be attached.
	 */
	public abstract void setCells(List<Cell> cells);

	/**
	 * Adds a new <code>Cell</code> to this <code>Site</code>.
	 * If the <code>Cell</code> has been added, then nothing is done.
	 * @param cell The <code>Cell</code> to add.
	 */
	public abstract void addCell(Cell cell);

	/**
	 * Removes the <code>Cell</code> from this <code>Site</code>.
	 * It is a no-op if the <code>Cell</code> does not belong to this <code>Site</code>.
	 * @param cell The <code>Cell</code> to remove.
	 */
	public abstract void deleteCell(Cell cell);

	/**
	 * Removes the <code>Cell</code> from this <code>Site</code> 
	 * at the given <em>logical</em> id.
	 * Nothing is done if there is no matching <code>Cell</code> is found.
	 * @param cellId The <em>logical</em> id of the <code>Cell</code> to remove.
	 */
	public abstract void deleteCell(int cellId);

	/**
	 * Removes all <code>Cell</code> from this <code>Site</code>.
	 */
	public abstract void clearCells();

	/**
	 * Removes all <code>CellGroup</code> from this <code>Site</code>.
	 */
	public abstract void clearCellGroups();

	/**
	 * Gets the <code>Cell</code> with the given <em>physical</em> id. This method looks
	 * for specified cell by comparing the given cell id parameter with the physical
	 * id of the cell object, so it returns NULL is no matching cell is found with the
	 * given cell id.
	 * @param cellId The cell's <em>physical</em> id.
	 * @return the <code>Cell</code> that has the given <em>physical</em> id. 
	 * If no such <code>Cell</code> can be found, NULL is returned.
	 */
	public abstract Cell getCellByCellId(int cellId);

	/**
	 * Adds the given <code>CellGroup</code> to this <code>Site</code>.
	 * @param cellGroup The <code>CellGroup</code> to be added.
	 */
	public abstract void addCellGroup(CellGroup cellGroup);

	/**
	 * Removes the given <code>CellGroup</code> from this <code>Site</code>.
	 * @param cellGroup The <code>CellGroup</code> to remove.
	 */
	public abstract void deleteCellGroup(CellGroup cellGroup);

	/**
	 * Removes the <code>CellGroup</code> at the given ID
	 * from this <code>Site</code>.
	 * It does nothing if the ID does not match any <code>CellGroup</code> at all.
	 * @param cellGroupId The ID of the <code>CellGroup</code> to remove.
	 */
	public abstract void deleteCellGroup(int cellGroupId);

	/**
	 * Gets the <code>CellGroup</code> at the given <em>physical</em> id.
	 * @param cellGroupId The <em>logical</em> id of the <code>CellGroup</code>.
	 * @return the <code>CellGroup</code> that has the given <em>physical</em> id.
	 */
	public abstract CellGroup getCellGroup(int cellGroupId);


	/**
	 * Adds the given cabinet to this site.
	 */
	public abstract void addCabinet(Cabinet cabinet);

	/**
	 * Removes the given cabinet from this site.
	 */
	public abstract void deleteCabinet(Cabinet cabinet);

	/**
	 * Removes the <code>Cabinet</code> at the given cabinet ID
	 * from this <code>Site</code>.
	 * It does nothing if the cabinet ID does not match any <code>Cabinet</code>.
	 * @param cabinetId The ID of the <code>Cabinet</code> to remove.
	 */
	public abstract void deleteCabinet(int cabinetId);


	/**
	 * Returns Unit from this site.
	 * @param id Id of the Unit
	 * @return The Unit that's id is id or null if no unit with given id found
	 */
	public abstract Unit getUnit(int id);

	/**
	 * Returns List of Units that are of the given type
	 * @param type Type of the Unit
	 * @return List of Units of the given type
	 */
	public abstract List<Unit> getUnitsByType(String type);


	/**
	 * Returns unit by name
	 * @param name Name of the unit
	 * @return The unit
	 */
	public abstract Unit getUnitName(String name);

	/**
	 * Looks up a unit by its distinguished name.
	 */
	public abstract Unit getUnitByDistName(String name);

    /**
     * Returns Unit from this site
	 * @param name Name of unit to be returned
	 */
	public abstract Unit getUnit(String name);

	/**
	 * Desotry this site. This removes
	 * all Cabinets, Units, EACs and SubUnits from the model. 
	 */
	public abstract void destroy();

	/**
	 * Provides a ID that is available ID for user of BTSExplorer to assign to 
	 * a newly added PO object
	 * @return availableId
	 */
	public abstract int getAvailableId();
	
	/**
	 * Raises the site's highest known object id to maxObjectId when larger, so getAvailableId
	 * stays above ids already in use; called whenever a unit with an existing id is added.
	 */
	public abstract void upateMaxObjectId(int maxObjectId);
}
