/*
 * Reports how one reset command ends by waking the thread in ResetSingle.execute that is waiting
 * on this listener. Each ending callback logs a message with owner.toolName. onFailure and onError
 * also mark the shared OperationResult failed with error code 69. onFailure, onError and a success
 * with code 53 clear owner.reportPending. Every ending callback then clears owner.pending and
 * calls notify while holding this object's monitor.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener;

class ResetSingle$1 implements ScenarioListener {

	ResetSingle$1(ResetSingle resetsingle, OperationResult opResult) {
		owner = resetsingle;
		result = opResult;
	}

	public void onComplete() {
		AppLogger.info((new StringBuilder()).append(messages[3])
				.append(owner.toolName).toString());
		// notify must be called while holding this object's monitor, which execute waits on.
		// onComplete leaves reportPending as it is, so only this ending lets execute add a pending
		// report.
		synchronized (this) {
			owner.pending = false;
			notify();
		}
	}

	public void onFailure(int i) {
		AppLogger.error((new StringBuilder()).append(messages[2])
				.append(owner.toolName).toString());
		result.setSuccess(false);
		result.setErrorCode(69);
		owner.reportPending = false;
		synchronized (this) {
			owner.pending = false;
			notify();
		}
	}

	public void onSuccess(int i) {
		// Only code 53 ends the wait; any other code changes nothing, so execute keeps waiting
		// until another callback arrives or the timeout passes.
		if (i == 53) {
			AppLogger.info((new StringBuilder()).append(messages[1])
					.append(owner.toolName).toString());
			owner.reportPending = false;

			synchronized (this) {
				owner.pending = false;
				notify();
			}
		}
	}

	public void onError(int i) {
		AppLogger.error((new StringBuilder()).append(messages[0])
				.append(owner.toolName).toString());
		result.setSuccess(false);
		result.setErrorCode(69);
		owner.reportPending = false;
		synchronized (this) {
			owner.pending = false;
			notify();
		}
	}

	// Undoes the XOR cipher applied to the string constants below.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 17;
				break;
			case 1:
				key = 86;
				break;
			case 2:
				key = 106;
				break;
			case 3:
				key = 41;
				break;
			default:
				key = 13;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	final ResetSingle owner;
	private final OperationResult result;
	private final static String[] messages;

	static {
		String[] strings = new String[4];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		messages = strings;
	}
}
