package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils;

import com.nokia.em.bts.common.autoconnect.IpAddressHelper;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.IpFqdnValidator;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.ACNonOpBackhaulParamsFields;
import com.nokia.em.bts.common.component.TextUtils;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Format checks for the AC non-operational backhaul parameter fields.
 * 
 */
public class ACNonOpBackhaulParamsFormatValidator {
	/** IP Tag */	
	private static final String IP_TAG ="IP";

	/** ALL ZERO IP Address */	
	private static final String ALLZERO_IP ="0.0.0.0";

	/** Loop Back IP Tag */	
	private static final String LOOPBACK_IP_TAG ="Loopback";

	/**
	 * Ranges are inclusive and checked in the order used by getSingleIpErrorMessage, so the first
	 * matching range decides the message.
	 */
	private static final String LOOPBACK_IP_START ="127.0.0.0";
	private static final String LOOPBACK_IP_END ="127.255.255.255";

	/** Private IP Tag */	
	private static final String PRIVATE_IP_TAG ="Private";

	private static final String PRIVATE_IP_START = "192.168.254.0";
	private static final String PRIVATE_IP_END = "192.168.255.255";

	/** ALL FF IP Address */	
	private static final String ALLFF_IP = "255.255.255.255";

	/** Multicast IP Tag */	
	private static final String MULTICAST_IP_TAG ="Multicast";

	private static final String	MULTICAST_IP_START ="224.0.0.0";
	private static final String	MULTICAST_IP_END ="239.255.255.255";

	/** Class E IP Tag */	
	private static final String CLASSE_IP_TAG ="Class E";

	private static final String	CLASSE_IP_START ="240.0.0.0";
	private static final String	CLASSE_IP_END ="255.255.255.254";

	/** ZERO to ALL FF start IP */
	private static final String ZEROALLFF_START = "0.0.0.1";
	private static final String ZEROALLFF_END = "0.255.255.255";

	/**
	 * These are resource keys passed to TextUtils.format, not message text.
	 */
	private static final String INCORRECT_IP_TEXT = "ACNonOpBackhaulParameter_IncorrectIP_Text";
	private static final String INCORRECT_IP_RANGE_TEXT = "ACNonOpBackhaulParameter_IncorrectIPRange_Text";

	/**
	 * Up to 128 characters are allowed, and the empty string matches.
	 */
	private static Pattern myCASubjectNamePattern = Pattern.compile("[^<>\"{}|\\^`:/]{0,128}");
	/**
	 * Inside the brackets ",-." is a range from comma to dot, so it also lets in the hyphen. The
	 * value must have 1 to 32 characters.
	 */
	private static Pattern myCMPDirectoryPattern = Pattern.compile("[a-zA-Z0-9!$%&'()*+,-.;=_~/]{1,32}");

	/**
	 * Check if the values in two fields have the same format.
	 * Both must be IP addresses (not in a address range nor single IP addres) or FQDN.
	 * @param primaryValue The value in the first text field.
	 * @param secondaryValue The value in the second text field.
	 * @return true if both values have the same format, false otherwise.
	 * 			For example both are FQDN or both are IPs, false otherwise.
	 */
	public static boolean isSameFormat(final String primaryValue,final String secondaryValue){
		// A mixed pair such as one IP and one FQDN gives false, as does a pair where either IP is
		// in a reserved range.
		return (isBothValidIPandNotSingleIP(primaryValue, secondaryValue) 
				|| isBothFQDN(primaryValue, secondaryValue));
	}

	/**
	 * Check if both values are valid FQDN names.
	 * @param primaryValue The value in the first text field.
	 * @param secondaryValue The value in the second text field.
	 * @return true if both values are valid FQDN names, false otherwise.
	 */
	public static boolean isBothFQDN(final String primaryValue,
			final String secondaryValue) {
		return IpFqdnValidator.isFqdnValid(primaryValue) && IpFqdnValidator.isFqdnValid(secondaryValue);
	}

