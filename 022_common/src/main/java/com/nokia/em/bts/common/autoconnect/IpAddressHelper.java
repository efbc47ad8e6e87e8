package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.poseidon.comm.common.Tools;
import com.nokia.widgets.ipfield.rules.IpRule;
import com.nokia.widgets.ipfield.rules.IpRuleFactory;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Contains generic methods related to IPv4 addresses <br>
 * 
 */

public final class IpAddressHelper {

	public static final String ALL_ZEROS = "0.0.0.0";
	private static final int UNSIGNED_BYTE_MASK = 0x000000FF;
	private static final int BIT_ONE = 1;
	private static final int ARRAY_BASE_INDEX = 0;
	private static final int ARRAY_OFFSET = 1;

	private IpAddressHelper() {
	}

	/**
	 * Gets a String that contains the netmask value that fits the required bit
	 * count of ipv4 subnet. If user declares to use 24 bits for subnet ip the
	 * return value will be 255.255.255.0 <br>
	 * 
	 * @param bitCount
	 *            number of bits used in subnet bits.
	 * @return netmask value that fits to subnet bit size.
	 */
	public static String getNetmaskFromIPv4Bits(int bitCount) {
		if (bitCount < 1) {
			return ALL_ZEROS;
		}
		StringBuilder netmask = new StringBuilder(15);
		int tempBits = -1;
		// Shifting the all-ones value left clears the low 32 - bitCount bits, e.g. 24 gives
		// 0xFFFFFF00 and so 255.255.255.0. Java uses only the low five bits of an int shift count,
		// so bitCount 32 shifts by 0 and keeps all ones, but values above 32 wrap around instead
		// of saturating.
		tempBits <<= 32 - bitCount;
		// Unsigned shift keeps the top octet at 0..255; a signed shift would carry the sign bit
		// and print a negative number.
		netmask.append((tempBits & 0xFF000000) >>> 24).append('.');
		netmask.append((tempBits & 0x00FF0000) >>> 16).append('.');
		netmask.append((tempBits & 0x0000FF00) >>> 8).append('.');
		netmask.append(tempBits & 0x000000FF);
		return netmask.toString();
	}

	/**
	 * Returns subnet address of the ip with specified subnet mask. Subnet
	 * address consists of first x number of bits of the ip address were x is
	 * the number of 1 bits in subnet mask. <br>
	 * 
	 * @param ip
	 *            ip for which subnet will be found
	 * @param netmask
	 *            netmask that belongs to a subnet
	 * @return address of subnet address as a String
	 */
	public static String getSubnetAddressByNetMask(String ip, String netmask) {
		byte[] ipAddress = getIpV4Bytes(netmask);
		byte[] subnetBytes = getIpV4Bytes(ip);
		// Each byte is ANDed with the matching mask byte. Both arrays always have four entries, so
		// a short input leaves the missing octets as zero.
		for (int i = subnetBytes.length; --i >= ARRAY_BASE_INDEX;) {
			subnetBytes[i] &= ipAddress[i];
		}
		StringBuilder subnet = null;
		subnet = new StringBuilder(15);
		for (int i = 0; i < 4; i++) {
			// Masking with 0xFF prints each octet as 0..255 rather than as a signed byte, e.g. 192
			// instead of -64.
			subnet.append(subnetBytes[i] & UNSIGNED_BYTE_MASK).append('.');
		}
		// Removes the trailing dot that the loop adds after the fourth octet.
		return subnet.toString().substring(ARRAY_BASE_INDEX,
				subnet.length() - ARRAY_OFFSET);
	}
	
	
	/**
	 * Returns broadcast address of a subnet. Broadcast address consists of
	 * OR-ing subnet address with the bit complement of the IP address mask,
	 * which is the inversion of the subnet mask. <br>
	 * 
	 * @param ip
	 *            IP address for which broadcast address will be found
	 * @param subnetMask
	 *            netmask of subnet
	 * @return broadcast address of the subnet.
	 */
	public static String getBroadcastAddressByNetMask(String ip, String subnetMask) {
		byte[] netMaskAddress = getIpV4Bytes(subnetMask);
		byte[] broadCastAddress = getIpV4Bytes(ip);
		for (int i = broadCastAddress.length; --i >= ARRAY_BASE_INDEX;) {
			broadCastAddress[i] |= ~netMaskAddress[i];
		}
		StringBuilder subnet = null;
		subnet = new StringBuilder(15);
		for (int i = 0; i < 4; i++) {
			subnet.append(broadCastAddress[i] & UNSIGNED_BYTE_MASK).append('.');
		}
		return subnet.toString().substring(ARRAY_BASE_INDEX,
				subnet.length() - ARRAY_OFFSET);
	}


