/*
 * Highlights the first index of the ModuleSettingsModel's index list in the equipment view,
 * refreshing the cabinet drawing before the highlight. An empty list leaves the view reset.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;

import java.util.List;

/**
 * ModuleSelectAction selects selected module.
 */
public class ModuleSelectAction extends EqUpdater {
    
    public ModuleSelectAction(CommissioningModel3 model) {
        super(model);
    }
    
    @Override
    public void update() {
        ModuleSettingsModel model = (ModuleSettingsModel) getModel();
        findEqInfo().resetView();
        List<Integer> ixs = model.getIndexes();
        
        if (!ixs.isEmpty()) {
            // refresh visualisation
            if (ixs.size() > 0) {
                ((EqCabinetView)findEqInfo()).getCabinet().refresh();
            }
            
            int[] ixsArray = new int[1];
            // Only element 0 is used; with indexes [4, 9], only 4 is highlighted and 9 is ignored.
            ixsArray[0] = ixs.get(0);
            
            // select
            findEqInfo().highlightObjects(ixsArray);
        }
    }
}
