/*
 * Converts the view's field-to-text map into the enum-keyed map that backs the parameters bean.
 * All the work happens in the constructor, so getParamsBean can be called at any time afterwards.
 * Each of the seven address fields is split into an IP key and an FQDN key. The value goes to the
 * IP key only when ACNonOpBackhaulParamsFormatValidator.isValidIPandNotSingleIP accepts it, and
 * the other key gets the empty string. The remaining fields are copied across unchanged.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils;

import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.ACNonOpBackhaulParamsFields;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * AC Non operational Value converter class
 */
public class ACNonOpBackhaulParamsValueMapper {

	/**
	 * Filled once by mapValues during construction; each getParamsBean call hands this same map to
	 * a new bean.
	 */
	private Map<ACNonOpBackhaulParamsEnum, String> myParameterMap;

	public ACNonOpBackhaulParamsValueMapper(Map<ACNonOpBackhaulParamsFields, String> paramMap) {
		myParameterMap = new HashMap<ACNonOpBackhaulParamsEnum, String>();
		mapValues(paramMap);
	}

	public ACNonOpBackhaulParamsBean getParamsBean() {
		return new ACNonOpBackhaulParamsBean(myParameterMap);
	}

	private void mapValues(Map<ACNonOpBackhaulParamsFields, String> paramMap) {
		// Values are read from paramMap with no presence check, so a missing field yields null,
		// which is passed on to the mapping helpers as is.
		String primaryOMSValue = paramMap.get(ACNonOpBackhaulParamsFields.PRIMARY_OMS);
		String secondaryOMSValue = paramMap.get(ACNonOpBackhaulParamsFields.SECONDARY_OMS);
		String primaryInitSecGatewayValue = paramMap.get(ACNonOpBackhaulParamsFields.PRIMARY_INIT_SEC_GATEWAY);
		String secondaryInitSecGatewayValue = paramMap.get(ACNonOpBackhaulParamsFields.SECONDARY_INIT_SEC_GATEWAY);
		String primaryServingSecGatewayValue = paramMap.get(ACNonOpBackhaulParamsFields.PRIMARY_SERVING_SEC_GATEWAY);
		String secondaryServingSecGatewayValue = paramMap.get(ACNonOpBackhaulParamsFields.SECONDARY_SERVING_SEC_GATEWAY);
		String cmpServerValue = paramMap.get(ACNonOpBackhaulParamsFields.CMP_SERVER);

		// MPLANE_IP_ADDRESS_PERFERENCE
		myParameterMap.put(ACNonOpBackhaulParamsEnum.MPLANE_IP_ADDRESS_PERFERENCE,
				paramMap.get(ACNonOpBackhaulParamsFields.MPlane_IP));

		// PRIMARY_OMS
		mapPrimaryOMSFieldValue(primaryOMSValue);

		// SECONDARY_OMS
		mapSecondaryOMSValues(secondaryOMSValue);

		// PRIMARY_INIT_SEC_GATEWAY
		mapPrimaryInitSecGatewayValues(primaryInitSecGatewayValue);

		// SECONDARY_INIT_SEC_GATEWAY
		mapSecondaryInitSecGatewayValues(secondaryInitSecGatewayValue);

		// PRIMARY_SERVING_SEC_GATEWAY
		mapPrimaryServingSecGatewayValues(primaryServingSecGatewayValue);

		// SECONDARY_SERVING_SEC_GATEWAY
		mapSecondaryServingSecGatewayValues(secondaryServingSecGatewayValue);

		// CMP_SERVER
		mapCMPServerValues(cmpServerValue);

		// CMP_SERVER_PORT
		myParameterMap.put(ACNonOpBackhaulParamsEnum.CMP_SERVER_PORT,
				paramMap.get(ACNonOpBackhaulParamsFields.CMP_SERVER_PORT));

		// CA_SUBJECT_NAME
		myParameterMap.put(ACNonOpBackhaulParamsEnum.CA_SUBJECT_NAME,
				paramMap.get(ACNonOpBackhaulParamsFields.CA_SUBJECT_NAME));

		// CMP_DIRECTORY
		myParameterMap.put(ACNonOpBackhaulParamsEnum.CMP_DIRECTORY,
				paramMap.get(ACNonOpBackhaulParamsFields.CMP_DIRECTORY));

		// NUMBER_OF_ALTERNATIVE_BTS
		myParameterMap.put(ACNonOpBackhaulParamsEnum.NUMBER_OF_ALTERNATIVE_BTS,
				paramMap.get(ACNonOpBackhaulParamsFields.NUMBER_OF_ALTERNATIVE_BTS));

		// DOMAIN_OF_ALTERNATIVE_BTS
		myParameterMap.put(ACNonOpBackhaulParamsEnum.DOMAIN_OF_ALTERNATIVE_BTS,
				paramMap.get(ACNonOpBackhaulParamsFields.DOMAIN_OF_ALTERNATIVE_BTS));
	}

