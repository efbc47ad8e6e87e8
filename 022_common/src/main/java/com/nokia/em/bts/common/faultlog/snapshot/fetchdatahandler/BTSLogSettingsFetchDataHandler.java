package com.nokia.em.bts.common.faultlog.snapshot.fetchdatahandler;

import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsOnlineService;
import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsService;
import com.nokia.em.bts.common.faultlog.snapshot.BTSLogSettingsSnapshotSaver;

/**
 * Interface class for deciding which data to fetch from BTS in order to save it
 * to the snapshot
 * 
 */
public interface BTSLogSettingsFetchDataHandler {

    /**
     * 
     * @param sh - {@link BTSLogSettingsSnapshotSaver}
     * @param scenario - {@link BTSLogSettingsService}
     */
    public void fetchData(BTSLogSettingsSnapshotSaver sh,
            BTSLogSettingsService scenario);

    /**
     * Update all data from BTS in the snapshot saver.
     * 
     * @param sh - {@link BTSLogSettingsSnapshotSaver}
     */
    public void updateSnapshotWithBTSData(BTSLogSettingsSnapshotSaver sh);

    /**
     * Update all data which is supposed to be fetched when connection to BTS is
     * not established.
     * 
     * @param bts - {@link BTSLogSettingsSnapshotSaver}
     * @param svc - {@link BTSLogSettingsService}
     */
    public void updateSnapshotWithServiceData(BTSLogSettingsSnapshotSaver bts,
            BTSLogSettingsService svc);

    /**
     * Save the data to an external file.
     * 
     * @param sh - {@link BTSLogSettingsSnapshotSaver}
     * @param savedFileUrl - {@link String}
     * @return true if all data was saved
     */
    public boolean saveDataToFile(BTSLogSettingsSnapshotSaver sh,
            String savedFileUrl);
    
    
    /**
     * Update the BTSlogsettings with latest faultTrigger data
     * @param btsLogSettings
     */

    public void updateFaultTempTrigger(BTSLogSettingsOnlineService btsLogSettings);
}
