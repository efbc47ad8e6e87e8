/*
 * Validates the IPv4 addresses and subnet prefix length in an autoconnection parameters bean. Each
 * method returns null when its field passes or is empty, and otherwise an
 * AutoconnParasValidationResult for the failure. The per-field methods wrap their checks as
 * Function lambdas and pass them, in a fixed order, to the inherited
 * myValidatorHelper.validateFromFirstError. The first check is usually validateIPAddress, which
 * rejects non-IPv4 text and then tests the reserved ranges in checkSingleIPv4. Later checks
 * compare a field with the management plane address, or with the subnet and broadcast addresses
 * derived from the bean's prefix length.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.autoconnect.AutoconnParasValidationResult.ERRORFIELD;
import com.nokia.em.bts.common.autoconnect.AutoconnParasValidationResult.ERRORTYPE;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;

import java.util.Map.Entry;
import java.util.function.Function;

/**
 * This class is used to validate all the IPv4 addresses in
 * autoconnection parameters.
 */
public class AutoconnectionParametersIPv4Validator extends AutoconnectionParametersValidator 
{
	private final String IP_TAG = "IP";

	/**
	 * Rejected as an exact match, separately from the 0.x range below, which starts at 0.0.0.1.
	 */
	private final String ALL_ZERO_IP = "0.0.0.0";

	/**
	 * The tag and bounds are passed both to isInIpSection and into the message text, so the user
	 * sees the same range that was tested.
	 */
	private final String LOCAL_IP_TAG = "Local";
	private final String LOCAL_IP_START = "127.0.0.0";
	private final String LOCAL_IP_END = "127.255.255.255";

	private final String PRIVATE_IP_TAG = "Private";
	private final String PRIVATE_IP_START = "192.168.253.0";
	private final String PRIVATE_IP_END = "192.168.255.255";

	/**
	 * Checked on its own before the class E range, and CLASSE_IP_END stops at .254, so this
	 * address gets its own single-address message.
	 */
	private final String ALL_FF_IP = "255.255.255.255";

	private final String MULTICAST_IP_TAG = "Multicast";
	private final String MULTICAST_IP_START = "224.0.0.0";
	private final String MULTICAST_IP_END = "239.255.255.255";

	private final String CLASSE_IP_TAG = "Class E";
	private final String CLASSE_IP_START = "240.0.0.0";
	private final String CLASSE_IP_END = "255.255.255.254";

	private final String ZERO_ALL_FF_START = "0.0.0.1";
	private final String ZERO_ALL_FF_END = "0.255.255.255";

	/**
	 * Resource keys for TextUtils.format: this one takes the address and the field name; the
	 * section key takes tag, start, end and field name.
	 */
	private final String KEY_INCORRECT_IP_TEXT = "AutoConnPara_ValidResult_IncorrectIp_Text";
	private final String KEY_INCORRECT_IP_SECTION_TEXT = "AutoConnPara_ValidResult_IncorrectIpSection_Text";
	/**
	 * KEY_NOT_HOST_IP_TEXT takes the management plane field name; the subnet and broadcast keys
	 * take the management plane and gateway field names.
	 */
	private final String KEY_NOT_HOST_IP_TEXT = "AutoConnPara_ValidResult_NotHostIp_Text";
	private final String KEY_SUBNET_TEXT = "AutoConnPara_ValidResult_SubnetIp_Text";
	private final String KEY_BROADCAST_TEXT = "AutoConnPara_ValidResult_BroadcastIp_Text";

	/**
	*
	* @see com.nokia.em.bts.common.autoconnect.AutoconnectionParametersValidator
	* #validateIPAddress(java.lang.String,
	* com.nokia.em.bts.common.autoconnect.AutoconnParasValidationResult.ERRORFIELD)
	*/
	@Override
	public AutoconnParasValidationResult validateIPAddress(String ip, ERRORFIELD fieldError)
	{
		// A null result means valid; an empty or null ip also returns null, so an unset field
		// never fails here.
		AutoconnParasValidationResult valResult = null;
		if (TextUtils.isNullOrEmpty(ip))
		{
			return valResult;
		}

		// Text that is not IPv4 gets a NOTIP result without message text, and the range checks are
		// skipped.
		if (!IpAddressHelper.isIpv4Address(ip))
		{
			valResult = new AutoconnParasValidationResult(fieldError, ERRORTYPE.NOTIP);
		}
		else
		{
			valResult = checkSingleIPv4(ip, fieldError);
		}
		return valResult;
	}

