/*
 * Defines a one-slot rule that is enabled and ready once the cell's first module exists and is
 * available. It treats NullConfiguration, SingleHardwareConfiguration and SingleSlotRule instances
 * as compatible, and createNext continues with PairedRule.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;

public class SingleSlotRule
extends SlotRule
{
    /**
     * getSize returns 1, yet SlotRule.isComplete still needs two units in the cell.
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
    public boolean isReady(AbstractCell cell)
    {
        return cell.getFirstModule() != null && cell.getFirstModule().isAvailable();
    }

    @Override
    public int getSize()
    {
        return 1;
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

        if (other instanceof SingleHardwareConfiguration) {
            return true;
        }

        return other instanceof SingleSlotRule;
    }

    @Override
    public ConfigRule createNext()
    {
        return new PairedRule();
    }

    @Override
    public boolean canUse(AbstractCell cell)
    {
        if (isRestricted()) {
            return true;
        }

        // The null check makes a cell without a first module return false here instead of failing.
        return cell.getFirstModule() != null
            && cell.getFirstModule().isRuleSatisfied(BaseConfigurations.deviceConfig);
    }

}
