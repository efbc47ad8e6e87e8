/*
 * Background task that start creates once per scenario, so the blocking upload runs off the
 * caller's thread.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs {@link SoftwareUploadScenario#upload()}.
 *
 */
class UploadTask
	extends BackgroundTask
{
	// Data fields
	private final SoftwareUploadScenario owner;
	
	
	UploadTask(SoftwareUploadScenario owner)
	{
		this.owner = owner;
	}
	
	
	@Override
	protected Object run()
	{
		return owner.upload();
	}
	

	/**
	 * Holds nothing to release; upload closes the session itself.
	 */
	@Override
	protected void cleanup() {
		// Nothing to clean up
	}
	
}
