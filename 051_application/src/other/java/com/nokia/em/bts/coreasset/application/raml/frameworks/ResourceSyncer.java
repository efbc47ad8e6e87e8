/*
 * Reduces a server node to the changes a client node asks for, and marks the node as changed,
 * reset or unchanged. apply is the entry point. It calls applyDifferences, which first collects
 * the changed components and attributes and then swaps them into the node. copyMissing works the
 * other way: it pushes synchronized attributes and components from the server node into the client
 * node. includeExtra decides whether server attributes that the client lacks are emitted as
 * cleared values. scaleValue is a separate static helper that turns a raw numeric value into its
 * scaled integer text.
 */
package com.nokia.em.bts.coreasset.application.raml.frameworks;

import com.nokia.em.poseidon.frameworks.raml.Component;
import com.nokia.em.poseidon.frameworks.raml.ListComponent;
import com.nokia.em.poseidon.frameworks.raml.ParamArray;
import com.nokia.em.poseidon.frameworks.raml.metadata.AttributeDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NumericValues;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ScaledNumberDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueView;
import com.nokia.em.poseidon.frameworks.raml.Node2;
import com.nokia.em.poseidon.frameworks.raml.Attribute;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ResourceSyncer {
    private final Logger logger = Logger.getLogger(ResourceSyncer.class);
    /**
     * When true, collectAdditions also reports non-empty attributes that only the server node has,
     * setting them to empty strings.
     */
    private boolean includeExtra;
    private static final String[] strings = {
            decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };

    public ResourceSyncer() {
        includeExtra = true;
    }

    public ResourceSyncer(boolean includeExtraValues) {
        this.includeExtra = includeExtraValues;
    }

    /**
     * Reverses the XOR scrambling of the string constants.
     */
    private static String decode(String text) {
        // Each character is XORed with one of five keys, chosen by its index modulo five, and the
        // result is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * There are three outcomes. With no client node the node's contents are cleared. When
     * differences are found the node keeps only those differences. Otherwise the document marks
     * the node unchanged.
     */
    public void apply(Node2 data, Node2 clientData) {
        if (clientData == null) {
            data.setStatus(strings[1]);
            data.resetComponents();
            data.resetAttributes();
        } else if (applyDifferences(data, clientData)) {
            data.setStatus(strings[0]);
        } else {
            data.getDocument().markUnchanged(data);
        }
    }

    /**
     * Only definitions marked synchronized are handled. When the server has the item, its copy
     * replaces the client's. When the server lacks it, the item is removed from the client unless
     * its definition is optional.
     */
    public void copyMissing(Node2 data, Node2 clientData) {
        if (clientData == null) {
            return;
        }
        for (Attribute attr : clientData.getAttributes()) {
            AttributeDefinition attDef = attr.getDefinition();
            if (attDef == null || !attDef.isSynchronized()) {
                continue;
            }
            if (data != null && data.getAttribute(attDef.getUri()) != null) {
                clientData.putAttribute(data.getAttribute(attDef.getUri()));
                logger.debug(strings[3] + attDef.getUri());
            } else if (!attDef.isOptional()) {
                clientData.removeAttribute(attDef.getUri());
                logger.debug(strings[5] + attDef.getUri());
            }
        }
        for (Component<?> comp: clientData.getComponents()) {
            AttributeDefinition compDef = comp.getDefinition();
            if (compDef == null || !compDef.isSynchronized()) {
                continue;
            }
            if (data == null || data.getComponent(compDef.getUri()) == null) {
                if (compDef.isOptional()) {
                    continue;
                }
                clientData.removeComponent(compDef.getUri());
                logger.debug(strings[4] + compDef.getUri());
                continue;
            }
            // The old component is removed first, so the put adds the server's component under
            // that URI.
            clientData.removeComponent(compDef.getUri());
            clientData.putComponent(data.getComponent(compDef.getUri()));
            logger.debug(strings[2] + compDef.getUri());
        }
    }

    private boolean applyDifferences(Node2 data, Node2 clientData) {
        boolean isDirty = false;
        // Collection must happen before the reset, because both collectors read the node's current
        // components and attributes.
        List<Component<?>> changedNodes = collectChangedNodes(data, clientData);
        data.resetComponents();
        for (Component<?> changedNode: changedNodes) {
            data.putComponent(changedNode);
        }
        List<Attribute> changedAttributes = collectAdditions(data, clientData);
        data.resetAttributes();
        for (Attribute changedAttribute: changedAttributes) {
            data.putAttribute(changedAttribute);
        }
        // Dirty when at least one component or attribute ends up in the node after the rebuild.
        if (!changedNodes.isEmpty() || !changedAttributes.isEmpty()) {
            isDirty = true;
        }
        return isDirty;
    }

    /**
     * Collect the data object attributes that has changed
     */
    private List<Attribute> collectAdditions(Node2 root, Node2 clientData) {
        List<Attribute> attributes = new ArrayList<Attribute>();
        for (Attribute attr : clientData.getAttributes()) {
            Attribute serverAttribute = root.getAttribute(attr.getUri());
            if (!attr.equals(root.getAttribute(attr.getUri())) ) {
                // Protected attributes are skipped when root has no value for them.
                if (serverAttribute == null || "".equals(serverAttribute.getValue())) {
                    if (isProtected(attr)) {
                        continue;
                    }
                }
                attributes.add(attr);
            }
        }
        if (includeExtra) {
            for (Attribute attr : root.getAttributes()) {
                if (clientData.getAttribute(attr.getUri()) == null) {
                    if ("".equals(attr.getValue())) {
                        continue;
                    }
                    if (isProtected(attr)) {
                        continue;
                    }
                    // Attributes of root that clientData lacks are cleared to empty string values.
                    attr.setValue("");
                    attributes.add(attr);
                }
            }
        }
        return attributes;
    }

    private boolean isProtected(Attribute attr) {
        return false;
    }

    /**
     * The value is shifted by the offset, divided by the divider and multiplied by the multiplier,
     * then truncated to an int. For example, value 250, offset 10.0, divider 4 and multiplier 2
     * give (240/4)*2 = 120, so the result is "120". A value equal to the special value skips
     * scaling but is still truncated, so 12.7 gives "12".
     */
    public static String scaleValue(ValueView duView, AttributeDefinition attributeDef) {
        ScaledNumberDefinition rawVal = ((ScaledNumberDefinition) attributeDef.getValueDefinition());
        Integer divider = (Integer) rawVal.getDivider();
        Integer scaleMul = (Integer) rawVal.getMultiplier();
        Double offset = (Double) rawVal.getOffset();
        double tmpValue = Double.valueOf(duView.getValue().toString());
        if (!NumericValues.isEqual(tmpValue, rawVal.getSpecialValue())) {
            tmpValue = ((tmpValue - offset) / divider.intValue()) * scaleMul.intValue();
        }
        return String.valueOf((int) tmpValue);
    }

    /**
     * Client components that the server lacks and that are empty are skipped. Any other client
     * component that is not equal to the server's is reported. Placeholders for server-only
     * components are appended after them.
     */
    private List<Component<?>> collectChangedNodes(Node2 root, Node2 clientData) {
        List<Component<?>> nodes = new ArrayList<Component<?>>();
        for (Component messageObjectNode: clientData.getComponents()) {
            if (root.getComponent(messageObjectNode.getUri()) == null && messageObjectNode.size() == 0) { // Ignore empty branches.
                continue;
            }
            if (!messageObjectNode.equals(root.getComponent(messageObjectNode.getUri())) ) {
                nodes.add((Component<?>) messageObjectNode);
            }
        }
        nodes.addAll(collectMissingNodes(root, clientData));
        return nodes;
    }

    /**
     * Collect all the nodes that needs to be deleted due to missing child nodes
     */
    private List<Component<?>> collectMissingNodes(Node2 root, Node2 clientData) {
        // Each non-empty server component that has no client counterpart is removed from the root
        // and replaced in the result by a new empty component with the same URI. It is a
        // ParamArray when the original was one, and a ListComponent otherwise.
        List<Component<?>> nodes = new ArrayList<Component<?>>();
        for (Component<?> messageObjectNode: root.getComponents()) {
            if (clientData.getComponent(messageObjectNode.getUri()) == null) {
                if (messageObjectNode.size() == 0) {
                    continue;
                }
                root.removeComponent(messageObjectNode.getUri());
                Component<?> impl;
                if (messageObjectNode instanceof ParamArray) {
                    impl = new ParamArray();
                    impl.setUri(messageObjectNode.getUri());
                }
                else {
                    impl = new ListComponent();
                    impl.setUri(messageObjectNode.getUri());
                }
                nodes.add(impl);
            }
        }
        return nodes;
    }
}
