package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.io.Serializable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A text element in RAMLMetaAttribute for reference information.
 * 
 * {@code
 * <reference type="YEP" text="Some information" access="MO" />
 * }
 */
public class RAMLReference implements Serializable {

    private static final long serialVersionUID = -6011784006438789001L;

    /**
     * Reference type.
     */
    private String myType;

    /**
     * Textual description of the reference.
     */
    private String myText;

    /**
     * Access right of the reference, e.g. public.
     */
    private String myAccess;

    /**
     * Creates a reference object of the given Node and read its attributes.
     *
     * @param referenceNode (Node) The reference({@link Node}) to be parsed.
     */
    public RAMLReference(Node referenceNode) {
        // Reading the attributes from the given reference node.
        readAttributes(referenceNode);

    }

    /**
     * Reading the attributes of the reference Node (type, text and access).
     * 
     * @param referenceNode (Node) The reference({@link Node}) to be parsed.
     */
    private void readAttributes(Node referenceNode) {
        // Fetching the attributes of the referenceNode(RAML)
        NamedNodeMap attributes = referenceNode.getAttributes();
        // Storing the attributes separately for further use.
        myType = attributes.getNamedItem("type").getNodeValue();
        // All three attributes are required; a missing one throws NullPointerException during
        // construction.
        myText = attributes.getNamedItem("text").getNodeValue();
        myAccess = attributes.getNamedItem("access").getNodeValue();
    }

    /**
     * Is referenced item public.
     *
     * @return (Boolean) Is referenced item public.
     */
    public boolean isPublic() {
        // The match is exact and case-sensitive, so "Public" does not count.
        return myAccess.equals("public");
    }

    /**
     * Returns referenced type.
     *
     * @return (String) Referenced type.
     */
    public String getType() {
        return myType;
    }

    /**
     * Returns text of the referenced item.
     *
     * @return (String) Text of referred item.
     */
    public String getText() {
        return myText;
    }

    /**
     * Returns reference access level: public,MO...
     * 
     * @return (String) Reference access.
     */
    public String getAccess() {
        return myAccess;
    }

    /**
     * Converts the values of the given reference to a human-readable form.
     *
     * @return (String) myType, myAccess and myText values of the given reference.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Reference type: ");
        sb.append(myType);
        sb.append(" access: ");
        sb.append(myAccess);
        sb.append(" text:");
        sb.append(myText);

        return sb.toString();
    }

    /**
     * RAML reference in XML data format.
     *
     * @return (String) XML data format(with newline) of the reference's type, text and access. 
     */
    public String toXmlString() {
        StringBuilder tagData = new StringBuilder();
        tagData.append("<reference");
        tagData.append(" type=\"");
        // The values are escaped so that quotes and markup characters keep the XML well formed.
        tagData.append(XmlUtils.encode(myType));
        tagData.append("\" text=\"");
        tagData.append(XmlUtils.encode(myText));
        tagData.append("\" access=\"");
        tagData.append(XmlUtils.encode(myAccess));
        tagData.append("\"");
        tagData.append("/>");
        tagData.append("\n");

        return tagData.toString();
    }

}
