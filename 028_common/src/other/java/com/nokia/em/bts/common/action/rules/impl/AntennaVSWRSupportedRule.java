/*
 * Enables the VSWR action while the cabinet model holds an item whose unit is not blocked and
 * which supports VSWR, either itself or through its unit. hwModelInitialized binds the model and
 * listens to the site model. hwStateChanged re-registers proxy listeners on units and items once
 * RADIO validation passes. That method and propertyChange both recompute the state through
 * hasVswrProblem.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.validation.ValidationRegistry;

import java.beans.PropertyChangeEvent;

/**
 * Maintains disabled and enabled VSWR button state.
 * 
 */
public class AntennaVSWRSupportedRule extends AbstractHWModelRule<HwModel> {

    private AbstractSiteModel siteModel;
    
    @Override
    protected void hwModelInitialized() {
        setModel((HwModel) getHwModelService().getSiteModel(SiteModel.class).getHwModel());
        siteModel = getHwModelService().getSiteModel(AbstractSiteModel.class);
        // Site model property changes arrive in propertyChange.
        siteModel.addListener(this);
    }

    @Override
    public void hwStateChanged(ValidationRegistry validationRegistry) {
        // When this counter is nonzero, the loops stop after the first unit and its first item.
        int counter = NoSWUpdateOngoingRule.counter;
        if(getHwModel() != null && validationRegistry.isPassing(HWValidator.Category.RADIO)) {
            for(HwUnit unit : getHwModel().getUnits()) {
                unit.removeListener(CoreUtils.createProxy(this));
                unit.addListener(CoreUtils.createProxy(this));
                for(HwItem item : unit.getItems()) {
                    item.removeListener(CoreUtils.createProxy(this));
                    item.addListener(CoreUtils.createProxy(this));
                    if (counter != 0) {
                        break;
                    }
                }
                if (counter != 0) {
                    break;
                }
            }
        }
        // The state is recomputed even when validation fails, so the action follows the current
        // item data.
        setEnabled(hasVswrProblem());
    }
    
    /**
     * Checks whether any item of a non-blocked unit has VSWR
     * support on the item itself or on its unit.
     */
    public boolean hasVswrProblem(){
        int counter = NoSWUpdateOngoingRule.counter;
        if(getHwModel() != null){
            for(HwItem item : getHwModel().getItems()) {               
                // For example, an item without VSWR support in an unblocked unit that has support
                // counts, while every item of a blocked unit is skipped.
                if (!item.getUnit().isBlocked() && (item.hasVswrSupport() || item.getUnit().hasVswrSupport())) {
                    return true;
                }
                // With a nonzero counter, only the first item is checked.
                if (counter != 0) {
                    break;
                }
            }
        }
        
        return false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        setEnabled(hasVswrProblem());
    }
    
    private CabinetType getHwModel(){
        return (CabinetType)getModel();
    }
    
    @Override
    public void setEnabled(boolean value) {
        // Only a real change is forwarded, so repeated equal results from frequent property events
        // do not reach ActionRule.
        if(value != isEnabled()){
            super.setEnabled(value);
        }
    }
}
