/*
 * State used while a fault-trigger fetch runs. Its flags report fetching. Every request to start
 * an operation throws IllegalStateException, and so do the categories success callback and
 * paramSetScenario. Only three events are accepted: success with the fetched command map, failure
 * with a status, and connection interruption. Each stores or reports its outcome through the
 * context and installs a new BTSLogSettingsIdleState.
 */
package com.nokia.em.bts.common.faultlog.states;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsContext;
import com.nokia.em.bts.common.faultlog.service.LogDataLevelModel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;

import java.util.List;
import java.util.Map;

public class BTSLogSettingsFaultTriggerFetchingState implements
        BTSLogSettingsState {

    /**
     * Together the three flags mark this state as fetching, not sending and not restoring.
     */
    @Override
    public boolean isSending() {
        return false;
    }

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
        // Unlike the other rejections in this class, this exception carries no message.
        throw new IllegalStateException();
    }

    @Override
    public void fetchLogDataLevel(BTSLogSettingsContext btsLogSettings) {
        throw new IllegalStateException(
                "fetchLogDataLevel during faultTrigger Fetching is invalid");
    }

    @Override
    public void sendFaultTrigger(BTSLogSettingsContext btsLogSettings,
            int validity, Map<Long, Long> commands) {
        throw new IllegalStateException(
                "sendFaultTrigger during faultTrigger Fetching is invalid");
    }

    @Override
    public void fetchFaultTrigger(BTSLogSettingsContext btsLogSettings) {
        throw new IllegalStateException(
                "fetchFaultTrigger during faultTrigger Fetching is invalid");
    }

    @Override
    public void sendLoggingCategories(BTSLogSettingsContext btsLogSettings) {
        throw new IllegalStateException(
                "sendLoggingCategories during faultTrigger Fetching is invalid");
    }

    @Override
    public void fetchLoggingCategories(BTSLogSettingsContext btsLogSettings) {
        throw new IllegalStateException(
                "fetchLoggingCategories during faultTrigger Fetching is invalid");
    }

    @Override
    public void restoreDefault(BTSLogSettingsContext btsLogSettings) {
        throw new IllegalStateException(
                "restoreDefault during faultTrigger Fetching is invalid");
    }

    @Override
    public void scenarioSucceeded(BTSLogSettingsContext btsLogSettings,
            List<LoggingCategory> loggingCategories) {
        throw new IllegalStateException(
                "scenarioSucceded during faultTrigger Fetching is invalid");
    }

    /**
     * Accepts the fetch result as a map from Long to Long.
     */
    @Override
    public void scenarioSucceeded(BTSLogSettingsContext btsLogSettings,
            Map<Long, Long> commands) {

        // The map is stored and Idle is set before the success notice, so the context already
        // holds the new data and the idle state when notifyFetchFaultTriggerSuccess is called.
        btsLogSettings.setFaultTriggerRadParams(commands);
        btsLogSettings.setState(new BTSLogSettingsIdleState());
        btsLogSettings.notifyFetchFaultTriggerSuccess();
    }

    @Override
    public void scenarioFailed(BTSLogSettingsContext btsLogSettings, int status) {
        // Idle is set first for every status, so whichever notice follows is sent after the
        // context has left this state.
        btsLogSettings.setState(new BTSLogSettingsIdleState());
        // Status 68 selects the timeout notice and 85 the no-snapshot notice. Any other value, for
        // example 36, falls through to the general failure notice.
        if (68 == status) {
            btsLogSettings.notifyFetchFaultTriggerTimeoutFailure();
        } else if (85 == status) {
            btsLogSettings.notifyFetchFaultTriggerNoSnapshot();
        } else {
            btsLogSettings.notifyFetchFaultTriggerFailure();
        }
    }

    @Override
    public void connectionInterrupt(
            final BTSLogSettingsContext btsLogSettings,
            ConnectionProgressNotifier notifier) {
        // The interrupt is reported before the switch to idle, the reverse of the order used on
        // failure.
        btsLogSettings.notifyConnectionInterrupt(notifier);
        btsLogSettings.setState(new BTSLogSettingsIdleState());
    }

    @Override
    public void paramSetScenario(BTSLogSettingsContext btsLogSettings,
            int status) {
        throw new IllegalStateException(
                "paramSetScenario during faultTrigger Fetching is invalid");
    }

}
