/*
 * Disables an action while any selected cabinet cell has at least one band. It listens to every
 * selected cell so that the result stays current. Evaluation computes the state first and then
 * registers the listeners, and later property changes redo the band scan.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.CellModelBase;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;

public class CellNotCommissionedRule extends AbstractHWModelRule {
    /**
     * Binds the cabinet model and subscribes to the cells selected at this moment; cells selected
     * later are only picked up on the next evaluate.
     */
    protected void registerListeners() {

        CabinetType cabinetModel_l = getHwModelService().getCabinetModel(CabinetType.class);
        setModel(cabinetModel_l);
        notifyStates();
        for (final Iterator subUnits_l = cabinetModel_l.getSelections().iterator(); subUnits_l.hasNext();) {
            CellModelBase cellModel_l = (CellModelBase) subUnits_l.next();
            cellModel_l.bindConfig(this);
            cellModel_l.addListener(this);
        }
    }

    @Override
    protected void evaluate() {

        super.evaluate();
        setDisabled(hasCellLinks());
        registerListeners();
    }

    @Override
    public void propertyChange(PropertyChangeEvent p_evt) {

        super.propertyChange(p_evt);
        setDisabled(hasCellLinks());
    }

    private boolean hasCellLinks() {

        CabinetType model_l = getHwModelService().getCabinetModel(CabinetType.class);

        for (final Iterator cells_l = model_l.getSelections().iterator(); cells_l.hasNext();) {
            CellModelBase cellModel_l = (CellModelBase) cells_l.next();

            // Only checks for a first element of the band copy. If every selected cell has an
            // empty band copy, the action is enabled.
            if (cellModel_l.getBandsCopy().iterator().hasNext()) {
                return true;
            }
        }
        return false;
    }

}
