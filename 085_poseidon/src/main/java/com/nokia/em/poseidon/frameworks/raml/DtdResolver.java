package com.nokia.em.poseidon.frameworks.raml;

import java.io.ByteArrayInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Entity resolver that supplies fixed content for matching system identifiers.
 * 
 */
class DtdResolver implements EntityResolver {

    // static string lookups
    private static final String[] lookupStrings;

    /**
     * {@inheritDoc}
     */
    @Override()
    public InputSource resolveEntity( final String publicId, final String systemId ) {
        if (systemId.indexOf(lookupStrings[1]) > -1) {
            return new InputSource(new ByteArrayInputStream(lookupStrings[0].getBytes()));
        } else {
            // do not resolve other entities
        }

        return null;
    }

    // collector this resolver was created for
    final PathCollector collector;

    /**
     * Initialize static lookup strings.
     */
    static {
        String[] sb = new String[2];
        int i0 = 0;
        String s = "";
        int m = -1;
        decode: while (true) {
            int k = m;
            char c[] = s.toCharArray();
            int k2 = c.length;
            int j = 0;
            // decode each character with a key cycling through five values
            do {
                int n;
                switch (j % 5) {
                case 0:
                    n = 42;
                    break;

                case 1:
                    n = 85;
                    break;

                case 2:
                    n = 21;
                    break;

                case 3:
                    n = 103;
                    break;

                default:
                    n = 92;
                    break;
                }
                c[j] = (char) (c[j] ^ n);
                j++;
            } while (j < k2);
            switch (k) {
            case 0:
                sb[i0] = (new String(c).intern());
                break decode;

            default:
                sb[i0] = (new String(c).intern());
                i0 = 1;
                s = "";
                m = 0;
                break;
            }
        }
        lookupStrings = sb;
    }

    /**
     * Creates the resolver for the given collector.
     * 
     * @param collectorInstance collector used for parsing
     */
    DtdResolver( final PathCollector collectorInstance ) {
        collector = collectorInstance;
    }
}
