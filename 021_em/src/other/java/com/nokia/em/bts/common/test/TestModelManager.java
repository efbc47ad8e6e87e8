/*
 * Keeps a list of DualCarrier entries that a subclass fills in through create(SiteModel), and
 * answers carrier questions by cell id. The CellModel overloads take the model's cell id and pass
 * it to the int versions. Each lookup walks the list in order and uses the first entry whose own
 * cell has that id.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.util.List;

public abstract class TestModelManager
{
	/**
	 * This stays null until a subclass assigns it. The isDualCarrier and isMultiCarrier checks
	 * treat null as having no entries.
	 */
	protected List<DualCarrier> myDualCarriers;
	
    public abstract void create(SiteModel site);
    public abstract boolean isMimoInUse(int cellIndex);
    
    public boolean isDualCarrier(CellModel cellModel)
    {
        return isDualCarrier(cellModel.getCellId());
    }
    
    public boolean isDualCarrier(int cellIndex)
    {
        if (myDualCarriers == null)
        {
            return false;
        }
        
        for (DualCarrier dc : myDualCarriers)
        {
            if (dc.getCell().getCellId() == cellIndex)
            {
                return true;
            }
        }
        
        return false;
    }
    
    public boolean isMultiCarrier(int cellIndex)
    {
        if (myDualCarriers == null)
        {
            return false;
        }
        
        for (DualCarrier dc : myDualCarriers)
        {
            // Multi-carrier means the matching entry has two or more partner cells. An entry with
            // one partner counts as dual carrier but not multi-carrier.
            if (dc.getCell().getCellId() == cellIndex && dc.getPartnerCells().size() >= 2)
            {
                return true;
            }
        }
        
        return false;
    }
    
    public DualCarrier getDualCarrier(CellModel cellModel)
    {
        return getDualCarrier(cellModel.getCellId());
    }
    
    public DualCarrier getDualCarrier(int cellIndex)
    {
        for (DualCarrier dc : myDualCarriers)
        {
            if (dc.getCell().getCellId() == cellIndex)
            {
                return dc;
            }
        }
        
        // The method returns null when no entry's cell has the given id.
        return null;
    }
}
