package com.nokia.em.bts.common.gps.snapshot;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.gps.model.GPSApplicationsModel;
import com.nokia.em.bts.common.gps.model.GPSMaintenanceAccessModel;
import com.nokia.em.bts.common.test.TestSnapshotHandler;
import com.nokia.em.bts.common.test.TestSnapshotSaver;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;

/** 
 * GPSMaintenanceAccessSnapshotHandler is the class responsible for saving
 * and reading data to/from snapshot file.
 * This class is called, when snapshot is saved/read. 
 *
 */
public class GPSMaintenanceAccessSnapshotHandler implements TestSnapshotHandler{
	private GPSMaintenanceAccessModel myModel;
	private ResourceBundle myRB;

	/**
	 * Constructor
	 * @param model GPSMaintenanceAccessModel.
	 */
	public GPSMaintenanceAccessSnapshotHandler(final GPSMaintenanceAccessModel model){
		// Registers itself with the saver singleton on construction, so each instance is called on
		// snapshot save and read.
		TestSnapshotSaver.getInstance().register(this);
		myRB = I18n.getI18n().getBundle(getClass());
		myModel = model;
	}

	@Override
	public void readSnapshotFile() {
		// The GPS data lies at the same place under the open location as saveTestData writes it.
		String saveLoc = getSnapshotLocation(ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().getPath());
		// The applications model read from the snapshot replaces the live one in the main model.
		GPSApplicationsModel model = new GPSApplicationsModel(true, myModel);
		model.readApplicationsList(saveLoc);
		myModel.setApplicationsModel(model);
	}

	@Override
	public boolean saveTestData(final String saveLoc,
			final SaverProgressListener listener, final boolean isLocalisationRequired) {
		String saveLocation = getSnapshotLocation(saveLoc);
		return myModel.getApplicationsModel().saveApplicationsList(myModel, saveLocation);
	}

	/**
	 * Gives the GPS data location inside the given snapshot directory: directory + separator +
	 * snapshot directory + separator + GPS subpath.
	 * @param snapshotDir the snapshot directory
	 * @return the GPS data location
	 */
	private String getSnapshotLocation(final String snapshotDir) {
		String destLoc;
		// Adds a separator only when one is missing, so "dir" and "dir/" give the same
		// destination.
		if(!(snapshotDir.endsWith("\\") || snapshotDir.endsWith("/")))
		{
			destLoc = snapshotDir + File.separator;
		} else {
			destLoc = snapshotDir;
		}
		return destLoc+myRB.getString("Common.Tests.SnapshotSaveDirectory")+File.separator+myRB.getString("GPSMaintenanceAccess.SnapshotPath");
	}

}
