/*
 * Hooks the power-line control feature into the BTS action framework: each time the framework asks
 * for a controller, a new PowerControlController is supplied.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.powercontrol.PowerControlController;

public class PowerLineControlAction extends BTSAction<PowerControlController> {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 0x01;

	/**
	 * Constructor.
	 */
	public PowerLineControlAction() {
		super(PowerLineControlAction.class);
	}

	/**
	 * Instantiate the command supported by this Action. 
	 */
	@Override
	protected PowerControlController createController() {
		// A new controller is built on every call; this class keeps no reference to earlier ones.
		return new PowerControlController();
	}

}
