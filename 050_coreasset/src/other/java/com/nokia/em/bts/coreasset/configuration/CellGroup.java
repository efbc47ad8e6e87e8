package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Set;

/**
 * Ids and objects are kept separately. The id sets describe an online group, and the lists
 * describe an editable copy.
 */
public interface CellGroup extends BTSConfigObject
{
    // Return all cell ids of the Cell Group.
    Set<Integer> getCellIds();
    
    // Return all unit ids of the Cell Group.
    Set<Integer> getUnitIds();
    
    void addUnit(Unit unit);
    void removeUnit(Unit unit);
    void removeUnit(int unitId);
    Unit getUnit(int unitId);
    Unit getUnit(String unitName);
    List<Unit> getUnits();

    void addCell(Cell unit);
    void removeCell(Cell cell);
    void removeCell(int cellId);
    Cell getCell(int cellId);
    /**
     * Only an online group can be copied.
     */
    CellGroup getEditableCopy();

    // Returns Cell under the cellGroup having cellId
    public Cell getCellByCellId(int cellId);

    java.util.List<Cell> getCells();

    void destroy();

	/**
	 * Returns the name of the cell group.
	 *
	 * @return the name of the cell group.
	 */
    java.lang.String getName();

    int getCellGroupId();
}
