package com.nokia.em.bts.common.component.xml;

import java.io.ByteArrayInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Entity resolver that substitutes fixed content for entities whose
 * system id contains a given marker.
 */
final class DtdEntityResolver implements EntityResolver
{
    private static final String[] strings;

    static {
        String[] encoded = { "", "" };

        strings = new String[encoded.length];

        for (int i = 0; i < encoded.length; i++)
        {
            strings[i] = decode(encoded[i]);
        }
    }

    /** Content returned in place of a matching entity. */
    private static final String REPLACEMENT_CONTENT = strings[0];
    
    /** Text whose presence in a system id selects the replacement. */
    private static final String   SYSTEM_ID_MARKER = strings[1];


    // Restores a string constant stored in masked form.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int mask;

            switch (i % 5)
            {
                case 0:
                    mask = 78;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 118;
                    break;
                case 3:
                    mask = 42;
                    break;
                default:
                    mask = 27;
                    break;
            }

            chars[i] = (char) (chars[i] ^ mask);
        }

        return new String(chars).intern();
    }

    /*
     * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
     */
    @Override
    public InputSource resolveEntity(String  publicId,
                                     String  systemId)
    {
        String filename = systemId;
     
        if (filename.indexOf(SYSTEM_ID_MARKER) > 0)
        {
            // Replace the matching entity with the fixed content.
            return new InputSource(new ByteArrayInputStream(REPLACEMENT_CONTENT.getBytes()));
        }

        return null;
    }
}
