package com.nokia.em.poseidon.comm.http;

import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.em.poseidon.util.file.FileUtils2;
import com.nokia.em.poseidon.util.StringUtils;
import com.nokia.widgets.ipfield.rules.AddressRule;
import com.nokia.widgets.ipfield.rules.AddressRules;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

import org.apache.log4j.Logger;

/** Helper methods for the HTTP protocol. */
public class HttpUtils
{
    /** Helper method to extract target param value from given list of params. 
     * Note: One param is separated from another with space.  */
    public static final String getParamValue(String params, String paramName)
    {
        String prefix = paramName + "" ;
        if(params.indexOf(prefix) < 0)
            return "";
        String str = params + "";
        str = str.substring(str.indexOf(prefix) + prefix.length() + 1);
        str = str.substring(0, str.indexOf(" "));
        if(str.startsWith(""))
            str = str.substring(1, str.length() -1);
        return str;
    }
    
    /**
    * Converts the byte array to a hex string representation.
    * @param bytes The byte array to convert.
    * @return The byte array represented as a hex string.
    */
    public static final String toHex(byte[] bytes)
    {
        StringBuffer buf = new StringBuffer();
        for(int i = 0; i < bytes.length; i++)
        {
            if(i % 32 == 0 && i != 0)
                buf.append("\n");
            String hex = Integer.toHexString( (int)bytes[i]);
            if(hex.length() < 2)
                hex = "" + hex;
            if(hex.length() > 2)
                hex = hex.substring(hex.length() - 2, hex.length());
            buf.append(hex);
        }
        return buf.toString();
    }
        
    /**
    * Converts a String to a byte array.
    * Simply cuts of the upper byte from the Unicode representation.
    * @param s The String to convert.
    * @return The byte array.
    */
    public static final byte[] toBytes(String s)
    {
        byte[] bytes = new byte[s.length()];
        for(int i = 0; i < s.length(); i++)
            bytes[i] = (byte)(s.charAt(i) & 0xFF);
        return bytes;
    }

    public static KeyStore loadKeyStore(String keyStoreFile, char[] passphrase)
    {
        Logger lggr = Logger.getLogger(HttpUtils.class);
        KeyStore ks = null;
        try
        {
            URL url = FileUtils2.toUrl(keyStoreFile);
            ks = KeyStore.getInstance(strings[7]);
            InputStream strm = (InputStream)url.openStream();
            ks.load(strm, passphrase);
            strm.close();
        } catch (Exception e)
        {
            lggr.error(strings[6], e);
        }
        return ks;
    }
    
    public static SSLContext getSslContext() throws NoSuchAlgorithmException
    {
        SSLContext sctx = null;
        try
        {
            sctx = SSLContext.getInstance(strings[8]);
        } catch (NoSuchAlgorithmException e)
        {
            // Fall back when the first protocol is not available.
            sctx = SSLContext.getInstance(strings[9]);
        }
        return sctx;
    }
    
    public static String[] filterProtocols(String[] requestedProtocols)
    {
        boolean extData = debugEnabled;
        String[] localSupportedProtocols = getSupportedProtocols2();
        List localSupprotedAsList = new ArrayList(Arrays.asList(localSupportedProtocols));
        List requestedAsList = new ArrayList(Arrays.asList(requestedProtocols));
        requestedAsList.retainAll(localSupprotedAsList);
        String[] returnThis = (String[])requestedAsList.toArray(new String[requestedAsList.size()]);
        if(NamedThread.debugEnabled)
            debugEnabled = !extData;
        return returnThis;
    }
    
    public static String[] getSupportedProtocols2()
    {
        SSLServerSocketFactory sl = (SSLServerSocketFactory)SSLServerSocketFactory.getDefault();
        try
        {
            return ((SSLServerSocket)sl.createServerSocket()).getSupportedProtocols();
        } catch (IOException e)
        {
        }
        return new String[0];
    }
    
    public static String[] filterCipherSuites(String[] requestedCiphers)
    {
        boolean extData = debugEnabled;
        String[] localSupportedCiphers = getSupportedCipherSuites2();
        List localCipherSuitesAsList = new ArrayList(Arrays.asList(localSupportedCiphers));
        List requestedAsList = new ArrayList(Arrays.asList(requestedCiphers));
        requestedAsList.retainAll(localCipherSuitesAsList);
        String[] returnThis = (String[])requestedAsList.toArray(new String[requestedAsList.size()]);
        if(extData)
            NamedThread.debugEnabled = !NamedThread.debugEnabled;
        return returnThis;
    }

