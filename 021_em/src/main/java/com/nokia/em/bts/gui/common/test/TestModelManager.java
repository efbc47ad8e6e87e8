/*
 * Abstract base that keeps the list of DualCarrier entries; subclasses supply create(site) and the
 * MIMO check. Lookups by cell id return the first entry whose own cell matches, and partner cells
 * are never matched.
 */
package com.nokia.em.bts.gui.common.test;

import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.Site;

import java.util.List;

public abstract class TestModelManager
{

    protected List<DualCarrier> myDualCarriers;

    public abstract void create(Site site);

    public boolean isDualCarrier(Cell myCell)
    {
        return isDualCarrier(myCell.getCellId());
    }

    public boolean isDualCarrier(int cellId)
    {
        if (this.myDualCarriers == null)
            return false;
        for (DualCarrier carrier : this.myDualCarriers)
        {
            if (carrier.getCell().getCellId() == cellId)
                return true;
        }
        return false;
    }

    public DualCarrier getDualCarrier(Cell myCell)
    {
        return getDualCarrier(myCell.getCellId());
    }

    /**
     * Unlike isDualCarrier, this does not guard against a null list, so myDualCarriers must be set
     * first. It returns null when no entry matches.
     */
    public DualCarrier getDualCarrier(int cellId)
    {
        for (DualCarrier carrier : this.myDualCarriers)
        {
            if (carrier.getCell().getCellId() == cellId)
                return carrier;
        }
        return null;
    }

    public abstract boolean isMimoInUse(int cellID);


}
