/*
 * State used while the data log level is being written; its flags report sending. The outcome
 * arrives only through paramSetScenario, which turns the status into a success, timeout or failure
 * notice and returns the context to idle. Every request method, both scenarioSucceeded variants
 * and scenarioFailed throw IllegalStateException. A connection interruption is reported and also
 * returns the context to idle.
 */
package com.nokia.em.bts.common.faultlog.states;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsContext;
import com.nokia.em.bts.common.faultlog.service.LogDataLevelModel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;

import java.util.List;
import java.util.Map;

public class BTSLogSettingsLogDataSavingState implements BTSLogSettingsState {

    /**
     * This state is entered from BTSLogSettingsIdleState.sendLogDataLevel, and this callback ends
     * that save.
     */
    @Override
    public void paramSetScenario(BTSLogSettingsContext btsLogSettings,
            int status) {
        // 36 selects the success notice and 68 the timeout notice. Any other status, for example
        // 85, gets the general failure notice; the branches mirror the fault-trigger saving state.
        if (36 == status) {
            btsLogSettings.notifySaveLogDataLevelSuccess();
            // In every branch the notice comes before the switch to idle, so the context still
            // holds this state while the notice is sent.
            btsLogSettings.setState(new BTSLogSettingsIdleState());
        } else if (68 == status) {
            btsLogSettings.notifySaveLogDataLevelTimeoutFailure();
            btsLogSettings.setState(new BTSLogSettingsIdleState());
        } else {
            btsLogSettings.notifySaveLogDataLevelFailure();
            btsLogSettings.setState(new BTSLogSettingsIdleState());
        }
    }

    /**
     * Sending is true and the other flags false, the same combination as the fault-trigger saving
     * state.
     */
    @Override
    public boolean isSending() {
        return true;
    }

    @Override
    public boolean isFetching() {
        return false;
    }

    @Override
    public boolean isRestoring() {
        return false;
    }

    @Override
    public void sendLogDataLevel(BTSLogSettingsContext btsLogSettings,
            LogDataLevelModel.Loglevel level, LogDataLevelModel.Validity validity) {
        // A second save while one is running is rejected, not queued.
        throw new IllegalStateException(
                "sendLogDataLevel during logData saving state is invalid");
    }

    @Override
    public void fetchLogDataLevel(BTSLogSettingsContext btsLogSettings) {
        throw new IllegalStateException(
                "fetchLogDataLevel during logData saving state is invalid");
    }

    @Override
    public void sendFaultTrigger(BTSLogSettingsContext btsLogSettings,
            int validity, Map<Long, Long> commands) {
        throw new IllegalStateException(
                "sendFaultTrigger during logData saving state is invalid");
    }

    @Override
    public void fetchFaultTrigger(BTSLogSettingsContext btsLogSettings) {
        throw new IllegalStateException(
                "fetchFaultTrigger during logData saving state is invalid");
    }

    @Override
    public void sendLoggingCategories(BTSLogSettingsContext btsLogSettings) {
        throw new IllegalStateException(
                "sendLoggingCategories during logData saving state is invalid ");
    }

    @Override
    public void fetchLoggingCategories(BTSLogSettingsContext btsLogSettings) {
        throw new IllegalStateException(
                "fetchLoggingCategories during logData saving state is invalid");
    }

    @Override
    public void restoreDefault(BTSLogSettingsContext btsLogSettings) {
        throw new IllegalStateException(
                "restoreDefault during logData saving state is invalid");
    }

    @Override
    public void scenarioSucceeded(BTSLogSettingsContext btsLogSettings,
            List<LoggingCategory> loggingCategories) {
        throw new IllegalStateException(
                "scenarioSucceeded(categories) during logData saving state is invalid");
    }

    @Override
    public void scenarioSucceeded(BTSLogSettingsContext btsLogSettings,
            Map<Long, Long> commands) {
        // A map result belongs to a fetch and is rejected here.
        throw new IllegalStateException(
                "scenarioSucceeded(radParams) during logData saving state is invalid");
    }

    @Override
    public void scenarioFailed(BTSLogSettingsContext btsLogSettings, int status) {
        // A save's failure reaches this state only as a non-matching status in paramSetScenario.
        throw new IllegalStateException(
                "scenarioFailed during logData saving state is invalid");
    }

    @Override
    public void connectionInterrupt(
            final BTSLogSettingsContext btsLogSettings,
            ConnectionProgressNotifier notifier) {

        // Every state shown handles interruption the same way: report it, then switch to idle.
        btsLogSettings.notifyConnectionInterrupt(notifier);
        btsLogSettings.setState(new BTSLogSettingsIdleState());
    }

}
