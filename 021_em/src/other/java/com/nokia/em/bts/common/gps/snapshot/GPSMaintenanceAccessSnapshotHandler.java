/*
 * Reads and writes a maintenance access model's GPS applications list as part of test snapshots.
 * Both directions build the same file location: a base directory, a separator if the base lacks a
 * trailing slash or backslash, then two names from the resource bundle. The constructor registers
 * the handler with the snapshot saver.
 */
package com.nokia.em.bts.common.gps.snapshot;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.gps.model.GPSApplicationsModel;
import com.nokia.em.bts.common.gps.model.GPSMaintenanceAccessModel;
import com.nokia.em.bts.common.test.TestSnapshotHandler;
import com.nokia.em.bts.common.test.TestSnapshotSaver;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;

public class GPSMaintenanceAccessSnapshotHandler implements TestSnapshotHandler
{
    private GPSMaintenanceAccessModel myModel;
    private ResourceBundle            myRB;
    /**
     * Constructor.
     *
     * @param model The related model.
     */
    public GPSMaintenanceAccessSnapshotHandler(final GPSMaintenanceAccessModel model)
    {
        // Register
        TestSnapshotSaver.getInstance().register(this);
        // The bundle supplies the directory and file names used by both path builders.
        myRB = I18n.getI18n().getBundle(getClass());
        myModel = model;
    }

    /**
     * Reads the snapshot file.
     */
    @Override
    public void readSnapshotFile()
    {
        final StringBuffer filePath = new StringBuffer();
        final String openLocation = ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().getPath();
        filePath.append(openLocation);
        // A separator is added only when needed: base "snap" gets one appended, while "snap/" is
        // kept as is, so no separator is doubled.
        if (!openLocation.endsWith("\\") && !openLocation.endsWith("/")) {
            filePath.append(File.separator);
        }
        filePath.append(myRB.getString("Common.Tests.SnapshotSaveDirectory"));
        filePath.append(File.separator);
        filePath.append(myRB.getString("GPSMaintenanceAccess.SnapshotPath"));

        // The list from the snapshot goes into a fresh applications model, which replaces the
        // access model's current one, so later callers of getApplicationsModel see the snapshot
        // data.
        GPSApplicationsModel applicationsModel = new GPSApplicationsModel(true, myModel);
        applicationsModel.readApplicationsList(filePath.toString());
        myModel.setApplicationsModel(applicationsModel);
    }

    /**
     * Saves the test data file.
     *
     * @param applicationSavePath The application path.
     * @param sendingPanel The save progress listener.
     * @param silentMode The silent mode flag.
     * @return <tt>true</tt> if data was saved successfully, <tt>false</tt> otherwise.
     */
    @Override
    public boolean saveTestData(final String applicationSavePath, final SaverProgressListener sendingPanel, final boolean silentMode)
    {
        // Same path as in readSnapshotFile, but built from the given save path instead of the
        // snapshot open location.
        final StringBuffer filePath = new StringBuffer();
        filePath.append(applicationSavePath);
        if (!applicationSavePath.endsWith("\\") && !applicationSavePath.endsWith("/")) {
            filePath.append(File.separator);
        }
        filePath.append(myRB.getString("Common.Tests.SnapshotSaveDirectory"));
        filePath.append(File.separator);
        filePath.append(myRB.getString("GPSMaintenanceAccess.SnapshotPath"));

        return myModel.getApplicationsModel().saveApplicationsList(myModel, filePath.toString());
    }
}
