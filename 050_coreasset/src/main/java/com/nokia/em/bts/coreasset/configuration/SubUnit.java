package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * A sub-unit that belongs to a parent Unit. It is ordered first by parent unit id and then by
 * number, as in SubUnitComparator.
 */
public interface SubUnit extends BTSConfigObject {

    /**
     * Operational state codes returned by getOperationalState, separate from the codes returned by
     * getState.
     */
    public final static int OPERATIONAL_STATE_ENABLED = 0x1b;
    public final static int OPERATIONAL_STATE_DISABLED = 0x1c;
    /**
     * Operation codes accepted by isOperationAllowed.
     */
    public static final int SUPPORTED_OPERATION_RESET = 0x2c;
    public static final int SUPPORTED_OPERATION_BLOCK = 0x2d;
    
    /**
     * Codes returned by getState. 0x37..0x39 are taken by the blocking codes, so STATE_RESETTING
     * is 0x3a.
     */
    public static final int STATE_WORKING = 0x34;
    public static final int STATE_DEGRADED = 0x35;
    public static final int STATE_FAULTY = 0x36;
    public static final int STATE_RESETTING = 0x3a;
    /**
     * The same values as the Site blocking state codes, returned by getBlockingState.
     */
    public static final int BLOCKING_STATE_BLOCKED = 0x37;
    public static final int BLOCKING_STATE_UNBLOCKED = 0x39;
    public static final int BLOCKING_STATE_DEFERRED = 0x3e;    
    
    public int getBlockingState();
    
    /**
     * Returns a copy with SubUnit as its type, narrowing the BTSConfigObject version.
     */
    public SubUnit getEditableCopy();
    
    public int getState();
    
    /**
     * getter method for parent unit id
     * @return 
     */
    public int getParentUnitId();
    
    /**
     * getter method for SubUnit number
     * @return
     */
    public int getNumber();
    
    public String getName();
    
    /**
     * The result of the state change goes to the listener.
     */
    public void block(final ChangeStateListener aListener);

    public void unblock(final ChangeStateListener aListener);
    
    /**
     * Takes one of the SUPPORTED_OPERATION_* codes.
     */
    public boolean isOperationAllowed(final int aIntOperation);
    
    public void setName(final String aName);
    
    /**
     * getter method for operational state
     * @return
     */
    public int getOperationalState();
    
    /**
     * getter method for related cell ids.
     * Returns list of "local" cell ids which are related to this SubUnit.
     * 
     * @return list of ids.
     */
    public List<Integer> getRelationCellIds();
    
    /**
     * Update list of relations to cells for the SubUnit.
     * Any previous relations will be removed!
     * 
     * @param aCellList New list of cell relations.
     */
    public void setCells(final List<Cell> aCellList);
    
    /**
     * Add a new relation to cell for the SubUnit.
     * 
     * @param aCell Cell to be related.
     */
    public void addCell(final Cell aCell);
    
    
    /**
     * Remove a relation to a cell.
     * 
     * @param aCell Cell to be relation to be removed.
     */
    public void removeCell(final Cell aCell);
    
    /**
     * Remove a relation to a cell.
     * 
     * @param aIntCellId Local cell id of the cell to be related.
     */
    public void removeCell(final int aIntCellId);
    
    /**
     * Get a cell that is related to the SubUnit.
     * 
     * @param aIntCellId Local cell id for the cell to get.
     * @return called cell or null if not found.
     */
    public Cell getCell(final int aIntCellId);
    
    /**
     * Return the list of cell this subUnit is related to.
     * 
     * @return Cells related to this subUnit.
     */
    public List<Cell> getCells();
        
    /** 
     * The parent unit of this subunit.
     * 
     * @param aUnit Unit to be saved as parent unit.
     */
    public void setParentUnit(Unit aUnit);
    
    /** 
     * The parent unit of this subunit.
     * 
     * @return parentUnit Unit of this subUnit.
     */
    public Unit getParentUnit();
    
    /**
     * Removes the subUnit from BTScomponents
     *
     */
    public void destroy();
}
