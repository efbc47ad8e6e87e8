/*
 * Callbacks that the log settings view raises for user actions: clicks for snapshots, closing,
 * restoring defaults and sending log data level, fault triggers or categories, plus state and
 * window changes.
 */
package com.nokia.em.bts.common.faultlog.view;

import com.nokia.em.bts.common.faultlog.service.LogDataLevelModel;

import java.util.Map;

public interface BTSLogSettingsViewListener 
{
    void onSaveSnapshotButtonClick();

    void onCloseButtonClick();
    
    void onSnapshotWindowSaveButtonClick();

    void onRestoreDefaultButtonClick();

    void onStateChanged();

    void onWindowStateChange();

    void onLogDataLevelSendButtonClick(LogDataLevelModel.Loglevel level, LogDataLevelModel.Validity validity);

    void onFaultTriggerSendButton(boolean valid, Map<Long, Long> faultTriggerResults);

    void onLogCategoriesSendButtonClick();
}
