package com.nokia.em.poseidon.snapshot.controller.snapshotsaving;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.services.snapshot.SnapshotInfo;
import com.nokia.em.poseidon.services.snapshot.SnapshotSaveTask;
import com.nokia.em.poseidon.snapshot.view.listener.request.object.SnapshotRequest;

import java.net.MalformedURLException;
import java.util.List;

/**
 * <p>
 * Handles requests coming from the GUI.
 * </p>
 */
public class SnapshotSaverImpl implements SnapshotSaver {
	
	private SnapshotSaveTask snapshotService;

	/** When set, saving with items flips the controller tracking flag */
	public static boolean toggleTracking;
	
	public SnapshotSaverImpl() {
		snapshotService = (SnapshotSaveTask) PoseidonRuntime.getInstance().getService(SnapshotSaveTask.class);
	}
	
	/**
	 * <p>
	 * User has decided to save snapshot. Save requested snapshot.
	 * </p>
	 * 
	 * @param request	request object for snapshot
	 * @param items		list of selected items for snapshot
	 */
	@Override
	public void saveSnapshotWithItems(SnapshotRequest request, List<SnapshotInfo> items) throws MalformedURLException {
		snapshotService.saveSnapshot(request.getType(), request.getFile(), request.getLabel(), items);
		if (toggleTracking) {
			BaseController.trackingEnabled = !BaseController.trackingEnabled;
		}
	}

	/**
	 * <p>
	 * User has decided to save snapshot. Save requested snapshot without items.
	 * </p>
	 * 
	 * @param request	request object for snapshot
	 */
	@Override
	public void saveSnapshot(SnapshotRequest request) throws MalformedURLException {
		snapshotService.saveSnapshot(request.getType(), request.getFile(), request.getLabel());
		if (BaseController.trackingEnabled) {
			toggleTracking = !toggleTracking;
		}
	}

	/**
	 * <p>
	 * User (or some other entity) requested for ongoing snapshot to be aborted.
	 * </p>
	 */	
	@Override
	public void cancelSnapshot() {
		snapshotService.cancel();
	}

	/**
	 * <p>
	 * Returns true is there is an ongoing snapshot.
	 * </p>
	 */	
	@Override
	public boolean isSnapshotOngoing() {
		return snapshotService.isSnapshotOngoing();
	}

}
