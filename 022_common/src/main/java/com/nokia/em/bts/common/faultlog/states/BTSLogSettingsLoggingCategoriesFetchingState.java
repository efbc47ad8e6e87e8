/*
 * Handles a BTSLogSettingsContext while a fetch of logging categories is pending. The context
 * switches between state objects through setState. Each callback that ends the fetch (success,
 * failure or connection interrupt) reports through a context notifier and then installs a new
 * BTSLogSettingsIdleState. Every command method, the radParams overload of scenarioSucceeded and
 * paramSetScenario throw IllegalStateException here, so no new operation can start until this
 * state is replaced.
 */
package com.nokia.em.bts.common.faultlog.states;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsContext;
import com.nokia.em.bts.common.faultlog.service.LogDataLevelModel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;

import java.util.List;
import java.util.Map;

public class BTSLogSettingsLoggingCategoriesFetchingState implements BTSLogSettingsState
{
    @Override
    public void scenarioSucceeded(BTSLogSettingsContext context, List<LoggingCategory> logCategoriesModel)
    {
        // The fetched list is stored before the success notification is sent, so the model is
        // already in the context when that notification runs.
        context.setLogCategoriesModel(logCategoriesModel);
        context.notifyFetchLoggingCategoriesSuccess();
        context.setState(new BTSLogSettingsIdleState());
    }

    @Override
    public void fetchLogDataLevel(BTSLogSettingsContext context)
    {
        // Commands are rejected while the fetch is pending, and each exception message names the
        // call that was rejected.
        throw new IllegalStateException("fetchLogDataLevel during logCategories fetching state is invalid");
    }

    @Override
    public void connectionInterrupt(BTSLogSettingsContext context, ConnectionProgressNotifier connectionProgressNotifier)
    {
        context.notifyConnectionInterrupt(connectionProgressNotifier);
        context.setState(new BTSLogSettingsIdleState());
    }

    @Override
    public void scenarioFailed(BTSLogSettingsContext context, int result)
    {
        // Result 68 goes to the timeout notifier, 85 to the no-snapshot notifier and 86 to the
        // general failure notifier. Any other value sends no notification, but the state still
        // returns to idle below.
        if (68 == result)
        {
            context.notifyFetchLoggingCategoriesTimeoutFailure();
        }
        else if (85 == result)
        {
            context.notifyFetchLoggingCategoriesNoSnapshot();
        }
        else if (86 == result)
        {
            context.notifyFetchLoggingCategoriesFailure();
        }
        context.setState(new BTSLogSettingsIdleState());
    }

    @Override
    public void sendLogDataLevel(BTSLogSettingsContext context, LogDataLevelModel.Loglevel level, LogDataLevelModel.Validity validity)
    {
        throw new IllegalStateException("sendLogDataLevel during logCategories fetching state is invalid");
    }

    @Override
    public void fetchFaultTrigger(BTSLogSettingsContext context)
    {
        throw new IllegalStateException("fetchFaultTrigger during logCategories fetching state is invalid");
    }

    @Override
    public void sendLoggingCategories(BTSLogSettingsContext context)
    {
        throw new IllegalStateException("sendLoggingCategories during logCategories fetching state is invalid");
    }

    @Override
    public boolean isRestoring()
    {
        return false;
    }

    @Override
    public boolean isFetching()
    {
        // Reports true so the context can tell that a fetch is pending, while isSending and
        // isRestoring stay false.
        return true;
    }

    @Override
    public void restoreDefault(BTSLogSettingsContext context)
    {
        throw new IllegalStateException("restoreDefault during logCategories fetching state is invalid");
    }

    @Override
    public void fetchLoggingCategories(BTSLogSettingsContext context)
    {
        throw new IllegalStateException("fetchLoggingCategories during logCategories fetching state is invalid");
    }

    @Override
    public void scenarioSucceeded(BTSLogSettingsContext context, Map<Long, Long> radParams)
    {
        // During a category fetch, only the List overload of scenarioSucceeded is accepted, and a
        // radParams result is treated as out of order.
        throw new IllegalStateException("scenarioSucceeded(radParams) during logCategories fetching state is invalid");
    }

    @Override
    public void paramSetScenario(BTSLogSettingsContext context, int result)
    {
        throw new IllegalStateException("paramsSetScenario during logCategories fetching state is invalid");
    }

    @Override
    public void sendFaultTrigger(BTSLogSettingsContext context, int validity, Map<Long, Long> faultTriggerResults)
    {
        throw new IllegalStateException("sendFaultTrigger during logCategories fetching state is invalid");
    }

	@Override
	public boolean isSending() {
		return false;
	}

}
