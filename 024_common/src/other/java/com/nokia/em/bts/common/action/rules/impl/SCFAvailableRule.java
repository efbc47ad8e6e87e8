/*
 * Follows SCF delivery and connection events to decide whether an accepted SCF is available. It
 * starts unsatisfied, subscribes to the SCF receiver and binds itself through ComponentBinder. A
 * successful delivery makes it satisfied, while a failed delivery or a resumed connection clears
 * it, so a new delivery is needed after a reconnect.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ComponentBinder;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfDeliveryListener;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlParser;
import com.nokia.em.poseidon.services.ui.action.UiActionRule;

import java.io.File;

/**
 * Rule that becomes satisfied when an accepted SCF has been delivered.
 */
public class SCFAvailableRule extends UiActionRule implements ScfDeliveryListener, ConnectionListener {

    private static final String scfName = "";

    public SCFAvailableRule() {
        setSatisfied(false);
        // The receiver service is used without a null check, so it must be registered before this
        // rule is built.
        SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        receiver.addSCFDeliveryListener(this);
        ComponentBinder.bind(this);
    }

    @Override
    public boolean acceptsSCF(String scfName) {
        // A name is accepted on an exact match with the constant or when it contains
        // SCFConstants.PREFIX anywhere; a null name throws here, because equals returns false and
        // indexOf is then called on null.
        return SCFAvailableRule.scfName.equals(scfName) || scfName.indexOf(SCFConstants.PREFIX) > -1;
    }

    @Override
    public void nonRAMLFileDelivered(File file, String s) {
    }

    @Override
    public void scfDelivered(RamlParser ramlParser, String s) {
        setSatisfied(true);
    }

    @Override
    public void scfDeliveryFailed(String s) {
        setSatisfied(false);
    }

    @Override
    public void scfDeliveryStarted() {
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent aConnectionEvent) throws Exception {
        // Returns true for every interruption without changing the state.
        return true;
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    @Override
    public void connectionResumed() throws Exception {
        setSatisfied(false);
    }
}
