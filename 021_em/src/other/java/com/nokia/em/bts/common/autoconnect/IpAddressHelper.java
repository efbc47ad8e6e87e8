package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.poseidon.comm.common.Tools;
import com.jalsalor.widgets.ipfield.rules.IpRule;
import com.jalsalor.widgets.ipfield.rules.IpRuleFactory;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 *
 * Helper class for IP addresses.<br>
 * Define all IP address related functions here.<br>
 *
 */
public final class IpAddressHelper {

	/** Initial address. */
	public static final String ALL_ZEROS = "0.0.0.0";

	/** Unsigned_byte_mask. */
	private static final int UNSIGNED_BYTE_MASK = 0xFF;

	/** 0000 0001. Represent current IP address bit is 1. */
	private static final int BIT_ONE = 1;

	/** Array index starts with 0. */
	private static final int ARRAY_BASE_INDEX = 0;

	/** Return specified length string offset. */
	private static final int ARRAY_OFFSET = 1;

	/**
	 * Add private constructor to prevent client from creating instance of this class.
	 */
	private IpAddressHelper() {

	}

	/**
	 * Convert the number of IP bits in netmask to String netmask. The method is valid only for
	 * IPv4
	 *
	 * @param bits
	 *            number of bits in the IP address
	 * @return String netmask
	 */
	public static String getNetmaskFromIPv4Bits(int bits) {
		if (bits < 1) {
			return ALL_ZEROS;
		}
		int bits1 = -1;
		StringBuilder b = new StringBuilder(15);
		bits1 <<= 32 - bits;
		b.append((bits1 & 0xff000000) >>> 24).append('.');
		b.append((bits1 & 0x00ff0000) >>> 16).append('.');
		b.append((bits1 & 0x0000ff00) >>> 8).append('.');
		b.append(bits1 & 0x000000ff);
		return b.toString();
	}

	/**
	 * Calculate subnet address by given IP address and netmask.<br>
	 * The method is valid only for IPv4
	 *
	 * @param address
	 *            IP address
	 * @param netMask
	 *            netMask
	 * @return the result subnet address
	 */
	public static String getSubnetAddressByNetMask(String address, String netMask) {
		// Both strings must be dotted IPv4 addresses with at most four parts, or getIpV4Bytes
		// throws.
		final byte[] netmaskBytes = getIpV4Bytes(netMask);
		final byte[] addressBytes = getIpV4Bytes(address);

		// Apply the subnet mask to the IP address by performing a bit-wise AND against the
		// address
		for (int i = addressBytes.length; --i >= 0;) {
			addressBytes[i] &= netmaskBytes[i];
		}

		StringBuilder subnet = null;
		subnet = new StringBuilder(15);
		for (int i = 0; i < 4; i++) {
			// Masking with 0xFF prints bytes above 127 as 128 to 255 instead of as negative
			// numbers.
			subnet.append((addressBytes[i] & UNSIGNED_BYTE_MASK)).append('.');
		}
		return subnet.toString().substring(0, subnet.length() - 1);
	}

	/**
	 * Calculate broadcast address by given IP address and netmask.<br>
	 * The method is valid only for IPv4
	 *
	 * @param address
	 *            IP address
	 * @param netMask
	 *            netMask
	 * @return the result broadcast address
	 */
	public static String getBroadcastAddressByNetMask(String address, String netMask) {

		final byte[] netmaskBytes = getIpV4Bytes(netMask);
		final byte[] addressBytes = getIpV4Bytes(address);

		for (int i = addressBytes.length; --i >= 0;) {
			addressBytes[i] |= ~netmaskBytes[i];
		}

		StringBuilder broadcast = null;
		broadcast = new StringBuilder(15);
		for (int i = 0; i < 4; i++) {
			broadcast.append((addressBytes[i] & UNSIGNED_BYTE_MASK)).append('.');
		}
		return broadcast.toString().substring(0, broadcast.length() - 1);
	}

