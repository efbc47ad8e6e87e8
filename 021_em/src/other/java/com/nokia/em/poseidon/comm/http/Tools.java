package com.nokia.em.poseidon.comm.http;

import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;

/**
 * HTTP Poseidon tools
 *
 */
public class Tools
{
    /**
     * To Get the value of HTTP parameter.
     * 
     * @param aString
     *            : String for parsing
     * @param aParam
     *            : that parameter which is to be parsed
     * @return the value of the requested parameter
     */
    public static final String getHTTPParameter(String aString, String aParam)
    {
        String theString = aString;
        String theParam = aParam + ":";
        // An absent parameter yields an empty string, never null; a null aString throws
        // NullPointerException.
        if (theString.indexOf(theParam) < 0)
        {
            return "";
        }
        // The trailing comma is appended before slicing so a value at the end of the string still
        // has a terminator.
        theString += ",";
        theString = theString.substring(theString.indexOf(theParam)
                + theParam.length() + 1);
        // The value ends at the next space or comma, whichever comes first; the appended comma
        // guarantees one is found.
        int theEnd = theString.indexOf(" ");
        int theComma = theString.indexOf(",");
        if (theEnd < 0 || theComma < theEnd)
        {
            theEnd = theComma;
        }
        theString = theString.substring(0, theEnd);

        if (theString.startsWith("\""))
        {
            // Drops the first and last character, assuming the value is fully wrapped in quotes.
            theString = theString.substring(1, theString.length() - 1);
        }

        return theString;
    }

    /**
     * Bytes to string
     * 
     * @param aBytes
     *            byte array
     * @return String representation of given byte array
     */
    public static final String bytesToString(byte[] aBytes)
    {
        StringBuffer theString = new StringBuffer();
        String theStringBytes;

        for (int i = 0; i < aBytes.length; i++)
        {
            // A newline is inserted before every 32nd byte, so each line holds 64 hex digits.
            if (i%32==0 && i!=0)
            {
                theString.append("\n");
            }
            // Negative bytes give eight hex digits from sign extension, so only the last two are
            // kept; 0x0A gives "a" and is padded to "0a".
            theStringBytes = Integer.toHexString(aBytes[i]);
            if (theStringBytes.length() < 2)
            {
                theStringBytes = 0 + theStringBytes;
            }
            if (theStringBytes.length() > 2)
            {
                theStringBytes = theStringBytes.substring(theStringBytes
                        .length() - 2);
            }
            theString.append(theStringBytes);
        }

        return theString.toString();
    }

    /**
     * Method to convert string to byte array
     * 
     * @param aString
     *            : string for conversion to byte array
     * @return array of byte
     */
    public static final byte[] stringToBytes(String aString)
    {
        byte[] theBytes = new byte[aString.length()];

        for (int i = 0; i < aString.length(); i++)
        {
            // Only the low 8 bits of each char are kept, so characters above 0xFF lose data.
            theBytes[i] = (byte) (aString.charAt(i) & 0xff);
        }
        return theBytes;
    }

    /**
     * Load KeyStore file
     * 
     * @param aKeystore
     *            keystore filepath
     * @param aPasswd
     *            password of keystore file
     * @return KeyStore object
     */
    public static KeyStore loadKeyStoreFromFile(String aKeystore, char[] aPasswd)
    {
        URL theURL = null;
        KeyStore theKeyStore = null;
        try
        {
            theURL = PFileUtils.parseToURL(aKeystore);
            theKeyStore = KeyStore.getInstance(HttpConstants.KEY_STORE_TYPE);
            // The stream is only closed on success; an exception during load leaves it open.
            InputStream theIStream = theURL.openStream();
            theKeyStore.load(theIStream, aPasswd);
            theIStream.close();
        }
        catch (Exception e)
        {
            // Any failure is logged and swallowed; the caller gets null.
            LoggerWrapper.getLogger().error("KeyStore Loading Failed", e);
            theKeyStore = null;
        }
        return theKeyStore;
    }
}
