/*
 * Handles a BTSLogSettingsContext while a save of logging categories is pending. isSending reports
 * true here, and isFetching and isRestoring report false. A successful save stores the returned
 * category list in the context, sends the save-success notification and installs a new idle state.
 * A failure or connection interrupt likewise notifies and then reverts to idle. Every command
 * method, the radParams success callback and paramSetScenario throw IllegalStateException.
 */
package com.nokia.em.bts.common.faultlog.states;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsContext;
import com.nokia.em.bts.common.faultlog.service.LogDataLevelModel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;

import java.util.List;
import java.util.Map;

public class BTSLogSettingsLoggingCategoriesSavingState implements BTSLogSettingsState
{
    @Override
    public void sendLogDataLevel(BTSLogSettingsContext context, LogDataLevelModel.Loglevel level, LogDataLevelModel.Validity validity)
    {
        throw new IllegalStateException("sendLogDataLevel during logCategories saving state is invalid");
    }

    @Override
    public void fetchLogDataLevel(BTSLogSettingsContext context)
    {
        throw new IllegalStateException("fethcLogDataLevel during logCategories saving state is invalid");
    }

	@Override
	public boolean isSending() {
		// True marks this as the state in which a send is pending, which the context can query
		// through isSending.
		return true;
	}

    @Override
    public void connectionInterrupt(BTSLogSettingsContext context, ConnectionProgressNotifier connectionProgressNotifier)
    {
        context.notifyConnectionInterrupt(connectionProgressNotifier);
        // The notifier is passed through to the context, and then a new idle state replaces this
        // one, so the save no longer counts as pending.
        context.setState(new BTSLogSettingsIdleState());
    }

    @Override
    public void scenarioSucceeded(BTSLogSettingsContext context, List<LoggingCategory> logCategoriesModel)
    {
        // The category list returned by the save scenario replaces the context's model before
        // success is reported.
        context.setLogCategoriesModel(logCategoriesModel);
        context.notifySaveLoggingCategoriesSuccess();
        context.setState(new BTSLogSettingsIdleState());
    }

    @Override
    public boolean isRestoring()
    {
        return false;
    }

    @Override
    public void sendFaultTrigger(BTSLogSettingsContext context, int validity, Map<Long, Long> faultTriggerResults)
    {
        throw new IllegalStateException("sendFaultTrigger during logCategories saving state is invalid");
    }

    @Override
    public void fetchFaultTrigger(BTSLogSettingsContext context)
    {
        throw new IllegalStateException("fetchFaultTrigger during logCategories saving state is invalid");
    }

    @Override
    public void sendLoggingCategories(BTSLogSettingsContext context)
    {
        throw new IllegalStateException("sendLoggingvCategories during logCategories saving state is invalid");
    }

    @Override
    public boolean isFetching()
    {
        return false;
    }

    @Override
    public void fetchLoggingCategories(BTSLogSettingsContext context)
    {
        throw new IllegalStateException("fetchLoggingCategories during logCategories saving state is invalid");
    }

    @Override
    public void restoreDefault(BTSLogSettingsContext context)
    {
        throw new IllegalStateException("restoreDefault during logCategories saving state is invalid");
    }

    @Override
    public void scenarioSucceeded(BTSLogSettingsContext context, Map<Long, Long> radParams)
    {
        // Only the List overload of scenarioSucceeded is accepted while saving, and a radParams
        // result is treated as out of order.
        throw new IllegalStateException("scenarioSucceeded during logCategories saving state is invalid");
    }

    @Override
    public void paramSetScenario(BTSLogSettingsContext context, int result)
    {
        throw new IllegalStateException("paramSetScenario during logCategories saving state is invalid");
    }

    @Override
    public void scenarioFailed(BTSLogSettingsContext context, int result)
    {
        // Only result 68 is singled out, and it goes to the timeout notifier. Every other code,
        // including 85 and 86, which the fetching state tells apart, falls through to the general
        // save-failure notifier.
        if (68 == result)
        {
            context.notifySaveLoggingCategoriesTimeoutFailure();
        }
        else
        {
            context.notifySaveLoggingCategoriesFailure();
        }
        context.setState(new BTSLogSettingsIdleState());
    }
}
