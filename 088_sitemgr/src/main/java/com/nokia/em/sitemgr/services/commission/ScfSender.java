package com.nokia.em.sitemgr.services.commission;

import java.util.List;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;

public interface ScfSender {

	/**
	 * Sends SCF files using passed SiteCommissioners.
	 * 
	 * @param siteCommissioners
	 *            List of loaded site commissioners.
	 * @param progress
	 *            Reference to progress component.
	 */
	public void sendSCF(final List<SiteCommissioner> siteCommissioners, PStepProgressTask progress);

	/**
	 * Method checks if sending of SCF files is enabled for given commissioners.
	 * 
	 * @param siteCommissioners
	 *            Loaded site commissioners.
	 * @return True if sending of SCF can be enabled.
	 */
	public boolean isSendEnabled(final List<SiteCommissioner> siteCommissioners);

	/**
	 * Resets SCF sending.
	 */
	public void resetSCFSending();

	public boolean isSCFSendingOngoing();
}
