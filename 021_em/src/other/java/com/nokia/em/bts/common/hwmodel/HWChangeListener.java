package com.nokia.em.bts.common.hwmodel;

/**
 * Interface for receiving information about changed HW state in model, like unit added / removed. 
 */
public interface HWChangeListener extends HWStateListener
{
    /**
     * Called when unit is added to model.
     * @param aUnit added unit. 
     */
    public void unitAdded(UnitModel aUnit);

    /**
     * Called when unit is removed from model.
     * @param aUnitModel removed unit.
     */
    public void unitRemoved(UnitModel aUnitModel);

    /**
     * Called when unit is lost from model.
     * @param aUnitModel lost unit.
     */
    public void unitLost(UnitModel aUnitModel);
}
