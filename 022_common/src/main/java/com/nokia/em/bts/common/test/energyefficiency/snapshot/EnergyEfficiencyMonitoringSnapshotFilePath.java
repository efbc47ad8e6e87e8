package com.nokia.em.bts.common.test.energyefficiency.snapshot;

import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * Where the Energy Efficiency Monitoring data lies in an opened snapshot.
 */
public final class EnergyEfficiencyMonitoringSnapshotFilePath {

    private static final ResourceBundle theRB = I18n.getI18n().getBundle(EnergyEfficiencyMonitoringSnapshotFilePath.class);

    private EnergyEfficiencyMonitoringSnapshotFilePath() {
    }

    /**
     * @param snapshotManager the snapshot manager with the opened snapshot
     * @return the path of the Energy Efficiency Monitoring file in the opened snapshot
     */
    public static String getEEMFilePathInSnapshot(SnapshotManager snapshotManager) {
        // The directory and file name come from the resource bundle and are joined with
        // CoreAsset.FILE_SEPARATOR. The snapshot must already be open.
        return snapshotManager.getSnapshotOpenLocation().getFile() + CoreAsset.FILE_SEPARATOR
                + theRB.getString("Snapshot_EnergyEfficiencyMonitoringDirectory") + CoreAsset.FILE_SEPARATOR
                + theRB.getString("Snapshot_EnergyEfficiencyMonitoringFileName");
    }
}
