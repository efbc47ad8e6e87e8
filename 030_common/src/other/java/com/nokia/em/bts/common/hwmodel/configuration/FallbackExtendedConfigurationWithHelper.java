/*
 * Keeps the mandatory fallback behaviour but delegates item acceptance to a private ParityRule
 * subclass that reports itself mandatory and gives the shared paired configuration as its default
 * rule. It never matches a site.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwItem;

public class FallbackExtendedConfigurationWithHelper extends FallbackExtendedConfiguration implements ConfigurationMarker {

    private LockedFallbackConfiguration delegate = new LockedFallbackConfiguration();

    @Override
    public String getName() {
        return key;
    }

    @Override
    public boolean accepts(HwItem hwItem, CellHwModel cellHwModel) {
        return delegate.accepts(hwItem, cellHwModel);
    }

    @Override
    public boolean matchesSite(CellHwModel cellHwModel) {
        return false;
    }

    /**
     * A ParityRule whose default rule is ConfigurationBase.pairedConfig and whose isMandatory
     * returns true.
     */
    private static class LockedFallbackConfiguration extends ParityRule {

        @Override
        protected Configuration getDefaultRule() {
            return ConfigurationBase.pairedConfig;
        }

        @Override
        public boolean isMandatory() {
            return true;
        }
    }

    private static final String key = "".intern();
}
