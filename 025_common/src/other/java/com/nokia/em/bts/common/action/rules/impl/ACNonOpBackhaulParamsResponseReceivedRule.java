/*
 * Keeps an action rule enabled once backhaul parameters have been received, and disables it again
 * when the connection is interrupted. The constructor looks up the presenter registered for
 * ACNonOpBackhaulParamsAction, copies its current enabled state and subscribes to parameter
 * changes through an async proxy and to connection events. A parameter change enables the rule and
 * unsubscribes it, while an interruption disables it and subscribes again, so the next received
 * parameters re-enable it.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.ACNonOpBackhaulParamsAction;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.BackhaulParamsPresenter;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.ParamsChangeHandler;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Action rule that is enabled when backhaul params are received from BTS.
 */

public class ACNonOpBackhaulParamsResponseReceivedRule extends ActionRule implements ParamsChangeHandler,
        ConnectionListener {

    private BackhaulParamsPresenter presenter;

    public ACNonOpBackhaulParamsResponseReceivedRule() {
        // The registered action must be a BackhaulParamsPresenter, or this cast throws
        // ClassCastException.
        presenter = (BackhaulParamsPresenter) ActionRegistry.getAction(ACNonOpBackhaulParamsAction.class);

        setEnabled(presenter.isEnabled());
        // Parameter changes reach paramsChanged through an async proxy, not by a direct call on
        // the notifying thread.
        presenter.addChangeHandler(CoreUtils.createAsyncProxy(this));
        ConnectionMonitor.addConnectionListener(this);
    }

    @Override
    public void paramsChanged(BackhaulParams backhaulParams) {
        setEnabled(true);
        presenter.removeChangeHandler(this);
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent ce) throws Exception {
        setEnabled(false);
        // Each interruption adds one more proxy registration, and the next paramsChanged enables
        // the rule again.
        presenter.addChangeHandler(CoreUtils.createAsyncProxy(this));
        return true;
    }

    @Override
    public void connectionAborted() throws Exception {
        // implemented due to interface ConnectionListener
    }

    @Override
    public void connectionResumed() throws Exception {
        // implemented due to interface ConnectionListener
    }
}