	/*
	 *
	 * @see com.nokia.em.bts.common.autoconnect.AutoconnectionParametersValidator#
	 * validateBTSManagementPlane(com.nokia.em.
	 * bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean)
	 */
	@Override
	public AutoconnParasValidationResult validateBTSManagementPlane(AutoconnectionParametersBean paramsBean)
	{
		// An empty management plane skips every check, including the subnet and broadcast test,
		// which needs a parsable address.
		if (TextUtils.isNullOrEmpty(paramsBean.getIpAddress()))
		{
			return null;
		}
		
		//If validate IP address fail
		Function<AutoconnectionParametersBean, AutoconnParasValidationResult> first = (bean) ->
		{
			// Format and reserved-range check runs first in the chain, under the MANAGEMENTPLANE
			// field.
			return validateIPAddress(bean.getIpAddress(), ERRORFIELD.MANAGEMENTPLANE);
		};
		
		// If the management plane is the subnet or broadcast address
		Function<AutoconnectionParametersBean, AutoconnParasValidationResult> mgmtPlane = (bean) ->
		{
			// Second check: the address must not equal the subnet or broadcast address computed
			// from the bean's prefix length.
			return validateBTSManagementPlaneNotEqualToOtherIP(bean.getIpAddress(),
					bean.getNetPrefixLength());
		};
		return myValidatorHelper.validateFromFirstError(paramsBean, first, mgmtPlane);
	}

	/*
	 *
	 * @see com.nokia.em.bts.common.autoconnect.AutoconnectionParametersValidator
	 * #validateIdentificationServer(com.nokia.em.bts.coreasset.scenario.
	 * hwmanagement.AutoconnectionParametersBean)
	 */
	@Override
	public AutoconnParasValidationResult validateIdentificationServer(AutoconnectionParametersBean paramsBean)
	{
		if (TextUtils.isNullOrEmpty(paramsBean.getIdentiServerIpAddress()))
		{
			return null;
		}
		// Both field entries are built from the bean before the lambdas are created, and the
		// dissimilarity lambda uses these captured entries rather than its bean argument.
		Entry<ERRORFIELD, FieldData> idServerField = myFieldsHelper.createFieldEntry(ERRORFIELD.IDENTIFICATIONSERVER,
				paramsBean);
		Entry<ERRORFIELD, FieldData> managementPlaneField = myFieldsHelper.createFieldEntry(ERRORFIELD.MANAGEMENTPLANE,
				paramsBean);
		
		// If validate IP address fail.
		Function<AutoconnectionParametersBean, AutoconnParasValidationResult> first = (bean) ->
		{
			return validateIPAddress(bean.getIdentiServerIpAddress(), ERRORFIELD.IDENTIFICATIONSERVER);
		};
		
		//If identification server is equal to management plane
		Function<AutoconnectionParametersBean, AutoconnParasValidationResult> idServer = (bean) ->
		{
			// Compares the identification server with the management plane entry.
			return myValidatorHelper.validateIPAddressDissimilarity(idServerField, managementPlaneField);
		};
			
		return myValidatorHelper.validateFromFirstError(paramsBean, first, idServer);
	}

