/*
 * Keeps named sections of key/value pairs that are read from and written to XML, with one section
 * named after the owner class serving as the editable table. The constructor creates that owner
 * section, then, if given a stream, load parses it and fills sections keyed by each entry
 * element's parent name. getTable exposes the owner section, findKey searches it by value, and
 * save merges a map into it before writing every section to a file through XmlDomHelper. Linked
 * maps keep insertion order, so saved files list sections and entries in that order.
 */
package com.nokia.em.bts.common.util;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.common.component.xml.XmlDomHelper;

/**
 * XML property store implementation.
 *
 */
public class XmlPropertyStore
{

    /**
     * Maps each section name to its entries; linked so that save writes sections in the order they
     * were added.
     */
    private Map<String, Map<Object, Object>> tables;
    private Class ownerClass;

    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private static final String NAME_ATTR = strings[0];
    private static final String VALUE_ATTR = strings[1];
    private static final String ROOT_TAG = strings[2];
    private static final String ENTRY_TAG = strings[3];

    public XmlPropertyStore(InputStream inputStream, Class ownerClass) {
        this.ownerClass = ownerClass;

        tables = new LinkedHashMap<String, Map<Object, Object>>();

        // Added before load, so the owner section always exists, comes first in saved output, and
        // receives loaded entries whose parent element has the owner class name.
        tables.put(this.ownerClass.getName(), new LinkedHashMap<Object, Object>());

        if (inputStream != null) {
            load(inputStream);
        }
    }

    public Map<Object, Object> getTable() {
        return tables.get(ownerClass.getName());
    }

    public void save(Map<Object, Object> theHashTable, String theFileName) {
        // For each incoming value already in the owner table, the first key holding it is removed,
        // so a value saved under a new key does not also stay under its old one.
        for (Object object : theHashTable.values()) {
            if (getTable().containsValue(object))
                getTable().remove(findKey(object));
        }
        // Inverting and then re-inverting keeps one key per distinct value, the last one seen:
        // {a=1, b=1, c=2} becomes rev {1=b, 2=c} and then {b=1, c=2}.
        Map<Object, Object> rev = new LinkedHashMap<Object, Object>();

        for (Map.Entry<Object, Object> entry : theHashTable.entrySet()) {
            rev.put(entry.getValue(), entry.getKey());
        }

        Map<Object, Object> dupValues = new LinkedHashMap<Object, Object>();

        for (Map.Entry<Object, Object> stringStringEntry : rev.entrySet()) {
            dupValues.put(stringStringEntry.getValue(), stringStringEntry.getKey());
        }
        getTable().putAll(dupValues);
        Document doc = XmlDomHelper.newDocument();
        Element elem = doc.createElement(ROOT_TAG);
        elem = (Element) doc.appendChild(elem);


        // Every section, not only the owner's, becomes a child of the root named by the section
        // key, holding one entry element per pair.
        for (String currentKey : tables.keySet()) {
            Element sectionElem = doc.createElement(currentKey);

            Map<Object, Object> currentHashTable = tables.get(currentKey);

            sectionElem = (Element) elem.appendChild(sectionElem);

            for (Map.Entry<Object, Object> keysAndValuesEntry : currentHashTable.entrySet()) {
                // Pairs whose key or value prints as an empty string stay in memory but are not
                // written.
                if (keysAndValuesEntry.getKey().toString().length() > 0 &&
                        keysAndValuesEntry.getValue().toString().length() > 0) {
                    Element parElem = doc.createElement(ENTRY_TAG);

                    parElem = (Element) sectionElem.appendChild(parElem);
                    Element argElem1 = doc.createElement(NAME_ATTR);
                    argElem1 = (Element) parElem.appendChild(argElem1);
                    Element argElem2 = doc.createElement(VALUE_ATTR);
                    argElem2 = (Element) parElem.appendChild(argElem2);

                    argElem1.setTextContent(keysAndValuesEntry.getKey().toString());

                    argElem2.setTextContent(keysAndValuesEntry.getValue().toString());
                }
            }
        }

        try {
            XmlDomHelper.saveToFile(doc, theFileName);
        } catch (TransformerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan that returns the first key, in insertion order, whose value equals the argument,
     * or null when none does.
     */
    public Object findKey(Object value) {
        if (getTable() != null) {
            for (Map.Entry<Object, Object> objectObjectEntry : getTable().entrySet()) {
                if (objectObjectEntry.getValue().equals(value))
                    return objectObjectEntry.getKey();
            }
        }
        return null;

    }

    private void load(InputStream inputStream) {
        Document doc = XmlDomHelper.parse(inputStream, true);

        // Entry elements are collected from anywhere in the document, and each one's parent
        // element name picks its section, which is created on first use.
        NodeList list = doc.getElementsByTagName(strings[5]);
        Node rootNode = null;
        String id = null;
        String value = null;
        NodeList argNodes;
        Node argNode;
        Map<Object, Object> currentTable = null;
        String currentSectionName;

        for (int i = 0; i < list.getLength(); i++) {
            rootNode = list.item(i);
            currentSectionName = rootNode.getParentNode().getNodeName();
            currentTable = tables.get(currentSectionName);

            if (currentTable == null) {
                currentTable = new LinkedHashMap<Object, Object>();
                tables.put(currentSectionName, currentTable);
            }

            argNodes = rootNode.getChildNodes();
            for (int l = 0; l < argNodes.getLength(); l++) {
                argNode = argNodes.item(l);

                // The id and value are taken from the first child node of the matching child
                // elements, and other children are ignored.
                if (argNode.getNodeName().equals(strings[4])) {
                    id = argNode.getFirstChild().getNodeValue();
                } else if (argNode.getNodeName().equals(strings[6])) {
                    value = argNode.getFirstChild().getNodeValue();
                }
            }
            // A repeated id in the same section replaces the earlier value but keeps its original
            // position.
            currentTable.put(id, value);
        }
    }

    // Restores an XOR-encoded string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each character is XORed with a key chosen by its index modulo 5, and the result is
        // interned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
