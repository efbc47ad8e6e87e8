/*
 * Base for constraint elements built from an XML DOM node and checked later through the
 * Validatable validate method. The constructor records the parent RamlNode and the node name,
 * reads one shared attribute into value, and loads localized messages for the concrete runtime
 * class. Subclasses format those messages into validation text and append the source suffix that
 * getLocation supplies.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.Validatable;
import com.nokia.em.poseidon.frameworks.raml.MetadataText;

import java.io.Serializable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public abstract class MetadataElement implements Validatable, Serializable
{
    /**
     * Raw text of the shared attribute, null when the node lacks it; each subclass gives it its
     * own meaning, such as a count or a regular expression.
     */
    protected String value;

    protected String nodeName;

    protected RamlNode parent;

    /**
     * Transient, so it is left out of serialization; the constructor loads it.
     */
    protected transient ResourceNode messages;

    /**
     * Constructor.
     * 
     * @param node
     *            XML DOM node
     * @param parent
     *            Parent element
     */
    public MetadataElement(Node node, RamlNode parent)
    {

        this.parent = parent;
        this.nodeName = node.getNodeName();
        // This runs inside the superclass constructor, before any subclass constructor body, so
        // subclass constructors can already rely on value being set.
        this.value = getAttribute(node.getAttributes(), attributeKey);
        // getClass() returns the concrete subclass, so each constraint type gets its own resources
        // rather than this base class's.
        messages = I18nManager.getInstance().getResources(getClass());
    }

    protected String getAttribute(NamedNodeMap attributes, String key)
    {

        // A missing attribute gives null rather than text, which is how subclasses tell an absent
        // bound from a present one.
        Node node = attributes.getNamedItem(key);
        return node == null ? null : node.getNodeValue();
    }

    protected String getLocation()
    {

        // Both the parent and its source must exist; otherwise the suffix is empty, so callers can
        // append it unconditionally.
        if (parent != null && parent.getParentSource() != null)
        {
            return MetadataText.describeSpec(parent.getParentSource());
        }
        return "";
    }

    public RamlNode getParent()
    {

        return parent;
    }

    private static final String attributeKey;

    // Decodes the obfuscated string constant.
    static
    {

        char chars[] = "".toCharArray();
        int index = 0;
        do
        {
            // The same five-position XOR cycle as in the subclasses, with its own keys.
            int key;
            switch (index % 5)
            {
            case 0:
                key = 60;
                break;
            case 1:
                key = 29;
                break;
            case 2:
                key = 19;
                break;
            case 3:
                key = 14;
                break;
            default:
                key = 17;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        attributeKey = new String(chars).intern();
    }

}
