/*
 * Keeps key-value settings per class name in insertion-ordered maps, reads them from an XML stream
 * at construction and writes the settings of every class back to a file path. The constructor
 * creates the owner class's map before loading, so getSettings returns a map for the owner class.
 * loadSettings fills or adds maps for the classes found in the stream. saveSettings merges new
 * pairs into the owner's map and then serialises the whole of settingsByClass. Element names come
 * from the decoded strings table, so the written and read layouts depend on those entries.
 */
package com.nokia.em.bts.common.util;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.common.component.xml.XmlUtils;

/**
 * A simple utility to save and load key-value mappings per class, stored as XML.
 */
public class PropertyStore
{
    /**
     * The outer key is a class name, taken from Class.getName() or from an element name in the
     * loaded XML. LinkedHashMap keeps classes and entries in insertion order, which is also the
     * order they are written.
     */
    private Map<String, Map<Object, Object>> settingsByClass;
    
    private Class ownerClass;

    /**
     * Specify taget type and stream to read from
     * @param s stream to read settings from, may be null
     * @param c class whose settings are kept
     */
    public PropertyStore(InputStream s, Class c)
    {
        ownerClass = c;
        settingsByClass = new LinkedHashMap<String, Map<Object, Object>>();
        // Creating the owner's map first means a stream with no pairs for this class still leaves
        // an empty map, and loadSettings reuses this map when the stream has pairs under the same
        // name.
        settingsByClass.put(ownerClass.getName(), new LinkedHashMap<Object, Object>());
        if (s != null)
        {
            loadSettings(s);
        }
    }

    /**
     * @return 此類別的設定 Map, 空的設定檔會回傳空的 Map物件, 但不會是null
     */
    public Map<Object, Object> getSettings()
    {
        return settingsByClass.get(ownerClass.getName());
    }

