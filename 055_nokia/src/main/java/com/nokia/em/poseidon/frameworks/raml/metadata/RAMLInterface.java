/*
 * Reads an interface between a source and a target from a DOM node, along with whether the link
 * runs both ways, and writes it back as an interface element. Parsing and writing spell the flag
 * differently, but the parser accepts both spellings, so the flag written by toXmlString reads
 * back to the same value.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RAMLInterface implements Serializable {
    private static final long serialVersionUID = 7770990017302497600L;

    public RAMLInterface(final Node interfaceNode) {
        readAttributes(interfaceNode);
    }
    
    /**
     * Source and target are required: for a missing one, getNamedItem returns null and the next
     * call throws NullPointerException. Any bidirectional text other than true or yes in any case,
     * e.g. "no" or "1", gives false.
     */
    private void readAttributes(final Node interfaceNode) {
        final NamedNodeMap attributes = interfaceNode.getAttributes();
        mySource = attributes.getNamedItem("source").getNodeValue();
        myTarget = attributes.getNamedItem("target").getNodeValue();
        final Node bidirect = attributes.getNamedItem("bidirectional");
        // Defaults to true when the attribute is absent. Accepts "true" as well as
        // the "yes" that toXmlString writes.
        myIsBidirectional = bidirect == null ? true : Boolean.parseBoolean(bidirect.getNodeValue())
                || "yes".equalsIgnoreCase(bidirect.getNodeValue());
    }
    
    public String getSource() {
        return mySource;
    }
    
    public String getTarget() {
        return myTarget;
    }
    
    public boolean isBidirectional() {
        return myIsBidirectional;
    }
    
    
    /**
     * Prints the flag as true or false, unlike the yes or no used in the XML.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Interface source: ");
        sb.append(mySource);
        sb.append(" target: ");
        sb.append(myTarget);
        sb.append(" is bidirectional:");
        sb.append(myIsBidirectional);
        return sb.toString();
    }
    
    public String toXmlString() {
        StringBuilder tagData = new StringBuilder();
        tagData.append("<interface");
        tagData.append(" source=\"");
        tagData.append(mySource);
        tagData.append("\" target=\"");
        tagData.append(myTarget);
        tagData.append("\" bidirectional=\"");
        // Written as "yes"/"no"; the parser accepts these as well as "true"/"false".
        tagData.append(myIsBidirectional ? "yes" : "no");
        tagData.append("\"");        
        tagData.append("/>");
        tagData.append("\n");
        
        return tagData.toString();
    }
    
    private String mySource;
    private String myTarget;
    private boolean myIsBidirectional;
}
