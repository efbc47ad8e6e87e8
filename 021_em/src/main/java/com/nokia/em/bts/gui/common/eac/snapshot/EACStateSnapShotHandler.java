/*
 * Snapshot handler for an EACStatusController that only supplies its snapshot file name from
 * resources.
 */
package com.nokia.em.bts.gui.common.eac.snapshot;

import com.nokia.em.bts.gui.common.eac.controller.EACStatusController;

public class EACStateSnapShotHandler extends EACSnapshotHandler{

	public EACStateSnapShotHandler(EACStatusController controller) {
		super(controller);
	}
	
	public String getSnapshotFileName(){
		return myRB.getString("EACStatus.SnapshotSaveFilename");
	}
	
}
