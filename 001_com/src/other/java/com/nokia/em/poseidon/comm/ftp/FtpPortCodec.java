/*
 * Converts between the comma-separated argument of FTP PORT-style commands and socket addresses.
 * The argument holds four address fields followed by the port split into its high and low bytes.
 */
package com.nokia.em.poseidon.comm.ftp;

import java.net.InetSocketAddress;
import java.util.StringTokenizer;

public class FtpPortCodec
{
  public static InetSocketAddress parsePortArgument(String argument)
  {
    StringBuffer buffer = new StringBuffer();
    StringTokenizer tokenizer = new StringTokenizer(argument, ",");
    
	// Exactly six fields are needed and any other count yields null, while non-numeric port fields
	// throw NumberFormatException.
	if (tokenizer.countTokens() != 6)
        return null;
    buffer.append(tokenizer.nextToken());
    buffer.append('.');
    buffer.append(tokenizer.nextToken());
    buffer.append('.');
    buffer.append(tokenizer.nextToken());
    buffer.append('.');
    buffer.append(tokenizer.nextToken());
    
	int i = Integer.parseInt(tokenizer.nextToken());
    int j = Integer.parseInt(tokenizer.nextToken());
    int k = i << 8 | j;
    
	return new InetSocketAddress(buffer.toString(), k);
  }
  
  public static String formatPortArgument(String address, int port)
  {
    boolean guard = FtpException.checkFlag;
    StringBuffer buffer = new StringBuffer();
    StringTokenizer tokenizer = new StringTokenizer(address, ".");
    while (tokenizer.hasMoreTokens())
    {
		buffer.append(tokenizer.nextToken());
      		buffer.append(',');
		if (guard)
        		break;
    }
    
	buffer.append(Short.toString((short)(port >> 8)));
    
	buffer.append(',');
    buffer.append(Short.toString((short)(port & 0xFF)));
    return buffer.toString();
  }
}
