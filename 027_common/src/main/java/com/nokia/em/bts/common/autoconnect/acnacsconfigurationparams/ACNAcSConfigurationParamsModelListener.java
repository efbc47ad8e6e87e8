/*
 * Callbacks the parameters model fires for read, update and clear results and for changes in
 * commissioning or autoconnection state; it extends the get-response listener, so implementers
 * also receive read successes.
 */
package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams;

import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;

public interface ACNAcSConfigurationParamsModelListener extends
		ACNAcSConfigurationParamsGetResponseListener {

	void acNAcSConfigurationParamsGetFailed(int failReason);

	void acNAcSConfigurationParamsUpdateSuccessful(ACNAcSParamsBean bean);

	void acNAcSConfigurationParamsUpdateFailed(int failReason);

	void clearAndRestartFailed(int failedReason);

	void readingStarted();

	void btsCommissioned();

	void autoconnectionCompleted();

	void btsUncommssioned();

	void autoconnectionNotCompleted();

}
