/*
 * Decides whether backhaul parameter values are usable. Address fields must be a non-special IPv4
 * or IPv6 address or a trailing-dot FQDN, and the other fields have their own number and character
 * rules. Special IPv4 addresses get a localized message from getSingleIpErrorMessage, and a null
 * message is what makes an address count as usable in isValidIPandNotSingleIP. The value mapper
 * relies on that same check to split IP values from FQDN values. isAllValidFormat and
 * isNonIpFqdnParamsValid treat empty fields as valid.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils;

import com.nokia.em.bts.common.autoconnect.IpAddressHelper;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.IpFqdnValidator;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.ACNonOpBackhaulParamsFields;
import com.nokia.em.bts.common.component.TextUtils;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * AC Non operational Parameter FormatValidator class.
 */
@SuppressWarnings({"PMD.UseUtilityClass"})
public class ACNonOpBackhaulParamsFormatValidator {

	private static final String IP_TAG = "IP";
	private static final String ALLZERO_IP = "0.0.0.0";
	private static final String LOOPBACK_IP_TAG = "Loopback";
	private static final String LOOPBACK_IP_START = "127.0.0.0";
	private static final String LOOPBACK_IP_END = "127.255.255.255";
	private static final String PRIVATE_IP_TAG = "Private";
	private static final String PRIVATE_IP_START = "192.168.254.0";
	private static final String PRIVATE_IP_END = "192.168.255.255";
	private static final String ALLFF_IP = "255.255.255.255";
	private static final String MULTICAST_IP_TAG = "Multicast";
	private static final String MULTICAST_IP_START = "224.0.0.0";
	private static final String MULTICAST_IP_END = "239.255.255.255";
	private static final String CLASSE_IP_TAG = "Class E";
	private static final String CLASSE_IP_START = "240.0.0.0";
	private static final String CLASSE_IP_END = "255.255.255.254";
	private static final String ZEROALLFF_START = "0.0.0.1";
	private static final String ZEROALLFF_END = "0.255.255.255";
	private static final String MAX_RANGE_FOR_PREFIX_SEVEN = "FDFF::";
	private static final String MIN_RANGE_FOR_PREFIX_SEVEN = "FC00::";
	private static final String MAX_RANGE_FOR_PREFIX_THREE = "3FFF::";
	private static final String MIN_RANGE_FOR_PREFIX_THREE = "2000::";
	private static final String INCORRECT_IP_TEXT = "ACNonOpBackhaulParameter_IncorrectIP_Text";
	private static final String INCORRECT_IP_RANGE_TEXT = "ACNonOpBackhaulParameter_IncorrectIPRange_Text";
	private static final String INCORRECT_IPV6_RANGE_TEXT = "ACNonOpBackhaulParameter_IncorrectIPV6Range_Text";

	// Up to 128 chars, none of which may be < > " { } | ^ ` : or /; the empty string also matches.
	private static Pattern myCASubjectNamePattern = Pattern.compile("[^<>\"{}|\\^`:/]{0,128}");
	// 1 to 32 chars from letters, digits and the listed punctuation; '+,-.' is a range that covers
	// exactly '+', ',', '-' and '.'.
	private static Pattern myCMPDirectoryPattern = Pattern.compile("[a-zA-Z0-9!$%&'()*+,-.;=_~/]{1,32}");

	public static boolean isSameFormat(String primaryValue, String secondaryValue) {
		// Mixed forms fail: an IP paired with an FQDN gives false, as does any FQDN lacking its
		// trailing dot.
		return isBothValidIPandNotSingleIP(primaryValue, secondaryValue) || isBothFQDN(primaryValue, secondaryValue);
	}

	public static boolean isBothFQDN(String primaryValue, String secondaryValue) {
		return IpFqdnValidator.isFqdnValid(primaryValue) && IpFqdnValidator.isFqdnValid(secondaryValue);
	}

	public static boolean isBothValidIPandNotSingleIP(String primaryValue, String secondaryValue) {
		return isValidIPandNotSingleIP(primaryValue) && isValidIPandNotSingleIP(secondaryValue);
	}