	/**
	 * Transfer String IP address to byte array. The method is valid only for Ipv4
	 *
	 * @param ipAddress
	 *            IP address to be converted
	 * @return byte array of IP address
	 */
	private static byte[] getIpV4Bytes(String ipAddress) {
		final StringTokenizer token = new StringTokenizer(ipAddress, ".");
		// Missing parts stay 0. More than four parts throws ArrayIndexOutOfBoundsException, and a
		// non-numeric part throws NumberFormatException.
		final byte[] bytes = new byte[4];
		int count = ARRAY_BASE_INDEX;
		while (token.hasMoreTokens()) {
			// The cast keeps only the low eight bits, so 256 becomes 0; range checking is left to
			// the callers.
			bytes[count++] = (byte) Integer.parseInt(token.nextToken());
		}
		return bytes;
	}

	/**
	 * Get consecutive 1 bits in netmask, from left to right. Split the netmask by byte, function
	 * shift 1 to get 1 bit. Make an AND operation with current byte unit, function stops when
	 * result becomes 0. Total number is the valid consecutive 1 bits, other bits are invalid. The
	 * method is valid only for IPv4
	 *
	 * @param bytes
	 *            netmask of byte array
	 * @return number of valid stable bits of bytes, other bits will be treated as zero.
	 */
	private static int getNetmaskConsecutiveBits(byte[] bytes) {
		int ret = ARRAY_BASE_INDEX;

		for (byte one : bytes) {
			// Get byte is full of bits
			if (one == (byte) 0xff) {
				ret += 8;
			} else {
				// 7 is the max shift value, loop shift left using bits
				for (int i = 7; i >= 0; i--, ret++) {
					byte bt = (byte) (BIT_ONE << i);

					if ((one & bt) == 0) {
						break;
					}
				}
				break;
			}
		}
		return ret;
	}

	/**
	 * Check whether the given String netmask is valid, and return its consecutive bits. The
	 * method is valid only for IPv4
	 *
	 * @param netmask
	 *            String netmask
	 * @return length of valid consecutive bits for netmask, if invalid, return 0
	 */
	public static int getIPv4BitsFromNetmask(String netmask) {

		int result = 0;
		// The byte array is built twice here, once for validation and once for counting.
		if (netmask != null && isIpAddress(netmask)
				&& isNetmaskBytesValid(getIpV4Bytes(netmask))) {
			result = getNetmaskConsecutiveBits(getIpV4Bytes(netmask));
		}
		return result;
	}

