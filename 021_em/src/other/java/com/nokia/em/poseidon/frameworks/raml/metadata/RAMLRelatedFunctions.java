package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class implementation for RAML related functions metadata.
 */
public class RAMLRelatedFunctions {

    private List<String> myRelatedFunctions = new ArrayList<>();

    /**
     * Reads related functions.
     * 
     * @param node
     *            Node pointing to related functions
     */
    public void readRelatedFunctions(Node node) {
        NodeList child = node.getChildNodes();
        Node nameAttribute = null;
        for (int i = 0; i < child.getLength(); i++) {
            Node item = child.item(i);
            if (item.getNodeName().equals("function")) {
                NamedNodeMap attrs = item.getAttributes();
                // Function elements without a name attribute are skipped rather than failing.
                nameAttribute = attrs.getNamedItem("name");
                if (nameAttribute != null) {
                    String attribute = nameAttribute.getNodeValue();
                    myRelatedFunctions.add(attribute);
                }
            }
        }
    }

    /**
     * Gets all related functions.
     * 
     * @return List containing all functions
     */
    public List<String> getFunctions() {
        // Returns the live list, so callers' changes affect this object.
        return myRelatedFunctions;
    }

    /**
     * Gets String containing all related functions.
     * 
     * @return String containing info
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Related functions description: ");
        sb.append(myRelatedFunctions);
        return sb.toString();
    }
}
