package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CellHwModel;

import java.util.List;

public abstract class CellGroupRegistry
{
    protected List<CellGroup> cells;

    /**
     * Use current site model information to update the states of the cell groups.
     *
     * @param siteModel
     */
    public abstract void applySite(AbstractSiteModel siteModel);

    /**
     * Answers if the registry contains at least one cell which has the same cell ID as the given
     * cell.
     *
     * @param cell Cell whose ID is looked up
     * @return True if a cell group exists with the same cell ID, false otherwise.
     */
    public boolean containsCell(CellHwModel cell)
    {
        return containsCellId(cell.getCellId());
    }

    /**
     * Answers if the registry contains at least one cell which has the given ID.
     *
     * @param cellId ID of the cell to check
     * @return True if a group with the given cell ID exists, false otherwise.
     */
    public boolean containsCellId(int cellId)
    {
        if(cells == null)
        {
            return false;
        }
        for(CellGroup group: this.cells)
        {
            if(group.getCell().getCellId() == cellId)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Answers if the registry contains a group with the given cell ID and two or more members.
     *
     * @param cellId ID of the cell to check
     * @return True if there are two or more devices with given ID.
     */
    public boolean hasMultipleCells(int cellId)
    {
        if(cells == null)
        {
            return false;
        }
        for(CellGroup group: this.cells)
        {
            if(group.getCell().getCellId() == cellId && group.getCells().size() >= 2)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the cell group which has the same cell ID as the given cell.
     *
     * @param cell Cell whose ID is used to find the cell group
     * @return Cell group with given cell ID if exists, null otherwise.
     */
    public CellGroup getGroup(CellHwModel cell)
    {
        return getGroupById(cell.getCellId());
    }

    /**
     * Returns the cell group with the given cell ID if it exists, null otherwise.
     *
     * @param cellId ID of the cell group to find
     * @return Cell group if one exists with given cell ID, null otherwise.
     */
    public CellGroup getGroupById(int cellId)
    {
        for(CellGroup group: this.cells)
        {
            if(group.getCell().getCellId() == cellId)
            {
                return group;
            }
        }
        return null;
    }

    public CellGroup getGroupByMember(int deviceId)
    {
        for(CellGroup group: cells)
        {
            for(CellHwModel cell: group.getCells())
            {
                if(cell.getCellId() == deviceId)
                {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * Check if SCF file name has expected identifier.
     *
     * @param scf SCF file name to check
     * @param id Identifier to check
     * @return True if name is identified by given ID, false otherwise
     */
    public abstract boolean matchesName(String scf, int id);

    public abstract boolean isConfigured(int id);

    public abstract boolean isAvailable(int id);

    public abstract boolean isOperational(int id);

}
