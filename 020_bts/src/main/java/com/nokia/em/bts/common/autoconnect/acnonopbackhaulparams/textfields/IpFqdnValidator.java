/*
 * Checks whether text is an IP address, a domain name in one of several regex forms, a URL-like
 * host path or a distinguished name. All checks are static methods that share the precompiled
 * patterns and a few string constants. Some methods treat null or empty input as valid and others
 * as invalid, so callers must pick the one whose empty rule fits the field.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields;

import com.nokia.em.bts.common.autoconnect.IpAddressHelper;
import com.nokia.widgets.ipfield.rules.IpRule;
import com.nokia.widgets.ipfield.rules.IpRuleFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * AC Non operational Parameter Validator class.
 */
public class IpFqdnValidator {

	/**
	 * The whole value must be 1 to 255 chars (lookahead), with at least two labels of 1 to 63
	 * chars each starting with a letter or digit, and a required trailing dot: "gw.example."
	 * matches, "gw.example" does not.
	 */
	private static final String FQDN_REG_EX =
			"(?=^.{1,255}$)([a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})*(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})\\.$";
	/**
	 * Like the FQDN form but no trailing dot is needed; the last label may also hold dots and
	 * reach 64 chars, so "host.example" and "host.example." both match while "host" fails.
	 */
	private static final String PQDN_REG_EX =
			"(?=^.{1,255}$)([a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})*(\\.[a-zA-Z0-9][a-zA-Z0-9\\-\\.]{0,63})$";
	private static final Pattern myFqdnPattern = Pattern.compile(FQDN_REG_EX);
	private static final Pattern myPqdnPattern = Pattern.compile(PQDN_REG_EX);
	private static final String EQUAL = "=";
	private static final String WILDCARD = "*";
	private static final String REPLACE = "a";

	public static boolean isValid(String value) {
		if (value == null) {
			return false;
		}

		// A value that IpAddressHelper accepts as an IP address passes without the pattern; any
		// other value must be a dotted FQDN.
		if (!IpAddressHelper.isIpv4OrIpv6Address(value) && !isFqdnValid(value)) {
			return false;
		}
		return true;
	}

	public static boolean isFqdnValid(String fdqn) {
		return myFqdnPattern.matcher(fdqn).matches();
	}

	public static boolean isPqdnValid(String pqdn) {
		return myPqdnPattern.matcher(pqdn).matches();
	}

	public static boolean isIpv4Address(String address) {
		// Uses the widget IP rules rather than IpAddressHelper, building a one-rule list on each
		// call.
		List<IpRule> ipv4Rules = new ArrayList<IpRule>();
		ipv4Rules.add(IpRuleFactory.createIpv4Address());
		return testAgainstIpRules(address, ipv4Rules);
	}

	public static boolean isIpv6Address(String address) {
		return testAgainstIpRules(address, IpRuleFactory.getIpv6Rules());
	}

	public static boolean isValidateDN(String address) {
		boolean isValid = true;
		String DN_REGEXP_STR =  "([a-zA-Z0-9]|\\s|!|#|\\$|%|&|'|\\(|\\)|\\*|\\+|,|-|\\.|;|=|\\?|@|\\[|\\]|_|~){0,128}";

		// Null or empty counts as valid; any other value must contain '=' and consist of at most
		// 128 allowed chars, so "CN=gw,O=op" passes and "gw" fails.
		if (address != null && !address.isEmpty()) {
			if (!address.contains(EQUAL)) {
				return false;
			}
			isValid = address.matches(DN_REGEXP_STR);
		}

		return isValid;
	}

	/**
	 * A leading wildcard is validated as an ordinary first label: "*.example.com" is checked as
	 * "a.example.com".
	 */
	public static boolean isValidFQDN(String address) {
		String string = address;
		if (address.startsWith(WILDCARD)) {
			string = REPLACE + address.substring(1, address.length());
		}
		return IpFqdnValidator.isEmptyOrValidFQDN(string);
	}

	/**
	 * Same as FQDN_REG_EX except the trailing dot is optional; at least two labels are still
	 * needed, so "host" fails. Null or empty input is valid.
	 */
	public static boolean isEmptyOrValidFQDN(String fqdn) {
		String FQDN_REG = "(?=^.{1,255}$)([a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})*(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})\\.?$";
		boolean isValid = true;
		if (fqdn != null && !fqdn.isEmpty()) {
			isValid = fqdn.matches(FQDN_REG);
		}
		return isValid;
	}

	public static boolean isIpv4FqdnValid(String value) {
		final String FULL_FQDN_REG = "(?=^.{1,255}$)([a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})*(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})\\.?$";
		if (value != null && !value.isEmpty()) {
			// IPv6 is rejected before the IPv4 and FQDN tests; null or empty passes, and the FQDN
			// form here takes an optional trailing dot.
			boolean bIsIpv6 = IpAddressHelper.isIpv6Address(value);
			if (bIsIpv6) {
				return false;
			}

			boolean bIsIpv4 = IpAddressHelper.isIpv4Address(value);
			if ((!bIsIpv4) && (!value.matches(FULL_FQDN_REG))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isURLValid(String value) {
		// Segments may be joined by '.', ':' or '/', with an optional final '.' or '/', so
		// "host:8080/path" matches; at least two segments are required.
		final String FULL_FQDN_REG = "(?=^.{1,255}$)([a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})([\\.:/][a-zA-Z0-9/][a-zA-Z0-9\\-]{0,62})*([\\.:/][a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})[\\./]?$";
		boolean isValid = true;

		if (value != null && !value.isEmpty()) {
			isValid = value.matches(FULL_FQDN_REG);
		}
		return isValid;
	}

	public static boolean testAgainstIpRules(String address, List<? extends IpRule> rules) {
		if (address == null || address.isEmpty()) {
			return false;
		}
		// The first matching rule wins; an empty rule list gives false, just as null or empty
		// input does.
		for (IpRule rule : rules) {
			if (rule.matches(address)) {
				return true;
			}
		}
		return false;
	}

}
