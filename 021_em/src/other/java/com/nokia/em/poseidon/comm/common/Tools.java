package com.nokia.em.poseidon.comm.common;

import com.jalsalor.widgets.ipv6field.rules.Ipv6Rule;
import com.jalsalor.widgets.ipv6field.rules.Ipv6RuleFactory;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Set of commonly used tools
 */
public class Tools {

    /**
     * A utility to test a given string against a set of address rules.  Returns true if the string
     * is successfully matched, returns false otherwise.
     * @param aToken String
     *            the String to be tested.
     * @param aRules List
     *            the list of rules to test the string against.
     */
    public static boolean testAgainstRules(String aToken, List<Ipv6Rule> aRules) {
        // Rules are tried in list order and the first match wins; an empty list always gives
        // false.
        for (Ipv6Rule rule : aRules) {
            if (rule.matches(aToken))
                return true;
        }
        return false;
    }
    
    /**
     * Converts a IPv4 dotted string ("123.45.67.89") to an array of bytes.
     * If the string has no tokens, array with zero length is returned.
     * @param aIpv4 given ipv4 in dotted notation
     * @return bytes. 
     */
    public static byte[] getBytes(String aIpv4) {
        StringTokenizer tokenizer = new StringTokenizer(aIpv4, ".");
        byte[] byteArray = new byte[tokenizer.countTokens()];
        int index = 0;
        while (tokenizer.hasMoreTokens())
            byteArray[index++] = (byte) (Integer.parseInt(tokenizer.nextToken()));
        return byteArray; // might have zero lenght
    }

    
    /**
     * Null gives false; otherwise true only when one of the IPv4 rules matches.
     */
    public static boolean isIpv4Address(String aServerName) {
        if (aServerName != null) {
            if (testAgainstRules(aServerName, Ipv6RuleFactory.getIpv4Rules()))
                return true;
        }
        return false;
    }

    
    public static boolean isIpv6Address(String aServerName) {
        if (aServerName != null) {
            // IPv4 is checked first so a plain dotted address is never also reported as IPv6 by
            // the hybrid rules.
            if (isIpv4Address(aServerName))
                return false;
            else {
                if (testAgainstRules(aServerName, Ipv6RuleFactory.getHybridRules()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Checks whether given name is treated as a DNS name. 
     * @param aServerName given dns name
     * @return <code>true</code> if the name is not null and is neither an IPv4 nor an IPv6 address.
     */
    public static boolean isDnsName(String aServerName) {
        // anything that is not an IP address is treated as a DNS name
        return ( aServerName != null &&
                !isIpv4Address(aServerName) &&
                !isIpv6Address(aServerName));
    }


    /**
     * Creates a InetSocketAddress with the host string and port given.
     * Host string can be DNS name, IPv4 address or IPv6 address.
     * If Host string is not DNS name and it is neither legal IPv4 address or IPv6 address, exception is thrown.
     *
     * @param aHost host or ip in string form
     * @param aPort port of the host
     * @return created inet socket address
     * 
     * @throws UnknownHostException if host cannot be resolved to legal DNS name or neither IPv4 nor IPv6 address.
     */
    public static InetSocketAddress createInetSocketAddress(String aHost, int aPort)
            throws UnknownHostException {
        InetSocketAddress inetSocketAddress;

        // DNS is tested first, so any string that is neither address form goes to the
        // unresolved-name constructor.
        if (isDnsName(aHost)) {
            inetSocketAddress = new InetSocketAddress(aHost, aPort);
        } else if (isIpv4Address(aHost)) {
            // getByAddress accepts only 4 or 16 bytes; any other length from getBytes ends in
            // UnknownHostException.
            InetAddress inetAddress = InetAddress.getByAddress(aHost, Tools
                    .getBytes(aHost));
            inetSocketAddress = new InetSocketAddress(inetAddress, aPort);
        } else if (isIpv6Address(aHost)) {
            InetAddress inetAddress = InetAddress.getByAddress(aHost, InetAddress
                    .getByName(aHost).getAddress());
            inetSocketAddress = new InetSocketAddress(inetAddress, aPort);
        } else {
            // Reached only when aHost is null, since every non-null string is either a DNS name or
            // an address.
            throw new UnknownHostException("Given address (" + aHost
                    + ") is not DNS name, IPv4 address, IPv6 address or given IP address"
                    + " is illegal length.");
        }

        return inetSocketAddress;
    }
}
