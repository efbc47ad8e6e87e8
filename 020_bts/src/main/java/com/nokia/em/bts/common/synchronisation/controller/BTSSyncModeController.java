/*
 * Reports which synchronisation mode the BTS is in by delegating each of the three queries to the
 * model given through setModel, and answers false while no model is held.
 */
package com.nokia.em.bts.common.synchronisation.controller;

import com.nokia.em.bts.common.synchronisation.model.BTSSyncModeModel;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.util.Optional;

public class BTSSyncModeController extends ControllerBase {

	/**
	 * Stays empty until setModel is called; every mode query treats that state as false.
	 */
	private Optional<BTSSyncModeModel> mySyncModeModel = Optional.empty();

	public void setModel(BTSSyncModeModel syncModeModel) {
		// Passing null clears any model set earlier, so every query falls back to false again.
		mySyncModeModel = Optional.ofNullable(syncModeModel);
	}

	public boolean isPhaseSyncMode() {
		return mySyncModeModel
				.map(syncModeModel -> syncModeModel.isPhaseSyncMode())
				.orElse(false);
	}

	public boolean isFreqSyncMode() {
		return mySyncModeModel
				.map(syncModeModel -> syncModeModel.isFreqSyncMode())
				.orElse(false);
	}

	public boolean isLoosePhaseAndTimeSyncMode() {
		return mySyncModeModel
				.map(syncModeModel -> syncModeModel.isLoosePhaseAndTimeSyncMode())
				.orElse(false);
	}
}
