/*
 * Tracks the status of each scenario in one operation and answers whether the operation has
 * finished, succeeded or is still running. A subclass fills the shared status map and updates
 * entries as scenarios report back. Each query here scans that map while holding its lock, so a
 * batch of entries added under the same lock is seen whole.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.Scenario;

import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Operation that tracks the status of its scenarios.
 *
 */
public class Operation extends Observable {

    /**
	 * Status of each scenario of this operation. Used to check whether all the
	 * scenarios of the operation have completed.
	 */
	protected Map<Scenario, ScenarioStatus> myOperationMap = new ConcurrentHashMap<Scenario, ScenarioStatus>();
	
	public enum ScenarioStatus {
		INITIAL, FAILED, SUCCESS
	}
	
	/**
	 * Any entry still INITIAL makes this false. FAILED counts as finished, so a mix of FAILED and
	 * SUCCESS gives true, and an empty map also gives true.
	 */
	public boolean isOperationCompleted() {
		synchronized  (myOperationMap) {
		boolean isCompeted = true;  
		for (Map.Entry<Scenario, ScenarioStatus> entry : myOperationMap.entrySet()) {
            if (entry.getValue() == ScenarioStatus.INITIAL){
            	isCompeted = false;
            	break;
            }
        }
		return isCompeted;
		}
	}
	
	/**
	 * Every entry must be SUCCESS, so one FAILED or INITIAL entry gives false. An empty map gives
	 * true.
	 */
	public boolean isOperationSuccess() {
		synchronized  (myOperationMap) {
		boolean isSuccess = true;  
		for (Map.Entry<Scenario, ScenarioStatus> entry : myOperationMap.entrySet()) {
            if (entry.getValue() != ScenarioStatus.SUCCESS){
            	isSuccess = false;
            	break;
            }
        }
		return isSuccess;
		}
	}
	
	/**
	 * Always the opposite of isOperationCompleted, so an empty map gives false.
	 */
	public boolean isOperationOnGoing() {
		synchronized (myOperationMap) {
			for (Map.Entry<Scenario, ScenarioStatus> entry : myOperationMap.entrySet()) {
				if (entry.getValue() == ScenarioStatus.INITIAL) {
					return true;
				}
			}
			return false;
		}
	}
}
