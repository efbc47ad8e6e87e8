package com.nokia.em.poseidon.comm.common;

import com.nokia.widgets.ipfield.rules.IpRule;
import com.nokia.widgets.ipfield.rules.IpRuleFactory;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Collection of tool methods.
 * 
 */
public class Tools {


    /**
     * Tests given address against given rule set.
     * 
     * @param anAddress address to be tested.
     * @param aRules a set of rules.
     * 
     * @return true if given address matches to at least one rule. False is
     *         returned otherwise
     */
    public static boolean testAgainstRules(String anAddress, List<IpRule> aRules) {
        // Returns on the first matching rule, so an empty rule list always yields false; a null
        // list throws.
        for (IpRule rule : aRules) {
            if (rule.matches(anAddress)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Gets byte[] containing the bytes of the given dot separated address. Each
     * dot separated part is parsed as a decimal number and stored as one byte.
     * 
     * @param anAddress whose bytes will be returned
     * @return byte array containing one byte for each dot separated part of the
     *         given address
     */
    public static byte[] getBytes(String anAddress) {
        // Empty tokens are skipped, so "10..0.1" gives only three bytes; the array length follows
        // the number of parts, not a fixed four.
        StringTokenizer tokenizer = new StringTokenizer(anAddress, ".");
        byte[] bytes = new byte[tokenizer.countTokens()];
        int i = 0;
        while (tokenizer.hasMoreTokens()) {
            // The cast keeps the low eight bits, so 200 becomes -56 and 300 wraps to 44; a
            // non-decimal part throws NumberFormatException.
            bytes[i++] = (byte) Integer.parseInt(tokenizer.nextToken());
        }

        return bytes;
    }


    /**
     * Returns true if given address matches the IPv4 rules.
     * 
     * @param anAddress address to be tested
     * @return true if given address is legal IPv4 address
     */
    public static boolean isIpv4Address(String anAddress) {
        if (anAddress != null
                && testAgainstRules(anAddress, IpRuleFactory.getIpv4Rules())) {
            return true;
        }
        return false;
    }


    /**
     * Returns true if given address is not an IPv4 address and matches the
     * hybrid rules.
     * 
     * @param anAddress address to be tested
     * @return true if given address is legal IPv6 address
     */
    public static boolean isIpv6Address(String anAddress) {
        // IPv4 is excluded first because the hybrid rules may also accept plain dotted IPv4 text.
        if (anAddress != null && !isIpv4Address(anAddress)) {
            if (testAgainstRules(anAddress, IpRuleFactory.getHybridRules())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Test does given address lookup like DNS name address. If given address is valid IPv4
     * or IPv6 address this method return false.
     * 
     * @param anAddress address to be tested
     * @return True if given address is valid DNS name. False if given address is null, valid
     *         IPv4 or IPv6 address.
     */
    public static boolean isDnsName(String anAddress) {
        // Any non-null string that is neither IPv4 nor IPv6 counts as a name, including an empty
        // or malformed one.
        if (anAddress != null && !isIpv4Address(anAddress)
                && !isIpv6Address(anAddress)) {
            return true;
        }
        return false;
    }


    /**
     * Creates new socket address for given address and port. If given address is DNS host
     * name it will be resolved. Otherwise IPv4 or IPv6 address is expected.
     * 
     * @param anAddress address for socket address
     * @param aPort port for socket address
     * @return InetSocketAddress for given address and port.
     * @throws UnknownHostException if given address is not valid
     *             IPv4, IPv6 address or DNS name.
     */
    public static InetSocketAddress createInetSocketAddress(String anAddress, int aPort)
            throws UnknownHostException {
        // Names go to the resolving constructor, while literal addresses are built from their
        // bytes so no lookup is made.
        if (Tools.isDnsName(anAddress)) {
            return new InetSocketAddress(anAddress, aPort);
        } else if (Tools.isIpv4Address(anAddress)) {
            // getByAddress accepts only 4 or 16 bytes, so an address with another number of dotted
            // parts throws UnknownHostException here.
            return new InetSocketAddress(InetAddress.getByAddress(anAddress, Tools
                    .getBytes(anAddress)), aPort);
        } else if (Tools.isIpv6Address(anAddress)) {
            return new InetSocketAddress(InetAddress.getByAddress(anAddress, InetAddress
                    .getByName(anAddress).getAddress()), aPort);
        } else {
            // Only null reaches this branch, since every other string passes one of the checks
            // above.
            throw new UnknownHostException("Given address ("
                    + anAddress
                    + ") is not DNS name, IPv4 address, IPv6 address or given IP address is illegal length.");
        }
    }
}
