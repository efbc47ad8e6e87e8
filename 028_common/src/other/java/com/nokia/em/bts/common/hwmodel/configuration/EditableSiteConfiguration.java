/*
 * Exclusive, flagged configuration whose applicability depends on the editable site model fetched
 * from the runtime's hardware model service, not on the cell. It is compatible with regular,
 * special, primary and editable-site rules, including subclasses. Its successor is a
 * ChannelConfiguration.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.PoseidonRuntime;

public class EditableSiteConfiguration extends BaseConfiguration {
    private static final String lookupName = ""; //$NON-NLS-1$

    @Override
    protected int getSlotCount() {
        return 2;
    }

    @Override
	public String getTypeName() {
        return ""; //$NON-NLS-1$
    }

    @Override
	public boolean isFlagged() {
        return true;
    }

    @Override
	public boolean isApplicable(final CellModelBase cell) {
        // breakOnMatch is read before the service lookup. When it is set, every call that gets
        // past the cabinet check flips the global ScfUpdateFlags.toggled, so the flag's value
        // depends on how many times this runs.
        boolean selector = breakOnMatch;
        AbstractSiteModel siteModel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                .getEditableSiteModel(AbstractSiteModel.class, lookupName);
        CabinetType cabinet = siteModel.getCabinet();
        // Only a cabinet that is both empty and has sorted bands makes this configuration
        // inapplicable.
        if (cabinet.isEmpty() && cabinet.hasSortedBands()) {
			return false;
		}
        if (selector) {
			ScfUpdateFlags.toggled = !ScfUpdateFlags.toggled;
		}
        return true;
    }

    @Override
	public int getPriority() {
        return 2;
    }

    @Override
	public boolean isExclusive() {
        return true;
    }

    @Override
	public boolean isCompatibleWith(final Configuration other, final AbstractSiteModel wrapper) {
        return other instanceof RegularRule ||
                other instanceof SpecialRule ||
                other instanceof PrimaryRule ||
                other instanceof EditableSiteConfiguration;
    }

    @Override
	public Configuration createSuccessor() {
        return new ChannelConfiguration();
    }

    @Override
	public boolean matchesOwner(final CellModelBase cell) {
        if (isForced()) {
			return true;
		}
        // Requires at least one band, since next() on an empty collection throws
        // NoSuchElementException.
        return cell.getBandsCopy().iterator().next().hasRule(HwRules.UNIT_RULE);
    }
}
