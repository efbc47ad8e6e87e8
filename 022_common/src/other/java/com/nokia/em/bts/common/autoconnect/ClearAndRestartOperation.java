/*
 * Runs the two-step clear-and-restart flow. It first runs the scenario that clears the
 * autoconnection parameters, then runs the scenario that reads back the transport parameters. The
 * status of each scenario is tracked in the inherited myOperationMap, and observers are notified
 * at each change. The outcome of the clear comes back through
 * ClearAndRestartOperationScenarioListener and the shared publisher, while the read-back scenario
 * calls this object directly, and its result is handed on to the controller.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;

public class ClearAndRestartOperation extends Operation implements ClearAndRestartOperationListener {

    private ClearAndRestartOperationListener myController;
    private Scenario myScenarioClearAutoconnParams;
    private Scenario myScenarioGetAutoconnParams;

    public ClearAndRestartOperation(ClearAndRestartOperationListener controller) {
        myController = controller;
    }

    public void requstClearAutoconnParams(boolean isSiteIDSelected, boolean isSecuCreSelected, boolean isACNonOpBackhaulParamsSelected) {
        // Drops the statuses of any earlier run, so observers see only this request's scenarios.
        myOperationMap.clear();
        ClearAndRestartOperationScenarioListener scenarioListener = new ClearAndRestartOperationScenarioListener();
        myScenarioClearAutoconnParams = ManagerBundle.getScenarioManager().getClearAutoconnParamsScenario(
                CoreUtils.spinOver(scenarioListener), isSiteIDSelected, isSecuCreSelected, isACNonOpBackhaulParamsSelected);
        myOperationMap.put(myScenarioClearAutoconnParams, Operation.ScenarioStatus.INITIAL);
        setChanged();
        notifyObservers(this);

        // Registers with the publisher before the scenario runs, so the outcome of the clear can
        // reach this operation. The success and failure handlers remove this registration again.
        ClearAndRestartOperationEventPublisher.getInstance().addOperationListener(this);
        myScenarioClearAutoconnParams.execute();
        autoconnParamsClearStarted();
    }

    private void requestFetchAutoconnTrsParamsParams() {
        myScenarioGetAutoconnParams = ManagerBundle.getScenarioManager().getGetAutoconnTrsParamsScenario(this);
        myOperationMap.put(myScenarioGetAutoconnParams, Operation.ScenarioStatus.INITIAL);
        myScenarioGetAutoconnParams.execute();
        setChanged();
        notifyObservers(this);
    }

    @Override
    public void autoconnParamsClearFailed(int failedReason) {
        myOperationMap.put(myScenarioClearAutoconnParams, Operation.ScenarioStatus.FAILED);
        setChanged();
        // Removing itself here is only possible because notifyFailed walks a copy of the listener
        // list.
        ClearAndRestartOperationEventPublisher.getInstance().removeOperationListener(this);
        notifyObservers(this);
    }

    @Override
    public void autoconnParamsClearSuccess() {
        myOperationMap.put(myScenarioClearAutoconnParams, Operation.ScenarioStatus.SUCCESS);
        // A successful clear starts the read-back at once. Its INITIAL entry is added next to the
        // SUCCESS entry for the clear.
        requestFetchAutoconnTrsParamsParams();
        ClearAndRestartOperationEventPublisher.getInstance().removeOperationListener(this);
    }

    @Override
    public void autoconnTrsParamsGetFailed(int failedReason) {
        // The controller gets the result before this operation updates its status, so while the
        // controller handles it, myOperationMap still shows the read-back as INITIAL.
        myController.autoconnTrsParamsGetFailed(failedReason);
        myOperationMap.put(myScenarioGetAutoconnParams, Operation.ScenarioStatus.FAILED);
        setChanged();
        notifyObservers(this);
    }

    @Override
    public void autoconnTrsParamsGetSuccess(AutoconnectionParametersBean params) {
        myController.autoconnTrsParamsGetSuccess(params);
        myOperationMap.put(myScenarioGetAutoconnParams, Operation.ScenarioStatus.SUCCESS);
        setChanged();
        notifyObservers(this);
    }

    /**
     * Empties the status map, so a new run starts with no scenario statuses left from the previous
     * one.
     */
    public void initClearAndRestartStatus() {
        myOperationMap.clear();
    }

    @Override
    public void autoconnParamsClearStarted() {
        notifyObservers(this);
    }

}
