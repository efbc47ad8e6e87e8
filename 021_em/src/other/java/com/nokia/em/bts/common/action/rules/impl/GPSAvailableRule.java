/*
 * Enables the action while the cabinet has a GPS model, rechecking whenever the cabinet reports a
 * unit created or destroyed.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;

import java.beans.PropertyChangeEvent;

/**
 * Rule to enable/disable Show GPS action.
 */
public class GPSAvailableRule extends AbstractHWModelRule {

    @Override
    protected void doHwModelCreated() {
        setEnabled(canEnable());
        // The object model must be set before listenProperties, which throws IllegalStateException
        // when none is set.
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
        // Looks the cabinet up from the service on each call rather than using the stored object
        // model, so the check works even before it is set.
        return null != getHWModelService().getCabinetModel(CabinetModel.class).getGPSModel();
    }
}
