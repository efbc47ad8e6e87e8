package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;

/**
 * This class is used to validate all the IPv4/IPv6 addresses in
 * autoconnection parameters. When the management plane address is a
 * combined IPv6 address, it delegates to
 * @see AutoconnectionParametersIPv6Validator to do the validation.
 * Otherwise it delegates to @see
 * AutoconnectionParametersIPv4Validator to do the validation.
 */
public class AutoconnectionParametersIPv4IPv6Validator extends AutoconnectionParametersValidator
{
	private AutoconnectionParametersValidator myIPv4Validator;
	private AutoconnectionParametersValidator myIPv6Validator;

	/**
	 * Both delegates are created eagerly so every method can dispatch without a null check; the
	 * setters may replace either one later.
	 */
	public AutoconnectionParametersIPv4IPv6Validator()
	{
		myIPv4Validator = new AutoconnectionParametersIPv4Validator();
		myIPv6Validator = new AutoconnectionParametersIPv6Validator();
	}

	/**
	 * Validation of a single IP value
	 * @param ip The ip need to be validated.
	 * @param fieldError The field which the ip will be put into for 
	 * invalid ip, usually it is used for error displaying.
	 * @return AutoconnParasValidationResult the validation result for the ip. it will return null
	 * if validation succeed.
	 */
	@Override
	public AutoconnParasValidationResult validateIPAddress(String ip, AutoconnParasValidationResult.ERRORFIELD fieldError)
	{
		// Dispatch is decided by the address being validated, not by the management plane, so a
		// mixed bean can still route single fields correctly.
		if (IpAddressHelper.isCombinedIpv6Address(ip))
		{
			return myIPv6Validator.validateIPAddress(ip, fieldError);
		}
		return myIPv4Validator.validateIPAddress(ip, fieldError);
	}
	
	@Override
	public AutoconnParasValidationResult validateBTSManagementPlane(AutoconnectionParametersBean paramsBean)
	{
		// Every bean-level check dispatches on the management plane address alone; the other
		// fields are validated by whichever family that address selects, even if they are of the
		// other family.
		if (IpAddressHelper.isCombinedIpv6Address(paramsBean.getIpAddress()))
		{
			return myIPv6Validator.validateBTSManagementPlane(paramsBean);
		}
		return myIPv4Validator.validateBTSManagementPlane(paramsBean);
	}

	@Override
	public AutoconnParasValidationResult validateDefaultGateway(AutoconnectionParametersBean paramsBean)
	{
		if (IpAddressHelper.isCombinedIpv6Address(paramsBean.getIpAddress()))
		{
			return myIPv6Validator.validateDefaultGateway(paramsBean);
		}
		return myIPv4Validator.validateDefaultGateway(paramsBean);
	}

	@Override
	public AutoconnParasValidationResult validateIdentificationServer(AutoconnectionParametersBean paramsBean)
	{
		if (IpAddressHelper.isCombinedIpv6Address(paramsBean.getIpAddress()))
		{
			return myIPv6Validator.validateIdentificationServer(paramsBean);
		}
		return myIPv4Validator.validateIdentificationServer(paramsBean);
	}

	@Override
	public AutoconnParasValidationResult validateCMPCAServer(AutoconnectionParametersBean paramsBean)
	{
		if (IpAddressHelper.isCombinedIpv6Address(paramsBean.getIpAddress()))
		{
			return myIPv6Validator.validateCMPCAServer(paramsBean);
		}
		return myIPv4Validator.validateCMPCAServer(paramsBean);
	}

	@Override
	public AutoconnParasValidationResult validateSecurityGateway(AutoconnectionParametersBean paramsBean)
	{
		if (IpAddressHelper.isCombinedIpv6Address(paramsBean.getIpAddress()))
		{
			return myIPv6Validator.validateSecurityGateway(paramsBean);
		}
		return myIPv4Validator.validateSecurityGateway(paramsBean);
	}

	/**
	 * When the management plane is empty or null, the check falls through to the IPv4 delegate, as
	 * every bean-level method here does.
	 */
	@Override
	public AutoconnParasValidationResult validateAllIPAddresses(AutoconnectionParametersBean paramsBean)
	{
		if (IpAddressHelper.isCombinedIpv6Address(paramsBean.getIpAddress()))
		{
			return myIPv6Validator.validateAllIPAddresses(paramsBean);
		}
		return myIPv4Validator.validateAllIPAddresses(paramsBean);
	}

	@Override
	public AutoconnParasValidationResult validateSubnetPrefixLength(AutoconnectionParametersBean paramsBean)
	{
		if (IpAddressHelper.isCombinedIpv6Address(paramsBean.getIpAddress()))
		{
			return myIPv6Validator.validateSubnetPrefixLength(paramsBean);
		}
		return myIPv4Validator.validateSubnetPrefixLength(paramsBean);
	}

	/**
	 * Replaces the validator used for IPv4 addresses.
	 * @param ipv4Validator The IPv4 validator
	 */
	public void setIPv4Validator(AutoconnectionParametersValidator ipv4Validator)
	{
		// Takes effect on the next call; no null check is made, so passing null makes every IPv4
		// dispatch throw.
		myIPv4Validator = ipv4Validator;
	}

	/**
	 * Replaces the validator used for IPv6 addresses.
	 * @param ipv6Validator The IPv6 validator
	 */
	public void setIPv6Validator(AutoconnectionParametersValidator ipv6Validator)
	{
		myIPv6Validator = ipv6Validator;
	}
}
