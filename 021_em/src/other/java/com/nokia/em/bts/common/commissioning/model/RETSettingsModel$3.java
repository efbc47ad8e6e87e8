/*
 * Links a combo box to the antenna that the current RET settings report as detected: reads that
 * antenna, and on selection stores it, tells the owning model, and fires a change for the current
 * RET.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;

class RETSettingsModel$3 implements ComboBoxItemSelector
{
    final RETSettingsModel settingsModel;

    RETSettingsModel$3(RETSettingsModel model)
    {
        settingsModel = model;
    }

	@Override
	public Object getSelectedItem()
    {  
    	return settingsModel.getCurrentRETSettings().getDetectedFromAntenna();
    }

    @Override
    public void setSelectedItem(Object anItem)
    {
    	settingsModel.getCurrentRETSettings().setDetectedFromAntenna((AntennaModel) anItem);
    	// The owning model is notified before the change event, so listeners see the model's
    	// reaction to the new detected antenna.
    	RETSettingsModel.detectedAntennaChanged(settingsModel);
    	settingsModel.firePartialDataChanged(settingsModel.getCurrentRETSettings());
    }
}
