/*
 * Notification object that carries the sending controller, both as the standard event source and
 * as a typed Controller.
 */
package com.nokia.em.poseidon.frameworks.hmvc;

import java.util.EventObject;

public class ControllerEvent extends EventObject {
	private Controller sourceController;

	public ControllerEvent(Controller source) {
		super(source);
		sourceController = source;
	}

	public Controller getSourceController() {
		return sourceController;
	}
}
