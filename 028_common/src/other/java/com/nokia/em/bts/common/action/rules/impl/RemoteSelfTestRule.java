/*
 * Marks an action supported when the site's cabinet has a unit that can self-test, either through
 * its main slot or through one of its slots. The check runs only at initialization, and only if
 * the configuration already has a site. At that point the inherited selfTestPending field, when
 * set, also enables the action.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.HwSlot;

public class RemoteSelfTestRule extends AbstractHWModelRule<AbstractSiteModel> {

    @Override
    protected void initialize() {
        if (CoreContext.getConfiguration().getSite() != null) {
            setSupported(hasSelfTestCapableUnit());

            if (selfTestPending) {
                setEnabled(true);
            }
        }
    }

    protected boolean hasSelfTestCapableUnit() {
        int earlyExit = NoSWUpdateOngoingRule.earlyExit;
        boolean capable = false;
        AbstractSiteModel siteModel
                = getHwModelService().getSiteModel(AbstractSiteModel.class);

        // A missing site model or cabinet leaves the result false instead of failing.
        if (siteModel != null && siteModel.getCabinet() != null) {
            for (BtsUnit unit : siteModel.getCabinet().getUnits()) {
                // The main slot is tried first, and a positive result there skips the slot scan.
                if (isSelfTestCapable(unit) || hasSelfTestCapableModule(unit)) {
                    capable = true;
                    break;
                }
                if (earlyExit != 0) {
                    break;
                }
            }
        }

        return capable;
    }

    private boolean isSelfTestCapable(final BtsUnit unit) {
        boolean capable = false;

        if (unit.getMainSlot().supportsSelfTest()) {
            capable = true;
        }
        return capable;
    }

    private boolean hasSelfTestCapableModule(final BtsUnit unit) {
        // The slot scan uses the same earlyExit flag, so a nonzero value limits it to the first
        // slot.
        int earlyExit = NoSWUpdateOngoingRule.earlyExit;
        boolean capable = false;

        for (HwSlot slot : unit.getSlots()) {
            if (slot.supportsSelfTest()) {
                capable = true;
                break;
            }
            if (earlyExit != 0) {
                break;
            }
        }
        return capable;
    }
}