	private void mapPrimaryOMSFieldValue(String primaryOMSValue) {
		if (ACNonOpBackhaulParamsFormatValidator.isValidIPandNotSingleIP(primaryOMSValue)) {
			myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_IOMS_IP_ADDRESS, primaryOMSValue);
			myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_IOMS_FQDN, "");
		} else {
			myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_IOMS_IP_ADDRESS, "");
			myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_IOMS_FQDN, primaryOMSValue);
		}
	}

	private void mapSecondaryOMSValues(String secondaryOMSValue) {
		// Same split for the secondary OMS keys; an empty field leaves both keys empty.
		if (ACNonOpBackhaulParamsFormatValidator.isValidIPandNotSingleIP(secondaryOMSValue)) {
			myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_IOMS_IP_ADDRESS, secondaryOMSValue);
			myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_IOMS_FQDN, "");
		} else {
			myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_IOMS_IP_ADDRESS, "");
			myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_IOMS_FQDN, secondaryOMSValue);
		}
	}

	private void mapPrimaryInitSecGatewayValues(String primaryInitSecGatewayValue) {
		if (ACNonOpBackhaulParamsFormatValidator.isValidIPandNotSingleIP(primaryInitSecGatewayValue)) {
			myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_INITSEGW_IP_ADDRESS, primaryInitSecGatewayValue);
			myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_INITSEGW_FQDN, "");
		} else {
			myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_INITSEGW_IP_ADDRESS, "");
			myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_INITSEGW_FQDN, primaryInitSecGatewayValue);
		}
	}

	private void mapSecondaryInitSecGatewayValues(String secondaryInitSecGatewayValue) {
		// Same split into the SECONDARY_INITSEGW keys.
		if (ACNonOpBackhaulParamsFormatValidator.isValidIPandNotSingleIP(secondaryInitSecGatewayValue)) {
			myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_INITSEGW_IP_ADDRESS, secondaryInitSecGatewayValue);
			myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_INITSEGW_FQDN, "");
		} else {
			myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_INITSEGW_IP_ADDRESS, "");
			myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_INITSEGW_FQDN, secondaryInitSecGatewayValue);
		}
	}

	private void mapPrimaryServingSecGatewayValues(String primaryServingSecGatewayValue) {
		if (ACNonOpBackhaulParamsFormatValidator.isValidIPandNotSingleIP(primaryServingSecGatewayValue)) {
			myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_SRVSEGW_IP_ADDRESS, primaryServingSecGatewayValue);
			myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_SRVSEGW_FQDN, "");
		} else {
			myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_SRVSEGW_IP_ADDRESS, "");
			myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_SRVSEGW_FQDN, primaryServingSecGatewayValue);
		}
	}

	private void mapSecondaryServingSecGatewayValues(String secondaryServingSecGatewayValue) {
		// Same split into the SECONDARY_SRVSEGW keys.
		if (ACNonOpBackhaulParamsFormatValidator.isValidIPandNotSingleIP(secondaryServingSecGatewayValue)) {
			myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_SRVSEGW_IP_ADDRESS, secondaryServingSecGatewayValue);
			myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_SRVSEGW_FQDN, "");
		} else {
			myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_SRVSEGW_IP_ADDRESS, "");
			myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_SRVSEGW_FQDN, secondaryServingSecGatewayValue);
		}
	}

	private void mapCMPServerValues(String cmpServerValue) {
		// The CMP server follows the same rule; its port is stored separately by mapValues with no
		// check.
		if (ACNonOpBackhaulParamsFormatValidator.isValidIPandNotSingleIP(cmpServerValue)) {
			myParameterMap.put(ACNonOpBackhaulParamsEnum.CMP_SERVER_IP_ADDRESS, cmpServerValue);
			myParameterMap.put(ACNonOpBackhaulParamsEnum.CMP_SERVER_FQDN, "");
		} else {
			myParameterMap.put(ACNonOpBackhaulParamsEnum.CMP_SERVER_IP_ADDRESS, "");
			myParameterMap.put(ACNonOpBackhaulParamsEnum.CMP_SERVER_FQDN, cmpServerValue);
		}
	}
}
