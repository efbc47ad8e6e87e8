/*
 * Feeds the tilt view base with the RET page's current settings and their antennas, so the base
 * can highlight the tilt unit, those antennas and their linked cells.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;

import java.util.ArrayList;
import java.util.List;

public class RETSettingsEQView extends TiltSettingsEQView {
    
    public RETSettingsEQView(PageModel model) {
        super(model);
    }

    @Override
    protected RETSettings getCurrentRETSettings() {
        // Uses the narrowed getPageModel, so the page model must be a RETSettingsModel.
        return getPageModel().getCurrentRETSettings();
    }
    
    @Override
    public RETSettingsModel getPageModel() {
        return (RETSettingsModel) super.getPageModel();
    }
    
    @Override
    protected List<AntennaModel> getCurrentAntennas() {
        // With no current settings an empty list is returned, so the base's antenna and cell loops
        // do nothing.
        if (getCurrentRETSettings() != null) {
            return getCurrentRETSettings().getAntennas();
        }
        return new ArrayList<AntennaModel>();
    }

}
