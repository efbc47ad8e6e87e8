package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

public interface Cell extends BTSConfigObject
{
    /**
     * These state, availability and priority values are numeric codes shared with the BTS
     * messages. Values within one group are distinct, but they are not contiguous.
     */
    int BLOCKING_STATE_BLOCKED = 55;
    int BLOCKING_STATE_UNBLOCKED = 57;
    int BLOCKING_STATE_DEFERRED = 62;

    int OPERATIONAL_STATE_ENABLED = 27;
    int OPERATIONAL_STATE_DISABLED = 28;

    int CELL_AVAILABILITY_ACTIVE = 46;
    int CELL_AVAILABILITY_INACTIVE = 47;
    int CELL_AVAILABILITY_SHUTTINGDOWN = 48;

    int STATE_WORKING = 52;
    int STATE_DEGRADED = 53;
    int STATE_FAULTY = 54;
    int STATE_RESETTING = 58;


    int PRIORITY_LOW = 49;
    int PRIORITY_NORMAL = 50;
    int PRIORITY_HIGH = 63;

    //READ operations

    java.util.List<java.lang.Integer> getRelationUnitIds();

    /**
     * These are ids only. Use getCurrentUnits for the Unit objects.
     */
    java.util.List<java.lang.Integer> getRelationSubUnitIds();

    java.util.List<Unit> getCurrentUnits();


    //EXECUTE operations

    void block(ChangeStateListener listener, int priority);

    void unblock(ChangeStateListener listener, int priority);


    //READ operations
    //Cell actions

    int getBlockingState();

    int getAvailability();

    int getState();

    int getOperationalState();



    int getGlobalCellId();

    int getIntelligentShutdownTimeout();

	/**
	 * Returns the description of the cell.
	 *
	 * @return the description of the cell
	 */
    String getConcept();

	/**
	 * Returns the site the cell belongs to.
         *
	 * @return the site the cell belongs to.
	 */
    Site getSite();

	 /**
	  * Sets the site the cell belongs to.
	  */
    void setSite(Site site);


	/**
	 * Returns all allowed carriers.
	 *
	 * @return all allowed carriers.
	 */
    int[] getAllowedCarriers();


	/**
	 * Returns a editable copy of the cell
         * @return the editable cell object
	 */
    Cell getEditableCopy();

	/**
	 * Returns the parent CellGroup of the Cell.
         * @return the cell group the cell belongs to
	 */
    CellGroup getCellGroup();

	/**
	 * Adds a unit
	 */
    void addUnit(Unit unit);

	/**
	 * Removes a unit.
	 */
    void removeUnit(Unit unit);

	/**
	 * Removes a unit.
	 */
    void removeUnit(int unitId);

	/**
	 * Returns a unit.
	 */
    Unit getUnit(int unitId);

	/**
	 * Returns a unit.
	 */
    Unit getUnit(String name);


	/**
	 * Returns all units.
	 */
    java.util.List<Unit> getUnits();



	/**
	 * Adds a sub unit
	 */
    void addSubUnit(SubUnit subUnit);

	/**
	 * Removes a sub unit.
	 */
    void removeSubUnit(SubUnit subUnit);

	/**
	 * Removes a sub unit.
	 */
    void removeSubUnit(int subUnitId);

	/**
	 * Returns a sub unit.
	 */
    SubUnit getSubUnit(int subUnitId);

	/**
	 * Returns all sub units.
	 */
    java.util.List<SubUnit> getSubUnits();

    void setGlobalCellId(int globalCellId);

    void destroy();
    /**
     * Gets the cell ID of the cell.
     * @return the cell ID
     */
    int getCellId();

	/**
	 * Sets the new cell id.
	 *
	 * @param cellId New cell id.
	 */
    void setCellId(int cellId);
}
