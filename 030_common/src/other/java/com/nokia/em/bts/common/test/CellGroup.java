package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.hwmodel.CellHwModel;

import java.util.ArrayList;
import java.util.List;

/** CellGroup represents a group of cells which share the same cell ID. */
public class CellGroup
{

    public CellGroup(CellHwModel cell)
    {
        this.cell = cell;
        cells = new ArrayList<CellHwModel>();
    }

    /** Return the main member of this group. */
    public CellHwModel getCell()
    {
        return cell;
    }

    public void setCell(CellHwModel cell)
    {
        this.cell = cell;
    }

    /** Return all members of the group. */
    public List<CellHwModel> getCells()
    {
        return cells;
    }

    public void addCell(CellHwModel cell)
    {
        cells.add(cell);
    }

    public boolean isActive()
    {
        return active;
    }

    public void setState(boolean active, int slot, int weight)
    {
        this.active = active;
        this.slot = slot;
        this.weight = weight;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public int getSlot()
    {
        return slot;
    }

    public int getWeight()
    {
        return weight;
    }

    private CellHwModel cell;
    private final List<CellHwModel> cells;
    private boolean active;
    private int slot;
    private int weight;

}
