/*
 * Log-level-only variant of the snapshot handler. fetchData asks the service for the data log
 * level. Both update methods fill only the log-level part of the snapshot, from a listener future
 * or from the service. saveDataToFile writes only that part.
 */
package com.nokia.em.bts.common.faultlog.snapshot.fetchdatahandler;

import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsOnlineService;
import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsService;
import com.nokia.em.bts.common.faultlog.snapshot.BTSLogSettingsSnapshotSaver;

import java.util.concurrent.ExecutionException;

public class BTSLogSettingsToFetchLogDataSnapshotHandler implements
        BTSLogSettingsFetchDataHandler {

    @Override
    public void fetchData(BTSLogSettingsSnapshotSaver sh,
            BTSLogSettingsService scenario) {
        scenario.fetchFromBTSDataLogLevel();
    }

    @Override
    public void updateSnapshotWithBTSData(BTSLogSettingsSnapshotSaver sh) {
        try {
            // get() blocks until the listener's future completes. If the wait is interrupted or
            // the future failed, the error is logged and the snapshot's log level is left as it
            // was.
            sh.updateSnapshotDataforDataLogLevel(sh.getServiceListener()
                    .getFutureLogDataLevelData().get());
        } catch (InterruptedException e) {
            sh.getMyLogger().error(
                    "Interrupted Exception was encountered ", e);
        } catch (ExecutionException e) {
            sh.getMyLogger().error(
                    "Execution Exception was encountered ", e);
        }
    }

    @Override
    public boolean saveDataToFile(BTSLogSettingsSnapshotSaver sh,
            String savedFileUrl) {
        // The result is just the log-level save outcome, because this handler adds no
        // fault-diagnosis data.
        return sh.saveLogLevelData(savedFileUrl);
    }

    @Override
    public void updateSnapshotWithServiceData(BTSLogSettingsSnapshotSaver sh,
            BTSLogSettingsService svcScenario) {
        sh.updateSnapshotDataforDataLogLevel(svcScenario
                .getLogSettingsLogDataLevelData());
    }

    /**
     * Does nothing, so using this handler never touches the online service's fault trigger.
     */
    @Override
    public void updateFaultTempTrigger(
            BTSLogSettingsOnlineService btsLogSettings) {
        /*Nothing to update*/
        
    }
}
