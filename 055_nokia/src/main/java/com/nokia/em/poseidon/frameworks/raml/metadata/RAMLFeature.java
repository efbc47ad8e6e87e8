/*
 * Reads a feature's name and type from a DOM node and writes them back as a feature element, with
 * type before name.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RAMLFeature implements Serializable {
    private static final long serialVersionUID = 1808818885925669499L;

    public RAMLFeature(final Node featureNode) {
        readAttributes(featureNode);
    }
    
    /**
     * Both attributes are required: getNamedItem returns null for a missing one, and the call on
     * it then throws NullPointerException.
     */
    private void readAttributes(final Node featureNode) {
        final NamedNodeMap attributes = featureNode.getAttributes();
        myName = attributes.getNamedItem("name").getNodeValue();
        myType = attributes.getNamedItem("type").getNodeValue();
    }
    
    /**
     * Exact, case-sensitive match, so a type of "Standard" does not count.
     */
    public boolean isStandard() {
        return myType.equals("standard");
    }
    
    public String getType() {
        return myType;
    }
    
    public String getName() {
        return myName;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Feature name: ");
        sb.append(myName);
        sb.append(" type: ");
        sb.append(myType);
        return sb.toString();
    }
    
    public String toXmlString() {
        StringBuilder tagData = new StringBuilder();
        tagData.append("<feature");
        tagData.append(" type=\"");
        tagData.append(myType);
        tagData.append("\" name=\"");
        tagData.append(myName);
        tagData.append("\"");        
        tagData.append("/>");
        tagData.append("\n");
        
        return tagData.toString();
    }
    
    /**
     * Set once in the constructor; there are no setters.
     */
    private String myName;
    private String myType;
}
