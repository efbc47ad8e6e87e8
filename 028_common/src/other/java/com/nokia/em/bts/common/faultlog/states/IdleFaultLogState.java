/*
 * Idle state of the fault-log state machine: it reports itself ready, not connected and not
 * terminal, and it throws IllegalStateException for most events. Map updates, connection
 * interrupts and timeout responses are accepted. Each of these installs a fresh IdleState on the
 * context, and map updates and timeouts then report the outcome of a fault-trigger fetch.
 */
package com.nokia.em.bts.common.faultlog.states;

import com.nokia.em.bts.common.faultlog.service.FaultLogContext;
import com.nokia.em.bts.common.faultlog.service.FaultLogEvents.EventKind;
import com.nokia.em.bts.common.faultlog.service.FaultLogEvents.EventPayload;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;

import java.util.List;
import java.util.Map;

public class IdleFaultLogState implements FaultLogState {

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public boolean isConnected() {
		return false;
	}
	
	@Override
	public boolean isTerminal() {
		return false;
	}

	@Override
	public void onEnable(FaultLogContext context) {
		throw new IllegalStateException(messages[1]);
	}

	@Override
	public void onResponseCode(FaultLogContext context, int responseCode) {
		throw new IllegalStateException(messages[7]);
	}

	@Override
	public void onCounterReport(FaultLogContext context, int responseCode, Map<Long, Long> counterValues) {
		throw new IllegalStateException(messages[4]);
	}
	
	@Override
	public void onMapUpdate(FaultLogContext context, Map<Long, Long> counterValues){
		// The new parameters and the new state are both in place before
		// notifyFetchFaultTriggerSuccess runs.
		context.setFaultTriggerRadParams(counterValues);
		context.setState(new IdleState());
		context.notifyFetchFaultTriggerSuccess();
	}

	@Override
	public void onConnectionInterrupt(FaultLogContext context, ConnectionEvent event) {
		// The interrupt is reported before the state changes, which is the reverse of the order
		// used for the other accepted events.
		context.notifyConnectionInterrupt(event);
		context.setState(new IdleState());
	}

	@Override
	public void onRefresh(FaultLogContext context) {
		throw new IllegalStateException(messages[3]);
	}

	@Override
	public void handleRequest(FaultLogContext context, EventKind eventKind, EventPayload payload) {
		// This rejected event, unlike the others, throws without a message.
		throw new IllegalStateException();
	}

	@Override
	public void onLogCategoriesSaved(FaultLogContext context, List<TechLogFile> updatedLogCategories) {
		throw new IllegalStateException(messages[5]);
	}

	@Override
	public void onCancel(FaultLogContext context) {
		throw new IllegalStateException(messages[6]);
	}

	@Override
	public void onRestoreDefaults(FaultLogContext context) {
		throw new IllegalStateException(messages[0]);
	}

	@Override
	public void onReset(FaultLogContext context) {
		throw new IllegalStateException(messages[2]);
	}

	@Override
	public void onTimeoutResponse(FaultLogContext context, int component) {
		// IdleState.flag is read once, before the state switch, and decides whether a specific
		// notification is followed by the general failure. With flag 0, component 68 gives only
		// the timeout notice and 85 gives only the no-snapshot notice. With a nonzero flag, each
		// of these is followed by notifyFetchFaultTriggerFailure. Any other component gets only
		// that general failure.
		int flag = IdleState.flag;
			context.setState(new IdleState());
			if(68 == component){
				context.notifyFetchFaultTriggerTimeoutFailure();
				if(flag == 0){
					return;
				}
			}
			if(85 == component){
				context.notifyFetchFaultTriggerNoSnapshot();
				if(flag == 0){
					return;
				}
			}
			context.notifyFetchFaultTriggerFailure();
	}
	
	private static final String[] messages = { 
		/* 0 */decode(""), 
		/* 1 */decode(""), 
		/* 2 */decode(""), 
		/* 3 */decode(""), 
		/* 4 */decode(""), 
		/* 5 */decode(""), 
		/* 6 */decode(""), 
		/* 7 */decode("")
	};

	// Messages are stored XOR-masked with a five-character key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 79;
				break;
			case 1:
				key = 76;
				break;
			case 2:
				key = 111;
				break;
			case 3:
				key = 34;
				break;
			default:
				key = 108;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
