/*
 * Highlights the unit selected in the module settings page model and expands the operational
 * cabinet. When no unit is selected, the view is left cleared.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;

public class ModuleSettingsEqView extends PageEQView {

    /**
     * Create an instance of ModuleSettingsEqView
     * 
     * @param pageModel
     *            - page model
     */
    public ModuleSettingsEqView( PageModel pageModel) {
        super( pageModel);
    }

    @Override
    public void updateEQView() {
        ModuleSettingsModel pageModel = (ModuleSettingsModel) getPageModel();
        EQView eqView = getEQView();
        // Unlike the other page views, this method checks the view for null itself instead of
        // relying only on the base class check.
        if (eqView != null) {
            eqView.clearAll();
            UnitModel unit = pageModel.getSelectedUnit();
            if (unit != null) {
                int highlight = unit.getId();
                eqView.showHighlighted( new int[] {highlight});
                ((EqViewController)eqView).getOperationalCabinet().expandAll();
            }
             
        }

    }
}
