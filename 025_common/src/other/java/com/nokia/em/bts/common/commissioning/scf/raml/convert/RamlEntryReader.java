/*
 * Turns the XML entry elements of the converter file into ConversionEntry objects keyed by integer
 * id. parseEntries picks the first node in the given list whose name matches lookupKeys[3]. For
 * each descendant element tagged lookupKeys[1] it reads four attributes: id, node URI, name and
 * value. The string constants come from a local decode that XORs characters with a five-value
 * cycling key.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Helper class to read the conversion entries.
 */
public final class RamlEntryReader
{
    private static final String NAMESPACE = decode("");
    public static final String ENTRY_SUFFIX = decode("");
    private static final String PATH_SEPARATOR = decode("");
    private static final String NAME_PREFIX = decode("");
    private static final String VALUE_PREFIX = decode("");
    private static final String DEFAULT_NAME = decode("");
    /**
     * By index: 0 is the id attribute, 1 the entry element tag, 2 the node-URI attribute, 3 the
     * mode element name, 4 the value attribute and 5 the name attribute.
     */
    private static final String[] lookupKeys =
            new String[] { decode(""), decode(""), decode(""), decode(""),
                          decode(""), decode("") };


    private RamlEntryReader()
    {
        // utility class shall not be instantiated
    }


    /**
     * Decodes a string constant.
     *
     * @param encoded
     *            the encoded string
     * @return the decoded string
     */
    private static String decode(final String encoded)
    {
        // The keys cycle through 71, 4, 104, 45 and 3, which differ from RamlConverter's keys. For
        // example, index 5 gives 5 % 5 = 0, so key 71.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Parses the given entry nodes (XML) in org.w3c.dom.NodeList and put them
     * into a map.
     * 
     * @param entryNodes
     *            the given entry nodes
     * @return the parsed entries
     */
    public static Map<Integer, ConversionEntry> parseEntries(
        final NodeList entryNodes)
    {
        Map<Integer, ConversionEntry> returnMap =
                new HashMap<Integer, ConversionEntry>();

        Element modeEntry = null;

        // get mode entry
        for (int i = 0; i < entryNodes.getLength(); i++)
        {
            // Only the first matching node is used and later ones are ignored.
            if (entryNodes.item(i).getNodeName().equals(lookupKeys[3]))
            {
                modeEntry = (Element) entryNodes.item(i);
                break;
            }
        }

        // With no matching node, an empty map is returned.
        if (modeEntry != null)
        {
            NodeList nodelist = modeEntry.getElementsByTagName(lookupKeys[1]);
            for (int i = 0; i < nodelist.getLength(); i++)
            {
                ConversionEntry entry = new ConversionEntry();
                // Each element needs all four attributes. A missing one makes getNamedItem return
                // null and the call fails, and a non-numeric id throws NumberFormatException.
                // Either propagates to RamlConverter.loadEntries, which logs it.
                int id =
                        Integer.parseInt(nodelist.item(i).getAttributes()
                                .getNamedItem(lookupKeys[0]).getNodeValue());
                entry.setId(id);
                entry.setNodeUri(nodelist.item(i).getAttributes()
                        .getNamedItem(lookupKeys[2]).getNodeValue());
                entry.setName(nodelist.item(i).getAttributes()
                        .getNamedItem(lookupKeys[5]).getNodeValue());
                entry.setValue(nodelist.item(i).getAttributes()
                        .getNamedItem(lookupKeys[4]).getNodeValue());
                // If two elements share an id, the later one replaces the earlier one.
                returnMap.put(id, entry);
            }
        }

        return returnMap;
    }
}
