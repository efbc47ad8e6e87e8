/*
 * Base for slot rules: a unit is accepted only when its module satisfies this rule, is already in
 * the cell and shares a sector with a unit there. Completion needs a joinable unit, exactly
 * getRequiredCount units and a disabled view, and the other flags default to false.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;

public abstract class SlotRule
implements ConfigRule
{
    @Override
    public boolean accepts(HardwareUnit unit, AbstractCell cell)
    {
        // do not accept if the unit's module doesn't satisfy this rule
        if (!unit.getModule().isRuleSatisfied(this)) {
            return false;
        }

        // the unit's module must already be in the cell
        if (cell.getModules().contains(unit.getModule())) {
            // accept only sectors already used in the cell
            for (HardwareUnit u : cell.getUnits()) {
                if (unit.getSectorIndex() == u.getSectorIndex()) {
                    return true;
                }
            }
        }

        // An empty cell is therefore always rejected, since no sector can match.
        return false;
    }

    /**
     * Number of units that isComplete demands; ChainRule, ModelLockedRule and SingleSlotRule all
     * return 2.
     */
    protected abstract int getRequiredCount();

    @Override
    public boolean isComplete(AbstractCell cell)
    {
        for (HardwareUnit unit : cell.getUnits()) {
            if (unit.canJoin(cell)) {
                // The first joinable unit decides the result: with a required count of 2, two
                // units and a disabled view give true, while three units give false.
                return cell.getUnits().size() == getRequiredCount() && cell.isViewDisabled();
            }
        }

        // Also reached for a cell with no units.
        return false;
    }

    @Override
    public boolean isSpecial()
    {
        return false;
    }

    @Override
    public boolean isReady(AbstractCell cell)
    {
        return false;
    }

    @Override
    public boolean isEnabled()
    {
        return false;
    }

    @Override
    public boolean isCompatibleWith(ConfigRule other, AbstractSiteModel parentModel)
    {
        return false;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public abstract String getName();

    @Override
    public boolean isRestricted()
    {
        return false;
    }
}
