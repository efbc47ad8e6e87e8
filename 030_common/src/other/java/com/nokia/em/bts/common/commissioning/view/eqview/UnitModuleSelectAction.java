/*
 * Highlights the hardware unit of a CommissioningSettings2 model in the equipment view after
 * resetting it, then refreshes the cabinet drawing. With no unit, the view is only reset.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningSettings2;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;

/**
 * UnitModuleSelectAction highlights the hardware unit of the model.
 */
public class UnitModuleSelectAction extends EqUpdater {
    
    public UnitModuleSelectAction(CommissioningModel3 model) {
        super(model);
    }
    
    @Override
    public void update() {
        // The cast throws ClassCastException when the model given to the constructor is of another
        // type.
        CommissioningSettings2 model = (CommissioningSettings2) getModel();
        findEqInfo().resetView();
        HardwareUnit unit = model.getHardwareUnit();
        
        if (unit != null) {
            int[] ixs = new int[] { unit.getId() };
            findEqInfo().highlightObjects(ixs);
            
            // refresh visualisation
            if (ixs.length > 0) {
                ((EqCabinetView)findEqInfo()).getCabinet().refresh();
            }
        }
    }
}
