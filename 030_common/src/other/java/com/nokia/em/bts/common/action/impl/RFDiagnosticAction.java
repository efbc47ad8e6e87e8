/*
 * Action that opens RF diagnostics by supplying the framework with a new RFDiagnosticController.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticController;

public class RFDiagnosticAction extends BTSAction<RFDiagnosticController> {
	
	public RFDiagnosticAction() {
		super(RFDiagnosticAction.class);	   
	}

	@Override
	protected RFDiagnosticController createController() {
		// A new controller is created on each request.
		return new RFDiagnosticController();
	}
	
}
