/*
 * Opens the VSWR window. When the current model is idle, it drops the model and view and builds
 * new ones. While monitoring is started, or a start or stop is pending, it shows the existing pair
 * again.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

public class AntennaVSWRController extends ControllerBase{

	private AntennaVSWRView myVSWRView;

	private AntennaVSWRModel myVSWRModel;

	public void execute(){
		// The old monitor model's data-save status listener is removed before the model is
		// dropped.
		if (myVSWRModel != null && !myVSWRModel.isMonitoringOngoing()) {
			myVSWRModel.getAntennaVSWRMonitorModel().removeDataSaveStatusListener();
			myVSWRModel = null;
			myVSWRView = null;
			createView();
		} else if (myVSWRModel == null || myVSWRView == null) {
			createView();
		}
		
		setVisible(true);
	}

	private void createView() {
		myVSWRModel = new AntennaVSWRModel();
		myVSWRView = new AntennaVSWRView(this, myVSWRModel);
		setView(myVSWRView);
	}
}
