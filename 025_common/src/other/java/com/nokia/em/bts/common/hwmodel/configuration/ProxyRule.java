/*
 * Delegates accepts to a private restricted OddSlotRule and never reports a cell as complete.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;

public class ProxyRule
extends BaseProxyRule
implements ConfigurationMarker
{
    /**
     * OddSlotRule.accepts keeps only sectors 1 and 3, and with restriction on, its neighbor check
     * rejects non-external units that are not already paired in the cell.
     */
    private RestrictedProxy delegate = new RestrictedProxy();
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

    private static class RestrictedProxy
    extends OddSlotRule
    {
        @Override
        public boolean isRestricted()
        {
            return true;
        }
    }
}
