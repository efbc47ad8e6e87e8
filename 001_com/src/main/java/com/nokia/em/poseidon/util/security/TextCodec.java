package com.nokia.em.poseidon.util.security;

import java.io.UnsupportedEncodingException;

/**
 * Class to assist in converting Strings to text-safe entities.
 */

public final class TextCodec {

    private static final String label;

    public static boolean compatibilityFlag = false;

    private static final String[] stringTable;

    static {
        label = decodeLiteral("%iA%M");
        String[] t = new String[2];
        t[0] = decodeLiteral("%iA%M");
        t[1] = decodeLiteral("%iA%M");
        stringTable = t;
    }

    private TextCodec() { }

    /**
     * Restores an encoded string constant by XOR-ing each character with a rotating key.
     */
    private static String decodeLiteral(String s) {
        // Characters are XOR-ed against a key that repeats every five positions, so applying the
        // same method twice gives back the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal decoded strings are the same instance.
        return new String(chars).intern();
    }


    // *************************************************************************************
    // CONVERSION METHODS


    /**
     *
     * @param text Text to be coded safely.
     * @return "Safe" text sequence for publishing.
     */

    public static String convertToString(String text) {
        byte[] bytes = toBytes(text);
        // The bytes are Base64-encoded and the encoded bytes are turned back into a String using
        // the table's charset.
        return (bytesToString(Base64Impl.encode(bytes, 0, bytes.length, false)));
    }

    /**
     *
     * @param text Text to be coded safely.
     * @param t_be_url_safe If true, the URL-safe convention is used.
     * @return "Safe" text sequence for publishing.
     */

    public static String convertToString(String text, boolean t_be_url_safe) {
        byte[] bytes = toBytes(text);
        return (bytesToString(Base64Impl.encode(bytes, 0, bytes.length, t_be_url_safe)));
    }


    /**
     *
     * @param text Bytes to be coded safely.
     * @return "Safe" text sequence for publishing.
     */

    public static String convertToString(byte[] text) {
        return (bytesToString(Base64Impl.encode(text, 0, text.length, false)));
    }


    /**
     * Convert text to string including specifying whether certain string characters are allowed in URLs or not.
     *
     * @param 	text
     * @param 	t_use_url_safe_convention	If true, the URL-safe convention is used.
     *
     * @return	"Safe" text sequence.
     */

    public static String convertToString(byte[] text, boolean t_use_url_safe_convention) {
        return (bytesToString(Base64Impl.encode(text, 0, text.length, t_use_url_safe_convention)));
    }


    /**
     * Produces only byte sequence.
     *
     * @param 		text
     *
     * @return 		bytes
     */
    public static byte[] convertToBytes(String text) {
        byte[] bytes = toBytes(text);
        return Base64Impl.encode(bytes, 0, bytes.length, false);
    }


    /**
     * Produces only byte sequence.
     *
     * @param 		text
     *
     * @return 		bytes
     */
    public static byte[] convertToBytes(byte[] text) {
        return Base64Impl.encode(text, 0, text.length, false);
    }



    /**
     * Produces only byte sequence.
     *
     * @param 		text
     *
     * @return 		bytes
     */
    public static byte[] convertToBytes(String text, boolean t_is_url_safe) {
        byte[] bytes = toBytes(text);
        return Base64Impl.encode(bytes, 0, bytes.length, t_is_url_safe);
    }


    /**
     * Produces only byte sequence.
     *
     * @param text
     * @return bytes
     */
    public static byte[] convertToBytes(byte[] text, boolean t_using_url_safe) {
        return Base64Impl.encode(text, 0, text.length, t_using_url_safe);
    }


    /**
     * Convert to something that can be exported in a URL.
     *
     * @param 		text - Text that might be UNSAFE in URLs.
     *
     * @return		URL-"Safe" text sequence.
     */
    public static String convertToUrlSafeString(String text) {
        return convertToString(text, true);
    }


    /**
     * Convert to something that can be exported in a URL.
     *
     * @param 		text - Text that might be UNSAFE in URLs.
     *
     * @return 		Text made URL-safe.
     */
    public static String convertToUrlSafeString(byte[] text) {
        return convertToString(text, true);
    }


    /**
     * Same as {@link #convertToString(String)}.
     */

    public static String normalizeString(String arbitrary_text) {
        return TextCodec.convertToString(arbitrary_text);
    }



    // *************************************************************************************
    // TOOLS FOR LOW-LEVEL TYPE CONVERSION.

    private static byte[] toBytes(String text) {
        byte[] text_bytes;
        try {
            // If the named charset is not supported, the platform default charset is used, so the
            // output can differ from one platform to another.
            text_bytes = text.getBytes(stringTable[0]);
        } catch (UnsupportedEncodingException e) {
            // Null text throws NullPointerException before this point is reached.
            text_bytes = text.getBytes();
        }

        return text_bytes;
    }

    /**
     * Convert bytes to a string using the charset from the string table, falling back to the
     *  platform default.
     *
     * @param text
     * @return  String representation text.
     */
    private static String bytesToString(byte[] text) {
        try {
            return new String(text, stringTable[1]);
        } catch (UnsupportedEncodingException e) {
            return new String(text);
        }
    }

}
