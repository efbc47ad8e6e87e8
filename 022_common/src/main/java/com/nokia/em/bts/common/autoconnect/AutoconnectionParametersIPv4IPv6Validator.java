package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;

/**
 * AutoconnectionParametersIPv4IPv6Validator class is responsible for validating
 * the fields based on corresponding field types (IPv4 or IPv6).
 */

public class AutoconnectionParametersIPv4IPv6Validator extends AutoconnectionParametersValidator {
	/**
	 * Both delegates are created eagerly so every method can route without null checks; the
	 * setters can replace them.
	 */
	private AutoconnectionParametersValidator myIPv4Validator = new AutoconnectionParametersIPv4Validator();
	private AutoconnectionParametersValidator myIPv6Validator = new AutoconnectionParametersIPv6Validator();
	
	public AutoconnectionParametersIPv4IPv6Validator() {
	}
	
    /**
     * Validates Ip address
     * @param ip field Ip address
     * @param field ERRORFIELD of the field
     * @return validation result
     */
	@Override
	public AutoconnParasValidationResult validateIPAddress(String ip, AutoconnParasValidationResult.ERRORFIELD field) {
		// The address itself picks the delegate; anything not recognised as IPv6, including
		// malformed or empty input, is checked by the IPv4 validator and reported as an IPv4
		// error.
		if (IpAddressHelper.isIpv6Address(ip))
		{
			return myIPv6Validator.validateIPAddress(ip, field);
		}
		else
		{
			return myIPv4Validator.validateIPAddress(ip, field);
		}
	}

    /**
     * @param paramsBean bean for autoconnection parameters
     * @return validation result
     */
    @Override
    public AutoconnParasValidationResult validateBTSManagementPlane(AutoconnectionParametersBean paramsBean) {
    	// The management plane IP address decides the family for every bean-level check, so the
    	// other addresses in the bean are judged against the same family.
    	if (IpAddressHelper.isIpv6Address(paramsBean.getIpAddress()))
    	{
    		return myIPv6Validator.validateBTSManagementPlane(paramsBean);
    	}else
        {
            return myIPv4Validator.validateBTSManagementPlane(paramsBean);
        }
	}
    /**
     * @param paramsBean bean for autoconnection parameters
     * @return validation result
     */
	@Override
	public AutoconnParasValidationResult validateDefaultGateway(AutoconnectionParametersBean paramsBean) {
		if (IpAddressHelper.isIpv6Address(paramsBean.getIpAddress()))
		{
			return myIPv6Validator.validateDefaultGateway(paramsBean);
		}else
        {
            return myIPv4Validator.validateDefaultGateway(paramsBean);
        }
	}
    /**
     * @param paramsBean bean for autoconnection parameters
     * @return validation result
     */
	@Override
	public AutoconnParasValidationResult validateIdentificationServer(AutoconnectionParametersBean paramsBean) {
		if (IpAddressHelper.isIpv6Address(paramsBean.getIpAddress()))
		{
			return myIPv6Validator.validateIdentificationServer(paramsBean);
		}else
        {
            return myIPv4Validator.validateIdentificationServer(paramsBean);
        }
	}
    /**
     * @param paramsBean bean for autoconnection parameters
     * @return validation result
     */
	@Override
	public AutoconnParasValidationResult validateCMPCAServer(AutoconnectionParametersBean paramsBean) {
		if (IpAddressHelper.isIpv6Address(paramsBean.getIpAddress()))
		{
			return myIPv6Validator.validateCMPCAServer(paramsBean);
		}else
        {
            return myIPv4Validator.validateCMPCAServer(paramsBean);
        }
	}

    /**
     * @param paramsBean bean for autoconnection parameters
     * @return validation result
     */
	@Override
	public AutoconnParasValidationResult validateSecurityGateway(AutoconnectionParametersBean paramsBean) {
		if (IpAddressHelper.isIpv6Address(paramsBean.getIpAddress()))
		{
			return myIPv6Validator.validateSecurityGateway(paramsBean);
		}else
        {
            return myIPv4Validator.validateSecurityGateway(paramsBean);
        }
	}
    /**
     * @param paramsBean bean for autoconnection parameters
     * @return validation result
     */
	@Override
	public AutoconnParasValidationResult validateAllIPAddresses(AutoconnectionParametersBean paramsBean) {
		// Whether the other addresses match the management plane family is decided by the
		// delegate; this method only routes.
		if(IpAddressHelper.isIpv6Address(paramsBean.getIpAddress())){
		return myIPv6Validator.validateAllIPAddresses(paramsBean);
		}else
		{
			return myIPv4Validator.validateAllIPAddresses(paramsBean);
		}
	}
    /**
     * @param paramsBean bean for autoconnection parameters
     * @return validation result
     */
	@Override
	public AutoconnParasValidationResult validateSubnetPrefixLength(AutoconnectionParametersBean paramsBean) {
		// The allowed prefix range depends on the family, so a bean with an IPv6 management
		// address is checked against the IPv6 limit rather than the IPv4 one.
		if (IpAddressHelper.isIpv6Address(paramsBean.getIpAddress())){
		return myIPv6Validator.validateSubnetPrefixLength(paramsBean);
		}else{
		return myIPv4Validator.validateSubnetPrefixLength(paramsBean);
		}
	}

	/**
	 * Replaces the delegate used for every non-IPv6 management address; passing null makes later
	 * IPv4 calls fail.
	 */
	public void setIPv4Validator(AutoconnectionParametersValidator ipv4Validator) {
		this.myIPv4Validator = ipv4Validator;
	}

	public void setIPv6Validator(AutoconnectionParametersValidator ipv6Validator) {
		this.myIPv6Validator = ipv6Validator;
	}
}
