/*
 * Instead of constructing its task, the action takes the RetController registered with the
 * Poseidon runtime. The button and the interrupt handling therefore both act on the runtime's
 * RetController.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class AntennaRetDialogAction extends BTSAction<RetController> {

	public AntennaRetDialogAction() {
		super(AntennaRetDialogAction.class);
	}
	
	@Override
	public RetController createTask() {
		return (RetController) PoseidonRuntime.current().getService(RetController.class);
	}
	
	@Override
	protected void onInterrupt() {
	    ((RetController) PoseidonRuntime.current().getService(RetController.class)).invokeInterrupt();
	}

}