    /**
     * Save key-value pairs from param map
     * @param map pairs to add to the settings of this class
     * @param path file to write all settings to
     */
    public void saveSettings(Map<Object, Object> map, String path) {
        // An existing owner entry whose value equals one of the incoming values is dropped first.
        // Because findKeyByValue returns the first matching key, one key is removed per incoming
        // value.
        for (Object value : map.values())
        {
            if (getSettings().containsValue(value))
                getSettings().remove(findKeyByValue(value));
        }
        // Inverting the map into tmp, keyed by value, and back again keeps only the last key for
        // each repeated value: {a=1, b=1} becomes {1=b} and then {b=1}.
        Map<Object, Object> tmp = new LinkedHashMap<Object, Object>();
        Set<Map.Entry<Object, Object>> passMap = map.entrySet();
        for (final Map.Entry<Object, Object> entry : passMap)
        {
            tmp.put(entry.getValue(), entry.getKey());
        }
        map = new LinkedHashMap<Object, Object>();
        passMap = tmp.entrySet();
        for(final Map.Entry<Object, Object> entrynew : passMap)
        {
            map.put(entrynew.getValue(), entrynew.getKey());
        }
        // putAll overwrites the values of keys already present and appends new keys at the end of
        // the order.
        getSettings().putAll(map);
        Document document = XmlUtils.createEmptyDocument();
        // Under the root, each class becomes an element named after its class name. That element
        // holds one strings[2] element per pair, with strings[0] holding the key text and
        // strings[3] holding the value text.
        Node root = document.appendChild(document.createElement(strings[1]));
        Set passClass = settingsByClass.entrySet();
        for (final Object o : passClass)
        {
            Map.Entry classEntry = (Map.Entry) o;
            String className = (String)classEntry.getKey();
            Map paramNameValues = (Map)classEntry.getValue();
            Node nameValuesElement = root.appendChild(document.createElement(className));
            Set nameValues = paramNameValues.entrySet();
            for (final Object nameValue : nameValues)
            {
                Map.Entry nameValueEntry = (Map.Entry) nameValue;
                // Pairs whose key or value prints as an empty string stay in memory but are not
                // written to the file.
                if (nameValueEntry.getKey().toString().length() > 0 && nameValueEntry.getValue().toString().length() > 0)
                {
                    Node nameValueElement = nameValuesElement.appendChild(document.createElement(strings[2]));
                    Node nameElement = nameValueElement.appendChild(document.createElement(strings[0]));
                    Node valueElement = nameValueElement.appendChild(document.createElement(strings[3]));
                    nameElement.setTextContent(nameValueEntry.getKey().toString());
                    valueElement.setTextContent(nameValueEntry.getValue().toString());
                }
            }
        }
        // A transformer failure is printed and swallowed, so the in-memory settings keep the
        // merged pairs even when the file was not written.
        try {
            XmlUtils.saveToPath(document, path);
        } catch (TransformerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在之下的 map表中尋找輸入值對應的健值
     * @param value the value
     * @return the key
     */
    public Object findKeyByValue(Object value)
    {
        // Scans in insertion order and returns the first key whose value equals the argument, or
        // null when none does.
        if (getSettings() != null)
        {
            Set<Map.Entry<Object, Object>> passMaps = getSettings().entrySet();
            for(final Map.Entry<Object, Object> entry : passMaps)
            {
                if (entry.getValue().equals(value))
                {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    private void loadSettings(InputStream s)
    {
        Document document = XmlUtils.parseDocument(s, true);
        // Each element named strings[6] anywhere in the document is one pair, and the name of its
        // parent element is taken as the class the pair belongs to.
        NodeList parents = document.getElementsByTagName(strings[6]);
        Object nameValues = null;
        String name = null;
        String value = null;
        Object nameElement = null;
        Object valueElement = null;
        Object className = null;
        Object nameValuesElement = null;
        for (int i = 0; i < parents.getLength(); i++)
        {
            Node parent = parents.item(i);
            className = parent.getParentNode().getNodeName();
            nameValuesElement = settingsByClass.get(className);
            if (nameValuesElement == null) {
                // A class not seen before gets a fresh map, and the raw cast lets it sit in the
                // Object-keyed table.
                nameValuesElement = new LinkedHashMap<String, String>();
                settingsByClass.put((String)className, (Map)nameValuesElement);
            }
            // The text of the strings[5] child becomes the key and the text of the strings[4]
            // child becomes the value of the entry put below.
            NodeList nodes = parent.getChildNodes();
            for (int j = 0; j < nodes.getLength(); j++)
            {
                Node node = nodes.item(j);
                if (node.getNodeName().equals(strings[5])) {
                    name = node.getFirstChild().getNodeValue();
                } else if(node.getNodeName().equals(strings[4])) {
                    value = node.getFirstChild().getNodeValue();
                }
            }
            ((Map)nameValuesElement).put(name, value);
        }
    }

    private static final String FOURTH_TEXT;
    private static final String FIRST_TEXT;
    private static final String THIRD_TEXT;
    private static final String SECOND_TEXT;
    /**
     * Indices 0 to 3 name the elements written by saveSettings, and indices 4 to 6 name those read
     * by loadSettings.
     */
    private static final String[] strings;

    /**
     * Runs during class initialisation, so the table is filled before any constructor can call
     * loadSettings.
     */
    static
    {
        FIRST_TEXT = decode("");
        SECOND_TEXT = decode("");
        THIRD_TEXT = decode("");
        FOURTH_TEXT = decode("");
        String[] s = new String[7];
        s[0] = decode("");
        s[1] = decode("");
        s[2] = decode("");
        s[3] = decode("");
        s[4] = decode("");
        s[5] = decode("");
        s[6] = decode("");
        strings = s;
    }

    // strings are kept XOR-scrambled with a five-value key
    private static String decode(String text)
    {
        // XOR with the key chosen by i % 5 is its own inverse, so the same routine turns a
        // scrambled literal back into text. intern makes equal results share one instance.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
