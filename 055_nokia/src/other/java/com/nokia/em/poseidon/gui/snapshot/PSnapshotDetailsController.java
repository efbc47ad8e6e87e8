/*
 * Builds the details dialog for the snapshot that the service currently holds. Before creating the
 * view on the main frame, it stamps that snapshot info with the running version and build. If
 * there is no info, the view shows a no-information message and the controller destroys itself
 * instead of becoming visible.
 */
package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.services.ui.UserInterface;

import javax.swing.JFrame;

public class PSnapshotDetailsController extends PSnapshotController {
	
	/**
	 *	Creates a PSnapshotDetails dialog, which shows details about specified snapshot.
	 */
	public PSnapshotDetailsController(){
		myLogger.debug("Snapshot details controller initialized.");
		SnapshotInfo info = myService.getSnapshotInfo();
		if (info != null) {
			// Joins the two runtime properties as "version (build)"; for example, 2.1 and 45 give
			// "2.1 (45)".
			info.setOpeningVersion((String) PoseidonRuntime.getRuntime().getRuntimeProperty("version") + 
					" (" + (String) PoseidonRuntime.getRuntime().getRuntimeProperty("build") + ")");
		}
		
		JFrame mainFrame = (PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame();
		
		setView(new PSnapshotDetailsView(this, mainFrame, info));
		// The view is still created with null info so it can report the message, but the early
		// return keeps setVisible from running.
		if (info == null) {
			((PSnapshotDetailsView) getView()).showMessage(PSnapshotController.ErrorType.NO_INFORMATION);
			destroy();
			return;
			
		}
		setVisible(true);
	}
}
