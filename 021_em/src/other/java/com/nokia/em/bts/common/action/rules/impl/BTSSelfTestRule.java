package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.util.List;

/**
 * BTSSelfTestRule
 * checks availability for the selftest action
 */
public class BTSSelfTestRule extends AbstractHWModelRule<SiteModel> {
    /**
     * Enables the action if BB self test is available.
     */
    @Override
    protected void doHwModelCreated() {
        setEnabled(canEnable());
    }

    /**
     * check whether the action can be enabled, depending on the unit being supported
     *
     * @return true, if the action can be supported
     */
    private boolean canEnable() {
        // Assumes the site model and its cabinet exist once the HW model is created.
        SiteModel siteModel = this.getHWModelService().getSiteModel(SiteModel.class);
        List<BBModel> bbModelList = siteModel.getCabinet().getBBModels();
        int index;
        for (index = 0; index < bbModelList.size(); index++) {
            BBModel bbModel = bbModelList.get(index);
            // stop at the first unit that supports remote test
            if (bbModel.isRemoteTestSupported()) {
                break;
            }
        }
        // The loop stops early on a supported unit, so index below size means one was found; an
        // empty list gives false.
        return index != bbModelList.size();
    }

}
