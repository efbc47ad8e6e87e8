/*
 * Snapshot handler for an EACTestController that also saves the controller's test report beside
 * the XML snapshot in the same directory. The report is written only after the XML file is saved.
 * If either step fails, the handler reports status 4 and returns false.
 */
package com.nokia.em.bts.gui.common.eac.snapshot;

import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.gui.common.eac.controller.EACTestController;
import com.nokia.em.bts.gui.common.test.TestSnapshotSaver;

import java.io.File;

import org.w3c.dom.Document;

public class EACTestSnapshotHandler extends EACSnapshotHandler {

	
	public EACTestSnapshotHandler(EACTestController controller) {
		super(controller);
		
	}

	protected boolean saveData(Document doc, String fileDir,
			SaverProgressListener core, boolean overallCanceled) {

		if(!super.saveData(doc, fileDir, core, overallCanceled)){
			return false;
		}
		
		//report
		String filename = fileDir + File.separator + myRB.getString("EACTest.SnapshotTestReportFilename");

		// Catches every exception from writing the report, unlike the base saveData, which catches
		// only TransformerException.
		try {
			((EACTestController)myController).saveReportFile(filename, false);
			return true;
		} catch (Exception e) {
			core.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, overallCanceled);
			myLogger.error("Failed to write information to " 
	                + myRB.getString("EACTest.SnapshotSaveFilename") + " file." + e);
			myLogger.debug("End saveData");
			return false;
		}
	
	}
	
	public String getSnapshotFileName(){
		return myRB.getString("EACTest.SnapshotSaveFilename");
	}
}
