/*
 * Maps each AC non-operational backhaul parameter to its XML element name.
 * ACNonOpBackhaulParamsBean matches incoming child node names against these names to fill its map.
 * Its toXMLString and toFormatXMLString walk values(), so the declaration order here sets the
 * order of elements in their output. In toXMLString, NE3S_PNP_SERVER_LIST gets a nested item
 * format, and MPLANE_IP_ADDRESS_PERFERENCE is left out when empty.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

/**
 * Define all the parameter node properties for AC NonOp Backhaul Scenario
 *
 */

public enum ACNonOpBackhaulParamsEnum {

	// xml node name of each parameter
	MPLANE_IP_ADDRESS_PERFERENCE("_mPlaneAddressPreference"), PRIMARY_IOMS_IP_ADDRESS("_primaryiOMSIpAddress"), PRIMARY_IOMS_FQDN(
			"_primaryiOMSFQDN"), SECONDARY_IOMS_IP_ADDRESS("_secondaryiOMSIpAddress"), SECONDARY_IOMS_FQDN(
					"_secondaryiOMSFQDN"), PRIMARY_INITSEGW_IP_ADDRESS("_primaryInitSeGWIpAddress"), PRIMARY_INITSEGW_FQDN(
							"_primaryInitSeGWFQDN"), SECONDARY_INITSEGW_IP_ADDRESS("_secondaryInitSeGWIpAddress"), SECONDARY_INITSEGW_FQDN(
									"_secondaryInitSeGWFQDN"), PRIMARY_SRVSEGW_IP_ADDRESS(
											"_primarySrvSeGWIpAddress"), PRIMARY_SRVSEGW_FQDN("_primarySrvSeGWFQDN"), SECONDARY_SRVSEGW_IP_ADDRESS(
													"_secondarySrvSeGWIpAddress"), SECONDARY_SRVSEGW_FQDN("_secondarySrvSeGWFQDN"), CMP_SERVER_IP_ADDRESS(
															"_cmpServerIpAddress"), CMP_SERVER_FQDN("_cmpServerFQDN"), CMP_SERVER_PORT(
																	"_cmpServerPort"), CMP_DIRECTORY ("_cmpDirectory"), CA_SUBJECT_NAME(
																			"_caSubjectName"), NUMBER_OF_ALTERNATIVE_BTS(
																					"_btsNumberOfSubjectAltNames"), DOMAIN_OF_ALTERNATIVE_BTS(
																							"_btsDomainOfSubjectAltNames"), PEER_IKEID_VERIFICATION_MODE(
																									"_peerIkeIdVerificationMode"), IKE_PRIMARY_INIT_SE_GW(
																											"_primaryInitSeGWIkeId"), IKE_SECONDARY_INIT_SE_GW(
																													"_secondaryInitSeGWIkeId"), IKE_PRIMARY_SERVING_SE_GW(
																															"_primarySrvSeGWIkeId"), IKE_SECONDARY_SERVING_SE_GW(
																																	"_secondarySrvSeGWIkeId"), NE3S_PNP_SERVER_LIST(
																																			"_ne3sPnPServicesList");

	// internal xml node name
	private String myNodeName;

	/**
	 * Each constant's element name is fixed at declaration and never reassigned.
	 */
	ACNonOpBackhaulParamsEnum(String xmlNodeName) {
		myNodeName = xmlNodeName;
	}

	/**
	 * The same name serves for exact, case-sensitive matching when parsing and for both tags when
	 * writing, so changing it changes both.
	 */
	public String getNodeName() {
		return myNodeName;
	}

}