	public static boolean isValidFormat(String value) {
		// The FQDN branch needs the trailing dot, so "oms.example." passes and "oms.example"
		// fails.
		return isValidIPandNotSingleIP(value) || IpFqdnValidator.isFqdnValid(value);
	}

	public static String getSingleIpErrorMessage(String ipValue) {

		String result = null;
		if (IpAddressHelper.isIpAddress(ipValue)) {
			if (IpAddressHelper.isSameIp(ipValue, ALLZERO_IP)) {
				result = TextUtils.format(INCORRECT_IP_TEXT, ALLZERO_IP);
			} else if (IpAddressHelper.isInIpSection(ipValue, LOOPBACK_IP_START, LOOPBACK_IP_END)) {
				result = TextUtils.format(INCORRECT_IP_RANGE_TEXT, LOOPBACK_IP_TAG, LOOPBACK_IP_START,
						LOOPBACK_IP_END);
			} else if (IpAddressHelper.isInIpSection(ipValue, PRIVATE_IP_START, PRIVATE_IP_END)) {
				result = TextUtils.format(INCORRECT_IP_RANGE_TEXT, PRIVATE_IP_TAG, PRIVATE_IP_START, PRIVATE_IP_END);
			} else if (IpAddressHelper.isSameIp(ipValue, ALLFF_IP)) {
				result = TextUtils.format(INCORRECT_IP_TEXT, ALLFF_IP);
			} else if (IpAddressHelper.isInIpSection(ipValue, MULTICAST_IP_START, MULTICAST_IP_END)) {
				result = TextUtils.format(INCORRECT_IP_RANGE_TEXT, MULTICAST_IP_TAG, MULTICAST_IP_START,
						MULTICAST_IP_END);
			} else if (IpAddressHelper.isInIpSection(ipValue, CLASSE_IP_START, CLASSE_IP_END)) {
				result = TextUtils.format(INCORRECT_IP_RANGE_TEXT, CLASSE_IP_TAG, CLASSE_IP_START, CLASSE_IP_END);
			} else if (IpAddressHelper.isInIpSection(ipValue, ZEROALLFF_START, ZEROALLFF_END)) {
				result = TextUtils.format(INCORRECT_IP_RANGE_TEXT, IP_TAG, ZEROALLFF_START, ZEROALLFF_END);
			}
		}
		return result;
	}

	public static String getIpv6ErrorMessage(String ipAdress, String errorField) {
		String result = null;
		// A message is returned only when the address lies in neither the 2000:: to 3FFF:: range
		// nor the FC00:: to FDFF:: range; errorField is the format argument of that message.
		if (!IpAddressHelper.isIpv6AddressInRange(ipAdress, MIN_RANGE_FOR_PREFIX_THREE,
				MAX_RANGE_FOR_PREFIX_THREE)
				&& !IpAddressHelper.isIpv6AddressInRange(ipAdress, MIN_RANGE_FOR_PREFIX_SEVEN,
						MAX_RANGE_FOR_PREFIX_SEVEN)) {
			result = TextUtils.format(INCORRECT_IPV6_RANGE_TEXT, errorField);
		}
		return result;
	}

	public static boolean isAllValidFormat(Map<ACNonOpBackhaulParamsFields, String> valueMap) {

		String primaryOMSValue = valueMap.get(ACNonOpBackhaulParamsFields.PRIMARY_OMS);
		String secondaryOMSValue = valueMap.get(ACNonOpBackhaulParamsFields.SECONDARY_OMS);
		String primaryInitSecGatewayValue = valueMap.get(ACNonOpBackhaulParamsFields.PRIMARY_INIT_SEC_GATEWAY);
		String secondaryInitSecGatewayValue = valueMap.get(ACNonOpBackhaulParamsFields.SECONDARY_INIT_SEC_GATEWAY);
		String primaryServingSecGatewayValue = valueMap.get(ACNonOpBackhaulParamsFields.PRIMARY_SERVING_SEC_GATEWAY);
		String secondaryServingSecGatewayValue = valueMap.get(ACNonOpBackhaulParamsFields.SECONDARY_SERVING_SEC_GATEWAY);
		String cmpServerValue = valueMap.get(ACNonOpBackhaulParamsFields.CMP_SERVER);

		// Each of the seven address fields must be empty or pass isValidFormat; the map must hold
		// a non-null value for each one, because isEmptyOrValid calls isEmpty on it.
		return isEmptyOrValid(primaryOMSValue) && isEmptyOrValid(secondaryOMSValue)
				&& isEmptyOrValid(primaryInitSecGatewayValue) && isEmptyOrValid(secondaryInitSecGatewayValue)
				&& isEmptyOrValid(primaryServingSecGatewayValue) && isEmptyOrValid(secondaryServingSecGatewayValue)
				&& isEmptyOrValid(cmpServerValue);
	}

