/*
 * Defines a two-slot rule that needs two units in a cell to count as complete and is always ready,
 * enabled and special. It treats NullConfiguration, SingleHardwareConfiguration and other
 * ChainRule instances as compatible, and createNext moves on to TripleChainRule.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaParams;

public class ChainRule
extends SlotRule
{
   /**
    * Read by SlotRule.isComplete, which needs exactly this many units in the cell.
    */
   @Override
    protected int getRequiredCount()
    {
        return 2;
    }

    @Override
    public String getName()
    {
        return "";
    }

    @Override
    public boolean isSpecial()
    {
        return true;
    }

    @Override
    public boolean isReady(AbstractCell cell)
    {
        return true;
    }

    @Override
    public int getSize()
    {
        return 2;
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public boolean isCompatibleWith(ConfigRule other, AbstractSiteModel parentModel)
    {
        if (other instanceof NullConfiguration) {
            return true;
        }

        if (other instanceof NullConfiguration) {
            return true;
        }

        if (other instanceof SingleHardwareConfiguration) {
            return true;
        }

        return other instanceof ChainRule;
    }

    @Override
    public ConfigRule createNext()
    {
        return new TripleChainRule();
    }

    @Override
    public boolean canUse(AbstractCell cell)
    {
        // Restricted subclasses skip the module test; ChainRule itself inherits false from
        // SlotRule.
        if (isRestricted()) {
            return true;
        }

        // Expects at least one module in the cell, with the first being an AntennaParams; only
        // that first module is tested against dualCellConfig.
        AntennaParams module = (AntennaParams) cell.getModules().iterator().next();
        return module.isRuleSatisfied(BaseConfigurations.dualCellConfig);
    }

}
