package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

/**
 * This enum represents the parameters of the ACN AcS Parameters information.
 */

public enum ACNAcSParamsEnum {

	/**
	 * Each name is both the element ACNAcSParamsBean reads and the one it writes. Constant order
	 * sets the order of output elements.
	 */
	ACT_NACS("_actNacs"),
	NACS_FQDN("_nacsFQDN"),
	ACT_NACS_HTTPS_PROXY("_actNacsHttpsProxy"),
	NACS_HTTPS_PROXY_ADDRESS("_nacsHttpsProxyAddress"),
	NACS_HTTPS_PROXY_PORT("_nacsHttpsProxyPort"),
	NACS_PROXY_PAC_FILE_URL("_nacsProxyPacFileURL");

	
	private String myNodeName;
	
	private ACNAcSParamsEnum(String xmlNodeName) {
		myNodeName = xmlNodeName;
	}
	
	public String getNodeName(){
		return myNodeName;
	}
}
