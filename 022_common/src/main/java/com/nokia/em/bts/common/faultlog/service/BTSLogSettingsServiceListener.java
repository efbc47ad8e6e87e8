/*
 * Callbacks through which a BTSLogSettingsService implementation reports progress, grouped by
 * operation: sending and fetching the log data level, fault triggers and log categories, and
 * restoring defaults. Each group has start, success, failure and timeout callbacks, and each of
 * the three fetch groups adds a no-snapshot-data callback. The snapshot-mode service posts the
 * callbacks it makes to the Swing event thread.
 */
package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;

import java.util.List;

public interface BTSLogSettingsServiceListener {

    public void onSendLogDataLevelStart ();
    public void onSendLogDataLevelSuccess();
    public void onSendLogDataLevelFailure();
    public void onSendLogDataLevelTimeoutFailure();

    public void onFetchLogDataLevelStart();
    /**
     * The fetch success callback receives the log data level model, while the send success
     * callback receives nothing.
     */
    public void onFetchLogDataLevelSuccess(LogDataLevelModel logDataLevelModel);
    public void onFetchLogDataNoSnapshotData();
    public void onFetchLogDataLevelFailure();
    public void onFetchLogDataLevelTimeoutFailure();

    public void onSendFaultTriggerStart();
    public void onSendFaultTriggerSuccess();
    public void onSendFaultTriggerFailure();
    public void onSendFaultTriggerTimeoutFailure();

    /**
     * Unlike the other start callbacks, this one receives the fault trigger model.
     */
    public void onFetchFaultTriggerStart(FaultTriggerModel faultTriggerModel);
    public void onFetchFaultTriggerSuccess(FaultTriggerModel model);
    public void onFetchFaultTriggerNoSnapshotData();
    public void onFetchFaultTriggerFailure();
    public void onFetchFaultTriggerSuccessWithInvalidData(FaultTriggerModel model);
    public void onFetchFaultTriggerTimeoutFailure();


    public void onSendLogCategoriesStart();
    /**
     * The send success callback carries the category list, while the fetch success callback for
     * categories carries nothing.
     */
    public void onSendLogCategoriesSuccess(List<LoggingCategory> logCategoryModel);
    public void onSendLogCategoriesFailure();
    public void onSendLogCategoriesTimeoutFailure();

    public void onFetchLogCategoriesStart();
    public void onFetchLogCategoriesSuccess();
    public void onFetchLogCategoriesFailure();
    public void onFetchLogCategoriesTimeoutFailure();
    public void onFetchLogCategoriesNoSnapshotData();

    public void onRestoreDefaultStart ();
    public void onRestoreDefaultSuccess ();
    public void onRestoreDefaultFailure ();
    public void onRestoreDefaultTimeOutFailure ();

    public void onConnectionInterrupt (ConnectionProgressNotifier notifier);
    void onSnapshotDataMissing();
    void onPropertyChange (FaultTriggerModel model);



}
