package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Contains information of product data element in RAMLMetaAttribute.
 * 
 * <pre>
 * {@code
 * <!-- Product with product specific properties. -->
 * <productData name="abc">
 * ...
 *   <property name="idCopy" value="0"/>
 * ...
 * </productData>
 * }
 * </pre>
 */
public class RAMLProductData implements Serializable {

    /**
     * Version number for serialization.
     */
    private static final long serialVersionUID = 8367969779093761492L;

    /**
     * Hashing of properties for fast access.
     */
    private Map<String, String> myProperties = new HashMap<String, String>();

    /**
     * True when a property value contains "$instance".
     */
    private boolean myIsInstance = false;

    /**
     * True when a property name contains "Copy".
     */
    private boolean myIsCopy = false;

    /**
     * Is instance a vendor specific
     */
    private boolean myVendor = false;

    /**
     * product data name
     */
    private String myName;

    /**
     * Is property value is printable string
     */
    private boolean myPrintableString = false;

    /**
     * Creates productData object and reads the attributes and its properties.
     *
     * @param productNode (Node) The productData({@link Node}) to be parsed.
     */
    public RAMLProductData(Node productNode) {
        readAttributes(productNode);
        readProperties(productNode);
    }

    /**
     * Reads the attributes of the given productData Node.
     *
     * @param referenceNode (Node) The productData({@link Node}) to be parsed.
     */
    private void readAttributes(Node referenceNode) {
        // Fetch the attributes of the referenceNode(RAML)
        NamedNodeMap attributes = referenceNode.getAttributes();
        myName = readAttribute(attributes, "name");
    }

    /**
     * Reads the value of the attribute with the given name from the given NamedNodeMap.
     *
     * @param attributes (NamedNodeMap) The specified NamedNodeMap value to be checked from.
     * @param name (String) Name of the attribute to be checked with the attributes.
     * @return (String) Value of the attribute, or null if not found.
     */
    private String readAttribute(NamedNodeMap attributes, String name) {
        Node attr = attributes.getNamedItem(name);
        return (attr == null) ? null : attr.getNodeValue();
    }

    /**
     * Reads 'property' elements under the given parameter.
     * 
     * @param productNode The productData {@link Node} to be parsed.
     */
    public void readProperties(Node productNode) {
        NodeList childNodes = productNode.getChildNodes();
        Node childNode = null;
        for (int i = 0; i < childNodes.getLength(); ++i) {
            childNode = childNodes.item(i);
            /**
             * Fetch the property elements under the given parameter
             * in order to get value for the property.
             */
            if (childNode.getNodeName().equals("property")) {
                // Fetch the name and value attributes from the property nodes
                NamedNodeMap attributes = childNode.getAttributes();
                // Both attributes are required; a property missing either one throws
                // NullPointerException. A repeated name overwrites the earlier value.
                String name = attributes.getNamedItem("name").getNodeValue();
                String value = attributes.getNamedItem("value").getNodeValue();
                // Storing the name and the value of the property in the
                // Map<key,value>("myProperties") using put method.
                myProperties.put(name, value);
                /**
                 * Check the property whether it is instance or not.
                 */
                if (value.toLowerCase().indexOf("$instance") > -1) {
                    myIsInstance = true;
                }
                // This is a case-sensitive substring match: "idCopy" matches but "idcopy" does
                // not. The flag never resets once set.
                if (name.indexOf("Copy") > -1) {
                    myIsCopy = true;
                }
                // Every matching property overwrites the flag, so the last one in document order
                // wins; a value other than "true" (ignoring case) gives false.
                if (name.indexOf("isVendorSpecific") > -1) {
                    // If property is vendor specific then set
                    // myVendor variable
                    myVendor = Boolean.parseBoolean(value);
                }
                /**
                 * If printableString has property name then set
                 * myPrintableString variable
                 */
                if (name.indexOf("isPrintableString") > -1) {
                    myPrintableString = Boolean.parseBoolean(value);
                }
            }

        }
    }

    /**
     * Returns "myProperties".
     * @return (Map) my properties.
     */
    public Map<String, String> getProperties() {
        return myProperties;
    }

    /**
     * Returns the "myIsInstance".
     * @return (Boolean) my isInstance.
     */
    public boolean isInstance() {
        return myIsInstance;
    }

    /**
     * Returns the "myIsCopy".
     * @return (Boolean) my isCopy.
     */
    public boolean isCopyTarget() {
        return myIsCopy;
    }

    /**
     * Returns the "myVendor".
     * @return (Boolean) my vendor.
     */
    public boolean isVendorSpecific() {
        return myVendor;
    }

    /**
     * Returns the "myPrintableString".
     * @return (Boolean) Is printable string.
     */
    public boolean isPrintableString() {
        return myPrintableString;
    }

    /**
     * Returns the "myProperties" map value for the specified key phrase.
     * @param keyPhrase (String) The key name.
     *
     * @return (String) terms Value of the key phrase.
     */
    public String getValueWithKeyPhrase(String keyPhrase) {
        for (String key : myProperties.keySet()) {
            // This is a substring match over a HashMap, so if several keys contain the phrase,
            // which one is returned is not defined.
            if (key.indexOf(keyPhrase) > -1) {
                // If specified key phrase matches with the property key
                return myProperties.get(key);
            }
        }
        // If specified key phrase does not match with the property key
        return null;
    }

    /**
     * Returns attribute value of "name".
     * @return String: name
     */
    public String getName() {
        return myName;
    }

    /**
     * RAML productData in XML data format.
     *
     * @return (String) XML data format (with newline) of the property's values and name.
     */
    public String toXmlString() {
        StringBuilder tagData = new StringBuilder();
        tagData.append("<productData");
        tagData.append(" name=\"");
        tagData.append(getName());
        tagData.append("\">");
        tagData.append("\n");
        // property
        Iterator<String> iter = myProperties.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            tagData.append("<property name=\"");
            tagData.append(key);
            tagData.append("\" value=\"");
            tagData.append(myProperties.get(key));
            tagData.append("\"/>");
            tagData.append("\n");
        }
        tagData.append("</productData>");
        tagData.append("\n");

        return tagData.toString();
    }
}
