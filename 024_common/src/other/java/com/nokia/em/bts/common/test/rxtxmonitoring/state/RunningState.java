/*
 * A single shared StateHandler that passes data events to cc.handleData without changing state. A
 * stop event calls cc.stop and then moves to ErrorState. A load event calls cc.load and then
 * returns to ReadyState. Init, reset, command, tick, flag and save throw IllegalStateException.
 * The controller enters this state from PausedState on a reset and from ErrorState on a flag.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.ControllerCallbacks;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SfpParameter;
import java.util.List;

public final class RunningState implements StateHandler {
	
	public static final RunningState instance = new RunningState();
	
	private static final String label;

	// the label is stored XOR-encoded
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 93; break;
				case 1: key = 63; break;
				case 2: key = 114; break;
				case 3: key = 52; break;
				default: key = 68; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		label = new String(chars).intern();
	}
	
	private RunningState() {}

	@Override
	public void onInit(ControllerCallbacks cc) {
		throw new IllegalStateException();
	}

	@Override
	public void onStop(ControllerCallbacks cc) {
		// If stop throws, setState is skipped and RunningState stays current.
		cc.stop();
		cc.setState( ErrorState.instance );
	}

	@Override
	public void onReset(ControllerCallbacks cc) {
		throw new IllegalStateException();
	}

	@Override
	public void onCommand(ControllerCallbacks cc, int cmd) {
		throw new IllegalStateException();
	}

	@Override
	public void onTick(ControllerCallbacks cc) {
		throw new IllegalStateException();
	}
	
	@Override
	public void onFlag(ControllerCallbacks cc, int flag) {
		throw new IllegalStateException();
	}

	@Override
	public void onData(ControllerCallbacks cc, List< SfpParameter > data) {
		// The list goes straight through; this handler does not check it or copy it.
		cc.handleData( data );
	}

	@Override
	public void onLoad(ControllerCallbacks cc) {
		cc.load();
		cc.setState( ReadyState.instance );
	}

	@Override
	public void onSave(ControllerCallbacks cc) {
		throw new IllegalStateException();
	}

	@Override
	public String toString() {
		return label;
	}
}