    public static String[] getSupportedCipherSuites2()
    {
        SSLServerSocketFactory sl = (SSLServerSocketFactory)SSLServerSocketFactory.getDefault();
        try
        {
            return ((SSLServerSocket)sl.createServerSocket()).getSupportedCipherSuites();
        } catch (IOException e)
        {
        }
        return new String[0];
    }
    
    public static String filterCipherString(String requestedCiphers)
    {
        String out = "";
        String[] filteredCiphers = filterCipherSuites(requestedCiphers.split(""));
        for(int i = 0; i < filteredCiphers.length; i++)
            out += filteredCiphers[i] + "";
    
        return (out.length() == 0)?"":out.substring(0, out.length() - 1);
    }
    
    public static String filterProtocolString(String requestedProtocols)
    {
        String out = "";
        String[] filteredProtocols = filterProtocols(requestedProtocols.split(""));
        for(int i = 0; i < filteredProtocols.length; i++)
            out += filteredProtocols[i] + "";
    
        return (out.length() == 0)?"":out.substring(0, out.length() - 1);
    }

    /**
     * Create a url String from the various parts 
     * @param scheme
     * @param authority
     * @param port
     * @param path
     * @return the url String or empty string if error occured
     */
    public static String buildUrl(String scheme, String authority, int port, String path)
    {
        String returnThis = "";
        String pathStr = path;
        if (!path.startsWith(""))
            pathStr = "" + pathStr;
        try
        {
            URL url = new URL(scheme, authority, port, pathStr);
            returnThis = url.toString();
        } catch (MalformedURLException e)
        {
            Logger.getLogger(HttpUtils.class).error(strings[11], e);
        }
        return returnThis;
    }

    public static String stripLastSegment(String str)
    {
        if (str.contains(""))
            return str.substring(0, str.lastIndexOf(""));
        else
            return str;
    }

    public static int parsePort(String str, int defaultPort)
    {
        int port = defaultPort;
        try
        {
            port = Integer.parseInt(str.substring(str.lastIndexOf("") + 1));
        }
        catch (Exception e)
        {
            Logger.getLogger(HttpUtils.class).error(strings[2] + port + strings[3]);
        }
        
        return port;
    }

    public static String bracketIpv6Host(String host)
    {
        String ret = host;
        if (isIpv6Literal(host))
        {
            if (!host.startsWith(""))
                ret = "" + host + "";
        }
        return ret;
    }
    
    /**
     * Truncates the port number suffix from an IP address parameter.
     * @param str a String containing an IPv4 or IPv6 address with or
     * without a literal-based port suffix
     * @return a String containing the input address minus any port suffix
     */
    public static String stripPortSuffix(String str) {
        String ipAddr = str;
        
        if (isIpv6Literal(str)) {
            if (str.contains(strings[4])) {
                ipAddr = str.substring(0, str.indexOf(strings[5])+1);
            }
        } else if (str.contains("")) {
            ipAddr = str.substring(0, str.indexOf(""));
        }
        
        return ipAddr;
    }

    private static boolean isIpv6Literal(String str)
    {
        int colonCount = 0;
        for (char c: str.toCharArray())
        {
            if (c == ':')
                colonCount++;
        }
        
        if (colonCount > 1)
            return true;
        return false;
    }
    
    public static boolean matchesAnyRule(String value, List<AddressRule> rules)
    {
        for(AddressRule r: rules)
        {
            if(r.matches(value))
            {
                return true;
            }
        }
        return false;
    }
    
    public static byte[] parseByteList(String theList)
    {
        StringTokenizer st = new StringTokenizer(theList, "");
        byte[] returnThis = new byte[st.countTokens()];
        int counter = 0;
        while(st.hasMoreTokens())
        {
            returnThis[counter++] = (byte)Integer.parseInt(st.nextToken());
        }
        return returnThis;
    }

    /**
     * Checks if the given String is an V4 address form.
     */
    public static boolean isIpv4Address(String address)
    {
        if (address != null && matchesAnyRule(address, AddressRules.getIpv4Rules()))
            return true;
        return false;
    }

