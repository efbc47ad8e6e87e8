package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;

import java.util.List;

/**
 * Action for a single module in the EQ view. The first unit of the module settings is shown as active.
 * 
 */
public class ModuleAction extends EQViewUpdater {

    public ModuleAction(CommissioningModel model) {
        super(model);
    }

    @Override
    public void update() {
        ModuleSettingsModel moduleModel = (ModuleSettingsModel) getModel();
        // first cleanup the EQView
        getEQView().clear();
        // first get the units of the module,
        List<Integer> units = moduleModel.getUnitIds();
        if (!units.isEmpty()) {
            int[] activeUnits = new int[] { units.get(0) };
            getEQView().activateUnits(activeUnits);
            if (units.size() > 0) {
                ((CabinetEQView) getEQView()).getCabinet().refresh();
            }
        }
    }
}
