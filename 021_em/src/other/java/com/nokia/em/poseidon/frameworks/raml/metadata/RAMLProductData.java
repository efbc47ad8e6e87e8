package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class implementation for RAML product data metadata.
 */
public class RAMLProductData {

    /**
     * Keys are property names; a repeated name keeps the last value read.
     */
    private Map<String, String> myProperties = new HashMap<>();
    private boolean myIsInstance = false;
    private boolean myIsCopy = false;
    private boolean myVendor = false;
    private String myName;

    /**
     * Constructor.
     * 
     * @param node
     *            Node pointing to productData metadata
     */
    public RAMLProductData(Node node) {
        readAttributes(node);
        readProperties(node);
    }

    /**
     * Reads product metadata name.
     * 
     * @param node
     *            Node pointing to the name
     */
    private void readAttributes(Node node) {
        NamedNodeMap attrs = node.getAttributes();

        // Null when the name attribute is absent.
        myName = readAttribute(attrs, "name");
    }

    /**
     * Reads specific attribute with correct name from NamedNodeMap.
     * 
     * @param map
     *            Map presenting node attributes
     * @param attribute
     *            Attribute which is going to be read
     * @return null if attribute does not exists or attribute's value
     */
    private String readAttribute(NamedNodeMap map, String attribute) {
        Node node = map.getNamedItem(attribute);
        return node == null ? null : node.getNodeValue();
    }

    /**
     * Reads properties from productData.
     * 
     * @param node
     *            Node pointing to the property
     */
    public void readProperties(Node node) {
        NodeList child = node.getChildNodes();
        Node item = null;
        for (int i = 0; i < child.getLength(); i++) {
            item = child.item(i);
            if (item.getNodeName()
                    .equals("property")) {
                NamedNodeMap attr = item.getAttributes();
                // Every property element must carry both name and value attributes, or
                // getNamedItem returns null and this throws.
                String name = attr.getNamedItem("name")
                                  .getNodeValue();
                String value = attr
                        .getNamedItem("value")
                        .getNodeValue();

                myProperties.put(name, value);
                String keyWordInstance = "instance";
                // Case-insensitive match on the value, so "Instance" or "INSTANCE_X" both set the
                // flag; once set it never resets.
                if (value.toLowerCase().indexOf(keyWordInstance) > -1) {
                    myIsInstance = true;
                }
                // Case-sensitive substring of the property name; any name containing "Copy" marks
                // the object as a copy target.
                if (name.indexOf("Copy") > -1) {
                    myIsCopy = true;
                }
                if (name.indexOf("isVendorSpecific") > -1) {
                    // The last matching property wins, and any value other than "true" (ignoring
                    // case) clears the flag.
                    myVendor = Boolean.parseBoolean(value);
                }
            }
        }
    }

    /**
     * Gets all product properties.
     * 
     * @return Map containing properties
     */
    public Map<String, String> getProperties() {
        return myProperties;
    }

    /**
     * Boolean if instance.
     * 
     * @return boolean if product MO is instance
     */
    public boolean isInstance() {
        return myIsInstance;
    }

    /**
     * Checks if MO assigned to this product data should be copied.
     * 
     * @return boolean if product MO can be copied
     */
    public boolean isCopyTarget() {
        return myIsCopy;
    }

    /**
     * Checks if MO assigned to this product data contains vendor specific or not.
     * 
     * @return boolean if product MO is created by vendor specific or not.
     */
    public boolean isVendorSpecific() {
        return this.myVendor;
    }

    /**
     * Searches value from map with short keyPhrase.
     * 
     * @param keyPhrase
     *            Phrase in the wanted key.
     * @return Value assigned to key which contained the keyPhrase.
     */
    public String getValueWithKeyPhrase(String keyPhrase) {
        // HashMap iteration order is unspecified, so when several keys contain the phrase, which
        // value comes back is not fixed.
        for (String key : myProperties.keySet()) {
            if (key.indexOf(keyPhrase) > -1) {
                return myProperties.get(key);
            }
        }
        return null;
    }

    /**
     * Gets product name.
     * 
     * @return String name of product
     */
    public String getName() {
        return myName;
    }
}
