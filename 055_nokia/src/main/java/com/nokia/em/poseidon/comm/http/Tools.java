package com.nokia.em.poseidon.comm.http;

import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

import org.apache.log4j.Logger;

public class Tools {

    public static final String getHTTPParameter( String p_sHeader , String p_sParam ) {
        p_sParam += ":";
        if ( p_sHeader.indexOf( p_sParam ) < 0 )
            return "";

        // Appends a comma so the last parameter in the header is terminated the same way as the
        // others.
        p_sHeader += ",";
        // Skips the parameter name, its colon and one more character, so a header like "realm: x"
        // expects one separator character after the colon. The value runs up to the next space or
        // comma, whichever comes first; the appended comma guarantees one is found.
        p_sHeader = p_sHeader.substring( p_sHeader.indexOf( p_sParam ) + p_sParam.length() + 1 );
        int iEnd = p_sHeader.indexOf( " " );
        if ( iEnd < 0 || p_sHeader.indexOf( "," ) < iEnd )
            iEnd = p_sHeader.indexOf( "," );
        p_sHeader = p_sHeader.substring( 0 , iEnd );
        // A quoted value loses its first and last characters, the quotes.
        if ( p_sHeader.startsWith( "\"" ) == true )
            p_sHeader = p_sHeader.substring( 1 , p_sHeader.length() - 1 );

        return p_sHeader;
    }//End of method

    public static final String bytesToString( byte[] p_coData ) {
        String            sTemp;
        StringBuffer    coBuffer;

        coBuffer        = new StringBuffer();
        for ( int i = 0; i < p_coData.length; i++ ) {
            // Inserts a newline before every 32nd byte after the first, giving 64 hex characters
            // per line.
            if ( ( ( ( i % 32 ) == 0 ) && ( i != 0 ) ) ) {
                coBuffer.append( "\n" );
            }//End of if

            // Integer.toHexString sign-extends negative bytes, so (byte)0xAB gives "ffffffab".
            // Keeping the last two characters yields "ab", and a single digit such as "5" is
            // padded to "05".
            sTemp            = Integer.toHexString( p_coData[i] );
            if ( sTemp.length() < 2 )
                sTemp = "0" + sTemp;

            if ( sTemp.length() > 2 )
                sTemp = sTemp.substring( sTemp.length() - 2 );

            coBuffer.append( sTemp );
        }//End of for loop

        return coBuffer.toString();
    }//End of method

    public static final byte[] stringToBytes( String p_sValue ) {
        byte        coData[];
        coData        = new byte[p_sValue.length()];
        for ( int i = 0; i < p_sValue.length(); i++ )
            coData[i]    = (byte)( 0x00ff & ( (int)( p_sValue.charAt( i ) ) ) );

        return coData;
    }//End of method

    /**
     * Load keystore file
     * @param p_sLocation URI (file://myLocalFile or http://myserver/myfile)
     * @return The keystore, null on any error
     */
    public static KeyStore loadKeyStoreFromFile(String p_sLocation, char[] p_cPassword) {
        // Is null when any step fails. If load throws, the stream is not closed.
        KeyStore coKeyStore = null;
        try {
            URL coURL = PFileUtils.parseToURL(p_sLocation);
            coKeyStore = KeyStore.getInstance( "JKS" );
            InputStream coInputStream = coURL.openStream();
            coKeyStore.load(coInputStream, p_cPassword);
            coInputStream.close();
        } catch (Exception e) {
            Logger.getLogger(Tools.class).error("KeyStore Loading Failed", e);
            coKeyStore = null;
        }
        return coKeyStore;
    }

    public static SSLContext getSSLContextWithStrongestTLSVersion() throws NoSuchAlgorithmException
    {
	 SSLContext sc = null;
         try {
             // Returns a TLSv1.2 context where the runtime provides one. The
             // NoSuchAlgorithmException thrown from the fallback "TLSv1" lookup is what the
             // method's throws clause carries.
             sc = SSLContext.getInstance("TLSv1.2");
         } catch (NoSuchAlgorithmException e1) {
             //Fall back to TLSv1 if TLSv1.2 is not available
             sc = SSLContext.getInstance("TLSv1");
         }
	 return sc;
    }
    
