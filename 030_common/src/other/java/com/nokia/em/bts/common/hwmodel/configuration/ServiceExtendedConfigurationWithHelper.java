/*
 * Keeps the mandatory service behaviour but delegates acceptance to a private
 * ServiceStandardConfiguration subclass marked mandatory, so its neighbour check refuses unmovable
 * items not already in the cell; it never matches a site.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwItem;

public class ServiceExtendedConfigurationWithHelper extends ServiceExtendedConfiguration implements ConfigurationMarker {

    private LockedServiceConfiguration delegate = new LockedServiceConfiguration();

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
     * Only the mandatory flag differs from ServiceStandardConfiguration; isNeighbourValid reads
     * it, while isRestricted still returns false.
     */
    private static class LockedServiceConfiguration extends ServiceStandardConfiguration {

        @Override
        public boolean isMandatory() {
            return true;
        }

    }

    private static final String key = "".intern();
}
