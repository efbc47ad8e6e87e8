/*
 * Supplies the tilt settings base class with the RET page model's current settings and the
 * antennas of those settings. It also adds highlighting and selection of the cabinet's RAE units
 * that are related to the current tilt model.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RAEModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;

import java.util.ArrayList;
import java.util.List;

/**
 * EQ View implementation for RET settings
 */
public class RETSettingsEQView extends TiltSettingsEQView {

    /**
     * Constructor
     * @param pageModel Page model
     */
    public RETSettingsEQView(PageModel pageModel) {
        super(pageModel);
    }

    @Override
    protected RETSettings getCurrentRETSettings() {
        // This may return null, and the base class and getCurrentAntennas handle that case.
        return getPageModel().getCurrentRETSettings();
    }

    /**
     * Get Page model for RET settings disposition
     * @return RET settings page model
     */
    @Override
    public RETSettingsModel getPageModel() {
        // This override narrows the return type, so the page model given to the constructor must
        // be a RETSettingsModel.
        return (RETSettingsModel) super.getPageModel();
    }
    
    @Override
    protected List<AntennaModel> getCurrentAntennas() {
        if (getCurrentRETSettings() != null) {
            return getCurrentRETSettings().getAntennas();
        }
        
        // An empty list lets the base class loops over antennas and linked cells do nothing when
        // there are no current settings.
        return new ArrayList<AntennaModel>();
    }
    
    
    @Override
    protected void dohighlightModuleRae() {
    	// The base class calls this hook only after checking that the current settings and their
    	// tilt model are not null.
    	TiltModel currentModel = getCurrentRETSettings().getModel();
        if(currentModel != null && HWConstants.RAE.equals(currentModel.getType())) {
    		for (TiltModel rae : currentModel.getCabinetModel().getRAEModels()) {
    			// Each RAE in the cabinet is highlighted and selected only if the current model is
    			// commissioned to this BTS and its antennas are commissioned to that RAE.
    			if (currentModel.isCommissionedToThisBts() && ((RAEModel)currentModel).isAntennasCommissionedToRAEs((RAEModel)rae)) {
    				getEQView().showHighlighted(new int[]{rae.getId()});
    				getEQView().setSelectedEqObject(rae.getUnitId());
    			}
    		}
    	}
    }
    
}
