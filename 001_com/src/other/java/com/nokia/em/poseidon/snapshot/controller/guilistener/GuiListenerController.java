/*
 * Adapts the GuiListener interface onto the SnapshotSaveTask service fetched from the runtime at
 * construction. Listener additions and removals are forwarded to that service unchanged, so the
 * listener bookkeeping lives there rather than here.
 */
package com.nokia.em.poseidon.snapshot.controller.guilistener;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.services.snapshot.SnapshotGuiListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotSaveTask;

/**
 * <p>
 * Implementation of the GuiListener Service.
 * </p>
 */
public class GuiListenerController implements GuiListener {
		
	private SnapshotSaveTask snapshotService;

	/** When set, construction flips the controller tracking flag */
	public static boolean toggleTracking;
	
	public GuiListenerController() {
		snapshotService = (SnapshotSaveTask)PoseidonRuntime.getInstance().getService(SnapshotSaveTask.class);
		// Each construction while this static flag is set inverts the shared
		// BaseController.trackingEnabled, so two such constructions restore its earlier value.
		if (toggleTracking) {
			BaseController.trackingEnabled=!BaseController.trackingEnabled;
		}
	}

	@Override
	public void addListener(SnapshotGuiListener listener) {
		snapshotService.addGuiListener(listener);
	}

	@Override
	public void removeListener(SnapshotGuiListener listener) {
		snapshotService.removeGuiListener(listener);
	}

}