	/**
	 * Check if both values are valid IP addresses and neither of them is single IP address.
	 * @param primaryValue The value in the first text field.
	 * @param secondaryValue The value in the second text field.
	 * @return true if both values are valid IP addresses and neither of them is single IP address, false otherwise.
	 * 		If at least one of the two values is not a valid IP address or is a single IP, the result will be false.
	 */
	public static boolean isBothValidIPandNotSingleIP(final String primaryValue,
			final String secondaryValue) {
		return isValidIPandNotSingleIP(primaryValue) && isValidIPandNotSingleIP(secondaryValue);
	}

	/**
	 * Check if param is a valid format.
	 * @param value The value in the text field.
	 * @return true if param is valid IP address and not a single IP address, or if it is valid FQDN name, false otherwise.
	 */
	public static boolean isValidFormat(final String value){
		return isValidIPandNotSingleIP(value) || IpFqdnValidator.isFqdnValid(value);
	}

	/**
	 * Builds the error message for an IP address in a reserved address or range.
	 * @param ipValue The IP address to check.
	 * @return the error message, or null if the value is not an IP address or is not reserved.
	 */
	public static String getSingleIpErrorMessage(final String ipValue) {
		// A value that is not an IP address gives null, the same result as a usable IP address.
		String result = null;
		if(IpAddressHelper.isIpAddress(ipValue)){
			if(IpAddressHelper.isSameIp(ipValue, ALLZERO_IP)){
				result = TextUtils.format( INCORRECT_IP_TEXT, ALLZERO_IP );
			}else if(IpAddressHelper.isInIpSection(ipValue, LOOPBACK_IP_START, LOOPBACK_IP_END)){
				result = TextUtils.format(INCORRECT_IP_RANGE_TEXT, LOOPBACK_IP_TAG, LOOPBACK_IP_START, LOOPBACK_IP_END );
			}else if(IpAddressHelper.isInIpSection(ipValue, PRIVATE_IP_START, PRIVATE_IP_END)){
				result = TextUtils.format( INCORRECT_IP_RANGE_TEXT,PRIVATE_IP_TAG, PRIVATE_IP_START, PRIVATE_IP_END );
			}else if(IpAddressHelper.isSameIp(ipValue, ALLFF_IP)){
				result = TextUtils.format(INCORRECT_IP_TEXT, ALLFF_IP );
			}else if(IpAddressHelper.isInIpSection(ipValue, MULTICAST_IP_START, MULTICAST_IP_END)){
				result = TextUtils.format( INCORRECT_IP_RANGE_TEXT,MULTICAST_IP_TAG, MULTICAST_IP_START, MULTICAST_IP_END);
			}else if(IpAddressHelper.isInIpSection(ipValue, CLASSE_IP_START, CLASSE_IP_END)){
				result = TextUtils.format( INCORRECT_IP_RANGE_TEXT, CLASSE_IP_TAG, CLASSE_IP_START, CLASSE_IP_END);
			}else if(IpAddressHelper.isInIpSection(ipValue, ZEROALLFF_START, ZEROALLFF_END)){
				result = TextUtils.format( INCORRECT_IP_RANGE_TEXT,IP_TAG, ZEROALLFF_START, ZEROALLFF_END);
			}
		}
		return result;
	}
	/**
	 * Check if a tab has valid field values. Each IP/FQDN field must be either empty or in a valid format.
	 * 
	 * @param valueMap
	 *            the field values
	 * @return boolean valid
	 */
	public static boolean isAllValidFormat(Map<ACNonOpBackhaulParamsFields, String> valueMap) {
		// Every field key must be present in the map, because a missing key returns null and
		// isEmptyOrValid then fails on it.
		final String primaryOMSValue = valueMap.get(ACNonOpBackhaulParamsFields.PRIMARY_OMS);
		final String secondaryOMSValue = valueMap.get(ACNonOpBackhaulParamsFields.SECONDARY_OMS);
		final String primaryInitSecGatewayValue = valueMap.get(ACNonOpBackhaulParamsFields.PRIMARY_INIT_SEC_GATEWAY);
		final String secondaryInitSecGatewayValue = valueMap.get(ACNonOpBackhaulParamsFields.SECONDARY_INIT_SEC_GATEWAY);
		final String primaryServingSecGatewayValue = valueMap.get(ACNonOpBackhaulParamsFields.PRIMARY_SERVING_SEC_GATEWAY);
		final String secondaryServingSecGatewayValue = valueMap.get(ACNonOpBackhaulParamsFields.SECONDARY_SERVING_SEC_GATEWAY);
		final String cmpServerValue = valueMap.get(ACNonOpBackhaulParamsFields.CMP_SERVER);
		return isEmptyOrValid(primaryOMSValue) && isEmptyOrValid(secondaryOMSValue)
				&& isEmptyOrValid(primaryInitSecGatewayValue) && isEmptyOrValid(secondaryInitSecGatewayValue)
				&& isEmptyOrValid(primaryServingSecGatewayValue) && isEmptyOrValid(secondaryServingSecGatewayValue)
				&& isEmptyOrValid(cmpServerValue);
	}

