/*
 * Defines an abstract controller that is both an action and a plugin service: running it as an
 * action just opens its view, start and stop do nothing here, and subclasses supply the view,
 * interruption, RET detection, user angle and tilt registration.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.component.module.TiltModule;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.plugin.service.Service;

import java.beans.PropertyChangeListener;

public abstract class RetController extends BaseController implements ActionTask, Service, PropertyChangeListener {
	
	public void start() {
	}

	public void stop() {
	}

	@Override
	public void execute() {
		showView();

	}

	public abstract void showView();
	
	public abstract void invokeInterrupt();
	
	public abstract boolean isAnyRetDetected();
	
	public abstract String getUserAngle(int unitId); 

	public abstract void addTilt(TiltModule tiltModule, int inventoryId);

}
