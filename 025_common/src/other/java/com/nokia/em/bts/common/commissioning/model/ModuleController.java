package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.scf.Commissionable;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

/**
 * Controller for commissioning modules.
 *
 */
public interface ModuleController {

    ResourceBundle messages = I18n.getI18n().getBundle(ModuleController.class);

    public void applyModule(Commissionable commisionable, ModuleView view);

    public void revertModule(Commissionable commsionable, ModuleView view);
    
}
