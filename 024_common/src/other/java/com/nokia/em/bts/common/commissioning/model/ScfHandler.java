/*
 * Declares applying and reverting an SCF commissioning target against a commissioning model; the
 * shared messages bundle is looked up by this interface's class.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.scf.CommissioningTarget;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

public interface ScfHandler {
    MessageBundle messages = MessageBundleFactory.getInstance().getBundle(ScfHandler.class);

    void applyScf(CommissioningTarget scf, CommissioningModel model);

    void revertScf(CommissioningTarget scf, CommissioningModel model);
}
