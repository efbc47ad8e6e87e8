package com.nokia.em.elm.comm.q1;

import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Exception;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

import org.apache.commons.lang.exception.NestableRuntimeException;
import org.apache.log4j.Logger;

/**
 * Various helper functions for dealing with Q1 data
 *
 */

public abstract class Q1Utils {


    public static final String Q1_ENCODING = "ISO-8859-1";


    /**
     * Get an array of Q1-compatible (single-byte) characters from a string
     * @param s string
     * @return byte array of Q1-compatible character
     */
    public static byte[] getQ1Bytes(String s) {
        try {
            return s.getBytes(Q1_ENCODING);
        }
        catch (UnsupportedEncodingException e) {
            Logger.getLogger(Q1Utils.class).error("Exception occured", e);
        }
        return null;
    }


    /**
     * Get a Java String from an array of Q1-compatible (single-byte)
     * characters
     * @param b byte array
     * @return String
     * @throws UnsupportedEncodingException
     */

    public static String getStringFromQ1Bytes(byte[] b) throws UnsupportedEncodingException {
        return new String(b, Q1_ENCODING);
    }



    ///////////////////////////////////////////////////////////////////////////
    //////////////////////////// BYTE ARRAY OPERATIONS ///////////////////
    ///////////
    /////////////////////////////////////////////////////////////////////////

    /**
     * Simple function for getting signed byte as an unsigned integer
     *
     * @param i
     *         Signed byte
     * @return int representing the value of byte as unsigned. Returns
     * range 0 - 255
     */
    public static int unsignedByteToInt(byte i) {
        // Masks off sign extension; e.g. byte -1 (0xFF) becomes 255 rather than -1.
        return i & 0xff;
    }

    /**
     * Get an integer value from a byte array. Note Q1 formatting is "Big
     * Endian"
     * eg for bytes = {0x01, 0x02}, value would be 0x0102, or 258
     *
     * @param arr
     *         Byte array
     * @param start
     *         Index of byte array to start from
     * @param i_nof
     *         Number of bytes to take for forming the 32 bit integer
     * @return (unsigned) Integer representation of selected bytes
     */
    public static int getIntFromByteArray(byte[] arr, int start, int i_nof) {
        int retVal = 0;

        if (arr == null) {
            throw new IllegalArgumentException("Given byte array was null");
        }
        else if ((i_nof < 1) || (i_nof > 3)) {
            throw new IllegalArgumentException("This conversion needs 1 to 3 bytes.");
        }
        else if ((start < 0) || (start >= arr.length)) {
            throw new IllegalArgumentException("Invalid start index.");
        }
        else if ((start + i_nof) > arr.length) {
            throw new IllegalArgumentException("Not enough bytes available " +
                                               "for fulfilling the requested amount of bytes from " +
                                               "given start index.");
        }

        int shift = 0;
        // Walks from the last byte back to start, so the last byte is least significant; e.g.
        // {0x01, 0x02} gives 1 + (2 << 0) = 0x0102 = 258.
        for (int i = start + i_nof - 1; i >= start; i--) {
            retVal += (arr[i] & 0xFF) << shift;
            shift += 8;
        }
        return retVal;

    }

    /**
     * @param arr
     *            Byte array
     * @return Integer from all bytes of the array
     */
    public static int getIntFromByteArray(byte[] arr) {
        int retVal;
        // An empty or longer-than-3 array is rejected by the range check above; a null array
        // throws NullPointerException here before that check runs.
        retVal = getIntFromByteArray(arr, 0, arr.length);
        return retVal;
    }

    /**
     * Given a byte array and starting index and number of bytes, will return
     * a long value if the number of bytes is less than or equal to 7. If more
     * than 7 bytes is read, the resulting number will be of a negative value
     * (there is no way with the standard java library of doing this with an
     * unsigned 8 byte unsigned long)
     *
     * @param arr
     *         Byte array
     * @param start
     *         Start index from which to start reading bytes
     * @param i_nof
     *         Number of bytes to read.
     * @return <code>long</code> unsigned value.
     */
    public static long getULongFromByteArray(byte[] arr, int start, int i_nof) {
    long retVal = 0;


    if (arr == null) {
        throw new IllegalArgumentException("Given byte array was null");
    }
    else if ((i_nof < 1) || (i_nof > 7)) {
        throw new IllegalArgumentException("This conversion needs 1 to 7 bytes.");
    }
    else if ((start < 0) || (start >= arr.length)) {
        throw new IllegalArgumentException("Invalid start index.");
    }
    else if ((start + i_nof) > arr.length) {
        throw new IllegalArgumentException("Not enough bytes available " +
                                           "for fulfilling the requested amount of bytes from " +
                                           "given start index.");
    }

    long shift = 0;
    for (int i = start + i_nof - 1; i >= start; i--) {
        // The cast to long before shifting matters; an int shift of 32 or more would wrap and lose
        // the high bytes.
        retVal += (long)(arr[i] & 0xFF) << shift;
        shift += 8;
    }
    return retVal;
    }


