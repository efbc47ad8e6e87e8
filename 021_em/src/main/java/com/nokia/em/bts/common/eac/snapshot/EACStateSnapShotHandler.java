package com.nokia.em.bts.common.eac.snapshot;

import com.nokia.em.bts.common.eac.controller.EACStatusController;

/** 
 * Class for handling EAC Status snapshot.
 * 
 * 
 * */

public class EACStateSnapShotHandler extends EACSnapshotHandler {
    
	
	/**
	 * 
	 * @param controller EACStatusController
	 */
    public EACStateSnapShotHandler(EACStatusController controller) {
        // The controller must be an EACStatusController, the one this snapshot is taken from.
        super(controller);
    }

   /**
    *   Snapshot file name is taken from the EACStatus.SnapshotSaveFilename resource
    */
    @Override
    public String getSnapshotFileName(){
    	// This status snapshot is both written to and read from the file named by this resource.
    	return myRB.getString("EACStatus.SnapshotSaveFilename");
    }
    
}
