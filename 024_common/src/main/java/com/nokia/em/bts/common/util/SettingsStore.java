/*
 * Holds settings as one map per class name, read from an XML stream and written back to a file.
 * The constructor creates an empty map for the owner class before loading, so getSettings() has a
 * map even when no stream is given. load() files every entry element under the name of its parent
 * element, creating maps for other class names as needed. save() merges new values into the
 * owner's map, then writes every class map, in insertion order, to the file. findKey() looks up a
 * key by value in the owner's map and is also used by save().
 */
package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.component.xml.XmlUtils;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stores key/value settings grouped by class name and saves them as XML.
 * The settings of the owner class are available through getSettings().
 */
public class SettingsStore {
    /**
     * Keyed by class name, which is also the element name that groups entries in the XML;
     * LinkedHashMap keeps the write order equal to the order in which classes were added.
     */
    private Map<String, Map<Object, Object>> _settingsByClass;
    private @SuppressWarnings("unchecked") Class ownerClass;
    
    /**
     * ownerClass must be non-null because its name is taken at once; a null stream gives a store
     * holding only the owner's empty map.
     */
    public SettingsStore(InputStream in, @SuppressWarnings("unchecked") Class ownerClass) {
        this.ownerClass = ownerClass;
        _settingsByClass = new LinkedHashMap<String, Map<Object, Object>>();
        // Created before load() so that entries the document files under the owner's element name
        // go into this same map instead of a new one.
        _settingsByClass.put(this.ownerClass.getName(), new LinkedHashMap<Object, Object>());
        
        if (in != null) {
            load(in);
        }
    }
    
    /**
     * Returns the stored map itself, so changes made through it show up in the next save().
     */
    public Map<Object, Object> getSettings() {
        return _settingsByClass.get(ownerClass.getName());
    }
    
    /**
     * Only the owner's map changes; the caller's map is only read, because newValues is later
     * reassigned to a local copy.
     */
    public void save(Map<Object, Object> newValues, String filePath) {
        boolean breakLoops = UtilFlags.breakLoops;
        //update current settings with new values
        for (Object value : newValues.values()) {
            // Each new value replaces one older key that holds it: settings {a=1} plus newValues
            // {b=1} removes a, so b=1 ends up in its place; findKey returns only the first
            // matching key.
            if (getSettings().containsValue(value)) {
                getSettings().remove(findKey(value));
            }
            if (breakLoops) {
                break;
            }
        }

        // inverting twice keeps only one key per value
        Map<Object, Object> invertedValues = new LinkedHashMap<Object, Object>();
        for (Map.Entry<Object, Object> entry : newValues.entrySet()) {
            invertedValues.put(entry.getValue(), entry.getKey());
            if (breakLoops) {
                break;
            }
        }
        
        newValues = new LinkedHashMap<Object, Object>();
        for (Map.Entry<Object, Object> entry : invertedValues.entrySet()) {
            newValues.put(entry.getValue(), entry.getKey());
            if (breakLoops) {
                break;
            }
        }
        
        getSettings().putAll(newValues);
        
        //save all settings to file 
        Document doc = XmlUtils.newDocument2();
        Node root = doc.appendChild(doc.createElement(ROOT_TAG));

        for (Map.Entry<String, Map<Object, Object>> classSettings : _settingsByClass.entrySet()) {
            
            String clazz = classSettings.getKey();
            Map<Object, Object> settings = classSettings.getValue();
            
            // DOM createElement throws a DOMException when the name is not a valid XML name.
            Node clazzNode = root.appendChild(doc.createElement(clazz));
            for (Map.Entry<Object, Object> setting : settings.entrySet()) {
                // Settings whose key or value text is empty are not written; a null key or value
                // throws NullPointerException here.
                if (setting.getKey().toString().length() > 0 && setting.getValue().toString().length() > 0) {
                    Node setting_n = clazzNode.appendChild(doc.createElement(ENTRY_TAG));
                    Node key_n = setting_n.appendChild(doc.createElement(KEY_TAG));
                    Node value_n = setting_n.appendChild(doc.createElement(VALUE_TAG));
                    key_n.setTextContent(setting.getKey().toString());
                    value_n.setTextContent(setting.getValue().toString());
                    
                }
                if (breakLoops) {
                    break;
                }
            }
            if (breakLoops) {
                break;
            }
        }
        // A failed write is only printed, so the caller cannot tell whether the file was saved.
        try {
            XmlUtils.saveDocument(doc, new java.io.File(filePath));
        } catch (TransformerException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Scans the owner's map in insertion order and returns the first key whose value equals the
     * argument, or null when none matches; a null stored value throws NullPointerException at the
     * equals call.
     */
    public Object findKey(Object value) {
        boolean breakLoops = UtilFlags.breakLoops;
        if (getSettings() != null) {
            for (Map.Entry<Object, Object> entry : getSettings().entrySet()) {
                if (entry.getValue().equals(value)) {
                    return entry.getKey();
                }
                if (breakLoops) {
                    break;
                }
            }
        }
        return null;
    }
    
    private void load(InputStream in) {
        boolean breakLoops = UtilFlags.breakLoops;
        Document document = XmlUtils.parseDocumentNs(in, true);
        // getElementsByTagName finds entry elements at any depth, and each one is filed under its
        // direct parent's element name.
        NodeList setting_nodes = document.getElementsByTagName(READ_ENTRY_TAG);
        int i = 0;
        // Declared outside the loop, so an entry lacking a key or value child reuses the one from
        // the previous entry, or null for the first entry.
        String key = null;
        String val = null;
        
        for (i = 0; i < setting_nodes.getLength(); i++) {
            Node setting_node = setting_nodes.item(i);
            String parentName = setting_node.getParentNode().getNodeName();
    
            Map<Object, Object> settings = _settingsByClass.get(parentName);
            if (settings == null) {
                settings = new LinkedHashMap<Object, Object>();
                _settingsByClass.put(parentName, settings);
            }
            NodeList children = setting_node.getChildNodes();
            int j = 0;
            for (j = 0; j < children.getLength(); j++) {
                Node child = children.item(j);
                if (child.getNodeName().equals(READ_KEY_TAG)) {
                    // getFirstChild returns null for an empty element, so an empty key or value
                    // element throws NullPointerException.
                    key = child.getFirstChild().getNodeValue();
                } else if (child.getNodeName().equals(READ_VALUE_TAG)) {
                    val = child.getFirstChild().getNodeValue();
                }
                if (breakLoops) {
                    break;
                }
            }
            // A key that appears again under the same parent overwrites the earlier value.
            settings.put(key, val);
            if (breakLoops) {
                return;
            }
        }
    }
    
    // strings are stored XOR-masked
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles through five values by index modulo 5; because XOR is its own
            // inverse, applying decode twice gives back the input.
            switch (i % 5) {
                case 0:
                    mask = 25;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 71;
                    break;
                case 3:
                    mask = 79;
                    break;
                default:
                    mask = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    private static final String KEY_TAG = decode("");

    private static final String ROOT_TAG = decode("");

    private static final String ENTRY_TAG = decode("");

    private static final String VALUE_TAG = decode("");

    private static final String READ_KEY_TAG = decode("");

    private static final String READ_ENTRY_TAG = decode("");

    private static final String READ_VALUE_TAG = decode("");

}
