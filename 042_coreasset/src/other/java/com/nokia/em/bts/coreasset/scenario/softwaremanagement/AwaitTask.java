/*
 * Background task that execute starts once the upload request has been sent; run returns
 * awaitResult, which waits up to 60 seconds for the BTS status.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs {@link SoftwareUploadScenario#awaitResult()}.
 *
 */
class AwaitTask
	extends BackgroundTask
{
	// Data fields
	private final SoftwareUploadScenario owner;
	
	
	AwaitTask(SoftwareUploadScenario owner)
	{
		this.owner = owner;
	}
	
	
	@Override
	protected Object run()
	{
		return owner.awaitResult();
	}
	
}
