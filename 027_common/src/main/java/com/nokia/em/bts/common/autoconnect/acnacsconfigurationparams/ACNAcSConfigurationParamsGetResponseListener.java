package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams;

import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;

/**
 * Cares for NAcS configuration parameters get operation response.
 * 
 */
public interface ACNAcSConfigurationParamsGetResponseListener {

	/**
	 * Called when BTS has successfully returned all the requested NAcS configuration parameters.
	 * @param bean the instance of the ACNAcSParamsBean containing the parameter values
	 */
	void acNAcSConfigurationParamsGetSuccessful(ACNAcSParamsBean bean);

}
