/*
 * Answers SAX external entity lookups from a string table built once at class load: a matching
 * system identifier gets an in-memory replacement, and any other identifier gets the parser's
 * default handling.
 */
package com.nokia.em.sitemgr.frameworks.raml;

import java.io.ByteArrayInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

final class LocalDtdResolver implements EntityResolver {

    @Override
    public InputSource resolveEntity(final String publicId, final String systemId) {
        // Only a match found after the first character counts, since indexOf returns 0 for a match
        // at the start and -1 for none.
        if (systemId.indexOf(strings[1]) > 0) {
            return new InputSource(new ByteArrayInputStream(strings[0].getBytes()));
        } else {
            // Returning null tells the SAX parser to resolve the entity the usual way.
            return null;
        }
    }

    private static final String[] strings;

    // Decodes the obfuscated strings
    static {
        final String[] encoded = { "", "" };
        final int[] key = { 72, 34, 101, 103, 112 };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            final char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // Each character is XORed with the key entry at its position modulo the key
                // length.
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            strings[i] = new String(chars).intern();
        }
    }

}
