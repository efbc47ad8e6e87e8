package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs {@link SoftwareUploadScenario#queryStatus()}.
 *
 */
class VerifyTask
	extends BackgroundTask
{
	// Data fields
	private final SoftwareUploadScenario owner;
	
	
	/**
	 * Class constructor.
	 *
	 * @param owner is the file uploader
	 */
	VerifyTask(SoftwareUploadScenario owner)
	{
		this.owner = owner;
	}
	
	
	@Override
	protected Object run()
	{
		return owner.queryStatus();
	}
	
}
