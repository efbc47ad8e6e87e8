package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;

/**
 * Cares for all 802.1X configuration parameters related model actions.
 * 
 */
public interface AC8021XConfigurationParamsModelListener extends
	AC8021XConfigurationParamsGetResponseListener {
	
	/**
	 * Called when 802.1X configuration parameters get request failed.
	 * 
	 * @param failReason
	 *            reason of failure
	 */
	void ac8021XConfigurationParamsGetFailed(int failReason);

	/**
	 * Called when 802.1X configuration parameters have been successfully modified.
	 * 
	 * @param bean - the AC8021XParamsBean containing the newly updated parameter values
	 */
	void ac8021XConfigurationParamsUpdateSuccessful(AC8021XParamsBean bean);
	
	/**
	 * Called when 802.1X configuration parameters update operation is unsuccessful.
	 * 
	 * @param failReason
	 *            reason of failure
	 */
	void ac8021XConfigurationParamsUpdateFailed(int failReason);
	
	/**
     * Called when clear and restart scenario finishes with error.
     */
	void clearAndRestartFailed(int failedReason);
	
	/**
     * This event indicates that reading the 802.1X configuration parameters has just started.
     */
	void readingStarted();

	/**
     * Called when BTS is moved from the Un-Commissioned state.
     */
	void btsCommissioned();

	/**
     * Called when autoconnection has been successfully completed.
     */
	void autoconnectionCompleted();

	/**
     * Called when BTS has been moved to the Un-Commissioned state.
     */
	void btsUncommssioned();

	/**
     * Called when autoconnection has been restarted and is not yet completed.
     */
	void autoconnectionNotCompleted();

}
