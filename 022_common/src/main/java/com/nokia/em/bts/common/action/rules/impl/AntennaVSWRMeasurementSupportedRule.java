/*
 * Keeps a VSWR measurement action enabled only while the site's cabinet has at least one used TX
 * antenna that supports VSWR measurement and whose owner is not shared by another master model.
 * doHwModelCreated must run first, since it sets the cabinet as the object model and subscribes to
 * the site model. After that, a HW validation result or any property change this rule hears reruns
 * the same check and updates the action.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

import java.beans.PropertyChangeEvent;

/**
 * Enable VSWR Measurement action for cabinets which supports VSWR Measurement
 * 
 */
public class AntennaVSWRMeasurementSupportedRule extends AbstractHWModelRule<ObjectModel> 
{
	private SiteModel mySiteModel;
	
	@Override
    protected void doHwModelCreated()
	{
		// The cabinet is stored as the rule's object model, and getCabinetModel casts it back; if
		// the site has no cabinet, the check later returns false.
		CabinetModel cabinet = getHWModelService().getSiteModel(SiteModel.class).getCabinet();
		setObjectModel((ObjectModel) cabinet);
        
        mySiteModel = getHWModelService().getSiteModel(SiteModel.class);
        // Site model changes reach propertyChange, which rechecks support.
        mySiteModel.addPropertyChangeListener(this); 
	}

    @Override
    public void hwStateChanged(ValidationResults result)
    {
        final boolean enabled;
        
        // With no cabinet, or a radio validation that is not OK, no listeners are attached, but
        // the action state is still recomputed below.
        if( getCabinetModel() != null ) {
            if( result.isResultOk(HWValidator.Keys.RADIO) ) {
                for( RFModel radio : getCabinetModel().getRFModels() ) {
                    // Removing before adding keeps repeated validation results from stacking
                    // registrations, provided spinOver(this) yields an equal listener each time.
                    radio.removePropertyChangeListener(CoreUtils.spinOver(this));
                    radio.addPropertyChangeListener(CoreUtils.spinOver(this));
                    for( AntennaModel antenna : radio.getAntennas() ) {
                        antenna.removePropertyChangeListener(CoreUtils.spinOver(this));
                        antenna.addPropertyChangeListener(CoreUtils.spinOver(this));
                    }
                }
            }
        }
        enabled = checkAntennaLineVSWRMeasurementSupported();
        setEnabled(enabled);
    }
	
    public boolean checkAntennaLineVSWRMeasurementSupported()
    {
        if (getCabinetModel() != null)
        {
            for( AntennaModel antenna : getCabinetModel().getUsedTxAntennas())
            {    
                // An antenna whose owner is shared by another master model is skipped even if it
                // supports VSWR, so a cabinet whose only such antennas are shared yields false.
                if (!antenna.getOwner().isSharedByAnotherMasterModel() &&
                    antenna.isVSWRMeasurementSupported())
                    return true;
            }
        }
        return false;
    }    
        
    @Override
    public void propertyChange(PropertyChangeEvent evt) 
    {
        setEnabled(checkAntennaLineVSWRMeasurementSupported());
    }
    
    private CabinetModel getCabinetModel() { return (CabinetModel)getObjectModel(); }
    
    /* 
     * Only passes the state on when it differs from the current one.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled != shouldActionBeEnabled()) {
        	super.setEnabled(enabled);
        }
    }
}
