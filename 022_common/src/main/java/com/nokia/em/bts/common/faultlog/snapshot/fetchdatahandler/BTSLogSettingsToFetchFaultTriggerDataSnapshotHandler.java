/*
 * Gathers fault-trigger and data-log-level settings into a snapshot from two sources: futures on
 * the saver's service listener when fetching from the BTS, or the service's getters otherwise.
 * fetchData starts the BTS request, the two update methods fill both parts of the snapshot, and
 * saveDataToFile writes both parts to one path.
 */
package com.nokia.em.bts.common.faultlog.snapshot.fetchdatahandler;

import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsOnlineService;
import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsService;
import com.nokia.em.bts.common.faultlog.snapshot.BTSLogSettingsSnapshotSaver;

import java.util.concurrent.ExecutionException;

public class BTSLogSettingsToFetchFaultTriggerDataSnapshotHandler implements
        BTSLogSettingsFetchDataHandler {

    @Override
    public void fetchData(BTSLogSettingsSnapshotSaver sh2,
            BTSLogSettingsService scenario) {
        scenario.fetchFromBTSFaultTriggerAndValidity();
    }

    @Override
    public void updateSnapshotWithBTSData(BTSLogSettingsSnapshotSaver sh) {
        try {
            // get() blocks until each future completes. Both updates share one try block, so if
            // the fault-trigger wait fails or is interrupted, the log-level update is skipped as
            // well.
            sh.updateSnapshotDataForFaultTrigger(sh.getServiceListener()
                    .getFutureFaultTriggerData().get());
            sh.updateSnapshotDataforDataLogLevel(sh.getServiceListener()
                    .getFutureLogDataLevelData().get());
        } catch (InterruptedException e) {
            // Failures are only logged and the method returns normally, so the caller cannot tell
            // from it whether the snapshot changed.
            sh.getMyLogger().error(
                    "Interupted Exception was encountered ", e);
        } catch (ExecutionException e) {
            sh.getMyLogger().error(
                    "Execution Exception was encountered ", e);
        }
    }

    @Override
    public boolean saveDataToFile(BTSLogSettingsSnapshotSaver sh,
            String savedFileUrl) {
        // && short-circuits: when saveLogLevelData returns false, saveFaultDiagnosisData is never
        // called and the result is false.
        return sh.saveLogLevelData(savedFileUrl) && sh.saveFaultDiagnosisData(savedFileUrl);
    }

    @Override
    public void updateSnapshotWithServiceData(BTSLogSettingsSnapshotSaver sh,
            BTSLogSettingsService svcScenario) {

        // Same two setters as the BTS path, fed from the service's getters, with no blocking and
        // no exception handling.
        sh.updateSnapshotDataForFaultTrigger(svcScenario
                .getFaultTriggerData());
        sh.updateSnapshotDataforDataLogLevel(svcScenario
                .getLogSettingsLogDataLevelData());
    }

    @Override
    public void updateFaultTempTrigger(BTSLogSettingsOnlineService btsLogSettings) {
        // The log-data handler leaves this empty, so only this handler passes the call on to the
        // online service.
        btsLogSettings.updateFaultTempTrigger();        
    }
}
