package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * This rule listens to unitCreated & unitDestroyed
 * events of GPS units and enables/disables GPS configuration
 * if any GPS exist/not exist. A GPS listed in the cabinet model
 * that does not exist in hardware is taken as non-existent GPS.
 */
public class GPSAvailableRule extends AbstractHWModelRule {

	@Override
	protected void doHwModelCreated() {        
	    // The enabled state is computed before the cabinet model is set as the observed object, so
	    // it reflects the GPS list at creation time even if no unit event ever follows.
	    setEnabled(canEnable());
		setObjectModel(getHWModelService().getCabinetModel(AbstractCabinetModel.class));
		listenProperties("unitDestroyed", "unitCreated");
	}
	
	@Override
	public void hwStateChanged(ValidationResults result) {
	    setEnabled(canEnable());	    
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		// Only unit creation and destruction can change the GPS set; other property names are
		// ignored.
		if (evt.getPropertyName().equals("unitCreated") || evt.getPropertyName().equals("unitDestroyed")) {
		    setEnabled(canEnable());	    
		}
	}	
    
	/**
	 * returns true if any GPS exists else false.
	 */
	protected boolean canEnable() {
		return isAnyGPSExist();
	}
	
	/**
	 * 
	 * @return true if any GPS exist, otherwise false.
	 */
	public static boolean isAnyGPSExist() {
        // A null entry or a GPS that does not exist in hardware counts as absent, so an empty list
        // or a list of only such entries gives false.
        List<GPSModel> gpsModels = getHWModelService().getCabinetModel(AbstractCabinetModel.class).getGpsModels();
        for (GPSModel gpsModel : gpsModels) {
            if ((gpsModel != null) && gpsModel.exists()) {
            	return true;
            }
        }
		return false;
	}
}
