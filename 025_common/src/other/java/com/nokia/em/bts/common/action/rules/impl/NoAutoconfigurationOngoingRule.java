/*
 * Enables the action only while the autoconnection controller has nothing pending and
 * autoconfiguration is not running. initialize fetches both controllers, listens on each and sets
 * the first state. Each update recomputes the state from both.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AutoconfigurationAction;
import com.nokia.em.bts.common.action.impl.AutoconnectionParametersAction;
import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.autoconnect.AutoConnectController;
import com.nokia.em.bts.common.autoconnect.AutoconfigurationModel;

import java.util.Observable;

public class NoAutoconfigurationOngoingRule extends AbstractHWModelRule {

	/**
	 * Both fields stay null until initialize runs, so update depends on initialize having been
	 * called first.
	 */
	private AutoConnectController autoconnectionParams = null;
	private AutoconfigurationModel autoconfigurationAction = null;

	@Override
	public void update(final Observable observable, final Object argument) {
		setEnabled(!autoconnectionParams.hasPending() && !autoconfigurationAction.isRunning());
	}

	@Override
	protected void initialize() {
		// The controller registered for AutoconfigurationAction is cast to AutoconfigurationModel.
		autoconfigurationAction = (AutoconfigurationModel) ActionRegistry.getController(AutoconfigurationAction.class);
		autoconfigurationAction.addListener(this);

		autoconnectionParams = getAutoconnectionParameters();
		autoconnectionParams.addListener(this);

		// Uses the same expression as update, so the state is correct before any notification
		// arrives.
		setEnabled(!autoconnectionParams.hasPending() && !autoconfigurationAction.isRunning());

	}

	/**
	 * A protected hook for obtaining the autoconnection controller. Subclasses may supply another
	 * one.
	 */
	protected AutoConnectController getAutoconnectionParameters() {
		return ActionRegistry.getController(AutoconnectionParametersAction.class);
	}
}
