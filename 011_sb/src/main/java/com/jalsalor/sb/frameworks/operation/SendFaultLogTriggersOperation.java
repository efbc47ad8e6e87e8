package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteNode.ProcessIconState;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.ui.btslogsettings.BTSLogSettingsModel;
import com.jalsalor.sb.util.CoreUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the fault diagnosis log triggers to a site as RAD parameters: trigger parameter index to
 * trigger value. Permanent triggers are sent as persistent changes, triggers valid until the next
 * site reset as dynamic changes.
 */
public class SendFaultLogTriggersOperation extends OperationBase implements RadParamsListener
{
    /** Parameter key of the validity, a BTSLogSettingsModel.Validity */
    public static final String VALIDITY_PARAM_KEY = "VALIDITY";
    /** Parameter key of the triggers, a Map of trigger parameter index to value */
    public static final String TRIGGERS_PARAM_KEY = "TRIGGERS";

    private Scenario myScenario;

    @Override
    @SuppressWarnings("unchecked")
    public void executeOperation(SiteNode aNode, Connection aConn)
    {
        if (isAbortRequested())
            return;
        // Both parameters must be set; a missing triggers map makes the loop below throw a
        // NullPointerException.
        BTSLogSettingsModel.Validity validity =
            (BTSLogSettingsModel.Validity) getParameters().getParameter(VALIDITY_PARAM_KEY);
        Map<Integer, Integer> triggers = (Map<Integer, Integer>) getParameters().getParameter(TRIGGERS_PARAM_KEY);
        // The RAD parameter scenario takes Long keys and values, so each Integer entry is widened,
        // e.g. 12 → 34 becomes 12L → 34L. An empty map is passed on as it is.
        Map<Long, Long> radParams = new HashMap<Long, Long>();
        for (Map.Entry<Integer, Integer> trigger : triggers.entrySet())
            radParams.put(Long.valueOf(trigger.getKey()), Long.valueOf(trigger.getValue()));

        aNode.setState(ProcessIconState.RUNNING, myRB.getString("Site.Sending.Fault.Log.Triggers"));
        // The setting type, persistent or dynamic, comes from the validity through the same helper
        // that BTSLogLevelOperation uses.
        myScenario = new ScenarioManagerImpl(aConn.getBTSConnection()).getRadParamsSetScenario(
            CoreUtils.spinOver(this), RadParamsListener.BTS_SW_SC_BTSOM, BTSLogLevelOperation.getSettingType(validity),
            radParams);
        myScenario.execute();
    }

    @Override
    public boolean doAbort()
    {
        if (myScenario != null)
            return myScenario.abort();
        return true;
    }

    public void paramsSet(int responseValue)
    {
        // Any response other than SUCCESSFUL marks the site failed; either way the operation
        // finishes.
        if (responseValue == RadParamsListener.SUCCESSFUL)
            getTargetSite().setState(ProcessIconState.OK, myRB.getString("Site.Ok"));
        else
            getTargetSite().setState(ProcessIconState.FAILED, myRB.getString("Site.Sending.Fault.Log.Triggers.Failed"));
        finishOperation();
    }

    public void paramsGetSuccessful(Map<Long, Long> radParams)
    {
    }

    /**
     * Only logged; the operation is not finished here.
     */
    public void paramsGetFailed(int reason)
    {
        myLogger.debug("Fault log triggers: getting parameters failed, reason " + reason);
    }
}
