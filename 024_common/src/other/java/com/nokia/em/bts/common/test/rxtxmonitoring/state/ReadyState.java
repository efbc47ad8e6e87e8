/*
 * A single shared StateHandler for the controller before initialization. Init calls cc.initialize
 * and moves to PausedState, while load and save call cc.load and cc.save and keep ReadyState
 * current. Stop, reset, command, tick and flag throw IllegalStateException, and data is ignored.
 * ErrorState returns here after a tick or a load, PausedState after a command or a load, and
 * RunningState after a load.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.ControllerCallbacks;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SfpParameter;
import java.util.List;

public final class ReadyState implements StateHandler {
	
	public static final ReadyState instance = new ReadyState();
	
	private static final String label;

	// the label is stored XOR-encoded
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 103; break;
				case 1: key = 103; break;
				case 2: key = 100; break;
				case 3: key = 110; break;
				default: key = 83; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		label = new String(chars).intern();
	}
	
	private ReadyState() {}

	@Override
	public void onInit(ControllerCallbacks cc) {
		// initialize runs first, so PausedState becomes current only if it returns normally.
		cc.initialize();
		cc.setState( PausedState.instance );
	}

	@Override
	public void onStop(ControllerCallbacks cc) {
		throw new IllegalStateException();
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
		// no-op
	}
	
	@Override
	public void onLoad(ControllerCallbacks cc) {
		// No setState follows, unlike the other handlers' onLoad, so repeated loads stay in this
		// state.
		cc.load();
	}

	@Override
	public void onSave(ControllerCallbacks cc) {
		cc.save();
	}

	@Override
	public String toString() {
		return label;
	}
}
