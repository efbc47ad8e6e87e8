/*
 * Action that supplies a new SoftwareUpdateController whenever the framework requests a
 * controller.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.antenna.swupdate.controller.SoftwareUpdateController;

/**
 * Action for activating the Software Update Controller
 * 
 */
public class TargetBdExdEditorAction extends BTSAction<SoftwareUpdateController>{

	public TargetBdExdEditorAction() {		
		super(TargetBdExdEditorAction.class);
	}

	@Override
	protected SoftwareUpdateController createController() {
		// A new controller is created on each request.
		return new SoftwareUpdateController();
	}

}
