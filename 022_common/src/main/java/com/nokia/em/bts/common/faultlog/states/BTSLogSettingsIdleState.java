/*
 * Resting state of the log-settings state machine, and the only state shown from which operations
 * start. Each request method installs the matching busy state, sends a start notice and then runs
 * the scenario through the context, so the context already holds the busy state when the scenario
 * runs. Late result callbacks are ignored here, except paramSetScenario, which throws. A
 * connection interruption is reported and replaces this state with a new idle instance.
 */
package com.nokia.em.bts.common.faultlog.states;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsContext;
import com.nokia.em.bts.common.faultlog.service.LogDataLevelModel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;

import java.util.List;
import java.util.Map;

public class BTSLogSettingsIdleState implements BTSLogSettingsState {

    /**
     * All three flags are false, which marks that no operation is in progress.
     */
    @Override
    public boolean isSending() {
        return false;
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
     * The state is replaced first, then level and validity are stored, so both values are on the
     * context before executeSaveLogDataLevelScenario runs.
     */
    @Override
    public void sendLogDataLevel(BTSLogSettingsContext btsLogSettings,
            LogDataLevelModel.Loglevel level, LogDataLevelModel.Validity validity) {
        // transition to log data saving state
        btsLogSettings.setState(new BTSLogSettingsLogDataSavingState());
        btsLogSettings.setLogDataLevelAndValidity(level, validity);
        btsLogSettings.notifySaveLogDataLevelStart();
        btsLogSettings.executeSaveLogDataLevelScenario();
    }

    /**
     * Fetching takes no input; the result is handled later by BTSLogSettingsLogDataFetchingState.
     */
    @Override
    public void fetchLogDataLevel(BTSLogSettingsContext btsLogSettings) {
        // transition to log data Fetching
        btsLogSettings.setState(new BTSLogSettingsLogDataFetchingState());
        btsLogSettings.notifyFetchLogDataLevelStart();
        btsLogSettings.executeFetchLogDataLevelScenario();
    }

    /**
     * Unlike sendLogDataLevel, validity and the command map are stored before the state switch.
     * Either way, both are set before executeSaveFaultTriggerScenario.
     */
    @Override
    public void sendFaultTrigger(BTSLogSettingsContext btsLogSettings,
            int validity, Map<Long, Long> commands) {
        // transition to FaultTrigger Saving
        btsLogSettings.setFaultTriggerValidity(validity);
        btsLogSettings.setFaultTriggerRadParams(commands);
        btsLogSettings.setState(new BTSLogSettingsFaultTriggerSavingState());
        btsLogSettings.notifySaveFaultTriggerStart();
        btsLogSettings.executeSaveFaultTriggerScenario();
    }

    /**
     * Same three steps as fetchLogDataLevel: switch state, send the start notice, run the
     * scenario. The outcome is handled by BTSLogSettingsFaultTriggerFetchingState.
     */
    @Override
    public void fetchFaultTrigger(BTSLogSettingsContext btsLogSettings) {
        // transition to FaultTrigger Fetching
        btsLogSettings.setState(new BTSLogSettingsFaultTriggerFetchingState());
        btsLogSettings.notifyFetchFaultTriggerStart();
        btsLogSettings.executeFetchFaultTriggerScenario();
    }

    /**
     * Takes no category list; only the state switch, the start notice and the scenario call happen
     * here.
     */
    @Override
    public void sendLoggingCategories(BTSLogSettingsContext btsLogSettings) {
        // transition to LoggingCategories Saving
        btsLogSettings
                .setState(new BTSLogSettingsLoggingCategoriesSavingState());
        btsLogSettings.notifySaveLoggingCategoriesStart();
        btsLogSettings.executeSaveLoggingCategoriesScenario();
    }

    @Override
    public void fetchLoggingCategories(BTSLogSettingsContext btsLogSettings) {
        // transition to LoggingCategories Fetching
        btsLogSettings
                .setState(new BTSLogSettingsLoggingCategoriesFetchingState());
        btsLogSettings.notifyFetchLoggingCategoriesStart();
        btsLogSettings.executeFetchLoggingCategoriesScenario();
    }

    /*
     * Stay in Idle state
     */
    @Override
    public void scenarioFailed(BTSLogSettingsContext btsLogSettings, int status) {
    }

    /**
     * Restore follows the same switch, notify and execute order as the other requests.
     */
    @Override
    public void restoreDefault(BTSLogSettingsContext btsLogSettings) {
        // transition to Restoring Default
        btsLogSettings.setState(new BTSLogSettingsRestoringDefaultState());
        btsLogSettings.notifyRestoreDefaultStart();
        btsLogSettings.executeRestoreDefaultScenario();
    }

    @Override
    public void connectionInterrupt(BTSLogSettingsContext btsLogSettings,
            ConnectionProgressNotifier notifier) {

        // A new idle instance replaces this one; behaviour is unchanged because the class has no
        // fields.
        btsLogSettings.notifyConnectionInterrupt(notifier);
        btsLogSettings.setState(new BTSLogSettingsIdleState());
    }

    /*
     * Stay in Idle state
     */
    @Override
    public void scenarioSucceeded(BTSLogSettingsContext btsLogSettings,
            List<LoggingCategory> loggingCategories) {
    }

    /*
     * Stay in Idle state
     */
    @Override
    public void scenarioSucceeded(BTSLogSettingsContext btsLogSettings,
            Map<Long, Long> commands) {
    }

    /**
     * Unlike the other result callbacks, which are ignored while idle, a parameter-set result
     * throws.
     */
    @Override
    public void paramSetScenario(BTSLogSettingsContext btsLogSettings,
            int status) {
        throw new IllegalStateException(
                "paramSetScenario during Idle state is invalid");
    }

}
