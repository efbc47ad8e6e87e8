/*
 * Declares the calls a BTSLogSettingsContext hands to its current state. These are commands that
 * start an operation, callbacks that deliver scenario results or a connection interrupt, and
 * queries saying which operation is pending. Each method receives the context, so a state can
 * notify through it and replace itself through setState.
 */
package com.nokia.em.bts.common.faultlog.states;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsContext;
import com.nokia.em.bts.common.faultlog.service.LogDataLevelModel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;

import java.util.List;
import java.util.Map;

public interface BTSLogSettingsState 
{
    /**
     * @param context current context
     * @param loglevel log level to send
     * @param validity validity of the log level
     */
    void sendLogDataLevel(BTSLogSettingsContext context, LogDataLevelModel.Loglevel loglevel, LogDataLevelModel.Validity validity);

    void fetchLogDataLevel(BTSLogSettingsContext context);

    /**
     * The fauleTriggers argument is the validity value, and implementations name this parameter
     * validity.
     */
    void sendFaultTrigger(BTSLogSettingsContext context, int fauleTriggers, Map<Long, Long> faultTriggerResults);

    void fetchFaultTrigger(BTSLogSettingsContext context);

    void sendLoggingCategories(BTSLogSettingsContext context);

    void fetchLoggingCategories(BTSLogSettingsContext context);

    void restoreDefault(BTSLogSettingsContext context);

    /**
     * Delivers the result code of a parameter-set scenario, which the restoring state uses to
     * decide how the restore is reported.
     */
    void paramSetScenario(BTSLogSettingsContext context, int result);

    void connectionInterrupt(BTSLogSettingsContext context, ConnectionProgressNotifier connectionProgressNotifier);

    void scenarioSucceeded(BTSLogSettingsContext context, List<LoggingCategory> logCategoriesModel);

    void scenarioSucceeded(BTSLogSettingsContext context, Map<Long, Long> radParams);

    void scenarioFailed(BTSLogSettingsContext context, int result);

    boolean isFetching();
    
    boolean isSending();
    
    /**
     * @return true if state is restoring defaults
     */
    boolean isRestoring();
}
