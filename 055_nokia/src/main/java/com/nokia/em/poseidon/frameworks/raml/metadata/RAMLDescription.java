/*
 * Holds a description as an ordered list of paragraph strings, taken either from one given string
 * or from the para children of a DOM node. getDescription joins the paragraphs, and toXmlString
 * writes them back as description and para elements.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RAMLDescription implements Serializable {
    private static final long serialVersionUID = -8685195681429831398L;

    public RAMLDescription(final String description) {
        myDescriptionParagraphs.add(description);
    }
    
    public RAMLDescription(final Node descriptionNode) {
        readDescription(descriptionNode);
    }
    
    /**
     * Public and appending: each call adds the para children of the given node after any
     * paragraphs already held. Only the first child node of each para is read, and an empty para
     * adds an empty string so that paragraph positions are kept.
     */
    public void readDescription(final Node descriptionNode) {
        NodeList childNodes = descriptionNode.getChildNodes();
        Node childNode = null;
        for(int i=0; i<childNodes.getLength(); i++) {
           childNode = childNodes.item(i);
           if(childNode.getNodeName().equals("para")) {
               Node node = childNode.getFirstChild();
               if(node != null) {
                   myDescriptionParagraphs.add(node.getNodeValue());
               } else {
                   myDescriptionParagraphs.add("");
               }
           }
        }    
    }
    
    public List<String> getDescriptionParagraphs() {
        return myDescriptionParagraphs;
    }
    
    public String getDescription() {
        return getDescription(" ");
    }

    /**
     * The separator goes only between paragraphs: ["a", "b"] with ", " gives "a, b". One paragraph
     * gets no separator, and no paragraphs give an empty string.
     */
    public String getDescription(final String separator) {
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<myDescriptionParagraphs.size(); i++) {
            sb.append(myDescriptionParagraphs.get(i));
            if(i<myDescriptionParagraphs.size()-1) {
                 sb.append(separator);
             }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return new StringBuilder().append("Description: ").append(getDescription()).toString();
    }
    
    /**
     * Each paragraph goes on its own line inside para tags, and the closing tag is followed by a
     * newline.
     */
    public String toXmlString() {
        final StringBuilder tagData = new StringBuilder();
        tagData.append("<description>");      
        tagData.append("\n");
        for(String para : myDescriptionParagraphs) {
            tagData.append("<para>");
            tagData.append(para);
            tagData.append("</para>");
            tagData.append("\n");
        }  
        tagData.append("</description>");
        tagData.append("\n");
        return tagData.toString();
    }
    
    private List<String> myDescriptionParagraphs = new ArrayList<String>();

}
