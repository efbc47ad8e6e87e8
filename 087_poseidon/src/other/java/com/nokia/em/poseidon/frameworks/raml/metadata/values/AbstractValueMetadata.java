/*
 * Base for value metadata built from a DOM element: the constructor stores the owner and name,
 * calls the subclass's initialize hook, then walks the element's direct children and passes each
 * one to one of three abstract handlers chosen by the child's node name. Attributes that
 * subclasses collect live in a per-instance string map. During validation the value is checked
 * through a regex condition obtained from the owner's owner, unless isEmptyAllowed accepts an
 * empty or reference-backed value for the node's category. The static loopGuard flag is shared by
 * every instance and also read by RangeValueValidator; it decides whether name and attribute
 * children also reach handleOtherNode.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlVisitor;
import com.nokia.em.poseidon.frameworks.raml.ReferenceNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.Description;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractValueMetadata implements ValueMetadata, Serializable {

    private static final long serialVersionUID = -4144883409477739749L;

    public static final String TEXT = decode("");

    private RamlNode owner;
    private Map<String, String> attributes;
    private String name;
    /**
     * Defaults to false, which keeps each name or attributes child out of handleOtherNode; setting
     * it changes parsing and range validation for every instance at once.
     */
    public static boolean loopGuard;

    /**
     * Read by position: entries 0 and 1 are child node names, 2 and 3 are node categories checked
     * in isEmptyAllowed, and 4 is the description child name.
     */
    private static final String strings[] = { decode(""), decode(""), decode(""), decode(""), decode("") };

    public AbstractValueMetadata(final Node node, String name, RamlNode owner) {
        super();
        this.owner = owner;
        attributes = new HashMap<String, String>();
        this.name = name;
        // Both calls run inside the superclass constructor, so subclass field initializers have
        // not run yet when initialize and the handlers execute.
        initialize();
        parseChildren(node);
    }

    // Restores a string stored XOR-masked with a five-step key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 49;
                    break;
                case 2:
                    mask = 32;
                    break;
                case 3:
                    mask = 89;
                    break;
                default:
                    mask = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    public void putAttribute(String key, String value) {
        // A repeated key replaces the earlier value.
        attributes.put(key, value);
    }

    public String getAttribute(String key) {
        return attributes.get(key);
    }

    @Override
    public ValueMetadata.Kind getKind() {
        return ValueMetadata.Kind.SIMPLE;
    }

    private void parseChildren(final Node node) {
        final NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String name = child.getNodeName();

            if (name.equals(strings[0])) {
                handleNameNode(child);
                // With loopGuard set, the same child falls through and is also passed to
                // handleOtherNode.
                if (!loopGuard) {
                    continue;
                }
            }

            if (name.equals(strings[1])) {
                // An attributes child with no attributes is skipped entirely, whatever loopGuard
                // holds.
                if (!child.hasAttributes()) {
                    continue;
                }
                handleAttributesNode(child);
                if (!loopGuard) {
                    continue;
                }
            }

            handleOtherNode(child);
        }
    }

    protected abstract void initialize();
    protected abstract void handleOtherNode(final Node node);
    protected abstract void handleNameNode(final Node node);
    protected abstract void handleAttributesNode(final Node node);

    public abstract boolean isOptional();
    public abstract <T> T getDefaultValue();
    public abstract <T> List<Entry<T>> getAllowedValues();
    public abstract String getLabel();

    protected Description readChildElement(Node node) {
        Description d = null;
        final NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String childName = child.getNodeName();
            // No break, so if several description children exist the last one wins; null is
            // returned when there are none.
            if (childName.equals(strings[4])) {
                d = new Description(child);
            }
        }
        return d;
    }

    @Override
    public void validate(RamlVisitor visitor, Object arg0, Object arg1) {
        if (!isEmptyAllowed(arg0, arg1)) {
            // The regex condition is built from this metadata's name and receives the same visitor
            // and arguments.
            owner.getOwner().matchesRegex(name).validate(visitor, arg0, arg1);
        }
    }

    public boolean isEmptyAllowed(Object arg0, Object arg1) {
        // arg0 must be a RamlNode, or the cast throws ClassCastException.
        RamlNode node = (RamlNode)arg0;
        if (arg1 instanceof Property) {
            Property property = (Property)arg1;
            if (strings[2].equals(node.getCategory())) {
                // Only an exactly empty string qualifies; a blank value such as a single space
                // does not.
                if (property.getValue() != null && "".equals(property.getValue())) {
                    return true;
                }
            }
        } else if (arg1 instanceof ReferenceNode) {
            ReferenceNode referenceNode = (ReferenceNode)arg1;
            if (strings[3].equals(node.getCategory())) {
                // A reference node counts as filled when its child list exists and holds at least
                // one element.
                if (referenceNode.getChildren() != null && referenceNode.getChildren().size() != 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
