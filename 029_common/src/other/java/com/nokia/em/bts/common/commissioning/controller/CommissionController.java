package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlValidator;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditor;

/**
 * Commissioning controller that gives access to RAML data.
 */
public interface CommissionController extends SettingsModel {
    /**
     * Returns the RAML item.
     *
     * @return RAML item.
     */
    RamlItem getRamlItem();

    /**
     * Returns the RAML validator.
     * @return RAML validator.
     */
    RamlValidator getValidator();

    /**
     * Returns the RAML editor.
     * @return RAML editor.
     */
    RamlEditor getRamlEditor();

    /**
     * Tells whether this controller is ready.
     */
    boolean isReady();
}
