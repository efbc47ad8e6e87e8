package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Runs site id and transport parameter update scenarios. The site id result comes from state
 * reports or from a 60-second timeout.
 */
public class UpdateAutoconnParamsOperation extends Operation implements
		UpdateAutoconnParamsOperationListener {

	private UpdateAutoconnParamsOperationListener myController;

	private Scenario myScenarioUpdateTrsParams;

	private Scenario myScenarioUpdateSiteId;

	private Timer myUpdateSuccessTimer;

	/**
	 * Constructor.
	 * 
	 * @param controller
	 *            listener notified about the update results
	 */
	public UpdateAutoconnParamsOperation(UpdateAutoconnParamsOperationListener controller) {
		myController = controller;
	}

	/**
	 * Request only update Site id.
	 * 
	 * @param siteId
	 *            new site id
	 */
	public void requestOnlyUpdateSiteId(String siteId) {
		synchronized (this) {
			clear();
			myScenarioUpdateSiteId = ManagerBundle.getScenarioManager()
					.getUpdateAutoConnectionParatemersScenario(this, siteId);
			put(myScenarioUpdateSiteId, ScenarioStatus.INITIAL);
		}
		// execute runs outside the lock, so callbacks from it do not run while this method holds
		// the monitor.
		myScenarioUpdateSiteId.execute();
	}

	/**
	 * Request only update trs parameters.
	 * 
	 * @param params
	 *            autoconnect params
	 */
	public void requestOnlyUpdateTrsParams(AutoconnectionParametersBean params) {
		synchronized (this) {
			clear();
			myScenarioUpdateTrsParams = ManagerBundle.getScenarioManager()
					.getAutoconnTrsParamsUpdateScenario(this, params);
			put(myScenarioUpdateTrsParams, ScenarioStatus.INITIAL);
		}

		myScenarioUpdateTrsParams.execute();
	}

	private void stopTimer() {
		if (myUpdateSuccessTimer != null) {
			myUpdateSuccessTimer.stop();
		}
	}
	
	@Override
	public void autoConnectionParametersUpdated() {
		if (myUpdateSuccessTimer == null) {
			// Treat the site id update as successful if no final state arrives in time
			myUpdateSuccessTimer = new Timer(60000, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Locks the operation, the same monitor as the other methods.
					synchronized(UpdateAutoconnParamsOperation.this) {
						// Only a still-pending site id is completed, so a final state reported
						// earlier is not overwritten.
						if (null != myScenarioUpdateSiteId && get(myScenarioUpdateSiteId) == ScenarioStatus.INITIAL) {
							put(myScenarioUpdateSiteId, ScenarioStatus.SUCCESS);
							stopTimer();
							myController.autoConnectionParametersUpdated();
						}
					}
				}
			});
		}
		// Each new update notification restarts the full 60-second wait.
		myUpdateSuccessTimer.restart();
	}
	
	/**
	 * Update the site id scenario status from the reported autoconnection state and stop the
	 * success timer once a final state is reached.
	 */
	public void autoconnectionStateChanged(String autoconnectionState) {
		synchronized(this) {
			// Ignored when no site id update is pending, so repeated or late states do not report
			// twice.
			if (null != myScenarioUpdateSiteId && get(myScenarioUpdateSiteId) == ScenarioStatus.INITIAL) {
				if ("Registered-NOK".equals(autoconnectionState) 
						|| "Rejected".equals(autoconnectionState)) {
					// -1 is passed as the reason because a rejected state has no failure code.
					autoConnectionParameterUpdateFailed(-1);
				} else if ("Completed".equals(autoconnectionState) 
						|| "Registered".equals(autoconnectionState)) {
					put(myScenarioUpdateSiteId, ScenarioStatus.SUCCESS);
					stopTimer();
					myController.autoConnectionParametersUpdated();
				}
			}
		}
		
	}

	/**
	 * Request update params.
	 * 
	 * @param params
	 *            Autoconnection parameters.
	 * @param siteId
	 *            new site id
	 */
	public void requestUpdateParams(AutoconnectionParametersBean params, String siteId) {
		synchronized (this) {
			// Clearing first ensures the completion checks cover only the two new scenarios.
			clear();
			myScenarioUpdateTrsParams = ManagerBundle.getScenarioManager()
					.getAutoconnTrsParamsUpdateScenario(this, params);

			myScenarioUpdateSiteId = ManagerBundle.getScenarioManager()
					.getUpdateAutoConnectionParatemersScenario(this, siteId);

			put(myScenarioUpdateTrsParams, ScenarioStatus.INITIAL);
			put(myScenarioUpdateSiteId, ScenarioStatus.INITIAL);
		}
		
		myScenarioUpdateTrsParams.execute();
		myScenarioUpdateSiteId.execute();
	}

	@Override
	public void autoConnectionParameterUpdateFailed(int reason) {
		// The controller is notified even if the site id status was already final.
		put(myScenarioUpdateSiteId, ScenarioStatus.FAILED);
		stopTimer();
		myController.autoConnectionParameterUpdateFailed(reason);
	}

	@Override
	public void autoconnTrsParamsUpdateSuccess() {
		put(myScenarioUpdateTrsParams, ScenarioStatus.SUCCESS);
		myController.autoconnTrsParamsUpdateSuccess();
	}

	@Override
	public void autoconnTrsParamsUpdateFailed(int failedReason) {
		put(myScenarioUpdateTrsParams, ScenarioStatus.FAILED);
		myController.autoconnTrsParamsUpdateFailed(failedReason);
	}

}
