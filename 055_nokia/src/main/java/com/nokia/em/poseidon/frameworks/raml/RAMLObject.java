/*
 * Keeps string attributes in a hash map, with a separate key list that records the order in which
 * they were first set, plus a separate map of untyped properties. Setters maintain both attribute
 * structures together, and toString and toXmlString walk the keys in that first-set order.
 */
package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is base class for all other RAML classes, providing the attribute
 * management methods.
 */
public class RAMLObject implements Serializable {

    private static final long serialVersionUID = 1821830406426679924L;
    private Map<String, String> myAttributes;
    /**
     * Holds each attribute name once, in first-insertion order; it must stay in step with
     * myAttributes.
     */
    private ArrayList<String> myAttributeKeys;
    private Map<String, Object> myProperties;

    protected RAMLObject() {
        myAttributes = new HashMap<String, String>();
        myAttributeKeys = new ArrayList<String>();
        myProperties = new HashMap<String, Object>();
    }

    public String getAttribute(String name) {
        return myAttributes.get(name);
    }

    public void setAttribute(String name, String value) {
        // A null or empty name is ignored without an error.
        if (name != null && !"".equals(name)) {
            // A key is appended only on its first set, so overwriting a value keeps its original
            // position and never duplicates the key.
            if (!myAttributes.containsKey(name)) {
                myAttributeKeys.add(name);
            }
            myAttributes.put(name, value);
        }
    }

    public void destroy() {
        myAttributes.clear();
        myAttributes = null;
        myAttributeKeys.clear();
        // After destroy, no attribute method may be called, because both collections are null.
        myAttributeKeys = null;
    }

    protected void clear() {
        myAttributes.clear();
        myAttributeKeys.clear();
    }

    public List<String> getAttributeKeys() {
        // Returns a copy, so callers can iterate or modify it without changing the stored order.
        return (ArrayList<String>) myAttributeKeys.clone();
    }

    public void removeAttribute(String name) {
        myAttributes.remove(name);
        // Keys are unique, so removing the first match removes the key entirely.
        myAttributeKeys.remove(name);
    }

    public void setProperty(String key, Object value) {
        myProperties.put(key, value);
    }

    public Object getProperty(String key) {
        return myProperties.get(key);
    }

    /**
     * Calculates the hierachical depth from dist name as string. The depth is
     * the number of slashes in the name, e.g.<br> / = depth 1 <br> /a = depth 1
     * <br> /a/b = depth 2 <br> a = depth 0 <br><br>
     * 
     * An empty string has depth 0
     * 
     * @param distName distinguished name as string
     * @return depth
     */
    protected int getHierarchyDepth(final String distName) {

        int depth = 0;
        int dividerIndex = 0;
        if (distName.contains("/")) {

            depth++;
            dividerIndex = distName.indexOf("/");

            // Each call counts one slash and recurses on the text after it. For "/a/b", the result
            // is 1 + 1 + 0 = 2.
            depth += getHierarchyDepth(distName.substring(dividerIndex + 1));

            return depth;
        }
        return depth;
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();

        Iterator<String> iter = getAttributeKeys().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            builder.append("  Attribute: " + key + " Value: " + getAttribute(key) + "\n");
        }

        return builder.toString();
    }

    public String toXmlString() {
        final StringBuilder ramlObjectData = new StringBuilder();

        Iterator<String> iter = getAttributeKeys().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            //append attribute =" value "
            ramlObjectData.append(" " + XmlUtils.encode(key) + "=\"" + XmlUtils.encode(getAttribute(key)) + "\"");
        }
        // Each attribute starts with a space, so the result can follow an element name inside a
        // start tag. With no attributes, the result is empty.
        return ramlObjectData.toString();
    }
}