	/**
	 * Returns IP address as bytes. <br>
	 * 
	 * @param ip
	 *            ip to convert
	 * @return array of bytes that represents the ip.
	 */
	private static byte[] getIpV4Bytes(String ip) {
		// Every token is parsed with no range check and narrowed to a byte, so 256 becomes 0. More
		// than four tokens overflow the array, a non-numeric token throws NumberFormatException,
		// and fewer than four leave trailing zeros.
		StringTokenizer token = new StringTokenizer(ip, ".");
		byte[] bytes = new byte[4];
		int i = 0;
		while (token.hasMoreTokens()) {
			bytes[i++] = (byte) Integer.parseInt(token.nextToken());
		}
		return bytes;
	}

	/**
	 * Calculates number of consecutive bits in a netmask. <br>
	 * 
	 * @param netMaskBytes
	 *            byte array of the netmask address
	 * 
	 * @return number of consecutive bits in a netmask
	 */
	private static int getNetmaskConsecutiveBits(byte[] netMaskBytes) {
		int consecutiveBitCount = 0;
		for (byte temp : netMaskBytes) {
			if (temp == (byte) 0xFF) {
				consecutiveBitCount += 8;
				continue;
			}
			for (int i = Byte.SIZE - 1; i >= 0; i--) {
				if ((temp & (BIT_ONE << i)) != 0) {
					consecutiveBitCount++;
				} else {
					break;
				}
			}
			break;
		}
		return consecutiveBitCount;
	}

	/**
	 * Returns number of 1 bits of netmask in an ipv4 address. <br>
	 * Example: netmask ip address: 255.255.255.0 returns "24"
	 * 
	 * @param netMask
	 *            String of the netmask address
	 * @return number of 1 bits
	 */
	public static int getIPv4BitsFromNetmask(String netMask) {
		// The string is parsed twice, once to validate and once to count the bits. Any input that
		// is not a contiguous IPv4 mask returns 0, the same value as 0.0.0.0.
		if (netMask != null && isIpAddress(netMask)
				&& isNetmaskBytesValid(getIpV4Bytes(netMask))) {
			return getNetmaskConsecutiveBits(getIpV4Bytes(netMask));
		}
		return 0;
	}

	/**
	 * Checks if the given netmask is valid. This includes checking if netmask
	 * has ones only on proper place, i.e. no bit is set after the leading
	 * consecutive ones. <br>
	 * 
	 * @param netMaskBytes
	 *            bytes of the netmask address to check for validity
	 * @return {@code true} if the netmask is valid, {@code false} otherwise
	 */
	private static boolean isNetmaskBytesValid(byte[] netMaskBytes) {
		// Only 4-byte and 16-byte arrays are accepted, matching IPv4 and IPv6 address lengths.
		if (netMaskBytes.length != 4 && netMaskBytes.length != 16) {
			return false;
		}
		int maskedNewMaskBits = getNetmaskConsecutiveBits(netMaskBytes);
		int numberOfFullByteOnes = maskedNewMaskBits / 8;
		int remainingOnes = maskedNewMaskBits - numberOfFullByteOnes * 8;
		boolean partByteOnes = remainingOnes > 0;
		int byteToCheck = 0;
		if (partByteOnes) {
			byte maskByte = 0x00;
			// Builds a byte whose top remainingOnes bits are set, e.g. 3 gives 0b11100000.
			while (remainingOnes > 0) {
				--remainingOnes;
				maskByte |= (BIT_ONE << (7 - remainingOnes));
			}
			// Inverting leaves only the bits below the leading ones. Any set bit there in the
			// partial byte makes the mask non-contiguous.
			maskByte ^= 0xFFFFFFFF;
			byteToCheck += maskByte & netMaskBytes[numberOfFullByteOnes];
		}
		int startIndex = partByteOnes ? numberOfFullByteOnes + 1
				: numberOfFullByteOnes;
		// Every byte after the partial one must be zero. ORing them into byteToCheck means a
		// single stray bit makes the result non-zero and the mask invalid.
		for (int i = startIndex; i < netMaskBytes.length; i++) {
			byteToCheck |= netMaskBytes[i];
		}
		return byteToCheck == 0;
	}

	public static boolean isIpAddress(String ip) {
		if (TextUtils.isNullOrEmpty(ip)) {
			return false;
		}
		return isIpv4Address(ip);
	}


