/*
 * State used while fault-trigger settings are being written; it reports sending. Its outcome
 * arrives through paramSetScenario; scenarioSucceeded and scenarioFailed both throw here. Every
 * request to start another send, fetch or restore throws IllegalStateException while this state is
 * current. paramSetScenario and connectionInterrupt each send one notice and then install a new
 * BTSLogSettingsIdleState.
 */
package com.nokia.em.bts.common.faultlog.states;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsContext;
import com.nokia.em.bts.common.faultlog.service.LogDataLevelModel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;

import java.util.List;
import java.util.Map;

public class BTSLogSettingsFaultTriggerSavingState implements
        BTSLogSettingsState {

    /**
     * Sending is true and the other two flags false, the same combination the log-data saving
     * state reports.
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

    /**
     * This is the only result callback this state accepts. It ends the save that
     * BTSLogSettingsIdleState.sendFaultTrigger starts when it installs this state.
     */
    @Override
    public void paramSetScenario(BTSLogSettingsContext btsLogSettings,
            int status) {
        // 36 selects the success notice and 68 the timeout notice. Any other status, for example
        // 85, gets the general failure notice; unlike the fetch states, 85 has no notice of its
        // own here.
        if (36 == status) {
            btsLogSettings.notifySaveFaultTriggerSuccess();
            // Each branch sends its notice before changing state, so the notice goes out while
            // this state is still current.
            btsLogSettings.setState(new BTSLogSettingsIdleState());
        } else if (68 == status) {
            btsLogSettings.notifySaveFaultTriggerTimeoutFailure();
            btsLogSettings.setState(new BTSLogSettingsIdleState());
        } else {
            btsLogSettings.notifySaveFaultTriggerFailure();
            btsLogSettings.setState(new BTSLogSettingsIdleState());
        }
    }

    @Override
    public void connectionInterrupt(
            final BTSLogSettingsContext btsLogSettings,
            ConnectionProgressNotifier notifier) {
        // The interrupt is reported through the given notifier, then the context falls back to
        // idle.
        btsLogSettings.notifyConnectionInterrupt(notifier);
        btsLogSettings.setState(new BTSLogSettingsIdleState());
    }

    @Override
    public void sendLogDataLevel(BTSLogSettingsContext btsLogSettings,
            LogDataLevelModel.Loglevel level, LogDataLevelModel.Validity validity) {
        throw new IllegalStateException(
                "SendLogDataLevel during FaultTrigger saving is invalid");
    }

    @Override
    public void fetchLogDataLevel(BTSLogSettingsContext btsLogSettings) {
        throw new IllegalStateException(
                "fetchLogDataLevel during FaultTrigger saving is invalid");
    }

    @Override
    public void sendFaultTrigger(BTSLogSettingsContext btsLogSettings,
            int validity, Map<Long, Long> commands) {
        throw new IllegalStateException(
                "sendFaultTrigger during FaultTrigger saving is invalid");
    }

    @Override
    public void fetchFaultTrigger(BTSLogSettingsContext btsLogSettings) {
        throw new IllegalStateException(
                "fetchFaultTrigger during FaultTrigger saving is invalid");
    }

    @Override
    public void sendLoggingCategories(BTSLogSettingsContext btsLogSettings) {
        throw new IllegalStateException(
                "sendLogingCategories during FaultTrigger saving is invalid");
    }

    @Override
    public void fetchLoggingCategories(BTSLogSettingsContext btsLogSettings) {
        throw new IllegalStateException(
                "fetchLoggingCategories during FaultTrigger saving is invalid");
    }

    @Override
    public void restoreDefault(BTSLogSettingsContext btsLogSettings) {
        throw new IllegalStateException(
                "restoreDefault during FaultTrigger saving is invalid");
    }

    @Override
    public void scenarioSucceeded(BTSLogSettingsContext btsLogSettings,
            List<LoggingCategory> loggingCategories) {
        throw new IllegalStateException(
                "scenarioSucceded(categories) during FaultTrigger saving is invalid");
    }

    @Override
    public void scenarioSucceeded(BTSLogSettingsContext btsLogSettings,
            Map<Long, Long> commands) {
        // A success carrying a map belongs to a fetch, so it is rejected while saving.
        throw new IllegalStateException(
                "scenarioSucceeded(radParams) during FaultTrigger saving is invalid");
    }

    @Override
    public void scenarioFailed(BTSLogSettingsContext btsLogSettings, int status) {
        // Within this state, a failed save is reported only through the last branch of
        // paramSetScenario, so this callback is rejected.
        throw new IllegalStateException(
                "scenarioFailed during FaultTrigger saving is invalid");
    }

}
