/*
 * Contract for a hardware configuration rule. It covers tests for accepting an item into a cell
 * model and for matching a site, and flags for terminal, exclusive, mandatory and restricted
 * rules. It also gives a slot count, compatibility with another rule in a site model, and an
 * upgrade rule.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwItem;

public interface Configuration {

    boolean accepts(HwItem item, CellHwModel cell);

    boolean matchesSite(CellHwModel cell);

    boolean isTerminal();

    boolean isBlocked(CellHwModel cell);

    boolean isExclusive();

    boolean isRestricted(CellHwModel cell);

    int getSlotCount();

    String getName();

    @Deprecated
    boolean isActive();

    boolean isCompatibleWith(Configuration other, AbstractSiteModel model);

    Configuration getUpgrade();

    boolean isMandatory();

}
