package com.nokia.em.poseidon.util.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Base64 as the HTTP basic authentication and the temporary accounts use it.
 */
public class Base64Test {

    @Test
    public void basicAuthenticationTextIsStandardBase64AndDecodesBack() {
        // false selects the standard alphabet.
        String encoded = Base64.encodeToString("user:pass", false);
        assertEquals("dXNlcjpwYXNz", encoded);
        assertEquals("user:pass", Base64.decodeToString(encoded));
    }

    @Test
    public void urlSafeAlphabetReplacesPlusAndSlashAndBothAlphabetsDecode() {
        // Three bytes encode to exactly four characters with no padding. These bytes produce only
        // the two characters in which the alphabets differ.
        byte[] data = {(byte) 0xfb, (byte) 0xff, (byte) 0xbf};
        assertEquals("+/+/", Base64.encodeToString(data, false));
        assertEquals("-_-_", Base64.encodeToString(data, true));
        // The decoder accepts either alphabet.
        assertArrayEquals(data, Base64.decodeToBytes("-_-_"));
        assertArrayEquals(data, Base64.decodeToBytes("+/+/"));
    }
}
