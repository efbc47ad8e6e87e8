/*
 * Forwards accepts to a private restricted TripleChainRule whose target is dualCellConfig instead
 * of multiCellConfig, and never reports a cell as complete.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;

public class ForwardingRule
extends BaseForwardingRule
implements ConfigurationMarker
{
    private RestrictedForwarding delegate = new RestrictedForwarding();
    private static final String identifier = "".intern();

    @Override
    public String getName()
    {
        return identifier;
    }

    @Override
    public boolean accepts(HardwareUnit unit, AbstractCell cell)
    {
        return delegate.accepts(unit, cell);
    }

    @Override
    public boolean isComplete(AbstractCell cell)
    {
        return false;
    }

    private static class RestrictedForwarding
    extends TripleChainRule
    {
        @Override
        protected ConfigRule getTarget()
        {
            // TripleChainRule.accepts and both of its neighbor searches test modules against this
            // target, so only modules satisfying dualCellConfig qualify.
            return BaseConfigurations.dualCellConfig;
        }

        @Override
        public boolean isRestricted()
        {
            // Makes the inherited neighbor check reject non-external units unless they are already
            // paired in the cell.
            return true;
        }
    }
}
