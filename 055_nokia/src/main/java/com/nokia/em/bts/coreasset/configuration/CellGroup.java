package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Set;

/**
 * Cell group interface 
 */
public interface CellGroup extends BTSConfigObject
{
    /**
     * Get cell ids that belongs to the cell group
     * 
     * @return Set
     */
    public Set<Integer> getCellIds();

    /**
     * Get unit ids that belongs to cell group
     * 
     * @return Set
     */
    public Set<Integer> getUnitIds();
    
    /**
     * Add unit
     * 
     * @param u
     */
    public void addUnit(Unit u);

    /**
     * Remove unit
     * 
     * @param u
     */
    public void removeUnit(Unit u);
    
    /**
     * Remove unit
     * @param id
     */
    public void removeUnit(int id);

    /**
     * Get unit
     * 
     * @param id
     * @return Unit or null if none found
     */
    public Unit getUnit(int id);
    
    /**
     * Get unit
     * 
     * @param s
     * @return Unit or null if none found
     */
    public Unit getUnit(String s);
    
    /**
     * Get units
     * 
     * @return List of Unit instances
     */
    public List<Unit> getUnits();
    
    /**
     * Add cell to the cell group
     * 
     * @param cell
     */
    public void addCell(Cell cell);

    /**
     * Remove cell from cell group
     * 
     * @param cell
     */
    public void removeCell(Cell cell);

    /**
     * Remove cell from cell group
     * 
     * @param id
     */
    public void removeCell(int id);

    /**
     * Get cell from cell group
     * 
     * @param id
     */
    public Cell getCell(int id);

    /**
     * Get cell based on cell id
     * 
     * @param id
     * @return Cell or null if none found
     */
    public Cell getCellByCellId(int id);

    /**
     * Get cellgroup contents - cells in the cell group
     * 
     * @return list or null
     */
    public List<Cell> getCells();
    
    /**
     * Get editable copy of a cell group if available
     * 
     * @return CellGroup
     */
    public CellGroup getEditableCopy();

    /**
     * Destroy cell group
     */
    public void destroy();
    
    /**
     * Get name
     * 
     * @return Name
     */
    public String getName();

    /**
     * Get cell group id
     * 
     * @return id
     */
    public int getCellGroupId();

}
