/*
 * A single shared StateHandler that accepts reset, command, data and load events and throws
 * IllegalStateException for init, stop, tick, flag and save. A reset calls cc.reset and moves to
 * RunningState. A command goes to one of three command callbacks and moves to ReadyState. A load
 * reloads and moves to ReadyState. Data events are dropped without calling the callbacks.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.ControllerCallbacks;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SfpParameter;
import java.util.List;

public final class PausedState implements StateHandler {
	
	public static final PausedState instance = new PausedState();
	
	private static final String label;

	// the label is stored XOR-encoded
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 86; break;
				case 1: key = 100; break;
				case 2: key = 102; break;
				case 3: key = 100; break;
				default: key = 108; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		label = new String(chars).intern();
	}
	
	private PausedState() {}

	@Override
	public void onInit(ControllerCallbacks cc) {
		throw new IllegalStateException();
	}

	@Override
	public void onStop(ControllerCallbacks cc) {
		throw new IllegalStateException();
	}

	@Override
	public void onReset(ControllerCallbacks cc) {
		// If reset throws, setState is not reached and PausedState stays current.
		cc.reset();
		cc.setState( RunningState.instance );
	}

	@Override
	public void onCommand(ControllerCallbacks cc, int cmd) {
	    boolean trace = StateContext.trace;
	    // This is the same fall-through as the flag dispatch. With trace off, exactly one of
	    // handleCommandD (0x44), handleCommandU (0x75) or handleOtherCommand runs. With trace on,
	    // 0x44 and 0x75 also go on to handleOtherCommand.
	    handle: {
	        if ( 0x44 == cmd ) {
	            cc.handleCommandD();
	            if ( !trace ) break handle;
	        }
	        if ( 0x75 == cmd ) {
	            cc.handleCommandU();
	            if ( !trace ) break handle;
	        }
	        cc.handleOtherCommand();
	    }
	    cc.setState( ReadyState.instance );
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
