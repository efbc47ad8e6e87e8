package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.validation.ValidationResult;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;

/**
 * Rule which enables or disables an VSWR measurement action based on if vswr is supported or not 
 */
public class AntennaVSWRSupportedRule extends AbstractHWModelRule<HwModel> {
    
    private AbstractSiteModel siteModel;
    
    
    /**
     * Initializes the rule by setting current hw model and listening the site model
     */
    @Override
    protected void initialize() {
        setHwModel((HwModel) getHwModelService().getSiteModel(SiteModel.class).getModel());
        siteModel = getHwModelService().getSiteModel(AbstractSiteModel.class);
        siteModel.addPropertyChangeListener(this);
    }

    @Override
    public void validationChanged(ValidationResult result) {
        if(getHwModel3() != null && result.affects(HWValidator.Area.RADIO)) {
            // re-register listeners on the antennas and their units
            for (AntennaParams antenna: getHwModel3().getAntennas()) {
                antenna.removePropertyChangeListener(CoreUtils.createAsyncProxy(this));
                antenna.addPropertyChangeListener(CoreUtils.createAsyncProxy(this));
                for (HardwareUnit hardwareUnit : antenna.getUnits()) {
                    hardwareUnit.removePropertyChangeListener(CoreUtils.createAsyncProxy(this));
                    hardwareUnit.addPropertyChangeListener(CoreUtils.createAsyncProxy(this));
                }
            } 
        }
        setEnabled(hasVswrAntenna());
    }
    
    /**
     * Checks if there is a unit not marked for remove that supports VSWR.
     * @return true if such a unit exists false otherwise
     */
    public boolean hasVswrAntenna() {
        if(getHwModel3() != null) {
            //loop through units.
            Iterator iterator = getHwModel3().getAllUnits().iterator();
            while (iterator.hasNext()) {
                HardwareUnit unit = (HardwareUnit) iterator.next();
                if(!unit.getParent().isMarkedForRemove() && (unit.isVswrSupported() || unit.getParent().isVswrMeasurable())) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        setEnabled(hasVswrAntenna());
    }

    private CabinetModel getHwModel3() {
        return (CabinetModel)getHwModel();
    }
    
    /**
     * Updates the state only when it changes
     * @param enabled new value for this rule
     */
    @Override
    public void setEnabled(boolean enabled) {
        //only changes are update to model
        if(enabled != isEnabled()) {
            super.setEnabled(enabled);
        }
    }
}
