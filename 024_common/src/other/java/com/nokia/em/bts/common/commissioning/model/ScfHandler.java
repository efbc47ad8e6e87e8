package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.scf.CommissioningTarget;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

public interface ScfHandler {
    ResourceBundle messages = I18n.getI18n().getBundle(ScfHandler.class);

    void applyScf(CommissioningTarget scf, CommissioningModel model);

    void revertScf(CommissioningTarget scf, CommissioningModel model);
}
