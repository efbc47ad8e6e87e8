/*
 * Callback for controller events, called for each registration by
 * ControllerBase.fireControllerEvent.
 */
package com.nokia.em.poseidon.frameworks.hmvc;

import java.util.EventListener;

public interface ControllerListener extends EventListener {
	public void processControllerEvent(ControllerEvent event);
}
