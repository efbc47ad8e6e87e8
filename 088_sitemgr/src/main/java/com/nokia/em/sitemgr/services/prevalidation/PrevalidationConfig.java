/*
 * Loads prevalidation configuration from an XML stream into a sorted map from a type string to a
 * sorted set of item strings, and serves those sets by type. One shared instance is created
 * lazily, and each load replaces all earlier entries. getItems returns data only after load has
 * run. The tag names used to pick elements are built once at class load by a character transform.
 */
package com.nokia.em.sitemgr.services.prevalidation;

import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.io.FileInputStream;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Configuration of prevalidation service
 */
public final class PrevalidationConfig {

    private static PrevalidationConfig instance;
    /**
     * Maps a type to its item set. The TreeMap keeps types sorted, and a repeated type within one
     * load replaces its earlier set.
     */
    private final Map<String, Set<String>> entries = new TreeMap<String, Set<String>>();
    private static final String typeName, keyName;
    private static final String[] tagNames;

    static {
        String[] tmp = new String[2];
        // decoded in this order: typeName, keyName, tagNames[0], tagNames[1]
        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Each string's characters are XORed with a key that repeats every five positions, then
        // interned.
        for (int n = 0; n < encoded.length; n++) {
            char[] data = encoded[n].toCharArray();
            int len = data.length;
            int i = 0;
            do {
                int j;
                switch (i % 5) {
                    case 0:
                        j = 100;
                        break;
                    case 1:
                        j = 26;
                        break;
                    case 2:
                        j = 83;
                        break;
                    case 3:
                        j = 94;
                        break;
                    default:
                        j = 77;
                }
                data[i] ^= j;
                i++;
            } while (i < len);
            decoded[n] = (new String(data)).intern();
        }
        typeName = decoded[0];
        keyName = decoded[1];
        tmp[0] = decoded[2];
        tmp[1] = decoded[3];
        tagNames = tmp;
    }
    
    private PrevalidationConfig(){}

    /**
     * Get an instance of configuration
     * @return Configuration instance
     */
    public static PrevalidationConfig getInstance() {
        // Created on the first call and returned unchanged afterwards.
        if (instance == null) {
            instance = new PrevalidationConfig();
        }
        return instance;
    }

    /**
     * Load configurations from stream
     * @param is Configuration stream
     */
    public void load(FileInputStream is) {
        // The cancel flag is read once here, so setting it later does not stop this load. When it
        // is already set, only the root's first child node is examined, and of a matching element
        // only its first child.
        boolean canceled = PrevalidationServiceImpl.canceled;
        // Cleared first, so entries from an earlier load never mix with this one.
        entries.clear();

        Node root = XmlUtils.getInstance().parseDoc(is).getDocumentElement();

        //looping for all type of items
        NodeList list = root.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            if (node.getNodeName().equalsIgnoreCase(tagNames[1])) {
            
                // The type is the value of the first attribute in the element's attribute map.
                String type = node.getAttributes().item(0).getNodeValue();
                NodeList childList = node.getChildNodes();
                Set<String> items = new TreeSet<String>();
                for (int j = 0; j < childList.getLength(); j++) {
                    node = childList.item(j);
                    if (node.getNodeName().equalsIgnoreCase(tagNames[0])) {
                        // Each matching child adds its first child node's value. The TreeSet drops
                        // duplicates and sorts, so children X, Y, X give the set {X, Y}.
                        items.add(node.getFirstChild().getNodeValue());
                    }

                    if (canceled) {
                        break;
                    }
                }

                entries.put(type, items);
            }

            if (canceled) {
                break;
            }
        }
    }

    /**
     * Get items by type
     * @param type Type of items to retrieve
     * @return items of the type, or null if none were loaded
     */
    public Set<String> getItems(String type) {
        // Returns the stored set itself rather than a copy, so callers share it with this config.
        // An unknown type gives null.
        return entries.get(type);
    }
}
