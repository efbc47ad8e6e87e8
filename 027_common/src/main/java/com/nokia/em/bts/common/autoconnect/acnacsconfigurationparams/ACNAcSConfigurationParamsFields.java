package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams;

/**
 * This enum represents the bean fields which can be selected/updated remotely in the BTS.
 * 
 */
public enum ACNAcSConfigurationParamsFields {

	/** Enable the activation server (NAcS) **/
	ACTIVATION_SERVER_ENABLED,

	/** FQDN of the activation server **/
	ACTIVATION_SERVER_FQDN,

	/** HTTPS proxy mode used towards the activation server **/
	ACT_NACS_HTTPS_PROXY,

	/** Address (IP or FQDN) of the HTTPS proxy **/
	NACS_HTTPS_PROXY_ADDRESS,

	/** Port of the HTTPS proxy **/
	NACS_HTTPS_PROXY_PORT,

	/** URL of the proxy PAC file **/
	NACS_PROXY_PAC_FILE_URL
}
