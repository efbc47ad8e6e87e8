package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.HwDataModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;

/**
 * Action for a single unit in the EQ view. The selected unit of the hardware data model is shown as active.
 * 
 */
public class SingleUnitAction extends EQViewUpdater {

    public SingleUnitAction(CommissioningModel model) {
        super(model);
    }

    @Override
    public void update() {
        HwDataModel hwDataModel = (HwDataModel) getModel();
        // first cleanup the EQView
        getEQView().clear();
        // first get the selected unit,
        HwUnit unit = hwDataModel.getSelected();
        if (unit != null) {
            int[] activeUnits = new int[] { unit.getId() };
            getEQView().activateUnits(activeUnits);
            if (activeUnits.length > 0) {
                ((CabinetEQView) getEQView()).getCabinet().refresh();
            }
        }
    }

}