    /**
     * Given a byte array and starting index and number of bytes, will return
     * a long value if the number of bytes is less than or equal to 7. If more
     * than 7 bytes is read, the resulting number will be of a negative value
     * (there is no way with the standard java library of doing this with an
     * unsigned 8 byte unsigned long)
     *
     * @param arr
     *            Byte array
     * @param start
     *            Start index from which to start reading bytes
     * @param i_nof
     *            Number of bytes to read.
     * @return <code>long</code> value.
     */

    public static long getLongFromByteArray(byte[] arr, int start, int i_nof) {
        long retVal;

        if (arr == null) {
            throw new IllegalArgumentException("Given byte array was null");
        }
        else if ((i_nof < 1) || (i_nof > 7)) {
            throw new IllegalArgumentException("This conversion needs 1 to 7 bytes.");
        }
        else if ((start < 0) || (start >= arr.length)) {
            throw new IllegalArgumentException("Invalid start index.");
        }
        else if ((start + i_nof) > arr.length) {
            throw new IllegalArgumentException("Not enough bytes available " +
                                               "for fulfilling the requested amount of bytes from " +
                                               "given start index.");
        }

        byte[] tmpArr = new byte[i_nof];

        for (int i = 0; i < i_nof; i++) {
            tmpArr[i] = arr[start+i];
        }

        // BigInteger reads the bytes as a signed two's-complement value, so a leading byte of 0x80
        // or above gives a negative result; e.g. {0xFF} gives -1, not 255.
        BigInteger bi = new BigInteger(tmpArr);
        retVal = bi.longValue();
        return retVal;

    }


    /**
     * Given a register value, the byte array representing it will be calculated
     * This can be given to the node with set register command, to alter
     * existing values.<br>
     * Note Q1 formatting is "Big Endian"
     * eg for register value 258, bytes would be [0x01, 0x02]
     *
     * @param i
     *         value
     * @return byte[] representation of the register value of a length of 2 bytes
     * (unsigned short)
     */
    public static byte[] intU16ToBytes(int i) {
        byte[] arr = new byte[2];

        // Keeps only the low 16 bits; larger values are silently truncated, e.g. 65536 gives {0,
        // 0}.
        arr[0] = (byte) (i >> 8);
        arr[1] = (byte) (i & 0x00FF);

        return arr;
    }

    /**
     * Given a register value, the byte array representing it will be calculated
     * This can be given to the node with set register command, to alter
     * existing values.<br>
     * Note Q1 formatting is "Big Endian"
     * eg for register value 258, bytes would be [0x00, 0x00, 0x01, 0x02]
     *
     * @param i
     *         value
     * @return byte[] representation of the register value of a length of 4 bytes
     * (unsigned integer)
     */
    public static byte[] longU32ToBytes(long i) {

        byte[] arr = new byte[4];

        // Keeps only the low 32 bits of the long; higher bits are dropped.
        arr[0] = (byte) (i >> 24);
        arr[1] = (byte) (i >> 16);
        arr[2] = (byte) (i >> 8);
        arr[3] = (byte) (i & 0x00FF);

        return arr;
    }

    /**
     * Given a register value, the byte array representing it will be calculated
     * This can be given to the node with set register command, to alter
     * existing values.<br>
     * Note Q1 formatting is "Big Endian"
     * eg for register value 258, the last two bytes would be [0x01, 0x02]
     *
     * @param val
     *         value
     * @return byte[] representation of the register value of a length of 8 bytes
     * (unsigned long)
     */

    public static byte[] longToU64Bytes(long val) {

        byte[] arr = new byte[8];

        int tmp = 64;
        for (int i = 0; i < arr.length; i++) {
            // The shift goes down from 56 to 0, so arr[0] is the most significant byte.
            tmp -= 8;
            arr[i] = (byte)(val >> tmp);
        }

        return arr;
    }