	/*
	 *
	 * @see com.nokia.em.bts.common.autoconnect.AutoconnectionParametersValidator
	 * #validateDefaultGateway(com.nokia.em.bts.coreasset.scenario.
	 * hwmanagement.AutoconnectionParametersBean)
	 */
	@Override
	public AutoconnParasValidationResult validateDefaultGateway(AutoconnectionParametersBean paramsBean)
	{
		if (TextUtils.isNullOrEmpty(paramsBean.getDefaultGateway()))
		{
			return null;
		}
		// Built once up front and captured by similarityValidator below.
		Entry<ERRORFIELD, FieldData> defaultGatewayField = myFieldsHelper.createFieldEntry(ERRORFIELD.DEFAULTGATEWAY,
				paramsBean);
		Entry<ERRORFIELD, FieldData> managementPlaneField = myFieldsHelper.createFieldEntry(ERRORFIELD.MANAGEMENTPLANE,
				paramsBean);
		// Common default gateway validation of the base class
		Function<AutoconnectionParametersBean, AutoconnParasValidationResult> baseValidator = (bean) ->
		{
			// The base class's common gateway validation runs before any IPv4-specific check.
			return super.validateDefaultGateway(bean);
		};
		
		// If gateway ipaddress is invalid
		Function<AutoconnectionParametersBean, AutoconnParasValidationResult> gwValidator = (bean) ->
		{
			return validateIPAddress(bean.getDefaultGateway(), ERRORFIELD.DEFAULTGATEWAY);
		};
		
		//If gateway ip address is equal to management plane
		Function<AutoconnectionParametersBean, AutoconnParasValidationResult> similarityValidator = (bean) ->
		{
			// Compares the gateway with the management plane entry.
			return myValidatorHelper.validateIPAddressDissimilarity(defaultGatewayField, managementPlaneField);
		};
			
		//If gateway equal to subnet ip address
		Function<AutoconnectionParametersBean, AutoconnParasValidationResult> subnetValidator = (bean) ->
		{
			// The subnet and broadcast checks derive addresses from the management plane IP and
			// the prefix, not from the gateway itself.
			return validateDefaultGatewayNotEqualToSubnetIP(bean);
		};
		
		//If gateway equal to broadcast ip address
		Function<AutoconnectionParametersBean, AutoconnParasValidationResult> broadcastValidator = (bean) ->
		{
			return validateDefaultGatewayNotEqualToBroadcastIP(bean);
		};
		
		// Order of the chain: base rules, gateway format, equality with the management plane, then
		// the subnet and broadcast conflicts.
		return myValidatorHelper.validateFromFirstError(paramsBean, baseValidator, gwValidator,
				similarityValidator, subnetValidator, broadcastValidator);
	}

	/*
	 *
	 * @see com.nokia.em.bts.common.autoconnect.AutoconnectionParametersValidator #
	 * validateCMPCAServer(com.nokia.em.bts.coreasset.
	 * scenario.hwmanagement.AutoconnectionParametersBean)
	 */
	@Override
	public AutoconnParasValidationResult validateCMPCAServer(AutoconnectionParametersBean paramsBean)
	{
		if (TextUtils.isNullOrEmpty(paramsBean.getCmpServerIpAddress()))
		{
			return null;
		}

		// Both entries are captured by the second lambda, which compares them with
		// validateIPAddressDissimilarity.
		Entry<ERRORFIELD, FieldData> cmpServerField = myFieldsHelper.createFieldEntry(ERRORFIELD.CMPCASERVER,
				paramsBean);
		Entry<ERRORFIELD, FieldData> managementPlaneField = myFieldsHelper.createFieldEntry(ERRORFIELD.MANAGEMENTPLANE,
				paramsBean);
		
		// If validate IP address fail
		Function<AutoconnectionParametersBean, AutoconnParasValidationResult> first = (bean) ->
		{
			return validateIPAddress(bean.getCmpServerIpAddress(), ERRORFIELD.CMPCASERVER);
		};

		// If CMPCA Server is equal to management plane
		Function<AutoconnectionParametersBean, AutoconnParasValidationResult> second = (bean) ->
		{
			return myValidatorHelper.validateIPAddressDissimilarity(cmpServerField, managementPlaneField);
		};

		return myValidatorHelper.validateFromFirstError(paramsBean, first, second);
	}

