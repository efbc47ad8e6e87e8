/*
 * Enables an action while at least one cell in the cabinet has an RF model. It computes the state
 * at HW model creation, then listens to the cabinet and to each of its cells. Every property
 * change re-evaluates the state after the parent rule has handled it.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;

import java.beans.PropertyChangeEvent;

/**
 * Enabled when at least one cell in the cabinet has RF modules.
 */
public class CellNotCommissionedRule extends AbstractHWModelRule {

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.action.rules.AbstractHWModelRule#doHwModelCreated()
     */
    @Override
    protected void doHwModelCreated() {
        super.doHwModelCreated();
        // The state is computed before the listeners are attached, so it is correct even if no
        // property change ever arrives.
        setEnabled(hasActiveCell());
        listenToProperties();
    }
    /**
     * Add listener to property changes
     */
    protected void listenToProperties() {
        // The cabinet becomes the object model before listenProperties, so the parent's listening
        // works on this cabinet.
        AbstractCabinetModel cabinet = getHWModelService().getCabinetModel(AbstractCabinetModel.class);
        this.setObjectModel(cabinet);
        listenProperties();
        for (AbstractCellModel cell : cabinet.getCells()) {
            // Removing before adding lets a repeated call re-register on each cell, including
            // cells added since the last call.
            cell.removePropertyChangeListener(this);
            cell.addPropertyChangeListener(this);
        }
    }
    /**
     * Handle property change
     * @see com.nokia.em.bts.common.action.rules.AbstractHWModelRule#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        setEnabled(hasActiveCell());

    }

    /**
     * A cell counts as active when its RF model collection yields at least one element. With no
     * cells, or only cells without RF models, the result is false.
     */
    private boolean hasActiveCell() {
        AbstractCabinetModel cabinet = getHWModelService().getCabinetModel(AbstractCabinetModel.class);
        for (AbstractCellModel cell : cabinet.getCells()) {
            if (cell.getRFModels().iterator().hasNext()) {
                return true;
            }
        }
        return false;
    }
}
