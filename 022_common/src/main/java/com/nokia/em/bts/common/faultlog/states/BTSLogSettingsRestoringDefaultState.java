/*
 * Handles a BTSLogSettingsContext while a restore of default settings is pending. Completion
 * arrives through paramSetScenario, which chooses a restore notification by result code and
 * returns to idle. Both scenarioSucceeded overloads and scenarioFailed throw here. isRestoring
 * reports true, while isFetching and isSending report false. A connection interrupt notifies and
 * reverts to idle, and every command method throws IllegalStateException.
 */
package com.nokia.em.bts.common.faultlog.states;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsContext;
import com.nokia.em.bts.common.faultlog.service.LogDataLevelModel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;

import java.util.List;
import java.util.Map;

public class BTSLogSettingsRestoringDefaultState implements BTSLogSettingsState
{

	@Override
	public boolean isSending() {
		return false;
	}

    @Override
    public void connectionInterrupt(BTSLogSettingsContext context, ConnectionProgressNotifier connectionProgressNotifier)
    {
        context.notifyConnectionInterrupt(connectionProgressNotifier);
        context.setState(new BTSLogSettingsIdleState());
    }

    @Override
    public void fetchLogDataLevel(BTSLogSettingsContext context)
    {
        throw new IllegalStateException("fetchLogDataLevel during restoringDefault state is invalid");
    }

    @Override
    public void paramSetScenario(BTSLogSettingsContext context, int result)
    {
        // The idle state is installed before any notification, which is the reverse of the
        // fetching and saving states, so the context already holds idle while the restore outcome
        // is reported.
        context.setState(new BTSLogSettingsIdleState());
        // Result 36 reports success and 68 reports the timeout failure. Any other value is
        // reported as a general restore failure, so each call sends exactly one notification.
        if (36 == result)
        {
            context.notifyRestoreDefaultSuccess();
        }
        else if (68 == result)
        {
            context.notifyRestoreDefaultTimeOutFailure();
        }
        else
        {
            context.notifyRestoreDefaultFailure();
        }
    }

    @Override
    public boolean isFetching()
    {
        return false;
    }

    @Override
    public void sendLogDataLevel(BTSLogSettingsContext context, LogDataLevelModel.Loglevel level, LogDataLevelModel.Validity validity)
    {
        throw new IllegalStateException("sendLogDataLevel during restoringDefault state is invalid");
    }

    @Override
    public void sendFaultTrigger(BTSLogSettingsContext context, int validity, Map<Long, Long> faultTriggerResults)
    {
        throw new IllegalStateException("sendFaultTrigger during restoringDefault state is invalid");
    }

    @Override
    public void fetchFaultTrigger(BTSLogSettingsContext context)
    {
        throw new IllegalStateException("fetchFaultTrigger during restoringDefault state is invalid");
    }

    @Override
    public boolean isRestoring()
    {
        return true;
    }

    @Override
    public void sendLoggingCategories(BTSLogSettingsContext context)
    {
        throw new IllegalStateException("sendLoggingCategories during restoringDefault state is invalid");
    }

    @Override
    public void fetchLoggingCategories(BTSLogSettingsContext context)
    {
        throw new IllegalStateException("fetchLoggingCategories during restoringDefault state is invalid");
    }

    @Override
    public void scenarioSucceeded(BTSLogSettingsContext context, List<LoggingCategory> logCategoriesModel)
    {
        throw new IllegalStateException("scenarioSucceeded(categories) during restoringDefault state is invalid");
    }

    @Override
    public void scenarioSucceeded(BTSLogSettingsContext context, Map<Long, Long> radParams)
    {
        throw new IllegalStateException("scenarioSucceeded(radParams) during restoringDefault state is invalid");
    }

    @Override
    public void scenarioFailed(BTSLogSettingsContext context, int result)
    {
        // Restore outcomes come only through paramSetScenario, so a scenarioFailed call in this
        // state is treated as out of order.
        throw new IllegalStateException("scenarioFailed during restoringDefault state is invalid");
    }

    @Override
    public void restoreDefault(BTSLogSettingsContext context)
    {
        throw new IllegalStateException("restoreDefault during restoringDefault state is invalid");
    }

}
