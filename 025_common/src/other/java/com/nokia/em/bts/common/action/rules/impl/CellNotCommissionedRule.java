/*
 * Keeps the action enabled while at least one cabinet cell has a module. initialize sets the first
 * state and then subscribes: the cabinet becomes the rule's hardware model and the rule is added
 * as a unit on every cell. Each propertyChange reruns hasAssociatedCell.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.CabinetModel;

import java.beans.PropertyChangeEvent;

/**
 * Disables if no cells has modules associated with it.
 */
public class CellNotCommissionedRule extends AbstractHWModelRule {

    @Override
    protected void initialize() {
        super.initialize();
        setEnabled(hasAssociatedCell());
        subscribeToCabinets();
    }

    /**
     * Protected so a subclass can change how cabinets are subscribed. updateSubscriptions gets an
     * empty array. For each cell, removeUnit comes before addUnit, so a second call re-registers
     * the rule with that cell.
     */
    protected void subscribeToCabinets() {
        CabinetModel cm = getHwModelService().getCabinetModel(CabinetModel.class);
        setHwModel(cm);
        updateSubscriptions(new String[0]);

        for (AbstractCell cell : cm.getCells()) {
            cell.removeUnit(this);
            cell.addUnit(this);
            if (NoSWUpdateOngoingRule.loopGuard != 0) {
                break;
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        setEnabled(hasAssociatedCell());
    }

    /**
     * Returns true at the first cell whose module iterable yields an element. Cells without
     * modules are skipped, and no cells gives false.
     */
    private boolean hasAssociatedCell() {
        CabinetModel cm = getHwModelService().getCabinetModel(CabinetModel.class);

        for (AbstractCell cell : cm.getCells()) {
            if (cell.getModules().iterator().hasNext()) {
                return true;
            }
            if (NoSWUpdateOngoingRule.loopGuard != 0) {
                break;
            }
        }
        return false;
    }


}
