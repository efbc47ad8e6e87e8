/*
 * Declares how a commissioning module's changes are applied to, or reverted from, a Commissionable
 * while a ModuleView is involved.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.scf.Commissionable;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

/**
 * Controller for commissioning modules.
 *
 */
public interface ModuleController {

    /**
     * Interface fields are implicitly static and final, so one translator is fetched when the
     * interface initialises and is shared by every implementation.
     */
    Translator messages = TranslatorFactory.getInstance().getTranslator(ModuleController.class);

    public void applyModule(Commissionable commisionable, ModuleView view);

    public void revertModule(Commissionable commsionable, ModuleView view);
    
}