    public static String[] getSupportedProtocols(String[] p_sProtocols) {
            String[] protocolSupported = Tools.getSystemSupportedProtocols();
            List<String> protocolSupportedList = new ArrayList<String>(Arrays.asList(protocolSupported));
            List<String> p_sProtocolFinalList = new ArrayList<String>(Arrays.asList(p_sProtocols));
            // Keeps the caller's order and duplicates, dropping only the names the default server
            // socket factory does not support.
            p_sProtocolFinalList.retainAll(protocolSupportedList);
            String[] enabledArraySupported = new String[p_sProtocolFinalList.size()];
            enabledArraySupported = p_sProtocolFinalList.toArray(enabledArraySupported);
            return enabledArraySupported;
    }
    
    public static String[] getSystemSupportedProtocols() {
        SSLServerSocketFactory sslSrvFact = (SSLServerSocketFactory)SSLServerSocketFactory.getDefault();
        SSLServerSocket sslSrvSock;
        try {
            // The server socket is created only to query its capabilities and is never closed. If
            // creating it fails, an empty array is returned, so every requested entry gets
            // filtered out.
            sslSrvSock = (SSLServerSocket)sslSrvFact.createServerSocket();
            return sslSrvSock.getSupportedProtocols();
        } catch (IOException e) {
        }
        return new String[] {};
    }

    public static String[] getSupportedCipherSuites(String[] p_sCipherSuites) {
        String[] cipherSupported = Tools.getSystemSupportedCipherSuites();
        List<String> cipherSupportedList = new ArrayList<String>(Arrays.asList(cipherSupported));
        List<String> p_sCipherSuiteFinalList = new ArrayList<String>(Arrays.asList(p_sCipherSuites));
        // Keeps the caller's order and duplicates, dropping only the names the default server
        // socket factory does not support.
        p_sCipherSuiteFinalList.retainAll(cipherSupportedList);
        String[] enabledSuitesArray = new String[p_sCipherSuiteFinalList.size()];
        enabledSuitesArray = p_sCipherSuiteFinalList.toArray(enabledSuitesArray);
        return enabledSuitesArray;
    }

    public static String[] getSystemSupportedCipherSuites() {
        SSLServerSocketFactory sslSrvFact = (SSLServerSocketFactory)SSLServerSocketFactory.getDefault();
        SSLServerSocket sslSrvSock;
        try {
            sslSrvSock = (SSLServerSocket)sslSrvFact.createServerSocket();
            return sslSrvSock.getSupportedCipherSuites();
        } catch (IOException e) {
        }
        return new String[] {};
    }

    public static String getSupportedCipherSuites(String p_sCipherSuites) {
        String[] enabledSuitesArray = getSupportedCipherSuites(p_sCipherSuites.split(","));
        String enabledSuites = "";
        for (int i=0; i<enabledSuitesArray.length; i++) {
            enabledSuites += enabledSuitesArray[i] + ",";
        }
        // An input with no supported entries gives "". Otherwise the trailing comma is removed, so
        // "A,B" with only B supported gives "B".
        if (enabledSuites.length()==0) {
            return "";
        }
        else {
            return enabledSuites.substring(0, enabledSuites.length()-1);
        }
    }


    public static String getSupportedProtocols(String p_sProtocols) {
        String enabledProtocols = "";
        String[] enabledProtocolsArray = getSupportedProtocols(p_sProtocols.split(","));
        for (int i=0; i<enabledProtocolsArray.length; i++) {
            enabledProtocols += enabledProtocolsArray[i] + ",";
        }
        // An input with no supported entries gives "". Otherwise the trailing comma is removed, so
        // "A,B" with only B supported gives "B".
        if (enabledProtocols.length()==0) {
            return "";
        }
        else {
            return enabledProtocols.substring(0, enabledProtocols.length()-1);
        }
    }


    public static String getURLAsString( String p_sProtocol , String p_sHost , int p_nPort , String p_sResource ) {
        URL     coURL;
        String    sURL    = "";

        // The URL constructor does not add a separator between host:port and the file part, so a
        // leading slash is enforced here.
        if ( p_sResource.startsWith( "/" ) == false )
            p_sResource = "/" + p_sResource;

        try {
            coURL    = new URL( p_sProtocol , p_sHost , p_nPort , p_sResource );
            sURL    = coURL.toString();

        } catch ( MalformedURLException p_coException ) {
            Logger.getLogger(Tools.class).error( "Invalid URL" ,    p_coException );
        }//End of try-catch block

        // Returns "" when the URL is malformed.
        return sURL;
    }//End of method


