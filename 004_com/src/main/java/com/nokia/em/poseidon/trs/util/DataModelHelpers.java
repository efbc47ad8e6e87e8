package com.nokia.em.poseidon.trs.util;

import java.math.BigInteger;
import java.net.Inet4Address;

public class DataModelHelpers {
	/* ***********************************************************************
	 * ********************** MEMBER FUNCTION SECTION ************************
	 * *********************************************************************** */
	/**
	 * Compare two Inet4Addresses
	 * 
	 * @param a1
	 *            The first address.
	 * @param a2
	 *            The second address.
	 * @return True if the Inet4Addresses are equal, false otherwise.
	 */
	public static boolean compareInet4Adresses(Inet4Address a1, Inet4Address a2) {
		// Two nulls count as equal; a null and a non-null address are not equal in either order.
		return ((a1 == null && a2 == null) || (a1 != null && a1.equals(a2)));
	}
	
	/**
	 * Checks if a certain Inet4Address is in a certain range.
	 * 
	 * @param addr
	 *            The address whose range is to be checked.
	 * @param begin
	 *            The begin (lowest possible value) of the range.
	 * @param end
	 *            The end (highest possible value) of the range.
	 */
	public static boolean isInet4AddressInRange(Inet4Address addr, Inet4Address begin, Inet4Address end) {
		// Create BigIntegers so that we can compare addresses. The signum 1
		// makes the bytes be read as a positive number, otherwise the
		// comparison is wrong.
		BigInteger addrBI = new BigInteger(1, addr.getAddress());
		BigInteger beginBI = new BigInteger(1, begin.getAddress());
		BigInteger endBI = new BigInteger(1, end.getAddress());

		// If the address is not smaller than begin address and not larger
		// than end address, it is in the range.
		return ((addrBI.compareTo(beginBI) >= 0) && (addrBI.compareTo(endBI) <= 0));
	}
}
