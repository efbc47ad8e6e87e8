/*
 * Converts a map of UI field values into an ACNAcSParamsBean by copying six known fields onto
 * their matching bean parameter keys when the object is constructed.
 */
package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams;

import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsEnum;

import java.util.HashMap;
import java.util.Map;

public class ACNAcSConfigurationParamsValueMapper {
	private Map<ACNAcSParamsEnum, String> myParameterMap = new HashMap<ACNAcSParamsEnum, String>();

	/**
	 * paramMap must not be null; the mapping happens once, here.
	 */
	public ACNAcSConfigurationParamsValueMapper(Map<ACNAcSConfigurationParamsFields, String> paramMap) {
		mapValues(paramMap);
	}

	public ACNAcSParamsBean getParamsBean() {
		// Each call builds a new bean from the same internal map.
		return new ACNAcSParamsBean(myParameterMap);
	}
	
	/*
	 * Copies the field values to the matching bean parameters
	 */
	private void mapValues(Map<ACNAcSConfigurationParamsFields, String> paramMap) {
		// A field missing from paramMap stores null for its key; for example, a map holding only
		// the FQDN field gives NACS_FQDN a value and the other five keys null.
		myParameterMap.put(ACNAcSParamsEnum.ACT_NACS,
				paramMap.get(ACNAcSConfigurationParamsFields.ACTIVATION_SERVER_ENABLED));
		myParameterMap.put(ACNAcSParamsEnum.NACS_FQDN,
				paramMap.get(ACNAcSConfigurationParamsFields.ACTIVATION_SERVER_FQDN));
		myParameterMap.put(ACNAcSParamsEnum.ACT_NACS_HTTPS_PROXY,
				paramMap.get(ACNAcSConfigurationParamsFields.ACT_NACS_HTTPS_PROXY));
		myParameterMap.put(
				ACNAcSParamsEnum.NACS_HTTPS_PROXY_ADDRESS,
				paramMap.get(ACNAcSConfigurationParamsFields.NACS_HTTPS_PROXY_ADDRESS));
		myParameterMap.put(
				ACNAcSParamsEnum.NACS_HTTPS_PROXY_PORT,
				paramMap.get(ACNAcSConfigurationParamsFields.NACS_HTTPS_PROXY_PORT));
		myParameterMap.put(ACNAcSParamsEnum.NACS_PROXY_PAC_FILE_URL,
				paramMap.get(ACNAcSConfigurationParamsFields.NACS_PROXY_PAC_FILE_URL));
	}
}