	/**
	 * Property of netmask: the 1 bits come consecutively and all following bits are 0. Every bit
	 * after the consecutive 1 bits is collected, and the netmask is valid only if they are all
	 * zero.
	 *
	 * @param netmask
	 *            netmask in bytes array
	 * @return whether it is a valid netmask
	 */
	private static boolean isNetmaskBytesValid(byte[] netmask) {
		boolean result = true;
		if (netmask.length != 4 && netmask.length != 16) {
			result = false;
		} else {
			// Only keep it valid bits
			int bits = getNetmaskConsecutiveBits(netmask);
			// The count is split into whole bytes and the leftover bits of the next byte. Example:
			// 20 bits gives 2 bytes and 4 bits left.
			int bytes = bits / 8;
			int left = bits - bytes * 8;
			byte mask = 0;
			int zero = 0;
			boolean existResidue = left > 0;
			// Get shift result in byte format
			if (existResidue) {
				while (left > 0) {
					left--;
					// This builds the high-bit mask of the leftover width; 4 leftover bits give
					// 0xF0.
					mask |= BIT_ONE << 7 - left;
				}
				// makes the mask one's complement
				mask ^= 0xffffffff;
				zero += netmask[bytes] & mask;
			}

			// Get elements after real mask
			int start = existResidue ? bytes + 1 : bytes;

			for (int i = start; i < netmask.length; i++) {
				zero |= netmask[i];
			}

			if (zero != 0) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Judge whether the given String is a valid IPv4 address.
	 *
	 * @param ipAddress
	 *            the String to be judged
	 * @return whether the IP address is valid
	 */
	public static boolean isIpAddress(String ipAddress) {

		boolean isIpAddr = true;
		if (TextUtils.isNullOrEmpty(ipAddress)) {
			isIpAddr = false;
		} else {
			isIpAddr = isIpv4Address(ipAddress);
		}
		return isIpAddr;

	}

	/**
	 * Check whether the input IP address and compared IP address has all same IP parts.<br>
	 * Address format is xxx.xxx.xxx.xxx.
	 *
	 * @param inputIp
	 *            input IP address
	 * @param comparedIp
	 *            compared IP address
	 * @return return "true" if exactly same.
	 */
	public static boolean isSameIp(String inputIp, String comparedIp) {
		// An address equals another exactly when it lies in the range from that address to itself.
		return isInIpSection(inputIp, comparedIp, comparedIp);
	}

	/**
	 * Check whether the input IP address is between compared IP address sections. <br>
	 * Address format is xxx.xxx.xxx.xxx.
	 *
	 * @param inputIp
	 *            input IP address
	 * @param startIp
	 *            compared IP address
	 * @param endIp
	 *            compared IP address
	 * @return whether the input IP address is inside 2 compared IP addresses, using the boundary
	 */
	public static boolean isInIpSection(String inputIp, String startIp, String endIp) {
		boolean isSameIp = false;
		// The bounds are inclusive. ipToLong needs four dot-separated numeric parts and throws
		// otherwise.
		if (ipToLong(inputIp) >= ipToLong(startIp) && ipToLong(inputIp) <= ipToLong(endIp)) {
			isSameIp = true;
		}

		return isSameIp;
	}

	/**
	 * Conver from IP to long for comparison.
	 *
	 * @param ip
	 *            The IP address in format of xxx.xxx.xxx.xxx.
	 * @return IP in long format.
	 */
	private static long ipToLong(String ip) {
		String[] ipSecs = ip.split("\\.");
		return (Long.parseLong(ipSecs[0]) << 24) + (Long.parseLong(ipSecs[1]) << 16)
				+ (Long.parseLong(ipSecs[2]) << 8) + Long.parseLong(ipSecs[3]);
	}

	/**
	 * Compare the validated IP address with the compared IP address.
	 * @param validatedFieldValue
	 *            then validated field value.
	 * @param comparedFieldValue
	 *            then compared field value.
	 *
	 * @return whether both values resolve to the same host address.
	 */
	public static boolean checkIpAddressesAreEqual(String validatedFieldValue,
			String comparedFieldValue) {
		InetAddress validatedAddress;
		InetAddress comparedAddress;
		try {
			// For a host name rather than a literal this may do a DNS lookup, and an unresolvable
			// name gives false.
			validatedAddress = InetAddress.getByName(validatedFieldValue);
			comparedAddress = InetAddress.getByName(comparedFieldValue);
			return validatedAddress.getHostAddress().equals(comparedAddress.getHostAddress());
		} catch (UnknownHostException e) {
			return false;
		}
	}

	/**
	 * Tests whether the given String instance is a valid IPv6 address or not. According to IP
	 * address syntax.
	 *
	 * @param address
	 *            String to be Validted
	 * @return whether it is a valid IPv6 address.
	 */
	public static boolean isIpv6Address(String address) {
		boolean isValid = false;
		if (null == address) {
			isValid = false;
		} else {
			isValid = Tools.testAgainstRules(address, IpRuleFactory.getIpv6Rules());
		}

		return isValid;
	}

	/**
	 * Tests whether the given String instance is a valid IPv4 address or not. According to IP
	 * address syntax.
	 *
	 * @param address
	 *            String to be validated
	 * @return whether it is a valid IPv4 address.
	 */
	public static boolean isIpv4Address(String address) {
		boolean isValid = false;
		if (null == address) {
			isValid = false;
		} else {
			isValid = Tools.testAgainstRules(address, getIpv4Rules());
		}
		return isValid;
	}

	/**
	 * Create IPv4 address syntax rules.
	 *
	 * @return list of IP address syntax rules to be validated.
	 */
	private static List<IpRule> getIpv4Rules() {
		List<IpRule> theIpv4Rules = new ArrayList<IpRule>();
		theIpv4Rules.add(IpRuleFactory.createIpv4Address());
		return theIpv4Rules;
	}

	/**
	 * Tests whether the given String instance is a valid IPv6 non-strict hybrid address pattern or
	 * not. It can be with dotted decimal IPv4 address.
	 *
	 * @param address
	 *            String to be validated
	 * @return whether it is a valid IPv6 non-strict hybrid address.
	 */
	public static boolean isHybridIpAddress(String address) {
		boolean isValid = false;
		if (null == address) {
			isValid = false;
		} else {
			isValid = Tools.testAgainstRules(address, IpRuleFactory.getHybridRules());
		}
		return isValid;
	}

	/**
	 * Check if an input IP address is a valid IPv4 or IPv6 address.
	 * 
	 * @param address
	 *            Input IP address.
	 * @return whether it is a valid IPv4 or IPv6 address.
	 */
	public static boolean isIpv4OrIpv6Address(String address) {
		// The IPv6 branch excludes strings that already pass as IPv4, so each address is
		// classified only once.
		return isIpv4Address(address) || isCombinedIpv6Address(address);
	}

	/**
	 * Check whether the IPv6 Address is hybrid.
	 * 
	 * @param address
	 *            Input IP address.
	 * @return Whether the IPv6 Address is hybrid address.
	 */
	public static boolean isCombinedIpv6Address(String address) {
		return (!isIpv4Address(address) && isHybridIpAddress(address));
	}

	/**
	 * Check whether the IPv6 address is between compared IP address sections. <br>
	 * Address format is 0000 to FFFF.
	 * 
	 * @param address
	 *            input IPv6 address
	 * @param startRange
	 *            compared IPv6 address
	 * @param endRange
	 *            compared IPv6 address
	 * @return whether the input IPv6 address is inside 2 compared IPv6 addresses, using the
	 *         boundary
	 */
	public static boolean isIpv6AddressInRange(String address, String startRange, String endRange) {

		int ipV6Address = getFirst16Bits(address);
		int ipV6startRange = getFirst16Bits(startRange);
		int ipV6endRange = getFirst16Bits(endRange);

		// Only the first 16-bit group is compared, so this is a prefix-range check and not a full
		// address comparison.
		if ((ipV6Address >= ipV6startRange) && (ipV6Address <= ipV6endRange)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Get first 16 bits from a ipv6 address.
	 * 
	 * @param address
	 *            ipv6 address.
	 * @return integer which correspond to a hexadecimal number.
	 */
	protected static int getFirst16Bits(String address) {
		// Inputs that are not IPv6 map to 0, which falls inside any range that starts at 0.
		if (isCombinedIpv6Address(address)) {
			String ipv6Octets = "0000";

			// Get first 16bit in ipv6 address
			String[] octets = address.split(":");

			// if address has leading zeros like "::1"
			if ((octets.length > 0) && !(octets[0].isEmpty())) {
				ipv6Octets = octets[0];
			}

			return Integer.parseInt(ipv6Octets, 16);
		}
		return 0;
	}

	/**
	 * Convert a byte to its corresponding bit string.
	 *
	 * @param b
	 *            The byte to be converted
	 * @return the bit string of the byte.
	 */
	public static String convertByteToBits(int b) {
		StringBuilder sb = new StringBuilder();

		for (int i = 7; i >= 0; i--) {
			// Only the low eight bits of the int are printed; 5 gives "00000101".
			int bit = b >> i;
			sb.append(bit & 1);
		}

		return sb.toString();
	}

	/**
	 * Get address bytes from a string that is an IP address.
	 *
	 * @param ipAddress
	 *            in string format.
	 * @return byte array of given ip address.
	 */
	public static byte[] getAddressBytes(String ipAddress) {

		byte[] ipAddressBytes = null;

		try {
			// This may resolve a host name. Failure becomes IllegalArgumentException with no
			// message.
			InetAddress address = InetAddress.getByName(ipAddress);
			ipAddressBytes = address.getAddress();
			return ipAddressBytes;
		} catch (UnknownHostException e) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Get netMask.
	 *
	 * @param addressLength
	 *            length of address.
	 * @param prefixLength
	 *            prefix length.
	 * @return netMask in bytes.
	 */
	public static byte[] getNetMask(int addressLength, int prefixLength) {
		byte[] netMask = new byte[addressLength];
		// Bytes past the prefix stay 0. A prefix longer than the address is cut off at its length.
		for (int i = 0, prefix = prefixLength; i < netMask.length && prefix > 0; prefix -= 8, i++) {
			if (prefix < 8) {
				// For a partial byte, 0xFF80 >> (prefix-1) has its low byte set to the top prefix
				// bits; prefix 3 gives 0xE0.
				netMask[i] = (byte) (0xFF80 >> --prefix);
				break;
			} else {
				netMask[i] = (byte) 0xFF;
			}
		}
		return netMask;
	}

	/**
	 * Check if two addresses have same network..
	 *
	 * @param firstAddress
	 *            first address to check.
	 * 
	 * @param secondAddress
	 *            second address to check.
	 * @param prefixLength
	 *            prefix length.
	 * @return true if both has same network else returns false.
	 */
	public static boolean hasSameNetwork(InetAddress firstAddress, InetAddress secondAddress,
			int prefixLength) {

		// Checking the sizes first keeps an IPv4 and an IPv6 address from ever matching, even when
		// their masked bytes agree.
		return hasSameAddressBytesSize(firstAddress, secondAddress)
				&& hasSameNetworkAddress(firstAddress, secondAddress, prefixLength);

	}

	/**
	 * Check if two addresses have the same network address for the given prefix length.
	 *
	 * @param firstAddress
	 *            first address to check.
	 * 
	 * @param secondAddress
	 *            second address to check.
	 * @param prefixLength
	 *            prefix length.
	 * @return true if both network addresses are equal.
	 */
	private static boolean hasSameNetworkAddress(InetAddress firstAddress,
			InetAddress secondAddress, int prefixLength) {

		final byte[] networkAddress_1 = getNetworkAddress(firstAddress, prefixLength);
		final byte[] networkAddress_2 = getNetworkAddress(secondAddress, prefixLength);

		return Arrays.equals(networkAddress_1, networkAddress_2);
	}

	/**
	 * Get the network address of a host address.
	 * 
	 * @param hostAddress
	 *            host IP address.
	 * @param prefixLength
	 *            prefix length.
	 * @return network address of host IP address.
	 */
	public static byte[] getNetworkAddress(InetAddress hostAddress, int prefixLength) {

		final byte[] hostAddressBytes = hostAddress.getAddress();
		final byte[] netMask = getNetMask(hostAddressBytes.length, prefixLength);
		final byte[] networkAddressBytes = new byte[hostAddressBytes.length];

		for (int i = 0; i < networkAddressBytes.length; i++) {
			networkAddressBytes[i] = (byte) (hostAddressBytes[i] & netMask[i]);
		}

		return networkAddressBytes;
	}

	/**
	 * Check if two addresses have same size of byte length
	 *
	 * @param firstAddress
	 *            first address to check.
	 * 
	 * @param secondAddress
	 *            second address to check.
	 * @return true if both has same length.
	 */
	private static boolean hasSameAddressBytesSize(InetAddress firstAddress,
			InetAddress secondAddress) {

		final byte[] addressBytes_1 = firstAddress.getAddress();
		final byte[] addressBytes_2 = secondAddress.getAddress();

		return addressBytes_1.length == addressBytes_2.length;
	}
}
