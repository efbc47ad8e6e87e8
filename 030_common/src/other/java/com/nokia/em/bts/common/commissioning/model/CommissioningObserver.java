/*
 * Callbacks for an SCF item added to or removed from a commissioning model.
 */
package com.nokia.em.bts.common.commissioning.model;

public interface CommissioningObserver {

    /**
     * Implicitly static and final, so every implementer shares this one translator bundle.
     */
    com.nokia.em.poseidon.frameworks.i18n.Translator translator = com.nokia.em.poseidon.frameworks.i18n.TranslationManager
            .getInstance().getBundle(CommissioningObserver.class);

    void onScfAdded(com.nokia.em.bts.common.commissioning.scf.ScfItem data, CommissioningModel3 model);

    void onScfRemoved(com.nokia.em.bts.common.commissioning.scf.ScfItem data, CommissioningModel3 model);
}