    /**
     * Copy a sub elements of a byte array and return them as a new byte array.
     *
     * @param arr
     *         source byte array
     * @param start
     *         Index of source array to start copy from
     * @param i_nof
     *         Number of bytes to copy
     * @return byte[] representing a part of source byte array limited by select
     * parameters.</br> Note: Resulting array is zero indexed even though
     * select parameters specify other values!
     */
    public static byte[] getSubArray(byte[] arr, int start, int i_nof) {

        if (arr == null) {
            throw new IllegalArgumentException("Given byte array was null");
        }
        else if (start < 0 || start >= arr.length) {
            throw new IllegalArgumentException("Invalid start index.");
        }
        else if ((arr.length - start) < i_nof || i_nof < 0) {
            throw new IllegalArgumentException("Invalid length.");
        }

        byte[] retVal = null;
        retVal = new byte[i_nof];
        for (int i = 0, k = start; i < retVal.length; i++, k++) {
            retVal[i] = arr[k];
        }
        return retVal;
    }



    /**
     * Transforms byte array to list of bytes.
     *
     * @param bytes
     * @return
     */
    public static List<Byte> byteArrayToList(byte[] bytes) {
        List<Byte> list = new ArrayList<Byte>();

        for (int i = 0; i < bytes.length; i++) {
            list.add(new Byte(bytes[i]));
        }

        return list;
    }


    public static byte[] byteListToArray(List<Byte> list) {

        Byte[] b = list.toArray(new Byte[list.size()]);
        byte[] res = new byte[b.length];

        for (int i=0;i<res.length;i++) {
            res[i] = b[i];
        }

        return res;
    }


    /**
     * <p>Return the non-terminal portion of a US-ASCII String representation
     * of the given byte array.</p>
     * <p>It is common in low level binary protocols such as Qx000 to have some
     * "characters" be "0" to force fixed length records.</p>
     * Note: The US-ASCII character set is known to exist on every standard Java
     * Platform.
     *
     * @param bytes
     * @return
     */
    public static String getASCIIFromByteArray(byte[] bytes) {
        int length = 0;
        String result = null;

        if (bytes == null) {
            throw new IllegalArgumentException("Given byte array was null");
        }

        // Stops at the first NUL byte, or at the end of the array when there is none.
        while (length < bytes.length && bytes[length] != '\0') {
            length++;
        }

        try {
            result = new String(bytes, 0, length, "US-ASCII");
        }
        catch (UnsupportedEncodingException e) {
            throw new NestableRuntimeException("You have a corrupted or " +
                    "non-standard Java Platform. US-ASCII is a required charset.", e);
        }

        return result;
    }

    /**
     * Return the non-terminal portion of a US-ASCII String representation
     * of the given byte array.</p>
     * <p>It is common in low level binary protocols such as Qx000 to have some
     * "characters" be "0" to force fixed length records.</p>
     * Note: The US-ASCII character set is known to exist on every standard Java
     * Platform.
     *
     * @param bytes
     * @param index
     * @param i_nof the maximum number of bytes to convert
     * @return
     */
    public static String getASCIIFromByteArray(byte[] bytes, int index, int i_nof) {
        int length = 0;
        String result = null;

        if (bytes == null) {
            throw new IllegalArgumentException("Given byte array was null");
        }

        // No bounds check; index + i_nof past the array end throws ArrayIndexOutOfBoundsException
        // unless a NUL byte stops the scan first.
        while (length < i_nof && bytes[index + length] != '\0') {
            length++;
        }

        try {
            result = new String(bytes, index, length, "US-ASCII");
        }
        catch (UnsupportedEncodingException e) {
            Logger.getLogger(Q1Utils.class).error("Unsupported encoding", e);
            throw new RuntimeException("You have a corrupted or " +
                    "non-standard Java Platform. US-ASCII is a required charset.", e);
        }

        return result;
    }


    /**
     * Encode string to bytes.
     *
     * @param str
     * @return
     */
    public static byte[] getASCIIStringAsBytes(String str) {
        byte[] bytes = null;

        try {
            bytes = str.getBytes("US-ASCII");
        }
        catch (UnsupportedEncodingException uee) {
            throw new NestableRuntimeException("You have a corrupted or " +
                    "non-standard Java Platform. US-ASCII is a required charset.", uee);
        }

        return bytes;
    }