    /**
     * Gets the IP address without port. 
     * Example: 127.0.0.1:5000 returns 127.0.0.1
     * @param p_sIPAddressWithPort IP address with port
     * @return String actual IP address (i.e without port)
     */
    public static String getTransferIPAddress(String p_sIPAddressWithPort) {
        if(p_sIPAddressWithPort.contains(":")){
            // Cuts at the last colon, so a bare IPv6 address with no port also loses its last
            // group, for example "::1" becomes ":".
            return p_sIPAddressWithPort.substring(0, p_sIPAddressWithPort.lastIndexOf(":")); 
        }
        else{
            return p_sIPAddressWithPort;
        }       
    }

    /**
     * Gets the port from IP address.
     * Example: 127.0.0.1:5000 returns 5000
     * @param p_sIPAddressWithPort IP address with port
     * @param p_iDefaultPort port to use if not found
     * @return int the port, or the default port if it cannot be parsed
     */
    public static int getTransferPort(String p_sIPAddressWithPort, int p_iDefaultPort ) {
        int iPort = p_iDefaultPort;
        try{
            // With no colon, lastIndexOf gives -1, so the whole string is parsed. "5000" yields
            // 5000, while "host" falls back to the default.
            iPort = Integer.parseInt(p_sIPAddressWithPort.substring(p_sIPAddressWithPort.lastIndexOf(":")+1));
        }
        catch(Exception e){
            Logger.getLogger(Tools.class).error("Failed to get port, using " + iPort + " by default." );
        }       
        return iPort;
    }
    
    /**
     * Appends brackets for IPv6 IP address
     * @param p_sIPAddressVal, which could be IPv4 or IPv6 address
     * @return String either IPv6 address with brackets or else the address as it is.
     */
    public static String appendBlanketForIPv6(String p_sIPAddressVal) {
    	// Checks for an existing bracket so already-bracketed input is not wrapped twice.
    	if( !p_sIPAddressVal.startsWith("[") && Tools.isIPv6Address(p_sIPAddressVal))
    		p_sIPAddressVal = "[" + p_sIPAddressVal + "]" ;		   	
    	return p_sIPAddressVal;
    }
    
    /**
	 * Gets IP address without port number for both IPv4 and IPv6 address  
     * @param p_sIPAddressWithPort, with port number
	 * @return Just the IP address without port
	 */
    public static String getIPAddressWithoutPort(String p_sIPAddressWithPort) {
    	String iPAddr = "";
    	if (Tools.isIPv6Address(p_sIPAddressWithPort)) {
	    	int iIndexOffset = 0;
	    	// Only the bracketed form "[addr]:port" is treated as carrying a port. "[::1]:80"
	    	// gives "[::1]", and an unbracketed IPv6 address is returned unchanged.
	    	if(p_sIPAddressWithPort.contains("]:")) {
	    		// keep the closing bracket
	    		iIndexOffset++;
	    		iPAddr = p_sIPAddressWithPort.substring(0, p_sIPAddressWithPort.indexOf("]:") + iIndexOffset);
	    	} else {
	    		iPAddr = p_sIPAddressWithPort;
	    	}	
    	} else {
    		if(p_sIPAddressWithPort.contains(":")){
                iPAddr = p_sIPAddressWithPort.substring(0, p_sIPAddressWithPort.indexOf(":"));
            }
            else{
                iPAddr = p_sIPAddressWithPort;
            }
    	}
    	return iPAddr;
    }
    
    /**
     * Checks whether it is IPv6 address
     * @param p_sIPAddressVal which could be IPV4 or IPv6 address
     * @return boolean, true if IPv6 address
     */
    private static boolean isIPv6Address(String p_sIPAddressVal) {
    	boolean bIPv6Addr = false;
    	int iNoOfOccurrence = 0;
    	char cCharToSearch = ':';
    	for(char ch : p_sIPAddressVal.toCharArray()) {
    		if(ch == cCharToSearch)
    			iNoOfOccurrence++;
    	}
    	// Two or more colons count as IPv6, which includes bracketed forms like "[::1]:80".
    	if(iNoOfOccurrence > 1) // Maximum one ':'-sign is accepted within IPv4 address/combination with port
    		bIPv6Addr = true;
    	return bIPv6Addr;
    }    
}//End of class