	private static boolean isEmptyOrValid(String value) {
		// Here an empty string counts as valid, while isValidFormat on its own would reject it.
		return value.isEmpty() || isValidFormat(value);
	}

	/**
	 * Check if param is a valid IP address and not a single IP address.
	 * @param value The value in the text field.
	 * @return true if param is valid IP address and not a single IP address, false otherwise.
	 * 		If value is not a valid IP address or if it is a single IP address the result will be false.
	 */
	public static boolean isValidIPandNotSingleIP(final String value) {
		// Reserved addresses are not usable IPs, so the mappers store them as FQDN values instead.
		return IpAddressHelper.isIpAddress(value) && getSingleIpErrorMessage(value)==null;
	}
	
	/**
	 * Method to Check if the Non IP fields are valid
	 * @param valueSelector the source of the field values
	 * @return true if each of the fields is empty or valid
	 */
	public static boolean isNonIpFqdnParamsValid(final ACNonOpBackhaulParamsValueSelector valueSelector){
		// The selector getters must not return null, because isEmpty is called on each value.
		final String cmpServerPort=valueSelector.getCMPServerPortValue();
		final String caSubjName=valueSelector.getCASubjectNameValue();
		final String cmpDir=valueSelector.getCMPDirectoryValue();
		return (cmpServerPort.isEmpty() || isValidCMPServerPort(cmpServerPort)) 
				&& (caSubjName.isEmpty() || isValidCASubjectName(caSubjName)) 
				&& (cmpDir.isEmpty() || isValidCMPDirectory(cmpDir));
	}
	
	/**
	 * Checks if param is valid.
	 * @param value The value of param to be checked.
	 * @return Returns true if value is valid.
	 */
	public static boolean isValidCMPServerPort(String value) {
		
		boolean isValid=false;
		int tempValue;
		// The isInteger check runs first so parseInt does not throw on text such as "80a". The
		// accepted range is 1 to 65535, so "0" is rejected.
		if(com.nokia.em.poseidon.util.TextUtils.isInteger(value)){
			tempValue=Integer.parseInt(value);
			if(tempValue>=1 && tempValue<=65535){
				isValid=true;
			}
		}
		return isValid;
	}
	
	/**
	 * Checks if param is valid.
	 * @param value The value of param to be checked, against a predefined Regular Expression
	 * @return Returns true if value is valid.
	 */
	public static boolean isValidCASubjectName(String value) {
		return myCASubjectNamePattern.matcher(value).matches();
	}
	
	/**
	 * Checks if param is valid.
	 * @param value The value of param to be checked.
	 * @return Returns true if value is valid.
	 */
	public static boolean isValidCMPDirectory(String value) {
		return myCMPDirectoryPattern.matcher(value).matches();
	}
	
}
