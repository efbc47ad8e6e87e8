/*
 * Contract for controller states driven by events. In the four handlers here, each method works
 * through the given ControllerCallbacks and may switch the controller with cc.setState, or throws
 * IllegalStateException when the event is not allowed. toString is declared again so that each
 * handler returns its own label.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.ControllerCallbacks;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SfpParameter;
import java.io.Serializable;
import java.util.List;

public interface StateHandler extends Serializable {
	
	public void onInit(ControllerCallbacks cc);
	
	public void onStop(ControllerCallbacks cc);
	
	public void onReset(ControllerCallbacks cc);
	
	public void onCommand(ControllerCallbacks cc, int cmd);
	
	public void onTick(ControllerCallbacks cc);
	
	public void onFlag(ControllerCallbacks cc, int flag);
	
	public void onData(ControllerCallbacks cc, List< SfpParameter > data);
	
	public void onLoad(ControllerCallbacks cc);
	
	public void onSave(ControllerCallbacks cc);
	
	@Override
	public String toString();
}
