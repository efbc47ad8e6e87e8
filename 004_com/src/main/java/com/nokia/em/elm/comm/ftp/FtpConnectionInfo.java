/*
 * Public-field holder for the host, port, user name and password of an FTP connection, with the
 * port defaulting to 21.
 */
package com.nokia.em.elm.comm.ftp;

/**
 *	Ftp information
 */
public class FtpConnectionInfo {
	
	public static final short DEFAULT_FTP_PORT= 21;
	
	public String myHost;
	public short myPort= DEFAULT_FTP_PORT;
	public String myUsername;
	public char[]	myPassword;
	
	public FtpConnectionInfo()
	{
		
	}
	
	public FtpConnectionInfo(String host, short port, String username, char[] password)
	{
		myHost= host;
		myPort= port;
		myUsername= username;
		myPassword= password;
	}
	
	public String toString()
	{
		StringBuffer buffer= new StringBuffer();
		buffer.append(myHost);
		buffer.append("/");
		buffer.append(myUsername);
		buffer.append("/");
		buffer.append("****");
		return buffer.toString();
	}
}
