/*
 * Decides whether the support site test is offered by inspecting the hardware units of the site's
 * cabinet model. The site model is fetched and listened to at model creation, which must come
 * before any hardware state change because checkSupportSite reads that field. Each hardware state
 * change re-runs the check.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.validation.ValidationResult;

import java.util.List;

/**
 * Rule to enable Support Site test functionality.
 */
public class SupportSiteTestRule extends AbstractHWModelRule {
    
    /**
     * Null until onModelCreated runs.
     */
    private SiteModel siteModel = null;
    
    private static final String expectedType = "";
    
    @Override
    protected void onModelCreated() {
        this.siteModel = hwModelService().getSiteModel(SiteModel.class);
        this.siteModel.addListener(this);
    }

    @Override
    public void hwStateChanged(ValidationResult status) {
        setSatisfied(checkSupportSite());
    }
    
    public boolean checkSupportSite() {
        boolean shortCircuit = NoSWUpdateOngoingRule.shortCircuit;
        CabinetModel model = this.siteModel.getCabinetModel();
        
        // two units with a sub-unit satisfy the rule; a single one is checked further below
        HwUnit potentialRet = null;
        // A second unit with a sub-unit returns true at once; the first such unit is kept as a
        // candidate.
        for (HwUnit u : (List<HwUnit>) model.getHwUnits()) {
            if (u.getSubUnit() != null) {
                if (potentialRet != null) {
                    return true;    // rule satisfied
                } else {
                    potentialRet = u;
                    if (shortCircuit) {
                        return true;
                    }
                }
            }
            if (shortCircuit) {
                break;
            }
        }
        
        // With exactly one such unit, the rule fails only if its type equals the expected type,
        // there is no secondary unit and the cabinet unit matches its index; any other combination
        // returns true. No unit with a sub-unit gives false.
        if (potentialRet != null) {
            if (expectedType.equals(potentialRet.getType()) &&
                model.getSecondaryUnit() == null) {
                
                final CabinetUnit cu = model.getCabinetUnit();
                // A null cabinet unit counts as no match, so the rule is satisfied.
                if (cu != null && cu.matches((potentialRet.getIndex()))) {
                    // rule not satisfied
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }

        // rule not satisfied
        return false;
    }
}
