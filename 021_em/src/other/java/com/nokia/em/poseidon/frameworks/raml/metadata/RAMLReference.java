package com.nokia.em.poseidon.frameworks.raml.metadata;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Class implementation for RAML reference metadata.
 */
public class RAMLReference {

    private String myType;
    private String myText;
    private String myAccess;

    /**
     * Constructor.
     * 
     * @param node
     *            Node pointing to reference metadata
     */
    public RAMLReference(Node node) {
        readAttributes(node);
    }

    /**
     * Reads reference attributes.
     * 
     * @param node
     *            Node pointing to attribute
     */
    private void readAttributes(Node node) {
        NamedNodeMap attrs = node.getAttributes();

        // All three attributes are required; a missing one makes getNamedItem return null and the
        // constructor throw.
        myType = attrs.getNamedItem("type")
                      .getNodeValue();
        myText = attrs.getNamedItem("text")
                      .getNodeValue();
        myAccess = attrs.getNamedItem("access")
                        .getNodeValue();
    }

    /**
     * Checks if reference access is public.
     * 
     * @return boolean depending if the access is public
     */
    public boolean isPublic() {
        // Case-sensitive; "Public" is not treated as public.
        return myAccess.equals("public");
    }

    /**
     * Gets reference type.
     * 
     * @return String that refers to type
     */
    public String getType() {
        return myType;
    }

    /**
     * Gets reference text.
     * 
     * @return String that refers to text
     */
    public String getText() {
        return myText;
    }

    /**
     * Gets reference access.
     * 
     * @return String that refers to access
     */
    public String getAccess() {
        return myAccess;
    }

    /**
     * Puts reference into String form.
     * 
     * @return Reference in String form
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Reference type: ").append(myType).append(" access: ")
                .append(myAccess).append(" text:").append(myText);
        return sb.toString();
    }
}
