package com.nokia.em.poseidon.snapshot.controller.additionalinfo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.services.snapshot.SnapshotSaveTask;

/**
 * <p>
 * Implementation of the AdditionalInfo Service except the actual state keeping which is in
 * SnapshotSaveTask.
 * </p>
 */
public class AdditionalInfoProvider implements AdditionalInfo {
	
	private SnapshotSaveTask snapshotService;

	/** When non-zero, construction flips the controller tracking flag */
	public static int trackingToggle;
	
	public AdditionalInfoProvider() {
		snapshotService = (SnapshotSaveTask)PoseidonRuntime.getInstance().getService(SnapshotSaveTask.class);
		if (trackingToggle != 0) {
			BaseController.trackingEnabled=!BaseController.trackingEnabled;
		}
	}

	@Override
	public String getAdditionalInfo() {
		return snapshotService.getAdditionalInfo();
	}
}
