package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Unit;

/**
 * BB model for another technology baseband that should be visible only when BB
 * is visible, i.e. when peer USM is there.
 */
public class AnotherTechnologyBBModel extends BBModel {

    protected AnotherTechnologyBBModel(final Unit bbUnit) {
        super(bbUnit);
    }

    protected AnotherTechnologyBBModel(final Unit bbUnit, final long timeStamp) {
        super(bbUnit, timeStamp);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean exists() {
        // A copy always reports that it exists, whatever the peer module state.
        if (isCopy()) {
            return true;
        }
        // Without a site model the BB is reported as absent; otherwise it exists only while the
        // peer system module is present.
        SiteModel siteModel = getSiteModel();
        if (siteModel == null) {
            return false;
        }
        return siteModel.isPeerSystemModulePresent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getSWState() {
        // SW state code 68 without a peer system module, 69 with one
        SiteModel siteModel = getSiteModel();
        if (siteModel == null) {
            return 68;
        }
        if (siteModel.isPeerSystemModulePresent()) {
            return 69;
        }
        return 68;
    }

}
