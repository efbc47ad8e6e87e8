/*
 * Enables an action while any cell in the cabinet either has the MIMO type SingleTX or has VAM
 * disabled. The state is computed when the HW model is created and again on each property change
 * after the parent handles it.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;

import java.beans.PropertyChangeEvent;

/**
 * Enabled when not all cells in a cabinet are both MIMO enabled and VAM activated.
 */
public class CellNotAllMIMOAndVAMRule extends AbstractHWModelRule<ObjectModel> {

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.action.rules.AbstractHWModelRule#doHwModelCreated()
     */
    @Override
    protected void doHwModelCreated() {
        super.doHwModelCreated();
        // The state is evaluated before the cabinet is set as the object model; it reads the
        // cabinet through the HW model service, not through the object model.
        setEnabled(notAllMimoAndVAMEnabled());
        this.setObjectModel((ObjectModel) getHWModelService().getCabinetModel(CabinetModel.class));
    }
    /**
     * Handle property change
     * @see com.nokia.em.bts.common.action.rules.AbstractHWModelRule#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        setEnabled(notAllMimoAndVAMEnabled());

    }

    /**
     * Returns true at the first SingleTX or non-VAM cell. When every cell passes both checks, or
     * there are no cells, it returns false.
     */
    private boolean notAllMimoAndVAMEnabled() {
        AbstractCabinetModel cabinet = getHWModelService().getCabinetModel(AbstractCabinetModel.class);
        for (AbstractCellModel cell : cabinet.getCells()) {
            if ("SingleTX".equals(cell.getMimoTypeText()) || !cell.isVamEnabled()) {
                return true;
            }
        }
        return false;
    }
}
