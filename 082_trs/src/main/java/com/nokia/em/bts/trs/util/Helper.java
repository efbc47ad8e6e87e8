package com.nokia.em.bts.trs.util;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public final class Helper {

	public static boolean compareObjects(Object x, Object y) {

		return (x == null) ? (y == null) : x.equals(y);
	}

	/**
	 * Returns the address as a long value.
	 * 
	 * @return address as a long value
	 */
	public static long getIpAddressLong(String ipString) {

		// A null string throws from the tokenizer; an empty string yields 0.
		long ip = 0;
		int shift = 3;
		StringTokenizer tk = new StringTokenizer(ipString, ".");
		while (tk.hasMoreTokens()) {
			ip = ip | (Long.parseLong(tk.nextToken()) << (8*shift--));
		}

		return ip;
	}

	/**
	 * Returns the address as a dotted-decimal string. For example,
	 * "192.168.100.233".
	 * 
	 * @return address string
	 */

	public static String getIpAddressString(long ip) {

		// store bytes of short integers
		int a = (int) ((ip >> 24) & 0xFF);
		int b = (int) ((ip >> 16) & 0xFF);
		int c = (int) ((ip >> 8) & 0xFF);
		int d = (int) (ip & 0xFF);
		StringBuilder ipAddressString = new StringBuilder(15);
		ipAddressString.append(a).append('.').append(b).append('.').append(c)
				.append('.').append(d);

		return ipAddressString.toString();
	}

	/**
	 * Returns netmask bits value for this netmask.
	 * 
	 * @return netmask bitcount
	 */
	public static final int getNetmaskBits(String netmaskString) {

		// The string is parsed before the null and empty checks, so a null argument throws rather
		// than returning 0.
		long netmask = getIpAddressLong(netmaskString);

		if (netmaskString != null && netmaskString.length() != 0
				&& isNetmaskBitsValid(netmask)) {
			return getNetmaskBits(netmask);
		} else {
			return 0;
		}
	}

	public static String getNetmaskFromBits(int netmaskBits) {

		if (netmaskBits < 1) {
			return "0.0.0.0";
		}

		StringBuilder masks = new StringBuilder(15);
		int netmask = 0xFFFFFFFF << (32 - netmaskBits);
		// Netmask as a dotted string
		masks.append((netmask & 0xFF000000) >>> 24);
		masks.append('.');
		masks.append((netmask & 0x00FF0000) >>> 16);
		masks.append('.');
		masks.append((netmask & 0x0000FF00) >>> 8);
		masks.append('.');
		masks.append(netmask & 0x000000FF);

		return masks.toString();
	}

	/**
	 * convert bandwidth given in bps to a bandwidth string with 2 decimal
	 * places, given in Mbps
	 * 
	 * @param bandwidth
	 *            given in bps
	 * @return formatted bandwidth in Mbps
	 */
	public static String parseBandWidth(int bandwidth) {

		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		// Dividing by 1e6 turns bps into Mbps, so 1500000 becomes "1.50" in the default locale's
		// number style.
		return nf.format(bandwidth / 1e6);
	}

	/**
	 * convert bandwidth given in bps to a bandwidth string with
	 * decimalPlaces decimal places, given in Mbps
	 * 
	 * @param bandwidth
	 *            given in bps
	 * @return formatted bandwidth in Mbps
	 */
	public static String parseBandWidth(int bandwidth, int decimalPlaces) {

		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(decimalPlaces);
		nf.setMinimumFractionDigits(decimalPlaces);
		return nf.format(bandwidth / 1e6);
	}

	public static boolean isInRange(IpAddress addr, IpAddress firstAddr,
			IpAddress lastAddr) {

		long addrDec = addr.getAddressLong();
		long firstAddrDec = firstAddr.getAddressLong();

		// Both bounds are inclusive.
		return (firstAddrDec <= addrDec) && (addrDec <= lastAddr.getAddressLong());
	}

	/**
	 * Check whether the given string has the form of an IP address: it must
	 * consist of four non-blank groups separated by a dot.
	 * 
	 * @param addressStr
	 *            The string to be checked.
	 * 
	 * @return <code>true</code> If the given string consists of four non-blank
	 *         dot-separated groups, <code>false</code> otherwise.
	 */
	public static boolean isIpAddressValid(String addressStr) {

		if (addressStr == null)
			return false;

		// A trailing dot leaves no empty last group after split, so "1.2.3." has three groups and
		// fails.
		String octets[] = addressStr.split("\\.");

		if (octets.length != 4)
			return false;

		for (String octet : octets) {

			if (octet.trim().length() == 0)
				return false;
		}
		return true;
	}

	/**
	 * Checks to see whether the bitmasks on this netmask are valid.
	 * 
	 * @return true if the bitmasks on this netmask are valid, false otherwise.
	 */
	public static final boolean isNetmaskBitsValid(long netmask) {

		int zeroBitCount = 32 - getNetmaskBits(netmask);

		int count = 0;

		// every bit below the leading ones must be zero
		while (zeroBitCount <= 32 && zeroBitCount > 0 && count < 32
				&& ((1L << count++) & netmask) == 0) {
			zeroBitCount--;
		}

		// If not all the zero bits were found, the netmask is not valid
		return zeroBitCount == 0;
	}

	public static boolean isNetmaskBitsValid(String netmaskString) {

		return isNetmaskBitsValid(Helper.getIpAddressLong(netmaskString));
	}

	/**
	 * Normalizes an Ip address: strips leading zeros from each part and fills
	 * missing parts with 0
	 * 
	 * @param address
	 * @return normalized address or null if address is null or empty
	 */
	public static String validateAddress(String address) {

		if (address != null && !address.isEmpty()) {

			final StringBuilder builder = new StringBuilder(15);

			int i = 0;
			String[] splittedString = address.toString().split("\\.");
			for (String element : splittedString) {

				if (element.length() == 0) {
					builder.append("0.");
				} else {
					// Leading zeros are stripped but the last digit is kept, so "007" becomes "7"
					// and "0" stays "0".
					while (element.startsWith("0") && element.length() > 1) {
						element = element.substring(1);
					}

					builder.append(element);

					if (i < 3) {
						builder.append(".");
					}
				}
				i++;
			}

			while (i < 4) {
				builder.append("0");

				if (i < 3) {
					builder.append(".");
				}
				i++;
			}
			return builder.toString();
		} else {
			return null;
		}
	}

	/**
	 * Returns netmask bits value for netmask.
	 * 
	 * @return netmask bitcount
	 */
	private static final int getNetmaskBits(long netmask) {

		int count = 0;
		int pos = 31;

		// Counts the leading run of one bits from bit 31 downward and stops at the first zero, so
		// lower bits are never looked at.
		while (pos >= 0 && ((1L << pos--) & netmask) != 0) {
			count++;
		}
		return count;
	}

	/**
	 * Convert list of objects to human readable comma separated String
	 * 
	 * @param bundle
	 *            used to fetch content for "and" part
	 * @param collection
	 *            that contains data
	 * @return String with list of strings humanly readable
	 */
	public static String toCommaSeparatedList(ResourceBundle bundle,
			Set<?> collection) {

		// The set's own iteration order fixes the order of the output.
		ArrayList<Object> frameSet = new ArrayList<Object>(collection);
		return toCommaSeparatedList(bundle, frameSet);
	}

	/**
	 * Convert list of objects to human readable comma separated String
	 * 
	 * @param bundle
	 *            used to fetch content for "and" part
	 * @param objects
	 *            list of objects
	 * @return String with list of strings humanly readable
	 */

	public static String toCommaSeparatedList(ResourceBundle bundle,
			List<?> objects) {

		int objectsSize = objects.size();
		// String builder used for faster generating string from list
		StringBuilder stringBuilder;
		switch (objectsSize) {
		case 0:
			return "";
		case 1:
			return String.valueOf(objects.get(0));
		default:
			stringBuilder = new StringBuilder(100);
		}
		// All gaps except the last take a comma, and the last one takes the localized "and", so
		// [a,b,c] becomes "a, b and c". There is no comma before "and".
		int commaCount = objectsSize - 2;
		stringBuilder.append(objects.get(0));
		for (int i = 1; i < objectsSize; i++) {
			if (commaCount-- > 0) {
				stringBuilder.append(", ");
			} else {
				stringBuilder.append(' ')
						.append(bundle.getString("Helper.and")).append(' ');
			}
			stringBuilder.append(objects.get(i));
		}

		return stringBuilder.toString();
	}

	public static String trimAddress(String address) {

		if (address == null || address.isEmpty()) {
			return null;
		}

		final StringBuilder sb = new StringBuilder(15);
		// Dots are returned as tokens so they are copied through unchanged. A dot chunk has no
		// '0', so it is appended as it is.
		final StringTokenizer st = new StringTokenizer(address, ".", true);

		while (st.hasMoreTokens()) {
			boolean wroteAny = false;
			final String chunk = st.nextToken();

			for (int i = 0; i < chunk.length(); i++) {
				if (chunk.charAt(i) != '0') {
					sb.append(chunk.substring(i));
					wroteAny = true;
					break;
				}
			}
			if (!wroteAny) {
				// An all-zero chunk shrinks to a single '0', so "000" becomes "0".
				sb.append(chunk.length() > 0 ? chunk.charAt(0) : '0');
			}
		}
		return sb.toString();
	}

	public static String trimAndExpandIpv6Address(String myAddress) {

		final StringBuilder sb = new StringBuilder(myAddress);
		// Strips leading zeros from the first group, stopping before the group would be reduced to
		// a bare ':'.
		while (sb.length() > 2 && sb.charAt(0) == '0' && sb.charAt(1) != ':') {
			sb.deleteCharAt(0);
		}

		int i = sb.indexOf(":0");
		while (i != -1) {
			// Removes a zero right after a colon unless it is the whole group; the search restarts
			// at the same spot so that runs like ":000" shrink to ":0".
			if (sb.length() > i + 2 && sb.charAt(i + 2) != ':') {
				sb.deleteCharAt(i + 1);
				i = sb.indexOf(":0", i);
			} else {
				i = sb.indexOf(":0", i + 1);
			}
		}

		i = sb.indexOf("::");
		if (i != -1) {
			// Marks "::" with '-' so that the tokenizer, which skips empty tokens, still yields a
			// token for the place to expand.
			sb.insert(i + 1, '-');
		}

		boolean containsDot = sb.indexOf(".") != -1;

		// build proper IPv6 address
		StringTokenizer tk = new StringTokenizer(sb.toString(), ":");
		// An embedded IPv4 tail fills two groups but is counted as one token, so one is added. The
		// "-" token itself is also counted, so the loop adds 9 - tokensCount zero groups.
		int tokensCount = tk.countTokens() + (containsDot ? 1 : 0);
		sb.setLength(0);
		while (tk.hasMoreTokens()) {
			String token = tk.nextToken();
			if ("-".equals(token)) {
				// expand double colon
				for (int j = tokensCount - 1; j < 8; j++) {
					sb.append("0:");
				}
			} else {
				if (token.indexOf('.') == -1) {
					sb.append(token);
					sb.append(':');
				} else {
					byte[] ipv4AddressBytes = new IpAddress(token).getBytes();
					for (int j = 0; j < 4; j += 2) {
						int value = (ipv4AddressBytes[j] & 0xFF) << 8
								| (ipv4AddressBytes[j + 1] & 0xFF);
						sb.append(Integer.toString(value, 16));
						sb.append(':');
					}
				}
			}
		}

		// Drops the trailing ':' that every group appends.
		return sb.substring(0, sb.length() - 1);
	}

	/**
	 * Map IHSPA Ip address to IpAddress.EMPTY_ADDRESS if null, empty or
	 * "0.0.0.0" is passed
	 * 
	 * @param stringAddress
	 *            String representation of Ip
	 * @return IpAddress
	 */
	public static IpAddress getIpAddressFromString(String stringAddress) {

		if (stringAddress == null || stringAddress.isEmpty()
				|| stringAddress.equals("0.0.0.0")) {
			return IpAddress.EMPTY_ADDRESS;
		} else {
			return new IpAddress(stringAddress);
		}
	}

	/**
	 * Map IHSPA Ip mask to SubnetMask.EMPTY_NETMASK if null, empty or
	 * "0.0.0.0" is passed
	 * 
	 * @param stringAddress
	 *            String representation of Ip
	 * @return SubnetMask
	 */
	public static SubnetMask getSubnetMaskFromString(String stringAddress) {

		if (stringAddress == null || stringAddress.isEmpty()
				|| stringAddress.equals("0.0.0.0")) {
			return SubnetMask.EMPTY_NETMASK;
		} else {
			return SubnetMask.getByString(stringAddress);
		}
	}

	public static boolean validateIhspaAllowedAddress(IpAddress address,
			SubnetMask netmask, boolean includeNetworkAddress) {

		IpAddress network = new IpAddress("192.168.255.96").applyNetmask(netmask);
		IpAddress broadcast = network.getBroadcastAddress(netmask);

		if (includeNetworkAddress) {
			// The broadcast address is always excluded; only the network address can be included.
			return address.getAddressLong() >= network.getAddressLong()
					&& address.getAddressLong() < broadcast.getAddressLong();
		} else {
			return address.getAddressLong() > network.getAddressLong()
					&& address.getAddressLong() < broadcast.getAddressLong();
		}
	}

	public static boolean isInPrivateAddressRange(IpAddress address) {

		if (address == null || address.isEmpty()) {
			return false;
		}

		IpAddress firstPrivateAreaCandidate = new IpAddress("192.168.254.0");
		IpAddress lastPrivateAreaCandidate = new IpAddress("192.168.255.255");

		if (address.getAddressLong() > firstPrivateAreaCandidate
				.getAddressLong()
				&& address.getAddressLong() < lastPrivateAreaCandidate
						.getAddressLong()) {

			return true;

		} else {

			return false;
		}
	}

	public static Color getColorObject(String colorString, Logger myLogger) {

		if (colorString == null) {
			return null;
		}
		// Each component must be 0 to 255, or the Color constructor throws
		// IllegalArgumentException, which is not caught here.
		int r, g, b;
		String[] colorArr = colorString.split(",");
		if (colorArr.length != 3) {
			myLogger.error("PmMeasruementImpl: RGB Color is not correct "
					+ colorString);
			return null;
		}
		try {
			r = Integer.parseInt(colorArr[0]);
			g = Integer.parseInt(colorArr[1]);
			b = Integer.parseInt(colorArr[2]);

		} catch (NumberFormatException ne) {
			myLogger.error("PIData: RBG Color is not correct " + colorString);
			return null;
		}
		Color c = new Color(r, g, b);
		return c;

	}

	/*----------------------------------------------------------------------*/
	/*-----------------------------< C'TORS >---------------------------------*/
	/*----------------------------------------------------------------------*/
	private Helper() {
		// avoid creation of instances of this class
	}
}
