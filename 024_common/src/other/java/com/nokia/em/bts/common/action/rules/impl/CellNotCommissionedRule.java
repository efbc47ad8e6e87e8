/*
 * Satisfied when any cabinet cell has at least one port assignment. It observes the cabinet and
 * each cell, and re-evaluates after every property change.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;

import java.beans.PropertyChangeEvent;

public class CellNotCommissionedRule extends AbstractHWModelRule {

    @Override
    protected void onModelCreated() {
        super.onModelCreated();

        setSatisfied(hasPortAssignments());
        registerCellListeners();
    }

    /**
     * Protected, so subclasses can replace how cell listeners are attached. The cabinet becomes
     * the observed model with an empty list of observed properties.
     */
    protected void registerCellListeners() {
        CabinetModel model = hwModelService().getCabinetModel(CabinetModel.class);
        setModel(model);
        setObservedProperties(new String[0]);

        for (CellModel cell : model.getCells()) {
            // Detaching first keeps repeated calls from registering this rule twice on the same
            // cell.
            cell.removeListener(this);
            cell.addListener(this);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);

        setSatisfied(hasPortAssignments());
    }

    private boolean hasPortAssignments() {
        for (CellModel cell : hwModelService().getCabinetModel(CabinetModel.class).getCells()) {
            // Checks only whether the iterator has a first element, so the assignments are never
            // counted.
            if (cell.getPortAssignments().iterator().hasNext()) {
                return true;
            }
        }

        return false;
    }
}