	/**
	 * Checks if the given IP address and compared IP address is identical. <br>
	 * 
	 * @param inputIp
	 *            IP address to check for identicalness
	 * @param comparedIp
	 *            IP address to check for identicalness
	 * @return {@code true} if the IP addresses are same, {@code false} otherwise
	 */
	public static boolean isSameIp(String inputIp, String comparedIp) {
		// Compares two addresses as a range whose start and end are the same address, so only
		// equal numeric values match.
		return isInIpSection(inputIp, comparedIp, comparedIp);
	}

	/**
	 * Checks if the given IP address is in given pool. <br>
	 * 
	 * @param inputIp
	 *            IP address to check
	 * @param startIp
	 *            IP address pool start address
	 * @param endIp
	 *            IP address pool end address
	 * @return {@code true} if the IP address is within the pool, {@code false} otherwise
	 */
	public static boolean isInIpSection(String inputIp, String startIp, String endIp) {
		// Addresses are compared as unsigned 32-bit values held in a long, so octets of 128 and
		// above order correctly. The bounds are inclusive.
		if (ipToLong(inputIp) >= ipToLong(startIp)
				&& ipToLong(inputIp) <= ipToLong(endIp)) {
			return true;
		}
		return false;
	}

	/**
	 * Converts IP address to long so that binary operation can be used to
	 * compare IP addresses. <br>
	 * 
	 * @param ip
	 *            IP address to long
	 * @return long value of the IP address
	 */
	private static long ipToLong(String ip) {
		// Expects exactly four dotted decimal parts. Fewer parts throw
		// ArrayIndexOutOfBoundsException, and null input throws NullPointerException.
		String[] ipSecs = ip.split("\\.");
		return (Long.parseLong(ipSecs[0]) << 24)
				+ (Long.parseLong(ipSecs[1]) << 16)
				+ (Long.parseLong(ipSecs[2]) << 8) + Long.parseLong(ipSecs[3]);
	}

	public static boolean checkIpAddressesAreEqual(String validatedFieldValue,
			String comparedFieldValue) {
		try {
			// InetAddress.getByName accepts host names as well as literals, so a name can trigger
			// a DNS lookup. An unresolvable name gives false.
			InetAddress validatedAddress = InetAddress
					.getByName(validatedFieldValue);
			InetAddress comparedAddress = InetAddress
					.getByName(comparedFieldValue);
			return (validatedAddress.getHostAddress()
					.equals(comparedAddress.getHostAddress()));
		} catch (UnknownHostException e) {
			return false;
		}
	}

	/**
	 * Tests if the given text could be IPv6 address
	 * 
	 * @param address
	 *            - text that should be tested
	 * @return {@code true} if the parameter could be IPv6 address, {@code false} if not
	 */

	
	public static boolean isIpv6Address(final String address) {
		if (null == address) {
			return false;
		}
		return Tools.testAgainstRules(address,
				IpRuleFactory.getIpv6Rules());
	}

	/**
	 * Tests if the given text could be IPv4 address
	 *
	 * @param address
	 *            - text that should be tested
	 * @return {@code true} if the parameter could be IPv4 address, {@code false} if not
	 */
	public static boolean isIpv4Address(final String address) {
		if (null == address) {
			return false;
		}
		return Tools.testAgainstRules(address,
				getIpv4Rules());
	}
	
	
	/**
	 * Gets IPv4 rules for address validation
	 *
	 */
	private static List<IpRule> getIpv4Rules() {
		List<IpRule> theIpv4Rules = new ArrayList<IpRule>();
		theIpv4Rules
				.add(IpRuleFactory.createIpv4Address());
		return theIpv4Rules;
	}


	/**
	 * Tests if the given text could be hybrid of IPv6/IPv4 address
	 * 
	 * @param address
	 *            - text that should be tested
	 * @return {@code true} if the parameter could be hybrid IPv6/IPv4 address, {@code false} if not
	 */
	public static boolean isHybridIpAddress(final String address) {
		if (null == address) {
			return false;
		}
		return Tools.testAgainstRules(address,
				IpRuleFactory.getHybridRules());

	}
	
