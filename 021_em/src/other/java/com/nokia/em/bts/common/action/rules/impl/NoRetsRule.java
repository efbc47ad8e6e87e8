/*
 * Enables RET related actions only while the cabinet has at least one tilt model, rechecking on
 * each unit created or destroyed event from the cabinet.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;

import java.beans.PropertyChangeEvent;

/**
 * Rule to disable actions related to RETs in systems without Rets support
 */
public class NoRetsRule extends AbstractHWModelRule {

    @Override
    protected void doHwModelCreated() {
        // Evaluated before the cabinet is stored, since canEnable fetches the cabinet from the
        // service itself; listening must come after setObjectModel or it throws
        // IllegalStateException.
        setEnabled(canEnable());
        setObjectModel(getHWModelService().getCabinetModel(CabinetModel.class));
        listenProperties("unitDestroyed", "unitCreated");
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("unitCreated")) {
            setEnabled(canEnable());
        } else if (evt.getPropertyName().equals("unitDestroyed")) {
            setEnabled(canEnable());
        }
    }

    private boolean canEnable() {
        return !getHWModelService().getCabinetModel(CabinetModel.class).getTiltModels().isEmpty();
    }
}
