/*
 * Collects the "name" attributes of the "function" child elements under one XML node as a list of
 * strings. It can write them back as a relatedFunctions element with one function tag per name.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RAMLRelatedFunctions implements Serializable {
    private static final long serialVersionUID = 2534665842964714032L;
    
    private List<String> myRelatedFunctions = new ArrayList<String>();
    
    /**
     * Only direct children named "function" count, and one without a "name" attribute is skipped.
     * Names are appended in document order, so calling this again adds to the list.
     */
    public void readRelatedFunctions(Node relatedFunctions) {
        NodeList childNodes = relatedFunctions.getChildNodes();
        Node childNode = null;
        
        for(int i = 0; i < childNodes.getLength(); i++) {
            childNode = childNodes.item(i);
            if(childNode.getNodeName().equals("function")) {
                NamedNodeMap attributes = childNode.getAttributes();
                Node func = attributes.getNamedItem("name");
                if (func != null) {
                    myRelatedFunctions.add(func.getNodeValue());
                }
            }
        }
    }
    
    /**
     * Returns the field itself, so changes made by the caller change this object.
     */
    public List<String> getFunctions(){
        return myRelatedFunctions;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Related functions description: ");
        sb.append(myRelatedFunctions);
        return sb.toString();
    }
    
    /**
     * Names are written in list order; an empty list gives only the wrapper tags.
     */
    public String toXmlString() {
        StringBuilder tagData = new StringBuilder();
        tagData.append("<relatedFunctions>");
        tagData.append("\n");
        for(String name : myRelatedFunctions) {
            tagData.append("<function ");
            tagData.append("name=\"");
            tagData.append(name);
            tagData.append("\"/>");
            tagData.append("\n");
        }
        tagData.append("</relatedFunctions>");
        tagData.append("\n");
        return tagData.toString();
    }
    
}