	/**
	 * Tests if the given text could be an IPv4 or IPv6 address
	 * 
	 * @param address
	 *            - text that should be tested
	 * 
	 * @return {@code true} if the parameter could be IPv6 or IPv4 address, {@code false} if not
	 */
	public static boolean isIpv4OrIpv6Address(final String address) {
		return isIpv4Address(address) || isIpv6Address(address);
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
	 * Checks if the first 16 bits of the given IPv6 address are in given range. <br>
	 * 
	 * @param address
	 *            IP address to check for range
	 * @param startRange
	 *            start range of the address pool
	 * @param endRange
	 *            end range of the address pool
	 * @return {@code true} if the IP address is within the range, {@code false} otherwise
	 */
	public static boolean isIpv6AddressInRange(String address, String startRange, String endRange){
		
		// Only the first 16-bit group is compared. Any input that fails the IPv6 rules maps to 0
		// and so falls in any range that starts at 0.
		int ipV6Address = getFirst16Bits(address);
		int ipV6startRange = getFirst16Bits(startRange);
		int ipV6endRange = getFirst16Bits(endRange);
		
		if (ipV6Address >= ipV6startRange && ipV6Address <= ipV6endRange) {
			return true;
		}
		
		return false;
	}

	

	/**
	 * This method return the first group of the IPv6 address
	 * 
	 * @param address			
	 * 				IPv6 address for first 16-bits
	 * @return                  first 16-bits in IP address, 0 if not an IPv6 address
	 */
	protected static int getFirst16Bits(String address) {
		
		if(!isIpv6Address(address)){
			return 0;
		}
		
		String ipv6Octets = "0000";
		String[] octets = address.split(":");
		// An address that begins with "::" has an empty first group, which is read as 0000.
		if(octets.length > 0 && !octets[0].isEmpty()){
			ipv6Octets = octets[0];
		}
		return Integer.parseInt(ipv6Octets, 16);
	}

	/**
	 * Method to convert Byte to Bit
	 * 
	 * @param n
	 *            Byte to be converted to bit
	 * @return the eight lowest bits as a String
	 */
	public static String convertByteToBits(int n) {
		StringBuilder bits = new StringBuilder();
		for (int i = 7; i >= 0; i--) {
			// Arithmetic shift is harmless here, because only the lowest bit of each shifted value
			// is kept.
			int bit = n >> i;
			bits.append(bit & 1);
		}
		return bits.toString();
	}

	public static byte[] getAddressBytes(String ipAddress) {
		byte[] ipAddressBytes = null;
		try {
			InetAddress address = InetAddress.getByName(ipAddress);
			ipAddressBytes = address.getAddress();
		} catch (UnknownHostException ex) {
			// Unresolvable input is reported as IllegalArgumentException, without the original
			// cause.
			throw new IllegalArgumentException();
		}
		return ipAddressBytes;
	}

	public static byte[] getNetMask(int byteLength, int prefix) {
		byte[] netMask = new byte[byteLength];
		int prefixAddress = prefix;
		// Fills whole 0xFF bytes while eight or more bits remain, then at most one partial byte. A
		// prefix larger than the array leaves every byte at 0xFF, and a prefix of 0 or less gives
		// all zeros.
		for (int i = 0; i < netMask.length && prefixAddress > 0; i++) {
			if (prefixAddress < 8) {
				// sign-extending shift fills the leading bits with ones
				netMask[i] = (byte) (-128 >> --prefixAddress);
				break;
			} else {
				netMask[i] = (byte) 0xFF;
				prefixAddress -= 8;
			}
		}
		return netMask;
	}

	public static boolean hasSameNetwork(InetAddress firstAddress,
			InetAddress secondAddress, int prefix) {
		// An IPv4 and an IPv6 address are never in the same network, even when their masked bytes
		// could match.
		if (hasSameAddressBytesSize(firstAddress, secondAddress)) {
			boolean isSameNetworkAddress = hasSameNetworkAddress(firstAddress,
					secondAddress, prefix);
			return isSameNetworkAddress;
		} else {
			return false;
		}
	}

	private static boolean hasSameNetworkAddress(InetAddress firstAddress,
			InetAddress secondAddress, int prefix) {
		byte[] firstNetworkAddress = getNetworkAddress(firstAddress, prefix);
		byte[] secondNetworkAddress = getNetworkAddress(secondAddress, prefix);
		return Arrays.equals(firstNetworkAddress, secondNetworkAddress);
	}

	public static byte[] getNetworkAddress(InetAddress hostAddress, int prefix) {
		byte[] hostAddressBytes = hostAddress.getAddress();
		byte[] netMask = getNetMask(hostAddressBytes.length, prefix);
		byte[] networkAddressBytes = new byte[hostAddressBytes.length];
		for (int i = 0; i < networkAddressBytes.length; i++) {
			networkAddressBytes[i] = (byte) (hostAddressBytes[i] & netMask[i]);
		}
		return networkAddressBytes;

	}

	private static boolean hasSameAddressBytesSize(InetAddress firstAddress,
			InetAddress secondAddress) {
		byte[] firstAddressBytes = firstAddress.getAddress();
		byte[] secondAddressBytes = secondAddress.getAddress();
		return firstAddressBytes.length == secondAddressBytes.length;
	}

}
