/*
 * Keeps the mandatory extended behaviour but judges item acceptance through a private
 * StandardConfiguration subclass marked mandatory, whose neighbour check refuses unmovable items
 * not already in the cell; it never matches a site.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwItem;

public class ExtendedConfigurationWithHelper extends ExtendedConfiguration implements ConfigurationMarker {

    private LockedStandardConfiguration delegate = new LockedStandardConfiguration();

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
     * Differs from StandardConfiguration only by its mandatory flag, which isNeighbourValid reads;
     * its own isRestricted still returns false.
     */
    private static class LockedStandardConfiguration extends StandardConfiguration {

        @Override
        public boolean isMandatory() {
            return true;
        }

    }

    private static final String key = "".intern();
}
