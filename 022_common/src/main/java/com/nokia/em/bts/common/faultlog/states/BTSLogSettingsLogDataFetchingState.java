/*
 * State used while the data log level is being fetched. Its flags report fetching. Every request
 * to start an operation throws IllegalStateException, and so do the categories success callback
 * and paramSetScenario. The result arrives as a Long-to-Long map in scenarioSucceeded, which
 * stores it as the log data level, or as a status in scenarioFailed. Either path, and a connection
 * interruption, sends one notice and then installs a new BTSLogSettingsIdleState.
 */
package com.nokia.em.bts.common.faultlog.states;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsContext;
import com.nokia.em.bts.common.faultlog.service.LogDataLevelModel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;

import java.util.List;
import java.util.Map;

public class BTSLogSettingsLogDataFetchingState implements BTSLogSettingsState {

    @Override
    public boolean isSending() {
        return false;
    }

    /**
     * Same flags as the fault-trigger fetching state, so the flags alone cannot show which fetch
     * is running.
     */
    @Override
    public boolean isFetching() {
        return true;
    }

    @Override
    public boolean isRestoring() {
        return false;
    }

    @Override
    public void sendLogDataLevel(BTSLogSettingsContext btsLogSettings,
            LogDataLevelModel.Loglevel level, LogDataLevelModel.Validity validity) {
        throw new IllegalStateException(
                "sendLogDataLevel during logdata Fetching state is invalid");
    }

    @Override
    public void fetchLogDataLevel(BTSLogSettingsContext btsLogSettings) {
        throw new IllegalStateException(
                "fetchLogDataLevel during logdata Fetching state is invalid");
    }

    @Override
    public void sendFaultTrigger(BTSLogSettingsContext btsLogSettings,
            int validity, Map<Long, Long> commands) {
        throw new IllegalStateException(
                "sendFaultTrigger during logdata Fetching state is invalid");
    }

    @Override
    public void fetchFaultTrigger(BTSLogSettingsContext btsLogSettings) {
        throw new IllegalStateException(
                "fetchFaultTrigger during logdata Fetching state is invalid");
    }

    @Override
    public void sendLoggingCategories(BTSLogSettingsContext btsLogSettings) {
        throw new IllegalStateException(
                "sendLoggingCategories during logdata Fetching state is invalid");
    }

    @Override
    public void fetchLoggingCategories(BTSLogSettingsContext btsLogSettings) {
        throw new IllegalStateException(
                "fetchLoggingCategories during logdata Fetching state is invalid");
    }

    @Override
    public void restoreDefault(BTSLogSettingsContext btsLogSettings) {
        throw new IllegalStateException(
                "restoreDefault during logdata Fetching state is invalid");
    }

    @Override
    public void scenarioSucceeded(BTSLogSettingsContext btsLogSettings,
            List<LoggingCategory> loggingCategories) {
        throw new IllegalStateException(
                "scenarioSucceeded during logdata Fetching state is invalid");
    }

    @Override
    public void scenarioSucceeded(BTSLogSettingsContext btsLogSettings,
            Map<Long, Long> commands) {
        // The fetched map is stored as the log data level before any notice is sent.
        btsLogSettings.setLogDataLevel(commands);
        // The success notice comes before the switch to idle, the opposite order from the
        // fault-trigger fetching state. The context still holds this state while the notice is
        // sent.
        btsLogSettings.notifyFetchLogDataLevelSuccess();
        btsLogSettings.setState(new BTSLogSettingsIdleState());
    }

    @Override
    public void scenarioFailed(BTSLogSettingsContext btsLogSettings, int status) {
        // 68 selects the timeout notice and 85 the no-snapshot notice. Any other status, for
        // example 36, gets the general failure notice, the same mapping as the fault-trigger
        // fetching state.
        if (68 == status) {
            btsLogSettings.notifyFetchLogDataLevelTimeoutFailure();
        } else if (85 == status) {
            btsLogSettings.notifyFetchLogDataLevelNoSnapshot();
        } else {
            btsLogSettings.notifyFetchLogDataLevelFailure();
        }
        // Placed after the branch so every failure status, whatever its value, ends in idle.
        btsLogSettings.setState(new BTSLogSettingsIdleState());
    }

    @Override
    public void connectionInterrupt(
            final BTSLogSettingsContext btsLogSettings,
            ConnectionProgressNotifier notifier) {
        // The interrupt is reported first, then the context returns to idle.
        btsLogSettings.notifyConnectionInterrupt(notifier);
        btsLogSettings.setState(new BTSLogSettingsIdleState());
    }

    @Override
    public void paramSetScenario(BTSLogSettingsContext btsLogSettings,
            int status) {
        // Fetch results come through scenarioSucceeded or scenarioFailed, so a parameter-set
        // result is rejected here.
        throw new IllegalStateException(
                "paramSetScenario during logdata Fetching state is invalid");
    }

}
