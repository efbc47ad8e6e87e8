package com.nokia.em.bts.common.eac.snapshot;

import com.nokia.em.bts.common.eac.controller.EACTestController;
import com.nokia.em.bts.common.test.TestSnapshotSaver;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;

import java.io.File;

import org.w3c.dom.Document;

/** 
 * Snapshot for EAC Test functionality
 * 
 * */
public class EACTestSnapshotHandler extends EACSnapshotHandler{
	
	/**
	 * 
	 * @param controller EACTestController
	 */

	public EACTestSnapshotHandler(EACTestController controller) {
		super(controller);
	}
	/**
	 *	Save EACTest related data to a snapshot file.
	 * @param doc
	 * @param dirPath
	 * @param progressListener
	 * @param addNewLine
	 * @return boolean true if data saving was successful
	 */
	@Override
	protected boolean saveData(Document doc, String dirPath, SaverProgressListener progressListener, boolean addNewLine){
		// The report is written only after the raw XML has been saved; if that fails, no report is
		// attempted.
		boolean saveRawDataOk = super.saveData(doc, dirPath, progressListener, addNewLine);
		if(!saveRawDataOk){
			return false;
		}else{
			//saving of raw data was ok, save report now.
			String eacTestFileName = dirPath + File.separator + myRB.getString("EACTest.SnapshotTestReportFilename");
			try {
				((EACTestController)myController).saveReportFile(eacTestFileName, false);
				return true;
			} catch (Exception ex) {
				progressListener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, addNewLine);
				myLogger.error("Failed to write information to " + myRB.getString("EACTest.SnapshotSaveFilename") + " file."+ ex);
				myLogger.debug("End saveData");
				return false;
			}
		}
	}

	/**
	 *   Snapshot file name is taken from the EACTest.SnapshotSaveFilename resource
	 */
    @Override
    public String getSnapshotFileName(){
    	return myRB.getString("EACTest.SnapshotSaveFilename");
    }
  
}
