/*
 * Holds description text either given directly or collected from a DOM element. The collected text
 * joins the first child value of each direct "para" child, with no separator between paragraphs.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RAMLDescription {
    private String myDescription;

    /**
     * Constructor
     */
    public RAMLDescription(String description) {
        myDescription = description;
    }

    /**
     * Constructor
     */
    public RAMLDescription(Node descriptionElement) {
        readDescription(descriptionElement);
    }

    /**
     * Read description data from description node
     *
     * @param descriptionElement
     *                description node
     */
    public void readDescription(Node descriptionElement) {
        StringBuilder stringBuilder = new StringBuilder();
        NodeList nl = descriptionElement.getChildNodes();
        Node subSubNode = null;
        // Only the first child of each para is read, so paragraphs "Ab" and "Cd" give "AbCd", and
        // a para with no children adds nothing.
        for (int i = 0; i < nl.getLength(); ++i) {
            Node subNode = nl.item(i);
            if ((subNode.getNodeName().equals("para"))) {
                subSubNode = subNode.getFirstChild();
                if (subSubNode != null) {
                    stringBuilder.append(subSubNode.getNodeValue());
                }
            }
        }
        myDescription = stringBuilder.toString();
    }

    /**
     * Gets description
     */
    public String getDescription() {
        return myDescription;
    }

    @Override
    public String toString() {
        return "Description: " + myDescription;
    }
}
