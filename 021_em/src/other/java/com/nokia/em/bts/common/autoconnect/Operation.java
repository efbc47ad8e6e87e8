package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.Scenario;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps each scenario of the current run to its status. It is used as a ConcurrentHashMap but also
 * locked on itself for consistent whole-map checks.
 */
public class Operation extends ConcurrentHashMap<Scenario, Operation.ScenarioStatus> {

	public static enum ScenarioStatus {
		/** Default status. */
		INITIAL,
		/** Failed status. */
		FAILED,
		/** Success status. */
		SUCCESS
	}

	/**
	 * Whether operation is completed.
	 * @return True or False.
	 */
	public boolean isOperationCompleted() {
		// An empty map counts as completed and as successful, and as not ongoing.
		synchronized (this) {
			boolean isCompeted = true;
			for (Map.Entry<Scenario, ScenarioStatus> entry : entrySet()) {
				if (entry.getValue() == ScenarioStatus.INITIAL) {
					isCompeted = false;
					break;
				}
			}
			return isCompeted;
		}
	}
	/**
	 * Whether operation is success.
	 * @return True or False.
	 */
	public boolean isOperationSuccess() {
		synchronized (this) {
			boolean isSuccess = true;
			for (Map.Entry<Scenario, ScenarioStatus> entry : entrySet()) {
				// FAILED and INITIAL both make the operation unsuccessful.
				if (entry.getValue() != ScenarioStatus.SUCCESS) {
					isSuccess = false;
					break;
				}
			}
			return isSuccess;
		}
	}
	/**
	 * Whether operation is on going.
	 * @return True or False.
	 */
	public boolean isOperationOnGoing() {
		synchronized (this) {
			for (Map.Entry<Scenario, ScenarioStatus> entry : entrySet()) {
				if (entry.getValue() == ScenarioStatus.INITIAL) {
					return true;
				}
			}
			return false;
		}
	}
}
