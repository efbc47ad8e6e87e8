/*
 * Runs a clear-then-refetch sequence for the autoconnection parameters. The inherited
 * myOperationMap tracks the status of each scenario, and observers are notified as statuses
 * change. A request clears the map, starts the clear scenario and registers this object with the
 * event publisher. On a successful clear, it starts the fetch scenario and deregisters. A failed
 * clear is recorded and also deregisters. Fetch results go to the controller first, then the
 * status is recorded.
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
        this.myController = controller;
    }

    public void requstClearAutoconnParams(
        boolean isSiteIDSelected,
        boolean isSecuCreSelected,
        final boolean isACNonOpBackhaulParamsSelected,
        final boolean isAC8021XConfParamsSelected) {
        // Drops statuses from any earlier run, so observers see only this request's scenarios.
        myOperationMap.clear();

        ClearAndRestartOperationScenarioListener scenarioListener = new ClearAndRestartOperationScenarioListener();

        myScenarioClearAutoconnParams =
                ManagerBundle.getScenarioManager().getClearAutoconnParamsScenario(CoreUtils.spinOver(scenarioListener), isSiteIDSelected,
                    isSecuCreSelected, isACNonOpBackhaulParamsSelected, isAC8021XConfParamsSelected);
        myOperationMap.put(myScenarioClearAutoconnParams, Operation.ScenarioStatus.INITIAL);

        setChanged();
        this.notifyObservers(this);

        // Registration happens before execute, so this object is already listening when the
        // scenario runs.
        ClearAndRestartOperationEventPublisher.getInstance().addOperationListener(this);
        myScenarioClearAutoconnParams.execute();

        autoconnParamsClearStarted();
    }

    private void requestFetchAutoconnTrsParamsParams() {
        // Passing this as the listener routes the fetch results to autoconnTrsParamsGetFailed and
        // autoconnTrsParamsGetSuccess.
        myScenarioGetAutoconnParams = ManagerBundle.getScenarioManager().getGetAutoconnTrsParamsScenario(this);
        myOperationMap.put(myScenarioGetAutoconnParams, Operation.ScenarioStatus.INITIAL);
        myScenarioGetAutoconnParams.execute();
        setChanged();
        this.notifyObservers(this);
    }

    @Override
    public void autoconnParamsClearFailed(int failedReason) {
        // The controller is not called on a failed clear. It learns of it only through the
        // observers.
        myOperationMap.put(myScenarioClearAutoconnParams, Operation.ScenarioStatus.FAILED);

        setChanged();
        ClearAndRestartOperationEventPublisher.getInstance().removeOperationListener(ClearAndRestartOperation.this);
        this.notifyObservers(this);
    }

    @Override
    public void autoconnParamsClearSuccess() {
        // A successful clear chains straight into the fetch, so a second scenario joins
        // myOperationMap.
        myOperationMap.put(myScenarioClearAutoconnParams, Operation.ScenarioStatus.SUCCESS);
        requestFetchAutoconnTrsParamsParams();
        ClearAndRestartOperationEventPublisher.getInstance().removeOperationListener(ClearAndRestartOperation.this);
    }

    // ===============获取设定参数===============================
    @Override
    public void autoconnTrsParamsGetFailed(int failedReason) {
        // The controller hears the result before the status is stored and the observers are
        // notified.
        myController.autoconnTrsParamsGetFailed(failedReason);
        myOperationMap.put(myScenarioGetAutoconnParams, Operation.ScenarioStatus.FAILED);
        setChanged();
        this.notifyObservers(this);
    }

    @Override
    public void autoconnTrsParamsGetSuccess(AutoconnectionParametersBean params) {
        myController.autoconnTrsParamsGetSuccess(params);
        myOperationMap.put(myScenarioGetAutoconnParams, Operation.ScenarioStatus.SUCCESS);
        setChanged();
        this.notifyObservers(this);
    }

    /**
     * Forgets every tracked scenario status without touching the scenarios themselves.
     */
    public void initClearAndRestartStatus() {
        this.myOperationMap.clear();
    }

    @Override
    public void autoconnParamsClearStarted() {
        this.notifyObservers(this);
    }
}
