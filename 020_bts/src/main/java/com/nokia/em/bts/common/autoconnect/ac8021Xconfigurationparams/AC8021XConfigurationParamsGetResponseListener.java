package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;

/**
 * Cares for 802.1X configuration parameters get operation response.
 * 
 */
public interface AC8021XConfigurationParamsGetResponseListener {

	/**
	 * Called when BTS is sucessfully returned all the requested 802.1X configuration parameters.
	 * @param bean the instance of the AC8021XParamsBean containing the parameter values
	 */
	void ac8021XConfigurationParamsGetSuccessful(AC8021XParamsBean bean);
	
}
