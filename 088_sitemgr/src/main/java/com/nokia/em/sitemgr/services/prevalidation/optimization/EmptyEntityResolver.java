/*
 * SAX entity resolver that answers an external entity with a fixed built-in string when its system
 * id contains a fixed fragment. Otherwise it lets the parser resolve the entity itself. Both
 * strings are built once at class load.
 */
package com.nokia.em.sitemgr.services.prevalidation.optimization;

import java.io.ByteArrayInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Entity resolver that substitutes fixed content for matching system ids
 */
  class EmptyEntityResolver implements EntityResolver {
    /**
     * Context this resolver was created for.
     */
    final OptimizationContext owner;
    private static final String[] names;

    static {
        String[] tmp = new String[2];
        // decode the substituted content and the matched system id part
        String[] encoded = { "", "" };
        // Each string's characters are XORed with a key that repeats every five positions, then
        // interned.
        for (int n = 0; n < encoded.length; n++) {
            char[] data = encoded[n].toCharArray();
            int len = data.length;
            int mod = 0;
            do {
                int i;
                switch (mod % 5) {
                    case 0:
                        i = 75;
                        break;
                    case 1:
                        i = 73;
                        break;
                    case 2:
                        i = 80;
                        break;
                    case 3:
                        i = 53;
                        break;
                    default:
                        i = 15;
                }
                data[mod] ^= i;
                mod++;
            } while (mod < len);
            tmp[n] = (new String(data)).intern();
        }
        names = tmp;
    }

      EmptyEntityResolver(OptimizationContext optimizationContext) {
        owner = optimizationContext;
    }

     public InputSource resolveEntity(String publicId, String systemId) {
        // The match is a substring test, so a system id containing the fragment anywhere is
        // replaced. The content bytes use the platform default charset.
        if (systemId.indexOf(names[1]) > -1) {
            return new InputSource(new ByteArrayInputStream(names[0].getBytes()));
        } else {
            // Null tells the SAX parser to open the system id in its usual way.
            return null;
        }
    }
}
