/*
 * Marks an action supported only when FactoryFlags.isRdMode() is true. It registers with the
 * connection hub at construction and re-reads the flag each time a connection activates;
 * deactivation leaves the supported state as it is.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.core.ConnectionHub;
import com.nokia.em.bts.common.core.ConnectionStateListener;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class RDModeRule extends ActionRule implements ConnectionStateListener {

    public RDModeRule() {
        ConnectionHub.getInstance().register(this);
    }

    @Override
    public void onActivated() {
        setSupported(FactoryFlags.isRdMode());
    }

    @Override
    public void onDeactivated() {
    }

}
