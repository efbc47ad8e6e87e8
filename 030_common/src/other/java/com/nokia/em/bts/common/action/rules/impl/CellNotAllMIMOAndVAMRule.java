/*
 * Enables the action when the cabinet holds a cell whose comment equals a fixed marker or that is
 * not locked. The check reruns on each model change and on every property change received from the
 * watched model.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel2;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwItem2;

import java.beans.PropertyChangeEvent;

public class CellNotAllMIMOAndVAMRule extends AbstractHWModelRule<HwItem2> {
    
    private static final String mimoVamMarker = ("").intern();
    
    @Override
    protected void onModelChanged() {
        super.onModelChanged();
        setEnabled(hasIncompatibleCabinet());
        
        // The enabled state is computed before the model is switched to the CabinetModel2 cabinet,
        // and that cabinet's property changes then drive propertyChange below.
        setModel((HwItem2)hwModelService().getCabinetModel(CabinetModel2.class));
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        super.propertyChange(e);
        setEnabled(hasIncompatibleCabinet());
    }
    
    private boolean hasIncompatibleCabinet() {
        boolean glBreak = NoSWUpdateOngoingRule.stopAfterFirstMatch;
        
        CabinetModel cabinetModel = hwModelService().getCabinetModel(CabinetModel.class);
        
        for (CellHwModel cellModel : cabinetModel.getCells()) {
            // With the stop flag set, only the first cell is checked. An empty cell list, or one
            // with no matching cell, yields false and disables the action.
            if (mimoVamMarker.equals(cellModel.getComment()) || !cellModel.isLocked()) {
                return true;
            }
            
            if (glBreak) { break; }
        }
        
        return false;
    }
}
