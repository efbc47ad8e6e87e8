package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;

import java.util.List;
import java.util.Map;

/**
 * Service used to communicate with BTS Equipment and exchange log settings informations.
 * Update LoggingCategories list will be available using {@link #getLogCategoriesData()}
 * Modifying the list is done using DataModel ({@link #getFaultTriggerModel()} and {@link #getLogDataLevelModel()}).
 *
 */
public interface BTSLogSettingsService {

    /**
     * Uses scenarios to send Log data level values to the External System and validity
     * through {@link RadParamsListener}
     * NOT USED In snapshot mode, since we perform read only operations
     */
    void sendToBTSDataLogLevelAndValidity(LogDataLevelModel.Loglevel logLevel, LogDataLevelModel.Validity validity);

    /**
     * Uses scenarios to send log Fault Trigger Level values to the External System and validity
     * through {@link RadParamsListener}
     * NOT USED In snapshot mode, since we perform read only operations
     */
    void sendToBTSFaultTriggerAndValidity (int validity, Map<Long, Long> faultTriggerList);

    /**
     * Uses scenarios to send log Category Levels to the External System
     * through {@link LoggingCategoriesListener}
     * NOT USED In snapshot mode, since we perform read only operations
     */
    void sendToBTSLoggingCategories ();

    /**
     * Uses scenarios to retrieve log data level values from the External System
     * through {@link RadParamsListener}
     */
    void fetchFromBTSDataLogLevel ();

    /**
     * Uses scenarios to retrieve log Fault Trigger values from the External System
     * through {@link RadParamsListener}
     */
    void fetchFromBTSFaultTriggerAndValidity ();

    /**
     * Uses scenarios to retrieve log Category Levels from the External System
     * through {@link LoggingCategoriesListener}
     */
    void fetchFromBTSLoggingCategories ();


    /**
     * Restores log data level, fault triggers and validity to their defaults,
     * to be available from {@link #getFaultTriggerModel()} and {@link #getLogDataLevelModel()}.
     * Listeners are notified about success or failure.
     */
    void restoreLogLevelFaultTriggersAndValidityToDefault();

    /**
     * Registers a listener to this service to be notified upon completion of various operations
     * @param listener that gets called from the operation
     */
    void addServiceListener (BTSLogSettingsServiceListener listener);

    /**
     * Removes listener previously registered
     * @param listener to remove
     */
    void removeServiceListener (BTSLogSettingsServiceListener listener);

    /**
     * Getter for logSettingLogDataLevelData
     * @return LogData Values
     */
    Map<Long, Long> getLogSettingsLogDataLevelData ();


    /**
     * Getter for LogCategoriesData
     * @return LogCategories Values
     */
    List<LoggingCategory> getLogCategoriesData ();


    /**
     * Getter for FaultTrigger Data
     * @return Fault trigger values
     */
    Map<Long,Long> getFaultTriggerData ();

    /**
     * Getter for faultTriggerModel
     * @return initialized faultTriggerModel
     */
    FaultTriggerModel getFaultTriggerModel ();

    /**
     * @return LogDataLevelModel
     */
    LogDataLevelModel getLogDataLevelModel ();


    /**
     * Updates All info this Service holds
     * @return true if operation was successful
     */
    boolean updateLogInfo ();


    /**
     * Aborts the running fetching scenario.
     */
    void abortFetchingScenario();

    /**
     * True while a send operation runs; the snapshot implementation always returns false.
     */
    boolean isSendingInProgress ();

    /**
     * True while a fetch scenario runs; the snapshot implementation always returns false even
     * while its reader threads are working.
     */
    boolean isFetchingInProgress ();

    /**
     * True while a restore to defaults runs; the snapshot implementation always returns false.
     */
    boolean isRestoringInProgress ();

}
