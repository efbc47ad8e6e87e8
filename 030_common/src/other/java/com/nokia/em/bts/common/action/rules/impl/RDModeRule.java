/*
 * Enables an action according to the factory RD-mode flag, read each time activation is reported.
 * Deactivation leaves the state as it is. The constructor registers with the broadcaster so that
 * activation callbacks reach this rule.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.core.Lifecycle;
import com.nokia.em.bts.common.core.ListenerBroadcaster;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.poseidon.services.ui.action.ActionBase;

/**
 * RD-mode rule.
 */
public class RDModeRule extends ActionBase implements Lifecycle {

    /**
     * Constructor.
     */
    public RDModeRule() {
        super();
        ListenerBroadcaster.getInstance().addListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivated() {
        setEnabledState(FactoryMode.isRdMode());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDeactivated() {
    }
}
