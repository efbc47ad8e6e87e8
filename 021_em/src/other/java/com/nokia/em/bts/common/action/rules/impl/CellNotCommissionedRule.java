/*
 * Enables the action only while at least one cell of the cabinet has an RF model. The check runs
 * once when the hardware model is created and again on each property change delivered to the rule.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;

import java.beans.PropertyChangeEvent;

/**
 * Enables the action when some cell of the cabinet has radio models.
 */
public class CellNotCommissionedRule extends AbstractHWModelRule{

    @Override
    protected void doHwModelCreated() {
        super.doHwModelCreated();
        setEnabled(hasActiveCell());
        setObjectModel(getHWModelService().getCabinetModel(CabinetModel.class));
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        setEnabled(hasActiveCell());
    }

    /**
     * Fetches the cabinet from the service on every call rather than using the object model. An
     * empty cell list gives false.
     */
    private boolean hasActiveCell() {
        CabinetModel cabinet = getHWModelService().getCabinetModel(CabinetModel.class);
        for(CellModel cell : cabinet.getCells()){
            if(cell.getRFModels().iterator().hasNext()){
                return true;
            }
        }
        return false;
    }




}
