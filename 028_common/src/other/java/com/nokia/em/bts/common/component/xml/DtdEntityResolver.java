/*
 * Resolves external entities during parsing: a system identifier containing a fixed marker gets a
 * fixed in-memory string as its content, and any other identifier goes to the parser's default
 * resolution.
 */
package com.nokia.em.bts.common.component.xml;

import java.io.ByteArrayInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

final class DtdEntityResolver implements EntityResolver {

    private static final String[] strings;
    static {
        strings = new String[] {
                decode(""),
                decode("")
        };
    }

    // strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        // Key cycles by index modulo 5: index 7 gives 7 % 5 = 2, key 93.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        // Match must lie past the first character, since indexOf has to exceed 0; the content is
        // encoded with the platform default charset.
        if (systemId.indexOf(strings[0]) > 0) {
            return new InputSource(
                    new ByteArrayInputStream(strings[1].getBytes()));
        }
        return null;
    }

}
