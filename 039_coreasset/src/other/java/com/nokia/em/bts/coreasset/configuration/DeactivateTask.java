package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.message.ControlRequest;
import com.nokia.em.bts.coreasset.message.TypedMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class DeactivateTask extends BackgroundTask {

	private final ConfigListener2 listener;
	final CoreAssetConfig2 owner;

	DeactivateTask(CoreAssetConfig2 owner, ConfigListener2 listener) {
		this.owner = owner;
		this.listener = listener;
	}

	/**
	 * Runs the deactivate request in the background.
	 */
	protected Object construct() {
		// sends deactivate request to the BTS
		int scenarioID = this.owner.btsConnection.createScenario(true);
		ControlRequest oa = new ControlRequest(scenarioID, this.owner.getMode(),
				55,	13);
		this.owner.btsConnection.sendToBTS(oa);
		BtsMessage answer = this.owner.btsConnection.receiveFromBTS(scenarioID);
		if (answer instanceof ErrorMessage) {
			ErrorMessage err = (ErrorMessage) answer;
			if (!err.isAccepted()) {
				this.listener.rejected(err.getReason());
				this.owner.btsConnection.deleteScenario(scenarioID);
				return false;
			}
			this.listener.accepted();
			// now wait for process completion
			answer = this.owner.btsConnection.receiveFromBTS(scenarioID);
			if (answer instanceof TypedMessage) {
				int rc = ((TypedMessage) answer).getMessageType();
				this.owner.btsConnection.deleteScenario(scenarioID);
				// 36 reports success
				if (rc == 36) {
					return true;
				}
				this.listener.failed(rc);
				return false;
			}
		}
		// we reach this point in case of no response or an unexpected response
		this.owner.btsConnection.deleteScenario(scenarioID);
		if (answer == null) {
			this.listener.failed(87);
			return false;
		}
		this.listener.failed(28);
		return false;
	}

	/**
	 * Reports the result to the listener once the task has finished.
	 */
	@Override protected void finished() { try { 
		Boolean b = (Boolean)get();
		if (b == true) {
			this.listener.completed();
		}
	} catch (Exception e) {
		this.owner.log.error(e);
		this.listener.failed(30);
	}
	}

}
