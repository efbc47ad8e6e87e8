/*
 * Acts as the resting state of the fault-log state machine. Each start request (set or fetch log
 * data level, save or fetch fault trigger, fetch or save logging categories, restore default)
 * installs the matching operation state on the FaultLogContext, announces the start and runs that
 * operation's scenario through the context. A connection interrupt is reported and resets to a new
 * IdleState, while a save-fault-trigger result is rejected with IllegalStateException.
 */
package com.nokia.em.bts.common.faultlog.states;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.faultlog.service.FaultLogContext;
import com.nokia.em.bts.common.faultlog.service.FaultLogEvents;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;

import java.util.List;
import java.util.Map;

public class IdleState implements FaultLogState {

	/**
	 * Message for the IllegalStateException thrown when a save-fault-trigger result arrives in
	 * this state; decode builds it once when the class loads.
	 */
	private static final String MESSAGE = decode("");

	// XOR-decodes a message literal with a five-character rolling key
	private static String decode(String encoded) {
		// Each character is XORed with one of five keys chosen by its position modulo 5, so index
		// 7 uses the case-2 key 19; applying the same key cycle twice restores the input.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 105;
				break;
			case 1:
				key = 38;
				break;
			case 2:
				key = 19;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 10;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning lets equal decoded messages share one pooled String instance.
		return new String(chars).intern();
	}

	@Override
	public boolean isBusy() {
		return false;
	}

	@Override
	public boolean isIdle() {
		return false;
	}

	@Override
	public boolean isCompleted() {
		return false;
	}

	
	/*--------------------------------[ Events ]-------------------------------------*/
	@Override
	public void onSetLogDataLevel(FaultLogContext faultLogContext,
			FaultLogEvents.EventType type, FaultLogEvents.EventData eventData) {
		
		try {
			// The state is swapped first, so a result produced by the scenario reaches
			// SaveLogDataLevelState rather than this handler; level and validity are stored in the
			// context before the scenario starts.
			faultLogContext.setState(new SaveLogDataLevelState());
			faultLogContext.setLogDataLevelAndValidity(type, eventData);
			faultLogContext.notifySaveLogDataLevelStart();
			faultLogContext.executeSaveLogDataLevelScenario();
		} catch(IllegalStateException illegalStateException) {
			throw illegalStateException;
		}
	}

	@Override
	public void onFetchLogDataLevel(FaultLogContext faultLogContext) {
		
		// Follows the same swap, announce, execute order as the other start handlers, but stores
		// no input first because the fetch takes no parameters.
		faultLogContext.setState(new FetchLogDataLevelState());
		faultLogContext.notifyFetchLogDataLevelStart();
		faultLogContext.executeFetchLogDataLevelScenario();
	}

	@Override
	public void onSetFaultTriggerRadParams(FaultLogContext faultLogContext, int faultTriggerValidity, Map<Long, Long> FaultTriggerRadParams) {

		try {
			// Unlike onSetLogDataLevel, validity and the RAD parameter map are stored before the
			// state changes; SaveFaultTriggerState must still be installed before the scenario
			// runs, because this class rejects onSaveFaultTriggerResult while that state handles
			// it.
			faultLogContext.setFaultTriggerValidity(faultTriggerValidity);
			faultLogContext.setFaultTriggerRadParams(FaultTriggerRadParams);
			faultLogContext.setState(new SaveFaultTriggerState());
			faultLogContext.notifySaveFaultTriggerStart();
			faultLogContext.executeSaveFaultTriggerScenario();
		} catch(IllegalStateException illegalStateException) {
			throw illegalStateException;
		}
	}

	@Override
	public void onFetchLoggingCategories(FaultLogContext faultLogContext) {
		
		faultLogContext.setState(new FetchCategoriesState());
		faultLogContext.notifyFetchLoggingCategoriesStart();
		faultLogContext.executeFetchLoggingCategoriesScenario();
	}

	@Override
	public void onSaveLoggingCategories(FaultLogContext faultLogContext) {
		
		faultLogContext.setState(new SaveCategoriesState());
		faultLogContext.notifySaveLoggingCategoriesStart();
		faultLogContext.executeSaveLoggingCategoriesScenario();
	}

	@Override
	public void onFetchFaultTriggerRadParams(FaultLogContext faultLogContext, Map<Long, Long> RadParamMap) {
		
	}

	@Override
	public void onSetFaultTriggerValidity(FaultLogContext faultLogContext, int faultTriggerValidity) {
	}
	
	@Override
	public void onSaveFaultTriggerResult(FaultLogContext faultLogContext, int result) {
		// Rejected here because only SaveFaultTriggerState turns a save result into a success,
		// timeout or failure notification.
		throw new IllegalStateException(MESSAGE);
	}

	@Override
	public void onFetchFaultTrigger(FaultLogContext faultLogContext) {
		
		faultLogContext.setState(new FetchFaultTriggerState());
		faultLogContext.notifyFetchFaultTriggerStart();
		faultLogContext.executeFetchFaultTriggerScenario();
	}

	@Override
	public void onRestoreDefault(FaultLogContext faultLogContext) {
		faultLogContext.setState(new RestoreDefaultState());
		faultLogContext.notifyRestoreDefaultStart();
		faultLogContext.executeRestoreDefaultScenario();
	}

	@Override
	public void onConnectionInterrupt(FaultLogContext faultLogContext, ConnectionEvent connectionEvent) {
		// The interrupt is reported first, then a fresh IdleState instance replaces this one, the
		// same ending that operation states such as SaveFaultTriggerState use on interrupt.
		faultLogContext.notifyConnectionInterrupt(connectionEvent);
		faultLogContext.setState(new IdleState());
	}

	@Override
	public void onSaveLoggingCategoriesResult(FaultLogContext faultLogContext, List<TechLogFile> param) {
		
	}
}
