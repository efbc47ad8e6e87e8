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
 * Checking if one or more of the used TX antennas supports Antenna VSWR Measurement.
 * If no antenna supports it, Antenna VSWR Measurement is disabled.
 * If more than one Radio with antennas exists, it is enabled if any of the
 * antennas supports it.
 */

public class AntennaVSWRMeasurementSupportedRule extends AbstractHWModelRule<ObjectModel>
{

	private SiteModel mySiteModel;

	/**
	 * Uses the cabinet of the site model and listens to site model changes.
	 */
	protected void doHwModelCreated()
	{
		CabinetModel cabinetModel = getHWModelService().getSiteModel( SiteModel.class ).getCabinet();
		
		setObjectModel(cabinetModel);

       mySiteModel=getHWModelService().getSiteModel(SiteModel.class);

        mySiteModel.addPropertyChangeListener(this);

	}

	public void hwStateChanged( ValidationResults validationResults )
	{


    // Listeners are only attached once radio validation passes; the enabled state is still
    // recomputed below either way.
    if (getCabinetModel()!=null && validationResults.isResultOk(HWValidator.Keys.RADIO))
    {
        for (RFModel rfmodel : getCabinetModel().getRFModels())
        {
            // Removing before adding keeps one registration per model when this runs again, so
            // each property change triggers only one recheck.
            rfmodel.removePropertyChangeListener(CoreUtils.spinOver(this));
            rfmodel.addPropertyChangeListener(CoreUtils.spinOver(this));

            for (AntennaModel antennaModel : rfmodel.getAntennas())
            {
                // Antennas are re-registered on every run as well, so antennas added since the
                // last validation start being observed too.
                antennaModel.removePropertyChangeListener(CoreUtils.spinOver(this));
                antennaModel.addPropertyChangeListener(CoreUtils.spinOver(this));
            }
        }

    }
    setEnabled(checkAntennaLineVSWRMeasurementSupported());
	}

    public boolean checkAntennaLineVSWRMeasurementSupported()   {

            // With no cabinet set there are no antennas to check, so the rule reports unsupported.
            if (getCabinetModel() != null)  {

                    for(AntennaModel antennamodel:  getCabinetModel().getUsedTxAntennas()) {


                        // One supporting used TX antenna is enough; antennas of all radios are
                        // checked together.
                        if(antennamodel.isVSWRMeasurementSupported()){
                            return true;
                        }

                    }

            }
            return false;

        }
	
	public void propertyChange( PropertyChangeEvent evt )
	{

    	// Any change on the site, a radio or an antenna triggers a full recheck instead of looking
    	// at the event.
    	setEnabled(checkAntennaLineVSWRMeasurementSupported());
  }

    private CabinetModel getCabinetModel()  {
        return  (CabinetModel) getObjectModel();
    }
	
	/**
	 * Only passes on a change of the enabled state.
	 */
	@Override
	public void setEnabled( boolean enabled )
	{
		// A value equal to the current state is dropped, so repeated rechecks don't repeat the
		// state change.
		if ( enabled != shouldActionBeEnabled() ) {
			super.setEnabled( enabled );
		}
	}
	
}
