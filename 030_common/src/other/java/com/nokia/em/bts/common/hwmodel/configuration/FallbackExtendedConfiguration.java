/*
 * Makes the fallback configuration mandatory, so the inherited isRestricted always returns true;
 * it keeps the terminal, blocked, two-item behaviour and upgrades to the helper variant.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellHwModel;

/**
 * Mandatory variant of {@link FallbackConfiguration}.
 */
public class FallbackExtendedConfiguration extends FallbackConfiguration {
    @Override
    protected int requiredCount() {
        return 2;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public boolean isBlocked(CellHwModel cellModel) {
        return true;
    }

    @Override
    public boolean isMandatory() {
        return true;
    }

    @Override
    public Configuration getUpgrade() {
        return new FallbackExtendedConfigurationWithHelper();
    }
}
