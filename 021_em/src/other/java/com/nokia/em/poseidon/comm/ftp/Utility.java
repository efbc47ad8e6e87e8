package com.nokia.em.poseidon.comm.ftp;

import java.net.InetSocketAddress;
import java.util.StringTokenizer;

/**
 * Class which offers some global utility functions for ftp purposes
 *
 */
public class Utility
{
	/**
	 * Parsing a FTP formatted address string
	 * Convert format : ip-byte1,ip-byte2,ip-byte3,ip-byte4,port-byte1,port-byte2
	 * to InetSocketAddress
	 * @param aAddress pasv response string
	 * @return result address (or null if parsing has failed)
	 */
	public static InetSocketAddress parseAddressString(String aAddress)
	{
		StringBuffer address = new StringBuffer();
		StringTokenizer comma = new StringTokenizer(aAddress, ",");
		// Exactly six comma-separated fields are required: four address bytes then two port bytes;
		// anything else yields null.
		if ( comma.countTokens() != 6 )
		{
			return null;
		}
		address.append(comma.nextToken());
		address.append('.');
		address.append(comma.nextToken());
		address.append('.');
		address.append(comma.nextToken());
		address.append('.');
		address.append(comma.nextToken());
		// Non-numeric port fields throw NumberFormatException rather than returning null.
		int ms = Integer.parseInt(comma.nextToken());
		int ls = Integer.parseInt(comma.nextToken());
		// High byte shifted left 8 then ORed with the low byte, e.g. 4,1 gives 4*256+1 = 1025.
		int port = ms << 8 | ls;
		return new InetSocketAddress(address.toString(), port);
	}

	/**
	 * Create FTP formatted address string from host and port
	 * @param aHost hostname
	 * @param aPort port information
	 * @return FTP formatted address string
	 */
	public static String createAddressString(String aHost, int aPort)
	{
		StringBuffer response = new StringBuffer();
		StringTokenizer tokenizer = new StringTokenizer(aHost, ".");
		// Each dot-separated part of aHost becomes one field followed by a comma, so aHost is
		// expected to be a dotted IPv4 address.
		while ( tokenizer.hasMoreTokens() )
		{
			response.append(tokenizer.nextToken());
			response.append(',');
		}
		// get ms 
		response.append(Short.toString((short) (aPort >> 8)));
		response.append(',');
		// get ls
		response.append(Short.toString((short) (aPort & 255)));
		return response.toString();
	}
}
