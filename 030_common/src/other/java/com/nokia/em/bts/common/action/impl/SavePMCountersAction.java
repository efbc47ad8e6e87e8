/*
 * Action that saves PM counters by handing the framework a new PmReportExporter as its controller.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.pm.PmReportExporter;

public class SavePMCountersAction extends BTSAction<PmReportExporter> {

	private static final long serialVersionUID = 3578290907058636591L;

	/**
	 *  Constructor.
	 */
	public SavePMCountersAction() {
		super(SavePMCountersAction.class);
	}

	@Override
	protected PmReportExporter createController() {
		// A new exporter is created on each request.
		return new PmReportExporter();
	}

}
