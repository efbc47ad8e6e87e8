/*
 * A single shared StateHandler that forwards tick, flag, data and load events to the
 * ControllerCallbacks and throws IllegalStateException for init, stop, reset, command and save. A
 * tick or a load moves the controller to ReadyState, a flag moves it to RunningState, and data
 * leaves the state unchanged. Each transition calls cc.setState only after the callback work, so
 * that work runs while this handler is still current.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.ControllerCallbacks;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SfpParameter;
import java.util.List;

public final class ErrorState implements StateHandler {
	
	public static final ErrorState instance = new ErrorState();
	
	private static final String label;

	// the label is stored XOR-encoded
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 74; break;
				case 1: key = 24; break;
				case 2: key = 68; break;
				case 3: key = 32; break;
				default: key = 32; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		label = new String(chars).intern();
	}
	
	private ErrorState() {}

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
		throw new IllegalStateException();
	}

	@Override
	public void onCommand(ControllerCallbacks cc, int cmd) {
		throw new IllegalStateException();
	}

	@Override
	public void onTick(ControllerCallbacks cc) {
		cc.tick();
		cc.setState( ReadyState.instance );
	}
	
	@Override
	public void onFlag(ControllerCallbacks cc, int flag) {
	    boolean trace = StateContext.trace;
	    // With trace off, exactly one handler runs: 0x44 calls handleFlagD, 0x75 calls
	    // handleFlagU, and any other value calls handleOtherFlag. With trace on, the block falls
	    // through, so 0x44 runs handleFlagD and then handleOtherFlag, because the 0x75 test fails.
	    handle: {
	        if ( 0x44 == flag ) {
	            cc.handleFlagD();
	            if ( !trace ) break handle;
	        }
	        if ( 0x75 == flag ) {
	            cc.handleFlagU();
	            if ( !trace ) break handle;
	        }
	        cc.handleOtherFlag();
	    }
	    cc.setState( RunningState.instance );
	}

	@Override
	public void onData(ControllerCallbacks cc, List< SfpParameter > data) {
		// The list is passed on as given, and no state change follows.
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