    /**
     * Checks if the given String is an IPv6 address format.
     * <p>
     * Note: this method will return false if the address String also
     * matches the IPv4 address rules.
     */
    public static boolean isIpv6Address(String address)
    {
        if (address != null && !isIpv4Address(address) &&
            matchesAnyRule(address, AddressRules.getIpv6Rules()))
            return true;
        return false;
    }

    /**
     * Checks if the given input string is an IP address in the form of
     * "[ipv6addr]:port"
     * @param address
     * @return true if input is a bracketed address, false otherwise
     */
    public static boolean isBracketedAddress(String address)
    {
        Pattern pattern = Pattern.compile(strings[10]);

        Matcher matcher = pattern.matcher(address);

        if (matcher.find())
        {
            String addressMatch = matcher.group(0);
            String ipv6addrMatch = matcher.group(1);
            String portMatch = matcher.group(2);
            if (!addressMatch.equals(address))
                return false;
            
            if (!isIpv6Address(ipv6addrMatch))
                return false;

            if (!isValidPort(portMatch))
                return false;

            return true;
        }

        return false;
    }
    
    public static boolean isValidPort(String port)
    {
        if ((port != null) && (port.length() > 0) &&
            (StringUtils.isNumeric(port)) &&
            (port.charAt(0) != '-'))
            return true;
        return false;
    }

    /**
     * Splits the address string into two parts: the host and the
     * port.
     * For example, "1.2.3.4:1234" would return {"1.2.3.4","1234"}
     * and "[2009:23a4::]:1234" would return {"2009:23a4::", "1234"}
     */
    public static String[] splitHostPort(String address)
    {
        String host = null, port = null;
            
        if (address == null)
            return new String[]{host,port};
        
        boolean isBracketedAddress = isBracketedAddress(address);
        
        int colon = -1;
        
        // If the address is bracketed or is not a plain IPv6 address,
        // we assume the last colon is right before the port.
        if(isBracketedAddress || !isIpv6Address(address))
        {
            colon = address.lastIndexOf(':');
        }

        if (colon != -1)
        {
            host = address.substring(isBracketedAddress ? 1 : 0,
                isBracketedAddress ? colon -1 : colon);
            port = address.substring(colon + 1);
        }
        else
            host = address;
        return new String[]{host,port};
    }

    public static boolean isHostname(String host)
    {
        if (host != null && !isIpv4Address(host) && !isIpv6Address(host))
            return true;
        return false;
    }

    /**
     * Creates a socket address from the given host address
     * and port.
     * <p>
     * Host names are passed to the socket address as they are,
     * IPv4 and IPv6 addresses are converted to an address directly.
     * @param host IP address or host name.
     * @param port the port number.
     */
    public static InetSocketAddress createSocketAddress(String host, int port)
        throws UnknownHostException
    {
        // First check if we have a name or IP address as a parameter.
        if (isHostname(host))
            return new InetSocketAddress(host, port);

        else if (isIpv4Address(host) || isIpv6Address(host))
        {
            try
            {
                InetAddress address = InetAddress.getByAddress(host, HttpUtils.parseByteList(host));
                return new InetSocketAddress(address, port);
            }
            catch(UnknownHostException e)
            {
                throw e;
            }
        }
        else
            throw new UnknownHostException(strings[1] + host + strings[0]);
    }
    
    public static boolean debugEnabled = false;
    
    /** Decodes the masked string constants of this class. */
    private static String[] do_deobfuscate(String[] encoded)
    {
        for(int i = 0; i < encoded.length; i++)
        {
            char[] chars = encoded[i].toCharArray();
            for(int j = 0; j < chars.length; j++)
            {
                int mask;
                switch(j % 5)
                {
                    case 0:
                        mask = 32;
                        break;
                    case 1:
                        mask = 54;
                        break;
                    case 2:
                        mask = 80;
                        break;
                    case 3:
                        mask = 84;
                        break;
                    default:
                        mask = 110;
                        break;
                }
                chars[j] = (char)(chars[j] ^ mask);
            }
            encoded[i] = new String(chars).intern();
        }
        return encoded;
    }
    
    private static final String[] strings = do_deobfuscate(
    new String[]{
"",
"",
"",
"",
"",
"",
"",
"",
"",
"",
"",
"",
});
}
