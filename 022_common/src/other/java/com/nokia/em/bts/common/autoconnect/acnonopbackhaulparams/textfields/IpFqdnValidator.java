package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields;

import com.nokia.em.bts.common.autoconnect.IpAddressHelper;

import java.util.regex.Pattern;

/**
 * IP or FQDN Validator for OMS Parameters.
 * <p>
 */

public class IpFqdnValidator {
	/** FQDN validation regex */
	private static final String FQDN_REG_EX = "(?=^.{1,255}$)([a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})*(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,62})\\.$";

	/** FQDN pattern */
	private static final Pattern myFqdnPattern = Pattern.compile(FQDN_REG_EX);

	/**
	 * Method used to check if the string is valid IP or FQDN.
	 *
	 * @param value
	 *            String to be validated
	 * @return whether the string is a valid IP or FQDN
	 */
	public static boolean isValid(final String value) {

		// A null value is rejected before the pattern matcher is used.
		if (value == null) {
			return false;
		}

		if (!IpAddressHelper.isIpAddress(value) && !isFqdnValid(value)) {
			return false;
		}

		return true;
	}

	/**
	 * Method used to check if the given fully qualified domain name has valid
	 * format or not.
	 * <p>
	 *
	 * @param fdqn
	 *            fully qualified domain name string
	 * @return true if the given FQDN is valid otherwise false
	 */
	public static boolean isFqdnValid(final String fdqn) {
		// The pattern needs at least two labels and a trailing dot, for example "host.example."
		// matches but "host.example" does not. Each label starts with a letter or digit and has at
		// most 63 characters, and the whole name is limited to 255.
		return myFqdnPattern.matcher(fdqn).matches();
	}
}