    /**
     * Print IP address (4 bytes) from given byte array to String
     * @param msg Buffer containing the first byte of the IP
     * @param myIndex Index from which the IP address starts
     * @return String containing ip address (4 numbers)
     */

    public static String getIPAddressStringFromBytes(byte[] msg, int myIndex) {
        // Each octet is read unsigned, so 0xC0 prints as 192 and not -64.
        int i1 = getIntFromByteArray(msg, myIndex++, 1);
        int i2 = getIntFromByteArray(msg, myIndex++, 1);
        int i3 = getIntFromByteArray(msg, myIndex++, 1);
        int i4 = getIntFromByteArray(msg, myIndex++, 1);
        return i1 + "." + i2 + "." + i3 + "." + i4;
    }

    /**
     * Get an SDN for a card in a slot
     *
     * @param nodeName
     * @param slots
     * @return
     */
    public static String getSDNforSlot(String nodeName, int[] slots) {

        Properties p = null;

        StringBuffer sb = new StringBuffer();
        sb.append("sdn");
        for (int i=0;i<slots.length;i++) {
            sb.append(".");
            sb.append(slots[i]);
        }

        String key = sb.toString();
        String retVal = null;
        try {
            p = new Properties();

            // Spaces in the node name become underscores in the resource name; the key is "sdn"
            // followed by each slot number, e.g. slots {1, 3} give "sdn.1.3".
            nodeName = nodeName.replace(' ', '_');
            String resName = "com/nokia/em/elm/comm/q1stackex/sdn_" +
                                    nodeName + ".properties";
            InputStream in = Q1Utils.class.getClassLoader()
                                 .getResourceAsStream(resName);
            // A missing resource or key yields null rather than an exception.
            if(in != null) {
                p.load(in);
                retVal = p.getProperty(key);
            }
            else {
                Logger.getLogger(Q1Utils.class).error("Node SDN properties file is not found.");
            }
        }
        catch (FileNotFoundException fnfe) {
            Logger.getLogger(Q1Utils.class).error("Node SDN properties file is not found", fnfe);
        }
        catch (IOException ioe) {
            Logger.getLogger(Q1Utils.class).error("IO exception", ioe);
        }

        return retVal;
    }


    /**
     * Utility method for getting Q1BeanMapper from Q1CommandResponse.
     *
     * @param resp
     * @return Q1BeanMapper built from resp or <code>null</code> if resp <code>null</code>
     * or resp has <code>null</code> response.
     */
    public static Q1BeanMapper getMapper(Q1CommandResponse resp) {

        Q1BeanMapper mapper = null;

        if (resp != null && resp.getResponse() != null) {
            mapper = new Q1BeanMapperImpl();
            mapper.setSourceBytes(resp.getResponse());
        }

        return mapper;
    }


    /**
     * This help method for getting "Timestamp" information from certain Q1 commands.
     * Shall not be used with other then timestamps.
     *
     * @param arr
     * @param index
     * @return
     */
    public static Calendar getTimestamp(byte[] arr, int index) {
        long timestamp = getTimeStampAsLong(arr, index);

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        cal.setTimeInMillis(timestamp);

        return cal;
    }

    /**
     * This help method for getting "Timestamp" information from certain Q1 commands,
     * in more native format!
     * Shall not be used with other then timestamps.
     *
     * @param arr
     * @param index
     * @return Created long from the two ulongs (+ 0xFFFFFFFF to add extra 0's to signed int!)
     */
    public static long getTimeStampAsLong(byte[] arr, int index) {
        // Masking with 0xFFFFFFFF undoes the sign from getLongFromByteArray, so each 4-byte half
        // stays unsigned before the two are combined.
        long a = getLongFromByteArray(arr, index + 4, 4) & 0xFFFFFFFFL;
        // The first 4 bytes are the high word and the next 4 the low word; 8 bytes from index are
        // needed, and the result is taken as milliseconds.
        long b = (getLongFromByteArray(arr, index, 4) &
                  0xFFFFFFFFL) << 32;
        return a + b;
    }


