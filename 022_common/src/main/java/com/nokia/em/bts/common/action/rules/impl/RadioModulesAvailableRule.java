/*
 * Enables an action while the cabinet holds at least one existing radio model whose software state
 * is not 70. The state is computed when the hardware model is created, when the cabinet model
 * reports a unit being created or destroyed, and on every hardware state change.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * If Radio modules are available it will enable the action
 */
public class RadioModulesAvailableRule extends AbstractHWModelRule<ObjectModel> {

    @Override
    protected void doHwModelCreated() {
        // The state is computed right away. The cabinet then becomes the observed object, so the
        // creation or removal of a unit triggers a recheck.
        setEnabled(canEnable());
        setObjectModel(getHWModelService().getCabinetModel(AbstractCabinetModel.class));
        listenProperties("unitDestroyed", "unitCreated");
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // Property names other than these two leave the state unchanged.
        if (evt.getPropertyName().equals("unitCreated") || evt.getPropertyName().equals("unitDestroyed")) {
            setEnabled(canEnable());
        }
    }

    @Override
    public void hwStateChanged(ValidationResults result) {
        setEnabled(canEnable());
    }

    private boolean checkRFDetectedStatus() {
        final List<RFModel> radiosList = getHWModelService().getCabinetModel(AbstractCabinetModel.class)
                .getRFModels();
        // The loop stops at the first radio that qualifies. An empty list gives false, as does a
        // list in which every radio is missing or in the excluded state.
        for (RFModel radio : radiosList) {
            // SW state 70 is excluded from counting as a detected radio
            if (radio.exists() && radio.getSWState() != 70) {
                return true;
            }
        }
        return false;
    }

    private boolean canEnable() {
        return checkRFDetectedStatus();
    }
}
