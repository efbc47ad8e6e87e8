/*
 * Keeps an action enabled only while at least one FHS model in the cabinet supports external PIM
 * cancellation. doHwModelCreated sets the cabinet as object model, stores the site model and
 * registers this rule on it. hwStateChanged re-registers the rule on each FHS model when radio
 * validation is OK. Both hwStateChanged and propertyChange recompute the state through
 * checkFhsEPIMCSupported, and the setEnabled override passes on only real changes.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.FHSModel;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

import java.beans.PropertyChangeEvent;

/**
 * Disable Rule for EPIMC parameters based on an FHS supported EPIMC.
 */
public class FhsEPIMCSupportedRule extends AbstractHWModelRule<ObjectModel> {
    
    /**
     * Site model this rule is registered on; protected so subclasses can set and use it.
     */
    protected AbstractSiteModel mySiteModel;
    
    @Override
    protected void doHwModelCreated() {
        CabinetModel cabinet = getHWModelService().getSiteModel(SiteModel.class).getCabinet();
        setObjectModel((ObjectModel) cabinet);
        mySiteModel = getHWModelService().getSiteModel(AbstractSiteModel.class);
        mySiteModel.addPropertyChangeListener(this);
        listenProperties("unitDestroyed", "unitCreated");
    }
    
    /**
     * Monitors and adds listeners for the radio models that would be touched with adding/removing
     * {@link FHSModel}
     * 
     * @see com.nokia.em.bts.common.action.rules.AbstractHWModelRule#hwStateChanged(com.nokia.em.bts.common.util.validation.ValidationResults)
     */
    @Override
    public void hwStateChanged(ValidationResults result) {
        if (getCabinetModel() != null) {
            if (result.hasResultOk(HWValidator.Keys.RADIO)) {                
                for (FHSModel fhsModel : getCabinetModel().getFHSModels()) {
                    // Removing before adding lets repeated radio-validation passes re-register on
                    // the same FHS model without stacking listeners, provided the two
                    // spinOver(this) calls give matching listeners.
                    fhsModel.removePropertyChangeListener(CoreUtils.spinOver(this));
                    fhsModel.addPropertyChangeListener(CoreUtils.spinOver(this));
                }
            }
        }
        // Runs on every validation result, even when radio is not OK or the cabinet is missing, in
        // which case the result is false.
        setEnabled(checkFhsEPIMCSupported());
    }

    /**
     * Check a least one FHS model has EPIMC support option.
     * 
     * @return true if this rule should be active(enable)
     */
    public boolean checkFhsEPIMCSupported() {
        // A null cabinet or an empty FHS list gives false; otherwise the loop stops at the first
        // supporting model, e.g. with three models where only the second supports it, two are
        // checked.
        if (getCabinetModel() != null) {
            for (FHSModel fhsModel : getCabinetModel().getFHSModels()) {
                if (fhsModel.isSupportsExternalPimCancellation()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        setEnabled(checkFhsEPIMCSupported());
    }
    
    /**
     * Looked up from the service on each call, so it reflects the current cabinet rather than a
     * cached one.
     */
    protected AbstractCabinetModel getCabinetModel() {
        return getHWModelService().getCabinetModel(AbstractCabinetModel.class);
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled is called only when the requested state differs from
        // shouldActionBeEnabled(), so repeated events with the same outcome change nothing.
        if(enabled != shouldActionBeEnabled()) {
            super.setEnabled(enabled);
        }
    }
}
