package com.nokia.em.poseidon.services.cl;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helpers for reading the XML messages exchanged between the launcher and a manager.
 */
public final class CLCommunicationUtils {

    private CLCommunicationUtils() {
    }

    /**
     * Gets the trimmed text of the first child element with the given name (case ignored).
     * @param parent node whose children are searched
     * @param name name of the child element
     * @return the child's text, or "" when no such child holds text
     */
    public static String getNodeValue(Node parent, String name) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Children without content are skipped, so an empty first match lets a later one with
            // the same name win.
            if (child.getNodeName().equalsIgnoreCase(name) && child.hasChildNodes()) {
                return child.getFirstChild().getNodeValue().trim();
            }
        }
        // An empty string, not null, when nothing is found.
        return "";
    }
}
