/*
 * Translates the view's field-keyed parameter values into the enum keys expected by the parameter
 * bean, once at construction. getParamsBean then wraps the translated map in a new bean on each
 * call.
 */
package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsEnum;

import java.util.HashMap;
import java.util.Map;

public class AC8021XConfigurationParamsValueMapper {

	private Map<AC8021XParamsEnum, String> myParameterMap = new HashMap<AC8021XParamsEnum, String>();

	public AC8021XConfigurationParamsValueMapper(Map<AC8021XConfigurationParamsFields, String> paramMap) {

		mapValues(paramMap);
	}

	public AC8021XParamsBean getParamsBean() {
		return new AC8021XParamsBean(myParameterMap);
	}

	/**
	 * Copies four fields; a field absent from paramMap becomes a null value under its enum key
	 * rather than being left out.
	 */
	private void mapValues(Map<AC8021XConfigurationParamsFields, String> paramMap) {

		myParameterMap.put(AC8021XParamsEnum.PORT_NETWORK_ACCESS_CLIENT_ENABLED,
				paramMap.get(AC8021XConfigurationParamsFields.CLIENT_ENABLED));

		myParameterMap.put(AC8021XParamsEnum.PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS,
				paramMap.get(AC8021XConfigurationParamsFields.CLIENT_STATUS));

		myParameterMap.put(AC8021XParamsEnum.PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER,
				paramMap.get(AC8021XConfigurationParamsFields.CLIENT_EAP_GUARD_TIMER));

		myParameterMap.put(AC8021XParamsEnum.PORT_NETWORK_ACCESS_SECURITY_DESTINATION_GROUP,
				paramMap.get(AC8021XConfigurationParamsFields.SECURITY_DESTINATION_GROUP));
	}
}
