/*
 * Clears the equipment view, then highlights the first id in the module settings page's
 * selected-module list and expands the operational cabinet. An empty list leaves the view cleared.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;

import java.util.List;

/**
 * Used for Module settings page
 *
 */
public class ModuleSettingsEqView extends PageEQView {
    
    public ModuleSettingsEqView(PageModel pageModel) {
        super(pageModel);
    }

    @Override
    public void updateEQView() {
        // Requires a ModuleSettingsModel; any other page model fails here.
        final ModuleSettingsModel pageModel = (ModuleSettingsModel) getPageModel();
        
        getEQView().clearAll();
        List<Integer> selectedModuleId = pageModel.getSelectedModuleIdList();
        if (!selectedModuleId.isEmpty()) {
            // Only the first id is shown: for a list [5, 7] only unit 5 is highlighted.
            int unitId = selectedModuleId.get(0).intValue();
            final int[] highlight = { unitId };
            getEQView().showHighlighted(highlight);
            if (selectedModuleId.size() > 0) {
                ((EqViewController) getEQView()).getOperationalCabinet().expandAll();
            }
        }
    }

}
