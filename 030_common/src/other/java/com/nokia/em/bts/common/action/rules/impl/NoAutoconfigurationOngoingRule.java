/*
 * Disables an action while the autoconfiguration model reports running or the autoconnection
 * manager reports tracking. onModelChanged looks up both collaborators and observes them, and
 * update then re-evaluates the same condition on each notification.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AutoconfigurationAction;
import com.nokia.em.bts.common.action.impl.AutoconnectionParametersAction;
import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.autoconnect.AutoconfigurationModel;
import com.nokia.em.bts.common.autoconnect.AutoConnectManager;

import java.util.Observable;

/**
 * Rule for checking availability of an autoconfiguration action.
 */
public class NoAutoconfigurationOngoingRule extends AbstractHWModelRule {

    /**
     * Both fields are set in onModelChanged before this rule registers as an observer, so update
     * finds them assigned.
     */
    private AutoConnectManager autoconnectionParams = null;
    private AutoconfigurationModel autoconfigAction = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(final Observable o, final Object arg) {
        setEnabled(!autoconnectionParams.isTracking() && !autoconfigAction.isRunning());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onModelChanged() {
        autoconfigAction = (AutoconfigurationModel) ActionRegistry.lookup(AutoconfigurationAction.class);
        autoconfigAction.registerObserver(this);
        autoconnectionParams = (AutoConnectManager) ActionRegistry.lookup(AutoconnectionParametersAction.class);
        autoconnectionParams.registerObserver(this);
        // The state is evaluated right away, so it matches the current conditions without waiting
        // for a notification.
        setEnabled(!autoconnectionParams.isTracking() && !autoconfigAction.isRunning());
    }

}
