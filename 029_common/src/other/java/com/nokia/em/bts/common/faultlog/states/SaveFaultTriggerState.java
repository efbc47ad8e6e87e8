/*
 * Stays active while fault-trigger RAD parameters are being saved, and isBusy reports true
 * throughout. It accepts only two events, the save result and a connection interrupt, and each one
 * notifies the FaultLogContext and returns it to a new IdleState. Every other request throws
 * IllegalStateException with its own entry from MESSAGES, so this state starts no further
 * operation until the save ends or the connection drops.
 */
package com.nokia.em.bts.common.faultlog.states;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.faultlog.service.FaultLogContext;
import com.nokia.em.bts.common.faultlog.service.FaultLogEvents;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;

import java.util.List;
import java.util.Map;

public class SaveFaultTriggerState implements FaultLogState {

	/**
	 * Ten rejection messages, one for each refused event below; the handlers use indices 0 to 9
	 * exactly once each, so a new refused handler needs a new entry.
	 */
	private static final String[] MESSAGES = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	// XOR-decodes a message literal with a five-character rolling key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		// Uses the same position-modulo-5 XOR cycle as IdleState's decode, but with this class's
		// own five keys, so index 3 and index 8 both use the case-3 key 104.
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 104;
				break;
			case 1:
				key = 30;
				break;
			case 2:
				key = 108;
				break;
			case 3:
				key = 104;
				break;
			default:
				key = 105;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	@Override
	public boolean isBusy() {
		return true;
	}

	@Override
	public boolean isIdle() {
		return false;
	}

	@Override
	public boolean isCompleted() {
		return false;
	}

	@Override
	public void onSaveFaultTriggerResult (FaultLogContext context, int result) {
	
		try {
			// 0x24 is reported as success and 0x44 as a timeout, and any other value, for example
			// 0x25, is reported as a general failure. Each branch notifies before leaving for
			// IdleState, so listeners run while this state is still current.
			if(0x24 == result) {
				context.notifySaveFaultTriggerSuccess();
				context.setState(new IdleState());
			} else if(0x44 == result) {
				context.notifySaveFaultTriggerTimeoutFailure();
				context.setState(new IdleState());
			} else {
				context.notifySaveFaultTriggerFailure();
				context.setState(new IdleState());
			}
		} catch(IllegalStateException illegalStateException) {
			throw illegalStateException;
		}
	}

	@Override
	public void onConnectionInterrupt(FaultLogContext context, ConnectionEvent connectionEvent) {
		// Connection loss ends the save without a result; once the context is idle, a late
		// onSaveFaultTriggerResult is rejected by IdleState.
		context.notifyConnectionInterrupt(connectionEvent);
		context.setState(new IdleState());
	}

	/*--------------------------------[ Events ]-------------------------------------*/

	@Override
	public void onSetLogDataLevel(FaultLogContext faultLogContext,
			FaultLogEvents.EventType type, FaultLogEvents.EventData data) {
		// Requests that arrive during a save are refused rather than queued.
		throw new IllegalStateException(MESSAGES[8]);
	}

	@Override
	public void onFetchLogDataLevel(FaultLogContext faultLogContext) {
		throw new IllegalStateException(MESSAGES[0]);
	}

	@Override
	public void onSetFaultTriggerRadParams(FaultLogContext faultLogContext, int EventData, Map<Long, Long> resetTimerMap) {
		throw new IllegalStateException(MESSAGES[3]);
	}

	@Override
	public void onFetchFaultTrigger(FaultLogContext faultLogContext) {
		throw new IllegalStateException(MESSAGES[5]);
	}

	@Override
	public void onSaveLoggingCategoriesResult(FaultLogContext faultLogContext, List<TechLogFile> techLogFileList) {
		throw new IllegalStateException(MESSAGES[4]);
	}
	@Override
	public void onFetchFaultTriggerRadParams(FaultLogContext faultLogContext, Map<Long, Long> resetTimerMap) {
		throw new IllegalStateException(MESSAGES[6]);
	}

	@Override
	public void onSetFaultTriggerValidity(FaultLogContext faultLogContext, int data) {
		throw new IllegalStateException(MESSAGES[2]);
	}

	@Override
	public void onSaveLoggingCategories(FaultLogContext faultLogContext) {
		throw new IllegalStateException(MESSAGES[9]);
	}
	
	@Override
	public void onFetchLoggingCategories(FaultLogContext faultLogContext) {
		throw new IllegalStateException(MESSAGES[1]);
	}

	@Override
	public void onRestoreDefault(FaultLogContext faultLogContext) {
		// Like the other refused requests, this leaves the state unchanged, so the save keeps
		// waiting for its result.
		throw new IllegalStateException(MESSAGES[7]);
	}
}
