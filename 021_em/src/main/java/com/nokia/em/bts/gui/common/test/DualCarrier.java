/*
 * Holds one cell's dual-carrier test state and its partner cells. Partners are resolved through
 * the shared TestModelManager to see whether any has a test started and which position this cell
 * should take. setTestStarted records the flag together with the UARFCN and scrambling code that
 * partners later read.
 */
package com.nokia.em.bts.gui.common.test;

import com.nokia.em.bts.coreasset.configuration.Cell;

import java.util.ArrayList;
import java.util.List;

public class DualCarrier
{
    private Cell myCell;

    private List<Cell> myPartnerCells;

    private TestModelManager myTestModelManager;

    private boolean myTestStarted;

    private int myStartedUarfcn;

    private int myStartedScramblingCode;

    public DualCarrier(TestModelManager testModelManager, Cell cell)
    {
        myTestModelManager = testModelManager;
        myCell = cell;
        myPartnerCells = new ArrayList<Cell>();
    }

    public Cell getCell()
    {
        return myCell;
    }

    public void setCell(Cell myCell)
    {
        this.myCell = myCell;
    }

    public List<Cell> getPartnerCells()
    {
        return myPartnerCells;
    }

    public void addPartnerCells(List<Cell> partnerCells)
    {
        myPartnerCells.addAll(partnerCells);
    }

    public void addPartnerCells(Cell partnerCell)
    {
        myPartnerCells.add(partnerCell);
    }


    /**
     * The first started partner decides the result: 1 if its scrambling code is 0, otherwise 0.
     * For example, a partner started with code 0 gives 1, a partner started with code 7 gives 0,
     * and no started partner gives 0.
     */
    public int getPosition()
    {
        for (Cell cell : myPartnerCells)
        {
            // getDualCarrier returns null for a cell the manager does not track, so every partner
            // cell must have its own DualCarrier there, or this line throws NullPointerException.
            DualCarrier partner = myTestModelManager.getDualCarrier(cell);
            if (partner.isTestStarted())
                return partner.myStartedScramblingCode == 0 ? 1 : 0;
        }
        return 0; // Partner was not started yet, so this one will be 1st position (afterwards)
    }


    public boolean isTestStarted()
    {
        return myTestStarted;
    }

    /**
     * The UARFCN and scrambling code are stored even when testStarted is false, so
     * getStartedUarfcn returns the last values passed in.
     */
    public void setTestStarted(boolean testStarted, int uarfcn,
                               int scramblingCode)
    {
        myTestStarted = testStarted;
        myStartedUarfcn = uarfcn;
        myStartedScramblingCode = scramblingCode;
    }

    public int getStartedUarfcn()
    {
        return myStartedUarfcn;
    }

    public boolean isPartnerStarted()
    {
        for (Cell cell: myPartnerCells)
        {
            DualCarrier partner = myTestModelManager.getDualCarrier(cell);
            if (partner.isTestStarted())
                return true;
        }
        return false;

    }

}
