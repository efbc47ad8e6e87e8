package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlLeafNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.IRamlMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IRamlDataType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IRamlEnum;
import com.nokia.em.poseidon.gui.raml.edit.IRamlEditNode;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditHelper;

public final class RnwNodeUtil {

    private static Pattern namePattern;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // Decodes the pattern text by XOR with a repeating five-value key.
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        namePattern = Pattern.compile(new String(chars).intern());
    }

    private RnwNodeUtil() {
    }

    /**
     * Checks if a node is editable on the GUI.
     * 
     * @param node
     *            Node to check
     * @param sourceNode
     *            second node passed to the edit rules
     * @param meta
     *            meta data of the node
     * @param isRebound
     *            flag passed to the edit rules
     * 
     * @return
     *         Return true if field is editable. False otherwise
     */
    public static boolean isEditable(IRamlEditNode node,
                                     IRamlEditNode sourceNode,
                                     IRamlMetadata meta,
                                     boolean isRebound) {

        IRamlDataType dt = (IRamlDataType) meta.getDataType();

        return !meta.isReadOnly()
                && (dt instanceof IRamlEnum
                    || meta.getMaxOccurs() > 1
                    || !RamlEditHelper.isFixed(node, sourceNode, meta, isRebound))
                && !(node instanceof RamlLeafNode);
    }

    /**
     * Checks for node containing specified child.
     * 
     * @param node
     *            {@link IRamlEditNode}
     * 
     * @param childName
     *            Name of child to search for
     * 
     * @return
     *         True if specified node has specified child. False otherwise
     */
    public static boolean hasNamedChild(IRamlEditNode node, String childName) {

        return countNamedChildren(childName, node) > 0;
    }

    /**
     * Returns the number of children with a specified name.
     * 
     * @param targetName
     *            name to compare against
     * @param node
     *            parent node
     * 
     * @return
     *         Number of children with the specified name
     */
    public static int countNamedChildren(final String targetName,
                                         final IRamlEditNode node) {
        final boolean prev = ControlFlags.stopLoops;
        int count = 0;
        for (IRamlEditNode child : (List<IRamlEditNode>) (List) node.getChildren()) {
            if (namesEqual(targetName, child.getName())) {
                count++;
            }

            if (prev) {
                break;
            }
        }

        return count;
    }

    /**
     * Get the display name associated with node.
     * 
     * @param node
     *            Target node
     * 
     * @return
     *         The node name as is if it has a custom name, otherwise the name extracted from it
     */
    public static String getDisplayName(final IRamlEditNode node) {

        return node.hasCustomName() ? node.getName() : extractName(node.getName());
    }

    /**
     * Gets or adds the child with the specified name, removes its children and then passes it to its parent.
     * 
     * @param parent
     *            {@link IRamlEditNode} holding target node
     * 
     * @param nodeName
     *            name of node to get or add
     * 
     * @return
     *         node specified
     */
    public static IRamlEditNode getOrAddChild(IRamlEditNode parent, final String nodeName) {

        IRamlEditNode node = parent.getOrCreateChild(nodeName, true);

        clearChildren(node);

        return node;
    }

    public static IRamlEditNode findChildByName(final IRamlEditNode parent, final String name) {

        final boolean prev = ControlFlags.stopLoops;
        for (final IRamlEditNode child : (List<IRamlEditNode>) (List) parent.getChildren()) {
            final String displayName = RnwNodeUtil.getDisplayName(child);
            if (name.equals(displayName)) {
                return child;
            }

            if (prev) {
                break;
            }
        }

        return null;
    }


    private static boolean namesEqual(String name1, String name2) {
        return extractName(name1).equalsIgnoreCase(extractName(name2));
    }

    private static String extractName(final String name) {

        Matcher matcher = namePattern.matcher(name);

        return matcher.find() ? (matcher.group(4) != null ?
                matcher.group(4) : matcher.group(2)) : ""; //$NON-NLS-1$
    }

    private static void clearChildren(IRamlEditNode node) {

        final boolean prev = ControlFlags.stopLoops;
        for (IRamlEditNode child : (List<IRamlEditNode>) (List) node.getChildren()) {
            node.removeChild(child);

            if (prev) {
                break;
            }
        }

        ((IRamlEditNode) node.getParent()).removeChild(node);
    }
}
