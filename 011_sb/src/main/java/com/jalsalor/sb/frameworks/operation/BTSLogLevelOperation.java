package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteNode.ProcessIconState;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.ui.btslogsettings.BTSLogSettingsModel;
import com.jalsalor.sb.util.CoreUtils;

import java.util.List;
import java.util.Map;

/**
 * Sends the BTS log level of a site as the RAD parameters the log settings give for it. Permanent
 * settings are sent as persistent changes, settings valid until the next site reset as dynamic
 * changes.
 */
public class BTSLogLevelOperation extends OperationBase implements RadParamsListener
{
    /** Parameter key of the validity, a BTSLogSettingsModel.Validity */
    public static final String VALIDITY_PARAM_KEY = "VALIDITY";
    /** Parameter key of the RAD parameters, a List of RadParam */
    public static final String RAD_PARAMS_PARAM_KEY = "RAD_PARAMS";

    private SiteNode myNode;
    private Scenario myScenario;

    public BTSLogLevelOperation(SiteNode aNode)
    {
        myNode = aNode;
    }

    /**
     * @return the RAD setting type for the validity
     */
    static int getSettingType(BTSLogSettingsModel.Validity aValidity)
    {
        // Only UNTIL_SITE_RESET gives dynamic changes; any other value, null included, gives
        // persistent ones. Calling equals on the constant keeps a null validity from throwing.
        return BTSLogSettingsModel.Validity.UNTIL_SITE_RESET.equals(aValidity)
            ? RadParamsListener.RAD_SETTING_TYPE_DYNAMIC_CHANGES
            : RadParamsListener.RAD_SETTING_TYPE_PERSISTENT_CHANGES;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void executeOperation(SiteNode aNode, Connection aConn)
    {
        // The node passed here replaces the constructor's, as paramsSet reports to it.
        myNode = aNode;
        // Aborted before starting: no state is set and no scenario is built.
        if (isAbortRequested())
            return;
        BTSLogSettingsModel.Validity validity =
            (BTSLogSettingsModel.Validity) getParameters().getParameter(VALIDITY_PARAM_KEY);
        List<RadParam> radParams = (List<RadParam>) getParameters().getParameter(RAD_PARAMS_PARAM_KEY);

        myNode.setState(ProcessIconState.RUNNING, myRB.getString("Site.Sending.BTS.Log.Level"));
        // The result comes later through paramsSet, not from execute.
        myScenario = new ScenarioManagerImpl(aConn.getBTSConnection()).getRadParamsSetScenenario(
            CoreUtils.spinOver(this), getSettingType(validity), radParams);
        myScenario.execute();
    }

    @Override
    public boolean doAbort()
    {
        // Before a scenario exists there is nothing to stop, so aborting succeeds.
        if (myScenario != null)
            return myScenario.abort();
        return true;
    }

    public void paramsSet(int responseValue)
    {
        // Any response other than SUCCESSFUL counts as failure.
        if (responseValue == RadParamsListener.SUCCESSFUL)
            myNode.setState(ProcessIconState.OK, myRB.getString("Site.Ok"));
        else
            myNode.setState(ProcessIconState.FAILED, myRB.getString("Site.Sending.BTS.Log.Level.Failed"));
        finishOperation();
    }

    /**
     * This operation only sets parameters; the get callbacks are part of the listener and are not
     * used.
     */
    public void paramsGetSuccessful(Map<Long, Long> radParams)
    {
    }

    public void paramsGetFailed(int reason)
    {
        myLogger.debug("BTS log level: getting parameters failed, reason " + reason);
    }
}
