/*
 * Builds an FTP host/port argument and parses one back: parseHostPort joins the first four comma
 * tokens with dots as the host and merges the last two into the port, while formatPortArgument
 * splits the host on dots and appends the port as two bytes.
 */
package com.nokia.em.poseidon.comm.ftp;

import java.net.InetSocketAddress;
import java.util.StringTokenizer;

/**
 * Converts between comma separated host/port arguments
 * (h1,h2,h3,h4,p1,p2) and socket addresses.
 */
public class FtpPorts{

	public static InetSocketAddress parseHostPort(final String _ouch){
		StringBuffer hostName=new StringBuffer();
		StringTokenizer st=new StringTokenizer(_ouch,",");
		// Any count other than six gives null instead of an exception, but a non-numeric port
		// token still throws NumberFormatException.
		if(st.countTokens()!=6){
			return null;
		}
		hostName.append(st.nextToken());
		hostName.append('.');
		hostName.append(st.nextToken());
		hostName.append('.');
		hostName.append(st.nextToken());
		hostName.append('.');
		hostName.append(st.nextToken());
		int bigPort=Integer.parseInt(st.nextToken());
		int smallPort=Integer.parseInt(st.nextToken());

		// The first port number is the high byte, so "4,1" gives 4*256+1 = 1025.
		return new InetSocketAddress(hostName.toString(),
			(bigPort << 8) | smallPort);
	}

	public static String formatPortArgument(final String _hostName,final int _port){
		final boolean verbose=FtpOptions.verbose;
		StringBuffer portDescriptor=new StringBuffer();
		StringTokenizer tmp=new StringTokenizer(_hostName,".");
		// with the flag set, the first token is taken without checking hasMoreTokens
		boolean checkNext=!verbose;
		for(;true;){
			if(checkNext && !tmp.hasMoreTokens()){
				// Each host token already ends with a comma, so port 1025 finishes the text as
				// "4,1".
				portDescriptor.append(Short.toString((short)(_port >> 8)));
				portDescriptor.append(',');
				portDescriptor.append(Short.toString((short)(_port & 0xFF)));
				return portDescriptor.toString();
			}
			portDescriptor.append(tmp.nextToken());
			portDescriptor.append(',');
			checkNext=true;
		}
	}
}