	/*
	 *
	 * @see com.nokia.em.bts.common.autoconnect.AutoconnectionParametersValidator
	 * #validateSecurityGateway(com.nokia.em.bts.coreasset.scenario.
	 * hwmanagement.AutoconnectionParametersBean)
	 */
	@Override
	public AutoconnParasValidationResult validateSecurityGateway(AutoconnectionParametersBean paramsBean)
	{
		if (TextUtils.isNullOrEmpty(paramsBean.getVnpGatewayIpAddress()))
		{
			return null;
		}

		// Entries are created from the bean before validation and used only by the dissimilarity
		// check.
		Entry<ERRORFIELD, FieldData> securityGatewayField = myFieldsHelper.createFieldEntry(ERRORFIELD.SECURITYGATEWAY,
				paramsBean);
		Entry<ERRORFIELD, FieldData> managementPlaneField = myFieldsHelper.createFieldEntry(ERRORFIELD.MANAGEMENTPLANE,
				paramsBean);
		
		// If validate IP address fail.
		Function<AutoconnectionParametersBean, AutoconnParasValidationResult> first = (bean) ->
		{
			return validateIPAddress(bean.getVnpGatewayIpAddress(), ERRORFIELD.SECURITYGATEWAY);
		};
		
		// If security gateway is equal to management plane
		Function<AutoconnectionParametersBean, AutoconnParasValidationResult> second = (bean) ->
		{
			return myValidatorHelper.validateIPAddressDissimilarity(securityGatewayField,
					managementPlaneField);
		};
		
		return myValidatorHelper.validateFromFirstError(paramsBean, first, second);
	}

	/*
	 *
	 * @see com.nokia.em.bts.common.autoconnect.AutoconnectionParametersValidator
	 * #validateAllIPAddresses(com.nokia.em.bts.coreasset.
	 * scenario.hwmanagement.AutoconnectionParametersBean)
	 */
	@Override
	public AutoconnParasValidationResult validateAllIPAddresses(AutoconnectionParametersBean paramsBean)
	{
		// There is no empty check here; entries are built for all four fields, and the security
		// gateway is not among them.
		Entry<ERRORFIELD, FieldData> managementPlane = myFieldsHelper.createFieldEntry(ERRORFIELD.MANAGEMENTPLANE,
				paramsBean);
		Entry<ERRORFIELD, FieldData> defaultGateway = myFieldsHelper.createFieldEntry(ERRORFIELD.DEFAULTGATEWAY,
				paramsBean);
		Entry<ERRORFIELD, FieldData> identificationServer = myFieldsHelper.createFieldEntry(ERRORFIELD.IDENTIFICATIONSERVER,
				paramsBean);
		Entry<ERRORFIELD, FieldData> cmpServer = myFieldsHelper.createFieldEntry(ERRORFIELD.CMPCASERVER,
				paramsBean);
		
		// Passes the IPv4 predicate so that the helper can test the listed entries against a
		// single address family.
		return myValidatorHelper.validateIPTypeConsistency(IpAddressHelper::isIpv4Address,
				managementPlane,
				defaultGateway,
				identificationServer,
				cmpServer);
	}

	/*
	 *
	 * @see com.nokia.em.bts.common.autoconnect.AutoconnectionParametersValidator
	 * #validateSubnetPrefixLength(com.nokia.em.
	 * bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean)
	 */
	@Override
	public AutoconnParasValidationResult validateSubnetPrefixLength(AutoconnectionParametersBean paramsBean)
	{
		AutoconnParasValidationResult valResult = null;
		// An empty prefix is accepted here.
		if (TextUtils.isNullOrEmpty(paramsBean.getNetPrefixLength()))
		{
			return valResult;
		}
		// The bounds 1 and 30 go to the inherited validateIntergerValue; a failure gets
		// INCORRECTIP under SUBNETPREFIX with no message text.
		if (!validateIntergerValue(paramsBean.getNetPrefixLength(), 1, 30))
		{
			valResult = new AutoconnParasValidationResult(ERRORFIELD.SUBNETPREFIX, ERRORTYPE.INCORRECTIP);
		}
		return valResult;
	}

	private AutoconnParasValidationResult validateBTSManagementPlaneNotEqualToOtherIP(String ip, String prefix)
	  {
	    AutoconnParasValidationResult valResult = null;
	    if ((ip.equals(getSubnetAddress(ip, getIntegerValue(prefix)))) || 
	      (ip.equals(getBroadcastAddress(ip, getIntegerValue(prefix)))))
	    {
	      // The message names the management plane field, and the header comes from the resource
	      // bundle myRB.
	      String message = TextUtils.format(KEY_NOT_HOST_IP_TEXT,
	        myFieldsHelper.getFieldName(ERRORFIELD.MANAGEMENTPLANE));
	      valResult = new AutoconnParasValidationResult(ERRORFIELD.MANAGEMENTPLANE, ERRORTYPE.INCORRECTIP, message,
	        myRB.getString("AutoConnPara_ValidResult_IncorrectIpHeader_Text"));
	    }
	    return valResult;
	}

