package com.nokia.em.poseidon.util.security;

import java.util.Arrays;

/**
 * Base64 coding of byte ranges (RFC 4648) behind {@link Base64}: the standard or the URL-safe
 * alphabet when encoding; either alphabet, with or without padding, when decoding.
 */
final class Base64Impl {

    private Base64Impl() {
    }

    /**
     * Encodes len bytes of src from off.
     *
     * @param urlSafe true for the URL-safe alphabet ('-' and '_' in place of '+' and '/')
     * @return the encoded bytes (ASCII, padded with '=')
     */
    static byte[] encode(byte[] src, int off, int len, boolean urlSafe) {
        // Copies only the range, so off and len must describe bytes of src.
        byte[] range = Arrays.copyOfRange(src, off, off + len);
        return (urlSafe ? java.util.Base64.getUrlEncoder() : java.util.Base64.getEncoder()).encode(range);
    }

    /**
     * Decodes len bytes of src from off; line breaks and spaces are skipped.
     *
     * @throws IllegalArgumentException if the data is not valid Base64
     */
    static byte[] decode(byte[] src, int off, int len) {
        byte[] data = new byte[len];
        int n = 0;
        for (int i = off; i < off + len; i++) {
            byte b = src[i];
            // URL-safe characters are mapped to the standard ones, so one basic decoder reads both
            // alphabets.
            if (b == '-') {
                b = '+';
            } else if (b == '_') {
                b = '/';
            } else if (b == ' ' || b == '\t' || b == '\r' || b == '\n') {
                // Skipped whitespace is not counted, so n can end up smaller than len.
                continue;
            }
            data[n++] = b;
        }
        // Only the n bytes kept are decoded. Padding is optional for the basic decoder: four
        // characters give three bytes and three characters give two, while any other character
        // throws.
        return java.util.Base64.getDecoder().decode(Arrays.copyOf(data, n));
    }
}
