package com.nokia.em.bts.common.synchronisation.model;

import java.util.Map;

/**
 * Interface for TuneClockManuallyPanel to communicate with SyncSourceRefresher.
 *
 */
public interface SyncSourceListener {

    /**
     * Notifies GUI that subscription of SyncSource values is ready, and gives the list of current sync source values.
     *
     * @param isUncommissioned
     *        tells if BTS is uncommissioned or not.
     * @param coreModuleSyncInputList
     *        BTS CM Firmware List is saved in this CSV Format string (core1-gps;core1-smuc;core2-gps;core2-smuc)
     * @param syncSourceValuesMap
     *        The current synchronisation source value <Map>
     */
    public void onSubscribe(boolean isUncommissioned, String coreModuleSyncInputList,
            Map<String, String> syncSourceValuesMap);

    /**
     * Notifies GUI that synchronisation has changed, and gives the current synchronisation source.
     *
     * @param currentClockText
     *        Current synchronisation source name
     */
    public void onSynchronisationChange(String currentClockText);

    /**
     * Notifies GUI that sync source values has changed.
     *
     * @param syncSourceValuesMap
     *        The current synchronisation source values
     */
    public void onSyncSourceValueChange(Map<String, String> syncSourceValuesMap);
}