	private AutoconnParasValidationResult validateDefaultGatewayNotEqualToSubnetIP(AutoconnectionParametersBean paramsBean)
	{
		AutoconnParasValidationResult valResult = null;
		// The subnet is computed from the management plane address and prefix, not from the
		// gateway value.
		String ip = paramsBean.getIpAddress();
		String prefix = paramsBean.getNetPrefixLength();
		String subnetAddr = getSubnetAddress(ip, getIntegerValue(prefix));
		// A plain string equals, so the gateway must match the computed text exactly to be
		// flagged.
		if (subnetAddr.equals(paramsBean.getDefaultGateway()))
		{
			String message = TextUtils.format(KEY_SUBNET_TEXT,
					myFieldsHelper.getFieldName(ERRORFIELD.MANAGEMENTPLANE),
					myFieldsHelper.getFieldName(ERRORFIELD.DEFAULTGATEWAY));
			// Reported against DEFAULTGATEWAY with the conflict header rather than the
			// incorrect-IP header, since two fields clash.
			valResult = new AutoconnParasValidationResult(ERRORFIELD.DEFAULTGATEWAY, ERRORTYPE.INCORRECTIP,
					message, myRB.getString("AutoConnPara_ValidResult_ConflitIpHeader_Text"));
		}
		return valResult;
	}

	private AutoconnParasValidationResult validateDefaultGatewayNotEqualToBroadcastIP(
			AutoconnectionParametersBean paramsBean)
	{
		AutoconnParasValidationResult valResult = null;
		String ip = paramsBean.getIpAddress();
		String prefix = paramsBean.getNetPrefixLength();
		// The same derivation as the subnet check, but using the broadcast address, so a gateway
		// equal to the last address of the management plane's network is rejected.
		String broadcastAddress = getBroadcastAddress(ip, getIntegerValue(prefix));
		if (broadcastAddress.equals(paramsBean.getDefaultGateway()))
		{
			String message = TextUtils.format(KEY_BROADCAST_TEXT,
					myFieldsHelper.getFieldName(ERRORFIELD.MANAGEMENTPLANE),
					myFieldsHelper.getFieldName(ERRORFIELD.DEFAULTGATEWAY));
			valResult = new AutoconnParasValidationResult(ERRORFIELD.DEFAULTGATEWAY, ERRORTYPE.INCORRECTIP,
					message, myRB.getString("AutoConnPara_ValidResult_ConflitIpHeader_Text"));
		}
		return valResult;
	}

