package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * This class represents atomic operation used when autoconnection parameters
 * are updated. The operation can combine updating the OMS information to TRS
 * and updating the autoconnection parameters to BTS.<br>
 * It's possible to update only one parameter set (OMS or autoconnection)
 * during the operation. Also both parameters can be changed (i.e. updated) at
 * the same time.<br>
 * 
 * 
 */
public class UpdateAutoconnParamsOperation extends Operation implements
        UpdateAutoconnParamsOperationListener {

    /**
     * Controller that owns the operation.
     */
    private UpdateAutoconnParamsOperationListener myController;
    private Scenario myScenarioUpdateTrsParams;
    private Scenario myScenarioUpdateSiteId;
    private Timer myUpdateSuccessTimer;

    /**
     * Constructor that stores controller already in constructor.
     * 
     * @param controller
     *            Controller where the operation calls back the result.
     */
    public UpdateAutoconnParamsOperation(
            UpdateAutoconnParamsOperationListener controller) {
        myController = controller;
    }

    /**
     * Initiates only update operation to update specific OMS site id. The
     * operation is carried out by using a scenario so calling this method only
     * triggers the operation and the result is received as a callback.
     * 
     * @param siteId
     *            ID of the site to which the BTS is updated.
     */
    public void requestOnlyUpdateSiteId(String siteId) {
        // Clearing before adding means only the scenarios of the latest request decide completion.
        // The lock is released before execute, so a callback that re-enters can take it.
        synchronized (myOperationMap) {
            myOperationMap.clear();
            myScenarioUpdateSiteId = ManagerBundle.getScenarioManager()
                    .getUpdateAutoConnectionParatemersScenario(this, siteId);
            myOperationMap.put(myScenarioUpdateSiteId,
                    ScenarioStatus.INITIAL);
        }
        myScenarioUpdateSiteId.execute();
    }

    /**
     * Initiates only update operation that modifies OMS information to TRS. The
     * operation is carried out by using a scenario so calling this method only
     * triggers the operation and the result is received as a callback.
     * 
     * @param params
     *            New information of the OMS that should be set as active in TRS.
     */
    public void requestOnlyUpdateTrsParams(
            AutoconnectionParametersBean params) {
        synchronized (myOperationMap) {
            myOperationMap.clear();
            myScenarioUpdateTrsParams = ManagerBundle.getScenarioManager()
                    .getAutoconnTrsParamsUpdateScenario(this, params);
            myOperationMap.put(myScenarioUpdateTrsParams,
                    ScenarioStatus.INITIAL);
        }
        myScenarioUpdateTrsParams.execute();
    }

    /**
     * Initiates update of autoconnection parameters by updating the OMS site id
     * and the autoconnection parameters. The TRS update scenario is started
     * first and then the site id update scenario. The operation is
     * carried out by using scenarios so calling this method only triggers the
     * operation and the result is received as a callback.
     * 
     * @param params
     *            New information of the OMS that should be set as active in TRS.
     * @param siteId
     *            Id of the OMS that should be set for the BTS
     */
    public void requestUpdateParams(AutoconnectionParametersBean params,
            String siteId) {
        synchronized (myOperationMap) {
            myOperationMap.clear();
            myScenarioUpdateTrsParams = ManagerBundle.getScenarioManager()
                    .getAutoconnTrsParamsUpdateScenario(this, params);
            myScenarioUpdateSiteId = ManagerBundle.getScenarioManager()
                    .getUpdateAutoConnectionParatemersScenario(this, siteId);
            myOperationMap.put(myScenarioUpdateTrsParams,
                    ScenarioStatus.INITIAL);
            myOperationMap.put(myScenarioUpdateSiteId,
                    ScenarioStatus.INITIAL);
        }
        // The TRS scenario is started first, but the two scenarios are not chained, so their
        // callbacks may arrive in either order.
        myScenarioUpdateTrsParams.execute();
        myScenarioUpdateSiteId.execute();
    }

    private void stopTimer() {
        if (myUpdateSuccessTimer != null) {
            // timer has been initialized, so let's stop it
            myUpdateSuccessTimer.stop();
        }
    }

    @Override
    public void autoConnectionParametersUpdated() {
        // The timer is created once and reused. Each success callback restarts the 60 second
        // count, and only the last call within that window leads to a success.
        if (myUpdateSuccessTimer == null) {
            // Erase previous sending Site Id update event and use the new one
            // instead, reinitiate counting for 60 seconds
            myUpdateSuccessTimer = new Timer(60000,
                    new ActionListener() {
                        @Override
                        public void actionPerformed(final ActionEvent e) {
                            synchronized (myOperationMap) {
                                // Success is reported only if no state change or failure has
                                // already settled the site id scenario. This stops a second
                                // callback to the controller.
                                if (myScenarioUpdateSiteId != null
                                        && myOperationMap
                                                .get(myScenarioUpdateSiteId) == ScenarioStatus.INITIAL) {
                                    myOperationMap.put(
                                            myScenarioUpdateSiteId,
                                            ScenarioStatus.SUCCESS);
                                    myController
                                            .autoConnectionParametersUpdated();
                                    stopTimer();
                                }
                            }
                        }
                    });
        }
        myUpdateSuccessTimer.restart();
    }

    
    public void autoconnectionStateChanged(String autoconnectionState) {
        synchronized (myOperationMap) {
            // Only a site id scenario that is still pending reacts. Other states, such as
            // intermediate ones, leave it waiting for the timer or a later event.
            if (myScenarioUpdateSiteId != null
                    && myOperationMap.get(myScenarioUpdateSiteId) == ScenarioStatus.INITIAL) {
                if ("Registered-NOK".equals(autoconnectionState)
                        || "Rejected".equals(autoconnectionState)) {
                    // -1 is passed as the failure reason because a rejected state carries no code
                    // of its own.
                    autoConnectionParameterUpdateFailed(-1);
                } else if ("Completed".equals(autoconnectionState)
                        || "Registered".equals(autoconnectionState)) {
                    myOperationMap.put(myScenarioUpdateSiteId,
                            ScenarioStatus.SUCCESS);
                    stopTimer();
                    myController.autoConnectionParametersUpdated();
                }
            }
        }
    }

    @Override
    public void autoConnectionParameterUpdateFailed(int reason) {
        // Unlike the other handlers, this runs without the map lock. The timer is stopped so that
        // a late timeout cannot turn the failure into a success.
        myOperationMap.put(myScenarioUpdateSiteId, ScenarioStatus.FAILED);
        stopTimer();
        myController.autoConnectionParameterUpdateFailed(reason);
    }

    @Override
    public void autoconnTrsParamsUpdateSuccess() {
        myOperationMap.put(myScenarioUpdateTrsParams, ScenarioStatus.SUCCESS);
        myController.autoconnTrsParamsUpdateSuccess();
    }

    @Override
    public void autoconnTrsParamsUpdateFailed(int failedReason) {
        myOperationMap.put(myScenarioUpdateTrsParams, ScenarioStatus.FAILED);
        myController.autoconnTrsParamsUpdateFailed(failedReason);
    }

	public void clearOperations() {
		myOperationMap.clear();
	}

}
