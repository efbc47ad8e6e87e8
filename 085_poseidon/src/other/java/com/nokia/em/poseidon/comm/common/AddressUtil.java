package com.nokia.em.poseidon.comm.common;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import com.jalsalor.widgets.ipfield.rules.IpRules;
import com.jalsalor.widgets.ipfield.rules.Rule;

/**
 * Helper methods for classifying and resolving host names, IPv4 and IPv6 addresses.
 */
public class AddressUtil{

	private static final String[] strings;

	// Decodes the obfuscated message strings.
	static {
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++){
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++){
				int key;
				switch (i % 5){
					case 0:
						key = 68;
						break;
					case 1:
						key = 114;
						break;
					case 2:
						key = 28;
						break;
					case 3:
						key = 20;
						break;
					default:
						key = 62;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			strings[n] = new String(chars).intern();
		}
	}

	/**
	 * Purpose	: Checks to see if any Rule of the List matches
	 */

	public static boolean matchesAny(String str, List<Rule> rules){
		Iterator<Rule> iterator = rules.iterator();
		// when the flag is set, the first rule is taken without checking hasNext()
		boolean checkNext = !Flags.skipFirstCheck;
		while (true){
			if (checkNext && !iterator.hasNext()){
				return false;
			}
			if (iterator.next().matches(str)){
				return true;
			}
			checkNext = true;
		}
	}

	/**
	 * Purpose	: Parse the IP/Address and convert it into byte[]
	 */

	public static byte[] parseAddressBytes(String str){
		StringTokenizer tokens = new StringTokenizer(str, "");
		byte[] bytes = new byte[tokens.countTokens()];
		int idx = 0;
		// when the flag is set, the first token is taken without checking hasMoreTokens()
		boolean checkNext = !Flags.skipFirstCheck;
		while (true){
			if (checkNext && !tokens.hasMoreTokens()){
				return bytes;
			}
			bytes[idx++] = (byte) Integer.parseInt(tokens.nextToken());
			checkNext = true;
		}
	}

	/**
	 * Purpose	: Check if parameter String is IPv4
	 */

	public static boolean isIpv4(String str){
		return str != null && (matchesAny(str, IpRules.ipv4Rules()));
	}

	/**
	 * Purpose	: Checks if parameter String is IPv6
	 */

	public static boolean isIpv6(String str){
		return str != null && (!isIpv4(str)) && (matchesAny(str, IpRules.ipv6Rules()));
	}

	/**
	 * Purpose	: Checks if paramter string is Hostname
	 */
	
	public static boolean isHostname(String str){
		return str != null && (!isIpv4(str)) && (!isIpv6(str));
	}

	/**
	 * Purpose	: Creates InetSocketAddress for hostname,IPv4 and IPv6 address
	 */

	public static InetSocketAddress createSocketAddress(String host, int port) throws UnknownHostException{
		try{
			if (isHostname(host)){
				InetSocketAddress socketAddress = new InetSocketAddress(host, port);
				return socketAddress;
			}
			if (isIpv4(host) || isIpv6(host)){
				InetAddress address = InetAddress.getByAddress(host, parseAddressBytes(host));
				InetSocketAddress socketAddress = new InetSocketAddress(address, port);
				return socketAddress;
			}
			throw new UnknownHostException(strings[0]+host+strings[1]);
		}catch (UnknownHostException ex)
		{
			throw ex;
		}
	}
}
