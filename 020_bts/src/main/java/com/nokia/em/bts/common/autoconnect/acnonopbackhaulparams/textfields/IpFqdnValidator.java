package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields;

import com.nokia.em.bts.common.autoconnect.IpAddressHelper;

import java.util.regex.Pattern;

/**
 * AC Non operational Parameter Validator class.
 */
public class IpFqdnValidator {

	/**
	 * Accepts only a fully qualified name ending in a dot, such as "host.example.com."; each label
	 * starts with a letter or digit and is at most 63 characters, and the lookahead caps the whole
	 * string at 255.
	 */
	private static final String FQDN_REG_EX =
			"(?=^.{1,255}$)([a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})*(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})\\.$";
	/**
	 * Same label rules but with no trailing dot, and the last label may also hold dots, so
	 * "host.example.com" and "host.example.com." both match, while a single label with no dot does
	 * not.
	 */
	private static final String PQDN_REG_EX =
			"(?=^.{1,255}$)([a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})*(\\.[a-zA-Z0-9][a-zA-Z0-9\\-\\.]{0,63})$";
	private static final Pattern myFqdnPattern = Pattern.compile(FQDN_REG_EX);
	private static final Pattern myPqdnPattern = Pattern.compile(PQDN_REG_EX);

	/**
	 * Returns false for null; otherwise true for any string that is an IPv4 or IPv6 address or a
	 * dotted fully qualified name.
	 */
	public static boolean isValid(String value) {
		if (value == null) {
			return false;
		}

		if (!IpAddressHelper.isIpv4OrIpv6Address(value) && !isFqdnValid(value)) {
			return false;
		}
		return true;
	}

	public static boolean isFqdnValid(String fdqn) {
		return myFqdnPattern.matcher(fdqn).matches();
	}

	/**
	 * Does not accept null, since the matcher needs a non-null input.
	 */
	public static boolean isPqdnValid(String pqdn) {
		return myPqdnPattern.matcher(pqdn).matches();
	}

}
