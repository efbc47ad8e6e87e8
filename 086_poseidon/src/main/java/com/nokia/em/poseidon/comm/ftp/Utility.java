package com.nokia.em.poseidon.comm.ftp;

import java.net.InetSocketAddress;
import java.util.StringTokenizer;

/**
 * This is class contains some utilities that are used for both server and client.
 * 
 **/
public class Utility {

	
	/**
	 * Creates an InetSocketAddress from the address string information 
	 * specified in PORT and PASV reply.
	 * 
	 * @param addrString The address string used in PORT and PASV reply.
	 * @return The corresponding InetSocketAddress.
	 */
    public static InetSocketAddress parseAddressString(String addrString) {

        StringBuffer buffer = new StringBuffer();
        StringTokenizer st = new StringTokenizer(addrString, ",");
        int addrLen = st.countTokens();
        
        if (addrLen != 6) {
            return null;
        }

        buffer.append(st.nextToken());
        buffer.append('.');
        buffer.append(st.nextToken());
        buffer.append('.');
        buffer.append(st.nextToken());
        buffer.append('.');
        buffer.append(st.nextToken());

        String results = buffer.toString();
        String number1 = st.nextToken();
        String number2 = st.nextToken();
        int portNum = Integer.parseInt(number1);
        portNum = portNum << 8;
        portNum |= Integer.parseInt (number2);
        return new InetSocketAddress(results, portNum);
    }

	/**
	 * Creates an address string that are used in PORT and PASV commands 
	 * from the local IP address and the local control connection port.
	 * 
	 * @param address The IP address.
	 * @param port The port number.
	 * @return The address string corresponding to the IP address and the port number.
	 */
    public static String createAddressString(String address, int port) {

        StringBuffer results = new StringBuffer();
        StringTokenizer st = new StringTokenizer(address,".");
        
        for (;;) {
	        if (st.hasMoreTokens()) {
	            results.append(st.nextToken());
	            results.append(',');
	        } else {
	           	break;
	        }
        }        

        int portNum1 = port >> 8;
        int portNum2 = port & 255;
        results.append(Short.toString((short) portNum1));
        results.append(',');
        results.append(Short.toString((short) portNum2));
        return results.toString();
    }
}
