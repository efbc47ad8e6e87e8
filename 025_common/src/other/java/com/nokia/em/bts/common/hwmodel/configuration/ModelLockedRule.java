/*
 * Defines a two-slot rule that is ready unless the editable site model's cabinet is both locked
 * and read-only. It is always enabled and terminal. It treats NullConfiguration,
 * SingleHardwareConfiguration, ExpansionConfiguration and its own kind as compatible, and
 * createNext hands over to OddSlotRule.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.poseidon.PoseidonRuntime;

public class ModelLockedRule
extends SlotRule
{
    private static final String identifier = "".intern();

    /**
     * Read by SlotRule.isComplete, which requires exactly this many units.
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
        // The service is looked up on every call, so readiness reflects the cabinet state at the
        // moment of asking and not a stored copy.
        PoseidonRuntime poseidon = PoseidonRuntime.getInstance();

        BTSHwModelService btsHw = (BTSHwModelService) poseidon.getService(BTSHwModelService.class);
        AbstractSiteModel siteModel = btsHw.getEditableSiteModel(AbstractSiteModel.class, identifier);
        CabinetModel cabinet = siteModel.getCabinetModel();

        // if cabinets are locked, then this rule is not ready
        if (cabinet.isLocked() && cabinet.isReadOnly()) {
            return false;
        }

        // Reached when either flag is false, for example when the cabinet is locked but still
        // writable.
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

        if (other instanceof SingleHardwareConfiguration) {
            return true;
        }

        if (other instanceof ExpansionConfiguration) {
            return true;
        }

        return other instanceof ModelLockedRule;
    }

    @Override
    public ConfigRule createNext()
    {
        return new OddSlotRule();
    }

    @Override
    public boolean canUse(AbstractCell cell)
    {
        // Restricted subclasses skip the module test; this class inherits false from SlotRule.
        if (isRestricted()) {
            return true;
        }

        // Only the first module is checked, against emptyConfig, so the cell must hold at least
        // one module and that module must be an AntennaParams.
        AntennaParams module = (AntennaParams) cell.getModules().iterator().next();
        return module.isRuleSatisfied(BaseConfigurations.emptyConfig);
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }
}