	private static boolean isEmptyOrValid(String value) {
		return value.isEmpty() || isValidFormat(value);

	}

	public static boolean isValidIPandNotSingleIP(String value) {
		return IpAddressHelper.isIpv4OrIpv6Address(value) && getSingleIpErrorMessage(value) == null;
	}

	public static boolean isNonIpFqdnParamsValid(ACNonOpBackhaulParamsValueSelector selector) {

		String cmpServerPort = selector.getCMPServerPortValue();
		String caSubjName = selector.getCASubjectNameValue();
		String cmpDir = selector.getCMPDirectoryValue();
		String numberOfSubjectAltName = selector.getBtsNumberOfSubjectAltNameValue();

		// An empty value skips its check; the selector must return non-null strings, since isEmpty
		// is called on each.
		return (cmpServerPort.isEmpty() || isValidCMPServerPort(cmpServerPort))
				&& (caSubjName.isEmpty() || isValidCASubjectName(caSubjName))
				&& (cmpDir.isEmpty() || isValidCMPDirectory(cmpDir))
				&& (numberOfSubjectAltName.isEmpty() || isValidNumberOfSubjectAltName(numberOfSubjectAltName));
	}

	private static boolean isValidNumberOfSubjectAltName(String numberOfSubjectAltName) {
		boolean result = false;
		// Accepts 0 to 9 inclusive, so "10" fails; parseInt is reached only for text that
		// isInteger accepts.
		if (com.nokia.em.poseidon.util.TextUtils.isInteger(numberOfSubjectAltName)) {
			result = Integer.parseInt(numberOfSubjectAltName) >= 0 && Integer.parseInt(numberOfSubjectAltName) <= 9;
		}
		return result;
	}

	public static boolean isValidCMPServerPort(String value) {
		boolean isValid = false;
		if (com.nokia.em.poseidon.util.TextUtils.isInteger(value)) {
			int tempValue = Integer.parseInt(value);
			// The port must be 1 to 65535 inclusive, so "0" fails.
			if (tempValue >= 1 && tempValue <= 65535) {
				isValid = true;
			}
		}
		return isValid;
	}

	public static boolean isValidCASubjectName(String value) {
		return myCASubjectNamePattern.matcher(value).matches();
	}

	public static boolean isValidCMPDirectory(String value) {
		return myCMPDirectoryPattern.matcher(value).matches();
	}

	public static boolean isInvalidBtsDomainOfSubjectAltNameValue(String btsDomainOfSubjectAltName) {
		// Empty passes; otherwise the value must match the PQDN pattern, so "alt.example" is valid
		// and "alt" is not.
		return !"".equals(btsDomainOfSubjectAltName) && !IpFqdnValidator.isPqdnValid(btsDomainOfSubjectAltName);
	}

	// Returns true only for a non-empty value that is none of IPv4, IPv6, a distinguished name or a
	// FQDN (a leading '*' allowed), the same forms the IKE identity text fields accept.
	public static boolean isInvalidIKEIdentitySecurityGateway(String btsIKEIdentitySecurityGateway) {
		return !"".equals(btsIKEIdentitySecurityGateway)
				&& !(IpFqdnValidator.isIpv4Address(btsIKEIdentitySecurityGateway)
						|| IpFqdnValidator.isIpv6Address(btsIKEIdentitySecurityGateway)
						|| IpFqdnValidator.isValidateDN(btsIKEIdentitySecurityGateway)
						|| IpFqdnValidator.isValidFQDN(btsIKEIdentitySecurityGateway));
	}

}
