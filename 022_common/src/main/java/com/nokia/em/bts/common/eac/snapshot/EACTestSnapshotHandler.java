/*
 * Extends the inherited EAC snapshot save so that a test report text file is also written into the
 * snapshot folder. The report is written only after the inherited save returns true, and the
 * method returns true only if both steps succeed. The controller is cast to EACTestController when
 * the report is saved, so this handler must be built with that controller type.
 */
package com.nokia.em.bts.common.eac.snapshot;

import com.nokia.em.bts.common.eac.controller.EACTestController;
import com.nokia.em.bts.common.test.TestSnapshotSaver;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;

import java.io.File;

import org.w3c.dom.Document;

public class EACTestSnapshotHandler extends EACSnapshotHandler{

    private static final String EAC_REPORT_FILENAME = "EACTest.SnapshotTestReportFilename";


    public EACTestSnapshotHandler(EACTestController controller) {
        super(controller);
    }

    public String getSnapshotFileName() {
        return myRB.getString("EACTest.SnapshotSaveFilename");
    }

    @Override
    protected boolean saveData(Document doc, String snapshotURL, SaverProgressListener listener,
                               boolean isLocalisationRequired) {
        // If the inherited save fails, return false at once and write no report file.
        if( !super.saveData(doc, snapshotURL, listener, isLocalisationRequired) ) {
            return false;
        }

        // The report path is the snapshot folder, the platform separator and the bundle's file
        // name; for example, "snap" on Unix gives "snap/" followed by that name.
        String strTxtFile = (new StringBuilder()).append(snapshotURL).append(File.separator)
                                                 .append(myRB.getString(EAC_REPORT_FILENAME)).toString();

        try {
            ((EACTestController) myController).saveReportFile(strTxtFile,false);
        } catch (Exception ex) {
            // On failure, report the snapshot task to the listener with code 4, log the error and
            // return false.
            listener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, isLocalisationRequired);
            myLogger.error("Failed to write information to " + myRB.getString(EAC_REPORT_FILENAME) + " file." + ex);
            myLogger.debug("End saveData");
            return false;
        }
        return true;
    }

}
