/*
 * Drives the equipment view for the EAC settings page: each update clears the view and, when the
 * page model names a unit under modification, highlights only that unit by its id.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;

/**
 * EACSettingsFHSEqView.
 */
public class EACSettingsFHSEqView extends PageEQView {
    /**
     * Constructor.
     * @param pageModel
     */
    public EACSettingsFHSEqView(PageModel pageModel) {
        super(pageModel);
    }
    
    /**
     * Update EQ view.
     */
    @Override
    public void updateEQView() {
        // Cleared first so a unit highlighted by an earlier update does not stay marked when no
        // unit is under modification.
        getEQView().clearAll();
        // Requires the page model passed to the constructor to be an EACSettingsModel; any other
        // type throws ClassCastException here.
        EACSettingsModel eacModel = (EACSettingsModel) getPageModel();
        UnitModel unit = eacModel.getUnitUnderModification();
        if (unit != null) {
            int[] highlight = {unit.getId() };
            getEQView().showHighlighted(highlight); 
        }
    }

}