    /**
     * A generic method to handle errors from Q1Wrapper object.
     * Depending on the parameters can handle specific errors
     * (Functional error and Command not supported error) and
     * clear the Error field if those errors occurred.
     *
     * @param resp - Q1Wrapper response to handle
     * @param handleFuncErr - should function error be handled at some level?
     * @param handleCmdNSuppErr - should not supported error be handled at some level?
     */
    public static void handleError(Q1Wrapper resp,
                                   boolean handleFuncErr,
                                   boolean handleCmdNSuppErr) {

        if (resp != null && resp.getError() != null &&
            resp.getError() instanceof Q1Exception &&
            (handleFuncErr && hasFunctionalError(resp) ||
             handleCmdNSuppErr && hasCommandNotSupportedError(resp))) {
            clearErrorField(resp);
        }
    }

    /**
     * Clears Error field of given Q1Wrapper object by using
     * Q1Wrapper's method clearError().
     *
     * @param resp
     */
    public static void clearErrorField(Q1Wrapper resp) {
        resp.clearError();
    }


    /**
     * Method for quickly checking if Q1Wrapper is (possibly)
     * indicating a Functional error via exception. This kind of error
     * can be returned if, for example, node does not have ISL config setup
     * before ISL statistics are retrieved.
     *
     * @param resp
     * @return
     */
    public static boolean hasFunctionalError(Q1Wrapper resp) {
        // Matching is on exact message text, and a Q1Exception with a null message throws
        // NullPointerException here.
        return resp != null && resp.getError() instanceof Q1Exception &&
               ((Q1Exception)resp.getError()).getMessage().equals("Q1Stack.FunctionalError_Text");
    }


    /**
     * Method for quickly checking if Q1Wrapper is (possibly)
     * indicating a Command not supported error via exception.
     *
     * @param resp
     * @return
     */
    public static boolean hasCommandNotSupportedError(Q1Wrapper resp) {
        return resp != null && resp.getError() instanceof Q1Exception &&
               ((Q1Exception)resp.getError()).getMessage().equals("Q1Stack.CommandNotSupported_Text");
    }


    /**
     * Method for quickly checking if Q1Wrapper is indicating and internal
     * PoseidonArchitecture exception as a result of an pipe error to node.
     *
     * @param resp
     * @return
     */
    public static boolean hasPipeError(Q1Wrapper resp) {
        if (resp != null &&
            resp.getError() != null) {
            if (resp.getError() instanceof Q1Exception) {
                Q1Exception e = (Q1Exception)resp.getError();
                return (e.getFailureInfo().indexOf("Q1 Pipe error") != -1);
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }

    }


    /**
     * A help method for printing out byte array in byte array format
     *
     * @param arr
     */
    public static void printByteArray(byte[] arr) {
        String s = "";
        for (int i=0;i<arr.length;i++) {
            s = s + "0x" + Integer.toHexString(0xFF & arr[i]);
            if (! (i == arr.length-1)) {
                s = s + " ";
            }
        }
        Logger.getLogger(Q1Utils.class).debug(s);

    }


    ///////////////////////////////////////////////////////////////////////////
    //////////////////////////// COMMUNICATION RELATED METHODS/////////////////////
    //////////
    ///////////////////////////////////////////////////////////////////////////


    /**
     * A helper method that creates a header to insert in data sent to node
     * (header is created from
     * length of the data that follows the header)
     *
     * @param msgLength
     * @return
     */
    public static byte[] createQ1Header(int msgLength) {
        // Bytes 0 and 1 stay zero; only the low 16 bits of msgLength fit in bytes 2 and 3,
        // mirroring what getAnswerLength reads.
        byte[] arr = new byte[4];// length of 4

        byte[] tmp = intU16ToBytes(msgLength); // returns byte array,
                                                // with values
                                                // [msgLength1, msgLength2]
        // Q1 headers look like:
        // [0, 0, msgLength1, msgLength2]

        arr[2] = tmp[0];
        arr[3] = tmp[1];

        return arr;
    }


    /**
     * Mapping NetKonnect's Q1 protocol ID (that is supported by the node)
     * to ELM's protocol (that is sent to the node when ELM changes the protocol).
     * If NK protocol is unknown by ELM, then protocol 1 is used.
     *
     * @param id - NetKonnect's protocol id
     * @return ELMs protocol id
     */
    public static int mapQ1ProtToModel(int id) {
        // Any id not listed, including 0 and negative values, falls back to 1.
        int elmProt = 1;
        switch(id) {
            case 1:
                elmProt = 2;
                break;
            case 2:
            case 3:
                elmProt = 3;
                break;
            case 4:
                elmProt = 2;
                break;
            default:
                elmProt = 1;
        }
        return elmProt;
    }

}
