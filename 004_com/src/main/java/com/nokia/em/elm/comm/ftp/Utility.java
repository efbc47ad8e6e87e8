/*
 * Converts between a dotted IPv4 host with a port and the comma form "h1,h2,h3,h4,p1,p2", where
 * the port is split into its high and low bytes.
 */
package com.nokia.em.elm.comm.ftp;

import java.net.InetSocketAddress;
import java.util.StringTokenizer;

public class Utility {

    public Utility() {
    }



    public static InetSocketAddress parseAddressString(String pAddrStr)
    {
        StringBuffer host = new StringBuffer();
        StringTokenizer stok = new StringTokenizer(pAddrStr, ",");

        // Any field count other than six yields null rather than an exception.
        if (stok.countTokens() != 6)
        {
            return null;
        }


        host.append(stok.nextToken()).append('.');
        host.append(stok.nextToken()).append('.');
        host.append(stok.nextToken()).append('.');
        host.append(stok.nextToken());
        
        int hi = Integer.parseInt(stok.nextToken());
        int lo = Integer.parseInt(stok.nextToken());
        return new InetSocketAddress(host.toString(), (hi << 8) | lo);
    }



    public static String createAddressString(String pAddress, int pPort)
    {
        short portHigh;
        short portLow;
        StringBuffer outS = new StringBuffer();

        StringTokenizer stok = new StringTokenizer(pAddress, ".");
        while (stok.hasMoreTokens()) {
            outS.append(stok.nextToken()).append(',');
        }

        portHigh = (short) (pPort >> 8);
        portLow  = (short) (pPort & 0xFF);
        outS.append(Short.toString(portHigh)).append(',');
        outS.append(Short.toString(portLow));
        return outS.toString();
    }
}