	private AutoconnParasValidationResult checkSingleIPv4(String ip, ERRORFIELD field)
	{
		// Stays null when no reserved case matches, which means the IPv4 address is acceptable.
		AutoconnParasValidationResult result = null;
		// The branches form an else-if chain, so the first match wins and an address gets at most
		// one message; the exact all-zero test must precede the ranges so that it gets the
		// single-address message.
		if (IpAddressHelper.isSameIp(ip, ALL_ZERO_IP))
		{
			result = new AutoconnParasValidationResult(field, ERRORTYPE.INCORRECTIP, TextUtils
					.format(KEY_INCORRECT_IP_TEXT, ALL_ZERO_IP, myFieldsHelper.getFieldName(field)),
					myRB.getString("AutoConnPara_ValidResult_IncorrectIpHeader_Text"));
		}
		else if (IpAddressHelper.isInIpSection(ip, LOCAL_IP_START, LOCAL_IP_END))
		{
			result = new AutoconnParasValidationResult(field, ERRORTYPE.INCORRECTIP,
					TextUtils.format(KEY_INCORRECT_IP_SECTION_TEXT, LOCAL_IP_TAG, LOCAL_IP_START,
							LOCAL_IP_END, myFieldsHelper.getFieldName(field)),
					myRB.getString("AutoConnPara_ValidResult_IncorrectIpHeader_Text"));
		}
		else if (IpAddressHelper.isInIpSection(ip, PRIVATE_IP_START, PRIVATE_IP_END))
		{
			result = new AutoconnParasValidationResult(field, ERRORTYPE.INCORRECTIP, TextUtils
					.format(KEY_INCORRECT_IP_SECTION_TEXT, PRIVATE_IP_TAG, PRIVATE_IP_START, PRIVATE_IP_END,
							myFieldsHelper.getFieldName(field)),
					myRB.getString("AutoConnPara_ValidResult_IncorrectIpHeader_Text"));
		}
		else if (IpAddressHelper.isSameIp(ip, ALL_FF_IP))
		{
			result = new AutoconnParasValidationResult(field, ERRORTYPE.INCORRECTIP, TextUtils
					.format(KEY_INCORRECT_IP_TEXT, ALL_FF_IP, myFieldsHelper.getFieldName(field)),
					myRB.getString("AutoConnPara_ValidResult_IncorrectIpHeader_Text"));
		}
		else if (IpAddressHelper.isInIpSection(ip, MULTICAST_IP_START, MULTICAST_IP_END))
		{
			result = new AutoconnParasValidationResult(field, ERRORTYPE.INCORRECTIP, TextUtils.format(
					KEY_INCORRECT_IP_SECTION_TEXT, MULTICAST_IP_TAG, MULTICAST_IP_START, MULTICAST_IP_END,
					myFieldsHelper.getFieldName(field)),
					myRB.getString("AutoConnPara_ValidResult_IncorrectIpHeader_Text"));
		}

		else if (IpAddressHelper.isInIpSection(ip, CLASSE_IP_START, CLASSE_IP_END))
		{
			result = new AutoconnParasValidationResult(field, ERRORTYPE.INCORRECTIP, TextUtils.format(
					KEY_INCORRECT_IP_SECTION_TEXT, CLASSE_IP_TAG, CLASSE_IP_START, CLASSE_IP_END,
					myFieldsHelper.getFieldName(field)),
					myRB.getString("AutoConnPara_ValidResult_IncorrectIpHeader_Text"));
		}
		else if (IpAddressHelper.isInIpSection(ip, ZERO_ALL_FF_START, ZERO_ALL_FF_END))
		{
			result = new AutoconnParasValidationResult(field, ERRORTYPE.INCORRECTIP, TextUtils.format(
					KEY_INCORRECT_IP_SECTION_TEXT, IP_TAG, ZERO_ALL_FF_START, ZERO_ALL_FF_END,
					myFieldsHelper.getFieldName(field)),
					myRB.getString("AutoConnPara_ValidResult_IncorrectIpHeader_Text"));
		}
		return result;
	}

	private String getSubnetAddress(String ip, int prefixInt)
	{
		// Input that is neither IPv4 nor IPv6 comes back unchanged, so callers comparing the
		// result with the address see the address itself.
		if (!IpAddressHelper.isIpv4OrIpv6Address(ip))
		{
			return ip;
		}
		// The prefix bits are turned into a netmask, which the helper applies to the address to
		// get the subnet address.
		return IpAddressHelper.getSubnetAddressByNetMask(ip,
				IpAddressHelper.getNetmaskFromIPv4Bits(prefixInt));
	}

	/**
	 * Mirrors getSubnetAddress, but asks the helper for the broadcast address under the same mask.
	 */
	private String getBroadcastAddress(String ip, int prefixInt)
	{
		if (!IpAddressHelper.isIpv4OrIpv6Address(ip))
		{
			return ip;
		}
		return IpAddressHelper.getBroadcastAddressByNetMask(ip,
				IpAddressHelper.getNetmaskFromIPv4Bits(prefixInt));
	}

	// Returns 0 when the value is not a valid integer
	private int getIntegerValue(String stringInt)
	{
		// The catch swallows the parse failure, so "24" gives 24 while "abc" or null gives 0, and
		// that 0 then reaches the netmask helpers as the prefix.
		int integerValue = 0;
		try
		{
			integerValue = Integer.parseInt(stringInt);
		}
		catch (Exception e)
		{
		}
		return integerValue;
	}
}
