package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.faultlog.states.BTSLogSettingsState;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;

import java.util.List;
import java.util.Map;

/**
 * State pattern context: states call it to run BTS scenarios, update models and notify listeners
 * of each step's result.
 */
public interface BTSLogSettingsContext {

    void setState(final BTSLogSettingsState state);

    void executeSaveLogDataLevelScenario();

    void executeFetchLogDataLevelScenario();

    void executeSaveFaultTriggerScenario();

    void executeFetchFaultTriggerScenario();

    /* Call scenario for saving logging categories data to BTS */
    void executeSaveLoggingCategoriesScenario();

    /* Call scenario for fetching logging categories data from BTS */
    void executeFetchLoggingCategoriesScenario();

    /* Call scenario for restore default log level/Logging Category/Fault Trigger snapshot data */
    void executeRestoreDefaultScenario();

    /**
     * Stores the log level and validity that were read, before the fetch success is notified.
     */
    void setLogDataLevelAndValidity(LogDataLevelModel.Loglevel level, LogDataLevelModel.Validity validity);

    /**
     * The validity is a plain int, with no type limiting its values.
     */
    void setFaultTriggerValidity(int validity);

    /* Set the Logging Categories in the model after successfully saved in BTS */
    void setLogCategoriesModel(List<LoggingCategory> logCategories);

    /* set Log Level in the model after successfully saved in BTS */
    void setLogDataLevel(Map<Long, Long> logLevel);

    /* Set Radparams of fault triggers in the model after successfully saved in BTS */
    void setFaultTriggerRadParams(Map<Long, Long> radParams);

    // notification methods

    /* notifies about sending log data level setting */
    void notifySaveLogDataLevelStart();

    /* notifies about fetching log data level setting */
    void notifyFetchLogDataLevelStart();

    /* notifies about sending fault trigger */
    void notifySaveFaultTriggerStart();

    /* notifies about fetching fault trigger */
    void notifyFetchFaultTriggerStart();

    /* notifies about sending logging categories */
    void notifySaveLoggingCategoriesStart();

    /* notifies about fetching logging categories settings */
    void notifyFetchLoggingCategoriesStart();

    /* notifies about send log data level setting success */
    void notifySaveLogDataLevelSuccess();

    /* notifies about send log data level setting failure */
    void notifySaveLogDataLevelFailure();

    /* notifies about time out for send log data level setting */
    void notifySaveLogDataLevelTimeoutFailure();

    /* notifies about fetch log data level setting success */
    void notifyFetchLogDataLevelSuccess();

    /* notifies about fetch log data level setting failure */
    void notifyFetchLogDataLevelFailure();

    /* notifies about fetch log data level no snapshot data */
    void notifyFetchLogDataLevelNoSnapshot();

    /* notifies about time out for fetch log data level setting */
    void notifyFetchLogDataLevelTimeoutFailure();

    /* notifies about send fault trigger success setting */
    void notifySaveFaultTriggerSuccess();

    /* notifies about send fault trigger failure setting */
    void notifySaveFaultTriggerFailure();

    /* notifies about time out for send fault trigger setting */
    void notifySaveFaultTriggerTimeoutFailure();

    /* notifies no fault trigger snapshot data */
    void notifyFetchFaultTriggerNoSnapshot();

    /* notifies about fetch fault trigger failure */
    void notifyFetchFaultTriggerFailure();

    /* notifies about time out for get fault trigger setting */
    void notifyFetchFaultTriggerTimeoutFailure();

    /* notifies about fetch fault trigger success */
    void notifyFetchFaultTriggerSuccess();

    /* notifies about sending logging categories settings success */
    void notifySaveLoggingCategoriesSuccess();

    /* notifies about sending Logging Categories settings failure */
    void notifySaveLoggingCategoriesFailure();

    /* notifies about time out for send Logging Categories setting */
    void notifySaveLoggingCategoriesTimeoutFailure();

    /* notifies about fetching Logging Categories settings success */
    void notifyFetchLoggingCategoriesSuccess();

    /* notifies about fetching LoggingCategories settings failure */
    void notifyFetchLoggingCategoriesFailure();

    /* notifies about fetchLogging Categories no snapshot data */
    void notifyFetchLoggingCategoriesNoSnapshot();

    /* notifies about time out for fetch Logging Categories setting */
    void notifyFetchLoggingCategoriesTimeoutFailure();

    /* notifies about start of Restore factory defaults/snapshot */
    void notifyRestoreDefaultStart();

    /* notifies about success of Restore factory default/snapshot */
    void notifyRestoreDefaultSuccess();

    /* notifies about failure of Restore factory defaults/snapshot */
    void notifyRestoreDefaultFailure();

    /* notifies about time out of Restore factory defaults/snapshot */
    void notifyRestoreDefaultTimeOutFailure();

    /**
     * Used when the connection drops mid-operation; listeners may warn about unsaved edits.
     */
    public void notifyConnectionInterrupt(final ConnectionProgressNotifier progressNotifier);
}
