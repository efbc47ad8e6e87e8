package com.nokia.em.poseidon.util.security;

import java.io.UnsupportedEncodingException;

/**
 * Platform-specific implementations of the Base64 utility services.
 */
public class Base64 {

    /**
     * The same charset is used for String to byte conversion in both directions, so encode and
     * decode stay symmetric.
     */
    private static final String PREFERRED_ENCODING = "UTF-8";

    /* public static String encodeToString(String str, boolean urlSafe) */
    public static String encodeToString(String str, boolean urlSafe) {
        byte[] encoded = convertToBytes(str);  
        // Only the text bytes are encoded; a decoded result is read back with the same charset.
        encoded = Base64Impl.encode(encoded, 0, encoded.length, urlSafe);
        return convertToString(encoded);
    }

    /* public static String encodeToString(byte[] binaryData, boolean urlSafe) */
    public static String encodeToString(byte[] binaryData, boolean urlSafe) {
        byte[] encoded = Base64Impl.encode(binaryData, 0, binaryData.length, urlSafe);
        return convertToString(encoded);
    }

	/* public static byte[] encodeToBytes(String str, boolean urlSafe) */
    public static byte[] encodeToBytes(String str, boolean urlSafe) {
        byte[] encoded = convertToBytes(str);
        return Base64Impl.encode(encoded, 0, encoded.length, urlSafe);
    }
    
	/* public static byte[] encodeToBytes(byte[] binaryData, boolean urlSafe) */
    public static byte[] encodeToBytes(byte[] binaryData, boolean urlSafe) {
        return Base64Impl.encode(binaryData, 0, binaryData.length, urlSafe);
    }
    
	/* public static String decodeToString(String base64Str) */
    public static String decodeToString(String base64Str) {
        byte[] encoded = convertToBytes(base64Str);
        byte[] decoded = Base64Impl.decode(encoded, 0, encoded.length);
        return convertToString(decoded);
    }
    
    /* public static String decodeToString(byte[] base64Data) */
    public static String decodeToString(byte[] base64Data) {
        byte[] decoded = Base64Impl.decode(base64Data, 0, base64Data.length);
        return convertToString(decoded);
    }
    
	/* public static byte[] decodeToBytes(String base64String) */
    public static byte[] decodeToBytes(String base64String) {
        byte[] bytes = convertToBytes(base64String);
        return Base64Impl.decode(bytes, 0, bytes.length);
    }
    
    /* public static byte[] decodeToBytes(byte[] base64Data) */
    public static byte[] decodeToBytes(byte[] base64Data) {
        return Base64Impl.decode(base64Data, 0, base64Data.length);
    }
	
    /* public static String encode(String str) */
    public static String encode(String str) {
        // The short forms always use the URL-safe alphabet.
        return Base64.encodeToString(str, true);
    }

    /* public static String encode(byte[] binaryData) */
    public static String encode(byte[] binaryData) {
        return Base64.encodeToString(binaryData, true);
    }
	
	/* public static String decode(String base64String) */
    public static String decode(String base64String) {
        // Decodes and interprets the result as text in PREFERRED_ENCODING.
        return Base64.decodeToString(base64String);
    }
    
    /* private static byte[] convertToBytes(String str) */
	private static byte[] convertToBytes(String str) {
        try {
			return str.getBytes(PREFERRED_ENCODING);
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset if the preferred one is not supported.
			return str.getBytes();
		}
	}
	
	/* private static String convertToString(byte[] bytes) */
	private static String convertToString(byte[] bytes) {
        try {
			return new String(bytes, PREFERRED_ENCODING);
		} catch (UnsupportedEncodingException e) {
			// Same fallback as convertToBytes, keeping both directions consistent.
			return new String(bytes);
		}
	}
}
