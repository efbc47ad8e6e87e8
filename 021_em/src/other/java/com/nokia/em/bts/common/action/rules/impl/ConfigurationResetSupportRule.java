/*
 * Enables the configuration reset action from the state of the cabinet's BB models. At hardware
 * model creation the rule takes the cabinet as its object model, listens to its unit creation and
 * removal properties, and registers itself on each BB model. hwModelDestroyed removes those BB
 * listeners before the base cleanup runs. Every property change recomputes the enabled state.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * Checks that configuration reset is supported
 */
public class ConfigurationResetSupportRule extends AbstractHWModelRule<CabinetModel> {

    /**
     * Checks if configuration reset is supported and enables or disable action
     * accordingly
     *
     * {@inheritDoc}
     */
    @Override
    protected void doHwModelCreated() {

        setObjectModel(getHWModelService().getCabinetModel(CabinetModel.class));
        listenProperties("unitDestroyed", "unitCreated");

        // Listen to property events also from BBModels of the cabinet
        CabinetModel cabinet = getObjectModel();
        List<BBModel> bbModels = cabinet.getBBModels();
        for (BBModel bb : bbModels) {
            bb.addPropertyChangeListener(this);
        }

        // Runs after the listeners are in place, so the first state reflects the units present
        // now.
        updateEnabledState();
    }

    @Override
    public void hwModelDestroyed() {

        // Remove listeners registered from BB models
        CabinetModel cabinet = getObjectModel();
        List<BBModel> bbModels = cabinet.getBBModels();
        for (BBModel bb : bbModels) {
            bb.removePropertyChangeListener(this);
        }

        super.hwModelDestroyed();
    }

    private void updateEnabledState() {

        boolean enabled = false;

        CabinetModel cabinet = getObjectModel();
        List<BBModel> bbModels = cabinet.getBBModels();

        // With more than one BB model only the master decides. With exactly one, that unit
        // decides, and with none the action stays disabled. Example: two BB models and a null
        // master give false.
        BBModel masterBBModel = getObjectModel().getMasterBBModel();

        if (bbModels.size() > 1) {

            if (masterBBModel != null && masterBBModel.exists()
                && masterBBModel.isConfigurationResetSupported()) {
                enabled = true;
            }
        } else if (bbModels.size() == 1 && bbModels.get(0).exists()
            && bbModels.get(0).isConfigurationResetSupported()) {
            enabled = true;
        }

        setEnabled(enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        updateEnabledState();
    }
}
