/*
 * Reads and writes named string properties on RAML nodes and property containers, and finds a
 * node's top parent or a document's root node. Both setValue variants update an existing property
 * in place or build a new one bound to a node; they differ in where a new property is attached.
 * The static mode counter is read by both setters and advanced by the node variant.
 */
package com.nokia.em.bts.coreasset.application.raml.util;

import com.nokia.em.bts.coreasset.application.tools.ToolBase;
import com.nokia.em.poseidon.frameworks.raml.RamlElement2;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlContainer;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlProperty;

public class RamlUtils {

    public static final String NAME = decode("");
    /**
     * Read at the start of each setValue and raised by one in the node variant whenever
     * ToolBase.flagCount is nonzero.
     */
    public static int mode;
    private static final String ROOT_NODE_PATH = decode("");

    /* Reverses the XOR encoding of the string constants */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        int index = 0;
        do {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public static String getValue(final RamlNode node, final String key) {
        final RamlProperty p = node.getProperty(key);

        // A missing key gives null rather than an exception.
        return p != null ? p.getValue() : null;
    }

    public static String getValue(final RamlContainer container, final String key) {
        final RamlProperty p = container.getProperty(key);

        return p == null ? null : p.getValue();
    }

    public static void setValue(final RamlNode node, final String key, final String value) {
        final int currentMode = mode;

        final RamlProperty p = node.getProperty(key);

        // A new property is bound to this node and attached through addProperty.
        if (p == null) {
            final RamlProperty newProperty = new RamlProperty(key, value);
            newProperty.setNode(node);
            addProperty(node, newProperty);

            if (currentMode != 0)
                newProperty.setValue(value);
        } else {
            p.setValue(value);
        }

        if (ToolBase.flagCount != 0) {
            mode = currentMode + 1;
        }
    }

    public static void setValue(final RamlContainer container, final String key, final String value) {
        final int currentMode = mode;

        RamlProperty p = container.getProperty(key);

        if (p == null) {

            final RamlProperty newProperty = new RamlProperty(key, value);
            // Bound to the container owner's node but not added to that node; it reaches only the
            // container, below.
            newProperty.setNode(container.getOwner().getNode());

            if (currentMode != 0) {
                ToolBase.flagCount++;
                newProperty.setValue(value);
            }

            p = newProperty;
        } else {
            p.setValue(value);
        }

        // Runs for existing properties too, so one already present is added to the container
        // again.
        container.addProperty(p);
    }

    protected static void addProperty(final RamlNode node, final RamlProperty p) {
        node.addProperty(p);
    }

    public static RamlNode getTopParent(final RamlNode n) {
        // Climbs one parent per recursive call until it reaches a node without a parent.
        if (n.getParent() != null) {
            return getTopParent(n.getParent());
        } else {
            return n;
        }
    }

    public static RamlNode getRootFrom(final RamlDocument runtime) {
        // Takes the first document element, casts it to RamlElement2, then takes the first node
        // found at ROOT_NODE_PATH; an empty list at either step throws IndexOutOfBoundsException.
        return (RamlNode) ((RamlElement2) runtime.getElements().get(0)).findNodes(ROOT_NODE_PATH).get(0);
    }
}
