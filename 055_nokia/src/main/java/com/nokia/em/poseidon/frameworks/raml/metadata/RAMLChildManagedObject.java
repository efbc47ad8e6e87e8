/*
 * Describes a child managed object in RAML metadata as a map of the DOM node's attributes. The map
 * is filled once at construction and can be edited through setAttribute. Class name and maxOccurs
 * are read from that map on demand, and toXmlString writes those two back as a childManagedObject
 * element.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RAMLChildManagedObject implements Serializable {
    
    private static final long serialVersionUID = 3899669674178838317L;

    public RAMLChildManagedObject(final Node childManagedObject) {
        readProperties(childManagedObject);        
    }
    
    /**
     * Copies every attribute as a name-to-text entry; a later setAttribute with the same key
     * replaces it.
     */
    private void readProperties(final Node childManagedObject) {
        NamedNodeMap attributes = childManagedObject.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            myAttributes.put(attribute.getNodeName(), attribute.getNodeValue());
        }
    }
    
    public String getClassName() {
        return myAttributes.get("class");
    }
    
    /**
     * Returns -1 when maxOccurs is absent; text that is not an integer makes parseInt throw
     * NumberFormatException.
     */
    public int getMaxOccurs() {
        String maxOccurs = myAttributes.get("maxOccurs");
        return maxOccurs == null ? -1 : Integer.parseInt(maxOccurs);
    }
    
    public String getAttribute(final String key) {
        return myAttributes.get(key);
    }

    public void setAttribute(final String key, final String value) {
        myAttributes.put(key, value);
    }
    
    /**
     * True for any maxOccurs other than -1, so maxOccurs="-1" reads the same as an absent
     * attribute.
     */
    public boolean hasMaxOccurance() {
        if(getMaxOccurs() != -1){
            return true;
        }
        return false;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Child managed object class: ");
        sb.append(getClassName());
        sb.append(" max occurs:");
        sb.append(getMaxOccurs());
        return sb.toString();
    }
    
    /**
     * Only class and maxOccurs are written, so other stored attributes are dropped, and an absent
     * maxOccurs comes out as "-1".
     */
    public String toXmlString() {
        StringBuilder tagData = new StringBuilder();
        tagData.append("<childManagedObject");
        tagData.append(" class=\"");
        tagData.append(getClassName());
        tagData.append("\" maxOccurs=\"");
        tagData.append(getMaxOccurs());
        tagData.append("\"");        
        tagData.append("/>");
        tagData.append("\n");
        
        return tagData.toString();
    }
    
    private Map<String, String> myAttributes = new HashMap<String, String>();

}
